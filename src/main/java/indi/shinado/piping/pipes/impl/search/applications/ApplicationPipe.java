/*
 * Keeps an in-memory list of launchable installed apps as pipes and answers searches, lookups,
 * icons and launches from it. setup fills the list by asking the package manager for main/launcher
 * activities. On its first call only, it registers a receiver for package add and remove
 * broadcasts. The receiver adds the pipes found for an added package, or drops those whose
 * executable equals a removed package, and posts one AppInstallChangeEvent per pipe. Until setup
 * runs, the list is empty and every search finds nothing.
 */
package indi.shinado.piping.pipes.impl.search.applications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import indi.shinado.piping.pipes.PipeManager;
import indi.shinado.piping.pipes.system.AppInstallChangeEvent;

/**
 * The installed apps that have a launcher activity, one pipe each (executable: the package
 * name), found by name. Running one opens the app. Installs and removals update the list and are
 * posted as AppInstallChangeEvent.
 */
public class ApplicationPipe extends BasePipe {
    /**
     * Read by every search and lookup and changed by the receiver, so the contents seen by a
     * search depend on which broadcasts have arrived.
     */
    private final List<Pipe> apps = new ArrayList<>();
    /**
     * Guards registration so that calling setup again reloads the list but does not register the
     * receiver a second time.
     */
    private boolean listening = false;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // An app update sends a removal and an add marked EXTRA_REPLACING; skipping both keeps
            // an updated app from being dropped or listed twice.
            if (intent.getData() == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return;
            // For a package: URI, the scheme-specific part is the package name, e.g.
            // "package:com.example.app" gives "com.example.app".
            String packageName = intent.getData().getSchemeSpecificPart();
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                // query leaves out pipes already in apps, so a repeated add broadcast posts
                // nothing.
                for (Pipe app : query(packageName)) {
                    apps.add(app);
                    EventBus.getDefault().post(new AppInstallChangeEvent(AppInstallChangeEvent.FLAG_ADDED, app));
                }
            } else {
                // Iterates a copy so that pipes can be removed from apps inside the loop; any
                // action other than ADDED counts as a removal.
                for (Pipe app : new ArrayList<>(apps)) {
                    if (app.getExecutable().equals(packageName)) {
                        apps.remove(app);
                        EventBus.getDefault().post(new AppInstallChangeEvent(AppInstallChangeEvent.FLAG_REMOVED, app));
                    }
                }
            }
        }
    };

    public ApplicationPipe(int id) {
        super(id);
    }

    @Override
    public void setup(Context context, Console console, PipeManager pipeManager) {
        super.setup(context, console, pipeManager);
        // Clearing first makes setup a full reload, and it means query's duplicate check compares
        // only against this query's own results.
        apps.clear();
        apps.addAll(query(null));
        if (!listening) {
            listening = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: URI, and a filter without that data scheme would
            // not match them.
            filter.addDataScheme("package");
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    /**
     * The launcher activities of the package (of all packages for null), one pipe per package.
     */
    private List<Pipe> query(String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // A null package leaves the intent unrestricted, so the launcher activities of every
        // package come back.
        intent.setPackage(packageName);
        List<Pipe> result = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            String label = info.loadLabel(pm).toString();
            // The search name is the label lowercased with Locale.ROOT, the same way search
            // lowercases its input, so matching ignores case.
            Pipe app = new Pipe(this, label, info.activityInfo.packageName, label.toLowerCase(Locale.ROOT));
            // Drops a pipe that equals one already found in this query or one already in apps.
            if (!result.contains(app) && !apps.contains(app)) result.add(app);
        }
        return result;
    }

    /**
     * A new list of all apps, free to change.
     */
    public List<Pipe> getAll() {
        return new ArrayList<>(apps);
    }

    /**
     * The first app.
     */
    @Override
    public Pipe getDefaultPipe() {
        // Null when no app is listed.
        return apps.isEmpty() ? null : apps.get(0);
    }

    /**
     * Apps whose name starts with the text, then those that contain it elsewhere.
     */
    @Override
    public List<Pipe> search(String input) {
        // Example: input "Ma" becomes "ma"; "maps" starts with it and "gmail" contains it, so the
        // result is [Maps, Gmail], each group in list order.
        String text = input.toLowerCase(Locale.ROOT);
        List<Pipe> starts = new ArrayList<>();
        List<Pipe> contains = new ArrayList<>();
        for (Pipe app : apps) {
            String name = app.getSearchableName();
            if (name.startsWith(text)) starts.add(app);
            else if (name.contains(text)) contains.add(app);
        }
        starts.addAll(contains);
        return starts;
    }

    @Override
    public Pipe getByValue(String executable) {
        // Returns the first app with that package name, or null when none is listed.
        for (Pipe app : apps) {
            if (app.getExecutable().equals(executable)) return app;
        }
        return null;
    }

    @Override
    public Drawable getIcon(Pipe pipe) {
        PackageManager pm = context.getPackageManager();
        try {
            // If the package is gone, falls back to the default activity icon instead of failing.
            return pm.getApplicationIcon(pipe.getExecutable());
        } catch (PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }
    }

    @Override
    protected void execute(Pipe pipe, OutputCallback callback) {
        // Null when the package has no launch intent, for example after it was removed; the user
        // then gets a message instead.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pipe.getExecutable());
        if (intent == null) {
            callback.onOutput(context.getString(R.string.app_not_found, pipe.getDisplayName()));
        } else {
            // NEW_TASK lets the launch work from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
