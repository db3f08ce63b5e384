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
class BasicDataMethods extends WebMethods {

    BasicDataMethods(StubServer server) {
        super(server);
    }

    void register(Map<String, StubServer.WebMethod> methods) {
        methods.put("DownloadNetDeptInfo", server.loggedIn(this::netDepts));
        methods.put("DownloadAreaInfo", server.loggedIn(this::areas));
        methods.put("DownloadEmployeeInOperator", server.loggedIn(this::employees));
        methods.put("DownloadPaymentType", server.loggedIn(this::paymentTypes));
        methods.put("GetCodeRule", server.loggedIn(this::codeRules));
        methods.put("DownloadOrganization", server.loggedIn(this::organizations));
        methods.put("DownloadSubject", server.loggedIn(this::subjects));
        methods.put("DownloadPriceSetting", server.loggedIn(this::priceSetting));
        methods.put("DownLoadBillTemplate", server.loggedIn(p -> template("Bill")));
        methods.put("DownLoadSignTemplate", server.loggedIn(p -> template("Sign")));
        methods.put("DownLoadTagTemplate", server.loggedIn(p -> template("Tag")));
        methods.put("DownLoadCargoTemplate", server.loggedIn(p -> template("Cargo")));
        methods.put("uploadtimeinterval", server.loggedIn(this::uploadTimeInterval));
        methods.put("AddCompactInfo", server.loggedIn(this::addCompact));
        methods.put("RecordPrintNum", server.loggedIn(this::recordPrintNum));
    }

    /** Every method here takes clientStamp: a session the server doesn't know gets an error. */
    // ---- downloads ----

    /** Net depts with their organization (PId) and area name. */
    private JsonObject netDepts(Map<String, String> params) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("NetDepts")) {
            JsonObject dept = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("ID", StubServer.str(dept, "ID"));
            row.addProperty("PId", StubServer.str(dept, "OrgId"));
            row.addProperty("Area", areaName(StubServer.str(dept, "AreaID")));
            row.addProperty("Code", StubServer.str(dept, "Code"));
            row.addProperty("Name", StubServer.str(dept, "Name"));
            row.addProperty("Dlevel", StubServer.str(dept, "Level"));
            row.addProperty("Contact", StubServer.str(dept, "Contact"));
            row.addProperty("Telephone", StubServer.str(dept, "Tel"));
            row.addProperty("Address", StubServer.str(dept, "Address"));
            row.addProperty("ShortName", StubServer.str(dept, "Code"));
            row.addProperty("PreCode", StubServer.str(dept, "Code"));
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    private JsonObject areas(Map<String, String> params) {
        return StubServer.ok(renamedRows("Areas", "ID", "ID", "ParentID", "ParentID", "Name", "Name",
                "ShortName", "ShortName", "TranNetID", "TranNetID"));
    }

    /** Employees of one net dept (netDeptId), or of all when it is empty. */
    private JsonObject employees(Map<String, String> params) {
        String netDeptId = params.get("netDeptId");
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Employees")) {
            JsonObject emp = e.getAsJsonObject();
            if (netDeptId != null && !netDeptId.isEmpty() && !netDeptId.equals(StubServer.str(emp, "NetDeptId"))) {
                continue;
            }
            JsonObject dept = server.find("NetDepts", "ID", StubServer.str(emp, "NetDeptId"));
            JsonObject user = server.find("Users", "Telphone", StubServer.str(emp, "Tel"));
            String area = areaName(StubServer.str(dept, "AreaID"));
            JsonObject row = new JsonObject();
            row.addProperty("ID", StubServer.str(emp, "ID"));
            row.addProperty("Number", StubServer.str(emp, "Number"));
            row.addProperty("Name", StubServer.str(emp, "Name"));
            row.addProperty("Sex", emp.has("Sex") ? emp.get("Sex").getAsInt() : 0);
            row.addProperty("NetDeptID", StubServer.str(emp, "NetDeptId"));
            row.addProperty("OrgCode", StubServer.str(dept, "Code"));
            row.addProperty("IDCard", StubServer.str(emp, "IDCard"));
            row.addProperty("Area", area);
            row.addProperty("Address", StubServer.str(dept, "Address"));
            row.addProperty("Comment", StubServer.str(emp, "Comment"));
            row.addProperty("PreCode", StubServer.str(dept, "Code"));
            row.addProperty("Dispatch", StubServer.str(emp, "Dispatch"));
            row.addProperty("CustomerID", StubServer.str(emp, "CustomerID"));
            row.addProperty("LoginName", StubServer.str(user, "LoginName"));
            row.addProperty("netArea", area);
            row.addProperty("SendMan", StubServer.str(emp, "Name"));
            row.addProperty("SendTel", StubServer.str(emp, "Tel"));
            row.addProperty("SendAdd", StubServer.str(dept, "Address"));
            row.addProperty("SenName", StubServer.str(dept, "Name"));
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
        return StubServer.ok(renamedRows("Settings", "PKey", "Key", "PValue", "Value", "Remark", "Remark"));
    }

    private JsonObject organizations(Map<String, String> params) {
        return StubServer.ok(renamedRows("Organizations", "id", "ID", "code", "Code", "name", "Name",
                "Telephone", "Tel"));
    }

    private JsonObject subjects(Map<String, String> params) {
        return StubServer.ok(renamedRows("Subjects", "id", "ID", "name", "Name", "pId", "ParentID", "Order", "Order"));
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
        interval.addProperty("timeinterval", StubServer.str(data.getAsJsonObject("Company"), "UploadInterval"));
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
        String code = StubServer.str(bill, "Code");
        if (code.isEmpty()) {
            return StubServer.error("运单号不能为空");
        }
        if (server.find("Compacts", "Code", code) != null) {
            return StubServer.error("运单号" + code + "已存在");
        }
        JsonArray compacts = data.getAsJsonArray("Compacts");
        bill.addProperty("ID", "B" + (compacts.size() + 1));
        bill.addProperty("Operator", StubServer.str(server.user(params), "LoginName"));
        bill.addProperty("PrintNum", 0);
        bill.addProperty("NetDeptId", StubServer.str(server.user(params), "NetDeptId"));
        bill.addProperty("State", StubServer.STATE_WAITING);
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
            JsonObject bill = server.find("Compacts", "Code", StubServer.str(record, "BillCode"));
            if (bill != null) {
                bill.addProperty("PrintNum", bill.get("PrintNum").getAsInt() + 1);
            }
        }
        return StubServer.ok(null);
    }

    // ---- helpers ----

    private String areaName(String areaId) {
        return StubServer.str(server.find("Areas", "ID", areaId), "Name");
    }
}
