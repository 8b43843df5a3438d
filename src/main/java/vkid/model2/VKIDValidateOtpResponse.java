package vkid.model2;

/** The answer to a valid OTP: where the PKI service, the face-token service and the ASP service are. */
public class VKIDValidateOtpResponse {
    @json.JsonKey("service_url")
    private String serviceUrl;
    @json.JsonKey("redirect_url")
    private String redirectUrl;
    @json.JsonKey("auth_url")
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
