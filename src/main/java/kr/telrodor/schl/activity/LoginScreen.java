/*
 * Signs a parent in against the school service and makes the result the current account. onClick
 * checks the two text fields and builds a GET URL from them and the branch chosen in spnSchool. It
 * hands that URL to LoginAsyncTask, together with the password, school code and tracker address
 * for the branch. The task parses the service's JSON off the main thread into a LoginPojo.
 * onPostExecute then writes the account to the prefs through storeAccount, saves it with
 * DatabaseHandler and opens MainActivity. fullName and storeAccount are static, so MainActivity
 * reuses them when the user switches between saved accounts.
 */
package kr.telrodor.schl.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;

import kr.telrodor.schl.R;
import kr.telrodor.schl.database.DatabaseHandler;
import kr.telrodor.schl.pojo.LoginPojo;
import kr.telrodor.schl.utilities.CommonMethods;
import kr.telrodor.schl.utilities.ConsURL;
import kr.telrodor.schl.utilities.LogMsg;
import kr.telrodor.schl.utilities.PrefrenceKey;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parents' login: branch, student id and password, checked by the school service. A successful
 * login stores the account and opens MainActivity.
 */
public class LoginScreen extends Activity implements View.OnClickListener {
    Context context;
    Spinner spnSchool;
    EditText etStudentId, etPassword;
    Button btnLogin;

