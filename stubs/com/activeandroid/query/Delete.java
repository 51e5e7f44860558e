// Stand-in for the ActiveAndroid ORM, written from the app's callers: starts a deletion of a Model's rows.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
