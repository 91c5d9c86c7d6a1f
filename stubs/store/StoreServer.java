/*
 * StoreServer: a STAND-IN for the store backend, not the real one. The real backend cannot be had
 * here; this small HTTP/JSON server gives the native core something real to talk to. It runs from
 * source with the JDK alone and keeps its state in memory, seeded from seed.json (no persistence).
 *
 *   java stubs/store/StoreServer.java [port] [seedfile]
 *   port default 8089 (0 = any free port); seedfile default seed.json beside this file, else
 *   ./stubs/store/seed.json, else ./seed.json. Binds 127.0.0.1 only; prints
 *   "store listening on 127.0.0.1:<port>" when ready.
 *
 * ---------------------------------------------------------------------------------------------
 * CONVENTIONS
 * - Request and response bodies are JSON (UTF-8). An empty request body counts as {}.
 * - Authenticated calls take "Authorization: Bearer <token>", or a "token" field in the JSON
 *   body, or a "?token=" query parameter. A missing or unknown token -> 401 error_unauthorized.
 * - Errors: HTTP 4xx with {"error_code": "<Android string resource name>", "error_message": "<English>"}.
 *   Codes: error_email_taken (409), error_invalid_email (400), error_wrong_password (401),
 *   error_unknown_email (404), error_terms_not_accepted (400), error_unknown_library_card (404),
 *   error_unauthorized (401), error_not_found (404), error_invalid_input (400; 405 for a wrong
 *   method; 409 for a purchase token owned by another account), error_subscription_required (403).
 * - URLs in responses are absolute, built from the request's Host header (http://127.0.0.1:<port>).
 * - Not-applicable strings are "" (never null). Pages are 0-based.
 *
 * SHAPES
 *   Account      = {id, email, is_library, newsletter, library_external_id, library_name, logo_url}
 *                  (library accounts: email = card number; logo_url = the library logo; else "")
 *   Subscription = {valid, library, days_left, hours_left, period, expires_at, product_id}
 *                  days_left = whole days remaining, hours_left = remaining hours within the last
 *                  day (0..23); period = ISO-8601 length of the entitlement ("P21D" for a library
 *                  loan, the recorded purchase's period, default "P1M"); expires_at = ISO instant or "".
 *   User         = {id, nickname, avatar, birthday, gender, shop_access, age_min, age_max}
 *   Product      = {id, identifier, type, type_name, title, icon_url, cover_width, cover_height,
 *                   age_min, age_max, is_free, needs_subscription}
 *                  type: 1 epub, 2 audio, 3 video, 4 interactive (type_name says the same in words).
 *   Details      = Product + {description_html, icon_hi_url, price, currency, attributes:{pages_count,
 *                   chapters_count}, content_url, preview_url, hls_playlist_url, video_streaming_url,
 *                   hls_key_url}
 *   Page         = {items:[Product], page, per_page, total, has_next_page}
 *
 * ACCOUNTS
 *   POST /register {email, password, terms_accepted, newsletter}
 *        -> 201 {success:true, account:Account}   (does not log in; call /login next)
 *        errors: error_invalid_email, error_email_taken, error_terms_not_accepted,
 *                error_invalid_input (password shorter than 4)
 *   POST /login {email, password}   ({email: <card number>, password, external_id: <library>} with
 *        a non-empty external_id is the same as POST /library/login below)
 *        -> {token, account:Account, users:[User], subscription:Subscription}
 *        errors: error_unknown_email, error_wrong_password, error_invalid_input
 *   POST /password/recover {email} -> {success:true, message}          errors: error_unknown_email
 *   POST /logout (token)           -> {success:true}                   errors: error_unauthorized
 *   GET  /account (token)          -> {account:Account, users:[User], subscription:Subscription}
 *
 * LIBRARIES
 *   GET  /libraries -> {federal_states:[{federal_state, libraries:[{name, external_id,
 *                       welcome_message, logo_url, loan_days}]}]}
 *   POST /library/login {external_id, card_number, password}
 *        -> {token, account:Account(is_library true), users, subscription, welcome_message}
 *        The loan is valid until now + loan_days (recomputed at every library login).
 *        errors: error_not_found (unknown library), error_unknown_library_card, error_wrong_password
 *
 * PROFILES (token; a new account starts with one profile; an account always keeps at least one)
 *   GET    /users                -> {users:[User]}
 *   POST   /users {nickname, avatar, birthday, gender, shop_access, age_min, age_max}
 *          -> 201 {user:User, users:[User]}
 *          defaults: avatar "Tiger_Cool", birthday "", gender 2, shop_access true, ages 0..12.
 *          errors: error_invalid_input (empty nickname, unknown avatar, ages outside 0..12 or
 *          age_max - age_min < 2)
 *   PUT    /users/{id} {any of the fields above} -> {user:User, users:[User]}   (same checks)
 *   DELETE /users/{id}           -> {success:true, users:[User]}  (error_invalid_input for the last one)
 *   unknown or foreign id -> 404 error_not_found
 *
 * CATALOGUE (no token needed; with a token, "?user_id=<profile>" filters products to the
 * profile's age range: product [age_min, age_max] must overlap the profile's)
 *   GET /shops        -> {shops:[Shop]}
 *   GET /shops/{id}   -> Shop
 *       Shop   = {id, name, type (0 all, 1 ebooks, 2 movies, 3 audiobooks, 4 interactive, 5 super),
 *                 layouts:[Layout]}   (layouts in display order)
 *       Layout = {id, kind:"banner", layout_type:0, title, icon_url, size_type (0 1:1, 1 800:450,
 *                 2 1535:768), is_karussell, banners:[{title, image_url, query_id}]}
 *              | {id, kind:"query", layout_type:1, title, icon_url, query_id}
 *   GET /queries/{id}?page=N&per_page=M[&user_id=U] -> Page + {query_id, title}
 *       per_page default 10, max 100.
 *   GET /search?q=TEXT&page=N&per_page=M[&shop_type=T][&user_id=U] -> Page + {query}
 *       case-insensitive substring match on title and description text; empty q -> no items;
 *       shop_type (0 or absent = all; 1 epub, 2 video, 3 audio, 4 and 5 interactive).
 *   GET /products/{id or identifier} -> Details                 errors: error_not_found (404)
 *   GET /images/<name>.png[?w=W&h=H] -> image/png, a solid colour from the name's hash (default
 *       64x64, max 2048). Only names that appear in the seed; else 404 error_not_found.
 *
 * BOOKMARKS (token; per profile of the caller's account)
 *   GET    /users/{id}/bookmarks              -> {items:[Product]}   (in the order added)
 *   PUT    /users/{id}/bookmarks/{product_id} -> {success:true, items:[Product]}  (idempotent)
 *   POST   /users/{id}/bookmarks {product_id} -> same as PUT
 *   DELETE /users/{id}/bookmarks/{product_id} -> {success:true, items:[Product]}  (idempotent)
 *
 * PURCHASES (token)
 *   GET  /purchases -> {purchases:[{product_id, purchase_token, order_id, period, expiry,
 *                       expires_at, recorded_at}], items:[Product]}  (items: purchased catalogue
 *                       products, if any; none are seeded)
 *   POST /purchases/subscription {product_id, purchase_token, expiry, order_id?, period?}
 *        expiry: epoch milliseconds or an ISO-8601 instant. Idempotent per purchase_token (a
 *        repeat updates the record). -> {success:true, subscription:Subscription}
 *        errors: error_invalid_input (missing fields; token already used by another account: 409)
 *
 * CONTENT (zip files built on the fly, sent with Content-Length; no Range support)
 *   GET /content/<product id or identifier>.zip  (token; needs_subscription products also need a
 *       valid subscription or a purchase, else 403 error_subscription_required)
 *   GET /preview/<product id or identifier>.zip  (no token)
 *       audio:       hls_playlist.m3u, per chapter chapterN.m3u8 + chapterN.ts, and hls.key.
 *                    The playlist: #EXTM3U, #PLAYLIST:<title>, #EXT-X-VERSION:3,
 *                    #EXT-X-TARGETDURATION:10, then per chapter "#EXTINF:10.000,Kapitel N" and
 *                    "chapterN.m3u8" (relative). Each chapter is an HLS media playlist of one
 *                    segment (media/chapter.ts beside this file: 10 s of AAC in MPEG-TS, made once
 *                    with ffmpeg), encrypted AES-128 (CBC, PKCS7, IV 0 = media sequence 0) with the
 *                    product's key; its #EXT-X-KEY names "hls.key", the key kept in the zip, so a
 *                    download plays offline. Preview: chapter 1 only.
 *       epub:        book.epub (EPUB 3: mimetype, META-INF/container.xml, OEBPS/content.opf,
 *                    OEBPS/nav.xhtml, OEBPS/chapter1..3.xhtml). Preview: chapter 1 only.
 *       video:       video.txt (placeholder text) + streaming_url.txt (the video_streaming_url).
 *       interactive: info.json {id, identifier, title, pages_count, preview, scenes:[{index, title}]}.
 *   GET /stream/<id>/hls_playlist.m3u  (audio) the chapter list with absolute chapter URLs
 *   GET /stream/<id>/chapterN.m3u8     (audio) as in the zip, but #EXT-X-KEY names /keys/<id>.key
 *   GET /stream/<id>/video.m3u8        (video) the same with one segment, segment1.ts
 *                                      (media/video.ts: 2 s of H.264 and AAC)
 *   GET /stream/<id>/chapterN.ts | segment1.ts -> the encrypted segment  (no token, like signed URLs)
 *   GET /keys/<id>.key  (token, same entitlement as /content) -> 16 bytes application/octet-stream
 *       (a fixed AES-128 key per product)
 *
 *   GET /health -> {ok:true}
 * ---------------------------------------------------------------------------------------------
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves the store API over the JDK's HttpServer. handle wraps each exchange in a Req and sends
 * image, content, preview, stream and key paths to binary outside LOCK. Every other path goes to
 * route while LOCK is held, so request handlers touch the account, session and purchase maps under
 * that lock; checkEntitled takes it itself. Handlers fail by throwing ApiError, which handle turns
 * into a JSON error body, and any other RuntimeException becomes a 400. main loads the seed and
 * both media segments before starting, then rewrites port so that port 0 still yields working
 * fallback URLs.
 */
