package com.weltavex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Part of the web-service stand-in: the basic data the app downloads after login (net depts,
 * areas, employees, pay types, code rules, organizations, finance subjects, price setting, print
 * templates, upload interval) and what its upload service sends back (bills, print records). Each
 * reply is computed from StubServer's tables in the shape the app's CallHHBHttpHelper parses.
 */
class BasicDataMethods {

    private final StubServer server;
    private final JsonObject data;

    BasicDataMethods(StubServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register(Map<String, StubServer.WebMethod> methods) {
        methods.put("DownloadNetDeptInfo", loggedIn(this::netDepts));
        methods.put("DownloadAreaInfo", loggedIn(this::areas));
        methods.put("DownloadEmployeeInOperator", loggedIn(this::employees));
        methods.put("DownloadPaymentType", loggedIn(this::paymentTypes));
        methods.put("GetCodeRule", loggedIn(this::codeRules));
        methods.put("DownloadOrganization", loggedIn(this::organizations));
        methods.put("DownloadSubject", loggedIn(this::subjects));
        methods.put("DownloadPriceSetting", loggedIn(this::priceSetting));
        methods.put("DownLoadBillTemplate", loggedIn(p -> template("Bill")));
        methods.put("DownLoadSignTemplate", loggedIn(p -> template("Sign")));
        methods.put("DownLoadTagTemplate", loggedIn(p -> template("Tag")));
        methods.put("DownLoadCargoTemplate", loggedIn(p -> template("Cargo")));
        methods.put("uploadtimeinterval", loggedIn(this::uploadTimeInterval));
        methods.put("AddCompactInfo", loggedIn(this::addCompact));
        methods.put("RecordPrintNum", loggedIn(this::recordPrintNum));
    }

    /** Every method here takes clientStamp: a session the server doesn't know gets an error. */
    private StubServer.WebMethod loggedIn(StubServer.WebMethod method) {
        return params -> server.user(params) == null ? StubServer.error("未登录或登录已过期") : method.call(params);
    }

    // ---- downloads ----

    /** Net depts with their organization (PId) and area name. */
    private JsonObject netDepts(Map<String, String> params) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("NetDepts")) {
            JsonObject dept = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("ID", str(dept, "ID"));
            row.addProperty("PId", str(dept, "OrgId"));
            row.addProperty("Area", areaName(str(dept, "AreaID")));
            row.addProperty("Code", str(dept, "Code"));
            row.addProperty("Name", str(dept, "Name"));
            row.addProperty("Dlevel", str(dept, "Level"));
            row.addProperty("Contact", str(dept, "Contact"));
            row.addProperty("Telephone", str(dept, "Tel"));
            row.addProperty("Address", str(dept, "Address"));
            row.addProperty("ShortName", str(dept, "Code"));
            row.addProperty("PreCode", str(dept, "Code"));
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    private JsonObject areas(Map<String, String> params) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Areas")) {
            JsonObject area = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("ID", str(area, "ID"));
            row.addProperty("ParentID", str(area, "ParentID"));
            row.addProperty("Name", str(area, "Name"));
            row.addProperty("ShortName", str(area, "ShortName"));
            row.addProperty("TranNetID", str(area, "TranNetID"));
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    /** Employees of one net dept (netDeptId), or of all when it is empty. */
    private JsonObject employees(Map<String, String> params) {
        String netDeptId = params.get("netDeptId");
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Employees")) {
            JsonObject emp = e.getAsJsonObject();
            if (netDeptId != null && !netDeptId.isEmpty() && !netDeptId.equals(str(emp, "NetDeptId"))) {
                continue;
            }
            JsonObject dept = server.find("NetDepts", "ID", str(emp, "NetDeptId"));
            JsonObject user = server.find("Users", "Telphone", str(emp, "Tel"));
            String area = areaName(str(dept, "AreaID"));
            JsonObject row = new JsonObject();
            row.addProperty("ID", str(emp, "ID"));
            row.addProperty("Number", str(emp, "Number"));
            row.addProperty("Name", str(emp, "Name"));
            row.addProperty("Sex", emp.has("Sex") ? emp.get("Sex").getAsInt() : 0);
            row.addProperty("NetDeptID", str(emp, "NetDeptId"));
            row.addProperty("OrgCode", str(dept, "Code"));
            row.addProperty("IDCard", str(emp, "IDCard"));
            row.addProperty("Area", area);
            row.addProperty("Address", str(dept, "Address"));
            row.addProperty("Comment", str(emp, "Comment"));
            row.addProperty("PreCode", str(dept, "Code"));
            row.addProperty("Dispatch", str(emp, "Dispatch"));
            row.addProperty("CustomerID", str(emp, "CustomerID"));
            row.addProperty("LoginName", str(user, "LoginName"));
            row.addProperty("netArea", area);
            row.addProperty("SendMan", str(emp, "Name"));
            row.addProperty("SendTel", str(emp, "Tel"));
            row.addProperty("SendAdd", str(dept, "Address"));
            row.addProperty("SenName", str(dept, "Name"));
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    /** The pay-mode dictionary, numbered from 1 in its order. */
    private JsonObject paymentTypes(Map<String, String> params) {
        JsonArray names = data.getAsJsonObject("Dictionaries").getAsJsonArray("PayMode");
        JsonArray rows = new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(i + 1));
            row.addProperty("name", names.get(i).getAsString());
            row.addProperty("dlevel", 1);
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    private JsonObject codeRules(Map<String, String> params) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Settings")) {
            JsonObject setting = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("PKey", str(setting, "Key"));
            row.addProperty("PValue", str(setting, "Value"));
            row.addProperty("Remark", str(setting, "Remark"));
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    private JsonObject organizations(Map<String, String> params) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Organizations")) {
            JsonObject org = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", str(org, "ID"));
            row.addProperty("code", str(org, "Code"));
            row.addProperty("name", str(org, "Name"));
            row.addProperty("Telephone", str(org, "Tel"));
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    private JsonObject subjects(Map<String, String> params) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Subjects")) {
            JsonObject subject = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", str(subject, "ID"));
            row.addProperty("name", str(subject, "Name"));
            row.addProperty("pId", str(subject, "ParentID"));
            row.addProperty("Order", str(subject, "Order"));
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    /**
     * The app strips every backslash from Data and drops its first and last character, so Data
     * holds the setting's JSON text encoded once more as a JSON string.
     */
    private JsonObject priceSetting(Map<String, String> params) {
        return StubServer.ok(data.getAsJsonObject("PriceSetting").toString());
    }

    /** Data is the template text itself, saved by the app as it comes. */
    private JsonObject template(String name) {
        JsonObject reply = StubServer.ok(null);
        reply.addProperty("Data", data.getAsJsonObject("Templates").get(name).getAsString());
        return reply;
    }

    /**
     * The app splits this reply on commas and wants three parts: Code, Message and Data as an
     * object (not a string) holding timeinterval in minutes.
     */
    private JsonObject uploadTimeInterval(Map<String, String> params) {
        JsonObject interval = new JsonObject();
        interval.addProperty("timeinterval", str(data.getAsJsonObject("Company"), "UploadInterval"));
        JsonObject reply = StubServer.ok(null);
        reply.add("Data", interval);
        return reply;
    }

    // ---- uploads ----

    /** Saves a bill (data: the bill's JSON) under its Code; a Code already saved is refused. */
    private JsonObject addCompact(Map<String, String> params) {
        JsonObject bill;
        try {
            bill = JsonParser.parseString(params.get("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return StubServer.error("运单数据格式错误");
        }
        String code = str(bill, "Code");
        if (code.isEmpty()) {
            return StubServer.error("运单号不能为空");
        }
        if (server.find("Compacts", "Code", code) != null) {
            return StubServer.error("运单号" + code + "已存在");
        }
        JsonArray compacts = data.getAsJsonArray("Compacts");
        bill.addProperty("ID", "B" + (compacts.size() + 1));
        bill.addProperty("Operator", str(server.user(params), "LoginName"));
        bill.addProperty("PrintNum", 0);
        compacts.add(bill);
        return StubServer.ok(null);
    }

    /**
     * data: an array of JSON texts {BillCode, BillType, PrintTime, Operator}. Each is kept as a
     * print record, and a saved bill of that code counts one more print.
     */
    private JsonObject recordPrintNum(Map<String, String> params) {
        JsonArray records;
        try {
            records = JsonParser.parseString(params.get("data")).getAsJsonArray();
        } catch (RuntimeException e) {
            return StubServer.error("打印记录格式错误");
        }
        for (JsonElement e : records) {
            JsonObject record = e.isJsonPrimitive()
                    ? JsonParser.parseString(e.getAsString()).getAsJsonObject() : e.getAsJsonObject();
            data.getAsJsonArray("PrintRecords").add(record);
            JsonObject bill = server.find("Compacts", "Code", str(record, "BillCode"));
            if (bill != null) {
                bill.addProperty("PrintNum", bill.get("PrintNum").getAsInt() + 1);
            }
        }
        return StubServer.ok(null);
    }

    // ---- helpers ----

    private String areaName(String areaId) {
        return str(server.find("Areas", "ID", areaId), "Name");
    }

    private static String str(JsonObject row, String key) {
        if (row == null || !row.has(key) || row.get(key).isJsonNull()) {
            return "";
        }
        return row.get(key).getAsString();
    }
}
