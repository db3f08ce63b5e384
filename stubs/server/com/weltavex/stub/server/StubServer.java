package com.weltavex.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the company's web service (AppService/OnlineService.asmx), which can't be had: a
 * small SOAP 1.1 server on loopback. Each web method takes string parameters and returns one
 * string, JSON with Code ("1" = success), Message and Data, computed from in-memory tables seeded
 * from seed.json. Start it alone with: java StubServer PORT.
 */
public class StubServer {

    /** One web method: the request's parameters in, the reply's JSON out. */
    public interface WebMethod {
        JsonObject call(Map<String, String> params);
    }

    public static final String NAMESPACE = "http://HHBService.org/";

    /**
     * A saved bill's (Compacts row) State, as the screens move it along: waiting at its sending
     * net department (NetDeptId), loaded on a load (CargoID), departed, arrived at the receiving
     * net department, out for delivery, signed off.
     */
    public static final int STATE_WAITING = 0, STATE_LOADED = 1, STATE_DEPARTED = 2, STATE_ARRIVED = 3,
            STATE_DELIVERING = 4, STATE_SIGNED = 5;
    /** Handed to an outside carrier (transit outsourcing, TransitMethods; OutSourceID on the row). */
    public static final int STATE_OUTSOURCED = 6;
    /** On a distribution (TranshipMethods; TranshipID and TranshipFrom on the row). */
    public static final int STATE_TRANSHIPPED = 7;

    /** The seeded tables, kept as JSON as the service hands them out. */
    public final JsonObject data;
    /** Logged-in sessions: client stamp to the user's row. */
    public final Map<String, JsonObject> sessions = new HashMap<String, JsonObject>();

    private final Map<String, WebMethod> methods = new LinkedHashMap<String, WebMethod>();
    private HttpServer http;

    public StubServer() {
        InputStream seed = StubServer.class.getResourceAsStream("/seed.json");
        data = JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        methods.put("GetCompanyInfo", this::getCompanyInfo);
        methods.put("SignIn", this::signIn);
        methods.put("LoginOut", this::loginOut);
        new BasicDataMethods(this).register(methods);
        new PayAnotherStatisticsMethods(this).register(methods);
        new InventoryMethods(this).register(methods);
        new FinanceMethods(this).register(methods);
        new LoginSideMethods(this).register(methods);
        new StowageMethods(this).register(methods);
        new TransitMethods(this).register(methods);
        new TranshipMethods(this).register(methods);
        new ReceivableMethods(this).register(methods);
        new AgencyCancelMethods(this).register(methods);
        new ArrivalMethods(this).register(methods);
        new ScanLoadMethods(this).register(methods);
        new CustomerOrderMethods(this).register(methods);
        new BillManageMethods(this).register(methods);
        new SignOffMethods(this).register(methods);
        new DeliveryMethods(this).register(methods);
        new PayFareMethods(this).register(methods);
        new HandInLossMethods(this).register(methods);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Stand-in web service on http://127.0.0.1:" + server.getPort()
                + "/AppService/OnlineService.asmx");
    }

    /** Starts on loopback; port 0 takes a free one. */
    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/AppService/OnlineService.asmx", this::handle);
        http.start();
        return this;
    }

    /** Lets another stand-in answer more paths on this server's address (SiteServer). */
    public void addContext(String path, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(path, handler);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The address the login screen's server field takes. */
    public String getHostPort() {
        return "127.0.0.1:" + getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        int status = 200;
        try {
            Document doc = parse(exchange.getRequestBody().readAllBytes());
            Element body = (Element) doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
            Element call = firstElement(body);
            String name = call.getLocalName();
            Map<String, String> params = new HashMap<String, String>();
            for (Element p = firstElement(call); p != null; p = nextElement(p)) {
                params.put(p.getLocalName(), p.getTextContent());
            }
            WebMethod method = methods.get(name);
            if (method == null) {
                throw new IllegalArgumentException("Unknown web method " + name);
            }
            JsonObject result;
            synchronized (this) {
                result = method.call(params);
            }
            reply = "<" + name + "Response xmlns=\"" + NAMESPACE + "\"><" + name + "Result>"
                    + escape(result.toString()) + "</" + name + "Result></" + name + "Response>";
        } catch (Exception e) {
            status = 500;
            reply = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + reply + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- replies ----

    public static JsonObject ok(Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", "1");
        reply.addProperty("Message", "");
        if (data instanceof JsonElement) {
            // Data is a string holding JSON: the app parses it with new JSONObject(getString("Data"))
            reply.addProperty("Data", data.toString());
        } else {
            reply.addProperty("Data", data == null ? "" : new Gson().toJson(data));
        }
        return reply;
    }

    public static JsonObject error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", "0");
        reply.addProperty("Message", message);
        reply.addProperty("Data", "");
        return reply;
    }

    /** A web method that answers only a logged-in session (its clientStamp). */
    public WebMethod loggedIn(WebMethod method) {
        return params -> user(params) == null ? error("未登录或登录已过期") : method.call(params);
    }

    /** A field of a row as text; "" when the row or the field is missing. */
    public static String str(JsonObject row, String key) {
        if (row == null || !row.has(key) || row.get(key).isJsonNull()) {
            return "";
        }
        return row.get(key).getAsString();
    }

    /** The user of a logged-in session, or null. */
    public JsonObject user(Map<String, String> params) {
        return sessions.get(params.get("clientStamp"));
    }

    public JsonObject find(String table, String key, String value) {
        for (JsonElement row : data.getAsJsonArray(table)) {
            JsonElement field = row.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- web methods ----

    private JsonObject getCompanyInfo(Map<String, String> params) {
        JsonObject company = data.getAsJsonObject("Company");
        JsonObject info = new JsonObject();
        info.add("ID", company.get("ID"));
        info.add("Name", company.get("Name"));
        return ok(info);
    }

    private JsonObject signIn(Map<String, String> params) {
        String account = params.get("zhangtao");
        if (account != null && !account.isEmpty()
                && !account.equals(data.getAsJsonObject("Company").get("ID").getAsString())) {
            return error("账套不存在");
        }
        JsonObject user = find("Users", "LoginName", params.get("uname"));
        if (user == null || !user.get("Password").getAsString().equals(params.get("pwd"))) {
            return error("用户名或密码错误");
        }
        String stamp = UUID.randomUUID().toString();
        sessions.put(stamp, user);
        JsonObject company = data.getAsJsonObject("Company");
        JsonObject dept = find("NetDepts", "ID", user.get("NetDeptId").getAsString());
        JsonObject info = new JsonObject();
        info.addProperty("ClientStamp", stamp);
        info.add("UseId", user.get("UserId"));
        info.add("UserName", user.get("UserName"));
        info.add("Telphone", user.get("Telphone"));
        info.add("LoginName", user.get("LoginName"));
        info.add("CompanyName", company.get("Name"));
        info.add("ManagerName", company.get("ManagerName"));
        info.add("ManagerTel", company.get("ManagerTel"));
        info.add("CompanyTel", company.get("Tel"));
        info.add("CompanyAddress", company.get("Address"));
        info.add("NetDeptId", dept.get("ID"));
        info.add("NetDeptName", dept.get("Name"));
        return ok(info);
    }

    private JsonObject loginOut(Map<String, String> params) {
        if (sessions.remove(params.get("clientStamp")) == null) {
            return error("未登录");
        }
        return ok(null);
    }

    // ---- XML ----

    private static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    private static Element firstElement(Node parent) {
        return next(parent.getFirstChild());
    }

    private static Element nextElement(Node node) {
        return next(node.getNextSibling());
    }

    private static Element next(Node n) {
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
