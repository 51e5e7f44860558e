package indi.shinado.piping.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The host's screens a launcher may open: earning points for a preview, the theme store, the
 * banner widget choice.
 */
public interface IConfigBridge {
    void earnPoints(String from, String preview, boolean flag, Function1<? super Status, Unit> then);

    void displayThemes(String from);

    /**
     * Gives the chosen widget id.
     */
    void selectBannerWidget(Function1<? super Integer, Unit> then);

    enum Status {
        NONE, LOADING, LOADED, WATCHED, REWARDED, APPLIED, PURCHASED, AD_NOT_DISPLAYED
    }
}
