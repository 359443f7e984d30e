/*
 * Robolectric tests of the Changedate wheels. Each drag moves a LoopView by whole item heights,
 * and a negative distance turns it to later items, since the wheel adds upward finger movement to
 * its scroll position. Tapping the select control then starts EditReminder with the chosen date.
 * The second test goes from a stored task through EditReminder and the wheels, then checks the
 * store afterwards.
 */
package com.pririza.mytask;

import static com.pririza.mytask.Ui.addTask;
import static com.pririza.mytask.Ui.app;
import static com.pririza.mytask.Ui.drag;
import static com.pririza.mytask.Ui.open;
import static com.pririza.mytask.Ui.openDay;
import static com.pririza.mytask.Ui.row;
import static com.pririza.mytask.Ui.started;
import static com.pririza.mytask.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.util.TypedValue;

import com.pririza.mytask.Activity.AddEvent;
import com.pririza.mytask.Activity.Changedate;
import com.pririza.mytask.Activity.EditReminder;
import com.pririza.mytask.helper.SQl_Db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ChangedateTest {

    /** One item of a wheel, in pixels: twice its 24sp text size. */
    private static float item() {
        // Matches LoopView's spacing of twice the text size, so one item() of drag moves a wheel
        // by one entry.
        return 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, app().getResources().getDisplayMetrics());
    }

    @Test
    public void dayPastTheEndOfAShorterMonthIsTakenAsItsLastDay() {
        Changedate wheels = open(Changedate.class, new Intent().putExtra("note", "Renew the lease")
                .putExtra("time", "").putExtra("task_type", "1").putExtra("date", "05  March  2027").putExtra("id", "1"));
        Calendar today = Calendar.getInstance();
        // Back by the zero-based month to January: in June (5) the wheel moves five entries back.
        drag(wheels.findViewById(R.id.picker_month), today.get(Calendar.MONTH) * item());
        // Forward from today's day to the 31st: on the 12th that is 19 entries.
        drag(wheels.findViewById(R.id.picker_day), -(31 - today.get(Calendar.DAY_OF_MONTH)) * item());
        // Three months on to April, which has no 31st.
        drag(wheels.findViewById(R.id.picker_month), -3 * item());
        tap(wheels, R.id.relatielayoutselect);
        // January 31st, then April
        assertEquals("30  April  " + today.get(Calendar.YEAR), started(wheels, EditReminder.class).getStringExtra("date"));
    }

    @Test
    public void taskMovedWithTheWheelsIsStoredUnderItsNewDay() {
        String from = "05  March  2027";
        AddEvent day = openDay(from);
        addTask(day, "Renew the lease", R.id.briefcase);
        row(day.findViewById(R.id.recyclerviewevents), 0).performClick();
        Intent edit = started(day, EditReminder.class);
        EditReminder reminder = open(EditReminder.class, edit);
        tap(reminder, R.id.currentdatee);
        Changedate wheels = open(Changedate.class, started(reminder, Changedate.class));

        // the wheels start at today; one month on (looping to January) and two days on
        drag(wheels.findViewById(R.id.picker_month), -item());
        drag(wheels.findViewById(R.id.picker_day), -2 * item());
        tap(wheels, R.id.relatielayoutselect);

        Calendar today = Calendar.getInstance();
        // The year wheel is not touched, so December wraps to January of the same year.
        Calendar expected = new GregorianCalendar(today.get(Calendar.YEAR), (today.get(Calendar.MONTH) + 1) % 12, 1);
        int days = expected.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Today's day, clamped to the new month's length, plus two with wrap-around: the 30th
        // going into a 28-day February is clamped to 28, and (28 + 1) % 28 + 1 = 2.
        expected.set(Calendar.DAY_OF_MONTH, (Math.min(today.get(Calendar.DAY_OF_MONTH), days) + 1) % days + 1);
        String to = new SimpleDateFormat("dd  MMMM  yyyy", Locale.US).format(expected.getTime());

        Intent moved = started(wheels, EditReminder.class);
        assertEquals(to, moved.getStringExtra("date"));
        // Note, time, task_type and id pass through the wheels unchanged.
        assertEquals("Renew the lease", moved.getStringExtra("note"));
        assertEquals("", moved.getStringExtra("time"));
        assertEquals("1", moved.getStringExtra("task_type"));
        assertEquals(edit.getStringExtra("id"), moved.getStringExtra("id"));

        EditReminder save = open(EditReminder.class, moved);
        assertEquals(to, ((android.widget.TextView) save.findViewById(R.id.currentdatee)).getText().toString());
        tap(save, R.id.select);
        SQl_Db db = new SQl_Db(app());
        Cursor there = db.getonedate(to, "0");
        assertTrue(there.moveToFirst());
        assertEquals("Renew the lease", there.getString(1));
        // Nothing is left under the old date, so saving moved the task rather than copying it.
        assertFalse(db.getonedate(from, "0").moveToFirst());
    }
}
