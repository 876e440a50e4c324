/*
 * Checks the order screens with the seeded user logged in. MyOrderActivity lists the orders, and a
 * tap starts ViewOrderActivity, which the tests also build straight from an order_id extra. Views
 * are read once Shop.waitFor has idled the main looper until the server replies are bound. State
 * is cross-checked by posting to the API directly with Shop.api. Reviews go through a dialog
 * opened from a product row, and cancelling goes through an AlertDialog.
 */
package com.valvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.valvalia.Activity.MyOrderActivity;
import com.valvalia.Activity.ViewOrderActivity;
import com.valvalia.Utils.Shared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** My orders, one order by its extras and by its id, cancel, and reviews of delivered products. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() throws Exception {
        Shop.ensureServer();
        // Logging in through the screen stores the user in Shared. The wait then holds until the
        // settings reply has set the cancel-order flag to "1", so the screens built afterwards see
        // that setting.
        Shared shared = Shop.login("9876543210", "asha123");
        Shop.waitFor("settings", () -> shared.getCancelOrder().equals("1"));
    }

    /** Opens the seeded delivered order from the order list, as a tap on it does. */
    private View openDeliveredOrder() throws Exception {
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.listMyOrder);
        // At least two orders must be listed before a row is tapped. With two orders, last is 1,
        // and the assertions that follow expect order #1 in that row.
        Shop.waitFor("orders", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        int last = list.getAdapter().getCount() - 1;
        // performItemClick with a null view fires the list's item listener for that position.
        // Robolectric only records the activity start, so the recorded intent is taken from the
        // queue and used to build ViewOrderActivity by hand.
        list.performItemClick(null, last, last);
        Intent intent = Shop.waitForStart(ViewOrderActivity.class);
        View root = Robolectric.buildActivity(ViewOrderActivity.class, intent).setup().get().getWindow().getDecorView();
        // The product RecyclerView is laid out before CatalogueTest.row is used to read its rows.
        CatalogueTest.layout(root.findViewById(R.id.listview_vieworder));
        return root;
    }

    private View openById(String orderId) throws Exception {
        View root = Robolectric.buildActivity(ViewOrderActivity.class, new Intent().putExtra("order_id", orderId))
                .setup().get().getWindow().getDecorView();
        // The order number shows the id after a leading "#" only once the order detail reply has
        // been bound. The screen is filled when that text matches.
        Shop.waitFor("order " + orderId, () -> Shop.text(root, R.id.txtorderNo).equals("#" + orderId));
        return root;
    }

    private static Dialog submitReview(View button, String comment) throws Exception {
        button.performClick();
        // The review dialog is the newest dialog shown. It is returned after submit so that the
        // caller can check its field errors.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_message)).setText(comment);
        dialog.findViewById(R.id.btnSubmitRate).performClick();
        return dialog;
    }

    @Test
    public void deliveredProductIsReviewedThenTheReviewEdited() throws Exception {
        View root = openDeliveredOrder();
        assertEquals("#1", Shop.text(root, R.id.txtorderNo));
        assertEquals("₹ 2589", Shop.text(root, R.id.txtTotalPrice));
        assertEquals("₹ 40", Shop.text(root, R.id.txtCodCharge));
        assertEquals("Delivered", Shop.text(root, R.id.txtStatus));
        assertEquals(View.GONE, root.findViewById(R.id.lblCancledOrderShowCanceled).getVisibility());
        View product = CatalogueTest.row(root.findViewById(R.id.listview_vieworder), 0);
        assertEquals(View.VISIBLE, product.findViewById(R.id.btnlastReview).getVisibility());

        // A comment of a single space is treated as empty. The error appears on the
        // TextInputLayout, not in a message dialog.
        Dialog dialog = submitReview(product.findViewById(R.id.btnReview), " ");
        assertEquals("Please enter comment!", ((TextInputLayout) dialog.findViewById(R.id.input_message)).getError().toString());
        submitReview(product.findViewById(R.id.btnReview), "Lovely silk");
        Shop.waitForMessage("Thank you for your review!");

        // The order is opened again so the row reflects the stored review: it now offers edit
        // instead of review, and the edit dialog starts out holding the earlier comment.
        View again = openDeliveredOrder();
        View row = CatalogueTest.row(again.findViewById(R.id.listview_vieworder), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnlastEdit).getVisibility());
        row.findViewById(R.id.btnEdit).performClick();
        assertEquals("Lovely silk", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_message)).getText().toString());
        submitReview(row.findViewById(R.id.btnEdit), "Lovely silk, rich colour");
        Shop.waitForMessage("Your review has been updated!");
        // The product detail for product 3 and user 1 carries the edited text, which shows the
        // update reached the server.
        assertTrue(Shop.api("app_products_detail", "prod_id", "3", "user_id", "1").toString().contains("rich colour"));
    }

    @Test
    public void orderOpenedByIdShowsItsProductsAndAddress() throws Exception {
        View root = openById("1");
        assertEquals("Delivered", Shop.text(root, R.id.txtStatus));
        assertEquals("12 MG Road", Shop.text(root, R.id.txtAddress));
        assertEquals(1, CatalogueTest.count(root.findViewById(R.id.listview_vieworder)));
    }

    @Test
    public void lineOptionsShowOnceWhenTheRowIsBoundAgain() throws Exception {
        // An order is placed straight through the API with one line carrying an options map. The
        // new order's id is read from the reply's order object.
        String id = Shop.api("app_order", "user_id", "1", "add_id", "1", "pay_method", "cod", "cart_product",
                "[{\"prod_id\":7,\"qty\":1,\"price\":\"299\",\"extra\":{\"Colour\":\"White\"}}]")
                .getJSONObject("order").getString("orderid");
        RecyclerView list = openById(id).findViewById(R.id.listview_vieworder);
        // Each option is shown as "name :- value" followed by a newline. Binding the row again
        // with notifyDataSetChanged must leave a single line, not append a second copy.
        assertEquals("Colour :- White\n", Shop.text(CatalogueTest.row(list, 0), R.id.txtExtra));
        list.getAdapter().notifyDataSetChanged();
        assertEquals("Colour :- White\n", Shop.text(CatalogueTest.row(list, 0), R.id.txtExtra));
    }

    @Test
    public void pendingOrderIsCancelled() throws Exception {
        // Order 2 is the seeded pending order, so its cancel label is visible.
        View root = openById("2");
        View cancel = root.findViewById(R.id.lblCancledOrderShowCanceled);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        // The cancel label asks for confirmation in an AlertDialog, and its positive button sends
        // the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shop.waitForMessage("Your order has been cancelled!");
        assertEquals("Cancelled", Shop.text(root, R.id.txtStatus));
        // After the reply, the screen updates the status in place and hides the cancel label. The
        // server's order detail reports the same status.
        assertEquals(View.GONE, cancel.getVisibility());
        assertEquals("Cancelled", Shop.api("app_order_detail", "user_id", "1", "order_id", "2")
                .getJSONArray("data").getJSONObject(0).getString("status_name"));
    }
}
