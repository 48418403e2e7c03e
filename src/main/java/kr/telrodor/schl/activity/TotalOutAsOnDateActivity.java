/*
 * Fetches the student's outstanding fees and shows each part along with their sum. onCreate binds
 * the views and starts the GET request in getID, then wires the back icon in addListener. The
 * inner task reads the first OuStanding row into strings, and only when Msg.Success is "true".
 * onPostExecute then shows those strings and totals them through amount, or toasts the server's
 * error or a default text. progressDialog is an activity field so that onDestroy can close it
 * while a request is still running.
 */
package kr.telrodor.schl.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import kr.telrodor.schl.R;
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

public class TotalOutAsOnDateActivity extends AppCompatActivity
{
	private Context mContext;
	private Toolbar toolbar;
	private TextView tvTittle;
	private ImageView ivBack;
	private TextView tvPreviousOut,tvQaurter1,tvQaurter2,tvQaurter3,tvQaurter4,tvTransport,tvTotalOut;
	/**
	 * Written by the background task and read in onPostExecute. Both stay null if the request
	 * fails before Msg is read.
	 */
	private String success,error;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.total_out_as_on_date_activity);
		mContext = this;
		getID();
		addListener();
	}

	private void getID()
	{
		toolbar = findViewById(R.id.toolabarID);
		setSupportActionBar(toolbar);
		tvTittle = findViewById(R.id.tvTitleName);
		ivBack = findViewById(R.id.ivHeaderBack);

		tvPreviousOut = findViewById(R.id.tvPreviousOut);
		tvQaurter1 = findViewById(R.id.tvQuarter1);
		tvQaurter2 = findViewById(R.id.tvQuarter2);
		tvQaurter3 = findViewById(R.id.tvQuarter3);
		tvQaurter4 = findViewById(R.id.tvQuarter4);
		tvTransport = findViewById(R.id.tvTransport);
		tvTotalOut = findViewById(R.id.tvTotalOut);

		tvTittle.setText("Fee Details");

		// Installment and BillNumber are sent empty. Any missing preference falls back to "", and
		// the session key is read as "Session_id".
		String totalout =ConsURL.BASE_URL +"UserLoginService.svc/OutStandings?Student_ID="+CommonMethods.getPrefsData(mContext,"student_id","") +"&School_COde="+CommonMethods.getPrefsData(mContext,"school_code","")+ "&SessionId="+CommonMethods.getPrefsData(mContext,"Session_id","")+"&Installment=&BillNumber=";

		LogMsg.e("TOTAL_OUT_STAND",totalout);
		// The request starts before addListener runs. Its result is posted to the main thread only
		// after onCreate returns, so the back icon always has its listener by then.
		new TotalOutAsyncTask().execute(totalout);
	}

	private void addListener()
	{
		ivBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy()
	{
		// A request still running when the screen goes (turned, or left) must not find its dialog
		// on a window that is gone.
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	private class TotalOutAsyncTask extends AsyncTask<String, Void, Boolean>
	{

		/**
		 * Raw strings taken from the reply; all stay null unless Success was "true".
		 */
		String PreviousOut,Qtr1Out,Qtr2Out,Qtr3Out,Qtr4Out,Transport;
		/**
		 * Stays at 0 until onPostExecute adds up the parts.
		 */
		double totalOut = 0;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage("Please wait");
			progressDialog.show();
			progressDialog.setCancelable(false);
		}

		@Override
		protected Boolean doInBackground(String... params)
		{
			HttpClient httpClient = new DefaultHttpClient();
			try
			{
				HttpGet httpGet = new HttpGet(params[0]);
				HttpResponse httpResponse = httpClient.execute(httpGet);

				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				{
					String result = EntityUtils.toString(httpResponse.getEntity());
					JSONObject jsonObject = new JSONObject(result);
					JSONObject jsonResult = jsonObject.getJSONObject("OutStandingsResult");
					JSONObject jsonMsg = jsonResult.getJSONObject("Msg");

					success = jsonMsg.optString("Success");
					error = jsonMsg.optString("ErrorMsg");

					// optString returns "" for a missing key, so success is never null at this
					// point.
					if(success.equals("true"))
					{
						// Only the first element is read. getJSONObject(0) throws on an empty
						// array, which ends in the catch and returns false.
						JSONArray jsonArray = jsonResult.getJSONArray("OuStanding");

						 // A JSON null comes back from getString as the text "null", which amount
						 // treats as zero. A missing key throws, and the task returns false.
						 PreviousOut = jsonArray.getJSONObject(0).getString("PreviousOut");
						 Qtr1Out = jsonArray.getJSONObject(0).getString("Qtr1Out");
						 Qtr2Out = jsonArray.getJSONObject(0).getString("Qtr2Out");
						 Qtr3Out = jsonArray.getJSONObject(0).getString("Qtr3Out");
						 Qtr4Out = jsonArray.getJSONObject(0).getString("Qtr4Out");
						 Transport = jsonArray.getJSONObject(0).getString("Transport");
					}
					// Returns true even when Success is not "true"; onPostExecute then checks
					// success to choose between showing the values and the toast.
					return true;
				}
				else
				{
					return false;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			finally {
				// Runs on every path, including the returns above.
				httpClient.getConnectionManager().shutdown();
			}
			return false;
		}


		@Override
		protected void onPostExecute(Boolean result)
		{
			// The check skips the dismiss when the dialog is no longer showing.
			if(progressDialog.isShowing())
			{
				progressDialog.dismiss();

			}
			// result is tested first, so success.equals is skipped whenever an early failure could
			// have left success null.
			if(result && success.equals("true"))
			{
				tvPreviousOut.setText(PreviousOut);
				tvQaurter1.setText(Qtr1Out);
				tvQaurter2.setText(Qtr2Out);
				tvQaurter3.setText(Qtr3Out);
				tvQaurter4.setText(Qtr4Out);
				tvTransport.setText(Transport);

				// An empty or null part counts as nothing outstanding.
				// Example: "1200", "3000", "3000", "3000", "", "500" gives 10700.0.
				totalOut = amount(PreviousOut)+amount(Qtr1Out)+amount(Qtr2Out)+amount(Qtr3Out)+amount(Qtr4Out)+amount(Transport);

				// Double.toString always prints a decimal part, so the sum shows as, for example,
				// 10700.0.
				tvTotalOut.setText(Double.toString(totalOut));

			}
			else
			{
				Toast.makeText(mContext,TextUtils.isEmpty(error) ? getString(R.string.load_failed) : error,Toast.LENGTH_SHORT).show();
			}
		}

		private double amount(String part)
		{
			// "" and "null" are caught before parseDouble sees them; "1200.50" gives 1200.5.
			return part.isEmpty() || part.equals("null") ? 0 : Double.parseDouble(part);
		}
	}
}
