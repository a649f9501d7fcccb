/*
 * Robolectric tests of MyWebView, driven through a Lua script as a project would use it. setUp
 * runs AsyncTask work inline and starts a local HTTP server. The server answers paths ending in
 * .png with a fixed PNG, paths starting with /missing with 404, and all other paths with an empty
 * HTML page. setUp then launches SCRIPT and takes the web view and its two clients. The script's
 * event handlers append to the Lua global log, so tests compare log() with the expected sequence
 * of events. Helpers for menus, dialogs and choosers play the user's taps.
 */
package com.mirono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewTest {
    /**
     * Each handler appends its entry followed by a semicolon. onReviewElementComplete logs only
     * its first argument, and onInjectionJavaScript logs nothing.
     */
    private static final String SCRIPT = """
            log = ''
            local function add(s) log = log .. s .. ';' end
            web = luajava.newInstance('com.mirono.MyWebView', activity)
            web:setLuaEvents(luajava.createProxy('com.mirono.MyWebView$LuaEvents', {
                onShieldingLinkAd = function(v, url, host) add('linkAd ' .. url .. ' ' .. host) end,
                onShieldingImgAd = function(v, url, host) add('imgAd ' .. url .. ' ' .. host) end,
                onReviewLinkElement = function(v, url) add('reviewLink ' .. url) end,
                onReviewImgElement = function(v, url) add('reviewImg ' .. url) end,
                onShieldingElement = function(v, class, host) add('element ' .. class .. ' ' .. host) end,
                onReviewElementComplete = function(result, html) add('review ' .. result) end,
                onInjectionJavaScript = function(v) end}))
            web:setLuaWebEvents(luajava.createProxy('com.mirono.MyWebView$LuaWebEvents', {
                onPageStarted = function(v, url, icon) add('started ' .. url) end,
                onPageFinished = function(v, url) add('finished ' .. url) end,
                onReceivedTitle = function(v, title) add('title ' .. title) end}))
            web.onScrollChanged = luajava.newInstance('com.luajava.LuaFunction',
                function(l, t, ol, ot) add('scroll ' .. t) end)
            function greet(name) add('greet ' .. name) end
            activity:setContentView(web)""";

    private HttpServer server;
    private String base;
    private byte[] png;
    private LuaActivity activity;
    private MyWebView web;
    private WebViewClient client;
    private WebChromeClient chrome;

    @Before
    public void setUp() throws Exception {
        // Runs AsyncTask background work on the calling thread; results posted back to the main
        // looper still need idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The file is read relative to the module root. The viewer test expects this picture to be
        // 48x48.
        png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_save_gay_24dp.png"));
        // Port 0 lets the system choose a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean image = exchange.getRequestURI().getPath().endsWith(".png");
            byte[] body = image ? png : "<html></html>".getBytes();
            exchange.getResponseHeaders().add("Content-Type", image ? "image/png" : "text/html");
            // The content length is the body's length even for a 404, so the HTML body is sent
            // either way.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Lua.start writes SCRIPT as main.lua of a fresh temporary project.
        activity = Lua.start(SCRIPT);
        web = (MyWebView) activity.get("web");
        // Taken from the shadow so tests can call the callbacks a real engine would call.
        client = shadowOf(web).getWebViewClient();
        chrome = shadowOf(web).getWebChromeClient();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void idle() {
        // Runs all pending main-looper work, such as posted task results and dialog callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String log() throws Exception {
        // log is a Lua global, read back as a Java String.
        return (String) activity.get("log");
    }

    private String clipboard() {
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private Intent startedChooser() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Unwraps the chooser to the intent it offers.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static PopupMenu longPress(MyWebView web, int type, String url) {
        // The hit test result tells the long-click listener what lies under the finger; the
        // listener is expected to show a popup menu, and the latest one is returned.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(type, url));
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /**
     * The idle after the click lets posted work, such as the results of started tasks, complete.
     */
    static void click(PopupMenu menu, String title) {
        select(menu, title);
        idle();
    }

    /** Picks the item as click does, without running the tasks it starts. */
    private static void select(PopupMenu menu, String title) {
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            // Every item whose title matches is clicked, not just the first.
            if (item.getTitle().equals(title)) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
    }

    private void clickButton(int which) {
        // Taps a button of the most recently shown alert dialog, then lets its posted work run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    @Test
    public void loadsPagesAndReportsThemToLua() throws Exception {
        web.loadUrl(base + "/page");
        assertEquals(base + "/page", shadowOf(web).getLastLoadedUrl());
        // An address of the form @MHT(name) maps to mht/name.mht under the project folder.
        web.loadUrl("@MHT(news)");
        assertEquals("file://" + activity.getLuaDir() + "/mht/news.mht", shadowOf(web).getLastLoadedUrl());

        SwipeRefreshLayout refresh = new SwipeRefreshLayout(activity);
        web.bindRefreshLayout(refresh);
        client.onPageStarted(web, base + "/page", null);
        // Idles before checking so any posted refresh update has been applied.
        idle();
        assertTrue(refresh.isRefreshing());
        chrome.onReceivedTitle(web, "首页");
        client.onPageFinished(web, base + "/page");
        assertFalse(refresh.isRefreshing());
        // The refresh listener is private, so reflection triggers the pull-to-refresh.
        // bindRefreshLayout must have set it to reload the page.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertEquals(1, shadowOf(web).getReloadInvocations());

        web.onScrollChanged(0, 30, 0, 0);
        // Events arrive in call order: started, title, finished, then scroll with the new top of
        // 30.
        assertEquals("started " + base + "/page;title 首页;finished " + base + "/page;scroll 30;", log());
    }

    @Test
    public void downloadAsksThenEnqueues() throws Exception {
        String url = base + "/files/app.apk?v=2";
        // The first download asks in a dialog that shows type and address; confirming enqueues one
        // DownloadManager request.
        shadowOf(web).getDownloadListener().onDownloadStart(url, "", "", "application/zip", 2048);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message.contains("文件类型:application/zip") && message.contains("下载链接:" + url));
        clickButton(AlertDialog.BUTTON_POSITIVE);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());

        // With the download app installed the address goes to it instead.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.dv.adm.pay";
        shadowOf(activity.getPackageManager()).installPackage(info);
        shadowOf(web).getDownloadListener().onDownloadStart(url, "", "", "application/zip", 2048);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // With that package installed, no dialog appears and the address goes straight to its
        // editor activity as EXTRA_TEXT.
        assertEquals("com.dv.adm.pay.AEditor", intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void addressWithoutFileNameDownloadsOrFailsToSave() throws Exception {
        // An address without a file name after its last slash can still be enqueued.
        shadowOf(web).getDownloadListener().onDownloadStart(base + "/?id=3", "", "", "text/html", 13);
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        // An image given as a data: address can't be saved, so the failure toast appears.
        click(longPress(web, WebView.HitTestResult.IMAGE_TYPE, "data:image/png;base64,iVBORw0KGgo="), "保存图片");
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkMenuCopiesSharesAndReportsToLua() throws Exception {
        web.loadUrl(base + "/page");
        PopupMenu menu = longPress(web, WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://ad.example/x");
        click(menu, "复制链接");
        assertEquals("https://ad.example/x", clipboard());
        assertEquals("复制完成", ShadowToast.getTextOfLatestToast());
        click(menu, "分享链接");
        // Sharing starts a chooser around a send intent carrying the link.
        assertEquals("https://ad.example/x", startedChooser().getStringExtra(Intent.EXTRA_TEXT));
        click(menu, "屏蔽广告");
        click(menu, "审查元素");
        // Only blocking and review reach the script's events; copy and share add nothing to log.
        assertEquals("linkAd https://ad.example/x 127.0.0.1;reviewLink https://ad.example/x;", log());
    }

    @Test
    public void imageMenuSavesSearchesAndShares() throws Exception {
        String image = base + "/img/flower.png";
        PopupMenu menu = longPress(web, WebView.HitTestResult.IMAGE_TYPE, image);
        click(menu, "保存图片");
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("保存到了:") && saved.endsWith("/flower.png"));
        // The toast carries the saved path after a prefix of 5 characters, so the file's bytes can
        // be compared with the served PNG.
        assertTrue(Arrays.equals(png, Files.readAllBytes(Paths.get(saved.substring(5)))));
        click(menu, "以图搜图");
        // Image search loads a search page with the URL-encoded image address as keyword.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("keyword=" + Uri.encode(image)));
        click(menu, "分享图片");
        Intent share = startedChooser();
        assertEquals("image/*", share.getType());
        // The shared stream URI points to a file that exists on disk.
        assertTrue(new File(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath()).exists());

        // The server answers /missing with 404, so saving fails.
        menu = longPress(web, WebView.HitTestResult.IMAGE_TYPE, base + "/missing");
        click(menu, "保存图片");
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageViewerShowsPictureAndItsButtonsWork() throws Exception {
        String image = base + "/img/flower.png";
        // select rather than click, so the load result is not yet delivered when the info button
        // is first pressed.
        select(longPress(web, WebView.HitTestResult.IMAGE_TYPE, image), "查看图片");
        Dialog viewer = ShadowDialog.getLatestDialog();
        viewer.findViewById(R.id.seeimageImageView5).performClick(); // before the picture has loaded
        idle();
        // After idle, the picture is shown and the progress bar is hidden.
        assertNotNull(((ImageView) viewer.findViewById(R.id.seeimageImageView1)).getDrawable());
        assertFalse(viewer.findViewById(R.id.seeimageProgressBar1).isShown());

        viewer.findViewById(R.id.seeimageImageView5).performClick();
        idle();
        // In the info dialog, item 1 holds the size and item 2 holds the MD5 of the cached copy.
        CharSequence[] infos = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        assertEquals("尺寸:48x48", infos[1].toString());
        // The viewer keeps the downloaded picture under .tmp in the external cache; the test takes
        // it to be the only file there.
        File shown = new File(activity.getExternalCacheDir(), ".tmp").listFiles()[0];
        // Formatted like LuaUtil.getFileMD5, so both hashes compare as text.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(shown.toPath()))));
        assertEquals("MD5:" + md5, infos[2].toString());
        // Clicking an info item copies its text.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("尺寸:48x48", clipboard());

        // Button 2 shares the picture, button 3 saves it, and button 4 searches by image and
        // closes the viewer.
        viewer.findViewById(R.id.seeimageImageView2).performClick();
        idle();
        assertEquals("image/*", startedChooser().getType());
        viewer.findViewById(R.id.seeimageImageView3).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("/flower.png"));
        viewer.findViewById(R.id.seeimageImageView4).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("keyword=" + Uri.encode(image)));
        assertFalse(viewer.isShowing());
    }

    @Test
    public void promptIsAnsweredThroughDialogAndRemembered() throws Exception {
        // The callback is not needed; the test reads the result directly.
        JsPromptResult first = new JsPromptResult(result -> { });
        chrome.onJsPrompt(web, base + "/form", "你的名字?", "", first);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(1)).setText("小明");
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("小明", first.getStringResult());

        JsPromptResult second = new JsPromptResult(result -> { });
        // A repeat prompt with the same address and message is answered from memory without a new
        // dialog.
        chrome.onJsPrompt(web, base + "/form", "你的名字?", "", second);
        assertEquals("小明", second.getStringResult());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void promptClosedWithoutAnswerIsCancelled() throws Exception {
        JsPromptResult cancelled = new JsPromptResult(result -> { });
        chrome.onJsPrompt(web, base + "/a", "?", "", cancelled);
        // The negative button and cancelling the dialog both cancel the prompt.
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        JsPromptResult backed = new JsPromptResult(result -> { });
        chrome.onJsPrompt(web, base + "/b", "?", "", backed);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        List<Boolean> answered = new ArrayList<>();
        JsPromptResult confirmed = new JsPromptResult(result -> answered.add(result.getResult()));
        // Confirming the unchanged default value must count as an answer.
        chrome.onJsPrompt(web, base + "/c", "?", "好", confirmed);
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(shadowOf(cancelled).wasCancelled() && shadowOf(backed).wasCancelled());
        // Only the confirmed prompt reports a result, and it is true.
        assertEquals(Arrays.asList(true), answered);
        assertFalse(shadowOf(confirmed).wasCancelled());
    }

    @Test
    public void javascriptInterfaceReachesLua() throws Exception {
        // JsInterface is the name under which pages reach the bridge object.
        Object js = shadowOf(web).getJavascriptInterface("JsInterface");
        Method call = js.getClass().getMethod("callLuaFunction", String.class, String.class);
        call.setAccessible(true);
        call.invoke(js, "greet", "页面");
        // Pages reach the project's own functions only.
        File script = File.createTempFile("page", ".lua");
        Files.writeString(script.toPath(), "log = 'ran'");
        // If dofile ran, log would become ran; the final assertion on log shows it did not, and
        // the refusal is toasted.
        call.invoke(js, "dofile", script.getPath());
        assertEquals("dofile is not a function of the project", ShadowToast.getTextOfLatestToast());
        // The interface's element events reach the script's onShieldingElement and
        // onReviewElementComplete handlers.
        Method shield = js.getClass().getMethod("onShieldingElement", String.class, String.class);
        shield.setAccessible(true);
        shield.invoke(js, "ad-box", "127.0.0.1");
        Method review = js.getClass().getMethod("onReviewElementComplete", String.class, String.class);
        review.setAccessible(true);
        review.invoke(js, "<div>", "<body>");
        assertEquals("greet 页面;element ad-box 127.0.0.1;review <div>;", log());
    }

    @Test
    public void chromeAsksForLocationChoosesFilesAndPlaysVideo() throws Exception {
        List<Boolean> allowed = new ArrayList<>();
        // A location prompt goes through a dialog: positive allows, negative denies.
        chrome.onGeolocationPermissionsShowPrompt(base, (origin, allow, retain) -> allowed.add(allow));
        clickButton(AlertDialog.BUTTON_POSITIVE);
        chrome.onGeolocationPermissionsShowPrompt(base, (origin, allow, retain) -> allowed.add(allow));
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList(true, false), allowed);

        ValueCallback<Uri[]> files = value -> { };
        // Returning true takes over the file chooser; the callback waits in mUploadCallbackAboveL
        // until a result arrives.
        assertTrue(chrome.onShowFileChooser(web, files, null));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The started intent is a chooser that wraps GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        assertSame(files, web.mUploadCallbackAboveL);

        FrameLayout parent = new FrameLayout(activity);
        web.setVideoViewParent(parent);
        View video = new View(activity);
        boolean[] hidden = {false};
        // The custom view goes into the parent set through setVideoViewParent and switches the
        // activity to landscape and full screen. canelPlayVideo reverses all of that and calls the
        // hide callback.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertSame(video, parent.getChildAt(0));
        assertTrue(web.inPlayVideo());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        web.canelPlayVideo();
        assertTrue(hidden[0]);
        assertEquals(0, parent.getChildCount());
        assertFalse(web.inPlayVideo());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View loading = chrome.getVideoLoadingProgressView();
        // The loading view is created once and then reused.
        assertSame(loading, chrome.getVideoLoadingProgressView());
    }

    @Test
    public void failedPageShowsErrorViewUntilNextPage() throws Exception {
        String url = base + "/gone";
        web.loadUrl(url);
        int children = web.getChildCount();
        // The proxy answers getUrl with the failed address and isForMainFrame with true.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{WebResourceRequest.class}, (proxy, method, args) ->
                        method.getName().equals("getUrl") ? Uri.parse(url) : method.getName().equals("isForMainFrame"));
        client.onReceivedError(web, request, new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "host";
            }
        });
        // A main-frame error adds exactly one child, the error view.
        assertEquals(children + 1, web.getChildCount());
        client.onPageStarted(web, base + "/page", null);
        // The next page start removes the error view again.
        assertEquals(children, web.getChildCount());
    }

    @Test
    public void sslErrorProceedsOrCancels() {
        List<String> answers = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            public void proceed() {
                answers.add("proceed");
            }

            public void cancel() {
                answers.add("cancel");
            }
        };
        // A null certificate is enough, because only the dialog's answer matters.
        SslError error = new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, base);
        client.onReceivedSslError(web, handler, error);
        clickButton(AlertDialog.BUTTON_POSITIVE);
        client.onReceivedSslError(web, handler, error);
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        // Positive proceeds and negative cancels, in the order they were pressed.
        assertEquals(Arrays.asList("proceed", "cancel"), answers);
    }

    @Test
    public void otherAppsOpenOnlyWhenAllowed() throws Exception {
        // http addresses stay in the web view.
        assertFalse(client.shouldOverrideUrlLoading(web, base + "/page"));
        // tel: addresses go to the dialer without a dialog.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());

        String intentUrl = "intent://open/#Intent;scheme=demo;end";
        // Registers a match for the same intent the client builds, parsed with URI_INTENT_SCHEME
        // and marked BROWSABLE.
        Intent target = Intent.parseUri(intentUrl, Intent.URI_INTENT_SCHEME).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(target, resolve);
        assertTrue(client.shouldOverrideUrlLoading(web, intentUrl));
        // The neutral button copies the intent address.
        clickButton(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(intentUrl, clipboard());

        // An unknown scheme asks first; positive starts an activity with the address as data.
        assertTrue(client.shouldOverrideUrlLoading(web, "demo://x"));
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Uri.parse("demo://x"), shadowOf(activity).getNextStartedActivity().getData());

        // With opening apps turned off, the URL is still consumed, but no dialog appears and
        // nothing starts.
        web.setSupportOpenApp(false);
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(client.shouldOverrideUrlLoading(web, "demo://y"));
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void directImageAddressOpensViewer() {
        // A page start at an address ending in .png opens the image viewer instead; idle lets the
        // picture load.
        client.onPageStarted(web, base + "/photo.png", null);
        idle();
        ImageView picture = ShadowDialog.getLatestDialog().findViewById(R.id.seeimageImageView1);
        assertNotNull(picture.getDrawable());
    }
}