public class StoreServer {
    static final Object LOCK = new Object();
    static final SecureRandom RND = new SecureRandom();
    static final long DAY = 86_400_000L, HOUR = 3_600_000L;
    static final List<String> AVATARS = List.of("Tiger_Cool", "Tiger_Engel", "Tiger_Freude", "Tiger_Herzen",
            "Tiger_Lachen", "Tiger_Staunen", "Tiger_Sterne", "Tiger_Teufelchen", "Tiger_Zwinkern");
    static final List<String> TYPES = List.of("", "epub", "audio", "video", "interactive"); // index = type code
    static final Map<Integer, Integer> SHOP_TO_PRODUCT_TYPE = Map.of(1, 1, 2, 3, 3, 2, 4, 4, 5, 4);

    // Catalogue (read-only after loading the seed).
    static final Map<Long, Map<String, Object>> products = new LinkedHashMap<>();
    static final Map<Long, Map<String, Object>> queries = new LinkedHashMap<>();
    static final Map<Long, List<Long>> queryItems = new HashMap<>();
    static List<Object> shops = List.of(), states = List.of(), cards = List.of();
    static final Map<String, Map<String, Object>> libraries = new LinkedHashMap<>();
    static final Set<String> images = new HashSet<>();
    // Mutable state, guarded by LOCK.
    static final Map<String, Account> accounts = new HashMap<>(); // e-mail, or "lib:<external_id>:<card>"
    static final Map<String, Account> sessions = new HashMap<>();
    static final Map<String, Account> purchaseTokens = new HashMap<>();
    static long nextAccountId = 1000, nextUserId = 1;
    static int port;
    static byte[] chapterTs, videoTs; // the media segments, read once

    static final class Account {
        long id, libExpiry, subExpiry;
        String email, salt, hash, libId = "", subPeriod = "", subProduct = "";
        boolean library, newsletter;
        final List<Map<String, Object>> users = new ArrayList<>();
        final Map<Long, LinkedHashSet<Long>> bookmarks = new HashMap<>();
        final List<Map<String, Object>> purchases = new ArrayList<>();
    }

    static final class ApiError extends RuntimeException {
        static final long serialVersionUID = 1L;
        final int status; final String code;
        ApiError(int status, String code, String msg) { super(msg); this.status = status; this.code = code; }
    }

    static final class Resp {
        final int status; final String type; final byte[] body;
        Resp(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    static final class Req {
        final HttpExchange ex; final String method, path, base; final String[] seg;
        final Map<String, String> query = new HashMap<>();
        Map<String, Object> json;
        Req(HttpExchange ex) {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            path = ex.getRequestURI().getRawPath();
            seg = Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).map(StoreServer::dec).toArray(String[]::new);
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (!kv.isEmpty()) query.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null && host.matches("[A-Za-z0-9.:\\[\\]-]+") ? host : "127.0.0.1:" + port);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> body() {
            if (json == null) {
                String s;
                try { s = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim(); }
                catch (IOException e) { throw new ApiError(400, "error_invalid_input", "Cannot read the request body"); }
                Object v;
                try { v = s.isEmpty() ? new LinkedHashMap<>() : Json.parse(s); }
                catch (RuntimeException e) { throw new ApiError(400, "error_invalid_input", "Malformed JSON: " + e.getMessage()); }
                if (!(v instanceof Map)) throw new ApiError(400, "error_invalid_input", "The body must be a JSON object");
                json = (Map<String, Object>) v;
            }
            return json;
        }
        String token() {
            String h = ex.getRequestHeaders().getFirst("Authorization");
            if (h != null && h.regionMatches(true, 0, "Bearer ", 0, 7)) return h.substring(7).trim();
            if (query.containsKey("token")) return query.get("token");
            if (method.equals("POST") || method.equals("PUT") || method.equals("DELETE")) return str(body(), "token", "");
            return "";
        }
        int num(String k, int def) {
            String v = query.get(k);
            if (v == null || v.isEmpty()) return def;
            try { return Integer.parseInt(v.trim()); }
            catch (NumberFormatException e) { throw new ApiError(400, "error_invalid_input", k + " must be a number"); }
        }
    }

