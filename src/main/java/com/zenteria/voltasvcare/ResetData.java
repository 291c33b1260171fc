/*
 * Clears per-request state from the "apiFetch" shared preferences and appends text lines to a log
 * file. reset stages blank, zero or false values for the active request, its attachments, up to
 * five resolution product slots and the prevalidation results, then writes them in one batch. Keys
 * for lot, purchaseFrom and purchaseDate get fixed placeholder strings instead of blanks.
 * appendLog is independent of reset and keeps no state between calls.
 */
package com.zenteria.voltasvcare;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ResetData {
    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;

    /**
     * The fields are reassigned on every call, so one instance can be reused for any context.
     */
    public void reset(Context context) {

        apiFetch = context.getSharedPreferences("apiFetch", 0);
        apiEditor = apiFetch.edit();

        // Each put only stages a change on the editor; nothing is written until apply at the end.
        apiEditor.putString("StartDate", "");
        apiEditor.putString("purchaseRowId","");
        apiEditor.putString("ClosureFlag", "");
        apiEditor.putString("EndDate", "");
        apiEditor.putBoolean("RESOLUTION_FILLED", false);
        apiEditor.putString("feeAmount", "");
        apiEditor.putString("tcr", "");
        apiEditor.putInt("position", 0);
        apiEditor.putInt("SpinnerPosition", 0);
        apiEditor.putString("outOfWarrantySPosition", "");
        apiEditor.putString("UpdateKey", "NO");
        apiEditor.putString("ActiveSrNumber", "");
        apiEditor.putString("mayWarranty", "");
        // The editor has not been applied yet, so this read still returns the request number from
        // before the reset and blanks the entry stored under that number.
        apiEditor.putString(apiFetch.getString("ActiveSrNumber", ""), "");
        // These three keys are set to fixed placeholder strings rather than emptied.
        apiEditor.putString("lot", "lotNum");
        apiEditor.putString("purchaseFrom", "purchaseFrom");
        apiEditor.putString("purchaseDate", "purchaseDate");
        apiEditor.putString("PromoCode", "");
        apiEditor.putString("visitStatus", "");
        apiEditor.putString("Serial Image", "");
        apiEditor.putString("Part Image", "");
        apiEditor.putString("Bill Image", "");
        apiEditor.putInt("serialSplitCount", 0);
        apiEditor.putInt("serialScanCount", 0);
        apiEditor.putString("hashMapPref", "");
        apiEditor.putString("ChargingMap", "");
        apiEditor.putString("customerPrice", "");
        apiEditor.putString("reopenCount", "");
        apiEditor.putString("SOURCEMAP", "");
        apiEditor.putString("remarks", "");
        apiEditor.putInt("ImageCount", 0);
        apiEditor.putString("purchasefromonline", "");
        apiEditor.putString("serialinput", "");
        apiEditor.putString("splitinput", "");
        // contentVisited is reset to "N" only when currentSR differs from Serialno, ignoring case;
        // when they match, its old value is kept.
        String contentVisited = apiFetch.getString("currentSR", "");
        if (!contentVisited.equalsIgnoreCase(apiFetch.getString("Serialno", ""))) {
            apiEditor.putString("contentVisited", "N");
        }
        apiEditor.putString("resolutionprodcateg", "");
        apiEditor.putString("resolutionprodgroup", "");
        apiEditor.putString("resolutionprodcapacity", "");
        apiEditor.putString("resolutionserialno", "");

        apiEditor.putString("resolutionprodcategsec", "");
        apiEditor.putString("resolutionprodgroupsec", "");
        apiEditor.putString("resolutionprodcapacitysec", "");
        apiEditor.putString("resolutionserialnosec", "");

        apiEditor.putString("resolutionprodcategthird", "");
        apiEditor.putString("resolutionprodgroupthird", "");
        apiEditor.putString("resolutionprodcapacitythird", "");
        apiEditor.putString("resolutionserialnothird", "");

        apiEditor.putString("resolutionprodcategfour", "");
        apiEditor.putString("resolutionprodgroupfour", "");
        apiEditor.putString("resolutionprodcapacityfour", "");
        apiEditor.putString("resolutionserialnofour", "");

        apiEditor.putString("resolutionprodcategfifth", "");
        apiEditor.putString("resolutionprodgroupfifth", "");
        apiEditor.putString("resolutionprodcapacityfifth", "");
        apiEditor.putString("resolutionserialnofifth", "");

        // SOURCEMAP is also blanked earlier in this method; the second put to the same key leaves
        // the same value.
        apiEditor.putString("ATTACHMAP", "");
        apiEditor.putString("COMMENTMAP", "");
        apiEditor.putString("SOURCEMAP", "");
        apiEditor.putBoolean("backImageUpload",false);
        apiEditor.putBoolean("serialAttached", false);
        apiEditor.putBoolean("billAttached", false);
        apiEditor.putBoolean("partAttached", false);
        apiEditor.putBoolean("assetIdFlag", false);
        apiEditor.putString("attachrequest","");
        // Blanking these two keys sends PreValidationActivity to its message branch with an empty
        // message.
        apiEditor.putString("checksrerrormessage","");
        apiEditor.putString("keyprevalidations","");

        // apply saves all staged changes as one batch and writes to disk asynchronously, so the
        // call returns before the file is written.
        apiEditor.apply();


    }
    /**
     * Appends text plus a line separator to the log file, creating the file first when it does not
     * exist. IO failures are printed and swallowed, so callers never see an exception.
     */
    public void appendLog(String text)
    {
        File logFile = new File("sdcard/VoltasPromoProcess.txt");
        if (!logFile.exists())
        {
            try
            {
                // If creation fails, the stack trace is printed and the append below is still
                // attempted.
                logFile.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        try
        {
            // true opens the file in append mode
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            try
            {
                buf.append(text);
                buf.newLine();
            }
            finally
            {
                // Closing in finally flushes the buffer and releases the file even when append
                // throws.
                buf.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
