package vkid.model2;

import com.google.gson.annotations.SerializedName;

/** The answer to a PKI token or registration acknowledgement. */
public class VKIDPkiAckResponse {
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
