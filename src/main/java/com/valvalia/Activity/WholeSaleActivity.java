/*
 * Collects a wholesale customer's details from a form, checks them when the user taps submit, and
 * posts them to a server with Volley. onCreate inflates the layout and binds the spinner through
 * ButterKnife, then reference() finds the other views by id and wires the listeners. When the
 * launching intent's "updateAddtress" extra equals "AddressEdit", reference() fills the form from
 * other intent extras and from the email kept in Shared. onClick runs the checks in a fixed order
 * and stops at the first one that fails, then copies the form text into instance fields.
 * AddWholeSaleApi sends those fields, and on an accepted reply the sent fields are cleared.
 */
package com.valvalia.Activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the submit button, which routes its taps to onClick; the
 * logo image gets its own anonymous listener instead.
 */
public class WholeSaleActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btnSubmit_New_User;
    private Context context;
    private Shared shared;
    private EditText edt_username, edt_firstname, edt_lastname, edt_emailforuser, edt_mobileno_for_user, edt_whatsappno_for_user, edt_job_type, edt_verify_otp;
    private EditText edt_confirm_password, edt_password;
    private EditText txtAddress, edt_city, edt_State, edt_Pincode;
    private TextView txtaccount;
    private RelativeLayout activity_register_user;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private ImageView imglogobook;
    private TextView txtchangeAddressType;
    private TextInputLayout input_password, input_conf_password, input_fname, input_lname, input_address, input_city, input_state, input_pincode, input_username, input_email, input_mobile, input_whatsapp, input_job_type;
    /**
     * AddressEdit holds the raw "updateAddtress" extra, or null when it is absent; ID is assigned
     * only on the "AddressEdit" path.
     */
    private String AddressEdit = null, ID;
    /**
     * Values for the request are kept in fields rather than passed as arguments, because getParams
     * reads them; onClick must set them before AddWholeSaleApi queues the request.
     */
    private String fname = "", shop_name = "", address = "", shop_product = "", gst = "", mobile = "", whatsapp = "", user_name, password, city = "", pincode = "", state = "";

    /**
     * Volley reads this timeout in milliseconds, so each attempt waits up to 100 seconds.
     */
    int socketTimeout = 100000;
    /**
     * With Volley's default of one retry and a backoff multiplier of 1, a retried attempt's
     * timeout grows to 100000 + 100000 × 1 = 200000 ms.
     */
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whole_sale);
        // Must run after setContentView, because the generated binding looks up spin_kit in the
        // window's views and throws if it is not there yet.
        ButterKnife.bind(this);
        context = WholeSaleActivity.this;
        shared = new Shared(context);
        // Runs after shared is created, since the edit path reads the stored email from it.
        reference();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    void reference() {

        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progressBar);
        imglogobook = findViewById(R.id.imglogobook);
        txtchangeAddressType = findViewById(R.id.txtchangeAddressType);
        // Tapping the logo acts like the system back button.
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //TExtInput
        input_fname = findViewById(R.id.input_fname);
        input_lname = findViewById(R.id.input_lname);
        input_email = findViewById(R.id.input_email);
        input_job_type = findViewById(R.id.input_job_type);
        input_mobile = findViewById(R.id.input_mobile);
        input_whatsapp = findViewById(R.id.input_whatsapp);
        input_password = findViewById(R.id.input_password);
        input_conf_password = findViewById(R.id.input_conf_password);
        input_address = findViewById(R.id.input_address);
        input_city = findViewById(R.id.input_city);
        input_state = findViewById(R.id.input_state);
        input_pincode = findViewById(R.id.input_pincode);
        input_username = findViewById(R.id.input_username);

        //First Name
        edt_firstname = findViewById(R.id.edt_firstname);
        edt_firstname.addTextChangedListener(new MyTextWatcher(input_fname));
        edt_username = findViewById(R.id.edt_username);
        edt_username.addTextChangedListener(new MyTextWatcher(input_username));

        //Last Name
        edt_lastname = findViewById(R.id.edt_lastname);
        edt_lastname.addTextChangedListener(new MyTextWatcher(input_lname));

        //Email
        edt_emailforuser = findViewById(R.id.edt_emailforuser);
        edt_emailforuser.addTextChangedListener(new MyTextWatcher(input_email));

        edt_job_type = findViewById(R.id.edt_job_type);
        edt_job_type.addTextChangedListener(new MyTextWatcher(input_job_type));

        edt_mobileno_for_user = findViewById(R.id.edt_mobileno_for_user);
        edt_mobileno_for_user.addTextChangedListener(new MyTextWatcher(input_mobile));
        edt_whatsappno_for_user = findViewById(R.id.edt_whatsappno_for_user);
        edt_whatsappno_for_user.addTextChangedListener(new MyTextWatcher(input_whatsapp));
        edt_verify_otp = findViewById(R.id.edt_verify_otp);

        // The address field has no TextInputLayout wrapper; onClick checks it separately and shows
        // a dialog rather than an inline error.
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

        //get Bundle Data
        AddressEdit = getIntent().getStringExtra("updateAddtress");
        if (AddressEdit != null) {
            // matches() tests the whole string against a regular expression, and "AddressEdit"
            // contains no special characters, so this acts as an exact equality test.
            if (AddressEdit.matches("AddressEdit")) {
                ID = getIntent().getStringExtra("id");
                fname = getIntent().getStringExtra("fname");
                // The "lname" extra fills shop_name and the second field, which validateShopName
                // treats as the shop name.
                shop_name = getIntent().getStringExtra("lname");
                address = getIntent().getStringExtra("address");
                city = getIntent().getStringExtra("city");
                state = getIntent().getStringExtra("state");
                pincode = getIntent().getStringExtra("pincode");
                mobile = getIntent().getStringExtra("mobile");
                edt_firstname.setText(fname);
                edt_lastname.setText(shop_name);
                // The email comes from the Shared store, not from the intent.
                edt_emailforuser.setText(shared.getKeyEmail());
                edt_mobileno_for_user.setText(mobile);
                txtAddress.setText(address);
                edt_city.setText(city);
                edt_State.setText(state);
                edt_Pincode.setText(pincode);
                // All three branches set the same button text and heading; only this one fills the
                // form.
                btnSubmit_New_User.setText("Submit");
                txtchangeAddressType.setText("Whole Sale Customer");

            } else {
                btnSubmit_New_User.setText("Submit");
                txtchangeAddressType.setText("Whole Sale Customer");
            }

        } else {
            btnSubmit_New_User.setText("Submit");
            txtchangeAddressType.setText("Whole Sale Customer");
        }

    }

    /**
     * Each validator follows the same rule: on a blank or bad value it sets the error on the
     * field's TextInputLayout, moves focus to the field and returns false; otherwise it turns the
     * layout's error display off, which also removes an earlier error.
     */
    boolean validateFName() {
        if (edt_firstname.getText().toString().trim().isEmpty()) {
            input_fname.setError("Please enter Name!");
            requestFocus(edt_firstname);
            return false;
        } else {
            input_fname.setErrorEnabled(false);
        }
        return true;
    }

    boolean validateShopName() {

        if (edt_lastname.getText().toString().trim().isEmpty()) {
            input_lname.setError("Please enter Shop Name!");
            requestFocus(edt_lastname);
            return false;
        } else {
            input_lname.setErrorEnabled(false);
        }
        return true;
    }

    boolean validateUsetname() {

        if (edt_username.getText().toString().trim().isEmpty()) {
            input_username.setError("Please enter Father's Name!");
            requestFocus(edt_username);
            return false;
        } else {
            input_username.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateEmail() {
        String email = edt_emailforuser.getText().toString().trim();

        if (email.isEmpty() || !Constant.isValidEmail(email)) {
            input_email.setError("Please enter valid email!");
            requestFocus(edt_emailforuser);
            return false;
        } else {
            input_email.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The GST number is read from the edt_job_type field and reported through input_job_type.
     */
    boolean validateGst() {
        if (edt_job_type.getText().toString().trim().isEmpty()) {
            input_job_type.setError("Please enter GST. No!");
            requestFocus(edt_job_type);
            return false;
        } else {
            input_job_type.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Reads the email field as the shop's products, and onClick calls this instead of
     * validateEmail, so any non-blank text passes without an email-format check.
     */
    boolean validateShopProduct() {
        if (edt_emailforuser.getText().toString().trim().isEmpty()) {
            input_email.setError("Please enter Shop in Product!");
            requestFocus(edt_emailforuser);
            return false;
        } else {
            input_email.setErrorEnabled(false);
        }
        return true;
    }

    boolean validateMobileNO() {

        if (edt_mobileno_for_user.getText().toString().trim().isEmpty()) {
            input_mobile.setError("Please enter Contact No!");
            requestFocus(edt_mobileno_for_user);
            return false;
        } else if (edt_mobileno_for_user.getText().toString().length() <= 9) {
            input_mobile.setError("Please enter valid Contact No!");
            requestFocus(edt_mobileno_for_user);
            return false;
        } else {
            input_mobile.setErrorEnabled(false);
        }
        return true;
    }

    boolean validateWhatsappNO() {
        if (edt_whatsappno_for_user.getText().toString().trim().isEmpty()) {
            input_whatsapp.setError("Please enter Whatsapp No!");
            requestFocus(edt_whatsappno_for_user);
            return false;
        } else if (edt_whatsappno_for_user.getText().toString().length() <= 9) {
            input_whatsapp.setError("Please enter valid Whatsapp No!");
            requestFocus(edt_whatsappno_for_user);
            return false;
        } else {
            input_whatsapp.setErrorEnabled(false);
        }
        return true;
    }

    boolean validatePincode() {

        if (edt_Pincode.getText().toString().trim().isEmpty()) {
            input_pincode.setError("Please enter Pincode!");
            requestFocus(edt_Pincode);
            return false;
        } else if (edt_Pincode.getText().toString().length() <= 5) {
            input_pincode.setError("Please enter valid Pincode!");
            requestFocus(edt_Pincode);
            return false;
        } else {
            input_pincode.setErrorEnabled(false);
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
     * Only when the view actually takes focus does it ask the window to keep the soft keyboard
     * shown, so the user can correct the field at once.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is registered with this listener; any other id falls through the
        // switch and nothing happens.
        switch (view.getId()) {
            case R.id.btnSubmit_New_User:
                // Checks run in this order: name, shop name, shop products, GST, address, pincode,
                // contact, WhatsApp. The first failure returns, so each tap shows at most one
                // error and focus lands on the earliest bad field.
                if (!validateFName()) {
                    return;
                }
                if (!validateShopName()) {
                    return;
                }
                if (!validateShopProduct()) {
                    return;
                }
                if (!validateGst()) {
                    return;
                }
               // Unlike the other checks this one does not trim, so an address made only of spaces
               // passes.
               if (txtAddress.getText().toString().contentEquals("")) {
                    MessageBox.getmessage(context, "My Account", "Please enter Address!");
                    return;

                }
                if (!validatePincode()) {
                    return;
                }

                if (!validateMobileNO()) {
                    return;
                }
                if (!validateWhatsappNO()) {
                    return;
                }
                // These copies must happen before AddWholeSaleApi, because getParams reads the
                // fields, not the views; in the edit path the sent values come from the form as
                // edited, not from the intent extras.
                fname = edt_firstname.getText().toString().trim();
                shop_name = edt_lastname.getText().toString().trim();
                shop_product = edt_emailforuser.getText().toString().trim();
                gst = edt_job_type.getText().toString().trim();
                mobile = edt_mobileno_for_user.getText().toString().trim();
                whatsapp = edt_whatsappno_for_user.getText().toString().trim();
                // Address and pincode are stored untrimmed, while the other six values are
                // trimmed.
                address = txtAddress.getText().toString();
                pincode = edt_Pincode.getText().toString();

                AddWholeSaleApi();

                break;

        }
    }

    /**
     * Sends one form-encoded POST whose reply arrives later through the listeners below; this
     * method returns as soon as the request is queued.
     */
    void AddWholeSaleApi() {
        // The spinner is hidden again on the success, failure, unreadable-reply and network-error
        // paths; all but success tell the user that it failed.
        spinKit.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/mobiles/app_add_whole_sale.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Writes the raw reply to Volley's debug log.
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only success == 1 counts as accepted. A missing or non-numeric
                            // "success" throws JSONException, which shows the failure message.
                            if (object.getInt("success") == 1) {
                                spinKit.setVisibility(View.GONE);
                                // Requires a "data" object. If it is absent, JSONException skips
                                // the success message and the field clearing, and shows the
                                // failure message.
                                object.getJSONObject("data");

                                // Fields are cleared only after both the success flag and the
                                // "data" object are found; the instance fields keep the sent
                                // values until the next submit overwrites them.
                                MessageBox.getmessage(context, "Wholesale Job", "Whole Sale Customer Request Submitted Successfully!");
                                edt_firstname.setText("");
                                edt_lastname.setText("");
                                edt_emailforuser.setText("");
                                edt_job_type.setText("");
                                txtAddress.setText("");
                                edt_Pincode.setText("");
                                edt_mobileno_for_user.setText("");
                                edt_whatsappno_for_user.setText("");
                            } else {
                                spinKit.setVisibility(View.GONE);
                                // Reached when "success" is a number other than 1, for example 0.
                                MessageBox.getmessage(context, "Wholesale Job", "Failed to Submit Please contact " + getResources().getString(R.string.app_name) + "!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            spinKit.setVisibility(View.GONE);
                            MessageBox.getmessage(context, "Wholesale Job", "Failed to Submit Please contact " + getResources().getString(R.string.app_name) + "!");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors, timeouts after the retry, and error status codes all end
                        // here with the same message as a rejected reply.
                        spinKit.setVisibility(View.GONE);
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                        MessageBox.getmessage(context, "Wholesale Job", "Failed to Submit Please contact " + getResources().getString(R.string.app_name) + "!");
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", fname);
                params.put("shop_name", shop_name);
                params.put("shop_product", shop_product);
                params.put("gst", gst);
                params.put("address", address);
                params.put("pincode", pincode);
                params.put("contact", mobile);
                params.put("watsapp", whatsapp);

                return params;
            }
        };
        // The retry policy must be set before queueing, or the request would use Volley's default
        // timeout.
        request.setRetryPolicy(policy);
        // Queues on the application-wide Volley queue kept by AppController.
        AppController.getInstance().addToRequestQueue(request);
    }

    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void afterTextChanged(Editable editable) {
        }

    }
}
