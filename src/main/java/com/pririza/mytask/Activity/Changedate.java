/*
 * Lets the user pick a day, month and year on three LoopView wheels and sends the chosen date back
 * to EditReminder. onCreate reads the task fields from the launching Intent into static fields.
 * setSelectedDate then turns today into wheel positions, and initialiseDateWheel builds the
 * wheels. Each wheel listener stores its position in yearPos, monthPos or dayPos, and a change of
 * year or month rebuilds the day list for that month. The confirm button turns the three positions
 * into a date string, reformats it with full English month names, starts EditReminder with the
 * task fields and finishes.
 */
package com.pririza.mytask.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.pririza.mytask.DateWheel.LoopListener;
import com.pririza.mytask.DateWheel.LoopView;
import com.pririza.mytask.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Changedate extends AppCompatActivity {


    /**
     * Set once, when the class loads, to the year current at that moment, so the year wheel holds
     * no earlier years.
     */
    private static final int DEFAULT_MIN_YEAR = Calendar.getInstance().get(Calendar.YEAR);

    public LoopView dayLoopView, monthLoopView, yearLoopView;
    public RelativeLayout confirmBtn;
    int year;

    @RequiresApi(api = Build.VERSION_CODES.N)
    RelativeLayout relatielayoutselect;
    private int minYear;
    private int maxYear;
    private int yearPos = 0;
    private int monthPos = 0;
    private int dayPos = 0;
    private int viewTextSize;

    ArrayList yearList = new ArrayList();
    ArrayList monthList = new ArrayList();
    ArrayList dayList = new ArrayList();
    /**
     * Static, so these values stay from one launch until the next onCreate overwrites them.
     */
    public static String note, times ,id,type,parsedate,crud_id;
    String task_type="0";

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_changedate);
/*--------------status bar colour--------------------------------------------*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#1b2335"));
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // The confirm button is the layout's relatielayoutselect view.
        confirmBtn=findViewById(R.id.relatielayoutselect);
        Intent i=getIntent();
        // getStringExtra returns null for a missing key, so task_type becomes null when the caller
        // leaves it out.
        if(i!=null)
        {
            note=i.getStringExtra("note");
            times=i.getStringExtra("time");
            id=i.getStringExtra("id");
            task_type=i.getStringExtra("task_type");
            parsedate=i.getStringExtra("date");
            crud_id=i.getStringExtra("crud_id");
        }
        minYear = DEFAULT_MIN_YEAR;
        viewTextSize = 24;
        // initPickerViews adds maxYear - minYear entries, so ten years are offered, from minYear
        // to minYear + 9.
        maxYear = Calendar.getInstance().get(Calendar.YEAR) + 10;
        // Must run after minYear is set, because yearPos is counted from it, and before
        // initialiseDateWheel, which uses these positions as the wheels' starting items.
        setSelectedDate();
        initialiseDateWheel();

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // the year wheel starts at minYear
            year = minYear + yearPos;
            // Wheel positions are zero-based: month index 0 is January and day index 0 is the 1st.
            int month=monthPos+1;
            int d=dayPos+1;
            // Uses the same "dd  MM  yyyy" layout as displaydate below, e.g. dayPos 4, monthPos 2
            // and yearPos 0 give "05  03  " followed by minYear.
            StringBuffer sb = new StringBuffer().append
                    (format2LenStr(d)).append("  ")
                    .append(format2LenStr(month))
                    .append("  ").append(year);

            SimpleDateFormat displaydate = new SimpleDateFormat("dd  MM  yyyy", Locale.ENGLISH);
         // English month names, as the calendar stores and looks up dates, e.g. "05  March  2025".
         SimpleDateFormat date = new SimpleDateFormat("dd  MMMM  yyyy", Locale.ENGLISH);

            // If parse throws, date1 keeps this value, the current moment, and that date is sent
            // instead.
            Date date1=new Date();

            try {
                date1 = displaydate.parse(sb.toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String actualdate=date.format(date1);

                // Only note, time, task_type, date and id are passed on; finish removes this
                // screen from the back stack.
                Intent intent = new Intent(Changedate.this, EditReminder.class);


                intent.putExtra("note",note);

                intent.putExtra("time", times);

                intent.putExtra("task_type", task_type);

                intent.putExtra("date", actualdate);

                intent.putExtra("id", id);

                startActivity(intent);
                finish();

            }
        });

    }

@RequiresApi(api = Build.VERSION_CODES.N)
    private void initialiseDateWheel() {
//        LoopListener start

        yearLoopView = findViewById(R.id.picker_year);
        monthLoopView = findViewById(R.id.picker_month);
        dayLoopView = findViewById(R.id.picker_day);

        yearLoopView.setTextSize(viewTextSize);
        monthLoopView.setTextSize(viewTextSize);
        dayLoopView.setTextSize(viewTextSize);

        // A change of year or month can change the number of days, so both listeners rebuild the
        // day wheel; the day listener only records its position.
        yearLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                yearPos = item;
                initDayPickerView();
            }
        });

        monthLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                monthPos = item;
                initDayPickerView();
            }
        });

        dayLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                dayPos = item;
            }
        });

        // initPickerViews fills and positions the year and month wheels; initDayPickerView then
        // builds the day wheel for the starting year and month.
        initPickerViews();
        initDayPickerView();
// LoopListener end
    }

    /**
     * Turns today into wheel positions: yearPos 0 for the current year, monthPos from Calendar's
     * zero-based month, and dayPos one less than the day of the month.
     */
    public void setSelectedDate() {
        Calendar cal = Calendar.getInstance();
        yearPos = cal.get(Calendar.YEAR) - minYear;
        monthPos = cal.get(Calendar.MONTH);
        dayPos = cal.get(Calendar.DATE) - 1;
    }

