package com.mirono;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.InputDialog;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import com.mirono.util.ImageUtils;
import com.mirono.util.SharedPreUtil;
import com.mirono.util.TieUtils;
import com.mirono.util.UiUtils;
import com.luajava.LuaException;
import com.luajava.LuaFunction;

import org.luaj.vm2.LuaClosure;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

/**
 * Implements LuaGcable so that the activity, with which the constructor registers it through
 * regGc, can tear the view down by calling gc(), which runs destroy().
 */
@SuppressWarnings("ALL")
public class MyWebView extends WebView implements LuaGcable {
    public TieUtils MyUtil = new TieUtils();
    /**
     * Stays null until setProgressBar is called; while it is null, initProgressAnimation never
     * raises one_progress_animation, so onProgressChanged starts no animation and never touches a
     * missing bar.
     */
    private ProgressBar mProgressbar;//网页进度条
    private LuaActivity mContext;
    private WebSettings mSettings;
    private ObjectAnimator anim_progress_full;
    private ObjectAnimator anim_progress_eighty;
    private ObjectAnimator anim_progress_alpha;
    /**
     * True from a page start that found a progress bar until the fast fill to 100 ends;
     * onProgressChanged animates only while it is true, so later reports of 100 for the same page
     * are ignored.
     */
    private boolean one_progress_animation;
    /**
     * Set once the slow 0 to 90 fill has started for the current load, and cleared when the
     * fade-out ends or the next page starts, so the slow fill starts once per load cycle.
     */
    private boolean isProgressAnimation;
    private boolean mSupportOpenApp = true;//网页是否能跳转应用
    private WebChromeClient.CustomViewCallback mCustomViewCallBack;
    private FrameLayout mVideoViewParent;
    /**
     * An invisible 1x1 child used only as the anchor for long-press popup menus; the long-click
     * handler moves it to the last touch point before a menu opens.
     */
    private View mMenuPositionView;
    /**
     * Position of the last ACTION_DOWN in view coordinates, written by onTouchEvent and read when
     * a long-press places the menu anchor.
     */
    private float downX;
    private float downY;
    private boolean mProgressBarEnabled = true;
    private boolean mMenuEnabled = true;
    private View mVideoView;
    /**
     * Must be set through setLuaEvents before a long-press shield or review item is chosen, or a
     * page calls JsInterface.onShieldingElement or onReviewElementComplete, because those paths
     * use it without a null check; onProgressChanged does check it.
     */
    private LuaEvents mLuaEvents;
    /**
     * Optional; every use is guarded by a null check.
     */
    private LuaWebEvents mLuaWebEvents;
    private ProgressDialog mLoadDialog;
    private MyWebClient mMyWebClient;
    private MyWebChromeClient mMyWebChromeClient;
    /**
     * Inflated on first request by getVideoLoadingProgressView and reused for every later video.
     */
    private LinearLayout mVideoLoadView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Public one-shot flag: when true, the next doUpdateVisitedHistory clears the history and
     * resets the flag to false.
     */
    public boolean needClearHistory;
    private boolean isBlocker;
    private boolean isInjectionJavaScriptOk;
    /**
     * Raised when the error overlay is added and lowered when onPageStarted removes it.
     */
    private boolean isErrorPage;
    private boolean isRefresh;
    /**
     * Holds the callback from the most recent onShowFileChooser; this class itself never invokes
     * or clears it.
     */
    public ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Optional Lua callback given the new and old scroll offsets on each scroll change; a
     * LuaException from it is printed and the pull-to-refresh handling still runs.
     */
    public LuaFunction onScrollChanged;

