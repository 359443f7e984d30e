/*
 * Robolectric tests of the calendar screen. Tasks are stored through the day screen with the Ui
 * helpers, then Maindashboard is opened. A date's cell is found by computing its month section and
 * grid position the way createMonths lays them out. The tests cover task icons, the section count
 * and first header, fillers, today's highlight, dimming of earlier days, and the ways AddEvent
 * leads back.
 */
package com.pririza.mytask;

import static com.pririza.mytask.Ui.addTask;
import static com.pririza.mytask.Ui.open;
import static com.pririza.mytask.Ui.openDay;
import static com.pririza.mytask.Ui.row;
import static com.pririza.mytask.Ui.started;
import static com.pririza.mytask.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pririza.mytask.Activity.AddEvent;
import com.pririza.mytask.Activity.Maindashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * Scrolls the outer list first so the section's row is bound before its inner day list is
     * read.
     */
    private static RecyclerView month(Maindashboard calendar, int section) {
        RecyclerView months = calendar.findViewById(R.id.recyclerviewmonths);
        months.scrollToPosition(section);
        return row(months, section).findViewById(R.id.recycler_view_list);
    }

    /** The cell of a date in the section of its month; fillers take the weekdays before the 1st. */
    private static View cell(Maindashboard calendar, Calendar date) {
        Calendar now = Calendar.getInstance();
        // Sections count months from the current one: seen from June 2025, March 2027 is (2027 -
        // 2025) * 12 + 2 - 5 = 21.
        int section = (date.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12
                + date.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        Calendar first = (Calendar) date.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Position is fillers plus day minus one: with the 1st on a Wednesday (4) there are 3
        // fillers, so the 5th sits at 3 + 4 = 7.
        return row(month(calendar, section), first.get(Calendar.DAY_OF_WEEK) - 1 + date.get(Calendar.DAY_OF_MONTH) - 1);
    }

    private static int background(View cell) {
        return ((ColorDrawable) cell.getBackground()).getColor();
    }

    @Test
    public void dayWithTasksShowsTheirIconsAndOpensItsTasks() {
        // Tomorrow is a future day in this month's or next month's section, which the alpha check
        // below expects at full opacity.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Two spaces around the month, the date form of the store and of AddEvent's date extra.
        String date = new SimpleDateFormat("dd  MMMM  yyyy", Locale.US).format(tomorrow.getTime());
        AddEvent day = openDay(date);
        addTask(day, "Dentist", R.id.emergency);
        addTask(day, "Send the report", R.id.briefcase);

        Maindashboard calendar = open(Maindashboard.class, new Intent());
        View cell = cell(calendar, tomorrow);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.date_iconred).getVisibility());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.date_icon3briefcase).getVisibility());
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.date_icon2plane).getVisibility());
        assertEquals(1f, cell.getAlpha(), 0.01);
        cell.performClick();
        assertEquals(date, started(calendar, AddEvent.class).getStringExtra("date"));
    }

    @Test
    public void monthsRunFromThisOneWithEachDayInItsWeekdayColumn() {
        Maindashboard calendar = open(Maindashboard.class, new Intent());
        Calendar today = Calendar.getInstance();
        RecyclerView months = calendar.findViewById(R.id.recyclerviewmonths);
        // MONTH is zero-based: started in March (2), that is 10 months left this year plus 108 for
        // the next nine years, 118 in all.
        assertEquals(120 - today.get(Calendar.MONTH), months.getAdapter().getItemCount());
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.US).format(today.getTime()),
                ((TextView) row(months, 0).findViewById(R.id.itemTitle)).getText().toString());

        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int column = first.get(Calendar.DAY_OF_WEEK) - 1;
        RecyclerView days = month(calendar, 0);
        // Filler cells are hidden but still take their place, so the 1st lands in its weekday
        // column.
        for (int i = 0; i < column; i++) {
            assertEquals(View.INVISIBLE, row(days, i).getVisibility());
        }
        assertEquals("01", ((TextView) row(days, column).findViewById(R.id.date)).getText().toString());

        int todayPosition = column + today.get(Calendar.DAY_OF_MONTH) - 1;
        assertEquals(Color.WHITE, background(row(days, todayPosition)));
        // Days before today are dimmed to 0.4; skipped when today is the 1st.
        if (todayPosition > column) {
            assertEquals(0.4f, row(days, column).getAlpha(), 0.01);
        }
        // Position 7 is the Sunday of the second row; 14 is used when that cell is today, whose
        // background is white.
        int sunday = todayPosition == 7 ? 14 : 7;
        assertEquals(Color.parseColor("#29344B"), background(row(days, sunday)));
    }

    @Test
    public void dayScreenLeadsBackToTheCalendar() {
        AddEvent withTask = openDay("05  March  2027");
        addTask(withTask, "Pack", R.id.journey);
        tap(withTask, R.id.addnotelist);
        assertTrue(started(withTask, Maindashboard.class).getFlags() != 0);

        AddEvent empty = openDay("06  March  2027");
        tap(empty, R.id.leftarrow);
        started(empty, Maindashboard.class);
        started(empty, AddEvent.class);

        AddEvent back = openDay("05  March  2027");
        // Back starts the calendar and finishes the day screen.
        back.onBackPressed();
        started(back, Maindashboard.class);
        assertTrue(back.isFinishing());
    }
}
