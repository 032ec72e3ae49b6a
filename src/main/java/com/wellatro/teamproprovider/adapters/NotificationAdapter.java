/*
 * Adapts a list of notifications for a RecyclerView, in which null entries stand for a loading
 * row. getItemViewType picks the row kind from whether the entry is null, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills in the text or spins the bar. The list
 * is stored by reference, not copied, so entries the caller adds show up once the adapter is
 * notified.
 */
package com.wellatro.teamproprovider.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.applicationModels.models.NotificationModel;
import com.wellatro.teamproprovider.layers.DateTimeFormating;

import java.util.ArrayList;

/**
 * Paged notification list. Non-null entries bind notification_row (message and friendly time);
 * null entries are loading footers.
 */
public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<NotificationModel> list;
    Context context;

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    public NotificationAdapter(Context context, ArrayList<NotificationModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // null maps to VIEW_PROG (0) and any other entry to VIEW_ITEM (1); onCreateViewHolder
        // relies on this to choose item_loading or notification_row.
        return list.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_row, parent, false));
        }
        return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            NotificationModel item = list.get(position);
            MyViewHolder holderView = (MyViewHolder) holder;
            holderView.tvMessage.setText(item.getMessage());
            // The created-at string is parsed to a Date, and its milliseconds are turned into
            // relative text using the context given to the constructor.
            holderView.tvTime.setText(DateTimeFormating.getFriendlyTime(
                    DateTimeFormating.getDateFromString(item.getCreatedAt()).getTime(), context));
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvMessage, tvTime;

        MyViewHolder(View view) {
            super(view);
            tvMessage = view.findViewById(R.id.tvMessage);
            tvTime = view.findViewById(R.id.tvTime);
        }
    }

    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Appends null so that a footer row appears. Pair each call with removeLoadingFooter.
     */
    public void addLoadingFooter() {
        list.add(null);
        notifyItemInserted(list.size() - 1);
    }

    public void removeLoadingFooter() {
        // Removes the last entry, which must be the footer. For example, five rows plus a footer
        // is size 6; removing index 5 leaves size 5, which is the removed index passed to
        // notifyItemRemoved.
        list.remove(list.size() - 1);
        notifyItemRemoved(list.size());
    }
}
