// Stand-in for the eKYC server the SDK (com.caldefen.biometric.ekyc) calls at the URL the app gives it
// (`ekycServer`). It keeps real state: an RSA key pair whose public key it hands out, the face image and template
// registered for each CIF, matching results per transaction, transaction and enrolment uploads, the troubleshooting
// logs sent to it, and the e-passports it validated per CIF (chip data that passed passive authentication and has not
// expired), and the document pages sent for OCR per CIF (each image normalised to 640 px wide, named by the document
// model its metadata id selects; it reads no text: it has no OCR engine). Requests carry a session key encrypted for it (RSA-OAEP) and their payload encrypted under that key
// (AES-CBC, IV first); the path is the request's type. Matching really compares the images (or templates): grey
// levels at 24x24, correlation as similarity, score = 10 - 30 * log10(1 - similarity).
package servers.ekyc;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class EkycServer {
    private static final int SIDE = 24;

    private final Gson gson = new Gson();
    private final KeyPair keyPair;
    private final HttpServer server;
    /** Registered face per CIF: its grey-level vector. */
    public final Map<String, double[]> faces = new ConcurrentHashMap<>();
    /** Registered face template per CIF. */
    public final Map<String, double[]> templates = new ConcurrentHashMap<>();
    /** Customer id given to each CIF. */
    public final Map<String, String> customers = new ConcurrentHashMap<>();
    /** Matching score per transaction id. */
    public final Map<String, Double> transactions = new ConcurrentHashMap<>();
    /** Uploaded payloads (transaction data, enrolments, e-passports, OCR documents) in arrival order. */
    public final List<JsonObject> uploads = new ArrayList<>();
    public final StringBuilder logs = new StringBuilder();
    /** Validated e-passport data per CIF (the data read from the chip). */
    public final Map<String, JsonObject> passports = new ConcurrentHashMap<>();
    /** Document pages per CIF. */
    public final Map<String, List<JsonObject>> documents = new ConcurrentHashMap<>();
    /** The document models this server knows, by model metadata id. */
    public final Map<String, String> documentModels = new ConcurrentHashMap<>(Map.of(
            "b13f4a34-ee50-441a-b962-bd48900ea025", "passport", "5a68d273-eda2-490f-80de-b420f677772f", "identity card",
            "74454f0a-d358-4cf6-9ec5-fc97074540c7", "driver licence"));

    private EkycServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on a free local port. */
    public static EkycServer start() throws Exception {
        EkycServer ekyc = new EkycServer();
        ekyc.server.start();
        return ekyc;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        try {
            if (path.equals("publicKey")) {
                answer = answer("200", "OK", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
            } else if (path.equals("logs")) {
                synchronized (logs) {
                    logs.append(body);
                }
                answer = answer("200", "OK", null);
            } else {
                JsonObject request = gson.fromJson(body, JsonObject.class);
                answer = answer(path, request, decrypt(request));
            }
        } catch (Exception e) {
            answer = answer("400", "Bad request: " + e, null);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String type, JsonObject request, JsonObject payload) throws Exception {
        String cif = payload.has("cif") && !payload.get("cif").isJsonNull() ? payload.get("cif").getAsString() : null;
        switch (type) {
            case "FACE_RAW_REG_REQ":
                faces.put(cif, vector(image(payload)));
                return registered(cif);
            case "FACE_TMPL_REG_REQ":
                templates.put(cif, vector(payload.get("bm_template").getAsString()));
                return registered(cif);
            case "FACE_RAW_MATCH_REQ":
            case "FACE_TMPL_MATCH_REQ":
                double[] known = (type.equals("FACE_RAW_MATCH_REQ") ? faces : templates).get(cif);
                if (known == null) {
                    return answer("404", "No face registered for " + cif, null);
                }
                double[] sent = type.equals("FACE_RAW_MATCH_REQ") ? vector(image(payload)) : vector(payload.get("bm_template").getAsString());
                double score = score(known, sent);
                if (request.has("transactionId") && !request.get("transactionId").isJsonNull()) {
                    transactions.put(request.get("transactionId").getAsString(), score);
                }
                JsonObject detail = new JsonObject();
                detail.addProperty("cif", cif);
                detail.addProperty("customerId", customers.get(cif));
                detail.addProperty("matchingScore", score);
                return answer("200", "OK", detail.toString());
            case "EPASSPORT_VALIDATION":
                JsonObject read = gson.fromJson(payload.get("extractedPayload").getAsString(), JsonObject.class);
                if (!"SUCCESS".equals(read.get("passiveAuthenticationStatus").getAsString())) {
                    return answer("422", "Chip data not authenticated", null);
                }
                if (read.get("dateOfExpiry").getAsString().compareTo(new java.text.SimpleDateFormat("yyMMdd").format(new java.util.Date())) < 0) {
                    return answer("422", "Document expired", null);
                }
                passports.put(String.valueOf(cif), read);
                return answer("200", "Validated", null);
            case "DOT_V3_OCR":
                JsonObject document = gson.fromJson(payload.get("ocrDocument").getAsString(), JsonObject.class);
                com.google.gson.JsonArray pages = new com.google.gson.JsonArray();
                for (int i = 0; i < document.getAsJsonArray("images").size(); i++) {
                    String model = document.getAsJsonArray("modelMetadataIds").get(i).getAsString();
                    if (!documentModels.containsKey(model)) {
                        return answer("422", "Unknown document model " + model, null);
                    }
                    JsonObject page = new JsonObject();
                    page.addProperty("modelMetadataId", model);
                    page.addProperty("name", documentModels.get(model));
                    page.addProperty("normalizedImage", normalized(document.getAsJsonArray("images").get(i).getAsJsonObject().get("data").getAsString()));
                    page.add("imageFields", new com.google.gson.JsonArray());
                    page.add("textFields", new com.google.gson.JsonArray());
                    pages.add(page);
                    documents.computeIfAbsent(String.valueOf(cif), c -> new ArrayList<>()).add(page);
                }
                JsonObject ocr = new JsonObject();
                ocr.addProperty("code", 0);
                ocr.add("pages", pages);
                JsonObject ocrDetail = new JsonObject();
                ocrDetail.addProperty("cif", cif);
                ocrDetail.addProperty("customerId", cif == null ? null : customers.get(cif));
                ocrDetail.add("ocrResult", ocr);
                return answer("200", "OK", ocrDetail.toString());
            default:
                payload.addProperty("requestType", type);
                synchronized (uploads) {
                    uploads.add(payload);
                }
                return answer("200", "OK", null);
        }
    }

    private String registered(String cif) {
        customers.computeIfAbsent(cif, c -> UUID.randomUUID().toString());
        JsonObject detail = new JsonObject();
        detail.addProperty("cif", cif);
        detail.addProperty("customerId", customers.get(cif));
        return answer("200", "Registered", detail.toString());
    }

    private String answer(String code, String message, String detail) {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        response.addProperty("message", message);
        response.addProperty("detail", detail);
        return response.toString();
    }

    /** The request's payload: its one encrypted field, decrypted with the session key the header carries. */
    private JsonObject decrypt(JsonObject request) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
        rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        byte[] key = rsa.doFinal(Base64.getDecoder().decode(request.get("biometricKey").getAsString()));
        for (String field : new String[]{"biometricData", "transactionData", "documentData", "ePassportData", "ocrData"}) {
            if (request.has(field)) {
                byte[] data = Base64.getDecoder().decode(request.get(field).getAsString());
                Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(data, 16)));
                return gson.fromJson(new String(aes.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8), JsonObject.class);
            }
        }
        throw new IllegalArgumentException("no payload");
    }

    private static BufferedImage image(JsonObject payload) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(
                Base64.getDecoder().decode(payload.getAsJsonObject("bm_raw").get("rawImage").getAsString())));
        if (image == null) {
            throw new IOException("rawImage is no image");
        }
        return image;
    }

    /** A page image (base64) as a 640 px wide JPEG (base64). */
    private static String normalized(String data) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(data)));
        if (image == null) {
            throw new IOException("The page is no image.");
        }
        int height = Math.max(1, image.getHeight() * 640 / image.getWidth());
        BufferedImage page = new BufferedImage(640, height, BufferedImage.TYPE_INT_RGB);
        page.getGraphics().drawImage(image.getScaledInstance(640, height, java.awt.Image.SCALE_SMOOTH), 0, 0, null);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        ImageIO.write(page, "jpg", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** Grey levels of the image at SIDE x SIDE. */
    private static double[] vector(BufferedImage image) {
        double[] values = new double[SIDE * SIDE];
        for (int i = 0; i < values.length; i++) {
            int rgb = image.getRGB((i % SIDE) * image.getWidth() / SIDE, (i / SIDE) * image.getHeight() / SIDE);
            values[i] = 0.299 * (rgb >> 16 & 0xff) + 0.587 * (rgb >> 8 & 0xff) + 0.114 * (rgb & 0xff);
        }
        return values;
    }

    /** A template (hex) as numbers. */
    private static double[] vector(String hex) {
        if (hex.isEmpty()) {
            throw new IllegalArgumentException("empty template");
        }
        double[] values = new double[hex.length() / 2];
        for (int i = 0; i < values.length; i++) {
            values[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return values;
    }

    static double score(double[] a, double[] b) {
        if (a.length != b.length) {
            return 0;
        }
        double ma = Arrays.stream(a).average().orElse(0), mb = Arrays.stream(b).average().orElse(0);
        double ab = 0, aa = 0, bb = 0;
        for (int i = 0; i < a.length; i++) {
            ab += (a[i] - ma) * (b[i] - mb);
            aa += (a[i] - ma) * (a[i] - ma);
            bb += (b[i] - mb) * (b[i] - mb);
        }
        double similarity = Math.max(0, Math.min(0.999999, ab / (Math.sqrt(aa * bb) + 1e-9)));
        return 10 - 30 * Math.log10(1 - similarity);
    }
}
