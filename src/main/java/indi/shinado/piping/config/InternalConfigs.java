package indi.shinado.piping.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.common.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher's own settings (console, keyboard, widgets, start-up items), first-time markers and
 * campaign counters, kept in the SharedPreferences of one package (the app's own by default).
 */
public class InternalConfigs {
    private final Context context;
    private final SharedPreferences prefs;

    public InternalConfigs(Context context) {
        this(context, context.getPackageName());
    }

    public InternalConfigs(Context context, String pkg) {
        this.context = context;
        this.prefs = context.getSharedPreferences("internal_configs_" + pkg, Context.MODE_PRIVATE);
    }

    /* first-time markers: isFirstTimeWith only looks, isFirstTimeUsing also clears the marker */

    public boolean isFirstTimeWith(String key) {
        return prefs.getBoolean("first_" + key, true);
    }

    public void clearFirstTimeWith(String key) {
        prefs.edit().putBoolean("first_" + key, false).apply();
    }

    public boolean isFirstTimeUsing(String key) {
        boolean first = isFirstTimeWith(key);
        if (first) clearFirstTimeWith(key);
        return first;
    }

    /* campaigns: how often and when each was last displayed */

    public int getCampaignDisplayTimes(String key) {
        return prefs.getInt("campaign_times_" + key, 0);
    }

    public long getCampaignLastDisplayTime(String key) {
        return getCampaignLastDisplayTime(key, 0);
    }

    public long getCampaignLastDisplayTime(String key, long defaultTime) {
        return prefs.getLong("campaign_time_" + key, defaultTime);
    }

    /** Records one display now. */
    public void updateCampaignLastDisplayTime(String key) {
        updateCampaignLastDisplayTime(key, 1);
    }

    /** Records a display now and adds times to the count (a large number retires it, -1 takes one back). */
    public void updateCampaignLastDisplayTime(String key, int times) {
        prefs.edit().putLong("campaign_time_" + key, System.currentTimeMillis())
                .putInt("campaign_times_" + key, getCampaignDisplayTimes(key) + times).apply();
    }

    /* plain flags */

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void set(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void setDisplayAppInstallInfo(boolean display) {
        set("display_app_install_info", display);
    }

    public boolean isSideFolderEnabled() {
        return prefs.getBoolean("side_folder_enabled", context.getResources().getBoolean(R.bool.df_isSideFolderEnabled));
    }

    public boolean isFilesystemEnabled() {
        return prefs.getBoolean("filesystem_enabled", true);
    }

    /* console */

    public int getConsoleStyle() {
        return prefs.getInt("console_style", 0);
    }

    public String getTerminalTypeface(String defaultTypeface) {
        return prefs.getString("terminal_typeface", defaultTypeface);
    }

    public String getInitText() {
        return prefs.getString("init_text", null);
    }

    public void setInitText(String text) {
        prefs.edit().putString("init_text", text).apply();
    }

    /** Colours by kind (ITextureAris.ColorType), stored under the kind's name. */
    public void setTextColor(Enum<?> type, int color) {
        prefs.edit().putInt("text_color_" + type.name(), color).apply();
    }

    /** The stored colour of the kind, or defaultColor while none is stored. */
    public int getTextColor(Enum<?> type, int defaultColor) {
        return prefs.getInt("text_color_" + type.name(), defaultColor);
    }

    /** ";"-separated widget ids started with the console. */
    public String getStartUpItems() {
        return prefs.getString("start_up_items", "");
    }

    public void setStartUpItems(String items) {
        prefs.edit().putString("start_up_items", items).apply();
    }

    public String getNotificationWhiteList() {
        return prefs.getString("notification_white_list", "");
    }

    /** ";"-separated ids of themes new since the store was last shown. */
    public String getNewThemes() {
        return prefs.getString("new_themes", "");
    }

    public void clearNewThemes() {
        prefs.edit().remove("new_themes").apply();
    }

    /* widgets */

    public int getWidgetId() {
        return prefs.getInt("widget_id", 0);
    }

    public int getTopWidgetId() {
        return prefs.getInt("top_widget_id", 0);
    }

    public void setTopWidgetId(int id) {
        prefs.edit().putInt("top_widget_id", id).apply();
    }

    /* lock: the password ("" = none) and the auto-lock choice (an auto_lock item) */

    public String getPwd() {
        return prefs.getString("pwd", "");
    }

    public void setPwd(String pwd) {
        prefs.edit().putString("pwd", pwd).apply();
    }

    public int getLockWhenOff() {
        return prefs.getInt("lockWhenOff", 0);
    }

    public void setLockWhenOff(int lockWhenOff) {
        prefs.edit().putInt("lockWhenOff", lockWhenOff).apply();
    }

    /* keyboard */

    public void setInputMethod(int inputMethod) {
        prefs.edit().putInt("input_method", inputMethod).apply();
    }

    public boolean getDisplaySymbols() {
        return prefs.getBoolean("displaySymbols", true);
    }

    public void setDisplaySymbols(boolean display) {
        set("displaySymbols", display);
    }

    public int getKeyboardStyle() {
        return prefs.getInt("keyboardStyle", 0);
    }

    public void setKeyboardStyle(int style) {
        prefs.edit().putInt("keyboardStyle", style).apply();
    }

    public int getKeyboardTextColor() {
        return prefs.getInt("keyboardTextColor", 0xFFFFFFFF);
    }

    public void setKeyboardTextColor(int color) {
        prefs.edit().putInt("keyboardTextColor", color).apply();
    }

    public int getKeyboardBackground() {
        return prefs.getInt("keyboardBackground", 0xFF000000);
    }

    public void setKeyboardBackground(int color) {
        prefs.edit().putInt("keyboardBackground", color).apply();
    }

    public int getKeyboardButtonColor() {
        return prefs.getInt("keyboardButtonColor", 0x33FFFFFF);
    }

    public void setKeyboardButtonColor(int color) {
        prefs.edit().putInt("keyboardButtonColor", color).apply();
    }

    /** The keyboard height. */
    public int getKeyboardLayout() {
        return prefs.getInt("height", 0);
    }

    public void setKeyboardLayout(int height) {
        prefs.edit().putInt("height", height).apply();
    }

    /** The keyboard settings as the JSON the theme preview applies (keys as stored). */
    public String getCurrentKeyboardStyle() {
        try {
            return new JSONObject().put("displaySymbols", getDisplaySymbols())
                    .put("keyboardStyle", getKeyboardStyle())
                    .put("keyboardTextColor", getKeyboardTextColor())
                    .put("keyboardBackground", getKeyboardBackground())
                    .put("height", getKeyboardLayout())
                    .put("keyboardButtonColor", getKeyboardButtonColor()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stores a keyboard style in that JSON's form. Throws JSONException if any key is missing or
     * has the wrong type; fields set before that point stay changed.
     */
    public void setKeyboardStyle(JSONObject json) throws JSONException {
        setDisplaySymbols(json.getBoolean("displaySymbols"));
        setKeyboardStyle(json.getInt("keyboardStyle"));
        setKeyboardTextColor(json.getInt("keyboardTextColor"));
        setKeyboardBackground(json.getInt("keyboardBackground"));
        setKeyboardLayout(json.getInt("height"));
        setKeyboardButtonColor(json.getInt("keyboardButtonColor"));
    }

    /* restore point kept while a previewed theme is on: the style and theme to go back to */

    /** Keeps the keyboard style in use and the theme in use (null: none to go back to) as the restore point. */
    public void setRestorePoint(String theme) {
        prefs.edit().putString("restored_keyboard_style", getCurrentKeyboardStyle()).putString("restored_theme", theme).apply();
    }

    /** The new style and theme are kept: there is nothing to go back to. */
    public void clearRestorePoint() {
        prefs.edit().remove("restored_keyboard_style").remove("restored_theme").apply();
    }

    public String getRestoredKeyboardStyle() {
        return prefs.getString("restored_keyboard_style", getCurrentKeyboardStyle());
    }

    public boolean hasConfigChanged() {
        return prefs.contains("restored_theme");
    }

    public String getRestoredTheme() {
        return prefs.getString("restored_theme", null);
    }
}
