/*
 * Wraps the previous uncaught-exception handler. On a crash it records a flag in the
 * "apprate_prefs" file, then passes the exception on.
 */
package in.cytaza.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CrashFlagHandler implements Thread.UncaughtExceptionHandler {
   private Thread.UncaughtExceptionHandler defaultHandler;
   SharedPreferences prefs;

   public CrashFlagHandler(Thread.UncaughtExceptionHandler pHandler, Context context){
      prefs = context.getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE);
      defaultHandler = pHandler;
   }

   @Override
   public void uncaughtException(Thread thread, Throwable exception) {
      // Unlike apply, commit writes before it returns, so the flag is stored before the delegate
      // handles the exception.
      prefs.edit().putBoolean("pref_app_has_crashed", true).commit();
      defaultHandler.uncaughtException(thread, exception);
   }
}
