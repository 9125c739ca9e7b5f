// Stand-in for SQLCipher's SQLiteException: an unchecked database error. The stand-in
// SQLiteDatabase hands its work to android.database.sqlite, whose own SQLiteException (the
// superclass) is what its errors arrive as.
package net.sqlcipher.database;

public class SQLiteException extends android.database.sqlite.SQLiteException {
}
