/*
 * Registers seven web methods, all wrapped by server.loggedIn, that work on the "Compacts" and
 * "Complaints" rows of the shared server data. saveFees checks all three adjusted fees before it
 * changes the bill, copies the fee amounts and PayTotal into "AdjustBase" the first time only, and
 * then recomputes the fees and PayTotal from that base. adjustPrice reads the fees back from that
 * base along with the stored "Adjust" amounts. Complaint search filters the rows and pages through
 * them in the reverse of their stored order. Handling and withdrawing both go through unhandled,
 * whose IllegalStateException message becomes the error reply.
 */
package com.weltavex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the web-service stand-in: bill management's price adjustment and the complaints.
 * <p>
 * Price adjustment (签收调价): CompactAdjustPriceForSignBill shows a saved bill's fees as they were
 * uploaded with the adjustment made so far; SaveCompactFeesForSign sets the adjustment (add or
 * reduce) of the freight to pay on arrival (I-RAP), the collection on delivery (I-HRUC) and the
 * freight collected for others (I-ACoF). The bill row keeps its uploaded amounts in "AdjustBase"
 * and the adjustment in "Adjust" ({IRAP_Add, IRAP_Reduce, …}); its I-RAP, I-HRUC, I-ACoF and
 * PayTotal become the adjusted amounts, which every other method reads. A signed bill is not
 * adjusted.
 * <p>
 * Complaints are rows of "Complaints" (seed.json): ID "C1"…, the fields AddComplaint sends
 * (CompactCode, CompactId, ComplaintName, ComplaintTel, ComplaintType, NumberGoods, CargoGoods,
 * ComplaintContent, NetDeptID of the net dept filing it, Principal, PrincipalID, PhotoUrls),
 * ComplaintDateTicks (epoch ms), Operator and Status: "0" not handled, "1" handled (ComplaintProcess
 * adds HandingSuggestion, ProcessDate, DealPerson). ComplaintRevert withdraws a complaint not yet
 * handled: its row is gone.
 */
class BillManageMethods extends WebMethods {

    static final String UNHANDLED = "0", HANDLED = "1";
    private static final String[] ADJUSTED = {"IRAP", "IHRUC", "IACoF"};
    private static final String[] FEES = {"IDOGL", "IPfgL", "IHRUC", "IACoF", "ISAP", "IRAP", "IPOS"};

    BillManageMethods(StubServer server) {
        super(server);
    }

    void register(Map<String, StubServer.WebMethod> methods) {
        methods.put("CompactAdjustPriceForSignBill", server.loggedIn(this::adjustPrice));
        methods.put("SaveCompactFeesForSign", server.loggedIn(this::saveFees));
        methods.put("SearchComplaint", server.loggedIn(this::searchComplaint));
        methods.put("SearchComplaintCompact", server.loggedIn(this::complaintCompact));
        methods.put("AddComplaint", server.loggedIn(this::addComplaint));
        methods.put("ComplaintProcess", server.loggedIn(this::process));
        methods.put("ComplaintRevert", server.loggedIn(this::revert));
    }

    // ---- price adjustment ----

    /** The bill's fee of the app's name (IRAP) as uploaded ("I-RAP"). */
    private static String dataName(String fee) {
        return "I-" + fee.substring(1);
    }

    private static double base(JsonObject bill, String key) {
        JsonObject base = bill.has("AdjustBase") ? bill.getAsJsonObject("AdjustBase") : null;
        return base != null && base.has(key) ? base.get(key).getAsDouble() : number(bill, key);
    }

    private static double adjust(JsonObject bill, String key) {
        JsonObject adjust = bill.has("Adjust") ? bill.getAsJsonObject("Adjust") : new JsonObject();
        return number(adjust, key);
    }

