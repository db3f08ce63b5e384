package com.weltavex.stub.server;

import com.google.gson.JsonObject;

import java.util.Map;

/** Part of the web-service stand-in: one area's web methods, on the server's tables. */
abstract class WebMethods {
    final StubServer server;
    final JsonObject data;

    WebMethods(StubServer server) {
        this.server = server;
        this.data = server.data;
    }

    abstract void register(Map<String, StubServer.WebMethod> methods);
}
