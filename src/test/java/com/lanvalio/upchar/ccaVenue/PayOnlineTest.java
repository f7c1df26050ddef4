/*
 * Follows an online payment from the booking confirmation to the status screen, and checks that a
 * failed booking opens no payment page. The first test books as a fresh signed-in user and takes
 * the intent for WebViewActivity. It swaps the WebView's provider for a proxy that records the
 * postUrl address and body, sends that form to the gateway address itself, and reads the
 * redirect's Location. It then hands that address to the WebView client as a finished page, and
 * the status screen built from the next started intent must report the booking as aborted.
 */
package com.lanvalio.upchar.ccaVenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewProvider;
import android.widget.TextView;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.StandIn;
import com.lanvalio.upchar.activity.BookingTest;
import com.lanvalio.upchar.activity.ConfirmBookingAppointment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class PayOnlineTest {

    @Before
    public void setUp() {
        StandIn.server();
    }

    @Test
    public void gatewayOutcomeShowsOnTheStatusScreen() throws Exception {
        String mobile = StandIn.newMobile();
        String userId = StandIn.register(mobile, mobile + "@example.com", "secret1");
        StandIn.signIn(userId, "Meera Nair", mobile, mobile + "@example.com");
        ConfirmBookingAppointment confirm = Robolectric.buildActivity(ConfirmBookingAppointment.class,
                BookingTest.confirmIntent(userId)).setup().get();
        // Picking online payment before proceeding is what is expected to start WebViewActivity.
        confirm.findViewById(R.id.rb_pay_online).performClick();
        confirm.findViewById(R.id.btn_proceed).performClick();
        StandIn.idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());

        // The WebView renders nothing here: record what the activity posts, and play the
        // renderer by sending it and following the gateway's answer.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, pay).create();
        WebView webView = controller.get().findViewById(R.id.webview);
        // The proxy catches only postUrl, keeping its address and its body decoded as UTF-8. It
        // passes every other call to the original provider so the rest of the WebView keeps
        // working.
        Object renderer = ReflectionHelpers.getField(webView, "mProvider");
        String[] posted = new String[2];
        ReflectionHelpers.setField(webView, "mProvider", Proxy.newProxyInstance(WebViewProvider.class.getClassLoader(),
                new Class<?>[]{WebViewProvider.class}, (proxy, method, args) -> {
                    if (method.getName().equals("postUrl")) {
                        posted[0] = (String) args[0];
                        posted[1] = new String((byte[]) args[1], "UTF-8");
                        return null;
                    }
                    return method.invoke(renderer, args);
                }));
        // The proxy is put in after create but before start and resume, so any post the activity
        // makes from then on is caught.
        controller.start().resume();
        StandIn.idleUntil(() -> posted[0] != null);
        assertTrue(posted[0].endsWith("/transaction/initTrans"));

        HttpURLConnection gateway = (HttpURLConnection) new URL(posted[0]).openConnection();
        // Redirects are not followed, so the 302 and its Location header, the address the gateway
        // returns the payer to, can be read.
        gateway.setInstanceFollowRedirects(false);
        gateway.setDoOutput(true);
        gateway.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = gateway.getOutputStream()) {
            out.write(posted[1].getBytes("UTF-8"));
        }
        assertEquals(302, gateway.getResponseCode());
        String returnedTo = gateway.getHeaderField("Location");
        // Reporting that page as finished acts as the browser arriving there, and it is what
        // should make the activity start the status screen.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, returnedTo);

        StandIn.idleUntil(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        assertEquals("Your Online Booking Aborted", ((TextView) status.findViewById(R.id.tv_Status)).getText().toString());
    }

    @Test
    public void noPaymentPageWhenTheBookingFails() {
        // Only the next book_appointment request fails. The confirmation must show the 500's
        // reason and close its progress dialog.
        StandIn.server().failNext("book_appointment", 500);
        ConfirmBookingAppointment confirm = Robolectric.buildActivity(ConfirmBookingAppointment.class,
                BookingTest.confirmIntent("101")).setup().get();
        confirm.findViewById(R.id.rb_pay_online).performClick();
        confirm.findViewById(R.id.btn_proceed).performClick();
        StandIn.idleUntil(() -> "Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a slot the server does not have
        confirm = Robolectric.buildActivity(ConfirmBookingAppointment.class,
                BookingTest.confirmIntent("101").putExtra("timeId", "99")).setup().get();
        confirm.findViewById(R.id.rb_pay_online).performClick();
        confirm.findViewById(R.id.btn_proceed).performClick();
        // A booking the service refuses shows "failed" and, as with the 500, must start no payment
        // activity.
        StandIn.idleUntil(() -> "failed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }
}
