/*
 * Walks the app's start-up from the launcher intent to MainActivity. Each screen is built and
 * settled by show(), and a guide's done button is pressed once it is visible. The main looper is
 * then moved on until the screen records the next activity start, which becomes the next screen.
 * Every screen is drawn to a numbered PNG, and MainActivity is drawn once more after its grid has
 * items.
 */
package com.oblarel.NewCloudApp.jiuwei44283;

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
 * The start: runs the app from the launcher activity that its manifest names, under its
 * application class, against the stand-in server, as Android would; it runs the clock and the
 * looper forward where a screen waits, and draws each screen it reaches to target/screens/.
 * Run it with: mvn test -Dtest=AppLauncher
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	/**
	 * Counts drawn screens, so file names such as 3-MainActivity.png keep the order in which the
	 * screens were reached.
	 */
	private int screen;

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = show(launch);
		while (!activity.getClass().getSimpleName().equals("MainActivity")) {
			// The splash counts down 3 s; the guide waits for the user's tap on its done button.
			View done = activity.findViewById(R.id.done);
			if (done != null) {
				AppTestRunner.waitFor(() -> done.getVisibility() == View.VISIBLE);
				done.performClick();
			}
			// At most 100 steps of 100 ms, which is ten seconds of looper time. The short real
			// sleep gives threads off the main looper, such as network replies, time to post their
			// results.
			for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(10);
			}
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null) {
				// A screen that starts nothing within those ten seconds ends the walk with an
				// error instead of looping forever.
				throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
			}
			activity = show(next);
		}
		View grid = activity.findViewById(R.id.mgv_lidana);
		// The first drawing of MainActivity came straight from show(); this wait lets the grid
		// fill before a final drawing.
		AppTestRunner.waitFor(() -> grid.isShown() && ((android.widget.GridView) grid).getCount() > 0);
		draw(activity);
	}

	private Activity show(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start, post-create, resume and visible.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println("Showing: " + type.getSimpleName());
		// Thirty idle passes with 20 ms sleeps let the screen's posted work and quick replies land
		// before drawing.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		draw(activity);
		return activity;
	}

	private void draw(Activity activity) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		int width = 720;
		int height = 1280;
		// Measured and laid out by hand at a fixed 720x1280, so every picture has the same size.
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + (++screen) + "-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Drawn: " + file);
	}
}
