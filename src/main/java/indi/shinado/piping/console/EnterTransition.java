package indi.shinado.piping.console;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * How the launcher's content enters the screen when it starts.
 */
public interface EnterTransition {
    /**
     * Runs then once the content has entered; without animate at once.
     */
    void enter(Function0<Unit> then, boolean animate);
}
