package vkid.model2;

import com.google.gson.annotations.SerializedName;

/** The answer to a PKI authentication acknowledgement: a result code and a status ("SUCCESS" when accepted). */
public class PkiAuthResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("status")
    private String status;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }
}
