package com.weltavex.stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the fixed hosts the app calls besides the company's web service, which can't be
 * had: the trial/registration service (login.server.example: /api/SendMessage, /api/Register,
 * /api/Retrieve, form posts answered with plain JSON, Code "0" = success; the accounts it makes
 * log in to the web-service stand-in it is attached to), the update host (www.updates.example:
 * /Download/updateInfo.txt), the download host (https://apk-host.example/Download/G5APP.apk) and
 * the portal page (m.portal.example/index.html); the cloud printer service (CloudPrinterServer)
 * shares its https server and key. The app's URLs carry no port, so the web-service
 * stand-in runs on port 80 (setting site.port) and the download on 443 (site.https.port); runs and
 * tests point those names at 127.0.0.1 with -Djdk.net.hosts.file (src/test/resources/hosts).
 */
public class SiteServer {

    public static final int HTTP_PORT = Integer.getInteger("site.port", 80);
    public static final int HTTPS_PORT = Integer.getInteger("site.https.port", 443);

    /** The new accounts' password, as the app's success dialog tells the user. */
    public static final String TRIAL_PASSWORD = "11111";

    private final StubServer server;
    /** SMS codes sent, by phone number: what a user would read on the phone. */
    public final Map<String, String> sentCodes = new HashMap<String, String>();
    /** How many form posts the registration service has received. */
    public int requests;
    /** What updateInfo.txt announces. */
    public int versionCode = 2;
    public String updateInfo = "修复已知问题\n新增运单查询";
    public byte[] apk = "stand-in apk".getBytes(StandardCharsets.UTF_8);
    private HttpsServer https;
    private KeyStore keys;
    private final Random random = new Random();

    private SiteServer(StubServer server) {
        this.server = server;
    }

    /** Answers the hosts' paths on the web-service stand-in's address (start it on HTTP_PORT). */
    public static SiteServer attach(StubServer server) {
        final SiteServer site = new SiteServer(server);
        server.addContext("/api/SendMessage", site.form(new Form() {
            public JsonObject call(Map<String, String> f) { return site.sendMessage(f); }
        }));
        server.addContext("/api/Register", site.form(new Form() {
            public JsonObject call(Map<String, String> f) { return site.register(f); }
        }));
        server.addContext("/api/Retrieve", site.form(new Form() {
            public JsonObject call(Map<String, String> f) { return site.retrieve(f); }
        }));
        server.addContext("/Download/updateInfo.txt", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, "text/plain; charset=utf-8", site.updateInfoJson().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.addContext("/index.html", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, "text/html; charset=utf-8",
                        "<html><body><h1>示例物流</h1><p>欢迎使用</p></body></html>".getBytes(StandardCharsets.UTF_8));
            }
        });
        return site;
    }

    /** Serves the download over TLS (a self-signed key made with the JDK's keytool). */
    public SiteServer startHttps(int port) throws Exception {
        File store = File.createTempFile("site", ".p12");
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "site", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=apk-host.example",
                "-ext", "SAN=dns:apk-host.example,dns:" + CloudPrinterServer.HOST,
                "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "changeit".toCharArray());
        }
        store.delete();
        this.keys = keys;
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/Download/G5APP.apk", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, "application/vnd.android.package-archive", apk);
            }
        });
        https.start();
        return this;
    }

    /** Another https stand-in on the same server and key (the key names each https host). */
    public void addHttpsContext(String path, HttpHandler handler) {
        https.createContext(path, handler);
    }

    /**
     * A TLS context that trusts this server's self-signed key: what a run's trust store setting
     * gives the app's https calls that use the platform's default trust.
     */
    public SSLContext clientContext() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("site", keys.getCertificate("site"));
        tmf.init(trusted);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
        return ssl;
    }

    public void stop() {
        if (https != null) {
            https.stop(0);
            https = null;
        }
    }

    // ---- the registration service ----

    private interface Form {
        JsonObject call(Map<String, String> form);
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1[34578]\\d{9}");
    }

    /** CellPhone, businesstype ("1" register, "0" retrieve): a code goes only to a well-formed number. */
    private JsonObject sendMessage(Map<String, String> form) {
        String phone = form.get("CellPhone");
        if (!isPhone(phone)) {
            return reply("1", "手机号码格式不正确");
        }
        boolean known = server.find("Users", "LoginName", phone) != null;
        if ("1".equals(form.get("businesstype")) && known) {
            return reply("1", "该手机号已注册");
        }
        if ("0".equals(form.get("businesstype")) && !known) {
            return reply("1", "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(phone, code);
        return reply("0", "发送成功");
    }

    /** CellPhone, ContactPerson, Company, BusinessType, Code: a trial account, login name the phone. */
    private JsonObject register(Map<String, String> form) {
        String phone = form.get("CellPhone");
        if (!isPhone(phone) || form.get("Code") == null || !form.get("Code").equals(sentCodes.get(phone))) {
            return reply("1", "验证码错误");
        }
        if (server.find("Users", "LoginName", phone) != null) {
            return reply("1", "该手机号已注册");
        }
        sentCodes.remove(phone);
        JsonObject user = new JsonObject();
        user.addProperty("UserId", "U" + (server.data.getAsJsonArray("Users").size() + 1));
        user.addProperty("LoginName", phone);
        user.addProperty("Password", TRIAL_PASSWORD);
        user.addProperty("UserName", form.get("ContactPerson"));
        user.addProperty("Telphone", phone);
        user.addProperty("Company", form.get("Company"));
        user.addProperty("BusinessType", form.get("BusinessType"));
        user.addProperty("NetDeptId", StubServer.str(server.data.getAsJsonArray("NetDepts").get(0).getAsJsonObject(), "ID"));
        server.data.getAsJsonArray("Users").add(user);
        return reply("0", "申请试用成功");
    }

    /** CellPhone, Code, Password: the account's new password. */
    private JsonObject retrieve(Map<String, String> form) {
        String phone = form.get("CellPhone");
        if (form.get("Code") == null || !form.get("Code").equals(sentCodes.get(phone))) {
            return reply("1", "验证码错误");
        }
        JsonObject user = server.find("Users", "LoginName", phone);
        if (user == null) {
            return reply("1", "该手机号未注册");
        }
        sentCodes.remove(phone);
        user.addProperty("Password", form.get("Password"));
        return reply("0", "修改密码成功");
    }

    private static JsonObject reply(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", code);
        reply.addProperty("Message", message);
        return reply;
    }

    private HttpHandler form(final Form form) {
        return new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> fields = new HashMap<String, String>();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                JsonObject reply;
                synchronized (server) {
                    requests++;
                    reply = form.call(fields);
                }
                send(exchange, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        };
    }

    // ---- the update host ----

    private String updateInfoJson() {
        JsonObject root = new JsonObject();
        root.addProperty("code", "0");
        root.addProperty("versionCode", String.valueOf(versionCode));
        com.google.gson.JsonArray infos = new com.google.gson.JsonArray();
        for (String line : updateInfo.split("\n")) {
            JsonObject info = new JsonObject();
            info.addProperty("info", line);
            infos.add(info);
        }
        root.add("updateInfo", infos);
        return root.toString();
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
