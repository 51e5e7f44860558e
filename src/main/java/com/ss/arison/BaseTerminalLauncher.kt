package com.ss.arison

import com.ss.aris.open.pipes.entity.Pipe
import com.ss.berris.events.PremiumEvent
import com.ss.berris.impl.PrefsManager
import com.ss.berris.impl.keyboard.KeyboardStyleLauncher
import com.ss.common.Logger
import indi.shinado.piping.bridge.IConfigBridge
import org.greenrobot.eventbus.Subscribe

/**
 * The terminal launchers' base: pause state, premium and rewarded video through the host, and the
 * dock as the folder apps are added to.
 */
abstract class BaseTerminalLauncher : KeyboardStyleLauncher() {

    var isPaused = false

    fun d(msg: String) {
        Logger.d("TerminalLauncher", msg)
    }

    fun isPremium(): Boolean = PrefsManager(that).isPremiumUser()

    /**
     * The host shows the video; onRewarded runs only once it rewarded.
     */
    fun showRewardedVideo(key: String, onRewarded: () -> Unit) {
        (that as? IConfigBridge)?.earnPoints(key, "", false) {
            if (it == IConfigBridge.Status.REWARDED) onRewarded()
        }
    }

    @Subscribe
    open fun onPremiumChangedEvent(event: PremiumEvent) {
        d("premium changed: ${event.isPremium}")
    }

    /**
     * The apps handed over replace whatever was typed.
     */
    override fun prepareAppResults() {
        mConsoleHelper.clear()
        inputDisplay.text = ""
        onNothing()
    }

    /**
     * Adds the app to the dock; false when that failed.
     */
    open fun canAddAppToFolder(pipe: Pipe): Boolean = addToDock(pipe)
}
