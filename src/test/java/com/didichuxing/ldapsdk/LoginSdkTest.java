package com.didichuxing.ldapsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebViewClient;

import org.robolectric.RuntimeEnvironment;

import com.didichuxing.ldapsdk.api.Container;
import com.didichuxing.ldapsdk.ui.SDKLoginActivity;
import com.didichuxing.ldapsdk.ui.SDKWebview;
import com.didichuxing.ldapsdk.utils.CommonUtils;
import com.didichuxing.ldapsdk.utils.DialogUtil;
import com.didichuxing.shanbaoapp.dev.R;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.SignInStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginSdkTest {

    private Application app;
    private SignInStandIn standIn;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        standIn = SignInStandIn.start(0);
        pointAt(standIn.port());
    }

    @After
    public void tearDown() {
        standIn.stop();
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    private static void pointAt(int port) {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
    }

    private SDKLoginActivity launch(Intent intent) {
        ActivityController<SDKLoginActivity> controller = Robolectric.buildActivity(SDKLoginActivity.class, intent);
        return controller.setup().get();
    }

    private static SDKWebview webViewOf(SDKLoginActivity activity) {
        return (SDKWebview) activity.findViewById(R.id.webview);
    }

    // Opens the stand-in's login page as the web view would and returns where it sends the browser on.
    private String loginRedirect(String loginUrl) throws Exception {
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", standIn.port()));
        HttpsURLConnection connection = (HttpsURLConnection) new URL(loginUrl).openConnection(proxy);
        connection.setSSLSocketFactory(SignInStandIn.sslContext().getSocketFactory());
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    private String logIn() throws Exception {
        SDKLoginActivity activity = launch(new Intent(app, SDKLoginActivity.class));
        SDKWebview webView = webViewOf(activity);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, loginRedirect(shadowOf(webView).getLastLoadedUrl()));
        return PreferenceManager.getDefaultSharedPreferences(app).getString(Container.SP_KEY_TICKET, "");
    }

    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    private static Boolean verify() throws InterruptedException {
        AtomicReference<Boolean> state = new AtomicReference<>();
        LoginManager.verifyTicket(state::set);
        return await(state);
    }

    @Test
    public void startInitialisesTheSdkAndLoadsTheLoginPageWithTheProjectKey() {
        assertSame(app, LoginManager.sContext);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SDKLoginActivity.class.getName(), launcher.getComponent().getClassName());

        ActivityController<SDKLoginActivity> controller = Robolectric.buildActivity(SDKLoginActivity.class, launcher).setup();
        SDKWebview webView = webViewOf(controller.get());

        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://login.portal.example/login?redirect_uri=https%3a%2f%2fadmin.portal.example%2f"));
        assertTrue(loaded, loaded.contains("%26client%3ddev-project-key%26"));

        // Coming back to the screen keeps the page the user is on.
        webView.loadUrl("https://login.portal.example/form");
        controller.pause().stop().restart().start().resume();
        assertEquals("https://login.portal.example/form", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void projectKeyComesFromTheManifest() {
        assertEquals("dev-project-key", CommonUtils.getProjectKey(app));
    }

    @Test
    public void loginKeepsTheTicketHandsOnTheDataAndFinishes() throws Exception {
        LoginManager.login(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SDKLoginActivity.class.getName(), started.getComponent().getClassName());
        LoginManager.login(app, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue((shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        AtomicReference<HashMap<String, String>> data = new AtomicReference<>();
        LoginManager.setLoginStateDataListener(data::set);
        SDKLoginActivity activity = launch(started);
        SDKWebview webView = webViewOf(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(webView, "http://login.portal.example/form"));
        assertFalse(activity.isFinishing());
        assertTrue(client.shouldOverrideUrlLoading(webView, loginRedirect(shadowOf(webView).getLastLoadedUrl())));

        String ticket = PreferenceManager.getDefaultSharedPreferences(app).getString(Container.SP_KEY_TICKET, "");
        assertFalse(ticket.isEmpty());
        assertEquals(ticket, data.get().get("ticket"));
        assertEquals("dev-project-key", data.get().get("client"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageErrorShowsTheErrorViewAndATapRetries() {
        SDKLoginActivity activity = launch(new Intent(app, SDKLoginActivity.class));
        SDKWebview webView = webViewOf(activity);
        View layoutError = activity.findViewById(R.id.layoutError);
        String loginUrl = shadowOf(webView).getLastLoadedUrl();
        assertEquals(View.GONE, layoutError.getVisibility());

        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", loginUrl);
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, layoutError.getVisibility());

        webView.loadUrl("about:blank");
        layoutError.performClick();
        assertEquals(loginUrl, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, layoutError.getVisibility());
    }

    @Test
    public void verifyTicketAnswersFromTheServer() throws Exception {
        AtomicReference<Boolean> none = new AtomicReference<>();
        LoginManager.verifyTicket(none::set);
        assertEquals(Boolean.FALSE, none.get()); // answered at once: no request was made

        logIn();
        assertEquals(Boolean.TRUE, verify());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(Container.SP_KEY_TICKET, "unknown").commit();
        assertEquals(Boolean.FALSE, verify());
    }

    @Test
    public void verifyTicketIsFalseWithoutAServer() throws Exception {
        logIn();
        standIn.stop();
        try (ServerSocket socket = new ServerSocket(0)) {
            pointAt(socket.getLocalPort());
        }
        assertEquals(Boolean.FALSE, verify());
    }

    @Test
    public void subSystemUrlCarriesTheTicketAndIsEmptyWhenRefused() throws Exception {
        String ticket = logIn();
        AtomicReference<String> url = new AtomicReference<>();
        LoginManager.getSubSysUrl("http://sub.portal.example/home", "42", url::set);
        assertEquals("http://sub.portal.example/home?ticket=" + ticket, await(url));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(Container.SP_KEY_TICKET, "unknown").commit();
        AtomicReference<String> refused = new AtomicReference<>();
        LoginManager.getSubSysUrl("http://sub.portal.example/home", "42", refused::set);
        assertEquals("", await(refused));
    }

    @Test
    public void logoutClearsTheTicket() throws Exception {
        String ticket = logIn();
        LoginManager.logout();
        long end = System.currentTimeMillis() + 10000;
        while (!PreferenceManager.getDefaultSharedPreferences(app).getString(Container.SP_KEY_TICKET, "").isEmpty()
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString(Container.SP_KEY_TICKET, ""));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(Container.SP_KEY_TICKET, ticket).commit();
        assertEquals(Boolean.FALSE, verify());
    }

    @Test
    public void loadingDialogIsTheSdksSpinner() {
        ProgressDialog dialog = DialogUtil.createProgressDialog(launch(new Intent(app, SDKLoginActivity.class)));
        dialog.show();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("正在努力加载中", shadowOf(dialog).getMessage());
        assertEquals(100, dialog.getMax());
    }

    @Test
    public void registryFinishesTheActivitiesAddedToIt() {
        ActivityController<SDKLoginActivity> closed = Robolectric.buildActivity(SDKLoginActivity.class).setup();
        closed.pause().stop().destroy();
        SDKLoginActivity activity = launch(new Intent(app, SDKLoginActivity.class));
        assertFalse(activity.isFinishing());
        ManagerApplication.getInstance().finishActivity(app);
        assertTrue(activity.isFinishing());
        assertFalse(closed.get().isFinishing()); // a destroyed activity is no longer kept
    }
}
