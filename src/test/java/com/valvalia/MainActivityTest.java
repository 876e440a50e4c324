/*
 * Drives the login screen under Robolectric against the shop API server. Credentials are typed and
 * the buttons clicked on MainActivity, and the tests read the results from three places: the queue
 * of started activities, the newest message dialog, and the login state kept by Shared. Each test
 * builds a fresh MainActivity after making sure the server is listening.
 */
package com.valvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** The start: login, the sign-up links and the guest way in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;
    private View root;

    @Before
    public void setUp() throws Exception {
        // The server has to be listening before any click, since login posts to it and the tests
        // wait on its replies.
        Shop.ensureServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = main.getWindow().getDecorView();
    }

    @Test
    public void loginWithRightPasswordOpensDashboard() throws Exception {
        Shop.type(root, R.id.edt_mobileno_for_user, "9876543210");
        Shop.type(root, R.id.edt_password, "asha123");
        root.findViewById(R.id.btnLogin).performClick();
        Shop.waitForStart(DashboardActivity.class);
        Shared shared = new Shared(main);
        assertTrue(shared.isLoggedIn());
        // The seeded account for this mobile and password has user id 1. OrdersTest relies on the
        // same id when it queries that user's orders through the API.
        assertEquals("1", shared.getUserID());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreTold() throws Exception {
        // Empty fields are checked in order and reported at once, so Shop.message can be read
        // without waiting: mobile first, then password. Only the wrong password needs a server
        // reply, which is why it uses waitForMessage.
        root.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter Mobile No!", Shop.message());
        Shop.type(root, R.id.edt_mobileno_for_user, "9876543210");
        root.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter Password!", Shop.message());
        Shop.type(root, R.id.edt_password, "wrong");
        root.findViewById(R.id.btnLogin).performClick();
        Shop.waitForMessage("Please enter valid credential..!");
        assertFalse(new Shared(main).isLoggedIn());
    }

    @Test
    public void signUpLinksAndGuestWay() throws Exception {
        root.findViewById(R.id.txtRegisterVendor).performClick();
        Intent vendor = Shop.waitForStart(ActivityRegistration.class);
        // The vendor link passes user_type 2. RegistrationTest opens the same screen with 1 for a
        // customer and 2 for a vendor.
        assertEquals(2, vendor.getIntExtra("user_type", 0));
        root.findViewById(R.id.txtSkip).performClick();
        Shop.waitForStart(DashboardActivity.class);
    }
}
