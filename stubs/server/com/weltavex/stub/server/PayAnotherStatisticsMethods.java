package com.weltavex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the web-service stand-in: pay-for-another bills (代付单), the bills waiting to ship
 * (待发货, three layers), receipt bills (回单) and the business per net department (网点统计), all
 * computed from the saved bills (Compacts rows as AddCompactInfo stored them: the app's upload JSON
 * plus ID, NetDeptId and State).
 * <p>
 * A pay-for-another bill is one whose sender gets money the company collects for him: I-HRUC
 * (代收款) or I-ACoF (代收运费) above zero. Paying it out (PaymentBillFeePayed) marks the row with
 * PaymentPayed, PaymentHandingFee, PaymentTime, PaymentOperator and PaymentSummary. Its handling
 * fee (手续费) is PayAnother.HandingFeeRate of seed.json times the 代收款 until it is paid.
 */
class PayAnotherStatisticsMethods extends WebMethods {

    PayAnotherStatisticsMethods(StubServer server) {
        super(server);
    }

    void register(Map<String, StubServer.WebMethod> methods) {
        methods.put("SearchPayMentBill", server.loggedIn(this::searchPaymentBill));
        methods.put("LoadPaymentBillDetail", server.loggedIn(this::loadPaymentBillDetail));
        methods.put("PaymentBillFeePayed", server.loggedIn(this::paymentBillFeePayed));
        methods.put("TobeshippedStatistics", server.loggedIn(this::tobeshipped));
        methods.put("TobeshippedStatisticsSource", server.loggedIn(this::tobeshippedSource));
        methods.put("TobeshippedStatisticsDetails", server.loggedIn(this::tobeshippedDetails));
        methods.put("SearchReceiptBill", server.loggedIn(this::searchReceiptBill));
        methods.put("NetDeptBusinessStatistics", server.loggedIn(this::netDeptBusinessStatistics));
    }

    // ---- pay-for-another bills ----

    /** searchData {Code, IsPayed "0"/"1"}: this net dept's pay-for-another bills, paid or not. */
    private JsonObject searchPaymentBill(Map<String, String> params) {
        JsonObject search = parse(params.get("searchData"));
        if (search == null) {
            return StubServer.error("查询条件格式错误");
        }
        String code = StubServer.str(search, "Code");
        boolean payed = "1".equals(StubServer.str(search, "IsPayed"));
        String netDeptId = StubServer.str(server.user(params), "NetDeptId");
        JsonArray rows = new JsonArray();
        for (JsonObject bill : bills()) {
            if (!isPayAnother(bill) || !netDeptId.equals(StubServer.str(bill, "NetDeptId"))
                    || payed != isPayed(bill) || !StubServer.str(bill, "Code").contains(code)) {
                continue;
            }
            rows.add(paymentRow(bill));
        }
        return StubServer.ok(rows);
    }

    /** code: a bill's Code; Data is an array of its one detail row. */
    private JsonObject loadPaymentBillDetail(Map<String, String> params) {
        JsonObject bill = server.find("Compacts", "Code", String.valueOf(params.get("code")));
        if (bill == null || !isPayAnother(bill)) {
            return StubServer.error("代付单不存在");
        }
        JsonObject row = paymentRow(bill);
        row.addProperty("NetDeptName", deptName(StubServer.str(bill, "NetDeptId")));
        row.addProperty("ArrFallName", deptName(StubServer.str(bill, "ArrFallNetID")));
        row.addProperty("TranshipFee", number(bill, "DetailTotal"));
        row.addProperty("BankName", StubServer.str(bill, "bankname"));
        row.addProperty("CountName", StubServer.str(bill, "countname"));
        row.addProperty("Account", StubServer.str(bill, "account"));
        JsonArray rows = new JsonArray();
        rows.add(row);
        return StubServer.ok(rows);
    }

