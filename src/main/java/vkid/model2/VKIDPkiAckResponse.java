package vkid.model2;

/** The answer to a PKI token or registration acknowledgement. */
public class VKIDPkiAckResponse {
    @json.JsonKey("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
