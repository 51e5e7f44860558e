package indi.shinado.piping.saas;

/**
 * Told once when a save on the server ends: the object id on success, the reason on failure.
 */
public interface ISucceedCallback {
    void onSucceed(String message);

    void onFail(String error);
}
