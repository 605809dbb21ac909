/*
 * Robolectric tests that play PlayActivity by touch: each starts a level through its extra,
 * adjusts that level's numbers on the activity's fields, waits for the group's prints and then
 * shoots. lift maps scene points from an 800×480 space to view pixels, tap waits until a shot is
 * counted and the plunger reaches its resting spot, and hit aims the turned needle tip at a print.
 * Outcomes are read from the activity's counters and from the GarveRo preferences, where scores
 * are kept under the level number.
 */
package GarveRo.lib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("GarveRo", 0);
	private ActivityController<PlayActivity> controller;
	private PlayActivity pa;

	private void start(String level) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("level", level);
		controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
		pa = controller.get();
	}

	@After
	public void pause() {
		if (controller != null) {
			// Pauses the activity a test started; tests that never started one skip this.
			controller.pause();
		}
	}

	private void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 300 rounds of idling the main looper and sleeping 50 ms, about 15 s, before the
		// final check fails the test.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	private Sprite shape(String name) {
		return (Sprite) pa.RS.mShapeMap.get(name);
	}

	/** Touches and lifts at a scene point on the activity's view. */
	private void lift(float x, float y) {
		View view = ((ViewGroup) pa.findViewById(android.R.id.content)).getChildAt(0);
		// For a 400×240 view, scene point (700, 50) becomes (350, 25).
		float vx = x * view.getWidth() / 800, vy = y * view.getHeight() / 480;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, vx, vy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, vx, vy, 0));
	}

	/** Lifts, then waits for the syringe's 1 s move to end. */
	private void tap(float x, float y) throws InterruptedException {
		int shots = pa.mInjectorInfo.ShootNo;
		lift(x, y);
		// A changed shot count shows the lift was taken as a shot.
		waitFor(() -> pa.mInjectorInfo.ShootNo != shots);
		Sprite plunger = shape("injection2");
		// Exactly at its end only on the move's last tick, which also gives touch back.
		waitFor(() -> plunger.getY() == plunger.getInitialY() + (4 - pa.mInjectorInfo.ShootNo) * 11);
	}

	/** Aims the needle tip "dong" (on the syringe turned 30 degrees about its centre) at the print's centre. */
	private void hit(Sprite print) throws InterruptedException {
		Sprite injection = shape("injection"), dong = shape("dong");
		float cx = injection.getWidth() / 2, cy = injection.getHeight() / 2;
		// Offset of the tip's centre from the syringe's centre, then turned 30 degrees: an offset
		// of (10, 0) becomes about (8.66, 5).
		double dx = dong.getX() + dong.getWidth() / 2 - cx, dy = dong.getY() + dong.getHeight() / 2 - cy;
		double a = Math.toRadians(30);
		float tipX = cx + (float) (dx * Math.cos(a) - dy * Math.sin(a));
		float tipY = cy + (float) (dx * Math.sin(a) + dy * Math.cos(a));
		// The tap point is the print's centre less the turned tip's position within the syringe.
		tap(print.getX() + print.getWidth() / 2 - tipX, print.getY() + print.getHeight() / 2 - tipY);
	}

	private void miss() throws InterruptedException {
		// (700, 50) serves as a shot that removes no print and counts as an error, as the first
		// test checks.
		tap(700, 50);
	}

	private void assertBackToLevelPicker() throws InterruptedException {
		waitFor(() -> pa.isFinishing());
		assertEquals(SelectLevelActivity.class.getName(), shadowOf(pa).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void missThenHitsPassTheGroupAndTheLevelStoresItsScore() throws InterruptedException {
		prefs.edit().putInt("1", 40).commit();
		start("1");
		// Lowered so that one passed group is enough for the level.
		pa.mlevelinfo.mingroup = 1;
		List<Sprite> prints = pa.mGrilInfo.fingerprintList;
		// Waits until the whole group, tishiInjectNo prints, is on screen.
		waitFor(() -> prints.size() == pa.tishiInjectNo);

		int count = prints.size();
		miss();
		assertEquals(1, pa.injectErr);
		assertEquals(count, prints.size());

		while (!prints.isEmpty()) {
			Sprite print = prints.get(0);
			int children = pa.mScene.getChildCount();
			hit(print);
			assertFalse(prints.contains(print));
			// Each hit removes exactly its print from the list and one child from the scene.
			assertEquals(children - 1, pa.mScene.getChildCount());
		}
		assertEquals(1, pa.injectErr);
		assertBackToLevelPicker();
		assertEquals(1, pa.InjectGroup);
		// The earlier stored 40 is replaced by 100 despite the one miss.
		assertEquals(100, prefs.getInt("1", 0));
	}

	@Test
	public void thirdMissFailsTheGroupAndFailingTheLastGroupFailsTheLevelStoringNothing() throws InterruptedException {
		start("9");
		// Two groups, so failing the second fails the last one.
		pa.mlevelinfo.maxgroup = 2;
		List<Sprite> prints = pa.mGrilInfo.fingerprintList;
		waitFor(() -> prints.size() == pa.tishiInjectNo);
		List<Sprite> failed = new ArrayList<Sprite>(prints);
		// Scene children other than the prints, used to check the replaced group later.
		int scene = pa.mScene.getChildCount() - prints.size();
		miss();
		miss();
		assertEquals(2, pa.injectErr);
		assertEquals(0, pa.InjectGroupNo);
		miss();
		waitFor(() -> pa.InjectGroupNo == 1 && pa.injectErr == 0);
		// The next group's prints replace the failed group's, in the list and in the scene.
		waitFor(() -> prints.size() == pa.tishiInjectNo && !prints.contains(failed.get(0)));
		assertEquals(scene + prints.size(), pa.mScene.getChildCount());
		// Four shots, three of them spent.
		assertEquals(1, pa.mInjectorInfo.ShootNo);
		// The empty syringe's refill hint bounces.
		miss();
		Sprite click = shape("click");
		waitFor(() -> click.getY() != click.getInitialY());

		Sprite bottle = shape("drugbottle");
		// A point inside the drug bottle refills the syringe to 4 shots.
		tap(bottle.getX() + 40, bottle.getY() + 50);
		assertEquals(4, pa.mInjectorInfo.ShootNo);
		// Refilling hides the hint and stops its bounce.
		float y = click.getY();
		for (int i = 0; i < 6; i++) {
			Thread.sleep(100);
			assertEquals(y, click.getY(), 0);
		}
		// With the miss before the refill, these make three errors in the second and last group.
		miss();
		miss();
		assertBackToLevelPicker();
		assertEquals(2, pa.InjectGroupNo);
		assertEquals(0, pa.InjectGroup);
		assertFalse(prefs.contains("9"));
	}

	@Test
	public void aGroupPassesOnlyOnceAllItsPrintsAreSlappedAndHit() throws InterruptedException {
		start("2");
		pa.mlevelinfo.mingroup = 1;
		List<Sprite> prints = pa.mGrilInfo.fingerprintList;
		waitFor(() -> !prints.isEmpty());
		hit(prints.get(0));
		// A pass would count 2 s after the hit; the group's other prints are still to come.
		Thread.sleep(1500);
		assertEquals(0, pa.InjectGroup);
		// The rest of the group still arrives, one fewer than its size since one was hit.
		waitFor(() -> prints.size() == pa.tishiInjectNo - 1);
		while (!prints.isEmpty()) {
			hit(prints.get(0));
		}
		assertBackToLevelPicker();
		assertEquals(1, pa.InjectGroup);
	}

	@Test
	public void aLiftWhileTheGroupFailsDoesNotCount() throws InterruptedException {
		start("1");
		pa.mlevelinfo.maxgroup = 1;
		List<Sprite> prints = pa.mGrilInfo.fingerprintList;
		waitFor(() -> prints.size() == pa.tishiInjectNo);
		miss();
		miss();
		miss();
		// The third shot's move has ended; she cries until 2 s after that shot.
		lift(700, 50);
		Thread.sleep(200);
		// The lift changed nothing: one shot of four left and three errors.
		assertEquals(1, pa.mInjectorInfo.ShootNo);
		assertEquals(3, pa.injectErr);
		assertBackToLevelPicker();
		assertEquals(1, pa.InjectGroupNo);
	}

	@Test
	public void aFailedGroupsRemainingSlapsDoNotLandInTheNextGroup() throws InterruptedException {
		start("8");
		List<Sprite> prints = pa.mGrilInfo.fingerprintList;
		waitFor(() -> !prints.isEmpty());
		// The failed group (9 prints) still has slaps to come; the next one is small.
		pa.mlevelinfo.min = 1;
		pa.mlevelinfo.max = 1;
		miss();
		miss();
		miss();
		waitFor(() -> pa.InjectGroupNo == 1 && pa.injectErr == 0);
		waitFor(() -> prints.size() == pa.tishiInjectNo);
		Thread.sleep(1500);
		// 1.5 s later the list still holds only the new group's prints.
		assertEquals(pa.tishiInjectNo, prints.size());
	}

	@Test
	public void passingTheLastGroupWithoutEnoughPassesFailsTheLevel() throws InterruptedException {
		start("9");
		pa.mlevelinfo.maxgroup = 1;
		List<Sprite> prints = pa.mGrilInfo.fingerprintList;
		waitFor(() -> prints.size() == pa.tishiInjectNo);
		while (!prints.isEmpty()) {
			hit(prints.get(0));
		}
		assertBackToLevelPicker();
		assertEquals(1, pa.InjectGroup);
		assertEquals(1, pa.InjectGroupNo);
		// Passing the only group was not enough for level 9, so no score was stored.
		assertFalse(prefs.contains("9"));
	}
}
