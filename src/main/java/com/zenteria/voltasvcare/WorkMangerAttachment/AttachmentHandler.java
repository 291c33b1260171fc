/*
 * Uploads the images saved for one service request as a background job run by WorkManager. doWork
 * takes the date-time, request ID and SR number from the input data, loads a Gson map from the
 * "apiFetch" preferences and picks out the ImagesDataModel for that SR number. It then posts one
 * image at a time through setUploadImage, which sends the image's JSON together with a query
 * string built by getPostDataString. The first upload that reports RETRY ends the job with a
 * retry, and the job reports success only after every image came back SUCCESS.
 */
package com.zenteria.voltasvcare.WorkMangerAttachment;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zenteria.voltasvcare.CommentMapList;
import com.zenteria.voltasvcare.ResetData;
import com.zenteria.voltasvcare.SerialNoList;
import com.zenteria.voltasvcare.SourceMapList;
import com.zenteria.voltasvcare.remote.TestService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentHandler extends Worker {
    int count = 0;
    List<SerialNoList> arrayListSerialNo;
    List<CommentMapList> commentMapLists;
    List<SourceMapList> sourceMapLists;
    TestService testService;
    /**
     * These are filled from the work input on each run; imageRequestId is set per image in the
     * loop and read by setUploadImage through the field rather than as a parameter.
     */
    String dateTime = "",requestId = "",entityId = "", imageRequestId;
    SharedPreferences apiFetch;
    public static final String SUCCESS = "success";
    public static final String RETRY = "retry";
    String srnum = "";
    public AttachmentHandler(@NonNull Context context, @NonNull WorkerParameters workerParams) {

        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.e("Tag" ,"Tag doWork" +srnum + "Count is : " +getRunAttemptCount() );
        ResetData resetData = new ResetData();
        // Starts as RETRY, so a job with no usable image lists, where the loop never runs, ends in
        // a retry rather than a success.
        String statusResult = RETRY;
        apiFetch = getApplicationContext().getSharedPreferences("apiFetch", Context.MODE_PRIVATE);

        // Getting data from the work input
        dateTime = getInputData().getString("dateTime");
        requestId = getInputData().getString("attachrequest");
        entityId = getInputData().getString("SRNum");
        Log.e("Tag" ,"Tag doWork" +entityId );

        HashMap<String, ImagesDataModel> hashMap;
        SharedPreferences sharedPreferences = apiFetch;
        Gson gson = new Gson();
        // The map is stored as JSON under "hashString" and keyed by SR number; an empty string
        // makes Gson return null, and a null map or a missing key both lead to a retry.
        String json = sharedPreferences.getString("hashString", "");
        Type type = new TypeToken<HashMap<String, ImagesDataModel>>() {
        }.getType();
        hashMap = gson.fromJson(json, type);
        ImagesDataModel imagesDataModel = hashMap == null ? null : hashMap.get(entityId);
        if (imagesDataModel == null) {
            return Result.retry();
        }
        arrayListSerialNo = imagesDataModel.getArrayListSerialNo();
        commentMapLists = imagesDataModel.getCommentMapLists();
        sourceMapLists = imagesDataModel.getSourceMapLists();
        srnum = apiFetch.getString("Serialno","");

        Log.e("Tag" ,"Tag arrayListSerialNo" + (arrayListSerialNo == null ? 0 : arrayListSerialNo.size()) +arrayListSerialNo);
        ResetData resetData1 = new ResetData();
        // All three lists must be non-null and non-empty; the loop then runs once per serial entry
        // and reads the comment and source at the same index j from the other two lists.
        if(arrayListSerialNo != null && arrayListSerialNo.size() != 0
                && commentMapLists != null && commentMapLists.size() != 0
                && sourceMapLists != null && sourceMapLists.size() != 0){
            for (int j = 0; j < arrayListSerialNo.size(); j++) {
                resetData1.appendLog("Gallery Data: " + sourceMapLists.get(j));
                Log.e("Image No. ", "Tag " + j);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ActivityFileBuffer", arrayListSerialNo.get(j).getSerialValue());
                    // The file name joins the serial key, the stored serial number, a space, the
                    // date-time and the index; for example key "IMG", srnum "S1", dateTime "D" and
                    // j = 2 give "IMGS1 D2".
                    jsonObject.put("ActivityFileName", arrayListSerialNo.get(j).getSerialKey()+srnum+" "+dateTime+j);
                    jsonObject.put("ActivityFileExt", "jpg");
                    jsonObject.put("ActivityComments", commentMapLists.get(j).getCommentValue());
                    jsonObject.put("UPBGAttachSource", sourceMapLists.get(j).getPartValue());

                    // This is string concatenation, not addition: requestId "R7" with j = 2 gives
                    // "R72". It must be set before setUploadImage runs, because that method reads
                    // the field.
                    imageRequestId = requestId + j;

                } catch (JSONException e) {
                    // A JSON failure is only printed; the upload below still runs with whatever
                    // keys were put before the failure.
                    e.printStackTrace();
                }
                // Images are sent one after another, and the method returns on the first RETRY, so
                // a retried job sends every image again from index 0, including ones already
                // accepted.
                statusResult = setUploadImage(jsonObject, "https://api.service.example/dms/", requestId, entityId);
                if (statusResult.equalsIgnoreCase(RETRY)) {
                    return Result.retry();
                }   }
        }

        // Only reached with RETRY when the loop was skipped, since any RETRY inside the loop has
        // already returned.
        if(statusResult.equalsIgnoreCase(RETRY)){
            Log.e("Error" ,"Tag Retrying" + Result.retry());
            resetData.appendLog("Work Manager Retrying: " + Result.retry());
            return Result.retry();
        }

        else {
            Log.e("Success","Tag Success" + Result.success());
            resetData.appendLog("Work Manager Success: " + Result.success());
            return Result.success();
        }

    }

    /**
     * Uploads one image as a JSON array to the attachment endpoint.
     * @return SUCCESS or RETRY
     */
    private String setUploadImage(JSONObject imageBase64, String imageBaseUrl, String requestId, String entityId) {
        Log.e("request sent " ,"Tag setUploadImage");

        String statusCode;
        StringBuilder sb = new StringBuilder();
        HashMap<String, String> params = new HashMap<>();
        params.put("entity_id", entityId);
        params.put("entity_name", "service_request");
        params.put("source", "MobileApp");
        params.put("request_id", requestId);
        params.put("image_request_id", imageRequestId);
        // Declared outside the try so that the finally block can disconnect it on every exit,
        // including the early returns and the catch.
        HttpURLConnection connection = null;
        try {
            // The parameters travel in the query string, not the body, for example
            // "uploadFromMobile?source=MobileApp&entity_name=service_request&...", in HashMap
            // iteration order.
            URL url = new URL(imageBaseUrl + "uploadFromMobile?" + getPostDataString(params));
            connection = (HttpURLConnection) url.openConnection();
            // Enabling output makes HttpURLConnection send a POST once getOutputStream is called
            // below.
            connection.setDoOutput(true);
            // The connect timeout is in milliseconds, so 3,600,000 ms is one hour; no read timeout
            // is set here.
            connection.setConnectTimeout(3600000);
            DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(dataOutputStream);

            JSONArray mJSONArray = new JSONArray();
            // The single image object is wrapped in a one-element array, so the body reads
            // [{...}].
            mJSONArray.put(imageBase64);
            Log.e("request sent " ,"Tag successfully");
            outputStreamWriter.write(mJSONArray.toString());
            ResetData resetData = new ResetData();

            outputStreamWriter.flush();
            outputStreamWriter.close();
            int responseCode = connection.getResponseCode();
            resetData.appendLog("Response code attachment: " + responseCode);
            Log.e("CODE", "Tag"+ String.valueOf(connection.getResponseCode()));

            //display what returns the POST request
            if (responseCode == HttpURLConnection.HTTP_OK) { //code 200: read the response body
                // Only a 200 reply is parsed: the body must be a JSON object with a status_code,
                // and only "1000", in any case, counts as SUCCESS.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String OP;
                while ((OP = bufferedReader.readLine()) != null) {
                    sb.append(OP);
                }
                bufferedReader.close();
                Log.e("response", "Tag workmanager res : " + sb);
                resetData.appendLog("Response of Attachment: " + sb);
                JSONObject jsonobject = new JSONObject(sb.toString());
                // A body that is not JSON, or one that lacks status_code, throws JSONException,
                // which the catch below turns into RETRY.
                statusCode = jsonobject.getString("status_code");
                resetData.appendLog("Status code attachment: " + statusCode);
                if (statusCode.equalsIgnoreCase("1000")) {
                    Log.e("tag", "Tag Success" );
                    resetData.appendLog("Status code attachment Success done: " + statusCode);
                    return SUCCESS;
                } else {
                    Log.e("retrying","Tag request1");
                    Log.e("tag", "Tag Fail" );
                    resetData.appendLog("Status code attachment Retry done: " + statusCode);
                    return RETRY;
                }
            } else {
                Log.e("retrying","Tag request2");
                resetData.appendLog("Status code attachment Retry done: " + responseCode);
                return RETRY;
            }
        } catch (Exception e) {
            // Every exception, whether from the URL, the network, a null parameter rejected by
            // URLEncoder or unparsable JSON, is reported as RETRY instead of being thrown on.
            e.printStackTrace();
            Log.e("retrying","Tag request3");
            ResetData resetData = new ResetData();
            resetData.appendLog("Status code attachment Retry done: " );
            return RETRY;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

    }

    /**
     * @param params query parameters
     * @return URL-encoded query string
     */
    private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        // Joins each pair as key=value with & between pairs, both sides URL-encoded as UTF-8 so
        // that a space becomes +; the first flag keeps a separator off the front, and a single
        // pair source=MobileApp gives "source=MobileApp".
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append("=")
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }

}
