package indi.shinado.piping.saas;

import java.util.Date;

/**
 * A query on one server table; each condition narrows it and returns the same query.
 */
public interface ISQuery {
    ISQuery equalTo(String key, String value);

    ISQuery greaterThan(String key, Date date);

    ISQuery lessThan(String key, Date date);

    ISQuery orderByDescending(String key);

    ISQuery limit(int limit);

    void find(IFoundCallback callback);
}
