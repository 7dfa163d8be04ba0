/*
 * Drives the action bar title from drawer events: an open drawer shows the activity's original
 * title, and a closed one shows its current surah title. Both titles are read from MainActivity
 * fields. Each change also rebuilds the options menu.
 */
package in.cytaza.quranforall;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class MainDrawerToggle extends ActionBarDrawerToggle {
	final MainActivity activity;
	MainDrawerToggle(MainActivity activity, Activity hostActivity, DrawerLayout drawerLayout, int drawerImageRes,int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(hostActivity, drawerLayout, drawerImageRes, openDrawerContentDescRes,closeDrawerContentDescRes);
		this.activity=activity;
	}
	
    @Override
    public void onDrawerOpened(View view) {
        activity.getActionBar().setTitle(activity.originalTitle);
        activity.invalidateOptionsMenu(); //call onPrepareOptionsMenu()
        
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.getActionBar().setTitle(activity.currentTitle);
        activity.invalidateOptionsMenu(); //call onPrepareOptionsMenu()
        
        
    }

}
