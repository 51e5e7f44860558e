// Replacement for the ActiveAndroid ORM, covering what the app calls: starts a deletion of a Model's rows.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
