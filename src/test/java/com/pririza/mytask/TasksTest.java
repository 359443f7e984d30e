/*
 * Tests the day screen AddEvent, the edit screen EditReminder, and the SQl_Db queries behind them,
 * all on the date DAY. Tasks go in through the add panel with Ui.addTask and are read back from
 * the day's RecyclerView. Stored rows are checked with getonedate, which filters by date and trash
 * flag, and getonedatedd, which lists the day for the calendar. It also covers connectivity
 * broadcasts and how a long note is kept to two lines.
 */
package com.pririza.mytask;

import static com.pririza.mytask.Ui.addTask;
import static com.pririza.mytask.Ui.app;
import static com.pririza.mytask.Ui.open;
import static com.pririza.mytask.Ui.openDay;
import static com.pririza.mytask.Ui.pass;
import static com.pririza.mytask.Ui.row;
import static com.pririza.mytask.Ui.started;
import static com.pririza.mytask.Ui.tap;
import static com.pririza.mytask.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pririza.mytask.Activity.AddEvent;
import com.pririza.mytask.Activity.EditReminder;
import com.pririza.mytask.Constant.IErrors;
import com.pririza.mytask.helper.SQl_Db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    /**
     * Two spaces on each side of the month, as the screens pass dates.
     */
    private static final String DAY = "05  March  2027";

    private static RecyclerView list(AddEvent day) {
        return day.findViewById(R.id.recyclerviewevents);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Closes the cursor after counting, so callers can pass a query result inline.
     */
    private static int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void addedTaskIsListedForItsDayWithItsTypeAndTime() {
        AddEvent day = openDay(DAY);
        // A day with no tasks opens with its add panel already shown, so no tap on the add button
        // is needed.
        assertEquals(View.VISIBLE, day.findViewById(R.id.addnotedialoge).getVisibility());
        type(day, R.id.writenote, "Pay the rent");
        tap(day, R.id.journey);
        tap(day, R.id.timevisiblelayout);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 9 and minute 5 appear as "09:05", zero-padded.
        picker.updateTime(9, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(50);
        tap(day, R.id.select);

        assertEquals(1, list(day).getAdapter().getItemCount());
        View row = row(list(day), 0);
        assertEquals("Pay the rent", text(row, R.id.notes));
        assertEquals("09:05", text(row, R.id.time));
        Cursor stored = new SQl_Db(app()).getonedate(DAY, "0");
        assertTrue(stored.moveToFirst());
        // Column 6 holds the task type; tapping the journey button stores "3".
        assertEquals("3", stored.getString(6));
    }

    @Test
    public void blankNoteIsNotSaved() {
        AddEvent day = openDay(DAY);
        type(day, R.id.writenote, " ");
        tap(day, R.id.select);
        assertEquals(0, count(new SQl_Db(app()).getonedate(DAY, "0")));
        // The blank note is not saved and the panel stays open for another try.
        assertEquals(View.VISIBLE, day.findViewById(R.id.addnotedialoge).getVisibility());
    }

    /** Fills the note to two lines, then types a key inside it: the key that wraps is dropped. */
    private static void typeInsideAFullNote(Activity screen) {
        // Forty repeats are far more than two lines hold; since type appends one key at a time,
        // the keys past the second line are dropped.
        type(screen, R.id.writenote, "Pack the tent and the stove ".repeat(40));
        EditText note = screen.findViewById(R.id.writenote);
        String full = note.getText().toString();
        assertEquals(2, note.getLayout().getLineCount());
        // inside the last word, which had no room for one more letter
        int inside = full.trim().length() - 1;
        note.setSelection(inside);
        note.getText().insert(inside, "W");
        // The text is unchanged: the inserted letter is dropped and nothing is cut from the end.
        assertEquals(full, note.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void keyThatWouldWrapANoteToAThirdLineIsDroppedNotTheNotesEnd() {
        AddEvent day = openDay(DAY);
        typeInsideAFullNote(day);
        addTask(day, "Check the map", R.id.journey);
        row(list(day), 0).performClick();
        // Runs the same check on the edit screen opened by tapping the new task's row.
        typeInsideAFullNote(open(EditReminder.class, started(day, EditReminder.class)));
    }

    @Test
    public void editedTaskShowsItsChangeInTheDaysList() {
        AddEvent day = openDay(DAY);
        addTask(day, "Call the bank", R.id.briefcase);
        row(list(day), 0).performClick();
        Intent edit = started(day, EditReminder.class);
        assertEquals("Call the bank", edit.getStringExtra("note"));

        EditReminder reminder = open(EditReminder.class, edit);
        type(reminder, R.id.writenote, "Call the bank at noon");
        tap(reminder, R.id.emergency);
        tap(reminder, R.id.select);
        // Saving an edit returns to the day screen for the same date.
        Intent back = started(reminder, AddEvent.class);
        assertEquals(DAY, back.getStringExtra("date"));

        AddEvent updated = open(AddEvent.class, back);
        assertEquals(1, list(updated).getAdapter().getItemCount());
        assertEquals("Call the bank at noon", text(row(list(updated), 0), R.id.notes));
    }

    @Test
    public void deletedTaskSlidesOutOfTheDayAndTheCalendar() {
        AddEvent day = openDay(DAY);
        addTask(day, "Water the plants", R.id.briefcase);
        addTask(day, "Buy stamps", R.id.emergency);
        addTask(day, "Post the letter", R.id.journey);
        // the second delete comes while the first row is still sliding out
        View first = row(list(day), 0);
        View second = row(list(day), 1);
        first.findViewById(R.id.deletetelayout).performClick();
        second.findViewById(R.id.deletetelayout).performClick();
        // One second lets both slide-out animations finish before the list is read.
        pass(1000);

        assertEquals(1, list(day).getAdapter().getItemCount());
        assertEquals("Post the letter", text(row(list(day), 0), R.id.notes));
        Cursor calendar = new SQl_Db(app()).getonedatedd(DAY);
        assertTrue(calendar.moveToFirst());
        assertEquals("Post the letter", calendar.getString(1));
        // Only the third task is left, and getonedatedd lists it alone; column 1 holds the note.
        assertFalse(calendar.moveToNext());
    }

    @Test
    public void trashFlagHidesATaskFromItsDayAndTheCalendarUntilRestored() {
        SQl_Db db = new SQl_Db(app());
        // Inserts directly, bypassing the screen; true means the row was stored.
        assertTrue(db.inserdata("1", "Renew passport", DAY, "", "0", "0", "0"));
        Cursor stored = db.getonedate(DAY, "0");
        stored.moveToFirst();
        // Column 0 holds the row id used by MovetoTrash.
        String id = stored.getString(0);

        assertTrue(db.MovetoTrash(id, "1"));
        assertEquals(0, count(db.getonedate(DAY, "0")));
        assertEquals(0, count(db.getonedatedd(DAY)));
        // With the flag set to "1", the task drops out of the flag-"0" query and the calendar
        // query, and shows up only under flag "1".
        assertEquals(1, count(db.getonedate(DAY, "1")));

        assertTrue(db.MovetoTrash(id, "0"));
        assertEquals(1, count(db.getonedatedd(DAY)));
        // An id with no row gives false.
        assertFalse(db.MovetoTrash("999", "1"));
    }

    @Test
    public void lostConnectionIsToldToTheUser() {
        AddEvent day = openDay(DAY);
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        pass(50);
        // While the network is still connected, the broadcast shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        pass(50);
        assertEquals(IErrors.INTERNET_CONNECT, ShadowToast.getTextOfLatestToast());
        // The connection message is toasted but the screen stays open.
        assertFalse(day.isFinishing());
    }
}
