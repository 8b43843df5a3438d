package vkid.model2;

/** The answer to a face-token authentication: its status. */
public class FtAuthResponse {
    @json.JsonKey("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
