package com.weltavex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Part of the web-service stand-in: distribution (分拨) at the sending and at the arriving station.
 * TranshipType "0" (out): the waiting bills of the user's net department (Compacts State WAITING),
 * "1" (in): the bills arrived there (State ARRIVED, destination the user's net department). They
 * are picked with LoadSelectedCompacts (Node CollectTransport / DispatchTransport) and let go with
 * RemoveSelectCompact / OccupyClearForTranshipBill as for a load (StowageMethods). A saved
 * distribution is a row of "Tranships" (ID, Code FByyyyMMddNNNN, TranshipType, OwnerDeptId, the
 * header as the app sends it, DateTicks, Operator, Details = its bills); its bills get State
 * TRANSHIPPED, TranshipID and TranshipFrom (the state before), which takes them out of the bills to
 * distribute, to load or to hand over and out of the inventories. Taking a bill off a distribution
 * or deleting it puts the bill back to TranshipFrom.
 */
class TranshipMethods extends WebMethods {

    private static final String OUT = "0", IN = "1";

    /** For the helpers the loading side already has (bill rows, picks, dates, names). */
    private final StowageMethods stowage;

    TranshipMethods(StubServer server) {
        super(server);
        this.stowage = new StowageMethods(server);
    }

    void register(Map<String, StubServer.WebMethod> methods) {
        methods.put("SearchTranshipBillOut", server.loggedIn(p -> search(p, OUT)));
        methods.put("SearchTranshipBillIn", server.loggedIn(p -> search(p, IN)));
        methods.put("SearchHasNoDispatchForTranshipBillOut", server.loggedIn(p -> available(p, OUT)));
        methods.put("SearchHasNoDispatchForTranshipBillIn", server.loggedIn(p -> available(p, IN)));
        methods.put("ScanHasNoDispatchForTranshipBillOut", server.loggedIn(p -> scan(p, OUT)));
        methods.put("ScanHasNoDispatchForTranshipBillIn", server.loggedIn(p -> scan(p, IN)));
        methods.put("OccupyClearForTranshipBill", server.loggedIn(stowage::occupyClear));
        methods.put("AddTranshipBillOut", server.loggedIn(p -> add(p, OUT)));
        methods.put("AddTranshipBillIn", server.loggedIn(p -> add(p, IN)));
        methods.put("FillLoadingTranship", server.loggedIn(this::fill));
        methods.put("ScanConfirmLoadForTranship", server.loggedIn(this::fill));
        methods.put("BatchCancelingTranshipBill", server.loggedIn(this::cancelBills));
        methods.put("DeleteTranshipBill", server.loggedIn(this::delete));
        methods.put("SearchTranshipBillDetail", server.loggedIn(this::detail));
        methods.put("UpdateTranshipBillInfo", server.loggedIn(this::update));
    }

    // ---- bills that can be distributed ----

    /** Out: waiting at the user's net dept; in: arrived there. */
    private boolean distributable(JsonObject bill, String type, String dept) {
        if (OUT.equals(type)) {
            return StowageMethods.state(bill) == StubServer.STATE_WAITING && dept.equals(StubServer.str(bill, "NetDeptId"));
        }
        return StowageMethods.state(bill) == StubServer.STATE_ARRIVED && dept.equals(InventoryMethods.destination(bill));
    }

    /**
     * searchData {pageNumber, pageSize, BillStart, BillEnd (yyyy-MM-dd), NetDeptID, ArrFallNetID,
     * Code}: the bills nobody has picked, newest first; a Code (part of one) searches without
     * dates. In: the day is the arrival's.
     */
    private JsonObject available(Map<String, String> params, String type) {
        JsonObject in = parse(params.get("searchData"));
        if (in == null) {
            return StubServer.error("查询条件格式错误");
        }
        String dept = StubServer.str(server.user(params), "NetDeptId");
        String code = StubServer.str(in, "Code").trim();
        String start = code.isEmpty() ? StubServer.str(in, "BillStart") : "";
        String end = code.isEmpty() ? StubServer.str(in, "BillEnd") : "";
        String from = StubServer.str(in, "NetDeptID");
        String to = StubServer.str(in, "ArrFallNetID");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("Compacts")) {
            JsonObject bill = e.getAsJsonObject();
            String arrived = StubServer.str(bill, "ArriveTime");
            String day = StowageMethods.day(IN.equals(type) && !arrived.isEmpty() ? arrived : StubServer.str(bill, "BillDate"));
            if (distributable(bill, type, dept) && StubServer.str(bill, "OccupiedBy").isEmpty()
                    && (code.isEmpty() || StubServer.str(bill, "Code").contains(code))
                    && (from.isEmpty() || from.equals(StubServer.str(bill, "NetDeptId")))
                    && (to.isEmpty() || to.equals(StubServer.str(bill, "ArrFallNetID")))
                    && (day.isEmpty() || start.isEmpty() || day.compareTo(start) >= 0)
                    && (day.isEmpty() || end.isEmpty() || day.compareTo(end) <= 0)) {
                found.add(0, bill);
            }
        }
        int size = in.has("pageSize") ? in.get("pageSize").getAsInt() : 20;
        int page = in.has("pageNumber") ? in.get("pageNumber").getAsInt() : 1;
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            rows.add(row(found.get(i)));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Total", found.size());
        reply.add("Rows", rows);
        return StubServer.ok(reply);
    }

    private JsonObject row(JsonObject bill) {
        JsonObject row = stowage.waitingRow(bill);
        row.addProperty("Whole", number(goods(bill), "Qty"));
        return row;
    }

    /** searchData {Code}: the one bill of that number that can be distributed, as a list. */
    private JsonObject scan(Map<String, String> params, String type) {
        JsonObject in = parse(params.get("searchData"));
        String code = in == null ? "" : StubServer.str(in, "Code").trim();
        if (code.isEmpty()) {
            return StubServer.error("请输入运单号");
        }
        JsonObject user = server.user(params);
        JsonObject bill = server.find("Compacts", "Code", code);
        String by = bill == null ? "" : StubServer.str(bill, "OccupiedBy");
        if (bill == null || !distributable(bill, type, StubServer.str(user, "NetDeptId"))
                || !(by.isEmpty() || by.equals(StubServer.str(user, "LoginName")))) {
            return StubServer.error("运单" + code + "不可分拨");
        }
        JsonArray rows = new JsonArray();
        rows.add(row(bill));
        return StubServer.ok(rows);
    }

    // ---- distributions ----

    /**
     * data: the header (TranshipDate, NetDeptID, ArrNetID, PrincipalID, Principal, VehicleNumber,
     * Driver, Telephone, TranshipFee, S-PFP, S-PoD, S-PoAA, DisGrup, S-LTF, S-UTF, Summary,
     * Comment) and EditTablesDatas [{CompactID, TranshipQty, Wgt, Spc, TotalQty, ...}].
     */
    private JsonObject add(Map<String, String> params, String type) {
        JsonObject in = parse(params.get("data"));
        if (in == null) {
            return StubServer.error("分拨数据格式错误");
        }
        if (StubServer.str(in, "NetDeptID").isEmpty() || StubServer.str(in, "ArrNetID").isEmpty()) {
            return StubServer.error("请选择网点");
        }
        if (StubServer.str(in, "NetDeptID").equals(StubServer.str(in, "ArrNetID"))) {
            return StubServer.error("转入网点不能与转出网点相同");
        }
        JsonArray details = in.has("EditTablesDatas") ? in.getAsJsonArray("EditTablesDatas") : new JsonArray();
        if (details.size() == 0) {
            return StubServer.error("请先选择分拨单");
        }
        String refused = check(params, details, type);
        if (refused != null) {
            return StubServer.error(refused);
        }
        JsonObject user = server.user(params);
        JsonArray tranships = data.getAsJsonArray("Tranships");
        JsonObject tranship = new JsonObject();
        int last = 0;
        for (JsonElement e : tranships) {
            last = Math.max(last, Integer.parseInt(StubServer.str(e.getAsJsonObject(), "ID").substring(1)));
        }
        tranship.addProperty("ID", "T" + (last + 1));
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        int sameDay = 0;
        for (JsonElement e : tranships) {
            if (StubServer.str(e.getAsJsonObject(), "Code").startsWith("FB" + day)) {
                sameDay++;
            }
        }
        tranship.addProperty("Code", "FB" + day + String.format("%04d", sameDay + 1));
        tranship.addProperty("TranshipType", type);
        tranship.addProperty("OwnerDeptId", StubServer.str(user, "NetDeptId"));
        tranship.addProperty("Operator", StubServer.str(user, "LoginName"));
        copyHeader(in, tranship);
        long ticks = StowageMethods.ticks(StubServer.str(in, "TranshipDate"));
        tranship.addProperty("DateTicks", ticks == 0 ? System.currentTimeMillis() : ticks);
        tranship.add("Details", new JsonArray());
        tranships.add(tranship);
        addBills(tranship, details);
        return StowageMethods.message(StubServer.ok(null), "保存成功");
    }

    /** data {ID, TranshipType, EditTablesDatas}: more bills on a saved distribution. */
    private JsonObject fill(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        JsonObject tranship = tranship(in, params);
        if (tranship == null) {
            return StubServer.error("分拨单不存在");
        }
        JsonArray details = in.has("EditTablesDatas") ? in.getAsJsonArray("EditTablesDatas") : new JsonArray();
        if (details.size() == 0) {
            return StubServer.error("请先选择运单");
        }
        String refused = check(params, details, StubServer.str(tranship, "TranshipType"));
        if (refused != null) {
            return StubServer.error(refused);
        }
        addBills(tranship, details);
        return StowageMethods.message(StubServer.ok(null), "装车成功");
    }

    /** Null when every bill of the rows can go on a distribution of this type, else why not. */
    private String check(Map<String, String> params, JsonArray details, String type) {
        JsonObject user = server.user(params);
        for (JsonElement e : details) {
            JsonObject bill = server.find("Compacts", "ID", StubServer.str(e.getAsJsonObject(), "CompactID"));
            if (bill == null) {
                return "运单不存在";
            }
            String by = StubServer.str(bill, "OccupiedBy");
            if (!distributable(bill, type, StubServer.str(user, "NetDeptId"))
                    || !(by.isEmpty() || by.equals(StubServer.str(user, "LoginName")))) {
                return "运单" + StubServer.str(bill, "Code") + "不可分拨";
            }
        }
        return null;
    }

    private void addBills(JsonObject tranship, JsonArray details) {
        String to = deptName(StubServer.str(tranship, "ArrNetID"));
        for (JsonElement e : details) {
            JsonObject detail = e.getAsJsonObject();
            JsonObject bill = server.find("Compacts", "ID", StubServer.str(detail, "CompactID"));
            bill.addProperty("TranshipFrom", StowageMethods.state(bill));
            bill.addProperty("State", StubServer.STATE_TRANSHIPPED);
            bill.addProperty("TranshipID", StubServer.str(tranship, "ID"));
            bill.remove("OccupiedBy");
            tranship.getAsJsonArray("Details").add(detail);
            LoginSideMethods.follow(bill, "分拨至" + to + "，分拨单" + StubServer.str(tranship, "Code"));
        }
    }

    /** A bill taken off a distribution goes back where it was. */
    private void putBack(JsonObject tranship, JsonObject bill) {
        bill.addProperty("State", bill.has("TranshipFrom") ? bill.get("TranshipFrom").getAsInt() : StubServer.STATE_WAITING);
        bill.remove("TranshipFrom");
        bill.remove("TranshipID");
        JsonArray details = tranship.getAsJsonArray("Details");
        for (int i = details.size() - 1; i >= 0; i--) {
            if (StubServer.str(bill, "ID").equals(StubServer.str(details.get(i).getAsJsonObject(), "CompactID"))) {
                details.remove(i);
            }
        }
        LoginSideMethods.follow(bill, "取消分拨，分拨单" + StubServer.str(tranship, "Code"));
    }

    /** data {ID, IDS, TranshipType}: these bills come off the distribution. */
    private JsonObject cancelBills(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        JsonObject tranship = tranship(in, params);
        if (tranship == null) {
            return StubServer.error("分拨单不存在");
        }
        List<JsonObject> bills = stowage.bills(StubServer.str(in, "IDS"));
        if (bills == null || bills.isEmpty()) {
            return StubServer.error("请选择调运单");
        }
        for (JsonObject bill : bills) {
            if (!StubServer.str(tranship, "ID").equals(StubServer.str(bill, "TranshipID"))) {
                return StubServer.error("运单" + StubServer.str(bill, "Code") + "不在此分拨单上");
            }
        }
        for (JsonObject bill : bills) {
            putBack(tranship, bill);
        }
        return StowageMethods.message(StubServer.ok(null), "取消分拨成功");
    }

    /** data {ID, TranshipType}: the distribution is deleted; its bills go back. */
    private JsonObject delete(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        JsonObject tranship = tranship(in, params);
        if (tranship == null) {
            return StubServer.error("分拨单不存在");
        }
        for (JsonObject bill : billsOf(tranship)) {
            putBack(tranship, bill);
        }
        data.getAsJsonArray("Tranships").remove(tranship);
        return StowageMethods.message(StubServer.ok(null), "删除成功");
    }

    /** data: the header as AddTranshipBillOut with the distribution's ID (and Code). */
    private JsonObject update(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        JsonObject tranship = tranship(in, params);
        if (tranship == null) {
            return StubServer.error("分拨单不存在");
        }
        if (StubServer.str(in, "NetDeptID").isEmpty() || StubServer.str(in, "ArrNetID").isEmpty()) {
            return StubServer.error("请选择网点");
        }
        copyHeader(in, tranship);
        long ticks = StowageMethods.ticks(StubServer.str(in, "TranshipDate"));
        if (ticks != 0) {
            tranship.addProperty("DateTicks", ticks);
        }
        return StowageMethods.message(StubServer.ok(null), "修改成功");
    }

    private static void copyHeader(JsonObject in, JsonObject tranship) {
        for (String key : new String[]{"TranshipDate", "NetDeptID", "ArrNetID", "PrincipalID", "Principal",
                "VehicleNumber", "Driver", "Telephone", "DisGrup", "Summary", "Comment"}) {
            tranship.addProperty(key, StubServer.str(in, key));
        }
        for (String key : new String[]{"TranshipFee", "S-PFP", "S-PoD", "S-PoAA", "S-LTF", "S-UTF"}) {
            tranship.addProperty(key, number(in, key));
        }
    }

    /**
     * searchData {pageNumber, pageSize, TranshipDateStart, TranshipDateEnd (yyyy-MM-dd), NetDeptID,
     * ArrNetID, Code}: the user's net dept's distributions of this type, newest first; a Code (part
     * of one) searches without dates.
     */
    private JsonObject search(Map<String, String> params, String type) {
        JsonObject in = parse(params.get("searchData"));
        if (in == null) {
            return StubServer.error("查询条件格式错误");
        }
        String dept = StubServer.str(server.user(params), "NetDeptId");
        String code = StubServer.str(in, "Code").trim();
        String start = code.isEmpty() ? StubServer.str(in, "TranshipDateStart") : "";
        String end = code.isEmpty() ? StubServer.str(in, "TranshipDateEnd") : "";
        String from = StubServer.str(in, "NetDeptID");
        String to = StubServer.str(in, "ArrNetID");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("Tranships")) {
            JsonObject tranship = e.getAsJsonObject();
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(tranship.get("DateTicks").getAsLong()));
            if (type.equals(StubServer.str(tranship, "TranshipType")) && dept.equals(StubServer.str(tranship, "OwnerDeptId"))
                    && (code.isEmpty() || StubServer.str(tranship, "Code").contains(code))
                    && (from.isEmpty() || from.equals(StubServer.str(tranship, "NetDeptID")))
                    && (to.isEmpty() || to.equals(StubServer.str(tranship, "ArrNetID")))
                    && (start.isEmpty() || day.compareTo(start) >= 0)
                    && (end.isEmpty() || day.compareTo(end) <= 0)) {
                found.add(0, tranship);
            }
        }
        int size = in.has("pageSize") ? in.get("pageSize").getAsInt() : 20;
        int page = in.has("pageNumber") ? in.get("pageNumber").getAsInt() : 1;
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            JsonObject tranship = found.get(i);
            double qty = 0, weight = 0, volume = 0;
            for (JsonElement d : tranship.getAsJsonArray("Details")) {
                qty += number(d.getAsJsonObject(), "TranshipQty");
                weight += number(d.getAsJsonObject(), "Wgt");
                volume += number(d.getAsJsonObject(), "Spc");
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"ID", "Code", "VehicleNumber", "Driver", "Telephone", "Principal"}) {
                row.addProperty(key, StubServer.str(tranship, key));
            }
            row.addProperty("TranshipFee", number(tranship, "TranshipFee"));
            row.addProperty("Qty", qty);
            row.addProperty("Weight", weight);
            row.addProperty("Volume", volume);
            row.addProperty("BillCount", tranship.getAsJsonArray("Details").size());
            row.addProperty("TranshipDateTicks", tranship.get("DateTicks").getAsLong());
            row.addProperty("NetDeptName", deptName(StubServer.str(tranship, "NetDeptID")));
            row.addProperty("ArrNetName", deptName(StubServer.str(tranship, "ArrNetID")));
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Total", found.size());
        reply.add("Rows", rows);
        return StubServer.ok(reply);
    }

    /**
     * searchData {ID, TranshipType}: the header, its bills (CompactsInfo), the collections on
     * them (IHRUC) and the freight to collect on arrival (PayTotal, bills paid 到付).
     */
    private JsonObject detail(Map<String, String> params) {
        JsonObject in = parse(params.get("searchData"));
        JsonObject tranship = tranship(in, params);
        if (tranship == null) {
            return StubServer.error("分拨单不存在");
        }
        JsonObject reply = new JsonObject();
        for (String key : new String[]{"ID", "Code", "NetDeptID", "ArrNetID", "Summary", "Comment", "VehicleNumber",
                "Driver", "Telephone", "Principal", "PrincipalID", "DisGrup"}) {
            reply.addProperty(key, StubServer.str(tranship, key));
        }
        reply.addProperty("TranshipDate", tranship.get("DateTicks").getAsLong());
        for (String key : new String[]{"S-PFP", "S-PoD", "S-PoAA", "S-LTF", "S-UTF"}) {
            reply.addProperty(key.replace("-", ""), number(tranship, key));
        }
        reply.addProperty("TranshipFee", number(tranship, "TranshipFee"));
        double collect = 0, payTotal = 0;
        JsonArray compacts = new JsonArray();
        for (JsonObject bill : billsOf(tranship)) {
            JsonObject goods = goods(bill);
            JsonObject d = StowageMethods.detailOf(tranship, StubServer.str(bill, "ID"));
            JsonObject row = new JsonObject();
            row.addProperty("ID", StubServer.str(bill, "ID"));
            row.addProperty("Code", StubServer.str(bill, "Code"));
            row.addProperty("BeginAdd", StubServer.str(bill, "BeginAdd"));
            row.addProperty("EndAdd", StubServer.str(bill, "EndAdd"));
            row.addProperty("PayMode", payModeName(bill));
            row.addProperty("GoodsName", StubServer.str(goods, "DGoodsName"));
            row.addProperty("ReceivingWay", receivingWay(bill));
            row.addProperty("TranshipQty", d == null ? number(goods, "Qty") : number(d, "TranshipQty"));
            row.addProperty("Wgt", d == null ? number(goods, "Weight") : number(d, "Wgt"));
            row.addProperty("Spc", d == null ? number(goods, "Volume") : number(d, "Spc"));
            compacts.add(row);
            collect += number(bill, "I-HRUC");
            if ("2".equals(StubServer.str(bill, "PayMode"))) {
                payTotal += number(bill, "DetailTotal");
            }
        }
        reply.addProperty("IHRUC", collect);
        reply.addProperty("PayTotal", payTotal);
        reply.add("CompactsInfo", compacts);
        return StubServer.ok(reply);
    }

    /** The distribution of data's ID, made at the user's net dept. */
    private JsonObject tranship(JsonObject in, Map<String, String> params) {
        String id = in == null ? "" : StubServer.str(in, "ID");
        JsonObject tranship = id.isEmpty() ? null : server.find("Tranships", "ID", id);
        String dept = StubServer.str(server.user(params), "NetDeptId");
        return tranship != null && dept.equals(StubServer.str(tranship, "OwnerDeptId")) ? tranship : null;
    }

    private List<JsonObject> billsOf(JsonObject tranship) {
        List<JsonObject> bills = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("Compacts")) {
            if (StubServer.str(tranship, "ID").equals(StubServer.str(e.getAsJsonObject(), "TranshipID"))) {
                bills.add(e.getAsJsonObject());
            }
        }
        return bills;
    }
}
