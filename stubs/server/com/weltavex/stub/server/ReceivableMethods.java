package com.weltavex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the web-service stand-in: receivable and payable (应收应付) per customer, net department,
 * driver and outside company, summed from what the stand-in holds. Each line is a fee: its whole
 * amount (TotalFee), what is still open (ReceivableOrPayable, FinanceMethods.residue over the
 * FeePayments, a pay-for-another bill paid out counting as settled) and how many bills or loads
 * carry it (BillCount). A line's detail lists the same bills (or loads) with what each has open.
 * <ul>
 * <li>customers: the bills sent from or arriving at the user's net department whose sender or
 * consignee contains the search text; net departments: the bills sent from or going to the net
 * departments whose name contains it (none: the user's own);</li>
 * <li>drivers: the loads (Cargos) of drivers whose name contains it, from or to the user's net
 * department: the freight paid at departure (S-PFP), on arrival (S-FPiS1..3) and on the receipt
 * (S-PoAA);</li>
 * <li>outside companies: the bills handed to them (rows of "OutSources" as TransitMethods keeps
 * them: CustomerID the company, Details [{CompactID, TurnTotal, ReturnTotal}]).</li>
 * </ul>
 */
class ReceivableMethods extends WebMethods {
    private static final double CENT = 0.005;

    /** All bills carrying the fee; the others keep only some of them. */
    private static final int ALL = 0, MONTHLY = 1, INFO_NOW = 2, INFO_OWE = 3, PAID = 4, UNPAID = 5;

    /** One fee line: the key of Data, the detail screen's FeeId, the fees it sums. */
    private static final class Item {
        final String key;
        final String flag;
        final String[] dataNames;
        final String direction;
        final int kind;

        Item(String key, String flag, String dataName, String direction, int kind) {
            this(key, flag, new String[]{dataName}, direction, kind);
        }

        Item(String key, String flag, String[] dataNames, String direction, int kind) {
            this.key = key;
            this.flag = flag;
            this.dataNames = dataNames;
            this.direction = direction;
            this.kind = kind;
        }
    }

    private static final Item[] FREIGHT = {
            new Item("PayMent", "7", "I-POS", "1", ALL),
            new Item("ToPay", "5", "I-RAP", "1", ALL),
            new Item("PayBack", "6", "I-SAP", "1", ALL),
            new Item("Montthly", "-1", "DetailTotal", "1", MONTHLY),
            new Item("Deduction", "14", "I-DOGL", "1", ALL)};
    private static final Item[] COLLECTED = {
            new Item("CollectMoneyIn", "51,1", "I-HRUC", "1", ALL),
            new Item("FreightCollectioIn", "55,1", "I-ACoF", "1", ALL),
            new Item("MatMoneyIn", "9,1", "I-PfgL", "1", ALL)};
    private static final Item[] PAYABLE = {
            new Item("InfosNowReturn", "4,1", "S-IR", "0", INFO_NOW),
            new Item("InfosInReturn", "4,0", "S-IR", "0", INFO_OWE),
            new Item("DeliveryPayed", "3,1", "S-CGF", "0", PAID),
            new Item("DeliveryUnpaid", "3,0", "S-CGF", "0", UNPAID),
            new Item("FreightFee", "13", "S-FL", "0", ALL),
            new Item("CollectMoneyOut", "51,0", "I-HRUC", "0", ALL),
            new Item("FreightCollectioOut", "55,0", "I-ACoF", "0", ALL),
            new Item("MatMoneyOut", "9,0", "I-PfgL", "0", ALL)};
    private static final Item[] DRIVER = {
            new Item("PayMent", "30", "S-PFP", "0", ALL),
            new Item("Collect", "32,33,34", new String[]{"S-FPiS1", "S-FPiS2", "S-FPiS3"}, "0", ALL),
            new Item("ReturnBill", "31", "S-PoAA", "0", ALL)};
    private static final Item[] COMPANY_IN = {
            new Item("BackMoney", "63", "ReturnTotal", "1", ALL),
            new Item("CollectMoney", "51", "I-HRUC", "1", ALL),
            new Item("FreightCollection", "55", "I-ACoF", "1", ALL),
            new Item("MatMoney", "9", "I-PfgL", "1", ALL)};
    private static final Item[] COMPANY_OUT = {
            new Item("RollOutFee", "61", "S-OSGF", "0", ALL)};

    private final FinanceMethods finance;
    private final PayAnotherStatisticsMethods payAnother;

    ReceivableMethods(StubServer server) {
        super(server);
        this.finance = new FinanceMethods(server);
        this.payAnother = new PayAnotherStatisticsMethods(server);
    }

    void register(Map<String, StubServer.WebMethod> methods) {
        methods.put("AccountReceivableAndPayableForCustomer", server.loggedIn(p -> billTotals(p, false)));
        methods.put("AccountReceivableAndPayableForNetDept", server.loggedIn(p -> billTotals(p, true)));
        methods.put("ReceivableAndPayableForCustomerDetail", server.loggedIn(p -> billDetail(p, false)));
        methods.put("ReceivableAndPayableForNetDeptDetail", server.loggedIn(p -> billDetail(p, true)));
        methods.put("AccountReceivableAndPayableForDriver", server.loggedIn(this::driverTotals));
        methods.put("ReceivableAndPayableForDriverDetail", server.loggedIn(this::driverDetail));
        methods.put("AccountReceivableAndPayableForOutCompany", server.loggedIn(this::companyTotals));
        methods.put("ReceivableAndPayableForOutCompanyDetail", server.loggedIn(this::companyDetail));
    }

    // ---- customers and net departments ----

    /** searchData {BillDateStart, BillDateEnd, Customer or NetName}. */
    private JsonObject billTotals(Map<String, String> params, boolean byNetDept) {
        JsonObject search = parse(params.get("searchData"));
        if (search == null) {
            return StubServer.error("查询条件格式错误");
        }
        List<JsonObject> bills = byNetDept ? netDeptBills(params, search) : customerBills(params, search);
        JsonObject result = new JsonObject();
        result.add("TransportTotal", lines(result, bills, FREIGHT));
        lines(result, bills, COLLECTED);
        result.add("YsTotal", sum(bills, FREIGHT, COLLECTED));
        result.add("YfTotal", lines(result, bills, PAYABLE));
        return StubServer.ok(result);
    }

    /** searchData {BillDateStart, BillDateEnd, Customer or NetName, pageSize, pageNumber, FeeId}. */
    private JsonObject billDetail(Map<String, String> params, boolean byNetDept) {
        JsonObject search = parse(params.get("searchData"));
        if (search == null) {
            return StubServer.error("查询条件格式错误");
        }
        Item item = item(StubServer.str(search, "FeeId"), FREIGHT, COLLECTED, PAYABLE);
        if (item == null) {
            return StubServer.error("费用项目不存在");
        }
        List<JsonObject> bills = byNetDept ? netDeptBills(params, search) : customerBills(params, search);
        JsonArray rows = new JsonArray();
        for (JsonObject bill : page(matching(bills, item), search)) {
            JsonObject row = new JsonObject();
            row.addProperty("ID", StubServer.str(bill, "ID"));
            row.addProperty("Code", StubServer.str(bill, "Code"));
            row.addProperty("BeginAdd", StubServer.str(bill, "BeginAdd"));
            row.addProperty("EndAdd", StubServer.str(bill, "EndAdd"));
            row.addProperty("BackBillNum", FinanceMethods.money(number(bill, "BackBillNum")));
            row.addProperty("Residue", FinanceMethods.money(value(bill, item)[1]));
            row.addProperty("BillDateTicks", String.valueOf(FinanceMethods.ticks(bill)));
            rows.add(row);
        }
        return rowsReply(rows);
    }

    private List<JsonObject> customerBills(Map<String, String> params, JsonObject search) {
        String dept = StubServer.str(server.user(params), "NetDeptId");
        String customer = StubServer.str(search, "Customer").trim();
        List<JsonObject> bills = new ArrayList<JsonObject>();
        for (JsonObject bill : bills(StubServer.str(search, "BillDateStart"), StubServer.str(search, "BillDateEnd"))) {
            if ((dept.equals(StubServer.str(bill, "NetDeptId")) || dept.equals(StubServer.str(bill, "ArriveNetDeptId")))
                    && (customer.isEmpty() || StubServer.str(bill, "SenderUnit").contains(customer)
                    || StubServer.str(bill, "RecipientUnit").contains(customer))) {
                bills.add(bill);
            }
        }
        return bills;
    }

    private List<JsonObject> netDeptBills(Map<String, String> params, JsonObject search) {
        String name = StubServer.str(search, "NetName").trim();
        Set<String> depts = new LinkedHashSet<String>();
        if (name.isEmpty()) {
            depts.add(StubServer.str(server.user(params), "NetDeptId"));
        } else {
            for (JsonElement e : data.getAsJsonArray("NetDepts")) {
                if (StubServer.str(e.getAsJsonObject(), "Name").contains(name)) {
                    depts.add(StubServer.str(e.getAsJsonObject(), "ID"));
                }
            }
        }
        List<JsonObject> bills = new ArrayList<JsonObject>();
        for (JsonObject bill : bills(StubServer.str(search, "BillDateStart"), StubServer.str(search, "BillDateEnd"))) {
            String arrive = StubServer.str(bill, "ArriveNetDeptId");
            if (depts.contains(StubServer.str(bill, "NetDeptId"))
                    || depts.contains(arrive.isEmpty() ? StubServer.str(bill, "ArrFallNetID") : arrive)) {
                bills.add(bill);
            }
        }
        return bills;
    }

    /** The saved bills of the range (bill days). */
    private List<JsonObject> bills(String start, String end) {
        List<JsonObject> bills = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("Compacts")) {
            JsonObject bill = e.getAsJsonObject();
            String day = FinanceMethods.day(bill);
            if ((start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) {
                bills.add(bill);
            }
        }
        return bills;
    }

    // ---- drivers ----

    /** searchData {StartDate, EndDate, Driver}. */
    private JsonObject driverTotals(Map<String, String> params) {
        JsonObject search = parse(params.get("searchData"));
        if (search == null) {
            return StubServer.error("查询条件格式错误");
        }
        JsonObject result = new JsonObject();
        result.add("Total", lines(result, cargos(params, search), DRIVER));
        return StubServer.ok(result);
    }

    /** searchData {StartDate, EndDate, Driver, pageSize, pageNumber, FeeId}. */
    private JsonObject driverDetail(Map<String, String> params) {
        JsonObject search = parse(params.get("searchData"));
        if (search == null) {
            return StubServer.error("查询条件格式错误");
        }
        Item item = item(StubServer.str(search, "FeeId"), DRIVER);
        if (item == null) {
            return StubServer.error("费用项目不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject cargo : page(matching(cargos(params, search), item), search)) {
            JsonObject row = new JsonObject();
            row.addProperty("ID", StubServer.str(cargo, "ID"));
            row.addProperty("RowId", StubServer.str(cargo, "ID"));
            row.addProperty("Code", StubServer.str(cargo, "Code"));
            row.addProperty("NetDeptName", StubServer.str(server.find("NetDepts", "ID", StubServer.str(cargo, "ArrNetID1")), "Name"));
            row.addProperty("ArrivalAddress", StubServer.str(cargo, "ArrivalAddress"));
            row.addProperty("Residue", FinanceMethods.money(value(cargo, item)[1]));
            row.addProperty("DateTicks", StubServer.str(cargo, "DateTicks"));
            rows.add(row);
        }
        return rowsReply(rows);
    }

    /** The loads of the range (departure days) from or to the user's net department, by driver. */
    private List<JsonObject> cargos(Map<String, String> params, JsonObject search) {
        String dept = StubServer.str(server.user(params), "NetDeptId");
        String driver = StubServer.str(search, "Driver").trim();
        String start = StubServer.str(search, "StartDate");
        String end = StubServer.str(search, "EndDate");
        List<JsonObject> cargos = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("Cargos")) {
            JsonObject cargo = e.getAsJsonObject();
            long ticks = (long) number(cargo, "DateTicks");
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(ticks));
            if ((dept.equals(StubServer.str(cargo, "NetDeptID")) || dept.equals(StubServer.str(cargo, "ArrNetID1"))
                    || dept.equals(StubServer.str(cargo, "ArrNetID2")) || dept.equals(StubServer.str(cargo, "ArrNetID3")))
                    && StubServer.str(cargo, "Driver").contains(driver)
                    && (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) {
                cargos.add(cargo);
            }
        }
        return cargos;
    }

    // ---- outside companies ----

    /** searchData {StartDate, EndDate, Company}. */
    private JsonObject companyTotals(Map<String, String> params) {
        JsonObject search = parse(params.get("searchData"));
        if (search == null) {
            return StubServer.error("查询条件格式错误");
        }
        List<JsonObject> handed = handedOver(params, search);
        JsonObject result = new JsonObject();
        result.add("Total", lines(result, handed, COMPANY_IN));
        lines(result, handed, COMPANY_OUT);
        return StubServer.ok(result);
    }

    /** searchData {StartDate, EndDate, Company, pageSize, pageNumber, FeeId}. */
    private JsonObject companyDetail(Map<String, String> params) {
        JsonObject search = parse(params.get("searchData"));
        if (search == null) {
            return StubServer.error("查询条件格式错误");
        }
        Item item = item(StubServer.str(search, "FeeId"), COMPANY_IN, COMPANY_OUT);
        if (item == null) {
            return StubServer.error("费用项目不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject bill : page(matching(handedOver(params, search), item), search)) {
            JsonObject row = new JsonObject();
            row.addProperty("ID", StubServer.str(bill, "ID"));
            row.addProperty("Code", StubServer.str(bill, "Code"));
            row.addProperty("BeginAdd", StubServer.str(bill, "BeginAdd"));
            row.addProperty("EndAdd", StubServer.str(bill, "EndAdd"));
            row.addProperty("BackBillNum", FinanceMethods.money(number(bill, "BackBillNum")));
            row.addProperty("Residue", FinanceMethods.money(value(bill, item)[1]));
            row.addProperty("BillDateTicks", String.valueOf(FinanceMethods.ticks(bill)));
            rows.add(row);
        }
        return rowsReply(rows);
    }

    /**
     * The bills of the range handed to companies whose name contains Company: each a copy of the
     * bill with the hand-over's freight out (S-OSGF) and money back (ReturnTotal).
     */
    private List<JsonObject> handedOver(Map<String, String> params, JsonObject search) {
        String company = StubServer.str(search, "Company").trim();
        String start = StubServer.str(search, "StartDate");
        String end = StubServer.str(search, "EndDate");
        List<JsonObject> bills = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("OutSources")) {
            JsonObject out = e.getAsJsonObject();
            if (!StubServer.str(out, "CustomerID").contains(company)) {
                continue;
            }
            for (JsonElement d : out.getAsJsonArray("Details")) {
                JsonObject detail = d.getAsJsonObject();
                JsonObject bill = server.find("Compacts", "ID", StubServer.str(detail, "CompactID"));
                String day = bill == null ? "" : FinanceMethods.day(bill);
                if (bill == null || (!start.isEmpty() && day.compareTo(start) < 0) || (!end.isEmpty() && day.compareTo(end) > 0)) {
                    continue;
                }
                JsonObject handed = bill.deepCopy();
                handed.addProperty("S-OSGF", number(detail, "TurnTotal"));
                handed.addProperty("ReturnTotal", number(detail, "ReturnTotal"));
                bills.add(handed);
            }
        }
        return bills;
    }

    // ---- sums ----

    /** Puts each item's line in result and returns the line of all of them. */
    private JsonObject lines(JsonObject result, List<JsonObject> rows, Item[] items) {
        for (Item item : items) {
            result.add(item.key, sum(rows, new Item[][]{{item}}));
        }
        return sum(rows, items);
    }

    /** {TotalFee, ReceivableOrPayable, BillCount} of the items over the rows. */
    private JsonObject sum(List<JsonObject> rows, Item[]... groups) {
        double total = 0, open = 0;
        int count = 0;
        for (JsonObject row : rows) {
            boolean counted = false;
            for (Item[] group : groups) {
                for (Item item : group) {
                    double[] value = value(row, item);
                    if (value != null) {
                        total += value[0];
                        open += value[1];
                        counted = true;
                    }
                }
            }
            count += counted ? 1 : 0;
        }
        JsonObject line = new JsonObject();
        line.addProperty("TotalFee", FinanceMethods.money(total));
        line.addProperty("ReceivableOrPayable", FinanceMethods.money(open));
        line.addProperty("BillCount", String.valueOf(count));
        return line;
    }

    private List<JsonObject> matching(List<JsonObject> rows, Item item) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject row : rows) {
            if (value(row, item) != null) {
                list.add(row);
            }
        }
        return list;
    }

    /** {whole fee, open} of an item on a bill or load, or null when it carries none of it. */
    private double[] value(JsonObject row, Item item) {
        double fee = 0, open = 0;
        for (String dataName : item.dataNames) {
            boolean collection = "I-HRUC".equals(dataName) || "I-ACoF".equals(dataName);
            if ("0".equals(item.direction) && collection && payAnother.isPayed(row)) {
                // paid out as a pay-for-another bill
                fee += finance.fee(row, dataName, "1");
            } else {
                fee += finance.fee(row, dataName, item.direction);
                open += finance.residue(row, dataName, item.direction);
            }
        }
        boolean keep;
        switch (item.kind) {
            case MONTHLY:
                keep = "月结".equals(payModeName(row));
                break;
            case INFO_NOW:
                keep = number(row, "InfolsBal") == 1;
                break;
            case INFO_OWE:
                keep = number(row, "InfolsBal") != 1;
                break;
            case PAID:
                keep = open < CENT;
                break;
            case UNPAID:
                keep = open >= CENT;
                break;
            default:
                keep = true;
        }
        return keep && fee >= CENT ? new double[]{fee, Math.max(0, open)} : null;
    }

    private static Item item(String flag, Item[]... groups) {
        for (Item[] group : groups) {
            for (Item item : group) {
                if (item.flag.equals(flag)) {
                    return item;
                }
            }
        }
        return null;
    }

    /** Page pageNumber (from 1) of pageSize rows. */
    private static List<JsonObject> page(List<JsonObject> rows, JsonObject search) {
        int size = toInt(StubServer.str(search, "pageSize"), 10);
        int number = Math.max(1, toInt(StubServer.str(search, "pageNumber"), 1));
        int from = Math.min(rows.size(), (number - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static JsonObject rowsReply(JsonArray rows) {
        JsonObject page = new JsonObject();
        page.add("Rows", rows);
        JsonObject reply = StubServer.ok(page);
        if (rows.size() == 0) {
            reply.addProperty("Message", "没有更多数据");
        }
        return reply;
    }
}
