/*
 * Loads a list of gallery events for the stored student, school and class and shows it as a
 * two-column grid. onCreateView inflates the layout, and loadID sets up the RecyclerView and its
 * spacing decoration, builds the GalaryEventDetail request URL from preferences and starts
 * Gallery_AsyncTask. The task fetches and parses the JSON on a background thread and adds one
 * MainGalleryPojo per GEDetail entry to the adapter it captured. Back on the main thread, it
 * attaches that adapter only when the reply's Success is exactly "true", and otherwise shows a
 * toast. Each time the fragment becomes visible, it is detached and reattached, which rebuilds the
 * view and repeats the whole load.
 */
package kr.telrodor.schl.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.IOException;

import kr.telrodor.schl.R;
import kr.telrodor.schl.adapters.GalleryAdapter1;
import kr.telrodor.schl.pojo.MainGalleryPojo;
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

public class GalleryFragment1 extends Fragment {

    private Context context;
    private View rootView;
    private GalleryAdapter1 galleryAdapter1;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the visible case acts. Detach then attach destroys and recreates the view, so
        // onCreateView and loadID run again and a fresh request is sent.
        if (isVisibleToUser) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.detach(this).attach(this).commit();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container argument passed in is not used.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_gallery, null);
        context = getActivity();
        loadID(rootView);
        // HomeFragment.filter is reset to "0" every time this view is created.
        HomeFragment.filter = "0";
        return rootView;
    }

    private void loadID(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        galleryAdapter1 = new GalleryAdapter1(context);
        // The grid and the decoration below both use a span count of 2. The decoration derives
        // each item's column from that count, so the two values must match.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        // dpToPx(10) gives the spacing in pixels, for example 20 px at a display density of 2.0.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Preference values are concatenated into the query as stored, and a missing key yields an
        // empty value. Only the class code passes through CommonMethods.convertUTF.
        String str = ConsURL.BASE_URL + "UserLoginService.svc/GalaryEventDetail?User_ID=" + CommonMethods.getPrefsData(getActivity(), "student_id", "") + "&SchoolCode=" + CommonMethods.getPrefsData(getActivity(), "school_code", "") + "&ClassCode=" + CommonMethods.convertUTF(CommonMethods.getPrefsData(getActivity(), "class_id", ""));
        LogMsg.e("GALARY_SEC_TAB", str);
        // The task copies galleryAdapter1 when it is constructed, so the adapter must already be
        // created above.
        new Gallery_AsyncTask().execute(str);
    }


    /**
     * applyDimension multiplies dp by the display density, and the result is rounded to the
     * nearest pixel. For example, 10 dp at density 1.5 gives 15.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    @Override
    public void onResume() {
        super.onResume();
        // HomeFragment.spnFlag is reset to 0 on every resume.
        HomeFragment.spnFlag = 0;
    }

    /**
     * Adds equal gaps around the cells of a grid by setting per-item offsets from the item's
     * column.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Column comes from the adapter position. For example, position 5 with 2 spans gives
            // column 1.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spacing 20 and 2 spans, column 0 gets left 20 and right 10, and column 1
                // gets left 10 and right 20. The inner gap (10 + 10) then equals the outer edges.
                // Integer division truncates when spacing is not a multiple of spanCount.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top offset. Every row gets a bottom offset, so rows
                // are separated by exactly one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spacing 20 and 2 spans give column 0 left 0, right 10, and column
                // 1 left 10, right 0. The outer sides stay flush.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Top spacing starts from the second row, so the first row touches the top.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    private class Gallery_AsyncTask extends AsyncTask<String, Void, Boolean> {

        private ProgressDialog progressDialog;
        /**
         * These stay null when the request fails before parsing. onPostExecute reads Success only
         * after result is true, through the short-circuiting &&.
         */
        String Success;
        String error;
        /**
         * The adapter of the view this task was started for. A later view gets a new adapter and its
         * own task, so a reload never adds to the list of another.
         */
        private final GalleryAdapter1 adapter = galleryAdapter1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait");
            progressDialog.show();
            // Once this is set, back presses do not close the dialog; it is dismissed only in
            // onPostExecute.
            progressDialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(String... url) {
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpGet httpget = new HttpGet(url[0]);
                HttpResponse response = httpclient.execute(httpget);
                int statuscode = response.getStatusLine().getStatusCode();
                // Any status other than 200 skips parsing and falls through to return false.
                if (statuscode == HttpStatus.SC_OK) {
                    String response_string = EntityUtils.toString(response.getEntity());
                    JSONObject json = new JSONObject(response_string);
                    JSONObject jsonMainNode = json.getJSONObject("GalaryEventDetailResult");
                    JSONObject jSuccess = jsonMainNode.getJSONObject("LoginMessage");
                    Success = jSuccess.optString("Success");
                    error = jSuccess.optString("ErrorMsg");
                    // Any value other than "false" reaches the list parsing, including an empty
                    // string when the key is missing. In that case items are parsed but
                    // onPostExecute still shows the toast, because it requires exactly "true".
                    if (!Success.equals("false")) {

                        // A missing GEDetail array throws JSONException, and the method returns
                        // false.
                        JSONArray jsonarray = jsonMainNode.getJSONArray("GEDetail");
                        for (int i = 0; i < jsonarray.length(); i++) {
                            MainGalleryPojo mainGalleryPojo = new MainGalleryPojo();

                            mainGalleryPojo.setCount(jsonarray.getJSONObject(i).getString("Count"));

                            mainGalleryPojo.setEventId(jsonarray.getJSONObject(i).getString("EventId"));

                            mainGalleryPojo.setEventName(jsonarray.getJSONObject(i).getString("EventName"));

                            // Only spaces in the path are encoded, as %20; other characters pass
                            // through unchanged.
                            mainGalleryPojo.setFilepath(jsonarray.getJSONObject(i).getString("filepath").replaceAll(" ", "%20"));

                            // Items are added before the adapter is attached. If a later entry
                            // throws, the earlier entries stay in the adapter, but it is never
                            // shown because the result is false.
                            adapter.addToArray(mainGalleryPojo);

                        }
                    }
                    // True means only that a 200 reply was parsed, even when Success was "false";
                    // onPostExecute checks Success separately.
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including the return inside try, so the client's connections
                // are closed each time.
                httpclient.getConnectionManager().shutdown();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            if (result && Success.equals("true")) {
                recyclerView.setAdapter(adapter);
            } else {
                // When the server gave no message, or the request failed and error is null, the
                // load_failed string resource is shown instead.
                Toast.makeText(getActivity(), TextUtils.isEmpty(error) ? getString(R.string.load_failed) : error, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
