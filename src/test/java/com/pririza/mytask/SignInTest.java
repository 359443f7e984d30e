/*
 * Tests the login flow against SignInStandIn, started with KNOWN as the only registered number. It
 * covers launcher routing, refused numbers, the extras passed to the OTP screen, toasts for
 * unknown numbers and network failure, code checks, resending and changing the number. logIn
 * submits KNOWN and returns the intent that started Verificationclass; tests then take the
 * matching code from nextOtp. preferences() reads or seeds the keys the app stores.
 */
package com.pririza.mytask;

import static com.pririza.mytask.Ui.app;
import static com.pririza.mytask.Ui.open;
import static com.pririza.mytask.Ui.pass;
import static com.pririza.mytask.Ui.started;
import static com.pririza.mytask.Ui.tap;
import static com.pririza.mytask.Ui.type;
import static com.pririza.mytask.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.pririza.mytask.Activity.LoginScreen;
import com.pririza.mytask.Activity.Maindashboard;
import com.pririza.mytask.Activity.Verificationclass;
import com.pririza.mytask.helper.SharedPreferenceManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static final String KNOWN = "5551234567";
    private static SignInStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // KNOWN is registered on the server's command line, so it can log in without first going
        // through registration.
        standIn = new SignInStandIn(KNOWN);
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.close();
    }

    private static SharedPreferenceManager preferences() {
        // Builds a new manager on the app context and runs connectDB before handing it out for
        // reads and writes.
        SharedPreferenceManager preferences = new SharedPreferenceManager(app());
        preferences.connectDB();
        return preferences;
    }

    private static LoginScreen submitNumber(String number) {
        LoginScreen login = open(LoginScreen.class, new Intent());
        type(login, R.id.edtphone_number, number);
        tap(login, R.id.Linearsubmit);
        return login;
    }

    /** Logs the known number in and returns the intent that opens the OTP screen. */
    private static Intent logIn() throws Exception {
        LoginScreen login = submitNumber(KNOWN);
        // The server answers on another thread, so the main looper is idled until the OTP screen
        // has been started.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return started(login, Verificationclass.class);
    }

    @Test
    public void launcherShowsTheFormWhenSignedOutAndTheCalendarWhenSignedIn() {
        LoginScreen signedOut = open(LoginScreen.class, new Intent());
        assertNotNull(signedOut.findViewById(R.id.edtphone_number));
        assertNull(shadowOf(signedOut).getNextStartedActivity());

        // Any stored user_id makes the launcher open the dashboard and finish instead of showing
        // the form.
        preferences().setString("user_id", "7");
        LoginScreen signedIn = open(LoginScreen.class, new Intent());
        started(signedIn, Maindashboard.class);
        assertTrue(signedIn.isFinishing());
    }

    @Test
    public void emptyAndShortNumbersAreRefusedOnTheField() {
        LoginScreen empty = submitNumber("");
        // The expected messages keep the app's own spelling.
        assertEquals("Please enter phone Number", ((EditText) empty.findViewById(R.id.edtphone_number)).getError());
        LoginScreen shortNumber = submitNumber("55512");
        assertEquals("enter valid moile number", ((EditText) shortNumber.findViewById(R.id.edtphone_number)).getError());
        // No dialog was shown for either refused number.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void knownNumberOpensTheOtpScreenWithWhatTheServerSent() throws Exception {
        Intent verification = logIn();
        assertEquals(standIn.nextOtp(), verification.getStringExtra("message"));
        assertEquals(KNOWN, verification.getStringExtra("number"));
        // The server gave the known number user id "1"; the token only has to be present.
        assertEquals("1", verification.getStringExtra("user_id"));
        assertNotNull(verification.getStringExtra("api_token"));
    }

    @Test
    public void unknownNumberAndNetworkErrorAreToasted() throws Exception {
        submitNumber("5550000001");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("not registered"));

        // Cleared so the wait below sees only the toast from the failed request.
        ShadowToast.reset();
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            // The socket is closed on leaving the block, leaving a port with nothing listening, so
            // the proxy connection fails.
            closedPort = socket.getLocalPort();
        }
        System.setProperty("https.proxyPort", String.valueOf(closedPort));
        try {
            submitNumber(KNOWN);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("user not exist"));
        } finally {
            // Restored in finally so later tests reach the server even if the assertion fails.
            System.setProperty("https.proxyPort", standIn.port);
        }
    }

    @Test
    public void otpScreenRefusesEmptyAndWrongCodesThenStoresTheKeysOfTheRightOne() throws Exception {
        Intent intent = logIn();
        String otp = standIn.nextOtp();
        Verificationclass verification = open(Verificationclass.class, intent);

        tap(verification, R.id.btnsubmit);
        assertEquals("please enter OTP", ShadowToast.getTextOfLatestToast());

        // Picks a wrong code that is sure to differ: "0000" unless the real code is "0000", then
        // "1111".
        type(verification, R.id.editfirstdigit, otp.equals("0000") ? "1111" : "0000");
        pass(3000);
        assertEquals("enter correct OTP", ShadowToast.getTextOfLatestToast());
        // A rejected code stores nothing, so the default comes back.
        assertEquals("noValue", preferences().getString("user_id", "noValue"));

        type(verification, R.id.editfirstdigit, otp);
        pass(3000);
        started(verification, Maindashboard.class);
        assertEquals(intent.getStringExtra("user_id"), preferences().getString("user_id", null));
        assertEquals(intent.getStringExtra("api_token"), preferences().getString("api_token", null));
        // The device code saved is the androidId extra from the login intent.
        assertEquals(intent.getStringExtra("androidId"), preferences().getString("device_code", null));
    }

    @Test
    public void resentOtpReplacesTheOldOne() throws Exception {
        Intent intent = logIn();
        String old = standIn.nextOtp();
        Verificationclass verification = open(Verificationclass.class, intent);
        // Resending prints a new code; the dialog shown while the request is pending is waited on
        // until it closes.
        tap(verification, R.id.resendop);
        String resent = standIn.nextOtp();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // After a resend the first code is refused and starts no screen.
        type(verification, R.id.editfirstdigit, old);
        pass(3000);
        assertEquals("enter correct OTP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(verification).getNextStartedActivity());

        type(verification, R.id.editfirstdigit, resent);
        pass(3000);
        started(verification, Maindashboard.class);
    }

    @Test
    public void changeNumberGoesBack() throws Exception {
        Verificationclass verification = open(Verificationclass.class, logIn());
        tap(verification, R.id.changenumber);
        // Changing the number only finishes this screen and starts nothing.
        assertTrue(verification.isFinishing());
        assertFalse(shadowOf(verification).getNextStartedActivity() != null);
    }
}
