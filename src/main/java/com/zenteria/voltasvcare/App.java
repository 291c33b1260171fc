/*
 * Counts started activities to tell when the app comes back from the background, and on such a
 * return, for activities other than Attendance and MainActivity, runs a technician check with
 * stored credentials. The activity counter and the configuration-change flag are shared between
 * onActivityStarted and onActivityStopped, and the static APP_FROM_BACKGROUND_STATE flag is set
 * true after every start. checkAttendance shows a spinner, posts a JSON request on a worker
 * thread, then handles the reply on the activity's UI thread. It either opens Attendance or shows
 * a toast.
 */
package com.zenteria.voltasvcare;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.zenteria.voltasvcare.QueryTechnicianRequest.Body;
import com.zenteria.voltasvcare.QueryTechnicianRequest.ListOfUPBGTechnicianAuthorizationRequestIO;
import com.zenteria.voltasvcare.QueryTechnicianRequest.QueryTechnicianRequest;
import com.zenteria.voltasvcare.QueryTechnicianRequest.SiebelMessage;
import com.zenteria.voltasvcare.QueryTechnicianRequest.UPBGTechnicianAuthorizationBC;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.zenteria.voltasvcare.modules.base.AppController;
import com.zenteria.voltasvcare.splashscreen.ApplicationUtility;
import com.google.gson.Gson;

import org.json.JSONObject;

public class App extends AppController implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities started but not yet stopped; it is 0 while the app is in the
     * background.
     */
    private int activityReferences = 0;
    /**
     * Starts true so the first activity start after launch runs no check; afterwards it holds
     * whether the last stopped activity was being recreated, as on rotation.
     */
    private boolean isActivityChangingConfigurations = true;
    SharedPreferences apifetch;

    @Override
    public void onCreate() {
        super.onCreate();
        // Without this registration none of the lifecycle callbacks below would run.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        Log.d("Activity Lifecycle", "tag : onActivityStarted");
        // Incremented before the test below: coming back from the background takes the count from
        // 0 to 1, while starting a second activity over a visible one gives 2 and runs no check.
        activityReferences++;

        String currActivity = activity.getClass().getName();
        // Compares fully qualified class names, so renaming or moving either class silently
        // changes which screens skip the check.
        if (!currActivity.equals("com.zenteria.voltasvcare.Attendance") && !currActivity.equals("com.zenteria.voltasvcare.MainActivity")) {
            if (ConstantsClass.APP_FROM_BACKGROUND_STATE) {
                apifetch = getApplicationContext().getSharedPreferences("apiFetch", Context.MODE_PRIVATE);
                if (activityReferences == 1 && !isActivityChangingConfigurations) {
                    Log.d("Activity Lifecycle", "tag : onActivityResumed");
                    // Stored "Username" and "Password" become the employeeId and geoList of the
                    // request; a missing entry is sent as an empty string.
                    checkAttendance(apifetch.getString("Username", ""), apifetch.getString("Password", ""), activity);
                }
            }
        }

        // Set after the test, so the test sees the value left by earlier starts.
        ConstantsClass.APP_FROM_BACKGROUND_STATE = true;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Saved before the decrement so the next onActivityStarted can tell a rotation's stop and
        // start apart from a real return.
        isActivityChangingConfigurations = activity.isChangingConfigurations();
        if (--activityReferences == 0 && !isActivityChangingConfigurations) {
            Log.d("Activity Lifecycle", "tag : onActivityStopped");
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    /**
     * Must be called on the UI thread, since it creates and shows a dialog before starting the
     * request thread.
     */
    public void checkAttendance(String employeeId, String geoList, @NonNull Activity activity) {
        final ProgressDialog dialog = new ProgressDialog(activity, R.style.ProgressTheme);
        dialog.setCancelable(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        QueryTechnicianRequest techReq = new QueryTechnicianRequest(
                new Body(new SiebelMessage("Integration Object", "UPBGTechnicianAuthorizationRequestIO", "Siebel Hierarchical", new ListOfUPBGTechnicianAuthorizationRequestIO(new UPBGTechnicianAuthorizationBC(employeeId, geoList))))
        );

        ServerConnection serverConnection = new ServerConnection();
        // Keeps the application reference, because inside the anonymous callback "this" refers to
        // the callback.
        App app = this;
        // The network call runs off the UI thread; both callbacks switch back with runOnUiThread
        // before touching the dialog, toasts or activities.
        Thread techServer = new Thread(() -> serverConnection.getServerConnection("https://api.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/QueryTechnician", new Gson().toJson(techReq), true, new LoginCallBackNotifier() {
            @Override
            public void onSuccess(String result, HttpResponseContainers.HttpResponseEnum type) {

                activity.runOnUiThread(() -> {
                    // Dismissed first so the spinner closes even when parsing fails.
                    dialog.dismiss();
                    try {
                        // Any JSON error, such as a missing "SiebelMessage" or "First Name", ends
                        // in the catch block and shows the toast.
                        JSONObject reader = new JSONObject(result).getJSONObject("SiebelMessage");
                        // Without this key the reply is ignored and no screen opens.
                        if (reader.has("UPBG Technician Authorization BC")) {
                            JSONObject technicianDetailsObject = reader.getJSONObject("UPBG Technician Authorization BC");
                            String firstName = technicianDetailsObject.getString("First Name");

                            Log.d("Activity Lifecycle", "tag : onActivityStopped" + firstName);

                            // Attendance opens only when the response has no attendance record.
                            if (!technicianDetailsObject.has("UPBG Technician Attendance BC")) {
                                Intent intent = new Intent(activity, Attendance.class);
                                intent.putExtra("name", firstName);
                                intent.putExtra("foregroundStateAttendance", true);
                                activity.startActivity(intent);
                            }

                        }
                    } catch (Exception e) {
                        Toast.makeText(activity, "Facing some problems.Please try again after some time", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(String error, HttpResponseContainers.HttpResponseEnum type) {

                activity.runOnUiThread(() -> {
                    dialog.dismiss();

                    // Checks connectivity to tell the user whether the failure is their network or
                    // the server.
                    if (!new ApplicationUtility().checkConnection(app.getApplicationContext())) {
                        Toast.makeText(app.getApplicationContext(), "Please check your internet", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(app.getApplicationContext(), "We are facing some issue from backend! Please try after some time", Toast.LENGTH_SHORT).show();
                });
            }
        }));
        techServer.start();

    }
}
