/*
 * Logs a user in with a phone number and an SMS code. The number comes from the intent, and a code
 * is requested at once if it looks like a mobile number. Five boxes collect the code, and each
 * edit rebuilds code from all of them and moves focus on. An edit in the fifth box that yields 5
 * characters clicks login, which calls the login service. Success hands the token and user data to
 * Store and closes the screen; any failure shows a retry toast.
 */
package com.zf.shuashua.ui.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.common.utils.ToastUtil;
import com.aliyun.svideo.common.utils.ToastUtils;
import com.vise.xsnow.http.callback.ACallback;
import com.zf.shuashua.R;
import com.zf.shuashua.api.HttpData;
import com.zf.shuashua.api.Store;
import com.zf.shuashua.base.BaseActivity1;
import com.zf.shuashua.bean.LoginBean;
import com.zf.shuashua.bean.VerifyCode;
import com.zf.shuashua.utils.TextUtil;

/**
 * Login screen with five single-character boxes for the SMS code; code is read from the boxes
 * whenever one changes, and login needs exactly 5 characters.
 */
public class VerifyActivity extends BaseActivity1 {

    private ImageView back;
    private TextView phone;
    /**
     * Boxes one to five, which readCode reads in this order.
     */
    private EditText editText1,editText2,editText3,editText4,editText5;
    private TextView login;

    /**
     * The boxes' text in order, so a deleted or retyped character changes it in place.
     */
    private StringBuilder code = new StringBuilder();
    /**
     * The number from the intent, used both to request the code and to log in.
     */
    private String phoneNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify;
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back);
        phone = findViewById(R.id.textView2);
        editText1 = findViewById(R.id.edit1);
        editText2 = findViewById(R.id.edit2);
        editText3 = findViewById(R.id.edit3);
        editText4 = findViewById(R.id.edit4);
        editText5 = findViewById(R.id.edit5);
        login = findViewById(R.id.login);

        // Listeners are attached before the number is checked, so the boxes respond even when no
        // code was requested.
        initListener();
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        // An invalid number only shows a toast; no code is requested and the screen stays open.
        if (TextUtil.isMobile(phoneNumber)){
            // send_code is a format string whose placeholder is filled with the number.
            phone.setText(String.format(getResources().getString(R.string.send_code), phoneNumber));
            getVerifyCode();
        }else {
            ToastUtils.show(this,"手机号有误");
        }
    }

    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        editText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each box reads the code again and moves focus to the next box.
                readCode();
                // Focus moves to box two on any change in box one, deletions included.
                editText2.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                readCode();
                editText3.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editText3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                readCode();
                editText4.requestFocus();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editText4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                readCode();
                editText5.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editText5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                readCode();
                // Login is triggered automatically once the five boxes hold 5 characters, so there
                // is no need to press the button.
                if (code.length()==5){
                    login.performClick();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This guard also covers manual taps, so a press with fewer than 5 characters does
                // nothing and shows no message.
                if (code.length()==5){
                    userLogin();
                }
            }
        });
    }

    private void readCode() {
        // Clearing first and then appending all five boxes makes code match their current text.
        // For example, boxes "1","2","","4","5" give "1245", 4 characters, so login does not fire.
        code.setLength(0);
        code.append(editText1.getText()).append(editText2.getText()).append(editText3.getText())
                .append(editText4.getText()).append(editText5.getText());
    }

    private void getVerifyCode(){
        HttpData.getInstance().getVerifyCode(phoneNumber, new ACallback<VerifyCode>() {
            @Override
            public void onSuccess(VerifyCode data) {
                // The server's message is shown either way, so a refused request is seen too.
                if (data.isStatus()){
                    // A granted request shows the message centered, with 1000 passed as the
                    // duration; a refused one uses the default toast.
                    ToastUtil.showToast(VerifyActivity.this,data.getMessage(),Gravity.CENTER,1000);
                }else {
                    ToastUtil.showToast(VerifyActivity.this,data.getMessage());
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Request errors show the message exactly as the library reports it.
                ToastUtil.showToast(VerifyActivity.this,errMsg);
            }
        });
    }

    private void userLogin() {
        // The code sent is the current five-box text, which the click guard has checked is 5
        // characters long.
        HttpData.getInstance().login(phoneNumber, code.toString(), new ACallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean data) {
                // Both the response and its data must be present, or it counts as a failed login.
                // Token type, access token and the full user data then go to Store together.
                if (null!=data&&null!=data.getData()){
                    //登录成功保存用户信息至本地
                    Store.getInstance().loginSuccess(VerifyActivity.this,
                            data.getData().getToken_type(),data.getData().getAccess_token(), data.getData());
                    //关闭登录窗口
                    finish();
                }else {
                    ToastUtil.showToast(VerifyActivity.this,"登录失败,请重试");
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // A request failure shows the same retry message as a response without data;
                // errCode and errMsg are not shown.
                ToastUtil.showToast(VerifyActivity.this,"登录失败,请重试");
            }
        });
    }

}
