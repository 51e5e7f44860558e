package indi.shinado.piping.console;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The console's output: one line per input, the newest at the bottom.
 */
public class DisplayView extends TextView {

    public DisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void print(String line) {
        if (length() > 0) append("\n");
        append(line);
    }

    /**
     * Empties it; with animate, what is written next fades in.
     */
    public void clear(boolean animate) {
        setText("");
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        }
    }
}
