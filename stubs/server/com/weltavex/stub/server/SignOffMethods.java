package com.weltavex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the web-service stand-in: sign-off by the receiver and its statistics, and file upload.
 * A bill can be signed at the net department it arrived at (State ARRIVED or DELIVERING,
 * ArriveNetDeptId). Signing sets State SIGNED and adds to the row: SignNetDeptId, SignTime (the
 * SingDate sent, "yyyy-MM-dd HH:mm"), SignBillNo, Signer, SignerID, SignerIdCard, SignSummary,
 * SignOperator, SignImages (the uploaded files named in ImagesInfo), SignReduceIRAP and
 * SignReduceIHRUC (the to-pay freight and collection on delivery left uncollected at the sign-off).
 * The fees the app sends as -1 (IRAP, IHRUC, IACoF, IPfgL) are collected in full at the sign-off:
 * one FeePayments row each (direction "1", Way "签收"), as finance collecting keeps them. Files
 * sent by UploadFile are rows of "UploadFiles" (ID, FileName, FilePath, Size, Content in base64,
 * Operator).
 */
class SignOffMethods extends WebMethods {

    /** The app's fee keys of AddSignBill and the bill's fields they settle. */
    private static final String[][] FEES = {{"IRAP", "I-RAP"}, {"IHRUC", "I-HRUC"}, {"IACoF", "I-ACoF"}, {"IPfgL", "I-PfgL"}};

    private final StowageMethods stowage;
    private final FinanceMethods finance;

    SignOffMethods(StubServer server) {
        super(server);
        this.stowage = new StowageMethods(server);
        this.finance = new FinanceMethods(server);
    }

    void register(Map<String, StubServer.WebMethod> methods) {
        methods.put("SearchCompactForSignBill", server.loggedIn(this::searchBills));
        methods.put("SearchCompactForSignScan", server.loggedIn(this::scan));
        methods.put("AddSignBill", server.loggedIn(this::sign));
        methods.put("NetDeptSignStatistics", server.loggedIn(this::statistics));
        methods.put("NetDeptSignStatisticsDetails", server.loggedIn(this::statisticsDetails));
        methods.put("UploadFile", server.loggedIn(this::upload));
    }

    // ---- sign-off lists ----

    private static boolean signed(JsonObject bill) {
        return StowageMethods.state(bill) == StubServer.STATE_SIGNED;
    }

    /** Arrived at (or out for delivery from) that net department and not signed yet. */
    private static boolean waitingAt(JsonObject bill, String dept) {
        int state = StowageMethods.state(bill);
        return (state == StubServer.STATE_ARRIVED || state == StubServer.STATE_DELIVERING)
                && dept.equals(StubServer.str(bill, "ArriveNetDeptId"));
    }

    private static boolean inRange(String day, String start, String end) {
        return (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0);
    }

    /**
     * searchData {pageNumber, pageSize, code, BeginDate, EndDate, BillID ("0" waiting for sign-off
     * here, by arrival day; "1" signed here, by sign-off day)}: {Total, Rows}.
     */
    private JsonObject searchBills(Map<String, String> params) {
        JsonObject in = parse(params.get("searchData"));
        if (in == null) {
            return StubServer.error("查询条件格式错误");
        }
        String dept = StubServer.str(server.user(params), "NetDeptId");
        boolean wantSigned = "1".equals(StubServer.str(in, "BillID"));
        String code = StubServer.str(in, "code").trim();
        String start = StubServer.str(in, "BeginDate");
        String end = StubServer.str(in, "EndDate");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("Compacts")) {
            JsonObject bill = e.getAsJsonObject();
            boolean here = wantSigned ? signed(bill) && dept.equals(StubServer.str(bill, "SignNetDeptId"))
                    : waitingAt(bill, dept);
            String day = StowageMethods.day(wantSigned ? StubServer.str(bill, "SignTime")
                    : StubServer.str(bill, "ArriveTime").isEmpty() ? StubServer.str(bill, "BillDate")
                    : StubServer.str(bill, "ArriveTime"));
            // a scanned code finds the bill whatever the day
            boolean dayOk = code.isEmpty() ? inRange(day, start, end) : code.equals(StubServer.str(bill, "Code"));
            if (here && dayOk) {
                found.add(bill);
            }
        }
        long size = number(in, "pageSize") > 0 ? (long) number(in, "pageSize") : 20;
        long page = number(in, "pageNumber") > 0 ? (long) number(in, "pageNumber") : 1;
        JsonArray rows = new JsonArray();
        for (long i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            rows.add(billRow(found.get((int) i)));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Total", found.size());
        reply.add("Rows", rows);
        return StubServer.ok(reply);
    }

