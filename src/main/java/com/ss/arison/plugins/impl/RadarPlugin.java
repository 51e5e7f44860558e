/*
 * Shows a radar screen. onCreateView inflates the layout and caches its views in public fields.
 * Every other method here uses those fields, so onCreateView must run before theme, radar or
 * lifecycle calls. The radar animation starts after startRadar, onRadarReady and onResume, and
 * stops on pause, stop and detach. applyThemeColor tints every part of the screen with the same
 * color.
 */
package com.ss.arison.plugins.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.ss.aris.open.console.Console;
import com.ss.arison.R;
import com.ss.arison.plugins.BasePlugin;
import com.ss.views.GridLineView;
import com.ss.views.RadarView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RadarPlugin extends BasePlugin {
    public RadarView radarView;
    public ImageView mapView;
    public GridLineView gridView;
    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;

    public RadarPlugin(@NonNull Context context
            , @NonNull Console console
            , @Nullable ViewGroup container) {
        super(context, console, container);
    }


    @Override
    public @NonNull View onCreateView(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_plugin_radar, parent, false);
        radarView = view.findViewById(R.id.radarView);
        mapView = view.findViewById(R.id.map);
        gridView = view.findViewById(R.id.grid);
        firstText = view.findViewById(R.id.text1);
        secondText = view.findViewById(R.id.text2);
        thirdText = view.findViewById(R.id.text3);
        return view;
    }

    @Override
    public void startRadar(@NonNull String reportValue, @NonNull Function1<? super Integer, Unit> then) {
        // The base class handles the report value and the callback first; the sweep is started
        // only afterwards.
        super.startRadar(reportValue, then);
        radarView.start();
    }

    @Override
    public void onRadarReady(@NonNull Function0<Unit> then) {
        super.onRadarReady(then);
        radarView.start();
    }

    @Override
    public String getTitle() {
        return "INTERCEPTION READY";
    }

    @Override
    public void applyThemeColor(int color) {
        super.applyThemeColor(color);
        radarView.setColor(color);
        mapView.setColorFilter(color);
        // Alpha 72 of 255 is about 28% opacity, so the grid boundary is a faint version of the
        // theme color while the radar, map and texts use it at full strength.
        gridView.setBoundaryColor(ColorUtils.setAlphaComponent(color, 72));
        firstText.setTextColor(color);
        secondText.setTextColor(color);
        thirdText.setTextColor(color);
    }

    @Override
    public void onPause() {
        super.onPause();
        // stop is called from pause, stop and detach alike, so the sweep halts whichever of these
        // the host delivers.
        radarView.stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        radarView.stop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        radarView.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the sweep that onPause or onStop halted.
        radarView.start();
    }
}
