/*
 * Shows the about screen with an icon on the left of the title and appends the installed app's
 * version to the text view already in the layout. If the package lookup fails, the text is shown
 * without a version.
 */
package in.cytaza.quranforall;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

public class AboutUs extends Activity{
      
      @Override
      protected void onCreate(Bundle savedInstanceState) {
              super.onCreate(savedInstanceState);
            //Request an icon on the left of the title
              requestWindowFeature(Window.FEATURE_LEFT_ICON);
              
              // requestWindowFeature must run before setContentView, and the feature drawable can
              // only be set after it, so these three steps keep this order.
              setContentView(R.layout.about);
              
              getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.islaah_icon);
              
              try {
                    PackageManager manager = getPackageManager();
                    PackageInfo info = manager.getPackageInfo(
                        getPackageName(), 0);
                String appversion = info.versionName;
                int appVCode = info.versionCode;
                // For versionName "1.2" and versionCode 5 this gives "1.2.5".
                String app_Version = appversion + "." + Integer.toString(appVCode);
                TextView about = (TextView)findViewById(R.id.about);
                about.append(app_Version + "\n\n\n\n");
            } catch (PackageManager.NameNotFoundException e) {
                 // On failure the stack trace is printed and no version line is added.
                 e.printStackTrace();
            }
            
      }
}
