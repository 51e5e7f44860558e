/*
 * Adds the device's time zone to a FigurePlugin layout; every other figure comes from
 * FigurePlugin.
 */
package com.ss.arison.plugins.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.aris.open.console.Console;
import com.ss.arison.R;

import java.util.Locale;
import java.util.TimeZone;

/**
 * A world map under a grid, with the local time and time zone.
 */
public final class MapPlugin extends FigurePlugin {

    public MapPlugin(@NonNull Context context, @NonNull Console console, @Nullable ViewGroup container) {
        super(context, console, container, R.layout.layout_plugin_map);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull ViewGroup parent) {
        View view = super.onCreateView(parent);
        // Read once when the view is made, so a later change of zone shows only in a new view. The
        // label is the zone ID and its short standard-time name in English, for example
        // "Europe/Paris CET". The layout must contain map_zone, because the lookup result is cast
        // and used without a null check.
        TimeZone zone = TimeZone.getDefault();
        ((TextView) view.findViewById(R.id.map_zone)).setText(zone.getID() + " "
                + zone.getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH));
        return view;
    }
}
