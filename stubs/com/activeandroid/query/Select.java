// Stand-in for the ActiveAndroid ORM, written from the app's callers: starts a query for rows of a Model.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