    /** searchValue (a scanned bill number): the bill, when it waits for sign-off here. */
    private JsonObject scan(Map<String, String> params) {
        String code = params.get("searchValue") == null ? "" : params.get("searchValue").trim();
        if (code.isEmpty()) {
            return StubServer.error("请扫描运单号");
        }
        JsonObject bill = server.find("Compacts", "Code", code);
        if (bill == null) {
            return StubServer.error("运单" + code + "不存在");
        }
        if (signed(bill)) {
            return StubServer.error("运单" + code + "已签收");
        }
        if (!waitingAt(bill, StubServer.str(server.user(params), "NetDeptId"))) {
            return StubServer.error("运单" + code + "未到达本网点");
        }
        JsonArray rows = new JsonArray();
        rows.add(billRow(bill));
        return StubServer.ok(rows);
    }

    private JsonObject billRow(JsonObject bill) {
        JsonObject goods = goods(bill);
        JsonObject row = new JsonObject();
        row.addProperty("ID", StubServer.str(bill, "ID"));
        row.addProperty("Code", StubServer.str(bill, "Code"));
        row.addProperty("BillDateTicks", StowageMethods.ticks(StubServer.str(bill, "BillDate")));
        row.addProperty("DetailTotal", String.valueOf(number(bill, "DetailTotal")));
        row.addProperty("BeginAdd", StubServer.str(bill, "BeginAdd"));
        row.addProperty("EndAdd", StubServer.str(bill, "EndAdd"));
        row.addProperty("Qty", StubServer.str(goods, "Qty"));
        row.addProperty("Weight", StubServer.str(goods, "Weight"));
        row.addProperty("Volume", StubServer.str(goods, "Volume"));
        row.addProperty("PackName", StubServer.str(goods, "PackID"));
        row.addProperty("GoodsName", StubServer.str(goods, "DGoodsName"));
        row.addProperty("SenderName", StubServer.str(bill, "SenderName").isEmpty()
                ? StubServer.str(bill, "SenderUnit") : StubServer.str(bill, "SenderName"));
        row.addProperty("SenderTel", StubServer.str(bill, "SenderTel"));
        row.addProperty("RecipientUnit", StubServer.str(bill, "RecipientUnit"));
        row.addProperty("RecipientTel", StubServer.str(bill, "RecipientTel"));
        // what is still to collect from the receiver
        row.addProperty("IRAP", String.valueOf(finance.residue(bill, "I-RAP", "1")));
        row.addProperty("IHRUC", String.valueOf(finance.residue(bill, "I-HRUC", "1")));
        row.addProperty("IACoF", String.valueOf(finance.residue(bill, "I-ACoF", "1")));
        row.addProperty("IPfgL", String.valueOf(finance.residue(bill, "I-PfgL", "1")));
        row.addProperty("SFL", String.valueOf(number(bill, "S-FL")));
        row.addProperty("ArrNetDeptName", deptName(StubServer.str(bill, "ArriveNetDeptId")));
        row.addProperty("Comment", StubServer.str(bill, "Comment"));
        row.addProperty("SendModeName", receivingWay(bill));
        return row;
    }

    // ---- signing ----

