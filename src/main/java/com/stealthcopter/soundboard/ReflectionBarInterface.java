package com.stealthcopter.soundboard;

/** What the action bar tabs call on the activity */
public interface ReflectionBarInterface {
	
	/** Switches to the given tab */
	public void tabPressed(int mode);
	
}
