/*
 * Stand-in for the app's REST backend (https://api.donor.example/, the DonorAPI2 interface), for tests and
 * local runs only; it is not part of the app. One in-memory HTTP server per JVM on 127.0.0.1 at a free port,
 * built on the JDK's com.sun.net.httpserver and Gson. Seed data: classpath resource /backend/seed.json,
 * reloaded by reset(). Codes the real service would send by e-mail or SMS are kept here; tests read them
 * with lastCode(phoneOrEmail). Point the app at it with -Ddonor.api.url=<baseUrl()>.
 */
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {

    private static final String Z = "yyyy-MM-dd'T'HH:mm:ssZ", B32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567", EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
    private static final String NOT_ACTIVE = "Аккаунт зарегистрирован, но ещё не активирован", NO_STATION = "Учреждение не найдено";
    /**
     * Image bytes returned for every files/img/ request, whatever the name. This covers the qr-
     * pictures of activations and the news, food and place previews that abs points there.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    /**
     * With OPT a handler sees r.user when a key is sent. A sent key that matches no session still
     * ends in 401 rather than a guest call.
     */
    private static final int PUB = 0, OPT = 1, AUTH = 2; // X-AUTHORIZE-KEY ignored / checked when sent / required
    /**
     * The one server of the JVM; start creates it on the first call and hands back the same
     * instance after that.
     */
    private static BackendServer running;

    private final HttpServer http;
    private final String base;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom rnd = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();
    private JsonObject db;                                              // the seed, then everything users save
    private final Map<String, Integer> sessions = new HashMap<>();       // session key -> user id
    private final Map<String, String> codes = new HashMap<>();          // phone / e-mail -> last code "sent"
    private final Map<String, String> resetCodes = new HashMap<>();     // e-mail -> reset_code given with a 409
    private final Map<String, JsonObject> operations = new HashMap<>(); // 2FA operation_code or ESIA state
    private final Map<String, byte[]> files = new HashMap<>();          // avatars and journal photos

    /**
     * Synchronized on the class, so two threads calling start together cannot bind two servers. A
     * bind failure is rethrown unchecked, so start needs no throws clause.
     */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    /**
     * Prints the base URL, so a server started by hand can be reached at it.
     */
    public static void main(String[] args) { System.out.println(start().baseUrl()); }

    /**
     * Routes are registered and the seed loaded before the server starts, so no request can reach
     * an empty route list or a null db.
     */
    private BackendServer() throws IOException {
        // Port 0 lets the system pick a free port; base then carries the port actually bound.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        routes();
        reset();
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() { return base; }

    /** The last e-mail activation code, SMS code or restore key (see restorePassword) made for this e-mail or phone, or null. */
    public synchronized String lastCode(String phoneOrEmail) { return codes.get(key(phoneOrEmail)); }

    /** The user id a device was last registered for with push/registerUserDevice (0 for a guest), or -1 if it never was. */
    public synchronized int deviceUser(String deviceId) {
        int user = -1;
        // Registrations are appended, never replaced, so the loop runs to the end and the last
        // matching entry wins. A guest entry has no user key, because obj drops null values, and i
        // turns that into 0.
        for (JsonObject d : list(db, "devices")) if (deviceId.equals(s(d, "deviceid"))) user = i(d, "user", 0);
        return user;
    }
    /** The id of the account with this e-mail or phone (the mailed links carry it as userid), or -1. */
    public synchronized int userId(String phoneOrEmail) { JsonObject u = findUser(phoneOrEmail); return u == null ? -1 : i(u, "id", -1); }

    /** The current one-time password for a secret handed out by users/connectOtp, as an authenticator app shows it. */
    public static String totp(String secret) { return String.format("%06d", totpAt(secret, System.currentTimeMillis() / 30000)); }

    /** A push the service sends to the user with this e-mail or phone: it lands in the user's inbox (push/userPushedMessages). */
    public synchronized void push(String login, String title, String message) {
        // The login must belong to an account. The message is appended, and the inbox route
        // reverses the list, so it shows first there.
        arr(findUser(login), "messages").add(obj("id", nextId(), "title", title, "message", message, "date", fmt(new Date()), "read", false));
    }

    /** Ends every session, as the service does when sessions time out: the apps holding them must sign in again. */
    public synchronized void expireSessions() { sessions.clear(); }

    /**
     * Rebuilds all state from the seed file. Every map is cleared, so sessions and codes made
     * before stop working, and ids restart from the seed's nextId.
     */
    public synchronized void reset() {
        try (InputStreamReader in = new InputStreamReader(BackendServer.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        sessions.clear();
        codes.clear();
        resetCodes.clear();
        operations.clear();
        files.clear();
        // Seed dates are stored as whole-day offsets from today and turned into real dates here,
        // so the data stays current on whichever day the tests run. Each offset lands at 10:00
        // local time (see day).
        for (JsonObject u : list(db, "users")) {
            // Seed accounts count as registered 400 days ago and receive the broadcast messages
            // just like new accounts.
            u.addProperty("registered", fmt(day(-400)));
            welcome(u);
            for (JsonObject d : list(u, "donations")) {
                d.addProperty("date", fmt(day(d.remove("day").getAsInt())));
                d.addProperty("added", s(d, "date"));
                // A donation with a donor code is valid for 365 days from its date. The account's
                // donorUK becomes the code of the last such donation in seed order.
                if (d.has("code")) d.addProperty("dateEnd", fmt(plusDays(date(s(d, "date")), 365)));
                if (d.has("code")) u.addProperty("donorUK", s(d, "code"));
            }
            for (JsonObject f : list(u, "deferrals")) {
                f.addProperty("startDate", fmt(day(f.remove("start").getAsInt())));
                f.addProperty("stopDate", fmt(day(f.remove("stop").getAsInt())));
            }
            // Honour dates may be written in any format date accepts; they are rewritten in the Z
            // format.
            for (JsonObject h : list(u, "honors")) h.addProperty("orderDate", fmt(date(s(h, "orderDate"))));
        }
        // Reviews and issued donor codes also carry day offsets in the seed.
        for (String k : new String[]{"reviews", "donorCodes"}) for (JsonObject o : list(db, k)) o.addProperty("date", fmt(day(o.remove("day").getAsInt())));
    }

    // ---------------------------------------------------------------- endpoints (paths as in DonorAPI2, served from the host root)

    private void routes() {
        // sign-up, sign-in, sessions
        on("POST", "users/auth/email.json", PUB, r -> {
            // The credentials may come wrapped in user, auth, login or data, or flat (see Req.in).
            // The login may be given as login, email or phone.
            JsonObject d = r.in("user", "auth", "login", "data");
            String login = first(d, "login", "email", "phone"), pass = first(d, "password");
            JsonObject u = login == null ? null : findUser(login);
            // An unknown login and a wrong password give the same 400. Accounts without a
            // password, made by social or ESIA sign-in, always fail here.
            if (u == null || pass == null || !pass.equals(s(u, "password"))) throw fail(400, "Пользователь не найден или введен неверный пароль");
            // An inactive account answers 409. Only a login containing @ gets a reset_code, which
            // resendConfirmCode asks for.
            if (!b(u, "active")) throw notActive(login.contains("@") ? login : null);
            // With TOTP switched on, no session is made yet. The 401 carries an operation_code,
            // which users/auth/email/confirm must send back together with the current one-time
            // password.
            if (s(u, "otp") != null) throw otpNeeded(u, "login", null);
            return session(u);
        });
        on("POST", "users/register.json", PUB, r -> {
            JsonObject d = r.in("user");
            String email = first(d, "email", "login"), pass = first(d, "password");
            // An inactive account with this e-mail is not registered again. It gets a 409 with a
            // fresh reset_code, so the app can ask for a new activation code.
            if (email == null || !email.matches(EMAIL)) throw fail(400, "Укажите правильный адрес электронной почты");
            checkPassword(pass);
            JsonObject u = findUser(email);
            if (u != null && b(u, "active")) throw fail(400, "Пользователь с таким email уже зарегистрирован");
            if (u != null) throw notActive(email);
            u = newUser(obj("email", email, "password", pass, "active", false));
            // The activation code is kept under the lower-cased e-mail.
            // users/checkEmail/{userId}/{code} compares against it, and tests read it through
            // lastCode.
            codes.put(key(email), digits(6));
            return obj("id", i(u, "id"));
        });
        on("POST", "users/registerByPhone.json", PUB, r -> {
            JsonObject d = r.in("user");
            // phone keeps the last 10 digits and rejects anything but 9 followed by nine digits,
            // so +7 912 345-67-89 is stored as 9123456789.
            String phone = phone(first(d, "phone", "login")), pass = first(d, "password");
            checkPassword(pass);
            JsonObject u = findUser(phone);
            if (u != null && b(u, "active")) throw fail(400, "Пользователь с таким номером телефона уже зарегистрирован");
            if (u != null) throw fail(409, NOT_ACTIVE);
            newUser(obj("phone", phone, "password", pass, "active", false));
            // sms stores a new six-digit code for the phone. The account stays inactive until
            // users/confirmPhone.json checks that code.
            return sms(phone);
        });
        on("POST", "users/resendSms.json", PUB, r -> {
            String phone = phone(first(r.in("user", "data"), "phone"));
            // A number waiting in some account's pendingPhone (see users/addPhone.json) may also
            // ask for a new code.
            if (findUser(phone) == null && users(u -> phone.equals(s(u, "pendingPhone"))).isEmpty()) throw fail(404, "Пользователь с таким номером не найден");
            return sms(phone);
        });
        on("GET", "users/checkEmail/{}/{}.json", PUB, r -> {
            JsonObject u = user(r.num(1));
            // The link carries the user id and a code, which must be the last one made for that
            // user's e-mail. The code is not removed, so the link can be opened again.
            if (u == null || s(u, "email") == null || !r.p(2).equals(codes.get(key(s(u, "email"))))) throw fail(400, "Неверная или устаревшая ссылка активации");
            u.addProperty("active", true);
            return obj("session", session(u), "check_result", true, "txt_result", "Email подтверждён");
        });
        on("GET", "users/resendConfirmCode/{}/{}.json", PUB, r -> {
            JsonObject u = found(findUser(r.p(1)), "Пользователь не найден");
            if (b(u, "active")) throw fail(400, "Аккаунт уже активирован");
            // A new activation code is made only when the reset_code from the last 409 for this
            // e-mail is sent back.
            if (!r.p(2).equals(resetCodes.get(key(r.p(1))))) throw fail(400, "Неверный код повторной отправки");
            return ok(codes.put(key(r.p(1)), digits(6)));
        });
        on("GET", "users/restorePassword/{}.json", PUB, r -> // the mail would carry the link restore?auth=<session key>&userid=<id>
                ok(codes.put(key(r.p(1)), s(session(found(findUser(r.p(1)), "Пользователь не найден")), "sessionKey"))));
        on("GET", "users/restorePasswordPhone/{}.json", PUB, r -> sms(s(found(findUser(phone(r.p(1))), "Пользователь с таким номером не найден"), "phone")));
        on("POST", "users/confirmRestorePasswordPhone/{}.json", PUB, r -> {
            // The code checked is the last one sms made for the stored phone. A correct code sets
            // the password, activates the account and opens a new session.
            JsonObject d = r.in("reset", "data"), u = found(findUser(phone(r.p(1))), "Пользователь с таким номером не найден");
            checkCode(s(u, "phone"), first(d, "code"));
            checkPassword(first(d, "password"));
            u.addProperty("password", first(d, "password"));
            u.addProperty("active", true);
            return session(u);
        });
        on("POST", "users/confirmPhone.json", OPT, r -> {
            JsonObject d = r.in("data", "user");
            String phone = phone(first(d, "phone"));
            if (r.user != null) {                                   // attachPhone: the signed-in user confirms a phone added by addPhone
                if (!phone.equals(s(r.user, "pendingPhone"))) throw fail(400, "Этот номер не ожидает подтверждения");
                checkCode(phone, first(d, "code"));
                r.user.remove("pendingPhone");
                r.user.addProperty("phone", phone);
                // The caller's current session key is returned, not a new one.
                return authData(r.token, r.user);
            }
            // Without a session this finishes phone sign-up: the code of the last SMS activates
            // the account, and a session is opened.
            JsonObject u = found(findUser(phone), "Пользователь с таким номером не найден");
            checkCode(phone, first(d, "code"));
            u.addProperty("active", true);
            return session(u);
        });
        on("POST", "users/addPhone.json", AUTH, r -> {
            String phone = phone(first(r.in("user", "data"), "phone"));
            JsonObject other = findUser(phone);
            // The caller's own number may be added again; a number held by any other account is
            // refused.
            if (other != null && other != r.user) throw fail(400, "Этот номер телефона уже используется");
            r.user.addProperty("pendingPhone", phone);
            return sms(phone);
        });
        // Only tells whether the key is in sessions. The key comes from the path, not from the
        // X-AUTHORIZE-KEY header.
        on("GET", "users/checkToken/{}.json", PUB, r -> obj("token", sessions.containsKey(r.p(1)) ? "valid" : "invalid"));
        on("POST", "users/auth/social/{}.json", PUB, r -> {
            // A social identity is stored as network:userId in the account's social array, so
            // vk:42 and fb:42 are different people. The first sign-in with an unknown identity
            // creates an active account.
            String key = socialKey(r);
            List<JsonObject> known = users(u -> has(u, "social", key));
            if (!known.isEmpty()) return session(known.get(0));
            JsonObject d = r.in("auth"), u = newUser(obj("active", true, "name", first(d, "firstName"), "secondname", first(d, "lastName")));
            // The network's e-mail is attached only while no other account uses it, so findUser
            // never finds two accounts for it.
            if (first(d, "profileEmail") != null && findUser(first(d, "profileEmail")) == null) u.addProperty("email", first(d, "profileEmail"));
            arr(u, "social").add(key);
            return session(u);
        });
        on("POST", "users/add/social/{}.json", AUTH, r -> {
            String key = socialKey(r);
            // Linking an identity that is already on another account is a conflict; linking it
            // again to the same account changes nothing.
            if (!users(u -> u != r.user && has(u, "social", key)).isEmpty()) throw fail(409, "Этот аккаунт уже привязан к другому пользователю");
            if (!has(r.user, "social", key)) arr(r.user, "social").add(key);
            return ok();
        });
        // ESIA: the login page's form goes to users/esia/finish.json?code=<state>&snils=…, the finishUrl that finishEsia then calls.
        on("GET", "users/getEsiaAuthUrl.json", PUB, r -> {
            // The state is 24 hex characters kept in operations. It comes back as the code
            // parameter of the login form and can be used once.
            String state = hex(12);
            operations.put(state, obj("kind", "esia"));
            return obj("url", base + "esia/login?state=" + state);
        });
        on("GET", "esia/login", PUB, r -> html("<h3>Госуслуги (стенд)</h3><form action=\"/users/esia/finish.json\"><input type=\"hidden\" name=\"code\" value=\""
                + r.q("state") + "\">СНИЛС: <input name=\"snils\" value=\"000-000-000 00\"><button type=\"submit\">Войти</button></form>"));
        on("GET", "users/esia/finish.json", PUB, r -> {
            // The operation is removed before it is checked, so a state is spent even when the
            // form lacks a SNILS.
            JsonObject op = operations.remove(String.valueOf(r.q("code")));
            String snils = r.q("snils");
            if (op == null || !"esia".equals(s(op, "kind")) || snils == null || snils.isEmpty()) throw fail(400, "Вход через Госуслуги не подтверждён");
            List<JsonObject> known = users(u -> snils.equals(s(u, "esia")));
            // An account is found by its SNILS, or a new active account is made for it.
            return session(known.isEmpty() ? newUser(obj("active", true, "esia", snils)) : known.get(0));
        });
        // two-factor sign-in (TOTP)
        on("GET", "users/connectOtp", AUTH, r -> {
            if (s(r.user, "otp") != null) throw fail(400, "Двухфакторная аутентификация уже включена");
            StringBuilder secret = new StringBuilder();
            // Sixteen base32 characters give 80 bits, which totpAt turns into a 10-byte HMAC key.
            for (int n = 0; n < 16; n++) secret.append(B32.charAt(rnd.nextInt(32)));
            // The secret stays pending until users/connectOtpValidate sees a valid code made from
            // it. Until then, sign-in asks for no one-time password.
            r.user.addProperty("otpPending", secret.toString());
            String login = s(r.user, "email") != null ? s(r.user, "email") : s(r.user, "phone");
            // qr_code is an otpauth URI that authenticator apps read. The secret is also returned
            // as plain text for typing in by hand.
            return obj("qr_code", "otpauth://totp/YaDonor:" + login + "?secret=" + secret + "&issuer=YaDonor", "secret", secret.toString());
        });
        on("POST", "users/connectOtpValidate", AUTH, r -> {
            if (s(r.user, "otpPending") == null) throw fail(400, "Сначала получите секретный ключ");
            if (!otpOk(s(r.user, "otpPending"), first(r.in("data"), "otp"))) throw fail(400, "Неверный код подтверждения");
            // The pending secret becomes the active one. From now on, sign-in and password changes
            // go through operation codes.
            r.user.add("otp", r.user.remove("otpPending"));
            return obj("message", "Двухфакторная аутентификация включена");
        });
        // Both confirm routes share confirmOtp. Its kind check keeps a sign-in operation from
        // confirming a password change, and the other way round.
        on("POST", "users/auth/email/confirm", OPT, r -> confirmOtp(r, "login"));
        on("POST", "users/changePassword/confirm", OPT, r -> confirmOtp(r, "password"));
        on("POST", "users/changePassword.json", AUTH, r -> {
            JsonObject d = r.in("data");
            String cur = first(d, "oldPassword"), nw = first(d, "newPassword");
            // An account without a password, made by social or ESIA sign-in, may set one without
            // giving an old one.
            if (s(r.user, "password") != null && !s(r.user, "password").equals(cur)) throw fail(400, "Неверный текущий пароль");
            checkPassword(nw);
            // With TOTP on, the new password is held in the operation. It is written only when
            // users/changePassword/confirm gets a valid one-time password.
            if (s(r.user, "otp") != null) throw otpNeeded(r.user, "password", nw);
            r.user.addProperty("password", nw);
            return ok();
        });
        on("POST", "users/createDeleteRequest.json", AUTH, r -> {
            // The request is only recorded on the account; nothing in this route deletes anything.
            r.user.add("deleteRequest", obj("date", fmt(new Date()), "comment", first(r.in("data"), "comment")));
            return obj("message", "Запрос на удаление аккаунта принят. Аккаунт будет удалён в течение 30 дней.");
        });
        on("POST", "push/registerUserDevice.json", OPT, r -> {
            JsonObject d = r.in("device");
            if (first(d, "deviceid") == null) throw fail(400, "Не указан идентификатор устройства");
            // Each call appends a new entry, so one device can appear several times, and
            // deviceUser reads the last one. A guest registration stores no user key.
            arr(db, "devices").add(obj("deviceid", first(d, "deviceid"), "deviceos", first(d, "deviceos"), "devicename", first(d, "devicename"),
                    "user", r.user == null ? null : i(r.user, "id")));
            return ok();
        });

        // profile
        on("GET", "users/getProfile/{}.json", AUTH, r -> profile(self(r)));
        // self refuses a path id that is not the caller's own, so one user cannot edit another's
        // profile.
        on("POST", "users/update/{}.json", AUTH, r -> {
            JsonObject u = self(r), d = r.in("user");
            String email = first(d, "email");
            if (email != null && !email.matches(EMAIL)) throw fail(400, "Ошибка синтаксиса e-mail");
            if (email != null && findUser(email) != null && findUser(email) != u) throw fail(400, "Этот email уже используется");
            // city, bloodgroup (1 to 4) and bloodrh (0 or 1) are checked only when sent. i answers
            // 400 for a value that is not a number.
            if (d.has("city") && city(i(d, "city", 0)) == null) throw fail(400, "Неизвестный город");
            if (d.has("bloodgroup") && (i(d, "bloodgroup", 0) < 1 || i(d, "bloodgroup", 0) > 4)) throw fail(400, "Неверная группа крови");
            if (d.has("bloodrh") && (i(d, "bloodrh", -1) < 0 || i(d, "bloodrh", -1) > 1)) throw fail(400, "Неверный резус-фактор");
            for (String k : new String[]{"name", "secondname", "email", "sex", "city", "bloodgroup", "bloodrh", "kell"}) {
                // Only these keys are copied, so id, password or donations cannot be set through
                // this route. A JSON null leaves the old value in place.
                if (d.has(k) && !d.get(k).isJsonNull()) u.add(k, d.get(k));
            }
            u.addProperty("updated", fmt(new Date()));
            return ok();
        });
        on("POST", "users/profile/setAvatar.json", AUTH, r -> {
            // The body is the raw image, not JSON. Each upload replaces the previous avatar.
            if (r.raw.length == 0) throw fail(400, "Пустой файл");
            files.put("avatar/" + i(r.user, "id"), r.raw);
            // Raising avatarVer changes the ?v= part of the avatar URL, so a client that caches by
            // URL fetches the new picture.
            r.user.addProperty("avatarVer", i(r.user, "avatarVer", 0) + 1);
            return ok();
        });
        // Uploaded files are served from memory by kind and id; unknown names answer 404.
        on("GET", "files/avatar/{}.jpg", PUB, r -> file("avatar/" + r.p(1)));
        on("GET", "files/photo/{}.jpg", PUB, r -> file("photo/" + r.p(1)));
        on("GET", "files/img/{}", PUB, r -> new Raw(200, "image/png", PNG));
        on("GET", "users/myReferal.json", AUTH, r -> new JsonArray());
        on("GET", "sapiens/myCerts.json", AUTH, r -> new JsonArray());
        // Both routes use regionFlag. A region's honour filters show for users who live in it or
        // have given blood at its flagged stations.
        on("GET", "sapiens/checkDZM.json", AUTH, r -> obj("showFilter", regionFlag(r.user, "dzm")));
        on("GET", "sapiens/checkSPB.json", AUTH, r -> obj("showFilter", regionFlag(r.user, "spb")));
        on("POST", "sapiens/AddHonorInfo/v2.json", AUTH, r -> {
            JsonObject d = r.in("data");
            int type = i(d, "hType", 1);
            if (type < 1 || type > 4) throw fail(400, "Неизвестный тип звания");
            if (first(d, "HonorableOrderNumber") == null || first(d, "HonorableOrderNumber").trim().isEmpty()) throw fail(400, "Укажите номер приказа");
            JsonArray honors = arr(r.user, "honors");
            // Each title type is held at most once: an older entry of the same type is removed
            // before the new one is added. When there is none, removing null changes nothing.
            honors.remove(find(list(r.user, "honors"), "type", type, null));
            honors.add(obj("type", type, "orderNumber", first(d, "HonorableOrderNumber"), "certificateNumber", first(d, "HonorableCertificateNumber"),
                    "orderDate", first(d, "HonorableOrderDate") == null ? null : fmt(date(first(d, "HonorableOrderDate")))));
            return ok();
        });
        on("GET", "sapiens/myDefferals.json", AUTH, r -> copy(list(r.user, "deferrals"),
                f -> obj("startDate", s(f, "startDate"), "stopDate", s(f, "stopDate"), "reason", s(f, "reason"))));

        // donations
        on("GET", "sapiens/allDonations", AUTH, r -> donationsData(r.user, d -> true));
        // Without show=all, only confirmed donations are listed. With it, past donations the user
        // has not yet confirmed are added, while future plans stay out.
        on("GET", "sapiens/allDonations/confirmed.json", AUTH, r -> donationsData(r.user, // show=all adds past donations not confirmed yet
                "all".equals(r.q("show")) ? d -> b(d, "confirmed") || date(s(d, "date")).before(new Date()) : d -> b(d, "confirmed")));
        on("GET", "sapiens/allDonations/lastcode.json", AUTH, r -> {
            List<JsonObject> coded = donations(r.user, d -> s(d, "code") != null);
            // Answers with at most one donation: the latest by date among those carrying a donor
            // code. The list is empty when no donation has a code.
            return donationsData(r.user, d -> !coded.isEmpty() && d == coded.get(coded.size() - 1));
        });
        on("GET", "sapiens/DonationByMonth/{}/{}.json", AUTH, r -> copy(donations(r.user, d -> {
            Calendar c = cal(date(s(d, "date")));
            // Calendar months are 0-based, hence the + 1, so the path
            // sapiens/DonationByMonth/3/{year}.json asks for March of that year.
            return c.get(Calendar.MONTH) + 1 == r.num(1) && c.get(Calendar.YEAR) == r.num(2);
        }), this::donation));
        on("GET", "sapiens/nearestDonation.json", AUTH, r -> {
            // day(0) is today at 10:00, so taking 10 hours off gives local midnight. A plan for
            // earlier today therefore still counts as upcoming.
            Date today = new Date(day(0).getTime() - 10 * 3600_000L);
            List<JsonObject> next = donations(r.user, d -> !b(d, "confirmed") && !date(s(d, "date")).before(today)), done = donations(r.user, d -> b(d, "confirmed"));
            if (next.isEmpty()) throw fail(400, "Нет запланированных донаций");
            Date from = today;
            if (!done.isEmpty()) {
                JsonObject last = done.get(done.size() - 1);
                // The rest period starts from the last confirmed donation: 60 days after whole
                // blood (type 2), 14 after any other type. A whole-blood donation 50 days ago
                // gives a date 10 days from now.
                from = plusDays(date(s(last, "date")), i(last, "type", 2) == 2 ? 60 : 14);
            }
            // A rest period that has already run out gives today.
            if (from.before(today)) from = today;
            // A deferral in force on the chosen date moves it to the deferral's stop date.
            // Deferrals are checked in list order, in a single pass.
            for (JsonObject f : list(r.user, "deferrals")) if (!date(s(f, "startDate")).after(from) && date(s(f, "stopDate")).after(from)) from = date(s(f, "stopDate"));
            String rec = fmt(from);
            // The same recommended date is given for every component.
            return obj("donation", donation(next.get(0)), "recomendedDates", obj("Blood", rec, "Plasma", rec, "Platelets", rec));
        });
        on("POST", "sapiens/AddDonationManual", AUTH, r -> saveDonation(r, null));
        // Editing reuses saveDonation with the stored donation. Fields the request leaves out then
        // fall back to the stored values instead of the defaults.
        on("POST", "sapiens/editDonation/{}.json", AUTH, r -> saveDonation(r, ownDonation(r.user, r.num(1))));
        on("GET", "sapiens/confirmDonation/{}.json", AUTH, r -> {
            JsonObject d = ownDonation(r.user, r.num(1));
            // Only a donation whose date has come can be confirmed. Confirmed donations are the
            // ones that count for ranks, honours and offers.
            if (date(s(d, "date")).after(new Date())) throw fail(400, "Нельзя подтвердить донацию, дата которой ещё не наступила");
            d.addProperty("confirmed", true);
            return ok();
        });
        on("GET", "sapiens/deleteDonation/{}.json", AUTH, r -> {
            JsonObject d = ownDonation(r.user, r.num(1));
            // A donation that came from a donor code cannot be deleted.
            if (s(d, "code") != null) throw fail(400, "Донацию, подтверждённую кодом донора, удалить нельзя");
            arr(r.user, "donations").remove(d);
            return ok();
        });
        on("POST", "sapiens/AddDonorCode", AUTH, r -> {   // the code is read out of the text the blood station sends
            // Finds, anywhere in the pasted text, four digits followed by three or four more
            // groups of four, each group optionally after a dash or a space. So 16- and 20-digit
            // codes are found inside a longer SMS.
            Matcher m = Pattern.compile("\\d{4}(?:[- ]?\\d{4}){3,4}").matcher(String.valueOf(first(r.in("data"), "donationUK", "donorCode", "code")));
            if (!m.find()) throw fail(400, "Неверный формат кода донора");
            // issuedCode strips every non-digit before the lookup, so 1234-5678 9012 3456 and
            // 1234567890123456 find the same entry.
            JsonObject c = issuedCode(m.group());
            // Each issued code can be added once, by one account only; usedBy records which
            // account.
            if (c.has("usedBy")) throw fail(400, "Этот код донора уже добавлен");
            c.addProperty("usedBy", i(r.user, "id"));
            r.user.addProperty("donorUK", s(c, "code"));
            // The code becomes a confirmed, free (charge 2) donation with the code's station, date
            // and type. It is valid for 365 days from the donation date.
            arr(r.user, "donations").add(obj("id", nextId(), "station", i(c, "station"), "date", s(c, "date"), "type", i(c, "type"), "charge", 2,
                    "confirmed", true, "code", s(c, "code"), "added", fmt(new Date()), "dateEnd", fmt(plusDays(date(s(c, "date")), 365))));
            return codeInfo(c);
        });
        // This lookup needs no session and neither checks nor sets usedBy, so it can be repeated
        // for a code that was already added.
        on("POST", "api/AddDonorCode", PUB, r -> obj("isSuccess", true, "message", "Код донора найден", "data", codeInfo(issuedCode(first(r.body, "donorCode"))))); // DonorCodeAPI
        on("GET", "sapiens/donationsCounts.json", AUTH, r -> {
            List<JsonObject> done = donations(r.user, d -> b(d, "confirmed"));
            JsonArray byCharge = new JsonArray();
            // Charge types come from the seed dictionary, and a donation's charge is compared as
            // text with the dictionary key. Charge types with no confirmed donation are left out
            // of ChargeTypesCounts.
            for (String charge : db.getAsJsonObject("chargeTypes").keySet()) {
                List<JsonObject> cd = done.stream().filter(d -> charge.equals(s(d, "charge"))).collect(Collectors.toList());
                JsonArray comps = new JsonArray();
                // Each charge type lists its component types in ascending id order, with a count
                // for each. A donation without a type counts as type 2.
                cd.stream().map(d -> i(d, "type", 2)).distinct().sorted().forEach(t -> comps.add(obj("ComponentType", idName(t, "componentTypes"),
                        "DonationCount", cd.stream().filter(d -> i(d, "type", 2) == t).count())));
                if (!cd.isEmpty()) byCharge.add(obj("ChargeType", idName(Integer.parseInt(charge), "chargeTypes"), "DonationCount", cd.size(), "ComponentCountList", comps));
            }
            // Paid means charge 3; every other confirmed donation counts as free.
            long paid = done.stream().filter(d -> i(d, "charge", 2) == 3).count();
            return obj("AllDonationCount", done.size(), "AllFreeDonationCount", done.size() - paid, "AllPayDonationCount", paid, "ChargeTypesCounts", byCharge, "result", done.size());
        });
        on("GET", "sapiens/donationsCountDZM.json", AUTH, r -> honorCounts(r.user, "moscow", "dzm"));
        on("GET", "sapiens/donationsCountSPB.json", AUTH, r -> honorCounts(r.user, "piter", "spb"));
        on("GET", "sapiens/roadmap", AUTH, r -> {
            JsonObject all = honorCounts(r.user, "federal", null);
            // combined is the sum of the federal blood and plasma counts. Each scale's lower mark
            // is its combinedBlood threshold, and its upper mark is its blood threshold.
            JsonObject res = obj("blood", i(all, "blood"), "plazma", i(all, "plasma"), "combined", i(all, "blood", 0) + i(all, "plasma", 0));
            for (String k : new String[]{"federal", "moscow", "piter"}) {
                JsonObject h = db.getAsJsonObject("honor").getAsJsonObject(k);
                res.add(k, obj("minVal", i(h, "combinedBlood"), "maxVal", i(h, "blood"), "showMinVal", true));
            }
            return res;
        });
        on("GET", "sapiens/invitations.json", AUTH, r -> invitations(r.user, 0));
        on("GET", "sapiens/inviteInfo/{}.json", AUTH, r -> invitations(r.user, r.num(1)));
        on("GET", "together/{}", PUB, r -> html("Сдадим кровь вместе! Установите приложение и запишитесь на ту же дату.<form action=\"/together/"
                + r.num(1) + "/join\">Ваше имя: <input name=\"fio\"><button type=\"submit\">Иду</button></form>"));
        on("GET", "together/{}/join", PUB, r -> {   // a friend accepts from the shared page
            // The invitation id is a donation id, looked up across all accounts. Only donations
            // planned with createTogether=1 qualify.
            JsonObject d = users(u -> true).stream().flatMap(u -> list(u, "donations").stream()).filter(x -> i(x, "id", 0) == r.num(1) && b(x, "together"))
                    .findFirst().orElseThrow(() -> fail(404, "Приглашение не найдено"));
            if (r.q("fio") == null || r.q("fio").trim().isEmpty()) throw fail(400, "Укажите имя");
            // Friends who join from the web page get the stock image, which files/img/ serves for
            // any name.
            String picture = base + "files/img/friend.png";   // a friend from the page has the service's stock picture
            arr(d, "invited").add(obj("fio", r.q("fio").trim(), "avatar", obj("original", picture, "150", picture, "300", picture)));
            // substring(0, 10) keeps the yyyy-MM-dd part of the stored date.
            return html("Спасибо! Ждём вас " + s(d, "date").substring(0, 10));
        });
        on("GET", "sapiens/getAnalysisByDonation/{}.json", AUTH, r -> {
            // Lists only the test types whose code appears in this donation's tests, in the order
            // of the testTypes dictionary. A donation without tests gives an empty analysis list.
            JsonObject tests = ownDonation(r.user, r.num(1)).getAsJsonObject("tests");
            return obj("analysis", copy(list(db, "testTypes").stream().filter(t -> tests != null && tests.has(s(t, "code"))).collect(Collectors.toList()),
                    t -> obj("testValue", s(tests, s(t, "code")), "group", obj("id", i(t, "group"), "name", s(db.getAsJsonObject("testGroups"), s(t, "group"))),
                            "testType", obj("id", i(t, "id"), "name", s(t, "name"), "code", s(t, "code"), "minValue", s(t, "min"), "maxValue", s(t, "max"),
                                    "measureUnit", s(t, "unit")))));
        });
        on("GET", "sapiens/myAnalysisStatistic.json", AUTH, r -> {   // one test's values: {year: {dd.MM.yyyy: value}}
            JsonObject values = new JsonObject();
            SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
            String code = String.valueOf(r.q("code"));
            for (JsonObject d : donations(r.user, d -> d.has("tests") && d.getAsJsonObject("tests").has(code))) {
                String year = "" + cal(date(s(d, "date"))).get(Calendar.YEAR);
                if (!values.has(year)) values.add(year, new JsonObject());
                // Values are grouped by year and keyed by day. When two donations fall on the same
                // day, the later one in date order keeps its value.
                values.getAsJsonObject(year).addProperty(f.format(date(s(d, "date"))), s(d.getAsJsonObject("tests"), code));
            }
            return obj("statistic", obj("values", values));
        });
        on("GET", "data/getAnalysispPDF/{}", AUTH, r -> {
            JsonObject d = ownDonation(r.user, r.num(1)), tests = d.getAsJsonObject("tests");
            if (tests == null) throw fail(404, "Для этой донации нет результатов анализов");
            // The PDF holds a header line with the donation id and day, then one code: value line
            // per test.
            List<String> lines = new ArrayList<>(List.of("Donation " + i(d, "id") + ", " + s(d, "date").substring(0, 10)));
            tests.keySet().forEach(k -> lines.add(k + ": " + s(tests, k)));
            return new Raw(200, "application/pdf", pdf(lines));
        });
        on("GET", "sapiens/AvailableSlots.json", AUTH, r -> {
            // A missing stationId reads as 0.
            JsonObject st = found(station(r.qi("stationId")), NO_STATION);
            // A plain yyyy-MM-dd gives local midnight, and the slot minutes are added to it.
            Date day = date(String.valueOf(r.q("donationDate")));
            String[] hours = hours(st, day);
            boolean online = "1".equals(r.q("isOnline"));   // 0: times of the working day for a personal plan
            // Error answers keep HTTP 200 and report through code and isError: 1 means no online
            // booking, 2 means closed that day, 3 means no free slot.
            if (online && !b(st, "online")) return obj("code", 1, "isError", true, "userMessage", "Учреждение не ведёт онлайн-запись");
            if (hours == null) return obj("code", 2, "isError", true, "userMessage", "В этот день учреждение не работает");
            JsonArray slots = new JsonArray();
            SimpleDateFormat value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // Half-hour slots start at opening time and must end by closing time. Hours 8:00-15:00
            // give starts from 08:00 to 14:30, which is 14 slots.
            for (int t = minutes(hours[0]); t + 30 <= minutes(hours[1]); t += 30) {
                Date at = new Date(day.getTime() + t * 60_000L);
                String title = String.format("%02d:%02d", t / 60, t % 60);
                // Slots already in the past are dropped. In online mode, so are times that any
                // account has booked online at this station.
                if (at.after(new Date()) && (!online || onlineAt(st, at, null) == null)) slots.add(obj("title", title, "value", value.format(at), "smallTitle", title));
            }
            return slots.size() == 0 ? obj("code", 3, "isError", true, "userMessage", "На эту дату нет свободного времени") : obj("code", 0, "isError", false, "slots", slots);
        });
        on("POST", "journal/add.json", AUTH, r -> {
            // The donation id comes from state.donation and must be one of the caller's own
            // donations. A second post replaces the whole journal, photos included.
            JsonObject s = r.in("state"), d = ownDonation(r.user, i(s, "donation", 0));
            d.add("journal", obj("StateDescription", first(s, "StateDescription"), "AboutStuff", first(s, "aboutStuff", "AboutStuff"),
                    "photos", s.has("photos") && s.get("photos").isJsonArray() ? s.get("photos") : new JsonArray()));
            return journal(d);
        });
        on("GET", "journal/view/{}.json", AUTH, r -> journal(ownDonation(r.user, r.num(1))));
        on("POST", "journal/uploadPhoto.json", AUTH, r -> {
            if (r.raw.length == 0) throw fail(400, "Пустой файл");
            // The photo is stored under a new id from the shared counter. That id is what journal
            // photo lists hold and what files/photo/ serves.
            int id = nextId();
            files.put("photo/" + id, r.raw);
            return photo(id);
        });
        on("GET", "journal/deletePhoto/{}.json", AUTH, r -> {
            if (files.remove("photo/" + r.num(1)) == null) throw fail(404, "Фото не найдено");
            // The file is removed for everyone, but the id is taken out only of the journal photo
            // lists of the caller's own donations.
            for (JsonObject d : list(r.user, "donations")) if (d.has("journal")) arr(d.getAsJsonObject("journal"), "photos").remove(new JsonPrimitive(r.num(1)));
            return ok();
        });

        // regions and stations
        on("GET", "refs/RegionCityTree.json", PUB, r -> regionTree(""));
        // The filter is lower-cased and trimmed; regionTree looks for it inside region and city
        // names.
        on("GET", "refs/RegionCityTreeFilter/{}.json", PUB, r -> regionTree(r.p(1).toLowerCase().trim()));
        on("GET", "refs/getCityByCoords.json", PUB, r -> {   // the city of the nearest station
            double lat = Double.parseDouble(String.valueOf(r.q("lat"))), lon = Double.parseDouble(String.valueOf(r.q("lon")));
            // The nearest station is chosen by squared difference in degrees (g1 against lat, g2
            // against lon), with no great-circle distance. Its city is the answer, in a
            // one-element array.
            JsonObject near = list(db, "stations").stream().min(Comparator.comparingDouble(st ->
                    Math.pow(Double.parseDouble(s(st, "g1")) - lat, 2) + Math.pow(Double.parseDouble(s(st, "g2")) - lon, 2))).get();
            return copy(List.of(city(i(near, "city", 0))), c -> c);
        });
        // The two byCity routes differ only by the optional text-filter segment. [^/]+ never spans
        // a slash, so their order does not matter.
        on("GET", "refs/bloodstation/list/byCity/{}/{}.json", OPT, r -> stations(r, r.p(1), r.p(2)));
        on("GET", "refs/bloodstation/list/byCity/{}.json", OPT, r -> stations(r, r.p(1), ""));
        on("GET", "refs/StationInfo/{}.json", OPT, r -> station(found(station(r.num(1)), NO_STATION), r.user));
        on("GET", "refs/StationWorkTime/{}/{}.json", PUB, r -> {
            JsonObject st = found(station(r.num(1)), NO_STATION);
            String[] h = hours(st, date(r.p(2)));
            // On a day the station is closed, the answer gives only the name and a day-off text.
            return h == null ? obj("workTimeString", "Выходной", "name", s(st, "name"))
                    : obj("workTimeString", h[0] + "-" + h[1], "workTimeStart", h[0], "workTimeStartEnd", h[1], "name", s(st, "name"));
        });
        on("POST", "sapiens/AddStationToFavorite", AUTH, r -> {
            // The id saved is taken from the station found, so an unknown id gets a 404, and a
            // station already in the list is not added twice.
            int id = i(found(station(i(r.in("data"), "stationId", 0)), NO_STATION), "id", 0);
            if (!has(r.user, "favorites", id)) arr(r.user, "favorites").add(id);
            return ok();
        });
        // Removal compares the stored JSON number with the path id. Removing an id that is not in
        // the list does nothing.
        on("GET", "sapiens/removeStationFromFavorites/{}", AUTH, r -> ok(arr(r.user, "favorites").remove(new JsonPrimitive(r.num(1)))));
        on("GET", "sapiens/favoritesStationList", AUTH, r -> {
            JsonArray a = new JsonArray();
            arr(r.user, "favorites").forEach(f -> a.add(obj("blood_station", f.getAsInt())));
            return a;
        });
        on("POST", "sapiens/stationReview.json", AUTH, r -> {
            JsonObject d = r.in("review"), st = found(station(i(d, "BloodStation", 0)), NO_STATION);
            JsonArray stars = new JsonArray();
            for (String k : new String[]{"starsAccessibility", "starsComfort", "starsKindness", "starsDuration"}) {
                // All four ratings must be whole numbers from 1 to 5. A missing rating reads as 0
                // and is refused.
                if (i(d, k, 0) < 1 || i(d, k, 0) > 5) throw fail(400, "Поставьте оценки от 1 до 5");
                stars.add(i(d, k, 0));
            }
            // The name shown is the first name and surname, trimmed. An account with neither shows
            // a generic donor name.
            String fio = ((s(r.user, "name") == null ? "" : s(r.user, "name")) + " " + (s(r.user, "secondname") == null ? "" : s(r.user, "secondname"))).trim();
            // A user keeps one review per station: the earlier one is replaced, and the new one
            // gets a new id and today's date.
            arr(db, "reviews").remove(myReview(r.user, i(st, "id", 0)));
            arr(db, "reviews").add(obj("id", nextId(), "station", i(st, "id"), "user", i(r.user, "id"), "fio", fio.isEmpty() ? "Донор" : fio,
                    "stars", stars, "text", first(d, "reviewText"), "date", fmt(new Date())));
            return obj("result", "Спасибо за отзыв!");
        });
        on("GET", "sapiens/reviewByStation/{}.json", AUTH, r -> {
            JsonObject v = found(myReview(r.user, r.num(1)), "Вы ещё не оставляли отзыв об этом учреждении");
            JsonArray st = v.getAsJsonArray("stars");
            return obj("id", i(v, "id"), "stars_accessibility", st.get(0), "stars_comfort", st.get(1), "stars_kindness", st.get(2),
                    "stars_duration", st.get(3), "review_text", s(v, "text"));
        });
        on("GET", "sapiens/StationReviews/{}.json", PUB, r -> {
            // Reviews of the station come newest first, 10 per page. A page below 1 or a missing
            // page gives page 1; a page past the end gives an empty list with the real pageCount.
            List<JsonObject> all = list(db, "reviews").stream().filter(v -> i(v, "station", 0) == r.num(1))
                    .sorted(Comparator.comparing((JsonObject v) -> date(s(v, "date"))).reversed()).collect(Collectors.toList());
            int page = Math.max(1, r.qi("page"));
            return obj("currentPage", page, "pageCount", pages(all, 10), "reviews", copy(page(all, page, 10), v -> {
                JsonArray st = v.getAsJsonArray("stars");
                return obj("userAvatar", avatar(user(i(v, "user", 0))), "body", s(v, "text"), "date_create", s(v, "date"), "fio", s(v, "fio"),
                        "stars_accessibility", st.get(0), "stars_comfort", st.get(1), "stars_kindness", st.get(2), "stars_duration", st.get(3));
            }));
        });

        // messages
        on("GET", "push/userPushedMessages", AUTH, r -> {
            List<JsonObject> all = list(r.user, "messages");
            // list gives a fresh list, so reversing it shows the newest message first without
            // reordering the stored inbox.
            Collections.reverse(all);
            // perPage defaults to 20 when absent, and both values are raised to at least 1.
            int per = r.q("perPage") == null ? 20 : Math.max(1, r.qi("perPage")), page = Math.max(1, r.qi("page"));
            return obj("page", page, "per_page", per, "page_count", pages(all, per), "all_count", all.size(), "data", copy(page(all, page, per), this::message));
        });
        on("GET", "push/getMessage/{}.json", AUTH, r -> {
            // Opening a message marks it read, which lowers unreadMessageCount in the profile.
            JsonObject m = find(list(r.user, "messages"), r.num(1), "Сообщение не найдено");
            m.addProperty("read", true);
            return message(m);
        });
        on("GET", "push/deleteMessage/{}.json", AUTH, r -> ok(arr(r.user, "messages").remove(find(list(r.user, "messages"), r.num(1), "Сообщение не найдено"))));
        // Removing the array empties the inbox; arr makes a new empty one the next time it is
        // needed.
        on("POST", "push/deleteAllMessages.json", AUTH, r -> ok(r.user.remove("messages")));

        // content
        on("GET", "content/faqGroupsList.json", PUB, r -> copy(list(db, "faqGroups"), g -> g));
        on("GET", "content/faqList.json", PUB, r -> copy(list(db, "faq").stream().filter(f -> r.q("group") == null || r.q("group").equals(s(f, "group")))
                .collect(Collectors.toList()), f -> obj("id", i(f, "id"), "question", s(f, "question"), "answer", s(f, "answer"), "name", s(f, "question"), "group", i(f, "group"))));
        on("GET", "content/zoj.json", PUB, r -> copy(list(db, "food").stream().filter(f -> !"1".equals(r.q("beforeDon")) || b(f, "before"))
                .collect(Collectors.toList()), f -> food(f, false)));
        on("GET", "content/zoj/{}.json", PUB, r -> food(find(list(db, "food"), r.num(1), "Рецепт не найден"), true));
        on("GET", "content/newsList.json", OPT, r -> {    // no filter: federal news; stations= or favorites=1: news of those stations
            Set<Integer> st = new HashSet<>();
            // Station ids are the digit runs of the stations parameter, with any separator. A
            // missing parameter becomes the text null, which holds no digits.
            for (String id : String.valueOf(r.q("stations")).split("\\D+")) if (!id.isEmpty()) st.add(Integer.parseInt(id));
            if (r.flag("favorites") && r.user != null) arr(r.user, "favorites").forEach(f -> st.add(f.getAsInt()));
            // Without stations or favorites=1, the list holds federal news, meaning items with no
            // station. With either filter it holds only news of the chosen stations, and
            // favorites=1 without a session selects nothing.
            boolean local = r.q("stations") != null && !r.q("stations").isEmpty() || r.flag("favorites");
            List<JsonObject> all = list(db, "news").stream().filter(n -> local ? st.contains(i(n, "station", 0)) : !n.has("station"))
                    .sorted(Comparator.comparing((JsonObject n) -> date(s(n, "date"))).reversed()).collect(Collectors.toList());
            int page = Math.max(1, r.qi("page"));
            return obj("news", copy(page(all, page, 10), n -> news(n, false)), "pageCount", pages(all, 10), "currentPage", page);
        });
        on("GET", "content/shownews/{}.json", PUB, r -> news(find(list(db, "news"), r.num(1), "Новость не найдена"), true));
        on("GET", "content/storiesBlocks.json", OPT, r -> copy(list(db, "stories"), st -> obj("id", i(st, "id"), "title", s(st, "title"),
                "preview", abs(s(st, "preview")), "viewed", r.user != null && has(r.user, "viewed", i(st, "id", 0)))));
        on("GET", "content/stories/{}.json", OPT, r -> {
            JsonObject st = find(list(db, "stories"), r.num(1), "История не найдена");
            // For a signed-in caller, reading a story marks it viewed, just as
            // content/setUserViewedStories.json does.
            if (r.user != null && !has(r.user, "viewed", r.num(1))) arr(r.user, "viewed").add(r.num(1));
            // Video pages get an empty preview. link and videoLink are empty strings rather than
            // absent.
            return copy(list(st, "pages"), p -> obj("title", s(p, "title"), "body", s(p, "body"), "preview", p.has("videoLink") ? "" : abs(s(st, "preview")),
                    "link", p.has("link") ? s(p, "link") : "", "videoLink", p.has("videoLink") ? s(p, "videoLink") : ""));
        });
        on("POST", "content/setUserViewedStories.json", AUTH, r -> {
            int id = i(find(list(db, "stories"), i(r.in("data"), "blockId", 0), "История не найдена"), "id", 0);
            if (!has(r.user, "viewed", id)) arr(r.user, "viewed").add(id);
            return ok();
        });

        // offers
        on("GET", "actions/getTypes.json", PUB, r -> copy(list(db, "offerTypes"), t -> t));
        on("GET", "actions/list.json", PUB, r -> {
            // Region ids are the digit runs of regionId. With no ids, every offer is shown; an
            // offer without regions shows in every region.
            Set<String> regions = new HashSet<>(List.of(String.valueOf(r.q("regionId")).split("\\D+")));
            regions.remove("");
            return obj("data", copy(list(db, "offers").stream().filter(o -> regions.isEmpty() || arr(o, "regions").size() == 0 || has(o, "regions", regions))
                    .collect(Collectors.toList()), this::offer));
        });
        on("GET", "actions/subscribeState.json", AUTH, r -> arr(r.user, "subs"));
        on("POST", "actions/subscribe.json", AUTH, r -> {
            JsonObject sub = subscription(r);
            // Subscriptions are region and catalog pairs compared as JSON, so subscribing twice
            // stores one entry.
            if (!arr(r.user, "subs").contains(sub)) arr(r.user, "subs").add(sub);
            return ok();
        });
        on("POST", "actions/unsubscribe.json", AUTH, r -> ok(arr(r.user, "subs").remove(subscription(r))));
        on("GET", "actions/simpleActivate/{}.json", AUTH, r -> {
            // Offers are looked up by offerId, not id. An existing activation of the same offer is
            // returned again instead of making a second one.
            JsonObject o = find(list(db, "offers"), "offerId", r.num(1), "Акция не найдена"), a = find(list(r.user, "activations"), "offer", r.num(1), null);
            List<JsonObject> done = donations(r.user, d -> b(d, "confirmed"));
            // A first activation needs a confirmed donation and is tied to the latest one by date.
            if (a == null && done.isEmpty()) throw fail(400, "Акции доступны после подтверждённой донации");
            if (a == null) arr(r.user, "activations").add(a = obj("id", nextId(), "offer", i(o, "offerId"), "date", fmt(new Date()), "donation", i(done.get(done.size() - 1), "id")));
            return activation(r.user, a);
        });
        on("GET", "actions/myactivations.json", AUTH, r -> copy(list(r.user, "activations"), a -> activation(r.user, a)));
        on("GET", "actions/link/{}.json", PUB, r -> obj("url", base + "files/offer/" + r.num(1) + ".html"));   // showOfferWebView
        on("GET", "files/offer/{}.html", PUB, r -> html("Промокод по активации №" + r.num(1) + ": DONOR-" + r.num(1)));
    }

    // ---------------------------------------------------------------- endpoint helpers

    private JsonObject session(JsonObject u) {
        // Every sign-in makes a new 32-character hex key. Older keys of the same user stay valid
        // until expireSessions or reset.
        String token = hex(16);
        sessions.put(token, i(u, "id", 0));
        return authData(token, u);
    }

    private static JsonObject authData(String token, JsonObject u) {
        // userId is an object that holds the id, not a bare number.
        JsonObject id = obj("id", i(u, "id"));
        return obj("sessionKey", token, "userId", id);
    }

    private Fail notActive(String email) {
        JsonObject e = error(409, NOT_ACTIVE);
        if (email != null) {
            // A fresh reset_code replaces any older one for this e-mail, so only the code from the
            // last 409 answer works.
            resetCodes.put(key(email), hex(8));
            e.addProperty("reset_code", resetCodes.get(key(email)));
        }
        return new Fail(409, e);
    }

    private Fail otpNeeded(JsonObject u, String kind, String newPassword) {
        String op = hex(8);
        // The operation records what waits on the one-time password: a sign-in, or a password
        // change together with the new password.
        operations.put(op, obj("kind", kind, "user", i(u, "id"), "password", newPassword));
        JsonObject e = error(401, "Для входа требуется передать код авторизации");
        e.addProperty("operation_code", op);
        return new Fail(401, e);
    }

    private JsonObject confirmOtp(Req r, String kind) {
        JsonObject d = r.in("confirm"), op = operations.get(String.valueOf(first(d, "code")));
        // The operation must exist and be of the kind this route confirms. Its code is the
        // operation_code, not the one-time password.
        if (op == null || !kind.equals(s(op, "kind"))) throw fail(400, "Операция не найдена или устарела");
        JsonObject u = user(i(op, "user", 0));
        if (!otpOk(s(u, "otp"), first(d, "otp"))) throw fail(400, "Неверный код подтверждения");
        // The operation is spent only after a correct one-time password, so a wrong one can be
        // retried with the same operation_code.
        operations.remove(first(d, "code"));
        // Only password-change operations carry a password. A confirmed change also opens a new
        // session.
        if (s(op, "password") != null) u.addProperty("password", s(op, "password"));
        return session(u);
    }

    private static boolean otpOk(String secret, String otp) {
        // Accepts one to six digits after trimming. The value is compared as a number, so 012345
        // matches a code of 12345.
        if (secret == null || otp == null || !otp.trim().matches("\\d{1,6}")) return false;
        long now = System.currentTimeMillis() / 30000;
        // The previous, current and next 30-second steps are accepted, which allows about 30
        // seconds of clock difference either way.
        for (long step = now - 1; step <= now + 1; step++) if (totpAt(secret, step) == Integer.parseInt(otp.trim())) return true;
        return false;
    }

    /** RFC 6238 TOTP (HMAC-SHA1, 6 digits) of a base32 secret. */
    private static int totpAt(String secret, long step) {
        ByteArrayOutputStream key = new ByteArrayOutputStream();
        int buf = 0, bits = 0;
        // Each known character adds 5 bits to buf, and each full 8 bits become a key byte; other
        // characters, such as spaces or =, are skipped. For AB, A adds 0 and B adds 1, giving 10
        // bits, so byte 0 is written and 2 bits remain.
        for (char c : secret.toUpperCase().toCharArray()) {
            if (B32.indexOf(c) < 0) continue;
            buf = buf << 5 | B32.indexOf(c);
            bits += 5;
            // Only the low bits of buf are read: the shift drops the bits already written, and &
            // 0xff keeps one byte.
            if (bits >= 8) key.write(buf >> (bits -= 8) & 0xff);
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.toByteArray(), "HmacSHA1"));
            // The message is the step as an 8-byte big-endian counter, which is how ByteBuffer
            // writes a long.
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
            // The low 4 bits of the last of the 20 HMAC-SHA1 bytes pick an offset from 0 to 15.
            // The four bytes there form a 31-bit number (top bit masked), and its last six decimal
            // digits are the code.
            int o = h[19] & 15;
            return ((h[o] & 0x7f) << 24 | (h[o + 1] & 0xff) << 16 | (h[o + 2] & 0xff) << 8 | (h[o + 3] & 0xff)) % 1000000;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject sms(String phone) {
        // The code is kept under the normalised phone, the same key checkCode and lastCode use. A
        // new SMS replaces the previous code.
        codes.put(phone, digits(6));
        return ok();
    }

    /**
     * The sent code is trimmed before comparison, and the check fails when no code is stored.
     */
    private void checkCode(String key, String code) { if (code == null || !code.trim().equals(codes.get(key))) throw fail(400, "Неверный код подтверждения"); }
    /**
     * Only the length is checked: at least 6 characters.
     */
    private static void checkPassword(String pass) { if (pass == null || pass.length() < 6) throw fail(400, "Минимальное количество символов пароля - 6"); }

    private String socialKey(Req r) {
        // vk, fb and gp are the only known networks; any other name answers 404, like an unknown
        // route.
        if (!r.p(1).matches("vk|fb|gp")) throw fail(404, "Неизвестная социальная сеть");
        JsonObject d = r.in("auth");
        // An access token must be present, but its value is not checked. The identity is the
        // network name plus the network's user id.
        if (first(d, "userId") == null || first(d, "accesstoken") == null) throw fail(400, "Не удалось получить данные социальной сети");
        return r.p(1) + ":" + first(d, "userId");
    }

    private JsonObject newUser(JsonObject u) {
        // A new account takes the next shared id and is marked registered now. The caller decides
        // whether it starts active.
        u.addProperty("id", nextId());
        u.addProperty("registered", fmt(new Date()));
        welcome(u);
        arr(db, "users").add(u);
        return u;
    }

    /** Every account gets the broadcast messages of the seed. */
    private void welcome(JsonObject u) {
        // Each copy gets its own id from the shared counter, so message ids never clash between
        // accounts.
        for (JsonObject m : list(db, "messages"))
            arr(u, "messages").add(obj("id", nextId(), "title", s(m, "title"), "message", s(m, "message"), "date", fmt(new Date()), "read", false));
    }

    private JsonObject self(Req r) {
        // The path id is compared as text with the stored id, so 05 does not match 5.
        if (!r.p(1).equals(s(r.user, "id"))) throw fail(403, "Нет доступа к чужому профилю");
        return r.user;
    }

    private JsonObject profile(JsonObject u) {
        List<JsonObject> done = donations(u, d -> b(d, "confirmed")), defs = list(u, "deferrals");
        JsonArray ranks = db.getAsJsonArray("ranks");
        // ranks holds [threshold, name] pairs, and the loop stops at the first threshold not yet
        // reached. With thresholds 0, 5 and 10 and 7 confirmed donations, level is 1, the answer
        // shows level 2, and toNext is 3.
        int level = 0;
        while (level + 1 < ranks.size() && done.size() >= ranks.get(level + 1).getAsJsonArray().get(0).getAsInt()) level++;
        boolean max = level == ranks.size() - 1;
        Calendar now = cal(new Date());
        // Counts this year's whole-blood donations, planned or confirmed, against the yearly limit
        // given in yearInfo.
        long thisYear = donations(u, d -> i(d, "type", 2) == 2 && cal(date(s(d, "date"))).get(Calendar.YEAR) == now.get(Calendar.YEAR)).size();
        // toDate is 23:59 on the last day of the current year.
        now.set(now.get(Calendar.YEAR), Calendar.DECEMBER, 31, 23, 59, 0);
        JsonArray honors = new JsonArray();
        String[] names = {"Почётный донор России", "Почётный донор СССР", "Почётный донор Москвы", "Почётный донор Санкт-Петербурга"};
        for (JsonObject h : list(u, "honors")) honors.add(obj("orderNumber", s(h, "orderNumber"), "orderDate", s(h, "orderDate"),
                "certificateNumber", s(h, "certificateNumber"), "honorableType", obj("id", i(h, "type"), "name", names[i(h, "type", 1) - 1])));
        // The federal fields show the first honour of type 1 or 2, and the local fields the first
        // of type 3 or 4. Missing honours leave those fields out.
        JsonObject federal = list(u, "honors").stream().filter(h -> i(h, "type", 1) <= 2).findFirst().orElse(new JsonObject());
        JsonObject local = list(u, "honors").stream().filter(h -> i(h, "type", 1) >= 3).findFirst().orElse(new JsonObject());
        Date today = new Date();
        return obj("id", i(u, "id"), "registrationdate", s(u, "registered"), "updatedate", s(u, "updated"), "city", city(i(u, "city", 0)),
                "donationsCount", done.size(), "name", Objects.toString(s(u, "name"), ""), "secondname", Objects.toString(s(u, "secondname"), ""), "email", s(u, "email"), "phone", s(u, "phone"),
                "permissions", obj("canAddPassword", s(u, "password") == null, "canAddEmail", s(u, "email") == null),
                "sex", u.get("sex"), "bloodgroup", u.get("bloodgroup"), "bloodrh", u.get("bloodrh"), "donorUK", s(u, "donorUK"), "userAvatar", avatar(u),
                "UserRank", obj("level", level + 1, "rank", ranks.get(level).getAsJsonArray().get(1).getAsString(), "isMax", max,
                        "toNext", max ? 0 : ranks.get(level + 1).getAsJsonArray().get(0).getAsInt() - done.size()),
                "HonorableOrderNumber", s(federal, "orderNumber"), "HonorableOrderDate", s(federal, "orderDate"), "HonorableCertificateNumber", s(federal, "certificateNumber"),
                "LocalHonorableOrderNumber", s(local, "orderNumber"), "LocalHonorableOrderDate", s(local, "orderDate"),
                "LocalHonorableCertificateNumber", s(local, "certificateNumber"),
                "messageCount", list(u, "messages").size(), "unreadMessageCount", list(u, "messages").stream().filter(m -> !b(m, "read")).count(),
                "HasDefferals", !defs.isEmpty(), "HasActiveDefferals", defs.stream().anyMatch(f -> !date(s(f, "startDate")).after(today) && date(s(f, "stopDate")).after(today)),
                "yearInfo", obj("max", yearLimit(u, 2), "current", thisYear, "toDate", fmt(now.getTime())), "UserHonorableList", honors, "kellInfo", s(u, "kell"));
    }

    /**
     * Whole blood (type 2) has separate limits by sex: sex 1 means female, and anything else means
     * male. Every other type uses the other limit, and a key missing from the seed's yearLimit
     * gives 5.
     */
    private int yearLimit(JsonObject u, int type) { return i(db.getAsJsonObject("yearLimit"), type != 2 ? "other" : i(u, "sex", 2) == 1 ? "female" : "male", 5); }

    private JsonObject avatar(JsonObject u) {
        // No uploaded avatar means no userAvatar key at all, since obj drops nulls.
        if (u == null || !files.containsKey("avatar/" + s(u, "id"))) return null;
        // The version part changes with every upload (see setAvatar).
        String url = base + "files/avatar/" + s(u, "id") + ".jpg?v=" + i(u, "avatarVer", 0);
        return obj("original", url, "150", url, "300", url);
    }

    /** The user lives in a region with the flag or has given blood at one of its stations (their honour screens then apply). */
    private boolean regionFlag(JsonObject u, String flag) {
        // A user without a city is checked with -1 as the city id. Only confirmed donations at
        // flagged stations count.
        return list(db, "regions").stream().anyMatch(g -> b(g, flag) && find(list(g, "cities"), i(u, "city", -1), null) != null)
                || !donations(u, d -> b(d, "confirmed") && b(station(i(d, "station", 0)), flag)).isEmpty();
    }

    private JsonObject city(int id) {
        for (JsonObject g : list(db, "regions")) {
            JsonObject c = find(list(g, "cities"), id, null);
            if (c != null) return obj("id", id, "name", s(c, "name"));
        }
        return null;
    }

    private JsonArray regionTree(String filter) {
        JsonArray a = new JsonArray();
        for (JsonObject g : list(db, "regions")) {
            // A region whose name contains the filter keeps all its cities. Otherwise only
            // matching cities are kept, and regions left without cities are dropped; an empty
            // filter keeps everything.
            boolean all = s(g, "name").toLowerCase().contains(filter);
            JsonArray cities = copy(list(g, "cities").stream().filter(c -> all || s(c, "name").toLowerCase().contains(filter)).collect(Collectors.toList()),
                    c -> obj("id", i(c, "id"), "name", s(c, "name"), "regionId", i(g, "id")));
            if (cities.size() > 0) a.add(obj("id", i(g, "id"), "name", s(g, "name"), "cityList", cities));
        }
        return a;
    }

    /** Stations of the cities (any separator), with the list filters of StationListFragment. */
    private JsonArray stations(Req r, String cityIds, String filter) {
        // City ids are the digit runs of the path segment, so 1,2 and 1-2 both select cities 1 and
        // 2. No ids means all cities.
        Set<String> ids = new HashSet<>(List.of(cityIds.split("\\D+")));
        ids.remove("");
        String text = filter.toLowerCase().trim();
        // Each filter applies only when its flag is 1, and archived stations are hidden unless
        // showArchive=1. needmyblood needs a signed-in user with a blood group. satWork means the
        // hours have an entry for day 6 (Saturday, see hours). The text filter looks in the name
        // and address together.
        return copy(list(db, "stations").stream().filter(st -> (ids.isEmpty() || ids.contains(s(st, "city"))) && (r.flag("showArchive") || !b(st, "archive"))
                && (text.isEmpty() || (s(st, "name") + " " + s(st, "address")).toLowerCase().contains(text))
                && (!r.flag("needmyblood") || r.user != null && r.user.has("bloodgroup") && has(st, "need", i(r.user, "bloodgroup", 0)))
                && (!r.flag("satWork") || st.getAsJsonObject("hours").has("6")) && (!r.flag("ucd") || b(st, "codes"))
                && (!r.flag("dzm") || b(st, "dzm")) && (!r.flag("spb") || b(st, "spb"))
                && (!r.flag("favorites") || r.user != null && has(r.user, "favorites", i(st, "id", 0)))).collect(Collectors.toList()), st -> station(st, r.user));
    }

    private JsonObject station(JsonObject st, JsonObject u) {
        List<JsonObject> reviews = list(db, "reviews").stream().filter(v -> i(v, "station", 0) == i(st, "id", 0)).collect(Collectors.toList());
        String[] keys = {"accesability", "comfort", "kindness", "duration"}, days = {"Пн", "Вт", "Ср", "Чт", "Пт", "Сб", "Вс"};
        JsonObject rating = new JsonObject();
        double total = 0;
        for (int k = 0; k < 4; k++) {
            final int n = k;
            // Each of the four star ratings is averaged over all reviews of the station, 0 when
            // there are none. avg_rating is the mean of the four averages, written with a dot and
            // one decimal.
            double avg = reviews.stream().mapToInt(v -> v.getAsJsonArray("stars").get(n).getAsInt()).average().orElse(0);
            rating.addProperty(keys[k], String.format(Locale.US, "%.1f", avg));
            total += avg / 4;
        }
        rating.addProperty("avg_rating", String.format(Locale.US, "%.1f", total));
        JsonObject groups = db.getAsJsonObject("bloodGroups"), sem;
        if (u != null && u.has("bloodgroup")) {   // the semaphore tells the signed-in donor whether the station needs his group
            // The signed-in donor's group is checked against the station's need list: red when
            // needed, green otherwise. bloodrh 1 or missing shows Rh+, and 0 shows Rh-.
            boolean need = has(st, "need", i(u, "bloodgroup", 0));
            String g = s(groups, s(u, "bloodgroup")), rh = i(u, "bloodrh", 1) == 1 ? "Rh+" : "Rh-";
            sem = obj("bloodGroupTitle", g, "bloodRhTitle", rh, "bloodFullTitle", g + " " + rh, "backGround", need ? "#E53935" : "#43A047",
                    "fontColor", "#FFFFFF", "numericInfo", need ? 1 : 0, "textInfo", need ? "Нужна ваша кровь" : "Запасы в норме");
        } else {
            // Without a signed-in donor who has a blood group, the semaphore lists every needed
            // group by name, and numericInfo is how many there are.
            List<String> need = new ArrayList<>();
            arr(st, "need").forEach(g -> need.add(s(groups, g.getAsString())));
            sem = obj("bloodFullTitle", need.isEmpty() ? "Запасы в норме" : "Нужны группы: " + String.join(", ", need), "backGround", need.isEmpty() ? "#43A047" : "#E53935",
                    "fontColor", "#FFFFFF", "numericInfo", need.size(), "textInfo", need.isEmpty() ? "Запасы в норме" : "Нужна кровь");
        }
        List<String> hours = new ArrayList<>();
        // Weekdays run from 1 for Monday to 7 for Sunday, as hours computes them; closed days are
        // left out of working_time.
        for (int d = 1; d <= 7; d++) if (st.getAsJsonObject("hours").has("" + d)) hours.add(days[d - 1] + " " + s(st.getAsJsonObject("hours"), "" + d));
        return obj("id", i(st, "id"), "name", s(st, "name"), "g1", s(st, "g1"), "g2", s(st, "g2"), "address", s(st, "address"), "city_id", city(i(st, "city", 0)),
                "working_time", String.join(", ", hours), "site", s(st, "site"), "spec_public_name", s(st, "name"), "spec_public_email", s(st, "email"),
                "spec_public_phone", s(st, "phone"), "phone", s(st, "phone"),
                "temporaryNotWork", b(st, "archive") ? obj("text", "Учреждение временно не работает") : null,
                "reviews", rating, "reviewCount", reviews.stream().filter(v -> s(v, "text") != null).count(), "ratingsCount", reviews.size(), "semaphore", sem,
                "avaibleOnline", b(st, "online"), "isInFavorites", u != null && has(u, "favorites", i(st, "id", 0)), "giveCodes", b(st, "codes"));
    }

    private JsonObject station(int id) { return find(list(db, "stations"), id, null); }

    /** Opening hours {"8:00", "15:00"} of a station on a day, or null when it is closed. */
    private static String[] hours(JsonObject st, Date day) {
        // Calendar numbers the days from Sunday 1 to Saturday 7, and (dow + 5) % 7 + 1 turns that
        // into Monday 1 to Sunday 7. Monday (2) gives 1, and Sunday (1) gives 7.
        String h = s(st.getAsJsonObject("hours"), "" + ((cal(day).get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1));
        return h == null ? null : h.split("-");
    }

    private static int minutes(String hm) {
        String[] p = hm.trim().split(":");
        // Text such as 8:00 gives 480 minutes after midnight.
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    /** The online record (of any user) at this station and time, other than the given one. */
    private JsonObject onlineAt(JsonObject st, Date at, JsonObject other) {
        // Matches exact times, to the millisecond, across all accounts. other is skipped by JSON
        // equality, so an edited booking does not clash with itself.
        for (JsonObject u : list(db, "users")) for (JsonObject d : list(u, "donations"))
            if (!d.equals(other) && b(d, "online") && i(d, "station", 0) == i(st, "id", 0) && date(s(d, "date")).equals(at)) return d;
        return null;
    }

    private JsonObject saveDonation(Req r, JsonObject old) {
        // Fields missing from the request keep the values of the donation being edited. For a new
        // donation the station is required, the date defaults to now, and type and charge default
        // to 2.
        JsonObject d = r.in("donation"), st = found(station(i(d, "BloodStation", old == null ? 0 : i(old, "station", 0))), "Выберите учреждение");
        Date when = first(d, "donationDate") != null ? date(first(d, "donationDate")) : old == null ? new Date() : date(s(old, "date"));
        int type = i(d, "donationType", old == null ? 2 : i(old, "type", 2)), charge = i(d, "chargeType", old == null ? 2 : i(old, "charge", 2));
        boolean online = i(d, "onlineRecord", 0) == 1;
        // Type and charge must be keys of the seed dictionaries.
        if (!db.getAsJsonObject("componentTypes").has("" + type)) throw fail(400, "Неизвестный вид донации");
        if (!db.getAsJsonObject("chargeTypes").has("" + charge)) throw fail(400, "Неизвестный тип оплаты");
        // A deferral blocks dates from its start up to, but not including, its stop date.
        for (JsonObject f : list(r.user, "deferrals"))
            if (!date(s(f, "startDate")).after(when) && date(s(f, "stopDate")).after(when)) throw fail(400, "На эту дату у вас действует отвод: " + s(f, "reason"));
        if (online && !b(st, "online")) throw fail(400, "Учреждение не ведёт онлайн-запись");
        // Two online bookings at one station and time are refused, but the donation being edited
        // may keep its own slot.
        if (online && onlineAt(st, when, old) != null) throw fail(400, "Это время уже занято");
        int year = cal(when).get(Calendar.YEAR);
        // Counts the other donations of the same year, planned or confirmed. Whole blood (type 2)
        // counts against whole blood, and other types against each other, but examinations (type
        // 1) never count. The donation being edited is left out.
        long same = donations(r.user, o -> o != old && cal(date(s(o, "date"))).get(Calendar.YEAR) == year && i(o, "type", 2) != 1
                && (i(o, "type", 2) == 2) == (type == 2)).size();
        // With a male limit of 5 and five whole-blood donations already in the year, a sixth
        // answers 416 unless force=1 is sent. Examinations are never limited.
        if (type != 1 && same >= yearLimit(r.user, type) && i(d, "force", 0) != 1) throw fail(416, "Вы запланировали слишком много донаций в этом году");
        // An edit changes the stored object in place, so it is not added again. together is set
        // only when the donation is created.
        JsonObject don = old != null ? old : obj("id", nextId(), "added", fmt(new Date()), "confirmed", false, "manual", true, "together", i(d, "createTogether", 0) == 1);
        don.addProperty("station", i(st, "id"));
        don.addProperty("type", type);
        don.addProperty("charge", charge);
        don.addProperty("date", fmt(when));
        don.addProperty("online", online);
        if (old == null) arr(r.user, "donations").add(don);
        // A together donation returns the public page that friends open to join it.
        return obj("isError", false, "userMessage", old == null ? "Донация добавлена" : "Донация изменена",
                "togetherShareUrl", b(don, "together") ? base + "together/" + i(don, "id") : null);
    }

    private JsonObject ownDonation(JsonObject u, int id) { return find(list(u, "donations"), id, "Донация не найдена"); }

    private List<JsonObject> donations(JsonObject u, Predicate<JsonObject> p) {
        // Every donation list is sorted by date, oldest first, so get(size - 1) elsewhere means
        // the latest.
        return list(u, "donations").stream().filter(p).sorted(Comparator.comparing((JsonObject d) -> date(s(d, "date")))).collect(Collectors.toList());
    }

    private JsonObject donationsData(JsonObject u, Predicate<JsonObject> p) {
        List<JsonObject> ds = donations(u, p);
        // FreeOfChargeDonationsCount counts every charge type except 3, with a missing charge
        // taken as 2.
        return obj("donationsCount", ds.size(), "FreeOfChargeDonationsCount", ds.stream().filter(d -> i(d, "charge", 2) != 3).count(), "donations", copy(ds, this::donation));
    }

    private JsonObject donation(JsonObject d) {
        JsonObject st = station(i(d, "station", 0));
        // IsUsed is 1 when any account's offer activation points at this donation.
        boolean online = b(d, "online"), used = users(u -> find(list(u, "activations"), "donation", i(d, "id", 0), null) != null).size() > 0;
        // stationAddress and stationCityId are left out when the station is unknown.
        return obj("Id", i(d, "id"), "DonationUK", s(d, "code"), "ManualAddition", b(d, "manual"), "stationId", i(d, "station"), "stationAddress", s(st, "address"),
                "BloodStation", s(st, "name"), "DonationDate", s(d, "date"), "isOnline", online,
                "OnlineStatus", online ? obj("id", 1, "text", b(d, "confirmed") ? "Визит состоялся" : "Вы записаны", "name", "Онлайн-запись") : null,
                "ComponentType", idName(i(d, "type", 2), "componentTypes"), "dateEnd", s(d, "dateEnd"), "IsUsed", used ? 1 : 0, "AddDate", s(d, "added"),
                "ChargeType", idName(i(d, "charge", 2), "chargeTypes"), "Confirmed", b(d, "confirmed"),
                "onlineRecordComment", online ? "Возьмите с собой паспорт" : null, "stationCityId", i(st, "city"));
    }

    /** Free confirmed donations towards an honorary title (flag: only at stations of that city's health department). */
    private JsonObject honorCounts(JsonObject u, String cfg, String flag) {
        // Only confirmed free (charge 2) donations count; with a flag, only those at stations that
        // carry it.
        List<JsonObject> free = donations(u, d -> b(d, "confirmed") && i(d, "charge", 2) == 2 && (flag == null || b(station(i(d, "station", 0)), flag)));
        // whole blood and blood cells count as blood, plasma apart, examinations not at all (as the honour screens title them)
        long plasma = free.stream().filter(d -> i(d, "type", 2) == 3).count(), blood = free.stream().filter(d -> i(d, "type", 2) != 1).count() - plasma;
        JsonObject h = db.getAsJsonObject("honor").getAsJsonObject(cfg);
        // With donations of types 1, 2, 2, 3 and 4, plasma is 1 and blood is 3. Each remaining
        // count is the threshold minus the count, never below 0. combinedLeft adds the two
        // shortfalls measured against the combined thresholds.
        return obj("blood", blood, "plasma", plasma, "bloodLeft", Math.max(0, i(h, "blood", 0) - blood), "plasmaLeft", Math.max(0, i(h, "plasma", 0) - plasma),
                "combinedLeft", Math.max(0, i(h, "combinedBlood", 0) - blood) + Math.max(0, i(h, "combinedPlasma", 0) - plasma));
    }

    /** Donations planned "together" (createTogether=1) are the user's invitations. */
    private JsonArray invitations(JsonObject u, int only) {
        // When only is 0, every together donation of the user is listed. Any other value lists
        // just that one and answers 404 when it is not one of the user's together donations.
        JsonArray a = copy(donations(u, d -> b(d, "together") && (only == 0 || i(d, "id", 0) == only)), d -> obj("id", i(d, "id"), "stationId", i(d, "station"),
                "timeDonation", s(d, "date"), "inviteCount", arr(d, "invited").size(), "stationName", s(station(i(d, "station", 0)), "name"),
                "ComponentType", idName(i(d, "type", 2), "componentTypes"), "invited", arr(d, "invited")));
        if (only != 0 && a.size() == 0) throw fail(404, "Приглашение не найдено");
        return a;
    }

    private JsonObject journal(JsonObject d) {
        // A donation without a journal gives empty text fields and no photos.
        JsonObject j = d.has("journal") ? d.getAsJsonObject("journal") : new JsonObject();
        JsonArray photos = new JsonArray();
        arr(j, "photos").forEach(p -> photos.add(photo(p.getAsInt())));
        return obj("id", i(d, "id"), "StateDescription", s(j, "StateDescription"), "AboutStuff", s(j, "AboutStuff"), "photos", photos);
    }

    private JsonObject photo(int id) {
        String url = base + "files/photo/" + id + ".jpg";
        return obj("id", id, "photoLink", obj("300", url, "1024", url));
    }

    private JsonObject message(JsonObject m) {
        return obj("id", i(m, "id"), "title", s(m, "title"), "message", s(m, "message"), "createDate", s(m, "date"), "isRead", b(m, "read") ? 1 : 0);
    }

    private JsonObject myReview(JsonObject u, int station) {
        return list(db, "reviews").stream().filter(v -> i(v, "user", 0) == i(u, "id", 0) && i(v, "station", 0) == station).findFirst().orElse(null);
    }

    private JsonObject news(JsonObject n, boolean full) {
        JsonArray tags = new JsonArray();
        // Tag ids are positions in this answer, counted from 1, not stored ids.
        arr(n, "tags").forEach(t -> tags.add(obj("id", tags.size() + 1, "name", t.getAsString())));
        JsonObject st = station(i(n, "station", 0));
        return obj("id", i(n, "id"), "name", s(n, "name"), "news_date", s(n, "date"), "announce", s(n, "announce"),
                "preview", abs("img/news" + i(n, "id") + ".png"), "body", full ? s(n, "body") : null, "tags", tags,
                "station", st == null ? null : obj("id", i(st, "id"), "name", s(st, "name"), "address", s(st, "address")));
    }

    private JsonObject food(JsonObject f, boolean full) {
        return obj("id", i(f, "id"), "name", s(f, "name"), "news_date", s(f, "date"), "announce", full ? null : s(f, "announce"),
                "body", full ? s(f, "body") : null, "preview", abs("img/food" + i(f, "id") + ".png"), "before_ready", b(f, "before"));
    }

    private JsonObject offer(JsonObject o) {
        // Works on a deep copy, so the seed offer keeps regions and termDay. The answer replaces
        // them with offerTerm, a date termDay days from today.
        JsonObject r = o.deepCopy(), type = find(list(db, "offerTypes"), i(o, "offerTypeId", 0), null);
        r.remove("regions");
        r.remove("termDay");
        r.addProperty("offerTerm", fmt(day(i(o, "termDay", 0))));
        r.addProperty("offerImage", abs(s(o, "offerImage")));
        // An offer whose type is not in offerTypes is shown in the online category.
        r.addProperty("offerCategory", type == null ? "Онлайн" : s(type, "title"));
        // Each place of the offer gets the offer's id, title, category and colour, so it can be
        // shown on its own.
        for (JsonObject p : list(r, "offerPalce")) {
            for (String k : new String[]{"offerId", "offerTitle"}) p.add(k, o.get(k));
            p.addProperty("category", s(r, "offerCategory"));
            p.addProperty("caregoryColor", s(o, "colorCode"));
            p.addProperty("offerPlaceImage", abs("img/place" + i(o, "offerId") + ".png"));
        }
        return r;
    }

    /** SimpleOffer: url is a QR image, or for offer type 5 the address showOfferWebView asks for the page of. */
    private JsonObject activation(JsonObject u, JsonObject a) {
        JsonObject o = find(list(db, "offers"), "offerId", i(a, "offer", 0), "Акция не найдена"), d = find(list(u, "donations"), i(a, "donation", 0), null), action = offer(o);
        action.addProperty("offerGetDate", s(a, "date"));
        // Offer type 5 points at actions/link/{id}.json, which gives the page address. Every other
        // type gets a QR picture path, which files/img/ serves as the fixed PNG.
        return obj("Id", i(a, "id"), "url", base + (i(o, "offerTypeId", 0) == 5 ? "actions/link/" + i(a, "id") + ".json" : "files/img/qr-" + i(a, "id") + ".png"),
                "ActivationDate", s(a, "date"), "action", action, "Donation", d == null ? null : donation(d));
    }

    private JsonObject subscription(Req r) {
        JsonObject d = r.in("subscribe", "data");
        // The catalog must be an offer type id and the region a region id, otherwise the answer is
        // 404. Only those two numbers are stored.
        find(list(db, "offerTypes"), i(d, "catalog", 0), "Неизвестная категория акций");
        find(list(db, "regions"), i(d, "region", 0), "Неизвестный регион");
        return obj("region", i(d, "region", 0), "catalog", i(d, "catalog", 0));
    }

    private JsonObject issuedCode(String text) {
        // Only the digits are compared, and a miss is a 400, not a 404.
        JsonObject c = find(list(db, "donorCodes"), "code", String.valueOf(text).replaceAll("\\D", ""), null);
        if (c == null) throw fail(400, "Код донора не найден. Проверьте правильность ввода");
        return c;
    }

    /** AddDonationData (and the older DonorCodeResponse): the donation a donor code stands for and how long the code is valid. */
    private JsonObject codeInfo(JsonObject c) {
        JsonObject st = station(i(c, "station", 0));
        // The code is valid for 365 days from its donation date; the component name comes from the
        // componentTypes dictionary.
        String end = fmt(plusDays(date(s(c, "date")), 365)), type = s(db.getAsJsonObject("componentTypes"), s(c, "type"));
        // Org and ComponentType carry each value under two names, one for each response class
        // named above.
        return obj("dateEnd", end, "donationDate", s(c, "date"), "donorCodeTerm", end,
                "Org", obj("OrgId", i(st, "id"), "OrgName", s(st, "name"), "id", i(st, "id"), "name", s(st, "name")),
                "ComponentType", obj("ComponentTypeId", i(c, "type"), "ComponentTypeName", type, "id", i(c, "type"), "name", type));
    }

    private JsonObject idName(int id, String dict) { return obj("id", id, "name", s(db.getAsJsonObject(dict), "" + id)); }

    private Raw file(String name) {
        if (!files.containsKey(name)) throw fail(404, "Файл не найден");
        return new Raw(200, "image/jpeg", files.get(name));
    }

    private static Raw html(String body) {
        return new Raw(200, "text/html; charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Relative paths become URLs under files/ on this server; links that start with http, and
     * null, pass through.
     */
    private String abs(String path) { return path == null || path.startsWith("http") ? path : base + "files/" + path; }

    /** A one-page PDF listing the lines (ASCII). */
    private static byte[] pdf(List<String> lines) {
        // The text uses Helvetica 12 pt with 16 pt line spacing, starting 50 pt from the left and
        // 790 pt up. Each line is shown with Tj, and T* moves to the next line.
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 50 790 Td");
        // Characters outside printable ASCII become ?, and parentheses and backslashes get a
        // backslash, as PDF string literals need.
        for (String l : lines) text.append(" (").append(l.replaceAll("[^ -~]", "?").replaceAll("([()\\\\])", "\\\\$1")).append(") Tj T*");
        // Five objects: the catalog, the page tree, one 595 by 842 pt page, the font and the
        // content stream. The stream Length adds 3 for the ET appended after the text.
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", "<< /Length " + (text.length() + 3) + " >>\nstream\n" + text + " ET\nendstream"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int n = 0; n < objs.length; n++) {
            // Each xref entry is the offset where its object starts, padded to 10 digits. The
            // output is written as ISO-8859-1 with ASCII content, one byte per character, so the
            // string length equals the byte offset.
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(n + 1).append(" 0 obj\n").append(objs[n]).append("\nendobj\n");
        }
        // startxref points at the xref table, which follows the last object.
        int start = out.length();
        return out.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n").toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------- users, ids, codes, dates

    private List<JsonObject> users(Predicate<JsonObject> p) { return list(db, "users").stream().filter(p).collect(Collectors.toList()); }
    private JsonObject user(int id) { return find(list(db, "users"), id, null); }

    private JsonObject findUser(String login) {
        String k = key(login);
        // The login's key is compared with the normalised e-mail or with the stored phone as it
        // is; the first matching account wins.
        return users(u -> k.equals(key(s(u, "email"))) || k.equals(s(u, "phone"))).stream().findFirst().orElse(null);
    }

    /** E-mails compare lower-cased, phones as their last 10 digits. */
    private static String key(String login) {
        // Text with @ is an e-mail, trimmed and lower-cased. Anything else keeps only its digits,
        // cut to the last 10, so 8 (912) 345-67-89 and +79123456789 both give 9123456789; shorter
        // numbers stay as they are.
        if (login == null || login.contains("@")) return login == null ? null : login.trim().toLowerCase();
        String digits = login.replaceAll("\\D", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    private static String phone(String raw) {
        String p = key(raw);
        // After key, a phone must be exactly 10 digits starting with 9.
        if (p == null || !p.matches("9\\d{9}")) throw fail(400, "Необходимо ввести номер телефона в формате 9ХХХХХХХХХ");
        return p;
    }

    private int nextId() {
        // One counter in the db tree serves users, donations, messages, reviews, photos and
        // activations, so these ids never repeat between kinds until reset.
        int id = db.get("nextId").getAsInt();
        db.addProperty("nextId", id + 1);
        return id;
    }

    /**
     * Random decimal digits from SecureRandom; leading zeros are kept.
     */
    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(rnd.nextInt(10));
        return b.toString();
    }

    /**
     * Two hex characters per random byte, so hex(16) gives 32 characters.
     */
    private String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        while (b.length() < bytes * 2) b.append(String.format("%02x", rnd.nextInt(256)));
        return b.toString();
    }

    /**
     * Written in the JVM's default time zone, with a numeric offset.
     */
    private static String fmt(Date d) { return new SimpleDateFormat(Z, Locale.US).format(d); }

    private static Date date(String s) {
        // Patterns are tried in order with strict field checks, so an impossible day is refused
        // instead of rolled over. parse may ignore trailing text, so the patterns with a time come
        // before the plain date pattern, which would otherwise drop the time.
        for (String p : new String[]{Z, "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "dd.MM.yyyy"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
                f.setLenient(false);
                return f.parse(s.trim());
            } catch (Exception next) {
                // try the next pattern
            }
        }
        // When no pattern fits, the answer is a 400 naming the text.
        throw fail(400, "Неверный формат даты: " + s);
    }

    /** Today at 10:00 plus the given number of days. */
    private static Date day(int offset) {
        Calendar c = cal(new Date());
        // A day of month past the month's end rolls over, so offsets cross months and years.
        // Seconds and milliseconds are zeroed, so equal offsets give equal dates.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) + offset, 10, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static Date plusDays(Date d, int days) {
        // Calendar arithmetic in local time, so adding days across a daylight-saving change keeps
        // the clock time.
        Calendar c = cal(d);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    private static Calendar cal(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c;
    }

    // ---------------------------------------------------------------- JSON helpers

    /** An empty JSON object, the answer of calls that return nothing (the arguments are the work done before). */
    private static JsonObject ok(Object... done) { return new JsonObject(); }

    /**
     * Takes key-value pairs in turn. A null value adds no key at all, so s later reads it as
     * missing. JSON trees are added as they are, numbers and booleans as primitives, anything else
     * as its toString.
     */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v instanceof JsonElement) o.add((String) kv[k], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[k], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[k], (Boolean) v);
            else if (v != null) o.addProperty((String) kv[k], v.toString());
        }
        return o;
    }

    private static JsonArray arr(JsonObject o, String k) {
        // Creates the array when it is missing and replaces a value that is not an array. This
        // changes o even for uses that only read, such as has.
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    private static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        // A fresh list of the same objects: changing an object changes the stored data, but
        // removing from or reordering the list does not. Use arr to remove, and note that every
        // element must be an object.
        if (o != null && o.has(k) && o.get(k).isJsonArray()) o.getAsJsonArray(k).forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    private static JsonArray copy(List<JsonObject> l, Function<JsonObject, JsonObject> f) {
        JsonArray a = new JsonArray();
        l.forEach(o -> a.add(f.apply(o)));
        return a;
    }

    private static List<JsonObject> page(List<JsonObject> all, int page, int size) {
        // Both bounds are clamped to the list size. With 25 items and size 10, page 3 gives items
        // 20 to 24 and page 4 gives an empty list.
        return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
    }

    /**
     * Rounds up and never gives 0: 25 items at 10 per page give 3 pages, and no items give 1.
     */
    private static int pages(List<JsonObject> all, int size) { return Math.max(1, (all.size() + size - 1) / size); }
    private static JsonObject find(List<JsonObject> l, int id, String notFound) { return find(l, "id", id, notFound); }

    private static JsonObject find(List<JsonObject> l, String key, Object value, String notFound) {
        // Compares text forms, so the number 5 finds an entry stored as 5 or as the string 5, and
        // the first match wins. With notFound null a miss gives null; otherwise it is a 404 with
        // that text.
        for (JsonObject o : l) if (String.valueOf(value).equals(s(o, key))) return o;
        return notFound == null ? null : found(null, notFound);
    }

    private static JsonObject found(JsonObject o, String notFound) {
        if (o == null) throw fail(404, notFound);
        return o;
    }

    /** Whether the array o[k] holds v (or, for a Set, any of its strings). */
    private static boolean has(JsonObject o, String k, Object v) {
        // Elements are compared as text. Because this calls arr, an absent key gets an empty array
        // stored on o.
        for (JsonElement e : arr(o, k)) if (v instanceof Set ? ((Set<?>) v).contains(e.getAsString()) : e.getAsString().equals(String.valueOf(v))) return true;
        return false;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        // Null for a missing key or JSON null. Primitives come back as their text, and objects and
        // arrays as JSON text.
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String first(JsonObject o, String... keys) {
        // The first key that is present and not JSON null wins.
        for (String k : keys) if (s(o, k) != null) return s(o, k);
        return null;
    }

    /**
     * Null when absent, so obj leaves the key out of answers.
     */
    private static Integer i(JsonObject o, String k) { return s(o, k) == null ? null : i(o, k, 0); }

    private static int i(JsonObject o, String k, int def) {
        try {
            // Parses through double, so 3.0 and 3 both give 3, and 3.7 also gives 3. Text that is
            // not a number answers 400 naming the field.
            return s(o, k) == null ? def : (int) Double.parseDouble(s(o, k).trim());
        } catch (NumberFormatException e) {
            throw fail(400, "Неверное значение поля " + k);
        }
    }

    /**
     * Only true or 1, whether stored as boolean, number or text, is true; anything else, a missing
     * key included, is false.
     */
    private static boolean b(JsonObject o, String k) { return "true".equals(s(o, k)) || "1".equals(s(o, k)); }

    /** The one error body every error parser of the app reads (DonorErrorData, DataError3, DonorErrorData2, ResendSmsError, …). */
    private static JsonObject error(int code, String text) {
        JsonArray list = new JsonArray();
        list.add(text);
        // The message is repeated under every name some parser reads, and errors.errors holds it
        // as a one-element list.
        return obj("code", code, "message", text, "errors", obj("errors", list, "children", new JsonObject()), "error", text, "txt_result", text, "check_result", false);
    }

    /**
     * Returned, not thrown, so call sites write throw fail(...), which the compiler treats as
     * ending the branch.
     */
    private static Fail fail(int status, String text) { return new Fail(status, error(status, text)); }

    // ---------------------------------------------------------------- HTTP plumbing

    /** A route; "{}" in the path stands for one path segment. */
    private void on(String method, String path, int auth, Function<Req, Object> handler) {
        // Each {} becomes a group matching one segment without slashes, the rest is quoted
        // literally, and the whole path must match, so users/checkEmail/{}/{}.json has groups 1
        // and 2. The -1 limit keeps an empty last part when the path ends with {}.
        String[] parts = path.split("\\{\\}", -1);
        StringBuilder re = new StringBuilder(Pattern.quote(parts[0]));
        for (int k = 1; k < parts.length; k++) re.append("([^/]+)").append(Pattern.quote(parts[k]));
        // Routes are tried in registration order, and the first whose pattern and method both
        // match handles the request.
        routes.add(new Route(method, Pattern.compile(re.toString()), auth, handler));
    }

    private void handle(HttpExchange x) throws IOException {
        Raw res;
        try {
            Object o;
            // All request handling is serialised on this instance, sharing the monitor of the
            // synchronized public methods.
            synchronized (this) {
                o = dispatch(x);
            }
            // A handler returns either Raw bytes with their own content type or a JSON tree, which
            // is written with status 200.
            res = o instanceof Raw ? (Raw) o : new Raw(200, null, gson.toJson((JsonElement) o).getBytes(StandardCharsets.UTF_8));
        } catch (Fail f) {
            // A Fail carries its own status and error body.
            res = new Raw(f.status, null, gson.toJson(f.body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            // Any other runtime error becomes a 500, with the exception's text in the standard
            // error body, so the cause shows in the answer.
            res = new Raw(500, null, gson.toJson(error(500, "Внутренняя ошибка сервера: " + e)).getBytes(StandardCharsets.UTF_8));
        }
        x.getResponseHeaders().set("Content-Type", res.type == null ? "application/json; charset=utf-8" : res.type);
        // For HttpExchange, -1 means no body. JSON answers always hold at least {}, so this
        // applies only to an empty Raw.
        x.sendResponseHeaders(res.status, res.bytes.length == 0 ? -1 : res.bytes.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(res.bytes);
        }
    }

    private Object dispatch(HttpExchange x) throws IOException {
        // The raw path keeps percent escapes, and Req.p decodes them per group, so an encoded
        // slash inside a segment still counts as one segment.
        String path = x.getRequestURI().getRawPath().replaceFirst("^/+", "");
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            // A path that matches with the wrong method falls through to later routes and ends in
            // 404, not 405.
            if (!m.matches() || !route.method.equals(x.getRequestMethod())) continue;
            // The body is read only for the route that will handle it.
            Req r = new Req(m, x.getRequestBody().readAllBytes());
            String query = x.getRequestURI().getRawQuery();
            // Query pairs are split on & and on the first =. A key without = gets an empty value,
            // and a repeated key keeps its last value.
            for (String kv : query == null ? new String[0] : query.split("&")) r.query.put(decode(kv.split("=", 2)[0]), kv.contains("=") ? decode(kv.split("=", 2)[1]) : "");
            String token = x.getRequestHeaders().getFirst("X-AUTHORIZE-KEY");
            // PUB routes ignore the header, and elsewhere an empty header counts as none. A
            // non-empty key that is not a live session answers 401, even on OPT routes.
            if (route.auth != PUB && token != null && !token.isEmpty()) {
                r.user = sessions.containsKey(token) ? user(sessions.get(token)) : null;
                // user(...) is also null when the session's account no longer exists.
                if (r.user == null) throw fail(401, "Сессия недействительна. Войдите снова");
                r.token = token;
            }
            // AUTH routes need a valid key; OPT routes go on with r.user null.
            if (route.auth == AUTH && r.user == null) throw fail(401, "Требуется авторизация");
            return route.handler.apply(r);
        }
        throw fail(404, "Метод не найден: " + x.getRequestMethod() + " /" + path);
    }

    /**
     * + is escaped first, so URLDecoder keeps it as a plus instead of a space, and a phone such as
     * +79123456789 in a query or path arrives intact.
     */
    private static String decode(String s) { return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8); }

    private record Route(String method, Pattern pattern, int auth, Function<Req, Object> handler) {
    }

    private record Raw(int status, String type, byte[] bytes) {
    }

    /**
     * Thrown by handlers to end a request with an error status and body; handle catches it before
     * the general RuntimeException case.
     */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body;

        Fail(int status, JsonObject body) {
            // No message, no suppression and no stack trace: the exception only carries status and
            // body, which keeps throwing it cheap.
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    /**
     * One request: the matched path groups, the raw body, the parsed JSON body and the query, plus
     * the session user and key that dispatch fills in before the handler runs.
     */
    private static final class Req {
        final Matcher m;
        final byte[] raw;
        final JsonObject body;
        final Map<String, String> query = new HashMap<>();
        JsonObject user;
        String token;

        Req(Matcher m, byte[] raw) {
            this.m = m;
            this.raw = raw;
            JsonElement e;
            try {
                // Any body that is not a JSON object, image bytes or an empty body included, gives
                // an empty object, so handlers can read fields without null checks. raw keeps the
                // bytes for uploads.
                e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            } catch (RuntimeException notJson) {   // e.g. the avatar's image bytes
                e = null;
            }
            body = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        String p(int group) { return decode(m.group(group)); }

        int num(int group) {
            // An id segment must be at most nine digits with an optional minus, so it fits in an
            // int; anything else is a 404, like an unknown resource.
            if (!p(group).trim().matches("-?\\d{1,9}")) throw fail(404, "Неверный идентификатор: " + p(group));
            return Integer.parseInt(p(group).trim());
        }

        String q(String k) { return query.get(k); }

        int qi(String k) {
            // A missing or blank parameter gives 0. Up to nine digits with an optional minus are
            // accepted, and anything else is a 400.
            if (q(k) != null && !q(k).trim().matches("-?\\d{0,9}")) throw fail(400, "Неверное значение параметра " + k);
            return q(k) == null || q(k).trim().isEmpty() ? 0 : Integer.parseInt(q(k).trim());
        }

        /**
         * Only the exact value 1 is true.
         */
        boolean flag(String k) { return "1".equals(q(k)); }

        /** The payload object: the first of the given wrappers present, else the first object member, else the body itself. */
        JsonObject in(String... wrappers) {
            // For example, {"user": {...}} read with in("user", "data") gives the inner object,
            // and {"foo": {...}} gives foo's object as the first object member. A flat {"email":
            // ...} gives the body itself.
            for (String w : wrappers) if (body.has(w) && body.get(w).isJsonObject()) return body.getAsJsonObject(w);
            return body.entrySet().stream().filter(e -> e.getValue().isJsonObject()).map(e -> e.getValue().getAsJsonObject()).findFirst().orElse(body);
        }
    }
}
