/*
 * Collects a shipping address in a form and sends it to the shop server, either adding a new
 * address or updating one whose values arrive as intent extras. onClick validates the fields in
 * order and copies them into the activity's string fields, and each request's getParams reads
 * those fields later, so they must be set before any request is queued. A logged-in user goes
 * straight to getUserUpdateAddress. Otherwise checkRegistration looks up the mobile number and
 * either signs in the existing account, or runs SendOtp, VerifyOtp, getRegistration and loginApi
 * before posting the address. All requests are Volley POSTs that share one retry policy, and their
 * results are stored through Shared before the address list screen opens.
 */
package com.valvalia.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.valvalia.R;
import com.valvalia.Utils.AppController;
import com.valvalia.Utils.Constant;
import com.valvalia.Utils.MessageBox;
import com.valvalia.Utils.Shared;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, and only the submit button is routed to onClick; the
 * back logo uses a separate anonymous listener.
 */
public class MyAccountActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout activity_register_user;
    private TextInputLayout input_fname, input_lname, input_email, input_mobile, input_password, input_conf_password,
            input_city, input_state, input_pincode,input_username;
    private EditText edt_firstname, edt_lastname, edt_emailforuser, edt_mobileno_for_user,edt_username,
            edt_verify_otp, txtAddress, edt_city, edt_State, edt_Pincode , edt_password, edt_confirm_password;
    private Button btnSubmit_New_User;
    private Toolbar toolbar;
    private ImageView imglogobook;
    private TextView txtaccount, txtchangeAddressType;
    private ProgressBar progressBar;
    /**
     * Stays null unless the launching intent carries the "updateAddtress" extra.
     * getUserUpdateAddress checks only whether it is null to choose between the update and add
     * endpoints.
     */
    private String AddressEdit = null;
    /**
     * These hold the address values. In edit mode they are first filled from intent extras, then
     * overwritten from the form in onClick. The request bodies read them, so whatever they hold
     * when a request is built is what gets sent.
     */
    private String fname = "", lname = "", address = "", email = "", mobile = "", city = "", pincode = "", state = "",user_name,
    ID;
    private Context context;
    private Shared shared;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    /**
     * Timeout in milliseconds, so 100000 is 100 seconds per attempt.
     */
    int socketTimeout = 100000;
    /**
     * One policy instance is shared by every request here: the long timeout plus Volley's default
     * retry count and backoff multiplier.
     */
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    /**
     * Bound by ButterKnife in onCreate and shown while the registration, login and address
     * requests are running.
     */
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
    /**
     * device_ID is sent as the "token" parameter at registration and login. password is never
     * assigned here; the registration flow passes its password as a method argument instead.
     */
    private String device_ID,password;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        // Binding must run before any callback touches spinKit. spinKit is the only
        // ButterKnife-bound field.
        ButterKnife.bind(this);
        context = this;
        // context is assigned first because Shared is built from it, and every later step reads
        // stored account data through shared.
        shared = new Shared(context);
        reference();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    void reference() {
        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progressBar);
        imglogobook = findViewById(R.id.imglogobook);
        txtchangeAddressType = findViewById(R.id.txtchangeAddressType);
        // The logo doubles as a back button.
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        input_fname = findViewById(R.id.input_fname);
        input_lname = findViewById(R.id.input_lname);
        input_email = findViewById(R.id.input_email);
        input_mobile = findViewById(R.id.input_mobile);
        input_password = findViewById(R.id.input_password);
        input_conf_password = findViewById(R.id.input_conf_password);
        input_city = findViewById(R.id.input_city);
        input_state = findViewById(R.id.input_state);
        input_pincode = findViewById(R.id.input_pincode);
        input_username = findViewById(R.id.input_username);

        edt_firstname = findViewById(R.id.edt_firstname);
        // Each watcher holds the matching TextInputLayout, not the EditText. afterTextChanged
        // switches on that layout's id to pick the validator, so every edit revalidates its own
        // field.
        edt_firstname.addTextChangedListener(new MyTextWatcher(input_fname));
        edt_username = findViewById(R.id.edt_username);
        edt_username.addTextChangedListener(new MyTextWatcher(input_username));
        edt_lastname = findViewById(R.id.edt_lastname);
        edt_lastname.addTextChangedListener(new MyTextWatcher(input_lname));
        edt_emailforuser = findViewById(R.id.edt_emailforuser);
        edt_emailforuser.addTextChangedListener(new MyTextWatcher(input_email));
        edt_mobileno_for_user = findViewById(R.id.edt_mobileno_for_user);
        edt_mobileno_for_user.addTextChangedListener(new MyTextWatcher(input_mobile));
        edt_verify_otp = findViewById(R.id.edt_verify_otp);
        txtAddress = findViewById(R.id.txtAddress);
        edt_city = findViewById(R.id.edt_city);
        edt_city.addTextChangedListener(new MyTextWatcher(input_city));
        edt_State = findViewById(R.id.edt_State);
        edt_State.addTextChangedListener(new MyTextWatcher(input_state));
        edt_Pincode = findViewById(R.id.edt_Pincode);
        edt_Pincode.addTextChangedListener(new MyTextWatcher(input_pincode));
        txtaccount = findViewById(R.id.txtaccount);
        edt_password = findViewById(R.id.edt_password);
        edt_password.addTextChangedListener(new MyTextWatcher(input_password));
        edt_confirm_password = findViewById(R.id.edt_confirm_password);
        edt_confirm_password.addTextChangedListener(new MyTextWatcher(input_conf_password));

        btnSubmit_New_User = findViewById(R.id.btnSubmit_New_User);
        btnSubmit_New_User.setOnClickListener(this);

        // The ANDROID_ID read here is replaced on the next step. The value later sent as "token"
        // is whatever shared.getToken() returns.
        device_ID = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        device_ID = shared.getToken();

        AddressEdit = getIntent().getStringExtra("updateAddtress");

        if (AddressEdit != null) {
            // matches uses the extra as a regex target with a literal pattern, so this is true
            // only when the extra is exactly "AddressEdit".
            if (AddressEdit.matches("AddressEdit")) {
                // The id extra is kept in ID and later sent as "id" to the update endpoint.
                ID = getIntent().getStringExtra("id");
                fname = getIntent().getStringExtra("fname");
                lname = getIntent().getStringExtra("lname");
                address = getIntent().getStringExtra("address");
                city = getIntent().getStringExtra("city");
                state = getIntent().getStringExtra("state");
                pincode = getIntent().getStringExtra("pincode");
                mobile = getIntent().getStringExtra("mobile");

                edt_firstname.setText(fname);
                edt_lastname.setText(lname);
                // In edit mode the email comes from the stored account, not from an intent extra.
                edt_emailforuser.setText(shared.getKeyEmail());
                edt_mobileno_for_user.setText(mobile);
                txtAddress.setText(address);
                edt_city.setText(city);
                edt_State.setText(state);
                edt_Pincode.setText(pincode);

                // The button and title text are the only visible signs of which mode the screen is
                // in.
                btnSubmit_New_User.setText("Update");
                txtchangeAddressType.setText("Update Address");
            } else {
                btnSubmit_New_User.setText("Submit");
                txtchangeAddressType.setText("Add New Address");
            }
        } else {
            btnSubmit_New_User.setText("Submit");
            txtchangeAddressType.setText("Add New Address");
        }
    }

    /**
     * Each validateX method follows the same contract. On a blank (trimmed) value it sets the
     * error on the layout, focuses the field and returns false. Otherwise it clears the error and
     * returns true.
     */
    boolean validateFName() {
        if (edt_firstname.getText().toString().trim().isEmpty()) {
            input_fname.setError("Please enter first name!");
            requestFocus(edt_firstname);
            return false;
        } else {
            input_fname.setErrorEnabled(false);
        }

        return true;
    }

    boolean validateLName() {
        if (edt_lastname.getText().toString().trim().isEmpty()) {
            input_lname.setError("Please enter last name!");
            requestFocus(edt_lastname);
            return false;
        } else {
            input_lname.setErrorEnabled(false);
        }

        return true;
    }
    /**
     * Triggered only through the username field's watcher; onClick never calls it.
     */
    boolean validateUsetname() {
        if (edt_username.getText().toString().trim().isEmpty()) {
            input_username.setError("Please enter last name!");
            requestFocus(edt_username);
            return false;
        } else {
            input_username.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateEmail() {
        String email = edt_emailforuser.getText().toString().trim();

        // An empty string is rejected before Constant.isValidEmail runs. onClick does not call
        // this method, and no watcher calls it either.
        if (email.isEmpty() || !Constant.isValidEmail(email)) {
            input_email.setError("Please enter valid email!");
            requestFocus(edt_emailforuser);
            return false;
        } else {
            input_email.setErrorEnabled(false);
        }

        return true;
    }

    boolean validateMobileNO() {
        if (edt_mobileno_for_user.getText().toString().trim().isEmpty()) {
            input_mobile.setError("Please enter Mobile No!");
            requestFocus(edt_mobileno_for_user);
            return false;
        } else if (edt_mobileno_for_user.getText().toString().length() <= 9) {
            input_mobile.setError("Please enter valid Mobile No!");
            requestFocus(edt_mobileno_for_user);
            return false;
        } else {
            input_mobile.setErrorEnabled(false);
        }
        return true;
    }

    boolean validatepassword() {
        if (edt_password.getText().toString().trim().isEmpty()) {
            input_password.setError("Please enter Password!");
            requestFocus(edt_password);
            return false;
        } else {
            input_password.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Reached from the confirm-password watcher. It compares the confirm text with the password
     * text exactly, with no trimming, so "abc" and "abc " count as different.
     */
    boolean validateConfpassword() {
        if (edt_confirm_password.getText().toString().trim().isEmpty()) {
            input_conf_password.setError("Please enter confirm Password!");
            requestFocus(input_conf_password);
            return false;
        } else if (!edt_confirm_password.getText().toString().contentEquals(edt_password.getText().toString())) {
            input_conf_password.setError("Please enter valid Password!");
            requestFocus(input_conf_password);
            return false;
        } else {
            input_conf_password.setErrorEnabled(false);
        }
        return true;
    }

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

    /**
     * Besides validating, this method starts a city and state lookup whenever the pincode has at
     * least 6 characters.
     */
    boolean validatePincode() {
        if (edt_Pincode.getText().toString().trim().isEmpty()) {
            input_pincode.setError("Please enter pincode!");
            requestFocus(edt_Pincode);
            return false;
        } else if (edt_Pincode.getText().toString().length() < 6) {
            input_pincode.setError("Please enter valid 6 digit pincode!");
            requestFocus(edt_Pincode);
            return false;
        } else {

            // Look up city and state for the entered pincode
            StringRequest strRequest = new StringRequest(Request.Method.POST, "https://shop.example/mobiles/app_pincode.php"
                    ,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            VolleyLog.d("Card", "BannerCard: " + response);
                            try {
                                JSONObject jobjapi = new JSONObject(response);
                                int success = jobjapi.getInt("success");
                                if (success == 1) {
                                    // The "data" value is read as a string and parsed as a JSON
                                    // array. Only its first element supplies city and state, and
                                    // both are trimmed before being written into the fields.
                                    JSONArray jarrdata = new JSONArray(jobjapi.getString("data"));
                                    JSONObject jobjdata = new JSONObject(jarrdata.get(0).toString());
                                    edt_city.setText(jobjdata.getString("city").trim());
                                    edt_State.setText(jobjdata.getString("state").trim());
                                } else {
                                    // A non-1 success clears both fields, so a later validatecity
                                    // or validateState call fails until the user types them in.
                                    edt_city.setText("");
                                    edt_State.setText("");
                                }
                            } catch (JSONException e) {
                                // If parsing fails, the stack trace is printed and the fields keep
                                // their current text.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Log the error via the VolleyLog.
                    VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // The pincode is read again when the request body is built, so it reflects the
                    // field at send time.
                    params.put("pin_code", edt_Pincode.getText().toString().trim());
                    return params;
                }
            };
            strRequest.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(strRequest);
        }
        // This line is reached right after the lookup is queued, without waiting for its reply.
        // The method therefore returns true at once, and city and state are filled in later by the
        // response listener.
        input_pincode.setErrorEnabled(false);
        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit_New_User:
                // The checks run in order and stop at the first failure. Each validator has
                // already set its own error message and focus, so a bare return is enough.
                if (!validateFName()) {
                    return;
                }else if (!validateLName()) {
                    return;
                }else if (!validateMobileNO()) {
                    return;
                }else if (txtAddress.getText().toString().contentEquals("")){
                    MessageBox.getmessage(context, "My Account", "Please enter Address!");
                }else if (!validatePincode()) {
                        return;
                }else if (!validatecity()) {
                    return;
                } else if (!validateState()) {
                    return;
                } else {
                    // The trimmed form values are copied into the fields that every later request
                    // reads. Only the address is kept untrimmed.
                    fname = edt_firstname.getText().toString().trim();
                    lname = edt_lastname.getText().toString().trim();
                    email = edt_emailforuser.getText().toString().trim();
                    mobile = edt_mobileno_for_user.getText().toString().trim();
                    address = txtAddress.getText().toString();
                    city = edt_city.getText().toString().trim();
                    state = edt_State.getText().toString().trim();
                    pincode = edt_Pincode.getText().toString().trim();
                    // The pincode is stored before any network call, so it is saved even if the
                    // later requests fail.
                    shared.setPincode(pincode);

                    // A logged-in user posts the address directly. Anyone else first goes through
                    // account lookup and, if needed, OTP registration.
                    if (shared.isLoggedIn()){
                        getUserUpdateAddress();
                    }else {
                        checkRegistration();
                    }
                }
                break;
        }
    }

    /**
     * Asks the server whether the captured mobile number already has an account. If it does, the
     * account is signed in and the address is posted. If not, an OTP is sent to start
     * registration.
     */
    private void checkRegistration() {

        spinKit.setVisibility(View.VISIBLE);

        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://shop.example/mobiles/app_mobile_data.php"
                ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard received");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            // "count" is read before success is checked, so a reply without it
                            // ends in the JSONException handler with the spinner still visible.
                            shared.setCartTotalValue(jsonObject.getString("count"));
                            if (success == 1) {
                                spinKit.setVisibility(View.GONE);
                                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                                shared.setUserID(jsonObjectData.getString("id"));
                                shared.setRole(jsonObjectData.getString("role"));
                                shared.setFname(jsonObjectData.getString("fname"));
                                shared.setLname(jsonObjectData.getString("lname"));
                                shared.setMobile(jsonObjectData.getString("mobile"));
                                shared.setKeyEmail(jsonObjectData.getString("email"));
                                shared.setKeyUsername(jsonObjectData.getString("user_name"));
                                shared.setQrPostMobile(jsonObjectData.getString("mobile"));
                                // For an existing account, the password value from the server's
                                // data object is stored as the saved login password.
                                shared.setQrPostPassword(jsonObjectData.getString("password"));
                                // After this point shared.isLoggedIn() is true, so a later submit
                                // skips the registration flow.
                                shared.setlogin(true);
                                shared.setSkip(false);
                                shared.setIscart(jsonObjectData.getBoolean("cart"));

                                getUserUpdateAddress();

                            } else {
                                spinKit.setVisibility(View.GONE);
                                // A non-1 success is taken to mean the number is not registered,
                                // and registration starts with an OTP.
                                SendOtp(mobile);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Log the error via the VolleyLog.
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", mobile);
                return params;
            }
        };
        strRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Asks the server to send an OTP to the number. The OTP value comes back in the reply and is
     * checked locally in the dialog.
     */
    void SendOtp(final String mobile) {

        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://shop.example/mobiles/app_send_otp.php"
                ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard received");
                        try {
                            JSONObject jobjapi = new JSONObject(response);
                            int success = jobjapi.getInt("success");
                            if (success == 1) {
                                JSONObject jsonObjectdData = jobjapi.getJSONObject("data");

                                String otp = jsonObjectdData.getString("otp");
                                // A random UUID is passed as the pass argument. It becomes the
                                // password used for both registration and the login that follows.
                                // email is the activity field captured in onClick.
                                VerifyOtp(otp,mobile,email,UUID.randomUUID().toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Log the error via the VolleyLog.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", mobile);
                return params;
            }
        };
        strRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Shows a dialog where the user types the OTP. A correct entry closes the dialog and calls
     * getRegistration with the given email, mobile and pass.
     */
    private void VerifyOtp(final String otpapi, final String mobile, final String email,
                               final String pass) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_verify_otp, null);
        builder = new AlertDialog.Builder(context);
        builder.setView(view);

        final TextInputLayout input_message = view.findViewById(R.id.input_message);
        final EditText edt_verify_otp = view.findViewById(R.id.edt_verify_otp);
        final Button btnSubmitRate = view.findViewById(R.id.btnSubmitRate);
        final ImageView Cancel = view.findViewById(R.id.cancel);
        builder = new AlertDialog.Builder(context);
        builder.setView(view);
        btnSubmitRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty entry is rejected before the comparison, so a blank OTP from the server
                // can never match.
                if (edt_verify_otp.getText().toString().trim().isEmpty()) {
                    input_message.setError("Please enter comment!");
                    requestFocus(edt_verify_otp);
                } else if (edt_verify_otp.getText().toString().trim().equalsIgnoreCase(otpapi)) {
                    input_message.setErrorEnabled(false);
                    dialog.dismiss();
                    getRegistration(email,mobile,pass);

                } else {
                    input_message.setError("Please enter valid OTP!");
                    requestFocus(edt_verify_otp);
                }
            }
        });
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing guard keeps a second tap during dismissal from acting twice.
                if (dialog.isShowing()) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    dialog.dismiss();
                }
            }
        });
        // The dialog field is assigned after both listeners are registered. That is fine because
        // the listeners read it only when clicked, which can happen only after show.
        dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
    }

    /**
     * Registers an account with the device token, email, mobile and password. On success it logs
     * straight in with the same mobile and password.
     */
    void getRegistration(final String email,final String mobile,final String password) {

        spinKit.setVisibility(View.VISIBLE);

        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://shop.example/mobiles/app_register.php"
                ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("responce_123",""+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            if (success == 1) {
                                spinKit.setVisibility(View.GONE);
                                // jsonData is parsed only to require a "data" object. If it is
                                // missing, success falls into the JSONException handler and login
                                // is not attempted.
                                JSONObject jsonData = jsonObject.getJSONObject("data");

                                MessageBox.getmessage(MyAccountActivity.this, "Registration", "Registration Successfully..!");
                                // The mobile number is used as the login username.
                                loginApi(mobile,password);
                            } else {
                                spinKit.setVisibility(View.GONE);
                                MessageBox.getmessage(MyAccountActivity.this, "Registration", "Please enter valid credential..!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Log the error via the VolleyLog.
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", device_ID);
                params.put("email", email);
                params.put("mobile", mobile);
                params.put("password", password);
                return params;
            }
        };
        strRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Logs in with the given credentials and the device token, stores the returned profile in
     * Shared, then posts the address.
     */
    void loginApi(final String usernameformanuallogin, final String passwordformanuallogin) {

        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://shop.example/mobiles/app_login.php"
                ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            shared.setCartTotalValue(jsonObject.getString("count"));
                            if (success == 1) {
                                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                                shared.setUserID(jsonObjectData.getString("id"));
                                shared.setRole(jsonObjectData.getString("role"));
                                shared.setFname(jsonObjectData.getString("fname"));
                                shared.setLname(jsonObjectData.getString("lname"));
                                shared.setMobile(jsonObjectData.getString("mobile"));
                                shared.setKeyEmail(jsonObjectData.getString("email"));
                                shared.setKeyUsername(jsonObjectData.getString("user_name"));
                                // The credentials that were sent are stored, not values from the
                                // reply.
                                shared.setQrPostMobile(usernameformanuallogin);
                                shared.setQrPostPassword(passwordformanuallogin);
                                shared.setlogin(true);
                                shared.setSkip(false);
                                shared.setIscart(jsonObjectData.getBoolean("cart"));
                                // pincode is the activity field set in onClick.
                                shared.setPincode(pincode);
                                // The address request is queued only after a successful login, so
                                // getUserUpdateAddress can read the user id that was just stored.
                                getUserUpdateAddress();

                            } else {
                                MessageBox.getmessage(MyAccountActivity.this, "Login", "Please enter valid credential..!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Log the error via the VolleyLog.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", usernameformanuallogin);
                params.put("password", passwordformanuallogin);
                params.put("token", device_ID);
                return params;
            }
        };
        strRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    void getUserUpdateAddress() {
        spinKit.setVisibility(View.VISIBLE);
        String url;
        // Only nullness is checked, so any non-null "updateAddtress" extra selects the update
        // endpoint, even one that did not match "AddressEdit" in reference.
        if (AddressEdit!=null){
             url = "https://shop.example/mobiles/app_update_address.php";
        }else{
             url = "https://shop.example/mobiles/app_add_address.php";
        }
        StringRequest strRequest = new StringRequest(Request.Method.POST, url
                ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jobjapi = new JSONObject(response);
                            int success = jobjapi.getInt("success");
                            if (success == 1) {
                                spinKit.setVisibility(View.GONE);
                                JSONObject jobData = jobjapi.getJSONObject("data");
                                if (AddressEdit!=null) {
                                    // On update, the server's own "msg" text is shown. On add, a
                                    // fixed message is shown.
                                    String message = jobData.getString("msg");
                                    MessageBox.getmessage(context, "My Account", message);
                                }else {
                                    MessageBox.getmessage(context, "My Account", "Add Address Successfully!");
                                }

                                Intent intent = new Intent(MyAccountActivity.this, SelectAddressActivity.class);
                                // CLEAR_TOP removes activities above an existing
                                // SelectAddressActivity in the task, so returning from the list
                                // does not reopen this form.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                // A non-1 reply only hides the spinner, and the user stays on the
                                // form with no message.
                                spinKit.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Log the error via the VolleyLog.
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The update endpoint identifies the address by ID. The add endpoint ties the new
                // address to the stored user id instead.
                if(AddressEdit != null){
                    params.put("id", ID);
                }else {
                    params.put("user_id", shared.getUserID());
                }
                params.put("fname", fname);
                params.put("lname", lname);
                params.put("email", email);
                params.put("mobile", mobile);
                params.put("address", address);
                params.put("city", city);
                params.put("state", state);
                params.put("pin_code", pincode);
                // A fixed "2" is sent with every add and update request.
                params.put("is_shipping", "2");
                return params;
            }
        };
        strRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Maps each TextInputLayout to its validator so fields revalidate as the user types. Only
     * afterTextChanged does any work.
     */
    private class MyTextWatcher implements TextWatcher {

        /**
         * The layout passed in, whose id selects the validator.
         */
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {

                case R.id.input_fname:
                    validateFName();
                    break;

                case R.id.input_lname:
                    validateLName();
                    break;

                case R.id.input_username:
                    validateUsetname();
                    break;
                case R.id.input_mobile:
                    validateMobileNO();
                    break;

                case R.id.input_password:
                    validatepassword();
                    break;

                case R.id.input_conf_password:
                    validateConfpassword();
                    break;

                case R.id.input_city:
                    validatecity();
                    break;

                case R.id.input_state:
                    validateState();
                    break;

                // A pincode with at least 6 characters sends a new lookup request on every edit.
                case R.id.input_pincode:
                    validatePincode();
                    break;

            }
        }
    }
}
