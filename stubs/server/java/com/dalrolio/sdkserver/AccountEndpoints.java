// Part of the SDK server stand-in (see SdkServer): the account (guest, token and social login, binds, deletion, safe verify) endpoints.
package com.dalrolio.sdkserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Keeps the game accounts: users (one guest user per device, or made by a social login), their
 * binds (bindType to {bindType, id, name, email, avatar}), tokens with their timeouts, deletion
 * status and the safe verify codes. Every answer is {code, message, data} with data the user as
 * EPAccountAssistant.parseUserInfo reads it: {userId, token, tokenTimeout, status, serverTs,
 * lastRevokeTs, binds[]}.
 */
public class AccountEndpoints {
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_DELETING = 2;

    /** How long a token is valid after a login, in ms; a test may shorten it. */
    public volatile long tokenTimeoutMs = 7L * 24 * 60 * 60 * 1000;
    /** How long a deleting account can still be recovered, in ms. */
    public volatile long deletionPeriodMs = 15L * 24 * 60 * 60 * 1000;

    /** The users by userId. */
    public final Map<Long, User> users = new LinkedHashMap<>();
    /** The tokens handed out. */
    public final Map<String, Token> tokens = new HashMap<>();
    /** The guest user of each device id. */
    public final Map<String, Long> guests = new HashMap<>();
    /** The safe verify code last sent, by "userId:bindType". */
    public final Map<String, String> safeCodes = new HashMap<>();

    private long nextUserId = 100001;
    private final Random random = new Random();

    public static class User {
        public final long userId;
        public int status = STATUS_NORMAL;
        public long lastRevokeTs;
        /** The binds by bindType, each {bindType, id, name, email, avatar}. */
        public final Map<Integer, JSONObject> binds = new TreeMap<>();

        User(long userId) {
            this.userId = userId;
        }
    }

    public static class Token {
        public final long userId;
        public final long tokenTimeout;

        Token(long userId, long tokenTimeout) {
            this.userId = userId;
            this.tokenTimeout = tokenTimeout;
        }
    }

    /** The safe verify code last sent to this user for bindType 11 (phone) or 12 (email), or null. */
    public synchronized String safeCode(long userId, int bindType) {
        return safeCodes.get(userId + ":" + bindType);
    }

    /** The user a token belongs to, or null. */
    public synchronized User userOfToken(String token) {
        Token t = token == null ? null : tokens.get(token);
        return t == null ? null : users.get(t.userId);
    }

    /** Lets a token run out now, as when its timeout passes on the server. */
    public synchronized void expire(String token) {
        Token t = tokens.get(token);
        tokens.put(token, new Token(t.userId, System.currentTimeMillis()));
    }

    void register(SdkServer server) {
        // guest: {gameId, deviceId, ...appendAttrs}: the device's guest user
        server.handle("/api/v1/guest", call -> guest(call.json(), call, false));
        // reset_guest: like guest, but the device gets a new guest user
        server.handle("/api/v1/reset_guest", call -> guest(call.json(), call, true));
        // token_login: {gameId, token, ...appendAttrs}
        server.handle("/api/v1/token_login", call -> tokenLogin(call.json()));
        // social_login: {gameId, bindInfo, ...}: the user of the social, or a new one with it bound
        server.handle("/api/v1/social_login", call -> socialLogin(call.json(), true));
        // switch: {gameId, bindInfo, ...}: the user of the social; 11003 when none has it bound
        server.handle("/api/v1/switch", call -> socialLogin(call.json(), false));
        // bind / update_bind / unbind: {gameId, token, bindInfo, ...}
        server.handle("/api/v1/bind", call -> bind(call.json(), false));
        server.handle("/api/v1/update_bind", call -> bind(call.json(), true));
        server.handle("/api/v1/unbind", call -> unbind(call.json()));
        // delete_account / revoke_deletion: {gameId, token, ...}
        server.handle("/api/v1/delete_account", call -> deletion(call.json(), true));
        server.handle("/api/v1/revoke_deletion", call -> deletion(call.json(), false));
        // send_safe_code: {gameId, token, bindType}; verify_safe_code adds code
        server.handle("/api/v1/send_safe_code", call -> sendSafeCode(call.json()));
        server.handle("/api/v1/verify_safe_code", call -> verifySafeCode(call.json()));
    }

