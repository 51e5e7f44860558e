package indi.shinado.piping.bridge;

import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A host that shows campaigns.
 */
public interface ICampaignBridge {
    /**
     * Shows the campaign of the remote-config key in the container.
     */
    void displayCampaign(ViewGroup container, String key, String from, Function0<Unit> onShown, Function0<Unit> onFailed);
}
