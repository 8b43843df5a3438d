package vkid.model2;

/** The answer to a PKI authentication acknowledgement: a result code and a status ("SUCCESS" when accepted). */
public class PkiAuthResponse {
    @json.JsonKey("code")
    private int code;
    @json.JsonKey("status")
    private String status;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }
}
