/*
 * Base class for the SQLite-backed repositories. The constructor builds a SQLiteHelper and keeps
 * the context. A subclass then calls openReadableDatabase or openWritableDatabase to set the
 * shared mDatabase handle before it queries, and calls close when done.
 */
package br.com.dravovio.busbrazil.data.repository.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravovio.busbrazil.data.local.SQLiteHelper;

/**
 * Class base
 */
public abstract class Repository {

    /**
     * String literals are interned, so every Repository instance and subclass synchronizes on this
     * one object, and no two threads run an open at the same time.
     */
    private static final String LOCK = "dblock";

    private SQLiteHelper mOpenHelper;
    
    /**
     * This stays null until one of the open methods runs. Subclasses read it directly.
     */
    protected SQLiteDatabase mDatabase;
    protected Context mContext;

    /**
     * Open local database
     * @param context
     */
    public Repository(Context context) {

        mOpenHelper = new SQLiteHelper(context);
        mContext = context;
    }

    /**
     * Open the database for reads
     */
    public void openReadableDatabase() {

        synchronized (LOCK) {

            mDatabase = mOpenHelper.getReadableDatabase();
        }
    }

    /**
     * Open the database for writing
     */
    public void openWritableDatabase() {

        synchronized (LOCK) {

            mDatabase = mOpenHelper.getWritableDatabase();
        }
    }

    /**
     * Close the local database
     */
    public void close() {
        
        // If neither open method has run, mDatabase is still null and close does nothing.
        if (mDatabase != null) {
            
            mDatabase.close();        
        }
    }
}
