/*
 * Shows provider orders in a paged RecyclerView, where a null entry in the list stands for a
 * loading footer drawn as an indeterminate progress bar. getItemViewType maps null to VIEW_PROG
 * and data to VIEW_ITEM, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * fills order rows with the client, order id, service, icon, a relative creation time and a
 * scheduled time formatted in the saved language. addLoadingFooter and removeLoadingFooter append
 * and drop the null entry; removeLoadingFooter should be called only while the footer is last.
 */
package com.wellatro.teamproprovider.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.applicationModels.models.ProviderHomeOrderModel;
import com.wellatro.teamproprovider.layers.DateTimeFormating;
import com.wellatro.teamproprovider.layers.PicassoClass;
import com.wellatro.teamproprovider.localDb.PrefManger;

import java.util.ArrayList;
import java.util.Date;

public class HomeOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<ProviderHomeOrderModel> list;
    LayoutInflater layoutInflater;
    Context context;
    OnItemClicked onItemClicked;
    /**
     * Read at each bind to get the language used to format the order time.
     */
    PrefManger prefManger;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    public HomeOrderAdapter(Context context, ArrayList<ProviderHomeOrderModel> list, OnItemClicked onItemClicked) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        this.onItemClicked = onItemClicked;
        prefManger = new PrefManger(context);
    }


    @Override
    public int getItemViewType(int position) {
        // a null entry is the loading footer
        return list.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View o;

        // Any view type other than VIEW_ITEM gets the loading layout.
        if (viewType == VIEW_ITEM) {
            o = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_order_row, parent, false);
            holder = new MyHolderView(o);
        } else {
            o = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            holder = new ProgressViewHolder(o);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolderView) {
            ProviderHomeOrderModel item = getItem(position);
            // getTime is called on both parsed results without a check, so each date string must
            // parse to a non-null Date.
            Date date = DateTimeFormating.getDateFromString(item.getDate());
            Date createdDate = DateTimeFormating.getDateFromString(item.getCreatedAt());

            MyHolderView holderView = (MyHolderView) holder;
            holderView.tvClientName.setText(item.getUsername());
            holderView.tvOrderId.setText(String.valueOf(item.getOrderId()));
            holderView.tvServiceName.setText(item.getServName());
            PicassoClass.setImage(item.getServImage(), holderView.ivIcon);

            // The creation time is shown relative to now, while the scheduled time below is
            // formatted absolutely for the saved language.
            holderView.tvDate.setText(DateTimeFormating.getFriendlyTime(createdDate.getTime(), context));
            holderView.tvTime.setText(DateTimeFormating.dateFormating(
                    date.getTime(), prefManger.getSettingLanguage()));

            holderView.btnOrderDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured when this row was bound; the listener looks the
                    // order up from that.
                    onItemClicked.onclick(position);
                }
            });

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    private ProviderHomeOrderModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class MyHolderView extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvOrderId, tvDate, tvServiceName, tvClientName, tvTime;
        TextView btnOrderDetails;

        public MyHolderView(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.ivIcon);
            tvServiceName = view.findViewById(R.id.tvServiceName);
            tvDate = view.findViewById(R.id.tvDate);
            tvOrderId = view.findViewById(R.id.tvOrderId);
            tvClientName = view.findViewById(R.id.tvClientName);
            tvTime = view.findViewById(R.id.tvTime);
            btnOrderDetails = view.findViewById(R.id.btnOrderDetails);
        }
    }

    public interface OnItemClicked {
        void onclick(int position);
    }

    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Appends the null footer and notifies only that insertion. For example, with 10 orders the
     * footer lands at index 10.
     */
    public void addLoadingFooter() {
        list.add(null);
        notifyItemInserted(list.size() - 1);
    }

    /**
     * Removes the last entry, which must be the footer. With 10 orders plus the footer, index 10
     * is removed and the size drops to 10, so notifyItemRemoved(10) names the removed slot. On an
     * empty list, getItem(-1) throws.
     */
    public void removeLoadingFooter() {
        int position = list.size() - 1;
        getItem(position);
        list.remove(position);
        notifyItemRemoved(list.size());

    }

}
