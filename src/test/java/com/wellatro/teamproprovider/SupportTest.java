/*
 * Covers the support screens: the three social icons open web pages, the message form refuses bad
 * input or sends and closes, and the about screen shows page one's title and text. Each test first
 * calls signedInProvider. The fill helper sets the form's three fields by position.
 */
package com.wellatro.teamproprovider;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.teamproprovider.activities.navPackage.AboutActivity;
import com.wellatro.teamproprovider.activities.navPackage.SendMessageActivity;
import com.wellatro.teamproprovider.activities.navPackage.SupportingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SupportTest extends AppTest {

    @Test
    public void socialIconsOpenPagesAndMessageReachesContact() {
        signedInProvider();
        SupportingActivity support = Robolectric.buildActivity(SupportingActivity.class).setup().get();
        int[] icons = {R.id.ivFaceBook, R.id.ivTwitter, R.id.ivLinkedin};
        String[] hosts = {"business.facebook.com", "twitter.com", "www.linkedin.com"};
        Set<Integer> pictures = new HashSet<>();
        for (int i = 0; i < icons.length; i++) {
            // Records the resource each icon was drawn from. Three distinct ids mean no two icons
            // share a picture.
            pictures.add(shadowOf(((ImageView) support.findViewById(icons[i])).getDrawable()).getCreatedFromResId());
            support.findViewById(icons[i]).performClick();
            Intent view = nextStarted(support);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // Only the host of each opened URL is checked.
            assertEquals(hosts[i], view.getData().getHost());
        }
        assertEquals(3, pictures.size());

        support.findViewById(R.id.btnSendMessage).performClick();
        // Opened with the intent the send-message button started.
        SendMessageActivity send = Robolectric.buildActivity(SendMessageActivity.class, nextStarted(support)).setup().get();
        fill(send, "Provider", "p@example.com", "Where is my order?");
        send.findViewById(R.id.btnSend).performClick();
        // The screen closes only after the message is accepted, and then shows the success toast.
        waitUntil(send::isFinishing);
        assertEquals(send.getString(R.string.message_send_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendMessageRefusesBadInputAndSendsNothing() {
        signedInProvider();
        SendMessageActivity send = Robolectric.buildActivity(SendMessageActivity.class).setup().get();
        // Each case leaves exactly one field wrong: empty name, bad email or empty message. Its
        // index matches wrong[].
        String[][] cases = {{"", "p@example.com", "Hi"}, {"Provider", "not-an-email", "Hi"}, {"Provider", "p@example.com", ""}};
        int[] wrong = {R.id.etUserName, R.id.etMail, R.id.etMessage};
        for (int i = 0; i < cases.length; i++) {
            // fill rewrites all three fields, so a bad value from the previous case never carries
            // over.
            fill(send, cases[i]);
            send.findViewById(R.id.btnSend).performClick();
            assertNotNull(((EditText) send.findViewById(wrong[i])).getError());
        }
        // No dialog was shown and the screen stays open after all three refusals.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(send.isFinishing());
    }

    @Test
    public void aboutShowsPageOne() {
        signedInProvider();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The title loads asynchronously, so this waits for it before checking the content.
        waitUntil(() -> ((TextView) about.findViewById(R.id.tvTitle)).getText().toString().equals("About us"));
        assertEquals("This app connects clients with service providers near them.",
                ((TextView) about.findViewById(R.id.tvContent)).getText().toString());
    }

    /**
     * Values are taken by position (name, email, message), so at least three must be given.
     */
    private static void fill(SendMessageActivity send, String... values) {
        int[] ids = {R.id.etUserName, R.id.etMail, R.id.etMessage};
        for (int i = 0; i < ids.length; i++) ((EditText) send.findViewById(ids[i])).setText(values[i]);
    }
}
