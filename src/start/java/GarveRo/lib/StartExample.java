/*
 * Resolves the launcher activity from the package manager's launch intent, builds it through
 * setup, then advances the main looper in small steps so background replies can be posted. It
 * prints, per table, each button's number, its score if any and whether it has a click listener,
 * followed by the visible texts under the ad layout.
 */
package GarveRo.lib;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import adservice.AdService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: runs the ad service stand-in, starts the manifest's launcher activity as
 * Android does and prints what the level picker shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		AdService service = AdService.start();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Let the banner's requests, its hint and its first flip run (8 s of the app's clock).
		for (int i = 0; i < 100; i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			// idleFor moves only the simulated clock; the real sleep gives the service and network
			// threads time to finish.
			Thread.sleep(20);
		}
		System.out.println("== " + launcher.getSimpleName());
		int[] tables = { R.id.tableLayout1, R.id.tableLayout2, R.id.tableLayout3 };
		for (int t = 0; t < tables.length; t++) {
			// Only the first row of each table is read.
			TableRow row = (TableRow) ((TableLayout) activity.findViewById(tables[t])).getChildAt(0);
			StringBuilder line = new StringBuilder("table " + (t + 1) + ":");
			for (int i = 0; i < row.getChildCount(); i++) {
				View button = row.getChildAt(i);
				String score = ((TextView) button.findViewById(R.id.textView2)).getText().toString();
				line.append("  [" + ((TextView) button.findViewById(R.id.textView1)).getText()
						+ (score.isEmpty() ? "" : " score " + score)
						+ (button.hasOnClickListeners() ? " open" : " locked") + "]");
			}
			System.out.println(line);
		}
		System.out.println("banner:" + shownText((ViewGroup) activity.findViewById(R.id.AdLinearLayout)));
		// Stops the service once all output is printed.
		service.stop();
	}

	/** The texts of the views under the group that are on screen. */
	private static String shownText(ViewGroup group) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// Skipped views are not searched, so texts under an INVISIBLE or GONE group stay out.
			if (child.getVisibility() != View.VISIBLE) {
				continue;
			}
			if (child instanceof ViewGroup) {
				text.append(shownText((ViewGroup) child));
			} else if (child instanceof TextView) {
				text.append(" [" + ((TextView) child).getText() + "]");
			}
		}
		return text.toString();
	}
}
