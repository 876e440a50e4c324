/*
 * Runs the cart and checkout screens under Robolectric against the shop API for a customer
 * registered fresh before each test, then reads the placed order back through app_my_orders to
 * check totals, quantities and payment method. The helpers chain in order: checkout logs in, which
 * lands on the cart; cartCheckout opens the cart, waits for its static line list and its adapter
 * to match the expected count, and taps checkout; checkoutScreen opens the checkout and waits for
 * lines, address and the pincode answer. Cart lines are put in straight through the API. Expected
 * totals are worked from line prices, for example 1597 items plus 90 shown as ₹ 1687.00 for cash
 * on delivery.
 */
package com.valvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.valvalia.Activity.CheckoutActivity;
import com.valvalia.Activity.MyAccountActivity;
import com.valvalia.Activity.PlaceOrderSuccessfullyActivity;
import com.valvalia.Activity.ShoppingCartActivity;
import com.valvalia.Utils.Shared;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart, checkout totals, coupons, stock check and the three ways to pay. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * A new mobile for each test, so carts and orders never carry over from one test to the next.
     */
    private String mobile;
    private String userId;
    private String addressId;

    /** A new customer with an address, who has not opened the app yet. */
    @Before
    public void setUp() throws Exception {
        Shop.ensureServer();
        mobile = Shop.newMobile();
        // The returned user id is used for every API call that follows, so the checks read this
        // customer's own cart and orders.
        userId = Shop.register(mobile);
        // The id of this address is kept so tests can restore it or move it to another pincode.
        addressId = Shop.api("app_add_address", "user_id", userId, "fname", "Uma", "lname", "Iyer", "mobile", "9000000001",
                "address", "5 Hill Road", "city", "Ahmedabad", "state", "Gujarat", "pin_code", "380001").getJSONObject("data").getString("id");
    }

    private void addToCart(String prodId, int qty, String price) throws Exception {
        // Uses the setUp customer with an empty token; the guest test instead calls the static
        // overload with user 0 and a token.
        addToCart(userId, "", prodId, qty, price);
    }

    private static void addToCart(String userId, String token, String prodId, int qty, String price) throws Exception {
        // The JSON is built by concatenation: prod_id and qty go in unquoted, price as a string,
        // and extra as an empty object. For example 5, 1, 699 gives
        // [{"prod_id":5,"qty":1,"price":"699","extra":{}}].
        Shop.api("app_add_cart", "user_id", userId, "token", token, "cart_product",
                "[{\"prod_id\":" + prodId + ",\"qty\":" + qty + ",\"price\":\"" + price + "\",\"extra\":{}}]");
    }

    /** The user logs in, which leads straight to the cart, then taps its checkout button. */
    private View checkout(int lines) throws Exception {
        Shared shared = Shop.login(mobile, "pw1234");
        // Settings arrive after login; waiting for the COD limit of 500 keeps totals and payment
        // options from being read before they apply.
        Shop.waitFor("settings", () -> shared.getCodLimitAmt().equals("500"));
        return checkoutScreen(cartCheckout(Shop.waitForStart(ShoppingCartActivity.class), lines), lines);
    }

    /** The cart screen, then its checkout button: the intent it starts. */
    private static Intent cartCheckout(Intent cartIntent, int lines) throws Exception {
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, cartIntent).setup().get();
        // Both the static cartProductAlist and the adapter must reach the count, since checkout
        // later reads the static list.
        Shop.waitFor("cart", () -> ShoppingCartActivity.cartProductAlist.size() == lines
                && CatalogueTest.count(cart.findViewById(R.id.listShoopingCart)) == lines);
        cart.findViewById(R.id.btnCheckOut).performClick();
        return Shop.waitForStart(CheckoutActivity.class);
    }

    private static View checkoutScreen(Intent intent, int lines) throws Exception {
        View root = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get().getWindow().getDecorView();
        // The address shows as its pincode check starts; the spinner hides when that check is answered.
        Shop.waitFor("checkout", () -> CatalogueTest.count(root.findViewById(R.id.listview_shopping_cart)) == lines
                && root.findViewById(R.id.lnraddressput).getVisibility() == View.VISIBLE
                && root.findViewById(R.id.spin_kit).getVisibility() == View.GONE);
        return root;
    }

    private static JSONObject lastOrder(String userId) throws Exception {
        // Element 0 is taken as the newest order, so tests read it straight after placing one.
        return Shop.api("app_my_orders", "user_id", userId).getJSONArray("data").getJSONObject(0);
    }

    @Test
    public void emptyCartShowsSoAndHidesCheckout() throws Exception {
        // No one is logged in, so the cart the screen loads is empty.
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        Shop.waitFor("empty cart", () -> cart.findViewById(R.id.lnr_empty_cart).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.linearlayoutbtnCheckout).getVisibility());
    }

    @Test
    public void quantityChangeGoesIntoACodOrderAndTheNextOrderPaysAsChecked() throws Exception {
        addToCart("4", 1, "449");
        addToCart("5", 1, "699");
        View root = checkout(2);
        RecyclerView lines = root.findViewById(R.id.listview_shopping_cart);
        // The plus on row 0 raises the 449 line to 2: 2 × 449 + 699 = 1597. Both the Shared total
        // and the static line's qty, stored as the string 2, change.
        CatalogueTest.row(lines, 0).findViewById(R.id.cart_plus_img).performClick();
        Shop.waitFor("new total", () -> new Shared(root.getContext()).getTotalprice().equals("1597"));
        assertTrue(ShoppingCartActivity.cartProductAlist.get(0).contains("\"qty\":\"2\""));
        root.findViewById(R.id.radio_cash_on_delivery).performClick();
        // Choosing cash on delivery shows 1597 plus 90, that is ₹ 1687.00.
        assertEquals("₹ 1687.00", Shop.text(root, R.id.txtFinalTotalDelivery));
        root.findViewById(R.id.btnProcessPay).performClick();
        Shop.waitForStart(PlaceOrderSuccessfullyActivity.class);
        JSONObject order = lastOrder(userId);
        assertEquals("1687", order.getString("total_price"));
        JSONArray products = order.getJSONArray("products");
        assertEquals(2, products.length());
        assertEquals("2", products.getJSONObject(0).getString("quantity"));
        // Placing the order empties the server cart, so count is 0.
        assertEquals(0, Shop.api("app_my_cart", "user_id", userId).getInt("count"));

        addToCart("5", 1, "699");
        View again = checkout(1);
        // With only 699 in the cart and no method tapped, the prepaid discount row shows.
        assertEquals(View.VISIBLE, again.findViewById(R.id.linearlayoutprepaiddiscount).getVisibility());
        again.findViewById(R.id.btnProcessPay).performClick();
        // Without a method tapped, paying returns to the cart screen and records the order as
        // paytm at 739, 40 more than the line price.
        Shop.waitForStart(ShoppingCartActivity.class);
        assertEquals("paytm", lastOrder(userId).getString("pay_method"));
        assertEquals("739", lastOrder(userId).getString("total_price"));
    }

    @Test
    public void orderRefusedOnceIsPlacedWithItsLinesOnTheNextTap() throws Exception {
        addToCart("5", 1, "699");
        View root = checkout(1);
        root.findViewById(R.id.radio_cash_on_delivery).performClick();
        // An address id left from another account: the shop refuses the order.
        Shared shared = new Shared(root.getContext());
        shared.setUserAddressId("1");
        root.findViewById(R.id.btnProcessPay).performClick();
        // The refusal comes back as a toast, so the test waits for its text rather than for an
        // activity.
        Shop.waitFor("refusal", () -> "Please select address!".equals(ShadowToast.getTextOfLatestToast()));
        shared.setUserAddressId(addressId);
        // A second tap with the customer's own address must still carry the cart line, product 5,
        // into the placed order.
        root.findViewById(R.id.btnProcessPay).performClick();
        Shop.waitForStart(PlaceOrderSuccessfullyActivity.class);
        assertEquals("5", lastOrder(userId).getJSONArray("products").getJSONObject(0).getString("prod_id"));
    }

    @Test
    public void guestChecksOutAddingAnAddressThroughTheOtpDialog() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shared shared = new Shared(main);
        // Skipping login leaves a guest whose token is read from Shared; the cart line is added
        // for user 0 with that token.
        main.findViewById(R.id.txtSkip).performClick();
        Shop.waitFor("settings", () -> shared.getCodLimitAmt().equals("500"));
        addToCart("0", shared.getToken(), "5", 1, "699");
        // The cart is opened with no extras; the checkout then asks for an address because the
        // guest has none.
        CheckoutActivity first = Robolectric.buildActivity(CheckoutActivity.class, cartCheckout(new Intent(), 1)).setup().get();
        Shop.waitForMessage("Please Select Address...");
        first.findViewById(R.id.lnr_add_new_address).performClick();
        String guestMobile = Shop.newMobile();
        // The add-address link opens the account form, driven through the same helpers as the
        // address tests so the guest registers by OTP.
        View account = AddressTest.fill(Shop.waitForStart(MyAccountActivity.class), guestMobile);
        AddressTest.submitWithOtp(account, guestMobile);
        // chooseFirst returns the checkout intent that picking the new address starts, which is
        // then opened and awaited.
        View root = checkoutScreen(AddressTest.chooseFirst(), 1);
        root.findViewById(R.id.radio_cash_on_delivery).performClick();
        root.findViewById(R.id.btnProcessPay).performClick();
        Shop.waitForStart(PlaceOrderSuccessfullyActivity.class);
        // The order belongs to the user id Shared holds after registration, not to the guest user
        // 0.
        assertEquals("cod", lastOrder(shared.getUserID()).getString("pay_method"));
    }

    @Test
    public void removingALineUpdatesTheCartAndTheOrderLines() throws Exception {
        addToCart("4", 1, "449");
        addToCart("7", 1, "299");
        View root = checkout(2);
        CatalogueTest.row(root.findViewById(R.id.listview_shopping_cart), 0).findViewById(R.id.imgremovecartitem).performClick();
        // Removal asks for confirmation; only the alert's positive button deletes the line.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shop.waitForMessage("Product removed from cart!");
        assertEquals(1, CatalogueTest.count(root.findViewById(R.id.listview_shopping_cart)));
        assertEquals(1, ShoppingCartActivity.cartProductAlist.size());
        // Product 4 was removed, so the single line left on the server is product 7.
        assertEquals("7", Shop.api("app_my_cart", "user_id", userId).getJSONArray("data").getJSONObject(0).getString("prod_id"));
    }

    @Test
    public void couponIsCheckedThenAppliedAndCancelled() throws Exception {
        // Two of 449 make 898, shown as ₹ 988.00 with cash on delivery.
        addToCart("4", 2, "449");
        View root = checkout(1);
        root.findViewById(R.id.radio_cash_on_delivery).performClick();
        assertEquals("₹ 988.00", Shop.text(root, R.id.txtFinalTotalDelivery));
        root.findViewById(R.id.btnApplyCoupan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty code is refused inside the dialog with an error on its input layout, before any
        // request is sent.
        dialog.findViewById(R.id.btnSubmitRate).performClick();
        assertEquals("Please enter valid coupan!", ((TextInputLayout) dialog.findViewById(R.id.input_coupancode)).getError().toString());
        ((EditText) dialog.findViewById(R.id.edt_coupancode)).setText("NOPE");
        dialog.findViewById(R.id.btnSubmitRate).performClick();
        Shop.waitForMessage("Invalid coupon code!");
        ((EditText) dialog.findViewById(R.id.edt_coupancode)).setText("save10");
        dialog.findViewById(R.id.btnSubmitRate).performClick();
        Shop.waitFor("coupon", () -> root.findViewById(R.id.lay_coupan_code).getVisibility() == View.VISIBLE);
        assertEquals("Coupan SAVE10 Applied!", Shop.text(root, R.id.txtCoupanMessage));
        assertEquals("₹ 899.00", Shop.text(root, R.id.txtFinalTotalDelivery));
        // Cancelling the coupon hides its row and puts the total back to 988.00.
        root.findViewById(R.id.imgCancel).performClick();
        assertEquals("₹ 988.00", Shop.text(root, R.id.txtFinalTotalDelivery));
    }

    @Test
    public void prepaidDiscountAndCashOnDeliveryLimit() throws Exception {
        addToCart("7", 1, "299");
        View root = checkout(1);
        // 299 is below the 500 COD limit, so cash on delivery is hidden and online payment stays;
        // the total is 299 plus 40.
        assertEquals(View.GONE, root.findViewById(R.id.radio_cash_on_delivery).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.radio_online_paymeny).getVisibility());
        assertEquals("₹ 339.00", Shop.text(root, R.id.txtFinalTotalDelivery));
    }

    @Test
    public void stockShortfallIsToldAndNoOrderPlaced() throws Exception {
        addToCart("6", 2, "1199");
        addToCart("11", 1, "549");
        View root = checkout(2);
        root.findViewById(R.id.btnProcessPay).performClick();
        // The stock check answers before any order: product 6 wanted twice with one left, and
        // product 11 with none, named together in one message.
        Shop.waitForMessage("Products Memory Card are out of stock and Power Bank only 1 Only available in stock.");
        // success 0 from app_my_orders means this customer has no orders at all.
        assertEquals(0, Shop.api("app_my_orders", "user_id", userId).getInt("success"));
    }

    @Test
    public void undeliverablePincodeStopsBeforeTheOrder() throws Exception {
        // Moving the address to pincode 110001 makes the delivery check on opening checkout answer
        // no.
        Shop.api("app_update_address", "id", addressId, "fname", "Uma", "lname", "Iyer", "mobile", "9000000001",
                "address", "5 Hill Road", "city", "New Delhi", "state", "Delhi", "pin_code", "110001");
        addToCart("5", 1, "699");
        View root = checkout(1);
        Shop.waitForMessage("Delivery not available in your area!");
        root.findViewById(R.id.btnProcessPay).performClick();
        // The wait on wall-clock time acts as a two-second pause that still lets Shop keep
        // polling, so any late order request would have landed before the check.
        long end = System.currentTimeMillis() + 2000;
        Shop.waitFor("the server's answers", () -> System.currentTimeMillis() > end);
        assertEquals(0, Shop.api("app_my_orders", "user_id", userId).getInt("success"));
    }

    @Test
    public void razorpayOrderOpensItsPaymentScreen() throws Exception {
        addToCart("5", 1, "699");
        View root = checkout(1);
        root.findViewById(R.id.radio_online_razorpay).performClick();
        root.findViewById(R.id.btnProcessPay).performClick();
        // Choosing Razorpay starts that library's checkout screen, and the order is already
        // recorded with pay_method razor.
        Shop.waitForStart(com.razorpay.CheckoutActivity.class);
        assertEquals("razor", lastOrder(userId).getString("pay_method"));
    }
}
