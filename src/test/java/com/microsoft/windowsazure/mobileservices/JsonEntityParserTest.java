/*
 * Checks JsonEntityParser.parseResults on a JSON array and on a single object. Both give a list,
 * and the lower-case id key lands in the class's id field, whether that field is matched by its
 * SerializedName or by its own name. Numbers are turned into strings on the way.
 */
package com.microsoft.windowsazure.mobileservices;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.junit.Test;

public class JsonEntityParserTest {

    /**
     * The id field is named ID through SerializedName while the JSON key is id, so Gson's own
     * case-sensitive matching would leave codice null.
     */
    static class Annotata {
        @SerializedName("ID")
        String codice;
        String nome;
    }

    static class Semplice {
        String Id;
    }

    @Test
    public void unArrayConLIdSottoIlNomeAnnotato() {
        List<Annotata> r = JsonEntityParser.parseResults(
                JsonParser.parseString("[{\"id\":5,\"nome\":\"a\"},{\"id\":\"x\",\"nome\":\"b\"}]"), new Gson(), Annotata.class);
        assertEquals(2, r.size());
        assertEquals("5", r.get(0).codice);
        assertEquals("x", r.get(1).codice);
        assertEquals("b", r.get(1).nome);
    }

    @Test
    public void unOggettoConLIdSottoIlNomeDelCampo() {
        List<Semplice> r = JsonEntityParser.parseResults(JsonParser.parseString("{\"id\":7}"), new Gson(), Semplice.class);
        assertEquals(1, r.size());
        assertEquals("7", r.get(0).Id);
    }
}
