package util;

/** The trusted applications the generic OTP engine may load, by the index Dart passes as taId. */
public final class TaIds {
    public static final String[] ids = {"generic_otp"};

    private TaIds() {
    }
}