    /**
     * data {Way, AccSubjectId, Summary, DataName, FeesInfo [{FdId, HandingFee}]}: pays out the
     * bills (FdId: the bill's ID) with their handling fees. Nothing is paid unless every bill is
     * this net dept's unpaid pay-for-another bill.
     */
    private JsonObject paymentBillFeePayed(Map<String, String> params) {
        JsonObject request = parse(params.get("data"));
        if (request == null || !request.has("FeesInfo") || !request.get("FeesInfo").isJsonArray()) {
            return StubServer.error("结算数据格式错误");
        }
        JsonArray fees = request.getAsJsonArray("FeesInfo");
        if (fees.size() == 0) {
            return StubServer.error("没有选择需要结算的代付单");
        }
        JsonObject user = server.user(params);
        List<JsonObject> payBills = new ArrayList<JsonObject>();
        for (JsonElement e : fees) {
            JsonObject fee = e.getAsJsonObject();
            JsonObject bill = server.find("Compacts", "ID", StubServer.str(fee, "FdId"));
            if (bill == null || !isPayAnother(bill)) {
                return StubServer.error("代付单" + StubServer.str(fee, "FdId") + "不存在");
            }
            if (!StubServer.str(user, "NetDeptId").equals(StubServer.str(bill, "NetDeptId"))) {
                return StubServer.error("运单" + StubServer.str(bill, "Code") + "不是本网点的代付单");
            }
            if (isPayed(bill) || payBills.contains(bill)) {
                return StubServer.error("运单" + StubServer.str(bill, "Code") + "已结算");
            }
            payBills.add(bill);
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        for (int i = 0; i < payBills.size(); i++) {
            JsonObject bill = payBills.get(i);
            bill.addProperty("PaymentPayed", true);
            bill.addProperty("PaymentHandingFee", number(fees.get(i).getAsJsonObject(), "HandingFee"));
            bill.addProperty("PaymentTime", now);
            bill.addProperty("PaymentOperator", StubServer.str(user, "LoginName"));
            bill.addProperty("PaymentSummary", StubServer.str(request, "Summary"));
        }
        return StubServer.ok(null);
    }

    private boolean isPayAnother(JsonObject bill) {
        return number(bill, "I-HRUC") > 0 || number(bill, "I-ACoF") > 0;
    }

    boolean isPayed(JsonObject bill) {
        return bill.has("PaymentPayed") && bill.get("PaymentPayed").getAsBoolean();
    }

    private double handingFee(JsonObject bill) {
        if (isPayed(bill)) {
            return number(bill, "PaymentHandingFee");
        }
        double rate = data.getAsJsonObject("PayAnother").get("HandingFeeRate").getAsDouble();
        return round(number(bill, "I-HRUC") * rate);
    }

    /** The fields SearchPayMentBill and LoadPaymentBillDetail share. */
    private JsonObject paymentRow(JsonObject bill) {
        JsonObject goods = goods(bill);
        JsonObject row = new JsonObject();
        row.addProperty("FdId", StubServer.str(bill, "ID"));
        row.addProperty("Code", StubServer.str(bill, "Code"));
        row.addProperty("FeeValue", number(bill, "I-HRUC"));
        row.addProperty("IACoF", number(bill, "I-ACoF"));
        row.addProperty("GoodsName", StubServer.str(goods, "DGoodsName"));
        row.addProperty("DetailTotal", number(bill, "DetailTotal"));
        row.addProperty("Qty", number(goods, "Qty"));
        row.addProperty("Weight", number(goods, "Weight"));
        row.addProperty("Volume", number(goods, "Volume"));
        // the app sends the shipper's and consignee's names as SenderUnit / RecipientUnit
        row.addProperty("SenderName", orElse(StubServer.str(bill, "SenderName"), StubServer.str(bill, "SenderUnit")));
        row.addProperty("SenderUnit", StubServer.str(bill, "SenderUnit"));
        row.addProperty("SenderTel", StubServer.str(bill, "SenderTel"));
        row.addProperty("RecipientName", orElse(StubServer.str(bill, "RecipientName"), StubServer.str(bill, "RecipientUnit")));
        row.addProperty("RecipientUnit", StubServer.str(bill, "RecipientUnit"));
        row.addProperty("RecipientTel", StubServer.str(bill, "RecipientTel"));
        row.addProperty("HandingFee", handingFee(bill));
        row.addProperty("BillDateTicks", String.valueOf(ticks(bill)));
        row.addProperty("BeginAdd", StubServer.str(bill, "BeginAdd"));
        row.addProperty("EndAdd", StubServer.str(bill, "EndAdd"));
        row.addProperty("PackName", StubServer.str(goods, "PackID"));
        row.addProperty("Comment", StubServer.str(bill, "Comment"));
        row.addProperty("NetDeptTel", StubServer.str(server.find("NetDepts", "ID", StubServer.str(bill, "NetDeptId")), "Tel"));
        row.addProperty("ArrNetDeptTel", StubServer.str(server.find("NetDepts", "ID", StubServer.str(bill, "ArrFallNetID")), "Tel"));
        row.addProperty("GetWayName", "1".equals(StubServer.str(bill, "ReceivingWay")) ? "自提" : "送货");
        row.addProperty("InsurancePrice", number(goods, "InsurancePrice"));
        row.addProperty("BackBillNum", number(bill, "BackBillNum"));
        row.addProperty("IRAP", number(bill, "I-RAP"));
        row.addProperty("ISAP", number(bill, "I-SAP"));
        row.addProperty("IPOS", number(bill, "I-POS"));
        row.addProperty("FeeReduce", 0.0);
        return row;
    }

    // ---- bills waiting to ship ----

    /**
     * Layer 1: this net dept's waiting bills (UserType "0": sent from it; "1": going to it) billed
     * in StartDate..EndDate, by arrival net dept and end address (EndAdd: a part of it), the totals
     * last; Data "" when there are none.
     */
    private JsonObject tobeshipped(Map<String, String> params) {
        JsonObject search = parse(params.get("searchData"));
        if (search == null) {
            return StubServer.error("查询条件格式错误");
        }
        Map<String, List<JsonObject>> groups = new LinkedHashMap<String, List<JsonObject>>();
        for (JsonObject bill : waiting(params, search)) {
            if (!StubServer.str(bill, "EndAdd").contains(StubServer.str(search, "EndAdd"))) {
                continue;
            }
            add(groups, StubServer.str(bill, "ArrFallNetID") + "\n" + StubServer.str(bill, "EndAdd"), bill);
        }
        JsonArray rows = new JsonArray();
        for (List<JsonObject> group : page(groups, search)) {
            JsonObject row = sums(group);
            row.addProperty("ArrNetName", deptName(StubServer.str(group.get(0), "ArrFallNetID")));
            row.addProperty("ArrFallNetID", StubServer.str(group.get(0), "ArrFallNetID"));
            row.addProperty("EndAdd", StubServer.str(group.get(0), "EndAdd"));
            rows.add(row);
        }
        return rowsReply(rows, groups);
    }

    /** Layer 2: those of one arrival net dept and end address, by sending net dept and start address. */
    private JsonObject tobeshippedSource(Map<String, String> params) {
        JsonObject search = parse(params.get("searchData"));
        if (search == null) {
            return StubServer.error("查询条件格式错误");
        }
        Map<String, List<JsonObject>> groups = new LinkedHashMap<String, List<JsonObject>>();
        for (JsonObject bill : waiting(params, search)) {
            if (!StubServer.str(bill, "EndAdd").equals(StubServer.str(search, "EndAdd"))) {
                continue;
            }
            add(groups, StubServer.str(bill, "NetDeptId") + "\n" + StubServer.str(bill, "BeginAdd"), bill);
        }
        JsonArray rows = new JsonArray();
        for (List<JsonObject> group : page(groups, search)) {
            JsonObject row = sums(group);
            row.addProperty("NetName", deptName(StubServer.str(group.get(0), "NetDeptId")));
            row.addProperty("NetDeptID", StubServer.str(group.get(0), "NetDeptId"));
            row.addProperty("BeginAdd", StubServer.str(group.get(0), "BeginAdd"));
            row.addProperty("EndAdd", StubServer.str(group.get(0), "EndAdd"));
            rows.add(row);
        }
        return rowsReply(rows, groups);
    }

    /** Layer 3: the bills of one sending net dept and start address of layer 2, one row each. */
    private JsonObject tobeshippedDetails(Map<String, String> params) {
        JsonObject search = parse(params.get("searchData"));
        if (search == null) {
            return StubServer.error("查询条件格式错误");
        }
        Map<String, List<JsonObject>> groups = new LinkedHashMap<String, List<JsonObject>>();
        for (JsonObject bill : waiting(params, search)) {
            if (StubServer.str(bill, "EndAdd").equals(StubServer.str(search, "EndAdd"))
                    && StubServer.str(bill, "BeginAdd").equals(StubServer.str(search, "BeginAdd"))
                    && StubServer.str(bill, "NetDeptId").equals(StubServer.str(search, "NetDeptID"))) {
                add(groups, StubServer.str(bill, "ID"), bill);
            }
        }
        JsonArray rows = new JsonArray();
        for (List<JsonObject> group : page(groups, search)) {
            JsonObject bill = group.get(0);
            JsonObject row = sums(group);
            row.addProperty("BillDateTicks", String.valueOf(ticks(bill)));
            row.addProperty("Code", StubServer.str(bill, "Code"));
            row.addProperty("BeginAdd", StubServer.str(bill, "BeginAdd"));
            row.addProperty("EndAdd", StubServer.str(bill, "EndAdd"));
            row.addProperty("GoodsName", StubServer.str(goods(bill), "DGoodsName"));
            rows.add(row);
        }
        return rowsReply(rows, groups);
    }

    /** Waiting bills of the user's net dept (by UserType) in the date range and arrival net dept. */
    private List<JsonObject> waiting(Map<String, String> params, JsonObject search) {
        String netDeptId = StubServer.str(server.user(params), "NetDeptId");
        String deptKey = "1".equals(StubServer.str(search, "UserType")) ? "ArrFallNetID" : "NetDeptId";
        String arrFallNetId = StubServer.str(search, "ArrFallNetID");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject bill : bills()) {
            if (bill.get("State").getAsInt() == StubServer.STATE_WAITING
                    && netDeptId.equals(StubServer.str(bill, deptKey))
                    && inRange(bill, search)
                    && (arrFallNetId.isEmpty() || arrFallNetId.equals(StubServer.str(bill, "ArrFallNetID")))) {
                list.add(bill);
            }
        }
        return list;
    }

