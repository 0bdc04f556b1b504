package com.stealthcopter.soundboard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;

import java.util.List;

public class ReflectionBar {
/*    
    ------------------------------------------------------------
    This class contains the action bar calls that do not exist
    on android versions < 3, so nothing loads it on those
    ------------------------------------------------------------
*/
	
	/** Puts one action bar tab per name; selecting a tab calls tabPressed with its position */
	public static void initActionBar(final Activity activity, List<String> names){
		ActionBar bar = activity.getActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		ActionBar.TabListener listener = new ActionBar.TabListener() {
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				((ReflectionBarInterface) activity).tabPressed(tab.getPosition());
			}
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {}
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {}
		};
		
		// Added unselected, so the first tab selected is the saved one and not the first
		for(String name : names){
			bar.addTab(bar.newTab().setText(name).setTabListener(listener), false);
		}
	}
	
	/** Selects the action bar tab at the given position */
	public static void actionBarChangeTab(Activity activity, int mode){
		ActionBar bar = activity.getActionBar();
		// A board of one sound set has no tabs to select
		if(bar.getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS) bar.setSelectedNavigationItem(mode);
	}
	
}
