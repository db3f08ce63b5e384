package com.weltavex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the web-service stand-in: transit outsourcing, i.e. bills handed over to an outside
 * carrier. The bills that can go out are the waiting bills of the user's net department (Compacts
 * State WAITING, picked by nobody else); they are picked with LoadSelectedCompacts and let go with
 * OccupyClearForOutSource as for a load (StowageMethods). A saved transfer is a row of
 * "OutSources" (ID, Code WByyyyMMddNNNN, the carrier, car, driver and fees as the app sends them,
 * DateTicks, Status "0" en route, Operator, Details = its bills with their amounts, Records = its
 * tracking notes); its bills get State OUTSOURCED and OutSourceID, which takes them out of the
 * send inventory and of the bills to load. Deleting a transfer puts its bills back to WAITING.
 */
class TransitMethods extends WebMethods {

    /** For the helpers the loading side already has (bill rows, goods line, dates, cars). */
    private final StowageMethods stowage;

    TransitMethods(StubServer server) {
        super(server);
        this.stowage = new StowageMethods(server);
    }

    void register(Map<String, StubServer.WebMethod> methods) {
        methods.put("SearchHasNoDispatchForOutSource", server.loggedIn(this::availableBills));
        methods.put("SearchHasNoDispatchCodeForOutSource", server.loggedIn(this::availableCodes));
        methods.put("OccupyClearForOutSource", server.loggedIn(stowage::occupyClear));
        methods.put("SearchCarInfo", server.loggedIn(this::searchCars));
        methods.put("AddTransferOutSource", server.loggedIn(this::addTransfer));
        methods.put("SearchTransferOutSource", server.loggedIn(this::searchTransfers));
        methods.put("SearchOutSourceDetail", server.loggedIn(this::detail));
        methods.put("SearchOutSourceRecord", server.loggedIn(this::records));
        methods.put("AddOutSourceRecord", server.loggedIn(this::addRecords));
        methods.put("DeleteOutSource", server.loggedIn(this::deleteTransfer));
    }

    // ---- bills that can go out ----

