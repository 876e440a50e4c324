/*
 * Drives the account form, the OTP dialog and the address picker under Robolectric against the
 * shop API, then checks the outcome both in the app's stored preferences and by querying the API
 * directly. The static helpers fill, submitWithOtp and chooseFirst chain in that order and are
 * reused by the checkout tests. Each helper ends by waiting for the next activity to be started
 * rather than returning at once. Tests share server state, so address counts are read before and
 * after an action instead of being assumed.
 */
package com.valvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.valvalia.Activity.CheckoutActivity;
import com.valvalia.Activity.MyAccountActivity;
import com.valvalia.Activity.SelectAddressActivity;
import com.valvalia.Utils.Shared;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Adding, updating and choosing delivery addresses. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() throws Exception {
        // Called before every test, because each test below reaches the API through Shop.
        Shop.ensureServer();
    }

    /**
     * Types every field except city and state, so each caller chooses whether those come from the
     * pincode lookup or are typed by hand. Only the decor view is returned, so fields are later
     * found by id and the activity object is not kept.
     */
    static View fill(Intent intent, String mobile) {
        // setup() takes the activity through create, start and resume, so the form views exist
        // before anything is typed.
        View root = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get().getWindow().getDecorView();
        Shop.type(root, R.id.edt_firstname, "Kiran");
        Shop.type(root, R.id.edt_lastname, "Rao");
        Shop.type(root, R.id.edt_emailforuser, "kiran@example.com");
        Shop.type(root, R.id.edt_mobileno_for_user, mobile);
        Shop.type(root, R.id.txtAddress, "7 Park Street");
        Shop.type(root, R.id.edt_Pincode, "400001");
        return root;
    }

    /** Submits the form for a new mobile and enters the OTP that the stand-in sent to it. */
    static void submitWithOtp(View root, String mobile) throws Exception {
        Shop.type(root, R.id.edt_city, "Mumbai");
        Shop.type(root, R.id.edt_State, "Maharashtra");
        // The OTP prompt is recognised as the latest dialog that holds a submit button, so an
        // earlier dialog without one is not taken for it.
        root.findViewById(R.id.btnSubmit_New_User).performClick();
        Shop.waitFor("OTP dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmitRate) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_verify_otp)).setText(Shop.otp(mobile));
        dialog.findViewById(R.id.btnSubmitRate).performClick();
        // Success here means the address picker was started, not that a message appeared.
        Shop.waitForStart(SelectAddressActivity.class);
    }

    /** Chooses the first of the user's addresses; returns the checkout that this starts. */
    static Intent chooseFirst() throws Exception {
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        RecyclerView list = select.findViewById(R.id.listAddress);
        // The adapter fills from a network answer, so the row count is polled until at least one
        // address is listed.
        Shop.waitFor("addresses", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The list is measured and laid out by hand in a 480 by 2000 box, because without a layout
        // pass findViewHolderForAdapterPosition returns null and the click on the next line would
        // fail.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return Shop.waitForStart(CheckoutActivity.class);
    }

    private JSONArray addresses(String userId) throws Exception {
        // Returns only the data array of the API answer, whose length the tests use as the user's
        // address count.
        return Shop.api("app_my_address", "user_id", userId).getJSONArray("data");
    }

    @Test
    public void loggedInUserAddsAnAddressWithPincodeFill() throws Exception {
        Shared shared = Shop.login("9876543210", "asha123");
        // The count before is read for user 1 and compared with the logged-in user's count after,
        // so the test relies on this login being user 1.
        int before = addresses("1").length();
        View root = fill(new Intent(), "9876543210");
        // City is never typed here; the wait passes only once the form has filled it from pincode
        // 400001.
        Shop.waitFor("city", () -> Shop.text(root, R.id.edt_city).equals("Mumbai"));
        root.findViewById(R.id.btnSubmit_New_User).performClick();
        Shop.waitForStart(SelectAddressActivity.class);
        assertEquals("Add Address Successfully!", Shop.message());
        assertEquals(before + 1, addresses(shared.getUserID()).length());
    }

    @Test
    public void addressIsUpdatedFromItsEditExtras() throws Exception {
        Shop.login("9876543210", "asha123");
        // The address is created through the API first so that the edit extras carry an id the
        // server knows.
        String id = Shop.api("app_add_address", "user_id", "1", "fname", "Old", "lname", "Name", "mobile", "9876543210",
                "address", "1 Old Lane", "city", "Mumbai", "state", "Maharashtra", "pin_code", "400001")
                .getJSONObject("data").getString("id");
        Intent edit = new Intent().putExtra("updateAddtress", "AddressEdit").putExtra("id", id).putExtra("fname", "Old")
                .putExtra("lname", "Name").putExtra("address", "1 Old Lane").putExtra("city", "Mumbai")
                .putExtra("state", "Maharashtra").putExtra("pincode", "400001").putExtra("mobile", "9876543210");
        View root = Robolectric.buildActivity(MyAccountActivity.class, edit).setup().get().getWindow().getDecorView();
        // The extras switch the form to update mode, which shows as the submit button reading
        // Update.
        assertEquals("Update", Shop.text(root, R.id.btnSubmit_New_User));
        Shop.type(root, R.id.txtAddress, "2 New Lane");
        root.findViewById(R.id.btnSubmit_New_User).performClick();
        // An update ends with this message rather than by starting the address picker, so the
        // message is what the test waits for.
        Shop.waitForMessage("Address updated successfully!");
        assertTrue(addresses("1").toString().contains("2 New Lane"));
    }

    @Test
    public void guestWithKnownMobileIsLoggedInAndAddsTheAddress() throws Exception {
        // 9123456780 already belongs to user 2, so no OTP dialog appears and submitting logs the
        // guest in before the address is added.
        View root = fill(new Intent(), "9123456780");
        Shop.type(root, R.id.edt_city, "Mumbai");
        Shop.type(root, R.id.edt_State, "Maharashtra");
        root.findViewById(R.id.btnSubmit_New_User).performClick();
        Shop.waitForStart(SelectAddressActivity.class);
        Shared shared = new Shared(root.getContext());
        assertEquals("2", shared.getUserID());
        assertTrue(addresses("2").toString().contains("7 Park Street"));
    }

    @Test
    public void guestWithNewMobileVerifiesOtpRegistersAndAdds() throws Exception {
        // A fresh mobile takes the unknown-number path, which needs the OTP dialog.
        String mobile = Shop.newMobile();
        View root = fill(new Intent(), mobile);
        submitWithOtp(root, mobile);
        Shared shared = new Shared(root.getContext());
        assertTrue(shared.isLoggedIn());
        // The account is new, so exactly one address, the one just submitted, is expected.
        assertEquals(1, addresses(shared.getUserID()).length());
        // The login call must answer success 0, showing this password does not open the newly
        // registered account.
        assertEquals("no password built into the app opens the account", 0,
                Shop.api("app_login", "username", mobile, "password", "YOUR_DEFAULT_PASSWORD", "token", "t").getInt("success"));
    }

    @Test
    public void choosingAnAddressSetsItForCheckout() throws Exception {
        Shared shared = Shop.login("9876543210", "asha123");
        chooseFirst();
        // Choosing row 0 copies that address's id, name and pincode into Shared, where the
        // checkout reads them.
        assertEquals("1", shared.getUserAddressId());
        assertEquals("Asha Patel", shared.getAddr_name());
        assertEquals("380001", shared.getAddrPincode());
    }
}
