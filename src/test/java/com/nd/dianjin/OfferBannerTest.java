/*
 * Tests OfferBanner in a plain activity against the ad service: the shared helper shows it, waits
 * for the first page of ten apps in GetAppListRequest's list and moves the looper clock on so the
 * hint hides and the first app shows. Timing is driven with idleFor on the main looper, touches
 * are single ACTION_DOWN events, and results are read from the flipper's current BannerView,
 * started intents, toasts and cached files.
 */
package com.nd.dianjin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import adservice.AdService;
import com.nd.dianjin.activity.BannerView;
import com.nd.dianjin.utility.AppInfo;
import com.nd.dianjin.utility.FileUtil;
import com.nd.dianjin.utility.ImageLoader;
import com.nd.dianjin.webservice.GetAppListRequest;
import com.nd.dianjin.webservice.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The banner in an activity, against the ad service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OfferBannerTest {

    private AdService service;
    private Activity activity;
    private OfferBanner banner;

    @Before
    public void setUp() throws Exception {
        service = AdService.start();
        TestSupport.reset(11);
        // A bare Activity hosts the banner; each test adds the banner itself.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stop(service);
    }

    /** Shows the banner, waits for the first page and lets the hint go and the first app show. */
    private void showFirstApp() throws Exception {
        banner = new OfferBanner(activity);
        activity.setContentView(banner);
        assertEquals(View.VISIBLE, OfferBanner.getPopupView(banner).getVisibility());
        TestSupport.await(() -> GetAppListRequest.allAppInfoList.size() == 10);
        later(8);
        assertEquals(View.GONE, OfferBanner.getPopupView(banner).getVisibility());
        assertEquals("立刻赚取", OfferBanner.getActionButton(banner).getText().toString());
    }

    private static void later(int seconds) {
        // Advances the simulated clock and runs the tasks that fall due within it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private int shownId() {
        return ((BannerView) OfferBanner.getFlipper(banner).getCurrentView()).getAppInfo().getId();
    }

    private static void touch(View view) {
        // Only a down event is sent; the tests rely on the banner acting on it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void beforeAnyAppTheButtonOpensTheWebPage() {
        // Not attached and no page fetched, so the button has no app and opens a view intent.
        banner = new OfferBanner(activity);
        touch(OfferBanner.getActionButton(banner));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void flipsThroughAppsSkippingInstalledOnes() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.weather"; // app 2
        shadowOf(activity.getPackageManager()).installPackage(installed);
        showFirstApp();
        assertEquals(1, shownId());
        later(5);
        // Five seconds on, the banner moves past the installed app 2 to app 3.
        assertEquals(3, shownId());
    }

    @Test
    public void noFlipWhileTheScreenIsOffAndOneLoopAfterUnlock() throws Exception {
        banner = new OfferBanner(activity);
        activity.setContentView(banner);
        shadowOf(getMainLooper()).idle();
        // The screen goes off before the first page arrives, so no flipping starts.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestSupport.await(() -> GetAppListRequest.allAppInfoList.size() == 10);
        later(4);
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        later(12);
        assertEquals(3, shownId());
        // App 10 shows at 49 s; at 54 s the banner asks for page 2.
        later(40);
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        // The app on screen when the screen goes off again.
        int shown = shownId();
        TestSupport.await(() -> GetAppListRequest.allAppInfoList.size() == 12);
        later(20);
        // Twenty seconds with the screen off and page 2 loaded leave the same app showing.
        assertEquals(shown, shownId());
    }

    @Test
    public void confirmedDownloadOpensTheInstallerOnTheDownloadedFile() throws Exception {
        showFirstApp();
        File folder = FileUtil.searchFile("/files/", activity);
        // 100 blocks, none free or available: the confirmed download is refused with a toast.
        ShadowStatFs.registerStats(folder, 100, 0, 0);
        touch(OfferBanner.getFlipper(banner));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("存储空间容量已满", ShadowToast.getTextOfLatestToast());

        // Ample space lets the next confirmed download run in the background.
        ShadowStatFs.registerStats(folder, 100000, 100000, 100000);
        touch(OfferBanner.getFlipper(banner));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the installer intent without removing it, then takes it.
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        byte[] served = getClass().getResourceAsStream("/adservice/com.example.stars.apk").readAllBytes();
        // The file the installer opens matches the served package byte for byte.
        assertArrayEquals(served, Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
    }

    @Test
    public void iconsComeFromTheCacheOrTheNetwork() throws Exception {
        byte[] png = getClass().getResourceAsStream("/adservice/com.example.torch.png").readAllBytes();
        // Writes the icon into the cache under key 3, so the drawable set at once comes from that
        // file.
        Files.write(FileUtil.getFileFromCache(activity, "3").toPath(), png);
        ImageView cached = new ImageView(activity);
        new ImageLoader(activity).load("3", cached, "http://127.0.0.1:1/unused.png");
        assertNotNull(cached.getDrawable());

        ImageView fetched = new ImageView(activity);
        new ImageLoader(activity).load("4", fetched, "http://127.0.0.1:" + service.port() + "/com.example.ledger.png");
        // Nothing is set until the background fetch for key 4 ends; then the cached file holds the
        // served bytes.
        assertNull(fetched.getDrawable());
        TestSupport.await(() -> fetched.getDrawable() != null);
        byte[] served = getClass().getResourceAsStream("/adservice/com.example.ledger.png").readAllBytes();
        assertArrayEquals(served, Files.readAllBytes(FileUtil.getFileFromCache(activity, "4").toPath()));
    }
}
