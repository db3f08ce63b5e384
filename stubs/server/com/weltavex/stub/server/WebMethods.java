package com.weltavex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

    /** A JSON object sent as text; null when the text is missing or not an object. */
    static JsonObject parse(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The bill's one goods line (EditTablesDatas[0]), or an empty one. */
    static JsonObject goods(JsonObject bill) {
        JsonElement details = bill == null ? null : bill.get("EditTablesDatas");
        if (details != null && details.isJsonArray() && details.getAsJsonArray().size() > 0
                && details.getAsJsonArray().get(0).isJsonObject()) {
            return details.getAsJsonArray().get(0).getAsJsonObject();
        }
        return new JsonObject();
    }

    static int toInt(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The name of a net department by its ID; "" when there is none. */
    String deptName(String id) {
        return StubServer.str(server.find("NetDepts", "ID", id), "Name");
    }

    /** The name of the bill's PayMode (1-based in the PayMode dictionary); "" when there is none. */
    String payModeName(JsonObject bill) {
        JsonArray names = data.getAsJsonObject("Dictionaries").getAsJsonArray("PayMode");
        int index = toInt(StubServer.str(bill, "PayMode"), 0);
        return index >= 1 && index <= names.size() ? names.get(index - 1).getAsString() : "";
    }

    abstract void register(Map<String, StubServer.WebMethod> methods);
}
