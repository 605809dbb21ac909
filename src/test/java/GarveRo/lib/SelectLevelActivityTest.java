/*
 * Checks the level picker's locks, scores and navigation: each test starts the service, calls
 * TestSupport.reset with D4AD.APP_ID and sets D4AD.balance to -1, and start waits until the
 * picker's resume has fetched a non-negative balance. Buttons are found by level number across
 * three tables of eight.
 */
package GarveRo.lib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import adservice.AdService;
import com.nd.dianjin.activity.OfferAppActivity;
import com.nd.dianjin.webservice.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The level picker as the app starts it, with the ad service stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class SelectLevelActivityTest {

	private AdService service;

	@Before
	public void setUp() throws Exception {
		service = AdService.start();
		TestSupport.reset(D4AD.APP_ID);
		D4AD.balance = -1;
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.stop(service);
	}

	/** Starts the picker and waits until D4AD.onResume has the balance from the service. */
	private Activity start() throws Exception {
		Activity activity = Robolectric.buildActivity(SelectLevelActivity.class).setup().get();
		TestSupport.await(() -> D4AD.balance >= 0);
		return activity;
	}

	private static View level(Activity activity, int level) {
		int[] tables = { R.id.tableLayout1, R.id.tableLayout2, R.id.tableLayout3 };
		// Levels 1–8 sit in the first table, 9–16 in the second, 17–24 in the third; level 10 is
		// child 1 of the second table's first row.
		TableLayout table = (TableLayout) activity.findViewById(tables[(level - 1) / 8]);
		return ((TableRow) table.getChildAt(0)).getChildAt((level - 1) % 8);
	}

	private static int background(View level) {
		// The drawable resource the background was created from, telling open buttons from locked
		// ones.
		return shadowOf(level.findViewById(R.id.linearLayout2).getBackground()).getCreatedFromResId();
	}

	@Test
	public void storedScoresAndFirstUnscoredLevelOfEachTableOpen() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("GarveRo", 0).edit()
				.putInt("1", 80).putInt("2", 100).putInt("9", 50).commit();
		Activity activity = start();
		for (int level = 1; level <= 24; level++) {
			View button = level(activity, level);
			// Open are the scored levels plus the first unscored one per table: 3 after 1 and 2,
			// 10 after 9, and 17 in the empty third table.
			boolean open = level <= 3 || level == 9 || level == 10 || level == 17;
			assertEquals("level " + level, open, button.hasOnClickListeners());
			assertEquals("level " + level, open ? R.drawable.levelbutton : R.drawable.levelbuttonblack, background(button));
			assertEquals(String.valueOf(level), ((TextView) button.findViewById(R.id.textView1)).getText().toString());
		}
		assertEquals("80", ((TextView) level(activity, 1).findViewById(R.id.textView2)).getText().toString());
		assertEquals("", ((TextView) level(activity, 3).findViewById(R.id.textView2)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.button2).getVisibility());
		assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.AdLinearLayout)).getChildCount());

		// A locked button has no listener, so performClick returns false and starts nothing.
		assertFalse(level(activity, 4).performClick());
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.button1).performClick();
		// button1 finishes the picker.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void levelWithoutPointsOffersTheOfferWall() throws Exception {
		// With no points added, clicking a level shows a dialog instead of starting play; its
		// message mentions 100.
		Activity activity = start();
		level(activity, 1).performClick();
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("100"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the positive button posts, which starts the offer wall.
		shadowOf(getMainLooper()).idle();
		Intent wall = shadowOf(activity).getNextStartedActivity();
		assertEquals(OfferAppActivity.class.getName(), wall.getComponent().getClassName());
	}

	@Test
	public void levelWithEnoughPointsStartsPlay() throws Exception {
		// 100 points let level 9, open as the first unscored level of its table, start play with
		// its number as the extra.
		service.addBalance(D4AD.APP_ID, 100);
		Activity activity = start();
		level(activity, 9).performClick();
		// The picker finishes once play starts.
		assertTrue(activity.isFinishing());
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("9", play.getStringExtra("level"));
	}
}
