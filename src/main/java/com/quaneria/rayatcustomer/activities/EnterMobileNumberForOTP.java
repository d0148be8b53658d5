/*
 * Verifies a customer's mobile number with a one-time password, then sends them to the login
 * screen. A submit tap asks the server whether the number is registered. Only then is the number
 * kept in the static mobileNumber, an OTP requested, and the OTP panel shown in place of the
 * number panel. A verify tap sends that number with the entered OTP. A match starts a member-code
 * fetch, stores a verified flag and opens login. The resend button asks for a new OTP and runs a
 * two-minute countdown that shows the button again when it ends.
 */
package com.quaneria.rayatcustomer.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quaneria.rayatcustomer.R;
import com.quaneria.rayatcustomer.parsers.GetDataParserArray;
import com.quaneria.rayatcustomer.parsers.PostDataParserArrayResponse;
import com.quaneria.rayatcustomer.util.APILinks;
import com.quaneria.rayatcustomer.util.MyDialogs;
import com.quaneria.rayatcustomer.util.TempData;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class EnterMobileNumberForOTP extends AppCompatActivity implements View.OnClickListener{
    //user entered data
    private EditText mEt_enterMobileNumber, mEt_enterOtp;
    private LinearLayout mLl_enterMobileNumberRoot, mLl_enterOtpRoot;
    private Button mBtn_submit, mBtn_verify;
    private TextView mTv_bottomMessage;
    /**
     * Static, so it outlives this instance. It stays empty until the existence check accepts a
     * number, so verify or resend links built before that carry no number.
     */
    private static String mobileNumber="";
    /**
     * Count returned by the existence check; any non-zero first element counts as registered.
     */
    private int existsCount;
    private boolean numberExistsOrNot=false;
    private boolean numberExistsStatus=false;


    //countdown timer

    protected ProgressBar mPb_otpCountDownProgress;
    protected TextView mTv_countDownTimer;
    protected Button mBtn_resend;
    /**
     * Created only when resend is tapped, so it is null until then, which is why onDestroy checks
     * it before cancelling.
     */
    MyCountDownTimer myCountDownTimer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_mobile_number_for_otp);
        setViewReferences();
        bindEventHandlers();

    }

    //returns the last 9 digit code found in the message
    private String parseCode(String message) {
        Pattern p = Pattern.compile("\\b\\d{9}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }



    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls from writing to this activity's views after it is
        // destroyed.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }

    private boolean checkReadSMSPermission() {
        int result;
        result = checkCallingOrSelfPermission(Manifest.permission.READ_SMS);
        return result== PackageManager.PERMISSION_GRANTED;

    }

    private void setViewReferences() {
        mEt_enterMobileNumber = findViewById(R.id.et_activity_enter_mobile_number_first_time);
        mEt_enterOtp = findViewById(R.id.et_activity_enter_otp);
        mLl_enterMobileNumberRoot = findViewById(R.id.ll_activity_enter_mobile_number_for_otp_mobile_number_root);
        mLl_enterOtpRoot = findViewById(R.id.ll_activity_enter_mobile_number_for_otp_root);
        mBtn_submit = findViewById(R.id.btn_activity_enter_mobile_number_first_time);
        mBtn_verify = findViewById(R.id.btn_activity_enter_otp_verify);
        mPb_otpCountDownProgress = findViewById(R.id.pb_activity_enter_mobile_number_progressBarOtp);
        mBtn_resend = findViewById(R.id.btn_activity_enetr_number_for_otp_resend);
        mTv_countDownTimer = findViewById(R.id.tv_activity_enter_mobile_number_for_otp_countdown_timer);
        mTv_bottomMessage = findViewById(R.id.tv_activity_enter_mobile_number_for_otp_message);
    }

    private void bindEventHandlers() {
        mBtn_submit.setOnClickListener(this);
        mBtn_verify.setOnClickListener(this);
        mBtn_resend.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view==mBtn_submit){
            // Emptiness is judged on trimmed text, but the raw text, spaces included, is what gets
            // stored and appended to the link.
            if(mEt_enterMobileNumber.getText().toString().trim().length()>0){
                // Stored before the server answers, so it holds the entered number even if that
                // number turns out to be unregistered.
                TempData.userEnteredNumberForOTPVerification=mEt_enterMobileNumber.getText().toString();
                checkIfNumberAlreadyExist(APILinks.NUMBER_EXISTS_OR_NOT+mEt_enterMobileNumber.getText().toString());
            }else{
                mEt_enterMobileNumber.setError("Enter mobile number");
                mEt_enterMobileNumber.requestFocus();
            }
        }else if(view==mBtn_verify){
            if(mEt_enterOtp.getText().toString().trim().length()>0){
                // Only the OTP is trimmed and URL-encoded; mobileNumber is the value saved by the
                // last successful existence check.
                checkIfTheOtpMatches(APILinks.CHECK_IF_OTP_MATCHES+mobileNumber+"&OTP="+Uri.encode(mEt_enterOtp.getText().toString().trim()));
            }else{
                mEt_enterOtp.setError("Enter OTP");
                mEt_enterOtp.requestFocus();
            }
        }else if(view==mBtn_resend){
            requestForOtp(APILinks.REQUEST_FOR_OTP_LINK+mobileNumber);
           // 120000 ms with 1000 ms ticks gives a two-minute countdown refreshed once a second;
           // resend stays hidden until onFinish shows it again.
           myCountDownTimer = new MyCountDownTimer(120000, 1000);
            myCountDownTimer.start();
            mBtn_resend.setVisibility(View.GONE);
        }
    }

    private void checkIfTheOtpMatches(String link) {
        // The reply arrives in this callback; a null or empty array leaves the screen unchanged
        // with no message.
        new GetDataParserArray(EnterMobileNumberForOTP.this, link, true, new GetDataParserArray.OnGetResponseListener() {
            @Override
            public void onGetResponse(JSONArray jsonArray) {
                if(jsonArray!=null && jsonArray.length()>0){
                    try {
                        for(int i=0; i<jsonArray.length(); i++){
                            // The server compares the entered OTP with the last one it sent: [1] when they match.
                            if(jsonArray.getInt(0)==1){
                                verificationSuccessful();
                            }else{
                                Toast.makeText(EnterMobileNumberForOTP.this, "OTP verification failed.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Starts the member-code request, then writes ISVERIFIED=TRUE without waiting for that reply.
     * Login opens only if the commit reports success; otherwise an alert is shown and the user
     * stays on this screen.
     */
    private void verificationSuccessful() {
        String getMemberCodeLink=APILinks.GET_MEMBER_CODE_BY_ID+mobileNumber;
        saveMemberCodeToSharedPreferences(getMemberCodeLink);
        SharedPreferences sharedPreferences=getSharedPreferences("MyPREFERENCES",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("ISVERIFIED", "TRUE");
        // commit writes synchronously and returns whether the write reached storage, which is what
        // gates the navigation below.
        boolean isCommitted=editor.commit();
        if (isCommitted){
            Intent intent = new Intent(EnterMobileNumberForOTP.this, LoginCustomerActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.popeout, R.anim.popeup);
            finish();
        }else {
            MyDialogs myDialogs=new MyDialogs(this);
            myDialogs.myDialog("Alert!","Something went wrong.. Please try again");
        }
    }

    private void saveMemberCodeToSharedPreferences(String memberCodeLink) {
        new GetDataParserArray(this, memberCodeLink, true, new GetDataParserArray.OnGetResponseListener() {
            @Override
            public void onGetResponse(JSONArray jsonArray) {
                // The member code goes under MEMBERC in the MEMBERCODE file, apart from the
                // MyPREFERENCES file holding the verified flag; only the first array element is
                // kept.
                SharedPreferences sharedPreferences=getSharedPreferences("MEMBERCODE",MODE_PRIVATE);
                if(jsonArray!=null && jsonArray.length()>0){
                    try {
                        String memberCode=jsonArray.getString(0);
                        SharedPreferences.Editor editor=sharedPreferences.edit();
                        editor.putString("MEMBERC", memberCode);
                        editor.commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void requestForOtp(String requestOTPLink) {
        // The POST body is an empty map, the number travels in the link itself, and the reply is
        // ignored.
        final HashMap<String, String> map=new HashMap<>();
        new PostDataParserArrayResponse(this, requestOTPLink, map, true, new PostDataParserArrayResponse.OnGetResponseListner() {
            @Override
            public void onGetResponse(JSONArray jsonArray) {}
        });

    }

    private void checkIfNumberAlreadyExist(String url) {
        new GetDataParserArray(EnterMobileNumberForOTP.this, url, true, new GetDataParserArray.OnGetResponseListener() {
            @Override
            public void onGetResponse(JSONArray jsonArray) {
                if(jsonArray!=null && jsonArray.length()>0){
                    try {
                        existsCount=jsonArray.getInt(0);
                        // A non-zero first element switches to the OTP panel, zero shows a toast,
                        // and a null or empty reply does nothing.
                        if(existsCount!=0){
                            // Recorded only here, so later verify and resend links use the number
                            // that passed this check.
                            mobileNumber=mEt_enterMobileNumber.getText().toString();
                           String requestOTPLink=APILinks.REQUEST_FOR_OTP_LINK+mobileNumber;
                            requestForOtp(requestOTPLink);
                            mLl_enterOtpRoot.setVisibility(View.VISIBLE);
                            mLl_enterMobileNumberRoot.setVisibility(View.GONE);
                            mTv_bottomMessage.setText("An OTP has been sent to the mobile number");
                        }else {
                            Toast.makeText(EnterMobileNumberForOTP.this, "Phone number not registered", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Inner class so its callbacks can reach the activity's countdown text, progress bar and
     * resend button.
     */
    class MyCountDownTimer extends CountDownTimer{

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Progress counts ten-second units left. At 95000 ms left: progress 9, seconds
            // (95000/1000)%60 = 35, minutes 1, shown as "01 min: 35 sec", and the bar is set to
            // its max minus 9.
            int progress = (int) (millisUntilFinished/10000);
            int seconds = (int)(millisUntilFinished/1000)%60 ;
            int minutes = (int)((millisUntilFinished/(1000*60)))%60;

            mTv_countDownTimer.setText(twoDigitString(minutes)+" min: "+twoDigitString(seconds)+ " sec");
            mPb_otpCountDownProgress.setProgress(mPb_otpCountDownProgress.getMax() - progress);

        }

        @Override
        public void onFinish() {
            mBtn_resend.setVisibility(View.VISIBLE);
        }

        /**
         * Pads to two digits: 0 gives "00", 7 gives "07" because 7/10 is 0, and 35 gives "35".
         */
        private String twoDigitString(long number) {

            if (number == 0) {
                return "00";
            }

            if (number / 10 == 0) {
                return "0" + number;
            }

            return String.valueOf(number);
        }
    }

}