    // ------------------------------------------------------------------------------ main, dispatch
    public static void main(String[] args) throws Exception {
        port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path seedPath = args.length > 1 ? Path.of(args[1]) : findSeed();
        loadSeed(seedPath);
        chapterTs = Files.readAllBytes(seedPath.resolveSibling("media/chapter.ts"));
        videoTs = Files.readAllBytes(seedPath.resolveSibling("media/video.ts"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64);
        server.createContext("/", StoreServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        port = server.getAddress().getPort();
        System.out.println("store listening on 127.0.0.1:" + port);
        System.out.flush();
    }

    static Path findSeed() {
        List<Path> tries = new ArrayList<>();
        String src = System.getProperty("jdk.launcher.sourcefile");
        if (src != null) tries.add(Path.of(src).toAbsolutePath().getParent().resolve("seed.json"));
        tries.add(Path.of("stubs", "store", "seed.json"));
        tries.add(Path.of("seed.json"));
        for (Path p : tries) if (Files.isRegularFile(p)) return p;
        throw new IllegalStateException("seed.json not found; tried " + tries);
    }

    static void handle(HttpExchange ex) {
        Resp r;
        try {
            Req q = new Req(ex);
            String p0 = q.seg.length > 0 ? q.seg[0] : "";
            if (Set.of("images", "content", "preview", "stream", "keys").contains(p0)) r = binary(q, p0);
            else synchronized (LOCK) { r = route(q, p0); }
        } catch (ApiError e) {
            r = error(e.status, e.code, e.getMessage());
        } catch (RuntimeException e) {
            r = error(400, "error_invalid_input", "Invalid input: " + e);
        }
        try (OutputStream os = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
            if (r.body.length > 0) os.write(r.body);
        } catch (IOException ignored) {
        } finally { ex.close(); }
    }

    static Resp route(Req q, String p0) {
        String[] s = q.seg;
        int n = s.length;
        switch (p0) {
            case "health": return ok(map("ok", true));
            case "register": if (n == 1) return register(method(q, "POST"));
                break;
            case "login": if (n == 1) return login(method(q, "POST"));
                break;
            case "password": if (n == 2 && s[1].equals("recover")) return recover(method(q, "POST"));
                break;
            case "logout":
                if (n == 1) { method(q, "POST"); auth(q); sessions.remove(q.token()); return ok(map("success", true)); }
                break;
            case "account":
                if (n == 1) { Account a = auth(method(q, "GET")); return ok(map("account", accountJson(a, q.base), "users", a.users, "subscription", subJson(a))); }
                break;
            case "libraries": if (n == 1) return librariesList(method(q, "GET"));
                break;
            case "library": if (n == 2 && s[1].equals("login")) return libraryLogin(method(q, "POST"));
                break;
            case "users": return users(q, auth(q));
            case "shops":
                if (n == 1) { method(q, "GET"); List<Object> l = new ArrayList<>(); for (Object o : shops) l.add(shopJson(m(o), q.base)); return ok(map("shops", l)); }
                if (n == 2) { method(q, "GET"); for (Object o : shops) if (String.valueOf(m(o).get("id")).equals(s[1])) return ok(shopJson(m(o), q.base));
                    throw notFound("Unknown shop " + s[1]); }
                break;
            case "queries": if (n == 2) return query(method(q, "GET"), s[1]);
                break;
            case "search": if (n == 1) return search(method(q, "GET"));
                break;
            case "products": if (n == 2) { method(q, "GET"); return ok(details(product(s[1]), q.base)); }
                break;
            case "purchases":
                if (n == 1) { Account a = auth(method(q, "GET")); return purchasesList(a, q.base); }
                if (n == 2 && s[1].equals("subscription")) return recordSubscription(method(q, "POST"), auth(q));
                break;
            default:
        }
        throw notFound("No such endpoint: " + q.method + " " + q.path);
    }

    static Req method(Req q, String m) {
        if (!q.method.equals(m)) throw new ApiError(405, "error_invalid_input", "Use " + m + " for " + q.path);
        return q;
    }

    static Account auth(Req q) {
        Account a = sessions.get(q.token());
        if (a == null) throw new ApiError(401, "error_unauthorized", "Missing or invalid token");
        return a;
    }

    // ------------------------------------------------------------------------------ accounts
    static Resp register(Req q) {
        Map<String, Object> b = q.body();
        String email = str(b, "email", "").trim().toLowerCase(Locale.ROOT), pw = str(b, "password", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s.]{2,}")) throw new ApiError(400, "error_invalid_email", "The e-mail address is not valid");
        if (accounts.containsKey(email)) throw new ApiError(409, "error_email_taken", "An account with this e-mail address already exists");
        if (!bool(b, "terms_accepted")) throw new ApiError(400, "error_terms_not_accepted", "The terms and conditions must be accepted");
        if (pw.length() < 4) throw new ApiError(400, "error_invalid_input", "The password must have at least 4 characters");
        Account a = newAccount(email, pw, bool(b, "newsletter"), List.of(map("nickname", email.substring(0, email.indexOf('@')))));
        System.out.println("registered " + email);
        return json(201, map("success", true, "account", accountJson(a, q.base)));
    }

    static Account newAccount(String key, String pw, boolean newsletter, List<Object> profiles) {
        Account a = new Account();
        a.id = nextAccountId++; a.email = key; a.newsletter = newsletter;
        a.salt = Long.toHexString(RND.nextLong()); a.hash = hash(a.salt, pw);
        for (Object p : profiles) a.users.add(profile(m(p), null));
        accounts.put(key, a);
        return a;
    }

    static Resp login(Req q) {
        Map<String, Object> b = q.body();
        if (!str(b, "external_id", "").isEmpty())
            return libraryLogin(str(b, "external_id", ""), str(b, "email", str(b, "card_number", "")), str(b, "password", ""), q.base);
        String email = str(b, "email", "").trim().toLowerCase(Locale.ROOT);
        if (email.isEmpty()) throw new ApiError(400, "error_invalid_input", "E-mail address missing");
        Account a = accounts.get(email);
        if (a == null || a.library) throw new ApiError(404, "error_unknown_email", "No account with this e-mail address");
        if (!a.hash.equals(hash(a.salt, str(b, "password", "")))) throw new ApiError(401, "error_wrong_password", "Wrong password");
        return session(a, q.base, null);
    }

    static Resp session(Account a, String base, String welcome) {
        byte[] t = new byte[24];
        RND.nextBytes(t);
        String token = HexFormat.of().formatHex(t);
        sessions.put(token, a);
        Map<String, Object> r = map("token", token, "account", accountJson(a, base), "users", a.users, "subscription", subJson(a));
        if (welcome != null) r.put("welcome_message", welcome);
        return ok(r);
    }

    static Resp recover(Req q) {
        String email = str(q.body(), "email", "").trim().toLowerCase(Locale.ROOT);
        Account a = accounts.get(email);
        if (email.isEmpty() || a == null || a.library) throw new ApiError(404, "error_unknown_email", "No account with this e-mail address");
        System.out.println("password recovery mail (pretend) sent to " + email);
        return ok(map("success", true, "message", "A message to reset the password was sent to " + email));
    }

    static Map<String, Object> accountJson(Account a, String base) {
        Map<String, Object> lib = a.library ? libraries.get(a.libId) : null;
        return map("id", a.id, "email", a.email, "is_library", a.library, "newsletter", a.newsletter,
                "library_external_id", a.libId, "library_name", lib == null ? "" : lib.get("name"),
                "logo_url", lib == null ? "" : img(base, str(lib, "logo", ""), 128, 128));
    }

    static Map<String, Object> subJson(Account a) {
        long now = System.currentTimeMillis(), exp = Math.max(a.libExpiry, a.subExpiry), rem = Math.max(0, exp - now);
        boolean lib = a.library && a.libExpiry >= a.subExpiry && a.libExpiry > 0;
        String period = exp == 0 ? "" : lib ? "P" + num(libraries.get(a.libId), "loan_days", 21) + "D" : a.subPeriod;
        return map("valid", exp > now, "library", lib && exp > now, "days_left", rem / DAY, "hours_left", (rem % DAY) / HOUR,
                "period", period, "expires_at", exp == 0 ? "" : Instant.ofEpochMilli(exp).toString(),
                "product_id", lib || exp == 0 ? "" : a.subProduct);
    }

    static boolean entitled(Account a) { return Math.max(a.libExpiry, a.subExpiry) > System.currentTimeMillis(); }

    // ------------------------------------------------------------------------------ libraries
    static Resp librariesList(Req q) {
        List<Object> out = new ArrayList<>();
        for (Object st : states) {
            List<Object> libs = new ArrayList<>();
            for (Object o : list(m(st).get("libraries"))) {
                Map<String, Object> l = m(o);
                libs.add(map("name", l.get("name"), "external_id", l.get("external_id"), "welcome_message", str(l, "welcome_message", ""),
                        "logo_url", img(q.base, str(l, "logo", ""), 128, 128), "loan_days", num(l, "loan_days", 21)));
            }
            out.add(map("federal_state", m(st).get("federal_state"), "libraries", libs));
        }
        return ok(map("federal_states", out));
    }

    static Resp libraryLogin(Req q) {
        Map<String, Object> b = q.body();
        return libraryLogin(str(b, "external_id", ""), str(b, "card_number", ""), str(b, "password", ""), q.base);
    }

    static Resp libraryLogin(String extId, String card, String pw, String base) {
        Map<String, Object> lib = libraries.get(extId);
        if (lib == null) throw notFound("Unknown library " + extId);
        card = card.trim();
        Map<String, Object> found = null;
        for (Object o : cards) if (extId.equals(str(m(o), "external_id", "")) && card.equals(str(m(o), "card_number", ""))) found = m(o);
        if (card.isEmpty() || found == null) throw new ApiError(404, "error_unknown_library_card", "This library card is not known to the library");
        if (!pw.equals(str(found, "password", ""))) throw new ApiError(401, "error_wrong_password", "Wrong password");
        String key = "lib:" + extId + ":" + card;
        Account a = accounts.get(key);
        if (a == null) {
            a = newAccount(key, pw, false, List.of(map("nickname", "Profil 1")));
            a.email = card; a.library = true; a.libId = extId;
        }
        a.libExpiry = System.currentTimeMillis() + num(lib, "loan_days", 21) * DAY;
        return session(a, base, str(lib, "welcome_message", ""));
    }

    // ------------------------------------------------------------------------------ profiles, bookmarks
    static Resp users(Req q, Account a) {
        String[] s = q.seg;
        if (s.length == 1) {
            if (q.method.equals("GET")) return ok(map("users", a.users));
            method(q, "POST");
            Map<String, Object> u = profile(q.body(), null);
            a.users.add(u);
            return json(201, map("user", u, "users", a.users));
        }
        Map<String, Object> u = null;
        for (Map<String, Object> x : a.users) if (String.valueOf(x.get("id")).equals(s[1])) u = x;
        if (u == null) throw notFound("No profile " + s[1] + " in this account");
        long uid = (Long) u.get("id");
        if (s.length == 2) {
            if (q.method.equals("PUT")) {
                Map<String, Object> nu = profile(q.body(), u);
                u.clear(); u.putAll(nu);
                return ok(map("user", u, "users", a.users));
            }
            method(q, "DELETE");
            if (a.users.size() == 1) throw new ApiError(400, "error_invalid_input", "The last profile cannot be deleted");
            a.users.remove(u); a.bookmarks.remove(uid);
            return ok(map("success", true, "users", a.users));
        }
        if (!s[2].equals("bookmarks") || s.length > 4) throw notFound("No such endpoint: " + q.path);
        LinkedHashSet<Long> bm = a.bookmarks.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        if (s.length == 3 && q.method.equals("GET")) return ok(map("items", summaries(bm, q.base)));
        if (s.length == 3) {
            method(q, "POST");
            bm.add((Long) product(str(q.body(), "product_id", "")).get("id"));
        } else if (q.method.equals("PUT")) bm.add((Long) product(s[3]).get("id"));
        else { method(q, "DELETE"); bm.remove((Long) product(s[3]).get("id")); }
        return ok(map("success", true, "items", summaries(bm, q.base)));
    }

    static Map<String, Object> profile(Map<String, Object> in, Map<String, Object> old) {
        Map<String, Object> u = old != null ? new LinkedHashMap<>(old)
                : map("id", nextUserId, "nickname", "", "avatar", AVATARS.get(0), "birthday", "", "gender", 2L,
                      "shop_access", true, "age_min", 0L, "age_max", 12L);
        if (in.containsKey("nickname")) u.put("nickname", str(in, "nickname", "").trim());
        if (in.containsKey("avatar")) u.put("avatar", str(in, "avatar", "").isEmpty() ? AVATARS.get(0) : str(in, "avatar", ""));
        if (in.containsKey("birthday")) u.put("birthday", str(in, "birthday", ""));
        if (in.containsKey("shop_access")) u.put("shop_access", bool(in, "shop_access"));
        for (String k : List.of("gender", "age_min", "age_max")) if (in.containsKey(k)) u.put(k, num(in, k, 0));
        long min = (Long) u.get("age_min"), max = (Long) u.get("age_max");
        if (str(u, "nickname", "").isEmpty()) throw new ApiError(400, "error_invalid_input", "The nickname must not be empty");
        if (!AVATARS.contains(str(u, "avatar", ""))) throw new ApiError(400, "error_invalid_input", "Unknown avatar " + u.get("avatar"));
        if (min < 0 || max > 12 || max - min < 2) throw new ApiError(400, "error_invalid_input", "The age range must lie within 0..12 and span at least 2 years");
        if (old == null) nextUserId++;
        return u;
    }

    // ------------------------------------------------------------------------------ purchases
    static Resp purchasesList(Account a, String base) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> p : a.purchases) {
            Map<String, Object> prod = findProduct(str(p, "product_id", ""));
            if (prod != null) items.add(summary(prod, base));
        }
        return ok(map("purchases", a.purchases, "items", items));
    }

