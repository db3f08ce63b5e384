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
 * Part of the web-service stand-in: freight owed to carriers (支付车费). A fee is one fee field of a
 * row the user's net department made, named by its data name as the app saved it: loads ("Cargos":
 * S-PFP, S-PoAA, S-FPiS1..3, S-FTF, S-TC), bills' pick-up fee ("Compacts": S-CGF), outsourcing
 * ("OutSources": S-OSGF, S-TC, S-FTF; each outsourced bill's transfer fee S-APA is its TurnTotal, a
 * row "transferID/compactID" of its own) and deliveries ("Deliveries": S-SGF, S-TC, S-FTF). Its
 * FdId is "rowID:dataName"; the load's freight paid on arrival (S-FPiS…) is owed by its arrival
 * department (ArrNetID1), every other fee by the department that made the row. A payment is kept in FeePayments as finance keeps it (BillID the row's
 * ID, DataName, Direction "0", PayedFee, ExemptMoney, …, plus Kind), so what is owed (Residue) is the
 * fee less its payments (FinanceMethods.residue); a fee with nothing owed leaves the owed list.
 * History rows are the payments (FdId = the payment's ID); RevertSettlement deletes the payments it
 * is given, and their fees are owed again.
 */
class PayFareMethods extends WebMethods {
    private static final double CENT = 0.005;
    private static final String CARGO = "Cargo", COMPACT = "Compact", OUT = "OutSource", OUT_BILL = "OutSourceCompact", DELIVERY = "Delivery";

    private final FinanceMethods finance;

    PayFareMethods(StubServer server) {
        super(server);
        this.finance = new FinanceMethods(server);
    }

    void register(Map<String, StubServer.WebMethod> methods) {
        methods.put("SearchFeeOutForCargo", server.loggedIn(p -> search(p, "data", CARGO, false)));
        methods.put("SearchFeeOutForCompactDeliveryFee", server.loggedIn(p -> search(p, "searchData", COMPACT, false)));
        methods.put("SearchFeeOutForOutSource", server.loggedIn(p -> search(p, "searchData", OUT, false)));
        methods.put("SearchFeeOutForOutSourceCompact", server.loggedIn(p -> search(p, "searchData", OUT_BILL, false)));
        methods.put("SearchFeeOutForDelivery", server.loggedIn(p -> search(p, "searchData", DELIVERY, false)));
        methods.put("PayFeeHistoryOutForCargo", server.loggedIn(p -> search(p, "searchData", CARGO, true)));
        methods.put("PayFeeHistoryOutForCompactDeliveryFee", server.loggedIn(p -> search(p, "searchData", COMPACT, true)));
        methods.put("PayFeeHistoryOutForOutSource", server.loggedIn(p -> search(p, "searchData", OUT, true)));
        methods.put("PayFeeHistoryOutForOutSourceCompact", server.loggedIn(p -> search(p, "searchData", OUT_BILL, true)));
        methods.put("PayFeeHistoryOutForDelivery", server.loggedIn(p -> search(p, "searchData", DELIVERY, true)));
        methods.put("PayFeeOutForCargo", server.loggedIn(p -> pay(p, CARGO)));
        methods.put("PayFeeOutForCompactDeliveryFee", server.loggedIn(p -> pay(p, COMPACT)));
        methods.put("PayFeeOutForOutSource", server.loggedIn(p -> pay(p, OUT)));
        methods.put("PayFeeOutForDelivery", server.loggedIn(p -> pay(p, DELIVERY)));
        methods.put("RevertSettlement", server.loggedIn(this::revert));
    }

    /**
     * The owed fees (or, for history, the payments) of one kind: dataName (one or a comma list),
     * StartTime/EndTime (yyyy-MM-dd), SendNetID, ReceivedNetID, the search text (SearchValue, Code or
     * ConsigNo), FeeStatus for history ("1" fees still partly owed, "2" paid off), pageSize/pageNumber.
     */
    private JsonObject search(Map<String, String> params, String key, String kind, boolean history) {
        JsonObject in = parse(params.get(key));
        if (in == null) {
            return StubServer.error("查询条件格式错误");
        }
        List<String> names = new ArrayList<String>();
        for (String name : StubServer.str(in, "dataName").split(",")) {
            if (!name.trim().isEmpty()) {
                names.add(name.trim());
            }
        }
        if (names.isEmpty() && (COMPACT.equals(kind) || OUT_BILL.equals(kind))) {
            names.add(COMPACT.equals(kind) ? "S-CGF" : "S-APA"); // history asked without dataName: the one fee
        }
        String dept = StubServer.str(server.user(params), "NetDeptId");
        String text = StubServer.str(in, "SearchValue") + StubServer.str(in, "Code") + StubServer.str(in, "ConsigNo");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject row : rows(kind)) {
            if (!matches(row, kind, in, text.trim())) {
                continue;
            }
            for (String name : names) {
                if (!dept.equals(owner(row, kind, name))) {
                    continue;
                }
                double fee = number(row, name);
                if (fee < CENT) {
                    continue;
                }
                double residue = finance.residue(row, name, "0");
                if (!history) {
                    if (residue >= CENT) {
                        found.add(owed(row, kind, name, fee, residue));
                    }
                    continue;
                }
                String status = StubServer.str(in, "FeeStatus");
                if (("1".equals(status) && residue < CENT) || ("2".equals(status) && residue >= CENT)) {
                    continue;
                }
                for (JsonElement p : data.getAsJsonArray("FeePayments")) {
                    JsonObject payment = p.getAsJsonObject();
                    if (kind.equals(StubServer.str(payment, "Kind")) && StubServer.str(row, "ID").equals(StubServer.str(payment, "BillID"))
                            && name.equals(StubServer.str(payment, "DataName"))) {
                        JsonObject r = owed(row, kind, name, fee, residue);
                        r.addProperty("FdId", StubServer.str(payment, "ID"));
                        r.addProperty("TargetID", StubServer.str(payment, "ID"));
                        r.addProperty("PayedAmount", FinanceMethods.money(number(payment, "PayedFee")));
                        r.addProperty("Yjs", FinanceMethods.money(number(payment, "PayedFee")));
                        r.addProperty("AuditStatus", "已结算");
                        r.addProperty("IsAudit", "已结算");
                        found.add(r);
                    }
                }
            }
        }
        int size = Math.max(1, toInt(StubServer.str(in, "pageSize"), 20));
        int page = Math.max(1, toInt(StubServer.str(in, "pageNumber"), 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            rows.add(found.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Total", found.size());
        reply.add("Rows", rows);
        return StubServer.ok(reply);
    }

    /** data {Way, AccSubjectId, CheckNumber, DataName, FeesInfo [{FdId, PayedFee, ExemptMoney}]}: all or nothing. */
    private JsonObject pay(Map<String, String> params, String kind) {
        JsonObject in = parse(params.get("data"));
        if (in == null || !in.has("FeesInfo") || in.getAsJsonArray("FeesInfo").size() == 0) {
            return StubServer.error("请选择要付款的单据");
        }
        JsonObject user = server.user(params);
        List<JsonObject> records = new ArrayList<JsonObject>();
        for (JsonElement e : in.getAsJsonArray("FeesInfo")) {
            JsonObject line = e.getAsJsonObject();
            String fdId = StubServer.str(line, "FdId");
            int colon = fdId.indexOf(':');
            String name = fdId.substring(colon + 1);
            String feeKind = OUT.equals(kind) && "S-APA".equals(name) ? OUT_BILL : kind;
            JsonObject row = colon < 0 ? null : row(feeKind, fdId.substring(0, colon));
            if (row == null || !StubServer.str(user, "NetDeptId").equals(owner(row, feeKind, name))) {
                return StubServer.error("单据不存在");
            }
            double payed = number(line, "PayedFee");
            double exempt = number(line, "ExemptMoney");
            double residue = finance.residue(row, name, "0");
            for (JsonObject r : records) {
                if (fdId.equals(StubServer.str(r, "BillID") + ":" + StubServer.str(r, "DataName"))) {
                    residue -= number(r, "PayedFee") + number(r, "ExemptMoney");
                }
            }
            if (payed < CENT || exempt < 0) {
                return StubServer.error("本次结算不能为0");
            }
            if (payed + exempt > residue + CENT) {
                return StubServer.error(code(row) + "结算金额超过未付金额");
            }
            JsonObject record = new JsonObject();
            record.addProperty("BillID", StubServer.str(row, "ID"));
            record.addProperty("DataName", name);
            record.addProperty("Direction", "0");
            record.addProperty("Kind", feeKind);
            record.addProperty("PayedFee", FinanceMethods.money(payed));
            record.addProperty("ExemptMoney", FinanceMethods.money(exempt));
            record.addProperty("HandingFee", "0");
            record.addProperty("DeductFee", "0");
            record.addProperty("Way", StubServer.str(in, "Way"));
            record.addProperty("AccSubjectId", StubServer.str(in, "AccSubjectId"));
            record.addProperty("CheckNumber", StubServer.str(in, "CheckNumber"));
            record.addProperty("Operator", StubServer.str(user, "LoginName"));
            record.addProperty("NetDeptId", StubServer.str(user, "NetDeptId"));
            record.addProperty("Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            records.add(record);
        }
        JsonArray payments = data.getAsJsonArray("FeePayments");
        for (JsonObject record : records) {
            record.addProperty("ID", "P" + (payments.size() + 1));
            payments.add(record);
        }
        JsonObject reply = StubServer.ok(null);
        reply.addProperty("Message", "付款成功");
        return reply;
    }

    /** data {dataName, Ids}: the payments (history FdIds, comma separated) undone. */
    private JsonObject revert(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        String ids = in == null ? "" : StubServer.str(in, "Ids");
        List<JsonObject> undo = new ArrayList<JsonObject>();
        for (String id : ids.split(",")) {
            JsonObject payment = server.find("FeePayments", "ID", id.trim());
            if (payment == null || StubServer.str(payment, "Kind").isEmpty()) {
                return StubServer.error("结算记录不存在");
            }
            undo.add(payment);
        }
        for (JsonObject payment : undo) {
            data.getAsJsonArray("FeePayments").remove(payment);
        }
        JsonObject reply = StubServer.ok(null);
        reply.addProperty("Message", "反结算成功");
        return reply;
    }

    // ---- rows ----

    private static String table(String kind) {
        return CARGO.equals(kind) ? "Cargos" : COMPACT.equals(kind) ? "Compacts" : outsourcing(kind) ? "OutSources" : "Deliveries";
    }

    private static boolean outsourcing(String kind) {
        return OUT.equals(kind) || OUT_BILL.equals(kind);
    }

    /** The rows whose fees are of this kind; for the transfer fee one per outsourced bill. */
    private List<JsonObject> rows(String kind) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray(table(kind))) {
            JsonObject row = e.getAsJsonObject();
            if (!OUT_BILL.equals(kind)) {
                rows.add(row);
                continue;
            }
            for (JsonElement d : row.getAsJsonArray("Details")) {
                JsonObject detail = d.getAsJsonObject();
                JsonObject compact = server.find("Compacts", "ID", StubServer.str(detail, "CompactID"));
                JsonObject bill = row.deepCopy();
                bill.addProperty("ID", StubServer.str(row, "ID") + "/" + StubServer.str(detail, "CompactID"));
                bill.addProperty("CompactCode", StubServer.str(compact == null ? detail : compact, compact == null ? "EoBillCode" : "Code"));
                bill.addProperty("S-APA", number(detail, "TurnTotal"));
                rows.add(bill);
            }
        }
        return rows;
    }

    private JsonObject row(String kind, String id) {
        for (JsonObject row : rows(kind)) {
            if (id.equals(StubServer.str(row, "ID"))) {
                return row;
            }
        }
        return null;
    }

    /** The net department that owes this fee: freight paid on arrival (S-FPiS…) the load's arrival. */
    private static String owner(JsonObject row, String kind, String name) {
        return CARGO.equals(kind) && name.startsWith("S-FPiS") ? StubServer.str(row, "ArrNetID1") : dept(row, kind);
    }

    /** The net department that made the row. */
    private static String dept(JsonObject row, String kind) {
        return StubServer.str(row, CARGO.equals(kind) || outsourcing(kind) ? "NetDeptID" : "NetDeptId");
    }

    private static String code(JsonObject row) {
        return StubServer.str(row, "Code");
    }

    private static long ticks(JsonObject row, String kind) {
        return COMPACT.equals(kind) ? FinanceMethods.ticks(row) : (long) number(row, "DateTicks");
    }

    private boolean matches(JsonObject row, String kind, JsonObject in, String text) {
        long when = ticks(row, kind);
        if (when > 0) {
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(when));
            String from = StubServer.str(in, "StartTime"), to = StubServer.str(in, "EndTime");
            if ((!from.isEmpty() && day.compareTo(from) < 0) || (!to.isEmpty() && day.compareTo(to) > 0)) {
                return false;
            }
        }
        String send = StubServer.str(in, "SendNetID"), receive = StubServer.str(in, "ReceivedNetID");
        if (!send.isEmpty() && !send.equals(dept(row, kind))) {
            return false;
        }
        String arrive = StubServer.str(row, CARGO.equals(kind) ? "ArrNetID1" : "ArrFallNetID");
        if (!receive.isEmpty() && !receive.equals(arrive)) {
            return false;
        }
        return text.isEmpty() || code(row).contains(text) || StubServer.str(row, "CompactCode").contains(text) || StubServer.str(row, "Driver").contains(text)
                || StubServer.str(row, "TrackID").contains(text);
    }

    /** A fee row as the app's PayFareDetailInfo…/PayFareHistoryInfo… classes read it. */
    private JsonObject owed(JsonObject row, String kind, String name, double fee, double residue) {
        JsonObject r = new JsonObject();
        r.addProperty("Code", code(row));
        r.addProperty("FdId", StubServer.str(row, "ID") + ":" + name);
        r.addProperty("FeeValue", FinanceMethods.money(fee));
        r.addProperty("Residue", FinanceMethods.money(residue));
        r.addProperty("PayedAmount", FinanceMethods.money(fee - residue));
        r.addProperty("Yjs", FinanceMethods.money(fee - residue)); // the spo/pda adapters show it as paid (已结算)
        long when = ticks(row, kind);
        r.addProperty("DateTicks", when);
        if (CARGO.equals(kind)) {
            r.addProperty("Total", FinanceMethods.money(number(row, "Total")));
            for (String key : new String[]{"ArrivalAddress", "NetDeptID", "TrackID", "PTruckID", "Driver", "LinkTel"}) {
                r.addProperty(key, StubServer.str(row, key));
            }
            r.addProperty("SendNetName", deptName(StubServer.str(row, "NetDeptID")));
            r.addProperty("ReceivedNetName", deptName(StubServer.str(row, "ArrNetID1")));
            double qty = 0;
            for (JsonElement e : data.getAsJsonArray("Compacts")) {
                JsonObject bill = e.getAsJsonObject();
                if (StubServer.str(row, "ID").equals(StubServer.str(bill, "CargoID"))) {
                    qty += number(goods(bill), "Qty");
                }
            }
            r.addProperty("Qty", qty);
        } else if (COMPACT.equals(kind)) {
            for (String key : new String[]{"BeginAdd", "EndAdd", "SenderUnit", "RecipientUnit"}) {
                r.addProperty(key, StubServer.str(row, key));
            }
            r.addProperty("SenderName", StubServer.str(row, "SenderUnit"));
            r.addProperty("RecipientName", StubServer.str(row, "RecipientUnit"));
            r.addProperty("BillDateTicks", when);
        } else if (outsourcing(kind)) {
            r.addProperty("CompactCode", OUT_BILL.equals(kind) ? StubServer.str(row, "CompactCode") : code(row));
            r.addProperty("CustomerID", StubServer.str(row, "CustomerID"));
            r.addProperty("LinkTel", StubServer.str(row, "LinkTel"));
            r.addProperty("ActualAarrier", StubServer.str(row, "ActualAarrier"));
            r.addProperty("ActualTruck", StubServer.str(row, "ActualTruck"));
        } else {
            r.addProperty("Carrier", StubServer.str(row, "Carrier"));
            r.addProperty("VehicleNumber", StubServer.str(row, "VehicleNumber"));
            r.addProperty("DeliveryDateTicks", when);
        }
        return r;
    }
}
