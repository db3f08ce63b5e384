package com.weltavex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the web-service stand-in: customer accounts and online orders.
 * <p>
 * Customer accounts are summed from the saved bills (Compacts rows): a customer is a bill's sender
 * (SenderUnit, SenderTel); a bill's fee is its freight (DetailTotal), settled as far as the freight
 * fees collected on it in FeePayments (I-POS, I-SAP, I-RAP, I-DOGL, direction "1": PayedFee and
 * ExemptMoney) cover it. Dates are the bills' BillDate days.
 * <p>
 * Online orders are the rows of NetOrders (fields as the app's order detail names them; Channel
 * "1" G5系统, "2" 微信, "3" 平台; oStatus 0 未受理, 1 已受理, 2 已派车, 3 已开单, -1 已拒绝). A seeded
 * order's DaysAgo dates it that many days before the server starts. Accepting takes an order from
 * 0 to 1, sending a truck from 1 to 2, refusing from 0 or 1 to -1; only an order not yet accepted
 * is edited, and one not accepted or refused is deleted. A bill saved (AddCompactInfo) with an
 * order's ID as OrderID makes that order 3 with BillCode.
 */
class CustomerOrderMethods extends WebMethods {

    private static final String[] FREIGHT_FEES = {"I-POS", "I-SAP", "I-RAP", "I-DOGL"};


