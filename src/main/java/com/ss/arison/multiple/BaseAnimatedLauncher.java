/*
 * Drives launcher startup along one of two paths chosen by isShouldAnimate, wrapped in the enter
 * transition when one exists. When animating, the subclass's animateIn runs and its completion
 * callback calls startLauncher. Otherwise showContent runs and a loading animation starts on the
 * loading view. startLauncher then waits until goodToGo is called, which also stops that
 * animation.
 */
package com.ss.arison.multiple;

import android.graphics.Color;
import android.view.View;

import com.ss.arison.a3is.BaseSideFolderLauncher;
import com.ss.arison.R;
import com.ss.arison.views.LoadingAnimator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class BaseAnimatedLauncher extends BaseSideFolderLauncher {

	/**
	 * Created only on the non-animated path, so it stays null when animating.
	 */
	private LoadingAnimator loadingAnimator;

	/**
	 * Subclasses can override this to change the tint of the loading animation.
	 */
	public int getLoadingColor() {
		return Color.parseColor("#b2de03");
	}

	public abstract void animateIn(Function0<Unit> callback);

	public abstract void showContent();

	@Override
	protected boolean doCreate() {
		boolean isFirstTime = super.doCreate();

		if (getEnterTransition() != null) {
			if (isShouldAnimate()) {
				getEnterTransition().enter(new Function0<Unit>() {
					@Override
					public Unit invoke() {
						animateIn(new Function0<Unit>() {
							@Override
							public Unit invoke() {
								startLauncher();
								return Unit.INSTANCE;
							}
						});
						return Unit.INSTANCE;
					}
				}, true);
			} else {
				getEnterTransition().enter(new Function0<Unit>() {
					@Override
					public Unit invoke() {
						showContent();
						return Unit.INSTANCE;
					}
				}, false);

				// The loading animation starts right after enter is called, not from inside its
				// callback.
				View view = findViewById(R.id.loading_view);
				loadingAnimator = new LoadingAnimator(view, getLoadingColor());
				loadingAnimator.start();
			}
		} else {
			if (isShouldAnimate()) {
				animateIn(new Function0<Unit>() {
					@Override
					public Unit invoke() {
						startLauncher();
						return Unit.INSTANCE;
					}
				});
			} else {
				showContent();

				View view = findViewById(R.id.loading_view);
				loadingAnimator = new LoadingAnimator(view, getLoadingColor());
				loadingAnimator.start();
			}
		}
		return isFirstTime;
	}

	@Override
	protected void goodToGo() {
		logDebug("good to go: " + isShouldAnimate());
		// On the animated path startLauncher comes from the animateIn callback instead, so this
		// method does nothing then.
		if (!isShouldAnimate()) {
			if (loadingAnimator != null) loadingAnimator.stop();
			logDebug("super goodToGo1");
			startLauncher();
		}
	}
}
