/*
 * Keeps saved questions in an SQLCipher-encrypted SQLite file, which is copied from the app's
 * assets on first use and opened with the key from AudioUtils.getNoteDatabaseKey. The static
 * loadItems, insertItem and deleteItem each start a new thread, build a fresh ItemDatabase, open
 * it with openWithKey, work on the items table and close it. Each then posts its outcome to the
 * main looper, so callbacks run on the UI thread. Rows are keyed by item_id, store the question's
 * raw JSON in content, and are ordered by a rising index_row. The SQLiteOpenHelper hooks are
 * empty; opening goes through openDatabase instead.
 */
package com.belvanex.quizwordcommon.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import com.belvanex.quizwordcommon.model.Question;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

public class ItemDatabase extends SQLiteOpenHelper {

    /**
     * Directory that holds the database file.
     */
    public static String dataPath;

    /**
     * Full path of the database file.
     */
    private String databaseFile;

    /* RAW DB data */
    private SQLiteDatabase database;
    private final Context context;

    /**
     * Empty until openWithKey stores the key; openDatabase uses whatever is here as the cipher
     * password.
     */
    private String password = "";

    /**
     * Constructor
     * @param context app Context.
     */
    public ItemDatabase(Context context) {
        // The helper gets a name and version, but onCreate and onUpgrade do nothing, since
        // openDatabase opens the file by its path.
        super(context, "rcproject", null, 1);

        // Static, so every new instance rewrites it. Example: <app data dir>/dacr/.
        dataPath = context.getApplicationInfo().dataDir + "/dacr/";
        this.context = context;
        // SQLCipher's native libraries must be loaded before any database is opened.
        SQLiteDatabase.loadLibs(context.getApplicationContext());

        databaseFile = dataPath + "rcproject";
    }