    CustomerOrderMethods(StubServer server) {
        super(server);
        for (JsonElement e : orders()) {
            JsonObject order = e.getAsJsonObject();
            if (order.has("DaysAgo")) {
                long at = System.currentTimeMillis() - order.get("DaysAgo").getAsLong() * 24L * 3600 * 1000;
                order.addProperty("oDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(at)));
                order.remove("DaysAgo");
            }
        }
    }

    void register(Map<String, StubServer.WebMethod> methods) {
        methods.put("SearchCustomerReconciliation", server.loggedIn(this::accounts));
        methods.put("SearchCustomerReconciliationDetail", server.loggedIn(this::accountDetail));
        methods.put("SearchNewOrder", server.loggedIn(this::searchOrders));
        methods.put("LoadNewOrder", server.loggedIn(this::loadOrder));
        methods.put("AddNewOrder", server.loggedIn(this::addOrder));
        methods.put("UpdateNewOrder", server.loggedIn(this::updateOrder));
        methods.put("AcceptNewOrder", server.loggedIn(p -> move(p, "受理", 1, 0)));
        methods.put("SendTruckNewOrder", server.loggedIn(p -> move(p, "派车", 2, 1)));
        methods.put("RefuseNewOrder", server.loggedIn(p -> move(p, "拒绝", -1, 0, 1)));
        methods.put("DeleteNewOrder", server.loggedIn(this::deleteOrder));
        // a bill opened from an order makes the order 已开单
        final StubServer.WebMethod addCompact = methods.get("AddCompactInfo");
        if (addCompact != null) {
            methods.put("AddCompactInfo", p -> billed(p, addCompact.call(p)));
        }
    }

    // ---- customer accounts ----

    /**
     * searchData {StartDate, EndDate (yyyy-MM-dd, "" no bound), Customer, CustomerTel (parts of
     * the sender's name or phone), NetDeptId (the sending net department, "" all), pageSize,
     * pageNumber ("" all)}: a row per customer, then one row of the sums over all of them; Total
     * the number of customers.
     */
    private JsonObject accounts(Map<String, String> params) {
        JsonObject in = parse(params.get("searchData"));
        if (in == null) {
            return StubServer.error("查询条件格式错误");
        }
        Map<String, JsonObject> customers = new LinkedHashMap<String, JsonObject>();
        JsonObject sum = accountRow(0, "合计", "");
        for (JsonObject bill : bills(in)) {
            String name = StubServer.str(bill, "SenderUnit");
            String tel = StubServer.str(bill, "SenderTel");
            if (!name.contains(StubServer.str(in, "Customer")) || !tel.contains(StubServer.str(in, "CustomerTel"))) {
                continue;
            }
            JsonObject row = customers.get(name + "\n" + tel);
            if (row == null) {
                row = accountRow(customers.size() + 1, name, tel);
                customers.put(name + "\n" + tel, row);
            }
            add(row, bill);
            add(sum, bill);
        }
        JsonArray rows = page(new ArrayList<JsonObject>(customers.values()), in, "pageNumber");
        rows.add(sum);
        return pageReply(customers.size(), rows);
    }

    private static JsonObject accountRow(int rowId, String name, String tel) {
        JsonObject row = new JsonObject();
        row.addProperty("RowId", rowId);
        row.addProperty("Customer", name);
        row.addProperty("CustomerTel", tel);
        for (String key : new String[]{"TotalFeeCount", "TotalFee", "PayedFeeCount", "PayedFee", "NotPayFeeCount", "NotPayFee"}) {
            row.addProperty(key, 0);
        }
        return row;
    }

    /** Counts one bill into a customer row: its freight, what is settled and what is open. */
    private void add(JsonObject row, JsonObject bill) {
        double total = number(bill, "DetailTotal");
        double payed = payed(bill);
        plus(row, "TotalFeeCount", 1);
        plus(row, "TotalFee", total);
        plus(row, "PayedFee", payed);
        plus(row, "NotPayFee", total - payed);
        plus(row, total - payed < 0.005 ? "PayedFeeCount" : "NotPayFeeCount", 1);
    }

    /**
     * searchData as SearchCustomerReconciliation, Customer and CustomerTel the customer's own
     * (empty: any), pageNumner (so the detail screen names it) or pageNumber: the customer's bills,
     * newest first, then one row of their sums; Total the number of bills.
     */
    private JsonObject accountDetail(Map<String, String> params) {
        JsonObject in = parse(params.get("searchData"));
        if (in == null) {
            return StubServer.error("查询条件格式错误");
        }
        String name = StubServer.str(in, "Customer");
        String tel = StubServer.str(in, "CustomerTel");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        JsonObject sum = detailRow(null);
        for (JsonObject bill : bills(in)) {
            if ((!name.isEmpty() && !name.equals(StubServer.str(bill, "SenderUnit")))
                    || (!tel.isEmpty() && !tel.equals(StubServer.str(bill, "SenderTel")))) {
                continue;
            }
            JsonObject row = detailRow(bill);
            rows.add(row);
            for (String key : new String[]{"TotalFee", "PayedFee", "NotPayedFee", "Qty", "Volume", "Weight"}) {
                plus(sum, key, row.get(key).getAsDouble());
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("BillDateTicks").getAsLong(), a.get("BillDateTicks").getAsLong()));
        JsonArray page = page(rows, in, in.has("pageNumner") ? "pageNumner" : "pageNumber");
        sum.addProperty("Qty", sum.get("Qty").getAsInt());
        page.add(sum);
        return pageReply(rows.size(), page);
    }

    private JsonObject detailRow(JsonObject bill) {
        JsonObject row = new JsonObject();
        JsonObject goods = goods(bill);
        double total = number(bill, "DetailTotal");
        double payed = bill == null ? 0 : payed(bill);
        row.addProperty("Code", bill == null ? "合计" : StubServer.str(bill, "Code"));
        row.addProperty("BillDateTicks", ticks(StubServer.str(bill, "BillDate")));
        row.addProperty("TotalFee", round(total));
        row.addProperty("PayedFee", round(payed));
        row.addProperty("NotPayedFee", round(total - payed));
        row.addProperty("PayModeName", payModeName(bill));
        row.addProperty("BeginAdd", StubServer.str(bill, "BeginAdd"));
        row.addProperty("EndAdd", StubServer.str(bill, "EndAdd"));
        row.addProperty("GoodsName", StubServer.str(goods, "DGoodsName"));
        row.addProperty("Qty", (int) number(goods, "Qty"));
        row.addProperty("Volume", round(number(goods, "Volume")));
        row.addProperty("Weight", round(number(goods, "Weight")));
        return row;
    }

    /** The saved bills in the query's dates and sending net department. */
    private List<JsonObject> bills(JsonObject in) {
        String start = StubServer.str(in, "StartDate");
        String end = StubServer.str(in, "EndDate");
        String dept = StubServer.str(in, "NetDeptId");
        List<JsonObject> bills = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("Compacts")) {
            JsonObject bill = e.getAsJsonObject();
            String day = day(StubServer.str(bill, "BillDate"));
            if ((!start.isEmpty() && day.compareTo(day(start)) < 0) || (!end.isEmpty() && day.compareTo(day(end)) > 0)
                    || (!dept.isEmpty() && !dept.equals(StubServer.str(bill, "NetDeptId")))) {
                continue;
            }
            if (StubServer.str(bill, "SenderUnit").isEmpty() && StubServer.str(bill, "SenderTel").isEmpty()) {
                continue;
            }
            bills.add(bill);
        }
        return bills;
    }

