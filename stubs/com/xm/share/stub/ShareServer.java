/*
 * A small working replacement of the device-sharing HTTP service, which can't be had here. It
 * answers the calls of ShareManagerServerInteraction on 127.0.0.1 from the accounts, devices and
 * shares it keeps in memory.
 */
package com.xm.share.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Routes on the last path segment, so the "wx/" and "fb/" base URLs reach the same calls. Every
 * call must carry a known userName with its password. A share's state is 0 waiting, 1 accepted,
 * 2 rejected.
 */
public class ShareServer {

    private static final int OK = 2000;
    private static final int BAD_LOGIN = 4001;
    private static final int NOT_YOURS = 4003;
    private static final int NOT_FOUND = 4004;

    private static class Share {
        String id, devId, from, to;
        int state;
    }

    /**
     * Account name to {password, user id}.
     */
    private final Map<String, String[]> accounts = new HashMap<>();
    /**
     * Device id to its owner's account name.
     */
    private final Map<String, String> devices = new HashMap<>();
    private final Map<String, Share> shares = new LinkedHashMap<>();
    private int lastShareId;
    private HttpServer server;

    public synchronized void addAccount(String name, String password, String userId) {
        accounts.put(name, new String[]{password, userId});
    }

    public synchronized void addDevice(String ownerName, String devId) {
        devices.put(devId, ownerName);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream form = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            form.write(buf, 0, n);
        }
        Map<String, String> p = new HashMap<>();
        for (String pair : form.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        JSONObject answer;
        synchronized (this) {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), p);
        }
        // The client URL-decodes the whole body before it parses the JSON.
        byte[] body = URLEncoder.encode(answer.toJSONString(), "UTF-8").getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String call, Map<String, String> p) {
        String me = p.get("userName");
        String[] account = me == null ? null : accounts.get(me);
        if (account == null || !account[0].equals(p.get("password"))) {
            return fail(BAD_LOGIN);
        }
        String devId = p.get("devId");
        Share share = shares.get(p.get("shareId"));
        JSONArray list = new JSONArray();
        switch (call) {
            case "userquery":
                String name = p.get("searchUserName");
                return name == null || !accounts.containsKey(name) ? fail(NOT_FOUND)
                        : ok(new JSONObject().fluentPut("userId", accounts.get(name)[1]).fluentPut("account", name));
            case "sharedev":
                String to = nameOf(p.get("userId"));
                if (to == null || !me.equals(devices.get(devId))) {
                    return fail(to == null ? NOT_FOUND : NOT_YOURS);
                }
                return ok(toJson(newShare(devId, me, to, 0), to));
            case "adddevfromshared":
                String from = nameOf(p.get("userId"));
                if (from == null || !from.equals(devices.get(devId))) {
                    return fail(NOT_FOUND);
                }
                return ok(toJson(newShare(devId, from, me, 1), from));
            case "cancelshare":
                if (share == null || !share.from.equals(me)) {
                    return fail(NOT_YOURS);
                }
                shares.remove(share.id);
                return ok(toJson(share, share.to));
            case "acceptshare":
            case "rejectshare":
                if (share == null || !share.to.equals(me)) {
                    return fail(NOT_YOURS);
                }
                share.state = call.equals("acceptshare") ? 1 : 2;
                return ok(toJson(share, share.from));
            case "myshareddevlist":
                for (Share s : shares.values()) {
                    JSONObject dev = new JSONObject().fluentPut("devId", s.devId);
                    if (s.from.equals(me) && !list.contains(dev)) {
                        list.add(dev);
                    }
                }
                return ok(list);
            case "myshareuserlist":
                for (Share s : shares.values()) {
                    if (s.from.equals(me) && s.devId.equals(devId)) {
                        list.add(toJson(s, s.to));
                    }
                }
                return ok(list);
            case "othersharedevlist":
                for (Share s : shares.values()) {
                    if (s.to.equals(me)) {
                        list.add(toJson(s, s.from));
                    }
                }
                return ok(list);
            default:
                return fail(NOT_FOUND);
        }
    }

    private String nameOf(String userId) {
        for (Map.Entry<String, String[]> e : accounts.entrySet()) {
            if (e.getValue()[1].equals(userId)) {
                return e.getKey();
            }
        }
        return null;
    }

    private Share newShare(String devId, String from, String to, int state) {
        Share s = new Share();
        s.id = String.valueOf(++lastShareId);
        s.devId = devId;
        s.from = from;
        s.to = to;
        s.state = state;
        shares.put(s.id, s);
        return s;
    }

    /**
     * A share as the other account sees it: account and userId name the other party.
     */
    private JSONObject toJson(Share s, String other) {
        return new JSONObject().fluentPut("shareId", s.id).fluentPut("devId", s.devId)
                .fluentPut("account", other).fluentPut("userId", accounts.get(other)[1])
                .fluentPut("state", s.state);
    }

    private static JSONObject ok(Object data) {
        return new JSONObject().fluentPut("code", OK).fluentPut("data", data);
    }

    private static JSONObject fail(int code) {
        return new JSONObject().fluentPut("code", code);
    }
}
