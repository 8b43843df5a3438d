// Stand-in for the VTap provisioning, device, VTap log, PKI (ASP) and SMP servers: one local HTTP server that
// keeps issued tokens (serial, activation PIN, secret), token firmware packages, device reports, logs,
// certificates made from the app's CSRs, push registrations, authentication requests and vMessages.
package servers.vtap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class VTapServer {
    /** An issued token. */
    public static final class Token {
        public String serial;
        public String type;
        public String aPin;
        public String secret;
        public String dfp;
        public boolean provisioned;
        public int otpLength = 6;
    }

    public final Map<String, Token> tokens = new ConcurrentHashMap<>();
    /** serial + "_" + type (ASP, SMP, ASP-DOC) -> {certId, publicKey, certificate, active}. */
    public final Map<String, Map<String, String>> certificates = new ConcurrentHashMap<>();
    public final Map<String, JSONObject> pushRegistrations = new ConcurrentHashMap<>();
    /** messageId -> {serial, text, type, read} or an auth request {serial, data, answer}. */
    public final Map<String, Map<String, String>> messages = new ConcurrentHashMap<>();
    public final List<String> deviceReports = new ArrayList<>();
    public final List<JSONObject> troubleshootingLogs = new ArrayList<>();
    public final JSONObject deviceLists = new JSONObject();
    private final KeyPair serverKey;
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    public VTapServer() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            serverKey = g.generateKeyPair();
            deviceLists.put("whitelist", new JSONArray()).put("greylist", new JSONArray()).put("blacklist", new JSONArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts on a free local port; returns the base URL. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Issues a token of type OTP or PKI: {serial, activation PIN}. */
    public String[] issueToken(String type) {
        Token t = new Token();
        String upper = "234679ACDEFGHJKLMNPQRTUVWXYZ";
        t.type = type;
        do {
            StringBuilder s = new StringBuilder();
            s.append("PKI".equals(type) ? pick("abcdefghijkmnopqrstuvwxyz") : pick(upper)).append(pick(upper));
            for (int i = 0; i < 8; i++) {
                s.append(pick("234679ACDEF"));
            }
            t.serial = s.toString();
        } while (tokens.containsKey(t.serial));
        StringBuilder pin = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            pin.append(pick("23456789ACDEFGHJKLMNPQRTUVWXYZ"));
        }
        t.aPin = pin.toString();
        byte[] secret = new byte[20];
        random.nextBytes(secret);
        t.secret = hex(secret);
        tokens.put(t.serial, t);
        return new String[] {t.serial, t.aPin};
    }

    /** Checks a code of the token: mode totp (this or a neighbouring 30 s step), cr (data1 = challenge), txs. */
    public boolean verifyOtp(String serial, String mode, String code, String data1, String data2) {
        Token t = tokens.get(serial);
        if (t == null || code == null) {
            return false;
        }
        if ("totp".equals(mode)) {
            long step = System.currentTimeMillis() / 30000;
            for (long s = step - 1; s <= step + 1; s++) {
                if (code.equals(hotp(t, ByteBuffer.allocate(8).putLong(s).array(), code.length()))) {
                    return true;
                }
            }
            return false;
        }
        String message = "cr".equals(mode) ? data1 : data1 + "|" + data2;
        return code.equals(hotp(t, message.getBytes(StandardCharsets.UTF_8), code.length()));
    }

    /** Queues a vMessage for the PKI token; returns its id. */
    public String postMessage(String serial, String text, String type) {
        Map<String, String> m = new HashMap<>();
        m.put("serial", serial);
        m.put("text", text);
        m.put("type", type);
        String id = UUID.randomUUID().toString();
        messages.put(id, m);
        return id;
    }

    /** Queues an authentication request (data to sign) for the PKI token; returns its id. */
    public String requestAuth(String serial, String data) {
        Map<String, String> m = new HashMap<>();
        m.put("serial", serial);
        m.put("data", data);
        String id = UUID.randomUUID().toString();
        messages.put(id, m);
        return id;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String method = ex.getRequestMethod();
        try {
            JSONObject json = body.startsWith("{") ? new JSONObject(body) : new JSONObject();
            switch (path) {
                case "/devices":
                    send(ex, 200, deviceLists.toString());
                    return;
                case "/device":
                    synchronized (deviceReports) {
                        deviceReports.add(q.get("listing") + ":" + q.get("status") + ":" + q.get("data"));
                    }
                    send(ex, 200, "");
                    return;
                case "/firmware":
                    firmware(ex, method, q);
                    return;
                case "/troubleshooting":
                    synchronized (troubleshootingLogs) {
                        troubleshootingLogs.add(json);
                    }
                    send(ex, 200, "");
                    return;
                default:
                    send(ex, 200, pki(path, json).toString());
            }
        } catch (Exception e) {
            send(ex, 400, reply("FAILED", "400", String.valueOf(e.getMessage()), null).toString());
        }
    }

    private void firmware(HttpExchange ex, String method, Map<String, String> q) throws Exception {
        Token t = tokens.get(q.get("token"));
        String dfp = q.get("dfp");
        if (dfp == null || dfp.isEmpty() || "null".equals(dfp)) {
            send(ex, 400, "");
        } else if (t == null) {
            send(ex, 204, null);
        } else if ("GET".equals(method)) {
            if (t.provisioned && !dfp.equals(t.dfp)) {
                send(ex, 423, "");
                return;
            }
            send(ex, 200, new JSONObject().put("mimeType", "JSON_Zip").put("value", firmwarePackage(t)).toString());
        } else if ("POST".equals(method) && "40608".equals(q.get("status"))) {
            t.provisioned = true;
            t.dfp = dfp;
            send(ex, 200, "");
        } else {
            send(ex, 204, null);
        }
    }

    /** Base64 of a zip: vtapta.bin ("VTAPTA:<tag>:<serial>") and header.enc (AES-GCM under SHA-256 of the aPin). */
    private String firmwarePackage(Token t) throws Exception {
        Properties manifest = new Properties();
        manifest.setProperty("serial", t.serial);
        manifest.setProperty("secret", t.secret);
        manifest.setProperty("serverKey", Base64.getEncoder().encodeToString(serverKey.getPublic().getEncoded()));
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        manifest.store(plain, null);
        byte[] iv = new byte[12];
        random.nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256")
                .digest(t.aPin.getBytes(StandardCharsets.UTF_8)), "AES"), new GCMParameterSpec(128, iv));
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        header.write(iv);
        header.write(c.doFinal(plain.toByteArray()));
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(zip)) {
            z.putNextEntry(new ZipEntry("vtapta.bin"));
            z.write(("VTAPTA:" + ("PKI".equals(t.type) ? 3 : 2) + ":" + t.serial).getBytes(StandardCharsets.UTF_8));
            z.putNextEntry(new ZipEntry("header.enc"));
            z.write(header.toByteArray());
        }
        return Base64.getEncoder().encodeToString(zip.toByteArray());
    }

    private JSONObject pki(String path, JSONObject json) throws Exception {
        String serial = json.optString("ts");
        Token t = tokens.get(serial);
        if (t == null || !t.provisioned) {
            return reply("FAILED", "404", "unknown token", null);
        }
        switch (path) {
            case "/smp/registration/token":
                pushRegistrations.put(serial, json);
                return reply("SUCCESS", "200", "registered", null);
            case "/smp/registration/de-register":
                pushRegistrations.remove(serial);
                certificates.remove(serial + "_SMP");
                return reply("SUCCESS", "200", "de-registered", null);
            case "/asp/registration/de-register":
                certificates.remove(serial + "_ASP");
                return reply("SUCCESS", "200", "de-registered", null);
            case "/asp/csr/sync-sign":
                return signCsr(serial, json);
            case "/asp/download/certificate": {
                Map<String, String> cert = certificates.get(serial + "_" + json.optString("type").replace("_CERT", "")
                        .replace("_DOC", "-DOC"));
                return cert == null ? reply("FAILED", "404", "no certificate", null) : certReply(cert);
            }
            case "/asp/activation/certificate": {
                for (Map<String, String> cert : certificates.values()) {
                    if (cert.get("certId").equals(json.optString("messageId"))) {
                        cert.put("active", "true");
                        return reply("SUCCESS", "200", "activated", null);
                    }
                }
                return reply("FAILED", "404", "no certificate", null);
            }
            case "/asp/auth/response":
                return authResponse(serial, json);
            case "/smp/message/download":
                return messageDownload(serial, json);
            case "/smp/ack/read": {
                Map<String, String> m = messages.get(json.optString("messageId"));
                if (m == null || !serial.equals(m.get("serial"))) {
                    return reply("FAILED", "404", "no message", null);
                }
                m.put("read", "true");
                return reply("SUCCESS", "200", "read", null);
            }
            default:
                return reply("FAILED", "404", "no such path " + path, null);
        }
    }

    /** csr = Base64("serial|function|public key"), signed with that key; the certificate names the key. */
    private JSONObject signCsr(String serial, JSONObject json) throws Exception {
        String csr = json.getString("csr");
        String[] parts = new String(Base64.getDecoder().decode(csr), StandardCharsets.UTF_8).split("\\|");
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(parts[2])));
        if (!serial.equals(parts[0]) || !verify(key, csr, json.getString("signature"))) {
            return reply("FAILED", "41101", "CSR signature or token does not match", null);
        }
        String type = json.getString("type");
        String certId = UUID.randomUUID().toString();
        JSONObject body = new JSONObject().put("certId", certId).put("serial", serial).put("type", type)
                .put("userId", json.optString("userId")).put("publicKey", parts[2]).put("issuer", "VTap stand-in CA")
                .put("issued", System.currentTimeMillis());
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(serverKey.getPrivate());
        s.update(body.toString().getBytes(StandardCharsets.UTF_8));
        body.put("signature", Base64.getEncoder().encodeToString(s.sign()));
        Map<String, String> cert = new HashMap<>();
        cert.put("certId", certId);
        cert.put("type", type);
        cert.put("publicKey", parts[2]);
        cert.put("certificate", "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder().encodeToString(body.toString().getBytes(StandardCharsets.UTF_8))
                + "\n-----END CERTIFICATE-----\n");
        certificates.put(serial + "_" + type, cert);
        return certReply(cert);
    }

    private JSONObject certReply(Map<String, String> cert) throws Exception {
        JSONObject data = new JSONObject().put("certId", cert.get("certId")).put("type", cert.get("type"))
                .put("certificate", cert.get("certificate"));
        return reply("SUCCESS", "200", "certificate", Base64.getEncoder().encodeToString(data.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private JSONObject authResponse(String serial, JSONObject json) throws Exception {
        Map<String, String> request = messages.get(json.optString("messageId"));
        Map<String, String> cert = certificates.get(serial + "_ASP");
        if (request == null || request.get("data") == null || !serial.equals(request.get("serial")) || cert == null) {
            return reply("FAILED", "404", "no such request", null);
        }
        if (!json.optBoolean("confirmed")) {
            request.put("answer", "REJECTED");
            return reply("SUCCESS", "200", "rejected", null);
        }
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(cert.get("publicKey"))));
        if (!verify(key, request.get("data"), json.optString("signature"))) {
            return reply("FAILED", "41103", "bad signature", null);
        }
        request.put("answer", "APPROVED");
        return reply("SUCCESS", "200", "approved", null);
    }

    /** The message RSA-OAEP/AES-GCM encrypted to the token's SMP key, and signed with the server key. */
    private JSONObject messageDownload(String serial, JSONObject json) throws Exception {
        Map<String, String> m = messages.get(json.optString("messageId"));
        Map<String, String> cert = certificates.get(serial + "_SMP");
        if (m == null || m.get("text") == null || !serial.equals(m.get("serial")) || cert == null) {
            return reply("FAILED", "41111", "no such message", null);
        }
        byte[] text = m.get("text").getBytes(StandardCharsets.UTF_8);
        byte[] aes = new byte[16];
        byte[] iv = new byte[12];
        random.nextBytes(aes);
        random.nextBytes(iv);
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(cert.get("publicKey")))),
                new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
        Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
        gcm.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aes, "AES"), new GCMParameterSpec(128, iv));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(rsa.doFinal(aes));
        out.write(iv);
        out.write(gcm.doFinal(text));
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(serverKey.getPrivate());
        s.update(text);
        JSONObject data = new JSONObject().put("message", Base64.getEncoder().encodeToString(out.toByteArray()))
                .put("signature", Base64.getEncoder().encodeToString(s.sign())).put("messageType", m.get("type"));
        return reply("SUCCESS", "200", "message", Base64.getEncoder().encodeToString(data.toString().getBytes(StandardCharsets.UTF_8)));
    }

    // ---- helpers ----

    private static boolean verify(PublicKey key, String data, String signature) {
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initVerify(key);
            s.update(data.getBytes(StandardCharsets.UTF_8));
            return s.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    private static JSONObject reply(String status, String code, String description, String data) {
        JSONObject r = new JSONObject();
        try {
            r.put("status", status).put("code", code).put("description", description);
            if (data != null) {
                r.put("data", data);
            }
        } catch (Exception ignored) {
        }
        return r;
    }

    private static String hotp(Token t, byte[] message, int digits) {
        try {
            byte[] key = new byte[t.secret.length() / 2];
            for (int i = 0; i < key.length; i++) {
                key[i] = (byte) Integer.parseInt(t.secret.substring(2 * i, 2 * i + 2), 16);
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] h = mac.doFinal(message);
            int o = h[h.length - 1] & 0xF;
            int bin = ((h[o] & 0x7F) << 24) | ((h[o + 1] & 0xFF) << 16) | ((h[o + 2] & 0xFF) << 8) | (h[o + 3] & 0xFF);
            return String.format("%0" + digits + "d", bin % (int) Math.pow(10, digits));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private char pick(String alphabet) {
        return alphabet.charAt(random.nextInt(alphabet.length()));
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xFF));
        }
        return sb.toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                q.put(i < 0 ? kv : kv.substring(0, i), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] b = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, body == null ? -1 : b.length);
        if (body != null) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        }
        ex.close();
    }
}
