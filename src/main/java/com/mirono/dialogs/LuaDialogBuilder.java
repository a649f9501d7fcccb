/*
 * Wraps AlertDialog.Builder so Lua scripts can set the title, message and the three buttons, then
 * show the dialog; each button can forward its click to a LuaFunction.
 */
package com.mirono.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.luajava.LuaException;
import com.luajava.LuaFunction;

public class LuaDialogBuilder extends AlertDialog.Builder {
	public LuaDialogBuilder(Context context) {
		super(context);
	}

	public void 设置标题(String title) {
		setTitle(title);
	}

	public void 设置消息(String text) {
		setMessage(text);
	}

	public void 设置积极按钮(String text) {
		// A null listener gives a button that only dismisses the dialog.
		setPositiveButton(text, null);
	}

	public void 设置积极按钮(String text, final LuaFunction function) {
		setPositiveButton(text, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					// The Lua function receives the dialog and the clicked button's index; a
					// LuaException is printed, not rethrown, so a script error does not propagate
					// out of the click handler.
					function.call(dialog, which);
				} catch (LuaException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void 设置消极按钮(String text) {
		setNegativeButton(text, null);
	}

	public void 设置消极按钮(String text, final LuaFunction function) {
		setNegativeButton(text, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						try {
							// Same forwarding as the positive button.
							function.call(dialog, which);
						} catch (LuaException e) {
							e.printStackTrace();
						}
					}
				});
	}

	public void 设置中立按钮(String text) {
		setNeutralButton(text, null);

	}

	public void 设置中立按钮(String text, final LuaFunction function) {
		setNeutralButton(text, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						try {
							function.call(dialog, which);
						} catch (LuaException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Builds and shows the dialog in one call; ShowOnceDialog overrides this.
	 */
	public void 显示() {
		show();
	}
}
