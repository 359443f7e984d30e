/*
 * Opens each of nine screens with the same intent and fails, naming the screen, if its content
 * frame has no child. This catches a screen that sets no layout or crashes while opening. The
 * intent carries a date, note, time, task type, ids, token, code and number as extras.
 */
package com.pririza.mytask;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.pririza.mytask.Activity.AddEvent;
import com.pririza.mytask.Activity.Changedate;
import com.pririza.mytask.Activity.Dashboardlist;
import com.pririza.mytask.Activity.EditReminder;
import com.pririza.mytask.Activity.List;
import com.pririza.mytask.Activity.LoginScreen;
import com.pririza.mytask.Activity.MainActivity;
import com.pririza.mytask.Activity.Maindashboard;
import com.pririza.mytask.Activity.Verificationclass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static Intent task() {
        // The date has two spaces on each side of the month, the same form the other tests pass to
        // the day screen.
        return new Intent().putExtra("date", "05  March  2027").putExtra("note", "n").putExtra("time", "09:05")
                .putExtra("task_type", "1").putExtra("id", "1").putExtra("message", "1234")
                .putExtra("user_id", "1").putExtra("api_token", "t").putExtra("number", "5550000000");
    }

    @Test
    public void everyScreenOpensWithItsLayout() {
        Class<?>[] screens = {LoginScreen.class, Verificationclass.class, MainActivity.class, Maindashboard.class,
                AddEvent.class, EditReminder.class, Changedate.class, List.class, Dashboardlist.class};
        for (Class<?> screen : screens) {
            // The cast is unchecked because the array holds the screen classes as Class<?>.
            @SuppressWarnings("unchecked")
            Activity activity = Ui.open((Class<Activity>) screen, task());
            // android.R.id.content is the frame that setContentView fills, so any child there
            // means a layout was set.
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertTrue(screen.getSimpleName(), content.getChildCount() > 0);
        }
    }
}
