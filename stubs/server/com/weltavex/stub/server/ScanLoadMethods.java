package com.weltavex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Part of the web-service stand-in: scan loading and scan unloading. A scanned bill code is found
 * in the send inventory of the user's net department (a Compacts row in STATE_WAITING) and put on
 * a new load (AddCargoInfo, StowageMethods) or on one en route (ScanConfirmLoadForCargo); at the
 * arrival net department a load's bills are scanned off (ScanUnLoadForCargo) and the unloading is
 * saved with the pieces counted (SaveUnLoadForCargo): the bills arrive (STATE_ARRIVED,
 * ArriveNetDeptId, ArriveTime), each keeps DownQty, and a bill unloaded with fewer pieces than were
 * loaded keeps LackQty (the missing pieces, "货差"). The large-car fee of the unloading (FeeAdd,
 * FeeReduce by TransportType 1..3 the arrival fee of that stop, 4 the return fee) changes the
 * load's fees and Total. Tables and helpers are StowageMethods'.
 */
class ScanLoadMethods extends WebMethods {

    private final StowageMethods stowage;

    ScanLoadMethods(StubServer server) {
        super(server);
        this.stowage = new StowageMethods(server);
    }

    void register(Map<String, StubServer.WebMethod> methods) {
        methods.put("ScanHasNoDispatchForCargo", server.loggedIn(this::scanForLoad));
        methods.put("ScanConfirmLoadForCargo", server.loggedIn(this::confirmLoad));
        methods.put("ScanUnLoadForCargo", server.loggedIn(this::scanForUnload));
        methods.put("SaveUnLoadForCargo", server.loggedIn(this::saveUnload));
    }

    /** searchData {Code}: the bill of that code waiting in the user's send inventory; Data [row]. */
    private JsonObject scanForLoad(Map<String, String> params) {
        JsonObject in = parse(params.get("searchData"));
        String code = in == null ? "" : StubServer.str(in, "Code").trim();
        if (code.isEmpty()) {
            return StubServer.error("请输入运单号");
        }
        JsonObject bill = server.find("Compacts", "Code", code);
        if (bill == null) {
            return StubServer.error("运单" + code + "不存在");
        }
        String dept = StubServer.str(server.user(params), "NetDeptId");
        if (StowageMethods.state(bill) != StubServer.STATE_WAITING || !dept.equals(StubServer.str(bill, "NetDeptId"))) {
            return StubServer.error("运单" + code + "不在本网点库存");
        }
        String by = StubServer.str(bill, "OccupiedBy");
        if (!by.isEmpty() && !by.equals(StubServer.str(server.user(params), "LoginName"))) {
            return StubServer.error("运单" + code + "已被装载");
        }
        JsonObject goods = goods(bill);
        String qty = String.valueOf((int) number(goods, "Qty"));
        JsonObject row = new JsonObject();
        row.addProperty("ID", StubServer.str(bill, "ID"));
        row.addProperty("Code", code);
        row.addProperty("EndAdd", StubServer.str(bill, "EndAdd"));
        row.addProperty("ArrFallNetID", StubServer.str(bill, "ArrFallNetID"));
        row.addProperty("ArrFallNet", deptName(StubServer.str(bill, "ArrFallNetID")));
        row.addProperty("DetailTotal", String.valueOf(number(bill, "DetailTotal")));
        row.addProperty("InventoryID", StubServer.str(bill, "ID"));
        row.addProperty("Residue", qty);
        row.addProperty("Qty", qty);
        row.addProperty("Weight", String.valueOf(number(goods, "Weight")));
        row.addProperty("Volume", String.valueOf(number(goods, "Volume")));
        row.addProperty("GoodsName", StubServer.str(goods, "DGoodsName"));
        row.addProperty("ReceivingWayName", receivingWay(bill));
        JsonArray rows = new JsonArray();
        rows.add(row);
        return StubServer.ok(rows);
    }

