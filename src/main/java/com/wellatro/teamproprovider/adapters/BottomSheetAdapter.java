/*
 * Feeds a list of BottomSheetItemModel entries into a RecyclerView, inflating one bottom_sheet_row
 * per entry and reporting taps to an ItemListener. Each ViewHolder keeps the item it was last
 * bound to, and its click handler passes that stored item to the listener, so a tap reports the
 * item the row currently shows rather than one fixed when the holder was created.
 */
package com.wellatro.teamproprovider.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.applicationModels.models.BottomSheetItemModel;

import java.util.ArrayList;

public class BottomSheetAdapter extends RecyclerView.Adapter<BottomSheetAdapter.ViewHolder> {

    ArrayList<BottomSheetItemModel> list;
    Context context;
    /**
     * May be null; taps are then ignored.
     */
    private ItemListener mListener;


    public BottomSheetAdapter(ArrayList<BottomSheetItemModel> list, Context context, ItemListener itemListener) {
        this.list = list;
        this.context = context;
        mListener = itemListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View o = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_sheet_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(o);

        return viewHolder;

    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rebinding a recycled holder replaces its stored item, so later clicks on that row point
        // at the item now shown.
        holder.setData(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Null until setData is first called for this holder.
         */
        private BottomSheetItemModel item;

        public ViewHolder(View view) {
            super(view);
            // The whole row is the click target, and the holder itself acts as the listener.
            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(item);
            }
        }

        public void setData(BottomSheetItemModel item) {
            this.item = item;
        }
    }

    /**
     * Callback that receives the model of the tapped row.
     */
    public interface ItemListener {
        void onItemClick(BottomSheetItemModel item);
    }
}
