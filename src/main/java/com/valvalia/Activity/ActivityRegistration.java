/*
 * Runs sign-up for a regular user or, when the launching intent carries user_type 2, for a vendor
 * with store details. The mobile-number button first asks the server whether the number may
 * register; if it may, an OTP is requested and its value and sender are kept locally. The submit
 * button compares the typed OTP with that stored value, runs the field validators in order, posts
 * the registration and then logs in with the mobile number and password. Edits to the store URL
 * and pincode fields fire server lookups: one flags store URLs that are taken, the other fills in
 * city and state. All requests go through the shared Volley queue, and the login result is written
 * into Shared before the app moves to the cart or dashboard screen.
 */
package com.valvalia.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.valvalia.MainActivity;
import com.valvalia.R;
import com.valvalia.Utils.AppController;
import com.valvalia.Utils.MessageBox;
import com.valvalia.Utils.Shared;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single activity both collects the form and drives the whole request chain (number check, OTP,
 * registration, login). State passes between the steps through fields such as mobile, otpapi and
 * takenStoreUrl rather than through method arguments.
 */
public class ActivityRegistration extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate and used as the context for Shared and for every MessageBox
     * dialog.
     */
    private Context mContext;
    private Shared shared;
    @BindView(R.id.imglogobook)
    ImageView imglogobook;
    @BindView(R.id.edt_mobileno_for_user)
    EditText edt_mobileno_for_user;
    @BindView(R.id.btnSubmit_Otp)
    Button btnSubmit_Otp;
    /**
     * Sent as the "token" parameter by both getRegistration and loginApi. After onCreate it holds
     * whatever shared.getToken() returns.
     */
    private String device_ID;
    /**
     * Set only when the OTP button passes validation. Registration and login use this value, not
     * the current text of the mobile field, so the number that received the OTP is the one
     * registered.
     */
    private String mobile;
    @BindView(R.id.mainLnrValue)
    LinearLayout mainLnrValue;
    @BindView(R.id.edt_emailforuser)
    EditText edt_emailforuser;
    @BindView(R.id.edt_verify_otp)
    EditText edt_verify_otp;
    @BindView(R.id.edt_password)
    EditText edt_password;
    @BindView(R.id.edt_confirm_password)
    EditText edt_confirm_password;
    /**
     * The OTP returned by the send-OTP call. It stays null until that call succeeds, and the
     * submit button compares the typed OTP against it.
     */
    private String otpapi;
    // The last store url that the server said is taken
    private String takenStoreUrl = "";
    private String email = "";
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
    private String password;
    @BindView(R.id.btnSubmit_New_User)
    Button btnSubmit_New_User;
    @BindView(R.id.edt_name)
    EditText edt_name;
    @BindView(R.id.edt_store_name)
    EditText edt_store_name;
    @BindView(R.id.edt_store_url)
    EditText edt_store_url;
    @BindView(R.id.edt_city)
    EditText edt_city;
    @BindView(R.id.edt_State)
    EditText edt_State;
    @BindView(R.id.edt_Pincode)
    EditText edt_Pincode;
    @BindView(R.id.edt_gst_pan)
    EditText edt_gst_pan;

    @BindView(R.id.input_name)
    TextInputLayout input_name;
    @BindView(R.id.input_store_name)
    TextInputLayout input_store_name;
    @BindView(R.id.input_store_url)
    TextInputLayout input_store_url;
    @BindView(R.id.input_email)
    TextInputLayout input_email;
    @BindView(R.id.input_gst_pan)
    TextInputLayout input_gst_pan;
    @BindView(R.id.input_city)
    TextInputLayout input_city;
    @BindView(R.id.input_state)
    TextInputLayout input_state;
    @BindView(R.id.lay_address)
    LinearLayout lay_address;
    @BindView(R.id.lay_address_pin)
    LinearLayout lay_address_pin;
    @BindView(R.id.lay_edt_name)
    LinearLayout lay_edt_name;
    @BindView(R.id.lay_store_name)
    LinearLayout lay_store_name;
    @BindView(R.id.lay_gst)
    LinearLayout lay_gst;
    @BindView(R.id.txtAddress)
    EditText txtAddress;
    @BindView(R.id.input_pincode)
    TextInputLayout input_pincode;
    @BindView(R.id.input_address)
    TextInputLayout input_address;
    @BindView(R.id.store_url)
    TextView store_url;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Timeout in milliseconds, so 100000 gives each attempt 100 seconds before Volley retries or
     * fails.
     */
    int socketTimeout = 100000;
    /**
     * One policy object shared by the send-OTP, store-URL, pincode, registration and login
     * requests. It uses Volley's default retry count and backoff multiplier with the long timeout
     * above.
     */
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    /**
     * 1 means a regular user and 2 means a vendor. It picks which fields are shown, which
     * validators run, which registration endpoint is called and which extra parameters are posted.
     */
    private int user_type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks up every
        // @BindView id in the content view.
        setContentView(R.layout.activity_registration);
        mContext = ActivityRegistration.this;
        ButterKnife.bind(ActivityRegistration.this);

        // Shared is built from the context set just above. It is needed here because the token
        // read a few lines below comes from it.
        shared = new Shared(mContext);

        btnSubmit_New_User.setOnClickListener(ActivityRegistration.this);
        btnSubmit_Otp.setOnClickListener(ActivityRegistration.this);

        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The ANDROID_ID read here is replaced on the next line, so the token sent to the server
        // is the one held in Shared.
        device_ID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        device_ID = shared.getToken();

        // Defaults to 1 when the intent has no user_type extra, so a plain launch shows the short
        // form of OTP and passwords only.
        user_type = getIntent().getIntExtra("user_type", 1);
        // Vendor mode reveals the name, store, address, pincode and GST groups, and shows the
        // store URL preview prefix that validateStoreURL later extends with the typed slug.
        if (user_type == 2) {
            lay_address.setVisibility(View.VISIBLE);
            lay_address_pin.setVisibility(View.VISIBLE);
            lay_edt_name.setVisibility(View.VISIBLE);
            lay_store_name.setVisibility(View.VISIBLE);
            lay_gst.setVisibility(View.VISIBLE);
            store_url.setVisibility(View.VISIBLE);
            store_url.setText("https://shop.example/store/");
        }

        // With these watchers, every keystroke in the store URL or pincode field runs its
        // validator, and each non-empty run queues a new server request.
        edt_store_url.addTextChangedListener(new MyTextWatcher(edt_store_url));
        edt_Pincode.addTextChangedListener(new MyTextWatcher(edt_Pincode));
        // Runs after ButterKnife binding, because the login link it wires up has no bound field
        // and is looked up directly.
        init();
    }

    /**
     * Step one of sign-up. It shows the spinner, posts the number and, on success 1, moves
     * straight on to SendOtp.
     */
    void ApiCheckMobileNo(String strMobile) {
        spinKit.setVisibility(View.VISIBLE);
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://shop.example/mobiles/app_check.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            spinKit.setVisibility(View.GONE);
                            // The spinner is hidden before parsing, so it is already gone even if
                            // the JSON below throws.
                            JSONObject object = new JSONObject(response);
                            int result = object.getInt("success");
                            // "data" is read before the result is checked. A response without it
                            // ends in the catch block, so neither the OTP step nor the server
                            // message is reached.
                            JSONObject dataobject = object.getJSONObject("data");
                            if (result == 1) {
                                //true then otp recieve api call
                                MessageBox.getmessage(mContext, "Registration", "OTP Send..!");
                                // Passes the mobile field rather than the strMobile parameter.
                                // onClick sets that field just before calling this method, so both
                                // hold the same number.
                                SendOtp(mobile);
                            } else if (result == 0) {
                                // On success 0 the server's own data.msg text is shown. Any other
                                // success value shows nothing.
                                MessageBox.getmessage(mContext, "Registration", "" + dataobject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        spinKit.setVisibility(View.GONE);
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", strMobile);
                return params;
            }
        };
        // Builds a new policy with the same timeout and defaults as the shared policy field, so it
        // behaves the same.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Step two of sign-up. It shows no spinner, and it only changes state when success is 1.
     */
    void SendOtp(String mobileno) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://shop.example/mobiles/app_send_otp.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            int result = object.getInt("success");
                            if (result == 1) {
                                // Makes the panel holding the OTP and registration fields visible
                                // only once an OTP has actually been issued.
                                mainLnrValue.setVisibility(View.VISIBLE);
                                JSONObject dataobject = object.getJSONObject("data");
                                // The expected OTP is kept in memory, and onClick compares the
                                // user's entry with it character by character.
                                otpapi = dataobject.getString("otp");
                                // The sender value from the same response is stored through Shared
                                // for use outside this activity.
                                shared.setSenderID(dataobject.getString("sender"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", mobileno);
                return params;
            }
        };
        postRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Handles three clicks on the same listener: the OTP button, the register button and the login
     * link.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit_Otp) {
            // Rejects empty or short numbers before any request is made, so mobile is only
            // assigned for numbers of at least ten characters.
            if (!validateMobileNO()) {
                return;
            }
            mobile = edt_mobileno_for_user.getText().toString().trim();
            //first api call for register mobile number check
            ApiCheckMobileNo(mobile);
        } else if (v.getId() == R.id.btnSubmit_New_User) {
            if (user_type == 2) {
                // contentEquals needs an exact, untrimmed match, so a trailing space typed after
                // the code counts as a wrong OTP.
                if (!edt_verify_otp.getText().toString().contentEquals(otpapi)) {
                    MessageBox.getmessage(mContext, "Registration", "OTP is invalid!");
                } else {
                    // The validators run in screen order and stop at the first failure, so only
                    // one error is flagged and focused per tap.
                    if (!validateName()) {
                        return;
                    }
                    if (!validEmail()) {
                        return;
                    }
                    if (!validateStoreName()) {
                        return;
                    }
                    // validateStoreURL also sends a new availability request and only returns
                    // false if an earlier response already marked this exact text as taken.
                    if (!validateStoreURL()) {
                        return;
                    }
                    if (!validateAddress()) {
                        return;
                    }
                    // A non-empty pincode always passes, but it triggers a city and state lookup
                    // whose results the next two checks then read.
                    if (!validatePincode()) {
                        return;
                    }
                    if (!validatecity()) {
                        return;
                    }
                    if (!validateState()) {
                        return;
                    }
                    if (!validateGstPancard()) {
                        return;
                    }
                    if (!validatepassword()) {
                        return;
                    }
                    if (!validateConfpassword()) {
                        return;
                    }
                    email = edt_emailforuser.getText().toString().trim();
                    // The password is taken from the confirm field, which validateConfpassword has
                    // just proved equal to the password field. It is trimmed here, even though
                    // that comparison was made on untrimmed text.
                    password = edt_confirm_password.getText().toString().trim();
                    // Sends the mobile field stored at OTP time, not the number currently in the
                    // edit box.
                    getRegistration(email, mobile, password);
                }
            } else {
                // The regular-user path applies the same OTP check, then only the two password
                // validators. Email is sent as typed, and it may be empty.
                if (!edt_verify_otp.getText().toString().contentEquals(otpapi)) {
                    MessageBox.getmessage(mContext, "Registration", "OTP is invalid!");
                } else {
                    if (!validatepassword()) {
                        return;
                    }
                    if (!validateConfpassword()) {
                        return;
                    }
                    email = edt_emailforuser.getText().toString().trim();
                    password = edt_confirm_password.getText().toString().trim();
                    getRegistration(email, mobile, password);
                }
            }
        } else if (v.getId() == R.id.txtsetLogin) {
            // NEW_TASK with CLEAR_TOP brings the login screen forward and removes activities above
            // it if it is already in the stack.
            Intent in = new Intent(ActivityRegistration.this, MainActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
        }
    }

    void init() {
        // The login link is wired by id here because it has no bound field. Its clicks fall into
        // the txtsetLogin branch of onClick.
        findViewById(R.id.txtsetLogin).setOnClickListener(ActivityRegistration.this);
    }

    boolean validateName() {
        if (edt_name.getText().toString().trim().isEmpty()) {
            input_name.setError("Please enter name!");
            requestFocus(edt_name);
            return false;
        } else {
            input_name.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Email is optional: an empty value passes, and only a non-empty value must match Android's
     * EMAIL_ADDRESS pattern. For example, "" passes while "abc@" fails.
     */
    boolean validEmail() {
        String email = edt_emailforuser.getText().toString().trim();
        if (!email.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(edt_emailforuser.getText().toString().trim()).matches()) {
            input_email.setError("Please enter valid email!");
            requestFocus(edt_emailforuser);
            return false;
        } else {
            input_email.setErrorEnabled(false);
        }

        return true;
    }

    boolean validateStoreName() {
        if (edt_store_name.getText().toString().trim().isEmpty()) {
            input_store_name.setError("Please enter store name!");
            requestFocus(edt_store_name);
            return false;
        } else {
            input_store_name.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Called both from the register button and on every edit of the store URL field. Each
     * non-empty call updates the preview text and queues an availability check.
     */
    boolean validateStoreURL() {
        if (edt_store_url.getText().toString().trim().isEmpty()) {
            input_store_url.setError("Please enter store url!");
            requestFocus(edt_store_url);
            return false;
        } else {
            // Runs of spaces collapse to one hyphen, so "my  big shop" previews as the prefix
            // followed by "my-big-shop".
            store_url.setText("https://shop.example/store/" + edt_store_url.getText().toString().trim().replaceAll(" +", "-"));
            input_store_url.setErrorEnabled(false);

            // Ask the server whether the store url is still available
            final String checkedStoreUrl = edt_store_url.getText().toString().trim();
            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://shop.example/mobiles/app_check_store_url.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            VolleyLog.d("Card", "BannerCard: " + response);
                            try {
                                JSONObject object = new JSONObject(response);
                                int result = object.getInt("success");
                                // Any value other than 1 means the URL is unavailable. The checked
                                // text is remembered so the return check at the end can reject it
                                // on later calls.
                                if (result != 1) {
                                    takenStoreUrl = checkedStoreUrl;
                                    MessageBox.getmessage(ActivityRegistration.this, "Store_url", "Cahnge Store Url!");
                                    requestFocus(edt_store_url);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // The server is asked about the full prefixed, hyphenated URL.
                    // getRegistration, by contrast, posts the raw trimmed field text as store_url.
                    params.put("store_url", "https://shop.example/store/" + edt_store_url.getText().toString().trim().replaceAll(" +", "-"));
                    return params;
                }
            };
            postRequest.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(postRequest);
            input_store_url.setErrorEnabled(false);
        }

        // The answer depends only on replies already received. For example, if "shop" came back
        // taken, typing "shop" again returns false, while any other text returns true until its
        // own reply arrives.
        return !edt_store_url.getText().toString().trim().equals(takenStoreUrl);
    }


    /**
     * Lets one watcher class serve two fields by dispatching on the id of the view it was created
     * with.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        /**
         * Left empty because validation runs only once the edit has completed, in
         * afterTextChanged.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only the store URL and pincode fields are handled. A watcher on any other view does
            // nothing.
            switch (view.getId()) {
                case R.id.edt_store_url:
                    validateStoreURL();
                    break;
                case R.id.edt_Pincode:
                    validatePincode();
                    break;
            }
        }
    }

    boolean validateAddress() {
        if (txtAddress.getText().toString().trim().isEmpty()) {
            input_address.setError("Please enter address!");
            requestFocus(txtAddress);
            return false;
        } else {
            input_address.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The return value reflects only whether the field is empty. The server lookup fills city and
     * state later and never makes this method fail.
     */
    boolean validatePincode() {
        if (edt_Pincode.getText().toString().trim().isEmpty()) {
            input_pincode.setError("Please enter pincode!");
            requestFocus(edt_Pincode);
            return false;
        } else {

            // Look up city and state for the entered pincode
            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://shop.example/mobiles/app_pincode.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            VolleyLog.d("Card", "BannerCard: " + response);
                            try {
                                JSONObject object = new JSONObject(response);
                                int result = object.getInt("success");
                                if (result == 1) {
                                    // "data" is read as a string and reparsed, which works whether
                                    // the server sends a JSON array or a string holding one. Only
                                    // the first entry is used.
                                    JSONArray jsonArray = new JSONArray(object.getString("data"));
                                    JSONObject jsonObject = new JSONObject(jsonArray.get(0).toString());
                                    edt_city.setText(jsonObject.getString("city").trim());
                                    edt_State.setText(jsonObject.getString("state").trim());
                                } else {
                                    // An unknown pincode clears city and state, so validatecity
                                    // and validateState will then ask the user to type them in.
                                    edt_city.setText("");
                                    edt_State.setText("");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("pin_code", edt_Pincode.getText().toString().trim());
                    return params;
                }
            };
            postRequest.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(postRequest);
            // Clears any earlier "enter pincode" error as soon as a non-empty value is sent for
            // lookup.
            input_pincode.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Checks whatever is in the city field at submit time, whether the pincode lookup filled it or
     * the user typed it.
     */
    boolean validatecity() {
        if (edt_city.getText().toString().trim().isEmpty()) {
            input_city.setError("Please enter city!");
            requestFocus(edt_city);
            return false;
        } else {
            input_city.setErrorEnabled(false);
        }

        return true;
    }

    boolean validateState() {
        if (edt_State.getText().toString().trim().isEmpty()) {
            input_state.setError("Please enter state!");
            requestFocus(edt_State);
            return false;
        } else {
            input_state.setErrorEnabled(false);
        }

        return true;
    }

    boolean validateGstPancard() {
        if (edt_gst_pan.getText().toString().trim().isEmpty()) {
            input_gst_pan.setError("Please enter GST / Pancard!");
            requestFocus(edt_gst_pan);
            return false;
        } else {
            input_gst_pan.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The keyboard is forced visible only if the view actually took focus, so the user lands on
     * the failed field ready to type.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    boolean validateMobileNO() {
        // The empty check trims, but the length check below does not. Leading or trailing spaces
        // therefore count toward the length.
        if (edt_mobileno_for_user.getText().toString().trim().isEmpty()) {
            MessageBox.getmessage(mContext, "Registration", "Please enter Mobile No!");
            return false;
        } else if (edt_mobileno_for_user.getText().toString().length() <= 9) {
            MessageBox.getmessage(mContext, "Registration", "Please enter valid Mobile No!");
            return false;
        }
        return true;
    }

    /**
     * Only emptiness is checked. There is no rule on length or content.
     */
    boolean validatepassword() {
        if (edt_password.getText().toString().trim().isEmpty()) {
            MessageBox.getmessage(mContext, "Registration", "Please enter Password!");
            return false;
        }
        return true;
    }

    boolean validateConfpassword() {
        if (edt_confirm_password.getText().toString().trim().isEmpty()) {
            MessageBox.getmessage(mContext, "Registration", "Please enter confirm Password!");
            return false;
        } else if (!edt_confirm_password.getText().toString().contentEquals(edt_password.getText().toString())) {
            MessageBox.getmessage(mContext, "Registration", "Please enter valid confirm Password!");
            return false;
        }
        return true;
    }

    /**
     * Step three of sign-up. It chooses the vendor or user endpoint from user_type and, on
     * success, logs in at once with the same mobile number and password.
     */
    void getRegistration(final String email, final String mobile, final String password) {
        spinKit.setVisibility(View.VISIBLE);
        String url = "";
        if (user_type == 2) {
            url = "https://shop.example/mobiles/app_vendor_register.php";
        } else {
            url = "https://shop.example/mobiles/app_register.php";
        }
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("responce_123", "" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            int result = object.getInt("success");
                            if (result == 1) {
                                spinKit.setVisibility(View.GONE);
                                // The returned object is not used, but a response without "data"
                                // throws here, so the success message and the login are skipped.
                                object.getJSONObject("data");
                                MessageBox.getmessage(mContext, "Registration", "Registration Successfully..!");
                                // The mobile number serves as the login username, so a new account
                                // is signed in without asking for credentials again.
                                loginApi(mobile, password);
                            } else {
                                spinKit.setVisibility(View.GONE);
                                MessageBox.getmessage(mContext, "Registration", "Please enter valid credential..!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        spinKit.setVisibility(View.GONE);
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The token from Shared is sent with the credentials, and loginApi sends the same
                // value again.
                params.put("token", device_ID);
                params.put("email", email);
                params.put("mobile", mobile);
                params.put("password", password);
                // Vendor-only fields are read from the form at send time, after the validators in
                // onClick have accepted them.
                if (user_type == 2) {
                    params.put("fname", edt_name.getText().toString().trim());
                    params.put("store_name", edt_store_name.getText().toString().trim());
                    params.put("store_url", edt_store_url.getText().toString().trim());
                    params.put("address", txtAddress.getText().toString().trim());
                    params.put("pin_code", edt_Pincode.getText().toString().trim());
                    params.put("city", edt_city.getText().toString().trim());
                    params.put("state", edt_State.getText().toString().trim());
                    params.put("gst_no", edt_gst_pan.getText().toString().trim());
                }
                return params;
            }
        };
        postRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Final step. It logs in, copies the account fields from the response into Shared and leaves
     * for the cart or dashboard.
     */
    void loginApi(final String usernameformanuallogin, final String passwordformanuallogin) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://shop.example/mobiles/app_login.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            int result = object.getInt("success");

                            // "count" is read before success is checked, so it must be present in
                            // every response for either branch to run.
                            shared.setCartTotalValue(object.getString("count"));
                            if (result == 1) {
                                JSONObject dataobject = object.getJSONObject("data");
                                shared.setUserID(dataobject.getString("id"));
                                shared.setRole(dataobject.getString("role"));
                                shared.setFname(dataobject.getString("fname"));
                                shared.setLname(dataobject.getString("lname"));
                                shared.setMobile(dataobject.getString("mobile"));
                                shared.setKeyEmail(dataobject.getString("email"));
                                shared.setKeyUsername(dataobject.getString("user_name"));
                                // The typed mobile number and password are saved into Shared
                                // alongside the profile fields returned by the server.
                                shared.setQrPostMobile(usernameformanuallogin);
                                shared.setQrPostPassword(passwordformanuallogin);
                                // Marks the session as logged in and clears the skip flag, so
                                // other screens treat the user as signed in.
                                shared.setlogin(true);
                                shared.setSkip(false);

                                shared.setIscart(dataobject.getBoolean("cart"));
                                // When the server says the cart holds items, the user goes to the
                                // cart screen with isFlagBackMaintain set.
                                if (shared.iscart()) {
                                    Intent in = new Intent(ActivityRegistration.this, ShoppingCartActivity.class);
                                    in.putExtra("isFlagBackMaintain", true);
                                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(in);
                                } else {
                                    Intent in = new Intent(ActivityRegistration.this, DashboardActivity.class);
                                    // CLEAR_TASK empties the back stack, so Back from the
                                    // dashboard cannot return to this registration screen.
                                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(in);
                                }
                                MessageBox.getmessage(mContext, "Login", "Login Successfully..");

                            } else {
                                MessageBox.getmessage(mContext, "Login", "Please enter valid credential..!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The server receives the mobile number under the "username" key, together with
                // the token from Shared.
                params.put("username", usernameformanuallogin);
                params.put("password", passwordformanuallogin);
                params.put("token", device_ID);
                return params;
            }
        };
        postRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postRequest);
    }
}
