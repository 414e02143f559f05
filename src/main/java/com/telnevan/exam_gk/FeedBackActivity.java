/*
 * Sends error feedback about one question. The user picks a category in a spinner and types
 * optional detail, and submit posts both, with the user exam id and question id from the intent,
 * to the given server. A success response closes the screen; a failure shows the server's message.
 */
package com.telnevan.exam_gk;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseActivity;
import com.telnevan.gaojijiao.base.BaseBean;
import com.telnevan.gaojijiao.okhttp.JsonCallback;
import com.telnevan.gaojijiao.utils.ToastUtils;
import com.lzy.okgo.OkGo;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FeedBackActivity extends BaseActivity{
    EditText editText;
    String remark;
    Spinner spinner;
    TextView tv_count;
    /**
     * Read from the intent extras; server is the base URL that "/feedback/addFeedbackKey" is
     * appended to.
     */
    String questionId,userExamId,server;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while feedback is being typed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_feedback);
        setTitleAndBackspace("错题反馈");
        initView();
        userExamId=getIntent().getStringExtra("userExamId");
        questionId=getIntent().getStringExtra("questionId");
        server=getIntent().getStringExtra("server");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Result code 1 is set each time the screen restarts after being stopped.
        setResult(1);
    }

    private void initView(){
       editText=(EditText) findViewById(R.id.editText);
       tv_count=(TextView) findViewById(R.id.tv_count);
        spinner=(Spinner) findViewById(R.id.spinner);
        // The same feedback array supplies both the spinner items and the remark text, so
        // positions match.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.layout_spinner, getResources().getStringArray(R.array.feedback));
        adapter.setDropDownViewResource(R.layout.layout_spinner_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(0,true);//初始化时显示的数据
        // remark is seeded with entry 0 so that a submit without touching the spinner still
        // carries a category.
        remark=getResources().getStringArray(R.array.feedback)[0];
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                remark=getResources().getStringArray(R.array.feedback)[position];
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        findViewById(R.id.button_submit).setOnClickListener(view->{
           post();
        });
        editText.addTextChangedListener(textWatcher);
    }

    private void post(){
        showLoadingDialog();
        // The message is category and text joined by a colon, for example "X:detail".
        String remark=this.remark+":"+editText.getText().toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"userExamId\":\""+userExamId+"\",\"questionId\":\""+questionId+"\", \"remark\":\""+remark+"\"}");
        // The remark is escaped with JSONObject.quote, while the ids are inserted as they are. The
        // whole object goes as the form field "params".
        OkGo.<BaseBean>post(server+"/feedback/addFeedbackKey").params("params","{\"userExamId\":\""+userExamId+"\",\"questionId\":\""+questionId+"\", \"remark\":"+JSONObject.quote(remark)+"}").execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Call call, Response response) {
                 disMissLoadingDialog();
           // Only a success flag closes the screen; otherwise the server message is shown and the
           // user can try again.
           if (baseBean.success){
               ToastUtils.showToast("提交成功");
               finish();
           }else {
               ToastUtils.showToast(baseBean.message);
           }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showToast(e.getMessage());
                disMissLoadingDialog();
            }
        });

    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The counter shows the current length against 100, for example "42/100" for 42
            // characters. Nothing here limits the input to that length.
            tv_count.setText(editable.length()+"/100");
        }
    };
}
