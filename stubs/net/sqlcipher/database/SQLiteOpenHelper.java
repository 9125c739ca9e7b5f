// Stand-in for SQLCipher's SQLiteOpenHelper: the app's helpers extend it but open their files
// themselves (SQLiteDatabase.openOrCreateDatabase), so it keeps nothing open of its own:
// close() has nothing to close. onCreate/onUpgrade are declared for the subclasses and never
// called here. See SQLiteDatabase: the key cannot be applied on the JVM.
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {
    /** The name, factory (callers pass null) and version are accepted and not used. */
    public SQLiteOpenHelper(Context context, String name, Object factory, int version) {
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public synchronized void close() {
    }
}