    /**
     * data {ID (the load), Date, EditTablesDatas [{CompactID, Qty, Wgt, Spc, DeliveryWay, TotalQty,
     * Remark}]}: these waiting bills join the load en route.
     */
    private JsonObject confirmLoad(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        JsonObject cargo = in == null ? null : stowage.cargo(StubServer.str(in, "ID").trim(), null);
        if (cargo == null) {
            return StubServer.error("配载单不存在");
        }
        if (!"1".equals(StubServer.str(cargo, "Status"))) {
            return StubServer.error("车辆已到站，不能补装");
        }
        JsonArray added = in.has("EditTablesDatas") ? in.getAsJsonArray("EditTablesDatas") : new JsonArray();
        if (added.size() == 0) {
            return StubServer.error("请先添加运单");
        }
        String dept = StubServer.str(server.user(params), "NetDeptId");
        String who = StubServer.str(server.user(params), "LoginName");
        for (JsonElement e : added) {
            JsonObject bill = server.find("Compacts", "ID", StubServer.str(e.getAsJsonObject(), "CompactID"));
            if (bill == null) {
                return StubServer.error("运单不存在");
            }
            String by = StubServer.str(bill, "OccupiedBy");
            if (StowageMethods.state(bill) != StubServer.STATE_WAITING || !dept.equals(StubServer.str(bill, "NetDeptId"))
                    || !(by.isEmpty() || by.equals(who))) {
                return StubServer.error("运单" + StubServer.str(bill, "Code") + "已被装载");
            }
        }
        JsonArray details = cargo.getAsJsonArray("Details").deepCopy();
        details.addAll(added);
        stowage.setBills(cargo, details);
        for (JsonElement e : added) {
            JsonObject bill = server.find("Compacts", "ID", StubServer.str(e.getAsJsonObject(), "CompactID"));
            LoginSideMethods.follow(bill, "扫码装车：" + StubServer.str(cargo, "Code"));
        }
        stowage.record(cargo, "补装车：" + added.size() + "单");
        return StowageMethods.message(StubServer.ok(null), "补装成功");
    }

    /**
     * searchData {CargoCode, CompactCode}: the scanned bill on this load, not yet unloaded. A bill
     * of another load is refused as "该运单不属于当前配载" with its row in Data, which the screen
     * keeps among the abnormal bills.
     */
    private JsonObject scanForUnload(Map<String, String> params) {
        JsonObject in = parse(params.get("searchData"));
        JsonObject cargo = in == null ? null : stowage.cargo(null, StubServer.str(in, "CargoCode"));
        if (cargo == null) {
            return StubServer.error("配载单不存在");
        }
        String code = StubServer.str(in, "CompactCode").trim();
        if (code.isEmpty()) {
            return StubServer.error("请输入运单号");
        }
        JsonObject bill = server.find("Compacts", "Code", code);
        if (bill == null) {
            return StubServer.error("运单" + code + "不存在");
        }
        JsonObject row = unloadRow(cargo, bill);
        if (!StubServer.str(cargo, "ID").equals(StubServer.str(bill, "CargoID"))) {
            JsonObject reply = StubServer.error("该运单不属于当前配载");
            reply.addProperty("Data", row.toString());
            return reply;
        }
        if (StowageMethods.state(bill) >= StubServer.STATE_ARRIVED) {
            JsonObject reply = StubServer.error("运单" + code + "已卸车");
            reply.addProperty("Data", row.toString());
            return reply;
        }
        return StubServer.ok(row);
    }

    /** ID, Code, BeginAdd, EndAdd (its arrival net department), CargoQty (pieces on the load, "2.0"), GoodsName. */
    private JsonObject unloadRow(JsonObject cargo, JsonObject bill) {
        JsonObject row = new JsonObject();
        row.addProperty("ID", StubServer.str(bill, "ID"));
        row.addProperty("Code", StubServer.str(bill, "Code"));
        row.addProperty("BeginAdd", StubServer.str(bill, "BeginAdd"));
        row.addProperty("EndAdd", deptName(StubServer.str(bill, "ArrFallNetID")));
        row.addProperty("CargoQty", String.valueOf(loaded(cargo, bill)));
        row.addProperty("GoodsName", StubServer.str(goods(bill), "DGoodsName"));
        return row;
    }

