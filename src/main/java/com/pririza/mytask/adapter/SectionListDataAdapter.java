/*
 * Binds calendar cells from SingleItemModel names written as "dd-MMMM-yyyy", for example
 * "05-March-2024", with " - - " used as a blank filler cell. For each cell it queries
 * SQl_Db.getonedatedd with the date reformatted as "dd  MMMM  yyyy" and shows an icon for each
 * task type found in column 6. It also dims and disables dates before today, colours the Sundays
 * of the cell's month, and restyles today's cell. Tapping a cell opens AddEvent with the date in
 * the same double-spaced form.
 */
package com.pririza.mytask.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pririza.mytask.Activity.AddEvent;
import com.pririza.mytask.Model.SingleItemModel;
import com.pririza.mytask.R;
import com.pririza.mytask.helper.SQl_Db;
import com.pririza.mytask.helper.SquareFrameLayout;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SectionListDataAdapter extends RecyclerView.Adapter<SectionListDataAdapter.SingleItemRowHolder> {

    private ArrayList<SingleItemModel> itemsList;
    private Context mContext;
    String itemvalue,currentDateString,date,formattedDate,yearcon;
    Date newSund;
   SQl_Db sqlDb;
    /**
     * Never cleared, so it grows across binds: each bind appends its month's Sundays as
     * Date.toString() strings. The match below needs only one equal entry.
     */
    private ArrayList sundaysArray;
    DateFormat df;

    public SectionListDataAdapter(Context context, ArrayList<SingleItemModel> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
        sqlDb = new SQl_Db(mContext);
        sundaysArray = new ArrayList<>();

    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.calendar_item, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, int i) {

        Calendar calender = Calendar.getInstance();

        // Today's date in the same pattern as the item names, so the plain string comparison with
        // a name further down can find today's cell.
        df = new SimpleDateFormat("dd-MMMM-yyyy", Locale.US);
        currentDateString = df.format(calender.getTime());


            final SingleItemModel singleItem = itemsList.get(i);

            // strings[0] is the day shown as the title, strings[1] the month name and strings[2]
            // the year. A name with fewer than three parts throws ArrayIndexOutOfBoundsException
            // here.
            String[] strings = singleItem.getName().split("-");
            String pre_value = strings[0];
            yearcon = strings[2];




        holder.tvTitle.setText(pre_value);

            // Reset on every bind, before the Sunday and today branches may replace it with a
            // solid colour.
            holder.viewlayout.setBackgroundResource(R.drawable.calenderborder);

            // The filler stays in the grid as a hidden cell, so it still takes up a column.
            if (singleItem.getName().equals(" - - "))
            {

                holder.viewlayout.setVisibility(View.INVISIBLE);
            }

            DateFormat inputFormat = new SimpleDateFormat("dd-MMMM-yyyy", Locale.ENGLISH);
            DateFormat outputFormat = new SimpleDateFormat("dd  MMMM  yyyy", Locale.ENGLISH);
            Date date = new Date();
            try {
                // If parsing fails, as it does for " - - ", date keeps the current moment, so the
                // query below uses today's date.
                date = inputFormat.parse(singleItem.getName());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            formattedDate = outputFormat.format(date);
            Cursor iconcus = sqlDb.getonedatedd(formattedDate);

            // Each matching event row is checked with separate ifs, so a date with several event
            // types can show several icons. Code "0" only recolours the title.
            if(iconcus.moveToFirst()) {

              do {

                  if (iconcus.getString(6).equalsIgnoreCase("2")) {

                      holder.iw.setVisibility(View.VISIBLE);

                      Picasso.with(mContext).load(R.drawable.redsquare).into(holder.iw);

                  }
                  if (iconcus.getString(6).equalsIgnoreCase("3")) {


                      holder.iw1.setVisibility(View.VISIBLE);
                      Picasso.with(mContext).load(R.drawable.plane).into(holder.iw1);

                  }
                  if (iconcus.getString(6).equalsIgnoreCase("1")) {

                      holder.iw2.setVisibility(View.VISIBLE);
                      Picasso.with(mContext).load(R.drawable.briefcase).into(holder.iw2);

                  }

                  if(iconcus.getString(6).equalsIgnoreCase("0")) {


                      holder.tvTitle.setTextColor(Color.parseColor("#DE7317"));


                  }


              }while (iconcus.moveToNext());

            }else{


              // With no events on the date, all three icons are hidden.
              holder.iw.setVisibility(View.INVISIBLE);
              holder.iw1.setVisibility(View.INVISIBLE);
              holder.iw2.setVisibility(View.INVISIBLE);
            }




            String givenDateString  = singleItem.getName();
            Date currentDates = new Date();

            Date givenDate = new Date();
            try {

                // Both values come from df, which drops the time of day. Today's cell therefore
                // compares as equal, not earlier, in the past-date check.
                currentDates = df.parse(currentDateString);

                givenDate = df.parse(givenDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String monthName = strings[1];
            // English, as in the item names. It maps the month name to a two-digit number, e.g.
            // "March" to "03".
            SimpleDateFormat inFormat = new SimpleDateFormat("MMMM", Locale.ENGLISH);

            Date monthDate = new Date();

            try {
                // Parsing only a month name gives that month in 1970; only the month part is used
                // afterwards.
                monthDate = inFormat.parse(monthName);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            SimpleDateFormat outFormat = new SimpleDateFormat("MM");
            String monthintValue = outFormat.format(monthDate);





        try{





                // For the filler, yearcon is " ", so parseInt throws NumberFormatException. The
                // catch below then skips the Sunday marking.
                int yearInt = Integer.parseInt(yearcon);
                int month = Integer.parseInt(monthintValue);


                SimpleDateFormat myFormat = new SimpleDateFormat("dd-MMMM-yyyy");
                Calendar calendar = Calendar.getInstance();
                // length of the displayed month, not of the current one
                calendar.set(yearInt, (month - 1), 1);
                int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int i1 = 1; i1 <= days; i1++) {

                    // One pass per day of the month, e.g. 31 for March 2024. Formatting and then
                    // re-parsing drops the time of day, so newSund is local midnight, just like
                    // givenDate.
                    calendar.set(yearInt, (month - 1), i1);
                    Date date1 = calendar.getTime();
                    String date2 = myFormat.format(date1);
                    try {
                        newSund = myFormat.parse(date2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {

                        // Kept as strings; because both sides are midnight in the default time
                        // zone, equal strings mean the same day.
                        sundaysArray.add(String.valueOf(newSund));

                    }


                }

            String firstDateVal = String.valueOf(givenDate);

            for(Object sunday : sundaysArray) {


                String sundayText = (String) sunday;
                if(firstDateVal.equals(sundayText)){
                    // A Sunday replaces the calenderborder background with a solid colour.
                    holder.viewlayout.setBackgroundColor(Color.parseColor("#29344B"));
                }



            }














        }catch (Exception e){

            e.printStackTrace();
        }






            // Strictly earlier than today: the cell is drawn at 40% opacity and disabled.
            if (givenDate.compareTo(currentDates) < 0) {

                holder.viewlayout.setAlpha(0.4f);
                holder.viewlayout.setEnabled(false);



            }

            // Only today's cell: the event rows are read a second time, and each matching type
            // also sets a white background. With no events, the title is recoloured and the
            // background set to white.
            if (singleItem.getName().equals(currentDateString))
            {

                // Rewinds the cursor that was already read to the end in the first pass.
                if(iconcus.moveToFirst()) {

                    do {




                                        if(iconcus.getString(6).equalsIgnoreCase("0")) {


                                             holder.tvTitle.setTextColor(Color.parseColor("#DE7317"));
                                             holder.viewlayout.setBackgroundColor(Color.WHITE);
                                }
                               if (iconcus.getString(6).equalsIgnoreCase("2")) {

                                 holder.iw.setVisibility(View.VISIBLE);

                                 Picasso.with(mContext).load(R.drawable.redsquare).into(holder.iw);

                                 holder.viewlayout.setBackgroundColor(Color.WHITE);

                             }
                                if (iconcus.getString(6).equalsIgnoreCase("3"))
                                {

                                    holder.viewlayout.setBackgroundColor(Color.WHITE);
                                    holder.iw1.setVisibility(View.VISIBLE);
                                    Picasso.with(mContext).load(R.drawable.plane).into(holder.iw1);

                                }
                                if (iconcus.getString(6).equalsIgnoreCase("1"))
                                {

                                    holder.viewlayout.setBackgroundColor(Color.WHITE);

                                    holder.iw2.setVisibility(View.VISIBLE);

                                    Picasso.with(mContext).load(R.drawable.briefcase).into(holder.iw2);

                                }



                    }while (iconcus.moveToNext());



                }
                else{

                    holder.tvTitle.setTextColor(Color.parseColor("#6E82B1"));
                    holder.viewlayout.setBackgroundColor(Color.WHITE);
                }






            }
            // Closed after both passes; the click listener uses only strings, not the cursor.
            iconcus.close();


            holder.viewlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent addeventintent = new Intent(mContext, AddEvent.class);
                    // Joins the three parts with two spaces, e.g. "05  March  2024", the same
                    // shape as formattedDate for a normal name.
                    addeventintent.putExtra("date",strings[0]+"  "+strings[1]+"  "+strings[2]);
                    mContext.startActivity(addeventintent);

                }
            });



        }




    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        protected SquareFrameLayout viewlayout;
        ImageView iw, iw1, iw2;


        public SingleItemRowHolder(View view) {
            super(view);
            this.tvTitle = view.findViewById(R.id.date);
            this.viewlayout = view.findViewById(R.id.viewlayout);

            iw = view.findViewById(R.id.date_iconred);

            iw1 = view.findViewById(R.id.date_icon2plane);
            iw2 = view.findViewById(R.id.date_icon3briefcase);

        }

    }

}
