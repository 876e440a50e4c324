/*
 * Fills the wholesale and job request forms a step at a time. Each submit must report only the
 * first failing check, and a complete form must be accepted by the shop API server and then
 * cleared. Most failures show as errors on TextInputLayouts, which error reads; an empty address
 * shows in a message dialog instead.
 */
package com.valvalia;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.valvalia.Activity.UnemployeedJobActivity;
import com.valvalia.Activity.WholeSaleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wholesale customer and unemployed job request forms. */
@RunWith(RobolectricTestRunner.class)
public class RequestFormsTest {

    @Before
    public void setUp() throws Exception {
        Shop.ensureServer();
    }

    /**
     * Returns the layout's error text, or null when no error is set.
     */
    private static String error(View root, int id) {
        CharSequence error = ((TextInputLayout) root.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void wholesaleRequestChecksInOrderThenIsStored() throws Exception {
        View root = Robolectric.buildActivity(WholeSaleActivity.class).setup().get().getWindow().getDecorView();
        View submit = root.findViewById(R.id.btnSubmit_New_User);
        submit.performClick();
        assertEquals("Please enter Name!", error(root, R.id.input_fname));
        Shop.type(root, R.id.edt_firstname, "Dev");
        Shop.type(root, R.id.edt_lastname, "Dev Stores");
        Shop.type(root, R.id.edt_emailforuser, "Sarees");
        submit.performClick();
        // Once name, business and type are filled, the GST number is next, and its error shows on
        // the layout named input_job_type.
        assertEquals("Please enter GST. No!", error(root, R.id.input_job_type));
        Shop.type(root, R.id.edt_job_type, "24ABCDE1234F1Z5");
        submit.performClick();
        // The address check reports through a message dialog, not a layout error.
        assertEquals("Please enter Address!", Shop.message());
        Shop.type(root, R.id.txtAddress, "9 Market Road");
        // A five-digit pincode fails; the six-digit one typed next passes.
        Shop.type(root, R.id.edt_Pincode, "38000");
        submit.performClick();
        assertEquals("Please enter valid Pincode!", error(root, R.id.input_pincode));
        Shop.type(root, R.id.edt_Pincode, "380001");
        Shop.type(root, R.id.edt_mobileno_for_user, "9988776655");
        // The mobile is valid but the Whatsapp number has five digits, so that field is flagged.
        Shop.type(root, R.id.edt_whatsappno_for_user, "99887");
        submit.performClick();
        assertEquals("Please enter valid Whatsapp No!", error(root, R.id.input_whatsapp));
        Shop.type(root, R.id.edt_whatsappno_for_user, "9988776655");
        submit.performClick();
        Shop.waitForMessage("Whole Sale Customer Request Submitted Successfully!");
        // A successful submit clears the form, so the first name reads empty.
        assertEquals("", Shop.text(root, R.id.edt_firstname));
    }

    @Test
    public void jobRequestChecksInOrderThenIsStored() throws Exception {
        View root = Robolectric.buildActivity(UnemployeedJobActivity.class).setup().get().getWindow().getDecorView();
        View submit = root.findViewById(R.id.btnSubmit_New_User);
        Shop.type(root, R.id.edt_firstname, "Sita");
        // Only the first name is filled, so the father's name check fails first.
        submit.performClick();
        assertEquals("Please enter Father's Name!", error(root, R.id.input_lname));
        Shop.type(root, R.id.edt_lastname, "Ram");
        Shop.type(root, R.id.edt_emailforuser, "B.Com");
        Shop.type(root, R.id.edt_job_type, "Accounts");
        Shop.type(root, R.id.txtAddress, "3 Lake View");
        // A five-digit contact number is rejected, and the error shows on the mobile layout.
        Shop.type(root, R.id.edt_mobileno_for_user, "99887");
        submit.performClick();
        assertEquals("Please enter valid Contact No!", error(root, R.id.input_mobile));
        Shop.type(root, R.id.edt_mobileno_for_user, "9988776655");
        Shop.type(root, R.id.edt_whatsappno_for_user, "9988776655");
        submit.performClick();
        Shop.waitForMessage("Employment Request Submitted Successfully!");
        // After success, the fields are emptied.
        assertEquals("", Shop.text(root, R.id.edt_job_type));
    }
}
