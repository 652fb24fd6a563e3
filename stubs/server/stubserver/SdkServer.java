/*
 * SdkServer: a stand-in for the SDK's backend server and for the game page, used to run and test the
 * app on this machine. Everything (accounts, sessions, orders, roles, phone bindings, codes, real-name
 * records, gifts, notices, log events) is kept in memory; the real server is not rebuilt here.
 *
 * Run alone:  java stubs/server/stubserver/SdkServer.java [port]   (default 18080, loopback only)
 * In tests:   new SdkServer(port).start() ... stop(), with the test hooks at the end of the class.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.time.*;
import java.time.format.*;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

public class SdkServer {
    private static final Map<String, String> APP_KEYS = Map.of("1001", "qw_h5_demo_key", "1002", "qw_h5_demo_key");
    private static final String LOGIN_SIGN_SALT = "YOUR_LOGIN_SIGN_SALT";
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CHARS = "10X98765432";
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String AGREEMENT = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>User agreement</title></head>"
            + "<body><h1>User agreement</h1><p>Demo agreement of the local test server.</p></body></html>";

    private static final class Account {
        int uid;
        String uname, password, uuid, realName;   // uuid: the device that registered it, null otherwise
        LocalDate birthDate;                       // from the verified ID card, null until verified
        final Map<String, String> role = new LinkedHashMap<>();
        final List<Map<String, Object>> gifts = new ArrayList<>();   // as answered by gamecode
    }

    /** An error answered as {"ret":0,"msg":...}. */
    private static final class Refused extends RuntimeException {
        Refused(String message) { super(message); }
    }

    private final HttpServer server;
    private final Map<String, Account> accounts = new LinkedHashMap<>();        // uname -> account
    private final Map<String, String> sessions = new HashMap<>();               // token -> uname
    private final Map<String, String> phones = new HashMap<>();                 // phone -> uname
    private final Map<String, String> thirdAccounts = new HashMap<>();          // loginType:openId -> uname
    private final Map<String, String> pendingCodes = new HashMap<>();           // phone -> unused code
    private final Map<String, String> sentCodes = new HashMap<>();              // phone -> last code sent
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    private final Map<String, String> platforms = new HashMap<>();              // channel id -> pay platform
    private final List<Map<String, Object>> notices = new ArrayList<>();   // as answered by get_gg, newest first
    private final List<String> events = new ArrayList<>();
    private String noticeHtml;
    private int nextUid = 10001;
    private int nextOrder = 1;

    public SdkServer(int port) {
        try { server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0); }
        catch (IOException failure) { throw new UncheckedIOException(failure); }
        LocalDateTime now = LocalDateTime.now();
        notices.add(map("title", "Maintenance", "content", "The servers restart at 04:00.", "time", now.minusHours(3).format(TIME_FORMAT)));
        notices.add(map("title", "Welcome", "content", "Welcome to the demo game.", "time", now.minusDays(2).format(TIME_FORMAT)));
        server.createContext("/api", exchange ->
                answerJson(exchange, params -> api(params, "http://" + exchange.getRequestHeaders().getFirst("Host"))));
        server.createContext("/third_login", exchange -> answerJson(exchange, this::thirdLogin));
        server.createContext("/h_g/", this::gamePage);
        server.createContext("/html/xieyi.html", exchange -> send(exchange, 200, "text/html", AGREEMENT));
        server.createContext("/notice", exchange -> {
            String html = notice();
            send(exchange, html == null ? 404 : 200, html == null ? "text/plain" : "text/html", html == null ? "no notice" : html);
        });
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new SdkServer(port).start();
        System.out.println("SdkServer listening on http://127.0.0.1:" + port);
    }

    public void start() { server.start(); }

    public void stop() { server.stop(0); }

    // ---- HTTP plumbing ----

    private void answerJson(HttpExchange exchange, Function<Map<String, String>, Map<String, Object>> action) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "POST only");
            return;
        }
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Map<String, Object> answer;
        try { answer = action.apply(params); } catch (Refused refused) { answer = map("ret", 0, "msg", refused.getMessage()); }
        send(exchange, 200, "application/json", toJson(answer));
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + ";charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> params = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return params;
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            params.put(decode(name), equals < 0 ? "" : decode(pair.substring(equals + 1)));
        }
        return params;
    }

    private static String decode(String text) {
        try { return URLDecoder.decode(text, StandardCharsets.UTF_8); } catch (IllegalArgumentException malformed) { return text; }
    }

    // ---- SDK actions ----

    private synchronized Map<String, Object> api(Map<String, String> params, String baseUrl) {
        checkSign(params);
        return switch (params.getOrDefault("do", "")) {
            case "init" -> ok("info", noticeHtml == null ? map("agreement_url", baseUrl + "/html/xieyi.html")
                    : map("agreement_url", baseUrl + "/html/xieyi.html", "notice_url", baseUrl + "/notice"));
            case "reg" -> {
                String uname = required(params, "uname"), password = required(params, "pwd");
                if (accounts.containsKey(uname)) throw new Refused("account name already taken");
                yield loginAnswer(newAccount(uname, password, params.get("uuid")));
            }
            case "login" -> {
                Account account = accounts.get(params.getOrDefault("uname", ""));
                if (account == null) throw new Refused("unknown account");
                String expected = "2".equals(params.get("type")) ? md5(account.password) : account.password;   // type 2: MD5 of it
                if (!expected.equals(params.get("pwd"))) throw new Refused("wrong password");
                yield loginAnswer(account);
            }
            case "getuuid" -> {
                String uuid = params.getOrDefault("uuid", "");
                yield ok("lists", accounts.values().stream().filter(account -> !uuid.isEmpty() && uuid.equals(account.uuid))
                        .map(account -> map("u", account.uname, "p", md5(account.password), "is_yyb", 0)).toList());
            }
            case "sendcode" -> {
                String phone = phone(params), code = String.format("%06d", RANDOM.nextInt(1_000_000));
                pendingCodes.put(phone, code);
                sentCodes.put(phone, code);
                System.out.println("SMS to " + phone + ": " + code);
                yield ok();
            }
            case "phonelogin" -> {
                String phone = phone(params);
                useCode(phone, params);
                String uname = phones.get(phone);
                if (uname == null) {
                    uname = newAccount("p" + phone, randomHex(8), null).uname;
                    phones.put(phone, uname);
                }
                yield loginAnswer(accounts.get(uname));
            }
            case "logout" -> {
                session(params);
                sessions.remove(params.get("phpsessid"));
                yield ok();
            }
            case "get_gg" -> ok("data", new ArrayList<>(notices));
            case "gamecode" -> ok("data", new ArrayList<>(session(params).gifts));
            case "pay" -> {
                if (!accounts.containsKey(params.getOrDefault("uname", ""))) throw new Refused("unknown account");
                yield ok("info", map("platform", platforms.getOrDefault(params.getOrDefault("platform", ""), "1")));
            }
            case "order" -> placeOrder(session(params), params);
            case "role" -> {
                Account account = session(params);
                for (String field : List.of("data_type", "role_id", "role_name", "role_level", "server_id", "server_name"))
                    if (params.containsKey(field)) account.role.put(field, params.get(field));
                yield ok();
            }
            case "log" -> {
                events.add(required(params, "event"));
                yield ok();
            }
            case "bindphone" -> {
                Account account = session(params);
                String phone = phone(params);
                useCode(phone, params);
                String owner = phones.get(phone);
                if (owner != null && !owner.equals(account.uname)) throw new Refused("phone already bound to another account");
                phones.values().removeIf(account.uname::equals);
                phones.put(phone, account.uname);
                yield ok("info", map("phone", phone));
            }
            case "verify" -> {
                Account account = session(params);
                String name = required(params, "name");
                account.birthDate = birthDate(params.getOrDefault("idcard", "").toUpperCase(Locale.ROOT));
                account.realName = name;
                yield ok("info", map("verify", "1", "age", String.valueOf(age(account))));
            }
            case "fcm" -> {
                Account account = session(params);
                yield ok("info", map("verify", account.realName != null ? "1" : "0", "age", String.valueOf(age(account))));
            }
            case "changepwd" -> {
                Account account = session(params);
                if (!account.password.equals(params.getOrDefault("pwd", ""))) throw new Refused("wrong old password");
                account.password = required(params, "newpwd");
                yield ok();
            }
            default -> throw new Refused("unknown action");
        };
    }

    private synchronized Map<String, Object> thirdLogin(Map<String, String> params) {
        checkSign(params);
        String openId = required(params, "openId"), loginType = params.getOrDefault("loginType", "");
        if (!loginType.equals("qq") && !loginType.equals("wechat")) throw new Refused("unknown loginType");
        if (!md5(md5(openId + loginType) + LOGIN_SIGN_SALT).equals(params.get("loginSign"))) throw new Refused("bad loginSign");
        String uname = thirdAccounts.computeIfAbsent(loginType + ":" + openId,
                key -> newAccount(loginType + "_" + openId, randomHex(8), null).uname);
        return loginAnswer(accounts.get(uname));
    }

    private Map<String, Object> placeOrder(Account account, Map<String, String> params) {
        BigDecimal money;
        try { money = new BigDecimal(params.getOrDefault("money", "")); } catch (NumberFormatException notNumber) { money = BigDecimal.ZERO; }
        if (money.signum() <= 0) throw new Refused("bad money");
        String orderId = "QW" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", nextOrder++);
        Map<String, String> order = new LinkedHashMap<>();
        order.put("order_id", orderId);
        order.put("uid", String.valueOf(account.uid));
        order.put("uname", account.uname);
        order.put("money", money.toPlainString());
        for (String field : List.of("product_name", "cp_order_id", "role_id", "server_id")) order.put(field, params.getOrDefault(field, ""));
        orders.put(orderId, order);
        String orderInfo = "out_trade_no=" + orderId + "&subject=" + URLEncoder.encode(order.get("product_name"), StandardCharsets.UTF_8)
                + "&total_amount=" + order.get("money");
        return ok("info", map("order_id", orderId, "discount", "1.0", "order_info", orderInfo));
    }

    private void checkSign(Map<String, String> params) {
        String appKey = APP_KEYS.get(params.getOrDefault("appid", ""));
        if (appKey == null) throw new Refused("unknown appid");
        String time = params.getOrDefault("time", "");
        if (!time.matches("\\d+") || !md5(appKey + time).equals(params.get("sign"))) throw new Refused("bad sign");
    }

    private Account session(Map<String, String> params) {
        String uname = sessions.get(params.getOrDefault("phpsessid", ""));
        if (uname == null) throw new Refused("not logged in");
        return accounts.get(uname);
    }

    private Account newAccount(String wantedName, String password, String uuid) {
        String uname = wantedName;
        while (accounts.containsKey(uname)) uname = wantedName + "_" + RANDOM.nextInt(1000);
        Account account = new Account();
        account.uid = nextUid++;
        account.uname = uname;
        account.password = password;
        account.uuid = uuid;
        accounts.put(uname, account);
        return account;
    }

    private Map<String, Object> loginAnswer(Account account) {
        String token = randomHex(16);
        sessions.put(token, account.uname);
        return ok("info", map("uid", String.valueOf(account.uid), "uname", account.uname, "token", token));
    }

    private void useCode(String phone, Map<String, String> params) {
        String code = pendingCodes.get(phone);
        if (code == null || !code.equals(params.get("code"))) throw new Refused("wrong or used code");
        pendingCodes.remove(phone);
    }

    private static String phone(Map<String, String> params) {
        String phone = params.getOrDefault("phone", "");
        if (!phone.matches("1\\d{10}")) throw new Refused("bad phone number");
        return phone;
    }

    private static String required(Map<String, String> params, String name) {
        String value = params.getOrDefault(name, "");
        if (value.isBlank()) throw new Refused(name + " is empty");
        return value;
    }

    private static LocalDate birthDate(String idCard) {
        if (!idCard.matches("\\d{17}[\\dX]")) throw new Refused("bad id card");
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        if (ID_CHECK_CHARS.charAt(sum % 11) != idCard.charAt(17)) throw new Refused("bad id card");
        LocalDate birth;
        try { birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE); }
        catch (DateTimeParseException badDate) { throw new Refused("bad birth date in id card"); }
        if (birth.isAfter(LocalDate.now())) throw new Refused("bad birth date in id card");
        return birth;
    }

    private static int age(Account account) {
        return account.birthDate == null ? 0 : Period.between(account.birthDate, LocalDate.now()).getYears();
    }

    // ---- game page and notice ----

    private void gamePage(HttpExchange exchange) throws IOException {
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        String pathTime = exchange.getRequestURI().getPath().substring("/h_g/".length());
        String appKey = APP_KEYS.get(params.getOrDefault("appid", ""));
        Account account = liveAccount(params.getOrDefault("phpsessid", ""));
        String reason = appKey == null ? "unknown appid"
                : !pathTime.equals(params.get("time")) ? "time in path and query differ"
                : !pathTime.matches("\\d+") || !md5(appKey + pathTime).equals(params.get("sign")) ? "bad sign"
                : account == null || !String.valueOf(account.uid).equals(params.get("uid")) ? "no live session for this uid" : null;
        if (reason != null) {
            send(exchange, 403, "text/plain", reason);
            return;
        }
        send(exchange, 200, "text/html", """
                <!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1">
                <title>Demo game</title></head><body><h1>Demo game</h1><p id="player">Player: %s (uid %d)</p><pre id="info"></pre>
                <script>
                function onGameInfo(info) { document.getElementById('info').textContent = typeof info === 'string' ? info : JSON.stringify(info); }
                if (window.h5And) { window.h5And.getGameBaseInfo('onGameInfo'); }
                </script></body></html>
                """.formatted(escapeHtml(account.uname), account.uid));
    }

    private synchronized Account liveAccount(String token) { return accounts.get(sessions.getOrDefault(token, "")); }

    private synchronized String notice() { return noticeHtml; }

    // ---- small helpers ----

    private static Map<String, Object> ok(Object... payload) {
        Map<String, Object> answer = map("ret", 1, "msg", "ok");
        answer.putAll(map(payload));
        return answer;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static String toJson(Object value) {
        if (value == null || value instanceof Number || value instanceof Boolean) return String.valueOf(value);
        if (value instanceof Map<?, ?> map)
            return map.entrySet().stream().map(entry -> toJson(entry.getKey()) + ":" + toJson(entry.getValue())).collect(Collectors.joining(",", "{", "}"));
        if (value instanceof List<?> list) return list.stream().map(SdkServer::toJson).collect(Collectors.joining(",", "[", "]"));
        StringBuilder json = new StringBuilder("\"");
        for (char character : value.toString().toCharArray()) {
            if (character == '"' || character == '\\') json.append('\\').append(character);
            else if (character < 0x20) json.append(String.format("\\u%04x", (int) character));
            else json.append(character);
        }
        return json.append('"').toString();
    }

    private static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String md5(String text) {
        try { return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))); }
        catch (NoSuchAlgorithmException missing) { throw new IllegalStateException(missing); }
    }

    private static String randomHex(int bytes) {
        byte[] random = new byte[bytes];
        RANDOM.nextBytes(random);
        return HexFormat.of().formatHex(random);
    }

    // ---- test hooks ----

    public synchronized String lastCode(String phone) { return sentCodes.get(phone); }
    public synchronized void setNotice(String html) { noticeHtml = html; }
    public synchronized void setPlatform(String channelId, String platform) { platforms.put(channelId, platform); }
    public synchronized List<String> events() { return new ArrayList<>(events); }

    public synchronized Map<String, String> role(String uname) {
        return accounts.containsKey(uname) ? new LinkedHashMap<>(accounts.get(uname).role) : Map.of();
    }

    public synchronized Map<String, String> order(String orderId) {
        return orders.containsKey(orderId) ? new LinkedHashMap<>(orders.get(orderId)) : null;
    }

    public synchronized void addGift(String uname, String name, String code, boolean claimed) {
        accounts.get(uname).gifts.add(map("name", name, "e_date", LocalDate.now().plusDays(30).toString(),
                "content", name + " (demo gift pack)", "code", code, "had", claimed ? 1 : 0));
    }
}
