/*
 * Fetches the student's quarter fee list from the server and shows it in a RecyclerView. onCreate
 * sets the layout, then getID binds the views and starts QuarterListAsyncTask with a GET URL built
 * from stored student, school, class and session values. The task parses the JSON on a background
 * thread and adds one QuarterFeeBillModel per quarter to the adapter. onPostExecute attaches that
 * adapter only when the server reported success, and otherwise shows a toast. The success and
 * error fields carry the server's answer from the background thread to onPostExecute, and tapping
 * the total-outstanding text opens TotalOutAsOnDateActivity.
 */
package kr.telrodor.schl.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import kr.telrodor.schl.R;
import kr.telrodor.schl.adapters.QuarterFeeBillAdapter;
import kr.telrodor.schl.pojo.QuarterFeeBillModel;
import kr.telrodor.schl.utilities.CommonMethods;
import kr.telrodor.schl.utilities.ConsURL;
import kr.telrodor.schl.utilities.LogMsg;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeeDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private Toolbar toolbar;
    private TextView tvTittle, tvTotalAsOndate;
    private ImageView ivBack;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
     * main thread.
     */
    private String success, error;
    private ProgressDialog progressDialog;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView rvPreviusBill;
    /**
     * Items are added while the adapter is still detached, and it is set on the RecyclerView only
     * after the whole list has been parsed.
     */
    private QuarterFeeBillAdapter quarterFeeBillAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fee_bill_details);
        mContext = this;
        // getID must run after setContentView, because it looks up the views and also starts the
        // network request.
        getID();
        addListener();
    }

    private void getID() {
        toolbar = findViewById(R.id.toolabarID);
        setSupportActionBar(toolbar);
        tvTittle = findViewById(R.id.tvTitleName);
        ivBack = findViewById(R.id.ivHeaderBack);
        tvTotalAsOndate = findViewById(R.id.tvTotalOutASDate);
        rvPreviusBill = findViewById(R.id.rvPFBill);

        tvTittle.setText("Fee Details");

        // A fixed size lets the RecyclerView skip re-measuring itself when items change, and
        // nested scrolling is turned off so the list does not handle scroll gestures separately
        // from its parent.
        rvPreviusBill.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        rvPreviusBill.setLayoutManager(mLayoutManager);
        quarterFeeBillAdapter = new QuarterFeeBillAdapter(mContext);
        rvPreviusBill.setNestedScrollingEnabled(false);


        // Each value is appended exactly as CommonMethods.getPrefsData returns it, and only
        // class_id first passes through CommonMethods.convertUTF. A missing key gives the default
        // "", which leaves an empty parameter such as "&SessionId=".
        String QUARTER_LIST_URL = ConsURL.BASE_URL + "UserLoginService.svc/" +
                "QuatersListData?Student_ID=" + CommonMethods.getPrefsData(mContext, "student_id", "") +
                "&School_COde=" + CommonMethods.getPrefsData(mContext, "school_code", "") +
                "&Class_ID=" + CommonMethods.convertUTF(CommonMethods.getPrefsData(mContext, "class_id", "")) +
                "&SessionId=" + CommonMethods.getPrefsData(mContext, "Session_id", "");
        LogMsg.e("QUARTER_LIST_URL", QUARTER_LIST_URL);
        // Because the request starts from onCreate, every new instance of this activity sends a
        // fresh request.
        new QuarterListAsyncTask().execute(QUARTER_LIST_URL);
    }

    private void addListener() {
        ivBack.setOnClickListener(this);
        tvTotalAsOndate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the two views registered in addListener reach this switch.
        switch (view.getId()) {
            case R.id.ivHeaderBack:
                onBackPressed();
                break;

            case R.id.tvTotalOutASDate:
                startActivity(new Intent(mContext, TotalOutAsOnDateActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
        }
    }

    private class QuarterListAsyncTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog goes into the activity field so that onDestroy can dismiss it. Because it
            // cannot be cancelled, it stays up until onPostExecute.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Please wait");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // A new client is made for each request, and the finally block shuts its connection
            // manager down whether the request succeeded or failed.
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpGet httpGet = new HttpGet(params[0]);
                HttpResponse httpResponse = httpclient.execute(httpGet);
                // Any status other than 200 skips parsing and falls through to return false.
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String response = EntityUtils.toString(httpResponse.getEntity());
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject QuatersListResult = jsonObject.getJSONObject("QuatersListResult");
                    JSONObject Msg = QuatersListResult.getJSONObject("Msg");
                    // optString gives "" when the key is absent, so a reply with no "Success" key
                    // is treated the same as a failure reply.
                    success = Msg.optString("Success");
                    error = Msg.optString("ErrorMsg");

                    // A reply with any Success value other than "true" still returns true from
                    // here, but onPostExecute then rejects it because of its own success check.
                    if (success.equals("true")) {
                        JSONArray QualtersList = QuatersListResult.getJSONArray("QualtersList");
                        QuarterFeeBillModel model;

                        // Every entry must carry "Flag", "Text" and "Value". A missing key throws
                        // JSONException, which ends the loop and returns false, so the adapter is
                        // never attached.
                        for (int i = 0; i < QualtersList.length(); i++) {
                            model = new QuarterFeeBillModel();

                            model.setFlag(QualtersList.getJSONObject(i).getString("Flag"));
                            model.setText(QualtersList.getJSONObject(i).getString("Text"));
                            model.setValue(QualtersList.getJSONObject(i).getString("Value"));

                            quarterFeeBillAdapter.addToArray(model);
                        }
                    }
                    // Here true only means the HTTP status was 200 and the JSON parsed. It does
                    // not mean the server reported success.
                    return true;
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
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

            // Both checks are needed, because doInBackground also returns true for a reply whose
            // Success is not "true".
            if (aBoolean && success.equals("true")) {
                rvPreviusBill.setAdapter(quarterFeeBillAdapter);
            } else {
                // The server's ErrorMsg is shown when it is non-empty. Otherwise the generic
                // load_failed string is shown.
                Toast.makeText(mContext, TextUtils.isEmpty(error) ? getString(R.string.load_failed) : error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // A request still running when the screen goes must not find its dialog on a gone window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

}
