/*
 * Adapts a list of orders for a RecyclerView, in which null entries stand for a loading row.
 * getItemViewType chooses the row kind, and onCreateViewHolder inflates summary_row or
 * item_loading to match. onBindViewHolder fills each order row and makes it open
 * SummaryInvoiceActivity with its order id. A PrefManger built from the context supplies the
 * language used to format each date. The list is the caller's own object, so the caller's appends
 * and the footer methods act on the same data.
 */
package com.wellatro.teamproprovider.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.activities.navPackage.SummaryInvoiceActivity;
import com.wellatro.teamproprovider.applicationModels.models.ProviderHomeOrderModel;
import com.wellatro.teamproprovider.layers.DateTimeFormating;
import com.wellatro.teamproprovider.localDb.PrefManger;

import java.util.ArrayList;
import java.util.Date;

/**
 * Paged list of finished orders. Non-null entries bind summary_row and open the order's invoice;
 * null entries are loading footers.
 */
public class SummaryAdaper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<ProviderHomeOrderModel> list;
    Context context;
    PrefManger prefManger;

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    public SummaryAdaper(Context context, ArrayList<ProviderHomeOrderModel> list) {
        this.context = context;
        this.list = list;
        // The PrefManger is built once here so that each bind reads the language without creating
        // a new one per row.
        prefManger = new PrefManger(context);
    }

    @Override
    public int getItemViewType(int position) {
        // null gives VIEW_PROG (0) and any order gives VIEW_ITEM (1); onCreateViewHolder relies on
        // this mapping.
        return list.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.summary_row, parent, false));
        }
        return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            // The order is final so the click listener below can capture it.
            final ProviderHomeOrderModel item = list.get(position);
            Date date = DateTimeFormating.getDateFromString(item.getDate());
            MyViewHolder holderView = (MyViewHolder) holder;
            holderView.tvServiceName.setText(item.getServName());
            holderView.tvOrderId.setText(String.valueOf(item.getOrderId()));
            holderView.tvClientName.setText(item.getUsername());
            // The date string becomes a Date, and its milliseconds are formatted for the saved
            // language.
            holderView.tvDate.setText(DateTimeFormating.dateFormating(date.getTime(), prefManger.getSettingLanguage()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SummaryInvoiceActivity.class);
                    // Only the order id travels, under the key order_id; the invoice screen gets
                    // nothing else from this row.
                    intent.putExtra("order_id", item.getOrderId());
                    context.startActivity(intent);
                }
            });
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvServiceName, tvOrderId, tvClientName, tvDate;

        MyViewHolder(View view) {
            super(view);
            tvServiceName = view.findViewById(R.id.tvServiceName);
            tvOrderId = view.findViewById(R.id.tvOrderId);
            tvClientName = view.findViewById(R.id.tvClientName);
            tvDate = view.findViewById(R.id.tvDate);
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
        // Drops the last entry, which must be the footer. For example, ten orders plus a footer is
        // size 11; index 10 goes, and the new size 10 is the index passed to notifyItemRemoved.
        list.remove(list.size() - 1);
        notifyItemRemoved(list.size());
    }
}
