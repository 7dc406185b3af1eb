// Stand-in for the app's back end (part of stubs/server): sign-in tokens and SMS codes.
package sugar.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Tokens issued at sign-in and the SMS codes sent for it. One session per user: a new sign-in
 * makes the user's older tokens stale (the app then gets code 301). There is no SMS gateway: a
 * code is generated, kept for five minutes and written to the server's log.
 */
public final class Auth {

    private static final long CODE_TTL_MS = 5 * 60 * 1000L;

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeTimes = new HashMap<>();

    Auth(Store store) {
        this.store = store;
    }

    /** A new token for the user; the user's earlier tokens stop working. */
    public synchronized String issue(long userId) {
        revokeUser(userId);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public synchronized void revoke(String token) {
        if (token != null) {
            tokens.remove(token);
        }
    }

    /** Makes every token of the user stale. */
    public synchronized void revokeUser(long userId) {
        Iterator<Map.Entry<String, Long>> it = tokens.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() == userId) {
                it.remove();
            }
        }
    }

    public synchronized Long userIdOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    /**
     * The token a request carries: the USER_TOKEN header (main app), else the token header (map
     * service), else the token parameter (H5 pages).
     */
    public static String tokenOf(Req req) {
        String t = req.header("USER_TOKEN");
        if (t == null || t.isEmpty()) {
            t = req.header("token");
        }
        if (t == null || t.isEmpty()) {
            t = req.param("token");
        }
        return t == null || t.isEmpty() ? null : t;
    }

    /** The user record of the request's token, or null when it has none or it is stale/unknown. */
    public JsonObject userOf(Req req) {
        Long id = userIdOf(tokenOf(req));
        return id == null ? null : store.table("users").find(id);
    }

    /** Generates and keeps a 6-digit code for the phone, and logs it. */
    public synchronized String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        codeTimes.put(phone, System.currentTimeMillis());
        System.out.println("[sugar-server] SMS to " + phone + ": 验证码 " + code);
        return code;
    }

    /** The last code sent to the phone while it is still valid, or null. */
    public synchronized String lastCode(String phone) {
        Long t = codeTimes.get(phone);
        if (t == null || System.currentTimeMillis() - t > CODE_TTL_MS) {
            return null;
        }
        return codes.get(phone);
    }

    /** Checks a code for the phone; a matching code is used up. */
    public synchronized boolean useCode(String phone, String code) {
        String expected = lastCode(phone);
        if (expected != null && expected.equals(code)) {
            codes.remove(phone);
            codeTimes.remove(phone);
            return true;
        }
        return false;
    }
}