    /** {Rows: rows + the totals of every group}, or "" when there is no group. */
    private JsonObject rowsReply(JsonArray rows, Map<String, List<JsonObject>> groups) {
        if (groups.isEmpty()) {
            return StubServer.ok(null);
        }
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (List<JsonObject> group : groups.values()) {
            all.addAll(group);
        }
        rows.add(sums(all));
        JsonObject result = new JsonObject();
        result.add("Rows", rows);
        return StubServer.ok(result);
    }

    /** OrderCount, Qty, Weight, Volume and DetailTotal of some bills. */
    private JsonObject sums(List<JsonObject> bills) {
        double qty = 0, weight = 0, volume = 0, total = 0;
        for (JsonObject bill : bills) {
            JsonObject goods = goods(bill);
            qty += number(goods, "Qty");
            weight += number(goods, "Weight");
            volume += number(goods, "Volume");
            total += number(bill, "DetailTotal");
        }
        JsonObject row = new JsonObject();
        row.addProperty("OrderCount", bills.size());
        row.addProperty("Qty", round(qty));
        row.addProperty("Weight", round(weight));
        row.addProperty("Volume", round(volume));
        row.addProperty("DetailTotal", round(total));
        return row;
    }

    // ---- receipt bills ----

    /**
     * searchData {pageNumber, pageSize, StartDate, EndDate}: per sending net dept, its bills of the
     * range that want a receipt back (BackBillNum above zero): in all, received (the bill is signed
     * off), sent back and handed in (the row's BackBillSent / BackBillHandedIn, set where receipts
     * move) and not sent yet. Total counts the net depts.
     */
    private JsonObject searchReceiptBill(Map<String, String> params) {
        JsonObject search = parse(params.get("searchData"));
        if (search == null) {
            return StubServer.error("查询条件格式错误");
        }
        Map<String, List<JsonObject>> groups = new LinkedHashMap<String, List<JsonObject>>();
        for (JsonObject bill : bills()) {
            if (number(bill, "BackBillNum") > 0 && inRange(bill, search)) {
                add(groups, StubServer.str(bill, "NetDeptId"), bill);
            }
        }
        JsonArray rows = new JsonArray();
        for (List<JsonObject> group : page(groups, search)) {
            int received = 0, sent = 0, handedIn = 0;
            for (JsonObject bill : group) {
                received += bill.get("State").getAsInt() == StubServer.STATE_SIGNED ? 1 : 0;
                sent += flag(bill, "BackBillSent") ? 1 : 0;
                handedIn += flag(bill, "BackBillHandedIn") ? 1 : 0;
            }
            JsonObject row = new JsonObject();
            row.addProperty("NetDeptName", deptName(StubServer.str(group.get(0), "NetDeptId")));
            row.addProperty("TotalCount", String.valueOf(group.size()));
            row.addProperty("ReceiveCount", String.valueOf(received));
            row.addProperty("SendCount", String.valueOf(sent));
            row.addProperty("NotSendCount", String.valueOf(group.size() - sent));
            row.addProperty("HandInCount", String.valueOf(handedIn));
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("Total", String.valueOf(groups.size()));
        result.add("Rows", rows);
        JsonObject reply = StubServer.ok(result);
        if (rows.size() == 0) {
            reply.addProperty("Message", "没有更多回单数据");
        }
        return reply;
    }

    // ---- net statistics ----

    /**
     * searchData {NetDeptName, StartDate, EndDate, NetDeptID, ArrFallNetID}: the bills of the range
     * (optionally of one sending net dept, by ID or name, and one arrival net dept) summed per
     * sending net dept, the totals last.
     */
    private JsonObject netDeptBusinessStatistics(Map<String, String> params) {
        JsonObject search = parse(params.get("searchData"));
        if (search == null) {
            return StubServer.error("查询条件格式错误");
        }
        String netDeptName = StubServer.str(search, "NetDeptName");
        String netDeptId = StubServer.str(search, "NetDeptID");
        String arrFallNetId = StubServer.str(search, "ArrFallNetID");
        Map<String, List<JsonObject>> groups = new LinkedHashMap<String, List<JsonObject>>();
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject bill : bills()) {
            String dept = StubServer.str(bill, "NetDeptId");
            if (inRange(bill, search)
                    && (netDeptId.isEmpty() || netDeptId.equals(dept))
                    && (netDeptName.isEmpty() || netDeptName.equals(deptName(dept)))
                    && (arrFallNetId.isEmpty() || arrFallNetId.equals(StubServer.str(bill, "ArrFallNetID")))) {
                add(groups, dept, bill);
                all.add(bill);
            }
        }
        JsonArray rows = new JsonArray();
        for (List<JsonObject> group : groups.values()) {
            JsonObject row = business(group);
            row.addProperty("NetDeptName", deptName(StubServer.str(group.get(0), "NetDeptId")));
            rows.add(row);
        }
        JsonObject totals = business(all);
        totals.addProperty("NetDeptName", "合计");
        rows.add(totals);
        JsonObject reply = StubServer.ok(rows);
        if (groups.isEmpty()) {
            reply.addProperty("Message", "没有符合条件的网点业务数据");
        }
        return reply;
    }

