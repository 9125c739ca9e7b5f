// Stand-in for SQLCipher's SQLiteDatabaseHook: the stand-in SQLiteDatabase calls preKey before
// it opens a file and postKey after (there is no key to apply in between; see SQLiteDatabase).
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
