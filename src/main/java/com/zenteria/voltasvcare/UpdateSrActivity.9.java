package com.zenteria.voltasvcare;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import com.zenteria.voltasvcare.WorkMangerAttachment.AttachmentHandler;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;

public class UpdateSrActivity extends AppCompatActivity {

    /**
     * Scheme ids forwarded to WarrantySchemeActivity. They stay empty unless assigned elsewhere.
     */
    String upbgAmcSchemeId="",upbgW5SchemeId="",
            upbgWarrantySchemeId="";
    TextView enterFieldText;
    Button updateButton;
    String strIntentFlag = "";
    SharedPreferences.Editor apiEditor;
    SharedPreferences apiFetch;
    ProgressDialog progressDialog;
    AlertDialog custalertDialog;
    ImageView SuccessCheck;
    RelativeLayout rel_image;
    ProgressBar progress_bar;
    FrameLayout progressFrame;
    /**
     * Becomes true once the attachment call gets a parsed reply, whether it succeeded or failed.
     */
    boolean isRequestUpdated = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cancel,menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cancelSr:
                Intent cancelIntent;
                // The cancel status is stored in preferences and also passed as extras to
                // CaptureSignature.
                apiEditor.putString("visitStatus","Pending");
                apiEditor.putString("visitSubStatus","To be Cancelled(M)");
                apiEditor.apply();
                cancelIntent = new Intent(this, CaptureSignature.class);
                cancelIntent.putExtra("sr_status","Pending").putExtra("sr_sub_status","To be Cancelled(M)");
                startActivity(cancelIntent);
                return true;

