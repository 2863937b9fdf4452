package classi;

import android.util.Log;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Asks the data server and reads its JSON reply.
 */
public class JSONParser {

	/**
	 * GET sends the params in the query, POST as a form. A failed request or a reply that is not
	 * a JSON object gives an empty object, so that the caller's getInt("success") throws
	 * JSONException.
	 */
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			HttpUriRequest richiesta;
			// Any method other than "POST" is sent as GET. A null method throws inside the try and
			// gives the empty object.
			if (method.equals("POST")) {
				HttpPost post = new HttpPost(url);
				post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				richiesta = post;
			} else
				richiesta = new HttpGet(url + "?" + URLEncodedUtils.format(params, "utf-8"));
			// A new client per call. A non-2xx reply is not an exception, so its body is still
			// parsed.
			HttpResponse risposta = new DefaultHttpClient().execute(richiesta);
			return new JSONObject(EntityUtils.toString(risposta.getEntity(), "utf-8"));
		} catch (Exception e) {
			Log.e("JSONParser", "Errore richiesta " + url + ": " + e);
			return new JSONObject();
		}
	}
}
