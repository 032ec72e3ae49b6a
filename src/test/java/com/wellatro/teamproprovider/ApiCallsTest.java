/*
 * Calls ServiceApiClass endpoints directly against the test backend, running each one
 * synchronously through AppTest.call. Each test checks the state a call leaves behind by reading
 * it back through another call. accountCalls follows one user through a password reset and changes
 * to phone, email, password and profile, then logs in with the final credentials. orderCalls takes
 * three orders through notification, cancel, accept, finish and bill. refusal turns a refused
 * response into "code/subcode" text.
 */
package com.wellatro.teamproprovider;

import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyLogin;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyNewOrder;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyUserEmail;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyUserPassword;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyUserProfile;
import com.wellatro.teamproprovider.applicationModels.models.BillModel;
import com.wellatro.teamproprovider.applicationModels.models.ProviderHomeOrderModel;
import com.wellatro.teamproprovider.applicationModels.models.ServiceProviderModel;
import com.wellatro.teamproprovider.applicationModels.models.UserModel;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeEmpty;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import static com.wellatro.teamproprovider.retrofitInterfaces.ServiceApiClass.*;
import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ServiceApiClass calls that no screen makes, each checked by the state change it asks for. */
public class ApiCallsTest extends AppTest {

    @Test
    public void accountCalls() {
        // This second user exists only so that its phone number can be claimed as already taken.
        UserModel other = signedInProvider();
        UserModel user = signedInProvider();
        int id = user.getUserId();
        // forgetPassword looks the account up by phone, and getting back the same id shows that
        // the lookup found this user.
        assertEquals(id, call(forgetPassword(user.getPhone())).getData().get(0).getUserId());
        assertEquals(1, call(newPassword(id, "fresh22")).getResponsecode());
        // After newPassword, the old secret1 must be refused with code 0 and fresh22 must be
        // accepted.
        assertEquals(0, call(login(new BodyLogin(user.getPhone(), "secret1"))).getResponsecode());
        assertEquals(id, call(login(new BodyLogin(user.getPhone(), "fresh22"))).getData().get(0).getUserId());

        // Claiming another user's phone is refused with subcode 7; a phone from newPhone, which no
        // one uses, then succeeds.
        assertEquals("0/7", refusal(changeUserPhone(id, other.getPhone())));
        String phone = newPhone();
        assertEquals(1, call(changeUserPhone(id, phone)).getResponsecode());
        assertEquals(1, call(changeUserEmail(new BodyUserEmail(id, "new@example.com"))).getResponsecode());
        assertEquals("new@example.com", call(getUserInfo(id, "en")).getData().get(0).getEmail());
        // A wrong old password is refused with subcode 1 and changes nothing, so fresh22 still
        // works as the old password in the next call.
        assertEquals("0/1", refusal(changeUserPassword(new BodyUserPassword(id, "wrong", "third33"))));
        assertEquals(1, call(changeUserPassword(new BodyUserPassword(id, "fresh22", "third33"))).getResponsecode());
        assertEquals(1, call(updateUserProfile(new BodyUserProfile(id, "Renamed", "new@example.com", phone))).getResponsecode());
        // The upload returns the stored image path, which is compared later with what login
        // returns.
        String img = call(updateProfilePicture(id, "iVBORw0KGgo=")).getData().get(0).getUserImg();

        // Logging in with the new phone and third33 shows that both changes held, and the returned
        // user also carries the new name and picture.
        UserModel now = call(login(new BodyLogin(phone, "third33"))).getData().get(0);
        assertEquals(id, now.getUserId());
        assertEquals("Renamed", now.getUsername());
        assertTrue(img != null && !img.isEmpty());
        assertEquals(img, now.getUserImg());
    }

    @Test
    public void orderCalls() {
        UserModel provider = signedInProvider();
        int p = provider.getUserId();
        // The JSON maps service 1 to price 60, which makes this provider an offer of service 1.
        assertEquals(1, call(updateProviderService(p, "{\"1\":\"60\"}")).getResponsecode());
        List<ServiceProviderModel> offers = call(getServiceProvider(1)).getData();
        // The last offer belongs to this provider because the backend lists offers oldest first.
        int offer = offers.get(offers.size() - 1).getProviderServId();
        int client = signedInProvider().getUserId();
        for (String d : new String[]{"first", "second", "third"})
            call(setNewOrder(new BodyNewOrder(client, offer, 30.1, 31.2, d)));

        List<Integer> fresh = ids(call(getProviderHomeOrder(p, "en")).getData());
        assertEquals(3, fresh.size());
        // The home list is newest first, so the third order sits at index 0 and the first at index
        // 2.
        int first = fresh.get(2), second = fresh.get(1), third = fresh.get(0);
        // The newest notification names the last order; order 42, for example, would read "New
        // order #42: Plumbing".
        assertEquals("New order #" + third + ": Plumbing", call(getNotification(p, "en")).getData().get(0).getMessage());
        assertEquals(fresh, ids(call(getMyOrders(client, "en")).getData()));
        ProviderHomeOrderModel details = call(getOrderDetails(second, "en")).getData().get(0);
        assertEquals("second|Plumbing", details.getDescription() + "|" + details.getServName());

        // After the third order is cancelled, accepting the first moves it out of the new list
        // into the provider's current orders. Ending it at 75 moves it to the finished list, which
        // leaves only the second order as new.
        assertEquals(1, call(setCancelOrder(client, third, 0)).getResponsecode());
        call(setAcceptOrder(p, first, "en"));
        assertEquals(singletonList(first), ids(call(getProviderMyOrder(p, "en")).getData()));
        call(endOrder(p, first, 75, "en"));
        assertEquals(emptyList(), ids(call(getProviderMyOrder(p, "en")).getData()));
        assertEquals(singletonList(first), ids(call(getProviderFinishedOrder(p, "en")).getData()));
        assertEquals(singletonList(second), ids(call(getProviderHomeOrder(p, "en")).getData()));

        // The bill of the finished order carries the total of 75 that was passed to endOrder.
        BillModel bill = call(getBillView(first, "en")).getData().get(0);
        assertEquals("75|Plumbing|Provider", bill.getTotal() + "|" + bill.getServName() + "|" + bill.getProviderName());
        assertEquals(1, call(setRating(1, client, "Quick and clean", 4.5f)).getResponsecode());
    }

    @Test
    public void faqAndCoupons() {
        assertEquals("How do I get orders?", call(getFaq("en")).getData().get(0).getTitle());
        assertEquals(1, call(checkCobon("TEAM10")).getResponsecode());
        assertEquals("0/1", refusal(checkCobon("NOPE")));
    }

    /**
     * Joins the two codes as "responsecode/subcode", so a refusal with subcode 7 reads "0/7".
     */
    private static String refusal(Call<ResponeEmpty> c) {
        ResponeEmpty r = call(c);
        return r.getResponsecode() + "/" + r.getSubcode();
    }

    /**
     * Keeps the order ids in row order, so the assertions check both which orders appear and their
     * order.
     */
    private static List<Integer> ids(List<ProviderHomeOrderModel> rows) {
        List<Integer> ids = new ArrayList<>();
        for (ProviderHomeOrderModel o : rows) ids.add(o.getOrderId());
        return ids;
    }
}
