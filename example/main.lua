-- Example Lua project: the app's browser screen. LuaActivity runs this file with this folder
-- as its Lua folder; pages in mht/ open as @MHT(name).
proDir = activity:getLuaDir()

local LayoutParams = luajava.bindClass("android.widget.LinearLayout$LayoutParams")
local attr = luajava.bindClass("android.R$attr")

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

layout:addView(bar)
layout:addView(progress)
layout:addView(web, luajava.new(LayoutParams, -1, 0, 1))
activity:setContentView(layout)

-- A page calls it with JsInterface.callLuaFunction("showMessage", text).
function showMessage(text)
    activity:toast(text)
    return text
end
