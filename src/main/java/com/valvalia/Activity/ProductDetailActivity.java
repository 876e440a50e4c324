/*
 * Shows one product's detail screen. AppProductDetail posts the product id and fills the name,
 * prices, description web views, image pager, attribute list, reviews and video, and it also
 * chooses which cart, buy-now and inquiry buttons to inflate. A tap on add-to-cart or buy-now
 * checks default_selection and out_of_stock first. It then calls a cart-check request, which hands
 * off to AddTocartApi when the server answers success 0. The static fields hold the current
 * product's id, price views and selection JSON for every instance of this screen, so onPause and
 * onResume save and restore them. The options menu shows cart and notification badges from Shared
 * and runs a product search on each keystroke.
 */
package com.valvalia.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.valvalia.Adapter.HomeProductAdapter;
import com.valvalia.Adapter.MainAttributeAdapter;
import com.valvalia.Adapter.ProductDetailImageBannerAdapter;
import com.valvalia.Adapter.ReviewAdapter;
import com.valvalia.Adapter.SearchListingNewAdapter;
import com.valvalia.Pojo.AppCategoryModelClass;
import com.valvalia.Pojo.AtrributeModelClass;
import com.valvalia.Pojo.AttributeValueModelClass;
import com.valvalia.Pojo.FilterGetCat;
import com.valvalia.Pojo.ProductListModelClass;
import com.valvalia.Pojo.ProductReviewModelClass;
import com.valvalia.Pojo.SectionModelClass;
import com.valvalia.R;
import com.valvalia.Utils.AppController;
import com.valvalia.Utils.BadgeDrawable;
import com.valvalia.Utils.MessageBox;
import com.valvalia.Utils.Shared;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends AppCompatActivity {

    /**
     * prod_id is read from the "prod_id" extra in onCreate and sent with every request in this
     * screen; cat_id is read from the "cat_id" extra in reference().
     */
    public static String prod_id = "", cat_id = "";
    /**
     * Imagelist is the list the pager adapter shows. AppColorImage and AppImages replace its
     * contents with a variant's images.
     */
    public static ArrayList<String> Imagelist = new ArrayList<>();
    /**
     * DefaultImagelist receives the same images as Imagelist when the product detail loads. The
     * image-swap methods do not change it, so it keeps the product's full image set.
     */
    public static ArrayList<String> DefaultImagelist = new ArrayList<>();
    /**
     * Reset to 0 in every onCreate together with the other per-product statics.
     */
    public static int default_attributes = 0;
    /**
     * Holds one entry per attribute, and an empty string marks an attribute with no chosen value.
     * When have_attribute is true, both cart buttons refuse while any entry is empty. An empty
     * list counts as fully chosen.
     */
    public static ArrayList<String> default_selection;
    /**
     * Rebuilt whenever the image list changes. setPageViewIndicator reads its page count to decide
     * how many dots to draw.
     */
    public static ProductDetailImageBannerAdapter adapter;
    /**
     * These are found in reference(). They are static because the static price_setting writes them
     * and has no instance to reach views through.
     */
    public static TextView price, selling_price, discount;
    /**
     * out_of_stock starts true and blocks both cart buttons. AppProductDetail clears it for
     * product types "1" and "3" and for products with no attribute data. have_attribute turns true
     * only when the attribute block reports success 1.
     */
    public static Boolean out_of_stock = true, have_attribute = false;
    /**
     * Both selection objects are replaced from the "attribute_price" and "attribute_image" objects
     * of the detail response, and only for product types other than "1" and "3".
     */
    public static JSONObject objAtribute_price_selection = new JSONObject();
    public static JSONObject objAtribute_image_selection = new JSONObject();
    /**
     * Base price and sprice strings from the last detail response, kept apart from what the price
     * views currently show.
     */
    public static  String default_price,default_discount;
    /**
     * Read from the "inquiry_button" extra in reference().
     */
    public static String inquiry_button;
    /**
     * Replaced by an empty object in each onCreate. AddTocartApi sends its string form as the
     * "extra" member of the cart item. Callbacks in this class declare a local jsonObject that
     * hides this field.
     */
    public static  JSONObject jsonObject;

    @BindView(R.id.add_wishlist_img)
    ImageView add_wishlist_img;
    String attribute_price_key;
    @BindView(R.id.txtproductname)
    TextView txtproductname;
    @BindView(R.id.viewpager_product_detail)
    ViewPager viewpager_product_detail;
    @BindView(R.id.viewPagerCountDots_product_detail)
    LinearLayout viewPagerCountDots_product_detail;
    @BindView(R.id.tabDots)
    TabLayout tabDots;
    @BindView(R.id.viewPagerIndicator_product_detail)
    RelativeLayout viewPagerIndicator_product_detail;
    @BindView(R.id.cart_minus_img)
    ImageView cart_minus_img;
    @BindView(R.id.cart_product_quantity_txt)
    TextView cart_product_quantity_txt;
    @BindView(R.id.cart_plus_img)
    ImageView cart_plus_img;
    @BindView(R.id.qty)
    TextView qty;
    @BindView(R.id.lnrAtrribute)
    LinearLayout lnrAtrribute;
    @BindView(R.id.toolbarproductDetails)
    Toolbar toolbarproductDetails;
    @BindView(R.id.txtShortDescription)
    TextView txtShortDescription;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.webViewSort)
    WebView webViewSort;
    @BindView(R.id.reviews)
    TextView reviews;
    @BindView(R.id.reviews_list)
    RecyclerView reviewsList;
    @BindView(R.id.mainlayout)
    NestedScrollView mainlayout;
    @BindView(R.id.block_reviews)
    RelativeLayout blockReviews;
    @BindView(R.id.btnLayCatalog)
    LinearLayout btnLayCatalog;
    @BindView(R.id.btnCatalog)
    Button btnCatalog;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.lnr_shor_desc)
    LinearLayout lnr_shor_desc;
    @BindView(R.id.lnr_long_desc)
    LinearLayout lnr_long_desc;
    @BindView(R.id.shorview)
    View shorview;
    @BindView(R.id.longview)
    View longview;
    @BindView(R.id.btn_inq_new)
    ImageView btnInqNew;
    @BindView(R.id.lastAddToCartButton)
    LinearLayout lastAddToCartButton;
    @BindView(R.id.btnlastInquity)
    LinearLayout btnlastInquity;
    @BindView(R.id.listAttribute)
    RecyclerView listAttribute;
    @BindView(R.id.btnInquiry)
    Button btnInquiry;
    @BindView(R.id.linearlayoutmainviewpager)
    RelativeLayout linearlayoutmainviewpager;
    @BindView(R.id.videoWebView)
    WebView videoWebView;
    @BindView(R.id.cardVideoWebView)
    CardView cardVideoWebView;
    @BindView(R.id.imglogobook)
    ImageView imglogobook;
    /**
     * Both badge counts are loaded from Shared in onCreateOptionsMenu and turned into badge text
     * by setupBadge.
     */
    int mCartItemCount = 0;
    int mNotificationItemCount = 0;
    @BindView(R.id.txtlongdesc)
    TextView txtlongdesc;
    @BindView(R.id.txtShortDesColor)
    TextView txtShortDesColor;
    @BindView(R.id.txtLongdsColor)
    TextView txtLongdsColor;
    @BindView(R.id.txtRemainingTime)
    TextView txtRemainingTime;
    private AlertDialog.Builder builder;
    private Context mContext;
    /**
     * setPageViewIndicator creates one dot per pager page, and onPageSelected walks the first
     * dotsCount of them to move the highlight.
     */
    private ImageView[] dots;
    private int dotsCount;
    /**
     * Set to true by the buy-now button; AddTocartApi and CheckAddCartApiForByNow open the cart
     * after a successful add while it is true.
     */
    private boolean isbyNow = false;
    private int wishlist = 0;
    /**
     * isAddOrRemoveWishList is true while the product is in the wishlist, so the next tap removes
     * it, and only the wishlist responses change it. isFlagBackMaintain comes from an intent extra
     * and decides where the logo tap goes.
     */
    private boolean isAddOrRemoveWishList = false, isAddtocart = false,isFlagBackMaintain;
    private AlertDialog dialog;
    private ImageView cancel;
    /**
     * Holds the token from Shared, which every cart request sends as "token".
     */
    private String device_ID;
    private int cartcount = 0, notificationcount = 0;
    private Shared shared;
    /**
     * Collects reviews whose status is "1" for ReviewAdapter. It is appended to and never cleared.
     */
    private ArrayList<ProductReviewModelClass> productReviewModelClassArrayList = new ArrayList<>();
    private MainAttributeAdapter mainAttributeAdapter;
    private ReviewAdapter reviewAdapter;
    private int incQty;
    /**
     * mlist holds the parsed attributes handed to MainAttributeAdapter; the parsing loop declares
     * locals with the same names, so the field is reached through ProductDetailActivity.this.
     */
    private ArrayList<AtrributeModelClass> mlist, mlist1;
    private TextInputLayout input_message, input_name, input_mobile, input_email;
    private EditText edt_message, edt_name, edt_mobileno, edt_emailforuser;
    private Button btnSubmit_New_User;
    /**
     * strRemaining is rebuilt on every countdown tick and then written to txtRemainingTime.
     */
    String strRemaining = "";
    /**
     * milliseconds holds the end date's epoch time, startTime the epoch time when the countdown
     * was set up (lowered by one each tick), and diff the gap between them.
     */
    long milliseconds = 0,startTime = 0, diff = 0;
    /**
     * Started in reference() when a deal is running, and cancelled in onDestroy.
     */
    CountDownTimer mCountDownTimer;

    /**
     * searchAutoComplete is the text field inside the menu SearchView. It stays null until
     * onCreateOptionsMenu finds it, and search responses set its adapter.
     */
    SearchView.SearchAutoComplete searchAutoComplete = null;
    CharSequence searchValue = "";
    /**
     * Results of the latest search response; the suggestion click handler indexes into it by
     * dropdown position.
     */
    private ArrayList<ProductListModelClass> mProductList = new ArrayList<>();

    /**
     * When sprice is empty, both views show price and the discount label is hidden. Otherwise
     * price is struck through, sprice becomes the selling price, and the discount is (price −
     * sprice) / price × 100 rounded to a whole number. For example, price "500" and sprice "400"
     * give 100 / 500 × 100 = 20, shown as "20% off". With a non-empty sprice, both strings must
     * parse as numbers, or Double.parseDouble throws.
     */
    public static void price_setting(String price, String sprice) {
        if (sprice.contentEquals("")) {
            selling_price.setText("₹ " + price);
            ProductDetailActivity.price.setText("₹ " + price);
            discount.setVisibility(View.GONE);
        } else {
            discount.setVisibility(View.VISIBLE);
            ProductDetailActivity.price.setText("₹ " + price);
            selling_price.setText("₹ " + sprice);
            ProductDetailActivity.price.setPaintFlags(ProductDetailActivity.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // An empty price skips the percentage, which leaves the discount label with its
            // earlier text.
            if(!price.toString().equalsIgnoreCase("")){
                double percentOff = (Double.parseDouble(price) - Double.parseDouble(sprice)) / Double.parseDouble(price) * 100;
                discount.setText(Math.round(percentOff) + "% off");
            }
        }
    }

    /**
     * Order matters: the layout must be set before ButterKnife binds the views, Shared must exist
     * before the token is read, and prod_id must be set before reference() queues the detail
     * request that sends it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_detail);
        mContext = ProductDetailActivity.this;

        shared = new Shared(mContext);

        ButterKnife.bind(this);
        isFlagBackMaintain = getIntent().getBooleanExtra("isFlagBackMaintain",false);

        // A fresh object for each product screen, so the cart "extra" starts out empty rather than
        // carrying over from an earlier screen.
        jsonObject = new JSONObject();

        mlist = new ArrayList<>();
        mlist1 = new ArrayList<>();

        // The ANDROID_ID value is overwritten on the next line by the token saved in Shared, and
        // the token is what the cart requests send.
        device_ID = Settings.Secure.getString((ProductDetailActivity.this).getContentResolver(),
                Settings.Secure.ANDROID_ID);
        device_ID = shared.getToken();
        setSupportActionBar(toolbarproductDetails);

        prod_id = getIntent().getStringExtra("prod_id");

        // Resets the static per-product state left by any earlier product screen before the new
        // detail load fills it.
        default_attributes = 0;
        DefaultImagelist = new ArrayList<>();
        default_selection = new ArrayList<>();

        reference();
    }

    /**
     * Sets up the whole screen in a fixed order: the static price views, the deal countdown, the
     * description tabs, the click handlers, the detail request, the category lookup, the pager dot
     * listener and the video web view. Volley delivers responses on the main thread after this
     * method returns, so everything set up after AppProductDetail() is ready before its response
     * runs.
     */
    void reference() {

        // These must be found before the detail response calls price_setting, which writes them.
        selling_price = findViewById(R.id.selling_price);
        price = findViewById(R.id.price);
        discount = findViewById(R.id.discount);

        try {
            // The countdown shows only when both "start_date" and "end_date" extras are non-empty
            // "yyyy-MM-dd" dates and the current time lies between them. If either date fails to
            // parse, the outer catch skips the countdown and the method goes on with the rest of
            // its setup.
            if(getIntent().getStringExtra("end_date")!=null && !getIntent().getStringExtra("end_date").isEmpty() && getIntent().getStringExtra("start_date")!=null && !getIntent().getStringExtra("start_date").isEmpty()){
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date endDate = formatter.parse(getIntent().getStringExtra("end_date"));
                Date startDate = formatter.parse(getIntent().getStringExtra("start_date"));
                Date currentDate = new Date();
                // Each parsed date is midnight at the start of its day, so on the end date itself
                // currentDate.after(endDate) is already true and the countdown is hidden.
                if ( currentDate.after(endDate) || currentDate.before(startDate)) {
                    txtRemainingTime.setVisibility(View.GONE);
                }else{
                    txtRemainingTime.setVisibility(View.VISIBLE);

                    String start_date_time = getIntent().getStringExtra("start_date");
                    String end_date_time = getIntent().getStringExtra("end_date");

                    SimpleDateFormat sdf_ = new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss");
                    sdf_.setLenient(false);
                    // Splitting "yyyy-MM-dd" on '-' gives year, month and day, which are
                    // reassembled as "dd.MM.yyyy, 00:00:00" for the strict formatter. The result
                    // is the same midnight as the end date above.
                    String[] dateParams = end_date_time.split("-");
                    String max_date=dateParams[2]+"."+dateParams[1]+"."+dateParams[0]+", 00:00:00";
                    try {
                        // On a parse failure milliseconds keeps its earlier value, which is 0 on a
                        // fresh screen.
                        milliseconds = sdf_.parse(max_date).getTime();
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }

                    startTime = System.currentTimeMillis();

                    diff = milliseconds - startTime;

                    // The timer is given the end's epoch time as its length, so the first tick's
                    // leftTimeInMilliseconds is close to that epoch value. Subtracting startTime
                    // (now) in onTick therefore yields roughly the time left until the end date.
                    mCountDownTimer = new CountDownTimer(milliseconds, 1000) {
                        @SuppressLint("DefaultLocale")
                        public void onTick(long leftTimeInMilliseconds) {

                            strRemaining = "";

                            // startTime drops by one on every one-second tick while
                            // leftTimeInMilliseconds drops by about 1000, so the difference keeps
                            // falling by about a second per tick.
                            startTime = startTime-1;
                            Long totalSeconds = (leftTimeInMilliseconds - startTime) / 1000;
                            // Days are whole 86400-second blocks, and "Days" is used only when
                            // there are more than one, so 0 and 1 both read "Day". For example,
                            // 90061 seconds gives 1 day and a remainder of 3661, which is 1 hour,
                            // 1 minute and 1 second, shown as "1Day 1:1:1".
                            String days = String.format("%d", totalSeconds / (60 * 60 * 24));

                            if (Integer.parseInt(days) > 1) {
                                strRemaining = strRemaining + days + "Days ";
                            } else {
                                strRemaining = strRemaining + days + "Day ";
                            }

                            // Hours, minutes and seconds come from the remainder within the
                            // current day and are not zero-padded, so 5 minutes shows as "5"
                            // rather than "05".
                            String hours = String.format("%d", (totalSeconds % (60 * 60 * 24)) / (60 * 60));
                            String minutes = String.format("%d", ((totalSeconds % (60 * 60 * 24)) % (60 * 60)) / 60);
                            String seconds = String.format("%d", ((totalSeconds % (60 * 60 * 24)) % (60 * 60)) % 60);

                            strRemaining = strRemaining + hours + ":" + minutes + ":" + seconds;
                            txtRemainingTime.setText(strRemaining);
                        }

                        // Nothing happens when the timer finishes, so the label keeps the text of
                        // the last tick.
                        public void onFinish() {}
                    }.start();
                }
            }else{
                txtRemainingTime.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }



        // The screen opens on the short description. Both marker views start hidden, and the short
        // one appears only after its tab is tapped.
        webViewSort.setVisibility(View.VISIBLE);
        shorview.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        longview.setVisibility(View.GONE);


        // The short-description tab shows the short web view and its marker and hides the long
        // pair. The long-description tab below does the reverse.
        lnr_shor_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shorview.setVisibility(View.VISIBLE);
                webViewSort.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                longview.setVisibility(View.GONE);
            }
        });
        lnr_long_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webViewSort.setVisibility(View.GONE);
                shorview.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                longview.setVisibility(View.VISIBLE);


            }
        });

        // When the screen was opened with isFlagBackMaintain true, the logo goes to
        // DashboardActivity with CLEAR_TOP, which drops any activities above an existing
        // dashboard. Otherwise it acts as the back button.
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isFlagBackMaintain){

                    Intent intent = new Intent(ProductDetailActivity.this, DashboardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }else {
                    onBackPressed(); // calls onBackPressed()
                }

            }
        });

        // Only logged-in users reach the wishlist requests. The flag changes only when a response
        // arrives, so a second tap before then sends the same add or remove request again.
        add_wishlist_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (shared.isLoggedIn()) {
                    if (isAddOrRemoveWishList) {
                        RemoveWishList();
                    } else {
                        AppWishList();
                    }
                } else {
                    MessageBox.getmessage(mContext, "Product Details", "Please login to add product in wishlist..");
                }

            }
        });

        btnInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductInquiry();
            }
        });

        // Reads the current quantity back from the label and adds one. No upper limit is enforced
        // here.
        cart_plus_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                incQty = Integer.parseInt(cart_product_quantity_txt.getText().toString());

                incQty = incQty + 1;
                cart_product_quantity_txt.setText(String.valueOf(incQty));
            }
        });

        // Keeps the quantity at 1 or more: from "1" the result 0 fails the check and the label
        // keeps "1".
        cart_minus_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                incQty = Integer.parseInt(cart_product_quantity_txt.getText().toString());

                incQty = incQty - 1;
                if (incQty >= 1) {
                    cart_product_quantity_txt.setText(String.valueOf(incQty));

                }
            }
        });
        // Queues the detail request. Its response fills the screen later, on the main thread.
        AppProductDetail();

        inquiry_button = getIntent().getStringExtra("inquiry_button");
        cat_id = getIntent().getStringExtra("cat_id");

        // Reads the saved "catInq" category array from Shared and builds a model for each entry.
        // The default "[{}]" holds one empty object, whose missing "name" makes getString throw,
        // so the catch ends the loop.
        if(cat_id!=null)
        {
            try {
                JSONArray menusArray = new JSONArray(shared.getString("catInq", "[{}]"));
                for(int i=0; i < menusArray.length(); i++) {
                    JSONObject jsonobject = menusArray.getJSONObject(i);
                    AppCategoryModelClass model = new AppCategoryModelClass();
                    model.setName(jsonobject.getString("name"));
                    model.setCat_id(jsonobject.getString("id"));
                    model.setInquiry_button(jsonobject.getString("inquiry_button"));
                    model.setImage(jsonobject.getString("image"));

                    // Compares cat_id with the id of each section in HomeProductAdapter.data for
                    // the current category entry.
                    int total = HomeProductAdapter.data.size();
                    ArrayList<SectionModelClass> homeDashboardModelsArrayList = HomeProductAdapter.data;
                    for (int k = 0; k < total; k++) {
                        SectionModelClass homeDashboardModels = homeDashboardModelsArrayList.get(k);
                        cat_id.contentEquals(homeDashboardModels.getId());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Dims every dot and then highlights the one at the selected position. The dots array
        // comes from setPageViewIndicator.
        viewpager_product_detail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                Log.d("###onPageSelected, pos ", String.valueOf(position));
                for (int i = 0; i < dotsCount; i++) {
                    dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot_for_product_detail_images));
                }

                dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot_for_product_detail_images));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // JavaScript is enabled so the embedded YouTube player in the iframe can run. ChromeClient
        // handles the player's full-screen view.
        WebSettings webSettings = videoWebView.getSettings();
        videoWebView.setWebChromeClient(new ChromeClient());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
    }


    /**
     * Posts prod_id and user_id ("0" when logged out) and, on success 1, fills the screen in
     * order: name and prices, the two descriptions, wishlist state, action buttons and their
     * handlers, catalog, images, attributes, reviews and video. A JSONException at any step is
     * caught and skips every step after it.
     */
    void AppProductDetail() {
        ProgressDialog pDialog = new ProgressDialog(mContext);
        pDialog.setMessage("Loading wait...");
        spinKit.setVisibility(View.VISIBLE);

        StringRequest myReq = new StringRequest(Request.Method.POST, "https://shop.example/mobiles/app_products_detail.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The spinner is hidden and the main layout shown for any response that
                        // arrives, even one whose success is not 1.
                        spinKit.setVisibility(View.GONE);
                        mainlayout.setVisibility(View.VISIBLE);
                        VolleyLog.d("Card", "BannerCard: " + response);
                        pDialog.dismiss();
                        try {

                            // A local name that hides the static jsonObject, which holds the cart
                            // "extra" instead.
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            if (success == 1) {
                                JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                                String name, product_type, desc, webviewstring, sdesc, webviewstring1;

                                product_type = jsonObject_data.getString("prod_type");

                                name = jsonObject_data.getString("name");
                                txtproductname.setText(name);
                                // product_name is kept for the catalog viewer's title in
                                // onViewClicked.
                                product_name = jsonObject_data.getString("name");
                                // The base price is shown at once. Attribute handling further down
                                // may show it again, and prices for chosen values come from the
                                // stored selection objects.
                                default_price = jsonObject_data.getString("price");
                                default_discount = jsonObject_data.getString("sprice");
                                price_setting(jsonObject_data.getString("price"), jsonObject_data.getString("sprice"));
                                jsonObject_data.getString("id");
                                desc = jsonObject_data.getString("desc");
                                // Each description is loaded only when non-empty, wrapped in
                                // single spaces by the format string. An empty one leaves its web
                                // view blank.
                                if (!desc.contentEquals("")) {

                                    webviewstring = String.format(
                                            " %s ",
                                            desc);
                                    webView.loadData(webviewstring, "text/html", "utf-8");
                                }


                                sdesc = jsonObject_data.getString("sdesc");

                                if (!sdesc.contentEquals("")) {

                                    webviewstring1 = String.format(
                                            " %s ",
                                            sdesc);
                                    webViewSort.loadData(webviewstring1, "text/html", "utf-8");
                                }

                                String qty = jsonObject_data.getString("qty");
                                // A wishlist value of 1 shows the red favourite icon and marks the
                                // product as saved. A value of 0 shows the plain icon. Any other
                                // value leaves the icon and flag unchanged.
                                wishlist = jsonObject_data.getInt("wishlist");
                                if (wishlist == 1) {
                                    add_wishlist_img.setColorFilter(ContextCompat.getColor(ProductDetailActivity.this, R.color.cb_errorRed), android.graphics.PorterDuff.Mode.MULTIPLY);
                                    add_wishlist_img.setImageResource(R.drawable.favorite_24);
                                    isAddOrRemoveWishList = true;
                                } else if (wishlist == 0) {
                                    add_wishlist_img.setColorFilter(ContextCompat.getColor(ProductDetailActivity.this, R.color.iconColor), PorterDuff.Mode.MULTIPLY);
                                    add_wishlist_img.setImageResource(R.drawable.remove_24);
                                    isAddOrRemoveWishList = false;
                                }

                                // prod_inquiry lists the enabled actions: 1 inquiry, 2 add to cart, 3 buy now
                                String prod_inquiry = jsonObject_data.getString("prod_inquiry");
                                int cat_inquiry = jsonObject_data.getInt("cat_inquiry");

                                Boolean is_add = false, is_buy_now = false;

                                // These are substring tests checked in order, so "2,3,1" must come
                                // before "2,3" and the pair tests before the single digits. For
                                // example, "3,2" matches none of the pairs but does contain "2",
                                // so it gets the add-to-cart-plus-inquiry layout.
                                if (prod_inquiry.contains("2,3,1")) {
                                    btnInqNew.setVisibility(View.VISIBLE);
                                    // Each branch inflates its button layout into
                                    // lastAddToCartButton. The is_add and is_buy_now flags then
                                    // decide which buttons get click handlers below.
                                    View inflatedLayout = getLayoutInflater().inflate(R.layout.custom_add_buy, lastAddToCartButton, false);
                                    lastAddToCartButton.addView(inflatedLayout);
                                    lastAddToCartButton.setVisibility(View.VISIBLE);
                                    is_add = true;
                                    is_buy_now = true;
                                } else if (prod_inquiry.contains("2,3")) {
                                    btnInqNew.setVisibility(View.GONE);
                                    View inflatedLayout = getLayoutInflater().inflate(R.layout.custom_add_buy, lastAddToCartButton, false);
                                    lastAddToCartButton.addView(inflatedLayout);
                                    lastAddToCartButton.setVisibility(View.VISIBLE);
                                    is_add = true;
                                    is_buy_now = true;
                                } else if (prod_inquiry.contains("2,1")) {
                                    btnInqNew.setVisibility(View.VISIBLE);
                                    View inflatedLayout = getLayoutInflater().inflate(R.layout.custom_add_inq, lastAddToCartButton, false);
                                    lastAddToCartButton.addView(inflatedLayout);
                                    lastAddToCartButton.setVisibility(View.VISIBLE);
                                    is_add = true;
                                } else if (prod_inquiry.contains("3,1")) {
                                    btnInqNew.setVisibility(View.VISIBLE);
                                    View inflatedLayout = getLayoutInflater().inflate(R.layout.custom_buy_inq, lastAddToCartButton, false);
                                    lastAddToCartButton.addView(inflatedLayout);
                                    lastAddToCartButton.setVisibility(View.VISIBLE);
                                    is_buy_now = true;
                                } else if (prod_inquiry.contains("2")) {
                                    View inflatedLayout = getLayoutInflater().inflate(R.layout.custom_add_inq, lastAddToCartButton, false);
                                    lastAddToCartButton.addView(inflatedLayout);
                                    lastAddToCartButton.setVisibility(View.VISIBLE);
                                    is_add = true;
                                } else if (prod_inquiry.contains("3")) {
                                    View inflatedLayout = getLayoutInflater().inflate(R.layout.custom_buy_inq, lastAddToCartButton, false);
                                    lastAddToCartButton.addView(inflatedLayout);
                                    lastAddToCartButton.setVisibility(View.VISIBLE);
                                    is_buy_now = true;
                                } else if (prod_inquiry.contains("1")) {
                                    btnlastInquity.setVisibility(View.VISIBLE);
                                } else {
                                    if (jsonObject_data.getInt("prod_inquiry") == 1) {
                                        lastAddToCartButton.setVisibility(View.GONE);
                                        btnlastInquity.setVisibility(View.VISIBLE);
                                    } else if (cat_inquiry == 1) {
                                        lastAddToCartButton.setVisibility(View.GONE);
                                        btnlastInquity.setVisibility(View.VISIBLE);
                                    } else {
                                        lastAddToCartButton.setVisibility(View.VISIBLE);
                                        btnInqNew.setVisibility(View.GONE);
                                        View inflatedLayout = getLayoutInflater().inflate(R.layout.custom_add_buy, lastAddToCartButton, false);
                                        lastAddToCartButton.addView(inflatedLayout);
                                        lastAddToCartButton.setVisibility(View.VISIBLE);
                                        is_add = true;
                                        is_buy_now = true;
                                        btnlastInquity.setVisibility(View.GONE);
                                    }
                                }

                                // The button is looked up inside the layout just inflated into
                                // lastAddToCartButton.
                                if (is_add) {
                                    Button btnAppTocart = lastAddToCartButton.findViewById(R.id.btnAddToCardproductdetail);
                                    btnAppTocart.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Refuses while any attribute has no chosen value,
                                            // then refuses when the current choice is out of
                                            // stock, and only then asks the server whether the
                                            // product can be added.
                                            Boolean all_chosen = true;
                                            for (int i = 0; i < default_selection.size(); i++) {
                                                if (default_selection.get(i).isEmpty()) {
                                                    all_chosen = false;
                                                    break;
                                                }
                                            }
                                            if (have_attribute && !all_chosen) {
                                                MessageBox.getmessage(mContext, "Product Details", "Please choose option!");
                                            } else if (out_of_stock) {
                                                MessageBox.getmessage(mContext, "Product Details", "Sorry, Product out of stock, so choose different options");
                                            } else {
                                                CheckAddCartApi();
                                            }
                                        }
                                    });

                                }
                                if (is_buy_now) {
                                    Button btnBuyNow = lastAddToCartButton.findViewById(R.id.btnBuyNow);
                                    btnBuyNow.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // isbyNow is set before validation, so it stays true
                                            // even when the checks below stop the purchase.
                                            isbyNow = true;
                                            Boolean all_chosen = true;
                                            for (int i = 0; i < default_selection.size(); i++) {

                                                if (default_selection.get(i).isEmpty()) {
                                                    all_chosen = false;
                                                    break;
                                                }
                                            }
                                            if (have_attribute && !all_chosen) {
                                                MessageBox.getmessage(mContext, "Product Details", "Please choose option!");
                                            } else if (out_of_stock) {
                                                MessageBox.getmessage(mContext, "Product Details", "Sorry, Product out of stock, so choose different options");
                                            } else {
                                                CheckAddCartApiForByNow();

                                            }
                                        }
                                    });
                                }


                                // Product type "3" is a catalog product. It shows the catalog
                                // button and keeps the image and PDF that onViewClicked opens.
                                if (product_type.equalsIgnoreCase("3")) {
                                    btnLayCatalog.setVisibility(View.VISIBLE);
                                    catalog_image = jsonObject_data.getString("catalog_image");
                                    catalog_pdf = jsonObject_data.getString("catalog_pdf");
                                }

                                // Both image lists are built the same way, in this order: the
                                // catalog image (type "3" only), then a non-empty featured image,
                                // then every entry of images.data. When images.success is not 1,
                                // only the featured image is used.
                                JSONObject jsonObject_images = jsonObject_data.getJSONObject("images");
                                int success_images = jsonObject_images.getInt("success");
                                if (success_images == 1) {
                                    DefaultImagelist.clear();
                                    Imagelist.clear();
                                    if (product_type.equalsIgnoreCase("3")) {
                                        Imagelist.add(jsonObject_data.getString("catalog_image"));
                                        DefaultImagelist.add(jsonObject_data.getString("catalog_image"));
                                    }
                                    if (jsonObject_data.has("featured_image") && !jsonObject_data.getString("featured_image").isEmpty()) {
                                        Imagelist.add(jsonObject_data.getString("featured_image"));
                                        DefaultImagelist.add(jsonObject_data.getString("featured_image"));
                                    }
                                    JSONArray jsonArray = jsonObject_images.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        String imageName = jsonObject1.getString("image");
                                        Imagelist.add(imageName);
                                        DefaultImagelist.add(imageName);
                                    }
                                } else {
                                    DefaultImagelist.clear();
                                    Imagelist.clear();
                                    if (jsonObject_data.has("featured_image") && !jsonObject_data.getString("featured_image").isEmpty()) {
                                        Imagelist.add(jsonObject_data.getString("featured_image"));
                                        DefaultImagelist.add(jsonObject_data.getString("featured_image"));
                                    }
                                }

                                // The pager gets a new adapter for the new list. Dots are drawn
                                // only for two or more images, so a single image gets no
                                // indicator.
                                adapter = new ProductDetailImageBannerAdapter(getSupportFragmentManager(), Imagelist);
                                viewpager_product_detail.setPageTransformer(true, new CardTransformer());
                                viewpager_product_detail.setAdapter(adapter);
                                if (Imagelist.size() > 1) {
                                    setPageViewIndicator();
                                }

                                JSONObject jsonObject_attribute;
                                // Types "3" and "1" have no attributes and count as in stock.
                                // Every other type must carry "attribute", "attribute_price" and
                                // "attribute_image", or getJSONObject throws and the reviews and
                                // video are skipped.
                                if (product_type.equalsIgnoreCase("3") || product_type.equalsIgnoreCase("1")) {
                                    out_of_stock = false;
                                } else {
                                    jsonObject_attribute = jsonObject_data.getJSONObject("attribute");
                                    int attri_success = jsonObject_attribute.getInt("success");
                                    // Each attribute becomes an AtrributeModelClass holding its
                                    // values, plus a parallel FilterGetCat list of name, main_id
                                    // and filter_id. When an attribute's values block is not
                                    // success 1, its value list stays unset while its FilterGetCat
                                    // list is set empty.
                                    if (attri_success == 1) {
                                        have_attribute = true;

                                        JSONArray jsonArray = jsonObject_attribute.getJSONArray("data");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            ArrayList<FilterGetCat> mlist1 = new ArrayList<FilterGetCat>();
                                            AtrributeModelClass attrributeModelClass = new AtrributeModelClass();
                                            attrributeModelClass.setId(jsonObject1.getString("id"));
                                            attrributeModelClass.setName(jsonObject1.getString("name"));
                                            attrributeModelClass.setType(jsonObject1.getString("type"));


                                            JSONObject jsonObjectValues = jsonObject1.getJSONObject("values");
                                            int success1 = jsonObjectValues.getInt("success");
                                            ArrayList<AttributeValueModelClass> mlist = new ArrayList<>();
                                            if (success1 == 1) {

                                                JSONArray jsonArray1 = jsonObjectValues.getJSONArray("data");
                                                for (int j = 0; j < jsonArray1.length(); j++) {

                                                    // jsonObject1 is reused for each value; the
                                                    // attribute's own fields and its "values" object
                                                    // were read before this loop, so losing the
                                                    // attribute object here is harmless.
                                                    jsonObject1 = jsonArray1.getJSONObject(j);
                                                    AttributeValueModelClass attributeValueModelClass = new AttributeValueModelClass();
                                                    attributeValueModelClass.setId(jsonObject1.getString("id"));
                                                    attributeValueModelClass.setName(jsonObject1.getString("name"));
                                                    attributeValueModelClass.setMain_name(jsonObject1.getString("main_name"));

                                                    attributeValueModelClass.setMain_id(jsonObject1.getString("main_id"));
                                                    attributeValueModelClass.setFilter_id(jsonObject1.getString("filter_id"));
                                                    FilterGetCat filterGetCat = new FilterGetCat();
                                                    filterGetCat.setName(attrributeModelClass.getName());
                                                    filterGetCat.setMain_id(jsonObject1.getString("main_id"));
                                                    filterGetCat.setFilter_id(jsonObject1.getString("filter_id"));
                                                    mlist1.add(filterGetCat);

                                                    attributeValueModelClass.setPrice(jsonObject1.getString("price"));
                                                    attributeValueModelClass.setSprice(jsonObject1.getString("sprice"));

                                                    mlist.add(attributeValueModelClass);

                                                }
                                                attrributeModelClass.setMlist(mlist);
                                            }


                                            // Qualified with ProductDetailActivity.this because
                                            // the local mlist declared above hides the field.
                                            ProductDetailActivity.this.mlist.add(attrributeModelClass);
                                            attrributeModelClass.setMlist1(mlist1);
                                        }
                                        // The adapter is given this activity along with the parsed
                                        // attributes.
                                        mainAttributeAdapter = new MainAttributeAdapter(mContext, ProductDetailActivity.this.mlist, ProductDetailActivity.this);
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(ProductDetailActivity.this.mContext, LinearLayoutManager.VERTICAL, false);
                                        listAttribute.setLayoutManager(layoutManager);
                                        listAttribute.setAdapter(mainAttributeAdapter);
                                        mainAttributeAdapter.notifyDataSetChanged();
                                    } else {
                                        out_of_stock = false;
                                        default_price = jsonObject_data.getString("price");
                                        default_discount = jsonObject_data.getString("sprice");
                                        price_setting(jsonObject_data.getString("price"), jsonObject_data.getString("sprice"));
                                    }

                                    jsonObject_attribute = jsonObject_data.getJSONObject("attribute_price");
                                    objAtribute_price_selection = jsonObject_data.getJSONObject("attribute_price");
                                    objAtribute_image_selection = jsonObject_data.getJSONObject("attribute_image");
                                }

                                JSONObject jsonObject_review;
                                // Each review is parsed with Gson and kept only when its status
                                // parses to 1. A status that is not numeric makes Integer.parseInt
                                // throw.
                                jsonObject_review = jsonObject_data.getJSONObject("review");
                                int rev_success = jsonObject_review.getInt("success");
                                if (rev_success == 1) {
                                    JSONArray jsonArray = jsonObject_review.getJSONArray("data");

                                    for (int i = 0; i < jsonArray.length(); i++) {


                                        Gson gson = new Gson();
                                        ProductReviewModelClass productReviewModelClass = gson.fromJson(jsonArray.get(i).toString(), ProductReviewModelClass.class);
                                        if (Integer.parseInt(productReviewModelClass.getStatus()) == 1) {
                                            productReviewModelClassArrayList.add(productReviewModelClass);
                                        }
                                    }
                                    reviewAdapter = new ReviewAdapter(mContext, productReviewModelClassArrayList, ProductDetailActivity.this);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                                    reviewsList.setLayoutManager(layoutManager);
                                    reviewsList.setAdapter(reviewAdapter);
                                    // The header counts only kept reviews. For example, 5 reviews
                                    // of which 3 have status "1" show "Reviews (3)"; when none are
                                    // kept, the whole block is hidden.
                                    if (productReviewModelClassArrayList.size() > 0) {
                                        reviews.setText("Reviews (" + productReviewModelClassArrayList.size() + ")");
                                    } else {
                                        blockReviews.setVisibility(View.GONE);
                                    }

                                } else {
                                    blockReviews.setVisibility(View.GONE);
                                }


                                // A present, non-empty link is reduced to its video id and
                                // embedded. An unrecognised link shows a toast and leaves the
                                // video card visible but empty. A missing or empty link hides the
                                // card.
                                if(jsonObject_data.has("youtube_link") && !jsonObject_data.getString("youtube_link").isEmpty()) {
                                    String YOUTUBE_VIDEO_ID = getYouTubeId(jsonObject_data.getString("youtube_link"));
                                    if (YOUTUBE_VIDEO_ID.equalsIgnoreCase("error")) {
                                        Toast.makeText(ProductDetailActivity.this, "Youtube broken URL", Toast.LENGTH_LONG).show();
                                    } else {
                                        // The player fills the card and allowfullscreen lets it
                                        // request ChromeClient's full-screen view.
                                        videoWebView.loadData("<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/" + YOUTUBE_VIDEO_ID + "\" frameborder=\"0\" allowfullscreen></iframe>", "text/html", "utf-8");
                                    }
                                }else{
                                    cardVideoWebView.setVisibility(View.GONE);
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the spinner is hidden. The main layout keeps whatever
                // visibility the layout file gives it.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                spinKit.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // getParams runs when Volley sends the request, so it reads prod_id and the login
                // state at send time, not at queue time.
                HashMap<String, String> params = new HashMap<>();

                params.put("prod_id", prod_id);
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }
                Log.e("responece", "" + params);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(myReq);

    }


    /**
     * The lookbehind requires the id to follow "youtu.be/", "watch?v=", "/videos/" or "embed/",
     * and the id runs until the first '#', '&' or '?'. For example, a link ending in
     * "watch?v=abc123&t=10" gives "abc123". A link with no such part gives the "error" marker that
     * the caller checks. The unescaped '.' in "youtu.be" matches any character.
     */
    private String getYouTubeId (String youTubeUrl) {
        String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(youTubeUrl);
        if(matcher.find()){
            return matcher.group();
        } else{
            return "error";
        }
    }


    /**
     * Posts prod_id with the chosen value's main_id and filter_id. On success 1 it replaces only
     * Imagelist with the returned images, leaving DefaultImagelist unchanged, and rebuilds the
     * pager. Any other outcome leaves the images as they were.
     */
    public void AppColorImage(String main_id, String filter_id) {

        StringRequest myReq = new StringRequest(Request.Method.POST, "https://shop.example/mobiles/app_get_products_image.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            if (success == 1) {
                                Imagelist.clear();

                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    String imageName = jsonObject1.getString("image");

                                    Imagelist.add(imageName);

                                }
                                adapter = new ProductDetailImageBannerAdapter(getSupportFragmentManager(), Imagelist);
                                viewpager_product_detail.setPageTransformer(true, new CardTransformer());
                                viewpager_product_detail.setAdapter(adapter);
                                // With one image or none, the dots left from a longer list are
                                // removed, because setPageViewIndicator is not called.
                                if (Imagelist.size() > 1) {
                                    setPageViewIndicator();
                                } else {
                                    viewPagerCountDots_product_detail.removeAllViews();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("prod_id", prod_id);
                params.put("main_id", main_id);
                params.put("filter_id", filter_id);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(myReq);

    }

    /**
     * Shows the given images in place of the current ones and rebuilds the pager and dots. The
     * list is cleared before it is copied, so passing Imagelist itself would leave the pager
     * empty; passing DefaultImagelist restores the product's full set.
     */
    public void AppImages(ArrayList<String> imagelist) {

        Imagelist.clear();
        Imagelist.addAll(imagelist);

        adapter = new ProductDetailImageBannerAdapter(getSupportFragmentManager(), Imagelist);
        viewpager_product_detail.setPageTransformer(true, new CardTransformer());
        viewpager_product_detail.setAdapter(adapter);
        if (Imagelist.size() > 1) {
            setPageViewIndicator();
        } else {
            viewPagerCountDots_product_detail.removeAllViews();
        }
    }

    /**
     * The cart item opens ShoppingCartActivity and returns true. The search item opens
     * SearchActivity and then falls through to the superclass, since its case has no return.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            case R.id.action_cart: {

                Intent intent = new Intent(this, ShoppingCartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return (true);
            }

            case R.id.misearchproduct: {

                Intent intent = new Intent(this, SearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Hosts the video player's full-screen view. onShowCustomView lays the player over the whole
     * window and saves the system UI flags and requested orientation, and onHideCustomView removes
     * the player and restores both. The three fields mCustomView, mOriginalSystemUiVisibility and
     * mOriginalOrientation are valid only while a full-screen view is shown.
     */
    private class ChromeClient extends WebChromeClient {
        private View mCustomView;

        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        ChromeClient() {}

        /**
         * Returns a bitmap decoded from a fixed resource id while a full-screen view is up, and
         * null otherwise.
         */
        public Bitmap getDefaultVideoPoster() {
            if (mCustomView == null) {return null;}
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), 2130837573);
        }

        public void onHideCustomView() {
            ((FrameLayout) getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            setRequestedOrientation(this.mOriginalOrientation);
            // Runs after the view is removed and the window restored, so the WebView can take the
            // player back inline.
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // A second show request while one is already up hides the current view instead of
            // stacking another.
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            this.mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getRequestedOrientation();
            this.mCustomViewCallback = callback;
            ((FrameLayout) getWindow().getDecorView())
                    .addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Hides the system bars for full-screen playback; the saved value is put back in
            // onHideCustomView.
            getWindow().getDecorView().setSystemUiVisibility(3846 | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Stacks the upcoming pages behind the current one. A page at position p ≥ 0 is narrowed by 2%
     * per step, moved left by p page widths so it sits under the current page, and moved down 30
     * px per step. For example, p = 1 gives scaleX 0.98, translationX −width and translationY 30.
     * Pages already swiped off (p < 0) are not changed.
     */
    private class CardTransformer implements ViewPager.PageTransformer {
        public void transformPage(View page, float position) {

            if (position < 0) {

            } else {
                float scaleFactor = 0.02f;
                float translationFactor = 30f;
                page.setScaleX(1 - scaleFactor * position);
                page.setScaleY(1);
                page.setTranslationX(-page.getWidth() * position);
                page.setTranslationY(position * translationFactor);
            }
        }

    }

    /**
     * Rebuilds the dots from the adapter's page count, one per page. Any old dots are removed
     * first, and the first dot starts highlighted. The adapter must be set and have at least one
     * page, since dots[0] is used.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setPageViewIndicator() {
        Log.d("###setPageViewIndicator", " : called");
        dotsCount = adapter.getCount();
        dots = new ImageView[dotsCount];
        viewPagerCountDots_product_detail.removeAllViews();
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot_for_product_detail_images));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Margins are in raw pixels, 4 on each side of every dot.
            params.setMargins(4, 0, 4, 0);

            final int presentPosition = i;
            dots[presentPosition].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touching a dot jumps the pager to that page, and returning true consumes the
                    // touch.
                    viewpager_product_detail.setCurrentItem(presentPosition);
                    return true;
                }
            });

            viewPagerCountDots_product_detail.addView(dots[presentPosition], params);
        }

        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot_for_product_detail_images));

        viewPagerCountDots_product_detail.setVisibility(View.VISIBLE);
    }

    /**
     * Filled from the detail response for catalog products and read by the catalog button.
     */
    String catalog_pdf = "", catalog_image = "", product_name = "";

    /**
     * ButterKnife connects both buttons to this method when onCreate calls ButterKnife.bind.
     */
    @OnClick({R.id.btnCatalog, R.id.btn_inq_new})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCatalog:
                // Opens the PDF viewer with the title "Catalog of " plus the product name and the
                // catalog PDF from the detail response.
                Intent intent = new Intent(ProductDetailActivity.this, PdfViewPageActivity.class);
                intent.putExtra("title", "Catalog of " + product_name);
                intent.putExtra("pdf", catalog_pdf);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.btn_inq_new:
                ProductInquiry();
                break;
        }
    }

    // The static fields belong to the product screen in front: this screen's own are kept while
    // another product screen is opened over it, and taken back when it returns.
    private Object[] pausedState;

    @Override
    protected void onPause() {
        super.onPause();
        // The array keeps references, not copies, so the lists and JSON objects saved here are the
        // same objects this screen was using. The String and Boolean values are fixed, since those
        // types cannot change.
        pausedState = new Object[]{prod_id, price, selling_price, discount, default_selection, jsonObject,
                objAtribute_price_selection, objAtribute_image_selection, out_of_stock, have_attribute};
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResume() {

        super.onResume();
        // pausedState is null on the first resume after onCreate, so the values set during
        // creation are kept.
        if (pausedState != null) {
            prod_id = (String) pausedState[0];
            price = (TextView) pausedState[1];
            selling_price = (TextView) pausedState[2];
            discount = (TextView) pausedState[3];
            default_selection = (ArrayList<String>) pausedState[4];
            jsonObject = (JSONObject) pausedState[5];
            objAtribute_price_selection = (JSONObject) pausedState[6];
            objAtribute_image_selection = (JSONObject) pausedState[7];
            out_of_stock = (Boolean) pausedState[8];
            have_attribute = (Boolean) pausedState[9];
        }

        // Rebuilds the menu so the badges read the latest counts from Shared, for example after
        // adding to the cart on another screen.
        invalidateOptionsMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The deal countdown stops with the screen.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Removes trailing '\n' characters one at a time, so "ab\n\n" becomes "ab". Empty input, or
     * input made only of newlines, reaches charAt(-1), which throws.
     */
    private CharSequence noTrailingwhiteLines(
            CharSequence text) {

        while (text.charAt(text.length() - 1) == '\n') {
            text = text.subSequence(0, text.length() - 1);
        }
        return text;
    }

    /**
     * Sets the activity window's soft-input mode to always hidden.
     */
    public void hideSoftKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Opens the inquiry form in a new dialog each time, storing the fields in members that the
     * submit handler reads. Checks run in order: name filled, mobile not blank, mobile longer than
     * 9 characters, message filled. Email is optional. For example, a 5-character mobile number
     * gets "Enter valid Mobile No!". Values are trimmed before sending.
     */
    public void ProductInquiry() {
        View view = getLayoutInflater().inflate(R.layout.layout_inquiry, null);
        cancel = view.findViewById(R.id.cancel);
        input_name = view.findViewById(R.id.input_name);
        input_mobile = view.findViewById(R.id.input_mobile);
        input_email = view.findViewById(R.id.input_email);
        input_message = view.findViewById(R.id.input_message);
        edt_name = view.findViewById(R.id.edt_name);
        edt_mobileno = view.findViewById(R.id.edt_mobileno);
        edt_emailforuser = view.findViewById(R.id.edt_emailforuser);
        edt_message = view.findViewById(R.id.edt_message);
        btnSubmit_New_User = view.findViewById(R.id.btnSubmit_New_User);


        builder = new AlertDialog.Builder(this);
        builder.setView(view);

        hideSoftKeyboard();

        dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();

        btnSubmit_New_User.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edt_name.getText().toString().contentEquals("")) {
                    MessageBox.getmessage(mContext, "Product Details", "Enter Name!");
                } else if (edt_mobileno.getText().toString().trim().isEmpty()) {
                    MessageBox.getmessage(mContext, "Product Details", "Enter Mobile No!");
                } else if (edt_mobileno.getText().toString().length() <= 9) {
                    MessageBox.getmessage(mContext, "Product Details", "Enter valid Mobile No!");
                }  else if (edt_message.getText().toString().contentEquals("")) {
                    MessageBox.getmessage(mContext, "Product Details", "Enter Message");
                } else {
                    String mName = edt_name.getText().toString().trim();
                    String mMobile = edt_mobileno.getText().toString().trim();
                    String mEmail = edt_emailforuser.getText().toString().trim();
                    String mMessage = edt_message.getText().toString().trim();
                    // The dialog stays open here and is closed by ProductInquiryApi's response, so
                    // a network error leaves the form open for another try.
                    ProductInquiryApi(mName,mMessage,mMobile,mEmail);
                }
            }
        });

        // Dismisses the form only while it is showing.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts flag "3" with prod_id, and adds user_id only when logged in. Success 1 marks the
     * product as not in the wishlist and shows the plain icon. Success 0 only shows the server
     * message, and only to a logged-in user. The "data" object is read before the branch, so a
     * response without it changes nothing.
     */
    void RemoveWishList() {

        ProgressDialog pDialog = new ProgressDialog(mContext);
        pDialog.setMessage("Loading wait...");
        spinKit.setVisibility(View.VISIBLE);

        StringRequest myReq = new StringRequest(Request.Method.POST, "https://shop.example/mobiles/app_wishlist.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        spinKit.setVisibility(View.GONE);

                        VolleyLog.d("Card", "BannerCard: " + response);
                        pDialog.dismiss();
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                            if (success == 1) {
                                isAddOrRemoveWishList = false;
                                MessageBox.getmessage(mContext, "Product Details", "" + jsonObject_data.getString("msg"));
                                add_wishlist_img.setColorFilter(ContextCompat.getColor(ProductDetailActivity.this, R.color.iconColor), PorterDuff.Mode.MULTIPLY);
                                add_wishlist_img.setImageResource(R.drawable.remove_24);
                            } else if (success == 0) {
                                if (shared.isLoggedIn()) {
                                    MessageBox.getmessage(mContext, "Product Details", "" + jsonObject_data.getString("msg"));
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                spinKit.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("flag", "3");
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                }
                params.put("prod_id", prod_id);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(myReq);

    }

    /**
     * Like RemoveWishList but posts flag "2". Success 1 marks the product as saved and shows the
     * red favourite icon.
     */
    void AppWishList() {

        ProgressDialog pDialog = new ProgressDialog(mContext);
        pDialog.setMessage("Loading wait...");
        spinKit.setVisibility(View.VISIBLE);

        StringRequest myReq = new StringRequest(Request.Method.POST, "https://shop.example/mobiles/app_wishlist.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        spinKit.setVisibility(View.GONE);

                        VolleyLog.d("Card", "BannerCard: " + response);
                        pDialog.dismiss();
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                            if (success == 1) {
                                isAddOrRemoveWishList = true;
                                MessageBox.getmessage(mContext, "Product Details", "" + jsonObject_data.getString("msg"));
                                add_wishlist_img.setColorFilter(ContextCompat.getColor(ProductDetailActivity.this, R.color.cb_errorRed), android.graphics.PorterDuff.Mode.MULTIPLY);
                                add_wishlist_img.setImageResource(R.drawable.favorite_24);
                            } else if (success == 0) {
                                if (shared.isLoggedIn()) {
                                    MessageBox.getmessage(mContext, "Product Details", "" + jsonObject_data.getString("msg"));
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                spinKit.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("flag", "2");
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                }
                params.put("prod_id", prod_id);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(myReq);

    }

    /**
     * Inflates the menu and sets up the cart and notification badges and the search box. Any
     * exception is printed and the menu is still shown, because the method always returns true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        try {
            getMenuInflater().inflate(R.menu.main_menu, menu);

            final MenuItem actionView = menu.findItem(R.id.action_cart);
            textCartItemCount = actionView.getActionView().findViewById(R.id.cart_badge);

            // Taps on a custom action view do not reach onOptionsItemSelected by themselves, so
            // each click is forwarded there.
            actionView.getActionView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    onOptionsItemSelected(actionView);
                }
            });

            // An empty saved cart total leaves the cart count at its earlier value; a non-numeric
            // one makes parseInt throw and ends menu setup in the catch.
            if (!shared.getCartTotalValue().contentEquals("")) {
                cartcount = Integer.parseInt(shared.getCartTotalValue());
                mCartItemCount = cartcount;
            }

            MenuItem item = menu.findItem(R.id.action_notifications);
            textNotificationItemCount = item.getActionView().findViewById(R.id.notification_badge);

            item.getActionView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    onOptionsItemSelected(item);
                }
            });
            notificationcount = shared.getNotifocationTotalValue();
            mNotificationItemCount = notificationcount;

            setupBadge();

            SearchManager searchManager =
                    (SearchManager) getSystemService(Context.SEARCH_SERVICE);

            SearchView searchView =
                    (SearchView) menu.findItem(R.id.search).getActionView();

            searchView.setQueryHint("Search for Products..");

            searchView.setSearchableInfo(searchManager.
                    getSearchableInfo(getComponentName()));

            // Takes the SearchView's inner text field so this screen can attach its own suggestion
            // adapter and listeners.
            searchAutoComplete = searchView.findViewById(R.id.search_src_text);
            searchAutoComplete.setTextColor(Color.BLACK);

            searchAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Opens another detail screen for the tapped suggestion. The position indexes
                    // mProductList, the same list the suggestion adapter was built from.
                    Intent intent = new Intent(ProductDetailActivity.this, ProductDetailActivity.class);
                    intent.putExtra("prod_id", mProductList.get(position).getId());
                    startActivity(intent);
                }
            });

            searchAutoComplete.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    // Every text change sends a search request, and the response replaces the
                    // suggestion list.
                    searchValue = charSequence;
                    AppSearchProductList(0, searchValue.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // Returning false lets the SearchView apply its own handling to submit and text
            // changes.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }
                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Puts the count into the icon's ic_badge layer, reusing an existing BadgeDrawable there or
     * creating one. mutate() keeps the change from reaching other users of the same drawable.
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, String count) {
        BadgeDrawable badge;
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);

        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        badge.setCount(count);
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    TextView textCartItemCount;
    TextView textNotificationItemCount;

    /**
     * Hides a badge whose count is 0 and otherwise shows the count capped at 99, so 150 shows
     * "99". Visibility is set only when it differs. The cart badge is skipped when its view was
     * not found.
     */
    private void setupBadge() {

        if (textCartItemCount != null) {
            if (mCartItemCount == 0) {

                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                textCartItemCount.setText(String.valueOf(Math.min(mCartItemCount, 99)));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }

        if (mNotificationItemCount == 0) {
            if (textNotificationItemCount.getVisibility() != View.GONE) {
                textNotificationItemCount.setVisibility(View.GONE);
            }
        } else {
            textNotificationItemCount.setText(String.valueOf(Math.min(mNotificationItemCount, 99)));
            if (textNotificationItemCount.getVisibility() != View.VISIBLE) {
                textNotificationItemCount.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a one-item cart array by hand. prod_id and the quantity label are parsed as ints, the
     * price is the selling-price text without "₹ ", and the "extra" member is the static
     * jsonObject. For example, product "12", quantity "2", selling text "₹ 400" and an empty extra
     * give [{"prod_id": 12,"qty": 2,"price": "400","extra": {}}]. The same string is saved to
     * Shared and posted with user_id and the token.
     */
    void AddTocartApi() {

        StringRequest myReq = new StringRequest(Request.Method.POST, "https://shop.example/mobiles/app_add_cart.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            JSONObject jsonObject_data = jsonObject.getJSONObject("data");


                            String msg = jsonObject_data.getString("msg");
                            // The server message is shown for every outcome; anything other than
                            // success 1 then stops with no other change.
                            MessageBox.getmessage(mContext, "Product Detals", msg);
                            if (success != 1) {
                                return;
                            }
                            shared.setCartAddLogin(true);

                            // On the buy-now path, a successful add opens the cart at once.
                            if (isbyNow) {

                                Intent intent = new Intent(ProductDetailActivity.this, ShoppingCartActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                            }

                            // The new cart count is read from the top-level "count", not from
                            // "data". Saving it and rebuilding the menu updates the cart badge.
                            shared.setCartTotalValue(jsonObject.getString("count"));
                            isAddtocart = true;
                            invalidateOptionsMenu();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }

                params.put("token", device_ID);

                String cartProduct = ("[{\"prod_id\": " + Integer.parseInt(prod_id)
                        + ",\"qty\": " + Integer.parseInt(cart_product_quantity_txt.getText().toString())
                        + ",\"price\": \"" + selling_price.getText().toString().replace("₹ ", "")
                        + "\",\"extra\": " + jsonObject.toString() + "}]");

                shared.setCartProduct(cartProduct);
                params.put("cart_product", cartProduct);
                Log.d("par", params.toString()+"");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(myReq);

    }

    /**
     * Posts the token, prod_id and user_id to the cart-check endpoint. Success 1 stores data.add
     * as the cart total and shows data.msg without adding. Success 0 goes on to AddTocartApi.
     * Other values and network errors do nothing visible.
     */
    void CheckAddCartApi() {

        StringRequest myReq = new StringRequest(Request.Method.POST, "https://shop.example/mobiles/app_cart_check.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");

                            if (success == 1) {
                                JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                                shared.setCartTotalValue(jsonObject_data.getString("add"));

                                String msg = jsonObject_data.getString("msg");
                                MessageBox.getmessage(mContext, "Product Details", msg);
                                isAddtocart = true;
                            } else if (success == 0) {

                                AddTocartApi();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", device_ID);
                params.put("prod_id", prod_id);
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(myReq);

    }

    /**
     * Shows the spinner and posts the product id as "pid" with the form values. Success 1 and
     * success 0 both hide the spinner, close the form and show the server's message. Any other
     * success value leaves the spinner showing.
     */
    void ProductInquiryApi(String name, String message, String mobile, String email) {
        spinKit.setVisibility(View.VISIBLE);
        StringRequest myReq = new StringRequest(Request.Method.POST, "https://shop.example/mobiles/app_product_inq.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                            if(success==1){
                                spinKit.setVisibility(View.GONE);
                                if (dialog.isShowing()) {
                                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                    dialog.dismiss();
                                }
                                MessageBox.getmessage(mContext, "Product Details", "" + jsonObject_data.getString("msg"));
                            }else if(success==0){
                                spinKit.setVisibility(View.GONE);
                                if (dialog.isShowing()) {
                                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                    dialog.dismiss();
                                }
                                MessageBox.getmessage(mContext, "Product Details", "" + jsonObject_data.getString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the spinner is hidden, so the inquiry dialog stays open.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                spinKit.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("pid", prod_id);
                params.put("name", name);
                params.put("desc", message);
                params.put("mobile", mobile);
                params.put("email", email);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(myReq);

    }

    /**
     * The buy-now version of the cart check. Success 1 stores data.add and opens the cart with no
     * message. Success 0 adds through AddTocartApi, which opens the cart itself because isbyNow is
     * true on this path.
     */
    void CheckAddCartApiForByNow() {

        StringRequest myReq = new StringRequest(Request.Method.POST, "https://shop.example/mobiles/app_cart_check.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");

                            if (success == 1) {
                                JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                                shared.setCartTotalValue(jsonObject_data.getString("add"));

                                String msg = jsonObject_data.getString("msg");
                                isAddtocart = true;

                                if (isbyNow) {

                                    Intent intent = new Intent(ProductDetailActivity.this, ShoppingCartActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);

                                }

                            } else if (success == 0) {

                                AddTocartApi();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", device_ID);
                params.put("prod_id", prod_id);
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(myReq);

    }

    /**
     * Posts the query with a fixed window of "0" to "5" and the current filters. From each
     * category in the response, it keeps the products whose name contains the query, ignoring
     * case, so "Shirt" matches "Blue shirt". A blank query ends with an empty list. A new adapter
     * is set and the dropdown shown only when something matched. The offset argument is not sent.
     */
    void AppSearchProductList(int offset, String srch) {

        StringRequest myReq = new StringRequest(Request.Method.POST, "https://shop.example/mobiles/app_products_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        VolleyLog.d("Card", "BannerCard: " + response);

                        try {
                            // The list is cleared before parsing, so a response that fails or is
                            // not success 1 leaves it empty while the field keeps its previous
                            // adapter.
                            mProductList.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");

                            String name = "";
                            JSONObject insJson = null;
                            JSONArray jsonArray = null;

                            if (success == 1) {
                                jsonArray = jsonObject.getJSONArray("data");

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject_category = jsonArray.getJSONObject(i);
                                    String cat_name = jsonObject_category.getString("name");
                                    insJson = jsonObject_category.getJSONObject("products");

                                    if (insJson.getInt("success") == 1) {
                                        JSONArray insArray = insJson.getJSONArray("data");

                                        if (insArray.length() > 0) {
                                            for (int j = 0; j < insArray.length(); j++) {
                                                JSONObject jsonObject1 = insArray.getJSONObject(j);
                                                name = jsonObject1.getString("name");

                                                if (name.toLowerCase().contains(srch.toLowerCase())) {
                                                    ProductListModelClass productListModelClass = new ProductListModelClass();
                                                    productListModelClass.setName(jsonObject1.getString("name"));
                                                    productListModelClass.setId(jsonObject1.getString("id"));
                                                    productListModelClass.setPrice(jsonObject1.getString("price"));
                                                    productListModelClass.setSprice(jsonObject1.getString("sprice"));
                                                    productListModelClass.setImage(jsonObject1.getString("image"));

                                                    mProductList.add(productListModelClass);
                                                }
                                            }
                                        }
                                    }
                                }

                                if(srch.toString().trim().isEmpty()){
                                    mProductList.clear();
                                }

                                SearchListingNewAdapter productListingNewAdapter = new SearchListingNewAdapter(mContext, R.layout.activity_product_detail, R.id.txtproductname_for_grid, mProductList);
                                searchAutoComplete.setAdapter(productListingNewAdapter);
                                if (mProductList.size() > 0) {
                                    searchAutoComplete.showDropDown();
                                } else {
                                    searchAutoComplete.dismissDropDown();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();

                params.put("ofstr", "0");
                params.put("ofend", "5");

                params.put("srch", srch);
                params.put("ord_name", "");
                params.put("ord_by", "");
                // Sends the filter data held in FilterActivity in its string form.
                params.put("filters", FilterActivity.aarFinalFilterData.toString());

                return params;
            }
        };
        // Search requests use the longer 100-second timeout below, with Volley's default retry
        // count and backoff.
        myReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(myReq);

    }
    /**
     * In milliseconds, so 100000 is 100 seconds. Both fields are set when the activity object is
     * built, before any search request reads them.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
}
