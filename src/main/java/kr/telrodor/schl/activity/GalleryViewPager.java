/*
 * Shows the pictures of one gallery event in a swipeable pager and can save the picture currently
 * shown to storage. onCreate reads the "eventID" extra, builds the request URL and runs
 * PagerAsyncTask. That task fills alGallery on a background thread, and its onPostExecute hands
 * the same list to GalleryPagerAdapter. Tapping the download icon takes the current page's entry
 * from alGallery, stores its file path in imageURL and runs DownloadFileFromURL.
 * DownloadFileFromURL streams the file into a "Sample School" folder while a horizontal progress
 * dialog shows the percentage. alGallery, imageURL and pDialog are activity fields shared by the
 * click handler and the tasks.
 */
package kr.telrodor.schl.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import kr.telrodor.schl.R;
import kr.telrodor.schl.adapters.GalleryPagerAdapter;
import kr.telrodor.schl.pojo.MainGalleryPojo;
import kr.telrodor.schl.utilities.CommonMethods;
import kr.telrodor.schl.utilities.ConsURL;
import kr.telrodor.schl.utilities.HeightWrappingViewPager;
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

public class GalleryViewPager extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private HeightWrappingViewPager mViewPager;
    private GalleryPagerAdapter galleryPagerAdapter;
    private String eventID;
    private int currentPosition;
    /**
     * Filled only by PagerAsyncTask. Its indexes are the pager's page positions, because the
     * adapter receives this very list.
     */
    private ArrayList<MainGalleryPojo> alGallery = new ArrayList<MainGalleryPojo>();

    private Toolbar toolbar;
    private TextView tvTittle;
    private ImageView ivBack, ivDownload;
    private ProgressDialog pDialog;
    /**
     * DownloadFileFromURL reads imageURL again, both to name the saved file and to build the path
     * shown in the final toast.
     */
    private String imageURL, imageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_view_pager);
        mContext = this;

        mViewPager = findViewById(R.id.viewPager);
        toolbar = findViewById(R.id.toolabarID);
        tvTittle = findViewById(R.id.tvTitleName);
        ivBack = findViewById(R.id.ivHeaderBack);
        ivDownload = findViewById(R.id.ivHeaderDownload);

        setSupportActionBar(toolbar);

        // The header download icon is made visible on this screen, and its clicks go to onClick.
        ivDownload.setVisibility(View.VISIBLE);
        tvTittle.setText("SAMPLE SCHOOL");

        ivBack.setOnClickListener(this);
        ivDownload.setOnClickListener(this);

        // If the intent has no "eventID" extra, this is null and the URL ends with "EventId=null".
        eventID = getIntent().getStringExtra("eventID");

        String SLIDING_IMAGE_URL = ConsURL.BASE_URL + "UserLoginService.svc/" +
                "GalaryDetail?User_ID=" + CommonMethods.getPrefsData(mContext, "student_id", "") +
                "&SchoolCode=" + CommonMethods.getPrefsData(mContext, "school_code", "") +
                "&ClassCode=" + CommonMethods.convertUTF(CommonMethods.getPrefsData(mContext, "class_id", "")) +
                "&EventId=" + eventID;
        LogMsg.e("SLIDING_IMAGE_URL", SLIDING_IMAGE_URL);
        new PagerAsyncTask().execute(SLIDING_IMAGE_URL);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivHeaderBack:
                onBackPressed();
                break;

            case R.id.ivHeaderDownload:
                // Pager positions match alGallery indexes because the adapter is built from this
                // same list. With no pictures there is nothing to save.
                currentPosition = mViewPager.getCurrentItem();
                if (currentPosition >= alGallery.size()) {
                    break;
                }
                // Both fields are set before the task starts, so the task reads the values of this
                // click.
                imageURL = alGallery.get(currentPosition).getFilepath();
                imageName = alGallery.get(currentPosition).getEventName();
                new DownloadFileFromURL().execute(imageURL);

                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Unlike the download task, this task keeps success, error and its dialog in its own fields.
     */
    private class PagerAsyncTask extends AsyncTask<String, Void, Boolean> {
        String success, error;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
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

                    // The list is parsed unless Success is exactly "false", so a missing key ("")
                    // still fills alGallery. onPostExecute, however, shows the pager only for
                    // "true".
                    if (!success.equals("false")) {
                        JSONArray GDetail = GalaryDetailResult.getJSONArray("GDetail");
                        MainGalleryPojo mainGalleryPojo;

                        for (int i = 0; i < GDetail.length(); i++) {
                            mainGalleryPojo = new MainGalleryPojo();

                            mainGalleryPojo.setEventId(GDetail.getJSONObject(i).getString("EventId"));
                            mainGalleryPojo.setEventName(GDetail.getJSONObject(i).getString("EventName"));
                            // Each entry must carry "EventId", "EventName" and "filepath". A
                            // missing key throws JSONException and makes the task return false.
                            mainGalleryPojo.setFilepath(GDetail.getJSONObject(i).getString("filepath"));

                            alGallery.add(mainGalleryPojo);
                        }
                    }
                    return true;
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // The client's connection manager is shut down on every path, including after the
                // early return true.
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
                // The adapter gets the same list instance that the download click indexes into.
                galleryPagerAdapter = new GalleryPagerAdapter(mContext, alGallery);
                mViewPager.setAdapter(galleryPagerAdapter);
                mViewPager.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            } else {
                Toast.makeText(mContext, TextUtils.isEmpty(error) ? getString(R.string.load_failed) : error, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Runs one download per click, and each run replaces the dialog stored in pDialog.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // The maximum of 100 matches the whole-percent values that doInBackground publishes.
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Because the dialog is cancelable, back can close it, but nothing here stops the
            // running task.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                // The connection is opened here only to read the content length. The bytes come
                // from a second stream opened with url.openStream().
                URLConnection conection = url.openConnection();
                conection.connect();
                // This length is the divisor for the progress percentage.
                int lenghtOfFile = conection.getContentLength();
                String PATH = "/sdcard/";

                input = new BufferedInputStream(url.openStream(),
                        8192);

                // FileOutputStream does not create folders, so "Sample School" is made first.
                new File(PATH + "Sample School/").mkdirs();
                // The file name is whatever CommonMethods.getLastPathName returns for imageURL.
                // FileOutputStream truncates any file already stored under that name.
                output = new FileOutputStream(PATH + "Sample School/" + CommonMethods.getLastPathName(imageURL));

                byte data[] = new byte[1024];

                long total = 0;

                // read returns -1 at end of stream. For a 51,200-byte file read in full 1024-byte
                // chunks, the 25th chunk brings total to 25,600 and publishes 25600*100/51200 =
                // 50.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // total is a long, so total * 100 cannot overflow int arithmetic for large
                    // files.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                // The URL handed back tells onPostExecute that the file was saved.
                return f_url[0];
            } catch (Exception e) {
                // Any failure ends here, and onPostExecute then says that the download failed.
                Log.e("Error: ", e.getMessage());
            } finally {
                // Both streams are closed on success and on failure. A failed close is only
                // logged, and the value already chosen for return stays the same.
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    Log.e("Error: ", e.getMessage());
                }
            }
            return null;
        }

        /**
         * Runs on the main thread with the percentage strings that publishProgress produced.
         */
        protected void onProgressUpdate(String... progress) {
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed whether or not the download worked.
            pDialog.dismiss();
            if (file_url == null) {
                Toast.makeText(mContext, "Download failed", Toast.LENGTH_LONG).show();
                return;
            }
            // The toast shows a path made from the external storage directory, the "Sample School"
            // folder and the same last path name used for the file.
            String savedPath = Environment.getExternalStorageDirectory().toString()
                    + "/Sample School/" + CommonMethods.getLastPathName(imageURL);
            Toast.makeText(mContext, savedPath, Toast.LENGTH_LONG).show();
        }
    }
}
