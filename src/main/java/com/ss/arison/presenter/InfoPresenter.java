package com.ss.arison.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.arison.plugins.BaseInfoPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Draws the memory use (percent) of the last readings, one a second, as a line in the chart.
 * start begins a new history, resume goes on with the old one, pause and stop halt the readings,
 * destroy also clears the chart.
 */
public class InfoPresenter {

    private static final int POINTS = 20;
    private static final long INTERVAL = 1000L;

    private final Context context;
    private final LineChartView chartView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Integer> readings = new ArrayList<>();
    /** Colour of the line; taken on the next drawing. */
    public int themeColor = 0xFF00FF00;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            read();
            draw();
            handler.postDelayed(this, INTERVAL);
        }
    };

    public InfoPresenter(Context context, LineChartView chartView) {
        this.context = context;
        this.chartView = chartView;
        chartView.setInteractive(false);
        chartView.setViewportCalculationEnabled(false);
        Viewport viewport = new Viewport(0, 100, POINTS - 1, 0);
        chartView.setMaximumViewport(viewport);
        chartView.setCurrentViewport(viewport);
    }

    public void start() {
        readings.clear();
        resume();
    }

    public void resume() {
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void pause() {
        handler.removeCallbacks(tick);
    }

    public void stop() {
        pause();
    }

    public void destroy() {
        pause();
        readings.clear();
        chartView.setLineChartData(new LineChartData());
    }

    /** Draws the history again, growing from the base line, then tells the listener. */
    public void refresh(Listener listener) {
        if (readings.isEmpty()) read();
        draw();
        chartView.startDataAnimation();
        listener.onComplete();
    }

    private void read() {
        readings.add(BaseInfoPlugin.memoryUsagePercent(context));
        if (readings.size() > POINTS) readings.remove(0);
    }

    private void draw() {
        List<PointValue> values = new ArrayList<>();
        int offset = POINTS - readings.size();
        for (int i = 0; i < readings.size(); i++) {
            values.add(new PointValue(offset + i, readings.get(i)));
        }
        Line line = new Line(values).setColor(themeColor).setCubic(true).setFilled(true)
                .setHasPoints(false).setStrokeWidth(1);
        chartView.setLineChartData(new LineChartData(Collections.singletonList(line)));
    }

    public interface Listener {
        /** The chart has been drawn again. */
        void onComplete();
    }
}
