/*
 * A process-wide helper, reached through getInstance, that shares text to matching apps, shows
 * toasts, reports the SDK level and keeps a list of Finishable objects to finish together. It also
 * holds static helpers that check right-to-left language names and read trans_text columns.
 * register and finishAll share the finishables list: objects are added one at a time, then
 * finished and dropped together in a single finishAll call.
 */
package in.cytaza.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Parcelable;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import in.cytaza.contracts.Finishable;

public class ShareHelper implements Sharer {
   /**
    * Read once, at construction, from Build.VERSION.SDK_INT.
    */
   private int sdkVersion;
   private ArrayList finishables = null;

   /**
    * The constructor is package-private, so code outside in.cytaza.util obtains the object through
    * getInstance.
    */
   ShareHelper() {
      readSdkVersion();
      this.finishables = new ArrayList();
   }

   /**
    * Compares the trimmed string exactly against six fixed names, so any difference in spelling or
    * case returns false. A null argument throws a NullPointerException.
    */
   public static Boolean isRtlLanguage(String s) {
      ArrayList rtlLangs = new ArrayList();
      rtlLangs.add("اُردُو");
      rtlLangs.add("فارسی");
      rtlLangs.add("العربية");
      rtlLangs.add("Divehi");
      rtlLangs.add("سنڌي");
      rtlLangs.add("Kurdish");

      return rtlLangs.contains(s.trim());
   }

   /**
    * Uses the same reading rule as the activities' own copies: rows in cursor order, or two
    * single-space strings when the cursor is empty.
    */
   public static String[] readTransTexts(Cursor cursor)  {
      String[] transTexts = null;
      if (cursor.getCount() != 0) {
         transTexts = new String[cursor.getCount()];
         cursor.moveToFirst();
         int linesOfTransExtracted = 0;

         do {
            transTexts[linesOfTransExtracted++] = cursor.getString(cursor.getColumnIndex("trans_text"));
         } while (cursor.moveToNext());
      } else {
         transTexts = new String[] { " ", " " };
      }
      return transTexts;
   }

   static Sharer instance = null;
   public static final Object translationDbLock = new Object();
   public static final Object arabicDbLock = new Object();
   /**
    * Creates the single instance on the first call and returns that same instance on later calls.
    */
   public static Sharer getInstance() {
      if (instance == null) {
         instance = new ShareHelper();
      }
      return instance;
   }

   private final void readSdkVersion() {
      sdkVersion = android.os.Build.VERSION.SDK_INT;
   }

   @Override
   public final int getSdkVersion() {
      return sdkVersion;
   }

   @Override
   public void showToast(Context context, String message) {
      Toast.makeText(context, message, Toast.LENGTH_LONG).show();
   }

   @Override
   public void register(Finishable toFinish) {
      finishables.add(toFinish);
   }

   @Override
   public void shareText(String[] keywords, Activity activity, String textToShare, String chooser) {
      List targetedShareIntents = new ArrayList();
      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("text/plain");
      PackageManager pManager = activity.getPackageManager();
      // Lists every installed activity that accepts a plain-text ACTION_SEND.
      List resInfo = pManager.queryIntentActivities(shareIntent, 0);

      if (!resInfo.isEmpty()) {
         for (Iterator iterator = resInfo.iterator(); iterator.hasNext(); ) {
            ResolveInfo resolverInfo = (ResolveInfo)iterator.next();
            Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
            targetedShareIntent.setType("text/plain");

            for (String keyword : keywords) {
               // The keywords are lowercase and both names are lowercased first, so matching
               // ignores the letter case of the names.
               if (resolverInfo.activityInfo.packageName.toLowerCase().contains(keyword) || resolverInfo.activityInfo.name.toLowerCase().contains(keyword)) {
                  targetedShareIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
                  // Each match is bound to its own package, so the chooser lists that app
                  // directly.
                  targetedShareIntent.setPackage(resolverInfo.activityInfo.packageName);
                  targetedShareIntents.add(targetedShareIntent);
               }
            }
         }

         // The first match becomes the chooser's main intent and the rest become initial intents;
         // if no keyword matched, there is nothing to offer.
         if (!targetedShareIntents.isEmpty()) {
            Intent chooserIntent = Intent.createChooser((Intent)targetedShareIntents.remove(0), chooser);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[])targetedShareIntents.toArray(new Parcelable[0]));
            activity.startActivity(chooserIntent);
         }
      }
   }

   @Override
   public void finishAll() {
      // Calls finish() on every registered object, then lets them go.
      for (Iterator iterator = finishables.iterator(); iterator.hasNext(); ) {
         Finishable finishable = (Finishable)iterator.next();
         finishable.finish();
      }
      // Clearing the list after the loop drops the references to finished objects, so they are not
      // finished again by a later call.
      finishables.clear();
   }
}
