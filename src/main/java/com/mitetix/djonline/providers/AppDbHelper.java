/*
 * Creates and versions the SQLite database behind the content provider. onCreate builds three
 * CREATE TABLE IF NOT EXISTS statements from AppContract column names and small SQL fragment
 * constants. Songs and albums get a text _id primary key, and album_detail a composite key over
 * album and song id. Tables maps the contract paths to table names and precomputes the three-table
 * join. onUpgrade walks each version step inside one transaction, and addColumn builds the ALTER
 * TABLE statement such a step would run.
 */
package com.mitetix.djonline.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mitetix.djonline.providers.AppContract.Albums;
import com.mitetix.djonline.providers.AppContract.Songs;

public class AppDbHelper extends SQLiteOpenHelper {
	
	public final String TAG = AppDbHelper.class.getSimpleName();
	
	public static final String DATABASE_NAME = "tourists.sqlite";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the old and new numbers the next
	 * time the database is opened.
	 */
	private static final int DATABASE_VERSION = 1;

	public interface Tables
	{
		String ALBUMS = AppContract.PATH_ALBUMS;
		String SONGS = AppContract.PATH_SONGS;
		String ALBUM_DETAIL = AppContract.PATH_ALBUM_DETAIL;
		
		/**
		 * Expands to "albums INNER JOIN album_detail ON albums._id = album_detail.album_id INNER
		 * JOIN songs ON album_detail.song_id = songs._id", so each result row is one song of one
		 * album.
		 */
		String ALBUM_JOIN_SONGS = ALBUMS
				+ " INNER JOIN " + ALBUM_DETAIL + " ON " + AppContract.getQualifiedColumnName(Tables.ALBUMS, "_id") + " = " + AppContract.getQualifiedColumnName(Tables.ALBUM_DETAIL, AppContract.AlbumDetail.ALBUM_ID)
				+ " INNER JOIN " + SONGS + " ON " + AppContract.getQualifiedColumnName(Tables.ALBUM_DETAIL, AppContract.AlbumDetail.SONG_ID) + " = " + AppContract.getQualifiedColumnName(Tables.SONGS, "_id");
	}

	/**
	 * Each type fragment starts with a space so it can be appended straight after a column name.
	 */
	private static final String TEXT_DATA = " TEXT";
	private static final String REAL_DATA = " REAL";
	private static final String INTEGER_DATA = " INTEGER";
	
	private static final String PRI_KEY = " PRIMARY KEY";
	private static final String DAU_CHAM = ".";
	private static final String DAU_PHAY = ", ";
	private static final String DAU_MO_NGOAC = " (";
	private static final String DAU_DONG_NGOAC = " )";
	private static final String DAU_BANG = " = ";
	private static final String CREATE_TABLE_SYNTAX = "CREATE TABLE IF NOT EXISTS ";
	private static final String ALTER_TABLE_SYNTAX = "ALTER TABLE ";
	private static final String ADD_COLUMN_SYNTAX = " ADD COLUMN ";
	private static final String INNER_JOIN_SYNTAX = " INNER JOIN ";
	private static final String ON_SYNTAX = " ON ";
	
	public AppDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sqlCommand = "";
		
		// tao bang songs
		StringBuilder sbCommand = new StringBuilder();
		sbCommand.append(CREATE_TABLE_SYNTAX + Tables.SONGS + DAU_MO_NGOAC);
		// A TEXT primary key stores server ids as strings and lets each id occupy only one row.
		sbCommand.append("_id" + TEXT_DATA + PRI_KEY + DAU_PHAY);
		sbCommand.append(Songs.AUTHOR + TEXT_DATA + DAU_PHAY);
		sbCommand.append(Songs.CATEGORY + TEXT_DATA + DAU_PHAY);
		sbCommand.append(Songs.DOWNLOAD_TIMES + TEXT_DATA + DAU_PHAY);
		sbCommand.append(Songs.LINK_DOWNLOAD + TEXT_DATA + DAU_PHAY);
		sbCommand.append(Songs.LINK_PLAY + TEXT_DATA + DAU_PHAY);
		sbCommand.append(Songs.PLAY_TIMES + TEXT_DATA + DAU_PHAY);
		sbCommand.append(Songs.TITLE + TEXT_DATA + DAU_PHAY);
		// The last column has no trailing separator so the closing bracket can follow it directly.
		sbCommand.append(Songs.URL + TEXT_DATA);
		sbCommand.append(DAU_DONG_NGOAC);
		sqlCommand = sbCommand.toString();
		db.execSQL(sqlCommand);
		
