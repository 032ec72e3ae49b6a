/*
 * Lists a provider's orders in a paged RecyclerView with the same null-footer scheme as the home
 * order list. A null entry is drawn as an indeterminate progress row, and every other entry as a
 * myorder_row. Order rows show the client, order id, service name, service icon and order date
 * formatted in the saved language. A tap anywhere on the row reports its position through
 * OnItemClicked, and addLoadingFooter and removeLoadingFooter append and drop the footer while
 * more pages load.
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

public class MyOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<ProviderHomeOrderModel> list;
    LayoutInflater layoutInflater;
    Context context;
    OnItemClicked onItemClicked;
    PrefManger prefManger;

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    public MyOrderAdapter(Context context, ArrayList<ProviderHomeOrderModel> list, OnItemClicked onItemClicked) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        this.onItemClicked = onItemClicked;
        prefManger = new PrefManger(context);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading footer.
        return list.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View o;
        // Any type other than VIEW_ITEM gets the loading layout, so VIEW_PROG and unknown types
        // share it.
        if (viewType == VIEW_ITEM) {
            o = LayoutInflater.from(parent.getContext()).inflate(R.layout.myorder_row, parent, false);
            holder = new MyViewHolder(o);
        } else {
            o = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            holder = new ProgressViewHolder(o);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            ProviderHomeOrderModel item = getItem(position);
            // getTime is called on the parsed result without a check, so the date string must
            // parse to a non-null Date.
            Date date = DateTimeFormating.getDateFromString(item.getDate());

            MyViewHolder holderView = (MyViewHolder) holder;
            holderView.tvClientName.setText(item.getUsername());
            holderView.tvOrderId.setText(String.valueOf(item.getOrderId()));
            holderView.tvServiceName.setText(item.getServName());
            PicassoClass.setImage(item.getServImage(), holderView.ivIcon);

            // The language is read from PrefManger at bind time, so a language change shows only
            // once rows are rebound.
            holderView.tvTime.setText(DateTimeFormating.dateFormating(
                    date.getTime(), prefManger.getSettingLanguage()));

            // The whole row is the click target, and the callback receives the position captured
            // when this row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked.onItemClick(position);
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

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvOrderId, tvServiceName, tvClientName, tvTime;
        TextView btnOrderDetails;
        View viewClick;

        MyViewHolder(View view) {
            super(view);
            viewClick = view.findViewById(R.id.viewClick);
            ivIcon = view.findViewById(R.id.ivIcon);
            tvServiceName = view.findViewById(R.id.tvServiceName);
            tvOrderId = view.findViewById(R.id.tvOrderId);
            tvClientName = view.findViewById(R.id.tvClientName);
            tvTime = view.findViewById(R.id.tvTime);
            btnOrderDetails = view.findViewById(R.id.btnOrderDetails);
        }
    }

    public interface OnItemClicked {
        void onItemClick(int postion);
    }


    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Appends a null entry as the footer and notifies only that insertion. For example, with 8
     * orders the footer lands at index 8.
     */
    public void addLoadingFooter() {
        list.add(null);
        notifyItemInserted(list.size() - 1);
    }

    /**
     * The last entry must be the footer. With 8 orders plus the footer, index 8 is removed and the
     * size returns to 8, so notifyItemRemoved(8) reports the removed slot. On an empty list,
     * getItem(-1) throws.
     */
    public void removeLoadingFooter() {
        int position = list.size() - 1;
        getItem(position);
        list.remove(position);
        notifyItemRemoved(list.size());
    }
}
