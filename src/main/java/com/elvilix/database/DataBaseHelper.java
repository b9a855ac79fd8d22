package com.elvilix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.elvilix.fragmenthome.Meanings;
import com.elvilix.fragmenthome.UserWord;
import com.elvilix.utils.AppConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {
	// Database Name
	private static final String DATABASE_NAME = "kitkatwordsdatabase.db";
	// Database Version
	private static final int DATABASE_VERSION = 2;

	// Table Name
	private static final String TABLE_MEANINGS = "meanings_words";
	private static final String TABLE_USER_WORDS = "user_words";

	
	//User words table only for words 
	private static final String ONLY_WORDS_TABLE = "words_table";
	
	//Common words table column names
	private static final String BucketId = "BucketId";
	private static final String WordId = "WordId";
	private static final String Word = "Word";
	private static final String EnglishMeaning = "EnglishMeaning";
	private static final String Meaning = "Meaning";
	private static final String Grammar = "Grammar";
	private static final String GrammarOrder = "GrammarOrder";
	private static final String Frequency = "Frequency";
	
	//User table column names
	private static final String Id = "id";
	private static final String UserWordId = "UserWordId";
	private static final String check_status = "check_status";
	private static final String is_all_words = "is_all_words";

	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The database is copied from the assets, so nothing is created here
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Left empty, so raising DATABASE_VERSION changes no table or row in the existing file.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	/**
	 * Copies the bundled database from the assets into the app's databases folder, but only when
	 * no file exists there yet; an existing file is never overwritten, so a newer asset does not
	 * reach installed copies. Any failure is printed and swallowed, leaving the caller with no
	 * signal.
	 */
	public static void copyExistingDb(Context context) {
		try {

			InputStream myInput = context.getAssets().open(DATABASE_NAME);

			String currentDBPath = null;
			// From JELLY_BEAN_MR1 on, the folder comes from the application's data directory;
			// older releases use a fixed path built from the package name.
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)

				currentDBPath = context.getApplicationInfo().dataDir+"/databases/";
			else
				currentDBPath = "/data/data/com.elvilix.main/databases/";

			File dbPath = new File (currentDBPath);

			if(!dbPath.exists())
				dbPath.mkdirs();

			String currentDBPathWithFileName = currentDBPath+DATABASE_NAME;

			File copyDB = new File (currentDBPathWithFileName);

			// This existence check is what keeps user data across launches: the copy runs once, on
			// first start. The copy is written under a temporary name and renamed when complete, so
			// a copy that fails partway is not taken for the database on a later start.
			if(!copyDB.exists())
			{
				File partDB = new File(currentDBPathWithFileName+".part");

				partDB.createNewFile();

				OutputStream myOutput = new FileOutputStream(partDB);		    

				// transfer bytes from the inputfile to the outputfile
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at end of stream, so the loop stops there; a read of 0 bytes
				// would also end it.
				while ((length = myInput.read(buffer))>0){
					myOutput.write(buffer, 0, length);
				}

				// Close the streams
				myOutput.flush();
				myOutput.close();
				partDB.renameTo(copyDB);
			}
			myInput.close();			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adding users words data to our database table
	 * @param words
	 */
	public void addWordList(ArrayList<UserWord> words) {
		System.out.println(" :: addWordList :: ");
		for (UserWord word : words) {
			addWord(word);
		}
	}
	
	/**
	 * get the number of words specific to particular bucket
	 */
	public int getCountOfWords(String bucketID){
		// The count is the cursor's row count over every matching row; bucketID is bound as a
		// parameter.
		SQLiteDatabase db = getWritableDatabase();
		String query = "select * from " + TABLE_USER_WORDS +
				" where " + BucketId + " = ?;";
		Log.d("query", query);
		
		int count = 0;
		Cursor c = db.rawQuery(query, new String[] { bucketID });
		count = c.getCount();
		c.close();
		return count;
	}
	
	/**
	 * get the number of user words, excluding all words bucket 4 and removed bucket 9
	 */
	public int getAllUserWordsCount() {
		SQLiteDatabase db = getWritableDatabase();
		// Words in the all-words bucket 4 and the removed bucket 9 are not counted.
		String query = "select * from " + TABLE_USER_WORDS +
				" where " + BucketId + " not in(4, 9);";
		Log.d("query", query);
		
		int count = 0;
		Cursor c = db.rawQuery(query, null);
		count = c.getCount();
		c.close();
		return count;
	}
	/**
	 * get the number of all words in the user words table
	 */
	public int getWordsCount(){
		SQLiteDatabase db = getWritableDatabase();
		// This counts every row, whatever its bucket.
		String query = "select * from " + TABLE_USER_WORDS+";";
		Log.d("query", query);
		
		int count = 0;
		Cursor c = db.rawQuery(query, null);
		count = c.getCount();
		c.close();
		return count;
	}

	// Adding new word or updating an existing one
	public void addWord(UserWord word) {
		SQLiteDatabase db = this.getWritableDatabase();

		//Fill cv on word data
		ContentValues cv = new ContentValues();
		cv.put(BucketId, word.getBucketId());
		cv.put(Word, word.getWord());
		cv.put(EnglishMeaning, word.getEnglishMeaning());
		//Default Values
		cv.put(check_status, 0);
		cv.put(is_all_words, 0);

		// Inserting word
		if(!isWordExist(word.getWordId())){
			System.out.println(" :: addWord-Inserted :: ");
			cv.put(WordId, word.getWordId());
			// The meanings are linked to the returned autoincrement row id, not to WordId.
			long id = db.insert(TABLE_USER_WORDS, null, cv);

			for (Meanings meanings : word.getMeanings()) {
				// addMeanings closes the database on each call, and the next getWritableDatabase
				// call opens it again; addWord's own close comes last.
				addMeanings(meanings, id);
			}
		}else{
			// updating row
			int noOfRowsAffected = db.update(TABLE_USER_WORDS, cv, WordId + " = ?",
					new String[] { word.getWordId() });
			System.out.println(" :: addWord-Updated :: "+noOfRowsAffected);
		}
		db.close(); // Closing database connection
	}

	// Adding new meaning
	public void addMeanings(Meanings meanings, long wordId) {
		System.out.println(" :: addMeanings-Inserted :: ");
		SQLiteDatabase db = this.getWritableDatabase();

		//Fill cv on meanings data
		ContentValues cv = new ContentValues();
		cv.put(Grammar, meanings.getGrammar());
		cv.put(Meaning, meanings.getMeaning());
		cv.put(GrammarOrder, meanings.getGrammarOrder());
		cv.put(Frequency, meanings.getFrequency());
		//Meaning Table UserWordId is depend on UserWord table id value
		
		/*
		 * super class id and sub class id cant match because they are primary and auto increments
		 */
		cv.put(UserWordId, wordId);

		// Inserting meanings Row
		db.insert(TABLE_MEANINGS, null, cv);
		db.close(); // Closing database connection
	}

	private boolean isWordExist(String wordID){
		SQLiteDatabase db = getWritableDatabase();
		String query = "select * from " + TABLE_USER_WORDS +
				" where " + WordId + " = ?;";
		Log.d("query", query);

		// WordId is bound as a parameter; any match at all counts as existing.
		Cursor c = db.rawQuery(query, new String[] { wordID });
		int count = c.getCount();
		c.close();
		if(count > 0)
			return true;
		else
			return false;
	}
	

	// getting single word
	public UserWord getWord(String prefix){
		// Returns null when nothing matches. LIKE gets the argument unchanged, with no % appended,
		// so only the first row matching it exactly or through its own wildcards is used.
		UserWord word = null;
		SQLiteDatabase db = getWritableDatabase();
		String query = "select * from " + TABLE_USER_WORDS +
				" where " + Word + " like ?;";
		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(prefix) });
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				word = new UserWord();
				word.setBucketId(cursor.getString(cursor.getColumnIndex(BucketId)));
				word.setWordId(cursor.getString(cursor.getColumnIndex(WordId)));
				word.setWord(cursor.getString(cursor.getColumnIndex(Word)));
				word.setEnglishMeaning(cursor.getString(cursor.getColumnIndex(EnglishMeaning)));
				word.setId(cursor.getLong(cursor.getColumnIndex(Id)));
				
				try{
					// The row id is numeric and comes from the cursor, so it goes straight into
					// the query text.
					String meaningsQuery = "select * from " + TABLE_MEANINGS+ 
							" where " + UserWordId + "=" + word.getId();
					
					Cursor meaningCursor = db.rawQuery(meaningsQuery, null);
					ArrayList<Meanings> meaningsList = new ArrayList<Meanings>();
					if (meaningCursor.getCount() > 0) {
						if (meaningCursor.moveToFirst()) {
							do {
								Meanings meaning = new Meanings();
								meaning.setFrequency(meaningCursor.getString(meaningCursor.getColumnIndex(Frequency)));
								meaning.setGrammar(meaningCursor.getString(meaningCursor.getColumnIndex(Grammar)));
								meaning.setGrammarOrder(meaningCursor.getString(meaningCursor.getColumnIndex(GrammarOrder)));
								meaning.setMeaning(meaningCursor.getString(meaningCursor.getColumnIndex(Meaning)));
								//Adding meaning to meanings
								meaningsList.add(meaning);
							} while (meaningCursor.moveToNext());
						} 
					}
					meaningCursor.close();
					//Adding meanings to UserWord
					word.setMeanings(meaningsList);
					
				}catch(Exception e){
					System.out.println("----------Errro----------");
					e.printStackTrace();
				}
			}
		}
		try{
			cursor.close();
			db.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return word;
	}

	/**
	 * Get all user words 
	 * exclude bucket id 4 ---- That means all words 
	 * exclude bucket id 9  ---- That means Remove words
	 * When limit is not positive, only bucket id 4 is excluded
	 * @param skip - starting index of the records which are to be fetched
	 * @param limit - number of records which are to be fetched
	 * @return array List contains UserWord object
	 */
	public ArrayList<UserWord> getAllWordList(long skip, long limit){
		ArrayList<UserWord> words = new ArrayList<UserWord>();
		SQLiteDatabase db = getWritableDatabase();

		String query = null;
		//Return users all words
		if(limit > 0) {
			query = "select * from " + TABLE_USER_WORDS + " " +
					//Exclude bucket Id 4 and 9
					"where "+ BucketId + " not in(4, 9) "+ 
					"LIMIT " + skip + ", " + limit + ";";
		}else{
			query = "select * from " + TABLE_USER_WORDS +
					" where "+ BucketId + " <> 4;";//Except All words bucket Id 4
		}
		
		Cursor cursor = db.rawQuery(query, null);

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					UserWord word = new UserWord();
					word.setBucketId(cursor.getString(cursor.getColumnIndex(BucketId)));
					word.setWordId(cursor.getString(cursor.getColumnIndex(WordId)));
					word.setWord(cursor.getString(cursor.getColumnIndex(Word)));
					word.setEnglishMeaning(cursor.getString(cursor.getColumnIndex(EnglishMeaning)));
					word.setId(cursor.getLong(cursor.getColumnIndex(Id)));
					try{
						String meaningsQuery = "select * from " + TABLE_MEANINGS+ 
								" where " + UserWordId + "=" + word.getId();
						Cursor meaningCursor = db.rawQuery(meaningsQuery, null);
						ArrayList<Meanings> meaningsList = new ArrayList<Meanings>();
						if (meaningCursor.getCount() > 0) {
							if (meaningCursor.moveToFirst()) {
								do {
									Meanings meaning = new Meanings();
									meaning.setFrequency(meaningCursor.getString(meaningCursor.getColumnIndex(Frequency)));
									meaning.setGrammar(meaningCursor.getString(meaningCursor.getColumnIndex(Grammar)));
									meaning.setGrammarOrder(meaningCursor.getString(meaningCursor.getColumnIndex(GrammarOrder)));
									meaning.setMeaning(meaningCursor.getString(meaningCursor.getColumnIndex(Meaning)));
									meaningsList.add(meaning);
								} while (meaningCursor.moveToNext());
							} 
						}
						meaningCursor.close();
						word.setMeanings(meaningsList);
					}catch(Exception e){
						System.out.println("----------Errro----------");
						e.printStackTrace();
					}
					words.add(word);
				} while (cursor.moveToNext());
			} 
		}
		try{
			cursor.close();
			db.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return words;
	}


	/**
	 * Removing user words from our words bucket it will add bucketID 9
	 * @param userWordId
	 */
	public void removeWrod(Long userWordId) {
		SQLiteDatabase db = this.getWritableDatabase();

		//Fill cv on user data
		ContentValues cv = new ContentValues();
		cv.put(BucketId, "9"); //9 is deleted Bucket Id 
		cv.put(check_status, 0);

		// updating row
		int noOfRowsAffected = db.update(TABLE_USER_WORDS, cv, Id + " = ?",
				new String[] { userWordId+"" });
		System.out.println("Upadated Records : "+noOfRowsAffected);
		db.close(); // Closing database connection
	}

	
	/**
	 * Get Unchecked User words list
	 * @return array List contains UserWord object
	 */
	public ArrayList<UserWord> getUnCheckedWordList(long skip, long limit) {
		ArrayList<UserWord> words = new ArrayList<UserWord>();
		SQLiteDatabase db = getWritableDatabase();

		//Return users all words
		String query = "select * from " + TABLE_USER_WORDS +
				" where "+ BucketId + " not in (4, 9) " +
				"AND "+ TABLE_USER_WORDS + "." + check_status + "='0' " +
				"LIMIT " + skip + ", " + limit + ";";

		Cursor cursor = db.rawQuery(query, null);

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					UserWord word = new UserWord();
					word.setBucketId(cursor.getString(cursor.getColumnIndex(BucketId)));
					word.setWordId(cursor.getString(cursor.getColumnIndex(WordId)));
					word.setWord(cursor.getString(cursor.getColumnIndex(Word)));
					word.setEnglishMeaning(cursor.getString(cursor.getColumnIndex(EnglishMeaning)));
					word.setId(cursor.getLong(cursor.getColumnIndex(Id)));
					try{
						String meaningsQuery = "select * from " + TABLE_MEANINGS+ 
								" where " + UserWordId + "=" + word.getId();
						Cursor meaningCursor = db.rawQuery(meaningsQuery, null);
						ArrayList<Meanings> meaningsList = new ArrayList<Meanings>();
						if (meaningCursor.getCount() > 0) {
							if (meaningCursor.moveToFirst()) {
								do {
									Meanings meaning = new Meanings();
									meaning.setFrequency(meaningCursor.getString(meaningCursor.getColumnIndex(Frequency)));
									meaning.setGrammar(meaningCursor.getString(meaningCursor.getColumnIndex(Grammar)));
									meaning.setGrammarOrder(meaningCursor.getString(meaningCursor.getColumnIndex(GrammarOrder)));
									meaning.setMeaning(meaningCursor.getString(meaningCursor.getColumnIndex(Meaning)));
									meaningsList.add(meaning);
								} while (meaningCursor.moveToNext());
							} 
						}
						meaningCursor.close();
						word.setMeanings(meaningsList);
					}catch(Exception e){
						System.out.println("----------Errro----------");
						e.printStackTrace();
					}
					words.add(word);
				} while (cursor.moveToNext());
			} 
		}
		try{
			cursor.close();
			db.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return words;
	}

	
	/**
	 * Generate user word list which are specific to particular bucket Id. If user add new bucket 
	 * Id fetch that user also
	 * @param limit -- the numbers of records to fetch
	 * @param bucketId--- particular bucketid
	 * @param skip - starting index of the records which are to be fetched 
	 * @param isShowAll - also fetch words marked as all words
	 * @return array List contains UserWord object 
	 */
	public ArrayList<UserWord> getWordList(String bucketId, long skip, long limit ,boolean isShowAll) {

		ArrayList<UserWord> words = new ArrayList<UserWord>();
		SQLiteDatabase db = getWritableDatabase();

		String query = null;
		// For bucket 4, isShowAll is ignored and only unchecked words are returned; other buckets
		// filter on is_all_words unless isShowAll is true.
		if(AppConstant.BUCKET_ID_BASIC.equals(bucketId))
			query = "select * from " + TABLE_USER_WORDS +
				" where " + BucketId + " = ? " +
				"AND "+ TABLE_USER_WORDS + "." + check_status + "='0' " +
				"LIMIT " + skip + ", " + limit + ";";
		else
		{
			if(isShowAll)
			query = "select * from " + TABLE_USER_WORDS +
					" where " + BucketId + " = ? " +
					"LIMIT " + skip + ", " + limit + ";";
			else
				query = "select * from " + TABLE_USER_WORDS +
					" where " + BucketId + " = ? " +
					"AND "+is_all_words+"='0' " +
					"LIMIT " + skip + ", " + limit + ";";
		}

		// Every branch has exactly one "?" placeholder, so the single bucketId argument fits all
		// three queries.
		Cursor cursor = db.rawQuery(query, new String[] { bucketId });

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					UserWord word = new UserWord();
					word.setBucketId(cursor.getString(cursor.getColumnIndex(BucketId)));
					word.setWordId(cursor.getString(cursor.getColumnIndex(WordId)));
					word.setWord(cursor.getString(cursor.getColumnIndex(Word)));
					word.setEnglishMeaning(cursor.getString(cursor.getColumnIndex(EnglishMeaning)));
					word.setId(cursor.getLong(cursor.getColumnIndex(Id)));
					try{
						String meaningsQuery = "select * from " + TABLE_MEANINGS+ 
								" where " + UserWordId + "=" + word.getId();

						Cursor meaningCursor = db.rawQuery(meaningsQuery, null);
						ArrayList<Meanings> meaningsList = new ArrayList<Meanings>();
						if (meaningCursor.getCount() > 0) {
							if (meaningCursor.moveToFirst()) {
								do {
									Meanings meaning = new Meanings();
									meaning.setFrequency(meaningCursor.getString(meaningCursor.getColumnIndex(Frequency)));
									meaning.setGrammar(meaningCursor.getString(meaningCursor.getColumnIndex(Grammar)));
									meaning.setGrammarOrder(meaningCursor.getString(meaningCursor.getColumnIndex(GrammarOrder)));
									meaning.setMeaning(meaningCursor.getString(meaningCursor.getColumnIndex(Meaning)));
									meaningsList.add(meaning);
								} while (meaningCursor.moveToNext());
							} 
						}
						meaningCursor.close();
						word.setMeanings(meaningsList);
					}catch(Exception e){
						System.out.println("----------Errro----------");
						e.printStackTrace();
					}
					words.add(word);
				} while (cursor.moveToNext());
			} 
		}
		try{
			cursor.close();
			db.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return words;
	}

	/**
	 * Getting suggestion words from full kitkat publish list
	 * @param prefix the words are take in prefix
	 * @param skip - starting index of the records which are to be fetched
	 * @param limit -- the numbers of records to fetch
	 * @return array List contains suggestions from public kitkat words
	 */
	//get results
	public ArrayList<String> getWordListForSuggestion(String prefix,long skip, long limit) {
		ArrayList<String> wordList = new ArrayList<String>();
		SQLiteDatabase db = getWritableDatabase();
		String query = "select "+ Word +" from " + ONLY_WORDS_TABLE +
				" where " + Word + " like ? "+
				"LIMIT " + skip + ", " + limit + ";";

		// The trailing % makes this a prefix match; SQLite LIKE is case-insensitive for ASCII
		// letters by default. The query reads words_table, not the user's own words.
		Cursor cursor = db.rawQuery(query, new String[] { prefix + "%" });

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					wordList.add(cursor.getString(cursor.getColumnIndex(Word)));
				} while (cursor.moveToNext());
			}
		}
		try{
			cursor.close();
			db.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return wordList;
	}
	
	/**
	 * Only BucketId and the two flags are written; Word, EnglishMeaning and the meanings stay as
	 * they are. The row is matched on WordId.
	 */
	public void updateWord(UserWord word) {
		SQLiteDatabase db = this.getWritableDatabase();

		//Fill cv on word data
		ContentValues cv = new ContentValues();

		cv.put(BucketId, word.getBucketId());
		cv.put(check_status, word.isCheckStatus()?1:0);
		cv.put(is_all_words, word.isAllWords()?1:0);

		// updating row
		int noOfRowsAffected = db.update(TABLE_USER_WORDS, cv, WordId + " = ?", 
									new String[] { word.getWordId() });

		System.out.println("Upadated Records : "+noOfRowsAffected);

		db.close(); // Closing database connection
	}
	
	/**
	 * With no where clause, every user word goes back to bucket 4 with both flags cleared,
	 * including removed words in bucket 9.
	 */
	public void resetTablesBooleanFields() {
		SQLiteDatabase db = this.getWritableDatabase();

		//Reset all user words to the all words bucket
		ContentValues cv = new ContentValues();

		cv.put(check_status, 0);
		cv.put(is_all_words, 0);
		// Written as the string "4", the same way removeWrod writes "9".
		cv.put(BucketId, AppConstant.BUCKET_ID_BASIC);

		// updating row
		int noOfRowsAffected = db.update(TABLE_USER_WORDS, cv, null, null);

		System.out.println("Upadated Records : "+noOfRowsAffected);

		db.close(); // Closing database connection
	}
	/**
	 * Copies the live database file into a KitKat folder on external storage, replacing any
	 * earlier export of the same name.
	 */
	public static void exportDB(Context mContext) {
	    File sd = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
	            + "/KitKat");

	    if (!sd.exists()) {
	        sd.mkdirs();
	    }
	    
	    String currentDBPath = null;
		// The source path is chosen the same way as in copyExistingDb, so both methods point at
		// the same file.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
			currentDBPath = mContext.getApplicationInfo().dataDir+"/databases/"+DATABASE_NAME;
		else
			currentDBPath = "/data/data/com.elvilix.main/databases/"+DATABASE_NAME;

	    File currentDB = new File(currentDBPath);

	    try {
	        String copyLocationPath = sd.getPath() + File.separator
	                + DATABASE_NAME ;

	        File copyDB = new File(copyLocationPath);

	        if (!copyDB.exists()) {
	            copyDB.createNewFile();
	        }
	        InputStream in = new FileInputStream(currentDB);
	        // FileOutputStream truncates the existing file, so the createNewFile call above only
	        // matters when no export exists yet.
	        OutputStream out = new FileOutputStream(copyDB);

	        // Transfer bytes from in to out
	        byte[] buf = new byte[1024];
	        int len;
	        while ((len = in.read(buf)) > 0) {
	            out.write(buf, 0, len);
	        }
	        in.close();
	        out.close();
	        // Shown only once the copy went through; the catch blocks only print.
	        Toast.makeText(mContext, "Done", Toast.LENGTH_SHORT).show();
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } catch (IOException ex) {
	        ex.printStackTrace();
	    }
	}
}
