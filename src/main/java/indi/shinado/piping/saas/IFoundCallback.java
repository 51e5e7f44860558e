package indi.shinado.piping.saas;

import java.util.List;

/**
 * Told once when a query ends: the objects found (an empty list when none) or the failure.
 */
public interface IFoundCallback {
    void found(List<ISObject> list);

    void onFailed();
}
