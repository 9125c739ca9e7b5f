// Stand-in for SQLCipher's Cursor: the rows of a query on the stand-in SQLiteDatabase, which
// hands the work to android.database.sqlite; so this is just android.database.Cursor.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
