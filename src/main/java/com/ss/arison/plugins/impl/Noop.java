/*
 * Shared stateless instance; TechPlugin passes it to presenter.refresh when nothing must follow.
 */
package com.ss.arison.plugins.impl;

import com.ss.arison.presenter.InfoPresenter;

/**
 * Listener that ignores the callback.
 */
final class Noop implements InfoPresenter.Listener {

    static final Noop INSTANCE = new Noop();

    @Override
    public void onComplete() {

    }
}
