/*
 * Adds first-run setup, dock filling, icon binding and a few lifecycle flags on top of
 * DefaultLauncher. onSystemReady calls runFirstTimeSetup before super. On the first run for the
 * current mFrom, that setup puts the default pipes in the dock and saves a web-search instant. On
 * later runs it may add one keyboard pipe instead. doCreate binds this launcher's own IconSlot
 * value as a color or drawable resource. onNewIntent can show a list of apps and set
 * skipNextResume, so the next resume call is swallowed and those results stay on screen.
 */
package com.ss.berris;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.DockManager;
import com.ss.aris.open.util.Logger;

import com.ss.berris.impl.BuildHelper;
import com.ss.berris.impl.IconPack;
import com.ss.berris.impl.IconPackManagerImpl;
import com.ss.berris.impl.ResultsView;

import indi.shinado.piping.console.DefaultLauncher;
import indi.shinado.piping.pipes.impl.action.text.InstantEntity;
import indi.shinado.piping.pipes.impl.action.text.InstantRunChangeEvent;
import indi.shinado.piping.utils.HostUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseBerrisLauncher extends DefaultLauncher {
    /**
     * destroyed becomes true in onDestroy and is never reset here; paused is true between onPause
     * and the next onResume.
     */
    protected boolean destroyed = false;
    protected boolean paused = false;

    /**
     * Set by onNewIntent when it shows an "apps" list, and cleared by the next resume call, which
     * then skips super.resume.
     */
    private boolean skipNextResume = false;

    private String buildPipeUrl(int id, String exe) {
        String url = "";
        try {
            url = "pipe://id=" + id + "/exe=" + URLEncoder.encode(exe, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    private void bindIcon(IconSlot slot) {
        ImageView view = slot.getIconView();

        String value = slot.getValue();
        if (value != null) {
            try {
                int color = Integer.parseInt(value);
                ViewParent viewParent = view.getParent();
                if (viewParent instanceof HorizontalScrollView) {
                    ((HorizontalScrollView) viewParent).setBackgroundColor(color);
                } else {
                    view.setImageDrawable(new ColorDrawable(color));
                }
            } catch (NumberFormatException e) {
                if (value.startsWith("drawable://"))
                    try {
                        view.setImageResource(Integer.parseInt(value.replace(
                                "drawable://", "")));
                    } catch (NumberFormatException ee) {

                    }
            }
        }
    }

    /**
     * Does nothing without configurations. The two branches never both run in one call: the
     * keyboard check is reached only once the per-mFrom folder setup has already been cleared.
     */
    protected void runFirstTimeSetup() {
        if (configurations == null)
            return;

        if (configurations.isFirstTimeWith("folder_init_" + mFrom)) {
            configurations.clearFirstTimeWith("folder_init_" + mFrom);

            // This instance is unregistered from EventBus while the dock is filled, so events
            // posted during those adds are not delivered to it.
            EventBus.getDefault().unregister(this);

            addDefaultPipes();

            EventBus.getDefault().register(this);

            // Runs after re-registering, so the InstantRunChangeEvent it posts can reach this
            // instance.
            addDefaultInstants();
        } else if (configurations.isFirstTimeUsing("add_keyboard")) {
            if (BuildHelper.shouldAddKeyboard(that)) {
                EventBus.getDefault().unregister(this);
                addDockPipeById(104);
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * Each script asks pipe id 2 to run a package name. addDefaultPipes skips scripts that
     * mPipeManager cannot resolve; subclasses may override this list.
     */
    protected String[] getDefaultPipeScripts() {
        return new String[]{
                "pipe://id=2/exe=com.android.contacts"
                , "pipe://id=2/exe=com.android.camera"
                , "pipe://id=2/exe=com.whatsapp"
                , "pipe://id=2/exe=com.tencent.mm"
                , "pipe://id=2/exe=com.facebook.katana"
                , "pipe://id=2/exe=com.instagram.android"
        };
    }

    protected void addDefaultInstants() {
        // The exe is the search URL prefix, URL-encoded into a pipe url with id 4.
        new InstantEntity(buildPipeUrl(4, "https://www.google.com/search?q="), "Google", "website").save();
        // Tells subscribers that the saved instants changed.
        EventBus.getDefault().post(new InstantRunChangeEvent());
    }

    protected void onPostInstall() {

    }

    public void notifyPostInstall() {
        onPostInstall();
    }

    /**
     * The alias is added to mPipeManager before the dock add, so it stays even if DockManager.add
     * throws. Returns true only when the dock add succeeds.
     */
    protected boolean addToDock(Pipe pipe) {
        if (pipe != null) {
            mPipeManager.addAlias(pipe);
            try {
                new DockManager(that).add(pipe);
                return true;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    protected abstract void prepareAppResults();

    @Override
    protected void buildConnection(Pipe pipe) {
        // Passes the console's current selection to a ResultsView before super builds the
        // connection.
        if (resultView instanceof ResultsView) {
            ResultsView resultsView = (ResultsView) resultView;
            resultsView.setSelection(mConsoleHelper.currentSelection());
        }

        super.buildConnection(pipe);
    }

    /**
     * Empty by default; whatever a subclass returns is passed to IconPackManagerImpl by
     * getIpManager.
     */
    protected Map<String, IconPack> createIconPacks() {
        return new HashMap<>();
    }

    protected void removePipeFromFolder(Pipe pipe) {
        if (pipe != null) {
            mPipeManager.removeFromFolder(pipe);
        }
    }

    protected void logDebug(String s) {
        Logger.d("DefaultLauncher", s);
    }

    @Override
    protected boolean doCreate() {
        Logger.d("DLBasePluginActivity", "doCreate=" + (that == null ? "nil" : that.getPackageName()));

        // One-time step: the first doCreate turns off the display of app install info.
        if (configurations.isFirstTimeWith("berris_init_on_create")) {
            configurations.clearFirstTimeWith("berris_init_on_create");
            configurations.setDisplayAppInstallInfo(false);
        }

        // Loaded inside the host (FROM_INTERNAL), any IconSlot binds; otherwise only on hosts with
        // version code 10 or below.
        boolean init = mFrom == FROM_INTERNAL ? (this instanceof IconSlot) : HostUtils.getHostVersionCode(that) <= 10 && (this instanceof IconSlot);

        if (init) {
            bindIcon((IconSlot) this);
        }

        return true;
    }

    @Override
    protected AbsIconPackManager getIpManager(String packageName) {
        return new IconPackManagerImpl(that, packageName, createIconPacks());
    }

    /**
     * Does nothing if the id has no base pipe or the base pipe has no default pipe.
     */
    protected void addDockPipeById(int id) {
        BasePipe basePipe = mPipeManager.getBasePipeById(id);
        if (basePipe != null) {
            Pipe pipe = basePipe.getDefaultPipe();
            if (pipe != null) {
                addToDock(pipe);
            }
        }
    }

    protected void addDefaultPipes() {
        for (String userScript : getDefaultPipeScripts()) {
            Pipe pipe = mPipeManager.getPipeByScript(userScript);

            if (pipe != null) {
                addToDock(pipe);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        destroyed = true;
    }

    @Override
    protected void onInitCreate() {
        super.onInitCreate();

        // onPostInstall runs when configurations reports first use of "install:" plus this package
        // name.
        if (configurations.isFirstTimeUsing("install:" + that.getPackageName())) {
            onPostInstall();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.d("DefaultLauncher", "onNewIntent");

        // The flag is set before the list is displayed, so the next resume call keeps these
        // results. prepareAppResults runs before displayResult.
        if (intent != null && intent.hasExtra("apps")) {
            skipNextResume = true;
            prepareAppResults();
            ArrayList<Pipe> pipes = intent.getParcelableArrayListExtra("apps");
            resultView.displayResult(pipes);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onSystemReady() {
        // First-run setup happens before super.onSystemReady.
        runFirstTimeSetup();
        super.onSystemReady();
    }

    @Override
    public void resume(boolean isFromSelection) {
        // A one-shot skip: the flag is cleared here, so only one resume call is dropped.
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }

        super.resume(isFromSelection);
    }
}
