package vkid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldefen.cloud.vkeyapp.start.DartSide;
import com.caldefen.pelladex.R;
import com.caldefen.pelladex.ui.activity.VKIDMainActivity;
import com.caldefen.pelladex.ui.activity.VKIDWebViewActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import servers.vkid.VkidIdentityServer;

/** The onboarding screens a new user walks first (welcome, terms, FAQ, mobile number and OTP), opened as authorize opens them. */
@RunWith(RobolectricTestRunner.class)
public class VkidOnboardingStartTest extends VkidHostTest {
    private VKIDMainActivity screen;

    @Before
    public void start() throws Exception {
        shadowOf(host.getSystemService(android.telephony.TelephonyManager.class)).setSimCountryIso("sg");
    }

    /** authorize for a new user (the V-Guard library loaded behind its hidden name), and the onboarding screen it starts. */
    private void onboarding(String mobileId) throws Exception {
        vguardLibraryLoaded(host);
        Map<String, Object> request = new HashMap<>();
        request.put("serviceDescription", "Sign in to the bank");
        request.put("sessionId", "s-1");
        request.put("mobileId", mobileId);
        dart.call(CHANNEL, "authorize", request);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        screen = Robolectric.buildActivity(VKIDMainActivity.class, started[0]).setup().get();
        DartSide.idle(100);
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            DartSide.idle(100);
        }
    }

    private int page() {
        return screen.getNavController().getCurrentDestination().getId();
    }

    private <T extends View> T view(int id) {
        return screen.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        DartSide.idle(100);
    }

    /** Consent: Next stays off until the box is ticked, then leads to the mobile-number page. */
    @Test
    public void welcomeNeedsConsentBeforeTheMobileNumberPage() throws Exception {
        onboarding(null);
        assertEquals(R.id.fragment_welcome, page());
        assertFalse(view(R.id.btn_next).isEnabled());
        click(R.id.consent_checkbox);
        assertTrue(view(R.id.btn_next).isEnabled());
        click(R.id.btn_next);
        assertEquals(R.id.fragment_mobile_number_capture, page());
    }

    @Test
    public void termsLinkOpensThePolicyPage() throws Exception {
        onboarding(null);
        TextView consent = view(R.id.txt_consent);
        ((Spanned) consent.getText()).getSpans(0, consent.length(), ClickableSpan.class)[0].onClick(consent);
        Intent terms = shadowOf(screen).getNextStartedActivity();
        assertEquals(VKIDWebViewActivity.class.getName(), terms.getComponent().getClassName());
        VKIDWebViewActivity page = Robolectric.buildActivity(VKIDWebViewActivity.class, terms).setup().get();
        WebView web = page.findViewById(R.id.wvTC);
        assertEquals(page.getString(R.string.vkid_policy_url), shadowOf(web).getLastLoadedUrl());
    }

    /** The page's link opens the FAQ with the link's question open. */
    @Test
    public void faqLinkOpensTheFaqAtItsQuestion() throws Exception {
        onboarding(null);
        click(R.id.txt_link);
        assertEquals(R.id.fragment_faq, page());
        RecyclerView list = view(R.id.recyclerViewFAQ);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals(screen.getString(R.string.vkid_text_link1), ((TextView) first.itemView.findViewById(R.id.faqQuestion)).getText().toString());
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.faqDesc).getVisibility());
        assertEquals(null, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.faqDesc));
    }

    private String typeMobileNumber() {
        click(R.id.consent_checkbox);
        click(R.id.btn_next);
        waitFor(() -> ((android.widget.Spinner) view(R.id.vkid_spinner_country)).getSelectedItem() != null);
        ((TextView) view(R.id.edt_mobile_phone)).setText("91234567");
        click(R.id.btn_next);
        waitFor(() -> view(R.id.layout_edt_otp).getVisibility() == View.VISIBLE);
        return "(65)91234567";
    }

    /** The number is registered and gets an OTP; what was typed stays while the request runs; a wrong OTP shows its error. */
    @Test
    public void mobileNumberGetsAnOtpAndAWrongOneShowsItsError() throws Exception {
        onboarding(null);
        String mobile = typeMobileNumber();
        assertTrue(server.otpFor(mobile).matches("\\d{6}"));
        assertEquals("91234567", ((TextView) view(R.id.edt_mobile_phone)).getText().toString());
        ((TextView) view(R.id.edt_otp)).setText("000000".equals(server.otpFor(mobile)) ? "111111" : "000000");
        click(R.id.btn_next);
        TextView error = view(R.id.txt_error_message);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.vkid_error_message_validate_otp_failed), error.getText().toString());
        assertEquals(R.id.fragment_mobile_number_capture, page());
    }

    /** A number under 8 characters is refused on the page; nothing is sent. */
    @Test
    public void shortNumberIsRefused() throws Exception {
        onboarding(null);
        click(R.id.consent_checkbox);
        click(R.id.btn_next);
        ((TextView) view(R.id.edt_mobile_phone)).setText("9123");
        click(R.id.btn_next);
        assertEquals(screen.getString(R.string.vkid_error_message_wrong_phone_num), ((TextView) view(R.id.txt_error_message)).getText().toString());
        assertTrue(server.users.isEmpty());
    }

    /** Offline, registration fails with the connection's message, and the typed number stays. */
    @Test
    public void offlineRegistrationSaysSo() throws Exception {
        onboarding(null);
        click(R.id.consent_checkbox);
        click(R.id.btn_next);
        android.net.ConnectivityManager manager = host.getSystemService(android.net.ConnectivityManager.class);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), null);
        ((TextView) view(R.id.edt_mobile_phone)).setText("91234567");
        click(R.id.btn_next);
        TextView error = view(R.id.txt_error_message);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.vkid_error_no_connection_message), error.getText().toString());
        assertEquals("91234567", ((TextView) view(R.id.edt_mobile_phone)).getText().toString());
    }

    /** Resend waits for the 60 s countdown, then the server sends a new OTP. */
    @Test
    public void resendAfterTheCountdownSendsANewOtp() throws Exception {
        onboarding(null);
        String mobile = typeMobileNumber();
        String first = server.otpFor(mobile);
        assertFalse(view(R.id.btn_resend).isEnabled());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
        click(R.id.btn_resend);
        waitFor(() -> !first.equals(server.otpFor(mobile)));
        assertTrue(server.otpFor(mobile).matches("\\d{6}") && !first.equals(server.otpFor(mobile)));
        assertEquals(View.VISIBLE, view(R.id.txt_otp_resend_timer).getVisibility());
    }

    /** A new number's right OTP leads to the face token start page. */
    @Test
    public void rightOtpOfANewNumberGoesToFaceTokenStart() throws Exception {
        onboarding(null);
        String mobile = typeMobileNumber();
        ((TextView) view(R.id.edt_otp)).setText(server.otpFor(mobile));
        click(R.id.btn_next);
        waitFor(() -> page() != R.id.fragment_mobile_number_capture);
        assertEquals(R.id.fragment_face_token_start, page());
        assertTrue(server.users.get(mobile).otpValidated);
    }

    /** A number whose face token the server holds goes on, after its OTP, to the welcome-back page. */
    @Test
    public void rightOtpOfAKnownNumberGoesToWelcomeBack() throws Exception {
        VkidIdentityServer.User known = new VkidIdentityServer.User();
        known.mobile = "(65)91234567";
        known.ftHelperData = "{\"iv\":\"aXY=\",\"cData\":\"Yw==\",\"AAD\":\"YQ==\"}";
        known.faceRegistered = true;
        server.users.put(known.mobile, known);
        onboarding(null);
        String otp = server.otpFor(typeMobileNumber());
        ((TextView) view(R.id.edt_otp)).setText(otp);
        click(R.id.btn_next);
        waitFor(() -> page() != R.id.fragment_mobile_number_capture);
        assertEquals(R.id.fragment_welcome_back, page());
    }

    /** Ticks consent on the welcome page of a request that gives a number proven by an OTP before, and goes on. */
    private void nextWithAGivenProvenNumber() throws Exception {
        VkidIdentityServer.User proven = new VkidIdentityServer.User();
        proven.mobile = "+6591234567";
        proven.otpValidated = true;
        server.users.put(proven.mobile, proven);
        onboarding(proven.mobile);
        click(R.id.consent_checkbox);
        click(R.id.btn_next);
        waitFor(() -> page() != R.id.fragment_welcome);
    }

    /** A mobile number given with the request, proven by an OTP before, is registered from the welcome page itself. */
    @Test
    public void givenProvenNumberGoesFromWelcomeToFaceTokenStart() throws Exception {
        nextWithAGivenProvenNumber();
        assertEquals(R.id.fragment_face_token_start, page());
    }

    /** Back from face-token start, the welcome page registers the given number again rather than asking for one. */
    @Test
    public void givenNumberIsRegisteredAgainAfterBackFromFaceTokenStart() throws Exception {
        nextWithAGivenProvenNumber();
        screen.getOnBackPressedDispatcher().onBackPressed();
        DartSide.idle(100);
        assertEquals(R.id.fragment_welcome, page());
        click(R.id.btn_next);
        waitFor(() -> page() != R.id.fragment_welcome);
        assertEquals(R.id.fragment_face_token_start, page());
    }

    /** A given number the server has not seen proven gets no face-token URL: the welcome page offers a retry. */
    @Test
    public void givenUnprovenNumberStaysOnWelcomeWithARetry() throws Exception {
        onboarding("+6598765432");
        click(R.id.consent_checkbox);
        click(R.id.btn_next);
        waitFor(() -> view(R.id.btn_retry) != null);
        assertEquals(View.VISIBLE, view(R.id.btn_retry).getVisibility());
        assertEquals(R.id.fragment_welcome, page());
    }
}
