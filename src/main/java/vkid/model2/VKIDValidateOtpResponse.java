package vkid.model2;

import com.google.gson.annotations.SerializedName;

/** The answer to a valid OTP: where the PKI service, the face-token service and the ASP service are. */
public class VKIDValidateOtpResponse {
    @SerializedName("service_url")
    private String serviceUrl;
    @SerializedName("redirect_url")
    private String redirectUrl;
    @SerializedName("auth_url")
    private String authUrl;

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getAuthUrl() {
        return authUrl;
    }
}
