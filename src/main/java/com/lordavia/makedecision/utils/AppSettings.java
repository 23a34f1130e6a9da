/*
 * Persists app settings in the private SharedPreferences file "saveInfo" behind a process-wide
 * singleton. init must run with a Context before any getInstance call, which otherwise throws.
 * Later init calls are ignored, so the first Context's preferences stay in use. Each setter
 * applies its change asynchronously, and each getter returns a fixed default when the key was
 * never written.
 */
package com.lordavia.makedecision.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
	/**
	 * Static, so every access goes through one preferences object and the one shared editor opened
	 * in the constructor.
	 */
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;
	private static AppSettings instance;

	@SuppressLint("CommitPrefEdits")
	private AppSettings(Context context) {
		prefs = context.getSharedPreferences("saveInfo", Context.MODE_PRIVATE);
        editor = prefs.edit();
	}
    /**
     * 初始化实例
     *
     * @param context
     */
    public static synchronized void init(Context context) {
        // The check and the creation sit inside a synchronized method, so concurrent first calls
        // still build only one instance.
        if (instance == null) {
            instance = new AppSettings(context);
        }
    }

    /**
     * 获取实例
     *
     * @return 全局唯一的标示
     */

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            throw new RuntimeException("please init first!");
        }

        return instance;
    }

	public void setFirstRun(boolean isFirstRun) {
		editor.putBoolean("shared_key_first_status", isFirstRun);
		editor.apply();
	}
    public boolean isFirstRun() {
        // Defaults to true, so a fresh install reads as a first run until false is saved.
        return prefs.getBoolean("shared_key_first_status", true);
    }

	public void setFirstEdit(boolean isFirstEdit) {
		editor.putBoolean("shared_key_first_edit", isFirstEdit);
		editor.apply();
	}
    public void setCheckedItemId(int checkedItemId) {
        editor.putInt("shared_key_checked_itemid", checkedItemId);
        editor.apply();
    }

	public void setCheckedDetailsId(int checkedDetailsId) {
		editor.putInt("shared_key_checked_detailsid", checkedDetailsId);
		editor.apply();
	}
	public void setDecisionType(int decisionType) {
		editor.putInt("shared_key_decision_type", decisionType);
		editor.apply();
	}
	public boolean isFirstEdit() {
		return prefs.getBoolean("shared_key_first_edit", true);
	}
    public int getCheckedItemId() {
        // -1 marks that nothing has been checked yet when the key is absent.
        return prefs.getInt("shared_key_checked_itemid", -1);
    }

	public int getCheckedDetailsId() {
		return prefs.getInt("shared_key_checked_detailsid", -1);
	}
	public int getDecisionType() {
		return prefs.getInt("shared_key_decision_type", 0);
	}

	//===================== 各种秘技 =============================

	public void setCheatCard(boolean isOpen){
		// The cheat flags open a fresh editor on each call instead of using the shared one; both
		// paths apply asynchronously.
		prefs.edit().putBoolean("shared_key_cheat_card", isOpen).apply();
	}
	public boolean isCheatCard() {
		return prefs.getBoolean("shared_key_cheat_card", false);
	}

	public void setCheatDice(boolean isOpen){
		prefs.edit().putBoolean("shared_key_cheat_dice", isOpen).apply();
	}
	public boolean isCheatDice() {
		return prefs.getBoolean("shared_key_cheat_dice", false);
	}

	public void setCheatRoller(boolean isOpen){
		prefs.edit().putBoolean("shared_key_cheat_roller", isOpen).apply();
	}
	public boolean isCheatRoller() {
		// TurntableFragment reads this on every spin; it is false until set.
		return prefs.getBoolean("shared_key_cheat_roller", false);
	}
}
