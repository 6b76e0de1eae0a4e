// Part of the SDK server stand-in (see SdkServer): the passport (phone, e-mail and review-mode account login, passwords) endpoints.
package com.dalrolio.sdkserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PassportEndpoints {

    /** One passport user as the server keeps it. */
    public static class User {
        public long userId;
        /** 1 phone, 2 e-mail, 3 review-mode (audit) account name. */
        public int passportType;
        /** The passport as the SDK stores it: "+86 13800000000", an e-mail, or the account name. */
        public String passport;
        public String userName = "";
        public String areaCode = "";
        public String phoneNumber = "";
        public String email = "";
        /** MD5 of the password, as the SDK sends it; null while no password is set. */
        public volatile String passwordMd5;
        /** Real-name authentication: 0 none, 1 verified. */
        public volatile int authStatus;
        public volatile String realName;
        public volatile String idNum;
        public volatile int birthday;
        public volatile boolean adult;
        /** E-coin balance. */
        public volatile long balance;
    }

    /** One E-coin order. */
    public static class Order {
        public String orderId;
        public long userId;
        public String playerId;
        public String region;
        public long amount;
        public int payWay;
        /** 1 recharge. */
        public int orderType = 1;
        /** 0 until the order is paid. */
        public volatile long finishTs;
    }

    /** Users by passport ("+86 13800000000", an e-mail or an account name). */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** Login tokens handed out, and whose they are. */
    public final Map<String, User> tokens = new ConcurrentHashMap<>();
    /** The last verification code sent to each passport, as the player reads it from the text message or mail. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Phone numbers ("+86 13800000000") that a carrier's one-click mask token stands for, as a test sets them. */
    public final Map<String, String> maskTokens = new ConcurrentHashMap<>();
    /** Orders by id. */
    public final Map<String, Order> orders = new ConcurrentHashMap<>();

    private final AtomicLong nextUserId = new AtomicLong(100001);
    private final AtomicLong nextOrderId = new AtomicLong(1);
    private final SecureRandom random = new SecureRandom();

    /** The last code sent to this passport, e.g. lastCode("+86 13800000000"); null when none is pending. */
    public String lastCode(String passport) {
        return codes.get(passport);
    }

    void register(SdkServer server) {
        // {passport (encrypted), areaCode?, passportType, codeType, sdkVersion}
        server.handle("/api/v1/send_code", call -> {
            JSONObject body = call.json();
            String passport = passportOf(body, true);
            String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
            codes.put(passport, code);
            return SdkServer.answer(0, "success", null);
        });

        // {passport (encrypted), areaCode?, gameId, passportType, code, sdkVersion}: signs the passport up on first use
        server.handle("/api/v1/code_login", call -> {
            JSONObject body = call.json();
            String passport = passportOf(body, true);
            if (!body.optString("code").equals(codes.get(passport))) {
                return SdkServer.answer(13003, "Invalid verification code", null);
            }
            codes.remove(passport);
            User user = users.get(passport);
            if (user == null) {
                user = newUser(body.optInt("passportType"), passport);
            }
            return loginAnswer(user);
        });

        // {passport (encrypted, plain for type 3), areaCode?, gameId, passportType, password (md5), sdkVersion}
        server.handle("/api/v1/password_login", call -> {
            JSONObject body = call.json();
            String passport = passportOf(body, body.optInt("passportType") != 3);
            User user = users.get(passport);
            if (user == null) {
                return SdkServer.answer(10010, "Passport not exist", null);
            }
            if (user.passwordMd5 == null || !user.passwordMd5.equals(body.optString("password"))) {
                return SdkServer.answer(13004, "Wrong password", null);
            }
            return loginAnswer(user);
        });

        // {passport (encrypted), areaCode?, password (md5), token, sdkVersion}
        server.handle("/api/v1/set_password", call -> {
            JSONObject body = call.json();
            User user = tokens.get(body.optString("token"));
            if (user == null) {
                return SdkServer.answer(10008, "Token invalid", null);
            }
            user.passwordMd5 = body.optString("password");
            return SdkServer.answer(0, "success", null);
        });

        // {passport (encrypted), areaCode?, passportType, password (md5), code, sdkVersion}
        server.handle("/api/v1/reset_password", call -> {
            JSONObject body = call.json();
            String passport = passportOf(body, true);
            User user = users.get(passport);
            if (user == null) {
                return SdkServer.answer(10010, "Passport not exist", null);
            }
            if (!body.optString("code").equals(codes.get(passport))) {
                return SdkServer.answer(13003, "Invalid verification code", null);
            }
            codes.remove(passport);
            user.passwordMd5 = body.optString("password");
            return SdkServer.answer(0, "success", null);
        });

        // {gameId, token, sdkVersion}
        server.handle("/api/v1/sub_token_login", call -> {
            String token = call.json().optString("token");
            User user = tokens.get(token);
            if (user == null) {
                return SdkServer.answer(10008, "Token invalid", null);
            }
            return loginAnswer(user, token);
        });

        // {gameId, passport (plain), password (md5), deviceId, sdkVersion}
        server.handle("/api/v1/audit_register", call -> {
            JSONObject body = call.json();
            String passport = body.optString("passport");
            if (users.containsKey(passport)) {
                return SdkServer.answer(13007, "Passport already exist", null);
            }
            User user = newUser(3, passport);
            user.passwordMd5 = body.optString("password");
            return SdkServer.answer(0, "success", null);
        });

        // {gameId, passport (plain), password (md5), deviceId, sdkVersion}
        server.handle("/api/v1/audit_reset_password", call -> {
            JSONObject body = call.json();
            User user = users.get(body.optString("passport"));
            if (user == null) {
                return SdkServer.answer(10010, "Passport not exist", null);
            }
            user.passwordMd5 = body.optString("password");
            return SdkServer.answer(0, "success", null);
        });

        // {gameId, umAppKey, maskToken, sdkVersion}: the carrier's one-click login of the phone the token stands for
        server.handle("/api/v1/oauth_login", call -> {
            JSONObject body = call.json();
            String phone = maskTokens.get(body.optString("maskToken"));
            if (phone == null) {
                return SdkServer.answer(10008, "Token invalid", null);
            }
            User user = users.get(phone);
            if (user == null) {
                user = newUser(1, phone);
            }
            return loginAnswer(user);
        });

        // {gameId, name (encrypted), idNum (encrypted), userId, sdkVersion}
        server.handle("/api/v1/authenticate", call -> {
            JSONObject body = call.decryptedJson("name", "idNum");
            User user = userById(body.optLong("userId"));
            if (user == null) {
                return SdkServer.answer(10010, "User not exist", null);
            }
            user.realName = body.optString("name");
            user.idNum = body.optString("idNum");
            user.authStatus = 1;
            // An 18-digit resident id carries the birthday as yyyyMMdd at 6..14.
            if (user.idNum.length() == 18 && user.idNum.substring(6, 14).matches("\\d{8}")) {
                user.birthday = Integer.parseInt(user.idNum.substring(6, 14));
                LocalDate born = LocalDate.of(user.birthday / 10000, user.birthday / 100 % 100, user.birthday % 100);
                user.adult = !born.plusYears(18).isAfter(LocalDate.now());
            }
            return SdkServer.answer(0, "success", authInfo(user));
        });

        // {gameId, token, sdkVersion}
        server.handle("/api/v1/get_sub_user_info", call -> {
            User user = tokens.get(call.json().optString("token"));
            if (user == null) {
                return SdkServer.answer(10008, "Token invalid", null);
            }
            JSONObject data = new JSONObject();
            data.put("userId", user.userId);
            data.put("name", SdkServer.encrypt(user.realName == null ? "" : user.realName));
            data.put("idNum", SdkServer.encrypt(user.idNum == null ? "" : user.idNum));
            data.put("phoneNumber", SdkServer.encrypt(user.phoneNumber));
            return SdkServer.answer(0, "success", data);
        });

        // {gameId, token}
        server.handle("/api/v1/get_balance", call -> {
            User user = tokens.get(call.json().optString("token"));
            if (user == null) {
                return SdkServer.answer(10008, "Token invalid", null);
            }
            JSONObject data = new JSONObject();
            data.put("balance", user.balance);
            data.put("userId", user.userId);
            data.put("isSetWalletPwd", false);
            return SdkServer.answer(0, "success", data);
        });

        // {gameId, userId, playerId, region, payWay, amount, channel, pkgId, clientType}
        server.handle("/api/v1/create_recharge_order", call -> {
            JSONObject body = call.json();
            if (userById(body.optLong("userId")) == null) {
                return SdkServer.answer(10010, "User not exist", null);
            }
            Order order = new Order();
            order.orderId = "EC" + nextOrderId.getAndIncrement();
            order.userId = body.optLong("userId");
            order.playerId = body.optString("playerId");
            order.region = body.optString("region");
            order.amount = body.optLong("amount");
            order.payWay = body.optInt("payWay");
            orders.put(order.orderId, order);
            JSONObject data = new JSONObject();
            data.put("orderId", order.orderId);
            data.put("amount", order.amount);
            return SdkServer.answer(0, "success", data);
        });

        // {gameId, token, orderId}: the order is paid; a recharge adds its amount to the balance
        server.handle("/api/v1/order_pay", call -> {
            JSONObject body = call.json();
            User user = tokens.get(body.optString("token"));
            if (user == null) {
                return SdkServer.answer(10008, "Token invalid", null);
            }
            Order order = orders.get(body.optString("orderId"));
            if (order == null || order.userId != user.userId) {
                return SdkServer.answer(10010, "Order not exist", null);
            }
            if (order.finishTs == 0) {
                order.finishTs = System.currentTimeMillis();
                user.balance += order.amount;
            }
            return SdkServer.answer(0, "success", null);
        });

        // {gameId, token, beginTs, endTs}: the user's paid orders in that time
        server.handle("/api/v1/get_user_orders", call -> {
            JSONObject body = call.json();
            User user = tokens.get(body.optString("token"));
            if (user == null) {
                return SdkServer.answer(10008, "Token invalid", null);
            }
            long begin = body.optLong("beginTs");
            long end = body.optLong("endTs");
            List<Order> found = new ArrayList<>();
            for (Order order : orders.values()) {
                if (order.userId == user.userId && order.finishTs != 0 && order.finishTs >= begin && order.finishTs <= end) {
                    found.add(order);
                }
            }
            found.sort((a, b) -> Long.compare(a.finishTs, b.finishTs));
            JSONArray data = new JSONArray();
            for (Order order : found) {
                JSONObject item = new JSONObject();
                item.put("orderId", order.orderId);
                item.put("orderType", order.orderType);
                item.put("finishTs", order.finishTs);
                item.put("amount", order.amount);
                data.put(item);
            }
            return SdkServer.answer(0, "success", data);
        });
    }

    /**
     * The passport a request names, as the SDK stores it: a phone as "areaCode number" (area code
     * "+86" when none was sent), anything else as sent.
     */
    private static String passportOf(JSONObject body, boolean encrypted) {
        String passport = body.optString("passport");
        if (encrypted) {
            passport = SdkServer.decrypt(passport);
        }
        if (body.optInt("passportType") == 1 && !passport.startsWith("+")) {
            String areaCode = body.optString("areaCode");
            passport = (areaCode.isEmpty() ? "+86" : areaCode) + " " + passport;
        }
        return passport;
    }

    /** Signs the passport up (a test may name one signed up earlier). */
    public User newUser(int passportType, String passport) {
        User user = new User();
        user.userId = nextUserId.getAndIncrement();
        user.passportType = passportType;
        user.passport = passport;
        if (passportType == 1) {
            int space = passport.indexOf(' ');
            user.areaCode = passport.substring(0, space);
            user.phoneNumber = passport.substring(space + 1);
        } else if (passportType == 2) {
            user.email = passport;
        } else {
            user.userName = passport;
        }
        users.put(passport, user);
        return user;
    }

    private User userById(long userId) {
        for (User user : users.values()) {
            if (user.userId == userId) {
                return user;
            }
        }
        return null;
    }

    /** A login answer with a new token: the data EPPassportAssistant reads. */
    private JSONObject loginAnswer(User user) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return loginAnswer(user, token);
    }

    private JSONObject loginAnswer(User user, String token) throws Exception {
        JSONObject data = new JSONObject();
        data.put("userId", user.userId);
        data.put("userName", user.userName);
        data.put("token", token);
        data.put("tokenTimeout", 30L * 24 * 3600);
        data.put("isSetPwd", user.passwordMd5 != null);
        data.put("areaCode", user.areaCode);
        data.put("phoneNumber", SdkServer.encrypt(user.phoneNumber));
        data.put("email", SdkServer.encrypt(user.email));
        data.put("authInfo", authInfo(user));
        return SdkServer.answer(0, "success", data);
    }

    private static JSONObject authInfo(User user) throws Exception {
        JSONObject auth = new JSONObject();
        auth.put("status", user.authStatus);
        auth.put("adult", user.adult);
        auth.put("serverTime", System.currentTimeMillis());
        auth.put("remainTime", 0);
        auth.put("birthday", user.birthday);
        return auth;
    }
}
