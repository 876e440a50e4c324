/*
 * Exercises the catalogue screens under Robolectric against the shop API: the dashboard's
 * expandable category tree, paging of the product list, saved filter selections, search history
 * and wishlist removal. RecyclerView rows exist only after measure and layout, so the static
 * helpers layout, row and count lay a list out in a 480-pixel-wide box and fetch or count its
 * rows; the checkout tests reuse them. Each test starts its activities itself and waits through
 * Shop for network-fed adapters to fill or for the next activity to be started. It then checks the
 * views together with the stored preferences or the API's state.
 */
package com.valvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalia.Activity.DashboardActivity;
import com.valvalia.Activity.FilterActivity;
import com.valvalia.Activity.ProductDetailActivity;
import com.valvalia.Activity.ProductListActivity;
import com.valvalia.Activity.SearchActivity;
import com.valvalia.Activity.WishListActivity;
import com.valvalia.Utils.Shared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The catalogue: drawer categories, paged and filtered lists, saved searches and the wishlist. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    @Before
    public void setUp() throws Exception {
        // Called before every test, since each test loads its lists through the API.
        Shop.ensureServer();
    }

    static void layout(View view) {
        // Width is fixed at exactly 480 while height is capped at 4000 with AT_MOST, so the list
        // takes its content height up to that cap and only rows inside it get bound holders.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }

    /**
     * Lays the list out first so holders exist; a position outside the laid-out area has no holder
     * and the call then throws a NullPointerException.
     */
    static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(RecyclerView list) {
        // Gives 0 while no adapter is set yet, so waits can poll safely before the network answer
        // arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void dashboardListsSectionsAndTheDrawerOpensALeafCategory() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Shared shared = new Shared(dashboard);
        ViewGroup tree = dashboard.findViewById(R.id.category_tree);
        // The tree's first child is the node list; the wait passes once it shows the 3 top-level
        // nodes.
        Shop.waitFor("category tree", () -> tree.getChildCount() > 0 && count((RecyclerView) tree.getChildAt(0)) == 3);
        RecyclerView nodes = (RecyclerView) tree.getChildAt(0);
        // The home product list fills separately from the tree, so both waits are needed before
        // any tap.
        Shop.waitFor("home sections", () -> count((RecyclerView) dashboard.findViewById(R.id.listHomeProduct)) == 3);

        // Tapping the first top-level row expands it in place, so the count grows from 3 to 5 as
        // its two children are inserted after it.
        row(nodes, 0).performClick();
        assertEquals(5, count(nodes));
        row(nodes, 0).findViewById(R.id.lblListHeader).performClick();
        // The main looper is idled so that any activity start posted by the label tap would
        // already be recorded when checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("a parent's label opens nothing", shadowOf(dashboard.getApplication()).getNextStartedActivity());
        TextView shirts = row(nodes, 1).findViewById(R.id.lblListItem);
        assertEquals("Shirts", shirts.getText().toString());
        // A leaf label opens the product list for its category and also stores that category id,
        // here 2, in Shared.
        shirts.performClick();
        Intent list = Shop.waitForStart(ProductListActivity.class);
        assertEquals("2", list.getStringExtra("cat_id"));
        assertEquals("2", shared.getCatID());
        // A second tap on the same parent collapses it, bringing the count back to 3.
        row(nodes, 0).performClick();
        assertEquals(3, count(nodes));
        row(nodes, 0).findViewById(R.id.lblListHeader).performClick();
        assertNull(shadowOf(dashboard.getApplication()).getNextStartedActivity());

        // A leaf's row reused for a parent, at each level: its label opens nothing and leaves the
        // tap to the row, which expands the parent.
        RecyclerView.Adapter adapter = nodes.getAdapter();
        // bindViewHolder is called directly on a holder taken from row 1, so the same view object
        // that showed one node is rebound to another, as recycling would do.
        RecyclerView.ViewHolder electronics = nodes.getChildViewHolder(row(nodes, 1));
        adapter.bindViewHolder(electronics, 0);
        assertLabelLeavesTheTapToItsRow(electronics.itemView.findViewById(R.id.lblListHeader));
        // After expanding row 0, the holder at row 1 is rebound to position 2; tapping its row
        // expands that node, which puts Silk Sarees at position 3.
        row(nodes, 0).performClick();
        RecyclerView.ViewHolder shirtsRow = nodes.getChildViewHolder(row(nodes, 1));
        adapter.bindViewHolder(shirtsRow, 2);
        assertLabelLeavesTheTapToItsRow(shirtsRow.itemView.findViewById(R.id.lblListItem));
        shirtsRow.itemView.performClick();
        assertEquals("Silk Sarees", Shop.text(row(nodes, 3), R.id.lblListItem));
    }

    private static void assertLabelLeavesTheTapToItsRow(View label) {
        // Idling after the click makes sure a start posted by the label would show; the label must
        // also report itself not clickable, so taps reach the row.
        label.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(label.isClickable());
    }

    @Test
    public void productListLoadsTheNextPageAndOpensAProduct() throws Exception {
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class,
                new Intent().putExtra("cat_id", "4")).setup().get();
        RecyclerView list = activity.findViewById(R.id.listProduct);
        // The first page holds at least 6 products of category 4; the next page is requested only
        // after a scroll.
        Shop.waitFor("first page", () -> count(list) >= 6);
        layout(list);
        // Scrolling 10 pixels once the list is laid out triggers loading the next page, after
        // which the total is exactly 8.
        list.scrollBy(0, 10);
        Shop.waitFor("second page", () -> count(list) == 8);
        TextView powerBankMrp = row(list, 2).findViewById(R.id.txtprice);
        assertEquals(View.VISIBLE, powerBankMrp.getVisibility());
        // The MRP is shown with the rupee sign and a space before the amount, for example 1499
        // becomes ₹ 1499.
        assertEquals("₹ 1499", powerBankMrp.getText().toString());
        row(list, 5).performClick();
        Intent detail = Shop.waitForStart(ProductDetailActivity.class);
        // Row 5 carries product id 9 and its end date as intent extras into the detail screen.
        assertEquals("9", detail.getStringExtra("prod_id"));
        assertEquals("2099-12-31", detail.getStringExtra("end_date"));
    }

    @Test
    public void filterSavesCheckedValuesAndNarrowsTheList() throws Exception {
        // Category 2 is stored in Shared before the list opens, matching the cat_id extra passed
        // on the next line.
        new Shared(org.robolectric.RuntimeEnvironment.getApplication()).setCatID("2");
        ActivityController<ProductListActivity> listController = Robolectric.buildActivity(ProductListActivity.class,
                new Intent().putExtra("cat_id", "2")).setup();
        RecyclerView products = listController.get().findViewById(R.id.listProduct);
        Shop.waitFor("both shirts", () -> count(products) == 2);

        listController.get().findViewById(R.id.btnFilter).performClick();
        // Robolectric only records the start, so the filter screen is built by hand from the
        // captured intent.
        Intent filterIntent = Shop.waitForStart(FilterActivity.class);
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, filterIntent).setup().get();
        RecyclerView values = filter.findViewById(R.id.listSubFilter);
        Shop.waitFor("color values", () -> count(values) == 2);
        ((CheckBox) row(values, 0).findViewById(R.id.chkSelectValue)).performClick();
        Shared shared = new Shared(filter);
        assertTrue(shared.getString("FilterData_1", "").contains("\"selected\":true"));
        ListView mainFilters = filter.findViewById(R.id.listMainFilter);
        // Switching to the second main filter shows its own two values unchecked, so selections
        // are kept per main filter.
        mainFilters.performItemClick(null, 1, 1);
        Shop.waitFor("size values", () -> count(values) == 2 && !((CheckBox) row(values, 0).findViewById(R.id.chkSelectValue)).isChecked());
        filter.findViewById(R.id.btnApplyFilter).performClick();
        // Applying gathers only checked values into the static aarFinalFilterData: main filter 1,
        // value 11.
        assertEquals("[{\"main_id\":\"1\",\"filter_id\":\"11\"}]", FilterActivity.aarFinalFilterData.toString());

        // The filter result is handed back to the list by hand; the list then reloads with the
        // filter and shows only Cotton Shirt.
        org.robolectric.Shadows.shadowOf(listController.get()).receiveResult(filterIntent, android.app.Activity.RESULT_OK, null);
        Shop.waitFor("filtered list", () -> count(products) == 1);
        assertEquals("Cotton Shirt", Shop.text(row(products, 0), R.id.txtproductname_for_grid));
    }

    @Test
    public void searchIsSavedAndOfferedAgain() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A suffix from nanoTime modulo 1000 makes the term differ from plain shirt, for example
        // shirt427, so the two history entries can be told apart.
        String term = "shirt" + System.nanoTime() % 1000;
        Shop.type(search.getWindow().getDecorView(), R.id.edt_search, "shirt");
        search.findViewById(R.id.btnSearch).performClick();
        RecyclerView results = search.findViewById(R.id.listSearchResult);
        Shop.waitFor("results", () -> count(results) == 2);
        Shop.type(search.getWindow().getDecorView(), R.id.edt_search, term);
        // No wait follows this search, because only its entry in the history is checked.
        search.findViewById(R.id.btnSearch).performClick();

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView history = again.findViewById(R.id.listSearchHistory);
        // A new search screen lists history newest first: the suffixed term at 0, then shirt at 1.
        assertEquals(term, history.getAdapter().getItem(0));
        assertEquals("shirt", history.getAdapter().getItem(1));
        // Tapping a history entry runs that search again and yields the same 2 results.
        history.performItemClick(null, 1, 1);
        Shop.waitFor("results again", () -> count((RecyclerView) again.findViewById(R.id.listSearchResult)) == 2);
    }

    @Test
    public void wishlistRowOpensAndRemoveTakesItOff() throws Exception {
        Shop.login("9876543210", "asha123");
        // Flag 2 adds a product to user 1's wishlist; flag 1, used below, lists it.
        Shop.api("app_wishlist", "flag", "2", "user_id", "1", "prod_id", "5");
        Shop.api("app_wishlist", "flag", "2", "user_id", "1", "prod_id", "7");
        WishListActivity activity = Robolectric.buildActivity(WishListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.listWishList);
        Shop.waitFor("wishlist", () -> count(list) >= 2);
        // Earlier tests may have left entries, so the count is taken from the list rather than
        // assumed to be 2.
        int before = count(list);
        row(list, 0).performClick();
        assertNotNull(Shop.waitForStart(ProductDetailActivity.class));
        // The remove label on row 0 deletes that product; the list and the server list both drop
        // by one.
        row(list, 0).findViewById(R.id.small_label_remove_wishlist).performClick();
        Shop.waitForMessage("Product removed from wishlist!");
        assertEquals(before - 1, count(list));
        assertEquals(before - 1, Shop.api("app_wishlist", "flag", "1", "user_id", "1").getJSONArray("data").length());
        // At least one entry remains, so the empty-wishlist text must stay hidden.
        assertFalse(activity.findViewById(R.id.txtEmptyWishlist).getVisibility() == View.VISIBLE);
    }
}
