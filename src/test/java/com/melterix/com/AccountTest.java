/*
 * Drives the account screens under Robolectric against the web service test server inherited from
 * WebServiceTest. That server answers the screens' requests and also exposes stored users and
 * issued OTPs for the checks. Tests build each activity directly, from the intent the previous
 * screen started, instead of letting the system launch it. The helpers wait on dialogs: ready
 * waits for the first progress dialog to close, next waits for a started screen with no progress
 * dialog left showing, and alert waits for an alert and reads its message. Holding the server's
 * monitor lets a test act before any reply arrives.
 */
package com.melterix.com;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.melterix.com.Activities.ForgotPasswordActivity;
import com.melterix.com.Activities.LoginActivity;
import com.melterix.com.Activities.RegisterActivity;
import com.melterix.com.Activities.RegistrationSuccessActivity;
import com.melterix.com.Activities.TermsAndConditionActivity;
import com.melterix.com.Activities.VerifyAndResendOTPActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens reached from the login screen: register, terms, forgot password, OTP, success. */
public class AccountTest extends WebServiceTest {

    @Test
    public void registerFromLoginShowsSuccessAndReturnsToLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity register;
        // The stand-in answers nothing while it is held, so the tap comes before the server time is known.
        synchronized (server) {
            register = open(login, R.id.txt_register, RegisterActivity.class);
            type(register, R.id.et_mobile_number, "9123456789");
            // Ten digits enable the button and nine disable it, so the button follows the field's
            // length as text is typed.
            assertTrue(register.findViewById(R.id.btn_register).isEnabled());
            type(register, R.id.et_mobile_number, "912345678");
            assertFalse(register.findViewById(R.id.btn_register).isEnabled());
            type(register, R.id.et_mobile_number, "9123456789");
            // The terms box must be ticked before the tap, otherwise the screen only shows a
            // toast.
            register.findViewById(R.id.checkbox).performClick();
            register.findViewById(R.id.btn_register).performClick();
        }
        // next also waits until every progress dialog has closed, so the registration request has
        // been fully answered.
        Intent success = next(register);
        assertTrue(register.isFinishing());
        // getNextStartedActivity in next consumed the success intent, so anything still queued
        // would mean a second registration start.
        assertNull("one registration only", shadowOf(register).peekNextStartedActivity());
        // Only progress dialogs may have appeared; an alert here would mean the server refused the
        // registration.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue("no alert", dialog instanceof ProgressDialog);
        }
        // The server stored the user, so the request really reached it.
        assertNotNull(server.getUser("9123456789"));

        RegistrationSuccessActivity done = Robolectric.buildActivity(RegistrationSuccessActivity.class, success).setup().get();
        assertEquals("Thank you for registering. Your login details will be sent to 9123456789 once your account is approved.",
                text(done, R.id.txt_success_text));
        // The back button finishes only the success screen; login stays open, because none of
        // these screens finished it.
        done.findViewById(R.id.btn_back_to_login).performClick();
        assertTrue(done.isFinishing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerRefusesUntickedTermsAndKnownNumber() {
        RegisterActivity register = ready(RegisterActivity.class, null);
        type(register, R.id.et_mobile_number, "9876543210");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("Accept the terms and condition", ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the progress dialog that ready saw close, so no new request
        // was sent.
        assertFalse("nothing sent", ShadowDialog.getLatestDialog().isShowing());

        register.findViewById(R.id.checkbox).performClick();
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("The mobile number 9876543210 is already registered.", alert());
        assertNull(shadowOf(register).getNextStartedActivity());
        assertFalse(register.isFinishing());
    }

    @Test
    public void termsLinkShowsServerTerms() {
        RegisterActivity register = ready(RegisterActivity.class, null);
        TextView link = register.findViewById(R.id.text_term_condition);
        Spanned text = (Spanned) link.getText();
        // The link text carries ClickableSpans, and the first of them must cover exactly the words
        // Terms & Conditions.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("Terms & Conditions", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        // Calling the span's onClick directly acts as a tap on that part of the text.
        spans[0].onClick(link);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(TermsAndConditionActivity.class.getName(), next.getComponent().getClassName());

        // ready waits until the terms request has been answered, so the texts checked next come
        // from the server.
        TermsAndConditionActivity terms = ready(TermsAndConditionActivity.class, next);
        assertEquals("Terms & Conditions", text(terms, R.id.txt_term_and_condition));
        assertTrue(text(terms, R.id.txt_t_c_heading).contains("Attendance and location are recorded while you are on duty"));
        terms.findViewById(R.id.btn_back).performClick();
        assertTrue(terms.isFinishing());
    }

    @Test
    public void forgotPasswordThenRightOtpShowsSuccess() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ForgotPasswordActivity forgot;
        synchronized (server) {
            // Same flow as registration: the monitor is held so the taps happen before the server
            // time reply.
            forgot = open(login, R.id.txt_forgot_password, ForgotPasswordActivity.class);
            type(forgot, R.id.et_forgot_password_mobile_number, "9876543210");
            assertTrue(forgot.findViewById(R.id.btn_forgot_passsword_submit).isEnabled());
            type(forgot, R.id.et_forgot_password_mobile_number, "987654321");
            assertFalse(forgot.findViewById(R.id.btn_forgot_passsword_submit).isEnabled());
            type(forgot, R.id.et_forgot_password_mobile_number, "9876543210");
            forgot.findViewById(R.id.btn_forgot_passsword_submit).performClick();
        }
        Intent otpScreen = next(forgot);
        assertTrue(forgot.isFinishing());
        assertNull("one OTP screen only", shadowOf(forgot).peekNextStartedActivity());
        assertEquals(VerifyAndResendOTPActivity.class.getName(), otpScreen.getComponent().getClassName());
        // The OTP screen receives the number through the mobile_no extra.
        assertEquals("9876543210", otpScreen.getStringExtra("mobile_no"));

        VerifyAndResendOTPActivity verify = ready(VerifyAndResendOTPActivity.class, otpScreen);
        assertEquals("An OTP has been sent to 9876543210.", text(verify, R.id.txt_otp_message));
        // The OTP is read back from the server, so the test never depends on how it is generated.
        type(verify, R.id.et_otp, server.getOtp("9876543210"));
        assertTrue(verify.findViewById(R.id.btn_submit).isEnabled());
        // Dropping the first character leaves the OTP one digit short, which must disable submit.
        type(verify, R.id.et_otp, server.getOtp("9876543210").substring(1));
        assertFalse(verify.findViewById(R.id.btn_submit).isEnabled());
        type(verify, R.id.et_otp, server.getOtp("9876543210"));
        verify.findViewById(R.id.btn_submit).performClick();
        Intent success = next(verify);
        assertTrue(verify.isFinishing());
        assertEquals(RegistrationSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The message keeps its HTML bold tags; the success screen receives the markup as given.
        assertEquals("Your OTP is verified. A new password has been sent to <b>9876543210</b>.", success.getStringExtra("Message"));
        // A successful verification resets the password on the server, so it no longer equals the
        // user's known starting password.
        assertNotEquals("ravi@123", server.getUser("9876543210").get("password").getAsString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotPasswordRefusesUnknownNumber() {
        ForgotPasswordActivity forgot = ready(ForgotPasswordActivity.class, null);
        type(forgot, R.id.et_forgot_password_mobile_number, "9000000000");
        forgot.findViewById(R.id.btn_forgot_passsword_submit).performClick();
        assertEquals("The mobile number 9000000000 is not registered with us.", alert());
        assertNull(shadowOf(forgot).getNextStartedActivity());
        // A refused number must not get an OTP issued.
        assertNull(server.getOtp("9000000000"));
    }

    @Test
    public void otpScreenRefusesWrongOtpAndResends() {
        ForgotPasswordActivity forgot = ready(ForgotPasswordActivity.class, null);
        // Uses a different registered number from the success test, so that the user's password is
        // still the one this test checks.
        type(forgot, R.id.et_forgot_password_mobile_number, "9876543211");
        forgot.findViewById(R.id.btn_forgot_passsword_submit).performClick();
        VerifyAndResendOTPActivity verify = ready(VerifyAndResendOTPActivity.class, next(forgot));
        String issued = server.getOtp("9876543211");

        // Picks a code guaranteed to differ from the issued one: "111111" if the issued code is
        // "000000", otherwise "000000".
        type(verify, R.id.et_otp, issued.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.btn_submit).performClick();
        assertEquals("The OTP you entered is incorrect.", alert());
        assertNull(shadowOf(verify).getNextStartedActivity());
        // A wrong OTP leaves the password unchanged.
        assertEquals("suman@123", server.getUser("9876543211").get("password").getAsString());

        // Closes the first alert with its button before resending, so the next alert read belongs
        // to the resend.
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_window_button).performClick();
        verify.findViewById(R.id.btn_resend).performClick();
        assertEquals("A new OTP has been sent to 9876543211.", alert());
        // A resend issues a fresh OTP, replacing the earlier one on the server.
        assertNotEquals(issued, server.getOtp("9876543211"));
    }

    @Test
    public void accountScreensToastWhenOffline() {
        // Points every request at an address that the assertion below expects to fail, so each
        // screen's first request errors out.
        System.setProperty("webservice.url", "http://127.0.0.1:1");
        // One intent carries the extras the OTP screen reads; the other screens receive the same
        // extras and do not need them.
        Intent otp = new Intent().putExtra("mobile_no", "9876543210").putExtra("Message", "An OTP has been sent.");
        for (Class<? extends Activity> screen : new Class[] {RegisterActivity.class, ForgotPasswordActivity.class, VerifyAndResendOTPActivity.class,
                TermsAndConditionActivity.class}) {
            // Clearing toasts per screen makes the check read only this screen's toast.
            ShadowToast.reset();
            ready(screen, otp);
            // The screen's name is the assertion message, so a failure identifies which screen did
            // not toast.
            assertEquals(screen.getSimpleName(), NO_CONNECTION, ShadowToast.getTextOfLatestToast());
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Taps a link on the login screen and opens the screen it starts; the login screen stays below it. */
    private static <T extends Activity> T open(LoginActivity login, int link, Class<T> screen) {
        // Only inspects the started intent; the activity itself is built from that intent below,
        // with the given type.
        login.findViewById(link).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertFalse(login.isFinishing());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens a screen and waits until its first request (the server time or the terms) is answered. */
    private static <T extends Activity> T ready(Class<T> screen, Intent intent) {
        // Relies on the screen opening a progress dialog for its first request; the wait then ends
        // once that dialog closes.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /** Waits until every request is answered and returns the screen the activity started. */
    private static Intent next(Activity activity) {
        // A started screen can appear before the last request finishes, so a second wait checks
        // that no progress dialog is still showing.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
        // get, unlike peek, removes the intent from the queue, so a later peek sees only further
        // starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the alert the screen shows and returns its message. */
    private static String alert() {
        // The progress dialog is shown first; the alert replaces it as the latest dialog once the
        // reply arrives.
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Alert", ((TextView) dialog.findViewById(R.id.popup_window_textinfo)).getText().toString());
        return ((TextView) dialog.findViewById(R.id.popup_window_infodetail)).getText().toString();
    }

    /**
     * Replacing the text triggers the screen's text watchers, which is how the tests make the
     * buttons enable and disable.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
