/*
 * Text key-value cache with expiry times, kept in one SQLite table and shared through a
 * reference-counted singleton. Each getInstance must be paired with one release, which closes the
 * helper when the count reaches zero. Writes delete the old row before inserting, so each key
 * keeps one row. Reads treat missing and expired rows alike: they delete the row and return null.
 * The JSON helpers serialise on write and fall back to a caller-supplied object on read.
 */
package lib.core.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import lib.core.util.DateUtils;
import lib.core.util.Logger;

import org.json.JSONObject;
import org.json.JSONTokener;

public class CacheDatabase extends SQLiteOpenHelper {
	
	/**
	 * Equals 5,256,000 minutes; putJson uses it when no expiry is given.
	 */
	static int defaultExpireMinutes = 60 * 24 * 365 * 10; // 10yrs
	static CacheDatabase instance;
	static int openCount = 0;
	static int dbVersion = 1;

	private CacheDatabase(Context ctx) {
		super(ctx, "cache.db", null, dbVersion);
	}

	public synchronized static CacheDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new CacheDatabase(context.getApplicationContext());
		}
		openCount++;
		return instance;
	}

	/**
	 * An unmatched call takes the count below zero and throws.
	 */
	public synchronized static void release() {
		openCount--;
		if (openCount == 0 && instance != null) {
			instance.close();
			instance = null;
		}

		if (openCount < 0) {
			throw new RuntimeException(
					"getInstant(ctx) - closeInstance() matching failed! Call getInstance first or closeInstance twice");
		}
	}

	public synchronized String readItem(String key) {
		if (key == null) return null;
		
		boolean isExpired = true;
		String data = null;
		SQLiteDatabase db = getReadableDatabase();
		// The expired column is 1 when SQLite's datetime cannot parse expire_at or when it lies
		// before the current UTC time; a missing row also counts as expired.
		Cursor c = db
				.rawQuery(
						"SELECT (datetime(expire_at) IS NULL) OR (datetime(expire_at) < datetime('now')) AS expired, data, expire_at FROM items WHERE key = ?",
						new String[] { key });
		try {
			if (c.moveToNext()) {
				isExpired = c.getInt(0) != 0;
				data = c.getString(1);

				Logger.debug("key="+key+" expire_at=" + c.getString(2));
			} else {
				isExpired = true;
			}
		} finally {
			c.close();
			db.close();
		}

		// Expired entries are deleted before null is returned.
		if (isExpired) {
			removeItem(key);
			Logger.debug("Expired item key=" + key);
			return null;
		} else {
			return data;
		}
	}

	public CacheDatabase putItem(String key, String data, int expireMinutes) {
		if (key == null) return this;
		
		// Expiry is the current UTC time plus the given minutes, so 60 gives one hour ahead, which
		// matches the UTC clock of datetime('now') in readItem.
		Calendar calendar = Calendar.getInstance(DateUtils.UTC);
		calendar.add(Calendar.MINUTE, expireMinutes);
		return putItem(key, data, calendar.getTime());
	}

	public synchronized CacheDatabase putItem(String key, String data, Date expireTime) {
		if (key == null) return this;
		
		// Deleting first keeps one row per key, since the key index is not unique.
		removeItem(key);

		SQLiteDatabase db = getWritableDatabase();
		SimpleDateFormat df = DateUtils.createFormat();

		try {
			db.execSQL("INSERT INTO items (key, data, expire_at) VALUES (?,?,?);",
				new String[] { key, data, df.format(expireTime) });
		} finally {
			db.close();
		}

		return this;
	}

	public void putJson(String key, JSONObject json) {
		putJson(key, json, defaultExpireMinutes);
	}

	public void putJson(String key, JSONObject json, int expireMinutes) {
		String data = json.toString();
		// JSONObject.toString can return null when serialisation fails, and then nothing is
		// stored.
		if (data != null) {
			putItem(key, data, expireMinutes);
		} else {
			Logger.log("JSONObject serialization falied key:" + key);
		}
	}

	public synchronized CacheDatabase removeItem(String key) {
		SQLiteDatabase db = getWritableDatabase();

		try {
			db.execSQL("DELETE FROM items where key = ?", new String[] { key });
		} finally {
			db.close();
		}

		return this;
	}

	public JSONObject getJson(String key, JSONObject fallback) {
		final String text = readItem(key);

		JSONObject jo = null;
		if (text != null) {
			try {
				JSONTokener tokener = new JSONTokener(text);
				// A value that is not an object fails the cast; like a parse error, it is logged
				// and the fallback is returned.
				jo = (JSONObject) tokener.nextValue();
			} catch (Exception e) {
				Logger.log(e);
			}
		}

		if (jo != null) {
			return jo;
		} else {
			return fallback;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE items(                        id INTEGER PRIMARY KEY AUTOINCREMENT,    key TEXT NOT NULL,                       data TEXT NOT NULL,                      expire_at TEXT NOT NULL,                 refreshed_count INTEGER DEFAULT 0      );                                       ");
		db.execSQL("CREATE INDEX items_key ON items (key);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version bump drops every cached entry.
		db.execSQL("DROP TABLE IF EXISTS items");
		onCreate(db);
	}

}
