/*
 * Stand-in for the lottery's game server and the Parse server, for tests and the run command; not the real servers.
 *
 * Requests reach it through the JVM's HTTP proxy settings (http.proxyHost/http.proxyPort), so the request
 * line holds an absolute URI on a placeholder host; only the URI's path is used for routing.
 * State lives in memory; the data file is only read. GET /img/<name> answers with stubs/server/img/<name>.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
    private static final String GAME_API = "/TMS/API/GAMEAPI/";
    private static final String IMAGES = "/img/";

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JSONObject data;
    private final List<JSONObject> installations = new ArrayList<>();
    private final List<Map<String, String>> claims = new ArrayList<>();

    private StubServer(JSONObject data) throws IOException, JSONException {
        this.data = new JSONObject(data.toString());
        if (!this.data.has("tickets")) {
            this.data.put("tickets", new JSONObject());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    public static StubServer start(JSONObject data) throws IOException, JSONException {
        StubServer server = new StubServer(data);
        server.http.start();
        return server;
    }

    public static JSONObject loadData(String path) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public synchronized List<Map<String, String>> claims() {
        return Collections.unmodifiableList(new ArrayList<>(claims));
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith(IMAGES) && ex.getRequestMethod().equals("GET")) {
            Path file = Paths.get("stubs/server/img", path.substring(IMAGES.length()));
            if (Files.isRegularFile(file)) {
                send(ex, 200, "image/png", Files.readAllBytes(file));
                return;
            }
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = "application/json";
        int status = 200;
        String reply;
        try {
            synchronized (this) {
                // Any method and any headers get this config reply here, while Parse Server
                // refuses requests that lack the X-Parse-Application-Id header with 403
                // unauthorized.
                if (path.equals("/1/config")) {
                    reply = new JSONObject().put("params", data.get("config")).toString();
                } else if (path.equals("/1/classes/_Installation") && ex.getRequestMethod().equals("POST")) {
                    reply = createInstallation(new JSONObject(body)).toString();
                    status = 201;
                } else if (path.startsWith(GAME_API)) {
                    type = "application/json; charset=utf-8";
                    reply = lottery(path.substring(GAME_API.length()), form(body));
                } else {
                    reply = null;
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (reply == null) {
            status = 404;
            reply = "{\"code\":404,\"error\":\"not found: " + path + "\"}";
        }
        send(ex, status, type, reply.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject createInstallation(JSONObject installation) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Ids here count up from "inst1" by the number of installations stored so far, while Parse
        // Server gives each new object a random ten-character alphanumeric objectId.
        String objectId = "inst" + (installations.size() + 1);
        String createdAt = format.format(new Date());
        installation.put("objectId", objectId).put("createdAt", createdAt);
        installations.add(installation);
        // Parse Server's 201 reply to a create also carries a Location header with the new
        // object's URL, and this stub sends only the body.
        return new JSONObject().put("objectId", objectId).put("createdAt", createdAt);
    }

    private String lottery(String action, Map<String, String> form) throws JSONException {
        String device = form.getOrDefault("DeviceId", "");
        JSONObject lottery = lotteryCampaign();
        switch (action) {
            case "GetCampaigns":
                return campaigns().toString();
            case "NewTicket":
                return newTicket(lottery, device).toString();
            case "GetAssignedTicket":
                JSONArray list = new JSONArray();
                JSONArray mine = tickets(device);
                for (int i = 0; i < mine.length(); i++) {
                    JSONObject t = mine.getJSONObject(i);
                    list.put(new JSONObject().put("TicketId", t.getString("TicketId")).put("Ticket", t.getString("Ticket")));
                }
                return list.toString();
            case "GetPastWinners":
                return data.getJSONArray("winners").toString();
            case "CheckIsWinner": {
                JSONObject win = winningTicket(lottery, device);
                if (win == null) {
                    return answer("false", "None of your tickets has won.", "", "").toString();
                }
                return answer("true", "Congratulations, your ticket has won.", win.getString("TicketId"), win.getString("Ticket")).toString();
            }
            case "VerifyWinnerTicket": {
                Map<String, String> claim = new HashMap<>();
                for (String key : new String[] {"DeviceId", "Name", "MobileNumber", "EmailId"}) {
                    claim.put(key, form.getOrDefault(key, ""));
                }
                claims.add(Collections.unmodifiableMap(claim));
                JSONObject win = winningTicket(lottery, device);
                if (win == null) {
                    return new JSONObject().put("Success", "false").put("Message", "No winning ticket for this device.").put("Id", "").toString();
                }
                return new JSONObject().put("Success", "true").put("Message", "Claim received.").put("Id", win.getString("TicketId")).toString();
            }
            default:
                return null;
        }
    }

    private JSONObject lotteryCampaign() throws JSONException {
        JSONArray all = data.getJSONArray("campaigns");
        for (int i = 0; i < all.length(); i++) {
            if ("Lottery Based".equals(all.getJSONObject(i).optString("CampaignType"))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONArray campaigns() throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = data.getJSONArray("campaigns");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = new JSONObject(all.getJSONObject(i).toString());
            c.remove("TicketPrefix");
            c.remove("NextTicket");
            c.remove("WinningCodes");
            out.put(c);
        }
        return out;
    }

    private JSONArray tickets(String device) throws JSONException {
        JSONObject all = data.getJSONObject("tickets");
        if (!all.has(device)) {
            all.put(device, new JSONArray());
        }
        return all.getJSONArray(device);
    }

    private JSONObject newTicket(JSONObject lottery, String device) throws JSONException {
        if (lottery == null) {
            return answer("false", "There is no lottery running.", "", "");
        }
        JSONArray mine = tickets(device);
        long now = System.currentTimeMillis();
        if (mine.length() > 0) {
            long last = mine.getJSONObject(mine.length() - 1).optLong("IssuedAt");
            long left = last + Long.parseLong(lottery.getString("Timer")) * 3600000L - now;
            if (left > 0) {
                return answer("false", "You can collect your next ticket later.", "", String.valueOf(left));
            }
        }
        long next = lottery.getLong("NextTicket");
        lottery.put("NextTicket", next + 1);
        String id = String.valueOf(next);
        String code = lottery.getString("TicketPrefix") + next;
        mine.put(new JSONObject().put("TicketId", id).put("Ticket", code).put("IssuedAt", now));
        return answer("true", "Ticket collected", id, code);
    }

    private JSONObject winningTicket(JSONObject lottery, String device) throws JSONException {
        if (lottery == null) {
            return null;
        }
        JSONArray codes = lottery.getJSONArray("WinningCodes");
        JSONArray mine = tickets(device);
        for (int i = 0; i < mine.length(); i++) {
            for (int j = 0; j < codes.length(); j++) {
                if (codes.getString(j).equals(mine.getJSONObject(i).getString("Ticket"))) {
                    return mine.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private static JSONObject answer(String success, String message, String id, String code) throws JSONException {
        return new JSONObject().put("Success", success).put("Message", message).put("Id", id).put("Code", code);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