		// tao bang albums
		sbCommand = new StringBuilder();
		sbCommand.append(CREATE_TABLE_SYNTAX + Tables.ALBUMS + DAU_MO_NGOAC);
		sbCommand.append("_id" + TEXT_DATA + PRI_KEY + DAU_PHAY);
		sbCommand.append(Albums.THUMBNAIL + TEXT_DATA + DAU_PHAY);
		sbCommand.append(Albums.TITLE + TEXT_DATA + DAU_PHAY);
		sbCommand.append(Albums.TYPE + TEXT_DATA + DAU_PHAY);
		sbCommand.append(Albums.AUTHOR + TEXT_DATA + DAU_PHAY);
		sbCommand.append(Albums.PLAY_TIMES + TEXT_DATA + DAU_PHAY);
		sbCommand.append(Albums.SONG_DETAIL_ID + TEXT_DATA + DAU_PHAY);
		sbCommand.append(Albums.LAST_PLAY_DATE + TEXT_DATA + DAU_PHAY);
		sbCommand.append(Albums.LAST_PLAY_HOUR + TEXT_DATA + DAU_PHAY);
		sbCommand.append(Albums.URL + TEXT_DATA);
		sbCommand.append(DAU_DONG_NGOAC);
		sqlCommand = sbCommand.toString();
		db.execSQL(sqlCommand);


		// tao bang album_detail
		sbCommand = new StringBuilder();
		sbCommand.append(CREATE_TABLE_SYNTAX + Tables.ALBUM_DETAIL + DAU_MO_NGOAC);
		sbCommand.append(AppContract.AlbumDetail.ALBUM_ID + TEXT_DATA + DAU_PHAY);
		sbCommand.append(AppContract.AlbumDetail.SONG_ID + TEXT_DATA + DAU_PHAY);
		// The composite key lets each album-song pair appear only once. The built statement reads
		// "CREATE TABLE IF NOT EXISTS album_detail (album_id TEXT, song_id TEXT,  PRIMARY KEY
		// (album_id, song_id ) )".
		sbCommand.append(PRI_KEY + DAU_MO_NGOAC + AppContract.AlbumDetail.ALBUM_ID + DAU_PHAY + AppContract.AlbumDetail.SONG_ID + DAU_DONG_NGOAC);
		sbCommand.append(DAU_DONG_NGOAC);
		sqlCommand = sbCommand.toString();
		db.execSQL(sqlCommand);
	}
	
	public static void deleteDatabase(Context context)
	{
		// Removes the database file by name, so a later open creates a new file and runs onCreate
		// again.
		context.deleteDatabase(DATABASE_NAME);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The same or a lower version returns before any transaction is opened.
		if(newVersion <= oldVersion)
			return;
		
		db.beginTransaction();
		
		// mapping; no upgrade steps are defined yet
		for(int version = oldVersion; version < newVersion; version++)
		{
			int upgradeToDbVersion = version + 1;
			switch(upgradeToDbVersion)
			{
			default:
				break;
			}
		}
		
		// commit
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	private void updateToDbVersion2(SQLiteDatabase db)
	{
	}
	
	
	private void addColumn(SQLiteDatabase db, String table, String column, String type)
	{
		// The type argument must begin with a space, like TEXT_DATA. For example (Tables.SONGS,
		// "extra", TEXT_DATA) gives "ALTER TABLE songs ADD COLUMN extra TEXT".
		String sqlAlterTable = ALTER_TABLE_SYNTAX + table + ADD_COLUMN_SYNTAX + column + type;
		db.execSQL(sqlAlterTable);
	}
}
