/*
 * Renders chat messages in a RecyclerView, styling each row as sent or received and switching its
 * content between text, an inline image and a download link. The recipient field decides the side,
 * and the numeric type decides the content kind. For images and files the message field carries
 * the location that is loaded, opened full screen or handed to the system DownloadManager. Views
 * are looked up once per ViewHolder, and each binding sets visibility explicitly because holders
 * are recycled between message kinds.
 */
package com.wellatro.teamproprovider.adapters;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.activities.navPackage.FullscreenActivity;
import com.wellatro.teamproprovider.applicationModels.models.ChatModel;
import com.wellatro.teamproprovider.layers.AppLogger;
import com.wellatro.teamproprovider.layers.DateTimeFormating;
import com.wellatro.teamproprovider.layers.PicassoClass;
import com.google.gson.Gson;

import java.util.ArrayList;

import static android.view.View.VISIBLE;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    ArrayList<ChatModel> list;
    LayoutInflater layoutInflater;
    Context context;

    public ChatAdapter(Context context, ArrayList<ChatModel> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.chat_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ChatModel model = getItem(position);

        // DateTimeFormating turns the message date into a relative label, using the adapter's
        // context.
        holder.tvTime.setText(DateTimeFormating.getFriendlyTime(model.getDate(), context));

        // A recipient of "0" mirrors the row to right-to-left and uses the draw_chat_me bubble
        // with white text. Any other value lays the row out left-to-right with draw_chat_other and
        // black text. Both branches set every property, so a recycled row never keeps the other
        // side's look. getTo() must be non-null because equalsIgnoreCase is called on it.
        if (model.getTo().equalsIgnoreCase("0")) {
            holder.viewContainer.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            holder.tvMessage.setBackgroundResource(R.drawable.draw_chat_me);
            holder.viewMedia.setBackgroundResource(R.drawable.draw_chat_me);
            holder.tvMessage.setTextColor(Color.WHITE);
        } else {
            holder.viewContainer.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            holder.tvMessage.setBackgroundResource(R.drawable.draw_chat_other);
            holder.viewMedia.setBackgroundResource(R.drawable.draw_chat_other);
            holder.tvMessage.setTextColor(Color.BLACK);
        }

        AppLogger.log("Case", model.getType() + "");
        // Type 1 shows only the text bubble, type 2 shows the media container with an image, and
        // type 3 shows the media container with an underlined link. Any other type changes no
        // visibility, so the row keeps what its previous binding set.
        switch (model.getType()) {
            case 1:
                holder.tvMessage.setVisibility(VISIBLE);
                holder.viewMedia.setVisibility(View.GONE);
                holder.ivImageContent.setVisibility(View.GONE);
                holder.tvMedia.setVisibility(View.GONE);
                holder.tvMessage.setText(model.getMessage());
                break;
            case 2:
                holder.tvMessage.setVisibility(View.GONE);
                holder.viewMedia.setVisibility(VISIBLE);
                holder.ivImageContent.setVisibility(VISIBLE);
                holder.tvMedia.setVisibility(View.GONE);
                // For type 2 the message field is the image location passed to PicassoClass.
                PicassoClass.setImageForStorge(model.getMessage(), holder.ivImageContent);
                holder.ivImageContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // FullscreenActivity receives the image as a one-element JSON array under
                        // "model" and an empty "detailsText" extra.
                        ArrayList<String> list = new ArrayList<>();
                        list.add(model.getMessage());
                        Intent i = new Intent(context, FullscreenActivity.class);
                        i.putExtra("model", new Gson().toJson(list));
                        i.putExtra("detailsText", "");
                        context.startActivity(i);
                    }
                });
                break;
            case 3:
                holder.tvMessage.setVisibility(View.GONE);
                holder.viewMedia.setVisibility(VISIBLE);
                holder.ivImageContent.setVisibility(View.GONE);
                holder.tvMedia.setVisibility(VISIBLE);
                holder.tvMedia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the link passes the message field to startDownload as the URL.
                        startDownload(model.getMessage());
                    }
                });
                break;
        }

    }

    /**
     * Queues a system download of the URL. The notification stays visible while the download runs
     * and after it completes, and because no destination is set, DownloadManager uses its default
     * location.
     */
    public void startDownload(String url) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The Request constructor throws IllegalArgumentException for any URI whose scheme is not
        // http or https.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDescription("Download from TeamPro");
        downloadManager.enqueue(request);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private ChatModel getItem(int position) {
        return list.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvMessage, tvTime;
        ImageView ivImageContent;
        TextView tvMedia;
        View viewContainer, viewMedia;

        public ViewHolder(View view) {
            super(view);
            viewContainer = view.findViewById(R.id.viewContainer);
            tvMessage = view.findViewById(R.id.tvMessage);
            tvTime = view.findViewById(R.id.tvTime);
            viewMedia = view.findViewById(R.id.viewMedia);
            ivImageContent = view.findViewById(R.id.ivImageContent);
            tvMedia = view.findViewById(R.id.tvMedia);
            // OR-ing the underline flag into the existing paint flags keeps the text's other paint
            // settings.
            tvMedia.setPaintFlags(tvMedia.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        }
    }

}
