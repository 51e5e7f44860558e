package indi.shinado.piping.saas;

import java.util.Date;

/**
 * An object kept on the server: its id, last update and fields.
 */
public interface ISObject {
    String getObjectId();

    Date getUpdatedAt();

    String getString(String key);

    int getInt(String key);
}
