/*
 * Shows a form for an unemployed person's job request and posts it to a server. onCreate inflates
 * the layout and binds the spinner, then reference() finds the inputs, attaches a watcher to most
 * fields and, when the intent carries the edit marker, prefills the form from intent extras.
 * Pressing submit runs a chain of validators in onClick that stops at the first failure. When
 * every check passes, the field values are copied into the String members and AddUnemployedJobApi
 * sends them. Both network calls use one Volley retry policy and go through the app-wide request
 * queue.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnemployeedJobActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * ButterKnife.bind in onCreate injects this view rather than findViewById, so it is null until
     * that call returns.
     */
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
    private Context context;
    /**
     * Created in onCreate before reference(), which reads the stored email from it in edit mode.
     */
    private Shared shared;
    private Button btnSubmit_New_User;
    private EditText edt_firstname, edt_lastname, edt_job_type, edt_emailforuser, edt_mobileno_for_user, edt_whatsappno_for_user, edt_verify_otp, txtAddress, edt_city, edt_Pincode, edt_State;
    private TextInputLayout input_fname, input_lname, input_email, input_job_type, input_mobile, input_whatsapp, input_password, input_conf_password, input_address, input_city, input_state, input_pincode, input_username;
    private EditText edt_password, edt_confirm_password;
    private EditText edt_username;
    private String user_name;
    private String password;
    private Toolbar toolbar;
    private ImageView imglogobook;
    private TextView txtaccount;
    private ProgressBar progressBar;
    private RelativeLayout activity_register_user;
    private TextView txtchangeAddressType;
    /**
     * Holds the updateAddtress extra, and is null when the activity was started without it.
     */
    private String AddressEdit = null;
    /**
     * Set from the id extra only in edit mode.
     */
    private String ID;

    /**
     * These are the form values sent by AddUnemployedJobApi. onClick copies them from the views
     * just before that call, and in edit mode some are first seeded from intent extras.
     */
    private String fname = "", father = "", address = "", education = "", job_type = "", mobile = "", whatsapp = "", city = "", pincode = "", state = "";
    /**
     * The timeout is in milliseconds, so 100000 gives each attempt 100 seconds before Volley
     * retries or fails.
     */
    int socketTimeout = 100000;
    /**
     * Both requests use this policy: the default retry count and backoff multiplier, with the
     * timeout above as the limit for the first attempt.
     */
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unemployeed_job);
        // The layout must be set before binding, since ButterKnife searches the window's view tree
        // for spin_kit.
        ButterKnife.bind(this);
        context = this;
        // Created before reference(), which may read the saved email from it.
        shared = new Shared(context);
        reference();
    }


    /**
     * Looks up the views by id and wires listeners, then picks new or edit mode from the intent.
     * It must run after setContentView, or findViewById returns null and the first listener call
     * throws.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    void reference() {
        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progressBar);
        imglogobook = findViewById(R.id.imglogobook);
        txtchangeAddressType = findViewById(R.id.txtchangeAddressType);
        // The logo acts as a back button.
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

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


        edt_firstname = findViewById(R.id.edt_firstname);
        // Each watcher is tied to the layout that shows that field's error; edt_verify_otp and
        // txtAddress get none.
        edt_firstname.addTextChangedListener(new MyTextWatcher(input_fname));
        edt_username = findViewById(R.id.edt_username);
        edt_username.addTextChangedListener(new MyTextWatcher(input_username));
        edt_lastname = findViewById(R.id.edt_lastname);
        edt_lastname.addTextChangedListener(new MyTextWatcher(input_lname));
        edt_emailforuser = findViewById(R.id.edt_emailforuser);
        edt_emailforuser.addTextChangedListener(new MyTextWatcher(input_email));
        edt_job_type = findViewById(R.id.edt_job_type);
        edt_job_type.addTextChangedListener(new MyTextWatcher(input_job_type));

        edt_mobileno_for_user = findViewById(R.id.edt_mobileno_for_user);
        edt_mobileno_for_user.addTextChangedListener(new MyTextWatcher(input_mobile));
        edt_whatsappno_for_user = findViewById(R.id.edt_whatsappno_for_user);
        edt_whatsappno_for_user.addTextChangedListener(new MyTextWatcher(input_whatsapp));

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
        // The activity itself handles the click, and onClick checks the id before validating.
        btnSubmit_New_User.setOnClickListener(this);

        // The mode is edit only when this extra is present and its value is exactly AddressEdit.
        AddressEdit = getIntent().getStringExtra("updateAddtress");
        if (AddressEdit != null) {
            // String.matches treats its argument as a regex that must match the whole value. This
            // pattern has no special characters, so only the exact text AddressEdit qualifies;
            // addressedit or AddressEdit2 fall to the else branch.
            if (AddressEdit.matches("AddressEdit")) {

                ID = getIntent().getStringExtra("id");
                // The lname extra fills father.
                fname = getIntent().getStringExtra("fname");
                father = getIntent().getStringExtra("lname");
                address = getIntent().getStringExtra("address");
                city = getIntent().getStringExtra("city");
                state = getIntent().getStringExtra("state");
                pincode = getIntent().getStringExtra("pincode");
                mobile = getIntent().getStringExtra("mobile");


                edt_firstname.setText(fname);
                edt_lastname.setText(father);
                // The email comes from shared storage rather than from the intent.
                edt_emailforuser.setText(shared.getKeyEmail());
                edt_mobileno_for_user.setText(mobile);
                txtAddress.setText(address);
                edt_city.setText(city);
                edt_State.setText(state);
                edt_Pincode.setText(pincode);

                // All three branches set the same button text and title, so the mode only decides
                // whether fields are prefilled.
                btnSubmit_New_User.setText("Submit");
                txtchangeAddressType.setText("Unemployed Job");


            } else {
                btnSubmit_New_User.setText("Submit");
                txtchangeAddressType.setText("Unemployed Job");

            }
        } else {
            btnSubmit_New_User.setText("Submit");
            txtchangeAddressType.setText("Unemployed Job");
        }
    }

    /**
     * Holds the layout it was created for, but its three callbacks have no body, so typing changes
     * nothing. A shown error stays until the matching validator passes and calls
     * setErrorEnabled(false).
     */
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


    /**
     * Each validator follows one pattern. On blank trimmed text it sets the error on the layout,
     * focuses the field and returns false; otherwise it turns the error off and returns true. A
     * whitespace-only entry counts as blank.
     */
    boolean validateFName() {
        if (edt_firstname.getText().toString().trim().isEmpty()) {
            input_fname.setError("Please enter Name!");
            requestFocus(edt_firstname);
            return false;
        } else {
            input_fname.setErrorEnabled(false);
            return true;
        }

    }


    boolean validateFatherName() {
        if (edt_lastname.getText().toString().trim().isEmpty()) {
            input_lname.setError("Please enter Father's Name!");
            requestFocus(edt_lastname);
            return false;
        } else {
            input_lname.setErrorEnabled(false);
            return true;
        }

    }

    boolean validateUsetname() {
        if (edt_username.getText().toString().trim().isEmpty()) {
            input_username.setError("Please enter Father's Name!");
            requestFocus(edt_username);
            return false;
        } else {
            input_username.setErrorEnabled(false);
            return true;
        }

    }


    /**
     * Fails on blank text or when Constant.isValidEmail rejects the trimmed value. The isEmpty
     * check runs first, so the helper never sees an empty string.
     */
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

    boolean validateJobType() {
        if (edt_job_type.getText().toString().trim().isEmpty()) {
            input_job_type.setError("Please enter Job Type!");
            requestFocus(edt_job_type);
            return false;
        } else {
            input_job_type.setErrorEnabled(false);
            return true;
        }

    }

    /**
     * Reads edt_emailforuser and reports on input_email. onClick also takes the education value
     * from that same field, so here the value only has to be non-blank.
     */
    boolean validateEducation() {
        if (edt_emailforuser.getText().toString().trim().isEmpty()) {
            input_email.setError("Please enter Education!");
            requestFocus(edt_emailforuser);
            return false;
        } else {
            input_email.setErrorEnabled(false);
            return true;
        }

    }


    /**
     * Blankness is checked on trimmed text, but length on the untrimmed text. For example,
     * 9876543210 (10 characters) passes, while 987654321 (9) fails with the second message.
     */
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
            return true;
        }

    }

    /**
     * Applies the same two-step rule as validateMobileNO to the WhatsApp field.
     */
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
            return true;
        }

    }

    boolean validatepassword() {
        if (edt_password.getText().toString().trim().isEmpty()) {
            input_password.setError("Please enter Password!");
            requestFocus(edt_password);
            return false;
        } else {
            input_password.setErrorEnabled(false);
            return true;
        }

    }

    /**
     * After the blank check, the two fields must match exactly, including case and surrounding
     * spaces. For example, secret and secret pass, while secret and Secret fail.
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
            return true;
        }

    }


    boolean validatecity() {
        if (edt_city.getText().toString().trim().isEmpty()) {
            input_city.setError("Please enter city!");
            requestFocus(edt_city);
            return false;
        } else {
            input_city.setErrorEnabled(false);
            return true;
        }

    }

    boolean validateState() {
        if (edt_State.getText().toString().trim().isEmpty()) {
            input_state.setError("Please enter state!");
            requestFocus(edt_State);
            return false;
        } else {
            input_state.setErrorEnabled(false);
            return true;
        }

    }

    /**
     * On blank input it fails like the others. Otherwise it queues a lookup for the pincode and
     * returns true at once, before any reply arrives, so the result doesn't depend on whether the
     * server knows the code.
     */
    boolean validatePincode() {
        if (edt_Pincode.getText().toString().trim().isEmpty()) {
            input_pincode.setError("Please enter pincode!");
            requestFocus(edt_Pincode);
            return false;
        } else {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://appserver.example/mobiles/app_pincode.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            VolleyLog.d("Card", "BannerCard: " + response);
                            try {

                                JSONObject jsonObject = new JSONObject(response);

                                // A success value of 1 fills city and state from the first entry
                                // of data, which arrives as a string holding a JSON array. Any
                                // other value clears both fields.
                                if (jsonObject.getInt("success") == 1) {
                                    JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                                    // An empty array makes get(0) throw JSONException, which the
                                    // catch below only prints, leaving city and state as they
                                    // were.
                                    JSONObject result = new JSONObject(jsonArray.get(0).toString());
                                    edt_city.setText(result.getString("city").trim());
                                    edt_State.setText(result.getString("state").trim());

                                } else {
                                    edt_city.setText("");
                                    edt_State.setText("");
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures are only logged, and the fields and the returned value are
                    // unaffected.
                    VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("pin_code", edt_Pincode.getText().toString().trim());
                    return map;
                }
            };
            stringRequest.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(stringRequest);


            // Clears the error right away, while the lookup is still in flight.
            input_pincode.setErrorEnabled(false);
            return true;
        }

    }


    /**
     * Shows the keyboard only if the view actually took focus, and the window keeps this input
     * mode afterwards.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // Validation stops at the first failing check, so only one error shows at a time. The
        // order is name, father's name, education, job type, address, mobile, then WhatsApp.
        if (v.getId() == R.id.btnSubmit_New_User) {
            if (!validateFName()) {
                return;
            }
            if (!validateFatherName()) {
                return;
            }
            if (!validateEducation()) {
                return;
            }
            if (!validateJobType()) {
                return;
            }

            // The address has no TextInputLayout, so an empty address is reported in a dialog
            // instead. Only exact emptiness is checked here, so an address of only spaces passes.
            if (txtAddress.getText().toString().contentEquals("")) {
                MessageBox.getmessage(context, "My Account", "Please enter Address!");
                return;

            } else {
                if (!validateMobileNO()) {
                    return;
                }
                if (!validateWhatsappNO()) {
                    return;
                }
            }
            // Each value is trimmed except the address, which is sent as typed.
            fname = edt_firstname.getText().toString().trim();
            father = edt_lastname.getText().toString().trim();
            education = edt_emailforuser.getText().toString().trim();
            job_type = edt_job_type.getText().toString().trim();
            mobile = edt_mobileno_for_user.getText().toString().trim();
            whatsapp = edt_whatsappno_for_user.getText().toString().trim();
            address = txtAddress.getText().toString();
            // This call must follow the assignments above, because the request's getParams reads
            // these members.
            AddUnemployedJobApi();
        }
    }

    /**
     * The spinner shown here is hidden again on success, on a non-1 success value, on a reply that
     * can't be read and on a network error; the last three tell the user that it failed.
     */
    void AddUnemployedJobApi() {

        spinKit.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://appserver.example/mobiles/app_add_unemployed_job.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {

                            // A reply that isn't JSON, or that lacks an integer success, throws
                            // JSONException and lands in the catch.
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.getInt("success") == 1) {
                                spinKit.setVisibility(View.GONE);
                                // If data is missing, getJSONObject throws after the spinner is
                                // hidden. The catch then shows the failure dialog even though
                                // success was 1.
                                JSONObject jsonData = jsonObject.getJSONObject("data");
                                MessageBox.getmessage(context, "Unemployeed Job", "Employment Request Submitted Successfully!");
                                // Clears the seven submitted fields, while city, state, pincode
                                // and the password fields keep their text.
                                edt_firstname.setText("");
                                edt_lastname.setText("");
                                edt_emailforuser.setText("");
                                edt_job_type.setText("");
                                txtAddress.setText("");
                                edt_mobileno_for_user.setText("");
                                edt_whatsappno_for_user.setText("");


                            } else {
                                spinKit.setVisibility(View.GONE);
                                MessageBox.getmessage(context, "Unemployeed Job", "Failed to Submit Please contact " + getResources().getString(R.string.app_name) + "!");
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            spinKit.setVisibility(View.GONE);
                            MessageBox.getmessage(context, "Unemployeed Job", "Failed to Submit Please contact " + getResources().getString(R.string.app_name) + "!");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                MessageBox.getmessage(context, "Unemployeed Job", "Failed to Submit Please contact " + getResources().getString(R.string.app_name) + "!");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("name", fname);
                map.put("father", father);
                map.put("education", education);
                map.put("job_type", job_type);
                map.put("contact", mobile);
                map.put("watsapp", whatsapp);
                map.put("address", address);
                return map;
            }
        };
        // With the 100-second timeout, a server that never answers keeps the spinner up for at
        // least that long before the error path runs.
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
