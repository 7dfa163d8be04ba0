package in.cytaza.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

/**
 * Counts the app's launches in "apprate_prefs" and, once enough launches and days have passed,
 * asks the user to rate the app, unless it has crashed or the user already rated or declined.
 */
public class AppRate implements DialogInterface.OnClickListener {
   private final Activity hostActivity;
   private final SharedPreferences prefs;
   private long minDaysUntilPrompt = 0;
   private long minLaunchesUntilPrompt = 0;

   public AppRate(Activity hostActivity) {
      this.hostActivity = hostActivity;
      prefs = hostActivity.getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE);
   }

   public AppRate setMinDaysUntilPrompt(long minDaysUntilPrompt) {
      this.minDaysUntilPrompt = minDaysUntilPrompt;
      return this;
   }

   public AppRate setMinLaunchesUntilPrompt(long minLaunchesUntilPrompt) {
      this.minLaunchesUntilPrompt = minLaunchesUntilPrompt;
      return this;
   }

   /**
    * Counts this launch, installs CrashFlagHandler around the handler in place, and shows the
    * prompt when it is due.
    */
   public void init() {
      Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
      if (!(current instanceof CrashFlagHandler)) {
         Thread.setDefaultUncaughtExceptionHandler(new CrashFlagHandler(current, hostActivity.getApplicationContext()));
      }

      long launches = prefs.getLong("launch_count", 0) + 1;
      long firstLaunch = prefs.getLong("date_firstlaunch", 0);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong("launch_count", launches);
      if (firstLaunch == 0) {
         firstLaunch = System.currentTimeMillis();
         editor.putLong("date_firstlaunch", firstLaunch);
      }
      editor.commit();

      if (prefs.getBoolean("pref_app_has_crashed", false) || prefs.getBoolean("dont_show_again", false)) {
         return;
      }
      if (launches >= minLaunchesUntilPrompt
            && System.currentTimeMillis() - firstLaunch >= minDaysUntilPrompt * DateUtils.DAY_IN_MILLIS) {
         new AlertDialog.Builder(hostActivity)
               .setTitle("Rate this app")
               .setMessage("If you enjoy using this app, please take a moment to rate it. Thanks for your support!")
               .setPositiveButton("Rate it", this)
               .setNeutralButton("Later", this)
               .setNegativeButton("No, thanks", this)
               .show();
      }
   }

   /**
    * Rate opens the store page and No asks no more; Later starts the launch count again.
    */
   @Override
   public void onClick(DialogInterface dialog, int which) {
      SharedPreferences.Editor editor = prefs.edit();
      if (which == DialogInterface.BUTTON_NEUTRAL) {
         editor.putLong("launch_count", 0);
      } else {
         editor.putBoolean("dont_show_again", true);
      }
      editor.commit();
      if (which == DialogInterface.BUTTON_POSITIVE) {
         hostActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + hostActivity.getPackageName())));
      }
   }
}
