package com.weltavex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Finance (collecting and paying fees). A fee is one fee field of a saved bill (Compacts row),
 * named by its data name as the app uploads it ("I-POS", "I-SAP", "I-RAP", "I-HRUC", "I-ACoF",
 * "I-PfgL", "S-FL", "S-IR", …), collected (direction "1") or paid out (direction "0"). Its FdId is
 * "billID:dataName". Every save is kept in FeePayments (one row per fee: PayedFee, ExemptMoney,
 * HandingFee, DeductFee, Way, AccSubjectId, CheckNumber, Operator, Time), and what is still open
 * (Residue) is the fee less all of them; a fee with nothing open leaves the lists.
 * Collections on delivery ("I-HRUC") and freight collected for others ("I-ACoF") are paid out only
 * as far as they were collected; the handling fee taken when collecting "I-HRUC" is offered again
 * when paying it out, and the freight the bill deducts from the goods money ("I-DOGL") is kept back.
 */
public class FinanceMethods extends WebMethods {
    private static final double CENT = 0.005;


    public FinanceMethods(StubServer server) {
        super(server);
    }

    public void register(Map<String, StubServer.WebMethod> methods) {
        methods.put("SearchCompactNormalFee", server.loggedIn(this::search));
        methods.put("SearchCompactAgencyFee", server.loggedIn(this::searchAgency));
        methods.put("PayFeeForCompactNormal", server.loggedIn(this::payPart));
        methods.put("PayFeeCompactAgencyForTransport", server.loggedIn(this::payPart));
        methods.put("PayFeeInCompactAgency", server.loggedIn(params -> payWithHandling(params, "1")));
        methods.put("PayFeeOutCompactAgency", server.loggedIn(params -> payWithHandling(params, "0")));
    }

    // ---- searches ----

    /** searchData with compactIds (the collections on delivery of these bills to pay out), or a page. */
    private JsonObject searchAgency(Map<String, String> params) {
        JsonObject search = parse(params.get("searchData"));
        if (search == null) {
            return StubServer.error("查询条件格式错误");
        }
        if (!search.has("compactIds")) {
            return search(params);
        }
        String dataName = StubServer.str(search, "dataName");
        String direction = StubServer.str(search, "direction");
        JsonArray rows = new JsonArray();
        for (String id : StubServer.str(search, "compactIds").split(",")) {
            JsonObject bill = server.find("Compacts", "ID", id.trim());
            if (bill == null) {
                return StubServer.error("运单" + id + "不存在");
            }
            double residue = residue(bill, dataName, direction);
            if (residue < CENT) {
                return StubServer.error("运单" + StubServer.str(bill, "Code") + "没有未付的费用");
            }
            double deduct = "I-HRUC".equals(dataName) && "0".equals(direction)
                    ? Math.max(0, number(bill, "I-DOGL") - sum(bill, dataName, direction, "DeductFee")) : 0;
            deduct = Math.min(deduct, residue);
            double handling = Math.min(sum(bill, dataName, "1", "HandingFee"), residue - deduct);
            JsonObject row = row(bill, dataName, direction, residue);
            row.addProperty("HandingFee", money(handling));
            row.addProperty("Deduct", money(deduct));
            rows.add(row);
        }
        JsonObject page = new JsonObject();
        page.addProperty("Total", rows.size());
        page.add("Rows", rows);
        return StubServer.ok(page);
    }

