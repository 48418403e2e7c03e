/*
 * Loads the pictures of one gallery event into a horizontal list and shows the first one in a
 * large preview. The event id comes from the static GalleryFragment.imageValue when the activity
 * is created. LIST_AsyncTask fetches the event details in the background, filling alImage with
 * file paths and alName with event names. Its onPostExecute builds HLVAdapter from both lists and
 * loads the first picture into iView with Picasso. iView is public and static, so other code can
 * reach the current preview, and onDestroy clears it only when it still belongs to this activity.
 */
package kr.telrodor.schl.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import kr.telrodor.schl.R;
import kr.telrodor.schl.adapters.HLVAdapter;
import kr.telrodor.schl.fragments.GalleryFragment;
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

public class ImageActivity extends Activity {
    RecyclerView.Adapter mAdapter;
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * These are parallel lists: index i of alImage and index i of alName come from the same
     * GDetail entry.
     */
    ArrayList<String> alImage, alName;
    Context context;
    /**
     * Static, so it points to the preview view of the most recently created ImageActivity, until
     * that activity is destroyed.
     */
    public static ImageView iView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        context = this;
        // iView is set before the task starts, because onPostExecute loads the first picture into
        // it.
        iView = findViewById(R.id.image_item);

        mRecyclerView = findViewById(R.id.recycler_views);
        mRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ImageActivity.this, "hi", Toast.LENGTH_SHORT).show();

            }
        });
        // GalleryFragment.imageValue is read once, here, so a later change to it does not affect
        // this screen.
        String HLV_Url = ConsURL.BASE_URL + "UserLoginService.svc/" +
                "GalaryDetail?User_ID=" + CommonMethods.getPrefsData(this, "student_id", "") +
                "&SchoolCode=" + CommonMethods.getPrefsData(this, "school_code", "") +
                "&ClassCode=" + CommonMethods.convertUTF(CommonMethods.getPrefsData(context, "class_id", "")) +
                "&EventId=" + GalleryFragment.imageValue;
        LogMsg.e("LOGIN_TASK", HLV_Url);
        // Both lists must exist before the task runs, because doInBackground appends to them.
        alName = new ArrayList<>();
        alImage = new ArrayList<String>();

        new LIST_AsyncTask().execute(HLV_Url);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps a newer activity's view. If A is created, then B, and then A is
        // destroyed, iView still holds B's view and stays set.
        if (iView == findViewById(R.id.image_item)) {
            iView = null;
        }
    }

    private class LIST_AsyncTask extends AsyncTask<String, Void, Boolean> {
        /**
         * success and error belong to this task and are read in its onPostExecute.
         */
        String success, error;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpGet httpGet = new HttpGet(params[0]);
                HttpResponse httpResponse = httpclient.execute(httpGet);
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String response = EntityUtils.toString(httpResponse.getEntity());
                    JSONObject jsonObject = new JSONObject(response);

                    JSONObject GalaryDetailResult = jsonObject.getJSONObject("GalaryDetailResult");

                    JSONObject LoginMessage = GalaryDetailResult.getJSONObject("LoginMessage");
                    success = LoginMessage.optString("Success");
                    error = LoginMessage.optString("ErrorMsg");

                    // Any Success value except exactly "false" fills the lists, but onPostExecute
                    // builds the list only when Success is "true".
                    if (!success.equals("false")) {
                        JSONArray GDetail = GalaryDetailResult.getJSONArray("GDetail");

                        for (int i = 0; i < GDetail.length(); i++) {
                            // spaces in the file path are escaped so the URL can be loaded
                            alImage.add(GDetail.getJSONObject(i).getString("filepath").replaceAll(" ", "%20"));
                            alName.add(GDetail.getJSONObject(i).getString("EventName"));
                        }
                    }
                    // true means status 200 and parsed JSON. It is not the server's own success
                    // flag.
                    return true;
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // The client is shut down on every path, including after the return true above.
                httpclient.getConnectionManager().shutdown();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (aBoolean && success.equals("true")) {

                mRecyclerView.setHasFixedSize(true);
                // A horizontal, non-reversed layout shows the pictures as one row.
                mLayoutManager = new LinearLayoutManager(ImageActivity.this, LinearLayoutManager.HORIZONTAL, false);

                mRecyclerView.setLayoutManager(mLayoutManager);

                // The adapter takes the names first and the image paths second, in that order.
                mAdapter = new HLVAdapter(ImageActivity.this, alName, alImage);
                mRecyclerView.setAdapter(mAdapter);
                // The preview starts on the first image of the list, when there is one.
                if (!alImage.isEmpty()) {
                    Picasso.with(context).load(alImage.get(0)).into(iView);
                }

            } else {
                // The server's ErrorMsg is shown when it is non-empty. Otherwise the generic
                // load_failed string is shown.
                Toast.makeText(ImageActivity.this, TextUtils.isEmpty(error) ? getString(R.string.load_failed) : error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
