// Stand-in for the V-Key ID identity servers (UDI/AS, face-token, PKI and ASP services): one local HTTP server that
// keeps users by mobile number, their OTPs (a number not yet proven by one gets one at registration, and no
// face-token URL until it is), access tokens, face-token registrations, authentication nonces and PKI
// tokens, checks what it is sent, and issues a signed JWT to a user who has finished onboarding or authentication.
package servers.vkid;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class VkidIdentityServer {
    /** A user, keyed by mobile number. */
    public static final class User {
        public String mobile;
        public String udiId = UUID.randomUUID().toString();
        public String otp;
        public boolean otpValidated;
        public String challenge;
        public String ftHelperData = "";
        public String csr;
        public boolean faceRegistered;
        public String nonce;
        public String dataToBeSigned;
        public boolean authenticated;
        public String pkiSerial;
        public String pkiKey;
        public boolean pkiRegistered;
        public String pkiDevice;
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, User> accessTokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final byte[] jwtKey = new byte[32];
    private HttpServer server;
    private String base;

    /** Starts on a free local port; the identity (UDI/AS) URL is {@link #udiAsUrl()}. */
    public VkidIdentityServer start() throws IOException {
        random.nextBytes(jwtKey);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String udiAsUrl() {
        return base + "/udi";
    }

    public String baseUrl() {
        return base;
    }

    /** The OTP last sent to a mobile number (what the SMS would carry). */
    public String otpFor(String mobile) {
        User user = users.get(mobile);
        return user == null ? null : user.otp;
    }

    /** Checks a JWT's signature with this server's key; returns its claims, or null. */
    public JSONObject verifyJwt(String jwt) throws Exception {
        String[] parts = jwt.split("\\.");
        if (parts.length != 3 || !parts[2].equals(b64(hmac(jwtKey, parts[0] + "." + parts[1])))) {
            return null;
        }
        return new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject in = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            User caller = auth == null ? null : accessTokens.get(auth.replaceFirst("^Bearer ", ""));
            Object out = route(path, in, caller, query(exchange.getRequestURI().getRawQuery()));
            if (out == null) {
                reply(exchange, 204, "");
            } else if (out instanceof Integer) {
                reply(exchange, (Integer) out, "{\"error\":" + out + "}");
            } else {
                reply(exchange, 200, out.toString());
            }
        } catch (Exception e) {
            reply(exchange, 400, "{\"error\":\"" + e.getMessage() + "\"}");
        }
    }

    private synchronized Object route(String path, JSONObject in, User caller, Map<String, String> query) throws Exception {
        switch (path) {
            case "/udi/registration": {
                User user = users.computeIfAbsent(in.getString("mobile"), m -> new User());
                user.mobile = in.getString("mobile");
                user.authenticated = false;
                JSONObject registered = session(user).put("udi_id", user.udiId);
                if (user.otpValidated) {
                    return registered; // a number proven by an OTP before goes straight on to its face token
                }
                user.otp = sendOtp(user.mobile);
                registered.remove("face_token_url");
                return registered;
            }
            case "/udi/otp/resend": {
                User user = users.get(in.getString("mobile"));
                if (user == null) {
                    return 404;
                }
                user.otp = sendOtp(user.mobile);
                return null;
            }
            case "/udi/otp/validate": {
                User user = users.get(in.getString("mobile"));
                if (user == null || user.otp == null || !user.otp.equals(in.getString("otp"))) {
                    return 401;
                }
                user.otpValidated = true;
                return new JSONObject().put("service_url", base + "/pki").put("redirect_url", base + "/ft")
                        .put("auth_url", base + "/asp");
            }
            case "/ft/registration": {
                if (caller == null || !caller.otpValidated) {
                    return 401;
                }
                if (in.length() == 0) {
                    caller.challenge = token();
                    return new JSONObject().put("ft_helper_data", caller.ftHelperData).put("challenge", caller.challenge);
                }
                if (!in.getString("challenge").equals(caller.challenge) || in.optString("ft_helper_data").isEmpty()
                        || !signedWithFaceKey(in, in.has("csr") ? in.getString("csr") : caller.csr)) {
                    return 403;
                }
                caller.ftHelperData = in.getString("ft_helper_data");
                caller.csr = in.optString("csr", caller.csr);
                caller.faceRegistered = true;
                caller.authenticated = true;
                caller.challenge = null;
                return new JSONObject().put("status", "SUCCESS");
            }
            case "/udi/auth": {
                User user = null;
                for (User u : users.values()) {
                    if (u.udiId.equals(in.getString("udi_id")) && u.faceRegistered) {
                        user = u;
                    }
                }
                if (user == null) {
                    return 404;
                }
                user.authenticated = false;
                user.nonce = token();
                user.dataToBeSigned = Base64.getEncoder().encodeToString(Base64.getUrlDecoder().decode(token())); // the app decodes it as plain Base64
                String method = "pki".equals(in.optString("preferred_auth_method")) && user.pkiRegistered ? "pki" : "asp";
                return session(user).put("auth_method", method).put("nonce", user.nonce)
                        .put("dataToBeSigned", user.dataToBeSigned);
            }
            case "/ft/auth-response": {
                if (caller == null || caller.nonce == null || !caller.nonce.equals(in.getString("nonce"))
                        || in.optString("signature").isEmpty()) {
                    return 401;
                }
                caller.authenticated = true;
                caller.nonce = null;
                return new JSONObject().put("status", "SUCCESS");
            }
            case "/pki/auth/ack": {
                if (caller == null || caller.nonce == null || caller.pkiKey == null || !caller.nonce.equals(in.getString("nonce"))) {
                    return 401;
                }
                boolean ok = in.optString("auth_status").equals(sign(caller.pkiKey, caller.nonce + caller.dataToBeSigned));
                caller.authenticated = ok;
                caller.nonce = null;
                return new JSONObject().put("code", ok ? 0 : 40101).put("status", ok ? "SUCCESS" : "FAILED");
            }
            case "/udi/jwt": {
                if (caller == null || !caller.authenticated) {
                    return 401;
                }
                caller.authenticated = false;
                String header = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
                String claims = b64(new JSONObject().put("sub", caller.udiId).put("mobile", caller.mobile)
                        .put("pii_digest", in.optString("pii_digest")).put("iat", System.currentTimeMillis() / 1000)
                        .toString().getBytes(StandardCharsets.UTF_8));
                return header + "." + claims + "." + b64(hmac(jwtKey, header + "." + claims));
            }
            case "/pki/token": {
                if (caller == null || !caller.faceRegistered || query.getOrDefault("dfp", "").isEmpty()) {
                    return 401;
                }
                caller.pkiDevice = query.get("dfp");
                byte[] key = new byte[32];
                random.nextBytes(key);
                caller.pkiKey = Base64.getEncoder().encodeToString(key);
                caller.pkiSerial = "PKI" + (100000 + random.nextInt(900000));
                caller.pkiRegistered = false;
                return new JSONObject().put("code", "0").put("token_serial", caller.pkiSerial).put("apin", otp())
                        .put("firmware", new JSONObject().put("version", "1").put("key", caller.pkiKey));
            }
            case "/pki/token/ack":
                if (caller == null || !in.optString("token_serial").equals(caller.pkiSerial) || !in.optString("dfp").equals(caller.pkiDevice)) {
                    return 401;
                }
                return new JSONObject().put("status", "SUCCESS");
            case "/pki/registration/ack":
                if (caller == null || caller.pkiKey == null || !in.optString("token_serial").equals(caller.pkiSerial)
                        || !in.optString("ack").equals(sign(caller.pkiKey, caller.pkiSerial))) {
                    return 401;
                }
                caller.pkiRegistered = true;
                return new JSONObject().put("status", "SUCCESS");
            default:
                return 404;
        }
    }

    /**
     * A face token's signature (ft_ds): ECDSA over challenge, session id, helper data and (at registration) the CSR,
     * NUL-separated, under the key of the CSR; the app drops the DER signature's trailing zero bytes, put back here.
     */
    private static boolean signedWithFaceKey(JSONObject in, String csr) throws Exception {
        if (csr == null || csr.isEmpty() || in.optString("ft_ds").isEmpty()) {
            return false;
        }
        String data = in.getString("challenge") + "\0" + in.optString("sess_id") + "\0" + in.getString("ft_helper_data")
                + (in.has("csr") ? "\0" + csr : "");
        byte[] trimmed = Base64.getDecoder().decode(in.getString("ft_ds"));
        byte[] der = java.util.Arrays.copyOf(trimmed, Math.max(trimmed.length, (trimmed[1] & 0xff) + 2));
        Object request = new org.bouncycastle.openssl.PEMParser(new java.io.StringReader(csr)).readObject();
        java.security.Provider bc = new org.bouncycastle.jce.provider.BouncyCastleProvider();
        java.security.Signature verifier = java.security.Signature.getInstance("SHA256withECDSA", bc);
        verifier.initVerify(new org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest(
                (org.bouncycastle.pkcs.PKCS10CertificationRequest) request).setProvider(bc).getPublicKey());
        verifier.update(data.getBytes(StandardCharsets.UTF_8));
        return verifier.verify(der);
    }

    private JSONObject session(User user) throws Exception {
        String accessToken = token();
        accessTokens.put(accessToken, user);
        return new JSONObject().put("access_token", accessToken).put("token_type", "Bearer").put("expires_in", "3600")
                .put("face_token_url", base + "/ft").put("pki_url", base + "/pki").put("asp_url", base + "/asp");
    }

    /** A new OTP for a mobile number; the SMS it would go out in is this log line. */
    private String sendOtp(String mobile) {
        String otp = otp();
        System.out.println("VKID OTP for " + mobile + ": " + otp);
        return otp;
    }

    private String otp() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    private String token() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return b64(bytes);
    }

    private static String sign(String base64Key, String data) throws Exception {
        return Base64.getEncoder().encodeToString(hmac(Base64.getDecoder().decode(base64Key), data));
    }

    private static byte[] hmac(byte[] key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, code == 204 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
