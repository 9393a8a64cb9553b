/*
 * Keeps one SQLite database holding a ten-row high-score table, car unlock flags, a single
 * settings row, a single experience and gold row, and a single last-play-date row. The nested
 * helper creates the tables and seeds each one only when it is empty, and the methods that read
 * one row move to the first row without checking that it exists, relying on that seeding. Callers
 * must call open() before any other method, since every method uses the handle open() stores, and
 * close() when done. addScore rewrites the score table and reports its outcome through public
 * fields read afterwards.
 */
package com.talritec.turboracing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatabaseAdapter {
	

	    /**
	     * Column names used in ContentValues and cursor lookups; each must match a column in the
	     * create statements below for the lookups to find it.
	     */
	    public static final String KEY_STANDING = "standing";
	    public static final String KEY_CAR = "CAR";
	    public static final String KEY_SCORE = "SCORE";
	    public static final String KEY_DIST = "DISTANCE";
	    public static final String KEY_CARID = "CAR_ID";
	    public static final String KEY_UNLOCKED = "UNLOCKED";
	    public static final String KEY_GOLD = "GOLD";
	    public static final String KEY_PLAY_DATE = "PLAY_DATE";
	    public static final String KEY_INSTALL = "INSTALL";
	    public static final String KEY_RATED = "RATED";
	    


	    private static final String TAG = "DatabaseAdapter";
	    private DatabaseHelper mDbHelper;
	    private SQLiteDatabase mDb;

	    /**
	     * Database creation sql statement
	     */

	    private static final String DATABASE_CREATE
	        = "create table if not exists HIGH_SCORES (_id integer primary key autoincrement, standing integer, CAR int,  SCORE int, DISTANCE int);";
	    /**
	     * Every create statement uses "if not exists", so running them against an existing file
	     * leaves existing tables and rows in place.
	     */
	    private static final String DATABASE_CREATE_1
        = "create table if not exists CARS (_id integer primary key autoincrement, CAR_ID integer, UNLOCKED integer);";
	    private static final String DATABASE_CREATE_2
	    = "create table if not exists SETTINGS (_id integer primary key autoincrement, INSTALL integer, RATED integer);";
	    private static final String DATABASE_CREATE_3
	    = "create table if not exists STATS (_id integer primary key autoincrement, EXP integer, GOLD integer);";
	    private static final String DATABASE_CREATE_4
	    = "create table if not exists PLAY_LOG (_id integer primary key autoincrement, PLAY_DATE datetime);";

	    private static final String DATABASE_NAME = "SUPER_RACER_3D";
	    
	    private static final String DATABASE_TABLE_SCORE = "HIGH_SCORES";
	    private static final String DATABASE_TABLE_CARS = "CARS";
	    private static final String DATABASE_TABLE_SETTINGS = "SETTINGS";
	    private static final String DATABASE_TABLE_STATS = "STATS";
	    private static final String DATABASE_TABLE_PLAY_LOG = "PLAY_LOG";
	    /**
	     * Schema version given to SQLiteOpenHelper; a stored version below this value makes the
	     * helper call onUpgrade.
	     */
	    private static final int DATABASE_VERSION = 2;
	    
	    public int[] addedIndex = new int[13];
	    /**
	     * Outcome fields written by addScore; they keep their values until the next addScore call
	     * changes them.
	     */
	    public boolean newHighScore = false;
	    /**
	     * Stays -1 until a score enters the table, then holds the 1-based standing that score
	     * took.
	     */
	    public int newStanding = -1;
	    public boolean didntMakeIt = false;
	    /**
	     * Set only when a score is not above any stored score.
	     */
	    public int yourScore = 0;
	    

	    private final Context mCtx;

	    /**
	     * Builds the schema when the database file is first created and fills each empty table
	     * with its default rows.
	     */
	    private static class DatabaseHelper extends SQLiteOpenHelper {

	        DatabaseHelper(Context context) {
	            super(context, DATABASE_NAME, null, DATABASE_VERSION);
	        }

	        @Override
	        public void onCreate(SQLiteDatabase db) {

	            db.execSQL(DATABASE_CREATE);
	            db.execSQL(DATABASE_CREATE_1);
	            db.execSQL(DATABASE_CREATE_2);
	            db.execSQL(DATABASE_CREATE_3);
	            db.execSQL(DATABASE_CREATE_4);
	            
	            // The first play date is today's, so isNewDay returns false for the rest of the
	            // install day.
	            Calendar currentDate = Calendar.getInstance();
	            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd"); //date stored in PLAY_LOG as yyyyMMdd text
	            String dateNow = formatter.format(currentDate.getTime());  
	            
	            Cursor rows;
	            
	            // Each table is counted before seeding, so defaults are inserted only into an
	            // empty table and are never duplicated.
	            rows = db.rawQuery("SELECT * FROM PLAY_LOG", null);
	            if(rows.getCount() == 0){
	            ContentValues initialValues = new ContentValues();
	            
	            initialValues.put(KEY_PLAY_DATE, dateNow);
	            	db.insert(DATABASE_TABLE_PLAY_LOG, null, initialValues);
	            
	            }
	            
	            rows.close();
	            rows = db.rawQuery("Select * from SETTINGS", null);
	            if(rows.getCount() == 0){
		        	ContentValues initialValues = new ContentValues();
		            
		            // INSTALL 0 lets installed() report a first install once; RATED 0 keeps
		            // getRated() false until rate() runs.
		            initialValues.put(KEY_INSTALL, 0);
		            initialValues.put(KEY_RATED, 0);
		            
		            db.insert(DATABASE_TABLE_SETTINGS, null, initialValues);
		        }
	            
	            rows.close();
	            rows = db.rawQuery("Select * from HIGH_SCORES", null);
	            if(rows.getCount() == 0){
		        	
	            	// Ten zero-score rows with standings 1 to 10 give addScore a full table to
	            	// push scores through and make getScores return ten rows from the start.
	            	for(int i = 0; i < 10; i++){
	            ContentValues initialValues = new ContentValues();
	            
	            initialValues.put(KEY_STANDING, i+1);
	            initialValues.put(KEY_CAR, 0);
	            initialValues.put(KEY_SCORE, 0);
	            initialValues.put(KEY_DIST, 0);
	            
		            db.insert(DATABASE_TABLE_SCORE, null, initialValues);
	            }
		        }
	            
	            rows.close();
	            rows = db.rawQuery("Select * from CARS", null);
	            if(rows.getCount() == 0){
	            
	            	
	            	// Car 0 starts unlocked and cars 1 to 5 locked; getCars sizes its array for
	            	// these six rows.
	            	db.execSQL("INSERT INTO CARS (CAR_ID, UNLOCKED) values(0,1)");
		            db.execSQL("INSERT INTO CARS (CAR_ID, UNLOCKED) values(1,0)");
		            db.execSQL("INSERT INTO CARS (CAR_ID, UNLOCKED) values(2,0)");
		            db.execSQL("INSERT INTO CARS (CAR_ID, UNLOCKED) values(3,0)");
		            db.execSQL("INSERT INTO CARS (CAR_ID, UNLOCKED) values(4,0)");
		            db.execSQL("INSERT INTO CARS (CAR_ID, UNLOCKED) values(5,0)");
		            	}
	            
	            rows.close();
	            rows = db.rawQuery("Select * from STATS", null);
	            if(rows.getCount() == 0){
	            
		            // Inserts by column position: _id 0, EXP 0, GOLD 0.
		            db.execSQL("INSERT INTO STATS values(0,0,0)");
		            }
	            rows.close();
	        }        

	        @Override
	        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	            // Only writes a log line; no table is dropped or altered here.
	            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
	                    + newVersion + ", which will destroy all old data");
	        }
	    }

	    /**
	     * Constructor - takes the context to allow the database to be
	     * opened/created
	     * 
	     * @param ctx
	     *            the Context within which to work
	     */
	    public DatabaseAdapter(Context ctx) {
	        // Only keeps the context; the database is opened later by open().
	        this.mCtx = ctx;
	    }
	    
	    /**
	     * Reads both totals from the STATS row once, then adds each delta in an UPDATE with no
	     * WHERE clause, which touches every row. Example: EXP 100, GOLD 20 and a call with (5, 50)
	     * leave EXP 105 and GOLD 70.
	     */
	    public void addExpGold(int exp, int gold)
	    {   
	    	
	    	long startTime = System.currentTimeMillis();
	    	
	    	Cursor statsTable = mDb.rawQuery("Select * from STATS", null);
    		statsTable.moveToFirst();
	    	mDb.execSQL("UPDATE STATS SET EXP = "+ (statsTable.getInt(statsTable.getColumnIndex("EXP")) + exp ));
	    	mDb.execSQL("UPDATE STATS SET GOLD = "+ (statsTable.getInt(statsTable.getColumnIndex(KEY_GOLD)) + gold));
	    	statsTable.close();
	    	// Logs the milliseconds spent on the read and the two updates.
	    	Log.d("<><>DataBase<><> <><>DataBase<><> <><>DataBase<><> <><>DataBase<><> <><>DataBase<><>","UpdateTime:"+(System.currentTimeMillis() - startTime));
	    }
	    
	    /**
	     * Returns {EXP, GOLD} from the first STATS row.
	     */
	    public int[] getExpGold()
	    {
	    	Cursor statsTable = mDb.rawQuery("Select * from STATS;", null);
	    	int [] values = new int[2];
	    	
	    	statsTable.moveToFirst();
	    	values[0] = statsTable.getInt(statsTable.getColumnIndex("EXP"));
	    	values[1] = statsTable.getInt(statsTable.getColumnIndex(KEY_GOLD));
	    	statsTable.close();
	    	
	    	return values;
	    }

	    /**
	     * Open the database. If it cannot be opened, try to create a
	     * new instance of the database. If it cannot be created, throw an
	     * exception to signal the failure
	     * 
	     * @return this (self reference, allowing this to be chained in an
	     *         initialization call)
	     * @throws SQLException
	     *             if the database could be neither opened or created
	     */
	    public DatabaseAdapter open() throws SQLException {
	        // A new helper is made on each open; getWritableDatabase runs onCreate when the file
	        // does not exist yet, so the seeding happens on the first open.
	        mDbHelper = new DatabaseHelper(mCtx);
	        mDb = mDbHelper.getWritableDatabase();
	        return this;
	    }

	    public void close() {
	        // Closes the database behind mDb; open() must run again before any other method.
	        mDbHelper.close();
	    }
	    
	    /**
	     * Returns one {car, score, distance} triple per HIGH_SCORES row, in the order SQLite
	     * returns the rows, since the query has no ORDER BY.
	     */
	    public int[][] getScores()
	    {
	    	Cursor scoresTable = mDb.rawQuery("SELECT * FROM HIGH_SCORES;", null);
	    	int scoreCtr = 0;
	    	int[][] scores = new int[scoresTable.getCount()][3]; // one row per stored score: car, score, distance
	    	
	    	scoresTable.moveToFirst();
	    	
	    	// On an empty table isAfterLast is true at once and a zero-length array is returned.
	    	while(scoresTable.isAfterLast() == false)
	    	{
	    		scores[scoreCtr][0] = scoresTable.getInt(scoresTable.getColumnIndex(KEY_CAR));
	    		scores[scoreCtr][1] = scoresTable.getInt(scoresTable.getColumnIndex(KEY_SCORE));
	    		scores[scoreCtr][2] = scoresTable.getInt(scoresTable.getColumnIndex(KEY_DIST));
	    		
	    		scoreCtr = scoreCtr + 1;
	    		scoresTable.moveToNext();
	    	}
	    	scoresTable.close();
	    	
	    	return scores;
	    }
	    /**
	     * Places a score by taking every row with a lower SCORE, deleting them, inserting the new
	     * score at the first taken row's standing, then reinserting the taken rows one standing
	     * lower each up to standing 10. Example: standings 1 to 10 holding 90, 80, down to 0 and a
	     * score of 75; rows 3 to 10 are taken, 75 goes in at 3, 70 down to 10 become standings 4
	     * to 10, and 0 is not reinserted. This assumes the taken rows come back in standing order.
	     * Always returns 1.
	     */
	    public long addScore(int score, int car_id, int dist)
	    {	
	        String [] keep; // array of all scores in db less than score
	        int listCnt = 0; // used as an iterator for array of scores
	        long scoreAdded = 1;
	     
	        // Only strictly lower scores are taken, so a stored score equal to the new one stays
	        // above it.
	        Cursor lowerScores = mDb.rawQuery("Select standing, CAR,SCORE,DISTANCE from HIGH_SCORES where SCORE < "+score+";", null);
	        if (lowerScores.getCount() > 0) //if the game score is > atleast 1 other score
	        {	
	            newHighScore = true;
	            didntMakeIt = false;
	            
	            

	            // Four strings per taken row, laid out standing, car, score, distance, so row k
	            // starts at index 4k.
	            keep = new String[lowerScores.getCount() * lowerScores.getColumnCount()]; //array to store values
	            
	            //store scores less in array with iterator
	            while (lowerScores.moveToNext())
	            {
	                keep[listCnt] = lowerScores.getString(lowerScores.getColumnIndex(KEY_STANDING));
	                listCnt++;
	                keep[listCnt] = lowerScores.getString(lowerScores.getColumnIndex(KEY_CAR));
	                listCnt++;
	                keep[listCnt] = lowerScores.getString(lowerScores.getColumnIndex(KEY_SCORE));
	                listCnt++;
	                keep[listCnt] = lowerScores.getString(lowerScores.getColumnIndex(KEY_DIST));
	                listCnt++;
	            }
	            
	            //delete the lesser scores from db
	            listCnt = 0;
	            while( listCnt < keep.length)
				   {
	            	// Deletes by standing, car and score together; the distance is not part of the
	            	// match.
	            	deleteScore(Integer.parseInt(keep[listCnt]),Integer.parseInt(keep[listCnt+1]),Integer.parseInt(keep[listCnt+2]) );
	            	listCnt += 4;
				   }
	            
	            listCnt = 0;
	            // The first taken row's standing becomes the new score's standing.
	            int standing = Integer.parseInt(keep[listCnt]);
	            newStanding = standing;
	            ContentValues initialValues = new ContentValues();
	              
	            //insert the game score into db
	            initialValues.put(KEY_STANDING, standing);
	            initialValues.put(KEY_CAR, car_id);
	            initialValues.put(KEY_SCORE, score);
	            initialValues.put(KEY_DIST, dist);
	              
	            mDb.insert(DATABASE_TABLE_SCORE, null, initialValues);
	            standing++;
	            listCnt = 0;
	            	// Reinserts taken rows in the order they were read; rows that would land past
	            	// standing 10 are dropped.
	            	while (standing <= 10) // insert the lesser scores back into db
	              {
	            	  Log.d("<><><><><> <><><><><> <><>><><><>< <><><><><>","Standing loop:"+standing);
	            	  initialValues.clear();
	            	  initialValues.put(KEY_STANDING,standing);
	            	  initialValues.put(KEY_CAR,  keep[listCnt+1]);
	            	  initialValues.put(KEY_SCORE,  keep[listCnt+2]);
	            	  initialValues.put(KEY_DIST,  keep[listCnt+3]);
	            	  mDb.insert(DATABASE_TABLE_SCORE, null, initialValues); 
	            	  listCnt += 4;
	            	  standing++;
	              
	              }          
	        }
	        else
	        {
	        	// No lower score exists, so the table is left unchanged.
	        	newHighScore = false;
	        	didntMakeIt = true;
	        	yourScore = score;
	        	
	        }
	        lowerScores.close();
	        return scoreAdded;
	    }
	    
	    public void deleteScore(int standing, int car, int score)
	    {
	    	// Values are concatenated into the WHERE clause; every row matching all three is
	    	// deleted.
	    	mDb.delete(DATABASE_TABLE_SCORE, "standing="+standing+" and CAR="+car+" and SCORE="+score, null);
	    }
	    
	    /**
	     * Reads the SCORE of the standing-1 row; the seeded table provides one.
	     */
	    public int getHighScore()
	    {
	    	Cursor highScores = mDb.rawQuery("Select SCORE from HIGH_SCORES where standing = 1;", null);
	    	highScores.moveToFirst();
	    	int highScore = highScores.getInt(highScores.getColumnIndex(KEY_SCORE));
	    	highScores.close();
	    	return highScore;
	    }
	    
	    /**
	     * Fills a fixed 6x2 array of {car id, unlocked flag} in row order; slots past the stored
	     * rows stay 0.
	     */
	    public int[][] getCars()
	    {
	    	int cars[][] = new int[6][2];
	    	int index = 0;
	    	
	    	Cursor carCursor = mDb.rawQuery("Select CAR_ID,UNLOCKED from CARS", null);
	    	while(carCursor.moveToNext())
	    	{
	    		 cars[index][0] = carCursor.getInt(carCursor.getColumnIndex(KEY_CARID));
	    		 cars[index][1] = carCursor.getInt(carCursor.getColumnIndex(KEY_UNLOCKED));

	    		index++;
	    	}
	    	carCursor.close();
	    	return cars;
	    }
	    
	    
	    
	    
	    /**
	     * Subtracts from the stored GOLD, writes the result to every STATS row and returns it. The
	     * result is written as is, so 30 gold debited by 50 stores and returns -20.
	     */
	    public int debitGold(int toDebit)
	    {
	    	Cursor temp;
	    	int curGold;
	    	temp = mDb.rawQuery("Select GOLD from STATS", null);
	    	temp.moveToFirst();
	    	curGold = temp.getInt(temp.getColumnIndex(KEY_GOLD));
	    	temp.close();
	    	ContentValues cv = new ContentValues();
	    	cv.put(KEY_GOLD, curGold - toDebit);
	    	mDb.update(DATABASE_TABLE_STATS, cv, null, null);
	    	
	    	return(curGold-toDebit);
	    }
	    
	    /**
	     * Sets UNLOCKED to 1 on rows with this CAR_ID; an id with no row changes nothing.
	     */
	    public void unlockCar(int car_Id){
	    	
	    	ContentValues cv = new ContentValues();
	    	
	    	cv.put(KEY_UNLOCKED, 1);
		    
		    mDb.update(DATABASE_TABLE_CARS, cv, "CAR_ID = "+car_Id, null);
	    	
	    }
	    
	    /**
	     * True only when the first SETTINGS row has RATED equal to 1, which rate() sets.
	     */
	    public boolean getRated(){
	    	
	    	boolean hasRated = true;
	    	Cursor query;
	    	
	    	query = mDb.rawQuery("Select RATED from SETTINGS", null);
	    	query.moveToFirst();
	    	
	    	if((query.getInt(query.getColumnIndex(KEY_RATED)) == 1))
	    	{
	    		query.close();
	    	}
	    	else{
	    		query.close();
	    		hasRated = false;
	    	}
	    	
	    	return hasRated;
	    }
	        
	    public void rate(){
	      
	    	ContentValues cv = new ContentValues();
	    	
	    	cv.put(KEY_RATED, 1);
		    
		    // No WHERE clause, so every SETTINGS row is marked rated.
		    mDb.update(DATABASE_TABLE_SETTINGS, cv, null, null);
	    }
	    
	    /**
	     * Returns true on the first call after seeding and sets INSTALL to 1, so every later call
	     * returns false.
	     */
	    public boolean installed(){
	    	
	    	Cursor query;
	    	boolean firstInstall = false;
	    	
	    	query = mDb.rawQuery("Select INSTALL from SETTINGS", null);
	    	query.moveToFirst();
	    	if(query.getInt(query.getColumnIndex(KEY_INSTALL)) == 0)
    		{
	    		firstInstall = true;
    	    	
    	    	ContentValues cv = new ContentValues();
    	    	
    	    	cv.put(KEY_INSTALL, 1);
    		    
    		    mDb.update(DATABASE_TABLE_SETTINGS, cv, null, null);
    		}
    	    query.close();
    	    return firstInstall;
    	    
	    }
	    
	    /**
	     * Compares today's yyyyMMdd string with the stored PLAY_DATE. On any difference it adds 50
	     * gold through addExpGold, stores today's date and returns true, so a second call on the
	     * same day returns false.
	     */
	    public boolean isNewDay(){
	    	
	    	Calendar currentDate = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd"); //same format as the stored PLAY_DATE
            boolean addedExpGold = false;
            String dateNow = formatter.format(currentDate.getTime());  
            
            Cursor lastTime;
            
            lastTime = mDb.rawQuery("SELECT * FROM "+ DATABASE_TABLE_PLAY_LOG, null);
        	lastTime.moveToFirst();
        	
        	if(!(lastTime.getString(lastTime.getColumnIndex(KEY_PLAY_DATE)).equals(dateNow)))
    		{
        		// The cursor is closed before addExpGold runs its own query.
        		lastTime.close();
        		addExpGold(0, 50);
        		
        		addedExpGold = true;
        		
        		ContentValues cv = new ContentValues();
    	    	
        		
        		cv.put(KEY_PLAY_DATE, dateNow);
    		    
    		    mDb.update(DATABASE_TABLE_PLAY_LOG, cv, null, null);
    		}
        	else
        		lastTime.close();
        	return addedExpGold;
	    }
}