    static Resp recordSubscription(Req q, Account a) {
        Map<String, Object> b = q.body();
        String pid = str(b, "product_id", "").trim(), tok = str(b, "purchase_token", "").trim();
        if (pid.isEmpty() || tok.isEmpty() || !b.containsKey("expiry")) throw new ApiError(400, "error_invalid_input", "product_id, purchase_token and expiry are required");
        Object e = b.get("expiry");
        long expiry;
        try { expiry = e instanceof Number ? ((Number) e).longValue() : Instant.parse(e.toString()).toEpochMilli(); }
        catch (RuntimeException x) { throw new ApiError(400, "error_invalid_input", "expiry must be epoch milliseconds or an ISO-8601 instant"); }
        Account owner = purchaseTokens.get(tok);
        if (owner != null && owner != a) throw new ApiError(409, "error_invalid_input", "This purchase belongs to another account");
        purchaseTokens.put(tok, a);
        Map<String, Object> old = a.purchases.stream().filter(p -> tok.equals(p.get("purchase_token"))).findFirst().orElse(Map.of());
        a.purchases.remove(old);
        a.purchases.add(map("product_id", pid, "purchase_token", tok, "order_id", str(b, "order_id", str(old, "order_id", "")),
                "period", str(b, "period", str(old, "period", "P1M")),
                "expiry", expiry, "expires_at", Instant.ofEpochMilli(expiry).toString(), "recorded_at", Instant.now().toString()));
        long best = 0;
        for (Map<String, Object> p : a.purchases) if (num(p, "expiry", 0) >= best) {
            best = num(p, "expiry", 0); a.subProduct = str(p, "product_id", ""); a.subPeriod = str(p, "period", "P1M");
        }
        a.subExpiry = best;
        return ok(map("success", true, "subscription", subJson(a)));
    }

