/*
 * Binds the screen for entering a phone number and a one-time code; its root is a
 * NestedScrollView. bind resolves ten children in a fixed order: resend text, next button, phone
 * and code fields, code container, error text, resend timer, two heading texts and the country
 * spinner. The editable fields, controls and status texts are exposed as public fields. A null
 * lookup stops at once, and the NullPointerException names that child's id, so only the first
 * missing view in this order is reported.
 */
package vkid.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.caldefen.pelladex.R;
import views.ViewFinder;

public final class OtpEntryBinding {
  /**
   * The root is a NestedScrollView, not a ConstraintLayout as in most bindings in this package.
   * bind casts to it twice, once for rootView and once for layoutEnterPhoneOtp.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The resend control is a text view looked up under R.id.btn_resend, so click handling attaches
   * to a text view, not a button.
   */
  @NonNull
  public final AppCompatTextView resendText;

  /**
   * Image button found under R.id.btn_spinner_next.
   */
  @NonNull
  public final AppCompatImageButton spinnerNextButton;

  @NonNull
  public final AppCompatEditText phoneNumberEdit;

  @NonNull
  public final AppCompatEditText otpEdit;

  /**
   * Container around the code field, found under R.id.layout_edt_otp. It must be a
   * ConstraintLayout even though the root is not.
   */
  @NonNull
  public final ConstraintLayout otpLayout;

  @NonNull
  public final AppCompatTextView errorMessageText;

  /**
   * Text view found under R.id.txt_otp_resend_timer.
   */
  @NonNull
  public final AppCompatTextView otpResendTimerText;

  /**
   * Country picker found under R.id.vkid_spinner_country. It is the last lookup, so it is reported
   * only when every other child exists.
   */
  @NonNull
  public final AppCompatSpinner countrySpinner;

  private OtpEntryBinding(
      @NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView btnResend,
      @NonNull AppCompatImageButton btnSpinnerNext,
      @NonNull AppCompatEditText edtMobilePhone,
      @NonNull AppCompatEditText edtOtp,
      @NonNull ConstraintLayout layoutEdtOtp,
      @NonNull NestedScrollView layoutEnterPhoneOtp,
      @NonNull AppCompatTextView textErrorMessage,
      @NonNull AppCompatTextView txtOtpResendTimer,
      @NonNull AppCompatTextView vkidEnterPhoneNumberText1,
      @NonNull AppCompatTextView vkidEnterPhoneNumberText2,
      @NonNull AppCompatSpinner spinnerCountry) {
    this.rootView = rootView;
    this.resendText = btnResend;
    this.spinnerNextButton = btnSpinnerNext;
    this.phoneNumberEdit = edtMobilePhone;
    this.otpEdit = edtOtp;
    this.otpLayout = layoutEdtOtp;
    this.errorMessageText = textErrorMessage;
    this.otpResendTimerText = txtOtpResendTimer;
    this.countrySpinner = spinnerCountry;
  }

  @NonNull
  public static OtpEntryBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup. For example, if the first five children are found and
    // the error text is not, id is R.id.txt_error_message when the block exits.
    int id;
    missingId: {
      id = R.id.btn_resend;
      AppCompatTextView btnResend = ViewFinder.findChildViewById(rootView, id);
      if (btnResend == null) {
        break missingId;
      }

      id = R.id.btn_spinner_next;
      AppCompatImageButton btnSpinnerNext = ViewFinder.findChildViewById(rootView, id);
      if (btnSpinnerNext == null) {
        break missingId;
      }

      id = R.id.edt_mobile_phone;
      AppCompatEditText edtMobilePhone = ViewFinder.findChildViewById(rootView, id);
      if (edtMobilePhone == null) {
        break missingId;
      }

      id = R.id.edt_otp;
      AppCompatEditText edtOtp = ViewFinder.findChildViewById(rootView, id);
      if (edtOtp == null) {
        break missingId;
      }

      id = R.id.layout_edt_otp;
      ConstraintLayout layoutEdtOtp = ViewFinder.findChildViewById(rootView, id);
      if (layoutEdtOtp == null) {
        break missingId;
      }

      // The scroll container is the root itself, so it is not looked up and cannot be reported
      // missing.
      NestedScrollView layoutEnterPhoneOtp = (NestedScrollView) rootView;

      id = R.id.txt_error_message;
      AppCompatTextView textErrorMessage = ViewFinder.findChildViewById(rootView, id);
      if (textErrorMessage == null) {
        break missingId;
      }

      id = R.id.txt_otp_resend_timer;
      AppCompatTextView txtOtpResendTimer = ViewFinder.findChildViewById(rootView, id);
      if (txtOtpResendTimer == null) {
        break missingId;
      }

      // Both heading texts are required, and binding fails if either is absent.
      id = R.id.vkid_enter_phone_number_text1;
      AppCompatTextView vkidEnterPhoneNumberText1 = ViewFinder.findChildViewById(rootView, id);
      if (vkidEnterPhoneNumberText1 == null) {
        break missingId;
      }

      id = R.id.vkid_enter_phone_number_text2;
      AppCompatTextView vkidEnterPhoneNumberText2 = ViewFinder.findChildViewById(rootView, id);
      if (vkidEnterPhoneNumberText2 == null) {
        break missingId;
      }

      id = R.id.vkid_spinner_country;
      AppCompatSpinner spinnerCountry = ViewFinder.findChildViewById(rootView, id);
      if (spinnerCountry == null) {
        break missingId;
      }

      // All ten lookups succeeded. The root goes in both as rootView and as layoutEnterPhoneOtp.
      return new OtpEntryBinding((NestedScrollView) rootView, btnResend, btnSpinnerNext, edtMobilePhone, edtOtp,
          layoutEdtOtp, layoutEnterPhoneOtp, textErrorMessage, txtOtpResendTimer, vkidEnterPhoneNumberText1,
          vkidEnterPhoneNumberText2, spinnerCountry);
    }
    // getResourceName gives the full name in the form package:id/entry, which becomes the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