    /**
     * Each call opens its own instance on a new thread, so loads may overlap with inserts and
     * deletes. Rows come newest first, by index_row descending. A row is skipped when
     * Question.factory is null or returns null for its content. The callback always gets success
     * as true.
     */
    public static void loadItems(final Context context, final LoadCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final ArrayList<Question> questions = new ArrayList<>();
                ItemDatabase itemDatabase = new ItemDatabase(context);
                String key = AudioUtils.getNoteDatabaseKey(context);
                SQLiteDatabase database = itemDatabase.openWithKey(key);

                Cursor cursor = database.rawQuery("SELECT * FROM items ORDER BY index_row DESC", null);
                while (cursor.moveToNext()) {
                    String raw = cursor.getString(cursor.getColumnIndex("content"));
                    Question question = null;
                    if (Question.factory != null) {
                        question = Question.factory.create(raw);
                    }
                    if (question != null) {
                        questions.add(question);
                    }
                }
                cursor.close();
                itemDatabase.closeDatabase();
                if (callback != null) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(true, questions);
                        }
                    };

                    // Posting to the main looper lets the callback touch views; this thread does
                    // not change questions after posting.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(runnable, 0L);
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Adds the question only when no row has its item number, and reports true for an insert and
     * false for a duplicate.
     */
    public static void insertItem(final Context context, final Question question, final InsertCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                boolean itemExists = true;
                ItemDatabase itemDatabase = new ItemDatabase(context);
                String key = AudioUtils.getNoteDatabaseKey(context);
                SQLiteDatabase database = itemDatabase.openWithKey(key);

                // With an empty table maxIndex stays 1, so the first row gets index_row 2;
                // otherwise the new row gets the highest value plus one, 7 giving 8, which keeps
                // it first in loadItems.
                int maxIndex = 1;
                String sql = String.format("SELECT * FROM items WHERE item_id = %d", question.getItemNo());
                Cursor cursor = database.rawQuery(sql, null);
                if (cursor.getCount() == 0) {
                    itemExists = false;
                }
                cursor.close();

                if (!itemExists) {
                    cursor = database.rawQuery("SELECT * FROM items ORDER BY index_row DESC limit 1", null);
                    if (cursor.getCount() != 0) {
                        if (cursor.moveToFirst()) {
                            maxIndex = cursor.getInt(cursor.getColumnIndex("index_row"));
                        }
                    }
                    cursor.close();

                    ContentValues values = new ContentValues();
                    values.put("item_id", question.getItemNo());
                    values.put("content", question.getRawJson());
                    values.put("index_row", String.valueOf(maxIndex + 1));

                    database.insert("items", null, values);
                }

                itemDatabase.closeDatabase();
                if (callback != null) {
                    final boolean result = !itemExists;
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    };

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(runnable, 0L);
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Reports true when a row with the item number existed and delete was issued, and false when
     * none matched.
     */
    public static void deleteItem(final Context context, final Question question, final DeleteCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                boolean exists = true;
                ItemDatabase itemDatabase = new ItemDatabase(context);
                String key = AudioUtils.getNoteDatabaseKey(context);
                SQLiteDatabase database = itemDatabase.openWithKey(key);

                String sql = String.format("SELECT * FROM items WHERE item_id = %d", question.getItemNo());
                Cursor cursor = database.rawQuery(sql, null);
                if (cursor.getCount() == 0) {
                    exists = false;
                }
                if (exists) {
                    database.delete("items", "item_id = " + String.valueOf(question.getItemNo()), null);
                }
                cursor.close();

                itemDatabase.closeDatabase();
                if (callback != null) {
                    final boolean result = exists;
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    };

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(runnable, 0L);
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * inner private method for opening the encrypted database
     * @return database instance
     */
    private SQLiteDatabase openDatabase() {
        SQLiteDatabaseHook hook = new SQLiteDatabaseHook() {
            @Override
            public void preKey(SQLiteDatabase database) {
            }
            @Override
            public void postKey(SQLiteDatabase database) {
                database.rawExecSQL("PRAGMA cipher_migrate;");
            }
        };
        // Creates an empty file if none exists, which is why openWithKey copies the asset first.
        return SQLiteDatabase.openOrCreateDatabase(databaseFile, password, null, hook);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * inner private method for check database existence
     * @return check result *exist , or not
     */
    private boolean databaseExists() {
        // Only checks that the file is present, not that it opens with the current key.
        boolean exists = false;
        try {
            exists = new File(databaseFile).exists();
        } catch (SQLiteException e) {
        }

        return exists;
    }

    /**
     * Creates the data directory and copies the bundled database into it.
     */
    private void prepareDatabase() {
        try {
            new File(dataPath).mkdirs();
            // copy database from assets
            copyAsset("rcproject");
        } catch (IOException ex) {
            // Neither a partly written file nor the empty one that opening would create may stay:
            // it would be opened as the database, and never copied again, on every later open.
            new File(databaseFile).delete();
            throw new RuntimeException(ex);
        }
    }

    /**
     * Opens the database with the given key, copying it from assets first if it does not exist.
     */
    public SQLiteDatabase openWithKey(String key) {
        this.password = key;
        // The asset is copied only when the file is absent; an existing file is opened as it is.
        // One thread at a time, so a second one waits for the first one's copy.
        synchronized (ItemDatabase.class) {
            if (!databaseExists()) {
                prepareDatabase();
            }
        }
        database = openDatabase();
        return database;
    }

    /**
     * Close database
     */
    public synchronized void closeDatabase() {
        // Closes the handle opened by openWithKey, if any, and then the helper; each static
        // operation calls this once its queries are done.
        if (database != null) {
            database.close();
        }
        super.close();
    }

    /**
     * Copying DB file from assets to internal database path.
     * @param assetName DB file name
     */
    public void copyAsset(String assetName) throws IOException {
        // open a database from assets
        InputStream is = context.getAssets().open(assetName);
        OutputStream os = null;
        try {
            // write the database file to internal storage
            os = new FileOutputStream(new File(databaseFile));
            // Copies in 4 KB chunks; FileOutputStream truncates any existing file, so the result
            // holds exactly the asset's bytes.
            byte[] buffer = new byte[4096];
            int length;

            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            os.flush();
        } finally {
            // Both streams are closed even when a read or write throws, and the IOException still
            // reaches prepareDatabase.
            is.close();
            if (os != null) {
                os.close();
            }
        }
    }

    /**
     * loadItems always passes true, with the list in index_row descending order, possibly empty.
     */
    public interface LoadCallback {
        void onLoaded(boolean success, ArrayList<Question> questions);
    }

    public interface InsertCallback {
        void onResult(boolean success);
    }

    public interface DeleteCallback {
        void onResult(boolean success);
    }
}
