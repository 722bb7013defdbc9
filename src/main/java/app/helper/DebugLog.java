/*
 * Sends messages to the Android error log only while the static enabled flag is true.
 */
package app.helper;

import android.util.Log;

public class DebugLog {
    public static boolean enabled = false;


    public static void log(String tag, String message){
        if(enabled){
            Log.e(tag, message);
        }
    }
}
