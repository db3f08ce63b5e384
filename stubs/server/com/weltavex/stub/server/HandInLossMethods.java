package com.weltavex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the web-service stand-in: the station hand-in of collected money, and loss reports of
 * collections on delivery.
 * <p>
 * Hand-in: the fees collected at the user's net department (FeePayments rows of direction "1",
 * kept by finance collecting and by the sign-off, with that NetDeptId) and not handed in yet are
 * handed in whole by AddHandInFee: one "HandIns" row (ID "H1"…, PrincipalID, Principal, Remark,
 * NetDeptId, Operator, Time, Ticks, ActualAmount, Details [{PaymentID, BillID, Code, DataName,
 * Amount}]) and the payments get its HandInID. The fee kinds are numbered (FEES) as the screens
 * ask for them by FeeId.
 * <p>
 * Loss reports: a bill with a collection on delivery (I-HRUC) not yet paid out to its sender can
 * be reported lost at its sending or arriving net department: one "Losts" row (ID "L1"…, BillID,
 * Code, LostName, Principal, PrincipalID, Remark, NetDeptId, Operator, Time, Ticks, Images) and
 * the bill's LostID. Cancelling marks the report Cancelled (CancelOperator, CancelTime) and takes
 * LostID off the bill, which can then be reported again.
 */
class HandInLossMethods extends WebMethods {

    /** FeeId, the screens' fee name and the bill's fee field. */
    private static final String[][] FEES = {{"1", "IPOS", "I-POS"}, {"2", "IRAP", "I-RAP"}, {"3", "ISAP", "I-SAP"},
            {"4", "IHRUC", "I-HRUC"}, {"5", "IACoF", "I-ACoF"}, {"6", "IPfgL", "I-PfgL"}};
    /** Hand-ins take every open fee, so no balance is ever left over from the last one. */
    private static final String[] PRE_BALANCE = {"7", "PreBalance", ""};
    private static final double CENT = 0.005;

    private final StowageMethods stowage;
    private final FinanceMethods finance;

    HandInLossMethods(StubServer server) {
        super(server);
        this.stowage = new StowageMethods(server);
        this.finance = new FinanceMethods(server);
    }

    void register(Map<String, StubServer.WebMethod> methods) {
        methods.put("SearchHasNoHandInFee", server.loggedIn(this::openFees));
        methods.put("AddHandInFee", server.loggedIn(this::handIn));
        methods.put("SearchHasHandIn", server.loggedIn(this::handIns));
        methods.put("SearchHasHandInFee", server.loggedIn(this::handInFees));
        methods.put("SearchHandInDetail", server.loggedIn(this::handInDetail));
        methods.put("SearchCanLost", server.loggedIn(this::canLost));
        methods.put("ConfirmLost", server.loggedIn(this::confirmLost));
        methods.put("SearchHasLost", server.loggedIn(this::hasLost));
        methods.put("CancelLost", server.loggedIn(this::cancelLost));
    }

    // ---- hand-in ----

    private static String[] fee(String feeId) {
        for (String[] fee : FEES) {
            if (fee[0].equals(feeId.trim())) {
                return fee;
            }
        }
        return null;
    }

    private static String[] feeOfDataName(String dataName) {
        for (String[] fee : FEES) {
            if (fee[2].equals(dataName)) {
                return fee;
            }
        }
        return null;
    }

