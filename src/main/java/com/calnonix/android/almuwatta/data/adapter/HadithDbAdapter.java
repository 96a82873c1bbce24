/*
 * Wraps a SQLite database of hadith rows keyed by book, chapter and number, each holding text and
 * a translation. open must be called before any other method, because they all use mDb, and close
 * releases it. Rows are written one at a time or as a batch in a single transaction, and
 * translations can be updated by key. Rows are read back by book and chapter, or by a LIKE match
 * on the translation, into Hadith objects built from the columns in the order book, chapter,
 * number, text, translation. Raising the database version drops the table, which loses all stored
 * rows.
 */
package com.calnonix.android.almuwatta.data.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calnonix.android.almuwatta.model.Hadith;

import java.util.ArrayList;
import java.util.List;

public class HadithDbAdapter {
	private static final String KEY_BOOK = "book";
	private static final String KEY_CHAPTER = "chapter";
	private static final String KEY_NUMBER = "number";
	private static final String KEY_TEXT = "_text";
	private static final String KEY_TRANSLATION = "translation";
	private static final String KEY_TITLE = "title";
	
	private static final String HADITH_TABLE = "hadith";
	private static final String HADITH_BOOK_SECTION_NAME_TABLE = "index_hadith";
	
	/**
	 * This order matches the Hadith constructor arguments used in getHadiths, where index 0 is
	 * book and index 4 is translation.
	 */
	public static final String[] HADITH_COLUMNS= {KEY_BOOK,KEY_CHAPTER,KEY_NUMBER,KEY_TEXT,KEY_TRANSLATION};

	private static final String TAG = "HadithDbAdapter";

	private static final String TRANSLATION_TABLE = "trans_hadith";
		
	private static final String CREATE_TABLE_INDEX = 
			"create table " + HADITH_TABLE + " ( " 
			+ KEY_BOOK + " integer not null, "
			+ KEY_CHAPTER + " integer not null, " 
			+ KEY_TITLE + " text, " 
			+ KEY_TRANSLATION + " text, " 
			+ "CONSTRAINT pk_Hadith PRIMARY KEY(" + KEY_BOOK + "," + KEY_CHAPTER + "))";
	
	/**
	 * ON CONFLICT REPLACE on the three-column key means that inserting an existing
	 * book/chapter/number replaces the old row instead of failing. For example, inserting (1,2,3)
	 * twice keeps only the second row.
	 */
	private static final String CREATE_TABLE_HADITH = 
			"create table " + HADITH_TABLE + " (" 
			+ KEY_BOOK + " integer not null, " 
			+ KEY_CHAPTER + " integer not null, " 
			+ KEY_NUMBER + " integer not null, " 
			+ KEY_TEXT + " text, " 
			+ KEY_TRANSLATION + " text, " 
			+ "CONSTRAINT pk_Hadith PRIMARY KEY(" + KEY_BOOK + "," + KEY_CHAPTER + "," + KEY_NUMBER + ") on conflict replace)";
	
	private static final String DATABASE_NAME = "almuwatta";
	/**
	 * A stored version lower than this makes getWritableDatabase call onUpgrade.
	 */
	private static final int DATABASE_VERSION = 2;

	private final Context mContext;

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	/**
	 * Creates the hadith table and recreates it on upgrade
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_HADITH);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drops the table without migrating it, so every row is discarded and onCreate
			// rebuilds an empty table.
			db.execSQL("DROP TABLE IF EXISTS " + HADITH_TABLE);
			onCreate(db);
		}
	}

	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created
	 * 
	 * @param ctx
	 *            the Context within which to work
	 */
	public HadithDbAdapter(Context ctx) {
		this.mContext = ctx;
	}

