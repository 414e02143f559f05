/*
 * Shows the result page after an exam is handed in, driven by the launching intent's extras. When
 * scoreSecret is false the score views are shown, and if a scoreUrl is given, showScore fetches
 * scope plus scoreUrl and writes either the rounded score or an in-progress message. When
 * scoreSecret is true only the finish image is shown. When allowSeeResult is true, a button opens
 * ExamResultActivity with scope plus resultUrl and the exam title, while Back, the toolbar home
 * item and the back button close the activity.
 */
package com.telnevan.exam_gk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevan.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.rey.material.widget.Button;

import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamFinishedActivity extends ExamBaseActivity {

	private TextView tvScore;
	private TextView tvExam2;
	private TextView text;
	private String scoreUrl;
	private String resultUrl;
	private String scope;
	private ImageView imageFinish;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_finished);
		setTitleAndBackspace("交卷成功");
		tvScore = (TextView) findViewById(R.id.tv_exam_finished);
		tvExam2 = (TextView) findViewById(R.id.tv_exam2);
		text = (TextView) findViewById(org.brtc.R.id.text);
		imageFinish= (ImageView) findViewById(R.id.image_finish);
		Button bnViewResult = (Button) findViewById(R.id.bn_view_result);

		Button bnExamBack = (Button) findViewById(R.id.bn_exam_back);
		Bundle bundle = getIntent().getExtras();
		// Missing boolean extras read as false, so by default the score is shown and the result
		// button stays hidden.
		boolean scoreSecret = bundle.getBoolean("scoreSecret");
		boolean isAllowViewResult = bundle.getBoolean("allowSeeResult");
		scope = bundle.getString("scope");
		if (!scoreSecret) {
			text.setVisibility(View.VISIBLE);
			tvScore.setVisibility(View.VISIBLE);
			tvExam2.setVisibility(View.VISIBLE);
			imageFinish.setVisibility(View.GONE);
			scoreUrl = bundle.getString("scoreUrl");
			if (!TextUtils.isEmpty(scoreUrl)) {
				showScore();
			}
		} else{
			text.setVisibility(View.GONE);
			tvScore.setVisibility(View.GONE);
			tvExam2.setVisibility(View.GONE);
			imageFinish.setVisibility(View.VISIBLE);
		}
		if (isAllowViewResult) {
			bnViewResult.setVisibility(View.VISIBLE);
			resultUrl = bundle.getString("resultUrl");
			bnViewResult.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),
							ExamResultActivity.class);
					// The full URL is scope followed by resultUrl, both taken from the extras in
					// onCreate.
					intent.putExtra(ExamResultActivity.URL, scope + resultUrl);
					Bundle bundle = getIntent().getExtras();
					String exam_title = bundle.getString("exam_title");
					intent.putExtra(ExamResultActivity.EXAM_TITLE, exam_title);
					startActivity(intent);
				}
			});
		}
		bnExamBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	private void showScore() {
		showLoading();
		OkGo.get(scope+scoreUrl).execute(new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				try {
					JSONObject json = new JSONObject(s);
					boolean success = json.getBoolean("success");
					// When success is false nothing is written, and the score view is left as it
					// is.
					if (success) {
						// userExam is read with getString and parsed again, which works whether
						// the reply holds it as a nested object or as a JSON string.
						JSONObject userExam = new JSONObject(json.getString("userExam"));
						float score = (float) userExam.getDouble("score");
						getResources().getString(R.string.empty_paper);
						// Rounds to one decimal: 87.46 becomes 874.6, rounds to 875 and then to
						// 87.5, so the pattern prints "87.5". A score of 90.0 prints "90" because
						// the decimal digit is optional.
						if(score >= 0){
							DecimalFormat df = new DecimalFormat("#####.#");
							score = Math.round(score * 10) / 10.0f;
							String string = df.format(score);
							tvScore.setText(string);
						}
						else{
							// a negative score means grading is still in progress
							tvScore.setTextSize(50);
							tvScore.setText(R.string.in_process);
							tvExam2.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(R.string.request_data_from_svr_fail);
				}
				closeLoading();
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				closeLoading();
				showToast(R.string.request_data_from_svr_fail);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void showLoading() {
	}

	private void closeLoading() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// finish is followed by the superclass call, so the superclass still receives the home
		// item.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns true, so only Back has an effect and all other key events are
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}

}