    /**
     * searchData: dataName, direction, Code (part of a bill number), PayMode (pay mode id),
     * StartTime/EndTime (bill days, yyyy-MM-dd), sortName, pageSize, pageNumber. The open fees of
     * the bills sent from or arriving at the user's net department.
     */
    private JsonObject search(Map<String, String> params) {
        JsonObject search = parse(params.get("searchData"));
        if (search == null) {
            return StubServer.error("查询条件格式错误");
        }
        String dataName = StubServer.str(search, "dataName");
        String direction = StubServer.str(search, "direction");
        if (dataName.isEmpty()) {
            return StubServer.error("请选择收付款类型");
        }
        String code = StubServer.str(search, "Code");
        String payMode = StubServer.str(search, "PayMode");
        String start = StubServer.str(search, "StartTime");
        String end = StubServer.str(search, "EndTime");
        String netDeptId = StubServer.str(server.user(params), "NetDeptId");
        List<JsonObject> bills = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("Compacts")) {
            JsonObject bill = e.getAsJsonObject();
            if (!netDeptId.equals(StubServer.str(bill, "NetDeptId"))
                    && !netDeptId.equals(StubServer.str(bill, "ArriveNetDeptId"))) {
                continue;
            }
            String day = day(bill);
            if ((!code.isEmpty() && !StubServer.str(bill, "Code").contains(code))
                    || (!payMode.isEmpty() && !payMode.equals(StubServer.str(bill, "PayMode")))
                    || (!start.isEmpty() && day.compareTo(start) < 0)
                    || (!end.isEmpty() && day.compareTo(end) > 0)
                    || residue(bill, dataName, direction) < CENT) {
                continue;
            }
            bills.add(bill);
        }
        sort(bills, StubServer.str(search, "sortName"));
        int size = toInt(StubServer.str(search, "pageSize"), 10);
        int number = Math.max(1, toInt(StubServer.str(search, "pageNumber"), 1));
        JsonArray rows = new JsonArray();
        for (int i = (number - 1) * size; i < bills.size() && i < number * size; i++) {
            JsonObject bill = bills.get(i);
            rows.add(row(bill, dataName, direction, residue(bill, dataName, direction)));
        }
        JsonObject page = new JsonObject();
        page.addProperty("Total", bills.size());
        page.add("Rows", rows);
        return StubServer.ok(page);
    }

    // ---- saves ----

    /**
     * data: Way, AccSubjectId, CheckNumber, DataName, Direction and FeesInfo [{FdId, PayedFee,
     * ExemptMoney}]: pays part or all of each fee; what is paid and exempted may not pass what is open.
     */
    private JsonObject payPart(Map<String, String> params) {
        JsonObject save = parse(params.get("data"));
        if (save == null) {
            return StubServer.error("收付款数据格式错误");
        }
        String direction = StubServer.str(save, "Direction");
        List<JsonObject> records = new ArrayList<JsonObject>();
        String error = check(save);
        for (JsonElement e : save.getAsJsonArray("FeesInfo")) {
            if (error != null) {
                break;
            }
            JsonObject item = e.getAsJsonObject();
            JsonObject bill = bill(item, save);
            if (bill == null) {
                return StubServer.error("费用" + StubServer.str(item, "FdId") + "不存在");
            }
            double payed = toDouble(StubServer.str(item, "PayedFee"));
            double exempt = toDouble(StubServer.str(item, "ExemptMoney"));
            double residue = residue(bill, StubServer.str(save, "DataName"), direction);
            if (Double.isNaN(payed) || Double.isNaN(exempt) || payed < 0 || exempt < 0 || payed + exempt < CENT) {
                error = "运单" + StubServer.str(bill, "Code") + "结算不能为0";
            } else if (payed + exempt > residue + CENT) {
                error = "运单" + StubServer.str(bill, "Code") + "本次结算与少收合计不能大于未结金额" + money(residue);
            } else {
                records.add(record(params, save, bill, direction, payed, exempt, 0, 0));
            }
        }
        return keep(error, records);
    }

    /**
     * data: Way, AccSubjectId, CheckNumber, DataName and FeesInfo [{FdId, HandingFee}]: settles
     * each fee whole, the handling fee (and for a collection on delivery paid out, the freight the
     * bill deducts) kept back from what changes hands.
     */
    private JsonObject payWithHandling(Map<String, String> params, String direction) {
        JsonObject save = parse(params.get("data"));
        if (save == null) {
            return StubServer.error("收付款数据格式错误");
        }
        String dataName = StubServer.str(save, "DataName");
        List<JsonObject> records = new ArrayList<JsonObject>();
        String error = check(save);
        for (JsonElement e : save.getAsJsonArray("FeesInfo")) {
            if (error != null) {
                break;
            }
            JsonObject item = e.getAsJsonObject();
            JsonObject bill = bill(item, save);
            if (bill == null) {
                return StubServer.error("费用" + StubServer.str(item, "FdId") + "不存在");
            }
            String handingText = StubServer.str(item, "HandingFee");
            double handling = handingText.trim().isEmpty() ? 0 : toDouble(handingText);
            double residue = residue(bill, dataName, direction);
            double deduct = "I-HRUC".equals(dataName) && "0".equals(direction)
                    ? Math.min(residue, Math.max(0, number(bill, "I-DOGL") - sum(bill, dataName, direction, "DeductFee"))) : 0;
            if (residue < CENT) {
                error = "运单" + StubServer.str(bill, "Code") + "没有未结的费用";
            } else if (Double.isNaN(handling) || handling < 0 || handling > residue - deduct + CENT) {
                error = "运单" + StubServer.str(bill, "Code") + "手续费不能大于未结金额";
            } else {
                records.add(record(params, save, bill, direction, residue - handling - deduct, 0, handling, deduct));
            }
        }
        return keep(error, records);
    }

    /** The save's common fields: some fee, a known pay mode and finance subject when given. */
    private String check(JsonObject save) {
        if (!save.has("FeesInfo") || !save.get("FeesInfo").isJsonArray() || save.getAsJsonArray("FeesInfo").size() == 0) {
            return "请至少选择一笔费用";
        }
        String way = StubServer.str(save, "Way").trim();
        if (!way.isEmpty()) {
            int id = toInt(way, 0);
            if (id < 1 || id > data.getAsJsonObject("Dictionaries").getAsJsonArray("PayMode").size()) {
                return "付款方式不存在";
            }
        }
        String subject = StubServer.str(save, "AccSubjectId").trim();
        if (!subject.isEmpty() && server.find("Subjects", "ID", subject) == null) {
            return "财务科目不存在";
        }
        return null;
    }

    /** The bill of a FeesInfo item's FdId, when it names a fee of the save's data name. */
    private JsonObject bill(JsonObject item, JsonObject save) {
        String fdId = StubServer.str(item, "FdId");
        int colon = fdId.indexOf(':');
        if (colon < 0 || !fdId.substring(colon + 1).equals(StubServer.str(save, "DataName"))) {
            return null;
        }
        return server.find("Compacts", "ID", fdId.substring(0, colon));
    }

    private JsonObject record(Map<String, String> params, JsonObject save, JsonObject bill, String direction,
            double payed, double exempt, double handling, double deduct) {
        JsonObject user = server.user(params);
        JsonObject record = new JsonObject();
        record.addProperty("BillID", StubServer.str(bill, "ID"));
        record.addProperty("Code", StubServer.str(bill, "Code"));
        record.addProperty("DataName", StubServer.str(save, "DataName"));
        record.addProperty("FdId", StubServer.str(bill, "ID") + ":" + StubServer.str(save, "DataName"));
        record.addProperty("Direction", direction);
        record.addProperty("PayedFee", money(payed));
        record.addProperty("ExemptMoney", money(exempt));
        record.addProperty("HandingFee", money(handling));
        record.addProperty("DeductFee", money(deduct));
        record.addProperty("Way", StubServer.str(save, "Way").trim());
        record.addProperty("AccSubjectId", StubServer.str(save, "AccSubjectId").trim());
        record.addProperty("CheckNumber", StubServer.str(save, "CheckNumber"));
        record.addProperty("Operator", StubServer.str(user, "LoginName"));
        record.addProperty("NetDeptId", StubServer.str(user, "NetDeptId"));
        record.addProperty("Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return record;
    }

    /** All of a save is kept, or none of it. */
    private JsonObject keep(String error, List<JsonObject> records) {
        if (error != null) {
            return StubServer.error(error);
        }
        JsonArray payments = data.getAsJsonArray("FeePayments");
        for (JsonObject record : records) {
            record.addProperty("ID", "P" + (payments.size() + 1));
            payments.add(record);
        }
        return StubServer.ok(null);
    }

    // ---- fees ----

    /** What a fee still has open in one direction. */
    double residue(JsonObject bill, String dataName, String direction) {
        return fee(bill, dataName, direction) - sum(bill, dataName, direction, "PayedFee")
                - sum(bill, dataName, direction, "ExemptMoney") - sum(bill, dataName, direction, "HandingFee")
                - sum(bill, dataName, direction, "DeductFee");
    }

    /**
     * The fee's whole amount: the bill's field, or for a collection paid out what was collected;
     * none while the bill's collection on delivery is cancelled (AgencyCancelMethods).
     */
    double fee(JsonObject bill, String dataName, String direction) {
        if ("I-HRUC".equals(dataName) && AgencyCancelMethods.cancelled(bill)) {
            return 0;
        }
        if ("0".equals(direction) && ("I-HRUC".equals(dataName) || "I-ACoF".equals(dataName))) {
            return sum(bill, dataName, "1", "PayedFee") + sum(bill, dataName, "1", "HandingFee");
        }
        return number(bill, dataName);
    }

    private double sum(JsonObject bill, String dataName, String direction, String field) {
        double total = 0;
        String billId = StubServer.str(bill, "ID");
        for (JsonElement e : data.getAsJsonArray("FeePayments")) {
            JsonObject p = e.getAsJsonObject();
            if (billId.equals(StubServer.str(p, "BillID")) && dataName.equals(StubServer.str(p, "DataName"))
                    && direction.equals(StubServer.str(p, "Direction"))) {
                total += toDouble(StubServer.str(p, field));
            }
        }
        return total;
    }

    /** A fee row as the app's SearchCompactNormalFeeInfo reads it. */
    private JsonObject row(JsonObject bill, String dataName, String direction, double residue) {
        JsonObject goods = goods(bill);
        JsonObject row = new JsonObject();
        row.addProperty("Code", StubServer.str(bill, "Code"));
        row.addProperty("BeginAdd", StubServer.str(bill, "BeginAdd"));
        row.addProperty("EndAdd", StubServer.str(bill, "EndAdd"));
        row.addProperty("PackName", StubServer.str(goods, "PackID"));
        row.addProperty("SenderUnit", StubServer.str(bill, "SenderUnit"));
        row.addProperty("SenderName", StubServer.str(bill, "SenderUnit"));
        row.addProperty("RecipientUnit", StubServer.str(bill, "RecipientUnit"));
        row.addProperty("RecipientName", StubServer.str(bill, "RecipientUnit"));
        row.addProperty("GoodsName", StubServer.str(goods, "DGoodsName"));
        row.addProperty("Qty", money(number(goods, "Qty")));
        row.addProperty("Weight", money(number(goods, "Weight")));
        row.addProperty("Volume", money(number(goods, "Volume")));
        row.addProperty("PayMode", payModeName(bill));
        row.addProperty("FdId", StubServer.str(bill, "ID") + ":" + dataName);
        row.addProperty("TargetID", StubServer.str(bill, "ID"));
        row.addProperty("FeeValue", money(fee(bill, dataName, direction)));
        row.addProperty("Residue", money(residue));
        row.addProperty("PayedAmount", money(sum(bill, dataName, direction, "PayedFee")));
        row.addProperty("BillDateTicks", String.valueOf(ticks(bill)));
        return row;
    }

    private static void sort(List<JsonObject> bills, String sortName) {
        String[] parts = sortName.trim().split("\\s+");
        final String key = parts[0].isEmpty() ? "BillDate" : parts[0];
        final boolean desc = parts.length > 1 && "desc".equalsIgnoreCase(parts[1]);
        bills.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = "BillDate".equals(key) ? Long.compare(ticks(a), ticks(b))
                        : StubServer.str(a, key).compareTo(StubServer.str(b, key));
                return desc ? -c : c;
            }
        });
    }

    /** The bill's day, yyyy-MM-dd. */
    static String day(JsonObject bill) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ticks(bill)));
    }

    /** The bill's BillDate (yyyy-MM-dd HH:mm:ss, or a day) in epoch milliseconds; 0 if none. */
    static long ticks(JsonObject bill) {
        String date = StubServer.str(bill, "BillDate");
        for (String pattern : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern).parse(date).getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        return 0;
    }

    // ---- text ----

    /** A number as text; "" counts as 0, anything else not a number is NaN. */
    private static double toDouble(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Whole amounts without decimals ("100"), others to the cent ("12.5"), as the screens parse them. */
    static String money(double value) {
        BigDecimal amount = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return amount.signum() == 0 ? "0" : amount.toPlainString();
    }
}
