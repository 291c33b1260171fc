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
        operations.put("QueryDetail", this::queryDetail);
        operations.put("UpdateVisitDetail", this::updateVisitDetail);
        operations.put("QueryPMSchedule", this::queryPMSchedule);
        operations.put("QueryURL", this::queryURL);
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
            if (operation == null && whole == null) {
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
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- operations: each takes the request's SiebelMessage and returns the answer's ----

    private JsonObject queryTechnician(JsonObject message) {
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

    // ---- issue 7: SR details, the visit lock, PM schedule and troubleshooting links ----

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

    // ---- issue 9: the document store's attachments and the promo check ----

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
