/*
 * Drives the client's ordering flow through real activities under Robolectric. The client goes
 * from the services grid to the provider list and then to the provider details, where the order
 * button is tapped. The test then confirms through the API that the provider received the order at
 * the chosen place. Static helpers set up backend state and read RecyclerView rows by binding them
 * directly, and HomeTest reuses these helpers. A second test checks that destroying a list screen
 * while it loads dismisses its loading dialog.
 */
package com.wellatro.teamproprovider;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wellatro.teamproprovider.activities.base.ChoosingProviderActivity;
import com.wellatro.teamproprovider.activities.base.ChoosingServiceActivity;
import com.wellatro.teamproprovider.activities.base.ProviderDetailsActivity;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyNewOrder;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyRegister;
import com.wellatro.teamproprovider.applicationModels.models.ProviderHomeOrderModel;
import com.wellatro.teamproprovider.applicationModels.models.ServiceProviderModel;
import com.wellatro.teamproprovider.applicationModels.models.UserModel;
import com.wellatro.teamproprovider.localDb.PrefManger;
import com.wellatro.teamproprovider.retrofitInterfaces.ServiceApiClass;
import com.wellatro.teamproprovider.retrofitInterfaces.StandardApiClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A client browses the offered services and orders one, which reaches the provider. */
public class ClientOrderTest extends AppTest {

    /** A signed-in provider offering service 1 (Plumbing) at 60. */
    static UserModel offeringProvider() {
        UserModel provider = signedInProvider();
        call(ServiceApiClass.updateProviderService(provider.getUserId(), "{\"1\":\"60\"}"));
        return provider;
    }

    /** The newest offer of service 1 (the stand-in lists them oldest first). */
    static int lastOffer() {
        // get(size - 1) throws on an empty list, so offeringProvider must run before this.
        List<ServiceProviderModel> offers = call(ServiceApiClass.getServiceProvider(1)).getData();
        return offers.get(offers.size() - 1).getProviderServId();
    }

    /**
     * The client is only registered here; signIn is what stores it as the app's user.
     */
    static UserModel client() {
        return call(StandardApiClass.register(new BodyRegister("Client", "", "c@example.com", "secret1", newPhone(),
                1, 1, 30.0, 31.0))).getData().get(0);
    }

    /**
     * Saves only the user info, not the logged-in flag that signedInProvider also sets.
     */
    static void signIn(UserModel user) {
        new PrefManger(RuntimeEnvironment.getApplication()).setUserInfo(user);
    }

    /** count orders from a new client on the newest offer, at 30.1, 31.2; answers the client. */
    static UserModel orders(int count) {
        UserModel client = client();
        int offer = lastOffer();
        for (int i = 0; i < count; i++)
            call(ServiceApiClass.setNewOrder(new BodyNewOrder(client.getUserId(), offer, 30.1, 31.2, "Leaking tap " + i)));
        return client;
    }

    /** The row at position as the list's adapter makes and binds it. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder is created and bound instead of reading laid-out children, so any position
        // works whether or not it is on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Waits for count rows, the last of them no loading footer. */
    static void waitForRows(final RecyclerView list, final int count) {
        // View type 1 marks an order row. With 10 orders and a footer the adapter has 11 items and
        // the last is not type 1, so a wait for 10 rows holds only once the footer is gone.
        waitUntil(() -> list.getAdapter().getItemCount() == count && list.getAdapter().getItemViewType(count - 1) == 1);
    }

    @Test
    public void clientOrdersAnOfferedServiceAtTheChosenPlace() {
        // The offer must exist before the services screen loads, or the provider list would have
        // nothing to show.
        UserModel provider = offeringProvider();
        signIn(client());
        ChoosingServiceActivity services = open(ChoosingServiceActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChoosingServiceActivity.class).putExtra("lat", 30.1).putExtra("lng", 31.2));
        RecyclerView grid = services.findViewById(R.id.rvService);
        waitUntil(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The tap only records the started intent, and open then builds the provider screen from
        // it.
        row(grid, 0).performClick();

        ChoosingProviderActivity providers = open(ChoosingProviderActivity.class, nextStarted(services));
        RecyclerView offers = providers.findViewById(R.id.rvProvider);
        waitUntil(() -> offers.getAdapter().getItemCount() > 0);
        // The last row is this test's provider, because offers come oldest first.
        row(offers, offers.getAdapter().getItemCount() - 1).performClick();

        ProviderDetailsActivity details = open(ProviderDetailsActivity.class, nextStarted(providers));
        // Waiting for the price also waits for the details request to finish before the other
        // fields are read.
        waitUntil(() -> text(details, R.id.tvPrice).equals("60"));
        assertEquals("Provider", text(details, R.id.tvProviderName));
        assertEquals("Plumbing", text(details, R.id.tvServiceName));
        ((TextView) details.findViewById(R.id.etDescription)).setText("Leaking tap");
        details.findViewById(R.id.btnOrder).performClick();
        // The screen closes itself once the order succeeds.
        waitUntil(details::isFinishing);
        assertEquals(details.getString(R.string.operation_success), ShadowToast.getTextOfLatestToast());

        // Index 0 is the newest home order, which is the one just placed.
        ProviderHomeOrderModel order = call(ServiceApiClass.getProviderHomeOrder(provider.getUserId(), "en")).getData().get(0);
        assertEquals("Leaking tap", order.getDescription());
        assertEquals(30.1, Double.parseDouble(order.getLat()), 1e-9);
        assertEquals(31.2, Double.parseDouble(order.getLng()), 1e-9);
    }

    @Test
    public void closingAListScreenWhileItLoadsClosesItsDialog() {
        for (Class<? extends Activity> screen : Arrays.asList(ChoosingServiceActivity.class, ChoosingProviderActivity.class)) {
            // create() alone starts the load and shows the loading dialog. Destroying the screen
            // before any response arrives must dismiss that dialog.
            ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen).create();
            Dialog loading = ShadowDialog.getLatestDialog();
            opened.destroy();
            assertFalse(loading.isShowing());
        }
    }
}
