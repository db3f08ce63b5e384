package com.weltavex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Part of the web-service stand-in: cancelling collections on delivery (代收取消). A cancel is a
 * row of "AgencyCancels" (ID "AC1"…, BillID, Code, CancelDate, CancelReason, Principal,
 * PrincipalID, NetDeptId of the user who cancelled, Operator) and its bill carries AgencyCancelID
 * while it stands: then the bill's I-HRUC counts for nothing (FinanceMethods.fee), so it is neither
 * owed nor collected. Repealing the cancel marks the row Repealed (it leaves the list) and the
 * bill's collection comes back.
 */
class AgencyCancelMethods extends WebMethods {
    private static final double CENT = 0.005;

    private final FinanceMethods finance;
    private final PayAnotherStatisticsMethods payAnother;

    AgencyCancelMethods(StubServer server) {
        super(server);
        this.finance = new FinanceMethods(server);
        this.payAnother = new PayAnotherStatisticsMethods(server);
    }

    void register(Map<String, StubServer.WebMethod> methods) {
        methods.put("AgencyCancel", server.loggedIn(this::cancel));
        methods.put("AgencyCancelRepeal", server.loggedIn(this::repeal));
        methods.put("AgencyCanceledList", server.loggedIn(this::list));
    }

    /** The bill's collection on delivery is cancelled now. */
    static boolean cancelled(JsonObject bill) {
        return !StubServer.str(bill, "AgencyCancelID").isEmpty();
    }

    /** data {CancelDate, Code (the bill's), Principal, PrincipalID, CancelReason}. */
    private JsonObject cancel(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        if (in == null) {
            return StubServer.error("取消数据格式错误");
        }
        String code = StubServer.str(in, "Code").trim();
        String reason = StubServer.str(in, "CancelReason").trim();
        if (code.isEmpty() || reason.isEmpty()) {
            return StubServer.error("请填写运单号或取消理由");
        }
        JsonObject bill = server.find("Compacts", "Code", code);
        if (bill == null) {
            return StubServer.error("运单" + code + "不存在");
        }
        JsonObject user = server.user(params);
        String dept = StubServer.str(user, "NetDeptId");
        if (!dept.equals(StubServer.str(bill, "NetDeptId")) && !dept.equals(StubServer.str(bill, "ArrFallNetID"))
                && !dept.equals(StubServer.str(bill, "ArriveNetDeptId"))) {
            return StubServer.error("运单" + code + "不是本网点的运单");
        }
        if (cancelled(bill)) {
            return StubServer.error("运单" + code + "的代收已取消");
        }
        double agency = number(bill, "I-HRUC");
        if (agency < CENT) {
            return StubServer.error("运单" + code + "没有代收货款");
        }
        if (finance.residue(bill, "I-HRUC", "1") < agency - CENT || payAnother.isPayed(bill)) {
            return StubServer.error("运单" + code + "的代收货款已结算，不能取消");
        }
        JsonArray cancels = data.getAsJsonArray("AgencyCancels");
        String date = StubServer.str(in, "CancelDate");
        JsonObject row = new JsonObject();
        row.addProperty("ID", "AC" + (cancels.size() + 1));
        row.addProperty("BillID", StubServer.str(bill, "ID"));
        row.addProperty("Code", code);
        row.addProperty("CancelDate", date.isEmpty() ? new SimpleDateFormat("yyyy-MM-dd").format(new Date()) : date);
        row.addProperty("CancelReason", reason);
        row.addProperty("Principal", StubServer.str(in, "Principal"));
        row.addProperty("PrincipalID", StubServer.str(in, "PrincipalID"));
        row.addProperty("NetDeptId", dept);
        row.addProperty("Operator", StubServer.str(user, "LoginName"));
        cancels.add(row);
        bill.addProperty("AgencyCancelID", StubServer.str(row, "ID"));
        LoginSideMethods.follow(bill, "取消代收货款：" + reason);
        return StubServer.ok(null);
    }

