package com.zenteria.voltasvcare.SessionManagement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenteria.voltasvcare.MainActivity;

import java.util.HashMap;

/**
 * Keeps the technician's login state in the "techlogin" preferences file. Every instance opens the
 * same file, whichever context created it.
 */
public class SessionManager {

	public static final String KEY_NAME = "fname";
	public static final String ACCOUNT_ID = "Accountid";
	/**
	 * One editor is reused by every write. createLoginSession commits the flag, the name and
	 * techId together, and the commit is synchronous.
	 */
	SharedPreferences.Editor editor;
	public static final String KEY_TECHID="techId";

	SharedPreferences pref;
	Context _context;
	// Shared pref mode
	int PRIVATE_MODE = 0;

	// Sharedpref file name
	private static final String PREF_NAME = "techlogin";

	// All Shared Preferences Keys
	private static final String IS_LOGIN = "IsLoggedIn";

	// Constructor
	public SessionManager(Context context) {
		this._context = context;
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();

	}

	/**
	 * Create login session
	 * */
	public void createLoginSession(String name, String techId) {
		// Storing login value as TRUE
		editor.putBoolean(IS_LOGIN, true);

		// Storing name in pref
		editor.putString(KEY_NAME, name);
		//storing techId
		editor.putString(KEY_TECHID,techId);


		// commit changes
		editor.commit();
	}

	/**
	 * Check login method wil check user login status If false it will redirect
	 * user to login page Else won't do anything
	 * */
	public void checkLogin() {
		// Check login status
		if (!this.isLoggedIn()) {
			// user is not logged in redirect him to Login Activity
			Intent i = new Intent(_context, MainActivity.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Add new Flag to start new Activity
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Staring Login Activity
			_context.startActivity(i);
		}
	}

	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getUserDetails() {
		// Either value is null when no session was ever created.
		HashMap<String, String> user = new HashMap<String, String>();
		// user name
		user.put(KEY_NAME, pref.getString(KEY_NAME, null));
		//user techId
        user.put(KEY_TECHID,pref.getString(KEY_TECHID,null));
		// return user
		return user;
	}


	/**
	 * Check for login
	 * */
	public boolean isLoggedIn() {
		// Returns false when the flag was never stored, as on first launch.
		return pref.getBoolean(IS_LOGIN, false);
	}
}
