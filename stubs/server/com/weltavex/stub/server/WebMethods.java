package com.weltavex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** Part of the web-service stand-in: one area's web methods, on the server's tables. */
abstract class WebMethods {
    final StubServer server;
    final JsonObject data;

    WebMethods(StubServer server) {
        this.server = server;
        this.data = server.data;
    }

    /** Every row of the table with these of its fields, renamed: pairs of the reply's key and the table's. */
    JsonArray renamedRows(String table, String... keys) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(table)) {
            JsonObject row = new JsonObject();
            for (int i = 0; i < keys.length; i += 2) {
                row.addProperty(keys[i], StubServer.str(e.getAsJsonObject(), keys[i + 1]));
            }
            rows.add(row);
        }
        return rows;
    }

    abstract void register(Map<String, StubServer.WebMethod> methods);
}
