/*
 * Binds a list of services to grid cells and reports taps. onCreateViewHolder inflates
 * service_row. onBindViewHolder sets the name, loads the image through PicassoClass and attaches a
 * listener that passes the bound position to the onItemClick from the constructor. The list is
 * held by reference, not copied.
 */
package com.wellatro.teamproprovider.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.applicationModels.models.ServiceModel;
import com.wellatro.teamproprovider.layers.PicassoClass;

import java.util.ArrayList;

/**
 * Grid cells (service_row: image and name) for ChoosingServiceActivity; a tap reports the position.
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.MyViewHolder> {

    ArrayList<ServiceModel> list;
    Context context;
    onItemClick listener;

    public ServiceAdapter(Context context, ArrayList<ServiceModel> list, onItemClick listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.service_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        ServiceModel item = list.get(position);
        holder.tvName.setText(item.getName());
        // setImage runs on every bind, so a recycled cell gets the new entry's image instead of
        // keeping the old one.
        PicassoClass.setImage(item.getImage(), holder.ivImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index goes to the listener, not the ServiceModel.
                listener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvName;

        MyViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            tvName = view.findViewById(R.id.tvName);
        }
    }

    /**
     * Tap callback that receives the adapter position.
     */
    public interface onItemClick {
        void onClick(int position);
    }
}
