/*
 * Tests the provider side of orders: answering new orders, opening accepted ones, finishing them
 * with a price, the summary bill, and notifications. Orders are created through static helpers
 * shared with ClientOrderTest and read back through call() on the backend API. Screens started for
 * a result are built from their IntentForResult, and their results are delivered back by hand with
 * returnResult. That chain only works in the order the app uses: the child screen finishes, then
 * its result reaches the parent, which reloads its list.
 */
package com.wellatro.teamproprovider;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.wellatro.teamproprovider.activities.base.MainActivity;
import com.wellatro.teamproprovider.activities.base.ProviderHomeOrderDetailsActivity;
import com.wellatro.teamproprovider.activities.navPackage.InvoiceActivity;
import com.wellatro.teamproprovider.activities.navPackage.MyorderDetailsActivity;
import com.wellatro.teamproprovider.activities.navPackage.MyordersActivity;
import com.wellatro.teamproprovider.activities.navPackage.NotificationActivity;
import com.wellatro.teamproprovider.activities.navPackage.SummaryActivity;
import com.wellatro.teamproprovider.activities.navPackage.SummaryInvoiceActivity;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyMoreInformation;
import com.wellatro.teamproprovider.applicationModels.models.ProviderHomeOrderModel;
import com.wellatro.teamproprovider.applicationModels.models.UserModel;
import com.wellatro.teamproprovider.retrofitInterfaces.ServiceApiClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.wellatro.teamproprovider.ClientOrderTest.offeringProvider;
import static com.wellatro.teamproprovider.ClientOrderTest.orders;
import static com.wellatro.teamproprovider.ClientOrderTest.row;
import static com.wellatro.teamproprovider.ClientOrderTest.signIn;
import static com.wellatro.teamproprovider.ClientOrderTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The provider answers, finishes and bills orders; summary and notifications. */
public class ProviderOrdersTest extends AppTest {

    /**
     * Orders still waiting for this provider's answer, fetched in English.
     */
    static List<ProviderHomeOrderModel> newOrders(UserModel provider) {
        return call(ServiceApiClass.getProviderHomeOrder(provider.getUserId(), "en")).getData();
    }

    /**
     * Orders this provider has accepted and not yet finished.
     */
    static List<ProviderHomeOrderModel> myOrders(UserModel provider) {
        return call(ServiceApiClass.getProviderMyOrder(provider.getUserId(), "en")).getData();
    }

    /** A signed-in provider with one order from a client, accepted. */
    static UserModel acceptedOrder() {
        // Creates one client order for an offering provider and accepts the first (only) home
        // order through the API, without any screen.
        UserModel provider = offeringProvider();
        orders(1);
        call(ServiceApiClass.setAcceptOrder(provider.getUserId(), newOrders(provider).get(0).getOrderId(), "en"));
        return provider;
    }

