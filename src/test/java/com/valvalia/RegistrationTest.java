/*
 * Drives ActivityRegistration, opened with user_type 1 for a customer or 2 for a vendor, against
 * the shop API server. Sign-up has two steps. First the mobile is sent for an OTP, the OTP block
 * appears, and the code is read back from the SMS log the server writes. Then the rest of the form
 * is submitted and the dashboard starts. Mistakes are checked through the message dialog. Vendor
 * sign-up also checks the store URL and fills city and state from the pincode.
 */
package com.valvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.valvalia.Activity.ActivityRegistration;
import com.valvalia.Activity.DashboardActivity;
import com.valvalia.Utils.Shared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Customer and vendor sign-up, and the link back to login. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Before
    public void setUp() throws Exception {
        Shop.ensureServer();
    }

    private View open(int userType) {
        Intent intent = new Intent().putExtra("user_type", userType);
        return Robolectric.buildActivity(ActivityRegistration.class, intent).setup().get().getWindow().getDecorView();
    }

    /** Mobile, OTP sent and shown, then OTP, email and password: registered and logged in. */
    private String requestOtp(View root, String mobile) throws Exception {
        // Does only the first step. It returns the OTP last logged for this mobile, so each test
        // uses a fresh number to avoid reading another sign-up's code.
        Shop.type(root, R.id.edt_mobileno_for_user, mobile);
        root.findViewById(R.id.btnSubmit_Otp).performClick();
        Shop.waitFor("OTP block", () -> root.findViewById(R.id.mainLnrValue).getVisibility() == View.VISIBLE);
        assertEquals("OTP Send..!", Shop.message());
        return Shop.otp(mobile);
    }

    @Test
    public void customerSignsUpAndIsLoggedIn() throws Exception {
        View root = open(1);
        // newMobile gives a "7" followed by nine digits from 100000000 up, so a ten-digit number
        // that is not yet registered.
        String mobile = Shop.newMobile();
        String otp = requestOtp(root, mobile);
        Shop.type(root, R.id.edt_verify_otp, otp);
        Shop.type(root, R.id.edt_emailforuser, "new@example.com");
        Shop.type(root, R.id.edt_password, "pass12");
        Shop.type(root, R.id.edt_confirm_password, "pass12");
        root.findViewById(R.id.btnSubmit_New_User).performClick();
        Shop.waitForStart(DashboardActivity.class);
        Shared shared = new Shared(root.getContext());
        assertTrue(shared.isLoggedIn());
        // After sign-up, Shared holds the mobile under "mobile", and the new password logs in
        // through the API.
        assertEquals(mobile, shared.getString("mobile", ""));
        assertEquals(1, Shop.api("app_login", "username", mobile, "password", "pass12").getInt("success"));
    }

    @Test
    public void mistakesAreToldAsTheCodeTellsThem() throws Exception {
        View root = open(1);
        // Five digits fail the length check without a request. A number already registered is
        // rejected by the server, hence the wait.
        Shop.type(root, R.id.edt_mobileno_for_user, "98765");
        root.findViewById(R.id.btnSubmit_Otp).performClick();
        assertEquals("Please enter valid Mobile No!", Shop.message());
        Shop.type(root, R.id.edt_mobileno_for_user, "9876543210");
        root.findViewById(R.id.btnSubmit_Otp).performClick();
        Shop.waitForMessage("Mobile number already registered!");

        String otp = requestOtp(root, Shop.newMobile());
        // Picks a code that differs from the real one: 1001 when the OTP is 1000, otherwise 1000.
        Shop.type(root, R.id.edt_verify_otp, otp.equals("1000") ? "1001" : "1000");
        root.findViewById(R.id.btnSubmit_New_User).performClick();
        assertEquals("OTP is invalid!", Shop.message());
        Shop.type(root, R.id.edt_verify_otp, otp);
        // The OTP is checked before the passwords, so the mismatch is reported only once the right
        // OTP is typed.
        Shop.type(root, R.id.edt_password, "pass12");
        Shop.type(root, R.id.edt_confirm_password, "pass13");
        root.findViewById(R.id.btnSubmit_New_User).performClick();
        assertEquals("Please enter valid confirm Password!", Shop.message());
    }

    @Test
    public void vendorSignsUpWithStoreAndPincodeChecks() throws Exception {
        View root = open(2);
        assertEquals(View.VISIBLE, root.findViewById(R.id.lay_store_name).getVisibility());
        String mobile = Shop.newMobile();
        String otp = requestOtp(root, mobile);
        Shop.type(root, R.id.edt_store_url, "ravi textiles");
        // A store URL already in use is reported while it is typed, before submit is pressed.
        Shop.waitForMessage("Cahnge Store Url!");
        Shop.type(root, R.id.edt_Pincode, "380001");
        // A known pincode fills city and state through a lookup, which needs the wait.
        Shop.waitFor("city", () -> Shop.text(root, R.id.edt_city).equals("Ahmedabad"));
        assertEquals("Gujarat", Shop.text(root, R.id.edt_State));

        // Built from the new mobile so that the store URL is unused.
        String store = "store " + mobile;
        Shop.type(root, R.id.edt_store_url, store);
        Shop.type(root, R.id.edt_verify_otp, otp);
        Shop.type(root, R.id.edt_name, "Meera");
        Shop.type(root, R.id.edt_store_name, "Meera Crafts");
        Shop.type(root, R.id.txtAddress, "4 Ring Road");
        Shop.type(root, R.id.edt_gst_pan, "ABCDE1234F");
        Shop.type(root, R.id.edt_password, "pass12");
        Shop.type(root, R.id.edt_confirm_password, "pass12");
        root.findViewById(R.id.btnSubmit_New_User).performClick();
        Shop.waitForStart(DashboardActivity.class);
        assertEquals("2", new Shared(root.getContext()).getString("role", ""));
        // Runs of spaces become one hyphen under the server's store path, e.g. "store 7123456789"
        // becomes "store-7123456789". success 0 for that URL shows the store now holds it.
        assertEquals(0, Shop.api("app_check_store_url", "store_url",
                "https://shop.example/store/" + store.replaceAll(" +", "-")).getInt("success"));
    }

    @Test
    public void loginLinkOpensLogin() throws Exception {
        // The login link starts MainActivity.
        open(1).findViewById(R.id.txtsetLogin).performClick();
        Shop.waitForStart(MainActivity.class);
    }
}
