package com.weltavex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the web-service stand-in: the login side and personal centre (contacts, notices, bill
 * search and follow-up, password change). Notices are rows of "Notices" (seed.json); a user who
 * has read one is in its ReadBy list. Bills are the Compacts rows AddCompactInfo saved; a bill's
 * follow-up records are its creation plus the rows other methods append to its "Follows" list
 * ({Description, BillStatus, BillDate: epoch ms}).
 */
class LoginSideMethods extends WebMethods {

    private static final String[] STATE_NAMES = {"已开单", "已配载", "已发车", "已到货", "派送中", "签收", "已外包"};


    LoginSideMethods(StubServer server) {
        super(server);
    }

    void register(Map<String, StubServer.WebMethod> methods) {
        methods.put("DownLoadAllEmployee", server.loggedIn(this::allEmployees));
        methods.put("DownLoadAllNetDeptEmployee", server.loggedIn(this::allNetDepts));
        methods.put("LoadUnread", server.loggedIn(this::loadUnread));
        methods.put("LoadInboxList", server.loggedIn(this::loadInboxList));
        methods.put("ReadSiteMsg", server.loggedIn(this::readSiteMsg));
        methods.put("UpdatePassword", server.loggedIn(this::updatePassword));
        methods.put("getPrintData", server.loggedIn(this::printData));
        methods.put("SearchByCode", server.loggedIn(this::searchByCode));
        methods.put("LoadCompactDetail", server.loggedIn(this::compactDetail));
        methods.put("LoadCompactFollowing", server.loggedIn(this::compactFollowing));
    }

    // ---- contacts ----

