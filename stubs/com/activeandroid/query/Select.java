// Replacement for the ActiveAndroid ORM, covering what the app calls: starts a query for rows of a Model.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
