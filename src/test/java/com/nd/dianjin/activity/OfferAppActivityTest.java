/*
 * Drives OfferAppActivity under Robolectric against an in-process AdService that lists 12 apps,
 * covering paging, refresh, installed-app marks, the title bar and failed requests. setUp starts
 * the service, clears the client's static state with TestSupport.reset and routes the activity's
 * state callbacks into states. The helpers reach the list header at adapter position 0 and the
 * footer at the last position of listView's adapter, and reach row buttons through
 * mListAppAdapter. Answers arrive on the paused main looper, so every check that follows a request
 * first waits with TestSupport.await, which idles that looper.
 */
package com.nd.dianjin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import adservice.AdService;
import com.nd.dianjin.webservice.GetAppListRequest;
import com.nd.dianjin.webservice.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The offer wall against the ad service stand-in, which offers 12 apps. */
@RunWith(RobolectricTestRunner.class)
public class OfferAppActivityTest {

    private AdService service;
    /**
     * Collects, in order, each state the activity reports; JUnit makes a new instance per test, so
     * each test starts with an empty list.
     */
    private final List<Integer> states = new ArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        service = AdService.start();
        TestSupport.reset(12);
        // The listener is set on the class rather than on an instance, so each test sets it again
        // to point at its own states list.
        OfferAppActivity.setActivityListener(state -> states.add(state));
    }

    @After
    public void tearDown() throws Exception {
        // TestSupport.stop idles the looper for a while after stopping the service, so answers
        // still on their way are handled before the next test resets static state.
        TestSupport.stop(service);
    }

    private static ActivityController<OfferAppActivity> open(int orientation, int style) {
        Intent intent = new Intent().putExtra("oriention", orientation).putExtra("style", style);
        // setup() takes the activity through create, start and resume, so the first page request
        // is already out when open returns.
        return Robolectric.buildActivity(OfferAppActivity.class, intent).setup();
    }

    /** The first page loads; shows it once it is in. */
    private static OfferAppActivity firstPage(ActivityController<OfferAppActivity> controller) throws Exception {
        OfferAppActivity activity = controller.get();
        // The loading text is set before any answer can be handled, so it must be read before the
        // looper is idled.
        assertEquals("正在加载...", header(activity, 0).getText().toString());
        // A page is 10 apps, so the first page of the 12 brings the adapter to 10.
        TestSupport.await(() -> activity.mListAppAdapter.getCount() == 10);
        return activity;
    }

    private static String rowButton(OfferAppActivity activity, int position) {
        // Passing a null convertView builds a fresh row; the row's last child is taken as its
        // action button.
        ViewGroup row = (ViewGroup) activity.mListAppAdapter.getView(position, null, activity.listView);
        return ((Button) row.getChildAt(row.getChildCount() - 1)).getText().toString();
    }

    private static View footer(OfferAppActivity activity) {
        int last = activity.listView.getAdapter().getCount() - 1;
        return activity.listView.getAdapter().getView(last, null, activity.listView);
    }

    private static ViewGroup header(OfferAppActivity activity) {
        return (ViewGroup) activity.listView.getAdapter().getView(0, null, activity.listView);
    }

    /** The header's state (0) or refresh time (1). */
    private static TextView header(OfferAppActivity activity, int line) {
        return (TextView) header(activity).getChildAt(line);
    }

    @Test
    public void loadsTenAtATimeUntilTheTotalAndMarksInstalledApps() throws Exception {
        ActivityController<OfferAppActivity> controller = open(0, 0);
        OfferAppActivity activity = firstPage(controller);
        // After the first page the first reported state is 1; the test only checks that value, not
        // what it stands for.
        assertEquals(1, (int) states.get(0));
        assertEquals("点击刷新", header(activity, 0).getText().toString());
        assertEquals("下载", rowButton(activity, 1));
        View footer = footer(activity);
        assertEquals(View.VISIBLE, footer.getVisibility());

        // The footer click asks for the page starting at 10; the service returns the last 2 apps,
        // so the count reaches 12 of a total of 12 and the footer is hidden.
        footer.performClick();
        TestSupport.await(() -> activity.mListAppAdapter.getCount() == 12);
        assertEquals(View.GONE, footer.getVisibility());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.weather"; // app 2
        shadowOf(activity.getPackageManager()).installPackage(installed);
        // Pausing and resuming gives the activity its chance to re-read installed packages, and
        // the row for that package then shows the installed text.
        controller.pause().resume();
        assertEquals("已安装", rowButton(activity, 1));

        controller.destroy();
        // After destroy, the last state reported is 0.
        assertEquals(0, (int) states.get(states.size() - 1));
    }

    @Test
    public void headerTapRefreshesFromTheFirstPage() throws Exception {
        OfferAppActivity activity = firstPage(open(0, 0));
        // Clearing the refresh time lets the wait below detect the moment a new time is written.
        header(activity, 1).setText("");
        header(activity).performClick();
        assertEquals("正在刷新...", header(activity, 0).getText().toString());
        TestSupport.await(() -> header(activity, 1).getText().length() > 0);
        // The refresh reloads from the first page, so the adapter is back to 10 rows.
        assertEquals(10, activity.mListAppAdapter.getCount());
        assertEquals("点击刷新", header(activity, 0).getText().toString());
        assertTrue(header(activity, 1).getText().toString().startsWith("上次刷新："));
    }

    @Test
    public void styleAndOrientationShapeTheTitleBar() throws Exception {
        // Orientation 1 gives a portrait request; style 3 gives the bar and the back button their
        // own backgrounds.
        OfferAppActivity activity = open(1, 3).get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // The title bar is the first child of the list view's parent; its child 0 is the back
        // button and child 2 the title.
        ViewGroup bar = (ViewGroup) ((ViewGroup) activity.listView.getParent()).getChildAt(0);
        assertNotNull(bar.getBackground());
        Button back = (Button) bar.getChildAt(0);
        assertEquals("返回", back.getText().toString());
        assertNotNull(back.getBackground());
        assertEquals("精品软件推荐", ((TextView) bar.getChildAt(2)).getText().toString());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anErrorEndsLoadingAndKeepsTheList() throws Exception {
        OfferAppActivity activity = firstPage(open(0, 0));
        // With the service stopped, the footer's next-page request cannot connect.
        service.stop();
        View footer = footer(activity);
        footer.performClick();
        assertEquals("正在加载...", ((TextView) footer).getText().toString());
        // After the failure the footer goes back to its idle text and the 10 loaded rows stay.
        TestSupport.await(() -> "查看更多".equals(((TextView) footer).getText().toString()));
        assertEquals(10, activity.mListAppAdapter.getCount());
    }

    @Test
    public void aFailedRefreshLeavesTheListAndTheNextPage() throws Exception {
        OfferAppActivity activity = firstPage(open(0, 0));
        service.stop();
        // The refresh fails against the stopped service, yet a refresh time is still written,
        // which is what the wait detects.
        header(activity, 1).setText("");
        header(activity).performClick();
        TestSupport.await(() -> header(activity, 1).getText().length() > 0);
        // A restarted service holds no sessions, so the client's old session id is answered with
        // code 2 before the page can load.
        service = AdService.start();
        footer(activity).performClick();
        TestSupport.await(() -> activity.mListAppAdapter.getCount() == 12);
        assertEquals(12, GetAppListRequest.allAppInfoList.size());
        // Row 5 still shows download: the failed refresh left the first 10 rows in place and the
        // next page was added after them.
        assertEquals("下载", rowButton(activity, 5));
    }
}
