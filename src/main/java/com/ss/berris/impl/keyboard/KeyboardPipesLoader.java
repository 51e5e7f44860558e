package com.ss.berris.impl.keyboard;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.arison.multiple.AppDrawerPipe;
import com.ss.arison.multiple.Switch2KeyboardPipe;
import com.ss.arison.multiple.WallpaperPipe;
import com.ss.arison.multiple.WidgetPipe;
import com.ss.arison.tutorial.AddNewWindowPipe;

import java.util.Arrays;
import java.util.List;

import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.pipes.impl.action.text.InstantRunPipe;
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;

/**
 * The keyboard launchers' pipes, in search order: apps (2), plugin windows (58), app drawer (101),
 * wallpaper (102), new window (103), keyboard (104), and last the instant runs (4) that any text
 * finds.
 */
public class KeyboardPipesLoader implements IPipesLoader {

    @Override
    public List<BasePipe> load() {
        return Arrays.asList(new ApplicationPipe(2), new WidgetPipe(58), new AppDrawerPipe(101), new WallpaperPipe(102),
                new AddNewWindowPipe(103), new Switch2KeyboardPipe(104), new InstantRunPipe(4));
    }
}
