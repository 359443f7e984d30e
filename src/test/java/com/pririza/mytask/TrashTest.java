/*
 * Adds two tasks to a day, deletes both from the day screen, and opens trash from the dashboard.
 * It checks that the first trash row shows the note and its date. It then taps restore on both
 * rows in quick succession and checks four things: the day screen is started again for that date,
 * trash finishes, both tasks are back under flag "0", and the trash list is empty.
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.pririza.mytask.Activity.AddEvent;
import com.pririza.mytask.Activity.List;
import com.pririza.mytask.Activity.Maindashboard;
import com.pririza.mytask.helper.SQl_Db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrashTest {

    @Test
    public void trashedTaskIsListedWithItsDateAndRestoredByATap() {
        String date = "12  April  2027";
        AddEvent day = openDay(date);
        addTask(day, "Return the books", R.id.journey);
        addTask(day, "Renew the card", R.id.briefcase);
        for (int task = 0; task < 2; task++) {
            // Always deletes row 0, because the wait lets the previous row finish sliding out of
            // the list.
            row(day.findViewById(R.id.recyclerviewevents), 0).findViewById(R.id.deletetelayout).performClick();
            pass(1000);
        }

        Maindashboard calendar = open(Maindashboard.class, new Intent());
        tap(calendar, R.id.trash);
        List trash = open(List.class, started(calendar, List.class));
        View item = row(trash.findViewById(R.id.recyclerviewtrash), 0);
        // Both rows are taken before any tap, since restoring reorders and removes rows.
        View next = row(trash.findViewById(R.id.recyclerviewtrash), 1);
        assertEquals("Return the books", ((TextView) item.findViewById(R.id.notes)).getText().toString());
        assertEquals(date, ((TextView) item.findViewById(R.id.datetrash)).getText().toString());
        assertTrue(item.findViewById(R.id.datetrash).isShown());

        // On a trash row the same deletetelayout button restores the task.
        item.findViewById(R.id.deletetelayout).performClick();
        // the second tap comes before the first restore is done
        next.findViewById(R.id.deletetelayout).performClick();
        pass(500);
        // Restoring opens the day screen for the task's date and closes trash.
        assertEquals(date, started(trash, AddEvent.class).getStringExtra("date"));
        assertTrue(trash.isFinishing());
        SQl_Db db = new SQl_Db(app());
        Cursor restored = db.getonedate(date, "0");
        assertEquals(2, restored.getCount());
        restored.moveToFirst();
        // The tasks come back in the order they were added, "Return the books" first.
        assertEquals("Return the books", restored.getString(1));
        // Nothing is left in trash after both restores.
        assertFalse(db.gettrashlist().moveToFirst());
    }
}