    /**
     * data {SignBillNo, PrincipalID, Principal (the signer), SingDate, SignerIdCard, Remark, Ids
     * (the bill's ID), IRAP, IHRUC, IACoF, IPfgL ("-1" collect in full, "0" not, an amount that
     * much), AccSubjectId, Way, Summary, ImagesInfo [{FilePath, FileName}]}.
     */
    private JsonObject sign(Map<String, String> params) {
        JsonObject in = parse(params.get("data"));
        if (in == null) {
            return StubServer.error("签收数据格式错误");
        }
        String id = StubServer.str(in, "Ids").trim();
        if (id.isEmpty()) {
            return StubServer.error("请选择签收运单");
        }
        if (StubServer.str(in, "Principal").trim().isEmpty()) {
            return StubServer.error("签收人不能为空");
        }
        JsonObject bill = server.find("Compacts", "ID", id);
        if (bill == null) {
            return StubServer.error("运单不存在");
        }
        String code = StubServer.str(bill, "Code");
        if (signed(bill)) {
            return StubServer.error("运单" + code + "已签收");
        }
        JsonObject user = server.user(params);
        String dept = StubServer.str(user, "NetDeptId");
        if (!waitingAt(bill, dept)) {
            return StubServer.error("运单" + code + "未到达本网点，不能签收");
        }
        JsonArray images = new JsonArray();
        if (in.has("ImagesInfo") && in.get("ImagesInfo").isJsonArray()) {
            for (JsonElement e : in.getAsJsonArray("ImagesInfo")) {
                String path = StubServer.str(e.getAsJsonObject(), "FilePath");
                if (path.isEmpty()) {
                    continue;
                }
                if (server.find("UploadFiles", "FilePath", path) == null) {
                    return StubServer.error("附件" + StubServer.str(e.getAsJsonObject(), "FileName") + "未上传");
                }
                images.add(e);
            }
        }
        String time = StubServer.str(in, "SingDate").trim();
        if (time.isEmpty()) {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        }
        // the fees collected with the sign-off
        JsonArray payments = data.getAsJsonArray("FeePayments");
        for (String[] fee : FEES) {
            double open = finance.residue(bill, fee[1], "1");
            double sent = number(in, fee[0]);
            double collected = sent < 0 ? open : Math.min(sent, open);
            if (collected > 0) {
                JsonObject p = new JsonObject();
                p.addProperty("ID", "P" + (payments.size() + 1));
                p.addProperty("BillID", id);
                p.addProperty("Code", code);
                p.addProperty("DataName", fee[1]);
                p.addProperty("FdId", id + ":" + fee[1]);
                p.addProperty("Direction", "1");
                p.addProperty("PayedFee", String.valueOf(collected));
                p.addProperty("ExemptMoney", "0");
                p.addProperty("HandingFee", "0");
                p.addProperty("DeductFee", "0");
                p.addProperty("Way", "签收");
                p.addProperty("AccSubjectId", StubServer.str(in, "AccSubjectId").trim());
                p.addProperty("CheckNumber", "");
                p.addProperty("Operator", StubServer.str(user, "LoginName"));
                p.addProperty("NetDeptId", dept);
                p.addProperty("Time", time);
                payments.add(p);
            }
        }
        bill.addProperty("SignReduceIRAP", finance.residue(bill, "I-RAP", "1"));
        bill.addProperty("SignReduceIHRUC", finance.residue(bill, "I-HRUC", "1"));
        bill.addProperty("State", StubServer.STATE_SIGNED);
        bill.addProperty("SignNetDeptId", dept);
        bill.addProperty("SignTime", time);
        bill.addProperty("SignBillNo", StubServer.str(in, "SignBillNo"));
        bill.addProperty("Signer", StubServer.str(in, "Principal"));
        bill.addProperty("SignerID", StubServer.str(in, "PrincipalID"));
        bill.addProperty("SignerIdCard", StubServer.str(in, "SignerIdCard"));
        bill.addProperty("SignSummary", StubServer.str(in, "Summary"));
        bill.addProperty("SignOperator", StubServer.str(user, "LoginName"));
        bill.add("SignImages", images);
        LoginSideMethods.follow(bill, deptName(dept) + " 已签收，签收人：" + StubServer.str(in, "Principal"));
        return StowageMethods.message(StubServer.ok(null), "签收成功");
    }

    // ---- statistics ----

