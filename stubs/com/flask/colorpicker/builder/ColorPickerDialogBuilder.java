// Replacement for the ColorPicker library, covering what the app calls: builds a dialog with a palette of
// colour swatches, the initial colour marked; the positive button reports the marked colour.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a dialog of round swatches in four columns, marks the initial colour, and passes the
 * marked colour to the positive button's listener. Unlike the library, which picks from a colour
 * wheel with lightness and alpha sliders, this stub offers only its fixed palette plus the initial
 * colour. The allColors it passes holds just the chosen colour.
 */
public class ColorPickerDialogBuilder {

    private static final int[] PALETTE = {
            0xFFFFFFFF, 0xFF9E9E9E, 0xFF424242, 0xFF000000,
            0xFFF44336, 0xFFFF9800, 0xFFFFEB3B, 0xFF8BC34A,
            0xFF4CAF50, 0xFF009688, 0xFF00BCD4, 0xFF2196F3,
            0xFF3F51B5, 0xFF9C27B0, 0xFFE91E63, 0xFF795548};

    private final Context context;
    private int selected = Color.WHITE;
    private int positiveText;
    private ColorPickerClickListener positiveListener;
    private final List<TextView> swatches = new ArrayList<>();

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        selected = color;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(int textRes, ColorPickerClickListener listener) {
        positiveText = textRes;
        positiveListener = listener;
        return this;
    }

    public AlertDialog build() {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, context.getResources().getDisplayMetrics());
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        grid.setPadding(size / 3, size / 3, size / 3, size / 3);
        List<Integer> colors = new ArrayList<>();
        for (int c : PALETTE) colors.add(c);
        // a stored colour outside the palette stays offered, first
        if (!colors.contains(selected)) colors.add(0, selected);
        for (int color : colors) {
            TextView swatch = new TextView(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(color);
            shape.setStroke(2, Color.GRAY);
            swatch.setBackground(shape);
            swatch.setGravity(Gravity.CENTER);
            // the mark is dark on light colours and light on dark ones
            swatch.setTextColor(Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 128000 ? Color.BLACK : Color.WHITE);
            swatch.setTag(color);
            swatch.setOnClickListener(v -> mark((int) v.getTag()));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 6, size / 6, size / 6, size / 6);
            grid.addView(swatch, params);
            swatches.add(swatch);
        }
        mark(selected);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(grid);
        if (positiveListener != null) {
            builder.setPositiveButton(positiveText, (dialog, which) ->
                    positiveListener.onClick(dialog, selected, new Integer[]{selected}));
        }
        return builder.create();
    }

    private void mark(int color) {
        selected = color;
        for (TextView swatch : swatches) swatch.setText((int) swatch.getTag() == color ? "\u2713" : "");
    }
}