    // Parallel: index i of each is one branch that has a vehicle tracker address in ConsURL.
    String[] branches = {"Greater Kailash II", "Faridabad", "Greater Noida", "Gurgaon",
            "South City", "Vaishali", "Vikas Puri"};
    /**
     * Sent as SchoolCode and stored as the account's school code. It has the same length and order
     * as branches, so one spinner position indexes both.
     */
    String[] schoolCodes = {"GS", "FB", "GN", "GR", "SF", "VS", "VP"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;

        spnSchool = findViewById(R.id.spn_school);
        etStudentId = findViewById(R.id.et_student_id);
        etPassword = findViewById(R.id.et_password);
        btnLogin = findViewById(R.id.btn_login);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, branches);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSchool.setAdapter(adapter);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both fields are trimmed, so spaces around the password are dropped both in the request
        // and in what is stored.
        String studentId = etStudentId.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // The checks run in this order, and only the first failing one is reported.
        if (studentId.equals("")) {
            Toast.makeText(context, "Please enter student id", Toast.LENGTH_SHORT).show();
        } else if (password.equals("")) {
            Toast.makeText(context, "Please enter password", Toast.LENGTH_SHORT).show();
        } else if (!CommonMethods.isOnline(context)) {
            Toast.makeText(context, R.string.net, Toast.LENGTH_SHORT).show();
        } else {
            // A position in the 7-entry adapter indexes schoolCodes and transportUrls together;
            // e.g. position 1 (Faridabad) picks "FB" and FB_URL.
            int position = spnSchool.getSelectedItemPosition();
            // Read here, not at class load, so a changed ConsURL address is honoured.
            String[] transportUrls = {ConsURL.GS_URL, ConsURL.FB_URL, ConsURL.GN_URL, ConsURL.GR_URL,
                    ConsURL.SF_URL, ConsURL.VS_URL, ConsURL.VP_URL};
            String loginUrl = ConsURL.BASE_URL + "UserLoginService.svc/LoginDetail?User_ID=" + CommonMethods.convertUTF(studentId)
                    + "&Password=" + CommonMethods.convertUTF(password) + "&SchoolCode=" + schoolCodes[position];
            LogMsg.e("LOGIN_URL", loginUrl);
            // The account takes these three values from here and never from the response.
            new LoginAsyncTask(password, schoolCodes[position], transportUrls[position]).execute(loginUrl);
        }
    }

    /**
     * The name an account is shown by.
     */
    public static String fullName(LoginPojo account) {
        // Only the first and last names are joined, with no middle name. The trim means an empty
        // last name leaves no trailing space, so the result is just the first name.
        return (account.getFirst_name() + " " + account.getLast_name()).trim();
    }

    /**
     * Makes the account the current one: its values go into the prefs that every screen reads.
     */
    public static void storeAccount(Context context, LoginPojo account) {
        // Each value goes through CommonMethods.setPrefsData under its own key, so the account
        // stored last is what later reads of these keys return.
        CommonMethods.setPrefsData(context, PrefrenceKey.STUDENT_ID, account.getStudent_id());
        CommonMethods.setPrefsData(context, PrefrenceKey.PASSWORD, account.getPassword());
        CommonMethods.setPrefsData(context, PrefrenceKey.SESSION_ID, account.getSess_id());
        CommonMethods.setPrefsData(context, PrefrenceKey.CLASSID, account.getClass_id());
        CommonMethods.setPrefsData(context, PrefrenceKey.FULL_NAME, fullName(account));
        CommonMethods.setPrefsData(context, PrefrenceKey.ROLL_NUMBER, account.getRoll_number());
        // The same value goes under both SCHOOL_CODE and SCHOOL_SPN_CODE; MainActivity compares
        // accounts by SCHOOL_SPN_CODE.
        CommonMethods.setPrefsData(context, PrefrenceKey.SCHOOL_CODE, account.getSchool_spn_code());
        CommonMethods.setPrefsData(context, PrefrenceKey.SCHOOL_SPN_CODE, account.getSchool_spn_code());
        // BusTrackerActivity reads these two keys to find the bus.
        CommonMethods.setPrefsData(context, PrefrenceKey.VEHICLE_NUMBER, account.getVehicleNO());
        CommonMethods.setPrefsData(context, PrefrenceKey.TRANSPORT_URL, account.getTransportURL());
    }

    /**
     * Runs one login request. success and error hold the service's reply, and account is set only
     * when that reply reports success.
     */
    private class LoginAsyncTask extends AsyncTask<String, Void, Boolean> {
        ProgressDialog progressDialog;
        String success, error, password, schoolCode, transportUrl;
        LoginPojo account;

        LoginAsyncTask(String password, String schoolCode, String transportUrl) {
            this.password = password;
            this.schoolCode = schoolCode;
            this.transportUrl = transportUrl;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait");
            progressDialog.show();
            // The dialog can't be dismissed while the request runs; onPostExecute closes it.
            progressDialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // A new client per request; the finally block shuts its connection manager down
            // whatever the outcome.
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpGet httpGet = new HttpGet(params[0]);
                HttpResponse httpResponse = httpclient.execute(httpGet);
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    JSONObject jsonObject = new JSONObject(EntityUtils.toString(httpResponse.getEntity()));
                    // The expected shape is LoginDetailResult holding LoginMessage and, on
                    // success, a LoginDetail array. If either object is missing, a JSONException
                    // is thrown and the task returns false.
                    JSONObject LoginDetailResult = jsonObject.getJSONObject("LoginDetailResult");
                    JSONObject LoginMessage = LoginDetailResult.getJSONObject("LoginMessage");
                    // optString gives an empty string for a missing key, so a reply without
                    // Success counts as a failed login rather than throwing.
                    success = LoginMessage.optString("Success");
                    error = LoginMessage.optString("ErrorMsg");

                    // Only the exact string "true" counts; optString also turns a JSON boolean
                    // true into "true".
                    if (success.equals("true")) {
                        // Only the first row is read, even if the array holds several.
                        JSONObject row = LoginDetailResult.getJSONArray("LoginDetail").getJSONObject(0);
                        account = new LoginPojo(row.getString("admission_date"), row.getString("class_id"),
                                row.getString("first_name"), row.getString("last_name"), row.getString("mid_name"),
                                row.getString("st_gender"), row.getString("roll_number"), row.getString("sess_id"),
                                row.getString("student_id"), schoolCode, password, row.getString("vehicleNO"), transportUrl);
                    }
                    // True means a 200 reply was parsed, whether or not the login succeeded;
                    // account tells the two apart.
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Success needs both a parsed reply and an account. Otherwise the service's ErrorMsg
            // is shown, or load_failed when it is empty, as after a failed request.
            if (aBoolean && account != null) {
                storeAccount(context, account);
                // Saved after the prefs are written, so the next MainActivity lists this account
                // and finds it selected.
                new DatabaseHandler(context).addAccount(account, account.getSchool_spn_code());
                // CLEAR_TOP replaces a MainActivity that opened this screen to add an account.
                startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                // finish removes the login screen, so Back from MainActivity doesn't return to it.
                finish();
                // Called after startActivity and finish so it applies to this switch.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } else {
                Toast.makeText(context, TextUtils.isEmpty(error) ? getString(R.string.load_failed) : error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
