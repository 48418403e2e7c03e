/*
 * A fragment that lists a student's gallery events in a grid and opens ImageActivity for the
 * tapped event. Building the view creates a GalaryEventDetail URL from the stored student, school
 * and class preferences and starts Gallery_AsyncTask. The task downloads the JSON off the UI
 * thread and fills three parallel lists with event objects, file paths and names. On success the
 * names and paths go to a CustomGrid adapter. A tap passes the event id to ImageActivity through
 * the static imageValue field, not through the Intent.
 */
package kr.telrodor.schl.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import kr.telrodor.schl.R;
import kr.telrodor.schl.activity.ImageActivity;
import kr.telrodor.schl.adapters.CustomGrid;
import kr.telrodor.schl.pojo.MainGalleryPojo;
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

public class GalleryFragment extends Fragment {
	GridView grid;
	/**
	 * arrGallery, alImage and alName are index-aligned: entry i of each comes from the same
	 * GEDetail element, and grid position i maps to arrGallery entry i.
	 */
	ArrayList<MainGalleryPojo> arrGallery;
	ArrayList<String> alImage;
	ArrayList<String> alName;
	private Context context;
	private View rootView;
	/**
	 * Static, so ImageActivity can read the tapped event id; it keeps its last value after the
	 * activity opens.
	 */
	public static String imageValue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity())
				.inflate(R.layout.fragment_gallery, null);
		context = getActivity();
		loadID(rootView);
		HomeFragment.filter = "0";
		return rootView;
	}

	private void loadID(View vi) {
		context = getActivity();
		grid = vi.findViewById(R.id.grid);

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Relies on the grid showing items in the order alName and alImage were filled,
				// which matches arrGallery.
				imageValue = arrGallery.get(position).getEventId();
				Intent intent = new Intent(getActivity(), ImageActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
			}
		});
		// Only the class id goes through convertUTF; student and school values are appended as
		// they are, with "" defaults.
		String galleryEventUrl = ConsURL.BASE_URL
				+ "UserLoginService.svc/GalaryEventDetail?User_ID="
				+ CommonMethods.getPrefsData(getActivity(),"student_id","")
				+ "&SchoolCode="
				+ CommonMethods.getPrefsData(getActivity(),"school_code","")
				+ "&ClassCode="
				+ CommonMethods.convertUTF(CommonMethods.getPrefsData(getActivity(),"class_id",""));
		LogMsg.e("GALARY_SEC_TAB", galleryEventUrl);

		// All three lists are recreated before each request, so they stay aligned and do not
		// collect rows from earlier loads.
		arrGallery = new ArrayList<MainGalleryPojo>();
		alImage = new ArrayList<String>();
		alName = new ArrayList<String>();
		new Gallery_AsyncTask().execute(galleryEventUrl);

	}

	@Override
	public void onResume() {
		super.onResume();
		HomeFragment.spnFlag = 0;
	}

	private class Gallery_AsyncTask extends AsyncTask<String, Void, Boolean> {
		ProgressDialog progressDialog;
		String Success;
		String error;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Uses the context field, which loadID sets before starting the task.
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("Please wait");
			progressDialog.show();
			progressDialog.setCancelable(false);
		}

		@Override
		protected Boolean doInBackground(String... params) {

			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpGet httpGet = new HttpGet(params[0]);
				HttpResponse response = httpClient.execute(httpGet);
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					/* Get the JSON response. */
					HttpEntity httpEntity = response.getEntity();
					String responseResult = EntityUtils.toString(httpEntity);
					JSONObject jsonObject = new JSONObject(responseResult);
					JSONObject root = jsonObject
							.getJSONObject("GalaryEventDetailResult");
					JSONObject rootMsg = root.getJSONObject("LoginMessage");
					Success = rootMsg.optString("Success");
					error = rootMsg.optString("ErrorMsg");

					// Any Success other than the literal "false" reads GEDetail, including "" when
					// the key is missing. With "false" the task still returns true, but
					// onPostExecute then shows the error toast.
					if (!Success.equals("false")) {
						JSONArray jArray = root.getJSONArray("GEDetail");

						for (int i = 0; i < jArray.length(); i++) {

							MainGalleryPojo pojo = new MainGalleryPojo();
							pojo.setEventId(jArray.getJSONObject(i)
									.getString("EventId"));
							pojo.setEventName(jArray.getJSONObject(i)
									.getString("EventName"));
							pojo.setFilepath(jArray.getJSONObject(i)
									.getString("filepath").replaceAll(" ", "%20"));

							alImage.add(jArray.getJSONObject(i).getString("filepath").replaceAll(" ", "%20"));
							alName.add(jArray.getJSONObject(i).getString("EventName"));

							arrGallery.add(pojo);

						}
					} else {
						return true;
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
				httpClient.getConnectionManager().shutdown();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			// Both conditions must hold. Success is only compared when result is true, and by then
			// optString has set it to a non-null string. Example: a true result with Success ""
			// shows the toast.
			if (result && Success.equals("true")) {
				CustomGrid adapter = new CustomGrid(getActivity(), alName,
						alImage);
				grid.setAdapter(adapter);
			} else {
				// Shows the server's ErrorMsg when one was read, else the load_failed string.
				Toast.makeText(getActivity(), TextUtils.isEmpty(error) ? getString(R.string.load_failed) : error, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
