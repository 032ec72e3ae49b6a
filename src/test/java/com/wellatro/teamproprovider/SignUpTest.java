/*
 * Drives the provider sign-up screens one at a time under Robolectric: phone entry, SMS code,
 * location, account creation, details, service choice and prices, then the refusal paths. Each
 * test opens a single screen and plays the user's taps and the device's inputs: list-dialog picks,
 * an SMS broadcast, GPS fixes, map drags and a gallery answer. It then checks the Intent extras
 * handed to the next screen. Where a screen writes to the backend, the result is read back through
 * ServiceApiClass calls (stored, services, offered) rather than taken from the UI. The SMS code
 * test reads the outbox at the sms.base.url system property, so that property must be set.
 */
package com.wellatro.teamproprovider;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellatro.teamproprovider.activities.base.MainActivity;
import com.wellatro.teamproprovider.activities.introduction.ConfirmMobileActivity;
import com.wellatro.teamproprovider.activities.introduction.CreateAccountActivity;
import com.wellatro.teamproprovider.activities.introduction.LoginActivity;
import com.wellatro.teamproprovider.activities.introduction.MinimumOrderActivity;
import com.wellatro.teamproprovider.activities.introduction.MobileNumberActivity;
import com.wellatro.teamproprovider.activities.introduction.NeededInformationActivity;
import com.wellatro.teamproprovider.activities.introduction.ProviderLocationActivity;
import com.wellatro.teamproprovider.activities.introduction.SelectedServiceActivity;
import com.wellatro.teamproprovider.activities.introduction.SplashActivity;
import com.wellatro.teamproprovider.activities.navPackage.ProfileActivity;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyLogin;
import com.wellatro.teamproprovider.applicationModels.models.ProviderSeviceModel;
import com.wellatro.teamproprovider.applicationModels.models.UserModel;
import com.wellatro.teamproprovider.localDb.PrefManger;
import com.wellatro.teamproprovider.retrofitInterfaces.ServiceApiClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up, screen by screen, against the backend stand-in. */
public class SignUpTest extends AppTest {

