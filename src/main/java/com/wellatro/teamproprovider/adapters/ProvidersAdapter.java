/*
 * Binds a list of service providers to rows and forwards taps to a callback. onCreateViewHolder
 * inflates provider_row. onBindViewHolder fills the three text views from the entry at that
 * position and sets a click listener that passes the position to the onItemClick given in the
 * constructor. The list is held by reference, so the adapter shows the caller's own entries.
 */
package com.wellatro.teamproprovider.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.applicationModels.models.ServiceProviderModel;

import java.util.ArrayList;

/**
 * Rows (provider_row: provider, company, price) for ChoosingProviderActivity; a tap reports the
 * position.
 */
public class ProvidersAdapter extends RecyclerView.Adapter<ProvidersAdapter.MyViewHolder> {

    ArrayList<ServiceProviderModel> list;
    Context context;
    onItemClick listener;

    public ProvidersAdapter(Context context, ArrayList<ServiceProviderModel> list, onItemClick listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.provider_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        ServiceProviderModel item = list.get(position);
        holder.tvProviderName.setText(item.getUsername());
        holder.tvCompanyName.setText(item.getCompanyName());
        // The price is shown as String.valueOf of the number, with no currency sign or other
        // formatting.
        holder.tvPrice.setText(String.valueOf(item.getPrice()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the bound index goes to the listener, not the ServiceProviderModel.
                listener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvProviderName, tvCompanyName, tvPrice;

        MyViewHolder(View view) {
            super(view);
            tvProviderName = view.findViewById(R.id.tvProviderName);
            tvCompanyName = view.findViewById(R.id.tvCompanyName);
            tvPrice = view.findViewById(R.id.tvPrice);
        }
    }

    /**
     * Callback for row taps, supplied through the constructor.
     */
    public interface onItemClick {
        void onClick(int position);
    }
}