    /** The collected payments of a net department not handed in yet. */
    private List<JsonObject> openPayments(String dept) {
        List<JsonObject> open = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("FeePayments")) {
            JsonObject p = e.getAsJsonObject();
            if ("1".equals(StubServer.str(p, "Direction")) && dept.equals(StubServer.str(p, "NetDeptId"))
                    && StubServer.str(p, "HandInID").isEmpty() && feeOfDataName(StubServer.str(p, "DataName")) != null
                    && number(p, "PayedFee") > 0) {
                open.add(p);
            }
        }
        return open;
    }

    /** The payments a hand-in took. */
    private List<JsonObject> paymentsOf(String handInId) {
        List<JsonObject> taken = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("FeePayments")) {
            if (handInId.equals(StubServer.str(e.getAsJsonObject(), "HandInID"))) {
                taken.add(e.getAsJsonObject());
            }
        }
        return taken;
    }

    /** Sums of PayedFee per fee kind, in FEES order. */
    private static double[] sums(List<JsonObject> payments) {
        double[] sums = new double[FEES.length];
        for (JsonObject p : payments) {
            for (int i = 0; i < FEES.length; i++) {
                if (FEES[i][2].equals(StubServer.str(p, "DataName"))) {
                    sums[i] += number(p, "PayedFee");
                }
            }
        }
        return sums;
    }

    private String principalError(String principalId) {
        if (principalId == null || principalId.trim().isEmpty()) {
            return "经办人不能为空";
        }
        return server.find("Users", "UserId", principalId.trim()) == null
                && server.find("Employees", "ID", principalId.trim()) == null ? "经办人不存在" : null;
    }

    /** principalId: the fees collected here and not handed in, per kind [{FeeName, FeeId, FeeValue}]. */
    private JsonObject openFees(Map<String, String> params) {
        String error = principalError(params.get("principalId"));
        if (error != null) {
            return StubServer.error(error);
        }
        double[] sums = sums(openPayments(StubServer.str(server.user(params), "NetDeptId")));
        JsonArray rows = new JsonArray();
        for (int i = 0; i < FEES.length; i++) {
            rows.add(feeRow(FEES[i], sums[i]));
        }
        rows.add(feeRow(PRE_BALANCE, 0));
        return StubServer.ok(rows);
    }

    private static JsonObject feeRow(String[] fee, double value) {
        JsonObject row = new JsonObject();
        row.addProperty("FeeName", fee[1]);
        row.addProperty("FeeId", fee[0]);
        row.addProperty("FeeValue", FinanceMethods.money(value));
        return row;
    }

    /** data {PrincipalID, Principal, Remark}: every open fee collected here is handed in. */
    private JsonObject handIn(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        if (in == null) {
            return StubServer.error("上缴数据格式错误");
        }
        String error = principalError(StubServer.str(in, "PrincipalID"));
        if (error != null) {
            return StubServer.error(error);
        }
        JsonObject user = server.user(params);
        String dept = StubServer.str(user, "NetDeptId");
        List<JsonObject> open = openPayments(dept);
        double total = 0;
        for (double sum : sums(open)) {
            total += sum;
        }
        if (open.isEmpty() || total < CENT) {
            return StubServer.error("当前没有要上缴的金额");
        }
        JsonArray handIns = data.getAsJsonArray("HandIns");
        String id = "H" + (handIns.size() + 1);
        Date now = new Date();
        JsonArray details = new JsonArray();
        for (JsonObject p : open) {
            p.addProperty("HandInID", id);
            JsonObject detail = new JsonObject();
            detail.addProperty("PaymentID", StubServer.str(p, "ID"));
            detail.addProperty("BillID", StubServer.str(p, "BillID"));
            detail.addProperty("Code", StubServer.str(p, "Code"));
            detail.addProperty("DataName", StubServer.str(p, "DataName"));
            detail.addProperty("Amount", StubServer.str(p, "PayedFee"));
            details.add(detail);
        }
        JsonObject handIn = new JsonObject();
        handIn.addProperty("ID", id);
        handIn.addProperty("PrincipalID", StubServer.str(in, "PrincipalID").trim());
        handIn.addProperty("Principal", StubServer.str(in, "Principal"));
        handIn.addProperty("Remark", StubServer.str(in, "Remark"));
        handIn.addProperty("NetDeptId", dept);
        handIn.addProperty("Operator", StubServer.str(user, "LoginName"));
        handIn.addProperty("Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        handIn.addProperty("Ticks", now.getTime());
        handIn.addProperty("ActualAmount", FinanceMethods.money(total));
        handIn.add("Details", details);
        handIns.add(handIn);
        return StowageMethods.message(StubServer.ok(null), "上缴成功");
    }

    /**
     * searchData {pageSize, pageNumber, StartTime, EndTime (days), sortName ("CreateTime desc")}:
     * the hand-ins of the user's net department, {Total, Rows [{ID, ActualAmount, BillDateTicks,
     * PrincipalID}]}.
     */
    private JsonObject handIns(Map<String, String> params) {
        JsonObject in = parse(params.get("searchData"));
        if (in == null) {
            return StubServer.error("查询条件格式错误");
        }
        String dept = StubServer.str(server.user(params), "NetDeptId");
        String start = StubServer.str(in, "StartTime");
        String end = StubServer.str(in, "EndTime");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("HandIns")) {
            JsonObject h = e.getAsJsonObject();
            String day = StowageMethods.day(StubServer.str(h, "Time"));
            if (dept.equals(StubServer.str(h, "NetDeptId")) && (start.isEmpty() || day.compareTo(start) >= 0)
                    && (end.isEmpty() || day.compareTo(end) <= 0)) {
                found.add(h);
            }
        }
        final boolean asc = StubServer.str(in, "sortName").trim().toLowerCase().endsWith(" asc");
        found.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Long.compare(a.get("Ticks").getAsLong(), b.get("Ticks").getAsLong());
                return asc ? c : -c;
            }
        });
        JsonArray rows = new JsonArray();
        long[] range = page(in, 10);
        for (long i = range[0]; i < found.size() && i < range[1]; i++) {
            JsonObject h = found.get((int) i);
            JsonObject row = new JsonObject();
            row.addProperty("ID", StubServer.str(h, "ID"));
            row.addProperty("ActualAmount", StubServer.str(h, "ActualAmount"));
            row.addProperty("BillDateTicks", StubServer.str(h, "Ticks"));
            row.addProperty("PrincipalID", StubServer.str(h, "PrincipalID"));
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Total", found.size());
        reply.add("Rows", rows);
        return StubServer.ok(reply);
    }

    /** First and past-last index of the page asked for. */
    private static long[] page(JsonObject in, long defaultSize) {
        long size = number(in, "pageSize") > 0 ? (long) number(in, "pageSize") : defaultSize;
        long page = number(in, "pageNumber") > 0 ? (long) number(in, "pageNumber") : 1;
        return new long[]{(page - 1) * size, page * size};
    }

    /** The hand-in of that ID at the user's net department, or null. */
    private JsonObject handInHere(Map<String, String> params, String id) {
        JsonObject h = server.find("HandIns", "ID", id == null ? "" : id.trim());
        return h != null && StubServer.str(server.user(params), "NetDeptId").equals(StubServer.str(h, "NetDeptId")) ? h : null;
    }

    /** searchData {PrincipalID, HandInID}: what one hand-in took per kind [{FeeID, Amount, DataName}]. */
    private JsonObject handInFees(Map<String, String> params) {
        JsonObject in = parse(params.get("searchData"));
        if (in == null) {
            return StubServer.error("查询条件格式错误");
        }
        JsonObject h = handInHere(params, StubServer.str(in, "HandInID"));
        if (h == null) {
            return StubServer.error("上缴记录不存在");
        }
        double[] sums = sums(paymentsOf(StubServer.str(h, "ID")));
        JsonArray rows = new JsonArray();
        for (int i = 0; i < FEES.length; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("FeeID", Integer.parseInt(FEES[i][0]));
            row.addProperty("Amount", FinanceMethods.money(sums[i]));
            row.addProperty("DataName", FEES[i][1]);
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    /**
     * searchData {pageSize, pageNumber, feeId, principalId, handinId (none: not handed in yet)}:
     * the bills of that fee kind, {Total, Rows [{ID, BeginAdd, EndAdd, Code, RecipientName,
     * RecipientTel, BillDateTicks, PayedAmount, ArrivedPayment}]}.
     */
    private JsonObject handInDetail(Map<String, String> params) {
        JsonObject in = parse(params.get("searchData"));
        if (in == null) {
            return StubServer.error("查询条件格式错误");
        }
        String[] fee = fee(StubServer.str(in, "feeId"));
        if (fee == null) {
            return StubServer.error("费用类型不存在");
        }
        List<JsonObject> payments;
        String handInId = StubServer.str(in, "handinId").trim();
        if (handInId.isEmpty()) {
            payments = openPayments(StubServer.str(server.user(params), "NetDeptId"));
        } else {
            JsonObject h = handInHere(params, handInId);
            if (h == null) {
                return StubServer.error("上缴记录不存在");
            }
            payments = paymentsOf(handInId);
        }
        Map<String, Double> perBill = new LinkedHashMap<String, Double>();
        for (JsonObject p : payments) {
            if (fee[2].equals(StubServer.str(p, "DataName"))) {
                String bill = StubServer.str(p, "BillID");
                Double sum = perBill.get(bill);
                perBill.put(bill, (sum == null ? 0 : sum) + number(p, "PayedFee"));
            }
        }
        List<String> ids = new ArrayList<String>(perBill.keySet());
        JsonArray rows = new JsonArray();
        long[] range = page(in, 20);
        for (long i = range[0]; i < ids.size() && i < range[1]; i++) {
            JsonObject bill = server.find("Compacts", "ID", ids.get((int) i));
            JsonObject row = new JsonObject();
            row.addProperty("ID", StubServer.str(bill, "ID"));
            row.addProperty("BeginAdd", StubServer.str(bill, "BeginAdd"));
            row.addProperty("EndAdd", StubServer.str(bill, "EndAdd"));
            row.addProperty("Code", StubServer.str(bill, "Code"));
            row.addProperty("RecipientName", StubServer.str(bill, "RecipientUnit"));
            row.addProperty("RecipientTel", StubServer.str(bill, "RecipientTel"));
            row.addProperty("BillDateTicks", String.valueOf(StowageMethods.ticks(StubServer.str(bill, "BillDate"))));
            row.addProperty("PayedAmount", FinanceMethods.money(perBill.get(ids.get((int) i))));
            row.addProperty("ArrivedPayment", FinanceMethods.money(number(bill, "I-RAP")));
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Total", ids.size());
        reply.add("Rows", rows);
        return StubServer.ok(reply);
    }

    // ---- loss reports ----

    /** The bill's open loss report, or null. */
    private JsonObject lostOf(JsonObject bill) {
        String id = StubServer.str(bill, "LostID");
        return id.isEmpty() ? null : server.find("Losts", "ID", id);
    }

    /**
     * Sent from or arrived at that net department, with a collection on delivery not cancelled,
     * not paid out to the sender in full and not reported lost.
     */
    private boolean canLose(JsonObject bill, String dept) {
        if (!dept.equals(StubServer.str(bill, "NetDeptId")) && !dept.equals(StubServer.str(bill, "ArriveNetDeptId"))) {
            return false;
        }
        double agency = finance.fee(bill, "I-HRUC", "1");
        double paidOut = finance.fee(bill, "I-HRUC", "0") - finance.residue(bill, "I-HRUC", "0");
        return agency > CENT && paidOut < agency - CENT && lostOf(bill) == null;
    }

    private static boolean contains(JsonObject bill, String key, String value) {
        return StubServer.str(bill, key).contains(value);
    }

    /** searchValue (part of a bill number, or of the sender's or receiver's name or phone): the bills. */
    private JsonObject canLost(Map<String, String> params) {
        String value = params.get("searchValue") == null ? "" : params.get("searchValue").trim();
        if (value.isEmpty()) {
            return StubServer.error("请输入运单号");
        }
        String dept = StubServer.str(server.user(params), "NetDeptId");
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Compacts")) {
            JsonObject bill = e.getAsJsonObject();
            if (canLose(bill, dept) && (contains(bill, "Code", value) || contains(bill, "SenderUnit", value)
                    || contains(bill, "SenderTel", value) || contains(bill, "RecipientUnit", value)
                    || contains(bill, "RecipientTel", value))) {
                rows.add(canLostRow(bill));
            }
        }
        if (rows.size() == 0) {
            return StubServer.error("没有可挂失的运单");
        }
        return StubServer.ok(rows);
    }

    private JsonObject canLostRow(JsonObject bill) {
        JsonObject goods = goods(bill);
        JsonObject row = new JsonObject();
        row.addProperty("ID", StubServer.str(bill, "ID"));
        row.addProperty("Code", StubServer.str(bill, "Code"));
        row.addProperty("SenderUnit", StubServer.str(bill, "SenderUnit"));
        row.addProperty("RecipientUnit", StubServer.str(bill, "RecipientUnit"));
        row.addProperty("SenderName", StubServer.str(bill, "SenderName").isEmpty()
                ? StubServer.str(bill, "SenderUnit") : StubServer.str(bill, "SenderName"));
        row.addProperty("RecipientName", StubServer.str(bill, "RecipientName").isEmpty()
                ? StubServer.str(bill, "RecipientUnit") : StubServer.str(bill, "RecipientName"));
        row.addProperty("SenderTel", StubServer.str(bill, "SenderTel"));
        row.addProperty("RecipientTel", StubServer.str(bill, "RecipientTel"));
        row.addProperty("GoodsName", StubServer.str(goods, "DGoodsName"));
        row.addProperty("PackName", StubServer.str(goods, "PackID"));
        row.addProperty("Qty", StubServer.str(goods, "Qty"));
        row.addProperty("Weight", StubServer.str(goods, "Weight"));
        row.addProperty("Volume", StubServer.str(goods, "Volume"));
        row.addProperty("InsurancePrice", StubServer.str(goods, "InsurancePrice"));
        row.addProperty("InsuranceFee", StubServer.str(goods, "InsuranceFee"));
        row.addProperty("TransportFee", StubServer.str(goods, "TransportFee"));
        row.addProperty("Principal", StubServer.str(bill, "Principal"));
        row.addProperty("NetDeptName", deptName(StubServer.str(bill, "NetDeptId")));
        row.addProperty("PayTotal", StubServer.str(bill, "PayTotal"));
        row.addProperty("BackBillSheet", StubServer.str(bill, "BackBillNum"));
        row.addProperty("Comment", StubServer.str(bill, "Comment"));
        for (String[] fee : new String[][]{{"IPOS", "I-POS"}, {"IRAP", "I-RAP"}, {"ISAP", "I-SAP"}, {"IDOGL", "I-DOGL"},
                {"IPfgL", "I-PfgL"}, {"IHRUC", "I-HRUC"}, {"IACoF", "I-ACoF"}}) {
            row.addProperty(fee[0], FinanceMethods.money(number(bill, fee[1])));
        }
        row.addProperty("BillDateTicks", String.valueOf(StowageMethods.ticks(StubServer.str(bill, "BillDate"))));
        row.addProperty("BeginAdd", StubServer.str(bill, "BeginAdd"));
        row.addProperty("EndAdd", StubServer.str(bill, "EndAdd"));
        return row;
    }

    /**
     * data {CompactID, LostName (who lost the receipt), Principal, PrincipalID, Remark, ImagesInfo
     * [{FilePath, FileName}] (files sent by UploadFile)}: the bill is reported lost here.
     */
    private JsonObject confirmLost(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        if (in == null) {
            return StubServer.error("挂失数据格式错误");
        }
        JsonObject bill = server.find("Compacts", "ID", StubServer.str(in, "CompactID").trim());
        if (bill == null) {
            return StubServer.error("运单不存在");
        }
        String code = StubServer.str(bill, "Code");
        if (lostOf(bill) != null) {
            return StubServer.error("运单" + code + "已挂失");
        }
        if (StubServer.str(in, "LostName").trim().isEmpty()) {
            return StubServer.error("挂失人不能为空");
        }
        JsonObject user = server.user(params);
        String dept = StubServer.str(user, "NetDeptId");
        if (!canLose(bill, dept)) {
            return StubServer.error("运单" + code + "不能挂失");
        }
        JsonArray images = new JsonArray();
        if (in.has("ImagesInfo") && in.get("ImagesInfo").isJsonArray()) {
            for (JsonElement e : in.getAsJsonArray("ImagesInfo")) {
                String path = StubServer.str(e.getAsJsonObject(), "FilePath");
                if (server.find("UploadFiles", "FilePath", path) == null) {
                    return StubServer.error("附件" + StubServer.str(e.getAsJsonObject(), "FileName") + "未上传");
                }
                images.add(e);
            }
        }
        JsonArray losts = data.getAsJsonArray("Losts");
        Date now = new Date();
        JsonObject lost = new JsonObject();
        lost.addProperty("ID", "L" + (losts.size() + 1));
        lost.addProperty("BillID", StubServer.str(bill, "ID"));
        lost.addProperty("Code", code);
        lost.addProperty("LostName", StubServer.str(in, "LostName").trim());
        lost.addProperty("Principal", StubServer.str(in, "Principal"));
        lost.addProperty("PrincipalID", StubServer.str(in, "PrincipalID"));
        lost.addProperty("Remark", StubServer.str(in, "Remark"));
        lost.addProperty("NetDeptId", dept);
        lost.addProperty("Operator", StubServer.str(user, "LoginName"));
        lost.addProperty("Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        lost.addProperty("Ticks", now.getTime());
        lost.add("Images", images);
        losts.add(lost);
        bill.addProperty("LostID", StubServer.str(lost, "ID"));
        LoginSideMethods.follow(bill, deptName(dept) + " 代收款挂失，挂失人：" + StubServer.str(lost, "LostName"));
        return StowageMethods.message(StubServer.ok(null), "挂失成功");
    }

    /**
     * searchData {pageSize, pageNumber, BeginDate, EndDate (report days), Code (a bill number),
     * Value (part of the bill number, loser, handler or sender), NetDeptID (reporting net
     * department)}: the open reports, newest first, {Total, Rows}.
     */
    private JsonObject hasLost(Map<String, String> params) {
        JsonObject in = parse(params.get("searchData"));
        if (in == null) {
            return StubServer.error("查询条件格式错误");
        }
        String start = StubServer.str(in, "BeginDate");
        String end = StubServer.str(in, "EndDate");
        String code = StubServer.str(in, "Code").trim();
        String value = StubServer.str(in, "Value").trim();
        String dept = StubServer.str(in, "NetDeptID").trim();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("Losts")) {
            JsonObject lost = e.getAsJsonObject();
            JsonObject bill = server.find("Compacts", "ID", StubServer.str(lost, "BillID"));
            String day = StowageMethods.day(StubServer.str(lost, "Time"));
            if (lost.has("Cancelled") || bill == null
                    || (!start.isEmpty() && day.compareTo(start) < 0) || (!end.isEmpty() && day.compareTo(end) > 0)
                    || (!code.isEmpty() && !code.equals(StubServer.str(lost, "Code")))
                    || (!dept.isEmpty() && !dept.equals(StubServer.str(lost, "NetDeptId")))
                    || (!value.isEmpty() && !contains(lost, "Code", value) && !contains(lost, "LostName", value)
                    && !contains(lost, "Principal", value) && !contains(bill, "SenderUnit", value))) {
                continue;
            }
            found.add(lost);
        }
        found.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("Ticks").getAsLong(), a.get("Ticks").getAsLong());
            }
        });
        JsonArray rows = new JsonArray();
        long[] range = page(in, 20);
        for (long i = range[0]; i < found.size() && i < range[1]; i++) {
            JsonObject lost = found.get((int) i);
            JsonObject bill = server.find("Compacts", "ID", StubServer.str(lost, "BillID"));
            JsonObject goods = goods(bill);
            JsonObject row = new JsonObject();
            row.addProperty("LostID", StubServer.str(lost, "ID"));
            row.addProperty("ID", StubServer.str(bill, "ID"));
            row.addProperty("LostName", StubServer.str(lost, "LostName"));
            row.addProperty("Principal", StubServer.str(lost, "Principal"));
            row.addProperty("Code", StubServer.str(bill, "Code"));
            row.addProperty("BeginAdd", StubServer.str(bill, "BeginAdd"));
            row.addProperty("EndAdd", StubServer.str(bill, "EndAdd"));
            row.addProperty("BillDateTicks", String.valueOf(StowageMethods.ticks(StubServer.str(bill, "BillDate"))));
            row.addProperty("LostDateTicks", StubServer.str(lost, "Ticks"));
            row.addProperty("NetName", deptName(StubServer.str(lost, "NetDeptId")));
            row.addProperty("GoodsName", StubServer.str(goods, "DGoodsName"));
            row.addProperty("PackName", StubServer.str(goods, "PackID"));
            row.addProperty("Qty", StubServer.str(goods, "Qty"));
            row.addProperty("Weight", StubServer.str(goods, "Weight"));
            row.addProperty("Volume", StubServer.str(goods, "Volume"));
            row.addProperty("IRAP", FinanceMethods.money(number(bill, "I-RAP")));
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Total", found.size());
        reply.add("Rows", rows);
        return StowageMethods.message(StubServer.ok(reply), rows.size() == 0 ? "没有挂失记录" : "");
    }

    /** id (a loss report's): the report is cancelled and its bill can be reported again. */
    private JsonObject cancelLost(Map<String, String> params) {
        JsonObject lost = server.find("Losts", "ID", params.get("id") == null ? "" : params.get("id").trim());
        if (lost == null || lost.has("Cancelled")) {
            return StubServer.error("挂失记录不存在或已取消");
        }
        JsonObject user = server.user(params);
        lost.addProperty("Cancelled", true);
        lost.addProperty("CancelOperator", StubServer.str(user, "LoginName"));
        lost.addProperty("CancelTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JsonObject bill = server.find("Compacts", "ID", StubServer.str(lost, "BillID"));
        if (bill != null) {
            bill.remove("LostID");
            LoginSideMethods.follow(bill, deptName(StubServer.str(user, "NetDeptId")) + " 取消代收款挂失");
        }
        return StowageMethods.message(StubServer.ok(null), "取消挂失成功");
    }
}