    /**
     * The one application every helper shares: permissions are granted on it, the SMS broadcast
     * goes through it, and PrefManger and the LocationManager are reached from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // ---- the user's and the device's parts ----

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * String.valueOf turns a missing error into the text "null", so a field without an error fails
     * the assertEquals instead of throwing.
     */
    private static String error(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getError());
    }

    /** Taps entry i of the list dialog shown last. */
    private static void pick(int i) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
    }

    /** The SMS that reached a number, from the stand-in's outbox. */
    private static String[] outbox(String phone) throws Exception {
        // The base URL is joined directly to "outbox", so it must end with a slash. The answer is
        // a JSON array of message texts sent to that number.
        URL url = new URL(System.getProperty("sms.base.url") + "outbox?numbers=" + phone);
        // The stream is decoded as UTF-8 and closed by try-with-resources once Gson has read the
        // array.
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, String[].class);
        }
    }

    /** An SMS-DELIVER PDU (GSM 03.40) from the given number, the text in UCS-2. */
    private static byte[] deliverPdu(String from, String text) {
        // Bytes follow the SMS-DELIVER order: SMSC length, first octet, sender address, protocol
        // id, coding scheme, timestamp, user data length, user data.
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.write(0);            // no SMSC address
        p.write(0x04);         // SMS-DELIVER
        // The address length counts digits, not octets, so "201000000001" writes 12.
        p.write(from.length());
        p.write(0x91);         // international number
        // An odd digit count is padded with an F nibble, for example "20100" becomes "20100F", so
        // the loop always has pairs.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        // Each pair is written with its two digits swapped, as semi-octets require: "20" becomes
        // 0x02 and "10" becomes 0x01.
        for (int i = 0; i < digits.length(); i += 2)
            p.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        p.write(0);            // protocol id
        p.write(0x08);         // UCS-2
        // Fills the seven-octet service-centre timestamp field that comes before the user data
        // length.
        p.write(new byte[]{0x52, 0x10, 0x10, 0, 0, 0, 0}, 0, 7);
        // UTF-16BE gives two octets per character. The length octet counts octets, so the text
        // must stay within 127 characters to fit in it.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        p.write(body.length);
        p.write(body, 0, body.length);
        return p.toByteArray();
    }

    /** The gallery's part: answers a picture's path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set it before Robolectric creates the provider. It must be set
         * before any query.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI and every argument and returns one row whose DATA column holds path. Any
         * content URI under the provider's authority therefore resolves to the test's file.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            c.addRow(new Object[]{path});
            return c;
        }
        /**
         * Every URI is reported as a PNG.
         */
        @Override public String getType(Uri u) { return "image/png"; }
        /**
         * Inserts, deletes and updates do nothing, so the picture can only be read.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Taps "add image" and plays the gallery answering with a small PNG (plain blue, 0x1565C0) the test writes. */
    private void pickImage(NeededInformationActivity a) throws Exception {
        // A fresh temp file per call, so repeated picks in one test do not share a file.
        File file = File.createTempFile("picture", ".png");
        file.deleteOnExit();
        // The source path is relative, so the tests must run from the project root.
        Files.write(file.toPath(), Files.readAllBytes(Paths.get("stubs/backend/uploads/services/plumbing.png")));
        Gallery.path = file.getPath();
        // Registers Gallery under "gallery.test", the same authority as the content URI delivered
        // below.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        // Granted before the tap, so the permission is already held when the screen reacts to it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        a.findViewById(R.id.viewAddImage).performClick();
        // Answers the intent the tap started with RESULT_OK and a content URI. Gallery then
        // resolves that URI to the temp file's path.
        shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/1")));
    }

    /** Whether the picture is the picked one, give or take what JPEG changes. */
    private static boolean isPickedBlue(Bitmap picture) {
        // Samples only the centre pixel.
        int p = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        // The sum of the absolute channel differences must stay under 24. For example, (0x18,
        // 0x60, 0xC8) gives 3 + 5 + 8 = 16 and passes, while (0x30, 0x65, 0xC0) gives 27 and
        // fails.
        return Math.abs(Color.red(p) - 0x15) + Math.abs(Color.green(p) - 0x65) + Math.abs(Color.blue(p) - 0xC0) < 24;
    }

    private static UserModel stored(UserModel user) {
        // Reads the user record back from the backend with language "en" and keeps the first
        // entry.
        return call(ServiceApiClass.getUserInfo(user.getUserId(), "en")).getData().get(0);
    }

    private static List<ProviderSeviceModel> services(UserModel user) {
        return call(ServiceApiClass.getAllProviderService(user.getUserId(), "en")).getData();
    }

    /** The provider's price of each service on the stand-in, 0 where not offered. */
    private static List<Integer> offered(UserModel user) {
        // Keeps the backend's list order, so index i is the i-th service. The prices test expects
        // [50, 0, 45] for three services.
        return services(user).stream().map(ProviderSeviceModel::getServPrice).collect(Collectors.toList());
    }

    // ---- 2. phone ----

    @Test
    public void phoneOpensConfirmWithCountryAndNumber() {
        // A fully set-up login screen, whose create-account tap supplies the intent the phone
        // screen is opened with.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvCreateAccount).performClick();
        // Granted before the phone screen opens, so it already holds the permission when created.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        final MobileNumberActivity a = open(MobileNumberActivity.class, nextStarted(login));
        // The country list loads asynchronously. Egypt with code 20 shows before any pick.
        waitUntil(() -> text(a, R.id.tvCountryName).equals("Egypt"));
        assertEquals("20", text(a, R.id.tvCountryPhoneCode));

        a.findViewById(R.id.viewChangeCountry).performClick();
        // Index 1, the second entry of the country dialog, is Saudi Arabia. It is passed on below
        // as country id 2.
        pick(1);
        assertEquals("Saudi Arabia", text(a, R.id.tvCountryName));
        assertEquals("966", text(a, R.id.tvCountryPhoneCode));
        type(a, R.id.etPhone, "501234567");
        a.findViewById(R.id.btnCont).performClick();
        // Continue goes through a backend check first, so the next screen starts only after that
        // answer.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = nextStarted(a);
        assertEquals(ConfirmMobileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("selectedCountryId", -1));
        assertEquals("Saudi Arabia", next.getStringExtra("selectedCountryName"));
        assertEquals("uploads/flags/sa.png", next.getStringExtra("selectedCountryFlag"));
        assertEquals("966", next.getStringExtra("selectedPhoneCode"));
        // The full number is the phone code followed by the typed digits: "966" + "501234567".
        assertEquals("966501234567", next.getStringExtra("phoneNumber"));
    }

    // ---- 3. code ----

    @Test
    public void smsCodeFillsTheFieldAndOpensLocation() throws Exception {
        // A fresh number, so the outbox holds only this run's message.
        final String phone = newPhone();
        Intent intent = new Intent().putExtra("selectedCountryId", 1).putExtra("selectedCountryName", "Egypt")
                .putExtra("selectedCountryFlag", "uploads/flags/eg.png").putExtra("phoneNumber", phone)
                .putExtra("selectedPhoneCode", "20");
        final ConfirmMobileActivity a = open(ConfirmMobileActivity.class, intent);
        waitUntil(() -> outbox(phone).length == 1);
        String message = outbox(phone)[0];
        // The code is every digit of the message, non-digits stripped. "Code 12345" gives "12345".
        String code = message.replaceAll("[^0-9]", "");

        // Delivered as the platform does, with the "pdus" extra holding one SMS-DELIVER PDU from
        // the same number. The screen's receiver is expected to fill etCode from it.
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{deliverPdu(phone, message)}));
        waitUntil(() -> text(a, R.id.etCode).equals(code));
        a.findViewById(R.id.btnConfirm).performClick();
        Intent next = nextStarted(a);
        assertEquals(ProviderLocationActivity.class.getName(), next.getComponent().getClassName());
        // Every extra the confirm screen received must reach the location screen unchanged.
        for (String key : intent.getExtras().keySet())
            assertEquals(intent.getExtras().get(key), next.getExtras().get(key));
    }

    // ---- 4. location ----

    private ProviderLocationActivity locate(Intent intent, double lat, double lng) {
        // Both location permissions are granted before the screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ProviderLocationActivity a = open(ProviderLocationActivity.class, intent);
        map(a); // answered after the screen's own onMapReady
        fix(lat, lng);
        // A non-empty address line shows that the fix has been handled.
        waitUntil(() -> !text(a, R.id.tvLocationAddress).isEmpty());
        return a;
    }

    private void fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The fix carries both wall-clock and elapsed-realtime times, so it is complete and
        // current.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    private static GoogleMap map(ProviderLocationActivity a) {
        // A one-element array lets the callback lambda store the map.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // getMapAsync answers later, so this waits until the callback has run.
        waitUntil(() -> map[0] != null);
        return map[0];
    }

    @Test
    public void locationFixMovesTheMapAndConfirmOpensCreateAccount() {
        // Only the extras this test checks are passed through.
        Intent intent = new Intent().putExtra("selectedCountryId", 1).putExtra("phoneNumber", "201000000001");
        ProviderLocationActivity a = locate(intent, 30.0444, 31.2357);
        GoogleMap map = map(a);
        LatLng camera = map.getCameraPosition().target;
        // Compared as text, so the camera target must equal the fix exactly.
        assertEquals("30.0444, 31.2357", camera.latitude + ", " + camera.longitude);
        // the Geocoder here knows no address: the coordinates show
        assertEquals("30.0444, 31.2357", text(a, R.id.tvLocationAddress));

        // Each tap toggles between satellite and normal map types.
        a.findViewById(R.id.viewChangeMapStyle).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        a.findViewById(R.id.viewChangeMapStyle).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

        a.findViewById(R.id.btnNext).performClick();
        Intent next = nextStarted(a);
        assertEquals(CreateAccountActivity.class.getName(), next.getComponent().getClassName());
        // The coordinates handed on are the fix's own.
        assertEquals("30.0444, 31.2357", next.getDoubleExtra("lat", 0) + ", " + next.getDoubleExtra("lng", 0));
        assertEquals(1, next.getIntExtra("selectedCountryId", -1));
        assertEquals("201000000001", next.getStringExtra("phoneNumber"));

        // Once the user has dragged the map, a new fix leaves the chosen place.
        View view = ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getView();
        // A 200 px horizontal drag: DOWN at (100, 300), then MOVE and UP at (300, 300).
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 100 : 300, 300, 0));
        LatLng chosen = map.getCameraPosition().target;
        // The screen asks for fixes at least a second apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        fix(31.0, 32.0);
        shadowOf(Looper.getMainLooper()).idle();
        camera = map.getCameraPosition().target;
        // The camera stays where the drag left it, despite the new fix.
        assertEquals(chosen.latitude + ", " + chosen.longitude, camera.latitude + ", " + camera.longitude);
        a.findViewById(R.id.btnNext).performClick();
        // The longitude handed on is the dragged-to place, not the new fix.
        assertEquals(chosen.longitude, nextStarted(a).getDoubleExtra("lng", 0), 0);
    }

    @Test
    public void confirmAndMapStyleDoNothingBeforeAPlaceAndAMap() {
        // Created, so onMapReady is still to come and neither a fix nor a drag has chosen a place.
        ProviderLocationActivity a = Robolectric.buildActivity(ProviderLocationActivity.class).create().get();
        // With neither a place nor a map, both taps must start nothing and must not throw.
        a.findViewById(R.id.btnNext).performClick();
        a.findViewById(R.id.viewChangeMapStyle).performClick();
        assertNull(nextStarted(a));
    }

    // ---- 5. account, and 9. the next start ----

    private CreateAccountActivity createAccount(String phone) {
        // Country, phone and a fixed location stand in for the extras earlier screens hand on.
        Intent intent = new Intent().putExtra("selectedCountryId", 1).putExtra("phoneNumber", phone)
                .putExtra("lat", 30.05).putExtra("lng", 31.23);
        final CreateAccountActivity a = open(CreateAccountActivity.class, intent);
        // The screen shows a dialog while it loads, so getLatestDialog is non-null here. The
        // cities are ready once it closes.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(R.id.viewChangeCity).performClick();
        // Index 2 is the third city, which the register test reads back as "Giza".
        pick(2);
        type(a, R.id.etUserName, "Sam");
        type(a, R.id.etCompanyName, "Sam Fix");
        type(a, R.id.etEmail, "sam@example.com");
        // The same password is used for the login check in the register test.
        type(a, R.id.etPassword, "pass123");
        a.findViewById(R.id.btnCreate).performClick();
        return a;
    }

    @Test
    public void registerCreatesTheUserAndTheNextStartOpensMain() {
        String phone = newPhone();
        final CreateAccountActivity a = createAccount(phone);
        // Registering goes through the backend, so the next screen starts only after that answer.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(NeededInformationActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // A login with the new phone and password proves the backend holds the account.
        UserModel user = call(ServiceApiClass.login(new BodyLogin(phone, "pass123"))).getData().get(0);
        // The user id saved locally after registering must match the backend's.
        assertEquals(new PrefManger(app).getUserId(), user.getUserId());
        assertEquals("Sam Fix", user.getCompanyName());
        assertEquals("Giza", user.getCityName());

        // A fresh splash now finds the saved login and goes to the main screen.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    // ---- 6. details ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailsReachTheBackendAndOpenServices() throws Exception {
        // Native graphics mode (the annotation) gives bitmaps real decoded pixels, so isPickedBlue
        // reads actual colours.
        UserModel user = signedInProvider();
        final NeededInformationActivity a = Robolectric.buildActivity(NeededInformationActivity.class).setup().get();
        pickImage(a);
        type(a, R.id.edId, "2990101123456");
        type(a, R.id.etExperience, "7");
        type(a, R.id.etCurrency, "EGP");
        // setTime(9, 5) must reach the backend zero-padded as "09:05".
        setTime(a, R.id.etFrom, 9, 5);
        setTime(a, R.id.edTo, 17, 30);
        a.findViewById(R.id.btnCont).performClick();
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(SelectedServiceActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        UserModel s = stored(user);
        assertEquals("2990101123456", s.getResidentIdentity());
        assertEquals(7, s.getExperience());
        assertEquals("EGP", s.getCurrency());
        assertEquals("09:05", s.getFrom());
        assertEquals("17:30", s.getTo());

        new PrefManger(app).setUserInfo(s); // as the next login saves it
        ImageView picture = Robolectric.buildActivity(ProfileActivity.class).setup().get().findViewById(R.id.ivProfile);
        // The profile picture is loaded back from the backend. It passing as the picked blue shows
        // the upload reached it.
        waitForPicture(picture, SignUpTest::isPickedBlue);
    }

    // ---- 7. services ----

    @Test
    public void checkedServicesGoOnAsJson() {
        signedInProvider();
        final SelectedServiceActivity a = Robolectric.buildActivity(SelectedServiceActivity.class).setup().get();
        final LinearLayout list = a.findViewById(R.id.viewServices);
        // Three services come from the backend, one check box each, in list order.
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals("Electricity", ((CheckBox) list.getChildAt(1)).getText().toString());
        ((CheckBox) list.getChildAt(0)).setChecked(true);
        ((CheckBox) list.getChildAt(2)).setChecked(true);
        a.findViewById(R.id.btnCont).performClick();
        Intent next = nextStarted(a);
        assertEquals(MinimumOrderActivity.class.getName(), next.getComponent().getClassName());
        List<ProviderSeviceModel> chosen = new Gson().fromJson(next.getStringExtra("selectedService"),
                new TypeToken<List<ProviderSeviceModel>>() {}.getType());
        // The first and third boxes give services 1 and 3, with minimum prices 50 and 30,
        // serialized as JSON in the next screen's extra.
        assertEquals("[1:50, 3:30]", chosen.stream().map(c -> c.getServId() + ":" + c.getMinPrice()).collect(Collectors.toList()).toString());
    }

    // ---- 8. prices ----

    /** The prices screen for services 1 (min 50) and 3 (min 30), with the given prices typed in. */
    private MinimumOrderActivity prices(UserModel user, String first, String second) {
        // Services 0 and 2 of the backend list are ids 1 and 3.
        List<ProviderSeviceModel> all = services(user);
        String json = new Gson().toJson(Arrays.asList(all.get(0), all.get(2)));
        MinimumOrderActivity a = open(MinimumOrderActivity.class, new Intent().putExtra("selectedService", json));
        priceField(a, 0).setText(first);
        priceField(a, 1).setText(second);
        a.findViewById(R.id.btnCont).performClick();
        return a;
    }

    private static EditText priceField(MinimumOrderActivity a, int i) {
        // One row per service inside viewSelectService, with the price field as the row's second
        // child.
        return (EditText) ((LinearLayout) ((LinearLayout) a.findViewById(R.id.viewSelectService)).getChildAt(i)).getChildAt(1);
    }

    @Test
    public void pricesReachTheBackendAndOpenMain() {
        UserModel user = signedInProvider();
        final MinimumOrderActivity a = prices(user, "50", "45");
        // The screen finishes only after the backend accepts the prices.
        waitUntil(a::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // Two services were priced, so the saved count is 2.
        assertEquals(2, new PrefManger(app).getServiceCount());
        // Service 2 was not chosen and keeps price 0.
        assertEquals(Arrays.asList(50, 0, 45), offered(user));
    }

    // ---- the error paths ----

    @Test
    public void takenOrMalformedPhoneAndWrongCodeAreRefused() {
        UserModel taken = signedInProvider();
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        final MobileNumberActivity a = Robolectric.buildActivity(MobileNumberActivity.class).setup().get();
        // The default country code must be loaded before typing.
        waitUntil(() -> text(a, R.id.tvCountryPhoneCode).equals("20"));
        // Letters fail the format check before any backend call.
        type(a, R.id.etPhone, "12ab");
        a.findViewById(R.id.btnCont).performClick();
        assertEquals(a.getString(R.string.error_phone_match), error(a, R.id.etPhone));
        // substring(2) drops the "20" code, so the screen rebuilds the same full number already
        // registered.
        type(a, R.id.etPhone, taken.getPhone().substring(2));
        a.findViewById(R.id.btnCont).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.error_phone_exist), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(a));

        // the number was taken between the check and the register
        ShadowToast.reset();
        // Register refuses the taken number too, with the same toast and no next screen.
        CreateAccountActivity create = createAccount(taken.getPhone());
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.error_phone_exist), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(create));

        // Only phoneNumber is needed for the code check.
        ConfirmMobileActivity confirm = open(ConfirmMobileActivity.class, new Intent().putExtra("phoneNumber", newPhone()));
        // A code that was not sent is refused locally with error_code.
        type(confirm, R.id.etCode, "99999");
        confirm.findViewById(R.id.btnConfirm).performClick();
        assertEquals(confirm.getString(R.string.error_code), error(confirm, R.id.etCode));
        assertNull(nextStarted(confirm));
    }

    @Test
    public void detailsAreCheckedInOrderAndNothingIsSent() throws Exception {
        // Each tap fixes one more field, so each check shows only after the one before it passes.
        UserModel user = signedInProvider();
        NeededInformationActivity a = Robolectric.buildActivity(NeededInformationActivity.class).setup().get();
        View send = a.findViewById(R.id.btnCont);
        send.performClick();
        // The picture is checked first, with a toast rather than a field error.
        assertEquals(a.getString(R.string.choose_image), ShadowToast.getTextOfLatestToast());
        pickImage(a);
        String empty = a.getString(R.string.error_empty);
        send.performClick();
        assertEquals(empty, error(a, R.id.edId));
        // Nine digits are refused as too short, and ten are accepted.
        type(a, R.id.edId, "123456789");
        send.performClick();
        assertEquals(a.getString(R.string.error_more_10), error(a, R.id.edId));
        type(a, R.id.edId, "1234567890");
        send.performClick();
        assertEquals(empty, error(a, R.id.etExperience));
        type(a, R.id.etExperience, "3");
        send.performClick();
        assertEquals(empty, error(a, R.id.etCurrency));
        type(a, R.id.etCurrency, "EGP");
        send.performClick();
        assertEquals(empty, error(a, R.id.etFrom));
        setTime(a, R.id.etFrom, 8, 0);
        send.performClick();
        assertEquals(empty, error(a, R.id.edTo));
        assertNull(nextStarted(a));
        // Refused input never reaches the backend, so the resident identity is still unset there.
        assertNull(stored(user).getResidentIdentity());
    }

    @Test
    public void priceUnderTheMinimumOrEmptyIsRefused() {
        UserModel user = signedInProvider();
        // An empty first price is refused with error_empty.
        MinimumOrderActivity a = prices(user, "", "45");
        assertEquals(a.getString(R.string.error_empty), priceField(a, 0).getError().toString());
        // 29 is under service 3's minimum of 30 and is refused with error_min_match. 30 or more
        // would pass.
        a = prices(user, "50", "29");
        assertEquals(a.getString(R.string.error_min_match), priceField(a, 1).getError().toString());
        // No dialog was ever shown for either refusal.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(nextStarted(a));
        // Both refusals leave every price at 0 on the backend.
        assertEquals(Arrays.asList(0, 0, 0), offered(user));
    }
}
