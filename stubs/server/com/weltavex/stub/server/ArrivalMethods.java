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
 * Part of the web-service stand-in: arrival management. The loads saved in stowage (Cargos) that
 * stop at the user's net department (ArrNetID1..3), by status ("1" en route, "2" arrived); a load's
 * bills by the detail tab (flag 1 a scanned bill not yet arrived, 2 the bills not yet arrived, 3
 * the arrived ones); cancelling a bill's arrival takes it out of this station's arrived inventory
 * and back onto its load en route. Arriving a load or single bills is StowageMethods'
 * CargoForArrival / CompactForArrival; this class reads the tables through its helpers.
 */
class ArrivalMethods extends WebMethods {

    private final StowageMethods stowage;

    ArrivalMethods(StubServer server) {
        super(server);
        this.stowage = new StowageMethods(server);
    }

    void register(Map<String, StubServer.WebMethod> methods) {
        methods.put("SearchCargoForArrival", server.loggedIn(this::searchLoads));
        methods.put("SearchCompactForArrivalByCargo", server.loggedIn(this::searchBills));
        methods.put("CancelArrivalCompact", server.loggedIn(this::cancelArrival));
    }

    /**
     * searchData {Status ("1" en route, "2" arrived, "" all), pageNumber, pageSize, DateSatrt,
     * DateEnd (yyyy-MM-dd, the departure day), NetDeptID (the sending net department, "" all)}:
     * the loads heading for the user's net department, newest first; {Total, Rows}.
     */
    private JsonObject searchLoads(Map<String, String> params) {
        JsonObject in = parse(params.get("searchData"));
        if (in == null) {
            return StubServer.error("查询条件格式错误");
        }
        String dept = StubServer.str(server.user(params), "NetDeptId");
        String status = StubServer.str(in, "Status");
        String start = StubServer.str(in, "DateSatrt");
        String end = StubServer.str(in, "DateEnd");
        String from = StubServer.str(in, "NetDeptID");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("Cargos")) {
            JsonObject cargo = e.getAsJsonObject();
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(cargo.get("DateTicks").getAsLong()));
            if (StowageMethods.arrNets(cargo).contains(dept)
                    && (status.isEmpty() || status.equals(StubServer.str(cargo, "Status")))
                    && (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)
                    && (from.isEmpty() || from.equals(StubServer.str(cargo, "NetDeptID")))) {
                found.add(0, cargo);
            }
        }
        int size = in.has("pageSize") ? in.get("pageSize").getAsInt() : 20;
        int page = in.has("pageNumber") ? in.get("pageNumber").getAsInt() : 1;
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            rows.add(loadRow(found.get(i), dept));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Total", found.size());
        reply.add("Rows", rows);
        return StubServer.ok(reply);
    }

    private JsonObject loadRow(JsonObject cargo, String dept) {
        double[] sums = stowage.sums(cargo);
        double freight = 0, toPay = 0, agency = 0, agencyFreight = 0, advance = 0;
        for (JsonObject bill : stowage.billsOf(cargo)) {
            freight += number(bill, "DetailTotal");
            if ("到付".equals(payModeName(bill))) {
                toPay += number(bill, "DetailTotal");
            }
            agency += number(bill, "I-HRUC");
            agencyFreight += number(bill, "I-ACoF");
            advance += number(bill, "I-PfgL");
        }
        // the transport fee paid on arrival at this stop: S-FPiS1..3 by the stop's place
        int stop = 1;
        for (String key : new String[]{"ArrNetID1", "ArrNetID2", "ArrNetID3"}) {
            if (dept.equals(StubServer.str(cargo, key))) {
                break;
            }
            stop++;
        }
        JsonObject row = new JsonObject();
        row.addProperty("Code", StubServer.str(cargo, "Code"));
        row.addProperty("Status", StubServer.str(cargo, "Status"));
        row.addProperty("NetDeptID", StubServer.str(cargo, "NetDeptID"));
        row.addProperty("ArrNetID0", dept);
        row.addProperty("TrackID", StubServer.str(cargo, "TrackID"));
        row.addProperty("PTruckID", StubServer.str(cargo, "PTruckID"));
        row.addProperty("Driver", StubServer.str(cargo, "Driver"));
        row.addProperty("LinkTel", StubServer.str(cargo, "LinkTel"));
        row.addProperty("NetDeptName", deptName(StubServer.str(cargo, "NetDeptID")));
        row.addProperty("ArrNetName", deptName(dept));
        row.addProperty("BillCount", String.valueOf(stowage.billsOf(cargo).size()));
        row.addProperty("Qty", String.valueOf(sums[0]));
        row.addProperty("Weight", String.valueOf(sums[1]));
        row.addProperty("Volume", String.valueOf(sums[2]));
        row.addProperty("FreightTotal", String.valueOf(freight));
        row.addProperty("DetailTotal", String.valueOf(toPay));
        row.addProperty("FuArrTotal", String.valueOf(toPay));
        row.addProperty("IHRUC", String.valueOf(agency));
        row.addProperty("IACoF", String.valueOf(agencyFreight));
        row.addProperty("IPfgL", String.valueOf(advance));
        row.addProperty("BalArrTotal", String.valueOf(number(cargo, "S-FPiS" + stop)));
        row.addProperty("Total", String.valueOf(number(cargo, "Total")));
        row.addProperty("BillDateTicks", String.valueOf(cargo.get("DateTicks").getAsLong()));
        row.addProperty("DisGroup", StubServer.str(cargo, "DisGroup"));
        row.addProperty("STC", String.valueOf(number(cargo, "S-TC")));
        row.addProperty("SFTF", String.valueOf(number(cargo, "S-FTF")));
        return row;
    }

    /**
     * searchData {CargoCode, flag (1 scan, 2 not arrived, 3 arrived), CompactCode (the scanned
     * bill code, flag 1)}: the load's bills of that tab; {Total, Rows}.
     */
    private JsonObject searchBills(Map<String, String> params) {
        JsonObject in = parse(params.get("searchData"));
        if (in == null) {
            return StubServer.error("查询条件格式错误");
        }
        JsonObject cargo = stowage.cargo(null, StubServer.str(in, "CargoCode"));
        if (cargo == null) {
            return StubServer.error("配载单不存在");
        }
        String flag = StubServer.str(in, "flag");
        String scanned = StubServer.str(in, "CompactCode").trim();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject bill : stowage.billsOf(cargo)) {
            boolean arrived = StowageMethods.state(bill) >= StubServer.STATE_ARRIVED;
            if ("1".equals(flag)) {
                if (scanned.equals(StubServer.str(bill, "Code"))) {
                    if (arrived) {
                        return StubServer.error("运单" + scanned + "已到货");
                    }
                    found.add(bill);
                }
            } else if ("3".equals(flag) == arrived) {
                found.add(bill);
            }
        }
        if ("1".equals(flag) && found.isEmpty()) {
            return StubServer.error(scanned.isEmpty() ? "请扫描运单号" : "运单" + scanned + "不在本车");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject bill : found) {
            rows.add(billRow(bill));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Total", found.size());
        reply.add("Rows", rows);
        return StubServer.ok(reply);
    }

    private JsonObject billRow(JsonObject bill) {
        JsonObject goods = goods(bill);
        JsonObject row = new JsonObject();
        row.addProperty("ID", StubServer.str(bill, "ID"));
        row.addProperty("Code", StubServer.str(bill, "Code"));
        row.addProperty("GdCode", StubServer.str(bill, "GdCode"));
        row.addProperty("SenderUnit", StubServer.str(bill, "SenderUnit"));
        row.addProperty("SenderName", StubServer.str(bill, "SenderName").isEmpty()
                ? StubServer.str(bill, "SenderUnit") : StubServer.str(bill, "SenderName"));
        row.addProperty("SenderTel", StubServer.str(bill, "SenderTel"));
        row.addProperty("RecipientUnit", StubServer.str(bill, "RecipientUnit"));
        row.addProperty("RecipientName", StubServer.str(bill, "RecipientName").isEmpty()
                ? StubServer.str(bill, "RecipientUnit") : StubServer.str(bill, "RecipientName"));
        row.addProperty("RecipientTel", StubServer.str(bill, "RecipientTel"));
        row.addProperty("RecipientAddress", StubServer.str(bill, "RecipientAddress"));
        row.addProperty("GoodsName", StubServer.str(goods, "DGoodsName"));
        row.addProperty("PackID", StubServer.str(goods, "PackID"));
        row.addProperty("Qty", StubServer.str(goods, "Qty"));
        row.addProperty("Weight", StubServer.str(goods, "Weight"));
        row.addProperty("Volume", StubServer.str(goods, "Volume"));
        row.addProperty("ArrFallNetName", deptName(StubServer.str(bill, "ArrFallNetID")));
        row.addProperty("BeginAdd", StubServer.str(bill, "BeginAdd"));
        row.addProperty("EndAdd", StubServer.str(bill, "EndAdd"));
        row.addProperty("NetDeptName", deptName(StubServer.str(bill, "NetDeptId")));
        row.addProperty("PayTotal", String.valueOf(number(bill, "PayTotal")));
        row.addProperty("PayModeName", payModeName(bill));
        row.addProperty("ReceivingWayName", receivingWay(bill));
        row.addProperty("Comment", StubServer.str(bill, "Comment"));
        row.addProperty("BillDateTicks", String.valueOf(StowageMethods.ticks(StubServer.str(bill, "BillDate"))));
        row.addProperty("DetailTotal", String.valueOf(number(bill, "DetailTotal")));
        row.addProperty("IHRUC", String.valueOf(number(bill, "I-HRUC")));
        row.addProperty("InsuranceFee", StubServer.str(goods, "InsuranceFee"));
        // "0": arrived and still here, so its arrival can be cancelled; "1" otherwise
        row.addProperty("FootPrintStatus", StowageMethods.state(bill) == StubServer.STATE_ARRIVED ? "0" : "1");
        return row;
    }

    /**
     * data {ID}: the bill's arrival here is undone; it leaves the arrived inventory and is on its
     * load en route again.
     */
    private JsonObject cancelArrival(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        JsonObject bill = in == null ? null : server.find("Compacts", "ID", StubServer.str(in, "ID"));
        if (bill == null) {
            return StubServer.error("运单不存在");
        }
        if (StowageMethods.state(bill) != StubServer.STATE_ARRIVED || StubServer.str(bill, "CargoID").isEmpty()) {
            return StubServer.error("运单" + StubServer.str(bill, "Code") + "不能取消到货");
        }
        String dept = StubServer.str(server.user(params), "NetDeptId");
        if (!dept.equals(StubServer.str(bill, "ArriveNetDeptId"))) {
            return StubServer.error("运单" + StubServer.str(bill, "Code") + "不是本网点到货");
        }
        bill.addProperty("State", StubServer.STATE_DEPARTED);
        bill.remove("ArriveNetDeptId");
        bill.remove("ArriveTime");
        LoginSideMethods.follow(bill, "取消到货：" + deptName(dept));
        JsonObject cargo = stowage.cargo(StubServer.str(bill, "CargoID"), null);
        if (cargo != null) {
            cargo.addProperty("Status", "1");
            stowage.record(cargo, "取消到货：" + StubServer.str(bill, "Code"));
        }
        return StowageMethods.message(StubServer.ok(null), "取消到货成功");
    }
}
