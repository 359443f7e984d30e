/*
 * Shows the tasks returned by SQl_Db.gettrashlist in a vertical RecyclerView, building one
 * EventModel from each cursor row before the adapter is attached.
 */
package com.pririza.mytask.Activity;

import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pririza.mytask.Model.EventModel;
import com.pririza.mytask.R;
import com.pririza.mytask.adapter.RecyclerListTasksTrashlist;
import com.pririza.mytask.helper.SQl_Db;

import java.util.ArrayList;

/**
 * The trash: tapping a task restores it and opens its day.
 */
public class List extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ArrayList<EventModel> eventModels = new ArrayList<>();
        Cursor mc = new SQl_Db(this).gettrashlist();
        while (mc.moveToNext()) {
            // Columns 0 to 4 and column 6 fill the model and column 5 is skipped, so the trash
            // query's column order must match these indexes.
            eventModels.add(new EventModel(mc.getInt(0), mc.getString(1), mc.getString(2), mc.getString(3), mc.getString(4), mc.getString(6)));
        }
        // The cursor is closed once every row is copied; the adapter gets only the EventModel
        // list.
        mc.close();
        RecyclerView recyclerviewtrash = findViewById(R.id.recyclerviewtrash);
        recyclerviewtrash.setLayoutManager(new LinearLayoutManager(this));
        recyclerviewtrash.setAdapter(new RecyclerListTasksTrashlist(this, eventModels));
    }
}
