// Small working replacement of ActiveAndroid's Model, written for this project: a row of the
// table named by the subclass's @Table, its @Column fields being the row's columns. Subclasses
// need a no-argument constructor so rows can be read back into new objects.
package com.activeandroid;

public abstract class Model {
    /** The row's Id, null until the object is first saved or when it was not read from a row. */
    Long mId;

    public Model() {
    }

    /** Inserts the object as a new row, or updates its row once it has one. */
    public final void save() {
        // ActiveAndroid's save returns the Id; this one returns nothing.
        mId = Tables.save(this, mId);
    }
}
