// Replacement for the ActiveAndroid ORM, covering what the app calls: a row of the table named by the
// subclass's @Table (else its simple name), with its @Column fields as the columns and "Id" as the key.
// A subclass needs a no-argument constructor (it is how loaded rows are built).
package com.activeandroid;

public abstract class Model {

    Long id;

    public final Long getId() {
        return id;
    }

    /** Inserts the row, or replaces it once it has an id; returns the id. */
    public Long save() {
        id = Database.save(this);
        return id;
    }

    public void delete() {
        if (id == null) return;
        Database.delete(this);
        id = null;
    }
}
