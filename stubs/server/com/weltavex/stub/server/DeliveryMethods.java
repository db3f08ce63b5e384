/*
 * Registers nine delivery web methods, each behind the server's login check, and they all read and
 * change the shared "Compacts" and "Deliveries" arrays. The listing and scan calls pick bills with
 * deliverable(), and AddDeliveryBill checks every chosen bill with it before it changes any. The
 * three cancel calls all go through cancel(), which checks that each bill is still DELIVERING
 * before it restores any state. Paged replies default to page size 20 and page 1, and CompactIds
 * lists are resolved through a StowageMethods instance.
 */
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
 * Part of the web-service stand-in: delivery (配送管理, 城市配送, 我的配送). BillType 1 delivers the
 * bills arrived at the user's net department (State ARRIVED, ArriveNetDeptId); BillType 2 (city
 * delivery) the bills opened there for there (State WAITING, NetDeptId and ArrFallNetID both the
 * user's, not picked for a load). A delivery bill is a row of "Deliveries" (ID "D1"…, Code
 * PSyyyyMMddNNNN, BillType, DeliveryDate, DateTicks, PrincipalID, Principal, Carrier, VehicleNumber
 * (the car whose driver is the carrier), S-SGF, S-TC, S-FTF, NetDeptId, Operator, Details
 * [{CompactID, DeliveryQty}]); its bills get State DELIVERING, DeliveryID, DeliveryQty and
 * DeliveryFromState (the state they return to when their delivery is cancelled). A delivery bill
 * left without bills is removed.
 */
class DeliveryMethods extends WebMethods {

    private final StowageMethods stowage;

    DeliveryMethods(StubServer server) {
        super(server);
        this.stowage = new StowageMethods(server);
    }

    void register(Map<String, StubServer.WebMethod> methods) {
        methods.put("SearchCompactForDelivery", server.loggedIn(this::toDeliver));
        methods.put("SearchCompactForHasDelivery", server.loggedIn(this::delivering));
        methods.put("SearchCompactForDeliveryScan", server.loggedIn(this::scan));
        methods.put("AddDeliveryBill", server.loggedIn(this::add));
        methods.put("CancelCompactForHasDelivery", server.loggedIn(this::cancelOne));
        methods.put("SearchDeliveryBill", server.loggedIn(this::deliveryBills));
        methods.put("SearchCompactDetailForDelivery", server.loggedIn(this::detail));
        methods.put("CancelDeliveryBill", server.loggedIn(this::cancelDeliveryBill));
        methods.put("CancelCompactForDelivery", server.loggedIn(this::cancelSome));
    }

    // ---- bills to deliver and delivering ----

    /** Whether the bill waits at that net department for a delivery of that type. */
    private static boolean deliverable(JsonObject bill, String dept, String type) {
        int state = StowageMethods.state(bill);
        if ("2".equals(type)) {
            return state == StubServer.STATE_WAITING && dept.equals(StubServer.str(bill, "NetDeptId"))
                    && dept.equals(StubServer.str(bill, "ArrFallNetID")) && StubServer.str(bill, "OccupiedBy").isEmpty();
        }
        return state == StubServer.STATE_ARRIVED && dept.equals(StubServer.str(bill, "ArriveNetDeptId"));
    }

    private static String type(JsonObject in) {
        return "2".equals(StubServer.str(in, "BillType")) ? "2" : "1";
    }