@RequiresApi(api = Build.VERSION_CODES.N)
    private void initPickerViews() {
        int yearSize = maxYear - minYear;
        for (int i = 0; i < yearSize; i++) {
            // format2LenStr pads only numbers below 10, so four-digit years pass through
            // unchanged.
            yearList.add(format2LenStr(minYear + i));
        }
        for (int i = 0; i < 12; i++) {
            Calendar cal=Calendar.getInstance();

            // Month names use the default locale, while confirming formats with Locale.ENGLISH;
            // only the wheel position decides which month is sent.
            SimpleDateFormat mon = new SimpleDateFormat("MMMM");

            // the 1st, so that a month shorter than today's day does not roll into the next one
            cal.set(Calendar.DATE, 1);
            cal.set(Calendar.MONTH, i);

            String month_name = mon.format(cal.getTime());
            monthList.add(month_name);

        }
        yearLoopView.setArrayList(yearList);
        yearLoopView.setInitPosition(yearPos);

        monthLoopView.setArrayList(monthList);
        monthLoopView.setInitPosition(monthPos);

    }

    /**
     * Rebuilds the day list for year minYear + yearPos and month monthPos; getActualMaximum gives
     * 28 to 31, e.g. 29 for February of a leap year.
     */
    private void initDayPickerView() {

        Calendar cal = Calendar.getInstance();
        dayList = new ArrayList();
        // The day is set to 1 before the month, so setting the month cannot roll over into the
        // next one.
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.YEAR, minYear + yearPos);
        cal.set(Calendar.MONTH, monthPos);
        int dayEnd = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayEnd; i++) {
            dayList.add(format2LenStr(i + 1));
        }

        dayLoopView.setArrayList(dayList);
        // Keeps the previous day position across year or month changes, up to the month's last day.
        dayPos = Math.min(dayPos, dayEnd - 1);
        dayLoopView.setInitPosition(dayPos);
    }

    /**
     * Pads with a leading zero below 10: 5 becomes "05" and 12 stays "12".
     */
    public static String format2LenStr(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    /**
     * True when Calendar gives the year 366 days.
     */
    public static boolean isLeapYear(int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        return cal.getActualMaximum(Calendar.DAY_OF_YEAR) > 365;
    }

}
