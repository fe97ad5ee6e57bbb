// Small working replacement of ActiveAndroid's Delete, written for this project:
// new Delete().from(C.class)[.where(...)].execute() deletes rows of C's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