    // ------------------------------------------------------------------------------ catalogue
    static Map<String, Object> shopJson(Map<String, Object> s, String base) {
        List<Object> layouts = new ArrayList<>();
        for (Object o : list(s.get("layouts"))) {
            Map<String, Object> l = m(o);
            boolean banner = "banner".equals(l.get("kind"));
            Map<String, Object> j = map("id", l.get("id"), "kind", banner ? "banner" : "query", "layout_type", banner ? 0 : 1,
                    "title", str(l, "title", ""), "icon_url", img(base, str(l, "icon", ""), 64, 64));
            if (banner) {
                long st = num(l, "size_type", 0);
                int w = st == 1 ? 800 : st == 2 ? 1535 : 400, h = st == 1 ? 450 : st == 2 ? 768 : 400;
                List<Object> bs = new ArrayList<>();
                for (Object bo : list(l.get("banners")))
                    bs.add(map("title", str(m(bo), "title", ""), "image_url", img(base, str(m(bo), "image", ""), w, h), "query_id", m(bo).get("query_id")));
                j.put("size_type", st); j.put("is_karussell", bool(l, "is_karussell")); j.put("banners", bs);
            } else j.put("query_id", l.get("query_id"));
            layouts.add(j);
        }
        return map("id", s.get("id"), "name", s.get("name"), "type", s.get("type"), "layouts", layouts);
    }

    static Resp query(Req q, String id) {
        Map<String, Object> qu = null;
        try { qu = queries.get(Long.parseLong(id)); } catch (NumberFormatException ignored) { }
        if (qu == null) throw notFound("Unknown query " + id);
        Map<String, Object> r = page(q, ageFilter(q, queryItems.get((Long) qu.get("id"))));
        r.put("query_id", qu.get("id")); r.put("title", qu.get("title"));
        return ok(r);
    }

    static Resp search(Req q) {
        String text = q.query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        int shopType = q.num("shop_type", 0);
        if (shopType < 0 || shopType > 5) throw new ApiError(400, "error_invalid_input", "shop_type must be 0..5");
        List<Long> hits = new ArrayList<>();
        if (!text.isEmpty()) for (Map<String, Object> p : products.values()) {
            String hay = (str(p, "title", "") + " " + str(p, "description", "").replaceAll("<[^>]*>", " ")).toLowerCase(Locale.ROOT);
            if (hay.contains(text) && (shopType == 0 || SHOP_TO_PRODUCT_TYPE.get(shopType) == (int) num(p, "type_code", 0))) hits.add((Long) p.get("id"));
        }
        Map<String, Object> r = page(q, ageFilter(q, hits));
        r.put("query", q.query.getOrDefault("q", ""));
        return ok(r);
    }

    static List<Long> ageFilter(Req q, List<Long> ids) {
        String uid = q.query.get("user_id");
        if (uid == null || uid.isEmpty()) return ids;
        Account a = auth(q);
        Map<String, Object> u = null;
        for (Map<String, Object> x : a.users) if (String.valueOf(x.get("id")).equals(uid)) u = x;
        if (u == null) throw notFound("No profile " + uid + " in this account");
        long min = num(u, "age_min", 0), max = num(u, "age_max", 12);
        List<Long> out = new ArrayList<>();
        for (Long id : ids) { Map<String, Object> p = products.get(id); if (num(p, "age_min", 0) <= max && num(p, "age_max", 12) >= min) out.add(id); }
        return out;
    }

    static Map<String, Object> page(Req q, List<Long> ids) {
        int page = q.num("page", 0), per = q.num("per_page", 10);
        if (page < 0 || per < 1 || per > 100) throw new ApiError(400, "error_invalid_input", "page must be >= 0 and per_page 1..100");
        long from = Math.min((long) page * per, ids.size()), to = Math.min(from + per, ids.size());
        return map("items", summaries(ids.subList((int) from, (int) to), q.base), "page", page, "per_page", per,
                "total", ids.size(), "has_next_page", to < ids.size());
    }

    static List<Object> summaries(Collection<Long> ids, String base) {
        List<Object> l = new ArrayList<>();
        for (Long id : ids) l.add(summary(products.get(id), base));
        return l;
    }

    static Map<String, Object> summary(Map<String, Object> p, String base) {
        return map("id", p.get("id"), "identifier", p.get("identifier"), "type", p.get("type_code"), "type_name", p.get("type"),
                "title", p.get("title"), "icon_url", img(base, str(p, "icon", ""), num(p, "cover_width", 400), num(p, "cover_height", 400)),
                "cover_width", num(p, "cover_width", 400), "cover_height", num(p, "cover_height", 400),
                "age_min", num(p, "age_min", 0), "age_max", num(p, "age_max", 12),
                "is_free", !bool(p, "needs_subscription"), "needs_subscription", bool(p, "needs_subscription"));
    }