    private synchronized JSONObject guest(JSONObject body, SdkServer.Call call, boolean reset) throws JSONException {
        String deviceId = body.optString("deviceId", "");
        if (deviceId.isEmpty()) {
            deviceId = call.query.getOrDefault("deviceId", "");
        }
        if (deviceId.isEmpty()) {
            deviceId = String.valueOf(call.header("Device-Id"));
        }
        Long userId = guests.get(deviceId);
        User user = userId == null || reset ? null : users.get(userId);
        if (user == null) {
            user = newUser();
            guests.put(deviceId, user.userId);
        }
        return loginAnswer(user);
    }

    private synchronized JSONObject tokenLogin(JSONObject body) throws JSONException {
        JSONObject error = tokenError(body.optString("token"));
        if (error != null) {
            return error;
        }
        return loginAnswer(userOfToken(body.optString("token")));
    }

    private synchronized JSONObject socialLogin(JSONObject body, boolean create) throws JSONException {
        JSONObject bindInfo = body.optJSONObject("bindInfo");
        if (bindInfo == null) {
            return SdkServer.answer(10002, "bindInfo is missing", null);
        }
        User user = userOfSocial(bindInfo);
        if (user == null) {
            if (!create) {
                return SdkServer.answer(11003, "The social account is not bound to any user", null);
            }
            user = newUser();
            user.binds.put(bindInfo.optInt("bindType"), bindOf(bindInfo));
        }
        return loginAnswer(user);
    }

    private synchronized JSONObject bind(JSONObject body, boolean update) throws JSONException {
        String token = body.optString("token");
        JSONObject error = tokenError(token);
        if (error != null) {
            return error;
        }
        JSONObject bindInfo = body.optJSONObject("bindInfo");
        if (bindInfo == null) {
            return SdkServer.answer(10002, "bindInfo is missing", null);
        }
        User user = userOfToken(token);
        int bindType = bindInfo.optInt("bindType");
        User owner = userOfSocial(bindInfo);
        if (owner != null && owner != user) {
            return SdkServer.answer(11007, "The social account is bound to another user",
                    new JSONObject().put("userId", owner.userId));
        }
        if (owner == user) {
            return SdkServer.answer(11004, "The social account is already bound", userData(user, token));
        }
        if (!update && user.binds.containsKey(bindType)) {
            return SdkServer.answer(11006, "Another account of this social type is already bound", null);
        }
        user.binds.put(bindType, bindOf(bindInfo));
        return SdkServer.answer(0, "success", userData(user, token));
    }

    private synchronized JSONObject unbind(JSONObject body) throws JSONException {
        String token = body.optString("token");
        JSONObject error = tokenError(token);
        if (error != null) {
            return error;
        }
        JSONObject bindInfo = body.optJSONObject("bindInfo");
        if (bindInfo == null) {
            return SdkServer.answer(10002, "bindInfo is missing", null);
        }
        User user = userOfToken(token);
        int bindType = bindInfo.optInt("bindType");
        JSONObject bound = user.binds.get(bindType);
        if (bound == null) {
            return SdkServer.answer(11005, "The social type is not bound", null);
        }
        if (!sameSocial(bound, bindInfo)) {
            return SdkServer.answer(11010, "The social account does not match the bound one", null);
        }
        if (user.binds.size() <= 1) {
            return SdkServer.answer(11012, "The only bound social account cannot be unbound", null);
        }
        user.binds.remove(bindType);
        return SdkServer.answer(0, "success", userData(user, token));
    }

    private synchronized JSONObject deletion(JSONObject body, boolean delete) throws JSONException {
        String token = body.optString("token");
        JSONObject error = tokenError(token);
        if (error != null) {
            return error;
        }
        User user = userOfToken(token);
        if (delete) {
            user.status = STATUS_DELETING;
            user.lastRevokeTs = System.currentTimeMillis() + deletionPeriodMs;
        } else {
            user.status = STATUS_NORMAL;
            user.lastRevokeTs = 0;
        }
        return SdkServer.answer(0, "success", userData(user, token));
    }

