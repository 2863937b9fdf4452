/*
 * Binds each Incontri to a row inflated from custom_row_calendario. The holder looks up the row's
 * eight views once. Every bind then picks the first-leg or the return-leg values from the
 * fixture's ritorno flag.
 */
package classi;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenex.soccer.R;

import java.util.List;

/**
 * One row per fixture of the matchday shown: both logos and names, the date and result of the
 * leg, the minute while live and the leg's note. On a return leg the two teams are swapped.
 */
public class CalendarioAdapter extends RecyclerView.Adapter<CalendarioAdapter.ViewHolder> {
	/**
	 * The list is kept by reference, so the rows follow changes to it only after the adapter is
	 * notified.
	 */
	private List<Incontri> incontri;

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView imgLogoSqH, imgLogoSqA;
		TextView txSqH, txSqA, txData, txScore, txMin, txNota;

		public ViewHolder(View v) {
			super(v);
			imgLogoSqH = (ImageView) v.findViewById(R.id.imgLogoSqH);
			imgLogoSqA = (ImageView) v.findViewById(R.id.imgLogoSqA);
			txSqH = (TextView) v.findViewById(R.id.txSqH);
			txSqA = (TextView) v.findViewById(R.id.txSqA);
			txData = (TextView) v.findViewById(R.id.txData);
			txScore = (TextView) v.findViewById(R.id.txScore);
			txMin = (TextView) v.findViewById(R.id.txMin);
			txNota = (TextView) v.findViewById(R.id.txNota);
		}
	}

	public CalendarioAdapter(List<Incontri> incontri) {
		this.incontri = incontri;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView adds the row itself; parent is passed
		// only so that the row's layout params are resolved.
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_calendario, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Incontri inc = incontri.get(position);
		// Example: with Atalanta at home and Udinese away in the first leg, r true puts Udinese on
		// the left, with the return date, result and note.
		boolean r = inc.isRitorno();
		holder.imgLogoSqH.setImageResource(r ? inc.getLogoSqAway() : inc.getLogoSqHome());
		holder.imgLogoSqA.setImageResource(r ? inc.getLogoSqHome() : inc.getLogoSqAway());
		holder.txSqH.setText(r ? inc.getSquadraAway() : inc.getSquadraHome());
		holder.txSqA.setText(r ? inc.getSquadraHome() : inc.getSquadraAway());
		holder.txData.setText(r ? inc.getDataRitorno() : inc.getDataAndata());
		holder.txScore.setText(r ? inc.getRisultatoRitorno() : inc.getRisultatoAndata());
		// The minute does not depend on the leg, and a row that is not live gets an empty string
		// so that a recycled row does not keep an earlier minute.
		holder.txMin.setText(inc.isLive() ? inc.getMinuto() : "");
		holder.txNota.setText(r ? inc.getNotaRitorno() : inc.getNotaAndata());
	}

	@Override
	public int getItemCount() {
		return incontri.size();
	}
}
