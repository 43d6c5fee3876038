/*
 * Wraps one private SharedPreferences file named by MY_PREF as a string store: putKey writes a
 * value, getKey reads it back with "" when absent, logout wipes the file, and preferenceFileExist
 * checks for any named file on disk.
 */
package com.mitabex.dingquiz.ApiHelper;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class SharedHelper {

  public static String MY_PREF = "MY_PREF";

  /**
   * Key names under which values are kept in the MY_PREF file.
   */
  public static String userid = "ID";
  public static String username = "NAME";
  public static String useremil = "EMAIL";
  public static String userrefcode = "REFCODE";
  public static String userwallet = "WALLET";
  public static String dingid = "dingid";
  public static String missionunloack = "MISSIONUNLOCK";

  /**
   * Both statics are reassigned on every call, so each method works on the file it just opened.
   */
  private static SharedPreferences sharedPreferences;
  private static SharedPreferences.Editor editor;

  public static void putKey(Context context, String key, String value) {
    sharedPreferences = context.getSharedPreferences(SharedHelper.MY_PREF, Context.MODE_PRIVATE);
    editor = sharedPreferences.edit();
    editor.putString(key, value);
    // commit writes synchronously before putKey returns; its boolean result is ignored.
    editor.commit();
  }
  public static String getKey(Context context, String key) {
    sharedPreferences = context.getSharedPreferences(SharedHelper.MY_PREF, Context.MODE_PRIVATE);
    // Absent keys read as "", so callers parsing numbers from this must handle an empty string.
    return sharedPreferences.getString(key, "");
  }

  public static boolean preferenceFileExist(Context context, String myPref) {
    // Builds the path <dataDir>/shared_prefs/<myPref>.xml and only checks that the file exists;
    // its contents are not read.
    File f = new File(context.getApplicationInfo().dataDir + "/shared_prefs/" + myPref + ".xml");
    return f.exists();
  }

  public static void logout(Context context) {
    sharedPreferences = context.getSharedPreferences(SharedHelper.MY_PREF, Context.MODE_PRIVATE);
    editor = sharedPreferences.edit();
    // clear removes every key in MY_PREF, not only the user fields.
    editor.clear();
    editor.commit();
  }
}
