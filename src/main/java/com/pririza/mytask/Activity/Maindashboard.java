/*
 * Builds every month section up front in createMonths, then hands the whole list to
 * RecyclerViewDataAdapter in a vertical RecyclerView; nothing is loaded later. Sections start at
 * the current month and stop after December nine years on. Their count is therefore 120 minus the
 * zero-based current month, e.g. 118 when started in March.
 */
package com.pririza.mytask.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pririza.mytask.Model.SectionDataModel;
import com.pririza.mytask.Model.SingleItemModel;
import com.pririza.mytask.R;
import com.pririza.mytask.adapter.RecyclerViewDataAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The calendar: one section per month, from the current month to December of the last year the
 * date wheel of Changedate offers. Tapping a day opens AddEvent for it; "Trash" opens List.
 */
public class Maindashboard extends AppCompatActivity {

    RecyclerView recyclerviewmonths;
    TextView trash;
    ArrayList<SectionDataModel> allSampleData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_maindashboard);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#1b2335"));
        }

        // Filled before the adapter is built, since the adapter receives this list at
        // construction.
        allSampleData = new ArrayList<>();
        createMonths();

        recyclerviewmonths = findViewById(R.id.recyclerviewmonths);
        recyclerviewmonths.setHasFixedSize(true);
        recyclerviewmonths.setLayoutManager(new LinearLayoutManager(this));
        recyclerviewmonths.setAdapter(new RecyclerViewDataAdapter(this, allSampleData));

        trash = findViewById(R.id.trash);
        trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Maindashboard.this, List.class));
            }
        });
    }

    /**
     * Each month's items: a " - - " filler for each weekday before the 1st (Sunday is the first
     * column), then its days named "dd-MMMM-yyyy".
     */
    private void createMonths() {
        SimpleDateFormat header = new SimpleDateFormat("MMMM yyyy", Locale.US);
        SimpleDateFormat day = new SimpleDateFormat("dd-MMMM-yyyy", Locale.US);
        Calendar month = Calendar.getInstance();
        // Pinning day 1 makes DAY_OF_WEEK give the month's first weekday and keeps add(MONTH) from
        // clamping a day such as the 31st.
        month.set(Calendar.DAY_OF_MONTH, 1);
        // Changedate's year wheel offers this year and the nine after it
        int lastYear = month.get(Calendar.YEAR) + 9;
        while (month.get(Calendar.YEAR) <= lastYear) {
            ArrayList<SingleItemModel> items = new ArrayList<>();
            // Fillers number DAY_OF_WEEK minus SUNDAY: a month starting on a Wednesday (4) gets
            // three, one each for the Sunday, Monday and Tuesday columns.
            for (int i = Calendar.SUNDAY; i < month.get(Calendar.DAY_OF_WEEK); i++) {
                items.add(new SingleItemModel(" - - "));
            }
            // A clone, so month stays on the 1st for the header and for the next add.
            Calendar date = (Calendar) month.clone();
            // getActualMaximum gives the month's real length, e.g. 29 for February 2028.
            for (int i = 1; i <= month.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
                date.set(Calendar.DAY_OF_MONTH, i);
                items.add(new SingleItemModel(day.format(date.getTime())));
            }
            allSampleData.add(new SectionDataModel(header.format(month.getTime()), items));
            // Rolls December into January of the next year, which ends the loop once lastYear's
            // December is done.
            month.add(Calendar.MONTH, 1);
        }
    }
}