    /** The pieces of the bill on the load (its detail's Qty), else the bill's pieces. */
    private double loaded(JsonObject cargo, JsonObject bill) {
        JsonObject detail = StowageMethods.detailOf(cargo, StubServer.str(bill, "ID"));
        JsonObject owner = StubServer.str(cargo, "ID").equals(StubServer.str(bill, "CargoID")) ? detail : null;
        return owner == null ? number(goods(bill), "Qty") : number(owner, "Qty");
    }

    /**
     * data {Code, FeeAdd, FeeReduce, TransportType, ArrivalDate, ArrContent, Principal,
     * PrincipalID, CompactIds, DownQtys}: the scanned bills arrive here with the pieces unloaded.
     */
    private JsonObject saveUnload(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        JsonObject cargo = in == null ? null : stowage.cargo(null, StubServer.str(in, "Code"));
        if (cargo == null) {
            return StubServer.error("配载单不存在");
        }
        List<JsonObject> bills = stowage.bills(StubServer.str(in, "CompactIds"));
        if (bills == null || bills.isEmpty()) {
            return StubServer.error("请先扫描运单");
        }
        String[] downs = StubServer.str(in, "DownQtys").split(",");
        if (downs.length != bills.size()) {
            return StubServer.error("卸车件数与运单数不一致");
        }
        double[] down = new double[downs.length];
        for (int i = 0; i < bills.size(); i++) {
            JsonObject bill = bills.get(i);
            if (!StubServer.str(cargo, "ID").equals(StubServer.str(bill, "CargoID"))) {
                return StubServer.error("运单" + StubServer.str(bill, "Code") + "不属于当前配载");
            }
            if (StowageMethods.state(bill) >= StubServer.STATE_ARRIVED) {
                return StubServer.error("运单" + StubServer.str(bill, "Code") + "已卸车");
            }
            try {
                down[i] = Double.parseDouble(downs[i].trim());
            } catch (NumberFormatException e) {
                return StubServer.error("运单" + StubServer.str(bill, "Code") + "卸车件数错误");
            }
            if (down[i] < 0 || down[i] > loaded(cargo, bill)) {
                return StubServer.error("运单" + StubServer.str(bill, "Code") + "卸车件数不能大于装车件数");
            }
        }
        String dept = StubServer.str(server.user(params), "NetDeptId");
        String net = StowageMethods.arrNets(cargo).contains(dept) ? dept : StubServer.str(cargo, "ArrNetID1");
        int lacking = 0;
        for (int i = 0; i < bills.size(); i++) {
            JsonObject bill = bills.get(i);
            int lack = (int) (loaded(cargo, bill) - down[i]);
            stowage.arrive(bill, net, StubServer.str(in, "ArrivalDate"));
            bill.addProperty("DownQty", String.valueOf((int) down[i]));
            if (lack > 0) {
                bill.addProperty("LackQty", String.valueOf(lack));
                LoginSideMethods.follow(bill, "卸车货差" + lack + "件");
                lacking++;
            }
        }
        // the large-car fee: added to or taken from the fee of that kind and the total
        double change = number(in, "FeeAdd") - number(in, "FeeReduce");
        if (change != 0) {
            String type = StubServer.str(in, "TransportType");
            String key = "4".equals(type) ? "S-PoAA" : "S-FPiS" + ("2".equals(type) || "3".equals(type) ? type : "1");
            cargo.addProperty(key, String.valueOf(number(cargo, key) + change));
            cargo.addProperty("Total", String.valueOf(number(cargo, "Total") + change));
        }
        for (String key : new String[]{"ArrivalDate", "ArrContent", "Principal", "PrincipalID"}) {
            if (in.has(key)) {
                cargo.add(key, in.get(key));
            }
        }
        boolean all = true;
        for (JsonObject other : stowage.billsOf(cargo)) {
            all &= StowageMethods.state(other) >= StubServer.STATE_ARRIVED;
        }
        if (all) {
            cargo.addProperty("Status", "2");
        }
        stowage.record(cargo, "扫码卸车：" + deptName(net) + " " + bills.size() + "单"
                + (lacking > 0 ? "，货差" + lacking + "单" : ""));
        return StowageMethods.message(StubServer.ok(null), "卸车成功");
    }
}