    static Map<String, Object> details(Map<String, Object> p, String base) {
        Map<String, Object> d = summary(p, base);
        String t = str(p, "type", ""), id = String.valueOf(p.get("id"));
        d.put("description_html", str(p, "description", ""));
        d.put("icon_hi_url", img(base, str(p, "icon", ""), 2 * num(p, "cover_width", 400), 2 * num(p, "cover_height", 400)));
        Object price = p.getOrDefault("price", 0L);
        d.put("price", price instanceof Number ? ((Number) price).doubleValue() : 0.0);
        d.put("currency", "EUR");
        d.put("attributes", map("pages_count", num(p, "pages_count", 0), "chapters_count", t.equals("audio") ? num(p, "chapters", 3) : 0));
        d.put("content_url", base + "/content/" + id + ".zip");
        d.put("preview_url", base + "/preview/" + id + ".zip");
        d.put("hls_playlist_url", t.equals("audio") ? base + "/stream/" + id + "/hls_playlist.m3u" : "");
        d.put("video_streaming_url", t.equals("video") ? base + "/stream/" + id + "/video.m3u8" : "");
        d.put("hls_key_url", t.equals("audio") || t.equals("video") ? base + "/keys/" + id + ".key" : "");
        return d;
    }

    static Map<String, Object> findProduct(String key) {
        try { Map<String, Object> p = products.get(Long.parseLong(key.trim())); if (p != null) return p; }
        catch (NumberFormatException ignored) { }
        for (Map<String, Object> p : products.values()) if (key.equals(p.get("identifier"))) return p;
        return null;
    }

    static Map<String, Object> product(String key) {
        Map<String, Object> p = findProduct(key);
        if (p == null) throw notFound("Unknown product " + key);
        return p;
    }

    static String img(String base, String name, long w, long h) {
        return name.isEmpty() ? "" : base + "/images/" + name + ".png?w=" + w + "&h=" + h;
    }

    // ------------------------------------------------------------------------------ binary endpoints
    static Resp binary(Req q, String p0) {
        method(q, "GET");
        String[] s = q.seg;
        if (p0.equals("images") && s.length == 2 && s[1].endsWith(".png")) {
            String name = s[1].substring(0, s[1].length() - 4);
            if (!images.contains(name)) throw notFound("Unknown image " + name);
            int w = q.num("w", 64), h = q.num("h", 64);
            if (w < 1 || h < 1 || w > 2048 || h > 2048) throw new ApiError(400, "error_invalid_input", "w and h must be 1..2048");
            return new Resp(200, "image/png", png(name, w, h));
        }
        if ((p0.equals("content") || p0.equals("preview")) && s.length == 2 && s[1].endsWith(".zip")) {
            Map<String, Object> p = product(s[1].substring(0, s[1].length() - 4));
            if (p0.equals("content")) checkEntitled(q, p);
            return new Resp(200, "application/zip", zip(files(p, p0.equals("preview"), q.base)));
        }
        if (p0.equals("stream") && s.length == 3) {
            Map<String, Object> p = product(s[1]);
            String t = str(p, "type", ""), f = s[2];
            if (t.equals("audio") && f.equals("hls_playlist.m3u"))
                return new Resp(200, "audio/x-mpegurl", playlist(p, (int) num(p, "chapters", 3), q.base + "/stream/" + p.get("id") + "/"));
            String key = q.base + "/keys/" + p.get("id") + ".key";
            if (t.equals("video") && f.equals("video.m3u8"))
                return new Resp(200, "application/vnd.apple.mpegurl", segmentPlaylist(key, "segment1.ts", 2));
            if (t.equals("video") && f.equals("segment1.ts")) return new Resp(200, "video/mp2t", encrypted(p, videoTs));
            java.util.regex.Matcher mt = java.util.regex.Pattern.compile("chapter(\\d{1,2})\\.(m3u8|ts)").matcher(f);
            if (mt.matches() && t.equals("audio") && Integer.parseInt(mt.group(1)) >= 1 && Integer.parseInt(mt.group(1)) <= num(p, "chapters", 3))
                return mt.group(2).equals("ts") ? new Resp(200, "video/mp2t", encrypted(p, chapterTs))
                        : new Resp(200, "application/vnd.apple.mpegurl", segmentPlaylist(key, "chapter" + mt.group(1) + ".ts", 10));
            throw notFound("No stream file " + f + " for product " + s[1]);
        }
        if (p0.equals("keys") && s.length == 2 && s[1].endsWith(".key")) {
            Map<String, Object> p = product(s[1].substring(0, s[1].length() - 4));
            checkEntitled(q, p);
            return new Resp(200, "application/octet-stream", key(p));
        }
        throw notFound("No such endpoint: GET " + q.path);
    }

    static void checkEntitled(Req q, Map<String, Object> p) {
        synchronized (LOCK) {
            Account a = auth(q);
            boolean bought = a.purchases.stream().anyMatch(x -> String.valueOf(p.get("id")).equals(x.get("product_id"))
                    || String.valueOf(p.get("identifier")).equals(x.get("product_id")));
            if (bool(p, "needs_subscription") && !entitled(a) && !bought)
                throw new ApiError(403, "error_subscription_required", "This product needs a valid subscription");
        }
    }

    /** The files of a content or preview zip, by product type. */
    static Map<String, byte[]> files(Map<String, Object> p, boolean preview, String base) {
        Map<String, byte[]> f = new LinkedHashMap<>();
        String t = str(p, "type", ""), title = str(p, "title", "");
        switch (t) {
            case "audio": {
                int n = preview ? 1 : (int) num(p, "chapters", 3);
                f.put("hls_playlist.m3u", playlist(p, n, ""));
                byte[] segment = encrypted(p, chapterTs); // every chapter has the same segment
                for (int i = 1; i <= n; i++) {
                    f.put("chapter" + i + ".m3u8", segmentPlaylist("hls.key", "chapter" + i + ".ts", 10));
                    f.put("chapter" + i + ".ts", segment);
                }
                f.put("hls.key", key(p));
                break;
            }
            case "epub": f.put("book.epub", epub(p, preview ? 1 : 3)); break;
            case "video":
                f.put("video.txt", utf8("Placeholder for the video \"" + title + "\"" + (preview ? " (preview)" : "")
                        + ".\nThe store stand-in serves no real video; stream it from the URL in streaming_url.txt.\n"));
                f.put("streaming_url.txt", utf8(base + "/stream/" + p.get("id") + "/video.m3u8\n"));
                break;
            default: {
                List<Object> scenes = new ArrayList<>();
                long pages = num(p, "pages_count", 5);
                for (int i = 0; i < (preview ? Math.min(2, pages) : pages); i++) scenes.add(map("index", i, "title", "Szene " + (i + 1)));
                f.put("info.json", utf8(Json.write(map("id", p.get("id"), "identifier", p.get("identifier"), "title", title,
                        "pages_count", pages, "preview", preview, "scenes", scenes))));
            }
        }
        return f;
    }

    static byte[] playlist(Map<String, Object> p, int chapters, String prefix) {
        StringBuilder b = new StringBuilder("#EXTM3U\n#PLAYLIST:" + str(p, "title", "") + "\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n");
        for (int i = 1; i <= chapters; i++) b.append("#EXTINF:10.000,Kapitel ").append(i).append('\n').append(prefix).append("chapter").append(i).append(".m3u8\n");
        return utf8(b.toString());
    }

