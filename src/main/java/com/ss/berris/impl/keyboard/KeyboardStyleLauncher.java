/*
 * Launcher base for keyboard-style variants. Once setup is done it shows the input method, it
 * clears the result list when nothing matches, and it loads pipes through a KeyboardPipesLoader.
 */
package com.ss.berris.impl.keyboard;

import com.ss.berris.BaseBerrisLauncher;

import indi.shinado.piping.pipes.IPipesLoader;

import java.util.ArrayList;

public abstract class KeyboardStyleLauncher extends BaseBerrisLauncher {

    protected void startPipeManager() {
        getPipeManager().start();
    }

    @Override
    protected void goodToGo() {
        showInputMethod(true);
    }

    @Override
    public void onNothing() {
        super.onNothing();
        resultView.displayResult(new ArrayList<>());
    }

    @Override
    protected IPipesLoader providePipesLoader() {
        return new KeyboardPipesLoader();
    }
}
