/*
 * Checks how the work page handles scanned QR text. A "/d/" link on the local backend opens the QR
 * fragment in a shell activity, other web addresses start a view intent, and plain text starts
 * nothing. The helper scanned taps the scan row and plays back a fake scanner result. Its returned
 * intent feeds follow, which builds the QR page, checks the page loaded the link, and makes the
 * web view navigate to a given url. A LocalBackend is started before each test and stopped after
 * it, so the link's host answers while the page loads.
 */
package com.veltarex.appPlatform.ui._find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.veltarex.TestSupport;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.ui._home.NativeToReactActivity;
import com.veltarex.service.ui.LoginActivity;
import com.veltarex.zxing.ZxingScannerActivity;

import api.app.FragmentShellActivity;
import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Opening a scanned app link: the work page hands a "/d/" link to the QR page, whose app.html link opens React Native. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JumpQRCodeFragmentTest {
    /**
     * Must point at the LocalBackend started for each test, and follow asserts the web view loaded
     * exactly this string, so the two have to agree.
     */
    private static final String LINK = "http://127.0.0.1:18015/d/Q7";
    private LocalBackend server;

    @Before
    public void startServer() throws Exception {
        server = LocalBackend.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The work page after the scanner returned the text: what it started, or null. */
    static Intent scanned(FragmentShellActivity work, String text) {
        // Granted before the tap because the scan row has to start the scanner here: the next line
        // takes that started intent as the scan request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FindFragmentTest.row(work, "扫一扫").performClick();
        Intent scan = shadowOf(work).getNextStartedActivity();
        // The result is delivered against the very intent the scanner was started with, so the
        // work page's result handling sees its own request, with the text under the scanner's
        // result key.
        shadowOf(work).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(ZxingScannerActivity.scanResultKey, text));
        // Null when the work page started nothing for the text, which the second test expects for
        // a string that is not a link.
        return shadowOf(work).getNextStartedActivity();
    }

    /** The QR page for the link, its web view told that the page went on to the url; what that started. */
    static Intent follow(Intent qrPage, String url) {
        // setup runs create, start and resume, so the fragment has loaded the link into its web
        // view before the checks below.
        FragmentShellActivity page = Robolectric.buildActivity(FragmentShellActivity.class, qrPage).setup().get();
        WebView web = page.findViewById(R.id.wv_web);
        assertEquals(LINK, shadowOf(web).getLastLoadedUrl());
        // Calling the client's shouldOverrideUrlLoading directly simulates a navigation. It must
        // return true, and the next assert shows the client still loaded the url itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Null when the url led to neither React Native nor the login screen.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void opensTheLearningNoticeOfAScannedLink() {
        Intent qrPage = scanned(FindFragmentTest.openWorkPage(), LINK);
        // "fragname" carries the class name of the fragment the shell activity hosts.
        assertEquals(JumpQRCodeFragment.class.getName(), qrPage.getStringExtra("fragname"));
        // A safe_learn type maps to the notice detail page, and the link's id is handed on as
        // noticeId.
        Intent rn = follow(qrPage, "http://127.0.0.1:18015/app.html?type=safe_learn&id=WJZX-1&datetime=20260801");
        assertEquals(NativeToReactActivity.class.getName(), rn.getComponent().getClassName());
        Bundle params = rn.getBundleExtra("params");
        assertEquals("ConfigureableNoticeDetailForShow", params.getString("pageName"));
        assertEquals("WJZX-1", params.getString("noticeId"));
    }

    @Test
    public void workerCardsNeedALoginAndOtherTextsGoToTheBrowserOrNowhere() {
        FragmentShellActivity work = FindFragmentTest.openWorkPage();
        Intent qrPage = scanned(work, LINK);
        String worker = "http://127.0.0.1:18015/app.html?type=labor_worker&id=W9";
        // While logged out, a worker card leads to the login screen instead of the React Native
        // page.
        assertEquals(LoginActivity.class.getName(), follow(qrPage, worker).getComponent().getClassName());
        TestSupport.login("lisi", "123456");
        // The same qrPage intent is reused. follow builds a new page each call, so the login made
        // just above is in effect.
        Bundle params = follow(qrPage, worker).getBundleExtra("params");
        assertEquals("WorkerQRScanDetailPage", params.getString("pageName"));
        assertEquals("W9", params.getString("workerId"));
        // Another page under "/d/" on the same host stays in the web view and starts nothing.
        assertNull(follow(qrPage, "http://127.0.0.1:18015/d/next.html"));

        // The same work activity is scanned again, so each scan's next started intent is read in
        // turn from its shadow.
        Intent browser = scanned(work, "https://company.example/news/1");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://company.example/news/1", browser.getDataString());
        assertNull(scanned(work, "not a link"));
    }
}
