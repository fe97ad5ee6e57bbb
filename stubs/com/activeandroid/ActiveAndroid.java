// Small working replacement of ActiveAndroid's entry point, written for this project: opens one
// SQLite database ("Application.db") on the application context. Calling it again with the same
// application keeps the open database; a new application (as in a new test) opens it afresh.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {
    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        Context application = context.getApplicationContext();
        if (application == sContext) {
            return;
        }
        if (sHelper != null) {
            sHelper.close();
        }
        sContext = application;
        // Name and version are fixed here; ActiveAndroid reads AA_DB_NAME and AA_DB_VERSION from
        // the manifest.
        sHelper = new SQLiteOpenHelper(application, "Application.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are made from the annotations when a model class is first used.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        Tables.forget();
    }

    static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(context) was not called");
        }
        return sHelper.getWritableDatabase();
    }
}
