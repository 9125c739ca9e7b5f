// Stand-in for SQLCipher's SQLiteDatabase: SQLCipher's native library cannot load on the JVM,
// so this wraps a plain android.database.sqlite.SQLiteDatabase (real SQLite under Robolectric)
// and hands every call on to it. The key CANNOT be applied there: it is accepted (null too) and
// ignored, so the files it opens must be plain, unencrypted SQLite. "PRAGMA cipher_migrate" has
// nothing to migrate and does nothing; other SQL runs for real.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;

import net.sqlcipher.Cursor;

public final class SQLiteDatabase {
    private android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase() {
    }

    /** There is no native library to load. */
    public static void loadLibs(Context context) {
    }

    /**
     * Opens (or creates) the plain SQLite file at path. The key is ignored (see the top of this
     * file); no cursor factory is supported (callers pass null). The hook's preKey runs before
     * the file is opened, its postKey after.
     */
    public static SQLiteDatabase openOrCreateDatabase(String path, String key, Object factory,
            SQLiteDatabaseHook hook) {
        SQLiteDatabase database = new SQLiteDatabase();
        if (hook != null) {
            // Unlike SQLCipher, whose preKey is given a database already open, this preKey gets
            // one whose db is still null, so any SQL run on it there fails.
            hook.preKey(database);
        }
        database.db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null);
        if (hook != null) {
            hook.postKey(database);
        }
        return database;
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new PlainCursor(db.rawQuery(sql, selectionArgs));
    }

    /** Runs sql as it is, except the SQLCipher-only "PRAGMA cipher_migrate;", which does nothing. */
    public void rawExecSQL(String sql) {
        if (sql.equals("PRAGMA cipher_migrate;")) {
            return;
        }
        db.execSQL(sql);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public void close() {
        db.close();
    }

    /** An android.database.Cursor seen as a SQLCipher Cursor. */
    private static final class PlainCursor extends CursorWrapper implements Cursor {
        PlainCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
