package com.weltavex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Part of the web-service stand-in: loading and departure. Cars (Cars) and their dictionaries;
 * the bills waiting at the user's net department (Compacts rows in STATE_WAITING), which a user
 * picks ("occupies", OccupiedBy = login name) before saving them on a load; loads (Cargos: the
 * batch's car, driver, net departments, fees and oil card, Details = its bills, Records = its
 * tracking notes, Status "1" en route, "2" arrived). A saved load departs at once (the screen's
 * "保存发车"): its bills get CargoID and STATE_DEPARTED and leave the send inventory; cancelling
 * returns them to STATE_WAITING; arriving sets STATE_ARRIVED and ArriveNetDeptId.
 */
class StowageMethods extends WebMethods {

    private static final String OCCUPIED = "OccupiedBy";


    StowageMethods(StubServer server) {
        super(server);
    }

    void register(Map<String, StubServer.WebMethod> methods) {
        methods.put("SearchTruckInfo", server.loggedIn(this::searchTrucks));
        methods.put("AddTruckInfo", server.loggedIn(this::addTruck));
        methods.put("UpdateTruckInfo", server.loggedIn(this::updateTruck));
        methods.put("DeleteTruckInfo", server.loggedIn(this::deleteTruck));
        methods.put("SearchTruckInfoDetail", server.loggedIn(this::truckDetail));
        methods.put("DownloadDictionary", server.loggedIn(this::dictionary));
        methods.put("SearchHasNoDispatchForCargo", server.loggedIn(this::waitingBills));
        methods.put("LoadSelectedCompacts", server.loggedIn(this::occupy));
        methods.put("RemoveSelectCompact", server.loggedIn(this::release));
        methods.put("OccupyClear", server.loggedIn(this::occupyClear));
        methods.put("LoadOilCard", server.loggedIn(this::oilCards));
        methods.put("AddCargoInfo", server.loggedIn(this::addCargo));
        methods.put("UpdateCargoInfo", server.loggedIn(this::updateCargo));
        methods.put("UpdateCargoFee", server.loggedIn(this::updateFee));
        methods.put("SearchCargoInfo", server.loggedIn(this::searchCargos));
        methods.put("LoadCargoInfoMenuList", server.loggedIn(this::menuList));
        methods.put("LoadCargoInfoDetail", server.loggedIn(this::cargoDetail));
        methods.put("LoadUpdateCargoInfoDetail", server.loggedIn(this::cargoForEdit));
        methods.put("LoadCargoCarFee", server.loggedIn(this::carFee));
        methods.put("LoadCargoInfoRecord", server.loggedIn(this::records));
        methods.put("AddCargoRecord", server.loggedIn(this::addRecord));
        methods.put("CancelCargoLoad", server.loggedIn(this::cancelLoad));
        methods.put("CargoForArrival", server.loggedIn(this::cargoArrival));
        methods.put("CompactForArrival", server.loggedIn(this::compactArrival));
        methods.put("SearchCargoReceiptInfo", server.loggedIn(this::receiptInfo));
        methods.put("SendMsg", server.loggedIn(this::sendMsg));
        // getPrintData answers several print types: the load list here, the others as before
        final StubServer.WebMethod otherPrints = methods.get("getPrintData");
        methods.put("getPrintData", server.loggedIn(p -> "cargo_bill".equals(p.get("printtype")) ? printCargo(p)
                : otherPrints != null ? otherPrints.call(p) : StubServer.error("不支持的打印类型")));
    }

    // ---- cars ----

