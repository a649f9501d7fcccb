/*
 * Wraps one private SharedPreferences file plus a default key: the getters and setters without a
 * key argument use that key, and overloads take an explicit key instead. Every setter commits
 * synchronously and returns whether the write succeeded.
 */
package com.mirono.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirono.LuaActivity;

import java.util.HashSet;
import java.util.Set;

public class SharedPreUtil {
	private SharedPreferences mSharedPreferences;
	private String key;
	private SharedPreferences.Editor mSharedPreferences_edit;

	public SharedPreUtil(LuaActivity context, String sp_name, String key) {
		this.key = key;
		mSharedPreferences = context.getSharedPreferences(sp_name,
				Context.MODE_PRIVATE);
		// One editor is reused for every write made through this object.
		mSharedPreferences_edit = mSharedPreferences.edit();
	}

	/**
	 * Leaves key null, so only the overloads that take a key address a named entry.
	 */
	public SharedPreUtil(LuaActivity context, String sp_name) {
		mSharedPreferences = context.getSharedPreferences(sp_name,
				Context.MODE_PRIVATE);
		mSharedPreferences_edit = mSharedPreferences.edit();
	}

	// 编辑完一个追加一个
	public boolean appendString(String str) {
		// A missing value reads as empty, so appending "b" to an absent entry stores "b", and
		// appending it to "a" stores "ab".
		return setString(getString() + str);
	}

	// 获取string
	public String getString() {
		return mSharedPreferences.getString(key, "");
	}

	public String getString(String key) {
		return mSharedPreferences.getString(key, "");
	}

	public boolean setString(String str) {
		mSharedPreferences_edit.putString(key, str);
		return mSharedPreferences_edit.commit();
	}

	public boolean setString(String key, String str) {
		mSharedPreferences_edit.putString(key, str);
		return mSharedPreferences_edit.commit();
	}

	public boolean getBoolean() {
		return mSharedPreferences.getBoolean(key, false);
	}

	public boolean getBoolean(String key) {
		return mSharedPreferences.getBoolean(key, false);
	}

	public boolean setBoolean(boolean value) {
		mSharedPreferences_edit.putBoolean(key, value);
		return mSharedPreferences_edit.commit();
	}

	public boolean setBoolean(String key, boolean value) {
		mSharedPreferences_edit.putBoolean(key, value);
		return mSharedPreferences_edit.commit();
	}

	public Set<String> getHashSet() {
		// Returns null, not an empty set, when nothing is stored.
		return mSharedPreferences.getStringSet(key, null);
	}

	public Boolean setHashSet(Set<String> set) {
		// Applies an empty set first, then commits the given set, so the committed value is the
		// argument.
		mSharedPreferences_edit.putStringSet(key, new HashSet<String>())
				.apply();
		mSharedPreferences_edit.putStringSet(key, set);
		return mSharedPreferences_edit.commit();
	}

	public void appendHashSet(HashSet<String> set) {
		HashSet<String> mHashSet = (HashSet<String>) getHashSet();
		// With nothing stored, the given set is saved as it is; otherwise its entries are added to
		// the stored set, where duplicates collapse, and the result is written back.
		if (null == mHashSet)
			setHashSet(set);
		else {
			for (String str : set) {
				mHashSet.add(str);
			}
			setHashSet(mHashSet);
		}
	}
}