	/**
	 * Open the database. If it cannot be opened, try to create a new instance
	 * of the database. If it cannot be created, throw an exception to signal
	 * the failure
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialisation call)
	 * @throws SQLException
	 *             if the database could be neither opened or created
	 */
	public HadithDbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mContext);
		// On first use this creates the database file and calls DatabaseHelper.onCreate.
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	//one record:
	public long insertHadith(Hadith hadith) {
		ContentValues newhadith = new ContentValues();
		newhadith.put(KEY_BOOK, hadith.getBook());
		newhadith.put(KEY_CHAPTER, hadith.getChapter());
		newhadith.put(KEY_NUMBER, hadith.getNumber());
		newhadith.put(KEY_TEXT, hadith.getText());
		newhadith.put(KEY_TRANSLATION, hadith.getTranslation());
		// SQLiteDatabase.insert returns the new row id, or -1 on error.
		return mDb.insert(HADITH_TABLE, null, newhadith);
	}

	//list of records
	public void insertAhadith(List<Hadith> ahadith) {
		// All inserts commit together when endTransaction runs after setTransactionSuccessful,
		// which is much faster than one implicit transaction per row.
		mDb.beginTransaction();
		for(Hadith hadith : ahadith) {
			ContentValues newhadith = new ContentValues();
			newhadith.put(KEY_BOOK, hadith.getBook());
			newhadith.put(KEY_CHAPTER, hadith.getChapter());
			newhadith.put(KEY_NUMBER, hadith.getNumber());
			newhadith.put(KEY_TEXT, hadith.getText());
			newhadith.put(KEY_TRANSLATION, hadith.getTranslation());
			mDb.insert(HADITH_TABLE, null, newhadith);
		}
		mDb.setTransactionSuccessful();
		mDb.endTransaction();
	}

	public long deleteAllValuesFromTableHadith() {
		return mDb.delete(HADITH_TABLE, null, null);
	}


	public int insertTranslationHadith(String translation, int book, int chapter, String number) {
		ContentValues newhadith = new ContentValues();
		newhadith.put(KEY_TRANSLATION, translation);
		String[] filter = {book+"", chapter+"", number+""};
		// Returns the number of rows changed, which is 0 when no hadith has that book, chapter and
		// number.
		return mDb.update(HADITH_TABLE, newhadith, "book=? and chapter=? and " + "number=?", filter);
	}

	public Cursor getChapter(int book) {
		// There is one result row per hadith, so a chapter appears once for each hadith in it.
		return mDb.query(HADITH_TABLE, new String[]{KEY_CHAPTER}, KEY_BOOK +"="+book, null,null, null, null);
	}

	public List<Hadith> getHadiths(int book, int chapter) {
		List<Hadith> listHadith = new ArrayList<Hadith>();
		
		String[] filter = {book+"",chapter+""};
		Cursor hadiths = mDb.query(HADITH_TABLE, HADITH_COLUMNS, "book=? and chapter=?", filter, null, null, null);
		
		hadiths.moveToFirst();
		// The count check guards the do-while: on an empty cursor, moveToFirst fails and reading
		// columns would throw.
		if(hadiths.getCount()>0)
			do {
				Hadith hadits = new Hadith(hadiths.getInt(0),hadiths.getInt(1),hadiths.getInt(2),hadiths.getString(3),hadiths.getString(4));
				listHadith.add(hadits);
			} while(hadiths.moveToNext());
		hadiths.close();
		return listHadith;
	}

	public List<Hadith> searchHadiths(String query) {
		List<Hadith> listHadith = new ArrayList<Hadith>();
		
		// The % on both sides makes this a substring match: "prayer" matches "the prayer of". Any
		// % or _ in the user's text keeps its LIKE wildcard meaning.
		String _query = "%"+query+"%";
		Cursor hadiths =
			mDb.rawQuery("SELECT *  FROM hadith WHERE translation LIKE ? ", new String[] {_query});
		
		hadiths.moveToFirst();
		if(hadiths.getCount()>0) {
			do {
				// SELECT * returns columns in table order (book, chapter, number, _text,
				// translation), so indexes 0–4 line up with the constructor as in getHadiths.
				Hadith hadits = new Hadith(hadiths.getInt(0),hadiths.getInt(1),hadiths.getInt(2),hadiths.getString(3),hadiths.getString(4));
				listHadith.add(hadits);
			} while(hadiths.moveToNext());
		}
		hadiths.close();
		return listHadith;
	}
	
	public int getNumberOfHadith(int book) {
		Cursor mCursor =
			mDb.rawQuery(
					"SELECT COUNT("+ KEY_BOOK+") FROM "+HADITH_TABLE+" WHERE "+KEY_BOOK +"="+book, null);
		int result = 0;
		if (mCursor != null) {
			mCursor.moveToFirst();
			result = mCursor.getInt(0);
			mCursor.close();
		}
		return result;
	}
	
}
