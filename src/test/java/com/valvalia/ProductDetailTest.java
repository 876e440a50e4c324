/*
 * Exercises ProductDetailActivity against the shop API server. open builds the screen from an
 * intent and waits until the product name is filled. The tests then pick options in the attribute
 * list, click the screen's buttons, and check messages, started activities and the cart or
 * wishlist the server holds. Tests that sign in use a fresh customer so that the cart starts
 * empty. Tests that don't sign in run as a guest, whose cart is keyed by user id 0 and the device
 * token kept in Shared. The countdown and search tests drive the activity lifecycle by hand
 * through ActivityController.
 */
package com.valvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvalia.Activity.PdfViewPageActivity;
import com.valvalia.Activity.ProductDetailActivity;
import com.valvalia.Activity.ShoppingCartActivity;
import com.valvalia.Utils.Shared;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The product screen: prices, attributes, cart, buy now, wishlist, inquiry and catalogue. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    @Before
    public void setUp() throws Exception {
        Shop.ensureServer();
    }

    /**
     * The product name text stays empty until the product reply is bound, so a non-empty name
     * means the screen is ready to use.
     */
    static ProductDetailActivity open(Intent intent) throws Exception {
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        Shop.waitFor("product", () -> !Shop.text(activity.getWindow().getDecorView(), R.id.txtproductname).isEmpty());
        return activity;
    }

    static ProductDetailActivity open(String prodId) throws Exception {
        return open(new Intent().putExtra("prod_id", prodId));
    }

    /**
     * Checks the radio button at child index value in the row for attribute. RadioGroup.check
     * fires the group's change listener just as a tap would, so the screen reacts to the choice.
     */
    private static void choose(RecyclerView attributes, int attribute, int value) {
        RadioGroup group = CatalogueTest.row(attributes, attribute).findViewById(R.id.radioGroupAttribute);
        group.check(group.getChildAt(value).getId());
    }

    @Test
    public void attributesGateTheCartAndTheChosenLineCarriesItsOptions() throws Exception {
        Shared shared = Shop.newCustomer();
        ProductDetailActivity activity = open("1");
        View root = activity.getWindow().getDecorView();
        // Product 1 is seeded with a 20% discount and one review.
        assertEquals("20% off", Shop.text(root, R.id.discount));
        assertEquals("Reviews (1)", Shop.text(root, R.id.reviews));
        View add = root.findViewById(R.id.btnAddToCardproductdetail);
        // With no option chosen, the add is refused straight away, so the message can be read
        // without waiting.
        add.performClick();
        assertEquals("Please choose option!", Shop.message());

        RecyclerView attributes = root.findViewById(R.id.listAttribute);
        choose(attributes, 0, 0);
        // Choosing the first colour replaces the static image list with that colour's two images.
        // They arrive by request, hence the wait.
        Shop.waitFor("red images", () -> ProductDetailActivity.Imagelist.size() == 2
                && ProductDetailActivity.Imagelist.get(0).endsWith("shirt-red-1.png"));
        // The second size combined with the first colour is out of stock, so the add is refused.
        choose(attributes, 1, 1);
        add.performClick();
        assertEquals("Sorry, Product out of stock, so choose different options", Shop.message());

        // The first size is in stock at 799. The plus button raises the quantity from 1 to 2
        // before the add, and the cart line then shows qty 2.
        choose(attributes, 1, 0);
        assertEquals("₹ 799", Shop.text(root, R.id.selling_price));
        root.findViewById(R.id.cart_plus_img).performClick();
        add.performClick();
        Shop.waitForMessage("Product added to cart successfully!");
        JSONObject line = Shop.api("app_my_cart", "user_id", shared.getUserID(), "token", "").getJSONArray("data").getJSONObject(0);
        assertEquals("2", line.getString("qty"));
        assertEquals("799", line.getString("price"));
        // The line's extra records the chosen options, so it holds both the colour value and the
        // attribute name.
        assertTrue(line.getString("extra").contains("Red") && line.getString("extra").contains("Size"));
        // Shared keeps the count of cart lines, which is one here.
        assertEquals("1", shared.getCartTotalValue());

        Toolbar toolbar = root.findViewById(R.id.toolbarproductDetails);
        // The menu item and its badge appear only after the menu is built, so the wait covers both
        // the item and the badge text.
        Shop.waitFor("cart badge", () -> toolbar.getMenu().findItem(R.id.action_cart) != null
                && "1".equals(Shop.text(toolbar.getMenu().findItem(R.id.action_cart).getActionView(), R.id.cart_badge)));
        // Adding the same product a second time is reported rather than adding another line.
        add.performClick();
        Shop.waitForMessage("Product is already in your cart!");
        // A size with no images of its own leaves the images from the colour choice in place.
        assertTrue("a size without images keeps the red ones", ProductDetailActivity.Imagelist.get(0).endsWith("shirt-red-1.png"));
    }

    @Test
    public void guestBuysNowWithTheDeviceToken() throws Exception {
        // Product 3 has no discount, so its discount label is hidden.
        ProductDetailActivity activity = open("3");
        View root = activity.getWindow().getDecorView();
        assertEquals(View.GONE, root.findViewById(R.id.discount).getVisibility());
        // Buy now puts the product in the cart and starts the cart screen.
        root.findViewById(R.id.btnBuyNow).performClick();
        Shop.waitForStart(ShoppingCartActivity.class);
        // A guest's cart is read back with user id 0 and the token Shared holds for the device.
        String token = new Shared(activity).getToken();
        assertEquals("3", Shop.api("app_my_cart", "user_id", "0", "token", token).getJSONArray("data").getJSONObject(0).getString("prod_id"));
    }

    @Test
    public void wishlistAddAndRemoveForAUserAndLoginAskedOfAGuest() throws Exception {
        // With no one signed in, the wishlist tap shows a login prompt at once.
        View guest = open("4").getWindow().getDecorView();
        guest.findViewById(R.id.add_wishlist_img).performClick();
        assertEquals("Please login to add product in wishlist..", Shop.message());

        // A fresh customer's wishlist starts empty, so the counts that follow are exact.
        Shared shared = Shop.newCustomer();
        View root = open("4").getWindow().getDecorView();
        root.findViewById(R.id.add_wishlist_img).performClick();
        Shop.waitForMessage("Product added to wishlist!");
        assertEquals(1, Shop.api("app_wishlist", "flag", "1", "user_id", shared.getUserID()).getJSONArray("data").length());
        // A second tap on the same button removes the product. With the wishlist then empty, the
        // server answers success 0.
        root.findViewById(R.id.add_wishlist_img).performClick();
        Shop.waitForMessage("Product removed from wishlist!");
        assertEquals(0, Shop.api("app_wishlist", "flag", "1", "user_id", shared.getUserID()).getInt("success"));
    }

    @Test
    public void inquiryChecksItsFieldsThenIsSent() throws Exception {
        View root = open("1").getWindow().getDecorView();
        // The inquiry form is a dialog. Each submit checks the fields in order and reports the
        // first problem: first the name, then the mobile (five digits are rejected, ten pass),
        // then the message.
        root.findViewById(R.id.btn_inq_new).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View submit = dialog.findViewById(R.id.btnSubmit_New_User);
        submit.performClick();
        assertEquals("Enter Name!", Shop.message());
        ((EditText) dialog.findViewById(R.id.edt_name)).setText("Nina");
        ((EditText) dialog.findViewById(R.id.edt_mobileno)).setText("98765");
        submit.performClick();
        assertEquals("Enter valid Mobile No!", Shop.message());
        ((EditText) dialog.findViewById(R.id.edt_mobileno)).setText("9876512345");
        submit.performClick();
        assertEquals("Enter Message", Shop.message());
        ((EditText) dialog.findViewById(R.id.edt_message)).setText("Bulk price for 50?");
        submit.performClick();
        Shop.waitForMessage("Inquiry sent successfully!");
    }

    @Test
    public void catalogueProductOpensItsPdf() throws Exception {
        // Product 12 is a catalogue product: its inquiry block is visible, and the catalogue
        // button starts the PDF screen. The intent carries a title built from the product name and
        // the PDF address from the product reply.
        View root = open("12").getWindow().getDecorView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.btnlastInquity).getVisibility());
        root.findViewById(R.id.btnCatalog).performClick();
        Intent pdf = Shop.waitForStart(PdfViewPageActivity.class);
        assertEquals("Catalog of Product Catalogue 2026", pdf.getStringExtra("title"));
        assertEquals("https://shop.example/images/catalogue-2026.pdf", pdf.getStringExtra("pdf"));
    }

    @Test
    public void dealCountdownShowsOnlyWithinItsDatesAndStopsWithItsScreen() throws Exception {
        // Built through a controller rather than open so that the screen can be paused, stopped
        // and destroyed later.
        ActivityController<ProductDetailActivity> dealScreen = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("prod_id", "9").putExtra("start_date", "2026-01-01").putExtra("end_date", "2099-12-31")).setup();
        View deal = dealScreen.get().getWindow().getDecorView();
        TextView remaining = deal.findViewById(R.id.txtRemainingTime);
        // The countdown reads days, then hours, minutes and seconds, and the pattern accepts
        // either Day or Days.
        Shop.waitFor("product and countdown", () -> !Shop.text(deal, R.id.txtproductname).isEmpty()
                && remaining.getText().toString().matches("\\d+Days? \\d+:\\d+:\\d+"));
        assertEquals(View.VISIBLE, remaining.getVisibility());
        // After destroy, the text is cleared and the looper clock is run two seconds ahead. Any
        // tick still posted would write the text again and fail the check.
        dealScreen.pause().stop().destroy();
        remaining.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("the countdown stops with its screen", "", remaining.getText().toString());
        // A deal whose start and end dates are both past hides the countdown.
        View over = open(new Intent().putExtra("prod_id", "9").putExtra("start_date", "2020-01-01")
                .putExtra("end_date", "2020-12-31")).getWindow().getDecorView();
        assertEquals(View.GONE, over.findViewById(R.id.txtRemainingTime).getVisibility());
    }

    @Test
    public void menuSearchOpensTheChosenProductOverThisOneWhichKeepsItsOwn() throws Exception {
        // The first screen is held in a controller so it can be paused and resumed around the
        // screen opened over it.
        ActivityController<ProductDetailActivity> first = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("prod_id", "3")).setup();
        ProductDetailActivity activity = first.get();
        Shop.waitFor("product", () -> !Shop.text(activity.getWindow().getDecorView(), R.id.txtproductname).isEmpty());
        android.view.Menu menu = ((Toolbar) activity.findViewById(R.id.toolbarproductDetails)).getMenu();
        Shop.waitFor("menu", () -> menu.findItem(R.id.search) != null);
        android.widget.AutoCompleteTextView box = menu.findItem(R.id.search).getActionView().findViewById(R.id.search_src_text);
        box.setText("cover");
        // Typing into the search box fetches suggestions, and this word matches exactly one
        // product.
        Shop.waitFor("matches", () -> box.getAdapter() != null && box.getAdapter().getCount() == 1);
        // The item listener is called directly for position 0. It starts another product screen
        // for the chosen product, id 10.
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Intent cover = Shop.waitForStart(ProductDetailActivity.class);
        assertEquals("10", cover.getStringExtra("prod_id"));
        // The lifecycle of going back is replayed: the first screen pauses, the second is built
        // from the recorded intent and then paused, the first resumes, and the second is
        // destroyed. The add that follows must still put product 3 at its own price in the cart.
        first.pause();
        ActivityController<ProductDetailActivity> second = Robolectric.buildActivity(ProductDetailActivity.class, cover).setup();
        Shop.waitFor("chosen product", () -> !Shop.text(second.get().getWindow().getDecorView(), R.id.txtproductname).isEmpty());
        second.pause();
        first.resume();
        second.stop().destroy();
        activity.findViewById(R.id.btnAddToCardproductdetail).performClick();
        Shop.waitForMessage("Product added to cart successfully!");
        JSONObject line = Shop.api("app_my_cart", "user_id", "0", "token", new Shared(activity).getToken())
                .getJSONArray("data").getJSONObject(0);
        assertEquals("3", line.getString("prod_id"));
        assertEquals("2499", line.getString("price"));
        // The menu's search item starts the search screen.
        activity.onOptionsItemSelected(menu.findItem(R.id.misearchproduct));
        Shop.waitForStart(com.valvalia.Activity.SearchActivity.class);
    }
}
