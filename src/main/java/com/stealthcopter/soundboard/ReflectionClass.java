package com.stealthcopter.soundboard;

import android.content.res.Configuration;
import android.content.res.Resources;

public class ReflectionClass {
/*    
    ------------------------------------------------------------
    This class contains methods that do not work on
    android versions < 4 so causes errors if non reflected
    ------------------------------------------------------------
*/
	
	private static Integer screensize = null;
	private static Integer SDKVersion = null;
	
	
	/**
	 * Masks out the screen-size bits of screenLayout; only the extra-large size counts as a
	 * tablet, so large screens return false.
	 */
	public static boolean isTablet(Resources res){
		if ((res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			return true;
		return false;
	}
	
}
