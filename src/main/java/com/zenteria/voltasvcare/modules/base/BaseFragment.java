/*
 * Fragment base with debug logging and toasts; requireActivity makes showToast throw when the
 * fragment is not attached.
 */
package com.zenteria.voltasvcare.modules.base;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

public class BaseFragment extends Fragment {

    protected void logger(String tag, String message) {
        Log.d(tag, message);
    }

    protected void showToast(String message) {
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
