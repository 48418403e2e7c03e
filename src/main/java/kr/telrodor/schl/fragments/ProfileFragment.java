/*
 * Shows the current student's profile and lets the user replace the father's or mother's mobile
 * number. loadID binds the views, wires two icons that each open a dialog built from the same
 * father_details layout, and starts Profile_AsyncTask, which fetches StudentProfileDetail and
 * fills the text views on success. The dialog's yes button checks the typed number and starts
 * SaveFatherDataAsyncTask or SaveMotherDataAsyncTask. That task builds a JSON body through
 * CallFatherDetails or CallMotherDetails, and getResponse posts it to SetStuData. The outcome
 * travels through the fragment fields Success and ErrorMsg, which the task's onPostExecute reads.
 * On success, the dialog closes and the fragment is detached and reattached, which reloads the
 * profile from the server.
 */
package kr.telrodor.schl.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import kr.telrodor.schl.R;
import kr.telrodor.schl.activity.MainActivity;
import kr.telrodor.schl.utilities.CommonMethods;
import kr.telrodor.schl.utilities.ConsURL;
import kr.telrodor.schl.utilities.LogMsg;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {

    private Context context;
    private View rootView;
    TextView tvClassName, tvBranchName;
    TextView f_name, m_name, address, d_o_b, f_c_d, m_c_d;
    /**
     * Written by Profile_AsyncTask on its background thread and read in its onPostExecute. As
     * fragment fields, they keep their values across view rebuilds.
     */
    String fName, mName, fMob, mMob, ADDRESS, dob, branchName, className;
    /**
     * Success and ErrorMsg carry the save result from getResponse to the save tasks. responseText
     * holds the last raw reply.
     */
    String ErrorMsg, Success, responseText;
    /**
     * The father and mother dialogs both store into dialog and fth_cont, so each save reads the
     * number from whichever dialog was opened last.
     */
    Dialog dialog;
    EditText fth_cont;
    SaveFatherDataAsyncTask mSaveFatherDataAsyncTask;
    SaveMotherDataAsyncTask mSaveMotherDataAsyncTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container argument passed in is not used.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_profile, null);
        context = getActivity();
        loadID(rootView);
        HomeFragment.filter = "0";
        return rootView;
    }

    private void loadID(View view) {
        TextView s_name = view.findViewById(R.id.s_name);
        // The student name comes from the spinner selection in MainActivity, not from the profile
        // reply.
        s_name.setText(MainActivity.mSpn.getSelectedItem().toString().trim());
        f_name = view.findViewById(R.id.f_name);
        m_name = view.findViewById(R.id.m_name);
        f_c_d = view.findViewById(R.id.f_c_d);
        m_c_d = view.findViewById(R.id.m_c_d);
        d_o_b = view.findViewById(R.id.d_o_b);
        address = view.findViewById(R.id.address);
        tvClassName = view.findViewById(R.id.class_name);
        tvBranchName = view.findViewById(R.id.branch_name);

        ImageView imgDlg = view.findViewById(R.id.img_dlg);
        ImageView imgDlgMother = view.findViewById(R.id.img_dlg_m);
        imgDlg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap and replaces the dialog field.
                dialog = new Dialog(getActivity());
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The dialog is not cancelable, so it closes only through the cancel button or a
                // successful save.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.father_details);

                final Button cancel = dialog.findViewById(R.id.lcancel);
                final Button yes = dialog.findViewById(R.id.lyes);
                fth_cont = dialog.findViewById(R.id.fth_cont);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Validation checks the untrimmed text: empty text gives one message, and
                        // fewer than 10 characters gives another. Length counts every character,
                        // so "98765 4321" (10 characters) passes.
                        if (fth_cont.getText().toString().equals("")) {
                            Toast.makeText(context, "Please enter contact number", Toast.LENGTH_SHORT).show();
                        } else if (fth_cont.getText().toString().length() < 10) {
                            Toast.makeText(context, "Please enter min 10 digits ", Toast.LENGTH_SHORT).show();
                        } else {
                            mSaveFatherDataAsyncTask = new SaveFatherDataAsyncTask();
                            mSaveFatherDataAsyncTask.execute();
                        }
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });

        imgDlgMother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog = new Dialog(getActivity());
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                // The mother dialog reuses the father layout and its field ids. Only the task
                // started on yes differs.
                dialog.setContentView(R.layout.father_details);

                final Button cancel = dialog.findViewById(R.id.lcancel);
                final Button yes = dialog.findViewById(R.id.lyes);
                fth_cont = dialog.findViewById(R.id.fth_cont);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (fth_cont.getText().toString().equals("")) {
                            Toast.makeText(context, "Please enter contact number", Toast.LENGTH_SHORT).show();
                        } else if (fth_cont.getText().toString().length() < 10) {
                            Toast.makeText(context, "Please enter min 10 digits ", Toast.LENGTH_SHORT).show();
                        } else {
                            mSaveMotherDataAsyncTask = new SaveMotherDataAsyncTask();
                            mSaveMotherDataAsyncTask.execute();
                        }
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });

        // Unlike the save calls, this request sends the student and school only. Missing
        // preferences become empty values.
        String str = ConsURL.BASE_URL + "UserLoginService.svc/StudentProfileDetail?User_ID=" + CommonMethods.getPrefsData(getActivity(), "student_id", "") + "&SchoolCode=" + CommonMethods.getPrefsData(getActivity(), "school_code", "");
        LogMsg.e("Profile", str);
        new Profile_AsyncTask().execute(str);
    }

    /**
     * Called from SaveFatherDataAsyncTask's background thread. It sends the new father number,
     * trimmed from the dialog, together with the mother number currently shown on screen, so the
     * server receives both numbers. For example, " 9876543210 " is sent as "9876543210".
     */
    public void CallFatherDetails() {
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("StuId", CommonMethods.getPrefsData(getActivity(), "student_id", ""));
                jsonObject.put("SchoolCode", CommonMethods.getPrefsData(getActivity(), "school_code", ""));
                jsonObject.put("FMobileNo", fth_cont.getText().toString().trim());
                jsonObject.put("MMobileNo", m_c_d.getText().toString().trim());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String jsonString = jsonObject.toString();
            System.out.println("jsonString: " + jsonString);
            getResponse(jsonString, ConsURL.BASE_URL + "UserLoginService.svc/SetStuData");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the JSON body and keeps only ErrorMsg and Success from the reply. Any exception is
     * printed and swallowed, and those fields then tell of the failure, not of an earlier save.
     */
    public void getResponse(String jsonString, String strUrl) {
        Success = null;
        ErrorMsg = "Error occurred";

        // Replaces the calling thread's StrictMode policy with one that permits all operations.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        HttpResponse response = null;
        HttpClient client = new DefaultHttpClient();

        try {

            HttpPost httpPost = new HttpPost(strUrl);
            StringEntity input = new StringEntity(jsonString, "UTF-8");
            httpPost.setHeader(ConsURL.CONTENT_TYPE, ConsURL.APPLICATION_JSON);
            httpPost.setEntity(input);
            response = client.execute(httpPost);

            StringBuffer sb = new StringBuffer("");

            // The whole body is read line by line and joined without line breaks, which leaves the
            // JSON text parseable.
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), ConsURL.UTF_8));
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            responseText = sb.toString();
            System.out.println("responseText :" + responseText);
            JSONObject json = new JSONObject(responseText);
            // The expected reply shape is SetStuDataResult.StuResult with Success and ErrorMsg.
            // Any missing level throws, and the fields keep the values reset at the top.
            JSONObject jStuResult = json.getJSONObject("SetStuDataResult");
            JSONObject stuResult = jStuResult.getJSONObject("StuResult");
            ErrorMsg = stuResult.optString("ErrorMsg");
            Success = stuResult.optString("Success");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }

    }

    /**
     * Mirror of CallFatherDetails for the mother. The father number is taken untrimmed from the
     * screen, and the mother number comes from the dialog.
     */
    public void CallMotherDetails() {
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("StuId", CommonMethods.getPrefsData(getActivity(), "student_id", ""));
                jsonObject.put("SchoolCode", CommonMethods.getPrefsData(getActivity(), "school_code", ""));
                jsonObject.put("FMobileNo", f_c_d.getText().toString());
                jsonObject.put("MMobileNo", fth_cont.getText().toString().trim());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String jsonString = jsonObject.toString();
            System.out.println("jsonString: " + jsonString);
            getResponse(jsonString, ConsURL.BASE_URL + "UserLoginService.svc/SetStuData");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // HomeFragment.spnFlag is reset to 0 on every resume.
        HomeFragment.spnFlag = 0;
    }

    /**
     * Runs CallMotherDetails off the main thread. The outcome is read from the shared Success and
     * ErrorMsg fields, not from the returned value.
     */
    private class SaveMotherDataAsyncTask extends AsyncTask<String, String, String> {
        private String resp;

        @Override
        protected String doInBackground(String... params) {
            CallMotherDetails();
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // Comparing from the literal also covers a null Success, which happens when no reply
            // was parsed. That case shows ErrorMsg, which is then "Error occurred".
            if ("true".equals(Success)) {
                dialog.dismiss();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                // Rebuilding the view reruns loadID and Profile_AsyncTask, so the screen shows the
                // numbers as stored by the server.
                fragmentTransaction.detach(ProfileFragment.this).attach(ProfileFragment.this).commit();
            } else {
                Toast.makeText(getActivity(), ErrorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs CallFatherDetails off the main thread and reports through the shared Success and
     * ErrorMsg fields.
     */
    private class SaveFatherDataAsyncTask extends AsyncTask<String, String, String> {
        private String resp;

        @Override
        protected String doInBackground(String... params) {
            CallFatherDetails();
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // When getResponse parsed no reply, Success is null. This call then throws, and
                // the catch below shows the generic "Error occurred" toast.
                if (Success.equals("true")) {
                    dialog.dismiss();
                    // On success, the father path also toasts the server's ErrorMsg text; the
                    // mother path shows no toast on success.
                    Toast.makeText(getActivity(), ErrorMsg, Toast.LENGTH_SHORT).show();
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.detach(ProfileFragment.this).attach(ProfileFragment.this).commit();
                } else {
                    Toast.makeText(getActivity(), ErrorMsg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, "Error occurred", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class Profile_AsyncTask extends AsyncTask<String, Void, Boolean> {

        private ProgressDialog progressDialog;
        /**
         * These shadow the fragment's Success and ErrorMsg fields within this task, so loading the
         * profile never changes the last save result.
         */
        String Success;
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(String... url) {
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpGet httpget = new HttpGet(url[0]);
                HttpResponse response = httpclient.execute(httpget);
                int statuscode = response.getStatusLine().getStatusCode();
                if (statuscode == HttpStatus.SC_OK) {
                    String response_string = EntityUtils.toString(response.getEntity());
                    JSONObject json = new JSONObject(response_string);
                    JSONObject jsonMainNode = json.getJSONObject("StudentProfileDetailResult");
                    JSONObject jSuccess = jsonMainNode.getJSONObject("LoginMessage");
                    Success = jSuccess.optString("Success");
                    error = jSuccess.optString("ErrorMsg");
                    // Any value other than "false" reaches the SDetail parsing. onPostExecute
                    // fills the views only for exactly "true".
                    if (!Success.equals("false")) {

                        JSONArray jsonarray = jsonMainNode.getJSONArray("SDetail");
                        // Each entry overwrites the same fields, so only the last entry's values
                        // reach the screen. An empty array leaves the fields as they were.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            fName = jsonarray.getJSONObject(i).getString("FATHER_NAME");
                            mName = jsonarray.getJSONObject(i).getString("MOTHER_NAME");
                            fMob = jsonarray.getJSONObject(i).getString("F_Mobile");
                            mMob = jsonarray.getJSONObject(i).getString("M_MOBILE");
                            ADDRESS = jsonarray.getJSONObject(i).getString("ADDRESS");
                            dob = jsonarray.getJSONObject(i).getString("DOB");
                            branchName = jsonarray.getJSONObject(i).getString("BranchName");
                            className = jsonarray.getJSONObject(i).getString("ClassName");
                        }
                    }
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
        protected void onPostExecute(Boolean result) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            if (result && Success.equals("true")) {
                // Names, mobile numbers, address and date of birth are trimmed before display;
                // branch and class names are shown as received.
                m_name.setText(mName.trim());
                f_name.setText(fName.trim());
                f_c_d.setText(fMob.trim());
                m_c_d.setText(mMob.trim());
                address.setText(ADDRESS.trim());
                d_o_b.setText(dob.trim());
                tvBranchName.setText(branchName);
                tvClassName.setText(className);
            } else {
                // When the server gave no message, or the request failed and error is null, the
                // load_failed string resource is shown instead.
                Toast.makeText(getActivity(), TextUtils.isEmpty(error) ? getString(R.string.load_failed) : error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
