/*
 * Tests three UI pieces in isolation: ChatAdapter rows built from JSON chat messages,
 * FullscreenActivity opened on a list of picture URLs, and BottomSheetAdapter's row callback.
 * Views are hosted in a bare Activity or a Robolectric-built screen, and rows are created and
 * bound by hand through createViewHolder and bindViewHolder. The tests then click and inspect
 * layout directions, backgrounds, visibilities, started intents and DownloadManager requests.
 * Every picture URL comes from picture(), so image messages and pager pages all point under the
 * "pictures.url" system property.
 */
package com.wellatro.teamproprovider;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellatro.teamproprovider.activities.navPackage.FullscreenActivity;
import com.wellatro.teamproprovider.adapters.BottomSheetAdapter;
import com.wellatro.teamproprovider.adapters.ChatAdapter;
import com.wellatro.teamproprovider.applicationModels.models.BottomSheetItemModel;
import com.wellatro.teamproprovider.applicationModels.models.ChatModel;
import com.wellatro.teamproprovider.customView.ExtendedViewPager;
import com.wellatro.teamproprovider.customView.TouchImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LibraryPartsTest extends AppTest {

    @Test
    public void chatAdapterBindsTextImageAndFileMessages() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Three messages with types 1, 2 and 3 (text, picture, file). The first is addressed to
        // '0' and the others to '5'; the asserts below tie '0' to the right-to-left row with the
        // draw_chat_me bubble and '5' to left-to-right rows.
        ArrayList<ChatModel> messages = new Gson().fromJson("[{'message':'Hello','to':'0','type':1,'date':0},"
                + "{'message':'" + picture("flags/eg.png") + "','to':'5','type':2,'date':0},"
                + "{'message':'http://127.0.0.1/bill.pdf','to':'5','type':3,'date':0}]",
                new TypeToken<ArrayList<ChatModel>>() {}.getType());
        ChatAdapter adapter = new ChatAdapter(host, messages);
        FrameLayout parent = new FrameLayout(host);
        ChatAdapter.ViewHolder[] rows = new ChatAdapter.ViewHolder[3];
        // Every row is created with view type 0 and bound at its own index, and the holders are
        // kept in rows so their views can be clicked afterwards.
        for (int i = 0; i < 3; i++) adapter.bindViewHolder(rows[i] = adapter.createViewHolder(parent, 0), i);

        View own = rows[0].itemView;
        assertEquals(View.LAYOUT_DIRECTION_RTL, own.findViewById(R.id.viewContainer).getLayoutDirection());
        assertEquals(R.drawable.draw_chat_me, shadowOf(own.findViewById(R.id.tvMessage).getBackground()).getCreatedFromResId());
        assertEquals("Hello", ((TextView) own.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals(View.LAYOUT_DIRECTION_LTR, rows[1].itemView.findViewById(R.id.viewContainer).getLayoutDirection());

        // Tapping the picture starts FullscreenActivity; that intent is then used to build the
        // screen, so the asserts check the extras the adapter sent: one page and a hidden details
        // text.
        rows[1].itemView.findViewById(R.id.ivImageContent).performClick();
        Intent viewer = nextStarted(host);
        assertEquals(FullscreenActivity.class.getName(), viewer.getComponent().getClassName());
        FullscreenActivity fullscreen = Robolectric.buildActivity(FullscreenActivity.class, viewer).setup().get();
        assertEquals(1, ((ExtendedViewPager) fullscreen.findViewById(R.id.extendedViewPager)).getAdapter().getCount());
        assertEquals(View.GONE, fullscreen.findViewById(R.id.tvTextOfPost).getVisibility());

        View file = rows[2].itemView;
        assertEquals(View.VISIBLE, file.findViewById(R.id.tvMedia).getVisibility());
        // Tapping the file link must enqueue exactly one download, whose URI is the message text
        // unchanged.
        file.findViewById(R.id.tvMedia).performClick();
        DownloadManager downloads = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("http://127.0.0.1/bill.pdf", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void fullscreenPagesStartPositionDetailsAndTapToggle() {
        // The model extra is a JSON array of three URLs, and startPosition 2 should land the pager
        // on the third page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullscreenActivity.class)
                .putExtra("model", new Gson().toJson(Arrays.asList(picture("flags/eg.png"), picture("flags/sa.png"), picture("services/cleaning.png"))))
                .putExtra("detailsText", "Kitchen sink").putExtra("startPosition", 2);
        FullscreenActivity fullscreen = Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();
        ExtendedViewPager pager = fullscreen.findViewById(R.id.extendedViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // Pages are rendered as TouchImageView children of the pager.
        assertTrue(pager.getChildAt(0) instanceof TouchImageView);
        assertEquals("Kitchen sink", ((TextView) fullscreen.findViewById(R.id.tvTextOfPost)).getText().toString());
        View controls = fullscreen.findViewById(R.id.fullscreen_content_controls);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the first automatic hide
        assertEquals(View.GONE, controls.getVisibility());
        // A tap on a page toggles the controls; showing is only checked after the looper has run
        // its posted work for a second, while the second tap hides them with no wait.
        pager.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, controls.getVisibility());
        pager.getChildAt(0).performClick();
        assertEquals(View.GONE, controls.getVisibility());
    }

    @Test
    public void bottomSheetRowTapReportsItsItem() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Both items are default-constructed, so only assertSame on the list element proves the
        // callback got the tapped row's own item rather than an equal one.
        ArrayList<BottomSheetItemModel> items = new ArrayList<>(Arrays.asList(new BottomSheetItemModel(), new BottomSheetItemModel()));
        BottomSheetItemModel[] tapped = new BottomSheetItemModel[1];
        // The listener writes into a one-element array because a lambda can only capture
        // effectively final locals.
        BottomSheetAdapter adapter = new BottomSheetAdapter(items, host, item -> tapped[0] = item);
        assertEquals(2, adapter.getItemCount());
        BottomSheetAdapter.ViewHolder row = adapter.createViewHolder(new FrameLayout(host), 0);
        adapter.bindViewHolder(row, 1);
        row.itemView.performClick();
        assertSame(items.get(1), tapped[0]);
    }

    /** A seeded picture of the backend stand-in. */
    private static String picture(String path) {
        // No separator is added between the property and "uploads/", so the property value needs
        // its own trailing slash; if the property is unset, the URL starts with "null".
        return System.getProperty("pictures.url") + "uploads/" + path;
    }
}