    /** code: [the bill with its fees as uploaded and their adjustment]. */
    private JsonObject adjustPrice(Map<String, String> params) {
        String code = params.get("code") == null ? "" : params.get("code").trim();
        JsonObject bill = server.find("Compacts", "Code", code);
        if (bill == null) {
            return StubServer.error("运单" + code + "不存在");
        }
        JsonObject goods = goods(bill);
        JsonObject row = new JsonObject();
        row.addProperty("ID", StubServer.str(bill, "ID"));
        row.addProperty("Code", code);
        row.addProperty("GoodsName", StubServer.str(goods, "DGoodsName"));
        row.addProperty("BeginAdd", StubServer.str(bill, "BeginAdd"));
        row.addProperty("EndAdd", StubServer.str(bill, "EndAdd"));
        row.addProperty("Frequency", String.valueOf((int) number(bill, "Frequency")));
        row.addProperty("Qty", StubServer.str(goods, "Qty"));
        row.addProperty("Weight", StubServer.str(goods, "Weight"));
        row.addProperty("Volume", StubServer.str(goods, "Volume"));
        row.addProperty("DetailTotal", String.valueOf(number(bill, "DetailTotal")));
        row.addProperty("Principal", StubServer.str(bill, "Principal"));
        row.addProperty("NetDeptName", deptName(StubServer.str(bill, "NetDeptId")));
        row.addProperty("SenderName", StubServer.str(bill, "SenderUnit"));
        row.addProperty("SenderTel", StubServer.str(bill, "SenderTel"));
        row.addProperty("RecipientName", StubServer.str(bill, "RecipientUnit"));
        row.addProperty("RecipientTel", StubServer.str(bill, "RecipientTel"));
        row.addProperty("PackName", StubServer.str(goods, "PackID"));
        row.addProperty("BillDateTicks", String.valueOf(LoginSideMethods.billTime(bill)));
        row.addProperty("ReceivingWayName", number(bill, "ReceivingWay") == 1 ? "自提" : "送货");
        row.addProperty("PayModeName", payModeName(bill));
        for (String fee : FEES) {
            row.addProperty(fee, String.valueOf(base(bill, dataName(fee))));
            row.addProperty(fee + "_Add", String.valueOf(adjust(bill, fee + "_Add")));
            row.addProperty(fee + "_Reduce", String.valueOf(adjust(bill, fee + "_Reduce")));
        }
        row.addProperty("PayTotal", String.valueOf(number(bill, "PayTotal")));
        JsonArray rows = new JsonArray();
        rows.add(row);
        return StubServer.ok(rows);
    }

    /** data {ID, IRAPFeeAdd, IRAPFeeReduce, IHRUCFeeAdd, IHRUCFeeReduce, IACoFFeeAdd, IACoFFeeReduce}. */
    private JsonObject saveFees(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        if (in == null) {
            return StubServer.error("调价数据格式错误");
        }
        JsonObject bill = server.find("Compacts", "ID", StubServer.str(in, "ID"));
        if (bill == null) {
            return StubServer.error("运单不存在");
        }
        if (bill.has("State") && bill.get("State").getAsInt() == StubServer.STATE_SIGNED) {
            return StubServer.error("运单已签收，不能调价");
        }
        JsonObject adjust = new JsonObject();
        for (String fee : ADJUSTED) {
            double add = number(in, fee + "FeeAdd");
            double reduce = number(in, fee + "FeeReduce");
            if (add < 0 || reduce < 0) {
                return StubServer.error("调价金额不能为负数");
            }
            if (base(bill, dataName(fee)) + add - reduce < 0) {
                return StubServer.error("调减后的金额不能小于0");
            }
            adjust.addProperty(fee + "_Add", add);
            adjust.addProperty(fee + "_Reduce", reduce);
        }
        if (!bill.has("AdjustBase")) {
            JsonObject base = new JsonObject();
            for (String fee : ADJUSTED) {
                base.addProperty(dataName(fee), number(bill, dataName(fee)));
            }
            base.addProperty("PayTotal", number(bill, "PayTotal"));
            bill.add("AdjustBase", base);
        }
        double payTotal = base(bill, "PayTotal");
        for (String fee : ADJUSTED) {
            double change = adjust.get(fee + "_Add").getAsDouble() - adjust.get(fee + "_Reduce").getAsDouble();
            bill.addProperty(dataName(fee), base(bill, dataName(fee)) + change);
            payTotal += change;
        }
        bill.addProperty("PayTotal", payTotal);
        bill.add("Adjust", adjust);
        return StubServer.ok(null);
    }

    // ---- complaints ----

