/*
 * Follows the launch chain under Robolectric. It builds each started activity, lets its delayed
 * work run for two seconds, and moves to the activity it started next. The last screen is
 * measured, drawn and written as a PNG named after its class.
 */
package com.pelsania.hanzi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the launcher does, follows it to the screen it settles on, prints that screen's
 * name and saves a picture of it under target/screens/. Run it with the README's start command.
 */
@RunWith(HanziTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The launcher intent comes from the manifest's main launcher activity.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.pelsania.hanzi");
		Activity activity = null;
		while (intent != null && intent.getComponent() != null) {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup runs create, start, post-create, resume and visible in order.
			activity = Robolectric.buildActivity(screen, intent).setup().get();
			System.out.println("Screen shown: " + screen.getSimpleName());
			// Two seconds of main-looper time run posted and delayed work, such as a splash timer
			// that starts the next screen.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			// null when the screen started nothing, which ends the loop.
			intent = shadowOf(activity).getNextStartedActivity();
		}
		// The screen has no real window, so the decor view is measured and laid out by hand at a
		// fixed 720x1280.
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture saved: " + file.getPath());
	}
}
