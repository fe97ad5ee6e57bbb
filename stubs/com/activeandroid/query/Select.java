// Small working replacement of ActiveAndroid's Select, written for this project:
// new Select().all().from(C.class)... reads rows of C's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    /** Every column; this replacement always reads whole rows. */
    public Select all() {
        return this;
    }

    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}
