package com.weltavex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the web-service stand-in: the send and arrived goods inventory of the logged-in user's
 * net department, computed from the saved bills (Compacts).
 * <ul>
 * <li>Send inventory: bills whose sending net dept (NetDeptId) is the user's and which are still
 * there (State waiting or loaded, not departed), grouped by destination net dept (ArrFallNetID).</li>
 * <li>Arrived inventory: bills whose destination (ArriveNetDeptId when the arrival set it, else
 * ArrFallNetID) is the user's net dept and whose State is arrived, grouped by sending net dept.</li>
 * </ul>
 * Each method takes searchData, a JSON object; Data is {Total, Rows} with the totals as the last
 * row (a page past the end has no rows), as the inventory screens read it. Dates ("2026-3-5", no
 * padding) filter on the bill's day
 * (arrived bills: ArriveTime when kept, else BillDate): StartDate equal to EndDate asks for that
 * day; StartDate earlier than EndDate is the past-due search the tabs send (超期N天: StartDate =
 * EndDate - N days), i.e. bills of StartDate or before, waiting N days or more by EndDate; a
 * missing or empty date leaves that side open.
 */
class InventoryMethods extends WebMethods {

    InventoryMethods(StubServer server) {
        super(server);
    }

    void register(Map<String, StubServer.WebMethod> methods) {
        methods.put("SearchCompactInventory", server.loggedIn(p -> search(p, false, false)));
        methods.put("CompactInventoryDetail", server.loggedIn(p -> search(p, false, true)));
        methods.put("SearchReceiptInventory", server.loggedIn(p -> search(p, true, false)));
        methods.put("ReceiptInventoryDetail", server.loggedIn(p -> search(p, true, true)));
    }

    /**
     * @param arrived the arrived inventory (else the send inventory)
     * @param detail  one row a bill (else one row a net department)
     */
    private JsonObject search(Map<String, String> params, boolean arrived, boolean detail) {
        JsonObject query;
        try {
            String text = params.get("searchData");
            query = text == null || text.trim().isEmpty() ? new JsonObject()
                    : JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return StubServer.error("查询条件格式错误");
        }
        String myDept = StubServer.str(server.user(params), "NetDeptId");
        LocalDate start = day(StubServer.str(query, "StartDate"));
        LocalDate end = day(StubServer.str(query, "EndDate"));
        // the other side's net dept: a summary row's NetDeptID, sent back by the detail screens
        String otherDept = StubServer.str(query, "NetDeptID");
        if (!detail) {
            otherDept = StubServer.str(query, arrived ? "zNetDeptID" : "ArrFallNetID");
        }
        String beginAdd = StubServer.str(query, "BeginAdd");
        String endAdd = StubServer.str(query, "EndAdd");

        List<JsonObject> bills = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("Compacts")) {
            JsonObject bill = e.getAsJsonObject();
            int state = bill.has("State") ? bill.get("State").getAsInt() : StubServer.STATE_WAITING;
            if (arrived) {
                if (state != StubServer.STATE_ARRIVED || !myDept.equals(destination(bill))) {
                    continue;
                }
            } else if ((state != StubServer.STATE_WAITING && state != StubServer.STATE_LOADED)
                    || !myDept.equals(StubServer.str(bill, "NetDeptId"))) {
                continue;
            }
            if (!otherDept.isEmpty() && !otherDept.equals(arrived ? StubServer.str(bill, "NetDeptId")
                    : StubServer.str(bill, "ArrFallNetID"))) {
                continue;
            }
            if ((!beginAdd.isEmpty() && !beginAdd.equals(StubServer.str(bill, "BeginAdd")))
                    || (!endAdd.isEmpty() && !endAdd.equals(StubServer.str(bill, "EndAdd")))) {
                continue;
            }
            if (!inDates(billDay(bill, arrived), start, end)) {
                continue;
            }
            bills.add(bill);
        }

