/*
 * Verifies a phone number with Firebase phone authentication and one-time codes. The generate
 * button starts verification for the country code plus number, and the callbacks in mCallback
 * either sign in directly or store the verification id and reveal the code field. The sign-in
 * button combines that id with the typed code into a credential. On success, signInWithPhone
 * stores the phone number in SharePref, opens ProfileActivity with either "post" or the forwarded
 * query object, and finishes. The loading dialog field is shared by the button handlers and the
 * callbacks, and each path dismisses the current dialog.
 */
package com.fenvetra.dukan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaos.view.PinView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fenvetra.dukan.pojo.QueryPojo;

import java.util.concurrent.TimeUnit;

public class MobileVerification extends Activity {

    PinView etOTP;
    String otp;
    /**
     * Set only in onCodeSent; the sign-in button builds its credential from this id.
     */
    private String verificationCode;
    Button btnGenerateOTP, btnSignIn;
    LinearLayout otpLayout;
    FirebaseAuth auth;
    TextView textNotice;
    /**
     * Reassigned each time a dialog is shown, so a dismiss always acts on the most recent one.
     */
    ProgressDialog loading;
    SharePref sharePref;
    /**
     * Replaced by the intent's "post" extra after a successful sign-in.
     */
    String post = "";
    Context context;


    TextInputEditText et_code,etPhoneNumber;
    String phoneNumber;
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verification);
        context = this;
        sharePref =new SharePref(context);
        // Views must be found, and auth and mCallback created, before the listeners below can use
        // them.
        findViews();
        startFirebaseLogin();
        btnGenerateOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code and number are joined with a space, e.g. "+1" and "5550100" give "+1
                // 5550100". This same string is stored on success.
                phoneNumber=et_code.getText().toString()+" "+etPhoneNumber.getText().toString();
                if(!TextUtils.isEmpty(et_code.getText().toString()) &&
                        !TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
                        loading=ProgressDialog.show(context,"","Please wait...",false,false);
                    // Allows 60 seconds for verification and binds the callbacks to this activity.
                    PhoneAuthProvider.getInstance().verifyPhoneNumber(
                            phoneNumber,
                            60,
                            TimeUnit.SECONDS,
                            MobileVerification.this,
                            mCallback
                    );
                }
                else {
                    Toast.makeText(MobileVerification.this, "Please enter country code and phone number", Toast.LENGTH_SHORT).show();

                }
            }
        });
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otp = etOTP.getText().toString();

                if (!TextUtils.isEmpty(etOTP.getText().toString())) {
                    // Pairs the stored verification id with the typed code.
                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationCode, otp);
                    signInWithPhone(credential);
                } else {
                    Toast.makeText(MobileVerification.this, "Please enter OTP", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void signInWithPhone(PhoneAuthCredential credential) {
        // In the automatic path, onVerificationCompleted dismisses the earlier dialog before this
        // new one appears.
        loading=ProgressDialog.show(context,"","Please wait...",false,false);
        auth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    loading.dismiss();
                    etOTP.setLineColor(Color.GREEN);
                    textNotice.setText("OTP Verified");
                    textNotice.setTextColor(Color.GREEN);
                    // The "post" extra decides what is forwarded: "post" passes "post" on, and any
                    // other value passes "query" along with the QueryPojo extra.
                    post=getIntent().getStringExtra("post");
                    if(post.equals("post")) {
                        startActivity(new Intent(MobileVerification.this, ProfileActivity.class)
                                .putExtra("post", "post"));
                    } else {
                        QueryPojo pojo=getIntent().getParcelableExtra("query");
                        startActivity(new Intent(MobileVerification.this, ProfileActivity.class)
                                .putExtra("post", "query").putExtra("query",pojo));
                    }
                    // Saved before finish. MainActivity treats a non-empty stored mobile as
                    // already verified.
                    sharePref.setmobile("mobile",phoneNumber);

                    finish();
                } else {
                    // On failure the screen stays open so the user can retype the code or resend.
                    loading.dismiss();
                    etOTP.setLineColor(getResources().getColor(R.color.red_400));
                    textNotice.setText("Incorrect OTP");
                    textNotice.setTextColor(getResources().getColor(R.color.red_400));
                }
            }
        });
    }

    private void findViews() {
        otpLayout = (LinearLayout) findViewById(R.id.otpLayout);
        textNotice = (TextView) findViewById(R.id.textView_noti);
        btnGenerateOTP = (Button) findViewById(R.id.btn_generate_otp);
        et_code = (TextInputEditText) findViewById(R.id.et_code);
        btnSignIn = (Button) findViewById(R.id.btn_sign_in);
        etPhoneNumber = (TextInputEditText) findViewById(R.id.et_phone_number);
        etOTP = (PinView) findViewById(R.id.et_otp);

    }
    /**
     * Must run before the generate button is used, because the button passes mCallback to
     * verifyPhoneNumber.
     */
    private void startFirebaseLogin() {
        auth = FirebaseAuth.getInstance();
        mCallback = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {



            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                // Called when Firebase verifies without a typed code; it signs in directly with
                // the supplied credential.
                loading.dismiss();
                Toast.makeText(MobileVerification.this, "verification completed", Toast.LENGTH_SHORT).show();
                signInWithPhone(phoneAuthCredential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                loading.dismiss();
                Log.e("err",e.toString());
                Toast.makeText(MobileVerification.this, "OTP can't send", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                // The id in s is kept for the sign-in button. The code field is then shown and
                // focused.
                super.onCodeSent(s, forceResendingToken);
                loading.dismiss();
                verificationCode = s;
                Toast.makeText(MobileVerification.this, "OTP sent", Toast.LENGTH_SHORT).show();
                otpLayout.setVisibility(View.VISIBLE);
                etOTP.requestFocus();
                // A press on the relabelled button runs the same handler again, which starts a new
                // verifyPhoneNumber call.
                btnGenerateOTP.setText("Resend OTP");
            }
        };

    }

}