    /** The freight collected on a bill, at most its freight. */
    private double payed(JsonObject bill) {
        double payed = 0;
        String id = StubServer.str(bill, "ID");
        for (JsonElement e : data.getAsJsonArray("FeePayments")) {
            JsonObject p = e.getAsJsonObject();
            if (id.equals(StubServer.str(p, "BillID")) && "1".equals(StubServer.str(p, "Direction"))) {
                for (String fee : FREIGHT_FEES) {
                    if (fee.equals(StubServer.str(p, "DataName"))) {
                        payed += number(p, "PayedFee") + number(p, "ExemptMoney");
                    }
                }
            }
        }
        return Math.min(payed, number(bill, "DetailTotal"));
    }

    // ---- online orders ----

    /**
     * data {pageSize, pageNumber, oDateSatrt (so the app names it), oDateEnd (yyyy-MM-dd), Channel,
     * oStatus ("" all)}: the orders of the user's net department, newest first; Data {Total, Rows}.
     */
    private JsonObject searchOrders(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        if (in == null) {
            return StubServer.error("查询条件格式错误");
        }
        String start = day(StubServer.str(in, "oDateSatrt"));
        String end = day(StubServer.str(in, "oDateEnd"));
        String channel = StubServer.str(in, "Channel");
        String status = StubServer.str(in, "oStatus");
        String dept = StubServer.str(server.user(params), "NetDeptId");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : orders()) {
            JsonObject order = e.getAsJsonObject();
            String day = day(StubServer.str(order, "oDate"));
            if (!dept.equals(StubServer.str(order, "NetDeptID"))
                    || (!start.isEmpty() && day.compareTo(start) < 0) || (!end.isEmpty() && day.compareTo(end) > 0)
                    || (!channel.isEmpty() && !channel.equals(StubServer.str(order, "Channel")))
                    || (!status.isEmpty() && !status.equals(StubServer.str(order, "oStatus")))) {
                continue;
            }
            rows.add(listRow(order));
        }
        rows.sort((a, b) -> StubServer.str(b, "oDate").compareTo(StubServer.str(a, "oDate")));
        return pageReply(rows.size(), page(rows, in, "pageNumber"));
    }

    /** An order as the list shows it: its fields, and the first goods line's name and count. */
    private static JsonObject listRow(JsonObject order) {
        JsonObject row = order.deepCopy();
        JsonObject goods = firstGoods(order);
        row.addProperty("GoodsName", StubServer.str(goods, "GoodsName"));
        row.addProperty("Qty", FinanceMethods.money(number(goods, "qty")));
        return row;
    }

    /** ID: the order. */
    private JsonObject loadOrder(Map<String, String> params) {
        JsonObject order = server.find("NetOrders", "ID", params.get("ID") == null ? "" : params.get("ID"));
        if (order == null) {
            return StubServer.error("订单不存在");
        }
        return StubServer.ok(order);
    }

    /** data: the order as the app fills it (Code from its distinguishing code and count). */
    private JsonObject addOrder(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        String check = check(in);
        if (check != null) {
            return StubServer.error(check);
        }
        if (server.find("NetOrders", "Code", StubServer.str(in, "Code")) != null) {
            return StubServer.error("订单编号" + StubServer.str(in, "Code") + "已存在");
        }
        JsonObject order = new JsonObject();
        copyOrder(in, order);
        order.addProperty("ID", "W" + (orders().size() + 1));
        order.addProperty("Code", StubServer.str(in, "Code"));
        order.addProperty("oDate", StubServer.str(in, "oDate").isEmpty()
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) : StubServer.str(in, "oDate"));
        order.addProperty("oStatus", 0);
        order.addProperty("Channel", "1");
        order.addProperty("NetDeptID", StubServer.str(server.user(params), "NetDeptId"));
        order.addProperty("Principal", StubServer.str(server.user(params), "UserName"));
        orders().add(order);
        return message(StubServer.ok(null), "新增成功");
    }

    /** data: the edited order with its ID; only an order not yet accepted. */
    private JsonObject updateOrder(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        JsonObject order = in == null ? null : server.find("NetOrders", "ID", StubServer.str(in, "ID"));
        if (order == null) {
            return StubServer.error("订单不存在");
        }
        String check = check(in);
        if (check != null) {
            return StubServer.error(check);
        }
        if (order.get("oStatus").getAsInt() != 0) {
            return StubServer.error("订单" + statusName(order) + "，不能修改");
        }
        copyOrder(in, order);
        return message(StubServer.ok(null), "修改成功");
    }

    /** data {ID}: moves the order to state to, from one of the states from. */
    private JsonObject move(Map<String, String> params, String action, int to, int... from) {
        JsonObject order = orderOf(params);
        if (order == null) {
            return StubServer.error("订单不存在");
        }
        for (int state : from) {
            if (order.get("oStatus").getAsInt() == state) {
                order.addProperty("oStatus", to);
                return message(StubServer.ok(null), action + "成功");
            }
        }
        return StubServer.error("订单" + statusName(order) + "，不能" + action);
    }

    /** data {ID}: only an order not accepted, or refused. */
    private JsonObject deleteOrder(Map<String, String> params) {
        JsonObject order = orderOf(params);
        if (order == null) {
            return StubServer.error("订单不存在");
        }
        int state = order.get("oStatus").getAsInt();
        if (state != 0 && state != -1) {
            return StubServer.error("订单" + statusName(order) + "，不能删除");
        }
        orders().remove(order);
        return message(StubServer.ok(null), "删除成功");
    }

    private JsonObject billed(Map<String, String> params, JsonObject reply) {
        if ("1".equals(StubServer.str(reply, "Code"))) {
            JsonObject bill = parse(params.get("data"));
            JsonObject order = server.find("NetOrders", "ID", StubServer.str(bill, "OrderID"));
            if (order != null) {
                order.addProperty("oStatus", 3);
                order.addProperty("BillCode", StubServer.str(bill, "Code"));
            }
        }
        return reply;
    }

    private JsonObject orderOf(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        return in == null ? null : server.find("NetOrders", "ID", StubServer.str(in, "ID"));
    }

    private static String check(JsonObject in) {
        if (in == null) {
            return "订单数据格式错误";
        }
        if (StubServer.str(in, "Code").isEmpty()) {
            return "订单编号不能为空";
        }
        if (StubServer.str(in, "SenderName").isEmpty() && StubServer.str(in, "SenderUnit").isEmpty()) {
            return "请输入发货人";
        }
        if (StubServer.str(in, "RecipientName").isEmpty() && StubServer.str(in, "RecipientUnit").isEmpty()) {
            return "请输入收货人";
        }
        return null;
    }

    /** The order's own fields from the app's JSON; its ID, Code, state and source stay. */
    private static void copyOrder(JsonObject in, JsonObject order) {
        for (Map.Entry<String, JsonElement> field : in.entrySet()) {
            String key = field.getKey();
            if (!key.equals("ID") && !key.equals("Code") && !key.equals("oStatus") && !key.equals("Channel")
                    && !key.equals("NetDeptID") && !key.equals("oDate") && !field.getValue().isJsonNull()) {
                order.add(key, field.getValue());
            }
        }
    }

    private static String statusName(JsonObject order) {
        switch (order.get("oStatus").getAsInt()) {
            case -1:
                return "已拒绝";
            case 1:
                return "已受理";
            case 2:
                return "已派车";
            case 3:
                return "已开单";
            default:
                return "未受理";
        }
    }

    private static JsonObject firstGoods(JsonObject order) {
        for (String key : new String[]{"OrdersBillDetail", "EditTablesDatas"}) {
            if (order.has(key) && order.get(key).isJsonArray() && order.getAsJsonArray(key).size() > 0) {
                return order.getAsJsonArray(key).get(0).getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private JsonArray orders() {
        return data.getAsJsonArray("NetOrders");
    }

    // ---- shared ----

    /** One page of rows by pageSize and the page number under key; no size, every row. */
    private static JsonArray page(List<JsonObject> rows, JsonObject in, String key) {
        int size = toInt(StubServer.str(in, "pageSize"), 0);
        int number = Math.max(1, toInt(StubServer.str(in, key), 1));
        JsonArray page = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            if (size <= 0 || (i >= (number - 1) * size && i < number * size)) {
                page.add(rows.get(i));
            }
        }
        return page;
    }

    private static JsonObject pageReply(int total, JsonArray rows) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Total", total);
        reply.add("Rows", rows);
        return StubServer.ok(reply);
    }

    private static void plus(JsonObject row, String key, double value) {
        double sum = row.get(key).getAsDouble() + value;
        if (key.endsWith("Count")) {
            row.addProperty(key, (int) Math.round(sum));
        } else {
            row.addProperty(key, round(sum));
        }
    }

    /** The yyyy-MM-dd day a date text starts with (yyyy-M-d too); "" if none. */
    private static String day(String text) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})").matcher(text.trim());
        return m.find() ? String.format("%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))) : "";
    }

    private static long ticks(String date) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern).parse(date).getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        return 0;
    }

    private static JsonObject message(JsonObject reply, String message) {
        reply.addProperty("Message", message);
        return reply;
    }
}
