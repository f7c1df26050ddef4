/*
 * Covers signing in, the saved session, the field checks made before any request, the sign-up link
 * and the forgot-password flow from mobile number through OTP to a new password. logIn and
 * askForNewPassword fill the screen, clear the toast record, click, then wait until a next
 * activity has been started or a toast has appeared, so callers must check which of the two
 * happened. screen turns a started intent into its target class name, or null when nothing was
 * started. Password changes run on a fresh account made with StandIn.newMobile and
 * StandIn.register rather than on the seeded one.
 */
package com.lanvalio.upchar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        // Only the server is prepared; no user is signed in, since these tests begin at the login
        // screen.
        StandIn.server();
    }

    private static LoginScreenActivtiy logIn(String email, String password) {
        LoginScreenActivtiy login = Robolectric.buildActivity(LoginScreenActivtiy.class).setup().get();
        ((EditText) login.findViewById(R.id.et_loginEmail)).setText(email);
        ((EditText) login.findViewById(R.id.et_loginPassword)).setText(password);
        // Reset before the click so a toast left by an earlier attempt cannot end the wait below.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        // peekNextStartedActivity leaves the intent queued, so callers can still take it with
        // getNextStartedActivity afterwards.
        StandIn.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    private static String screen(Intent intent) {
        // Null in gives null out, letting assertNull state that no screen was opened.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void loginOpensMainScreenAndIsRememberedForTheNextStart() {
        LoginScreenActivtiy login = logIn("ravi.kumar@example.com", "ravi@123");
        assertEquals(MainScreenActivity.class.getName(), screen(shadowOf(login).getNextStartedActivity()));
        SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // A successful login stores the user's id and mobile in the default shared preferences;
        // the expected values are the seed user's.
        assertEquals("101", saved.getString("userId", null));
        assertEquals("9876543210", saved.getString("userMobile", null));

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash screen routes only after a delay, so the main looper is advanced by three
        // seconds; after the login above it must open the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainScreenActivity.class.getName(), screen(shadowOf(splash).getNextStartedActivity()));
    }

    @Test
    public void wrongPasswordShowsTheServiceMessageAndStays() {
        LoginScreenActivtiy login = logIn("ravi.kumar@example.com", "wrong");
        assertEquals("Invalid Email or Password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login must leave no saved user id behind.
        assertNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("userId", null));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyCall() {
        LoginScreenActivtiy login = Robolectric.buildActivity(LoginScreenActivtiy.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        // Each click stops at the first empty field: with both empty only the email error is set,
        // and once the email is filled the error moves to the password. The expected text must
        // match exactly, trailing space included.
        assertEquals("Enter Email ", ((EditText) login.findViewById(R.id.et_loginEmail)).getError().toString());
        ((EditText) login.findViewById(R.id.et_loginEmail)).setText("ravi.kumar@example.com");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Enter Password", ((EditText) login.findViewById(R.id.et_loginPassword)).getError().toString());
    }

    @Test
    public void signUpLinkOpensSignUp() {
        LoginScreenActivtiy login = Robolectric.buildActivity(LoginScreenActivtiy.class).setup().get();
        login.findViewById(R.id.tv_signUp).performClick();
        assertEquals(SignupActivity.class.getName(), screen(shadowOf(login).getNextStartedActivity()));
    }

    /**
     * Opens the forgot-password dialog, submits the number and waits for a toast; the dialog is
     * returned so a caller can close it before asking again.
     */
    private static Dialog askForNewPassword(LoginScreenActivtiy login, String mobile) {
        login.findViewById(R.id.tv_forgotPassword).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_enterMobileToForgotPass)).setText(mobile);
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_forgotPassword).performClick();
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return dialog;
    }

    @Test
    public void forgotPasswordSetsANewOneThatLoginTakes() throws Exception {
        String mobile = StandIn.newMobile();
        StandIn.register(mobile, mobile + "@example.com", "oldpass");
        LoginScreenActivtiy login = Robolectric.buildActivity(LoginScreenActivtiy.class).setup().get();
        askForNewPassword(login, mobile);
        Intent otpScreen = shadowOf(login).getNextStartedActivity();
        // The OTP screen receives the mobile number under the forgotpassword extra.
        assertEquals(mobile, otpScreen.getStringExtra("forgotpassword"));

        ForgotPasswordOtpActivity forgotOtp = Robolectric.buildActivity(ForgotPasswordOtpActivity.class, otpScreen).setup().get();
        ((EditText) forgotOtp.findViewById(R.id.et_OtptoForgotpass)).setText(StandIn.server().otp(mobile));
        forgotOtp.findViewById(R.id.btn_VerifyotpToForgotPass).performClick();
        StandIn.idleUntil(() -> shadowOf(forgotOtp).peekNextStartedActivity() != null);
        Intent changeScreen = shadowOf(forgotOtp).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), screen(changeScreen));

        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, changeScreen).setup().get();
        ((EditText) change.findViewById(R.id.et_enterNewPassword)).setText("newpass");
        change.findViewById(R.id.btn_updateNewPassword).performClick();
        StandIn.idleUntil(() -> shadowOf(change).peekNextStartedActivity() != null);
        assertEquals(LoginScreenActivtiy.class.getName(), screen(shadowOf(change).getNextStartedActivity()));

        // After the change the old password must fail and the new one must succeed; logIn returns
        // on either a started screen or a toast, so a null screen here means the login was
        // refused.
        assertNull(screen(shadowOf(logIn(mobile + "@example.com", "oldpass")).getNextStartedActivity()));
        assertEquals(MainScreenActivity.class.getName(), screen(shadowOf(logIn(mobile + "@example.com", "newpass")).getNextStartedActivity()));
    }

    @Test
    public void forgotPasswordRefusesAnUnknownNumberAndAWrongOtp() throws Exception {
        LoginScreenActivtiy login = Robolectric.buildActivity(LoginScreenActivtiy.class).setup().get();
        // This number is expected to be unknown to the server, so no OTP screen may open.
        Dialog dialog = askForNewPassword(login, "7999999999");
        assertEquals("Mobile Number Not Registered", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Closed before the second request, which opens its own dialog.
        dialog.dismiss();

        String mobile = StandIn.newMobile();
        StandIn.register(mobile, mobile + "@example.com", "oldpass");
        askForNewPassword(login, mobile);
        ForgotPasswordOtpActivity forgotOtp = Robolectric.buildActivity(ForgotPasswordOtpActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        String otp = StandIn.server().otp(mobile);
        ((EditText) forgotOtp.findViewById(R.id.et_OtptoForgotpass)).setText(otp.equals("1111") ? "2222" : "1111");
        ShadowToast.reset();
        forgotOtp.findViewById(R.id.btn_VerifyotpToForgotPass).performClick();
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(forgotOtp).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordOtpScreenReleasesItsReceiver() {
        // Running the OTP screen through its whole lifecycle must leave no receiver registered for
        // the Message Receiver action; one left behind after destroy would be found by the check
        // below.
        Robolectric.buildActivity(ForgotPasswordOtpActivity.class,
                new Intent().putExtra("forgotpassword", StandIn.newMobile())).setup().pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("Message Receiver")));
    }
}
