package com.lanvalio.upchar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.lanvalio.upchar.api.ApiDoctorList;
import com.lanvalio.upchar.api.UpchaarApi;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.WebServiceStandIn;

/**
 * The stand-in web service the tests run the app against: started once per test run on a free
 * port, before any app class reads the upchar.server setting that points the app at it.
 */
public final class StandIn {

    private static WebServiceStandIn server;
    private static int users;

    private StandIn() {
    }

    public static synchronized WebServiceStandIn server() {
        if (server == null) {
            try {
                server = WebServiceStandIn.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("upchar.server", "http://127.0.0.1:" + server.port() + "/");
        }
        return server;
    }

    /** A mobile number no other test uses. */
    public static synchronized String newMobile() {
        return String.valueOf(7000000000L + ++users);
    }

    /** A verified user, made through the app's own calls; gives the user id. */
    public static String register(String mobile, String email, String password) throws IOException {
        UpchaarApi api = ApiDoctorList.getDoctorList().create(UpchaarApi.class);
        Map signup = api.registerUser(mobile, password, email, "Meera Nair", "KEY").execute().body();
        String userId = ((Map) signup.get("data")).get("USERID").toString();
        api.verifyOtp(server().otp(mobile), userId, "KEY").execute();
        return userId;
    }

    /** Saves the user as a log-in does. */
    public static void signIn(String userId, String name, String mobile, String email) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("userId", userId).putString("name", name)
                .putString("userMobile", mobile).putString("userEmail", email).apply();
    }

    /** The seed user of the stand-in, who has a paid appointment. */
    public static void signInSeedUser() {
        signIn("101", "Ravi Kumar", "9876543210", "ravi.kumar@example.com");
    }

    /** Lets the main looper run, as the app's answers come in, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("the app did not get there in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
