package com.weltavex.stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the cloud printer service that YinmMeiPrintUtils calls at its fixed https host (a
 * server that commands printers, which can't be had): /mcp/v3/sys/GetAccessToken (the MD5
 * signature of app_id, sign_type, time_stamp and the app's key is checked), BindPrinter
 * (device_codes "id#check code"), UnBindPrinter, QueryPrinterStatus and PrintFile (the Base64 page
 * is decoded and kept in {@link #jobs} as the printer would have printed it). The printers are the
 * "CloudPrinters" rows of seed.json (DeviceId, CheckCode, Status as the service reports it:
 * 1 ready, 2 out of paper…); a bound printer carries the binding app in BoundApp. Replies are JSON
 * with return_code (0 = success), return_msg and return_data, as the app reads them. It answers on
 * SiteServer's https server and key; runs and tests point the host at 127.0.0.1 with
 * -Djdk.net.hosts.file.
 */
public class CloudPrinterServer {
    public static final String HOST = "mcp.jolimark.com";
    /** The app accounts of the service and their keys (the app's own placeholders). */
    private static final Map<String, String> APP_KEYS = Collections.singletonMap("YOUR_APP_ID", "YOUR_APP_KEY");

    private final StubServer server;
    private final Map<String, String> tokens = new HashMap<String, String>();
    /** Print jobs received: DeviceId, Copies, OrderId, Content (the decoded page). */
    public final List<JsonObject> jobs = Collections.synchronizedList(new ArrayList<JsonObject>());

    private CloudPrinterServer(StubServer server) {
        this.server = server;
    }

    /** Answers the service's paths on the site's https server (start it first). */
    public static CloudPrinterServer attach(SiteServer site, StubServer server) {
        final CloudPrinterServer cloud = new CloudPrinterServer(server);
        site.addHttpsContext("/mcp/v3/sys/GetAccessToken", cloud.handler(new Call() {
            public JsonObject call(Map<String, String> p) { return cloud.token(p); }
        }));
        site.addHttpsContext("/mcp/v3/sys/BindPrinter", cloud.handler(new Call() {
            public JsonObject call(Map<String, String> p) { return cloud.bind(p); }
        }));
        site.addHttpsContext("/mcp/v3/sys/UnBindPrinter", cloud.handler(new Call() {
            public JsonObject call(Map<String, String> p) { return cloud.unbind(p); }
        }));
        site.addHttpsContext("/mcp/v3/sys/QueryPrinterStatus", cloud.handler(new Call() {
            public JsonObject call(Map<String, String> p) { return cloud.status(p); }
        }));
        site.addHttpsContext("/mcp/v3/sys/PrintFile", cloud.handler(new Call() {
            public JsonObject call(Map<String, String> p) { return cloud.print(p); }
        }));
        return cloud;
    }

    private interface Call {
        JsonObject call(Map<String, String> params);
    }

    private JsonObject token(Map<String, String> p) {
        String appId = p.get("app_id");
        String key = APP_KEYS.get(appId);
        if (key == null) {
            return reply(10001, "应用不存在", null);
        }
        String base = "app_id=" + appId + "&sign_type=MD5&time_stamp=" + p.get("time_stamp") + "&key=" + key;
        if (!md5(base).equalsIgnoreCase(String.valueOf(p.get("sign")))) {
            return reply(10002, "签名错误", null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, appId);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        data.addProperty("expires_in", 7200);
        return reply(0, "", data);
    }

    /** The app of a valid token, or null. */
    private String app(Map<String, String> p) {
        String appId = tokens.get(p.get("access_token"));
        return appId != null && appId.equals(p.get("app_id")) ? appId : null;
    }

    private JsonObject bind(Map<String, String> p) {
        String app = app(p);
        if (app == null) {
            return reply(10003, "access_token无效", null);
        }
        String codes = String.valueOf(p.get("device_codes"));
        int hash = codes.indexOf('#');
        JsonObject printer = hash < 0 ? null : server.find("CloudPrinters", "DeviceId", codes.substring(0, hash));
        if (printer == null) {
            return reply(10201, "设备不存在", null);
        }
        if (!StubServer.str(printer, "CheckCode").equals(codes.substring(hash + 1))) {
            return reply(10202, "设备校验码错误", null);
        }
        String bound = StubServer.str(printer, "BoundApp");
        if (app.equals(bound)) {
            return reply(10205, "已经存在该绑定关系", null);
        }
        if (!bound.isEmpty()) {
            return reply(10206, "设备已绑定到其他商户", null);
        }
        printer.addProperty("BoundApp", app);
        return reply(0, "", "OK");
    }

    private JsonObject unbind(Map<String, String> p) {
        String app = app(p);
        if (app == null) {
            return reply(10003, "access_token无效", null);
        }
        JsonObject printer = server.find("CloudPrinters", "DeviceId", String.valueOf(p.get("device_id")));
        if (printer == null || !app.equals(StubServer.str(printer, "BoundApp"))) {
            return reply(10204, "不存在该绑定关系", null);
        }
        printer.remove("BoundApp");
        return reply(0, "", "OK");
    }

    /** status_code: 0 no such printer, 7 not bound, 8 bound to another app, else the printer's own. */
    private JsonObject status(Map<String, String> p) {
        String app = app(p);
        if (app == null) {
            return reply(10003, "access_token无效", null);
        }
        JsonObject printer = server.find("CloudPrinters", "DeviceId", String.valueOf(p.get("device_id")));
        int status;
        if (printer == null) {
            status = 0;
        } else if (StubServer.str(printer, "BoundApp").isEmpty()) {
            status = 7;
        } else if (!app.equals(StubServer.str(printer, "BoundApp"))) {
            status = 8;
        } else {
            status = printer.get("Status").getAsInt();
        }
        JsonObject data = new JsonObject();
        data.addProperty("device_id", p.get("device_id"));
        data.addProperty("status_code", status);
        return reply(0, "", data);
    }

    /** Every printer named must be bound to the app and ready; each gets the page as one job. */
    private JsonObject print(Map<String, String> p) {
        String app = app(p);
        if (app == null) {
            return reply(10003, "access_token无效", null);
        }
        String[] ids = String.valueOf(p.get("device_ids")).split(",");
        for (String id : ids) {
            JsonObject printer = server.find("CloudPrinters", "DeviceId", id);
            if (printer == null || !app.equals(StubServer.str(printer, "BoundApp"))) {
                return reply(10204, "打印机未绑定: " + id, null);
            }
            if (printer.get("Status").getAsInt() != 1) {
                return reply(10301, "打印机不可用: " + id, null);
            }
        }
        String content;
        try {
            content = new String(Base64.getMimeDecoder().decode(String.valueOf(p.get("bill_content"))), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return reply(10302, "打印内容格式错误", null);
        }
        for (String id : ids) {
            JsonObject job = new JsonObject();
            job.addProperty("DeviceId", id);
            job.addProperty("Copies", p.get("copies"));
            job.addProperty("OrderId", p.get("cus_orderid"));
            job.addProperty("Content", content);
            jobs.add(job);
        }
        return reply(0, "", "打印任务已提交 " + p.get("cus_orderid"));
    }

    private static JsonObject reply(int code, String message, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("return_code", code);
        reply.addProperty("return_msg", message);
        if (data instanceof JsonObject) {
            reply.add("return_data", (JsonObject) data);
        } else if (data != null) {
            reply.addProperty("return_data", data.toString());
        }
        return reply;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Query and form parameters together, URL-decoded. */
    private HttpHandler handler(final Call call) {
        return new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = new HashMap<String, String>();
                parse(exchange.getRequestURI().getRawQuery(), params);
                parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
                JsonObject reply;
                synchronized (server) {
                    reply = call.call(params);
                }
                byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        };
    }

    private static void parse(String text, Map<String, String> params) throws IOException {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }
}
