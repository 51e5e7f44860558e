package com.ss.arison.plugins;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.aris.open.console.Console;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A plugin of live figures. Between onStart and onStop it gets the time and date (each minute),
 * the battery (on each change) and the memory (every two seconds) through the hooks below, which
 * do nothing unless a subclass overrides them.
 */
public abstract class BaseInfoPlugin extends BasePlugin {

    private static final long RAM_INTERVAL = 2000L;

    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean lowMemory = false;
    private boolean receiving = false;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) onBatteryChanged(intent);
            else updateTime();
        }
    };

    private final Runnable ramTick = new Runnable() {
        @Override
        public void run() {
            updateMemory();
            handler.postDelayed(this, RAM_INTERVAL);
        }
    };

    public BaseInfoPlugin(@NonNull Context context, @NonNull Console console, @Nullable ViewGroup container) {
        super(context, console, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        updateTime();
        startProgressAnimation();
        if (!receiving) {
            receiving = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            // The battery broadcast is sticky: its last value comes back at once.
            Intent battery = getContext().registerReceiver(receiver, filter);
            if (battery != null) onBatteryChanged(battery);
        }
        handler.removeCallbacks(ramTick);
        handler.post(ramTick);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopFigures();
    }

    /** Also ends the figures of a plugin destroyed without a stop. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopFigures();
    }

    private void stopFigures() {
        handler.removeCallbacks(ramTick);
        if (receiving) {
            receiving = false;
            getContext().unregisterReceiver(receiver);
        }
    }

    private void updateTime() {
        Date now = new Date();
        setTime(timeFormat.format(now));
        setDate(dateFormat.format(now));
    }

    private void onBatteryChanged(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level >= 0 && scale > 0) setBatteryPercent(level * 100 / scale);
        setStatus(batteryStatus(intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)));
    }

    private static String batteryStatus(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return "CHARGING";
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return "DISCHARGING";
            case BatteryManager.BATTERY_STATUS_FULL:
                return "FULL";
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return "NOT CHARGING";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * The system's low-memory flag decides: entering low memory shows the warning once, and every
     * reading goes to onRamUpdated with whether memory is free.
     */
    private void updateMemory() {
        ActivityManager.MemoryInfo info = memoryInfo(getContext());
        boolean free = !info.lowMemory;
        if (!free && !lowMemory) showInsufficientMemory();
        lowMemory = !free;
        onRamUpdated(usagePercent(info), free);
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    private static int usagePercent(ActivityManager.MemoryInfo info) {
        if (info.totalMem <= 0) return 0;
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    /** Used RAM in percent of the total. */
    public static int memoryUsagePercent(Context context) {
        return usagePercent(memoryInfo(context));
    }

    /** Used RAM in percent. */
    public int getMemoryUsagePercent() {
        return memoryUsagePercent(getContext());
    }

    public int getMemoryPercent() {
        return getMemoryUsagePercent();
    }

    /** Used internal storage (the data partition) in percent. */
    public int getStorageUsagePercent() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long total = statFs.getBlockCountLong();
        if (total <= 0) return 0;
        return (int) ((total - statFs.getAvailableBlocksLong()) * 100 / total);
    }

    public int getStoragePercent() {
        return getStorageUsagePercent();
    }

    /** The time as "HH:mm". */
    public void setTime(@NonNull String time) {
    }

    /** The date as "dd MMM yyyy", for example "07 Mar 2024". */
    public void setDate(@NonNull String time) {
    }

    /** The battery status: CHARGING, DISCHARGING, FULL, NOT CHARGING or UNKNOWN. */
    public void setStatus(@NonNull String status) {
    }

    /** The battery level in percent; goes on to setBatteryLevel unless overridden. */
    public void setBatteryPercent(int percent) {
        setBatteryLevel(percent);
    }

    public void setBatteryLevel(int level) {
    }

    /** A memory reading; goes on to updateProgress (animated when memory is free) unless overridden. */
    public void onRamUpdated(int percent, boolean isMemoryFree) {
        updateProgress(percent, isMemoryFree);
    }

    public void updateProgress(int percent, boolean animate) {
    }

    /** Memory has run low; goes on to highlightMemoryWarning unless overridden. */
    public void showInsufficientMemory() {
        highlightMemoryWarning();
    }

    public void highlightMemoryWarning() {
    }

    /** Runs on each start, before the first figures arrive. */
    public void startProgressAnimation() {
    }
}
