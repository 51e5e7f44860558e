/*
 * Keeps an in-memory notification white list for the launcher, read from the stored configuration
 * on creation and rebuilt whenever a WhiteListChangedEvent arrives on EventBus. Both paths parse
 * the same semicolon-separated setting, so the field always mirrors the last value read.
 */
package com.ss.arison

import android.os.Bundle
import android.view.View
import com.ss.arison.event.WhiteListChangedEvent
import com.ss.arison.tutorial.TakingScreenshotLauncher
import org.greenrobot.eventbus.Subscribe
import java.text.SimpleDateFormat
import java.util.Locale

abstract class TerminalNotificationLauncher : TakingScreenshotLauncher() {

	private val enabled = true

	private val viewCache = HashMap<String, View>()

	private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)

	private val whiteList = ArrayList<String>()


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		val content = configurations.notificationWhiteList
		// Splitting "a;;b;" gives "a", "", "b", ""; only the non-empty names "a" and "b" are kept.
		val whiteList = content.split(";")
		whiteList.forEach {
			if (it.isNotEmpty()) {
				this.whiteList.add(it)
			}
		}

		d("whitelist -> $whiteList")

	}

	@Suppress("unused")
	@Subscribe
	fun onWhiteListChangedEvent(e: WhiteListChangedEvent) {
		val content = configurations.notificationWhiteList
		val whiteList = content.split(";")
		// The stored list replaces the one read before.
		this.whiteList.clear()
		whiteList.forEach {
			if (it.isNotEmpty()) {
				this.whiteList.add(it)
			}
		}

		d("whitelist -> $whiteList")
	}
}