    /** The signed bills whose sign-off day is in the range, optionally of one signing net department. */
    private List<JsonObject> signedIn(JsonObject in, String dept) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("Compacts")) {
            JsonObject bill = e.getAsJsonObject();
            if (signed(bill) && inRange(StowageMethods.day(StubServer.str(bill, "SignTime")),
                    StubServer.str(in, "StartDate"), StubServer.str(in, "EndDate"))
                    && (dept == null || dept.equals(StubServer.str(bill, "SignNetDeptId")))) {
                found.add(bill);
            }
        }
        return found;
    }

    /** Pieces, weight, volume, IRAP, IHRUC, IACoF, ReduceIRAP, ReduceIHRUC of one bill. */
    private static double[] amounts(JsonObject bill) {
        JsonObject goods = goods(bill);
        return new double[]{number(goods, "Qty"), number(goods, "Weight"),
                number(goods, "Volume"), number(bill, "I-RAP"),
                number(bill, "I-HRUC"), number(bill, "I-ACoF"),
                number(bill, "SignReduceIRAP"), number(bill, "SignReduceIHRUC")};
    }

    private static void add(double[] sums, double[] amounts) {
        for (int i = 0; i < sums.length; i++) {
            sums[i] += amounts[i];
        }
    }

    private static void put(JsonObject row, double[] sums) {
        String[] keys = {"Qty", "Weight", "Volume", "IRAP", "IHRUC", "IACoF", "ReduceIRAP", "ReduceIHRUC"};
        for (int i = 0; i < keys.length; i++) {
            row.addProperty(keys[i], String.valueOf(Math.round(sums[i] * 100) / 100.0));
        }
    }

    /**
     * searchData {StartDate, EndDate}: one row per signing net department (ArrFallNetID,
     * ArrFallNetName, OrderCount and the sums), then the totals row.
     */
    private JsonObject statistics(Map<String, String> params) {
        JsonObject in = parse(params.get("searchData"));
        if (in == null) {
            return StubServer.error("查询条件格式错误");
        }
        Map<String, double[]> sums = new LinkedHashMap<String, double[]>();
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        double[] total = new double[8];
        for (JsonObject bill : signedIn(in, null)) {
            String dept = StubServer.str(bill, "SignNetDeptId");
            if (!sums.containsKey(dept)) {
                sums.put(dept, new double[8]);
                counts.put(dept, 0);
            }
            add(sums.get(dept), amounts(bill));
            add(total, amounts(bill));
            counts.put(dept, counts.get(dept) + 1);
        }
        JsonArray rows = new JsonArray();
        int all = 0;
        for (Map.Entry<String, double[]> e : sums.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("ArrFallNetID", e.getKey());
            row.addProperty("ArrFallNetName", deptName(e.getKey()));
            row.addProperty("OrderCount", String.valueOf(counts.get(e.getKey())));
            put(row, e.getValue());
            rows.add(row);
            all += counts.get(e.getKey());
        }
        JsonObject totals = new JsonObject();
        totals.addProperty("ArrFallNetID", "");
        totals.addProperty("ArrFallNetName", "合计");
        totals.addProperty("OrderCount", String.valueOf(all));
        put(totals, total);
        rows.add(totals);
        return StubServer.ok(rows);
    }

    /**
     * searchData {ArrFallNetID, StartDate, EndDate, pageSize, pageNumber}: the bills signed at that
     * net department in the range, then the totals row of them all.
     */
    private JsonObject statisticsDetails(Map<String, String> params) {
        JsonObject in = parse(params.get("searchData"));
        if (in == null) {
            return StubServer.error("查询条件格式错误");
        }
        String dept = StubServer.str(in, "ArrFallNetID");
        if (dept.isEmpty()) {
            return StubServer.error("请选择签收网点");
        }
        List<JsonObject> found = signedIn(in, dept);
        long size = number(in, "pageSize") > 0 ? (long) number(in, "pageSize") : 20;
        long page = number(in, "pageNumber") > 0 ? (long) number(in, "pageNumber") : 1;
        JsonArray rows = new JsonArray();
        double[] total = new double[8];
        for (int i = 0; i < found.size(); i++) {
            JsonObject bill = found.get(i);
            add(total, amounts(bill));
            if (i < (page - 1) * size || i >= page * size) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("Code", StubServer.str(bill, "Code"));
            row.addProperty("BeginAdd", StubServer.str(bill, "BeginAdd"));
            row.addProperty("EndAdd", StubServer.str(bill, "EndAdd"));
            row.addProperty("SendNetName", deptName(StubServer.str(bill, "NetDeptId")));
            row.addProperty("ArrFallNetName", deptName(dept));
            long ticks = StowageMethods.ticks(StubServer.str(bill, "BillDate"));
            row.addProperty("BillDateTicks", String.valueOf(ticks > 0 ? ticks
                    : StowageMethods.ticks(StubServer.str(bill, "SignTime"))));
            put(row, amounts(bill));
            rows.add(row);
        }
        JsonObject totals = new JsonObject();
        totals.addProperty("Code", "合计");
        totals.addProperty("BeginAdd", "");
        totals.addProperty("EndAdd", "");
        totals.addProperty("SendNetName", "");
        totals.addProperty("ArrFallNetName", deptName(dept));
        totals.addProperty("BillDateTicks", "0");
        put(totals, total);
        rows.add(totals);
        return StubServer.ok(rows);
    }

    // ---- files ----

    /** base64FileContent, fileName: the file is kept; [{FilePath, FileName}]. */
    private JsonObject upload(Map<String, String> params) {
        String name = params.get("fileName") == null ? "" : params.get("fileName").trim();
        String content = params.get("base64FileContent") == null ? "" : params.get("base64FileContent").trim();
        if (name.isEmpty()) {
            return StubServer.error("文件名不能为空");
        }
        if (content.isEmpty()) {
            return StubServer.error("文件内容为空");
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(content);
        } catch (IllegalArgumentException e) {
            return StubServer.error("文件内容格式错误");
        }
        JsonArray files = data.getAsJsonArray("UploadFiles");
        String id = "F" + (files.size() + 1);
        JsonObject file = new JsonObject();
        file.addProperty("ID", id);
        file.addProperty("FileName", name);
        file.addProperty("FilePath", "/UploadFiles/" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                + "/" + id + "_" + name);
        file.addProperty("Size", bytes.length);
        file.addProperty("Content", Base64.getEncoder().encodeToString(bytes));
        file.addProperty("Operator", StubServer.str(server.user(params), "LoginName"));
        files.add(file);
        JsonObject row = new JsonObject();
        row.addProperty("FilePath", StubServer.str(file, "FilePath"));
        row.addProperty("FileName", name);
        JsonArray rows = new JsonArray();
        rows.add(row);
        return StowageMethods.message(StubServer.ok(rows), "上传成功");
    }
}
