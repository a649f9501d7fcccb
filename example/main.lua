-- Example Lua project: the app's browser screen. LuaActivity runs this file with this folder
-- as its Lua folder; pages in mht/ open as @MHT(name).
proDir = activity:getLuaDir()

local LayoutParams = luajava.bindClass("android.widget.LinearLayout$LayoutParams")
local attr = luajava.bindClass("android.R$attr")
local FileChooserParams = luajava.bindClass("android.webkit.WebChromeClient$FileChooserParams")

local layout = luajava.newInstance("android.widget.LinearLayout", activity)
layout:setOrientation(1)

bar = luajava.newInstance("android.widget.InputBar", activity)
bar:setHint("输入网址")
progress = luajava.newInstance("android.widget.ProgressBar", activity, nil, attr.progressBarStyleHorizontal)
web = luajava.newInstance("com.mirono.MyWebView", activity)
web:setProgressBar(progress)

-- Enter loads the typed address.
bar:setOnInputBarListener(luajava.createProxy("android.widget.InputBar$OnInputListener", {
    onEntered = function(text)
        web:loadUrl(text)
        return true
    end
}))

-- Long-press menus and the page's element scripts report here.
local function block(view, url, host) activity:toast("屏蔽广告: " .. tostring(host)) end
local function inspect(view, url) activity:toast("审查元素: " .. url) end
web:setLuaEvents(luajava.createProxy("com.mirono.MyWebView$LuaEvents", {
    onShieldingImgAd = block,
    onShieldingLinkAd = block,
    onReviewImgElement = inspect,
    onReviewLinkElement = inspect,
    onInjectionJavaScript = function(view) end,
    onShieldingElement = function(view, classname, host)
        activity:toast("屏蔽元素: " .. classname .. " " .. host)
    end,
    onReviewElementComplete = function(result, html)
        activity:toast("审查结果: " .. result)
    end
}))

-- A page's full-screen video plays in this container over the screen, hidden until then.
video = luajava.newInstance("android.widget.FrameLayout", activity)
video:setVisibility(8)
web:setVideoViewParent(video)

layout:addView(bar)
layout:addView(progress)
layout:addView(web, luajava.new(LayoutParams, -1, 0, 1))
activity:setContentView(layout)
activity:addContentView(video, luajava.new(LayoutParams, -1, -1))

-- A page calls it with JsInterface.callLuaFunction("showMessage", text).
function showMessage(text)
    activity:toast(text)
    return text
end

-- The file a page's file field asked for (the chooser that MyWebView started); null when cancelled.
function onActivityResult(requestCode, resultCode, data)
    if web.mUploadCallbackAboveL then
        web.mUploadCallbackAboveL:onReceiveValue(FileChooserParams:parseResult(resultCode, data))
        web.mUploadCallbackAboveL = nil
    end
end
