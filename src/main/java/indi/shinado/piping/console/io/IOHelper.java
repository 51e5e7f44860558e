package indi.shinado.piping.console.io;

import android.graphics.Typeface;

/**
 * Reads the console's input and writes its output.
 */
public interface IOHelper {

    /**
     * An IOHelper whose text can take the console's typeface.
     */
    interface Configurable {
        void setTypeface(Typeface typeface);
    }
}