    /** An HLS media playlist of one segment of the given seconds, encrypted with the key at keyUri. */
    static byte[] segmentPlaylist(String keyUri, String segment, int seconds) {
        return utf8("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + seconds + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-KEY:METHOD=AES-128,URI=\""
                + keyUri + "\"\n#EXTINF:" + seconds + ".000,\n" + segment + "\n#EXT-X-ENDLIST\n");
    }

    /** The product's fixed AES-128 key. */
    static byte[] key(Map<String, Object> p) { return Arrays.copyOf(sha256("key:" + p.get("identifier")), 16); }

    /** A segment encrypted as HLS AES-128 asks: CBC with PKCS7 padding, the IV its media sequence number (0). */
    static byte[] encrypted(Map<String, Object> p, byte[] segment) {
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key(p), "AES"), new javax.crypto.spec.IvParameterSpec(new byte[16]));
            return c.doFinal(segment);
        } catch (java.security.GeneralSecurityException e) { throw new IllegalStateException(e); }
    }

    /** A minimal valid EPUB 3 with the given number of chapters. */
    static byte[] epub(Map<String, Object> p, int chapters) {
        String title = xml(str(p, "title", "")), uid = UUID.nameUUIDFromBytes(utf8(str(p, "identifier", ""))).toString();
        StringBuilder man = new StringBuilder(), spine = new StringBuilder(), toc = new StringBuilder();
        Map<String, byte[]> f = new LinkedHashMap<>();
        f.put("mimetype", utf8("application/epub+zip"));
        f.put("META-INF/container.xml", utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>\n"));
        for (int i = 1; i <= chapters; i++) {
            man.append("<item id=\"c").append(i).append("\" href=\"chapter").append(i).append(".xhtml\" media-type=\"application/xhtml+xml\"/>");
            spine.append("<itemref idref=\"c").append(i).append("\"/>");
            toc.append("<li><a href=\"chapter").append(i).append(".xhtml\">Kapitel ").append(i).append("</a></li>");
        }
        f.put("OEBPS/content.opf", utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\" unique-identifier=\"uid\">"
                + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:identifier id=\"uid\">urn:uuid:" + uid + "</dc:identifier>"
                + "<dc:title>" + title + "</dc:title><dc:language>de</dc:language><meta property=\"dcterms:modified\">2024-01-01T00:00:00Z</meta></metadata>"
                + "<manifest><item id=\"nav\" href=\"nav.xhtml\" media-type=\"application/xhtml+xml\" properties=\"nav\"/>" + man + "</manifest>"
                + "<spine>" + spine + "</spine></package>\n"));
        f.put("OEBPS/nav.xhtml", utf8(xhtml(title, "<nav epub:type=\"toc\" id=\"toc\"><h1>Inhalt</h1><ol>" + toc + "</ol></nav>")));
        String text = xml(str(p, "description", "").replaceAll("<[^>]*>", "").trim());
        for (int i = 1; i <= chapters; i++)
            f.put("OEBPS/chapter" + i + ".xhtml", utf8(xhtml("Kapitel " + i, "<h1>Kapitel " + i + "</h1><p>" + title + "</p><p>" + text + "</p>"
                    + "<p>Dies ist Kapitel " + i + " von " + chapters + ".</p>")));
        return zip(f);
    }

    static String xhtml(String title, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE html>\n<html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\" lang=\"de\" xml:lang=\"de\">"
                + "<head><meta charset=\"UTF-8\"/><title>" + title + "</title></head><body>" + body + "</body></html>\n";
    }

    static String xml(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    /** Zips the files; an entry named "mimetype" is stored uncompressed (as EPUB requires). */
    static byte[] zip(Map<String, byte[]> files) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bo)) {
            for (Map.Entry<String, byte[]> e : files.entrySet()) {
                ZipEntry ze = new ZipEntry(e.getKey());
                if (e.getKey().equals("mimetype")) {
                    CRC32 c = new CRC32(); c.update(e.getValue());
                    ze.setMethod(ZipEntry.STORED); ze.setSize(e.getValue().length); ze.setCompressedSize(e.getValue().length); ze.setCrc(c.getValue());
                }
                z.putNextEntry(ze); z.write(e.getValue()); z.closeEntry();
            }
        } catch (IOException e) { throw new IllegalStateException(e); }
        return bo.toByteArray();
    }

    /** A solid-colour RGB PNG; the colour comes from the name's hash. */
    static byte[] png(String name, int w, int h) {
        byte[] d = sha256(name);
        int r = 64 + (d[0] & 0xff) * 3 / 4, g = 64 + (d[1] & 0xff) * 3 / 4, b = 64 + (d[2] & 0xff) * 3 / 4;
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) { raw[i++] = 0; for (int x = 0; x < w; x++) { raw[i++] = (byte) r; raw[i++] = (byte) g; raw[i++] = (byte) b; } }
        Deflater def = new Deflater(9);
        def.setInput(raw); def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!def.finished()) z.write(buf, 0, def.deflate(buf));
        def.end();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        be(ihdr, w); be(ihdr, h); ihdr.writeBytes(new byte[]{8, 2, 0, 0, 0});
        chunk(o, "IHDR", ihdr.toByteArray()); chunk(o, "IDAT", z.toByteArray()); chunk(o, "IEND", new byte[0]);
        return o.toByteArray();
    }

    static void chunk(ByteArrayOutputStream o, String type, byte[] data) {
        be(o, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        o.writeBytes(t); o.writeBytes(data);
        CRC32 c = new CRC32(); c.update(t); c.update(data);
        be(o, (int) c.getValue());
    }

    static void be(ByteArrayOutputStream o, int v) { o.write(v >>> 24); o.write(v >>> 16); o.write(v >>> 8); o.write(v); }

    // ------------------------------------------------------------------------------ seed
    static void loadSeed(Path path) throws IOException {
        Map<String, Object> seed = m(Json.parse(Files.readString(path, StandardCharsets.UTF_8)));
        for (Object o : list(seed.get("products"))) {
            Map<String, Object> p = m(o);
            int code = TYPES.indexOf(str(p, "type", ""));
            if (code < 1) throw new IllegalStateException("product " + p.get("id") + ": type must be epub, audio, video or interactive");
            p.put("type_code", (long) code);
            products.put(num(p, "id", 0), p);
            images.add(str(p, "icon", ""));
        }
        for (Object o : list(seed.get("queries"))) {
            Map<String, Object> q = m(o);
            List<Long> ids = new ArrayList<>();
            if (q.containsKey("products")) for (Object id : list(q.get("products"))) {
                if (!products.containsKey(((Number) id).longValue())) throw new IllegalStateException("query " + q.get("id") + ": unknown product " + id);
                ids.add(((Number) id).longValue());
            }
            else for (Map<String, Object> p : products.values()) if (list(q.get("types")).contains(p.get("type"))) ids.add((Long) p.get("id"));
            queries.put(num(q, "id", 0), q);
            queryItems.put(num(q, "id", 0), ids);
        }
        shops = list(seed.get("shops"));
        for (Object s : shops) for (Object l : list(m(s).get("layouts"))) {
            images.add(str(m(l), "icon", ""));
            List<Object> refs = new ArrayList<>();
            if (m(l).containsKey("query_id")) refs.add(m(l).get("query_id"));
            for (Object b : list(m(l).getOrDefault("banners", List.of()))) { refs.add(m(b).get("query_id")); images.add(str(m(b), "image", "")); }
            for (Object r : refs) if (!queries.containsKey(((Number) r).longValue())) throw new IllegalStateException("layout " + m(l).get("id") + ": unknown query " + r);
        }
        states = list(seed.get("federal_states"));
        for (Object st : states) for (Object l : list(m(st).get("libraries"))) {
            libraries.put(str(m(l), "external_id", ""), m(l));
            images.add(str(m(l), "logo", ""));
        }
        cards = list(seed.getOrDefault("library_cards", List.of()));
        images.remove("");
        for (Object o : list(seed.getOrDefault("accounts", List.of()))) {
            Map<String, Object> a = m(o);
            String email = str(a, "email", "").toLowerCase(Locale.ROOT);
            List<Object> profiles = list(a.get("profiles"));
            newAccount(email, str(a, "password", ""), bool(a, "newsletter"),
                    profiles.isEmpty() ? List.of(map("nickname", email.substring(0, email.indexOf('@')))) : profiles);
        }
    }

    // ------------------------------------------------------------------------------ small helpers
    static Resp ok(Map<String, Object> body) { return json(200, body); }
    static Resp json(int status, Object body) { return new Resp(status, "application/json; charset=utf-8", utf8(Json.write(body))); }
    static Resp error(int status, String code, String msg) { return json(status, map("error_code", code, "error_message", msg)); }
    static ApiError notFound(String msg) { return new ApiError(404, "error_not_found", msg); }
    static byte[] utf8(String s) { return s.getBytes(StandardCharsets.UTF_8); }
    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] instanceof Integer ? Long.valueOf((Integer) kv[i + 1]) : kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked") static Map<String, Object> m(Object o) {
        if (o instanceof Map) return (Map<String, Object>) o;
        throw new ApiError(400, "error_invalid_input", "A JSON object was expected");
    }

    @SuppressWarnings("unchecked") static List<Object> list(Object o) {
        if (o == null) return List.of();
        if (o instanceof List) return (List<Object>) o;
        throw new ApiError(400, "error_invalid_input", "A JSON array was expected");
    }

    static String str(Map<String, Object> m, String k, String def) {
        Object v = m.get(k);
        if (v instanceof Map || v instanceof List) throw new ApiError(400, "error_invalid_input", k + " must be a string");
        return v == null ? def : v.toString();
    }

    static long num(Map<String, Object> m, String k, long def) {
        Object v = m.get(k);
        if (v == null) return def;
        if (v instanceof Number && ((Number) v).doubleValue() == Math.rint(((Number) v).doubleValue())) return ((Number) v).longValue();
        try { return Long.parseLong(v.toString().trim()); }
        catch (NumberFormatException e) { throw new ApiError(400, "error_invalid_input", k + " must be a whole number"); }
    }

    static boolean bool(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return Boolean.TRUE.equals(v) || v instanceof Number && ((Number) v).intValue() != 0 || "true".equals(v) || "1".equals(v);
    }

    static byte[] sha256(String s) {
        try { return MessageDigest.getInstance("SHA-256").digest(utf8(s)); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String hash(String salt, String pw) { return HexFormat.of().formatHex(sha256(salt + ":" + pw)); }

    // ------------------------------------------------------------------------------ JSON
    /** A small recursive-descent JSON parser (objects -> LinkedHashMap, arrays -> ArrayList,
     *  integers -> Long, other numbers -> Double) and a compact serializer. */
    static final class Json {
        final String s; int i;
        Json(String s) { this.s = s; }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            if (j.i != text.length()) throw j.err("unexpected trailing text");
            return v;
        }

        RuntimeException err(String msg) { return new IllegalArgumentException(msg + " at offset " + i); }
        void ws() { while (i < s.length() && " \t\r\n".indexOf(s.charAt(i)) >= 0) i++; }
        char peek() { if (i >= s.length()) throw err("unexpected end"); return s.charAt(i); }

        /** After '{' or '[': true if the container ends here, false if another element follows. */
        boolean end(char close, boolean first) {
            ws();
            if (peek() == close) { i++; return true; }
            if (!first) { if (peek() != ',') throw err("',' or '" + close + "' expected"); i++; ws(); }
            return false;
        }

        Object value() {
            ws();
            char c = peek();
            if (c == '{' || c == '[') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                for (boolean first = true; !end(c == '{' ? '}' : ']', first); first = false) {
                    if (c == '[') { l.add(value()); continue; }
                    if (peek() != '"') throw err("string key expected");
                    String k = string();
                    ws();
                    if (peek() != ':') throw err("':' expected");
                    i++;
                    m.put(k, value());
                }
                return c == '{' ? m : l;
            }
            if (c == '"') return string();
            for (String lit : new String[]{"true", "false", "null"})
                if (s.startsWith(lit, i)) { i += lit.length(); return lit.equals("null") ? null : Boolean.valueOf(lit); }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String t = s.substring(st, i);
            if (!t.matches("-?(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?")) { i = st; throw err("value expected"); }
            if (t.matches("-?\\d{1,18}")) return Long.parseLong(t);
            return Double.parseDouble(t);
        }

        String string() {
            StringBuilder b = new StringBuilder();
            for (i++; ; ) {
                char c = peek(); i++;
                if (c == '"') return b.toString();
                if (c < 0x20) { i--; throw err("control character in string"); }
                if (c != '\\') { b.append(c); continue; }
                char e = peek(); i++;
                int k = "\"\\/bfnrt".indexOf(e);
                if (k >= 0) b.append("\"\\/\b\f\n\r\t".charAt(k));
                else if (e == 'u' && i + 4 <= s.length() && s.substring(i, i + 4).matches("[0-9a-fA-F]{4}")) {
                    b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4;
                } else { i--; throw err("bad escape"); }
            }
        }

        static String write(Object v) { StringBuilder b = new StringBuilder(); write(b, v); return b.toString(); }

        static void write(StringBuilder b, Object v) {
            if (v == null) b.append("null");
            else if (v instanceof Boolean || v instanceof Long || v instanceof Integer) b.append(v);
            else if (v instanceof Number) { double d = ((Number) v).doubleValue(); b.append(Double.isFinite(d) ? Double.toString(d) : "null"); }
            else if (v instanceof Map || v instanceof Collection) {
                boolean isMap = v instanceof Map, first = true;
                b.append(isMap ? '{' : '[');
                for (Object o : isMap ? ((Map<?, ?>) v).entrySet() : (Collection<?>) v) {
                    if (!first) b.append(',');
                    first = false;
                    if (isMap) { quote(b, String.valueOf(((Map.Entry<?, ?>) o).getKey())); b.append(':'); write(b, ((Map.Entry<?, ?>) o).getValue()); }
                    else write(b, o);
                }
                b.append(isMap ? '}' : ']');
            } else quote(b, v.toString());
        }

        static void quote(StringBuilder b, String s) {
            b.append('"');
            for (char c : s.toCharArray()) {
                int k = "\"\\\n\r\t".indexOf(c);
                if (k >= 0) b.append('\\').append("\"\\nrt".charAt(k));
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