    /**
     * The from screen must already have set its result; its code and data are handed to the to
     * screen as the answer to request.
     */
    static void returnResult(Activity from, Activity to, Intent request) {
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /**
     * Waits until the home list has the given number of rows, then taps the details button of the
     * first row.
     */
    static IntentForResult openFirstHomeRow(MainActivity main, int rows) {
        RecyclerView list = main.findViewById(R.id.rvHomeOrders);
        waitForRows(list, rows);
        row(list, 0).findViewById(R.id.btnOrderDetails).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /**
     * Unlike a home row, a row in my orders opens its details when the row itself is tapped.
     */
    static IntentForResult openMyOrder(MyordersActivity myOrders) {
        RecyclerView list = myOrders.findViewById(R.id.rvMyOrders);
        waitForRows(list, 1);
        row(list, 0).performClick();
        return shadowOf(myOrders).getNextStartedActivityForResult();
    }

    @Test
    public void homeRowAcceptedGoesToMyOrdersAndDeclinedIsCancelled() {
        UserModel provider = offeringProvider();
        orders(2);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        for (int button : new int[]{R.id.btnAccept, R.id.btnDecline}) {
            // Two rows are expected before the accept and one before the decline, because the
            // answered order leaves the home list once its result is returned.
            IntentForResult request = openFirstHomeRow(main, button == R.id.btnAccept ? 2 : 1);
            // Home details open with request code 20, my-order details with 30 and the invoice
            // with 40.
            assertEquals(20, request.requestCode);
            ProviderHomeOrderDetailsActivity details = open(ProviderHomeOrderDetailsActivity.class, request.intent);
            assertEquals("Client", text(details, R.id.tvClientName));
            details.findViewById(button).performClick();
            waitUntil(details::isFinishing);
            returnResult(details, main, request.intent);
        }
        // After both answers the home list is empty; the accepted order moves to my orders and the
        // declined one is in neither list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewEmpty).getVisibility());
        assertTrue(newOrders(provider).isEmpty());
        assertEquals(1, myOrders(provider).size());
    }

    @Test
    public void myOrderShowsItsTextsAddressLineAndMarker() {
        acceptedOrder();
        IntentForResult request = openMyOrder(Robolectric.setupActivity(MyordersActivity.class));
        assertEquals(30, request.requestCode);
        MyorderDetailsActivity details = open(MyorderDetailsActivity.class, request.intent);
        assertEquals("Plumbing", text(details, R.id.tvServiceName));
        assertEquals("Client", text(details, R.id.tvClientName));
        assertEquals("Leaking tap 0", text(details, R.id.tvDescription));
        // No geocoder knows an address here, so the address line is the order's coordinates.
        assertEquals("30.1, 31.2", text(details, R.id.tvLocationAddress));
        // The map arrives in a callback, so a one-element array holds it for the wait below.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) details.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitUntil(() -> map[0] != null && map[0].getMarkers().size() == 1);
        LatLng marker = map[0].getMarkers().get(0).getPosition();
        // A tolerance of 1e-9 accepts the marker only at the order's exact coordinates.
        assertEquals(30.1, marker.latitude, 1e-9);
        assertEquals(31.2, marker.longitude, 1e-9);
    }

    @Test
    public void finishWithAPriceEndsTheOrderAndClosesBothScreens() {
        UserModel provider = acceptedOrder();
        MyordersActivity myOrders = Robolectric.setupActivity(MyordersActivity.class);
        Intent toDetails = openMyOrder(myOrders).intent;
        MyorderDetailsActivity details = open(MyorderDetailsActivity.class, toDetails);
        // Finish asks for confirmation first; the idle after the positive button lets the posted
        // start of the invoice screen run.
        details.findViewById(R.id.btnFinish).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult toInvoice = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(40, toInvoice.requestCode);
        InvoiceActivity invoice = open(InvoiceActivity.class, toInvoice.intent);
        ((TextView) invoice.findViewById(R.id.etPrice)).setText("150");
        invoice.findViewById(R.id.btnSend).performClick();
        waitUntil(invoice::isFinishing);

        // The invoice result makes the details screen finish; its own result then makes my orders
        // reload, with the list now empty.
        returnResult(invoice, details, toInvoice.intent);
        assertTrue(details.isFinishing());
        returnResult(details, myOrders, toDetails);
        assertEquals(View.VISIBLE, myOrders.findViewById(R.id.viewEmpty).getVisibility());
        int orderId = call(ServiceApiClass.getProviderFinishedOrder(provider.getUserId(), "en")).getData().get(0).getOrderId();
        // The finished order's bill must total the 150 typed into the invoice.
        assertEquals(150, call(ServiceApiClass.getBillView(orderId, "en")).getData().get(0).getTotal());
    }

    @Test
    public void summaryOpensTheBillOfAFinishedOrder() {
        UserModel provider = acceptedOrder();
        // Seeds the currency "EGP", which the bill shows after the total as "150 EGP".
        call(ServiceApiClass.setMoreInformation(new BodyMoreInformation(provider.getUserId(), "123", "5", "EGP", "17", "9", "")));
        int orderId = myOrders(provider).get(0).getOrderId();
        // The order is ended directly through the API with price 150, so the summary has one
        // finished order to list.
        call(ServiceApiClass.endOrder(provider.getUserId(), orderId, 150, "en"));

        SummaryActivity summary = Robolectric.setupActivity(SummaryActivity.class);
        RecyclerView list = summary.findViewById(R.id.rvSummary);
        waitForRows(list, 1);
        row(list, 0).performClick();
        SummaryInvoiceActivity bill = open(SummaryInvoiceActivity.class, nextStarted(summary));
        waitUntil(() -> bill.findViewById(R.id.viewScroll).getVisibility() == View.VISIBLE);
        assertEquals("Plumbing", text(bill, R.id.tvServiceName));
        assertEquals(String.valueOf(orderId), text(bill, R.id.tvOrderNumber));
        assertEquals("Provider", text(bill, R.id.tvProviderName));
        assertEquals("Client", text(bill, R.id.tvClientName));
        assertFalse(text(bill, R.id.tvDate).isEmpty() || text(bill, R.id.tvTime).isEmpty());
        assertEquals("30.1, 31.2", text(bill, R.id.tvLocationAddress));
        assertEquals("150 EGP", text(bill, R.id.tvTotalPrice));

        // An id 1000 above the finished order is expected to have no bill, so the screen must show
        // its error view.
        SummaryInvoiceActivity refused = open(SummaryInvoiceActivity.class, new Intent().putExtra("order_id", orderId + 1000));
        waitUntil(() -> refused.findViewById(R.id.viewError).getVisibility() == View.VISIBLE);
    }

    /** The notifications of the signed-in user, as "message | time". */
    static List<String> shownNotifications() {
        // Exactly two rows are read; each row is turned into "message | time" so whole lists
        // compare as strings.
        RecyclerView list = Robolectric.setupActivity(NotificationActivity.class).findViewById(R.id.rvNotification);
        waitForRows(list, 2);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View row = row(list, i);
            shown.add(((TextView) row.findViewById(R.id.tvMessage)).getText() + " | " + ((TextView) row.findViewById(R.id.tvTime)).getText());
        }
        return shown;
    }

    @Test
    public void notificationsListWhatTheOrderStepsToldEachUser() {
        UserModel provider = offeringProvider();
        UserModel client = orders(2);
        // Both ids come from the same two-order home list, read before any answer changes it.
        int declined = newOrders(provider).get(0).getOrderId(), accepted = newOrders(provider).get(1).getOrderId();
        call(ServiceApiClass.setAcceptOrder(provider.getUserId(), accepted, "en"));
        call(ServiceApiClass.setDeclineOrder(provider.getUserId(), declined, "en"));

        // Notices are listed in order creation order, not answer order: the declined order was
        // answered last but appears first for both the provider and the client.
        assertEquals(Arrays.asList("New order #" + declined + ": Plumbing | 0 minutes ago",
                "New order #" + accepted + ": Plumbing | 0 minutes ago"), shownNotifications());
        signIn(client);
        assertEquals(Arrays.asList("Your order #" + declined + " (Plumbing) was declined by Provider | 0 minutes ago",
                "Your order #" + accepted + " (Plumbing) was accepted by Provider | 0 minutes ago"), shownNotifications());
    }

    @Test
    public void aRefusedAnswerAndAnEmptyPriceLeaveTheScreensOpen() {
        UserModel provider = offeringProvider();
        UserModel client = orders(1);
        ProviderHomeOrderDetailsActivity details = open(ProviderHomeOrderDetailsActivity.class,
                openFirstHomeRow(Robolectric.setupActivity(MainActivity.class), 1).intent);
        // The client cancels the order meanwhile, and the stand-in refuses the answer.
        call(ServiceApiClass.setCancelOrder(client.getUserId(), newOrders(provider).get(0).getOrderId(), 0));
        details.findViewById(R.id.btnAccept).performClick();
        // The answer is refused, and the screen must only close its loading dialog and stay open.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(details.isFinishing());

        // A second provider with its own accepted order; the invoice is opened directly with that
        // order as JSON in the model extra.
        UserModel second = acceptedOrder();
        InvoiceActivity invoice = open(InvoiceActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                InvoiceActivity.class).putExtra("model", new Gson().toJson(myOrders(second).get(0))));
        // Sending with no price must set error_empty on the price field, keep the screen open and
        // leave the order unfinished.
        invoice.findViewById(R.id.btnSend).performClick();
        assertEquals(invoice.getString(R.string.error_empty), ((TextView) invoice.findViewById(R.id.etPrice)).getError().toString());
        assertFalse(invoice.isFinishing());
        assertEquals(1, myOrders(second).size());
    }
}
