/*
 * Runs the example soundboard under Robolectric with native graphics, draws its whole window into
 * a bitmap and writes that bitmap as a PNG file.
 */
package com.stealthcopter.soundboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/** The start: runs the example app and writes a picture of its window to target/soundboard.png */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Screenshot {
	
	@Test
	public void start() throws Exception {
		ExampleSoundboard activity = Robolectric.buildActivity(ExampleSoundboard.class).setup().get();
		// Runs work still queued on the main looper after setup, so the drawing shows the settled
		// window.
		ShadowLooper.idleMainLooper();
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/soundboard.png")) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/soundboard.png");
	}
	
}
