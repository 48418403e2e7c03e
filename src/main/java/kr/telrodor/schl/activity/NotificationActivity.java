/*
 * Shows the student's notifications. It builds a GET URL from the stored student id, school code
 * and class id, fetches it on a background thread, and adds each item of the reply to a
 * NotificationAdapter. The adapter is attached to the RecyclerView only in onPostExecute, and only
 * when the reply's Msg.Success is "true". Otherwise a toast shows the server's ErrorMsg, or a
 * default load-failed text. With no connection no request is made and only a network toast
 * appears.
 */
package kr.telrodor.schl.activity;

import android.app.ProgressDialog;
import android.content.Context;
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
import kr.telrodor.schl.adapters.NotificationAdapter;
import kr.telrodor.schl.pojo.NotificationPojo;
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

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener
{
	private Context mContext;
	private Toolbar toolbar;
	private TextView tvTittle;
	private ImageView ivBack;
	private RecyclerView rvNotification;
	/**
	 * Filled on the background thread in doInBackground, but given to the RecyclerView only after
	 * the task ends, on the UI thread.
	 */
	private NotificationAdapter notificationAdapter;
	private RecyclerView.LayoutManager mLayoutManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_activity);
		mContext = this;
		getID();
	}

	private void getID()
	{
		toolbar = findViewById(R.id.toolabarID);
		setSupportActionBar(toolbar);
		tvTittle = findViewById(R.id.tvTitleName);
		ivBack = findViewById(R.id.ivHeaderBack);
		rvNotification = findViewById(R.id.rv_notification);

		ivBack.setOnClickListener(this);
		tvTittle.setText("Notifications");
		// Tells the RecyclerView that its own size does not depend on the adapter's contents, so
		// it can skip relayout when items change.
		rvNotification.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(this);
		rvNotification.setLayoutManager(mLayoutManager);
		notificationAdapter = new NotificationAdapter(mContext);

		if(CommonMethods.isOnline(mContext)){
			// Missing preferences fall back to "", so those query parameters are sent empty rather
			// than left out. Only the class id passes through convertUTF.
			String notis_list = ConsURL.BASE_URL + "UserLoginService.svc/NotificationListData?Student_ID="+CommonMethods.getPrefsData(mContext,"student_id","")+"&School_COde="+CommonMethods.getPrefsData(mContext,"school_code","")+"&Class_ID="+CommonMethods.convertUTF(CommonMethods.getPrefsData(mContext,"class_id",""));

			LogMsg.e("NOTIS_LIST_URL", notis_list);
			// The task's onPreExecute shows a blocking dialog before the request starts.
			new NotificationListAsynTask().execute(notis_list);
		}
		else {
			Toast.makeText(mContext, R.string.net, Toast.LENGTH_SHORT).show();
		}



	}

	@Override
	public void onClick(View view)
	{


		// Only the header back icon is registered with this listener.
		switch (view.getId())
		{
			case R.id.ivHeaderBack:

				onBackPressed();
				break;
		}
	}


	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

	/**
	 * Fetches and parses the list. Its fields carry results from doInBackground to onPostExecute;
	 * success and errorMsg stay null if the request fails before Msg is read.
	 */
	private class NotificationListAsynTask extends AsyncTask<String, Void, String>
	{
		ProgressDialog progressDialog;
		JSONObject jsonObject;
		String result;
		String success, errorMsg;
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage("Please wait");
			progressDialog.show();
			// Not cancelable, so the dialog stays up until onPostExecute dismisses it.
			progressDialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... params)
		{

			HttpClient client = new DefaultHttpClient();
			try
			{
				// params[0] is the full URL built in getID.
				HttpGet httpGet = new HttpGet(params[0]);
				HttpResponse httpResponse = client.execute(httpGet);

				// Only a 200 reply is parsed. Any other status returns null with success still
				// null, so onPostExecute shows the default failure text.
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					result = EntityUtils.toString(httpResponse.getEntity());

					try {
						jsonObject = new JSONObject(result);
						// getJSONObject and getJSONArray throw when a key is missing. If
						// NotificationList is missing after Success was read as "true", the
						// adapter is still attached, holding whatever items were added.
						JSONObject jsnResult = jsonObject.getJSONObject("notificationListResult");

						JSONObject jsonMsg = jsnResult.getJSONObject("Msg");
						errorMsg = jsonMsg.optString("ErrorMsg");
						success = jsonMsg.optString("Success");

						JSONArray jsuNotisList = jsnResult.getJSONArray("NotificationList");

						// Items are added in server order. A missing field is left empty, so no
						// item is dropped.
						for (int i = 0; i < jsuNotisList.length(); i++) {
							NotificationPojo notiPojo = new NotificationPojo();


							notiPojo.setDate(jsuNotisList.getJSONObject(i).optString("Date"));
							notiPojo.setDetails(jsuNotisList.getJSONObject(i).optString("Details"));
							notiPojo.setTittle(jsuNotisList.getJSONObject(i).optString("Title"));
							notiPojo.setTittleTpe(jsuNotisList.getJSONObject(i).optString("TitleType"));
							notiPojo.setUrl(jsuNotisList.getJSONObject(i).optString("Url"));

							notificationAdapter.addToArray(notiPojo);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The raw body is returned, but onPostExecute decides only by success and
					// ignores this value.
					return result;
				} else {
					return null;
				}
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Runs on every path, including both returns above, so the client's connections
				// are always shut down.
				client.getConnectionManager().shutdown();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String s)
		{
			// Dismissed first, so the dialog closes whatever the outcome.
			progressDialog.dismiss();

			// Only a Success of "true" attaches the adapter, even if it holds no items.
			if ("true".equals(success))
			{
				rvNotification.setAdapter(notificationAdapter);
			}
			else {
				// Example: Success "false" with an empty ErrorMsg shows the load_failed string.
				Toast.makeText(mContext, TextUtils.isEmpty(errorMsg) ? getString(R.string.load_failed) : errorMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