    /**
     * Every car; data, when given (a plate, or {Number} as the car list sends it), keeps the cars
     * whose plate contains it. Status "1": on a load en route, "0": free.
     */
    JsonObject searchTrucks(Map<String, String> params) {
        String number = params.get("data") == null ? "" : params.get("data");
        if (number.trim().startsWith("{")) {
            number = StubServer.str(parse(number), "Number");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Cars")) {
            JsonObject car = e.getAsJsonObject();
            if (!StubServer.str(car, "Number").contains(number)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("ID", StubServer.str(car, "ID"));
            row.addProperty("Number", StubServer.str(car, "Number"));
            row.addProperty("PTruckID", StubServer.str(car, "ID"));
            row.addProperty("Status", onLoad(StubServer.str(car, "ID")) ? "1" : "0");
            row.addProperty("DriverName", StubServer.str(car, "Driver"));
            row.addProperty("MasterTelephone", StubServer.str(car, "DriverTel"));
            row.addProperty("Model", StubServer.str(car, "Model").isEmpty() ? "0" : StubServer.str(car, "Model"));
            row.addProperty("Length", StubServer.str(car, "Length"));
            row.addProperty("LoadWeight", number(car, "LoadWeight"));
            row.addProperty("Kind", StubServer.str(car, "Kind").isEmpty() ? "1" : StubServer.str(car, "Kind"));
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    /** data {Number, Model, Length, LoadWeight, Kind, DriverName, MasterTelephone}. */
    private JsonObject addTruck(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        if (in == null || StubServer.str(in, "Number").isEmpty()) {
            return StubServer.error("请输入车牌");
        }
        if (server.find("Cars", "Number", StubServer.str(in, "Number")) != null) {
            return StubServer.error("车牌" + StubServer.str(in, "Number") + "已存在");
        }
        JsonArray cars = data.getAsJsonArray("Cars");
        JsonObject car = new JsonObject();
        car.addProperty("ID", "C" + String.format("%02d", cars.size() + 1));
        copyCar(in, car);
        cars.add(car);
        return message(StubServer.ok(null), "添加成功");
    }

    /** data as AddTruckInfo with the car's ID. */
    private JsonObject updateTruck(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        JsonObject car = in == null ? null : server.find("Cars", "ID", StubServer.str(in, "ID"));
        if (car == null) {
            return StubServer.error("车辆不存在");
        }
        JsonObject same = server.find("Cars", "Number", StubServer.str(in, "Number"));
        if (same != null && same != car) {
            return StubServer.error("车牌" + StubServer.str(in, "Number") + "已存在");
        }
        copyCar(in, car);
        return message(StubServer.ok(null), "修改成功");
    }

    /** data {ID}: a car on a load en route can't be deleted. */
    private JsonObject deleteTruck(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        JsonObject car = in == null ? null : server.find("Cars", "ID", StubServer.str(in, "ID"));
        if (car == null) {
            return StubServer.error("车辆不存在");
        }
        if (onLoad(StubServer.str(car, "ID"))) {
            return StubServer.error("车辆" + StubServer.str(car, "Number") + "在途中，不能删除");
        }
        data.getAsJsonArray("Cars").remove(car);
        return message(StubServer.ok(null), "删除成功");
    }

    /**
     * truckId: the car's plate (or ID). One row: the car, its latest load (Code, TimeTicks "0" if
     * none, NetDeptStr, BeginRemark), DetailTotal the freight of the bills on its loads and
     * TransportFee the transport fees of its loads (Total; nothing here settles them).
     */
    private JsonObject truckDetail(Map<String, String> params) {
        String key = params.get("truckId") == null ? "" : params.get("truckId");
        JsonObject car = server.find("Cars", "Number", key);
        if (car == null) {
            car = server.find("Cars", "ID", key);
        }
        if (car == null) {
            return StubServer.error("车辆不存在");
        }
        JsonObject latest = null;
        double freight = 0, transport = 0;
        for (JsonElement e : data.getAsJsonArray("Cargos")) {
            JsonObject cargo = e.getAsJsonObject();
            if (!StubServer.str(car, "ID").equals(StubServer.str(cargo, "PTruckID"))) {
                continue;
            }
            if (latest == null || cargo.get("DateTicks").getAsLong() >= latest.get("DateTicks").getAsLong()) {
                latest = cargo;
            }
            transport += number(cargo, "Total");
            for (JsonObject bill : billsOf(cargo)) {
                freight += number(bill, "DetailTotal");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("DriverName", StubServer.str(car, "Driver"));
        row.addProperty("MasterTelephone", StubServer.str(car, "DriverTel"));
        row.addProperty("Number", StubServer.str(car, "Number"));
        row.addProperty("PTruckID", StubServer.str(car, "ID"));
        row.addProperty("Model", "1".equals(StubServer.str(car, "Model")) ? "挂车" : "普通车");
        row.addProperty("LoadWeight", StubServer.str(car, "LoadWeight"));
        row.addProperty("Code", StubServer.str(latest, "Code"));
        row.addProperty("TimeTicks", latest == null ? "0" : String.valueOf(latest.get("DateTicks").getAsLong()));
        row.addProperty("NetDeptStr", latest == null ? ""
                : deptName(StubServer.str(latest, "NetDeptID")) + "-" + deptName(StubServer.str(latest, "ArrNetID1")));
        row.addProperty("BeginRemark", StubServer.str(latest, "Comment"));
        row.addProperty("DetailTotal", FinanceMethods.money(freight));
        row.addProperty("TransportFee", FinanceMethods.money(transport));
        JsonArray rows = new JsonArray();
        rows.add(row);
        return StubServer.ok(rows);
    }

    private static void copyCar(JsonObject in, JsonObject car) {
        car.addProperty("Number", StubServer.str(in, "Number"));
        car.addProperty("Driver", StubServer.str(in, "DriverName"));
        car.addProperty("DriverTel", StubServer.str(in, "MasterTelephone"));
        car.addProperty("Length", StubServer.str(in, "Length"));
        car.addProperty("Model", StubServer.str(in, "Model"));
        car.addProperty("LoadWeight", StubServer.str(in, "LoadWeight"));
        car.addProperty("Kind", StubServer.str(in, "Kind"));
    }

    /** tag: a Dictionaries key, or its Chinese name (车长 = CarLength); rows {Text}. */
    private JsonObject dictionary(Map<String, String> params) {
        String tag = params.get("tag") == null ? "" : params.get("tag");
        if ("车长".equals(tag)) {
            tag = "CarLength";
        }
        JsonObject dictionaries = data.getAsJsonObject("Dictionaries");
        if (!dictionaries.has(tag)) {
            return StubServer.error("没有字典" + tag);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : dictionaries.getAsJsonArray(tag)) {
            JsonObject row = new JsonObject();
            row.addProperty("Text", e.getAsString());
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    // ---- bills waiting to be loaded ----

    /**
     * searchData {pageSize, pageNumber, BillStart, BillEnd (yyyy-MM-dd), ArrFallNetID}: the
     * waiting bills of the user's net department that nobody has picked, newest first.
     */
    private JsonObject waitingBills(Map<String, String> params) {
        JsonObject in = parse(params.get("searchData"));
        if (in == null) {
            return StubServer.error("查询条件格式错误");
        }
        String dept = StubServer.str(server.user(params), "NetDeptId");
        String start = StubServer.str(in, "BillStart");
        String end = StubServer.str(in, "BillEnd");
        String arrNet = StubServer.str(in, "ArrFallNetID");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("Compacts")) {
            JsonObject bill = e.getAsJsonObject();
            String day = day(StubServer.str(bill, "BillDate"));
            if (state(bill) == StubServer.STATE_WAITING && dept.equals(StubServer.str(bill, "NetDeptId"))
                    && StubServer.str(bill, OCCUPIED).isEmpty()
                    && (day.isEmpty() || start.isEmpty() || day.compareTo(start) >= 0)
                    && (day.isEmpty() || end.isEmpty() || day.compareTo(end) <= 0)
                    && (arrNet.isEmpty() || arrNet.equals(StubServer.str(bill, "ArrFallNetID")))) {
                found.add(0, bill);
            }
        }
        int size = in.has("pageSize") ? in.get("pageSize").getAsInt() : 20;
        int page = in.has("pageNumber") ? in.get("pageNumber").getAsInt() : 1;
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            rows.add(waitingRow(found.get(i)));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Total", found.size());
        reply.add("Rows", rows);
        return StubServer.ok(reply);
    }

    JsonObject waitingRow(JsonObject bill) {
        JsonObject goods = goods(bill);
        JsonObject row = new JsonObject();
        row.addProperty("ID", StubServer.str(bill, "ID"));
        row.addProperty("Code", StubServer.str(bill, "Code"));
        row.addProperty("GoodsName", StubServer.str(goods, "DGoodsName"));
        row.addProperty("SenderUnit", StubServer.str(bill, "SenderUnit"));
        row.addProperty("RecipientUnit", StubServer.str(bill, "RecipientUnit"));
        row.addProperty("Residue", number(goods, "Qty"));
        row.addProperty("Qty", number(goods, "Qty"));
        row.addProperty("Weight", number(goods, "Weight"));
        row.addProperty("Volume", number(goods, "Volume"));
        row.addProperty("InventoryNet", deptName(StubServer.str(bill, "NetDeptId")));
        row.addProperty("ArrFallNetName", deptName(StubServer.str(bill, "ArrFallNetID")));
        row.addProperty("ReceivingWayName", receivingWay(bill));
        row.addProperty("PayModeName", payModeName(bill));
        row.addProperty("BillDateTicks", ticks(StubServer.str(bill, "BillDate")));
        row.addProperty("InboundTicks", ticks(StubServer.str(bill, "BillDate")));
        row.addProperty("BeginAdd", StubServer.str(bill, "BeginAdd"));
        row.addProperty("EndAdd", StubServer.str(bill, "EndAdd"));
        row.addProperty("NetDeptName", deptName(StubServer.str(bill, "NetDeptId")));
        row.addProperty("PackName", StubServer.str(goods, "PackID"));
        row.addProperty("InventoryID", StubServer.str(bill, "ID"));
        row.addProperty("DetailTotal", number(bill, "DetailTotal"));
        return row;
    }

    /**
     * data {IDS, InventoryIDS, Node}: the user picks these waiting bills for a load; they leave
     * the list of bills to pick. Replies the picked bills.
     */
    private JsonObject occupy(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        String who = StubServer.str(server.user(params), "LoginName");
        List<JsonObject> bills = in == null ? null : bills(StubServer.str(in, "IDS"));
        if (bills == null || bills.isEmpty()) {
            return StubServer.error("请先选择运单");
        }
        // the arriving station's distribution (Node DispatchTransport) picks bills arrived there
        int pickable = "DispatchTransport".equals(StubServer.str(in, "Node")) ? StubServer.STATE_ARRIVED
                : StubServer.STATE_WAITING;
        for (JsonObject bill : bills) {
            String by = StubServer.str(bill, OCCUPIED);
            if (state(bill) != pickable || !(by.isEmpty() || by.equals(who))) {
                return StubServer.error("运单" + StubServer.str(bill, "Code") + "已被装载");
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject bill : bills) {
            bill.addProperty(OCCUPIED, who);
            JsonObject goods = goods(bill);
            JsonObject row = new JsonObject();
            row.addProperty("ID", StubServer.str(bill, "ID"));
            row.addProperty("Code", StubServer.str(bill, "Code"));
            row.addProperty("BeginAdd", StubServer.str(bill, "BeginAdd"));
            row.addProperty("EndAdd", StubServer.str(bill, "EndAdd"));
            row.addProperty("DetailTotal", number(bill, "DetailTotal"));
            row.addProperty("SenderUnit", StubServer.str(bill, "SenderUnit"));
            row.addProperty("RecipientUnit", StubServer.str(bill, "RecipientUnit"));
            row.addProperty("RecipientName", StubServer.str(bill, "RecipientName"));
            row.addProperty("GoodsName", StubServer.str(goods, "DGoodsName"));
            row.addProperty("PackName", StubServer.str(goods, "PackID"));
            row.addProperty("Volume", number(goods, "Volume"));
            row.addProperty("Weight", number(goods, "Weight"));
            row.addProperty("PayMode", payModeName(bill));
            row.addProperty("ReceivingWay", receivingWay(bill));
            row.addProperty("BillDateTicks", ticks(StubServer.str(bill, "BillDate")));
            row.addProperty("cQty", number(goods, "Qty"));
            row.addProperty("Inventory", number(goods, "Qty"));
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    /** data {IDS, Node}: the user's picks of these bills are let go. */
    private JsonObject release(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        String who = StubServer.str(server.user(params), "LoginName");
        List<JsonObject> bills = in == null ? null : bills(StubServer.str(in, "IDS"));
        if (bills == null || bills.isEmpty()) {
            return StubServer.error("请先选择运单");
        }
        for (JsonObject bill : bills) {
            if (StubServer.str(bill, OCCUPIED).equals(who)) {
                bill.remove(OCCUPIED);
            }
        }
        return message(StubServer.ok(null), "移除成功");
    }

    /** Lets go every bill the user has picked and not saved on a load. */
    JsonObject occupyClear(Map<String, String> params) {
        String who = StubServer.str(server.user(params), "LoginName");
        for (JsonElement e : data.getAsJsonArray("Compacts")) {
            if (StubServer.str(e.getAsJsonObject(), OCCUPIED).equals(who)) {
                e.getAsJsonObject().remove(OCCUPIED);
            }
        }
        return StubServer.ok(null);
    }

    private JsonObject oilCards(Map<String, String> params) {
        return StubServer.ok(data.getAsJsonArray("OilCards"));
    }

    // ---- loads ----

    /**
     * data: the load as the departure screen builds it (car, net departments, fees, oil card,
     * EditTablesDatas [{CompactID, Qty, Wgt, Spc, TotalQty, DeliveryWay, Remark}]). Saved with a
     * new batch code and departed; its bills leave the send inventory.
     */
    private JsonObject addCargo(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        if (in == null) {
            return StubServer.error("配载数据格式错误");
        }
        if (StubServer.str(in, "TrackID").isEmpty()) {
            return StubServer.error("请选择车辆");
        }
        if (StubServer.str(in, "ArrNetID1").isEmpty()) {
            return StubServer.error("请选择一个到货网点");
        }
        String who = StubServer.str(server.user(params), "LoginName");
        JsonArray details = in.has("EditTablesDatas") ? in.getAsJsonArray("EditTablesDatas") : new JsonArray();
        if (details.size() == 0) {
            return StubServer.error("请装载运单");
        }
        for (JsonElement e : details) {
            JsonObject bill = server.find("Compacts", "ID", StubServer.str(e.getAsJsonObject(), "CompactID"));
            if (bill == null) {
                return StubServer.error("运单不存在");
            }
            String by = StubServer.str(bill, OCCUPIED);
            if (state(bill) != StubServer.STATE_WAITING || !(by.isEmpty() || by.equals(who))) {
                return StubServer.error("运单" + StubServer.str(bill, "Code") + "已被装载");
            }
        }
        JsonArray cargos = data.getAsJsonArray("Cargos");
        JsonObject cargo = new JsonObject();
        for (Map.Entry<String, JsonElement> field : in.entrySet()) {
            if (!field.getKey().equals("EditTablesDatas")) {
                cargo.add(field.getKey(), field.getValue());
            }
        }
        if (StubServer.str(cargo, "NetDeptID").isEmpty()) {
            cargo.addProperty("NetDeptID", StubServer.str(server.user(params), "NetDeptId"));
        }
        String id = "G" + (cargos.size() + 1);
        cargo.addProperty("ID", id);
        cargo.addProperty("Code", "PZ" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                + String.format("%04d", cargos.size() + 1));
        cargo.addProperty("Status", "1");
        cargo.addProperty("DateTicks", System.currentTimeMillis());
        cargo.addProperty("Operator", who);
        cargo.add("Details", new JsonArray());
        cargo.add("Records", new JsonArray());
        cargos.add(cargo);
        setBills(cargo, details);
        record(cargo, "发车：" + StubServer.str(cargo, "TrackID") + " " + StubServer.str(cargo, "Driver"));
        return message(StubServer.ok(null), "保存成功，配载单号" + StubServer.str(cargo, "Code"));
    }

    /**
     * data: the edited load, ID (the screen sends it with a leading blank) and its bills
     * EditTablesDatas; bills no longer on it return to the inventory, new ones join it.
     */
    private JsonObject updateCargo(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        JsonObject cargo = in == null ? null : cargo(StubServer.str(in, "ID").trim(), StubServer.str(in, "Code"));
        if (cargo == null) {
            return StubServer.error("配载单不存在");
        }
        JsonArray details = in.has("EditTablesDatas") ? in.getAsJsonArray("EditTablesDatas") : new JsonArray();
        if (details.size() == 0) {
            return StubServer.error("请装载运单");
        }
        String who = StubServer.str(server.user(params), "LoginName");
        for (JsonElement e : details) {
            JsonObject bill = server.find("Compacts", "ID", StubServer.str(e.getAsJsonObject(), "CompactID"));
            if (bill == null) {
                return StubServer.error("运单不存在");
            }
            String by = StubServer.str(bill, OCCUPIED);
            boolean mine = StubServer.str(cargo, "ID").equals(StubServer.str(bill, "CargoID"));
            if (!mine && (state(bill) != StubServer.STATE_WAITING || !(by.isEmpty() || by.equals(who)))) {
                return StubServer.error("运单" + StubServer.str(bill, "Code") + "已被装载");
            }
        }
        for (Map.Entry<String, JsonElement> field : in.entrySet()) {
            String key = field.getKey();
            if (!key.equals("EditTablesDatas") && !key.equals("ID") && !key.equals("Code")
                    && !(key.equals("NetDeptID") && StubServer.str(in, key).isEmpty())) {
                cargo.add(key, field.getValue());
            }
        }
        setBills(cargo, details);
        record(cargo, "修改配载：" + details.size() + "单");
        return message(StubServer.ok(null), "修改成功");
    }

    /** data {ID or Code, and any of the fee keys}: the load's fees. */
    private JsonObject updateFee(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        JsonObject cargo = in == null ? null : cargo(StubServer.str(in, "ID").trim(), StubServer.str(in, "Code"));
        if (cargo == null) {
            return StubServer.error("配载单不存在");
        }
        for (String key : new String[]{"S-PFP", "PayOilcardFee", "PayOilcardNum", "S-FPiS1", "S-FPiS2", "S-FPiS3",
                "S-PoAA", "S-TC", "S-FTF"}) {
            if (in.has(key)) {
                cargo.add(key, in.get(key));
            }
        }
        double total = 0;
        for (String key : new String[]{"S-PFP", "PayOilcardFee", "S-FPiS1", "S-FPiS2", "S-FPiS3", "S-PoAA"}) {
            total += number(cargo, key);
        }
        cargo.addProperty("Total", String.valueOf(total));
        return message(StubServer.ok(null), "修改成功");
    }

    /** Puts exactly these bills on the load; the ones it had before and lost go back to waiting. */
    void setBills(JsonObject cargo, JsonArray details) {
        String id = StubServer.str(cargo, "ID");
        int onLoad = "2".equals(StubServer.str(cargo, "Status")) ? StubServer.STATE_ARRIVED : StubServer.STATE_DEPARTED;
        List<String> keep = new ArrayList<String>();
        for (JsonElement e : details) {
            keep.add(StubServer.str(e.getAsJsonObject(), "CompactID"));
        }
        for (JsonElement e : data.getAsJsonArray("Compacts")) {
            JsonObject bill = e.getAsJsonObject();
            if (id.equals(StubServer.str(bill, "CargoID")) && !keep.contains(StubServer.str(bill, "ID"))) {
                toInventory(bill);
            }
        }
        for (String billId : keep) {
            JsonObject bill = server.find("Compacts", "ID", billId);
            if (!id.equals(StubServer.str(bill, "CargoID"))) {
                // loaded, and the load departs with it
                bill.addProperty("State", StubServer.STATE_LOADED);
                bill.addProperty("CargoID", id);
                bill.addProperty("State", onLoad);
                if (onLoad == StubServer.STATE_ARRIVED) {
                    bill.addProperty("ArriveNetDeptId", StubServer.str(cargo, "ArrNetID1"));
                }
            }
            bill.remove(OCCUPIED);
        }
        cargo.add("Details", details.deepCopy());
    }

    private static void toInventory(JsonObject bill) {
        bill.addProperty("State", StubServer.STATE_WAITING);
        bill.remove("CargoID");
        bill.remove("ArriveNetDeptId");
        bill.remove(OCCUPIED);
    }

    /**
     * searchData {pageNumber, pageSize, CodeOrTrack, Status ("" all, "1" en route, "2" arrived),
     * StartDate, EndDate (yyyy-MM-dd), ArrNetID}: the loads leaving from the user's net department
     * or heading for it; {Total, Rows}.
     */
    private JsonObject searchCargos(Map<String, String> params) {
        JsonObject in = parse(params.get("searchData"));
        if (in == null) {
            return StubServer.error("查询条件格式错误");
        }
        String dept = StubServer.str(server.user(params), "NetDeptId");
        String status = StubServer.str(in, "Status");
        String start = StubServer.str(in, "StartDate");
        String end = StubServer.str(in, "EndDate");
        String arrNet = StubServer.str(in, "ArrNetID");
        String text = StubServer.str(in, "CodeOrTrack");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("Cargos")) {
            JsonObject cargo = e.getAsJsonObject();
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(cargo.get("DateTicks").getAsLong()));
            boolean mine = dept.equals(StubServer.str(cargo, "NetDeptID")) || arrNets(cargo).contains(dept);
            if (mine && (status.isEmpty() || status.equals(StubServer.str(cargo, "Status")))
                    && (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)
                    && (arrNet.isEmpty() || arrNets(cargo).contains(arrNet))
                    && (text.isEmpty() || StubServer.str(cargo, "Code").contains(text)
                    || StubServer.str(cargo, "TrackID").contains(text))) {
                found.add(0, cargo);
            }
        }
        int size = in.has("pageSize") ? in.get("pageSize").getAsInt() : 20;
        int page = in.has("pageNumber") ? in.get("pageNumber").getAsInt() : 1;
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            JsonObject cargo = found.get(i);
            double[] sums = sums(cargo);
            JsonObject row = new JsonObject();
            row.addProperty("ID", StubServer.str(cargo, "ID"));
            row.addProperty("Code", StubServer.str(cargo, "Code"));
            row.addProperty("Status", StubServer.str(cargo, "Status"));
            row.addProperty("TrackID", StubServer.str(cargo, "TrackID"));
            row.addProperty("PTruckID", StubServer.str(cargo, "PTruckID"));
            row.addProperty("Comment", StubServer.str(cargo, "Comment"));
            row.addProperty("Driver", StubServer.str(cargo, "Driver"));
            row.addProperty("LinkTel", StubServer.str(cargo, "LinkTel"));
            row.addProperty("Qty", sums[0]);
            row.addProperty("Weight", sums[1]);
            row.addProperty("Volume", sums[2]);
            row.addProperty("NetDeptName", deptName(StubServer.str(cargo, "NetDeptID")));
            row.addProperty("ArrFallName1", deptName(StubServer.str(cargo, "ArrNetID1")));
            row.addProperty("ArrFallName2", deptName(StubServer.str(cargo, "ArrNetID2")));
            row.addProperty("ArrFallName3", deptName(StubServer.str(cargo, "ArrNetID3")));
            row.addProperty("DateTicks", String.valueOf(cargo.get("DateTicks").getAsLong()));
            row.addProperty("TransportTotal", number(cargo, "Total"));
            row.addProperty("BillCount", String.valueOf(billsOf(cargo).size()));
            row.addProperty("CompactQty", String.valueOf(sums[0]));
            row.addProperty("DisGroup", StubServer.str(cargo, "DisGroup"));
            row.addProperty("PayOilcardFee", StubServer.str(cargo, "PayOilcardFee"));
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Total", found.size());
        reply.add("Rows", rows);
        return StubServer.ok(reply);
    }

    /** code: a load's batch code; its car and the bills on it. */
    private JsonObject menuList(Map<String, String> params) {
        JsonObject cargo = cargo(null, params.get("code"));
        if (cargo == null) {
            return StubServer.error("配载单不存在");
        }
        double[] sums = sums(cargo);
        JsonObject info = new JsonObject();
        info.addProperty("ID", StubServer.str(cargo, "ID"));
        info.addProperty("TrackID", StubServer.str(cargo, "TrackID"));
        info.addProperty("PTruckID", StubServer.str(cargo, "PTruckID"));
        info.addProperty("Code", StubServer.str(cargo, "Code"));
        info.addProperty("CargoWeight", sums[1]);
        info.addProperty("CargoVolume", sums[2]);
        JsonArray rows = new JsonArray();
        for (JsonObject bill : billsOf(cargo)) {
            JsonObject detail = detailOf(cargo, StubServer.str(bill, "ID"));
            JsonObject row = new JsonObject();
            row.addProperty("CargoQty", detail == null ? number(goods(bill), "Qty") : number(detail, "Qty"));
            row.addProperty("TotalQty", number(goods(bill), "Qty"));
            row.addProperty("CompactId", StubServer.str(bill, "ID"));
            row.addProperty("Code", StubServer.str(bill, "Code"));
            row.addProperty("NetDeptName", deptName(StubServer.str(bill, "NetDeptId")));
            row.addProperty("ArrFallName", deptName(StubServer.str(bill, "ArrFallNetID")));
            rows.add(row);
        }
        info.add("CompactInfos", rows);
        return StubServer.ok(info);
    }

    /** code: the batch detail, one row. */
    private JsonObject cargoDetail(Map<String, String> params) {
        JsonObject cargo = cargo(null, params.get("code"));
        if (cargo == null) {
            return StubServer.error("配载单不存在");
        }
        JsonObject car = server.find("Cars", "ID", StubServer.str(cargo, "PTruckID"));
        double[] sums = sums(cargo);
        double agency = 0, billTotal = 0;
        for (JsonObject bill : billsOf(cargo)) {
            agency += number(bill, "I-HRUC");
            billTotal += number(bill, "DetailTotal");
        }
        JsonObject row = new JsonObject();
        row.addProperty("BillDateTicks", String.valueOf(cargo.get("DateTicks").getAsLong()));
        row.addProperty("Code", StubServer.str(cargo, "Code"));
        row.addProperty("NetDeptName", deptName(StubServer.str(cargo, "NetDeptID")));
        row.addProperty("Driver", StubServer.str(cargo, "Driver"));
        row.addProperty("LinkTel", StubServer.str(cargo, "LinkTel"));
        row.addProperty("ArrNetName1", deptName(StubServer.str(cargo, "ArrNetID1")));
        row.addProperty("ArrNetName2", deptName(StubServer.str(cargo, "ArrNetID2")));
        row.addProperty("ArrNetName3", deptName(StubServer.str(cargo, "ArrNetID3")));
        row.addProperty("TrackID", StubServer.str(cargo, "TrackID"));
        row.addProperty("PTruckID", StubServer.str(cargo, "PTruckID"));
        row.addProperty("Length", StubServer.str(car, "Length"));
        row.addProperty("Model", "1".equals(StubServer.str(car, "Model")) ? "挂车" : "普通车");
        row.addProperty("IHRUC", agency);
        row.addProperty("DetailTotal", billTotal);
        row.addProperty("Status", StubServer.str(cargo, "Status"));
        row.addProperty("Comment", StubServer.str(cargo, "Comment"));
        row.addProperty("OrderCount", billsOf(cargo).size());
        row.addProperty("Qty", sums[0]);
        row.addProperty("Weight", sums[1]);
        row.addProperty("Volume", sums[2]);
        row.addProperty("SPoAA", number(cargo, "S-PoAA"));
        row.addProperty("STC", number(cargo, "S-TC"));
        row.addProperty("SFTF", number(cargo, "S-FTF"));
        row.addProperty("OilFee", number(cargo, "PayOilcardFee"));
        row.addProperty("SFPiS1", number(cargo, "S-FPiS1"));
        row.addProperty("SFPiS2", number(cargo, "S-FPiS2"));
        row.addProperty("SFPiS3", number(cargo, "S-FPiS3"));
        row.addProperty("SPFP", number(cargo, "S-PFP"));
        row.addProperty("Total", number(cargo, "Total"));
        JsonArray rows = new JsonArray();
        rows.add(row);
        return StubServer.ok(rows);
    }

    /** data {ID}: the load for editing: mainList, Info (car and notes), feeData, cargoDetails. */
    private JsonObject cargoForEdit(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        JsonObject cargo = in == null ? null : cargo(StubServer.str(in, "ID").trim(), null);
        if (cargo == null) {
            return StubServer.error("配载单不存在");
        }
        JsonObject main = new JsonObject();
        for (String key : new String[]{"ID", "Code", "NetDeptID", "ArrNetID1", "ArrNetID2", "ArrNetID3", "Total",
                "PayOilcardFee", "Principal", "PrincipalID", "ArrivalAddress"}) {
            main.addProperty(key, StubServer.str(cargo, key));
        }
        main.addProperty("DateTicks", String.valueOf(cargo.get("DateTicks").getAsLong()));
        main.addProperty("PreArrvalTime", String.valueOf(ticks(StubServer.str(cargo, "PreArrvalTime"))));
        JsonObject info = new JsonObject();
        for (String key : new String[]{"ID", "TrackID", "PTruckID", "Driver", "LinkTel", "PayOilcardNum",
                "TransactorTel", "Summary", "Comment", "DisGroup"}) {
            info.addProperty(key, StubServer.str(cargo, key));
        }
        JsonArray fees = new JsonArray();
        for (String key : new String[]{"S-PFP", "S-FTF", "S-PoAA", "S-FPiS1", "S-FPiS2", "S-FPiS3", "S-TC"}) {
            JsonObject fee = new JsonObject();
            fee.addProperty("DataName", key);
            fee.addProperty("FeeValue", number(cargo, key));
            fees.add(fee);
        }
        JsonArray details = new JsonArray();
        for (JsonObject bill : billsOf(cargo)) {
            JsonObject goods = goods(bill);
            JsonObject detail = detailOf(cargo, StubServer.str(bill, "ID"));
            JsonObject row = new JsonObject();
            row.addProperty("ID", StubServer.str(bill, "ID"));
            row.addProperty("Code", StubServer.str(bill, "Code"));
            row.addProperty("BeginAdd", StubServer.str(bill, "BeginAdd"));
            row.addProperty("EndAdd", StubServer.str(bill, "EndAdd"));
            row.addProperty("DetailTotal", StubServer.str(bill, "DetailTotal"));
            row.addProperty("SenderUnit", StubServer.str(bill, "SenderUnit"));
            row.addProperty("RecipientUnit", StubServer.str(bill, "RecipientUnit"));
            row.addProperty("GoodsName", StubServer.str(goods, "DGoodsName"));
            row.addProperty("PackName", StubServer.str(goods, "PackID"));
            row.addProperty("cQty", String.valueOf(detail == null ? number(goods, "Qty") : number(detail, "Qty")));
            row.addProperty("Volume", StubServer.str(goods, "Volume"));
            row.addProperty("Weight", StubServer.str(goods, "Weight"));
            row.addProperty("Qty", StubServer.str(goods, "Qty"));
            row.addProperty("Wgt", StubServer.str(goods, "Weight"));
            row.addProperty("Spc", StubServer.str(goods, "Volume"));
            row.addProperty("Remark", StubServer.str(detail, "Remark").trim());
            row.addProperty("DeliveryWay", receivingWay(bill));
            row.addProperty("BillDateTicks", ticks(StubServer.str(bill, "BillDate")));
            details.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("mainList", main);
        reply.add("Info", info);
        reply.add("feeData", fees);
        reply.add("cargoDetails", details);
        return StubServer.ok(reply);
    }

    /** code: the load's transport fees, one row. */
    private JsonObject carFee(Map<String, String> params) {
        JsonObject cargo = cargo(null, params.get("code"));
        if (cargo == null) {
            return StubServer.error("配载单不存在");
        }
        JsonObject row = new JsonObject();
        row.addProperty("ArrNetName1", deptName(StubServer.str(cargo, "ArrNetID1")));
        row.addProperty("ArrNetName2", deptName(StubServer.str(cargo, "ArrNetID2")));
        row.addProperty("ArrFallName3", deptName(StubServer.str(cargo, "ArrNetID3")));
        row.addProperty("Comment", StubServer.str(cargo, "Comment"));
        row.addProperty("SPFP", number(cargo, "S-PFP"));
        row.addProperty("OilFee", number(cargo, "PayOilcardFee"));
        row.addProperty("SFPiS1", number(cargo, "S-FPiS1"));
        row.addProperty("SFPiS2", number(cargo, "S-FPiS2"));
        row.addProperty("SFPiS3", number(cargo, "S-FPiS3"));
        row.addProperty("SPoAA", number(cargo, "S-PoAA"));
        row.addProperty("Total", number(cargo, "Total"));
        JsonArray rows = new JsonArray();
        rows.add(row);
        return StubServer.ok(rows);
    }

    /** code: the load's tracking notes, oldest first. */
    private JsonObject records(Map<String, String> params) {
        JsonObject cargo = cargo(null, params.get("code"));
        if (cargo == null) {
            return StubServer.error("配载单不存在");
        }
        return message(StubServer.ok(cargo.getAsJsonArray("Records")), "执行成功");
    }

    /** data {Code, Content, RecordTime (yyyy-MM-dd HH:mm:ss)}. */
    private JsonObject addRecord(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        JsonObject cargo = in == null ? null : cargo(null, StubServer.str(in, "Code"));
        if (cargo == null) {
            return StubServer.error("配载单不存在");
        }
        if (StubServer.str(in, "Content").trim().isEmpty()) {
            return StubServer.error("请输入内容");
        }
        JsonObject row = new JsonObject();
        row.addProperty("RecordContent", StubServer.str(in, "Content"));
        long when = ticks(StubServer.str(in, "RecordTime"));
        row.addProperty("RecordTimeTicks", when == 0 ? System.currentTimeMillis() : when);
        cargo.getAsJsonArray("Records").add(row);
        return message(StubServer.ok(null), "添加成功");
    }

    /** data {ID, CompactIds}: these bills come off the load and back to the send inventory. */
    private JsonObject cancelLoad(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        JsonObject cargo = in == null ? null : cargo(StubServer.str(in, "ID").trim(), null);
        if (cargo == null) {
            return StubServer.error("配载单不存在");
        }
        if (!"1".equals(StubServer.str(cargo, "Status"))) {
            return StubServer.error("车辆已到站，不能取消装车");
        }
        List<JsonObject> bills = bills(StubServer.str(in, "CompactIds"));
        if (bills == null || bills.isEmpty()) {
            return StubServer.error("请选择托运单");
        }
        for (JsonObject bill : bills) {
            if (!StubServer.str(cargo, "ID").equals(StubServer.str(bill, "CargoID"))) {
                return StubServer.error("运单" + StubServer.str(bill, "Code") + "不在本车");
            }
        }
        for (JsonObject bill : bills) {
            toInventory(bill);
            JsonObject detail = detailOf(cargo, StubServer.str(bill, "ID"));
            if (detail != null) {
                cargo.getAsJsonArray("Details").remove(detail);
            }
        }
        record(cargo, "取消装车：" + bills.size() + "单");
        if (billsOf(cargo).isEmpty()) {
            data.getAsJsonArray("Cargos").remove(cargo);
        }
        return message(StubServer.ok(null), "取消装车成功");
    }

    /** data {Code, ArrivalDate, ArrContent, FeeAdd, ...}: the whole load arrives here (or at its first arrival net department). */
    private JsonObject cargoArrival(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        JsonObject cargo = in == null ? null : cargo(null, StubServer.str(in, "Code"));
        if (cargo == null) {
            return StubServer.error("配载单不存在");
        }
        if (!"1".equals(StubServer.str(cargo, "Status"))) {
            return StubServer.error("车辆已到达");
        }
        // at the user's net department when the load stops there, else at its first one
        String dept = StubServer.str(server.user(params), "NetDeptId");
        String net = arrNets(cargo).contains(dept) ? dept : StubServer.str(cargo, "ArrNetID1");
        for (JsonObject bill : billsOf(cargo)) {
            arrive(bill, net, StubServer.str(in, "ArrivalDate"));
        }
        cargo.addProperty("Status", "2");
        // the arrival screen's notes and the added transport fee (FeeAdd) on top of Total
        for (String key : new String[]{"ArrivalDate", "ArrContent", "Principal", "PrincipalID", "SFPIS", "FeeAdd"}) {
            if (in.has(key)) {
                cargo.add(key, in.get(key));
            }
        }
        if (number(in, "FeeAdd") != 0) {
            cargo.addProperty("Total", String.valueOf(number(cargo, "Total") + number(in, "FeeAdd")));
        }
        record(cargo, "到达：" + deptName(net));
        return message(StubServer.ok(null), "到货成功");
    }

    /**
     * data {ArrivalDate, ArrContent, Principal, PrincipalID, ArrNetID, Ids}: these bills arrive at
     * ArrNetID; a load whose bills have all arrived has arrived.
     */
    private JsonObject compactArrival(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        List<JsonObject> bills = in == null ? null : bills(StubServer.str(in, "Ids"));
        if (bills == null || bills.isEmpty()) {
            return StubServer.error("请选择托运单");
        }
        for (JsonObject bill : bills) {
            if (state(bill) != StubServer.STATE_DEPARTED && state(bill) != StubServer.STATE_LOADED) {
                return StubServer.error("运单" + StubServer.str(bill, "Code") + "不在途中");
            }
        }
        String net = StubServer.str(in, "ArrNetID");
        for (JsonObject bill : bills) {
            arrive(bill, net.isEmpty() ? StubServer.str(bill, "ArrFallNetID") : net, StubServer.str(in, "ArrivalDate"));
            JsonObject cargo = cargo(StubServer.str(bill, "CargoID"), null);
            if (cargo != null && "1".equals(StubServer.str(cargo, "Status"))) {
                boolean all = true;
                for (JsonObject other : billsOf(cargo)) {
                    all &= state(other) == StubServer.STATE_ARRIVED;
                }
                if (all) {
                    cargo.addProperty("Status", "2");
                    record(cargo, "到达：" + deptName(net));
                }
            }
        }
        return message(StubServer.ok(null), "到货成功");
    }

    void arrive(JsonObject bill, String net, String date) {
        bill.addProperty("State", StubServer.STATE_ARRIVED);
        bill.addProperty("ArriveNetDeptId", net);
        bill.addProperty("ArriveTime", date);
        LoginSideMethods.follow(bill, "已到达" + deptName(net));
    }

    /** code: the load's bills with their receivers, for the message to them. */
    private JsonObject receiptInfo(Map<String, String> params) {
        JsonObject cargo = cargo(null, params.get("code"));
        if (cargo == null) {
            return StubServer.error("配载单不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject bill : billsOf(cargo)) {
            JsonObject row = new JsonObject();
            row.addProperty("ID", StubServer.str(bill, "ID"));
            row.addProperty("RecipientName", StubServer.str(bill, "RecipientName").isEmpty()
                    ? StubServer.str(bill, "RecipientUnit") : StubServer.str(bill, "RecipientName"));
            row.addProperty("RecipientTel", StubServer.str(bill, "RecipientTel"));
            row.addProperty("Code", StubServer.str(bill, "Code"));
            row.addProperty("GoodsName", StubServer.str(goods(bill), "DGoodsName"));
            row.addProperty("RecipientAddress", StubServer.str(bill, "RecipientAddress"));
            row.addProperty("ArrFallName", deptName(StubServer.str(bill, "ArrFallNetID")));
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    /** data {kind, compactIds}: a message to each bill's receiver, kept in SentMessages. */
    private JsonObject sendMsg(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        List<JsonObject> bills = in == null ? null : bills(StubServer.str(in, "compactIds"));
        if (bills == null || bills.isEmpty()) {
            return StubServer.error("请选择收货人");
        }
        for (JsonObject bill : bills) {
            if (StubServer.str(bill, "RecipientTel").isEmpty()) {
                return StubServer.error("运单" + StubServer.str(bill, "Code") + "没有收货人电话");
            }
        }
        for (JsonObject bill : bills) {
            JsonObject msg = new JsonObject();
            msg.addProperty("CompactID", StubServer.str(bill, "ID"));
            msg.addProperty("Tel", StubServer.str(bill, "RecipientTel"));
            msg.addProperty("Kind", StubServer.str(in, "kind"));
            msg.addProperty("Content", "您的货物（运单号" + StubServer.str(bill, "Code") + "）已到达"
                    + deptName(StubServer.str(bill, "ArriveNetDeptId").isEmpty()
                    ? StubServer.str(bill, "ArrFallNetID") : StubServer.str(bill, "ArriveNetDeptId")) + "，请前来提货");
            data.getAsJsonArray("SentMessages").add(msg);
        }
        return message(StubServer.ok(null), "发送成功");
    }

    /** printtype cargo_bill, code: the load list (Table), its bills (Table1) and their prices (Table2). */
    private JsonObject printCargo(Map<String, String> params) {
        JsonObject cargo = cargo(null, params.get("code"));
        if (cargo == null) {
            return StubServer.error("配载单不存在");
        }
        JsonObject head = new JsonObject();
        head.addProperty("配载单号", StubServer.str(cargo, "Code"));
        head.addProperty("配载日期", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(cargo.get("DateTicks").getAsLong())));
        head.addProperty("发货网点", deptName(StubServer.str(cargo, "NetDeptID")));
        head.addProperty("到货地区", StubServer.str(cargo, "ArrivalAddress"));
        head.addProperty("车牌号", StubServer.str(cargo, "TrackID"));
        head.addProperty("驾驶员", StubServer.str(cargo, "Driver"));
        head.addProperty("驾驶员电话", StubServer.str(cargo, "LinkTel"));
        head.addProperty("到货网点", deptName(StubServer.str(cargo, "ArrNetID1")));
        head.addProperty("到货网点1", deptName(StubServer.str(cargo, "ArrNetID1")));
        head.addProperty("到货网点2", deptName(StubServer.str(cargo, "ArrNetID2")));
        head.addProperty("到货网点3", deptName(StubServer.str(cargo, "ArrNetID3")));
        head.addProperty("运输费", number(cargo, "Total"));
        head.addProperty("付油卡", number(cargo, "PayOilcardFee"));
        head.addProperty("油卡号", StubServer.str(cargo, "PayOilcardNum"));
        head.addProperty("经手人", StubServer.str(cargo, "Principal"));
        head.addProperty("联系电话", StubServer.str(cargo, "TransactorTel"));
        head.addProperty("预到日期", StubServer.str(cargo, "PreArrvalTime"));
        head.addProperty("摘要", StubServer.str(cargo, "Summary"));
        head.addProperty("附加说明", StubServer.str(cargo, "Comment"));
        head.addProperty("制单人", StubServer.str(cargo, "Operator"));
        JsonArray bills = new JsonArray();
        JsonArray prices = new JsonArray();
        for (JsonObject bill : billsOf(cargo)) {
            JsonObject goods = goods(bill);
            bills.add(billPrintRow(bill));
            JsonObject price = new JsonObject();
            price.addProperty("单价", StubServer.str(goods, "UnitPrice"));
            price.addProperty("保价", StubServer.str(goods, "InsurancePrice"));
            prices.add(price);
        }
        JsonObject reply = new JsonObject();
        JsonArray table = new JsonArray();
        table.add(head);
        reply.add("Table", table);
        reply.add("Table1", bills);
        reply.add("Table2", prices);
        return reply;
    }

    // ---- helpers ----

    static JsonObject message(JsonObject reply, String message) {
        reply.addProperty("Message", message);
        return reply;
    }

    /** The Compacts rows of comma-joined IDs; null when one is unknown. */
    List<JsonObject> bills(String ids) {
        List<JsonObject> bills = new ArrayList<JsonObject>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject bill = server.find("Compacts", "ID", id.trim());
            if (bill == null) {
                return null;
            }
            bills.add(bill);
        }
        return bills;
    }

    /** A load by ID, or (ID empty) by batch code. */
    JsonObject cargo(String id, String code) {
        if (id != null && !id.isEmpty()) {
            return server.find("Cargos", "ID", id);
        }
        return code == null || code.isEmpty() ? null : server.find("Cargos", "Code", code);
    }

    List<JsonObject> billsOf(JsonObject cargo) {
        List<JsonObject> bills = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("Compacts")) {
            if (StubServer.str(cargo, "ID").equals(StubServer.str(e.getAsJsonObject(), "CargoID"))) {
                bills.add(e.getAsJsonObject());
            }
        }
        return bills;
    }

    static JsonObject detailOf(JsonObject cargo, String billId) {
        for (JsonElement e : cargo.getAsJsonArray("Details")) {
            if (billId.equals(StubServer.str(e.getAsJsonObject(), "CompactID"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Pieces, weight and volume of the bills on a load. */
    double[] sums(JsonObject cargo) {
        double[] sums = new double[3];
        for (JsonObject bill : billsOf(cargo)) {
            JsonObject detail = detailOf(cargo, StubServer.str(bill, "ID"));
            JsonObject goods = goods(bill);
            sums[0] += detail == null ? number(goods, "Qty") : number(detail, "Qty");
            sums[1] += number(goods, "Weight");
            sums[2] += number(goods, "Volume");
        }
        return sums;
    }

    static List<String> arrNets(JsonObject cargo) {
        List<String> nets = new ArrayList<String>();
        for (String key : new String[]{"ArrNetID1", "ArrNetID2", "ArrNetID3"}) {
            if (!StubServer.str(cargo, key).isEmpty()) {
                nets.add(StubServer.str(cargo, key));
            }
        }
        return nets;
    }

    private boolean onLoad(String carId) {
        for (JsonElement e : data.getAsJsonArray("Cargos")) {
            JsonObject cargo = e.getAsJsonObject();
            if (carId.equals(StubServer.str(cargo, "PTruckID")) && "1".equals(StubServer.str(cargo, "Status"))) {
                return true;
            }
        }
        return false;
    }

    void record(JsonObject cargo, String content) {
        JsonObject row = new JsonObject();
        row.addProperty("RecordContent", content);
        row.addProperty("RecordTimeTicks", System.currentTimeMillis());
        cargo.getAsJsonArray("Records").add(row);
    }

    static int state(JsonObject bill) {
        return bill.has("State") ? bill.get("State").getAsInt() : StubServer.STATE_WAITING;
    }

    /** yyyy-MM-dd of a date text such as 2024/05/06 10:00:00 or 2024-05-06. */
    static String day(String date) {
        String d = date.replace('/', '-');
        return d.length() >= 10 ? d.substring(0, 10) : d;
    }

    static long ticks(String date) {
        if (date.matches("\\d{10,}")) {
            return Long.parseLong(date);
        }
        String d = date.replace('/', '-');
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern).parse(d).getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        return 0;
    }
}
