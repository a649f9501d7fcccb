/*
 * Shows a dialog at most once per identity code, remembering that it was shown in shared
 * preferences.
 */
package com.mirono.dialogs;

import com.mirono.LuaActivity;
import com.mirono.util.SharedPreUtil;

public class ShowOnceDialog extends LuaDialogBuilder {
	private LuaActivity context;
	private int identityCode;

	public ShowOnceDialog(LuaActivity context, int identityCode) {
		super(context);
		this.identityCode = identityCode;
		this.context = context;
	}

	@Override
	public void 显示() {
		// The flag lives in the "foam_dialog" file under the code as text, so 42 becomes key "42".
		SharedPreUtil sharedPre = new SharedPreUtil(context, "foam_dialog", identityCode+"");

		if (!sharedPre.getBoolean()) {
			show();
			sharedPre.setBoolean(true);
		}
	}
}
