package com.belvanex.quizwordcommon.Utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

public class CipherDbHelper extends SQLiteOpenHelper
{

  // file name of sqlite database
  public static String dbFileName = "ldb.db";
  // directory of sqlite database
  public static String dbDirPath;

  private final Context context;
  private String dbFilePath;
  private SQLiteDatabase database;
  private String cipherKey = "";

  /**
   * Constructor
   *
   * @param context:          current context
   */
  public CipherDbHelper(Context context)
  {
    super(context, dbFileName, null, 1);
    // Static and reassigned by every constructor call, so the most recently created helper sets it
    // for all. The trailing slash lets the file name be appended directly.
    dbDirPath = context.getApplicationInfo().dataDir + "/dacpr/";
    this.context = context;
    // The native libraries must be loaded before any database is opened.
    SQLiteDatabase.loadLibs(context.getApplicationContext());
    dbFilePath = dbDirPath + dbFileName;
  }

  /**
   * Open current database
   *
   * @return: a SQLiteDatabase Object
   */

  private SQLiteDatabase openDatabase()
  {
    SQLiteDatabaseHook hook = new SQLiteDatabaseHook() {
      @Override
      public void preKey(SQLiteDatabase database) {
      }

      @Override
      public void postKey(SQLiteDatabase database) {
        // Runs after the key is applied, so a file in an older SQLCipher format can be read and
        // upgraded to the current one.
        database.rawExecSQL("PRAGMA cipher_migrate;");
      }
    };
    return SQLiteDatabase.openOrCreateDatabase(dbFilePath, cipherKey, null, hook);
  }

  /**
   * Check if current database is existed
   *
   * @return true if database is existed, otherwise, false
   */

  private boolean databaseExists()
  {
    boolean isExisted = false;

    try
    {
      File dbFile = new File(dbFilePath);
      isExisted = dbFile.exists();
    }
    catch (SQLiteException ex)
    {
    }

    return isExisted;
  }

  /**
   * create the database directory and copy the database from assets
   */

  private void prepareDatabase()
  {

    try
    {
      // create database directory
      File dbDir = new File(dbDirPath);
      // FileOutputStream does not create parent directories, so they must exist before the copy.
      dbDir.mkdirs();

      // copy database from asset folder
      copyAsset(dbFileName);
    }
    catch (IOException e)
    {
      // Neither a partly written file nor the empty one that opening would create may stay: it
      // would be opened as the database, and never copied again, on every later open.
      new File(dbFilePath).delete();
      throw new RuntimeException(e);
    }
  }

  /**
   * Open a database with password
   *
   * @param key: password for database
   * @return a SQLiteDatabase Object
   */

  public SQLiteDatabase openWithKey(String key)
  {
    cipherKey = key;
    // The asset is copied only when no file exists at the path, so an existing database is never
    // replaced.
    if (!databaseExists())
      prepareDatabase();

    database = openDatabase();
    return database;
  }

  /**
   * copy a database from asset folder
   *
   * @param assetName: source file name
   * @throws IOException: file IO exception
   */

  public void copyAsset(String assetName) throws IOException
  {
    InputStream in = context.getAssets().open(assetName);
    OutputStream dbOut = null;
    try
    {
      dbOut = new FileOutputStream(new File(dbFilePath));

      byte[] buffer = new byte[1024 * 4];
      int length;

      // read returns -1 at the end of the stream, which ends the loop.
      while ((length = in.read(buffer)) > 0)
      {
        dbOut.write(buffer, 0, length);
      }

      dbOut.flush();
    }
    finally
    {
      in.close();
      if (dbOut != null)
        dbOut.close();
    }
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {

  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {

  }
}
