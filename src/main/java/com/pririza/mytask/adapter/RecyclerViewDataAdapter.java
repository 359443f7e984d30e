/*
 * Outer adapter for a list of sections: each SectionDataModel becomes a parent_recycler row with
 * its header title and a nested RecyclerView. That nested list shows the section's SingleItemModel
 * items through a new SectionListDataAdapter in a seven-column grid. Every bind creates a fresh
 * inner adapter and GridLayoutManager, so the nested grid is rebuilt each time the row is rebound.
 */
package com.pririza.mytask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pririza.mytask.Model.SectionDataModel;
import com.pririza.mytask.Model.SingleItemModel;
import com.pririza.mytask.R;

import java.text.DateFormat;
import java.util.ArrayList;

public class RecyclerViewDataAdapter extends RecyclerView.Adapter<RecyclerViewDataAdapter.ItemRowHolder> {


    private ArrayList<SectionDataModel> dataList;
    private Context mContext;
    String itemvalue,currentDateString;
    DateFormat df;

    public RecyclerViewDataAdapter(Context context, ArrayList<SectionDataModel> dataList) {
        this.dataList = dataList;
        this.mContext = context;

    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.parent_recycler, null);

        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, int i) {



        final String sectionName = dataList.get(i).getHeaderTitle();

        ArrayList<SingleItemModel> singleSectionItems = dataList.get(i).getAllItemsInSection();

        itemRowHolder.itemTitle.setText(sectionName);

        // A new inner adapter on every bind, working over the same ArrayList the section returns.
        SectionListDataAdapter itemListDataAdapter = new SectionListDataAdapter(mContext, singleSectionItems);

        // Fixed size tells the nested RecyclerView that content changes will not alter its own
        // size, so it can skip relayout on item changes.
        itemRowHolder.recycler_view_list.setHasFixedSize(true);
        itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter);
        itemRowHolder.recycler_view_list.setNestedScrollingEnabled(true);
        // Seven columns: items fill rows left to right and wrap after every seventh, e.g. item 8
        // starts the second row.
        itemRowHolder.recycler_view_list.setLayoutManager(new GridLayoutManager(mContext,7));

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView itemTitle;

        protected RecyclerView recycler_view_list;

        protected Button btnMore;


        public ItemRowHolder(View view) {
            super(view);

            this.itemTitle = view.findViewById(R.id.itemTitle);
            this.recycler_view_list = view.findViewById(R.id.recycler_view_list);

        }

    }
}
