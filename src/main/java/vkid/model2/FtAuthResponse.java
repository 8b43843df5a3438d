package vkid.model2;

import com.google.gson.annotations.SerializedName;

/** The answer to a face-token authentication: its status. */
public class FtAuthResponse {
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