    private synchronized JSONObject sendSafeCode(JSONObject body) throws JSONException {
        String token = body.optString("token");
        JSONObject error = tokenError(token);
        if (error != null) {
            return error;
        }
        User user = userOfToken(token);
        int bindType = body.optInt("bindType");
        JSONObject bound = user.binds.get(bindType);
        if (bound == null) {
            return SdkServer.answer(11005, "The verify type is not bound", null);
        }
        safeCodes.put(user.userId + ":" + bindType, String.format("%06d", random.nextInt(1000000)));
        JSONObject data = new JSONObject();
        if (bindType == 11) {
            // the phone bind's name is its masked number
            data.put("areaCode", "");
            data.put("phoneNumber", bound.optString("name"));
        } else {
            data.put("email", maskEmail(bound.optString("email")));
        }
        return SdkServer.answer(0, "success", data);
    }

    private synchronized JSONObject verifySafeCode(JSONObject body) throws JSONException {
        String token = body.optString("token");
        JSONObject error = tokenError(token);
        if (error != null) {
            return error;
        }
        User user = userOfToken(token);
        String key = user.userId + ":" + body.optInt("bindType");
        String code = safeCodes.get(key);
        if (code == null || !code.equals(body.optString("code"))) {
            return SdkServer.answer(13003, "Verification code error", null);
        }
        safeCodes.remove(key);
        return SdkServer.answer(0, "success", null);
    }

    /** 10010 for an unknown token, 10008 for an expired one, else null. */
    private JSONObject tokenError(String token) throws JSONException {
        Token t = tokens.get(token);
        if (t == null || !users.containsKey(t.userId)) {
            return SdkServer.answer(10010, "User does not exist", null);
        }
        if (System.currentTimeMillis() >= t.tokenTimeout) {
            return SdkServer.answer(10008, "Token expired", null);
        }
        return null;
    }

    private User newUser() {
        User user = new User(nextUserId++);
        users.put(user.userId, user);
        return user;
    }

    /** A new token for the user; a deleting user answers 11011 (the client still takes the user). */
    private JSONObject loginAnswer(User user) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Token(user.userId, System.currentTimeMillis() + tokenTimeoutMs));
        if (user.status == STATUS_DELETING) {
            return SdkServer.answer(11011, "The account is being deleted", userData(user, token));
        }
        return SdkServer.answer(0, "success", userData(user, token));
    }

    private User userOfSocial(JSONObject bindInfo) {
        int bindType = bindInfo.optInt("bindType");
        for (User user : users.values()) {
            JSONObject bound = user.binds.get(bindType);
            if (bound != null && sameSocial(bound, bindInfo)) {
                return user;
            }
        }
        return null;
    }

    /** Google (21) signs in without an id, so its accounts are told apart by e-mail. */
    private static boolean sameSocial(JSONObject bound, JSONObject bindInfo) {
        String key = bindInfo.optInt("bindType") == 21 ? "email" : "id";
        return bound.optString(key).equals(bindInfo.optString(key));
    }

    private static JSONObject bindOf(JSONObject bindInfo) throws JSONException {
        JSONObject bind = new JSONObject();
        bind.put("bindType", bindInfo.optInt("bindType"));
        bind.put("id", bindInfo.optString("id"));
        bind.put("name", bindInfo.optString("name"));
        bind.put("email", bindInfo.optString("email"));
        bind.put("avatar", bindInfo.optString("avatar"));
        return bind;
    }

    private JSONObject userData(User user, String token) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("userId", user.userId);
        data.put("token", token);
        data.put("tokenTimeout", tokens.get(token).tokenTimeout);
        data.put("status", user.status);
        data.put("serverTs", System.currentTimeMillis());
        data.put("lastRevokeTs", user.lastRevokeTs);
        JSONArray binds = new JSONArray();
        for (JSONObject bind : user.binds.values()) {
            binds.put(new JSONObject(bind.toString()));
        }
        data.put("binds", binds);
        return data;
    }

    /** For example "player@mail.example" becomes "pl***@mail.example". */
    private static String maskEmail(String email) {
        int at = email.indexOf('@');
        if (at < 0) {
            return email;
        }
        return email.substring(0, Math.min(2, at)) + "***" + email.substring(at);
    }
}
