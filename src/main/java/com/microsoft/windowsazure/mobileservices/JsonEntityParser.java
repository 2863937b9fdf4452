/*
 * Parses a Gson tree into a list of entities. Where the target class names its id something other
 * than "id", each JSON "id" key is renamed first so Gson fills that field. An array yields one
 * entity per element, and any other element yields a one-item list.
 */
package com.microsoft.windowsazure.mobileservices;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

class JsonEntityParser 
{
    public static <E> List<E> parseResults(JsonElement jsonElement, Gson gson, Class<E> clazz) 
    {
        List<E> parsedResults = new ArrayList<E>();

        // The first declared field whose SerializedName value, or else whose own name, equals "id"
        // in any case wins. For example, @SerializedName("ID") gives "ID", and a field Id gives
        // "Id". No match gives "", and inherited fields are not checked.
        String idPropertyName = getIdPropertyName(clazz);
        if (jsonElement.isJsonArray()) 
        {
            JsonArray jsonResults = jsonElement.getAsJsonArray();
            for (JsonElement json : jsonResults) 
            {
            	// Each array element must be an object, because getAsJsonObject throws on anything
            	// else.
            	changeIdPropertyName(json.getAsJsonObject(),idPropertyName);
            	parsedResults.add(gson.fromJson(json, clazz));
            }
        } 
        else
        {
            if (jsonElement.isJsonObject()) 
            {
                JsonObject jsonObject = jsonElement.getAsJsonObject();            
                changeIdPropertyName(jsonObject,idPropertyName);
            }
            parsedResults.add(gson.fromJson(jsonElement, clazz));
        }
        
        return parsedResults;
    }

    private static String getIdPropertyName(Class clazz) 
    {
        Field[] fields = clazz.getDeclaredFields();

        for (Field field : fields) 
        {
            SerializedName annotation = field.getAnnotation(SerializedName.class);
            if (annotation != null && annotation.value().equalsIgnoreCase("id")) 
            {
                return annotation.value();
            } 
            else if (field.getName().equalsIgnoreCase("id")) 
            {
                return field.getName();
            }
        }

        return "";
    }

    private static void changeIdPropertyName(JsonObject jsonObject, String idPropertyName) 
    {
        // With name "Id", {"id":5} becomes {"Id":"5"}; the value is stored as a string, and a JSON
        // null stays null.
        if (!idPropertyName.equals("id") && !(idPropertyName.length() == 0) && jsonObject.has("id")) 
        {
            JsonElement idElement = jsonObject.get("id");
            String idValue = idElement.isJsonNull() ? null: idElement.getAsString();
            jsonObject.remove("id");
            jsonObject.addProperty(idPropertyName, idValue);
        }
    }
}
