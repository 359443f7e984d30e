/*
 * Shows EventModel rows in R.layout.eventitems for a trash view, also filling in each event's date
 * and making radiobutton11 and datetrash visible. Tapping deletetelayout swaps the delete icon for
 * radiobutton1 and vibrates, then after three chained delays removes the event from the shared
 * list and passes its id with "0" to SQl_Db.MovetoTrash. When that call returns true, the adapter
 * opens AddEvent for the event's date and finishes the hosting screen. This requires the context
 * passed to the constructor to be an Activity.
 */
package com.pririza.mytask.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.pririza.mytask.Activity.AddEvent;
import com.pririza.mytask.Model.EventModel;
import com.pririza.mytask.R;
import com.pririza.mytask.helper.SQl_Db;

import java.util.List;

public class RecyclerListTasksTrashlist extends RecyclerView.Adapter<RecyclerListTasksTrashlist.viewHolder>{

    public ImageView radiobutton11;
    Context context;
    List<EventModel> eventModels;
    SQl_Db sQl_db;


    boolean mStopHandler = false;
    public RecyclerListTasksTrashlist(Context context, List<EventModel> eventModels){

        this.context = context;
        this.eventModels = eventModels;
        sQl_db = new SQl_Db(context);




    }
    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // A null parent here means the layout_ attributes on the row root are ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.eventitems,null);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final viewHolder holder, final int position) {



        final EventModel eventModel = eventModels.get(position);

        holder.time.setText(eventModel.getTime());
        // Filled on every bind, since the holder constructor always makes datetrash visible.
        holder.datetrash.setText(eventModel.getDate());

        final String task_type = eventModel.getTask_type();
        holder.notes.setText(eventModel.getNote());

        // These are separate ifs matching "0" to "3" exactly; any other code leaves the icon
        // unchanged, and a null code throws.
        if(task_type.equalsIgnoreCase("2"))
        {
            holder.imageview.setImageResource(R.drawable.redsquare);
        }

        if(task_type.equalsIgnoreCase("1"))
        {
            holder.imageview.setImageResource(R.drawable.briefcase);
        }
        if(task_type.equalsIgnoreCase("3"))
        {
            holder.imageview.setImageResource(R.drawable.plane);
        }
        if(task_type.equalsIgnoreCase("0"))
        {
            holder.imageview.setImageResource(R.drawable.transprentborder);
        }



        holder.deletetelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Gives immediate feedback on the click. Each later runnable writes the same two
                // visibilities again, so the row shows radiobutton1 until it is rebound.
                holder.radiobutton1.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.GONE);


                // Vibrates for 100 ms right away, before any of the delays.
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(100);

                // Nested postDelayed calls on the current looper: 20 + 50 + 70 = 140 ms from the
                // click until the list and database change.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run() {

                        holder.radiobutton1.setVisibility(View.VISIBLE);
                        holder.delete.setVisibility(View.GONE);



                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run() {

                                holder.radiobutton1.setVisibility(View.VISIBLE);
                                holder.delete.setVisibility(View.GONE);

                                new Handler().postDelayed(new Runnable()
                                {
                                    // Tells lint that run needs API 21, the level of
                                    // makeSceneTransitionAnimation; it adds no check when the app
                                    // runs.
                                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                                    @Override
                                    public void run() {

                                        holder.radiobutton1.setVisibility(View.VISIBLE);
                                        holder.delete.setVisibility(View.GONE);

                                        // The row's event is removed from the list before the
                                        // database call, so it leaves the list even when
                                        // MovetoTrash returns false. It is removed by itself, since
                                        // an earlier restore may have moved its position.
                                        eventModels.remove(eventModel);

                                        if (sQl_db.MovetoTrash(String.valueOf(eventModel.getId()),"0"))
                                        {

                                            // Reached only when MovetoTrash returns true; the date
                                            // extra carries the event's date string unchanged.
                                            Intent intent = new Intent(context, AddEvent.class);
                                            intent.putExtra("date",eventModel.getDate());
                                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity)context);
                                            // Both casts to Activity throw ClassCastException if
                                            // the adapter was built with a context that is not an
                                            // Activity.
                                            context.startActivity(intent);
                                            ((Activity) context).finish();
                                        }

                                        // Runs whether or not MovetoTrash succeeded, so the row
                                        // disappears even when AddEvent is not opened.
                                        notifyDataSetChanged();





                                    }
                                }, 70);

                            }
                        }, 50);


                    }
                }, 20);









            }
        });


    }


    @Override
    public int getItemCount() {
        return eventModels.size();
    }


    public class viewHolder extends RecyclerView.ViewHolder{

        TextView  time, notes,datetrash;
        LinearLayout  layouttt;
        RelativeLayout deletetelayout;
        ImageView radiobutton1, imageview, delete;




        public viewHolder(@NonNull View itemView) {
            super(itemView);

            deletetelayout = itemView.findViewById(R.id.deletetelayout);
            time = itemView.findViewById(R.id.time);
            notes = itemView.findViewById(R.id.notes);
            datetrash = itemView.findViewById(R.id.datetrash);
            delete = itemView.findViewById(R.id.radiobutton);
            radiobutton1 = itemView.findViewById(R.id.radiobutton1);
            radiobutton11 = itemView.findViewById(R.id.radiobutton11);
            layouttt = itemView.findViewById(R.id.layouttt);
            imageview = itemView.findViewById(R.id.imageview);


            // radiobutton11 is the adapter field just assigned on the line above, so this call
            // acts on this holder's own view. Every trash row therefore shows both radiobutton11
            // and datetrash.
            radiobutton11.setVisibility(View.VISIBLE);
            datetrash.setVisibility(View.VISIBLE);



        }



    }
}
