/*
 * Stand-in for the app's backend (the CRM REST service, the document store, the track server and
 * the maps API), written for this project so that the app can be run and tested without the real
 * services. It is not the real service: it keeps a small made-up state (stubs/data.json) in memory
 * and computes its answers from that state and the requests, following the contract written down
 * in the project's server inventory.
 *
 * It listens on 127.0.0.1 only: HTTPS on port 443 (key in stubs/standin.p12) for the app's
 * https:// hosts, which a hosts file maps to 127.0.0.1, and plain HTTP on port 8089, which answers
 * the proxy-form requests (absolute URI) that -Dhttp.proxyHost/-Dhttp.proxyPort send for the app's
 * http:// bases. It never opens an outgoing connection.
 *
 * Run alone:
 *   java -cp ~/.m2/repository/com/google/code/gson/gson/2.8.5/gson-2.8.5.jar stubs/standin/StandInServer.java
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    public static final int HTTPS_PORT = 443;
    /** The http proxy port that the app's JVM is given (-Dhttp.proxyPort), 8089 by default. */
    public static final int PROXY_PORT = Integer.getInteger("http.proxyPort", 8089);
    /** The loopback address to listen on (-Dstandin.address; the hosts file maps the app's hosts to it). */
    public static final String ADDRESS = System.getProperty("standin.address", "127.0.0.1");
    private static final String KEY_PASSWORD = "changeit";

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss");
    /** "TODAY", "TODAY+3" or "TODAY-2", optionally followed by the rest of the value (" 10:30:00"). */
    private static final Pattern RELATIVE_DATE = Pattern.compile("^TODAY([+-]\\d+)?(\\s.*)?$");

    private static StandInServer running;

    private final Path dir;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /** Operations by the last segment of the request path. */
    private final Map<String, Function<JsonObject, JsonObject>> operations = new HashMap<>();
    /** Operations whose request (query parameters and JSON body) and answer are not a bare SiebelMessage. */
    private final Map<String, BiFunction<Map<String, String>, JsonElement, JsonObject>> wholeOperations = new HashMap<>();
    /** Operations whose request and answer are not SiebelMessages (the track server, the maps API). */
    private final Map<String, Function<String, Plain>> plainOperations = new HashMap<>();
    private HttpsServer https;
    private HttpServer proxy;
    private JsonObject state;
    private long messageCount;

    private StandInServer(Path dir) {
        this.dir = dir;
        operations.put("QueryTechnician", this::queryTechnician);
        operations.put("QueryPurchaseFrom", this::queryPurchaseFrom);
        operations.put("QueryFaultFound", this::queryFaultFound);
        operations.put("InsertAttendance", this::insertAttendance);
        operations.put("QuerySRList", this::querySRList);
        operations.put("UPBGSafteyLog", this::safetyLog);
        plainOperations.put("visitTrack", this::visitTrack);
        plainOperations.put("still_image_polyline", this::stillImagePolyline);
        operations.put("QueryDetail", this::queryDetail);
        operations.put("UpdateVisitDetail", this::updateVisitDetail);
        operations.put("QueryPMSchedule", this::queryPMSchedule);
        operations.put("QueryURL", this::queryURL);
        operations.put("QueryProduct", this::queryProduct);
        operations.put("BOMSerialNumber", this::bomSerialNumber);
        operations.put("BOMPartCategory", this::bomPartCategory);
        operations.put("SRDetailsUpdate", this::srDetailsUpdate);
        operations.put("QueryWarranty", this::queryWarranty);
        operations.put("WarrantyScheme", this::warrantyScheme);
        plainOperations.put("UpdateAndCheck", flat(this::updateAndCheck));
        plainOperations.put("GetDetails", flat(this::getDetails));
        plainOperations.put("activationSms", flat(this::activationSms));
        operations.put("QueryAgreement", this::queryAgreement);
        operations.put("CancelSR", this::cancelSr);
        wholeOperations.put("attachmentDetail", this::attachmentDetail);
        wholeOperations.put("uploadFromMobile", this::uploadFromMobile);
        wholeOperations.put("Promocheck", this::promocheck);
    }

    /** Starts the server once per JVM and returns the running instance. */
    public static synchronized StandInServer start() {
        if (running == null) {
            StandInServer server = new StandInServer(Paths.get(System.getProperty("standin.dir", "stubs")));
            server.reset();
            // The servers' own threads take the daemon flag of the thread that makes them, so they
            // are made on a daemon thread: a test JVM can then end while the stand-in still runs.
            Exception[] failure = new Exception[1];
            Thread starter = new Thread(() -> {
                try {
                    server.listen();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }, "stand-in start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("interrupted while starting the stand-in server", e);
            }
            if (failure[0] != null) {
                throw new IllegalStateException("stand-in server could not start: " + failure[0], failure[0]);
            }
            running = server;
        }
        return running;
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer server = start();
        System.out.println("Stand-in server on https://" + ADDRESS + ":" + HTTPS_PORT + " and http://" + ADDRESS + ":" + PROXY_PORT
                + " (data " + server.dir.resolve("data.json").toAbsolutePath() + ")");
        Thread.currentThread().join();
    }

    /** Reloads all state from the data file. */
    public synchronized void reset() {
        try (Reader reader = Files.newBufferedReader(dir.resolve("data.json"), StandardCharsets.UTF_8)) {
            state = new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dir.resolve("data.json") + ": " + e, e);
        }
    }

    /** The live state in memory; requests change it. */
    public synchronized JsonObject state() {
        return state;
    }

    private void listen() throws IOException, java.security.GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("standin.p12"))) {
            keyStore.load(in, KEY_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, KEY_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        ExecutorService threads = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        });
        InetAddress loopback = InetAddress.getByName(ADDRESS);
        https = HttpsServer.create(new InetSocketAddress(loopback, HTTPS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        https.setExecutor(threads);
        proxy = HttpServer.create(new InetSocketAddress(loopback, PROXY_PORT), 0);
        proxy.createContext("/", this::handle);
        proxy.setExecutor(threads);
        https.start();
        proxy.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // A proxy-form request has an absolute URI; getPath() gives its path either way.
            String path = exchange.getRequestURI().getPath();
            String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
            Function<JsonObject, JsonObject> operation = operations.get(name);
            BiFunction<Map<String, String>, JsonElement, JsonObject> whole = wholeOperations.get(name);
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (plainOperations.containsKey(name) && "POST".equals(exchange.getRequestMethod())) {
                Plain plain;
                synchronized (this) {
                    plain = plainOperations.get(name).apply(new String(body, StandardCharsets.UTF_8));
                }
                send(exchange, plain.status, plain.type, plain.bytes);
            } else if (operation == null && whole == null) {
                send(exchange, 404, "{\"error\":\"no operation " + name.replace("\"", "") + " in the stand-in\"}");
            } else if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "{\"error\":\"POST only\"}");
            } else {
                JsonElement request;
                try {
                    String text = new String(body, StandardCharsets.UTF_8).trim();
                    request = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text);
                    if (whole == null) {
                        request = request.getAsJsonObject();
                    }
                } catch (JsonParseException | IllegalStateException e) {
                    send(exchange, 400, "{\"error\":\"request body is not a JSON object\"}");
                    return;
                }
                JsonObject answer = new JsonObject();
                synchronized (this) {
                    if (whole != null) {
                        answer = resolve(whole.apply(query(exchange.getRequestURI().getRawQuery()), request)).getAsJsonObject();
                    } else {
                        answer.add("SiebelMessage", resolve(operation.apply(siebelMessage(request.getAsJsonObject()))));
                    }
                }
                send(exchange, 200, gson.toJson(answer));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "{\"error\":\"stand-in failure\"}");
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- operations: each takes the request's SiebelMessage and returns the answer's ----

    private JsonObject queryTechnician(JsonObject message) {
        if ("UPBGTechnicianMaster".equals(text(message, "IntObjectName"))) {
            return technicianMaster(message);
        }
        JsonObject query = bc(message, "UPBG Technician Authorization BC");
        JsonObject answer = reply("UPBGTechnicianAuthorizationRequestIO");
        JsonObject tech = find(state.getAsJsonArray("Technicians"), "Login Name", text(query, "Login Name"));
        if (tech == null || !text(tech, "Password").equals(text(query, "Security Answer"))) {
            return answer;
        }
        JsonObject master = state.getAsJsonObject("Master Data");
        JsonObject auth = new JsonObject();
        auth.addProperty("First Name", text(tech, "First Name"));
        auth.addProperty("Tech Id", text(tech, "Tech Id"));
        auth.addProperty("Status", text(tech, "Status"));
        auth.addProperty("Active Version", text(state, "Active Version"));
        auth.addProperty("FF Version", text(master, "FF Version"));
        auth.addProperty("PF Version", text(master, "PF Version"));
        auth.addProperty("Timecalc", LocalDateTime.now().format(DATE_TIME));
        String today = LocalDate.now().format(DATE);
        for (JsonElement date : tech.getAsJsonArray("Attendance")) {
            if (datePart(resolve(date).getAsString()).equals(today)) {
                JsonObject attendance = new JsonObject();
                attendance.addProperty("Tech Id", text(tech, "Tech Id"));
                attendance.addProperty("Attendance Date", today);
                auth.add("UPBG Technician Attendance BC", attendance);
                break;
            }
        }
        answer.add("UPBG Technician Authorization BC", auth);
        return answer;
    }

    private JsonObject queryPurchaseFrom(JsonObject message) {
        JsonObject answer = reply("UPBGSaleSSDQueryRestIO");
        answer.add("UPBGSALESSSDQUERYRestBC", state.getAsJsonObject("Master Data").getAsJsonArray("QueryPurchaseFrom"));
        return answer;
    }

    private JsonObject queryFaultFound(JsonObject message) {
        String closureFlag = text(bc(message, "UPBGFaultFoundActionTakenRestAPIBC"), "Closure Flag");
        JsonArray rows = new JsonArray();
        for (JsonElement row : state.getAsJsonObject("Master Data").getAsJsonArray("QueryFaultFound")) {
            if (text(row.getAsJsonObject(), "Closure Flag").equals(closureFlag)) {
                rows.add(row);
            }
        }
        JsonObject answer = reply("UPBGFaultFoundActionTakenRestIO");
        answer.add("UPBGFaultFoundActionTakenRestAPIBC", rows);
        return answer;
    }

    private JsonObject insertAttendance(JsonObject message) {
        JsonObject insert = bc(message, "UPBG Technician Attendance BC");
        JsonObject answer = reply("UPBGTechnicianAttendanceIO");
        JsonObject tech = find(state.getAsJsonArray("Technicians"), "Tech Id", text(insert, "Tech Id"));
        String date = datePart(text(insert, "Attendance Date"));
        if (tech == null || date.isEmpty()) {
            return answer;
        }
        JsonArray dates = tech.getAsJsonArray("Attendance");
        if (!dates.contains(new JsonPrimitive(date))) {
            dates.add(date);
        }
        JsonObject recorded = new JsonObject();
        recorded.addProperty("Tech Id", text(tech, "Tech Id"));
        recorded.addProperty("Attendance Date", date);
        answer.add("UPBG Technician Attendance BC", recorded);
        return answer;
    }

    private JsonObject querySRList(JsonObject message) {
        String techId = text(bc(message, "UPBGMobileSRListBC"), "TechId");
        JsonObject answer = reply("UPBGMobileSRListIO");
        if (find(state.getAsJsonArray("Technicians"), "Tech Id", techId) == null) {
            return answer;
        }
        JsonArray list = new JsonArray();
        for (JsonElement sr : state.getAsJsonArray("Service Requests")) {
            if (text(sr.getAsJsonObject(), "TechId").equals(techId)) {
                list.add(sr);
            }
        }
        answer.add("UPBGMobileSRListBC", list);
        return answer;
    }

    // ---- helpers ----

    /** The request's SiebelMessage, with or without the outer "body". */
    private static JsonObject siebelMessage(JsonObject request) {
        JsonObject root = request.has("body") && request.get("body").isJsonObject() ? request.getAsJsonObject("body") : request;
        return root.has("SiebelMessage") && root.get("SiebelMessage").isJsonObject()
                ? root.getAsJsonObject("SiebelMessage") : new JsonObject();
    }

    /** The request BC found under SiebelMessage."ListOf...", or an empty object. */
    private static JsonObject bc(JsonObject message, String name) {
        for (Entry<String, JsonElement> entry : message.entrySet()) {
            if (entry.getKey().startsWith("ListOf") && entry.getValue().isJsonObject()) {
                JsonElement bc = entry.getValue().getAsJsonObject().get(name);
                if (bc != null && bc.isJsonArray() && bc.getAsJsonArray().size() > 0) {
                    bc = bc.getAsJsonArray().get(0);
                }
                if (bc != null && bc.isJsonObject()) {
                    return bc.getAsJsonObject();
                }
            }
        }
        return new JsonObject();
    }

    /** A response SiebelMessage with its header and no BC yet. */
    private JsonObject reply(String integrationObject) {
        JsonObject message = new JsonObject();
        message.addProperty("MessageId", "1-SI" + (++messageCount));
        message.addProperty("MessageType", "Integration Object");
        message.addProperty("IntObjectName", integrationObject);
        message.addProperty("IntObjectFormat", "Siebel Hierarchical");
        return message;
    }

    private static JsonObject find(JsonArray records, String key, String value) {
        for (JsonElement record : records) {
            if (!value.isEmpty() && text(record.getAsJsonObject(), key).equals(value)) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    /** A string member, or "" when it is missing or not a scalar. */
    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    private static String datePart(String dateTime) {
        String trimmed = dateTime.trim();
        int space = trimmed.indexOf(' ');
        return space < 0 ? trimmed : trimmed.substring(0, space);
    }

    /**
     * A copy of an answer with every scalar turned into a string and every relative date
     * ("TODAY-2 09:00:00") into a real one.
     */
    private static JsonElement resolve(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), resolve(entry.getValue()));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(resolve(item));
            }
            return copy;
        }
        if (element.isJsonNull()) {
            return new JsonPrimitive("");
        }
        String value = element.getAsString();
        Matcher m = RELATIVE_DATE.matcher(value);
        if (!m.matches()) {
            return new JsonPrimitive(value);
        }
        long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1).replace("+", ""));
        return new JsonPrimitive(LocalDate.now().plusDays(days).format(DATE) + (m.group(2) == null ? "" : m.group(2)));
    }

    /** An operation whose request (its "body" object where it has one) and answer are flat JSON, not a SiebelMessage. */
    private Function<String, Plain> flat(Function<JsonObject, JsonObject> operation) {
        return text -> {
            JsonObject request;
            try {
                request = text.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
            } catch (JsonParseException | IllegalStateException e) {
                return Plain.error("request body is not a JSON object");
            }
            JsonElement body = request.get("body");
            return Plain.json(200, resolve(operation.apply(body != null && body.isJsonObject() ? body.getAsJsonObject() : request)).getAsJsonObject());
        };
    }

    // ---- safety tracking (technician master, safety log, track server, maps API) ----

    /** An answer that is not a SiebelMessage. */
    private static final class Plain {
        final int status;
        final String type;
        final byte[] bytes;

        Plain(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        static Plain json(int status, JsonObject json) {
            return new Plain(status, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Plain error(String message) {
            JsonObject error = new JsonObject();
            error.addProperty("error", message);
            return json(400, error);
        }
    }

    /**
     * QueryTechnician in its UPBGTechnicianMaster form: the safety master of "sTechId" whose login is
     * "sLogin", with today's attendance. Unknown tech or another login: no BC.
     */
    private JsonObject technicianMaster(JsonObject message) {
        JsonElement records = message.get("UPBGTechnicianMaster");
        JsonElement first = records != null && records.isJsonArray() && records.getAsJsonArray().size() > 0 ? records.getAsJsonArray().get(0) : records;
        JsonObject query = first != null && first.isJsonObject() ? first.getAsJsonObject() : new JsonObject();
        JsonObject answer = reply("UPBGTechnicianMaster");
        JsonObject tech = find(state.getAsJsonArray("Technicians"), "Tech Id", text(query, "sTechId"));
        JsonElement master = tech == null ? null : state.getAsJsonObject("Technician Master").get(text(tech, "Tech Id"));
        if (master == null || !text(tech, "Login Name").equals(text(query, "sLogin"))) {
            return answer;
        }
        JsonObject record = master.deepCopy().getAsJsonObject();
        record.addProperty("sTechId", text(tech, "Tech Id"));
        record.addProperty("sLogin", text(tech, "Login Name"));
        record.addProperty("Tech Id", text(tech, "Tech Id"));
        String today = LocalDate.now().format(DATE);
        boolean present = false;
        for (JsonElement date : tech.getAsJsonArray("Attendance")) {
            present |= datePart(resolve(date).getAsString()).equals(today);
        }
        record.addProperty("Tech Present", present ? "Y" : "N");
        record.addProperty("Attendance Date", present ? today : "");
        // One record: Siebel gives it as an object, not an array of one.
        answer.add("UPBGTechnicianMaster", record);
        return answer;
    }

    /** Records a safety violation (speed, idle time or distance) of a visit in "Safety Log". */
    private JsonObject safetyLog(JsonObject message) {
        JsonObject log = bc(message, "UPBGUPBGSafteyLog");
        JsonObject answer = reply("UPBGSafteyLog");
        if (!text(log, "sType").matches("Speed|IdleTime|Distance")) {
            return answer;
        }
        JsonObject recorded = log.deepCopy();
        recorded.addProperty("Id", "1-SL" + (state.getAsJsonArray("Safety Log").size() + 1));
        recorded.addProperty("Created", LocalDateTime.now().format(DATE_TIME));
        state.getAsJsonArray("Safety Log").add(recorded);
        answer.add("UPBGUPBGSafteyLog", recorded);
        return answer;
    }

    /**
     * The track server: {"lnglat":[{"lng","lat"}...],"visitId","techId"} is appended to "Visit
     * Tracks"; the answer is a flat object of strings. An unknown tech or no points: HTTP 400.
     */
    private Plain visitTrack(String body) {
        JsonObject track;
        try {
            track = new JsonParser().parse(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return Plain.error("request body is not a JSON object");
        }
        JsonElement points = track.get("lnglat");
        if (find(state.getAsJsonArray("Technicians"), "Tech Id", text(track, "techId")) == null) {
            return Plain.error("unknown techId");
        }
        if (points == null || !points.isJsonArray() || points.getAsJsonArray().size() == 0) {
            return Plain.error("no points in lnglat");
        }
        JsonObject saved = new JsonObject();
        saved.addProperty("techId", text(track, "techId"));
        saved.addProperty("visitId", text(track, "visitId"));
        saved.addProperty("received", LocalDateTime.now().format(DATE_TIME));
        saved.add("lnglat", points);
        state.getAsJsonArray("Visit Tracks").add(saved);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "saved");
        answer.addProperty("visitId", text(track, "visitId"));
        answer.addProperty("points", String.valueOf(points.getAsJsonArray().size()));
        return Plain.json(200, answer);
    }

    /**
     * The maps API's route image: a form with licence_key, width, height and polyline
     * ([[lng,lat],...]); the answer is a PNG with the route drawn to fit it.
     */
    private Plain stillImagePolyline(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JsonArray route;
        try {
            route = new JsonParser().parse(form.getOrDefault("polyline", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Plain.error("polyline is not [[lng,lat],...]");
        }
        if (form.getOrDefault("licence_key", "").isEmpty() || route.size() == 0) {
            return Plain.error("licence_key and a polyline are needed");
        }
        int width = Integer.parseInt(form.getOrDefault("width", "400"));
        int height = Integer.parseInt(form.getOrDefault("height", "300"));
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (JsonElement point : route) {
            minX = Math.min(minX, point.getAsJsonArray().get(0).getAsDouble());
            maxX = Math.max(maxX, point.getAsJsonArray().get(0).getAsDouble());
            minY = Math.min(minY, point.getAsJsonArray().get(1).getAsDouble());
            maxY = Math.max(maxY, point.getAsJsonArray().get(1).getAsDouble());
        }
        double scale = Math.min((width - 20) / Math.max(maxX - minX, 1e-9), (height - 20) / Math.max(maxY - minY, 1e-9));
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(235, 240, 230));
        g.fillRect(0, 0, width, height);
        g.setColor(new java.awt.Color(200, 30, 30));
        g.setStroke(new java.awt.BasicStroke(3));
        int[] last = null;
        for (JsonElement point : route) {
            int[] at = {10 + (int) ((point.getAsJsonArray().get(0).getAsDouble() - minX) * scale),
                    height - 10 - (int) ((point.getAsJsonArray().get(1).getAsDouble() - minY) * scale)};
            g.drawLine(last == null ? at[0] : last[0], last == null ? at[1] : last[1], at[0], at[1]);
            last = at;
        }
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Plain(200, "image/png", png.toByteArray());
    }

    // ---- SR details, the visit lock, PM schedule and troubleshooting links ----

    /**
     * The SR's "SR Details" record joined with its entry in the SR list, its visits with their
     * resolutions; as the service sends them, a BC with one record is an object, with several an array.
     */
    private JsonObject queryDetail(JsonObject message) {
        String srNumber = text(bc(message, "UPBGAPIDetailSRBC"), "SRNUM");
        JsonObject answer = reply("UPBGSRDetailAPIIO");
        JsonObject listed = find(state.getAsJsonArray("Service Requests"), "SRNumber", srNumber);
        JsonObject stored = state.getAsJsonObject("SR Details").getAsJsonObject(srNumber);
        if (listed == null || stored == null) {
            return answer;
        }
        JsonArray visits = new JsonArray();
        for (JsonElement visit : stored.getAsJsonArray("Visits")) {
            visits.add(nest(visit.getAsJsonObject(), "Resolutions", "UPBGSRResolutionAPIBC"));
        }
        JsonObject detail = stored.deepCopy();
        detail.add("Visits", visits);
        detail = nest(detail, "Visits", "UPBGSRVisitDetailAPIBC");
        String[][] fromList = {{"CallType", "CallType"}, {"Severity", "Severity"}, {"VIP", "VIP"}, {"Contact", "CustomerName"},
                {"ContactNumber", "ContactPhone"}, {"CustomerComment", "CustomerComment"}, {"Status", "SRStatus"}, {"SR Open Date", "OpenDate"}};
        for (String[] key : fromList) {
            detail.addProperty(key[0], text(listed, key[1]));
        }
        answer.add("UPBGAPIDetailSRBC", detail);
        return answer;
    }

    /**
     * Updates the visit "Id". The technician lock: "ActualStartDate" is the time the visit started
     * (the app sends QueryTechnician's Timecalc), "" releases the lock. Answers the visit's times;
     * an unknown visit gets no BC.
     */
    private JsonObject updateVisitDetail(JsonObject message) {
        JsonObject update = bc(message, "UPBGSRVisitDetailAPIBC");
        JsonObject answer = reply("UPBGVisitResolutionUpdateIO");
        JsonObject visit = visit(text(update, "Id"));
        if (visit == null) {
            return answer;
        }
        if (update.has("ActualStartDate")) {
            visit.addProperty("ActualStartDate", text(update, "ActualStartDate"));
            System.out.println("   stand-in: visit " + text(visit, "VisitId") + (text(visit, "ActualStartDate").isEmpty()
                    ? " unlocked" : " locked by " + text(update, "TechId") + " from " + text(visit, "ActualStartDate")));
        }
        if (update.has("ActualEndDate")) {
            endVisit(visit, update);
        }
        JsonObject updated = new JsonObject();
        for (String key : new String[] {"Id", "ActualStartDate", "ActualEndDate", "VisitStatus"}) {
            updated.add(key, visit.get(key.equals("Id") ? "VisitId" : key));
        }
        answer.add("UPBGSRVisitDetailAPIBC", updated);
        return answer;
    }

    /** The PM schedule lines of the "Warranty Account Id"; none: no BC. */
    private JsonObject queryPMSchedule(JsonObject message) {
        String account = text(bc(message, "UPBGPMScheduleLineItemsRestAPIBC"), "Warranty Account Id");
        JsonObject answer = reply("UPBGPMScheduleLineItemsRestAPIIO");
        JsonElement lines = state.getAsJsonObject("PM Schedules").get(account);
        if (lines != null && lines.getAsJsonArray().size() > 0) {
            answer.add("UPBGPMScheduleLineItemsRestAPIBC", oneOrMany(lines.getAsJsonArray()));
        }
        return answer;
    }

    /**
     * The troubleshooting content for the product category, group and symptom: its tabs, each
     * with its links; none: no BC.
     */
    private JsonObject queryURL(JsonObject message) {
        JsonObject query = bc(message, "UPBG Technician Product BC");
        JsonObject answer = reply("UPBGAttachmentAPIIO");
        for (JsonElement record : state.getAsJsonArray("Troubleshooting")) {
            JsonObject content = record.getAsJsonObject();
            boolean matches = true;
            for (String key : new String[] {"Brand", "Product Category", "Product Group", "Symptom"}) {
                matches &= text(content, key).equalsIgnoreCase(text(query, key));
            }
            if (!matches) {
                continue;
            }
            JsonArray tabs = new JsonArray();
            for (JsonElement tab : content.getAsJsonArray("Tabs")) {
                tabs.add(nest(tab.getAsJsonObject(), "Links", "UPBGAttachmentURLChildAPIBC"));
            }
            JsonObject product = content.deepCopy();
            product.add("Tabs", tabs);
            answer.add("UPBG Technician Product BC", nest(product, "Tabs", "UPBG Technician Product Attachment BC"));
            break;
        }
        return answer;
    }

    /** The visit with this VisitId in any SR's details, or null. */
    private JsonObject visit(String visitId) {
        for (Entry<String, JsonElement> sr : state.getAsJsonObject("SR Details").entrySet()) {
            JsonObject visit = find(sr.getValue().getAsJsonObject().getAsJsonArray("Visits"), "VisitId", visitId);
            if (visit != null) {
                return visit;
            }
        }
        return null;
    }

    /** A copy of the record whose list "from" becomes the BC "to" (left out when the list is empty). */
    private static JsonObject nest(JsonObject record, String from, String to) {
        JsonObject copy = record.deepCopy();
        JsonElement records = copy.remove(from);
        if (records != null && records.getAsJsonArray().size() > 0) {
            copy.add(to, oneOrMany(records.getAsJsonArray()));
        }
        return copy;
    }

    /** A single record as an object, several as an array, as the service sends a BC. */
    private static JsonElement oneOrMany(JsonArray records) {
        return records.size() == 1 ? records.get(0) : records;
    }

    // ---- inventory lookup by serial and by part (QueryProduct, BOMSerialNumber, BOMPartCategory) ----

    /** The product group and category of a serial under Header; an unknown serial gives no Header. */
    private JsonObject queryProduct(JsonObject message) {
        JsonObject answer = reply("UPBGMobileSerialRestApIIO");
        JsonObject product = product(text(bc(message, "Header"), "Serial"));
        if (product != null) {
            JsonObject header = new JsonObject();
            header.addProperty("Serial", text(product, "Serial"));
            header.addProperty("ProdGroup", text(product, "ProdGroup"));
            header.addProperty("ProdCategory", text(product, "ProdCategory"));
            answer.add("Header", header);
        }
        return answer;
    }

    /**
     * The parts that the bill of materials lists for the serial's model and the symptom code sent as
     * "Category": Header.Items is one object for one part, an array for several, and left out for none.
     */
    private JsonObject bomSerialNumber(JsonObject message) {
        JsonObject query = bc(message, "Header");
        JsonObject product = product(text(query, "Serial"));
        JsonArray items = new JsonArray();
        for (JsonElement row : state.getAsJsonArray("Bill Of Materials")) {
            JsonObject bom = row.getAsJsonObject();
            if (product != null && text(bom, "Model").equals(text(product, "Model"))
                    && text(bom, "Symptom Code").equals(text(query, "Category"))) {
                items.add(partItem(find(state.getAsJsonArray("Parts"), "Part", text(bom, "Part")), text(query, "TechnicianId")));
            }
        }
        return partAnswer(query, items.size() == 1 ? items.get(0) : items.size() == 0 ? null : items);
    }

    /** One part by its number under Header.Items (always one object); an unknown part leaves Items out. */
    private JsonObject bomPartCategory(JsonObject message) {
        JsonObject query = bc(message, "Header");
        JsonObject part = find(state.getAsJsonArray("Parts"), "Part", text(query, "PartNum"));
        return partAnswer(query, part == null ? null : partItem(part, text(query, "TechnicianId")));
    }

    /** A product by serial, letters in either case. */
    private JsonObject product(String serial) {
        return find(state.getAsJsonArray("Inventory Products"), "Serial", serial.toUpperCase());
    }

    /** A part with its stock: head office, branch, and the technician's own (AvlF, "0" if none). */
    private static JsonObject partItem(JsonObject part, String techId) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"Part", "Price", "PartName", "AvlH", "AvlB"}) {
            item.addProperty(key, text(part, key));
        }
        String own = text(part.getAsJsonObject("AvlF"), techId);
        item.addProperty("AvlF", own.isEmpty() ? "0" : own);
        return item;
    }

    /** The request's Header echoed, with the items, if any, under "Items". */
    private JsonObject partAnswer(JsonObject query, JsonElement items) {
        JsonObject header = query.deepCopy();
        if (items != null) {
            header.add("Items", items);
        }
        JsonObject answer = reply("UPBGMobilePartRestApiIO");
        answer.add("Header", header);
        return answer;
    }

    // ---- serial and purchase updates, the Check-SR and warranty schemes ----

    /** Serials: [\d]{7}[A-Za-z_][\d]{2}[A-La-l_][\w]{6}, 17 characters. */
    private static final Pattern SERIAL = Pattern.compile("\\d{7}[A-Za-z_]\\d{2}[A-La-l_]\\w{6}");
    /** One "[WTA Id] = 'id'" term of a scheme search spec; '' stands for a quote. */
    private static final Pattern WTA_ID = Pattern.compile("\\[WTA Id\\]\\s*=\\s*'((?:[^']|'')*)'");

    /**
     * Puts a serial ("LotNumber") or a split serial ("Split Serial", "" clears it) on the SR
     * "SRNumber" and answers the SR's product. An unknown serial gets empty Product Id and group
     * and changes nothing; a split that is unknown or the same unit gets an empty Split Serial.
     */
    private JsonObject srDetailsUpdate(JsonObject message) {
        JsonObject update = bc(message, "UPBGSRDetailUpdate");
        JsonObject answer = reply("UPBGSRDetailUpdateIO");
        JsonObject sr = srDetails().getAsJsonObject(text(update, "SRNumber"));
        if (sr == null) {
            return answer;
        }
        if (update.has("LotNumber")) {
            String lot = text(update, "LotNumber").toUpperCase();
            if (unit(lot) != null) {
                sr.addProperty("Serial #", lot);
                copyProduct(unit(lot), sr);
            }
        }
        String split = text(update, "Split Serial").toUpperCase();
        boolean splitValid = split.isEmpty() || (unit(split) != null && !split.equals(text(sr, "Serial #")));
        if (update.has("Split Serial") && splitValid) {
            sr.addProperty("Serial #(Split)", split);
        }
        JsonObject unit = unit(update.has("LotNumber") ? text(update, "LotNumber").toUpperCase() : text(sr, "Serial #"));
        JsonObject result = new JsonObject();
        result.addProperty("SRNumber", text(update, "SRNumber"));
        result.addProperty("Id", text(sr, "SR Id"));
        result.addProperty("LotNumber", text(sr, "Serial #"));
        result.addProperty("Split Serial", splitValid ? text(sr, "Serial #(Split)") : "");
        result.addProperty("Product Id", unit == null ? "" : text(unit, "Product Id"));
        result.addProperty("UPBG Product Group", unit == null ? "" : text(unit, "Product Group"));
        result.addProperty("UPBG Capacity", unit == null ? "" : text(unit, "Capacity"));
        result.addProperty("Asset Id", unit == null ? "" : text(unit, "Asset Id"));
        answer.add("UPBGSRDetailUpdate", result);
        return answer;
    }

    /** The purchase recorded for a serial ("SerialNumber"); nothing when none is known. */
    private JsonObject getDetails(JsonObject body) {
        JsonObject answer = new JsonObject();
        JsonObject unit = unit(text(body, "SerialNumber").toUpperCase());
        if (unit != null && !text(unit, "PurchaseFromId").isEmpty()) {
            for (String key : new String[] {"PurchaseFromId", "PurchaseFromType", "PurchaseDate"}) {
                answer.add(key, unit.get(key));
            }
        }
        return answer;
    }

    /**
     * The Check-SR: validates the serial, split and purchase date sent for "SR_Id"; a failed
     * check answers its Error_Message and Pre-Validations and changes nothing. A passed one stores
     * them and the unit status on the SR and the serial (QueryDetail and GetDetails show them), and answers the repeat
     * flags, the schemes that cover the unit and their Warranty-Items (left out when none).
     */
    private JsonObject updateAndCheck(JsonObject body) {
        JsonObject sr = null;
        String srNumber = "";
        for (Entry<String, JsonElement> entry : srDetails().entrySet()) {
            if (!text(body, "SR_Id").isEmpty() && text(entry.getValue().getAsJsonObject(), "SR Id").equals(text(body, "SR_Id"))) {
                sr = entry.getValue().getAsJsonObject();
                srNumber = entry.getKey();
            }
        }
        String serial = text(body, "Serial_Num").toUpperCase();
        String split = text(body, "Split_Num").toUpperCase();
        String date = text(body, "Purchased_Date");
        JsonArray errors = new JsonArray();
        if (sr == null) {
            summary(errors, "Service request not found");
        } else if (!SERIAL.matcher(serial).matches() || unit(serial) == null) {
            summary(errors, "Serial number " + serial + " not found");
        }
        if (!split.isEmpty() && (unit(split) == null || split.equals(serial))) {
            summary(errors, "Split serial number " + split + " is not a different unit");
        }
        LocalDate purchased = null;
        try {
            purchased = date.isEmpty() ? null : LocalDate.parse(date, DATE);
        } catch (java.time.format.DateTimeParseException e) {
            summary(errors, "Purchase date " + date + " is not MM/dd/yyyy");
        }
        if (purchased != null && purchased.isAfter(LocalDate.now())) {
            summary(errors, "Purchase date cannot be in the future");
        }
        if (sr != null && purchased == null && errors.size() == 0 && !text(sr, "UnitStatus").equals("Pre-Sales")
                && text(sr, "PurchaseDateRequired").equals("Y")) {
            summary(errors, "Purchase date is required");
        }
        String fromId = text(body, "Purchased_From");
        JsonObject dealer = find(state.getAsJsonObject("Master Data").getAsJsonArray("QueryPurchaseFrom"), "Row Id", fromId);
        String fromName = dealer != null ? text(dealer, "Division Name") : text(body, "Purchased_From_Free");
        if (fromName.isEmpty() && sr != null) {
            fromName = text(sr, "PurchasedFrom");
        }
        JsonObject answer = new JsonObject();
        JsonObject unit = unit(serial);
        if (errors.size() == 0) {
            sr.addProperty("Serial #", serial);
            sr.addProperty("Serial #(Split)", split);
            sr.addProperty("Purchase Date", date);
            sr.addProperty("Asset Purchase Date", date);
            sr.addProperty("PurchasedFrom", fromName);
            sr.addProperty("SD", fromName);
            sr.addProperty("UPBG Purchased From Type", text(body, "Purchased_From_Type"));
            sr.addProperty("UPBG CheckSR Flag", "Y");
            copyProduct(unit, sr);
            unit.addProperty("PurchaseFromId", fromId);
            unit.addProperty("PurchaseFromType", text(body, "Purchased_From_Type"));
            unit.addProperty("PurchaseDate", date);
        }
        JsonObject listed = find(state.getAsJsonArray("Service Requests"), "SRNumber", srNumber);
        String callType = listed == null ? "" : text(listed, "CallType");
        boolean repeat = false;
        for (Entry<String, JsonElement> entry : srDetails().entrySet()) {
            JsonObject other = find(state.getAsJsonArray("Service Requests"), "SRNumber", entry.getKey());
            repeat |= !entry.getKey().equals(srNumber) && !serial.isEmpty() && other != null
                    && text(entry.getValue().getAsJsonObject(), "Serial #").equals(serial) && text(other, "CallType").equals(callType);
        }
        String[] schemes = sr == null ? new String[] {"", "", ""} : schemes(sr);
        if (errors.size() == 0 && !text(sr, "UnitStatus").equals("Pre-Sales")) {
            sr.addProperty("UnitStatus", !schemes[2].isEmpty() ? "Warranty" : !schemes[0].isEmpty() ? "AMC" : "Out of Warranty");
        }
        answer.addProperty("Status", errors.size() == 0 ? "Success" : "Failure");
        answer.addProperty("Error_Message", errors.size() == 0 ? "" : text(errors.get(0).getAsJsonObject(), "Summary"));
        if (errors.size() > 0) {
            answer.add("Pre-Validations", errors);
        }
        answer.addProperty("Repeat_Call_Type", repeat ? "Y" : "N");
        answer.addProperty("Repeat_Demo", repeat && callType.equals("Demo") ? "Y" : "N");
        answer.addProperty("Repeat_PM", repeat && callType.equals("Preventive Maintenance") ? "Y" : "N");
        answer.addProperty("Repeat_Promo", repeat && callType.contains("Promo") ? "Y" : "N");
        JsonArray items = new JsonArray();
        for (String id : errors.size() == 0 ? schemes : new String[0]) {
            for (JsonElement item : schemeItems(id)) {
                JsonObject row = new JsonObject();
                for (String key : new String[] {"Scheme Type", "Scheme Code", "Actionable Items", "Part Flag", "Labour Flag"}) {
                    row.add(key.replace(' ', '_').replace("Items", "Item"), item.getAsJsonObject().get(key));
                }
                items.add(row);
            }
        }
        if (items.size() > 0) {
            answer.add("Warranty-Items", items);
        }
        answer.addProperty("AMC_Scheme", schemes[0]);
        answer.addProperty("W5_Scheme", schemes[1]);
        answer.addProperty("Warranty_Scheme", schemes[2]);
        answer.addProperty("Unit_Status", sr == null ? "" : text(sr, "UnitStatus"));
        answer.addProperty("Serial_Num", serial);
        answer.addProperty("Split_Num", split);
        answer.addProperty("Purchased_Date", date);
        answer.addProperty("Purchased_From", fromId);
        answer.addProperty("Purchased_From_Free", fromName);
        answer.addProperty("Purchased_From_Type", text(body, "Purchased_From_Type"));
        answer.addProperty("Agreement_Num", sr == null ? "" : text(sr, "Aggrement"));
        JsonElement promotion = state.getAsJsonObject("Promotions").get(srNumber);
        answer.addProperty("Promo_Scheme", promotion == null ? "" : text(promotion.getAsJsonObject(), "Promo Code"));
        answer.addProperty("Call_Type", callType);
        answer.addProperty("Product_Category", unit == null ? "" : text(unit, "Category"));
        answer.addProperty("Product_Group", unit == null ? "" : text(unit, "Product Group"));
        return answer;
    }

    /** The scheme ids that cover the SR with row id "Id" now; no BC for an unknown SR. */
    private JsonObject queryWarranty(JsonObject message) {
        String id = text(bc(message, "UPBGSRWarrantyAPIBC"), "Id");
        JsonObject answer = reply("UPBGSRWarrantyAPIIO");
        for (Entry<String, JsonElement> sr : srDetails().entrySet()) {
            if (!id.isEmpty() && text(sr.getValue().getAsJsonObject(), "SR Id").equals(id)) {
                String[] schemes = schemes(sr.getValue().getAsJsonObject());
                JsonObject ids = new JsonObject();
                ids.addProperty("UPBG AMC Scheme Id", schemes[0]);
                ids.addProperty("UPBG W5 Scheme Id", schemes[1]);
                ids.addProperty("UPBG Warranty Scheme Id", schemes[2]);
                answer.add("UPBGSRWarrantyAPIBC", ids);
            }
        }
        return answer;
    }

    /** The actionable items of the schemes named by the "[WTA Id] = '...'" terms of searchspec. */
    private JsonObject warrantyScheme(JsonObject message) {
        Matcher m = WTA_ID.matcher(text(bc(message, "UPBG WTA Scheme Actionable Items BC"), "searchspec"));
        JsonArray items = new JsonArray();
        while (m.find()) {
            items.addAll(schemeItems(m.group(1).replace("''", "'")));
        }
        JsonObject answer = reply("UPBGWTASchemeRESTIO");
        if (items.size() > 0) {
            answer.add("UPBG WTA Scheme Actionable Items BC", items.size() == 1 ? items.get(0) : items);
        }
        return answer;
    }

    /**
     * AMC, W5 and Warranty scheme ids ("" for none) for the SR's product group: a scheme with
     * "Months" covers a purchase date until that many months later, an AMC one an SR with an
     * agreement.
     */
    private String[] schemes(JsonObject sr) {
        String[] ids = {"", "", ""};
        String date = resolve(sr.get("Purchase Date") == null ? new JsonPrimitive("") : sr.get("Purchase Date")).getAsString();
        for (Entry<String, JsonElement> entry : state.getAsJsonObject("Warranty Schemes").entrySet()) {
            JsonObject scheme = entry.getValue().getAsJsonObject();
            int slot = java.util.Arrays.asList("AMC", "W5", "Warranty").indexOf(text(scheme, "Scheme Type"));
            boolean covers = slot == 0 ? !text(sr, "Aggrement").isEmpty()
                    : !date.isEmpty() && !LocalDate.parse(datePart(date), DATE).plusMonths(Long.parseLong(text(scheme, "Months"))).isBefore(LocalDate.now());
            if (slot >= 0 && covers && text(scheme, "Product Group").equals(text(sr, "Group"))) {
                ids[slot] = entry.getKey();
            }
        }
        return ids;
    }

    /** The items of a scheme, each with its "Scheme Type" and "Scheme Code"; none for an unknown id. */
    private JsonArray schemeItems(String id) {
        JsonObject scheme = state.getAsJsonObject("Warranty Schemes").getAsJsonObject(id);
        JsonArray items = new JsonArray();
        for (JsonElement item : scheme == null ? new JsonArray() : scheme.getAsJsonArray("Items")) {
            JsonObject row = item.getAsJsonObject().deepCopy();
            row.addProperty("Scheme Type", text(scheme, "Scheme Type"));
            row.addProperty("Scheme Code", text(scheme, "Scheme Code"));
            items.add(row);
        }
        return items;
    }

    private JsonObject srDetails() {
        JsonObject details = state.getAsJsonObject("SR Details");
        return details == null ? new JsonObject() : details;
    }

    /** The unit of a serial in "Serials", or null. */
    private JsonObject unit(String serial) {
        return state.getAsJsonObject("Serials").getAsJsonObject(serial);
    }

    private static void copyProduct(JsonObject unit, JsonObject sr) {
        sr.addProperty("Group", text(unit, "Product Group"));
        sr.addProperty("Category", text(unit, "Category"));
        sr.addProperty("Capacity", text(unit, "Capacity"));
        sr.addProperty("Manufacture Date", text(unit, "Manufacture Date"));
    }

    private static void summary(JsonArray errors, String text) {
        JsonObject row = new JsonObject();
        row.addProperty("Summary", text);
        errors.add(row);
    }

    // ---- closing a visit, cancelling an SR ----

    /** Records the activation code sent by SMS for an SR row id (a flat body: SRId, ActKey, PhoneNo) and echoes it. */
    private JsonObject activationSms(JsonObject body) {
        JsonObject sms = new JsonObject();
        if (text(body, "SRId").isEmpty() || text(body, "ActKey").isEmpty() || text(body, "PhoneNo").isEmpty()) {
            return sms;
        }
        for (String key : new String[]{"SRId", "ActKey", "PhoneNo"}) {
            sms.addProperty(key, text(body, key));
        }
        sms.addProperty("Sent", LocalDateTime.now().format(DATE_TIME));
        state.getAsJsonArray("Activation SMS").add(sms);
        return sms;
    }

    /**
     * The agreements of "Account Id" that the searchspec admits: an "[Agreement Status]='..'"
     * alternative and "[Agreement End Date]>=MM/dd/yyyy+N" (that date plus N days).
     */
    private JsonObject queryAgreement(JsonObject message) {
        JsonObject query = bc(message, "UPBG Service Agreement Inter");
        String spec = text(query, "searchspec");
        java.util.List<String> statuses = new java.util.ArrayList<>();
        Matcher status = Pattern.compile("\\[Agreement Status\\]\\s*=\\s*'([^']*)'").matcher(spec);
        while (status.find()) {
            statuses.add(status.group(1));
        }
        Matcher end = Pattern.compile("\\[Agreement End Date\\]\\s*>=\\s*(\\d\\d/\\d\\d/\\d{4})?(?:\\+(\\d+))?").matcher(spec);
        LocalDate from = null;
        if (end.find() && end.group(1) != null) {
            from = LocalDate.parse(end.group(1), DATE).plusDays(end.group(2) == null ? 0 : Long.parseLong(end.group(2)));
        }
        JsonArray found = new JsonArray();
        JsonElement agreements = state.getAsJsonObject("Agreements").get(text(query, "Account Id"));
        for (JsonElement element : agreements == null ? new JsonArray() : agreements.getAsJsonArray()) {
            JsonObject agreement = resolve(element).getAsJsonObject();
            LocalDate endDate = LocalDate.parse(datePart(text(agreement, "Agreement End Date")), DATE);
            if (statuses.contains(text(agreement, "Agreement Status")) && (from == null || !endDate.isBefore(from))) {
                JsonObject row = new JsonObject();
                row.addProperty("Agreement Number", text(agreement, "Agreement Number"));
                row.addProperty("Agreement Id", text(agreement, "Agreement Id"));
                found.add(row);
            }
        }
        JsonObject answer = reply("UPBG Agreement InterTable IO");
        answer.add("UPBG Service Agreement Inter", found);
        return answer;
    }

    /** Cancels an SR by number: it leaves the open lists; the reason and the SMS to send are kept. */
    private JsonObject cancelSr(JsonObject message) {
        JsonObject cancel = bc(message, "UPBGSRCancelMobileRestAPIBC");
        JsonObject answer = reply("UPBGSRCancelMobileRestAPIIO");
        JsonObject sr = find(state.getAsJsonArray("Service Requests"), "SRNumber", text(cancel, "SR Number"));
        if (sr == null || text(cancel, "Cancellation Reason").isEmpty()) {
            return answer;
        }
        sr.addProperty("SRStatus", "Cancelled");
        sr.addProperty("SRSubStatus", text(cancel, "SR Sub Status"));
        state.getAsJsonArray("Cancellations").add(cancel);
        System.out.println("   stand-in: SR " + text(sr, "SRNumber") + " cancelled (" + text(sr, "SRSubStatus") + "): " + text(cancel, "Cancellation Reason"));
        JsonObject done = new JsonObject();
        done.addProperty("SR Number", text(sr, "SRNumber"));
        done.addProperty("Status", text(sr, "SRStatus"));
        done.addProperty("SR Sub Status", text(sr, "SRSubStatus"));
        answer.add("UPBGSRCancelMobileRestAPIBC", done);
        return answer;
    }

    /**
     * The end of a visit (UpdateVisitDetail with "ActualEndDate"): the visit keeps its end, status,
     * fee, remarks and resolutions; its SR takes the status sent, "Completed" closing it, so that it
     * leaves the technician's open lists.
     */
    private void endVisit(JsonObject visit, JsonObject update) {
        for (String key : new String[] {"ActualEndDate", "VisitStatus", "FeeCollected", "MobileRemarks"}) {
            visit.addProperty(key, text(update, key));
        }
        visit.addProperty("Status", text(update, "VisitStatus"));
        JsonArray resolutions = new JsonArray();
        JsonElement list = update.get("ListOfUPBGSRResolutionAPIBC");
        JsonElement sent = list != null && list.isJsonObject() ? list.getAsJsonObject().get("UPBGSRResolutionAPIBC") : null;
        if (sent != null && sent.isJsonArray()) {
            resolutions = sent.getAsJsonArray();
        } else if (sent != null && sent.isJsonObject()) {
            resolutions.add(sent);
        }
        visit.add("Resolutions", resolutions);
        for (Entry<String, JsonElement> sr : state.getAsJsonObject("SR Details").entrySet()) {
            if (sr.getValue().getAsJsonObject().getAsJsonArray("Visits").contains(visit)) {
                JsonObject listed = find(state.getAsJsonArray("Service Requests"), "SRNumber", sr.getKey());
                String status = text(update, "UPBG SR Status");
                listed.addProperty("SRStatus", status.equals("Completed") ? "Closed" : status);
                listed.addProperty("SRSubStatus", text(update, "UPBG SR SubStatus"));
                listed.addProperty("VisitStatus", text(update, "VisitStatus"));
                System.out.println("   stand-in: visit " + text(visit, "VisitId") + " ended, SR " + sr.getKey() + " now "
                        + text(listed, "SRStatus") + " / " + text(listed, "SRSubStatus") + ", " + resolutions.size() + " resolution(s)");
            }
        }
    }

    // ---- the document store's attachments and the promo check ----

    /**
     * Registers a batch of images for an SR ("entity_id"): its "request_id" and the
     * "image_request_id" of each image in "dtl". Only registered ids can be uploaded. An unknown SR
     * or a batch without ids is refused with another status_code.
     */
    private JsonObject attachmentDetail(Map<String, String> query, JsonElement request) {
        JsonObject data = request.isJsonObject() && request.getAsJsonObject().has("data")
                ? request.getAsJsonObject().getAsJsonObject("data") : new JsonObject();
        String sr = text(data, "entity_id");
        String requestId = text(data, "request_id");
        JsonArray dtl = data.has("dtl") && data.get("dtl").isJsonArray() ? data.getAsJsonArray("dtl") : new JsonArray();
        if (find(state.getAsJsonArray("Service Requests"), "SRNumber", sr) == null) {
            return documentAnswer("1001", "No service request " + sr);
        }
        if (requestId.isEmpty() || dtl.size() == 0) {
            return documentAnswer("1002", "No request_id or no image in dtl");
        }
        JsonObject images = attachments(sr, requestId);
        for (JsonElement image : dtl) {
            String imageId = text(image.getAsJsonObject(), "image_request_id");
            if (!imageId.isEmpty() && !images.has(imageId)) {
                images.add(imageId, new JsonObject());
            }
        }
        System.out.println("   stand-in: SR " + sr + " batch " + requestId + " registered " + images.keySet());
        return documentAnswer("1000", "Attachment details saved");
    }

    /**
     * Keeps one image (the one object of the body's array) under the ids of the query, which an
     * earlier attachmentDetail must have registered; an upload under other ids is refused.
     */
    private JsonObject uploadFromMobile(Map<String, String> query, JsonElement request) {
        String sr = query.getOrDefault("entity_id", "");
        String requestId = query.getOrDefault("request_id", "");
        String imageId = query.getOrDefault("image_request_id", "");
        JsonObject batch = state.getAsJsonObject("Attachments").getAsJsonObject(sr);
        JsonObject images = batch == null ? null : batch.getAsJsonObject(requestId);
        if (images == null || !images.has(imageId)) {
            return documentAnswer("1003", "Image " + imageId + " of request " + requestId + " is not registered for " + sr);
        }
        if (!request.isJsonArray() || request.getAsJsonArray().size() != 1 || !request.getAsJsonArray().get(0).isJsonObject()
                || text(request.getAsJsonArray().get(0).getAsJsonObject(), "ActivityFileBuffer").isEmpty()) {
            return documentAnswer("1004", "The body must be an array of one image with its ActivityFileBuffer");
        }
        JsonObject image = request.getAsJsonArray().get(0).getAsJsonObject();
        images.add(imageId, image);
        System.out.println("   stand-in: SR " + sr + " image " + imageId + " received: " + text(image, "ActivityFileName") + " ("
                + text(image, "UPBGAttachSource") + ", \"" + text(image, "ActivityComments") + "\", "
                + text(image, "ActivityFileBuffer").length() + " base64 characters)");
        return documentAnswer("1000", "Image uploaded");
    }

    /** The registered images of one batch of an SR, made empty when first asked for. */
    private JsonObject attachments(String sr, String requestId) {
        JsonObject batches = state.getAsJsonObject("Attachments");
        if (!batches.has(sr)) {
            batches.add(sr, new JsonObject());
        }
        if (!batches.getAsJsonObject(sr).has(requestId)) {
            batches.getAsJsonObject(sr).add(requestId, new JsonObject());
        }
        return batches.getAsJsonObject(sr).getAsJsonObject(requestId);
    }

    private static JsonObject documentAnswer(String statusCode, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status_code", statusCode);
        answer.addProperty("message", message);
        return answer;
    }

    /**
     * The promotion of the SR whose row id is the request's "Id" ("Promotions", keyed by SR number):
     * Status Success with its promo code and the price the customer pays, or Failure with an
     * ErrorMessage when the SR has none.
     */
    private JsonObject promocheck(Map<String, String> query, JsonElement request) {
        String id = text(bc(siebelMessage(request.isJsonObject() ? request.getAsJsonObject() : new JsonObject()),
                "UPBG Service Request WTA BC"), "Id");
        JsonObject answer = new JsonObject();
        for (Entry<String, JsonElement> entry : state.getAsJsonObject("Promotions").entrySet()) {
            JsonObject promotion = entry.getValue().getAsJsonObject();
            if (!id.isEmpty() && text(promotion, "SR Id").equals(id)) {
                JsonObject bc = new JsonObject();
                bc.addProperty("Id", id);
                bc.addProperty("Promo Code", text(promotion, "Promo Code"));
                bc.addProperty("CustomerPrice", text(promotion, "CustomerPrice"));
                JsonObject message = reply("UPBGSRPromoAPIIO");
                message.add("UPBG Service Request WTA BC", bc);
                answer.addProperty("Status", "Success");
                answer.addProperty("ErrorMessage", "");
                answer.add("SiebelMessage", message);
                return answer;
            }
        }
        answer.addProperty("Status", "Failure");
        answer.addProperty("ErrorMessage", "No promotion found for this SR.");
        return answer;
    }

    /** The query parameters of a request, decoded. */
    private static Map<String, String> query(String raw) {
        Map<String, String> parameters = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            try {
                parameters.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8"),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return parameters;
    }
}