    /** Every employee with a phone; searchData {Name} filters by a part of the name. */
    private JsonObject allEmployees(Map<String, String> params) {
        String name = "";
        if (params.get("searchData") != null && !params.get("searchData").isEmpty()) {
            name = StubServer.str(JsonParser.parseString(params.get("searchData")).getAsJsonObject(), "Name");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Employees")) {
            JsonObject emp = e.getAsJsonObject();
            if (!StubServer.str(emp, "Name").contains(name)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("Name", StubServer.str(emp, "Name"));
            row.addProperty("Telphone", StubServer.str(emp, "Tel"));
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    /** One contact per net department: its name, contact person and phone. */
    private JsonObject allNetDepts(Map<String, String> params) {
        return StubServer.ok(renamedRows("NetDepts", "Name", "Name", "Contact", "Contact", "Telephone", "Tel"));
    }

    // ---- notices ----

    /** The notices addressed to the session's user (Acceptor empty = everyone). */
    private List<JsonObject> inbox(Map<String, String> params) {
        String login = StubServer.str(server.user(params), "LoginName");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("Notices")) {
            JsonObject notice = e.getAsJsonObject();
            String acceptor = StubServer.str(notice, "Acceptor");
            if (acceptor.isEmpty() || acceptor.equals(login)) {
                rows.add(notice);
            }
        }
        return rows;
    }

    private static boolean isRead(JsonObject notice, String login) {
        for (JsonElement reader : notice.getAsJsonArray("ReadBy")) {
            if (reader.getAsString().equals(login)) {
                return true;
            }
        }
        return false;
    }

    /** Unread notices of the user, counted per MsgType: [{MsgType, Count}]. */
    private JsonObject loadUnread(Map<String, String> params) {
        String login = StubServer.str(server.user(params), "LoginName");
        Map<String, Integer> counts = new java.util.TreeMap<String, Integer>();
        for (JsonObject notice : inbox(params)) {
            String type = StubServer.str(notice, "MsgType");
            int count = counts.containsKey(type) ? counts.get(type) : 0;
            counts.put(type, isRead(notice, login) ? count : count + 1);
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("MsgType", entry.getKey());
            row.addProperty("Count", entry.getValue());
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    /** data: {MsgStatus "0" unread / "1" read, MsgType, pageSize, pageNumber (1-based)}. */
    private JsonObject loadInboxList(Map<String, String> params) {
        JsonObject query = JsonParser.parseString(params.get("data")).getAsJsonObject();
        String login = StubServer.str(server.user(params), "LoginName");
        boolean read = "1".equals(StubServer.str(query, "MsgStatus"));
        String type = StubServer.str(query, "MsgType");
        int size = Integer.parseInt(StubServer.str(query, "pageSize"));
        int page = Integer.parseInt(StubServer.str(query, "pageNumber"));
        List<JsonObject> matches = new ArrayList<JsonObject>();
        for (JsonObject notice : inbox(params)) {
            if ((type.isEmpty() || type.equals(StubServer.str(notice, "MsgType"))) && isRead(notice, login) == read) {
                matches.add(notice);
            }
        }
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matches.size(), page * size); i++) {
            JsonObject row = body(matches.get(i));
            row.addProperty("ReadStatus", read ? "1" : "0");
            row.addProperty("ReadStatusName", read ? "已读" : "未读");
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    /** data: the notice's ID. Marks it read by the user and returns it. */
    private JsonObject readSiteMsg(Map<String, String> params) {
        String login = StubServer.str(server.user(params), "LoginName");
        for (JsonObject notice : inbox(params)) {
            if (StubServer.str(notice, "ID").equals(params.get("data"))) {
                if (!isRead(notice, login)) {
                    notice.getAsJsonArray("ReadBy").add(login);
                }
                JsonObject row = body(notice);
                row.addProperty("ReadNum", notice.getAsJsonArray("ReadBy").size());
                return StubServer.ok(row);
            }
        }
        return StubServer.error("消息不存在");
    }

    private static JsonObject body(JsonObject notice) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"ID", "MsgTheme", "MsgContent", "MsgType", "Sender", "SendTime"}) {
            row.addProperty(key, StubServer.str(notice, key));
        }
        return row;
    }

    // ---- password ----

    /** data: {LoginName, OldPwd, NewPwd}; only the session's own user, with the right old password. */
    private JsonObject updatePassword(Map<String, String> params) {
        JsonObject change = JsonParser.parseString(params.get("data")).getAsJsonObject();
        JsonObject user = server.user(params);
        if (!StubServer.str(user, "LoginName").equals(StubServer.str(change, "LoginName"))) {
            return StubServer.error("只能修改本人密码");
        }
        if (!StubServer.str(user, "Password").equals(StubServer.str(change, "OldPwd"))) {
            return StubServer.error("原密码错误");
        }
        if (StubServer.str(change, "NewPwd").isEmpty()) {
            return StubServer.error("新密码不能为空");
        }
        user.addProperty("Password", StubServer.str(change, "NewPwd"));
        return StubServer.ok(null);
    }

    // ---- bills ----

    private JsonObject bill(String code) {
        JsonObject bill = server.find("Compacts", "Code", code);
        if (bill == null) {
            throw new IllegalArgumentException("托运单不存在");
        }
        return bill;
    }

    /** The bill's BillDate ("yyyy-MM-dd HH:mm[:ss]" as the app sends it) in epoch ms. */
    static long billTime(JsonObject bill) {
        String text = StubServer.str(bill, "BillDate");
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        return 0;
    }

    private static int state(JsonObject bill) {
        return bill.has("State") ? bill.get("State").getAsInt() : StubServer.STATE_WAITING;
    }

    /** printtype compact_bill, code: the bill's print data, {Table: [bill], Table1: [goods]}, unwrapped. */
    private JsonObject printData(Map<String, String> params) {
        JsonObject bill = bill(params.get("code"));
        JsonObject goods = goods(bill);
        JsonObject row = billPrintRow(bill);
        row.addProperty("发货人", StubServer.str(bill, "SenderName"));
        row.addProperty("发货电话", StubServer.str(bill, "SenderTel"));
        row.addProperty("发货地址", StubServer.str(bill, "SenderAddress"));
        row.addProperty("收货人", StubServer.str(bill, "RecipientName"));
        row.addProperty("收货地址", StubServer.str(bill, "RecipientAddress"));
        row.addProperty("运费", number(goods, "TransportFee"));
        row.addProperty("代收款", number(bill, "I-HRUC"));
        row.addProperty("代收运费", number(bill, "I-ACoF"));
        row.addProperty("垫支货款", number(bill, "I-PfgL"));
        row.addProperty("回单份数", number(bill, "BackBillNum"));
        row.addProperty("经手人", StubServer.str(bill, "Principal"));
        JsonObject price = new JsonObject();
        price.addProperty("单价", StubServer.str(goods, "UnitPrice"));
        price.addProperty("保价", StubServer.str(goods, "InsurancePrice"));
        JsonObject reply = new JsonObject();
        reply.add("Table", one(row));
        reply.add("Table1", one(price));
        return reply;
    }

    private static JsonArray one(JsonObject row) {
        JsonArray rows = new JsonArray();
        rows.add(row);
        return rows;
    }

    /**
     * The app sends the search text as a second "accountName" (the last one counts): the saved
     * bills whose number contains it.
     */
    private JsonObject searchByCode(Map<String, String> params) {
        String value = params.get("accountName") == null ? "" : params.get("accountName");
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Compacts")) {
            JsonObject bill = e.getAsJsonObject();
            if (!StubServer.str(bill, "Code").contains(value)) {
                continue;
            }
            JsonObject goods = goods(bill);
            JsonObject row = new JsonObject();
            row.addProperty("Code", StubServer.str(bill, "Code"));
            row.addProperty("BillDateTicks", StubServer.str(bill, "BillDate"));
            row.addProperty("SenderName", StubServer.str(bill, "SenderUnit"));
            row.addProperty("SenderTel", StubServer.str(bill, "SenderTel"));
            row.addProperty("RecipientName", StubServer.str(bill, "RecipientUnit"));
            row.addProperty("RecipientTel", StubServer.str(bill, "RecipientTel"));
            row.addProperty("GoodsName", StubServer.str(goods, "DGoodsName"));
            row.addProperty("Qty", StubServer.str(goods, "Qty"));
            row.addProperty("Weight", StubServer.str(goods, "Weight"));
            row.addProperty("Volume", StubServer.str(goods, "Volume"));
            row.addProperty("PackName", StubServer.str(goods, "PackID"));
            row.addProperty("DetailTotal", StubServer.str(bill, "DetailTotal"));
            row.addProperty("IHRUC", StubServer.str(bill, "I-HRUC"));
            row.addProperty("IACoF", StubServer.str(bill, "I-ACoF"));
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    /** code: the bill's detail as the bill detail tab reads it. */
    private JsonObject compactDetail(Map<String, String> params) {
        JsonObject bill = server.find("Compacts", "Code", params.get("code"));
        if (bill == null) {
            return StubServer.error("托运单不存在");
        }
        JsonObject goods = goods(bill);
        JsonObject row = new JsonObject();
        row.addProperty("ID", StubServer.str(bill, "ID"));
        row.addProperty("StatusName", STATE_NAMES[state(bill)]);
        row.addProperty("Code", StubServer.str(bill, "Code"));
        row.addProperty("BillDate", billTime(bill));
        row.addProperty("SenderName", StubServer.str(bill, "SenderUnit"));
        row.addProperty("SenderTel", StubServer.str(bill, "SenderTel"));
        row.addProperty("BeginAdd", StubServer.str(bill, "BeginAdd"));
        row.addProperty("RecipientName", StubServer.str(bill, "RecipientUnit"));
        row.addProperty("RecipientTel", StubServer.str(bill, "RecipientTel"));
        row.addProperty("EndAdd", StubServer.str(bill, "EndAdd"));
        row.addProperty("GoodsName", StubServer.str(goods, "DGoodsName"));
        row.addProperty("Qty", (int) number(goods, "Qty"));
        row.addProperty("Weight", number(goods, "Weight"));
        row.addProperty("Volume", number(goods, "Volume"));
        row.addProperty("Price", number(goods, "UnitPrice"));
        row.addProperty("PackName", StubServer.str(goods, "PackID"));
        row.addProperty("BackBillNum", (int) number(bill, "BackBillNum"));
        row.addProperty("Principal", StubServer.str(bill, "Principal"));
        row.addProperty("DetailTotal", number(bill, "DetailTotal"));
        row.addProperty("Iacof", number(bill, "I-ACoF"));
        row.addProperty("PayMode", payModeName(bill));
        row.addProperty("Icruc", number(bill, "I-HRUC"));
        row.addProperty("Ipfgl", number(bill, "I-PfgL"));
        row.addProperty("Irap", String.valueOf(number(bill, "I-RAP")));
        row.addProperty("Ipos", String.valueOf(number(bill, "I-POS")));
        row.addProperty("Isap", String.valueOf(number(bill, "I-SAP")));
        return StubServer.ok(row);
    }

    /** searchData {Code, CompactId}: the bill's Follows records, newest first, then its creation. */
    private JsonObject compactFollowing(Map<String, String> params) {
        JsonObject query = JsonParser.parseString(params.get("searchData")).getAsJsonObject();
        JsonObject bill = server.find("Compacts", "Code", StubServer.str(query, "Code"));
        if (bill == null) {
            return StubServer.error("托运单不存在");
        }
        List<JsonElement> records = new ArrayList<JsonElement>();
        JsonObject created = new JsonObject();
        created.addProperty("Description", deptName(StubServer.str(bill, "NetDeptId")) + " 已开单，经办人："
                + StubServer.str(bill, "Operator"));
        created.addProperty("BillStatus", StubServer.STATE_WAITING);
        created.addProperty("BillDate", billTime(bill));
        records.add(created);
        if (bill.has("Follows")) {
            for (JsonElement follow : bill.getAsJsonArray("Follows")) {
                records.add(follow);
            }
        }
        // newest first: the follow-up list marks its first row as the current place
        JsonArray rows = new JsonArray();
        for (int i = records.size() - 1; i >= 0; i--) {
            rows.add(records.get(i));
        }
        return StubServer.ok(rows);
    }

    /** For the methods that move a bill: append one follow-up record to its Follows list. */
    static void follow(JsonObject bill, String description) {
        if (!bill.has("Follows")) {
            bill.add("Follows", new JsonArray());
        }
        JsonObject record = new JsonObject();
        record.addProperty("Description", description);
        record.addProperty("BillStatus", state(bill));
        record.addProperty("BillDate", new Date().getTime());
        bill.getAsJsonArray("Follows").add(record);
    }
}
