/*
 * Exercises sign-up: field validation, the terms checkbox, the email check, duplicate mobiles,
 * server errors, OTP verification and resend, and filling the OTP from an incoming SMS. fill types
 * all four fields and clicks sign-up; registered ticks the terms box and waits for the OTP screen;
 * verify types a code, waits for a toast and returns the screen it started or null. Each test
 * takes a mobile from StandIn.newMobile so its registration does not clash with others. smsPdu
 * builds the raw message bytes for the SMS broadcast the OTP screen reacts to.
 */
package com.lanvalio.upchar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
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

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    /**
     * A fresh sign-up screen, built in setUp for each test.
     */
    private SignupActivity signup;

    @Before
    public void setUp() {
        StandIn.server();
        signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
    }

    /**
     * Clicks without waiting: tests that expect a request wait afterwards, and tests of validation
     * read the field errors right away.
     */
    private void fill(String name, String email, String mobile, String password) {
        ((EditText) signup.findViewById(R.id.et_fullName)).setText(name);
        ((EditText) signup.findViewById(R.id.et_email)).setText(email);
        ((EditText) signup.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) signup.findViewById(R.id.et_password)).setText(password);
        signup.findViewById(R.id.btn_SignUP).performClick();
    }

    private EnterOtpActivity registered(String mobile) {
        ((CheckBox) signup.findViewById(R.id.ch_SignUp)).setChecked(true);
        fill("Meera Nair", mobile + "@example.com", mobile, "secret1");
        // Peeks so the intent stays queued for the next line to take.
        StandIn.idleUntil(() -> shadowOf(signup).peekNextStartedActivity() != null);
        Intent otpScreen = shadowOf(signup).getNextStartedActivity();
        assertEquals(EnterOtpActivity.class.getName(), otpScreen.getComponent().getClassName());
        return Robolectric.buildActivity(EnterOtpActivity.class, otpScreen).setup().get();
    }

    private Intent verify(EnterOtpActivity enterOtp, String otp) {
        // Cleared so the wait below sees only the toast this click causes.
        ShadowToast.reset();
        ((EditText) enterOtp.findViewById(R.id.et_enterOtp)).setText(otp);
        enterOtp.findViewById(R.id.btn_verifyOtp).performClick();
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Null when verification opened no next screen.
        return shadowOf(enterOtp).getNextStartedActivity();
    }

    @Test
    public void badInputShowsItsFieldErrorAndSendsNothing() {
        String mobile = StandIn.newMobile();
        // Each fill checks one fault: an empty mobile, an email with no dot after the at sign, and
        // a mobile one digit short.
        fill("Meera Nair", "meera@example.com", "", "secret1");
        assertEquals("Enter Mobile Number", ((EditText) signup.findViewById(R.id.et_mobile)).getError().toString());
        fill("Meera Nair", "meera@example", mobile, "secret1");
        assertEquals("Invalid Email Address", ((EditText) signup.findViewById(R.id.et_email)).getError().toString());
        fill("Meera Nair", "meera@example.com", mobile.substring(1), "secret1");
        assertEquals("Invalid Mobile Number", ((EditText) signup.findViewById(R.id.et_mobile)).getError().toString());
        // Idles so any request that had been sent would have reached the server before its OTP
        // store is checked for the short number.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(StandIn.server().otp(mobile.substring(1)));
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    @Test
    public void untickedTermsSendNothing() {
        String mobile = StandIn.newMobile();
        fill("Meera Nair", mobile + "@example.com", mobile, "secret1");
        // Without the ticked terms box the spinner never shows and nothing is sent.
        assertEquals(View.GONE, signup.findViewById(R.id.signup_Progress_bar).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    @Test
    public void ordinaryEmailAddressIsTaken() {
        String mobile = StandIn.newMobile();
        ((CheckBox) signup.findViewById(R.id.ch_SignUp)).setChecked(true);
        // Mixed case, dots, a hyphen and a two-part suffix must all pass the email check.
        fill("Meera Nair", "Meera." + mobile + "@Mail-2.Example.co.in", mobile, "secret1");
        assertNull(((EditText) signup.findViewById(R.id.et_email)).getError());
        StandIn.idleUntil(() -> shadowOf(signup).peekNextStartedActivity() != null);
        assertEquals(EnterOtpActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpThenVerifyTheOtpAndLogIn() {
        String mobile = StandIn.newMobile();
        EnterOtpActivity enterOtp = registered(mobile);

        String otp = StandIn.server().otp(mobile);
        // A wrong code, chosen to differ from the issued one, must start nothing and toast Invalid
        // OTP.
        assertNull(verify(enterOtp, otp.equals("1111") ? "2222" : "1111"));
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());

        Intent login = verify(enterOtp, otp);
        assertEquals(LoginScreenActivtiy.class.getName(), login.getComponent().getClassName());
        // Logs in with the new email and password to show the account works once verified.
        LoginScreenActivtiy loginScreen = Robolectric.buildActivity(LoginScreenActivtiy.class, login).setup().get();
        ((EditText) loginScreen.findViewById(R.id.et_loginEmail)).setText(mobile + "@example.com");
        ((EditText) loginScreen.findViewById(R.id.et_loginPassword)).setText("secret1");
        loginScreen.findViewById(R.id.btn_login).performClick();
        StandIn.idleUntil(() -> shadowOf(loginScreen).peekNextStartedActivity() != null);
        assertEquals(MainScreenActivity.class.getName(), shadowOf(loginScreen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void takenMobileIsRefused() {
        String mobile = StandIn.newMobile();
        registered(mobile);
        ShadowToast.reset();
        // A second sign-up with a new email but the same mobile must be refused.
        fill("Meera Nair", "other" + mobile + "@example.com", mobile, "secret1");
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Mobile Already Exist", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    @Test
    public void errorStatusIsShownAndHidesTheSpinner() {
        String mobile = StandIn.newMobile();
        ((CheckBox) signup.findViewById(R.id.ch_SignUp)).setChecked(true);
        // Sign-up, OTP verification and resend are each made to fail once in turn; after each the
        // spinner must be hidden again.
        StandIn.server().failNext("signup", 500);
        ShadowToast.reset();
        fill("Meera Nair", mobile + "@example.com", mobile, "secret1");
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, signup.findViewById(R.id.signup_Progress_bar).getVisibility());

        // The failed attempt did not register the number, so the same mobile can sign up now.
        EnterOtpActivity enterOtp = registered(mobile);
        StandIn.server().failNext("otpverify", 500);
        // The correct code is sent, but the server fails, so no screen opens.
        assertNull(verify(enterOtp, StandIn.server().otp(mobile)));
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, enterOtp.findViewById(R.id.enterOtp_Progress_bar).getVisibility());

        enterOtp.findViewById(R.id.tv_resendOtp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_enterMobileToResend)).setText(mobile);
        StandIn.server().failNext("resendotp", 500);
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_resendOtp).performClick();
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(View.GONE, enterOtp.findViewById(R.id.enterOtp_Progress_bar).getVisibility());
    }

    @Test
    public void resentOtpVerifies() {
        String mobile = StandIn.newMobile();
        EnterOtpActivity enterOtp = registered(mobile);
        String first = StandIn.server().otp(mobile);

        enterOtp.findViewById(R.id.tv_resendOtp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_enterMobileToResend)).setText(mobile);
        dialog.findViewById(R.id.btn_resendOtp).performClick();
        // The dialog closing marks the resend as finished, after which the server holds the new
        // code.
        StandIn.idleUntil(() -> !dialog.isShowing());

        String second = StandIn.server().otp(mobile);
        Intent login = verify(enterOtp, second);
        assertEquals(LoginScreenActivtiy.class.getName(), login.getComponent().getClassName());
        // The resend must issue a different code, and only the second code is used to verify.
        assertNotEquals(first, second);
    }

    @Test
    public void otpSmsFillsTheField() {
        EnterOtpActivity enterOtp = registered(StandIn.newMobile());
        // A system SMS broadcast carrying one pdu in 3gpp format, sent through the application so
        // a receiver registered for SMS_RECEIVED gets it.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{smsPdu("9812345678", "Your OTP is 4821")});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        StandIn.idleUntil(() -> ((EditText) enterOtp.findViewById(R.id.et_enterOtp)).getText().length() > 0);
        // The field gets just the code 4821, not the whole message body.
        assertEquals("4821", ((EditText) enterOtp.findViewById(R.id.et_enterOtp)).getText().toString());
    }

    /** An SMS-DELIVER pdu in the GSM 7-bit alphabet, as the radio hands it over. */
    private static byte[] smsPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre
        pdu.write(0x04); // SMS-DELIVER
        // The address length counts digits, not bytes.
        pdu.write(from.length());
        pdu.write(0x81);
        // Digits are packed two per byte, the first in the low nibble; an odd count pads the last
        // high nibble with 0xF. For 9812345678 the first bytes are 0x89 then 0x21.
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (from.charAt(i) - '0'));
        }
        pdu.write(0x00); // protocol
        pdu.write(0x00); // 7-bit data
        // Seven fixed bytes fill the field that sits between the data coding byte and the length.
        pdu.write(new byte[]{0x62, 0x21, 0x71, 0x21, 0x00, 0x00, 0x00}, 0, 7);
        // The user data length counts characters, not packed bytes.
        pdu.write(text.length());
        int bits = 0;
        int septets = 0;
        // Each character's low seven bits join a bit buffer from the least significant end, and
        // every full byte is written out. For Yo, Y (0x59) fills bits 0 to 6 and o (0x6F) starts
        // at bit 7, so the first byte is 0x59 | 0x80 = 0xD9.
        for (char c : text.toCharArray()) {
            septets |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(septets & 0xFF);
                septets >>>= 8;
                bits -= 8;
            }
        }
        // Fewer than eight bits left over go out as a final byte with zero high bits.
        if (bits > 0) {
            pdu.write(septets);
        }
        return pdu.toByteArray();
    }
}
