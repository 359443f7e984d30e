/*
 * Binds a list of EventModel objects to rows of R.layout.eventitems, showing each event's time,
 * note and an icon chosen by its task type. Tapping a row's layouttt opens EditReminder with that
 * event's fields as extras. Tapping deletetelayout slides the row out, and once the animation ends
 * it passes the event's id with "1" to SQl_Db.MovetoTrash, removes the event from the list and
 * refreshes every row. The constructor keeps the caller's list object itself, so these removals
 * also change the caller's list.
 */
package com.pririza.mytask.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pririza.mytask.Activity.EditReminder;
import com.pririza.mytask.Model.EventModel;
import com.pririza.mytask.R;
import com.pririza.mytask.helper.APIService;
import com.pririza.mytask.helper.SQl_Db;

import java.util.List;

public class RecyclerListTasks extends RecyclerView.Adapter<RecyclerListTasks.viewHolder>{

    public ImageView delete;
    public ImageView radiobutton11;
    Context context;
    /**
     * Caller's list, held by reference: getItemCount and every bind read it directly, and delete
     * clicks remove from it.
     */
    List<EventModel> eventModels;
    SQl_Db sQl_db;
    private ClipData myClip;
    private ClipboardManager myClipboard;
    String type;
    APIService apiClient;
    public RecyclerListTasks(Context context, List<EventModel> eventModels){

        this.context = context;
        this.eventModels = eventModels;
        // One database helper per adapter, shared by every row's delete click.
        sQl_db = new SQl_Db(context);



    }
    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with a null parent, so the row root's layout_ attributes from the XML are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.eventitems,null);


        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final viewHolder holder, final int position) {




        final EventModel eventModel = eventModels.get(position);

        holder.time.setText(eventModel.getTime());
       final  String task_type = eventModel.getTask_type();
        holder.notes.setText(eventModel.getNote());
        // The four checks are separate ifs on exact codes, so a task_type outside "0" to "3" sets
        // no image here. A null task_type throws, because equalsIgnoreCase is called on it.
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



         holder.layouttt.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {


                   // Every extra is a String; the numeric id is converted first, e.g. id 7 is sent
                   // as "7".
                   Intent intent = new Intent(context, EditReminder.class);
                   intent.putExtra("note",eventModel.getNote());
                   intent.putExtra("time",eventModel.getTime());
                   intent.putExtra("task_type",eventModel.getTask_type());
                   intent.putExtra("id",String.valueOf(eventModel.getId()));
                   intent.putExtra("date",eventModel.getDate());
                   intent.putExtra("crud_id",eventModel.getCrud_id());
                   context.startActivity(intent);


             }

         });
        holder.deletetelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The platform slide_out_right animation is shortened to 300 ms, and the same
                // duration is then used as the postDelayed delay, so the list changes only after
                // the slide has finished.
                final Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
                animation.setDuration(300);
                holder.layouttt.startAnimation(animation);
                // A Handler built with no arguments posts to the current thread's looper, which is
                // the UI thread during a click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        // Covers a list that was emptied while the animation ran; in that case the
                        // adapter only refreshes and makes no database call.
                        if(eventModels.size()==0)
                        {

                            notifyDataSetChanged();
                        }
                        else {

                            // The trash list passes "0" to this same MovetoTrash call.
                            // The vibration happens only when MovetoTrash returns true. The row's
                            // event is removed from the in-memory list either way; by itself, since
                            // an earlier removal may have moved its position.
                            if(sQl_db.MovetoTrash(String.valueOf(eventModel.getId()),"1"))
                            {
                                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                                v.vibrate(100);


                            }
                          eventModels.remove(eventModel);
                            // Rebinds every row instead of animating a single removal; positions
                            // bound before this call are then stale.
                            notifyDataSetChanged();
                        }




                    }
                }, animation.getDuration());




            }
        });
    }

    @Override
    public int getItemCount() {
        return eventModels.size();
    }

    /**
     * setAnimation only schedules fab_slide_in_from_right as the item view's next animation, to
     * run when the view is drawn; it does not start it, as startAnimation would.
     */
    public void animate(RecyclerView.ViewHolder viewHolder) {
        final Animation slideIn = AnimationUtils.loadAnimation(context, R.anim.fab_slide_in_from_right);
        viewHolder.itemView.setAnimation(slideIn);
    }


    /**
     * Holds the views of R.layout.eventitems. The adapter's delete and radiobutton11 fields are
     * overwritten on each holder creation, so they refer to the most recently created holder's
     * views.
     */
    public class viewHolder extends RecyclerView.ViewHolder{

        TextView  time, notes;
        LinearLayout extras, layouttt;
        RelativeLayout deletetelayout;
        ImageView radiobutton1, imageview, copy;




        public viewHolder(@NonNull View itemView) {
            super(itemView);

            deletetelayout = itemView.findViewById(R.id.deletetelayout);
            time = itemView.findViewById(R.id.time);
            notes = itemView.findViewById(R.id.notes);
            extras = itemView.findViewById(R.id.extras);
            delete = itemView.findViewById(R.id.radiobutton);
            radiobutton1 = itemView.findViewById(R.id.radiobutton1);
            radiobutton11 = itemView.findViewById(R.id.radiobutton11);
            copy = itemView.findViewById(R.id.copy);
            layouttt = itemView.findViewById(R.id.layouttt);
            imageview = itemView.findViewById(R.id.imageview);


        }

    }
}
