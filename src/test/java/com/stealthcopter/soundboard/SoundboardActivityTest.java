/*
 * Robolectric tests of SoundboardActivity, run through the example app or through Board, whose
 * onCreate runs a per-test lambda between the common drawables and populateSoundboard. The helpers
 * read the activity's private fields by name, drive the UI with tab selections, synthetic drags,
 * clicks and focus, and then idle the main looper so that posted scrolls and saves land. The
 * chosen tab is kept in the "mode" preferences under the key "mode", and tests compare it with the
 * shown pager page, the selected tab and the background. Old-device tests overwrite
 * Build.VERSION.SDK, and restoreSdk puts it back after every test.
 */
package com.stealthcopter.soundboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class SoundboardActivityTest {
	
	/** A soundboard app whose onCreate a test writes */
	public static class Board extends SoundboardActivity {
		/**
		 * Static because the activity is built by Robolectric; every Board test assigns it before
		 * open, and the last assigned lambda is what the next Board runs.
		 */
		static Consumer<Board> setup;
		
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setBackground(R.drawable.background_all);
			setTab(R.drawable.tab, R.drawable.tab_high);
			setButton(R.drawable.button);
			// Sets and styles added here are in place before populateSoundboard builds the tabs,
			// grids and buttons from them.
			setup.accept(this);
			populateSoundboard();
		}
	}
	
	/**
	 * Read when the class loads, before any test writes "10", so restoreSdk has the real value to
	 * put back.
	 */
	private static final String OLD_SDK = Build.VERSION.SDK;
	
	@After
	public void restoreSdk() {
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", OLD_SDK);
	}
	
	static <T extends Activity> T open(Class<T> cls) {
		// setup() takes the activity through create, start, resume and visible before the looper
		// is idled.
		T activity = Robolectric.buildActivity(cls).setup().get();
		settle();
		return activity;
	}
	
	static void settle() {
		// Advances the main looper's clock by two seconds, running delayed tasks and animation
		// frames due in that time.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}
	
	static <T> T field(Object activity, String name) {
		// Looks fields up by name at run time, so renaming a field in the activity breaks the
		// tests only when they run.
		return ReflectionHelpers.getField(activity, name);
	}
	
	static GridView grid(Activity activity, int tab) {
		// One grid per tab, in tab order; index 0 is the All grid when that tab is shown.
		return SoundboardActivityTest.<GridView[]>field(activity, "gridarray")[tab];
	}
	
	static Button button(Activity activity, int tab, int i) {
		// Reads only the buttons the grid has laid out as child views.
		return (Button) grid(activity, tab).getChildAt(i);
	}
	
	static String[] labels(Activity activity, int tab) {
		GridView grid = grid(activity, tab);
		String[] labels = new String[grid.getChildCount()];
		for(int i = 0; i < labels.length; i++) labels[i] = button(activity, tab, i).getText().toString();
		return labels;
	}
	
	/** The page of grids on screen */
	static int shownPage(Activity activity) {
		SwipeView swipe = field(activity, "swipeview");
		// Passes only when the pager rests exactly on a page: with a width of 480, a scroll of 960
		// gives page 2, while a stopped mid-scroll of 700 fails here instead of being rounded.
		assertEquals(0, swipe.getScrollX() % swipe.getWidth());
		return swipe.getScrollX() / swipe.getWidth();
	}
	
	static String[] tabs(Activity activity) {
		ActionBar bar = activity.getActionBar();
		String[] tabs = new String[bar.getTabCount()];
		for(int i = 0; i < tabs.length; i++) tabs[i] = bar.getTabAt(i).getText().toString();
		return tabs;
	}
	
	static int savedMode(Activity activity) {
		// -1 means that no mode has been saved yet.
		return activity.getSharedPreferences("mode", Context.MODE_PRIVATE).getInt("mode", -1);
	}
	
	static int background(Activity activity) {
		LinearLayout main = field(activity, "main_layout");
		// Compares by the drawable resource the background was loaded from, not by pixels.
		return shadowOf(main.getBackground()).getCreatedFromResId();
	}
	
	@Test
	public void launcherShowsOneTabPerSetAndLabelledButtons() {
		ExampleSoundboard activity = open(ExampleSoundboard.class);
		assertEquals(ExampleSoundboard.class.getName(), activity.getPackageManager()
				.getLaunchIntentForPackage(activity.getPackageName()).getComponent().getClassName());
		
		assertArrayEquals(new String[] {"All", "Greetings", "Numbers"}, tabs(activity));
		// The All grid joins the sets in the order addSounds received them.
		assertArrayEquals(new String[] {"Hello", "Goodbye", "One", "Two"}, labels(activity, 0));
		assertArrayEquals(new String[] {"Hello", "Goodbye"}, labels(activity, 1));
		assertArrayEquals(new String[] {"One", "Two"}, labels(activity, 2));
		assertEquals(R.drawable.background_all, background(activity));
	}
	
	@Test
	public void actionBarTabShowsItsGridAndBackgroundAndSavesMode() {
		ExampleSoundboard activity = open(ExampleSoundboard.class);
		// Selecting the tab reaches the activity's tabPressed through the listener that
		// ReflectionBar installs.
		activity.getActionBar().getTabAt(2).select();
		settle();
		assertEquals(2, shownPage(activity));
		assertEquals(R.drawable.background_numbers, background(activity));
		assertEquals(2, savedMode(activity));
		
		activity.getActionBar().getTabAt(1).select();
		// A fresh instance must start on tab 1, read back from the preferences that the selection
		// wrote.
		ExampleSoundboard reopened = open(ExampleSoundboard.class);
		assertEquals(1, reopened.getActionBar().getSelectedNavigationIndex());
		assertEquals(1, shownPage(reopened));
		assertEquals(R.drawable.background_greetings, background(reopened));
	}
	
	/** Drags across the grids from x1 to x2 in the given time */
	static void drag(Activity activity, float x1, float x2, long millis) {
		SwipeView swipe = field(activity, "swipeview");
		long t = SystemClock.uptimeMillis();
		// y stays 20 px above the pager's bottom for the whole drag, so there is no vertical
		// movement and any sideways step past the touch slop makes the pager intercept.
		float y = swipe.getHeight() - 20;
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
		for(int i = 1; i <= 4; i++){
			// Four equal steps: a drag from 250 to 50 over 200 ms sends moves at x 200, 150, 100
			// and 50, at 50, 100, 150 and 200 ms.
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + millis * i / 4, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y, 0));
		}
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, x2, y, 0));
		settle();
	}
	
	@Test
	public void swipeSettlesOnNextPageAndSelectsItsTab() {
		ExampleSoundboard activity = open(ExampleSoundboard.class);
		// 200 px to the left in 200 ms counts as a fling, so settle moves one page forward and the
		// tab and saved mode follow.
		drag(activity, 250, 50, 200);
		assertEquals(1, shownPage(activity));
		assertEquals(1, activity.getActionBar().getSelectedNavigationIndex());
		assertEquals(1, savedMode(activity));
		
		// A short slow drag goes back
		drag(activity, 250, 220, 1000);
		// Neither past half the width nor as fast as a fling, so settle scrolls back and nothing
		// new is saved.
		assertEquals(1, shownPage(activity));
		assertEquals(1, savedMode(activity));
		
		// Back the other way, fast
		drag(activity, 50, 150, 50);
		assertEquals(0, shownPage(activity));
		assertEquals(0, savedMode(activity));
	}
	
	@Test
	public void boardAppliesStylesBackgroundFallBackAndSeparatorColour() {
		Board.setup = b -> {
			b.addSounds("A", new int[] {R.raw.hello, R.raw.goodbye}, new String[] {"Hello", "Goodbye"});
			b.addSounds("B", new int[] {R.raw.one}, new String[] {"One"});
			b.setButtonTextColor("#FF112233");
			b.setButtonTextSize(20);
			b.setSeperatorColor("#FF0000FF");
		};
		Board activity = open(Board.class);
		Button btn = button(activity, 0, 1);
		assertEquals(R.drawable.button, shadowOf(btn.getBackground()).getCreatedFromResId());
		assertEquals(0xFF112233, btn.getCurrentTextColor());
		assertEquals(20f, btn.getTextSize(), 0.01f);
		// 100 by 55 buttons and 90 px columns are the sizes on a normal screen; the xlarge test
		// checks the larger ones.
		assertEquals(100, btn.getLayoutParams().width);
		assertEquals(55, btn.getLayoutParams().height);
		assertEquals(90, grid(activity, 0).getRequestedColumnWidth());
		
		// One background for two tabs: the second tab shows the first
		activity.getActionBar().getTabAt(1).select();
		settle();
		assertEquals(R.drawable.background_all, background(activity));
		
		LinearLayout seperator = field(activity, "seperator");
		assertEquals(0xFF0000FF, ((ColorDrawable) seperator.getBackground()).getColor());
		// Called after populateSoundboard, it recolours the separator that already exists.
		activity.setSeperatorColor("#FF00FF00");
		assertEquals(0xFF00FF00, ((ColorDrawable) seperator.getBackground()).getColor());
	}
	
	@Test
	public void singleSetHasNoTabsAndZeroHeightTabBar() {
		// The form without a name makes a single set, so no tabs are made and the tab row and
		// separator take no height.
		Board.setup = b -> b.addSounds(new int[] {R.raw.hello, R.raw.one}, new String[] {"Hello", "One"});
		Board activity = open(Board.class);
		assertEquals(0, tabs(activity).length);
		assertEquals(0, ((View) field(activity, "tab_scroller")).getHeight());
		assertEquals(0, ((View) field(activity, "seperator")).getHeight());
		assertArrayEquals(new String[] {"Hello", "One"}, labels(activity, 0));
		assertEquals(R.drawable.background_all, background(activity));
	}
	
	@Test
	public void addSoundsTakesFourFormsRefusesMismatchAndAddsAllTab() {
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		map.put(R.raw.two, "Two");
		Board.setup = b -> {
			b.addSounds(new int[] {R.raw.hello}, new String[] {"Hello"});
			b.addSounds("Set", new int[] {R.raw.goodbye}, new String[] {"Goodbye"});
			// Two sounds with one name: this set is refused, the message is logged, and no tab or
			// buttons appear for it.
			b.addSounds("Bad", new int[] {R.raw.one, R.raw.two}, new String[] {"One"});
			// The same map is added twice, once without a name and once under a name, so "Two"
			// appears twice in the All grid.
			b.addSounds(map);
			b.addSounds("Map", map);
			b.setShowAllTab(true);
		};
		Board activity = open(Board.class);
		// Sets added without a name get an empty tab title.
		assertArrayEquals(new String[] {"All", "", "Set", "", "Map"}, tabs(activity));
		assertArrayEquals(new String[] {"Hello", "Goodbye", "Two", "Two"}, labels(activity, 0));
		// Index 4 is the "Map" tab, counting All, the two unnamed sets and "Set" before it.
		assertArrayEquals(new String[] {"Two"}, labels(activity, 4));
		assertTrue(ShadowLog.getLogsForTag("com.stealthcopter.soundboard").stream()
				.anyMatch(log -> log.msg.equals("Sounds and filenames do not match in length!")));
	}
	
	@Test
	public void tapPlaysStopsAndReplacesOnlyWithLicence() {
		int[] raws = {R.raw.hello, R.raw.goodbye, R.raw.one, R.raw.two};
		for(int raw : raws){
			// Gives each raw resource URI a 1000 ms length and no preparation delay, so the shadow
			// player can prepare and play it.
			ShadowMediaPlayer.addMediaInfo(source(raw), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		ActivityController<ExampleSoundboard> controller = Robolectric.buildActivity(ExampleSoundboard.class).setup();
		ExampleSoundboard activity = controller.get();
		settle();
		button(activity, 0, 0).performClick();
		// Without a valid licence a tap creates no player.
		assertNull(field(activity, "mp"));
		
		// Sets the private flag directly instead of supplying a code that passes the check.
		ReflectionHelpers.setField(activity, "m_licenseValid", true);
		button(activity, 0, 0).performClick();
		MediaPlayer hello = field(activity, "mp");
		assertEquals(source(R.raw.hello), shadowOf(hello).getDataSource());
		assertTrue(hello.isPlaying());
		
		button(activity, 0, 1).performClick();
		MediaPlayer goodbye = field(activity, "mp");
		assertEquals(source(R.raw.goodbye), shadowOf(goodbye).getDataSource());
		assertTrue(goodbye.isPlaying());
		// Tapping another sound ends the earlier player before the new one starts.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(hello).getState());
		button(activity, 0, 1).performClick();
		// Tapping the sound that is playing stops it.
		assertFalse(goodbye.isPlaying());
		
		button(activity, 0, 0).performClick();
		MediaPlayer again = field(activity, "mp");
		assertTrue(again.isPlaying());
		// Pausing and stopping the activity stops the player that is still playing.
		controller.pause().stop();
		assertFalse(again.isPlaying());
	}
	
	static DataSource source(int raw) {
		// The URI the activity plays from: the package name, then the resource id.
		return DataSource.toDataSource("android.resource://com.stealthcopter.soundboard/" + raw);
	}
	
	@Test
	public void licenceRefusesWrongCode() {
		ExampleSoundboard activity = open(ExampleSoundboard.class);
		assertFalse((Boolean) field(activity, "m_licenseValid"));
		// The refusal is logged under the package name as its tag, quoting the rejected code.
		assertTrue(ShadowLog.getLogsForTag(activity.getPackageName()).stream()
				.anyMatch(log -> log.msg.equals("Invalid licence code 00000000")));
	}
	
	@Test
	public void oldDevicesGetTabButtonsThatClickAndSwipe() {
		// With SDK "10" the activity builds its own row of Button tabs, with no action bar and no
		// title.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "10");
		Board.setup = b -> {
			// Six tabs make the row wider than its scroller, so selecting one must scroll the row.
			for(String name : new String[] {"First", "Second", "Third", "Fourth", "Fifth", "Sixth"}){
				b.addSounds(name, new int[] {R.raw.hello}, new String[] {name});
			}
			b.setTabTextColor("#FF445566");
			b.setTabTextSize(20);
		};
		Board activity = open(Board.class);
		assertNull(activity.getActionBar());
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		Button[] tabs = field(activity, "tabArray");
		assertEquals(6, tabs.length);
		assertEquals("Second", tabs[1].getText());
		assertEquals(0xFF445566, tabs[1].getCurrentTextColor());
		assertEquals(20f, tabs[1].getTextSize(), 0.01f);
		assertTabs(tabs, 0);
		
		tabs[3].performClick();
		// The click posts a smooth scroll of the tab row, which advances only as frames are drawn.
		frame(activity);
		assertTabs(tabs, 3);
		assertEquals(3, shownPage(activity));
		assertEquals(3, savedMode(activity));
		HorizontalScrollView scroller = field(activity, "tab_scroller");
		assertTrue(scroller.getChildAt(0).getWidth() > scroller.getWidth());
		// The chosen tab is centred: with left 600, tab width 160 and scroller width 480, the row
		// scrolls to 600 − 160 = 440.
		assertEquals(tabs[3].getLeft() - (scroller.getWidth() - tabs[3].getWidth()) / 2, scroller.getScrollX());
		
		drag(activity, 250, 50, 200);
		// A swipe on the pager moves the highlight from tab 3 to tab 4 as well.
		assertTabs(tabs, 4);
		assertEquals(4, shownPage(activity));
		assertEquals(4, savedMode(activity));
	}
	
	static void assertTabs(Button[] tabs, int selected) {
		for(int i = 0; i < tabs.length; i++){
			// Only the selected tab has the tab_high background; all others have tab.
			assertEquals(i == selected ? R.drawable.tab_high : R.drawable.tab, shadowOf(tabs[i].getBackground()).getCreatedFromResId());
		}
	}
	
	/** Lets posted work run, then draws a frame so that animated scrolls land */
	static void frame(Activity activity) {
		settle();
		activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
	}
	
	@Test
	public void oldDevicesReopenOnSavedTabAndWrapOutOfRange() {
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "10");
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mode", Context.MODE_PRIVATE);
		// Written before the activity opens, so onCreate reads it to choose the starting tab.
		prefs.edit().putInt("mode", 2).commit();
		ExampleSoundboard activity = open(ExampleSoundboard.class);
		assertTabs(field(activity, "tabArray"), 2);
		assertEquals(2, shownPage(activity));
		assertEquals(R.drawable.background_numbers, background(activity));
		
		// The example has tabs 0 to 2, so a saved 3 is out of range; the board opens on tab 0 and
		// saves 0 over it.
		prefs.edit().putInt("mode", 3).commit();
		activity = open(ExampleSoundboard.class);
		assertTabs(field(activity, "tabArray"), 0);
		assertEquals(0, shownPage(activity));
		assertEquals(0, savedMode(activity));
	}
	
	@Test
	public void longPressSavesEachTypeToItsFolderAndMediaStore() throws Exception {
		// The name contains characters that the file name drops: "Don't go!" becomes "Dont
		// go.ogg".
		Board.setup = b -> b.addSounds(new int[] {R.raw.hello}, new String[] {"Don't go!"});
		Board activity = open(Board.class);
		// Inserts under the "media" authority now go to this provider, whose rows list keeps each
		// inserted row in order.
		MediaStoreStub store = Robolectric.setupContentProvider(MediaStoreStub.class, "media");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ReflectionHelpers.setField(activity, "m_licenseValid", true);
		
		String[] types = {"Ringtone", "Notification", "Alarm"};
		String[] folders = {"ringtones", "notifications", "alarms"};
		String[] flags = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM};
		byte[] sound = readAll(activity.getResources().openRawResource(R.raw.hello));
		for(int i = 0; i < 3; i++){
			// A long press returns true when the board opens its save menu.
			assertTrue(button(activity, 0, 0).performLongClick());
			AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("Ringtone Actions", shadowOf(menu).getTitle());
			assertEquals(3, menu.getListView().getCount());
			// Menu position i chooses the kind types[i], which is saved into folders[i].
			menu.getListView().performItemClick(null, i, 0);
			
			File file = new File(Environment.getExternalStorageDirectory(), "media/audio/" + folders[i] + "/Dont go.ogg");
			assertArrayEquals(sound, Files.readAllBytes(file.toPath()));
			ContentValues row = store.rows.get(i);
			assertEquals(file.getPath(), row.getAsString(MediaStore.MediaColumns.DATA));
			// Each inserted row marks only its own kind: for i = 1, only IS_NOTIFICATION is true.
			for(int j = 0; j < 3; j++) assertEquals(i == j, row.getAsBoolean(flags[j]));
			// Broadcasts build up across the loop, so the i-th one belongs to the i-th save.
			Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(i);
			assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
			assertEquals("file://" + file.getPath(), scan.getDataString());
			assertEquals(types[i] + " saved to\n" + file.getPath(), ShadowToast.getTextOfLatestToast());
		}
	}
	
	static byte[] readAll(InputStream in) throws Exception {
		try(InputStream stream = in) { return stream.readAllBytes(); }
	}
	
	@Test
	public void saveMenuFollowsSetSaveableLicenceAndStorage() {
		Board.setup = b -> {
			b.addSounds(new int[] {R.raw.hello}, new String[] {"Hello"});
			// Only the second kind, notification, stays saveable, so the menu holds a single item.
			b.setSaveable(false, true, false);
		};
		Board activity = open(Board.class);
		MediaStoreStub store = Robolectric.setupContentProvider(MediaStoreStub.class, "media");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		button(activity, 0, 0).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(1, menu.getListView().getCount());
		assertEquals("Save as Notification", ((MenuItem) menu.getListView().getAdapter().getItem(0)).getTitle());
		// No licence: nothing is saved
		menu.getListView().performItemClick(null, 0, 0);
		assertTrue(store.rows.isEmpty());
		assertNull(ShadowToast.getLatestToast());
		
		ReflectionHelpers.setField(activity, "m_licenseValid", true);
		// With a licence but no mounted storage, the save only shows a toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		button(activity, 0, 0).performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		assertEquals("SD Card not avaliable\n", ShadowToast.getTextOfLatestToast());
		assertTrue(store.rows.isEmpty());
		
		Board.setup = b -> {
			b.addSounds(new int[] {R.raw.hello}, new String[] {"Hello"});
			// With no kind saveable, the long press is not handled and no dialog opens.
			b.setSaveable(false, false, false);
		};
		// Clears the earlier dialog, so that getLatestDialog can only find one opened by the new
		// board.
		ShadowDialog.reset();
		Board none = open(Board.class);
		assertFalse(button(none, 0, 0).performLongClick());
		assertNull(ShadowDialog.getLatestDialog());
	}
	
	@Test
	@Config(qualifiers = "xlarge")
	public void tabletGetsWiderColumnsAndLargerButtons() {
		ExampleSoundboard activity = open(ExampleSoundboard.class);
		assertEquals(120, grid(activity, 0).getRequestedColumnWidth());
		assertEquals(25, grid(activity, 0).getRequestedHorizontalSpacing());
		assertEquals(140, button(activity, 0, 0).getLayoutParams().width);
		assertEquals(85, button(activity, 0, 0).getLayoutParams().height);
	}
	
	@Test
	public void adSlotsShowAboveTabsUnderTabsAndAtBottom() {
		ExampleSoundboard activity = open(ExampleSoundboard.class);
		// Each slot gets a view of its own, so that it has some height to measure.
		LinearLayout[] slots = {activity.getLayoutTop(), activity.getLayoutUnderTabs(), activity.getLayoutBottom()};
		for(LinearLayout slot : slots){
			TextView ad = new TextView(activity);
			ad.setText("Ad");
			slot.addView(ad);
		}
		settle();
		LinearLayout main = field(activity, "main_layout");
		assertEquals(0, main.indexOfChild(slots[0]));
		// The middle slot comes right after the separator, below the tabs.
		assertEquals(main.indexOfChild(field(activity, "seperator")) + 1, main.indexOfChild(slots[1]));
		assertEquals(main.getChildCount() - 1, main.indexOfChild(slots[2]));
		for(LinearLayout slot : slots) assertTrue(slot.getChildAt(0).getHeight() > 0);
		// The bottom slot reaches the bottom edge of the main layout.
		assertEquals(main.getHeight(), slots[2].getBottom());
	}
	
	@Test
	public void focusOnAnotherGridsButtonScrollsToIt() {
		ExampleSoundboard activity = open(ExampleSoundboard.class);
		// Focusing a button in grid 2 while page 0 is shown must move the pager to that grid's
		// page.
		assertTrue(button(activity, 2, 1).requestFocus());
		settle();
		assertEquals(2, shownPage(activity));
	}
	
}
