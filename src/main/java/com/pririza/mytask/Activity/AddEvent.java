/*
 * Shows the tasks stored locally for one date and lets the user add a note to that date. The date
 * comes from the "date" intent extra. onCreate reads the saved user values, wires the views and
 * calls getdatabydate, which fills the RecyclerView or, when the date has no rows, opens the
 * add-note panel right away. The fab opens the same panel through showadeventdialoge. The select
 * icon runs submit, which calls savetolocaldatabase; that method inserts the row and reloads the
 * list. Icon taps set the shared task_type code, and the nested TimePicker writes the chosen time
 * into the static textviewtime1 that the insert reads. A network receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.pririza.mytask.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pririza.mytask.Model.EventModel;
import com.pririza.mytask.R;
import com.pririza.mytask.adapter.RecyclerListTasks;
import com.pririza.mytask.helper.APIService;
import com.pririza.mytask.helper.NetworkChangeReceiver;
import com.pririza.mytask.helper.SQl_Db;
import com.pririza.mytask.helper.SharedPreferenceManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddEvent extends AppCompatActivity {

    /**
     * The static view fields are reassigned by every onCreate, so they point at the views of the
     * most recently created instance; the static TimePicker reaches textviewtime1 through them.
     */
    public static EditText writenote1;
    ImageView time;

    public static ImageView select1;
    public static ImageView unselect;
    public static FloatingActionButton fabbutton;
    EventModel eventModel = new EventModel();
    public RecyclerView recyclerviewevents;
    APIService apiClient;
    SQl_Db dbhelper;
    /**
     * Type code stored with the note: "0" by default, "1" for briefcase, "2" for emergency and "3"
     * for journey. It is set to "" after a save or a back-arrow tap, and savetolocaldatabase maps
     * "" back to "0".
     */
    String task_type = "0";
    public static ImageView emergency1;
    public static ImageView briefcase1;
    public static ImageView leftarrow;
    public static ImageView journey1;
    public static ImageView type1;
    public static RelativeLayout addnotedialoge;
    private BroadcastReceiver mNetworkReceiver;
    private SharedPreferenceManager sharedPrefMgr;
    private int mDay;
    private int mMonth;
    private int mYear;
    private int mMinute;
    String user_id, device_code;
    public static TextView currentdatee;
    public static TextView textviewtime1;
    /**
     * The date string from the "date" extra, used as the header text, as the query key in
     * getonedate and as the date column of each insert.
     */
    String passedArg;
    RelativeLayout timevisiblelayout,lla;

    public static ImageView ic_calendarlist, unselecttime;
    String api_token;
    public static FrameLayout frameLayout;
    /**
     * Shared by every adapter that getdatabydate creates; it is cleared before each reload, so it
     * holds only the current date's rows.
     */
    List<EventModel> eventModels;
    int mHour;
    int mMin;

    TimePickerDialog timePickerDialog;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_add_event);
        dbhelper = new SQl_Db(AddEvent.this);
        sharedPrefMgr = new SharedPreferenceManager(this);
        sharedPrefMgr.connectDB();
        user_id = sharedPrefMgr.getString("user_id", "noValue");
        api_token = sharedPrefMgr.getString("api_token", "noValue");
        device_code = sharedPrefMgr.getString("device_code", "noValue");
        // getExtras() is null when the intent carries no extras, so every caller must put "date"
        // or this line throws.
        passedArg = getIntent().getExtras().getString("date");
        mNetworkReceiver = new NetworkChangeReceiver();
        // Paired with unregisterNetworkChanges in onDestroy.
        registerNetworkBroadcastForNougat();

        // setStatusBarColor exists only from API 21, so the status-bar styling is skipped on older
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#1b2335"));
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // Builds apiClient from the APIService interface, with Gson converting JSON bodies.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://tasks.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiClient = retrofit.create(APIService.class);


        timevisiblelayout = findViewById(R.id.timevisiblelayout);
        lla = findViewById(R.id.lla);

        recyclerviewevents = findViewById(R.id.recyclerviewevents);
        unselecttime = findViewById(R.id.unselecttime);
        ic_calendarlist = findViewById(R.id.addnotelist);
        currentdatee = findViewById(R.id.currentdatee);
        fabbutton = findViewById(R.id.fabbutton);
        Picasso.with(AddEvent.this).load(R.drawable.calendar).into(ic_calendarlist);
        writenote1 = findViewById(R.id.writenote);

        time = findViewById(R.id.time);

        emergency1 = findViewById(R.id.emergency);
        textviewtime1 = findViewById(R.id.textviewtime);



        journey1 = findViewById(R.id.journey);
        leftarrow = findViewById(R.id.leftarrow);
        briefcase1 = findViewById(R.id.briefcase);
        type1 = findViewById(R.id.type);
        unselect = findViewById(R.id.unselect);

        // Restarts this screen for the same date and finishes the current copy, then resets the
        // panel state. It then queries the date: when it has no rows, Maindashboard is opened in a
        // cleared task.
        leftarrow.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddEvent.this,AddEvent.class);
                intent.putExtra("date", passedArg);
                overridePendingTransition(0, 0);
                startActivity(intent);
                finish();
                addnotedialoge.setVisibility(View.GONE);
                writenote1.setText("");
                task_type = "";
                textviewtime1.setText("");
                fabbutton.setVisibility(View.VISIBLE);
                lla.setVisibility(View.VISIBLE);
                ic_calendarlist.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) AddEvent.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(leftarrow.getWindowToken(), 0);
                eventModels.clear();
                Cursor mc = dbhelper.getonedate(passedArg, "0");
                // Only whether the cursor has a first row matters here; the loop just walks the
                // rows without reading them.
                if (mc.moveToFirst()){
                    do {

                    } while (mc.moveToNext());
                }else {

                        Intent intent1 = new Intent(AddEvent.this,Maindashboard.class);
                        // a new task, so that the copy of this screen started above does not stay
                        // under the calendar
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        overridePendingTransition(0, 0);
                        startActivity(intent1);

                        finish();
                    }
                mc.close();
            }
        });
        // CLEAR_TOP brings an existing Maindashboard to the front and removes the activities above
        // it in the task, instead of stacking a new copy.
        ic_calendarlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddEvent.this, Maindashboard.class);
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

        });



        /*********************Current Date***********************/

        currentdatee.setText(passedArg);


        //emergency
        emergency1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type1.setImageResource(R.drawable.redsquare);
                task_type = "2";
            }

        });

        briefcase1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type1.setImageResource(R.drawable.briefcase);
                task_type = "1";
            }
        });

        journey1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type1.setImageResource(R.drawable.plane);
                task_type = "3";
            }
        });


        select1 = findViewById(R.id.select);

        addnotedialoge = findViewById(R.id.addnotedialoge);


        // Opens the TimePicker dialog fragment and hides the keyboard, so the picker is not
        // covered.
        timevisiblelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new AddEvent.TimePicker();
                newFragment.show(getSupportFragmentManager(), "Select time");

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(time.getWindowToken(), 0);
            }
        });



        // The list must exist before getdatabydate runs, because that method clears it first.
        // Added and removed rows animate over 1000 ms.
        eventModels = new ArrayList<>();
        recyclerviewevents.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);

        recyclerviewevents.setItemAnimator(itemAnimator);
        // With no tasks for the date, this call immediately shows the add panel and the keyboard.
        getdatabydate();



        // The keyboard shows a Done action instead of Enter, while the view's own input settings
        // stay unchanged.
        writenote1.setImeOptions(EditorInfo.IME_ACTION_DONE);
        writenote1.setRawInputType(InputType.TYPE_CLASS_TEXT);


        select1.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                submit();

            }
        });


        // Tapping the unselect icon, shown while the note is empty, has no effect.
        unselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        fabbutton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View view) {
                showadeventdialoge();

            }
        });



        // Switches between the unselect and select icons, and between unselecttime and time, as
        // the note becomes empty or non-empty. It also trims the note back to two lines.
        writenote1.addTextChangedListener(new TextWatcher() {
            // where the last change ended, e.g. just after a typed or pasted character
            int changeEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, typing one character at index 10 gives start 10 and count 1, so
                // changeEnd is 11. The deletion in afterTextChanged then removes the range 10 to
                // 11, which is that character.
                changeEnd = start + count;
                // On an empty text indexOf(' ') is always -1, so in practice this branch is taken
                // exactly when the note is empty.
                if (writenote1.getText().length() == 0 && writenote1.getText().toString().indexOf(' ') < 0) {
                    time.setVisibility(View.GONE);
                    unselect.setVisibility(View.VISIBLE);
                    select1.setVisibility(View.GONE);
                    unselecttime.setVisibility(View.VISIBLE);
                } else {
                    // setFilters replaces the whole filter array, so calling it on every change
                    // keeps a single ignoreFirstWhiteSpace filter installed.
                    writenote1.setFilters(new InputFilter[]{ignoreFirstWhiteSpace()});
                    time.setVisibility(View.VISIBLE);
                    unselect.setVisibility(View.GONE);
                    select1.setVisibility(View.VISIBLE);
                    unselecttime.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // keep the note to at most two lines
                    if (writenote1.getLayout().getLineCount() > 2) {
                        // Removes the character before the end of the change whenever the text
                        // wraps past two lines. getLayout() can be null before the first layout
                        // pass; the catch covers that.
                        writenote1.getText().delete(changeEnd - 1, changeEnd);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @SuppressLint("RestrictedApi")
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void submit() {
        // A note of only spaces trims to empty, so nothing is saved and the panel stays open.
        if (!writenote1.getText().toString().trim().isEmpty()) {
            recyclerviewevents.setVisibility(View.VISIBLE);
            time.setVisibility(View.GONE);
            unselect.setVisibility(View.VISIBLE);
            select1.setVisibility(View.GONE);
            fabbutton.setVisibility(View.VISIBLE);
            addnotedialoge.setVisibility(View.GONE);
            textviewtime1.setVisibility(View.GONE);
            // The list is cleared here and refilled by getdatabydate after the insert succeeds.
            eventModels.clear();
            ic_calendarlist.setVisibility(View.VISIBLE);
            lla.setVisibility(View.VISIBLE);
            // The 1 is passed to inserdata as the string "1" in its first argument.
            savetolocaldatabase(1);
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(select1.getWindowToken(), 0);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Drops whitespace only when it is inserted at position 0, so a note cannot start with a
     * space. Returning "" discards the whole insertion, so pasting " a" at the start drops both
     * characters. Whitespace inserted into an empty note also hides select1. Returning null keeps
     * the input unchanged.
     */
    public InputFilter ignoreFirstWhiteSpace() {

        // For example, typing a space into an empty note gives dest length 0 and dstart 0. select1
        // is hidden and the space is dropped. A space typed after "ab" has dstart 2 and is kept.
        return new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (Character.isWhitespace(source.charAt(i))) {
                        if (dest.length() == 0)
                            select1.setVisibility(View.INVISIBLE);
                        if (dstart == 0)
                            return "";
                    }
                }
                return null;
            }
        };
    }

    /**
     * Hides the fab and the list controls, shows the add panel, and forces the keyboard up for
     * writenote1.
     */
    @SuppressLint("RestrictedApi")
    public void showadeventdialoge() {
        fabbutton.setVisibility(View.GONE);
        ic_calendarlist.setVisibility(View.GONE);
        lla.setVisibility(View.GONE);
        addnotedialoge.setVisibility(View.VISIBLE);
        writenote1.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    /**
     * Registers the receiver once, whatever the API level.
     */
    private void registerNetworkBroadcastForNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        else {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    private void savetolocaldatabase(Integer  offline) {

        // After a save or a back-arrow tap, task_type is "", so a note saved without tapping an
        // icon is stored with type "0".
        if (task_type.equals("")){
            task_type = "0";
        }
        if (task_type.equals("0")){
            task_type = "0";
        }
        // The arguments are, in order: the offline flag as a string, the note text, the date, the
        // time text ("" when no time was picked), the type code, and two "0" values. When
        // inserdata returns false, nothing is reset, so the user's input stays in the panel.
        if (dbhelper.inserdata(String.valueOf(offline), writenote1.getText().toString(), passedArg, textviewtime1.getText().toString(), task_type, "0","0")) {
            textviewtime1.setText("");
            task_type = "";

            try {
                writenote1.setText("");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clears the type icon so the next note starts without a type shown.
            type1.setImageBitmap(null);
            type1.destroyDrawingCache();


            getdatabydate();//reloads the tasks of the current date


        }
    }

    @SuppressLint("RestrictedApi")
    @RequiresApi(api = Build.VERSION_CODES.N)


    public void getdatabydate() {
        // Reads the date's rows with the same "0" second argument used elsewhere and builds each
        // EventModel from columns 0 to 4 and column 6, skipping column 5. A new adapter is set for
        // every row. All of them share eventModels, so the one left after the loop shows every
        // row. With zero rows, the add panel opens with the keyboard shown.
        eventModels.clear();
        Cursor mc = dbhelper.getonedate(passedArg, "0");
        if (mc.moveToFirst()){
            do {
                eventModels.add(new EventModel(mc.getInt(0), mc.getString(1), mc.getString(2), mc.getString(3), mc.getString(4),mc.getString(6)));

                RecyclerView.Adapter adapter= new RecyclerListTasks(this,eventModels);

                recyclerviewevents.setAdapter(adapter);



            } while (mc.moveToNext());
        }else {
            ic_calendarlist.setVisibility(View.GONE);
            lla.setVisibility(View.GONE);
            addnotedialoge.setVisibility(View.VISIBLE);
            fabbutton.setVisibility(View.GONE);
            addnotedialoge.setVisibility(View.VISIBLE);
            writenote1.requestFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(writenote1,InputMethodManager.SHOW_IMPLICIT);
        }
        mc.close();
    }
// check internet

    private boolean isConnect() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null &&
                    activeNetwork.isConnected();
        } catch (NullPointerException e) {
            e.printStackTrace();

            return false;
        }
    }

    protected void unregisterNetworkChanges() {
        try {
            // Throws IllegalArgumentException if the receiver was never registered; the catch
            // absorbs it.
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * super.onDestroy runs first. The receiver is then unregistered so it does not outlive this
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkChanges();
    }

    /**
     * finishAffinity finishes this activity and the ones below it in the task that share its
     * affinity, so back lands on the new Maindashboard instead of older screens.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(AddEvent.this, Maindashboard.class);
        overridePendingTransition(0, 0);
        startActivity(intent);
        finishAffinity();
    }

    /**
     * Dialog fragment that opens a 24-hour time picker preset to the current time. The chosen time
     * is written as zero-padded hours and minutes into the static textviewtime1, which
     * savetolocaldatabase reads.
     */
    public static class TimePicker extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

        private String format;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            return new TimePickerDialog(getActivity(), this, hour, minute, true);
        }




        @Override
        public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
            // Both branches write the same format, for example 9 and 5 become "09:05", whatever
            // the device's 12/24-hour setting is.
            if (DateFormat.is24HourFormat(getActivity())) {

                textviewtime1.setVisibility(View.VISIBLE);
                String hoursString = String.format("%02d:%02d", hourOfDay, minute);
                textviewtime1.setText(hoursString);
            } else {

                showTime(hourOfDay, minute);
            }
        }

        /**
         * Makes the time label visible and sets it using the same "%02d:%02d" format as the
         * 24-hour branch.
         */
        private void showTime(int hour, int min) {

            textviewtime1.setVisibility(View.VISIBLE);
            String hoursString = String.format("%02d:%02d", hour, min);
            textviewtime1.setText(hoursString);
        }
    }

}