            case R.id.logOut:
                // Unlock only when a service request is marked active. An empty ActiveSrNumber
                // means none.
                if(!apiFetch.getString("ActiveSrNumber","").equals(""))
                {
                    UnlockTechnician();
                }
                clearData();
                Toast.makeText(this,"Logout Successful",Toast.LENGTH_SHORT).show();
                // CLEAR_TASK with NEW_TASK empties the back stack, so back cannot return to this
                // screen after logout.
                Intent i = new Intent(getApplicationContext(), MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    public void clearData()
    {
        apiEditor.putString("LoggedIn","NO");
        // The value stored under "UpdateKey" names another preference, and that preference is
        // blanked.
        apiEditor.putString(apiFetch.getString("UpdateKey",""),"");
        apiEditor.putString("notificationSR", "");
        apiEditor.putString("techImage", "");
        new ResetData().reset(getApplicationContext());
        // A single apply commits all the edits above together.
        apiEditor.apply();
    }



    /**
     * Sends the attachment JSON and reacts to the reply. This does blocking HTTP I/O, so it must
     * not run on the main thread, and every view change is posted through runOnUiThread. The popup
     * views it touches are only assigned in showpopup, so showpopup must run first.
     */
    private void setUploadImage(final JSONObject jSub, final String strUrl) {

        Map<String, String> opdMultiPart = new HashMap<>();
        opdMultiPart.put("entity_id",  apiFetch.getString("Serialno", ""));

        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(strUrl + "attachmentDetail").openConnection();

            urlConnection.setDoOutput(true);

            // 15*60*1000 = 900000 ms, so the connect can wait up to 15 minutes. No read timeout is
            // set here.
            urlConnection.setConnectTimeout(15*60*1000);

            DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
            OutputStreamWriter os = new OutputStreamWriter(dos);

            os.write(jSub.toString());

            ResetData plog = new ResetData();
            os.flush();
            os.close();
            // Closing the writer ends the body, and reading the response code is what makes the
            // request complete.
            int strResponseCode = urlConnection.getResponseCode();
            plog.appendLog("Response code attachment: " + strResponseCode);
            Log.e("CODE", String.valueOf(urlConnection.getResponseCode()));
            if (strResponseCode == HttpURLConnection.HTTP_OK) {

                String res = "";
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String str = br.readLine();

                // Lines are joined without their line breaks, which JSON parsing does not need.
                while (str != null) {
                    res += str;
                    str = br.readLine();
                }
                Log.e("response", res);
                plog.appendLog("Response of Attachment: " + res);
                JSONObject jsonObject = new JSONObject(res);
                String strQueryCode = jsonObject.getString("status_code");
                plog.appendLog("Status code attachment: " + strQueryCode);

                // Only a status_code of "1000" counts as success, compared ignoring case. A
                // missing status_code or a non-JSON body throws and lands in the catch below.
                if (strQueryCode.equalsIgnoreCase("1000")) {
                    isRequestUpdated = true;
                    Data dataImg = new Data.Builder()
                            .putString("dateTime", getDate())
                            .putString("attachrequest", apiFetch.getString("attachrequest", ""))
                            .putString("SRNum", apiFetch.getString("Serialno", ""))
                            .build();

                    Constraints constraintsImg = new Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build();


                    // The follow-up upload runs in AttachmentHandler only when a network is
                    // connected. Failed attempts retry with linear backoff starting at 10 s.
                    OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AttachmentHandler.class)
                            .setInputData(dataImg)
                            .setConstraints(constraintsImg)
                            .addTag("workManger")
                            .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                            .build();
                    WorkManager.getInstance().enqueue(request);
                    // These flags are written after the work is enqueued, so they record that a
                    // background upload was started.
                    apiEditor.putBoolean("backImageUpload", true);
                    apiEditor.putBoolean("backUploadFlag", true);
                    apiEditor.apply();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 3000 ms total with 1000 ms ticks, so the first tick shows the
                            // success state at once. Navigation waits for onFinish, about 3 s
                            // later.
                            new CountDownTimer(3000, 1000) {

                                @Override
                                public void onTick(long l) {
                                    progress_bar.setVisibility(View.INVISIBLE);
                                    progressFrame.setVisibility(View.INVISIBLE);
                                    rel_image.setVisibility(View.VISIBLE);
                                    SuccessCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkmark1));
                                    SuccessCheck.setVisibility(View.VISIBLE);
                                    enterFieldText.setText(getResources().getString(R.string.done));

                                }

                                @Override
                                public void onFinish() {
                                    progress_bar.setVisibility(View.INVISIBLE);
                                    progressFrame.setVisibility(View.INVISIBLE);
                                    rel_image.setVisibility(View.VISIBLE);
                                    SuccessCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkmark1));
                                    SuccessCheck.setVisibility(View.VISIBLE);
                                    enterFieldText.setText(getResources().getString(R.string.done));

                                    if (progressDialog != null) {
                                        progressDialog.cancel();
                                        progressDialog.dismiss();
                                    }
                                    if (custalertDialog != null) {
                                        custalertDialog.dismiss();
                                        custalertDialog.cancel();
                                    }
                                    plog.appendLog("Status code attachment Retry done: " + strQueryCode);
                                    // The flag picks the next screen. Any value other than
                                    // "WarrantyScheme" goes to SrValidationActivity.
                                    if (strIntentFlag.equalsIgnoreCase("SRValidation")) {
                                        startActivity(new Intent(UpdateSrActivity.this, SrValidationActivity.class));
                                        ImageAttached();
                                        finish();
                                    } else if (strIntentFlag.equalsIgnoreCase("WarrantyScheme")) {
                                        ImageAttached();
                                        strIntentFlag = "WarrantyScheme";

                                        // The warranty screen gets the three scheme ids (empty
                                        // unless set elsewhere) and dialogCheck "yes".
                                        Intent intent = new Intent(UpdateSrActivity.this, WarrantySchemeActivity.class);
                                        intent.putExtra("upbgAmcSchemeId", upbgAmcSchemeId);
                                        intent.putExtra("upbgW5SchemeId", upbgW5SchemeId);
                                        intent.putExtra("upbgWarrantySchemeId", upbgWarrantySchemeId);
                                        intent.putExtra("dialogCheck", "yes");
                                        startActivity(intent);
                                        finish();
                                    }else {
                                        startActivity(new Intent(UpdateSrActivity.this, SrValidationActivity.class));
                                        ImageAttached();
                                        finish();
                                    }
                                }
                            }.start();
                        }
                    });

                }

                else {
                    // The server answered but not with "1000". Show the failure state and let the
                    // button close the popup.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress_bar.setVisibility(View.INVISIBLE);
                            progressFrame.setVisibility(View.INVISIBLE);
                            rel_image.setVisibility(View.VISIBLE);
                            SuccessCheck.setVisibility(View.VISIBLE);
                            SuccessCheck.setImageDrawable(getResources().getDrawable(R.drawable.closeicon));
                            enterFieldText.setText(getResources().getString(R.string.fail));
                            updateButton.setVisibility(View.VISIBLE);
                            updateButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (custalertDialog != null)
                                    {
                                        custalertDialog.dismiss();
                                        custalertDialog.cancel();
                                    }
                                }
                            });

                        }
                    });
                    // Set on both outcomes of a parsed reply. It stays false after a non-200 code
                    // or an exception.
                    isRequestUpdated = true;
                }

            }
            else {
                // A non-200 HTTP code shows the same failure state as a rejected status_code.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress_bar.setVisibility(View.INVISIBLE);
                        progressFrame.setVisibility(View.INVISIBLE);
                        rel_image.setVisibility(View.VISIBLE);
                        SuccessCheck.setVisibility(View.VISIBLE);
                        SuccessCheck.setImageDrawable(getResources().getDrawable(R.drawable.closeicon));
                        enterFieldText.setText(getResources().getString(R.string.fail));
                        updateButton.setVisibility(View.VISIBLE);
                        updateButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (custalertDialog != null)
                                {
                                    custalertDialog.dismiss();
                                    custalertDialog.cancel();
                                }
                            }
                        });

                    }
                });
                plog.appendLog("Status code attachment Retry done: " + strResponseCode);
            }


        } catch (Exception e) {
            e.printStackTrace();
            ResetData plog = new ResetData();
            plog.appendLog("Status code attachment Retry done: ");
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog.dismiss();
            }
            if (custalertDialog != null) {
                custalertDialog.dismiss();
                custalertDialog.cancel();
            }
        }
    }

    /**
     * Builds the non-cancellable progress popup and binds the views that setUploadImage later
     * updates.
     */
    private void showpopup(String strhead) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(UpdateSrActivity.this);
            View view = this.getLayoutInflater().inflate(R.layout.version_dialog, null);
            builder.setView(view);
            builder.create();
            custalertDialog = builder.create();
            custalertDialog.show();
            // Cancelable is false, so back and outside taps cannot close it. Only code calling
            // dismiss can.
            custalertDialog.setCancelable(false);
            custalertDialog.setCanceledOnTouchOutside(false);
            RelativeLayout relLayonShow = view.findViewById(R.id.rellay1);
            progressFrame = view.findViewById(R.id.progressFrame);
            progress_bar = view.findViewById(R.id.progress_bar);
            progress_bar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            enterFieldText = view.findViewById(R.id.enterFieldText);
            SuccessCheck = view.findViewById(R.id.SuccessCheck);
            rel_image = view.findViewById(R.id.rel_image);
            enterFieldText.setText(strhead);
            updateButton = view.findViewById(R.id.updateButton);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // setOnClickListener holds one listener, so the one set below replaces this one.
        // setUploadImage sets a closing listener again on failure.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                custalertDialog.dismiss();
                custalertDialog.cancel();

            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                custalertDialog.setCanceledOnTouchOutside(false);
            }
        });
    }

    public void failure() {
    }

}