    /** data {ID}: the cancel to undo. */
    private JsonObject repeal(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        String id = in == null ? "" : StubServer.str(in, "ID");
        JsonObject row = id.isEmpty() ? null : server.find("AgencyCancels", "ID", id);
        if (row == null || row.has("Repealed")) {
            return StubServer.error("代收取消记录不存在");
        }
        if (!StubServer.str(server.user(params), "NetDeptId").equals(StubServer.str(row, "NetDeptId"))) {
            return StubServer.error("不是本网点的代收取消记录");
        }
        row.addProperty("Repealed", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JsonObject bill = server.find("Compacts", "ID", StubServer.str(row, "BillID"));
        if (bill != null) {
            bill.remove("AgencyCancelID");
            LoginSideMethods.follow(bill, "撤销代收取消");
        }
        JsonObject reply = StubServer.ok(null);
        reply.addProperty("Message", "撤销成功");
        return reply;
    }

    /**
     * data {BeginDate, EndDate (yyyy-MM-dd), SearchKey (part of the bill number, a party or the
     * reason)}: the cancels made at the user's net department in that range, newest first.
     */
    private JsonObject list(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        if (in == null) {
            return StubServer.error("查询条件格式错误");
        }
        String begin = StubServer.str(in, "BeginDate");
        String end = StubServer.str(in, "EndDate");
        String key = StubServer.str(in, "SearchKey").trim();
        String dept = StubServer.str(server.user(params), "NetDeptId");
        JsonArray rows = new JsonArray();
        JsonArray cancels = data.getAsJsonArray("AgencyCancels");
        for (int i = cancels.size() - 1; i >= 0; i--) {
            JsonObject cancel = cancels.get(i).getAsJsonObject();
            JsonObject bill = server.find("Compacts", "ID", StubServer.str(cancel, "BillID"));
            String day = StubServer.str(cancel, "CancelDate");
            day = day.length() > 10 ? day.substring(0, 10) : day;
            if (bill == null || cancel.has("Repealed") || !dept.equals(StubServer.str(cancel, "NetDeptId"))
                    || (!begin.isEmpty() && day.compareTo(begin) < 0) || (!end.isEmpty() && day.compareTo(end) > 0)
                    || !(key.isEmpty() || StubServer.str(bill, "Code").contains(key)
                    || StubServer.str(bill, "SenderUnit").contains(key)
                    || StubServer.str(bill, "RecipientUnit").contains(key)
                    || StubServer.str(cancel, "CancelReason").contains(key))) {
                continue;
            }
            rows.add(row(cancel, bill));
        }
        JsonObject page = new JsonObject();
        page.addProperty("Total", rows.size());
        page.add("Rows", rows);
        return StubServer.ok(page);
    }

    /** A cancel as the app's AgencyMoneCancelyInfo reads it. */
    private JsonObject row(JsonObject cancel, JsonObject bill) {
        JsonObject goods = new JsonObject();
        JsonElement lines = bill.get("EditTablesDatas");
        if (lines != null && lines.isJsonArray() && lines.getAsJsonArray().size() > 0) {
            goods = lines.getAsJsonArray().get(0).getAsJsonObject();
        }
        JsonObject row = new JsonObject();
        row.addProperty("ID", StubServer.str(cancel, "ID"));
        row.addProperty("CompactID", StubServer.str(bill, "ID"));
        row.addProperty("Code", StubServer.str(bill, "Code"));
        row.addProperty("CancelDate", StubServer.str(cancel, "CancelDate"));
        row.addProperty("CancelReason", StubServer.str(cancel, "CancelReason"));
        row.addProperty("Principal", StubServer.str(cancel, "Principal"));
        row.addProperty("SenderUnit", StubServer.str(bill, "SenderUnit"));
        row.addProperty("SenderTel", StubServer.str(bill, "SenderTel"));
        row.addProperty("RecipientUnit", StubServer.str(bill, "RecipientUnit"));
        row.addProperty("RecipientTel", StubServer.str(bill, "RecipientTel"));
        row.addProperty("BeginAdd", StubServer.str(bill, "BeginAdd"));
        row.addProperty("EndAdd", StubServer.str(bill, "EndAdd"));
        row.addProperty("GoodsName", StubServer.str(goods, "DGoodsName"));
        row.addProperty("PackID", StubServer.str(goods, "PackID"));
        row.addProperty("Qty", FinanceMethods.money(number(goods, "Qty")));
        row.addProperty("Volume", FinanceMethods.money(number(goods, "Volume")));
        row.addProperty("Weight", FinanceMethods.money(number(goods, "Weight")));
        row.addProperty("FeeValue", FinanceMethods.money(number(bill, "I-HRUC")));
        row.addProperty("PayModeName", payModeName(bill));
        return row;
    }
}
