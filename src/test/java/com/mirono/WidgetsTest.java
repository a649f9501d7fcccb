/*
 * Robolectric tests that start a LuaActivity from a Lua script with Lua.start, fetch the widgets
 * the script stored as globals through activity.get, and then drive them from Java. The tests
 * click views, send keys, set text or call listeners directly, and idle the main looper so that
 * posted work runs. Results are read from views or from the Lua globals that the callbacks wrote.
 * The two helpers, idle and items, are shared across tests, and each test builds its own activity.
 */
package com.mirono;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AutoEditText;
import android.widget.Button;
import android.widget.EditText;
import android.widget.InputBar;
import android.widget.InputDialog;
import android.widget.LinearLayout;
import android.widget.NumericSelectDialog;
import android.widget.SeekBar;
import android.widget.SvgView;
import android.widget.TextView;
import android.widget.ViewPagerIndicator;

import com.mirono.util.SharedPreUtil;
import com.pixplicity.sharp.SharpDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Runs the tasks queued on the main looper, so posted layout passes and callbacks have
     * finished before the assertions read their effects.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Copies the suggestion adapter's entries in order into an array for assertArrayEquals; a
     * non-String item would throw ClassCastException on the cast.
     */
    private static String[] items(AutoEditText edit) {
        Adapter adapter = edit.getAdapter();
        String[] items = new String[adapter.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = (String) adapter.getItem(i);
        }
        return items;
    }

    @Test
    public void autoEditTextOffersSchemesAndMhtPages() throws Exception {
        // A scratch project folder holding mht/news.mht, which mode 1 is expected to list as a
        // suggestion.
        File proDir = Files.createTempDirectory("pro").toFile();
        new File(proDir, "mht").mkdir();
        new File(proDir, "mht/news.mht").createNewFile();
        // proDir is set as a Lua global before either widget is built, and the path goes inside a
        // single-quoted Lua string, so it must not contain a quote.
        LuaActivity activity = Lua.start("proDir = '" + proDir + "'\n"
                + "url = luajava.newInstance('android.widget.AutoEditText', activity)\nurl:setMode(0)\n"
                + "mht = luajava.newInstance('android.widget.AutoEditText', activity)\nmht:setMode(1)");
        // Mode 0 gives only the four URL schemes, in this order.
        assertArrayEquals(new String[]{"http://", "https://", "file://", "content://"}, items((AutoEditText) activity.get("url")));
        // Mode 1 puts the page entry first, with news.mht shown as @MHT(news), followed by the
        // same four schemes.
        assertArrayEquals(new String[]{"@MHT(news)", "http://", "https://", "file://", "content://"}, items((AutoEditText) activity.get("mht")));
    }

    @Test
    public void generalCardViewTakesWidthAndMarginsFromActivity() throws Exception {
        LuaActivity activity = Lua.start("""
                local layout = luajava.newInstance('android.widget.LinearLayout', activity)
                card = luajava.newInstance('android.widget.GeneralCardView', activity)
                last = luajava.newInstance('android.widget.GeneralCardView', activity)
                last:setBottomMarginEnabled(true)
                layout:addView(card)
                layout:addView(last)
                activity:setContentView(layout)""");
        // The activity's width is read only after the layout pass, which runs here.
        idle();
        int width = activity.getWidth();
        LinearLayout.LayoutParams card = (LinearLayout.LayoutParams) ((ViewGroup) activity.get("card")).getLayoutParams();
        LinearLayout.LayoutParams last = (LinearLayout.LayoutParams) ((ViewGroup) activity.get("last")).getLayoutParams();
        // Sizes are fractions of the activity width: with a width of 1000, the card is 950 wide
        // and the top margin is 25.
        assertEquals((int) (width * 0.95), card.width);
        assertEquals((int) (width * 0.025), card.topMargin);
        // A card without setBottomMarginEnabled(true) has no bottom margin; only last gets the
        // 0.025 share below.
        assertEquals(0, card.bottomMargin);
        assertEquals((int) (width * 0.025), last.bottomMargin);
    }

    @Test
    public void inputBarReportsEnterAndIcons() throws Exception {
        LuaActivity activity = Lua.start("""
                bar = luajava.newInstance('android.widget.InputBar', activity)
                bar:setOnInputBarListener(luajava.createProxy('android.widget.InputBar$OnInputListener',
                    {onEntered = function(text) entered = text return true end}))
                bar:setOnActionClickListener(luajava.createProxy('android.widget.InputBar$OnActionClickListener',
                    {onClick = function(button, text) clicked = button .. ':' .. text end}))
                bar:setText('lua.org')""");
        // The row sits two levels down inside the InputBar: child 0 is the left icon, child 1 the
        // text field and child 2 the right icon.
        ViewGroup row = (ViewGroup) ((ViewGroup) ((InputBar) activity.get("bar")).getChildAt(0)).getChildAt(0);
        // A key-down ENTER on the text field delivers the current text to onEntered.
        row.getChildAt(1).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("lua.org", activity.get("entered"));
        // The left icon reports button 0 and the right icon reports 1, each with the field's text,
        // which is how clicked becomes "0:lua.org".
        row.getChildAt(0).performClick();
        assertEquals("0:lua.org", activity.get("clicked"));
        row.getChildAt(2).performClick();
        assertEquals("1:lua.org", activity.get("clicked"));
    }

    @Test
    public void inputDialogHandsTypedTextToListener() throws Exception {
        LuaActivity activity = Lua.start("""
                dialog = luajava.newInstance('android.widget.InputDialog', activity)
                dialog:setTitle('名字')
                dialog:setHint('你的名字')
                dialog:setContentText('张三')
                dialog:setPositiveButton('好了', luajava.createProxy('android.widget.InputDialog$DialogListener',
                    {onClick = function(text, edit) answer = text end}))
                shown = dialog:show()""");
        AlertDialog shown = (AlertDialog) activity.get("shown");
        // The dialog's content is a LinearLayout with the hint TextView at index 0 and the
        // EditText at index 1.
        LinearLayout view = (LinearLayout) shadowOf(shown).getView();
        TextView hint = (TextView) view.getChildAt(0);
        EditText edit = (EditText) view.getChildAt(1);
        assertEquals("你的名字", hint.getText().toString());
        // The hint view is visible because a hint was set.
        assertTrue(hint.isShown());
        assertEquals("张三", edit.getText().toString());
        // The text is changed before the click, so the listener must receive what is typed at
        // click time and not the initial content text.
        edit.setText("李四");
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("李四", activity.get("answer"));
        ((InputDialog) activity.get("dialog")).setSelection("王五");
        // The positive click dismissed the dialog, and the setSelection call made after it leaves
        // the dialog closed.
        assertFalse(shown.isShowing());
    }

    @Test
    public void myToastShowsItsMessage() throws Exception {
        // setMessage returns the toast itself, which allows show() to be chained in the script.
        Lua.start("luajava.newInstance('android.widget.MyToast', activity):setMessage('已保存'):show()");
        // The message is the first child of the toast's custom view.
        ViewGroup card = (ViewGroup) ShadowToast.getLatestToast().getView();
        assertEquals("已保存", ((TextView) card.getChildAt(0)).getText().toString());
    }

    @Test
    public void numericSelectDialogKeepsValueInStep() throws Exception {
        LuaActivity activity = Lua.start("""
                numeric = luajava.newInstance('android.widget.NumericSelectDialog', activity)
                numeric:setNumeric(5)
                numeric:show()""");
        NumericSelectDialog numeric = (NumericSelectDialog) activity.get("numeric");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.valueEditText);
        SeekBar seekBar = dialog.findViewById(R.id.valueSeekBar);
        Button plus = dialog.findViewById(R.id.plusButton);
        // Plus steps by one, from 5 to 6, and updates both the text field and the seek bar.
        plus.performClick();
        assertEquals("6", edit.getText().toString());
        assertEquals(6, seekBar.getProgress());
        ((Button) dialog.findViewById(R.id.lessButton)).performClick();
        assertEquals("5", edit.getText().toString());
        assertEquals(5, seekBar.getProgress());
        // Calls the seek bar listener directly with fromUser true, as a drag to 40 would.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 40, true);
        assertEquals("40", numeric.getVaule());
        // A typed value above the current maximum raises the seek bar maximum to that value, here
        // 150.
        edit.setText("150");
        assertEquals(150, seekBar.getMax());
        assertEquals(150, seekBar.getProgress());
        // Empty text leaves the last valid value, 150, in place.
        edit.setText("");
        assertEquals("150", numeric.getVaule());

        // setUnit appends the unit to the shown number, so 150 becomes "150px".
        numeric.setUnit("px");
        assertEquals("150px", edit.getText().toString());
        // Plus still steps the number part: 150px becomes 151px.
        plus.performClick();
        assertEquals("151px", numeric.getVaule());
        // Text ending in the unit is parsed for its number, so "20px" sets progress 20 and keeps
        // the unit.
        edit.setText("20px");
        assertEquals(20, seekBar.getProgress());
        assertEquals("20px", numeric.getVaule());
        edit.setText("20");
        // Text that does not parse as a number resets the seek bar to a maximum of 100 and
        // progress 0.
        edit.setText("2o px");
        assertEquals(100, seekBar.getMax());
        assertEquals(0, seekBar.getProgress());
    }

    @Test
    public void numericSelectDialogDoublesRangeForLargeStart() throws Exception {
        // An empty script gives an activity that serves only as the dialog's context.
        NumericSelectDialog numeric = new NumericSelectDialog(Lua.start(""));
        numeric.setNumeric(150);
        numeric.show();
        SeekBar seekBar = ShadowDialog.getLatestDialog().findViewById(R.id.valueSeekBar);
        // A start value of 150 gets a range twice as large, 300, with the thumb at 150.
        assertEquals(300, seekBar.getMax());
        assertEquals(150, seekBar.getProgress());
    }

    @Test
    public void svgViewShowsSvgFile() throws Exception {
        // AsyncTask work runs inline on the calling thread, so the SVG loading finishes without a
        // background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File svg = File.createTempFile("icon", ".svg");
        // A 24 by 24 SVG, whose width attribute becomes the drawable's intrinsic width checked
        // below.
        Files.writeString(svg.toPath(), "<svg xmlns='http://www.w3.org/2000/svg' width='24' height='24'>"
                + "<circle cx='12' cy='12' r='10' fill='#4CAF50'/></svg>");
        LuaActivity activity = Lua.start("svg = luajava.newInstance('android.widget.SvgView', activity)\n"
                + "svg:setSvgPath('" + svg + "')");
        // Delivers the loading result that was posted to the main looper.
        idle();
        SharpDrawable drawable = (SharpDrawable) ((SvgView) activity.get("svg")).getDrawable();
        assertEquals(24, drawable.getIntrinsicWidth());
        ((SvgView) activity.get("svg")).setSvgPath(svg + ".missing");
        idle();
        // Loading a file that does not exist leaves the view with no drawable, replacing the
        // earlier one.
        assertNull(((SvgView) activity.get("svg")).getDrawable());
    }

    @Test
    public void viewPagerIndicatorMakesTabsThatSwitchPages() throws Exception {
        // Orientation 1 is vertical, which places the indicator above the pager.
        LuaActivity activity = Lua.start("""
                local layout = luajava.newInstance('android.widget.LinearLayout', activity)
                layout:setOrientation(1)
                pager = luajava.newInstance('android.support.v4.view.ViewPager', activity)
                local pages = {luajava.newInstance('android.widget.TextView', activity),
                    luajava.newInstance('android.widget.TextView', activity)}
                pager:setAdapter(luajava.newInstance('android.widget.MyPagerAdapter', pages, {'首页', '设置'}))
                indicator = luajava.newInstance('android.widget.ViewPagerIndicator', activity)
                indicator:bindViewPager(pager)
                layout:addView(indicator)
                layout:addView(pager)
                activity:setContentView(layout)""");
        idle();
        ViewPager pager = (ViewPager) activity.get("pager");
        // The indicator's child 1 holds one tab per page; child 0 is the bar whose width is
        // checked at the end.
        ViewGroup tabs = (ViewGroup) ((ViewPagerIndicator) activity.get("indicator")).getChildAt(1);
        assertEquals(2, tabs.getChildCount());
        assertEquals("设置", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The selected tab has alpha 1 and every other tab 0.5.
        assertEquals(1.0f, tabs.getChildAt(0).getAlpha(), 0);
        // A tab click moves the pager to that tab's page.
        tabs.getChildAt(1).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0.5f, tabs.getChildAt(0).getAlpha(), 0);
        assertEquals(1.0f, tabs.getChildAt(1).getAlpha(), 0);

        // Swiping back from a 100 px tab to a 200 px one, a tenth of the way, the bar is 110 px.
        tabs.getChildAt(0).layout(0, 0, 200, 10);
        // Tab 0 is 200 px wide and tab 1 is 100 px wide, which sets the two widths the bar moves
        // between.
        tabs.getChildAt(1).layout(200, 0, 300, 10);
        // onPageScrolled is protected in ViewPager, so reflection is used to feed scroll offsets
        // without a real drag.
        Method scrolled = ViewPager.class.getDeclaredMethod("onPageScrolled", int.class, float.class, int.class);
        scrolled.setAccessible(true);
        // The offset falls from 0.95 to 0.9 between the two calls, which is the backward swipe
        // being checked.
        scrolled.invoke(pager, 0, 0.95f, 0);
        scrolled.invoke(pager, 0, 0.9f, 0);
        // At offset 0.9 the swipe is 0.1 of the way back, so the width is 100 + 0.1 × (200 − 100)
        // = 110.
        assertEquals(110, ((TextView) ((ViewPagerIndicator) activity.get("indicator")).getChildAt(0)).getMinWidth());
    }

    @Test
    public void luaDialogBuilderButtonsCallLuaFunctions() throws Exception {
        // The builder's methods have non-ASCII names, so they are reached by bracket indexing and
        // the builder is passed explicitly as self.
        LuaActivity activity = Lua.start("""
                local builder = luajava.newInstance('com.mirono.dialogs.LuaDialogBuilder', activity)
                builder['设置标题'](builder, '提示')
                builder['设置积极按钮'](builder, '好', luajava.newInstance('com.luajava.LuaFunction',
                    function(dialog, which) pressed = which end))
                builder['设置消极按钮'](builder, '取消', luajava.newInstance('com.luajava.LuaFunction',
                    function(dialog, which) error('按钮坏了') end))
                builder['显示'](builder)""");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        // The positive function stores its which argument, which is BUTTON_POSITIVE, in the
        // pressed global.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(DialogInterface.BUTTON_POSITIVE, activity.get("pressed"));
        // A Lua error in a button is dropped and the dialog still closes.
        dialog.show();
        // The negative function raises a Lua error, which LuaFunction.call turns into a
        // LuaException.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showOnceDialogShowsOncePerIdentityCode() throws Exception {
        LuaActivity activity = Lua.start("""
                for i, code in ipairs({7, 7, 8}) do
                    local dialog = luajava.newInstance('com.mirono.dialogs.ShowOnceDialog', activity, code)
                    dialog['显示'](dialog)
                end""");
        // Codes 7, 7 and 8 give three dialogs, but the second dialog with code 7 is not shown, so
        // only two appear.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void sharedPreUtilPersists() throws Exception {
        // An empty script is enough here, since the activity is needed only as a Context.
        LuaActivity activity = Lua.start("");
        // Preferences file "test", bound to key "text".
        SharedPreUtil text = new SharedPreUtil(activity, "test", "text");
        text.setString("a");
        // appendString adds to the stored string, so "a" followed by "b" gives "ab".
        text.appendString("b");
        SharedPreUtil set = new SharedPreUtil(activity, "test", "set");
        set.appendHashSet(new HashSet<>(Arrays.asList("x")));
        // appendHashSet merges into the stored set, giving {x, y} after these two calls.
        set.appendHashSet(new HashSet<>(Arrays.asList("y")));
        // Without a bound key, the key is passed with each call.
        new SharedPreUtil(activity, "test").setBoolean("flag", true);
        SharedPreUtil again = new SharedPreUtil(activity, "test", "flag");
        // An instance bound to "flag" still reads other keys when one is given explicitly.
        assertEquals("ab", again.getString("text"));
        assertTrue(again.getBoolean());
        // A fresh instance reads back the merged set, which shows the values were persisted.
        assertEquals(new HashSet<>(Arrays.asList("x", "y")), new SharedPreUtil(activity, "test", "set").getHashSet());
    }
}
