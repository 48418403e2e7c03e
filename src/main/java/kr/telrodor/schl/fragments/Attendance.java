/*
 * A fragment that shows a student's monthly attendance as a list. Building the view creates an
 * AttendanceDetail URL from the stored student_id and school_code preferences and starts
 * AttendanceAsyncTask. That task fetches the JSON off the UI thread and fills mArray with one
 * AttendancePojo per month, including a computed percentage. It then either attaches an
 * AttendaceTabAdapter or shows an error toast. Creating the view and resuming also reset the
 * static HomeFragment.filter and HomeFragment.spnFlag fields.
 */
package kr.telrodor.schl.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import kr.telrodor.schl.R;
import kr.telrodor.schl.adapters.AttendaceTabAdapter;
import kr.telrodor.schl.pojo.AttendancePojo;
import kr.telrodor.schl.utilities.CommonMethods;
import kr.telrodor.schl.utilities.ConsURL;
import kr.telrodor.schl.utilities.LogMsg;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Attendance extends Fragment {
    private String success, JSON_ATT;
    private Context context;
    ListView lstAttan;
    private ArrayList<AttendancePojo> mArray;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_attendance, null);
        context = getActivity();
        // Runs each time the view is created, so coming back to this fragment fetches the data
        // again.
        loadID(rootView);
        HomeFragment.filter = "0";
        return rootView;
    }

    private void loadID(View view) {
        context = getActivity();
        lstAttan = view.findViewById(R.id.lst_tab_attendance);
        // Preference values are appended as they are, with "" defaults, so missing preferences
        // send empty User_ID and SchoolCode parameters.
        String url = ConsURL.BASE_URL + "UserLoginService.svc/AttendanceDetail?User_ID=" + CommonMethods.getPrefsData(getActivity(), "student_id", "") + "&SchoolCode=" + CommonMethods.getPrefsData(getActivity(), "school_code", "");
        LogMsg.d("Load_Attendance", url);
        // A fresh list before each request keeps a reload from adding to older rows. The
        // background task fills it and onPostExecute hands it to the adapter.
        mArray = new ArrayList<AttendancePojo>();
        new AttendanceAsyncTask().execute(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        HomeFragment.spnFlag = 0;
    }

    /**
     * Takes the URL as its only parameter. It yields true only when the response is HTTP 200 and
     * every month entry is parsed.
     */
    private class AttendanceAsyncTask extends AsyncTask<String, Void, Boolean> {
        String Success, ErrorMsg;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait");
            progressDialog.show();
            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // A new client per request; the finally block shuts its connection manager down on
            // success and on every caught failure.
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpGet httpGet = new HttpGet(params[0]);
                HttpResponse response = httpClient.execute(httpGet);
                int statusCode = response.getStatusLine().getStatusCode();
                // Any other status skips the body and returns false. ErrorMsg stays unset, so the
                // toast falls back to load_failed.
                if (statusCode == HttpStatus.SC_OK) {
                    HttpEntity httpEntity = response.getEntity();
                    String responseResult = EntityUtils.toString(httpEntity);
                    JSONObject jsonObject = new JSONObject(responseResult);
                    // Expected shape: AttendanceDetailResult holding LoginMessage with Success and
                    // ErrorMsg, and a UserAttendance array of objects with A, MONTH, MARKED and P.
                    // A missing key throws JSONException.
                    JSONObject root = jsonObject.getJSONObject("AttendanceDetailResult");
                    JSONObject rootMsg = root.getJSONObject("LoginMessage");
                    success = rootMsg.optString("Success");
                    ErrorMsg = rootMsg.optString("ErrorMsg");
                    // The Success flag is not checked; rows are read whenever the UserAttendance
                    // array is present.
                    JSONArray jArray = root.getJSONArray("UserAttendance");
                    for (int i = 0; i < jArray.length(); i++) {
                        AttendancePojo pojo = new AttendancePojo();
                        pojo.setABSENT(jArray.getJSONObject(i).getString("A"));
                        pojo.setATTDATE(jArray.getJSONObject(i).getString("MONTH"));
                        pojo.setMARKED(jArray.getJSONObject(i).getString("MARKED"));
                        pojo.setPRESENT(jArray.getJSONObject(i).getString("P"));
                        // Integer division truncates the percentage. P=17 and MARKED=20 give 85;
                        // P=2 and MARKED=3 give 66, not 66.67. A month with no marked days gives 0.
                        int marked = Integer.parseInt(jArray.getJSONObject(i).getString("MARKED"));
                        pojo.setPERCENTAGE(String.valueOf(marked == 0 ? 0 : (Integer.parseInt(jArray.getJSONObject(i).getString("P")) * 100) / marked));
                        mArray.add(pojo);
                    }
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException | NumberFormatException e) {
                // the error toast is shown from onPostExecute on the UI thread
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            // Rows added before a failure stay in mArray, but false keeps them from being shown.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result) {
                AttendaceTabAdapter adapter = new AttendaceTabAdapter(getActivity(), mArray);
                lstAttan.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                // When a parse fails after LoginMessage has been read, the server's ErrorMsg is
                // shown; otherwise the load_failed string.
                Toast.makeText(getActivity(), TextUtils.isEmpty(ErrorMsg) ? getString(R.string.load_failed) : ErrorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
