/*
 * Stand-in for the app's API server, which can't be had here: a small HTTP server on 127.0.0.1
 * (port 80, or -Dapiserver.port) that speaks the app's three request formats on /api.php of
 * every host (XML methodCall with Base64 JSON; raw Base64 JSON with "method"; GET ?q=Base64 JSON),
 * keeps its state (stubs/api-server-state.json, or -Dapiserver.state, then in memory) and serves
 * the files its replies point at (/download/<name>, /icon/<name>, /info/<prd_code>.html).
 * The app's hosts reach it through -Djdk.net.hosts.file=stubs/hosts. The reply list of the
 * feedback screen is encrypted with the key the app derives from src/main/res/raw/seed_3005 (or
 * -Dapiserver.seed) through the app's own KeyEncoder, found on the class path at run time.
 * JDK only; Java 8 language level. Sign checks are skipped.
 *
 * Robolectric loads classes of the test class path again in each sandbox, so this class may exist
 * several times in one JVM. Only the first start() binds the port; it registers a JMX bean, and
 * every static accessor (in whichever copy) goes through that bean, so all copies see one state.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

public final class ApiServer {
    private static final String BEAN = "apiserver:type=ApiServer";
    /** IV with which GuestFeedbackActivity decrypts the reply list. */
    private static final byte[] REPLY_IV = "gcsbbisagoodfath".getBytes(StandardCharsets.US_ASCII);

    // State of the copy that serves (the one whose start() bound the port). Guarded by LOCK.
    private static final Object LOCK = new Object();
    private static Map<String, Object> state;
    private static int boundPort;
    private static final Object SKEY_LOCK = new Object();
    private static String skey; // guarded by SKEY_LOCK

    private ApiServer() {
    }

    // ------------------------------------------------------------------ entry point and accessors

    /** Starts the server once per JVM (later calls, from any class-loader copy, do nothing). */
    public static synchronized void start() {
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        int port = Integer.getInteger("apiserver.port", 80);
        synchronized (mbs) { // one object for every copy of this class
            try {
                ObjectName name = new ObjectName(BEAN);
                if (mbs.isRegistered(name)) {
                    return;
                }
                synchronized (LOCK) {
                    load();
                }
                try {
                    skey(); // now, before the app's threads use the app's MD5 helper
                } catch (Exception e) {
                    System.err.println("ApiServer: no skey yet (" + e + "); trying again on first use");
                }
                final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
                server.createContext("/", ApiServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "apiserver");
                    t.setDaemon(true);
                    return t;
                }));
                // The dispatcher thread takes the daemon flag of the thread that starts it.
                Thread starter = new Thread(server::start, "apiserver-start");
                starter.setDaemon(true);
                starter.start();
                starter.join();
                boundPort = server.getAddress().getPort();
                mbs.registerMBean(new StandardMBean(new Control(), ControlMBean.class), name);
            } catch (Exception e) {
                throw new IllegalStateException("API server stand-in cannot start on 127.0.0.1:" + port, e);
            }
        }
    }

    /** The port actually bound. */
    public static int port() {
        return (Integer) call("port");
    }

    /** Back to the state in the file; forgets everything received. */
    public static void reset() {
        call("reset");
    }

    /** Sets product_info.prd_version (the app offers an update when it is greater than its versionName). */
    public static void setProductVersion(String version) {
        setProductInfo("prd_version", version);
    }

    /** Sets any of the 15 product_info keys. */
    public static void setProductInfo(String key, String value) {
        call("setProductInfo", key, value);
    }

    /** product_upgrade: "recommend" = optional update, anything else = required. */
    public static void setUpgradeKind(String kind) {
        call("setUpgradeKind", kind);
    }

    /** Adds a push message (msg_type "msg", "webopen" or "download"); returns its msg_id. */
    public static String addPushMessage(String type, String title, String msg, String targetUrl) {
        return (String) call("addPushMessage", type, title, msg, targetUrl);
    }

    public static void clearPushMessages() {
        call("clearPushMessages");
    }

    /** Adds a team reply for one device (null or "" = every device); returns its reply_id. */
    public static String addTeamReply(String deviceId, String content) {
        return (String) call("addTeamReply", deviceId, content);
    }

    /** Feedback received by aps.guestbook: device_id, message, age, create_ts. */
    public static List<Map<String, String>> feedback() {
        return list("feedback");
    }

    /** Devices registered by aps.regDevice: the request's fields (no sign) plus reg_time. */
    public static List<Map<String, String>> devices() {
        return list("devices");
    }

    /** Requests received on /api.php: method, format (xml, b, b-get), host, device_id. */
    public static List<Map<String, String>> requests() {
        return list("requests");
    }

    /** A copy of any list in the state (feedback, replies, devices, push_msg, products, requests). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> list(String name) {
        return (List<Map<String, String>>) call("list", name);
    }

    /** The whole state as JSON text. */
    public static String stateJson() {
        return (String) call("stateJson");
    }

    private static Object call(String op, String... args) {
        start();
        try {
            return ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName(BEAN), "call",
                    new Object[] { op, args }, new String[] { String.class.getName(), String[].class.getName() });
        } catch (JMException e) {
            throw new IllegalStateException("ApiServer." + op + " failed", e.getCause() != null ? e.getCause() : e);
        }
    }

    /** The JVM-wide bridge to the serving copy. */
    public interface ControlMBean {
        Object call(String op, String[] args);
    }

    private static final class Control implements ControlMBean {
        @Override
        public Object call(String op, String[] a) {
            synchronized (LOCK) {
                switch (op) {
                case "port":
                    return boundPort;
                case "reset":
                    load();
                    return null;
                case "setProductInfo":
                    map(state.get("product_info")).put(a[0], a[1]);
                    return null;
                case "setUpgradeKind":
                    state.put("product_upgrade", a[0]);
                    return null;
                case "addPushMessage": {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("msg_id", nextId(list(state, "push_msg"), "msg_id"));
                    m.put("msg", a[2]);
                    m.put("msg_title", a[1]);
                    m.put("target_url", a[3]);
                    m.put("msg_type", a[0]);
                    m.put("create_ts", now());
                    list(state, "push_msg").add(m);
                    return m.get("msg_id");
                }
                case "clearPushMessages":
                    list(state, "push_msg").clear();
                    return null;
                case "addTeamReply": {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("reply_id", nextId(list(state, "replies"), "reply_id"));
                    m.put("reply_content", a[1]);
                    m.put("create_ts", now());
                    m.put("device_id", a[0] == null ? "" : a[0]);
                    list(state, "replies").add(m);
                    return m.get("reply_id");
                }
                case "list": {
                    List<Map<String, String>> out = new ArrayList<>();
                    for (Object o : list(state, a[0])) {
                        Map<String, String> row = new LinkedHashMap<>();
                        for (Map.Entry<String, Object> e : map(o).entrySet()) {
                            Object v = e.getValue();
                            row.put(e.getKey(), v instanceof String ? (String) v : Json.write(v));
                        }
                        out.add(row);
                    }
                    return out;
                }
                case "stateJson":
                    return Json.write(state);
                default:
                    throw new IllegalArgumentException("unknown operation " + op);
                }
            }
        }
    }

    // ------------------------------------------------------------------ state

    private static void load() {
        String file = System.getProperty("apiserver.state", "stubs/api-server-state.json");
        try {
            state = map(Json.parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
        for (String key : new String[] { "push_msg", "products", "feedback", "replies", "devices", "requests" }) {
            if (!(state.get(key) instanceof List)) {
                state.put(key, new ArrayList<Object>());
            }
        }
        for (String key : new String[] { "product_info", "downloads", "icons" }) {
            if (!(state.get(key) instanceof Map)) {
                state.put(key, new LinkedHashMap<String, Object>());
            }
        }
    }

    /** The key the app signs with and decrypts replies with: KeyEncoder.encode of the seed lines joined. */
    private static String skey() throws Exception {
        synchronized (SKEY_LOCK) {
            if (skey != null) {
                return skey;
            }
            String file = System.getProperty("apiserver.seed", "src/main/res/raw/seed_3005.txt");
            // NetUtils.getSkey splits the text at "\n" and joins the pieces: the text without "\n".
            String joined = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).replace("\n", "");
            String encoder = "com.evmeria.android.guestfeedback.net.KeyEncoder";
            Class<?> c;
            try {
                c = Class.forName(encoder, true, ApiServer.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                c = Class.forName(encoder, true, Thread.currentThread().getContextClassLoader());
            }
            skey = (String) c.getMethod("encode", String.class).invoke(null, joined);
            return skey;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> m, String key) {
        Object o = m.get(key);
        if (!(o instanceof List)) {
            throw new IllegalArgumentException("no list " + key);
        }
        return (List<Object>) o;
    }

    private static String str(Object o) {
        return o == null ? "" : o instanceof String ? (String) o : Json.write(o);
    }

    private static String nextId(List<Object> items, String key) {
        long max = 0;
        for (Object o : items) {
            try {
                max = Math.max(max, Long.parseLong(str(map(o).get(key))));
            } catch (NumberFormatException e) {
                // ids that are not numbers do not count
            }
        }
        return String.valueOf(max + 1);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    // ------------------------------------------------------------------ HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            if ("/api.php".equals(path)) {
                api(ex, body);
            } else if (path.startsWith("/download/")) {
                download(ex, path.substring("/download/".length()));
            } else if (path.startsWith("/icon/")) {
                icon(ex, path.substring("/icon/".length()));
            } else if (path.startsWith("/info/")) {
                info(ex, path.substring("/info/".length()).replace(".html", ""));
            } else {
                text(ex, 404, "not found: " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            text(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void api(HttpExchange ex, byte[] body) throws Exception {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        String query = ex.getRequestURI().getRawQuery();
        String format;
        String method = null;
        Map<String, Object> p;
        try {
            String b64;
            if ("GET".equals(ex.getRequestMethod()) && query != null && query.startsWith("q=")) {
                format = "b-get"; // client B, APIs in api_httpget_arr
                b64 = URLDecoder.decode(query.substring(2).split("&")[0], "UTF-8");
            } else if (text.startsWith("<")) {
                format = "xml"; // clients A and C
                method = between(text, "<methodName>", "</methodName>").trim();
                b64 = between(text, "<string>", "</string>");
            } else {
                format = "b"; // client B, POST
                b64 = text;
            }
            p = map(Json.parse(new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8)));
        } catch (RuntimeException e) {
            json(ex, 400, "{\"retcode\":\"-1\",\"msg\":\"bad request\"}");
            return;
        }
        if (method == null) {
            method = str(p.get("method"));
        }
        String device = str(p.get("device_id"));
        Map<String, Object> r = new LinkedHashMap<>();
        synchronized (LOCK) {
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("method", method);
            log.put("format", format);
            log.put("host", str(ex.getRequestHeaders().getFirst("Host")));
            log.put("device_id", device);
            log.put("time", now());
            list(state, "requests").add(log);
            switch (method) {
            case "ichinese.preload":
                r.put("product_info", state.get("product_info"));
                r.put("product_upgrade", state.get("product_upgrade"));
                r.put("push_msg", state.get("push_msg"));
                break;
            case "aps.getProductList":
                r.put("products", state.get("products"));
                break;
            case "aps.regDevice": {
                if (device.isEmpty()) {
                    r.put("retcode", "-1");
                    r.put("msg", "device_id missing");
                    break;
                }
                Map<String, Object> d = new LinkedHashMap<>(p);
                d.remove("sign");
                d.put("reg_time", now());
                List<Object> devices = list(state, "devices");
                int i = 0;
                while (i < devices.size() && !device.equals(str(map(devices.get(i)).get("device_id")))) {
                    i++;
                }
                if (i < devices.size()) {
                    devices.set(i, d);
                } else {
                    devices.add(d);
                }
                r.put("retcode", "0");
                break;
            }
            case "aps.guestbook": {
                String message = str(p.get("message")).trim();
                if (message.isEmpty()) {
                    r.put("retcode", "-1");
                    r.put("msg", "message missing");
                    break;
                }
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("device_id", device);
                f.put("message", message);
                f.put("age", str(p.get("age")));
                f.put("create_ts", now());
                list(state, "feedback").add(f);
                r.put("retcode", "0");
                break;
            }
            case "aps.getGuestbookReplyList": {
                // Replies for this device and for every device, newest first: the app reverses
                // the list before storing it, so its history ends up oldest first.
                List<Object> out = new ArrayList<>();
                for (Object o : list(state, "replies")) {
                    Map<String, Object> reply = map(o);
                    String to = str(reply.get("device_id"));
                    if (to.isEmpty() || to.equals(device)) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("reply_id", str(reply.get("reply_id")));
                        item.put("reply_content", str(reply.get("reply_content")));
                        item.put("create_ts", str(reply.get("create_ts")));
                        out.add(0, item);
                    }
                }
                r.put("retcode", 0);
                r.put("replys", out);
                String plain = Json.write(r);
                send(ex, 200, "text/plain; charset=UTF-8", encryptReply(plain).getBytes(StandardCharsets.US_ASCII));
                return;
            }
            default:
                r.put("retcode", "-1");
                r.put("msg", "unknown method");
            }
            json(ex, 200, Json.write(r));
        }
    }

    /** Base64(AES/CBC/NoPadding(key = skey bytes, IV = REPLY_IV, text padded with spaces to 16)). */
    static String encryptReply(String plain) throws Exception {
        byte[] b = plain.getBytes(StandardCharsets.UTF_8);
        byte[] padded = Arrays.copyOf(b, (b.length + 15) / 16 * 16);
        Arrays.fill(padded, b.length, padded.length, (byte) ' ');
        Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(skey().getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec(REPLY_IV));
        return Base64.getEncoder().encodeToString(c.doFinal(padded));
    }

    private static void download(HttpExchange ex, String name) throws IOException {
        Object size;
        synchronized (LOCK) {
            size = map(state.get("downloads")).get(name);
        }
        if (!(size instanceof Number)) {
            text(ex, 404, "no download " + name);
            return;
        }
        byte[] data = new byte[((Number) size).intValue()];
        byte[] head = ("stand-in download " + name + "\n").getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] = i < head.length ? head[i] : (byte) (i * 31 + name.hashCode());
        }
        send(ex, 200, "application/vnd.android.package-archive", data);
    }

    private static void icon(HttpExchange ex, String name) throws IOException {
        Object rgb;
        synchronized (LOCK) {
            rgb = map(state.get("icons")).get(name);
        }
        if (!(rgb instanceof String)) {
            text(ex, 404, "no icon " + name);
            return;
        }
        send(ex, 200, "image/png", png(48, Integer.parseInt((String) rgb, 16)));
    }

    private static void info(HttpExchange ex, String code) throws IOException {
        Map<String, Object> found = null;
        synchronized (LOCK) {
            List<Object> all = new ArrayList<>(list(state, "products"));
            all.add(0, state.get("product_info"));
            for (Object o : all) {
                if (code.equals(str(map(o).get("prd_code")))) {
                    found = new LinkedHashMap<>(map(o));
                    break;
                }
            }
        }
        if (found == null) {
            text(ex, 404, "no product " + code);
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(str(found.get("prd_name")))
                + "</title></head><body><h1>" + esc(str(found.get("prd_name"))) + "</h1><p>"
                + esc(str(found.get("prd_description"))) + "</p><p><a href=\"" + esc(str(found.get("prd_download_url")))
                + "\">下载</a></p></body></html>";
        send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A square PNG of one colour. */
    private static byte[] png(int size, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < size; y++) {
                z.write(0); // filter: none
                for (int x = 0; x < size; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
        byte[] ihdr = { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 }; // 8-bit RGB
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[] { (byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n }, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[] { (byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c }, 0, 4);
    }

    private static String between(String s, String open, String close) {
        int a = s.indexOf(open);
        int b = a < 0 ? -1 : s.indexOf(close, a + open.length());
        if (b < 0) {
            throw new IllegalArgumentException("no " + open);
        }
        return s.substring(a + open.length(), b);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void text(HttpExchange ex, int code, String text) throws IOException {
        send(ex, code, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void json(HttpExchange ex, int code, String json) throws IOException {
        send(ex, code, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : data.length == 0 ? -1 : data.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    // ------------------------------------------------------------------ JSON (just what is needed)

    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            if (j.i != text.length()) {
                throw new IllegalArgumentException("JSON: trailing text at " + j.i);
            }
            return v;
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private boolean eat(char c) {
            ws();
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!eat(c)) {
                throw new IllegalArgumentException("JSON: '" + c + "' expected at " + i);
            }
        }

        private Object value() {
            ws();
            if (i >= s.length()) {
                throw new IllegalArgumentException("JSON: value expected at " + i);
            }
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                if (eat('}')) {
                    return m;
                }
                do {
                    ws();
                    String k = string();
                    expect(':');
                    m.put(k, value());
                } while (eat(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                if (eat(']')) {
                    return l;
                }
                do {
                    l.add(value());
                } while (eat(','));
                expect(']');
                return l;
            }
            if (c == '"') {
                return string();
            }
            for (String w : new String[] { "true", "false", "null" }) {
                if (s.startsWith(w, i)) {
                    i += w.length();
                    return w.equals("null") ? null : Boolean.valueOf(w);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String n = s.substring(start, i);
            if (n.isEmpty()) {
                throw new IllegalArgumentException("JSON: bad value at " + start);
            }
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
        }

        private String string() {
            if (s.charAt(i) != '"') {
                throw new IllegalArgumentException("JSON: string expected at " + i);
            }
            i++;
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"';) {
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                if (e == 'u') {
                    b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                } else {
                    int k = "nrtbf".indexOf(e);
                    b.append(k >= 0 ? "\n\r\t\b\f".charAt(k) : e); // else " \ /
                }
            }
            return b.toString();
        }

        /** Writes maps, lists, strings, numbers, booleans and null; non-ASCII as \\uXXXX. */
        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        private static void write(StringBuilder b, Object v) {
            if (v instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(sep);
                    write(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                    sep = ",";
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                String sep = "";
                for (Object o : (List<?>) v) {
                    b.append(sep);
                    write(b, o);
                    sep = ",";
                }
                b.append(']');
            } else if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        b.append('\\').append(c);
                    } else if (c < 0x20 || c > 0x7e) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
                }
                b.append('"');
            } else {
                b.append(v); // Number, Boolean, null
            }
        }
    }
}
