/*
 * Contract for ShareHelper's services. shareTargets holds the lowercase substrings that sharing
 * matches against app package and activity names.
 */
package in.cytaza.util;

import android.app.Activity;
import android.content.Context;

import in.cytaza.contracts.Finishable;

public interface Sharer {
   public static String[] shareTargets = new String[]{"face", "twi", "message", "gmail", "plus", "link", "whatsapp", "mms", "mail"};

   public int getSdkVersion();
   public void showToast(Context context, String message);
   public void register(Finishable toFinish);
   public void shareText(String[] keywords, Activity activity, String textToShare, String chooser);
   public void finishAll();
}