    private static long day(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * searchData {pageSize, pageNumber (from 1), Status ("" all), NetDeptID (of the filing net
     * dept, "" all), DateStart, DateEnd (yyyy-MM-dd, both days included)}: {Total, Rows}, newest
     * first.
     */
    private JsonObject searchComplaint(Map<String, String> params) {
        JsonObject query = parse(params.get("searchData"));
        if (query == null) {
            return StubServer.error("查询条件格式错误");
        }
        String status = StubServer.str(query, "Status");
        String netDeptId = StubServer.str(query, "NetDeptID");
        long start = day(StubServer.str(query, "DateStart"));
        long end = day(StubServer.str(query, "DateEnd"));
        int size = (int) number(query, "pageSize");
        int page = (int) number(query, "pageNumber");
        if (size < 1 || page < 1) {
            return StubServer.error("分页参数错误");
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("Complaints")) {
            JsonObject complaint = e.getAsJsonObject();
            long time = Long.parseLong(StubServer.str(complaint, "ComplaintDateTicks"));
            if ((!status.isEmpty() && !status.equals(StubServer.str(complaint, "Status")))
                    || (!netDeptId.isEmpty() && !netDeptId.equals(StubServer.str(complaint, "NetDeptID")))
                    || (start >= 0 && time < start)
                    || (end >= 0 && time >= end + 24L * 3600 * 1000)) {
                continue;
            }
            found.add(0, complaint);
        }
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            rows.add(complaintRow(found.get(i)));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Total", found.size());
        reply.add("Rows", rows);
        return StubServer.ok(reply);
    }

    /** The complaint as the list shows it: its own fields, its net dept's name and its bill's. */
    private JsonObject complaintRow(JsonObject complaint) {
        JsonObject row = complaint.deepCopy();
        row.remove("Operator");
        row.addProperty("NetDeptName", deptName(StubServer.str(complaint, "NetDeptID")));
        JsonObject bill = server.find("Compacts", "ID", StubServer.str(complaint, "CompactId"));
        if (bill != null) {
            JsonObject goods = goods(bill);
            row.addProperty("IHRUC", String.valueOf(number(bill, "I-HRUC")));
            row.addProperty("BillDateTicks", String.valueOf(LoginSideMethods.billTime(bill)));
            row.addProperty("CompactNetDeptName", deptName(StubServer.str(bill, "NetDeptId")));
            row.addProperty("PrincipalCompact", StubServer.str(bill, "Principal"));
            billFields(row, bill, goods);
        }
        return row;
    }

    private void billFields(JsonObject row, JsonObject bill, JsonObject goods) {
        row.addProperty("BeginAdd", StubServer.str(bill, "BeginAdd"));
        row.addProperty("EndAdd", StubServer.str(bill, "EndAdd"));
        row.addProperty("SenderUnit", StubServer.str(bill, "SenderUnit"));
        row.addProperty("SenderName", StubServer.str(bill, "SenderName"));
        row.addProperty("SenderTel", StubServer.str(bill, "SenderTel"));
        row.addProperty("RecipientUnit", StubServer.str(bill, "RecipientUnit"));
        row.addProperty("RecipientName", StubServer.str(bill, "RecipientName"));
        row.addProperty("RecipientTel", StubServer.str(bill, "RecipientTel"));
        row.addProperty("Qty", StubServer.str(goods, "Qty"));
        row.addProperty("Weight", StubServer.str(goods, "Weight"));
        row.addProperty("Volume", StubServer.str(goods, "Volume"));
        row.addProperty("PackName", StubServer.str(goods, "PackID"));
        row.addProperty("PayModeName", payModeName(bill));
        row.addProperty("TransportFee", StubServer.str(goods, "TransportFee"));
        row.addProperty("InsuranceFee", StubServer.str(goods, "InsuranceFee"));
        row.addProperty("InsurancePrice", StubServer.str(goods, "InsurancePrice"));
        row.addProperty("GoodsName", StubServer.str(goods, "DGoodsName"));
    }

    /** searchData {Code}: [the saved bill of that number, as a complaint is filed on it]. */
    private JsonObject complaintCompact(Map<String, String> params) {
        JsonObject query = parse(params.get("searchData"));
        String code = query == null ? "" : StubServer.str(query, "Code").trim();
        JsonObject bill = code.isEmpty() ? null : server.find("Compacts", "Code", code);
        if (bill == null) {
            return StubServer.error("运单" + code + "不存在");
        }
        JsonObject row = new JsonObject();
        row.addProperty("ID", StubServer.str(bill, "ID"));
        row.addProperty("Code", code);
        // the bill's current place: where it arrived, else where it was filed
        String netDeptId = StubServer.str(bill, "ArriveNetDeptId").isEmpty()
                ? StubServer.str(bill, "NetDeptId") : StubServer.str(bill, "ArriveNetDeptId");
        row.addProperty("NetDeptID", netDeptId);
        row.addProperty("NetDeptName", deptName(netDeptId));
        row.addProperty("Principal", deptName(netDeptId));
        row.addProperty("BillDateTicks", String.valueOf(LoginSideMethods.billTime(bill)));
        row.addProperty("IHRUC", String.valueOf(number(bill, "I-HRUC")));
        billFields(row, bill, goods(bill));
        JsonArray rows = new JsonArray();
        rows.add(row);
        return StubServer.ok(rows);
    }

    /** data: the complaint as AddComplaint sends it (ComplaintDate "yyyy-MM-dd HH:mm:ss"). */
    private JsonObject addComplaint(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        if (in == null) {
            return StubServer.error("投诉数据格式错误");
        }
        JsonObject bill = server.find("Compacts", "ID", StubServer.str(in, "CompactId"));
        if (bill == null || !StubServer.str(bill, "Code").equals(StubServer.str(in, "CompactCode"))) {
            return StubServer.error("投诉的运单不存在");
        }
        if (StubServer.str(in, "ComplaintName").trim().isEmpty() || StubServer.str(in, "ComplaintContent").trim().isEmpty()) {
            return StubServer.error("请填写投诉人和投诉内容");
        }
        long time;
        try {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(StubServer.str(in, "ComplaintDate")).getTime();
        } catch (ParseException e) {
            time = new Date().getTime();
        }
        JsonArray complaints = data.getAsJsonArray("Complaints");
        int next = 1;
        for (JsonElement e : complaints) {
            next = Math.max(next, Integer.parseInt(StubServer.str(e.getAsJsonObject(), "ID").substring(1)) + 1);
        }
        JsonObject complaint = new JsonObject();
        complaint.addProperty("ID", "C" + next);
        for (String key : new String[]{"CompactCode", "CompactId", "ComplaintName", "ComplaintTel", "ComplaintType",
                "NumberGoods", "CargoGoods", "ComplaintContent", "NetDeptID", "Principal", "PrincipalID", "PhotoUrls"}) {
            complaint.addProperty(key, StubServer.str(in, key));
        }
        complaint.addProperty("ComplaintDateTicks", String.valueOf(time));
        complaint.addProperty("Status", UNHANDLED);
        complaint.addProperty("Operator", StubServer.str(server.user(params), "LoginName"));
        complaints.add(complaint);
        return StubServer.ok(null);
    }

    private JsonObject unhandled(JsonObject in, String refused) {
        JsonObject complaint = in == null ? null : server.find("Complaints", "ID", StubServer.str(in, "ID"));
        if (complaint == null) {
            throw new IllegalStateException("投诉不存在");
        }
        if (!UNHANDLED.equals(StubServer.str(complaint, "Status"))) {
            throw new IllegalStateException(refused);
        }
        return complaint;
    }

    /** data {ID, HandingSuggestion, ProcessDate, DealPerson}: the complaint is handled. */
    private JsonObject process(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        JsonObject complaint;
        try {
            complaint = unhandled(in, "已经处理的投诉不能再处理");
        } catch (IllegalStateException e) {
            return StubServer.error(e.getMessage());
        }
        if (StubServer.str(in, "HandingSuggestion").trim().isEmpty()) {
            return StubServer.error("请填写处理意见");
        }
        complaint.addProperty("HandingSuggestion", StubServer.str(in, "HandingSuggestion"));
        complaint.addProperty("ProcessDate", StubServer.str(in, "ProcessDate"));
        complaint.addProperty("DealPerson", StubServer.str(in, "DealPerson"));
        complaint.addProperty("Status", HANDLED);
        JsonObject reply = StubServer.ok(null);
        reply.addProperty("Message", "处理成功");
        return reply;
    }

    /** data {ID}: a complaint not yet handled is withdrawn. */
    private JsonObject revert(Map<String, String> params) {
        JsonObject complaint;
        try {
            complaint = unhandled(parse(params.get("data")), "已经处理的投诉不能撤销");
        } catch (IllegalStateException e) {
            return StubServer.error(e.getMessage());
        }
        data.getAsJsonArray("Complaints").remove(complaint);
        JsonObject reply = StubServer.ok(null);
        reply.addProperty("Message", "撤销成功");
        return reply;
    }
}