        JsonArray rows = new JsonArray();
        JsonObject totals = amounts(new JsonObject(), bills);
        if (detail) {
            for (JsonObject bill : bills) {
                List<JsonObject> one = new ArrayList<JsonObject>();
                one.add(bill);
                JsonObject row = amounts(new JsonObject(), one);
                row.addProperty("Code", StubServer.str(bill, "Code"));
                row.addProperty("BeginAdd", StubServer.str(bill, "BeginAdd"));
                row.addProperty("EndAdd", StubServer.str(bill, "EndAdd"));
                String name = StubServer.str(bill, "RecipientName");
                row.addProperty("RecipientName", name.isEmpty() ? StubServer.str(bill, "RecipientUnit") : name);
                row.addProperty("RecipientTel", StubServer.str(bill, "RecipientTel"));
                row.addProperty("BillDateTicks", String.valueOf(ticks(StubServer.str(bill, "BillDate"))));
                rows.add(row);
            }
        } else {
            Map<String, List<JsonObject>> groups = new LinkedHashMap<String, List<JsonObject>>();
            for (JsonObject bill : bills) {
                String dept = arrived ? StubServer.str(bill, "NetDeptId") : StubServer.str(bill, "ArrFallNetID");
                if (!groups.containsKey(dept)) {
                    groups.put(dept, new ArrayList<JsonObject>());
                }
                groups.get(dept).add(bill);
            }
            for (Map.Entry<String, List<JsonObject>> group : groups.entrySet()) {
                JsonObject row = amounts(new JsonObject(), group.getValue());
                row.addProperty("NetDeptID", group.getKey());
                String name = StubServer.str(server.find("NetDepts", "ID", group.getKey()), "Name");
                if (name.isEmpty()) {
                    // no such net dept: the bill's own place name
                    name = StubServer.str(group.getValue().get(0), arrived ? "BeginAdd" : "EndAdd");
                }
                row.addProperty("NetDeptName", name);
                rows.add(row);
            }
        }
        int total = rows.size();
        JsonArray page = page(rows, query);
        totals.addProperty("NetDeptID", "");
        totals.addProperty("NetDeptName", "合计");
        if (page.size() > 0 || number(query, "pageNumber") <= 1) { // past the end: no rows
            page.add(totals);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Total", total);
        reply.add("Rows", page);
        return StubServer.ok(reply);
    }

    /** The sums of a set of bills, in the keys every inventory row has. */
    private static JsonObject amounts(JsonObject row, List<JsonObject> bills) {
        double fee = 0, qty = 0, weight = 0, volume = 0, ihruc = 0, iacof = 0;
        for (JsonObject bill : bills) {
            JsonObject goods = goods(bill);
            String transportFee = StubServer.str(goods, "TransportFee");
            fee += transportFee.isEmpty() ? number(StubServer.str(bill, "DetailTotal")) : number(transportFee);
            qty += number(StubServer.str(goods, "Qty"));
            weight += number(StubServer.str(goods, "Weight"));
            volume += number(StubServer.str(goods, "Volume"));
            ihruc += number(StubServer.str(bill, "I-HRUC"));
            iacof += number(StubServer.str(bill, "I-ACoF"));
        }
        row.addProperty("Orders", String.valueOf(bills.size()));
        row.addProperty("TransportFee", round(fee));
        row.addProperty("Qty", round(qty));
        row.addProperty("Weight", round(weight));
        row.addProperty("Volume", round(volume));
        row.addProperty("IHRUC", round(ihruc));
        row.addProperty("IACoF", round(iacof));
        return row;
    }

    /** pageNumber (from 1) and pageSize of the rows; all of them when not asked. */
    private static JsonArray page(JsonArray rows, JsonObject query) {
        long number = (long) number(StubServer.str(query, "pageNumber"));
        long size = (long) number(StubServer.str(query, "pageSize"));
        if (number < 1 || size < 1) {
            return rows;
        }
        JsonArray page = new JsonArray();
        for (long i = (number - 1) * size; i < rows.size() && i < number * size; i++) {
            page.add(rows.get((int) i));
        }
        return page;
    }

    static String destination(JsonObject bill) {
        String arrivedAt = StubServer.str(bill, "ArriveNetDeptId");
        return arrivedAt.isEmpty() ? StubServer.str(bill, "ArrFallNetID") : arrivedAt;
    }

    private static LocalDate billDay(JsonObject bill, boolean arrived) {
        String arriveTime = StubServer.str(bill, "ArriveTime");
        return day(arrived && !arriveTime.isEmpty() ? arriveTime : StubServer.str(bill, "BillDate"));
    }

    /** See the class comment. A bill without a date passes only a search without dates. */
    private static boolean inDates(LocalDate day, LocalDate start, LocalDate end) {
        if (start == null && end == null) {
            return true;
        }
        if (day == null) {
            return false;
        }
        if (start != null && end != null && start.isBefore(end)) {
            return !day.isAfter(start);
        }
        return (start == null || !day.isBefore(start)) && (end == null || !day.isAfter(end));
    }

    private static final Pattern DAY = Pattern.compile("^(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})");

    /** The day of "2026-3-5", "2026-03-05 10:20:00" or "2026/3/5"; null when none. */
    private static LocalDate day(String text) {
        Matcher m = DAY.matcher(text.trim());
        if (!m.find()) {
            return null;
        }
        try {
            return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** BillDate ("yyyy-MM-dd HH:mm:ss", the app's local time) as epoch milliseconds. */
    private static long ticks(String billDate) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(billDate).getTime();
        } catch (ParseException e) {
            LocalDate day = day(billDate);
            return day == null ? 0 : day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        }
    }
}