    /**
     * Requires a LuaActivity rather than a plain Context because the view uses its regGc, toast,
     * getLuaDir, get and runFunc members.
     */
    public MyWebView(LuaActivity context) {
        super(context);
        context.regGc(this);
        mContext = context;
        mSettings = getSettings();
        mSettings.setDomStorageEnabled(true);
        mSettings.setAppCacheEnabled(true);
        mSettings.setAppCachePath(mContext.getCacheDir().toString());
        mSettings.setGeolocationDatabasePath(mContext.getDir("Geolocation", Context.MODE_PRIVATE).toString());//开启地理位置定位允许
        mSettings.setAllowFileAccess(true);
        mSettings.setDatabaseEnabled(true);
        mSettings.setSaveFormData(true);//HTML表单数据的保存
        mSettings.setSupportZoom(true);//支持缩放
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings.setDefaultTextEncodingName("UTF-8");//设置网页编码
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);//自适应屏幕
        mSettings.setBuiltInZoomControls(true);//缩放按钮支持
        mSettings.setDisplayZoomControls(false);
        mSettings.setAllowContentAccess(true);//此方法支持 WebView 访问 Content Provider 的资源，默认值 true。
        mSettings.setBlockNetworkImage(false);
        mSettings.setAllowFileAccessFromFileURLs(false);//Sets whether JavaScript running in the context of a file scheme URL should be allowed to access content from any origin
        mSettings.setAllowUniversalAccessFromFileURLs(false);
        mSettings.setMediaPlaybackRequiresUserGesture(true);//是否需要手势才能播放多媒体
        mSettings.setAllowContentAccess(true);
        mSettings.setJavaScriptEnabled(true);
        // The cache mode is chosen once, here: a view built while offline keeps
        // LOAD_CACHE_ELSE_NETWORK even after the connection returns, and one built online keeps
        // LOAD_DEFAULT.
        if (MyUtil.isNetworkConnected(mContext)) {//根据网络情况设置缓存
            mSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //根据cache-control决定是否从网络上取数据
        } else {
            mSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //没网，则从本地获取
        }
        // Any exception from these two calls is printed, and construction carries on with the
        // remaining setup.
        try {
            this.setOverScrollMode(OVER_SCROLL_NEVER);// 取消滑动和滚动到边缘时的阴影
            // 开启混合模式加载
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //长按菜单的弹出位置
        mMenuPositionView = new View(mContext);
        // WebView is an AbsoluteLayout, so a child with these params starts as a 1x1 view at the
        // origin and is later moved with setX and setY.
        mMenuPositionView.setLayoutParams(new AbsoluteLayout.LayoutParams(1, 1, 0, 0));
        addView(mMenuPositionView);

        this.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        this.setFocusableInTouchMode(true);
        this.setFocusable(true);
        this.setSaveEnabled(true);

        //cookie建立
        CookieManager mCookieManager = CookieManager.getInstance();
        mCookieManager.setAcceptCookie(true);
        // Third-party cookies are enabled for this WebView instance only, while setAcceptCookie
        // above is the CookieManager's global switch.
        mCookieManager.setAcceptThirdPartyCookies(this, true);

        //Android 与 JavaScript 交互
        this.addJavascriptInterface(new JsInterface(), "JsInterface");

        //设置web视图
        mMyWebChromeClient = new MyWebChromeClient();
        // The chrome client is kept in a field because canelPlayVideo calls its onHideCustomView;
        // the web client is not kept.
        this.setWebChromeClient(mMyWebChromeClient);
        this.setWebViewClient(new MyWebClient());
        //下载监听器
        this.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, final String mimetype, final long contentLength) {
                AlertDialog mDownloadDialog;
                // When the package named here is installed, the download URL is handed to that
                // app's editor activity as ACTION_SEND text, and no dialog is shown.
                if (TieUtils.isInstalled(mContext, "com.dv.adm.pay")) {
                    Intent intent = new Intent()
                            .setAction(Intent.ACTION_SEND)
                            .setType("text/*")
                            .putExtra(Intent.EXTRA_TEXT, url)
                            .setClassName("com.dv.adm.pay", "com.dv.adm.pay.AEditor");
                    mContext.startActivity(intent);
                } else {
                    // Otherwise a dialog shows the reported size, MIME type and URL; it has only a
                    // download button, so backing out of it simply leaves the download unstarted.
                    mDownloadDialog = new AlertDialog.Builder(mContext)
                            .setTitle("下载文件")
                            .setMessage("文件大小:" + Formatter.formatFileSize(mContext, contentLength) + "\n\n" +
                                    "文件类型:" + mimetype + "\n\n" +
                                    "下载链接:" + url)
                            .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                                    Uri mUri = Uri.parse(url);
                                    // The saved name comes from MyUtil.getUrlFileName and also
                                    // serves as the notification title.
                                    String mFileName = MyUtil.getUrlFileName(url);
                                    DownloadManager.Request request = new DownloadManager.Request(mUri);
                                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);//设置允许使用的网络类型，这里是移动网络和wifi都可以
                                    // Saves into the shared public Downloads directory; both
                                    // mobile and Wi-Fi networks are allowed, and the system
                                    // notification stays visible during the download and after it
                                    // completes.
                                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mFileName);
                                    //设置通知标题
                                    request.setTitle(mFileName);
                                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                    downloadManager.enqueue(request);//会自动保存在Download文件夹中
                                }
                            }).create();
                    // The dialog is built with create() first so its window can be centered and
                    // given the app's dialog animation before show().
                    Window mDialogWindow = mDownloadDialog.getWindow();
                    assert mDialogWindow != null;
                    mDialogWindow.setGravity(Gravity.CENTER);
                    mDialogWindow.setWindowAnimations(R.style.dialog_anim);
                    mDownloadDialog.show();
                }
            }
        });
        //长按
        this.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // With menus disabled, or on a hit type other than image, image link or link, the
                // press falls through with no menu.
                if (mMenuEnabled) {
                    HitTestResult result = getHitTestResult();
                    if (null != result) {
                        int type = result.getType(); // 这点需要注意getExtra和getType的值是对应关系的
                        // Moves the anchor under the finger. downY is in view coordinates, but
                        // child views scroll with the page, so scrollY is added: a press at y=300
                        // while scrolled to 1200 puts the anchor at 1500 in content, which shows
                        // on screen at 300.
                        mMenuPositionView.setX(downX);
                        mMenuPositionView.setY(downY + getScrollY());
                        switch (type) {
                            case HitTestResult.IMAGE_TYPE:
                            // Both image hit types open the image menu, which treats getExtra as
                            // the image URL.
                            case HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                                MenuClick_img(MyWebView.this, result);
                                break;
                            case HitTestResult.SRC_ANCHOR_TYPE:
                                //长按
                                PopupMenu pop = new PopupMenu(mContext, mMenuPositionView, Gravity.RIGHT);
                                // Items are matched by their titles below, so a title changed here
                                // must also be changed in the matching case label.
                                Menu menu = pop.getMenu();
                                menu.add("复制链接");
                                menu.add("分享链接");
                                menu.add("屏蔽广告");
                                menu.add("审查元素");
                                pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem menuItem) {
                                        String item = menuItem.toString();
                                        // For a link hit getExtra is the link's target URL; result
                                        // is captured by the listener and read only when an item
                                        // is tapped.
                                        String url = result.getExtra();
                                        switch (item) {
                                            case "复制链接":
                                                ClipboardManager mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                                ClipData mClipData = ClipData.newPlainText("Label", url);
                                                mClipboardManager.setPrimaryClip(mClipData);
                                                mContext.toast("复制完成");
                                                break;
                                            case "分享链接":
                                                MyUtil.shareText(mContext, url);
                                                break;
                                            case "屏蔽广告":
                                                // Lua receives the current page's host; if getUrl is
                                                // null or cannot be parsed, the
                                                // MalformedURLException branch passes the whole
                                                // getUrl value instead.
                                                try {
                                                    mLuaEvents.onShieldingLinkAd(MyWebView.this, url, new URL(getUrl()).getHost());
                                                } catch (MalformedURLException e) {
                                                    mLuaEvents.onShieldingLinkAd(MyWebView.this, url, getUrl());
                                                }
                                                break;
                                            case "审查元素":
                                                mLuaEvents.onReviewLinkElement(MyWebView.this, url);
                                                break;
                                        }
                                        return false;
                                    }
                                });
                                pop.show();
                                break;
                            case HitTestResult.UNKNOWN_TYPE:
                                break;
                        }
                    }
                }
                // Returning false leaves the long-click unconsumed, so the view's default
                // long-press handling still runs.
                return false;
            }
        });
    }

    /**
     * Shows the image menu at the anchor already placed by the long-click handler; view is the
     * WebView passed to the Lua callbacks, and result supplies the image URL when an item is
     * tapped.
     */
    public void MenuClick_img(final MyWebView view, final HitTestResult result) {
        //长按图片弹出菜单
        PopupMenu pop = new PopupMenu(mContext, mMenuPositionView, Gravity.RIGHT);
        Menu menu = pop.getMenu();
        menu.add("保存图片");
        menu.add("查看图片");
        menu.add("以图搜图");
        menu.add("复制链接");
        menu.add("分享链接");
        menu.add("分享图片");
        menu.add("屏蔽广告");
        menu.add("审查元素");
        pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                String item = menuItem.toString();
                String url = result.getExtra();
                switch (item) {
                    case "保存图片":
                        saveBitmapByUrl(url);
                        break;
                    case "查看图片":
                        // Opens the full-screen viewer, which downloads the image again on its
                        // own.
                        SeeImage mSeeImage = new SeeImage(url);
                        mSeeImage.show();
                        break;
                    case "以图搜图":
                        // Replaces the current page with an external reverse image search, passing
                        // the image URL percent-encoded as its keyword parameter.
                        MyWebView.this.loadUrl("http://pic.sogou.com/pic/ris_searchList.jsp?statref=home&v=5&keyword=" + Uri.encode(url) + "&ul=1");
                        break;
                    case "复制链接":
                        ClipboardManager mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", url);
                        mClipboardManager.setPrimaryClip(mClipData);
                        mContext.toast("复制完成");
                        break;
                    case "分享链接":
                        MyUtil.shareText(mContext, url);
                        break;
                    case "分享图片":
                        shareImageByUrl(url);
                        break;
                    case "屏蔽广告":
                        try {
                            mLuaEvents.onShieldingImgAd(view, url, new URL(getUrl()).getHost());
                        } catch (MalformedURLException e) {
                            mLuaEvents.onShieldingImgAd(view, url, getUrl());
                        }
                        break;
                    case "审查元素":
                        mLuaEvents.onReviewImgElement(view, url);
                        break;
                }
                return false;
            }
        });
        pop.show();
    }

    /**
     * 设置视频容器，此方法必须设置
     */
    public void setVideoViewParent(FrameLayout VideoViewParent) {
        // onShowCustomView adds the video view to this container without a null check, so it must
        // be set before the first full-screen video starts.
        this.mVideoViewParent = VideoViewParent;
    }

    /**
     * 设置是否使用进度条
     *
     * @param Enabled true使用 false禁用
     */
    public void setProgressBarEnabled(boolean Enabled) {
        this.mProgressBarEnabled = Enabled;
    }

    /**
     * 获取是否使用进度条
     *
     * @return 默认为true 返回false时代表为禁用true代表为启用
     */
    public boolean getProgressBarEnabled() {
        return this.mProgressBarEnabled;
    }


    /**
     * 是否跳转其他应用
     *
     * @param supportOpenApp 是否允许 默认为允许
     */
    public void setSupportOpenApp(boolean supportOpenApp) {
        this.mSupportOpenApp = supportOpenApp;
    }

    /**
     * 右键菜单是否启用
     *
     * @param menuEnabled
     */
    public void setMenuEnabled(boolean menuEnabled) {
        this.mMenuEnabled = menuEnabled;
    }

    /**
     * 获取截图中(8,8)处的像素点
     *
     * @return 返回该像素点的颜色值
     */
    public int getFirstPixel() {
        // Enables the drawing cache, reads the pixel at (8, 8) from the cached bitmap, then
        // disables the cache again; the view must be at least 9 px wide and tall, or getPixel
        // throws.
        setDrawingCacheEnabled(true);
        Bitmap bitmap = getDrawingCache(true);
        int color = bitmap.getPixel(8, 8);
        bitmap.recycle();
        setDrawingCacheEnabled(false);
        return color;
    }

    public void setLuaEvents(LuaEvents luaevents) {
        mLuaEvents = luaevents;
    }

    public void setLuaWebEvents(LuaWebEvents events) {
        mLuaWebEvents = events;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press position is kept, because a long-press fires while the finger is still
        // down and reads this point. The event always continues to super, so scrolling and zooming
        // are unaffected.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void loadUrl(String url) {
        if (url.startsWith("@MHT(")) {
            super.loadUrl("file://" + mContext.getLuaDir() + "/mht/" + url.substring(5, url.length() - 1) + ".mht");
        } else {
            super.loadUrl(url);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int ol, int ot) {
        if (onScrollChanged != null) {
            try {
                onScrollChanged.call(l, t, ol, ot);
            } catch (LuaException e) {
                e.printStackTrace();
            }
        }
        //下拉刷新
        if (mSwipeRefreshLayout != null) {
            if (this.getScrollY() == 0) {//在顶部才启用下拉刷新事件(防止与网页现有JS事件冲突)
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                // Once the page is scrolled away from the top the layout is disabled, except while
                // a refresh is running, when it is left enabled.
                if (!mSwipeRefreshLayout.isRefreshing()) {//如果不是刷新状态
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        }
    }

    public void loadJs(String js) {
        // Runs the script in the current page and discards its result; evaluateJavascript must be
        // called on the UI thread.
        evaluateJavascript(js, null);
    }

    public void bindRefreshLayout(SwipeRefreshLayout pLayout) {
        this.mSwipeRefreshLayout = pLayout;
        // A pull reloads the page; onPageFinished then stops the spinner, and onScrollChanged
        // enables the layout only at the top of the page.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    public void loadJs(String js, int loopExecTime) {
        // Wraps js in a function run every 100 ms and cleared after loopExecTime ms: with 1000 the
        // code runs about ten times. The interval id lives in the page-global loadJsInterval, so
        // overlapping calls share that variable, and js must be valid inside a function body.
        evaluateJavascript("loadJsInterval=setInterval(function(){ " + js + " },100)\nsetTimeout(function(){clearInterval(loadJsInterval)}," + loopExecTime + ")", null);
    }

    public void showLoadDialog(String text) {
        // Creates a fresh dialog on each call and keeps only the newest in mLoadDialog, which the
        // image-info task later dismisses.
        mLoadDialog = new ProgressDialog(mContext);
        mLoadDialog.setMessage(text);
        mLoadDialog.show();
    }

    public void saveBitmapByUrl(String url) {
        //下载图片
        AsyncTask<String, Integer, String> asyncTask = new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String[] params) {
                ImageUtils imageUtils = new ImageUtils();
                return imageUtils.saveImageByUrl(params[0], mContext);
            }

            @Override
            protected void onPostExecute(String fileName) {
                super.onPostExecute(fileName);
                if (fileName == null) {
                    mContext.toast("保存失败");
                } else {
                    mContext.toast("保存到了:" + fileName);
                }
            }
        };
        asyncTask.execute(url);
    }

    public void shareImageByUrl(String url) {
        AsyncTask<String, Integer, String> asyncTask = new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String[] params) {
                ImageUtils imageUtils = new ImageUtils();
                // Writes the image to a temporary PNG under .tmp at the external storage root,
                // named by the current time in milliseconds, then offers it through a share
                // chooser as a file Uri.
                return imageUtils.saveImageByUrl(params[0], Environment.getExternalStorageDirectory() + "/.tmp/" + System.currentTimeMillis() + ".png", mContext);
            }

            @Override
            protected void onPostExecute(String fileName) {
                super.onPostExecute(fileName);
                if (fileName == null) {
                    mContext.toast("分享失败");
                } else {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(fileName)));
                    shareIntent.setType("image/*");
                    shareIntent = Intent.createChooser(shareIntent, "分享到");
                    mContext.startActivity(shareIntent);
                }
            }
        };
        asyncTask.execute(url);
    }

    public void shareImageByBitmap(Bitmap bit) {
        AsyncTask<Bitmap, Integer, String> asyncTask = new AsyncTask<Bitmap, Integer, String>() {
            @Override
            protected String doInBackground(Bitmap[] params) {
                // Same share flow as shareImageByUrl, but it encodes an in-memory bitmap instead
                // of downloading; the viewer uses this for the image it already holds.
                return ImageUtils.saveBitmap(Environment.getExternalStorageDirectory() + "/.tmp/" + System.currentTimeMillis() + ".png", params[0], mContext);
            }

            @Override
            protected void onPostExecute(String fileName) {
                super.onPostExecute(fileName);
                if (fileName == null) {
                    mContext.toast("分享失败");
                } else {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(fileName)));
                    shareIntent.setType("image/*");
                    shareIntent = Intent.createChooser(shareIntent, "分享到");
                    mContext.startActivity(shareIntent);
                }
            }
        };
        asyncTask.execute(bit);
    }

    /**
     * The LuaGcable hook; it only forwards to destroy.
     */
    public void gc() {
        destroy();
    }

    @Override
    public void destroy() {
        // Blanks the page and stops loading first so the current content stops. The clients are
        // then detached so late callbacks no longer reach this view's handlers, and removeAllViews
        // drops the menu anchor and any error overlay. super.destroy comes last because the
        // WebView cannot be used after it.
        this.loadUrl("about:blank");
        this.stopLoading();
        this.clearHistory();
        this.setTag(null);
        this.setWebChromeClient(null);
        this.setWebViewClient(null);
        System.gc();
        removeAllViews();
        this.destroyDrawingCache();
        super.destroy();
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.mProgressbar = progressBar;
    }

    public ProgressBar getProgressBar() {
        return this.mProgressbar;
    }

    /**
     * True while a full-screen video view is shown: onShowCustomView sets mVideoView and
     * onHideCustomView clears it.
     */
    public boolean inPlayVideo() {
        return mVideoView != null;
    }

    /**
     * Leaves full-screen video through the same path as the WebView's own hide request; it does
     * nothing when no video is showing.
     */
    public void canelPlayVideo() {
        mMyWebChromeClient.onHideCustomView();
    }

    private class JsInterface {
        /**
         * Pages reach only the functions that the project's scripts define, not Lua's own.
         */
        private void checkProjectFunction(String fun) throws LuaException {
            // Looks the name up through mContext.get; any value that is not a LuaClosure, null
            // included, raises a LuaException that the callers turn into a toast.
            if (!(mContext.get(fun) instanceof LuaClosure))
                throw new LuaException(fun + " is not a function of the project");
        }

        @JavascriptInterface
        public void onShieldingElement(String classname, String host) {
            mLuaEvents.onShieldingElement(MyWebView.this, classname, host);
        }

        @JavascriptInterface
        public void onReviewElementComplete(String result, String parentHtml) {
            mLuaEvents.onReviewElementComplete(result, parentHtml);
        }

        @JavascriptInterface
        public void callLuaFunction(String fun, String args) {
            try {
                checkProjectFunction(fun);
                mContext.runFunc(fun, args);
            } catch (Exception e) {
                mContext.toast(e.getMessage());
            }
        }

        @JavascriptInterface
        public void callLuaFunction(String fun) {
            try {
                checkProjectFunction(fun);
                mContext.runFunc(fun);
            } catch (Exception e) {
                mContext.toast(e.getMessage());
            }
        }
    }

    /**
     * Handles prompts, progress animation, file choosing, location permission, full-screen video
     * and titles; its progress methods share the outer view's animator and flag fields with
     * MyWebClient.initProgressAnimation.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            //处理prompt弹出框
            SharedPreUtil data = new SharedPreUtil(mContext, "web_view_jsprompt", url);
            // data is built from the page URL, so a non-empty answer saved through it is returned
            // at once for later prompts from that URL. Example: answering "abc" to a prompt on a
            // page makes every later prompt on the same URL return "abc" with no dialog, whatever
            // its message.
            String value = data.getString();
            if (!value.isEmpty()) {
                result.confirm(value);
            } else {
                // A one-element array lets the click and dismiss listeners share a mutable flag.
                final boolean[] isReturnResult = {false};
                InputDialog MyDialog = new InputDialog(mContext);
                AlertDialog dialog = MyDialog.setTitle("网页提示").
                        setHint(message)
                        .setContentText(defaultValue)
                        .setPositiveButton("好了", new InputDialog.DialogListener() {
                            @Override
                            public void onClick(String content, EditText edtTxt) {
                                // Confirms, saves the answer for this URL and raises the flag; the
                                // dialog still dismisses afterwards, and the flag stops the
                                // dismiss listener from also cancelling.
                                result.confirm(content);
                                data.setString(content);
                                isReturnResult[0] = true;
                            }
                        })
                        .setNegativeButton("取消", null).show();
                // Any dismissal without a confirmed answer, including the cancel button and
                // backing out, cancels the prompt, so the page's prompt() returns null.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!isReturnResult[0]) {
                            result.cancel();
                        }
                    }
                });
            }
            // Returning true tells WebView that this client answers the prompt itself, so each
            // path above must confirm or cancel result.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Called on every progress report, so Lua's injection hook can run several times for
            // one page.
            if (mLuaEvents != null) {
                mLuaEvents.onInjectionJavaScript(MyWebView.this);
            }
            if (mProgressBarEnabled) {
                if (one_progress_animation) {
                    // Example: after a page start, a report of 10 starts the slow 0 to 90 fill and
                    // 60 changes nothing. A report of 100 cancels the slow fill wherever it is,
                    // say at 72, runs 72 to 100 in 300 ms, fades the bar over 800 ms and resets it
                    // to 0.
                    if (newProgress >= 100) {
                        //解决在80-100动画还没播放完会出现的问题
                        try {
                            // anim_progress_eighty is null if the slow fill never started; the
                            // empty catch absorbs that NullPointerException.
                            anim_progress_eighty.cancel();
                        } catch (Exception e) {
                        }
                        startProgressAnimation_full(getProgressBar().getProgress(), 100);
                    }
                    // A report of exactly 80 never starts the slow fill; the next report with any
                    // other value does.
                    if (newProgress != 80) {
                        if (!isProgressAnimation) {
                            startProgressAnimation(0, 90);
                            isProgressAnimation = true;
                        }
                    }
                }
            }
        }

        /**
         * 进度条从start缓慢走到end的动画
         */
        private void startProgressAnimation(int start, int end) {
            // Overwrites the outer field so initProgressAnimation and the 100 report can cancel
            // the current run; DecelerateInterpolator makes the fill slow down as it nears 90.
            anim_progress_eighty = ObjectAnimator.ofInt(getProgressBar(), "progress", start, end);
            anim_progress_eighty.setDuration(1500);
            anim_progress_eighty.setInterpolator(new DecelerateInterpolator());
            anim_progress_eighty.start();
        }

        /**
         * 进度条快速走完的动画
         */
        private void startProgressAnimation_full(int start, int end) {
            // Starts from the bar's current value, so the bar does not jump back; its end listener
            // chains the fade and clears one_progress_animation.
            anim_progress_full = ObjectAnimator.ofInt(getProgressBar(), "progress", start, end);
            anim_progress_full.setDuration(300);
            anim_progress_full.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    startDismissAnimation();
                    one_progress_animation = false;
                }
            });
            anim_progress_full.start();
        }

        /**
         * 加载完成后渐变
         */
        private void startDismissAnimation() {
            // Fades the whole bar to transparent; initProgressAnimation restores alpha 1 at the
            // next page start.
            anim_progress_alpha = ObjectAnimator.ofFloat(getProgressBar(), "alpha", 1.0f, 0.0f);
            anim_progress_alpha.setDuration(800);
            anim_progress_alpha.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Progress and isProgressAnimation are reset only after the fade, while the
                    // bar is already invisible, which readies it for the next load.
                    getProgressBar().setProgress(0);
                    isProgressAnimation = false;

                }
            });
            anim_progress_alpha.start();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Keeps the callback and opens a chooser for any openable content type with request
            // code 1; returning true means this client has taken on answering the callback.
            mUploadCallbackAboveL = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            mContext.startActivityForResult(Intent.createChooser(intent, "File Browser"), 1);
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            //申请定位权限
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("位置信息");
            // getTitle is the WebView's current page title. Both buttons pass true as the retain
            // argument, so WebView remembers the answer for this origin; backing out of the
            // cancelable dialog invokes neither.
            builder.setMessage("允许 " + getTitle() + " 获取您的地理位置信息吗？")
                    .setCancelable(true).setPositiveButton("允许", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // origin, allow, remember
                    callback.invoke(origin, true, true);
                }
            }).setNegativeButton("不允许", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // origin, allow, remember
                    callback.invoke(origin, false, true);
                }
            });
            AlertDialog alert = builder.create();
            Window mWindow = alert.getWindow();
            assert mWindow != null;
            mWindow.setGravity(Gravity.CENTER);
            mWindow.setWindowAnimations(R.style.dialog_anim);
            alert.show();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The orientation switch runs before the check, so a request that arrives while a
            // video is already shown also forces landscape, and the new view is dismissed at once
            // through its callback.
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏代码
            if (mVideoView != null) {
                callback.onCustomViewHidden();
            } else {
                // Stores the view and its callback for onHideCustomView, then shows the view in
                // the host-supplied container with the status bar hidden.
                mVideoView = view;
                mCustomViewCallBack = callback;
                mVideoViewParent.addView(view);
                mVideoViewParent.setVisibility(View.VISIBLE);
                UiUtils.setStatusBarVisible(mContext, false);
            }
        }

        @Override
        public void onHideCustomView() {
            // Restores portrait and the status bar, empties and hides the container, and clears
            // mVideoView so inPlayVideo reports false; WebView is told last that the custom view
            // has gone.
            if (mVideoView != null) {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                UiUtils.setStatusBarVisible(mContext, true);
                mVideoView.setVisibility(View.GONE);
                mVideoViewParent.removeAllViews();
                mVideoView = null;
                mVideoViewParent.setVisibility(View.GONE);
                mCustomViewCallBack.onCustomViewHidden();
            }
        }

        @Override
        public View getVideoLoadingProgressView() {
            if (mVideoLoadView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                mVideoLoadView = (LinearLayout) inflater.inflate(R.layout.video_loading, null);
            }
            return mVideoLoadView;
        }

        @Override
        public void onReceivedTitle(WebView pWebView, String pTitle) {
            // Lua gets the title first; the framework's default handling runs afterwards.
            if (mLuaWebEvents != null) {
                mLuaWebEvents.onReceivedTitle(pWebView, pTitle);
            }
            super.onReceivedTitle(pWebView, pTitle);
        }
    }

    /**
     * Full-screen image viewer for one URL: show() builds the dialog and downloads the bitmap in
     * the background. Share and info wait until that download is held, while save and search work
     * from the URL alone.
     */
    private class SeeImage {
        private ImageView mSeeImageView;
        private ProgressBar mSeeImageProgressBar;
        private Dialog mSeeImageDialog;
        private ImageView mShareView;
        private ImageView mSaveView;
        private ImageView mSearchView;
        private ImageView mInfoView;
        private String mUrl;
        /**
         * Set only after a successful download; the share and info buttons test it before doing
         * anything.
         */
        private Bitmap see_bitmap;

        SeeImage(String url) {
            mUrl = url;
        }

        /**
         * Drops the dialog and view references; every step sits in one try whose catch is empty,
         * so any exception here is silently ignored.
         */
        public void close() {
            try {
                see_bitmap = null;
                mSeeImageDialog.dismiss();
                mSeeImageDialog = null;
                mSaveView = null;
                mSeeImageProgressBar = null;
                mShareView = null;
                see_bitmap.recycle();
                System.gc();
            } catch (Exception e) {
            }
        }

        public void show() {
            // Uses the full-screen theme plus FLAG_FULLSCREEN below; the views are looked up by id
            // in the see_image layout after show().
            mSeeImageDialog = new Dialog(mContext, R.style.Theme_FusionApp);
            mSeeImageDialog.setContentView(R.layout.see_image);
            mSeeImageDialog.show();
            Window mWindow = mSeeImageDialog.getWindow();
            assert mWindow != null;
            mWindow.setWindowAnimations(R.style.dialog_anim);
            mSeeImageProgressBar = (ProgressBar) mSeeImageDialog.findViewById(R.id.seeimageProgressBar1);
            mSeeImageView = (ImageView) mSeeImageDialog.findViewById(R.id.seeimageImageView1);
            // Cancelling the dialog routes to close().
            mSeeImageDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    close();
                }
            });
            mShareView = (ImageView) mSeeImageDialog.findViewById(R.id.seeimageImageView2);
            mSaveView = (ImageView) mSeeImageDialog.findViewById(R.id.seeimageImageView3);
            mSearchView = (ImageView) mSeeImageDialog.findViewById(R.id.seeimageImageView4);
            mInfoView = (ImageView) mSeeImageDialog.findViewById(R.id.seeimageImageView5);
            //设置全屏化
            mSeeImageDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            mShareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shares the bitmap already held, so nothing happens until the download has
                    // finished.
                    if (see_bitmap != null) {
                        shareImageByBitmap(see_bitmap);
                    }
                }
            });
            mSaveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//点击下载图片
                    // Saves by downloading mUrl again rather than writing see_bitmap, so it works
                    // even before the viewer's own download finishes.
                    saveBitmapByUrl(mUrl);
                }
            });
            mSearchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Loads the same reverse image search as the long-press menu in the WebView
                    // behind, then closes the viewer.
                    MyWebView.this.loadUrl("http://pic.sogou.com/pic/ris_searchList.jsp?statref=home&v=5&keyword=" + Uri.encode(mUrl) + "&ul=1");
                    close();
                }
            });
            mInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//获取图片详细信息
                    // Ignored until the image has loaded. The bitmap is written as a PNG under
                    // .tmp in the app's external cache directory, and the details are read back
                    // from that file.
                    if (see_bitmap == null) return;
                    showLoadDialog("Loading..");
                    AsyncTask<Bitmap, Integer, String> asyncTask = new AsyncTask<Bitmap, Integer, String>() {
                        @Override
                        protected String doInBackground(Bitmap[] params) {
                            return ImageUtils.saveBitmap(mContext.getExternalCacheDir() + "/.tmp/" + System.currentTimeMillis() + ".png", params[0], mContext);
                        }

                        @Override
                        protected void onPostExecute(String fileName) {
                            super.onPostExecute(fileName);
                            mLoadDialog.dismiss();
                            if (fileName == null) {
                                mContext.toast("加载失败");
                                return;
                            }
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // inJustDecodeBounds makes decodeFile fill only outWidth and
                            // outHeight, without allocating pixels.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(fileName, options);
                            // Size and MD5 describe the re-encoded PNG copy, not the bytes the
                            // server sent, so they can differ from the original file's.
                            final String[] mInfos = {"体积:" + Formatter.formatFileSize(mContext, new File(fileName).length()), "尺寸:" + options.outWidth + "x" + options.outHeight, "MD5:" + LuaUtil.getFileMD5(fileName)};
                            new AlertDialog.Builder(mContext).setTitle("图片信息").setItems(mInfos,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Tapping a row copies its whole text, label included,
                                            // to the clipboard.
                                            String text = mInfos[which];
                                            ClipboardManager mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                            ClipData mClipData = ClipData.newPlainText("Label", text);
                                            mClipboardManager.setPrimaryClip(mClipData);
                                        }
                                    }).show();
                        }
                    };
                    asyncTask.execute(see_bitmap);
                }
            });
            AsyncTask<String, Integer, Bitmap> mSeeImageAsyncTask = new AsyncTask<String, Integer, Bitmap>() {
                @Override
                protected Bitmap doInBackground(String[] params) {
                    Bitmap bitmap = null;
                    try {
                        // An IOException is swallowed and leaves bitmap null, which onPostExecute
                        // treats as a failed load.
                        bitmap = LuaBitmap.getHttpBitmap(params[0]);
                    } catch (IOException e) {
                    }
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    // On failure the viewer toasts and closes itself; on success the spinner is
                    // hidden and the bitmap becomes available to share and info.
                    if (bitmap == null) {
                        mContext.toast("加载失败");
                        close();
                    } else {
                        see_bitmap = bitmap;
                        mSeeImageProgressBar.setVisibility(View.GONE);
                        mSeeImageView.setImageBitmap(bitmap);
                    }
                }
            };
            // AsyncTask.execute queues on a shared serial executor, so this download can wait
            // behind other tasks in this class, such as the page-type check.
            mSeeImageAsyncTask.execute(mUrl);
        }
    }

    /**
     * Handles load errors, certificate errors, page start and finish, navigation interception and
     * history clearing; it owns errorView and shows it over the page as a child of the WebView.
     */
    private class MyWebClient extends WebViewClient {
        FrameLayout errorView;

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Before API 23 this is the only error callback. From API 23 the newer overload below
            // calls super, whose framework default forwards main-frame errors here, so the version
            // check keeps the overlay from being added twice.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                isErrorPage = true;
                loadUrl("javascript:document.body.innerHTML=''");//删除掉浏览器自带错误页面
                if (errorView == null) {
                    errorView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.webview_error, null);
                }
                addView(errorView);
                ViewGroup.LayoutParams lp = errorView.getLayoutParams();
                lp.width = getWidth();
                lp.height = getHeight();
                errorView.setLayoutParams(lp);
            }
        }

        @TargetApi(android.os.Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a failure of the main document for the current URL shows the overlay; failing
            // images, scripts or frames leave the page as it is.
            if (request.isForMainFrame() & request.getUrl().toString().equals(getUrl())) {
                isErrorPage = true;
                // Blanks the built-in error page beneath the overlay; the javascript: URL goes
                // through this class's loadUrl and on to super unchanged.
                loadUrl("javascript:document.body.innerHTML=''");//删除掉浏览器自带错误页面
                if (errorView == null) {
                    errorView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.webview_error, null);
                }
                // The layout params are read only after addView because a view inflated without a
                // parent has none until addView supplies defaults; the overlay is then sized to
                // the WebView's current width and height.
                addView(errorView);
                ViewGroup.LayoutParams lp = errorView.getLayoutParams();
                lp.width = getWidth();
                lp.height = getHeight();
                errorView.setLayoutParams(lp);
            }
        }

        /**
         * ssl https信任
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Shows the certificate error and resolves the handler with the user's choice: OK
            // proceeds with the load, and cancel stops it.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("证书错误");
            builder.setMessage("错误代码:" + error.toString());
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            // Not cancelable, so the handler is resolved only by one of the two buttons.
            builder.setCancelable(false);
            builder.create();
            builder.show();
        }

        /**
         * 初始化进度条动画
         */
        private void initProgressAnimation() {
            //初始化进度条
            if (mProgressBarEnabled) {
                // The reset runs only when a bar is enabled and set; it makes the bar opaque and
                // visible again after the previous page's fade.
                if (getProgressBar() != null) {
                    //下面就是进度条渐变开始
                    mProgressbar.setAlpha(1.0f);
                    if (mProgressbar.getVisibility() == GONE) {
                        mProgressbar.setVisibility(VISIBLE);
                    }
                    one_progress_animation = true;
                    // Before the first page's animations have run these fields are null, and
                    // cancel then throws a NullPointerException that the empty catch absorbs; that
                    // throw also skips the cancels after it.
                    try {
                        anim_progress_full.cancel();
                        anim_progress_eighty.cancel();
                        anim_progress_alpha.cancel();
                    } catch (Exception e) {
                    }
                    // Clearing these lets the next progress report start a fresh slow fill from 0.
                    isProgressAnimation = false;
                    getProgressBar().setProgress(0);
                }
            }
        }

        @Override
        public void onPageStarted(final WebView view, final String url, Bitmap favicon) {
            // The spinner is shown only while the layout is enabled, which onScrollChanged allows
            // only at the top of the page.
            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isEnabled()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            if (mLuaWebEvents != null) {
                mLuaWebEvents.onPageStarted(MyWebView.this, url, favicon);
            }
            initProgressAnimation();//初始化进度条动画
            // Any new load, a pull-to-refresh reload included, removes the error overlay and
            // forgets it, so the next error inflates a fresh one.
            if (errorView != null) {//去除错误页面
                removeView(errorView);
                errorView = null;
                isErrorPage = false;
            }
            //检查链接是否直接指向图片
            AsyncTask<String, Integer, String> asyncTask = new AsyncTask<String, Integer, String>() {
                // Written in doInBackground and read in onPostExecute, which AsyncTask runs after
                // the background step.
                private String Url;

                @Override
                protected String doInBackground(String[] params) {
                    String type = null;
                    Url = params[0];
                    try {
                        // Opens a connection of its own for the same URL, and getContentType
                        // performs the request to read the header. A non-HTTP URL fails the parse
                        // or the cast, and that exception, like a network failure, leaves type
                        // null.
                        URL realUrl = new URL(params[0]);
                        HttpURLConnection oc = (HttpURLConnection) realUrl.openConnection();
                        // Caps only the connect phase, at 5000 ms.
                        oc.setConnectTimeout(5000);
                        type = oc.getContentType();
                        oc.disconnect();
                    } catch (Exception e) {
                    }
                    return type;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // Matches these exact strings only: a header such as image/png;
                    // charset=binary, or image/gif, leaves the page loading normally. | binds
                    // tighter than &&, so the null test guards all three equals calls.
                    if (result != null && result.equals("image/jpeg") | result.equals("image/jpg") | result.equals("image/png")) {
                        // Stops the WebView's load and shows the image in the viewer, which
                        // downloads it once more.
                        stopLoading();
                        SeeImage mSeeImage = new SeeImage(Url);
                        mSeeImage.show();
                    }
                }
            };
            // The check runs alongside the WebView's load, so the page may already have begun
            // rendering when it stops.
            asyncTask.execute(url);
            super.onPageStarted(view, url, favicon);
        }

        //链接跳转都会走这个方法 api 24
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // flag is true only for schemes other than http, https, content and file, so those
            // four always load in the WebView, even when opening apps is disallowed. Example:
            // tel:123 gives true and reaches openAppByUrl, while an https URL gives false.
            boolean flag = !url.startsWith("http://") & !url.startsWith("https://") & !url.startsWith("content://") & !url.startsWith("file://");
            return flag && openAppByUrl(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Pre-API-24 form of the same rule.
            boolean flag = !url.startsWith("http://") & !url.startsWith("https://") & !url.startsWith("content://") & !url.startsWith("file://");
            return flag && openAppByUrl(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Lua sees the finished page before the refresh spinner is stopped.
            if (mLuaWebEvents != null) {
                mLuaWebEvents.onPageFinished(view, url);
            }
            // Ends the spinner started by onPageStarted or by a pull.
            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Clearing here, after the new entry is recorded, leaves that entry as the only one.
            // Example: set needClearHistory, then load a home page; once it is recorded, goBack
            // has nowhere to go.
            if (needClearHistory) {
                needClearHistory = false;
                view.clearHistory();
            }
        }

        /**
         * Returns true when the WebView must not load the URL itself. It is reached only for
         * schemes other than http, https, content and file.
         */
        private boolean openAppByUrl(String url) {//根据链接拉起其他应用
            boolean override = false;
            if (mSupportOpenApp) {
                // tel: opens the dialer with the number filled in; ACTION_DIAL places no call.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    mContext.startActivity(intent);
                    override = true;
                } else if (!(url.startsWith("http") | url.startsWith("file"))) {//不是网页链接则拉起应用
                    try {
                        if (url.startsWith("intent://")) {
                            try {
                                final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                // BROWSABLE plus a null component and selector mean the page
                                // cannot name a target class; only activities that accept
                                // browsable implicit intents match.
                                intent.setComponent(null);
                                intent.setSelector(null);
                                List<ResolveInfo> resolves = mContext.getPackageManager().queryIntentActivities(intent, 0);
                                // With no matching activity nothing is shown, yet the method still
                                // returns true, so the link neither opens an app nor loads in the
                                // WebView.
                                if (resolves.size() > 0) {
                                    AlertDialog mOpenAppDialog = new AlertDialog.Builder(mContext)
                                            .setTitle("提示")
                                            .setMessage("是否打开应用?")
                                            .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    try {
                                                        // A request code of -1 asks for no result; any
                                                        // launch failure is toasted.
                                                        mContext.startActivityIfNeeded(intent, -1);
                                                    } catch (Exception e) {
                                                        mContext.toast("未安装");
                                                    }
                                                }
                                            })
                                            .setNeutralButton("复制Url", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    ClipboardManager mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                                    mClipboardManager.setPrimaryClip(ClipData.newPlainText("Label", url));
                                                    mContext.toast("复制完成");
                                                }
                                            })
                                            .create();
                                    Window mDialogWindow = mOpenAppDialog.getWindow();
                                    assert mDialogWindow != null;
                                    mDialogWindow.setWindowAnimations(R.style.dialog_anim);
                                    mOpenAppDialog.show();
                                }
                                return true;
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                                mContext.toast("未安装");
                            }
                        }
                        if (!url.startsWith("http")) {
                            try {
                                stopLoading();
                                AlertDialog mOpenAppDialog = new AlertDialog.Builder(mContext)
                                        .setTitle("提示")
                                        .setMessage("是否打开应用?")
                                        .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                                } catch (Exception e) {
                                                    mContext.toast("未安装");
                                                }
                                            }
                                        }).create();
                                Window mDialogWindow = mOpenAppDialog.getWindow();
                                assert mDialogWindow != null;
                                mDialogWindow.setWindowAnimations(R.style.dialog_anim);
                                mOpenAppDialog.show();
                                // override is set before the user answers, so the WebView never
                                // loads this URL, whatever the user does with the dialog.
                                override = true;
                            } catch (Exception e) {
                                mContext.toast("未安装");
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                //不允许跳转应用时拦截该链接
                override = true;
            }
            // Example: with mSupportOpenApp false, every URL that reaches this method returns true
            // and is dropped silently.
            return override;
        }

        /**
         * Takes the overlay off the view but leaves errorView and isErrorPage set; onPageStarted
         * clears them on the next load.
         */
        public void removeErrorView() {
            removeView(errorView);
        }
    }

    /**
     * Implemented by the host so Lua can act on user and page events: the long-press menus call
     * the shield and review methods, onProgressChanged calls onInjectionJavaScript, and
     * JsInterface calls onShieldingElement and onReviewElementComplete.
     */
    interface LuaEvents {
        void onShieldingImgAd(MyWebView view, String url, String host);

        void onShieldingLinkAd(MyWebView view, String url, String host);

        void onReviewImgElement(MyWebView view, String url);

        void onReviewLinkElement(MyWebView view, String url);

        void onInjectionJavaScript(MyWebView view);

        void onShieldingElement(MyWebView view, String classname, String host);

        void onReviewElementComplete(String result, String parentHtml);
    }

    /**
     * Optional page-lifecycle hooks for Lua, set through setLuaWebEvents.
     */
    interface LuaWebEvents {
        void onPageFinished(WebView view, String url);

        void onPageStarted(MyWebView view, String url, Bitmap favicon);

        void onReceivedTitle(WebView pWebView, String pTitle);
    }

}
