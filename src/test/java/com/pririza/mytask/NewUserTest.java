/*
 * Drives the registration screen against SignInStandIn, a separate server process shared by every
 * test in the class. register() opens MainActivity, fills in the name and number, and taps submit.
 * Tests that expect a server answer then poll with waitFor until an activity is started or a toast
 * appears. OTPs are read with nextOtp in the order the server printed them, so each test must take
 * them in the order its requests sent them.
 */
package com.pririza.mytask;

import static com.pririza.mytask.Ui.open;
import static com.pririza.mytask.Ui.pass;
import static com.pririza.mytask.Ui.started;
import static com.pririza.mytask.Ui.tap;
import static com.pririza.mytask.Ui.type;
import static com.pririza.mytask.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.pririza.mytask.Activity.LoginScreen;
import com.pririza.mytask.Activity.MainActivity;
import com.pririza.mytask.Activity.Maindashboard;
import com.pririza.mytask.Activity.Verificationclass;
import com.pririza.mytask.Constant.IErrors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewUserTest {

    /**
     * Started with no numbers on its command line, so no number counts as registered until a test
     * registers it.
     */
    private static SignInStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = new SignInStandIn();
    }

    @AfterClass
    public static void stopStandIn() {
        // Ends the server process after the last test of the class.
        standIn.close();
    }

    private static MainActivity register(String name, String number) {
        MainActivity register = open(MainActivity.class, new Intent());
        type(register, R.id.edtfullname, name);
        type(register, R.id.edtphone_number, number);
        tap(register, R.id.Linearsubmit);
        return register;
    }

    /**
     * Returns the error text shown on the field, or null when the field has none.
     */
    private static CharSequence error(MainActivity screen, int field) {
        return ((EditText) screen.findViewById(field)).getError();
    }

    @Test
    public void emptyAndShortFieldsAreRefusedWithTheirMessages() {
        // A single space gets the empty-name message rather than the short-name one.
        assertEquals(IErrors.FULLNAME_EMPTY, error(register(" ", "5557654321"), R.id.edtfullname));
        // A two-letter name is long enough to pass the empty check but gets the invalid-name
        // message.
        assertEquals(IErrors.Invalid_Name, error(register("Al", "5557654321"), R.id.edtfullname));
        assertEquals(IErrors.MOBILE_EMPTY, error(register("Alice", ""), R.id.edtphone_number));
        MainActivity shortNumber = register("Alice", "555765");
        assertEquals(IErrors.MOBILE_INVALID, error(shortNumber, R.id.edtphone_number));
        // The refused number starts no screen, so nothing is sent to the server.
        assertNull(shadowOf(shortNumber).getNextStartedActivity());
    }

    @Test
    public void newUserRegistersVerifiesAndCanThenLogIn() throws Exception {
        LoginScreen start = open(LoginScreen.class, new Intent());
        tap(start, R.id.newuser);
        started(start, MainActivity.class);

        MainActivity register = register("Alice", "5557654321");
        // The answer arrives from another thread, so the main looper is idled repeatedly until the
        // verification screen has been started.
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent intent = started(register, Verificationclass.class);
        // The code the server printed for this registration must be the "message" extra handed to
        // the verification screen.
        String otp = standIn.nextOtp();
        assertEquals(otp, intent.getStringExtra("message"));
        assertEquals("5557654321", intent.getStringExtra("number"));

        // The newly registered number can now log in. That login sends a second code, which is the
        // next one in the queue.
        LoginScreen again = open(LoginScreen.class, new Intent());
        type(again, R.id.edtphone_number, "5557654321");
        tap(again, R.id.Linearsubmit);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(standIn.nextOtp(), started(again, Verificationclass.class).getStringExtra("message"));

        // Opens verification with the registration intent, so the first code is the one that must
        // be accepted.
        Verificationclass verification = open(Verificationclass.class, intent);
        type(verification, R.id.editfirstdigit, otp);
        // Lets three seconds of main-looper time pass before checking that the dashboard was
        // started.
        pass(3000);
        started(verification, Maindashboard.class);
    }

    @Test
    public void registeredNumberGetsTheServersMessage() throws Exception {
        MainActivity first = register("Bob Smith", "5559990000");
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        started(first, Verificationclass.class);
        MainActivity twice = register("Bob Smith", "5559990000");
        // A refusal from the server shows up as a toast rather than a started screen, so the wait
        // is on the latest toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("already registered"));
        assertNull(shadowOf(twice).getNextStartedActivity());
    }
}