    private JsonObject business(List<JsonObject> bills) {
        JsonObject row = sums(bills);
        double ihruc = 0, iacof = 0, ipos = 0, ipfgl = 0;
        for (JsonObject bill : bills) {
            ihruc += number(bill, "I-HRUC");
            iacof += number(bill, "I-ACoF");
            ipos += number(bill, "I-POS");
            ipfgl += number(bill, "I-PfgL");
        }
        row.addProperty("TranshipFee", row.get("DetailTotal").getAsDouble());
        row.addProperty("IHRUC", round(ihruc));
        row.addProperty("IACoF", round(iacof));
        row.addProperty("IPOS", round(ipos));
        row.addProperty("IPfgL", round(ipfgl));
        return row;
    }

    // ---- helpers ----

    private List<JsonObject> bills() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("Compacts")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static void add(Map<String, List<JsonObject>> groups, String key, JsonObject bill) {
        List<JsonObject> group = groups.get(key);
        if (group == null) {
            group = new ArrayList<JsonObject>();
            groups.put(key, group);
        }
        group.add(bill);
    }

    /** The groups of page pageNumber (from 1) of pageSize. */
    private static List<List<JsonObject>> page(Map<String, List<JsonObject>> groups, JsonObject search) {
        List<List<JsonObject>> all = new ArrayList<List<JsonObject>>(groups.values());
        long size = (long) number(search, "pageSize");
        long number = (long) number(search, "pageNumber");
        if (size <= 0 || number <= 0) {
            return all;
        }
        long from = Math.min((number - 1) * size, all.size());
        long to = Math.min(from + size, all.size());
        return all.subList((int) from, (int) to);
    }

    /** The bill's day (BillDate "yyyy-MM-dd HH:mm:ss") lies in StartDate..EndDate (either may be empty). */
    private static boolean inRange(JsonObject bill, JsonObject search) {
        String day = StubServer.str(bill, "BillDate");
        day = day.length() >= 10 ? day.substring(0, 10) : day;
        String start = StubServer.str(search, "StartDate");
        String end = StubServer.str(search, "EndDate");
        return (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0);
    }

    private static long ticks(JsonObject bill) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(StubServer.str(bill, "BillDate")).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static boolean flag(JsonObject row, String key) {
        return row.has(key) && row.get(key).isJsonPrimitive() && row.get(key).getAsBoolean();
    }

    private static String orElse(String value, String other) {
        return value.isEmpty() ? other : value;
    }
}