    /** searchData {pageNumber, pageSize, BillType}: the bills to deliver here, newest first; {Total, Rows}. */
    private JsonObject toDeliver(Map<String, String> params) {
        JsonObject in = parse(params.get("searchData"));
        if (in == null) {
            return StubServer.error("查询条件格式错误");
        }
        String dept = StubServer.str(server.user(params), "NetDeptId");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("Compacts")) {
            if (deliverable(e.getAsJsonObject(), dept, type(in))) {
                found.add(0, e.getAsJsonObject());
            }
        }
        return page(in, found);
    }

    /** searchData {pageNumber, pageSize, BillType}: the bills out on this net department's delivery bills of that type. */
    private JsonObject delivering(Map<String, String> params) {
        JsonObject in = parse(params.get("searchData"));
        if (in == null) {
            return StubServer.error("查询条件格式错误");
        }
        String dept = StubServer.str(server.user(params), "NetDeptId");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("Compacts")) {
            JsonObject bill = e.getAsJsonObject();
            JsonObject delivery = server.find("Deliveries", "ID", StubServer.str(bill, "DeliveryID"));
            if (StowageMethods.state(bill) == StubServer.STATE_DELIVERING && delivery != null
                    && dept.equals(StubServer.str(delivery, "NetDeptId")) && type(in).equals(StubServer.str(delivery, "BillType"))) {
                found.add(0, bill);
            }
        }
        return page(in, found);
    }

    /** searchData {Code, BillType}: the scanned bill when it waits here for delivery; Data an array of its row. */
    private JsonObject scan(Map<String, String> params) {
        JsonObject in = parse(params.get("searchData"));
        String code = in == null ? "" : StubServer.str(in, "Code").trim();
        if (code.isEmpty()) {
            return StubServer.error("请扫描或输入运单号");
        }
        JsonObject bill = server.find("Compacts", "Code", code);
        if (bill == null) {
            return StubServer.error("运单" + code + "不存在");
        }
        if (StowageMethods.state(bill) == StubServer.STATE_DELIVERING) {
            return StubServer.error("运单" + code + "已配送");
        }
        if (!deliverable(bill, StubServer.str(server.user(params), "NetDeptId"), type(in))) {
            return StubServer.error("运单" + code + "不在本网点待配送");
        }
        JsonArray rows = new JsonArray();
        rows.add(row(bill));
        return StubServer.ok(rows);
    }

    // ---- delivery bills ----

    /**
     * data {DeliveryDate, PrincipalID, Principal, Carrier, S-SGF, S-TC, S-FTF, BillType,
     * EditTablesDatas [{CompactID, DeliveryQty}]}: a delivery bill of these bills.
     */
    private JsonObject add(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        if (in == null || !in.has("EditTablesDatas") || in.getAsJsonArray("EditTablesDatas").size() == 0) {
            return StubServer.error("请选择运单");
        }
        if (StubServer.str(in, "Carrier").isEmpty()) {
            return StubServer.error("驾驶员不能为空");
        }
        JsonObject user = server.user(params);
        String dept = StubServer.str(user, "NetDeptId");
        List<JsonObject> bills = new ArrayList<JsonObject>();
        for (JsonElement e : in.getAsJsonArray("EditTablesDatas")) {
            JsonObject bill = server.find("Compacts", "ID", StubServer.str(e.getAsJsonObject(), "CompactID"));
            if (bill == null) {
                return StubServer.error("运单不存在");
            }
            if (!deliverable(bill, dept, type(in))) {
                return StubServer.error("运单" + StubServer.str(bill, "Code") + "不在本网点待配送");
            }
            bills.add(bill);
        }
        JsonObject delivery = new JsonObject();
        String id = "D" + (data.getAsJsonArray("Deliveries").size() + 1);
        while (server.find("Deliveries", "ID", id) != null) {
            id = "D" + (Integer.parseInt(id.substring(1)) + 1);
        }
        long now = System.currentTimeMillis();
        delivery.addProperty("ID", id);
        delivery.addProperty("Code", code(now));
        delivery.addProperty("BillType", type(in));
        delivery.addProperty("DeliveryDate", StubServer.str(in, "DeliveryDate"));
        long ticks = StowageMethods.ticks(StubServer.str(in, "DeliveryDate"));
        delivery.addProperty("DateTicks", ticks > 0 ? ticks : now);
        for (String key : new String[]{"PrincipalID", "Principal", "Carrier", "S-SGF", "S-TC", "S-FTF"}) {
            delivery.addProperty(key, StubServer.str(in, key));
        }
        JsonObject car = server.find("Cars", "Driver", StubServer.str(in, "Carrier"));
        delivery.addProperty("VehicleNumber", StubServer.str(car, "Number"));
        delivery.addProperty("NetDeptId", dept);
        delivery.addProperty("Operator", StubServer.str(user, "LoginName"));
        JsonArray details = new JsonArray();
        for (int i = 0; i < bills.size(); i++) {
            JsonObject bill = bills.get(i);
            JsonObject line = in.getAsJsonArray("EditTablesDatas").get(i).getAsJsonObject();
            JsonObject detail = new JsonObject();
            detail.addProperty("CompactID", StubServer.str(bill, "ID"));
            detail.addProperty("DeliveryQty", StubServer.str(line, "DeliveryQty"));
            details.add(detail);
            bill.addProperty("DeliveryFromState", StowageMethods.state(bill));
            bill.addProperty("State", StubServer.STATE_DELIVERING);
            bill.addProperty("DeliveryID", id);
            bill.addProperty("DeliveryQty", StubServer.str(line, "DeliveryQty"));
            LoginSideMethods.follow(bill, "派送中：" + deptName(dept) + " 配送单" + StubServer.str(delivery, "Code")
                    + " 驾驶员" + StubServer.str(in, "Carrier"));
        }
        delivery.add("Details", details);
        data.getAsJsonArray("Deliveries").add(delivery);
        return StowageMethods.message(StubServer.ok(null), "新增配送单成功");
    }

    /** PSyyyyMMddNNNN: the day's next number. */
    private String code(long now) {
        String prefix = "PS" + new SimpleDateFormat("yyyyMMdd").format(new Date(now));
        int n = 1;
        for (JsonElement e : data.getAsJsonArray("Deliveries")) {
            if (StubServer.str(e.getAsJsonObject(), "Code").startsWith(prefix)) {
                n++;
            }
        }
        return prefix + String.format("%04d", n);
    }

    /** searchData {pageNumber, pageSize, code}: this net department's delivery bills, newest first; {Total, Rows}. */
    private JsonObject deliveryBills(Map<String, String> params) {
        JsonObject in = parse(params.get("searchData"));
        if (in == null) {
            return StubServer.error("查询条件格式错误");
        }
        String dept = StubServer.str(server.user(params), "NetDeptId");
        String code = StubServer.str(in, "code").trim();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("Deliveries")) {
            JsonObject delivery = e.getAsJsonObject();
            if (dept.equals(StubServer.str(delivery, "NetDeptId"))
                    && (code.isEmpty() || code.equals(StubServer.str(delivery, "Code")))) {
                found.add(0, delivery);
            }
        }
        int size = in.has("pageSize") ? in.get("pageSize").getAsInt() : 20;
        int page = in.has("pageNumber") ? in.get("pageNumber").getAsInt() : 1;
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            rows.add(deliveryRow(found.get(i)));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Total", found.size());
        reply.add("Rows", rows);
        return StubServer.ok(reply);
    }

    /** The delivery bill's sums; PayTotal what the receivers pay on delivery (IRAP + IHRUC + IACoF). */
    private JsonObject deliveryRow(JsonObject delivery) {
        double qty = 0, weight = 0, volume = 0, toPay = 0, agency = 0, agencyFee = 0;
        List<JsonObject> bills = billsOf(delivery);
        for (JsonObject bill : bills) {
            JsonObject goods = goods(bill);
            qty += number(bill, "DeliveryQty");
            weight += number(goods, "Weight");
            volume += number(goods, "Volume");
            toPay += number(bill, "I-RAP");
            agency += number(bill, "I-HRUC");
            agencyFee += number(bill, "I-ACoF");
        }
        JsonObject row = new JsonObject();
        row.addProperty("ID", StubServer.str(delivery, "ID"));
        row.addProperty("Code", StubServer.str(delivery, "Code"));
        row.addProperty("Principal", StubServer.str(delivery, "Principal"));
        row.addProperty("Carrier", StubServer.str(delivery, "Carrier"));
        row.addProperty("VehicleNumber", StubServer.str(delivery, "VehicleNumber"));
        row.addProperty("NetDeptName", deptName(StubServer.str(delivery, "NetDeptId")));
        row.addProperty("SSGF", String.valueOf(number(delivery, "S-SGF")));
        row.addProperty("BillCount", String.valueOf(bills.size()));
        row.addProperty("Qty", String.valueOf(qty));
        row.addProperty("Weight", String.valueOf(weight));
        row.addProperty("Volume", String.valueOf(volume));
        row.addProperty("IRAP", String.valueOf(toPay));
        row.addProperty("IHRUC", String.valueOf(agency));
        row.addProperty("IACoF", String.valueOf(agencyFee));
        row.addProperty("PayTotal", String.valueOf(toPay + agency + agencyFee));
        row.addProperty("DeliveryDateTicks", String.valueOf(delivery.get("DateTicks").getAsLong()));
        return row;
    }

    /** searchData {Code}: the bills of that delivery bill; {Total, Rows}. */
    private JsonObject detail(Map<String, String> params) {
        JsonObject in = parse(params.get("searchData"));
        JsonObject delivery = in == null ? null : server.find("Deliveries", "Code", StubServer.str(in, "Code"));
        if (delivery == null) {
            return StubServer.error("配送单不存在");
        }
        return page(in, billsOf(delivery));
    }

    /** id: the delivery bill is cancelled; its bills wait for delivery again. */
    private JsonObject cancelDeliveryBill(Map<String, String> params) {
        JsonObject delivery = server.find("Deliveries", "ID", String.valueOf(params.get("id")));
        if (delivery == null) {
            return StubServer.error("配送单不存在");
        }
        JsonObject refused = cancel(delivery, billsOf(delivery));
        return refused != null ? refused : StowageMethods.message(StubServer.ok(null), "取消配送单成功");
    }

    /** data {ID (a bill), BillType}: that bill leaves its delivery bill. */
    private JsonObject cancelOne(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        JsonObject bill = in == null ? null : server.find("Compacts", "ID", StubServer.str(in, "ID"));
        if (bill == null) {
            return StubServer.error("运单不存在");
        }
        JsonObject delivery = server.find("Deliveries", "ID", StubServer.str(bill, "DeliveryID"));
        if (delivery == null) {
            return StubServer.error("运单" + StubServer.str(bill, "Code") + "未配送");
        }
        List<JsonObject> bills = new ArrayList<JsonObject>();
        bills.add(bill);
        JsonObject refused = cancel(delivery, bills);
        return refused != null ? refused : StowageMethods.message(StubServer.ok(null), "取消配送成功");
    }

    /** data {ID (the delivery bill), DeliveryDate, CompactIds}: these bills leave the delivery bill. */
    private JsonObject cancelSome(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        JsonObject delivery = in == null ? null : server.find("Deliveries", "ID", StubServer.str(in, "ID"));
        if (delivery == null) {
            return StubServer.error("配送单不存在");
        }
        List<JsonObject> bills = stowage.bills(StubServer.str(in, "CompactIds"));
        if (bills == null || bills.isEmpty()) {
            return StubServer.error("请选择运单");
        }
        for (JsonObject bill : bills) {
            if (!StubServer.str(delivery, "ID").equals(StubServer.str(bill, "DeliveryID"))) {
                return StubServer.error("运单" + StubServer.str(bill, "Code") + "不在该配送单");
            }
        }
        JsonObject refused = cancel(delivery, bills);
        return refused != null ? refused : StowageMethods.message(StubServer.ok(null), "取消配送" + bills.size() + "单");
    }

    /** Takes the bills off the delivery bill (removed when none is left); an error reply when one can't be. */
    private JsonObject cancel(JsonObject delivery, List<JsonObject> bills) {
        for (JsonObject bill : bills) {
            if (StowageMethods.state(bill) != StubServer.STATE_DELIVERING) {
                return StubServer.error("运单" + StubServer.str(bill, "Code") + "已签收，不能取消配送");
            }
        }
        for (JsonObject bill : bills) {
            bill.addProperty("State", bill.has("DeliveryFromState") ? bill.get("DeliveryFromState").getAsInt() : StubServer.STATE_ARRIVED);
            bill.remove("DeliveryFromState");
            bill.remove("DeliveryID");
            bill.remove("DeliveryQty");
            LoginSideMethods.follow(bill, "取消配送：配送单" + StubServer.str(delivery, "Code"));
            JsonArray details = delivery.getAsJsonArray("Details");
            for (int i = details.size() - 1; i >= 0; i--) {
                if (StubServer.str(bill, "ID").equals(StubServer.str(details.get(i).getAsJsonObject(), "CompactID"))) {
                    details.remove(i);
                }
            }
        }
        if (delivery.getAsJsonArray("Details").size() == 0) {
            data.getAsJsonArray("Deliveries").remove(delivery);
        }
        return null;
    }

    // ---- rows ----

    private List<JsonObject> billsOf(JsonObject delivery) {
        List<JsonObject> bills = new ArrayList<JsonObject>();
        for (JsonElement e : delivery.getAsJsonArray("Details")) {
            JsonObject bill = server.find("Compacts", "ID", StubServer.str(e.getAsJsonObject(), "CompactID"));
            if (bill != null) {
                bills.add(bill);
            }
        }
        return bills;
    }

    private JsonObject page(JsonObject in, List<JsonObject> found) {
        int size = in.has("pageSize") ? in.get("pageSize").getAsInt() : 20;
        int page = in.has("pageNumber") ? in.get("pageNumber").getAsInt() : 1;
        JsonArray rows = new JsonArray();
        for (long i = (long) (page - 1) * size; i < found.size() && i < (long) page * size; i++) {
            rows.add(row(found.get((int) i)));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Total", found.size());
        reply.add("Rows", rows);
        return StubServer.ok(reply);
    }

    /** A bill as the delivery lists show it; Qty the pieces delivered when it is out. */
    private JsonObject row(JsonObject bill) {
        JsonObject goods = goods(bill);
        JsonObject row = new JsonObject();
        row.addProperty("ID", StubServer.str(bill, "ID"));
        row.addProperty("Code", StubServer.str(bill, "Code"));
        row.addProperty("BeginAdd", StubServer.str(bill, "BeginAdd"));
        row.addProperty("EndAdd", StubServer.str(bill, "EndAdd"));
        row.addProperty("SenderUnit", StubServer.str(bill, "SenderUnit"));
        row.addProperty("SenderTel", StubServer.str(bill, "SenderTel"));
        row.addProperty("RecipientUnit", StubServer.str(bill, "RecipientUnit"));
        row.addProperty("RecipientTel", StubServer.str(bill, "RecipientTel"));
        row.addProperty("GoodsName", StubServer.str(goods, "DGoodsName"));
        row.addProperty("PackName", StubServer.str(goods, "PackID"));
        String qty = StubServer.str(bill, "DeliveryQty");
        row.addProperty("Qty", qty.isEmpty() ? StubServer.str(goods, "Qty") : qty);
        row.addProperty("Residue", StubServer.str(goods, "Qty"));
        row.addProperty("Weight", StubServer.str(goods, "Weight"));
        row.addProperty("Volume", StubServer.str(goods, "Volume"));
        row.addProperty("ResidueWeight", StubServer.str(goods, "Weight"));
        row.addProperty("ResidueVolume", StubServer.str(goods, "Volume"));
        row.addProperty("PayModeName", payModeName(bill));
        row.addProperty("ReceivingWayName", receivingWay(bill));
        row.addProperty("BillDateTicks", String.valueOf(StowageMethods.ticks(StubServer.str(bill, "BillDate"))));
        row.addProperty("DetailTotal", String.valueOf(number(bill, "DetailTotal")));
        row.addProperty("IHRUC", String.valueOf(number(bill, "I-HRUC")));
        row.addProperty("IACoF", String.valueOf(number(bill, "I-ACoF")));
        row.addProperty("IPfgL", String.valueOf(number(bill, "I-PfgL")));
        row.addProperty("IRAP", String.valueOf(number(bill, "I-RAP")));
        row.addProperty("ISAP", String.valueOf(number(bill, "I-SAP")));
        row.addProperty("IPOS", String.valueOf(number(bill, "I-POS")));
        row.addProperty("BackBillNum", StubServer.str(bill, "BackBillNum"));
        row.addProperty("Comment", StubServer.str(bill, "Comment"));
        return row;
    }
}
