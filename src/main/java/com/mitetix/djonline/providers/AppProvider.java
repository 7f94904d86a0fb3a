/*
 * Exposes a SQLite database of songs, albums and album-to-song links through Android's content
 * provider interface. A UriMatcher maps four exact paths to int codes, and every operation
 * switches on that code. query builds its SQLiteQueryBuilder with buildExpandedSelection, which
 * for the album-song join also installs a column projection map and DISTINCT. update and delete
 * use buildSimpleSelection only for its table string. insert writes with replace-on-conflict,
 * applyBatch wraps a list of operations in one transaction, and deleting the base content URI
 * drops the whole database and swaps in a new mDbHelper.
 */
package com.mitetix.djonline.providers;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.mitetix.djonline.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class AppProvider extends ContentProvider {

	private static final String TAG = AppProvider.class.getSimpleName();

	/**
	 * Match codes returned by mUriMatcher; a uri that matches none yields NO_MATCH, which reaches
	 * the default branch of each switch and throws UnsupportedOperationException.
	 */
	private static final int SONGS = 0;
	private static final int ALBUMS = 2;
	private static final int ALBUM_DETAIL = 3;
	private static final int ALBUM_JOIN_SONGS = 4;

	/**
	 * Built at field initialisation, before onCreate runs, so match() is ready for every call on
	 * this instance.
	 */
	private UriMatcher mUriMatcher = buildUriMatcher();
	/**
	 * Replaced by deleteDatabase, so each operation asks it for a database on the call rather than
	 * keeping one.
	 */
	private AppDbHelper mDbHelper;

	/**
	 * Paths are exact with no wildcard, so a uri with an appended id, such as the ".../songs/5"
	 * returned from insert, matches no code.
	 */
	private static UriMatcher buildUriMatcher() {
		final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
		final String authority = AppContract.CONTENT_AUTHORITY;

		matcher.addURI(authority, "songs", SONGS);
		matcher.addURI(authority, "albums", ALBUMS);
		matcher.addURI(authority, "album_detail", ALBUM_DETAIL);
		matcher.addURI(authority, "album_join_song", ALBUM_JOIN_SONGS);
		return matcher;
	}

	@Override
	public boolean onCreate() {
		// Only constructs the helper; opening the database is left to the
		// getReadableDatabase/getWritableDatabase call inside each operation. Returning true
		// reports a successful load.
		mDbHelper = new AppDbHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		final int match = mUriMatcher.match(uri);

		final String type;
		// SONGS and ALBUM_JOIN_SONGS share one directory type; every type returned here is a dir
		// type, as no uri addresses a single row.
		switch (match) {
			case ALBUMS: {
				type = "vnd.android.cursor.dir/vnd.nghenhaconline.albums";
				break;
			}
			case SONGS:
			case ALBUM_JOIN_SONGS: {
				type = "vnd.android.cursor.dir/vnd.nghenhaconline.songs";
				break;
			}
			case ALBUM_DETAIL: {
				type = "vnd.android.cursor.dir/vnd.nghenhaconline.album_detail";
				break;
			}

			default: {
				throw new UnsupportedOperationException("getType() - Unknown uri: " + uri);
			}
		}

		return type;
	}

	/**
	 * Serves update and delete, which need only getTables(), so unlike buildExpandedSelection it
	 * sets no projection map or DISTINCT.
	 */
	private SQLiteQueryBuilder buildSimpleSelection(Uri uri) {
		final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		final int match = mUriMatcher.match(uri);
		switch (match) {
			case SONGS: {
				builder.setTables("songs");
				break;
			}
			case ALBUMS: {
				builder.setTables("albums");
				break;
			}
			case ALBUM_DETAIL: {
				builder.setTables("album_detail");
				break;
			}
			case ALBUM_JOIN_SONGS: {
				// Each album_detail row links one album_id to one song_id, so the join gives one
				// row per song of each album.
				String tableName = "albums INNER JOIN album_detail ON albums._id = album_detail.album_id"
						+ " INNER JOIN songs ON album_detail.song_id = songs._id";
				builder.setTables(tableName);
				break;
			}
			default: {
				throw new UnsupportedOperationException("buildSimpleSelection(Uri) - Unknown uri: " + uri);
			}
		}

		return builder;
	}

	/**
	 * match must be the code already computed for uri; uri itself is used only in the exception
	 * message.
	 */
	private SQLiteQueryBuilder buildExpandedSelection(Uri uri, int match) {
		final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

		switch (match) {
			case SONGS: {
				builder.setTables("songs");
				break;
			}
			case ALBUMS: {
				builder.setTables("albums");
				break;
			}
			case ALBUM_DETAIL: {
				builder.setTables("album_detail");
				break;
			}
			case ALBUM_JOIN_SONGS: {
				String tableName = "albums INNER JOIN album_detail ON albums._id = album_detail.album_id"
						+ " INNER JOIN songs ON album_detail.song_id = songs._id";
				builder.setTables(tableName);
				// Projection entries are looked up in this map and replaced by its "table.col AS
				// alias" values, and a null projection selects every value in the map.
				HashMap<String, String> columnMap = buildAlbumJoinSongsColumnMap();
				builder.setProjectionMap(columnMap);
				// DISTINCT drops identical rows that the joins can produce.
				builder.setDistinct(true);
				break;
			}
			default: {
				throw new UnsupportedOperationException("buildExpandedSelection(Uri) - Unknown uri: " + uri);
			}
		}

		return builder;
	}

	/**
	 * Keys are qualified names from AppContract.getQualifiedColumnName and values append " AS "
	 * plus getAlias, so joined cursors carry the alias names that Song and Album read in their
	 * favorite and playlist-detail branches. For example the albums "title" entry maps
	 * getQualifiedColumnName("albums","title") to that name + " AS " + getAlias("albums","title").
	 */
	private HashMap<String, String> buildAlbumJoinSongsColumnMap() {
		HashMap<String, String> map = new HashMap<>();
		String tableName;
		String realColName;
		String alias;
		String[] cols;
		tableName = "albums";
		cols = new String[]{"_id", "title", "type", "thumbnail", "last_play_date", "last_play_hour", "author", "play_times"};
		for (String col : cols) {
			realColName = AppContract.getQualifiedColumnName(tableName, col);
			alias = AppContract.getAlias(tableName, col);
			map.put(realColName, realColName + " AS " + alias);
		}
		tableName = "songs";
		cols = new String[]{"_id", "link_play", "title", "author", "category", "download_times", "link_download", "play_times", "url"};
		for (String col : cols) {
			realColName = AppContract.getQualifiedColumnName(tableName, col);
			alias = AppContract.getAlias(tableName, col);
			map.put(realColName, realColName + " AS " + alias);
		}
		tableName = "album_detail";
		cols = new String[]{"song_id"};
		// The album id of the detail table is exposed as the cursor's _id
		realColName = AppContract.getQualifiedColumnName(tableName, "album_id");
		map.put(realColName, realColName + " AS " + "_id");

		// cols holds only song_id here, which gets its own alias after the album_id entry above.
		for (String col : cols) {
			realColName = AppContract.getQualifiedColumnName(tableName, col);
			alias = AppContract.getAlias(tableName, col);
			map.put(realColName, realColName + " AS " + alias);
		}
		return map;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Logger.debug(TAG, "query(uri=" + uri + ", proj=" + Arrays.toString(projection) + ")");
		final SQLiteDatabase db = mDbHelper.getReadableDatabase();
		final int match = mUriMatcher.match(uri);
		// An unmatched uri throws from buildExpandedSelection before any SQL runs.
		final SQLiteQueryBuilder builder = buildExpandedSelection(uri, match);
		// No GROUP BY or HAVING; selection and selectionArgs pass straight through to the WHERE
		// clause.
		Cursor retCursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		// Registers the cursor on the query uri so its observers are told when notifyChange is
		// called for that uri.
		retCursor.setNotificationUri(getContext().getContentResolver(), uri);
		return retCursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Logger.debug(TAG, "insert(uri=" + uri + ", values=" + values.toString() + ")");
		final SQLiteDatabase db = mDbHelper.getWritableDatabase();
		final int match = mUriMatcher.match(uri);
		final long id;
		final Uri returnUri;

		switch (match) {
			case SONGS: {
				// CONFLICT_REPLACE deletes a row clashing on _id or another unique key and inserts
				// the new one instead of failing; on error the call returns -1, which then appears
				// as the appended id.
				id = db.insertWithOnConflict("songs", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				returnUri = ContentUris.withAppendedId(uri, id);
				Logger.debug(TAG, "Insert to uri: " + returnUri.toString());
				break;
			}
			case ALBUMS: {
				id = db.insertWithOnConflict("albums", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				returnUri = ContentUris.withAppendedId(uri, id);
				Logger.debug(TAG, "Insert to uri: " + returnUri.toString());
				break;
			}
			case ALBUM_DETAIL: {
				id = db.insertWithOnConflict("album_detail", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				returnUri = ContentUris.withAppendedId(uri, id);
				Logger.debug(TAG, "Insert to uri: " + returnUri.toString());
				break;
			}
			default: {
				throw new UnsupportedOperationException("insert() - Unknown uri: " + uri);
			}
		}

		return returnUri;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		// A null or empty array skips the database entirely.
		if (values != null && values.length > 0) {
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			mUriMatcher.match(uri);
			// The transaction ends without setTransactionSuccessful, so it rolls back.
			db.beginTransaction();
			try {
				// No uri supports bulk insertion
				throw new UnsupportedOperationException("Unknown uri: " + uri);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "ERROR when insert to database: " + e.getMessage());
			} finally {
				db.endTransaction();
			}
		}

		// Nothing is inserted, so the count is 0.
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Logger.debug(TAG, "delete(uri=" + uri + ")");
		int result = 0;
		// Only the exact base uri drops the whole database; selection is ignored and 1 is returned
		// rather than a row count.
		if (AppContract.BASE_CONTENT_URI.equals(uri)) {
			deleteDatabase();
			result = 1;
		} else {
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			final SQLiteQueryBuilder builder = buildSimpleSelection(uri);
			// Returns the number of rows removed; a null selection removes every row of the table.
			result = db.delete(builder.getTables(), selection, selectionArgs);
		}
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		Logger.debug(TAG, "update(uri=" + uri + ", values=" + values.toString() + ")");
		final SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// An unknown uri throws here before the database is touched.
		final SQLiteQueryBuilder builder = buildSimpleSelection(uri);
		// Runs inside a transaction too, as applyBatch opens one around its operations.
		return db.update(builder.getTables(), values, selection, selectionArgs);
	}

	/**
	 * The helper is closed before the file is deleted so no open connection holds it; later calls
	 * open through the new helper.
	 */
	private void deleteDatabase() {
		mDbHelper.close();
		Context context = getContext();
		AppDbHelper.deleteDatabase(context);
		mDbHelper = new AppDbHelper(getContext());
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
		// All operations share this transaction: if any apply() throws, setTransactionSuccessful
		// is skipped, endTransaction rolls back and the exception reaches the caller.
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			final int numOperations = operations.size();
			final ContentProviderResult[] results = new ContentProviderResult[numOperations];
			for (int i = 0; i < numOperations; i++) {
				final ContentProviderOperation op = operations.get(i);
				// Passing results and i lets an operation read back-references to results of
				// earlier operations in the same batch.
				results[i] = op.apply(this, results, i);
				// If another thread waits, this commits the work done so far and reopens the
				// transaction, so a later failure rolls back only the operations after the yield.
				db.yieldIfContendedSafely();
			}
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}
}
