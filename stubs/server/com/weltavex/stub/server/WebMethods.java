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

    /** A number field (number or numeric text); 0 when missing or not a number. */
    static double number(JsonObject row, String key) {
        return number(StubServer.str(row, key));
    }

    /** A number as text; 0 when empty or not a number. */
    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Rounded to the cent. */
    static double round(double value) {
        return Math.round(value * 100) / 100.0;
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

    static String receivingWay(JsonObject bill) {
        return "1".equals(StubServer.str(bill, "ReceivingWay")) ? "自提" : "送货";
    }

    /** A bill's print data as both the bill print and a load's bill list print it. */
    JsonObject billPrintRow(JsonObject bill) {
        JsonObject goods = goods(bill);
        JsonObject row = new JsonObject();
        row.addProperty("托运单号", StubServer.str(bill, "Code"));
        row.addProperty("托运日期", StubServer.str(bill, "BillDate"));
        row.addProperty("起始地", StubServer.str(bill, "BeginAdd"));
        row.addProperty("到达地", StubServer.str(bill, "EndAdd"));
        row.addProperty("发货网点", deptName(StubServer.str(bill, "NetDeptId")));
        row.addProperty("到货网点", deptName(StubServer.str(bill, "ArrFallNetID")));
        row.addProperty("发货单位", StubServer.str(bill, "SenderUnit"));
        row.addProperty("收货单位", StubServer.str(bill, "RecipientUnit"));
        row.addProperty("收货电话", StubServer.str(bill, "RecipientTel"));
        row.addProperty("付款方式", payModeName(bill));
        row.addProperty("提货方式", receivingWay(bill));
        row.addProperty("货物名称", StubServer.str(goods, "DGoodsName"));
        row.addProperty("包装", StubServer.str(goods, "PackID"));
        row.addProperty("合计件数", number(goods, "Qty"));
        row.addProperty("合计重量", number(goods, "Weight"));
        row.addProperty("合计体积", number(goods, "Volume"));
        row.addProperty("应收金额", number(bill, "DetailTotal"));
        return row;
    }

    abstract void register(Map<String, StubServer.WebMethod> methods);
}