    /**
     * searchData {pageNumber, pageSize, BillStart, BillEnd (yyyy-MM-dd), Code, EndAdd}: the bills
     * that can be handed over, newest first; a Code (part of one) searches without dates or pages.
     */
    private JsonObject availableBills(Map<String, String> params) {
        JsonObject in = parse(params.get("searchData"));
        if (in == null) {
            return StubServer.error("查询条件格式错误");
        }
        String code = StubServer.str(in, "Code").trim();
        String endAdd = StubServer.str(in, "EndAdd").trim();
        String start = code.isEmpty() ? StubServer.str(in, "BillStart") : "";
        String end = code.isEmpty() ? StubServer.str(in, "BillEnd") : "";
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject bill : available(params)) {
            String day = StowageMethods.day(StubServer.str(bill, "BillDate"));
            if ((code.isEmpty() || StubServer.str(bill, "Code").contains(code))
                    && (endAdd.isEmpty() || StubServer.str(bill, "EndAdd").contains(endAdd))
                    && (day.isEmpty() || start.isEmpty() || day.compareTo(start) >= 0)
                    && (day.isEmpty() || end.isEmpty() || day.compareTo(end) <= 0)) {
                found.add(0, bill);
            }
        }
        // newest first; a code searched for exactly comes first
        for (int i = 0; i < found.size(); i++) {
            if (StubServer.str(found.get(i), "Code").equals(code)) {
                found.add(0, found.remove(i));
            }
        }
        int size = (int) number(in, "pageSize");
        int page = (int) number(in, "pageNumber");
        if (size < 1 || page < 1) {
            size = Math.max(found.size(), 1);
            page = 1;
        }
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            JsonObject bill = found.get(i);
            JsonObject row = stowage.waitingRow(bill);
            String sender = StubServer.str(bill, "SenderName");
            String recipient = StubServer.str(bill, "RecipientName");
            row.addProperty("SenderName", sender.isEmpty() ? StubServer.str(bill, "SenderUnit") : sender);
            row.addProperty("RecipientName", recipient.isEmpty() ? StubServer.str(bill, "RecipientUnit") : recipient);
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Total", found.size());
        reply.add("Rows", rows);
        return StubServer.ok(reply);
    }

    /** searchData {Code}: the codes of the bills that can go out containing it. */
    private JsonObject availableCodes(Map<String, String> params) {
        JsonObject in = parse(params.get("searchData"));
        String code = in == null ? "" : StubServer.str(in, "Code").trim();
        if (code.isEmpty()) {
            return StubServer.error("请输入运单号");
        }
        JsonArray codes = new JsonArray();
        for (JsonObject bill : available(params)) {
            if (StubServer.str(bill, "Code").contains(code)) {
                codes.add(StubServer.str(bill, "Code"));
            }
        }
        return StowageMethods.message(StubServer.ok(codes), codes.size() == 0 ? "没有查询到运单" : "查询成功");
    }

    /** Waiting bills of the user's net department that nobody else has picked. */
    private List<JsonObject> available(Map<String, String> params) {
        JsonObject user = server.user(params);
        List<JsonObject> bills = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("Compacts")) {
            JsonObject bill = e.getAsJsonObject();
            String by = StubServer.str(bill, "OccupiedBy");
            if (StowageMethods.state(bill) == StubServer.STATE_WAITING
                    && StubServer.str(user, "NetDeptId").equals(StubServer.str(bill, "NetDeptId"))
                    && (by.isEmpty() || by.equals(StubServer.str(user, "LoginName")))) {
                bills.add(bill);
            }
        }
        return bills;
    }

    // ---- cars ----

    /** data {NumberOrTel, pageSize, pageNumber}: the cars whose plate or driver's phone contains it. */
    private JsonObject searchCars(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        String text = in == null ? "" : StubServer.str(in, "NumberOrTel").trim();
        Map<String, String> all = new java.util.HashMap<String, String>(params);
        all.put("data", "");
        JsonArray cars = JsonParser.parseString(StubServer.str(stowage.searchTrucks(all), "Data")).getAsJsonArray();
        JsonArray rows = new JsonArray();
        for (JsonElement e : cars) {
            JsonObject car = e.getAsJsonObject();
            if (StubServer.str(car, "Number").contains(text) || StubServer.str(car, "MasterTelephone").contains(text)) {
                rows.add(car);
            }
        }
        if (rows.size() == 0) {
            return StubServer.error("没有找到车辆" + text);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Total", rows.size());
        reply.add("Rows", rows);
        return StubServer.ok(reply);
    }

    // ---- transfers ----

    /**
     * data: the transfer as the add screen builds it (NetDeptID, Principal, CustomerID = the
     * carrier, LinkTel, GetTel, ActualTruck, ActualAarrier, TrucName, S-OSGF, S-TC, S-FTF, Date,
     * EditTablesDatas [{CompactID, EoBillCode, TurnTotal, ReturnTotal, Qty, Weight, Volume}]).
     */
    private JsonObject addTransfer(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        if (in == null) {
            return StubServer.error("外包数据格式错误");
        }
        JsonObject user = server.user(params);
        if (StubServer.str(in, "CustomerID").trim().isEmpty()) {
            return StubServer.error("请填写承运方");
        }
        if (server.find("NetDepts", "ID", StubServer.str(in, "NetDeptID")) == null) {
            return StubServer.error("请选择网点");
        }
        JsonArray details = in.has("EditTablesDatas") && in.get("EditTablesDatas").isJsonArray()
                ? in.getAsJsonArray("EditTablesDatas") : new JsonArray();
        if (details.size() == 0) {
            return StubServer.error("请选择外包的运单");
        }
        List<JsonObject> bills = new ArrayList<JsonObject>();
        for (int i = 0; i < details.size(); i++) {
            String id = StubServer.str(details.get(i).getAsJsonObject(), "CompactID");
            JsonObject bill = id.isEmpty() ? null : server.find("Compacts", "ID", id);
            if (bill == null) {
                return StubServer.error("第" + (i + 1) + "行没有找到运单，请从库存选择");
            }
            String by = StubServer.str(bill, "OccupiedBy");
            if (StowageMethods.state(bill) != StubServer.STATE_WAITING
                    || !StubServer.str(user, "NetDeptId").equals(StubServer.str(bill, "NetDeptId"))
                    || !(by.isEmpty() || by.equals(StubServer.str(user, "LoginName"))) || bills.contains(bill)) {
                return StubServer.error("运单" + StubServer.str(bill, "Code") + "不在库存，不能外包");
            }
            bills.add(bill);
        }
        JsonArray transfers = data.getAsJsonArray("OutSources");
        JsonObject transfer = new JsonObject();
        for (Map.Entry<String, JsonElement> field : in.entrySet()) {
            if (!"EditTablesDatas".equals(field.getKey())) {
                transfer.add(field.getKey(), field.getValue());
            }
        }
        int next = transfers.size() == 0 ? 1
                : Integer.parseInt(StubServer.str(transfers.get(transfers.size() - 1).getAsJsonObject(), "ID").substring(1)) + 1;
        String id = "O" + next;
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        int sameDay = 1;
        for (JsonElement e : transfers) {
            if (StubServer.str(e.getAsJsonObject(), "Code").startsWith("WB" + today)) {
                sameDay++;
            }
        }
        long when = StowageMethods.ticks(StubServer.str(in, "Date"));
        transfer.addProperty("ID", id);
        transfer.addProperty("Code", "WB" + today + String.format("%04d", sameDay));
        transfer.addProperty("DateTicks", when == 0 ? System.currentTimeMillis() : when);
        transfer.addProperty("Status", "0");
        transfer.addProperty("Operator", StubServer.str(user, "LoginName"));
        transfer.add("Details", details);
        transfer.add("Records", new JsonArray());
        transfers.add(transfer);
        for (JsonObject bill : bills) {
            bill.remove("OccupiedBy");
            bill.addProperty("State", StubServer.STATE_OUTSOURCED);
            bill.addProperty("OutSourceID", id);
            LoginSideMethods.follow(bill, "外包给" + StubServer.str(in, "CustomerID") + "，外包单"
                    + StubServer.str(transfer, "Code"));
        }
        return StowageMethods.message(StubServer.ok(null), "保存成功");
    }

    /**
     * searchData {pageNumber, pageSize, Status ("" all, "0" en route, "1" arrived), DateStart,
     * DateEnd (yyyy-MM-dd), NetDeptID}: the transfers, newest first, with a totals row last.
     */
    private JsonObject searchTransfers(Map<String, String> params) {
        JsonObject in = parse(params.get("searchData"));
        if (in == null) {
            return StubServer.error("查询条件格式错误");
        }
        String status = StubServer.str(in, "Status");
        String start = StubServer.str(in, "DateStart");
        String end = StubServer.str(in, "DateEnd");
        String net = StubServer.str(in, "NetDeptID");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("OutSources")) {
            JsonObject transfer = e.getAsJsonObject();
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(transfer.get("DateTicks").getAsLong()));
            if ((status.isEmpty() || status.equals(StubServer.str(transfer, "Status")))
                    && (net.isEmpty() || net.equals(StubServer.str(transfer, "NetDeptID")))
                    && (start.isEmpty() || day.compareTo(start) >= 0)
                    && (end.isEmpty() || day.compareTo(end) <= 0)) {
                found.add(0, transfer);
            }
        }
        int size = (int) number(in, "pageSize");
        int page = (int) number(in, "pageNumber");
        if (size < 1 || page < 1) {
            size = Math.max(found.size(), 1);
            page = 1;
        }
        JsonArray rows = new JsonArray();
        double[] totals = new double[6];
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            JsonObject row = listRow(found.get(i));
            String[] keys = {"BillCount", "Qty", "Weight", "Volume", "ReturnedMoney", "CostOfOutsource"};
            for (int k = 0; k < keys.length; k++) {
                totals[k] += number(row, keys[k]);
            }
            rows.add(row);
        }
        JsonObject sum = new JsonObject();
        sum.addProperty("Code", "合计");
        sum.addProperty("BillCount", String.valueOf((int) totals[0]));
        sum.addProperty("Qty", amount(totals[1]));
        sum.addProperty("Weight", amount(totals[2]));
        sum.addProperty("Volume", amount(totals[3]));
        sum.addProperty("ReturnedMoney", amount(totals[4]));
        sum.addProperty("CostOfOutsource", amount(totals[5]));
        rows.add(sum);
        JsonObject reply = new JsonObject();
        reply.addProperty("Total", found.size());
        reply.add("Rows", rows);
        return StubServer.ok(reply);
    }

    private JsonObject listRow(JsonObject transfer) {
        double qty = 0, weight = 0, volume = 0, returned = 0, cost = 0;
        Set<String> ends = new LinkedHashSet<String>();
        for (JsonElement e : transfer.getAsJsonArray("Details")) {
            JsonObject detail = e.getAsJsonObject();
            JsonObject bill = server.find("Compacts", "ID", StubServer.str(detail, "CompactID"));
            JsonObject goods = bill == null ? new JsonObject() : goods(bill);
            qty += StubServer.str(detail, "Qty").trim().isEmpty() ? number(goods, "Qty") : number(detail, "Qty");
            weight += StubServer.str(detail, "Weight").trim().isEmpty() ? number(goods, "Weight") : number(detail, "Weight");
            volume += StubServer.str(detail, "Volume").trim().isEmpty() ? number(goods, "Volume") : number(detail, "Volume");
            returned += number(detail, "ReturnTotal");
            cost += number(detail, "TurnTotal");
            if (bill != null && !StubServer.str(bill, "EndAdd").isEmpty()) {
                ends.add(StubServer.str(bill, "EndAdd"));
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("ID", StubServer.str(transfer, "ID"));
        row.addProperty("Code", StubServer.str(transfer, "Code"));
        row.addProperty("DateTicks", transfer.get("DateTicks").getAsLong());
        row.addProperty("BillCount", String.valueOf(transfer.getAsJsonArray("Details").size()));
        row.addProperty("NetDeptName", deptName(StubServer.str(transfer, "NetDeptID")));
        row.addProperty("Principal", StubServer.str(transfer, "Principal"));
        row.addProperty("ActualAarrier", StubServer.str(transfer, "ActualAarrier"));
        row.addProperty("ActualTruck", StubServer.str(transfer, "ActualTruck"));
        row.addProperty("CustomerName", StubServer.str(transfer, "CustomerID"));
        row.addProperty("EndAdd", String.join(",", ends));
        row.addProperty("Qty", amount(qty));
        row.addProperty("Weight", amount(weight));
        row.addProperty("Volume", amount(volume));
        row.addProperty("SOSGF", amount(number(transfer, "S-OSGF")));
        row.addProperty("ReturnedMoney", amount(returned));
        row.addProperty("CostOfOutsource", amount(cost));
        row.addProperty("Status", StubServer.str(transfer, "Status"));
        return row;
    }

    /** searchData {OutSourceType, Id}: one transfer with its bills. */
    private JsonObject detail(Map<String, String> params) {
        JsonObject transfer = transfer(parse(params.get("searchData")));
        if (transfer == null) {
            return StubServer.error("外包单不存在");
        }
        JsonObject out = new JsonObject();
        out.addProperty("OutSourceCode", StubServer.str(transfer, "Code"));
        out.addProperty("DateTicks", String.valueOf(transfer.get("DateTicks").getAsLong()));
        out.addProperty("NetDeptName", deptName(StubServer.str(transfer, "NetDeptID")));
        out.addProperty("Principal", StubServer.str(transfer, "Principal"));
        out.addProperty("CustomerName", StubServer.str(transfer, "CustomerID"));
        out.addProperty("LinkTel", StubServer.str(transfer, "LinkTel"));
        out.addProperty("GetTel", StubServer.str(transfer, "GetTel"));
        out.addProperty("DriverName", StubServer.str(transfer, "ActualAarrier"));
        String truck = StubServer.str(transfer, "TrucName");
        out.addProperty("TruckName", truck.isEmpty() ? StubServer.str(transfer, "ActualTruck") : truck);
        out.addProperty("SOSGF", amount(number(transfer, "S-OSGF")));
        out.addProperty("STC", amount(number(transfer, "S-TC")));
        out.addProperty("SFTF", amount(number(transfer, "S-FTF")));
        JsonArray compacts = new JsonArray();
        for (JsonElement e : transfer.getAsJsonArray("Details")) {
            JsonObject detail = e.getAsJsonObject();
            JsonObject bill = server.find("Compacts", "ID", StubServer.str(detail, "CompactID"));
            if (bill == null) {
                continue;
            }
            JsonObject goods = goods(bill);
            JsonObject row = new JsonObject();
            row.addProperty("CompactCode", StubServer.str(bill, "Code"));
            row.addProperty("EoBillCode", StubServer.str(detail, "EoBillCode"));
            row.addProperty("BeginAdd", StubServer.str(bill, "BeginAdd"));
            row.addProperty("EndAdd", StubServer.str(bill, "EndAdd"));
            row.addProperty("GoodsName", StubServer.str(goods, "DGoodsName"));
            row.addProperty("PackName", StubServer.str(goods, "PackID"));
            row.addProperty("Qty", StubServer.str(detail, "Qty").trim().isEmpty()
                    ? number(goods, "Qty") : number(detail, "Qty"));
            row.addProperty("Weight", number(goods, "Weight"));
            row.addProperty("Volume", number(goods, "Volume"));
            row.addProperty("PayModeName", payModeName(bill));
            row.addProperty("TurnTotal", number(detail, "TurnTotal"));
            row.addProperty("ReturnTotal", number(detail, "ReturnTotal"));
            compacts.add(row);
        }
        out.add("Compacts", compacts);
        return StubServer.ok(out);
    }

    /** searchData {OutSourceType, Id}: the transfer's tracking notes, oldest first. */
    private JsonObject records(Map<String, String> params) {
        JsonObject transfer = transfer(parse(params.get("searchData")));
        if (transfer == null) {
            return StubServer.error("外包单不存在");
        }
        return StowageMethods.message(StubServer.ok(transfer.getAsJsonArray("Records")), "查询成功");
    }

    /** data {OutSourceType, Id, RecordData [{RecordTime (yyyy-MM-dd HH:mm:ss), RecordContent}]}. */
    private JsonObject addRecords(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        JsonObject transfer = transfer(in);
        if (transfer == null) {
            return StubServer.error("外包单不存在");
        }
        JsonArray rows = in.has("RecordData") && in.get("RecordData").isJsonArray()
                ? in.getAsJsonArray("RecordData") : new JsonArray();
        if (rows.size() == 0) {
            return StubServer.error("请输入跟踪内容");
        }
        for (JsonElement e : rows) {
            if (StubServer.str(e.getAsJsonObject(), "RecordContent").trim().isEmpty()) {
                return StubServer.error("请输入跟踪内容");
            }
        }
        for (JsonElement e : rows) {
            JsonObject record = new JsonObject();
            record.addProperty("RecordContent", StubServer.str(e.getAsJsonObject(), "RecordContent"));
            long when = StowageMethods.ticks(StubServer.str(e.getAsJsonObject(), "RecordTime"));
            record.addProperty("RecordTimeTicks", when == 0 ? System.currentTimeMillis() : when);
            transfer.getAsJsonArray("Records").add(record);
        }
        return StowageMethods.message(StubServer.ok(null), "添加成功");
    }

    /** data {Id}: the transfer is cancelled; its bills go back to the send inventory. */
    private JsonObject deleteTransfer(Map<String, String> params) {
        JsonObject transfer = transfer(parse(params.get("data")));
        if (transfer == null) {
            return StubServer.error("外包单不存在");
        }
        for (JsonElement e : data.getAsJsonArray("Compacts")) {
            JsonObject bill = e.getAsJsonObject();
            if (StubServer.str(transfer, "ID").equals(StubServer.str(bill, "OutSourceID"))) {
                bill.remove("OutSourceID");
                bill.addProperty("State", StubServer.STATE_WAITING);
                LoginSideMethods.follow(bill, "取消外包，外包单" + StubServer.str(transfer, "Code"));
            }
        }
        data.getAsJsonArray("OutSources").remove(transfer);
        return StowageMethods.message(StubServer.ok(null), "删除成功");
    }

    private JsonObject transfer(JsonObject in) {
        String id = in == null ? "" : StubServer.str(in, "Id");
        return id.isEmpty() ? null : server.find("OutSources", "ID", id);
    }

    private static String amount(double value) {
        double rounded = Math.round(value * 100) / 100.0;
        return rounded == Math.rint(rounded) ? String.valueOf((long) rounded) : String.valueOf(rounded);
    }
}
