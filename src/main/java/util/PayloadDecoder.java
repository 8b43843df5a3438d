package util;

/** Turns the bytes of a Base64 activation PIN into the hex text the token firmware expects. */
public final class PayloadDecoder {
    private PayloadDecoder() {
    }

    public static String decode(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
