/*
 * Serves a SQLite database that ships prepackaged in the app's assets instead of being built by
 * onCreate. getWritableDatabase goes through openOrCopy, which opens the file in the databases
 * folder under the data directory, or copies it from assets (plain, .zip or .gz) when it is
 * missing or will not open. The file name follows the device language, falling back to en. The
 * constructor reads any existing file's stored version and runs migrateOldDatabase when it is
 * below 37. The synchronized open and close methods share the cached database field and the
 * initializing flag.
 */
package app.quotes2;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import assetdb.AssetUtils;
import assetdb.CopyException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseOpenHelper";

    public final Context context;
    public final Context appContext;
    /**
     * Taken from getDatabaseName after the super call, so it holds the locale-based name computed
     * at construction and stays fixed even if the default locale later changes.
     */
    public final String databaseName;
    /**
     * Asset-relative path of the bundled file; copyFromAssets also tries this path with .zip and
     * then .gz appended.
     */
    public final String assetPath;
    /**
     * Joined with databaseName by openOrCopy, copyFromAssets and openDatabase, whereas the
     * constructor, migrateOldDatabase and the read-only fallback resolve paths through
     * context.getDatabasePath.
     */
    public final String databaseDir;

    /**
     * Handle cached by both open methods and cleared by close; getWritableDatabase does not reuse
     * it when it is read-only.
     */
    public SQLiteDatabase database = null;
    /**
     * True while an open method is building a handle; a nested open call in that window throws
     * IllegalStateException, and so does close.
     */
    public boolean initializing = false;
    /**
     * Target schema version, also passed to super; getWritableDatabase overwrites any other stored
     * version with it.
     */
    public final int version;

    public DatabaseHelper(Context context) {
        // defaultDatabaseName is static, so it can run inside the super call before any field is
        // set.
        super(context, defaultDatabaseName(), null, 37);
        String db_name = getDatabaseName();
        if (db_name == null) {
            throw new IllegalArgumentException("Database name cannot be null");
        }
        this.context = context;
        this.databaseName = db_name;
        this.version = 37;
        this.assetPath = "databases/" + this.databaseName;
        this.databaseDir = context.getApplicationInfo().dataDir + "/databases";
        this.appContext = context;

        Handler mainHandler = new Handler(Looper.getMainLooper());

        try {
            // Only an existing file is inspected; its version is read through a separate read-only
            // connection that is closed before any migration touches the file.
            if (context.getDatabasePath(defaultDatabaseName()).exists()) {
                // The database file exists, check its version
                SQLiteDatabase db = null;
                int dbVersion;
                try {
                    db = SQLiteDatabase.openDatabase(context.getDatabasePath(defaultDatabaseName()).getPath(), null, SQLiteDatabase.OPEN_READONLY);
                    dbVersion = db.getVersion();
                } finally {
                    if (db != null) {
                        db.close();
                    }
                }

                // Example: a file stored at version 36 is migrated, one at 37 is left alone, and
                // one at 38 is only logged and kept as is.
                if (dbVersion < this.version) {
                    migrateOldDatabase();
                } else if (dbVersion == this.version) {
                    Log.d(TAG, "Database is already up to date. Version: " + this.version);
                } else {
                    Log.w(TAG, "Old database version (" + dbVersion + ") is newer than the current version (" + this.version + "). This should not happen.");
                }
            } else {
                // The database file doesn't exist, just create it
                SQLiteDatabase db = this.getReadableDatabase();
                db.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Error during database check and update", e);
        }
    }

    /**
     * Reads Locale.getDefault on each call. Example: language pl gives
     * autobiographyofayogi_qm_v1_pl.db, while de is not listed and gives
     * autobiographyofayogi_qm_v1_en.db.
     */
    public static String defaultDatabaseName() {
        Locale currentLocale = Locale.getDefault();
        String language = currentLocale.getLanguage();

        List<String> availableLanguages = Arrays.asList("en", "es", "pl", "hu", "pt");

        // If the current language is not in the list, use "en" as default
        if (!availableLanguages.contains(language)) {
            language = "en";
        }

        Log.d(TAG, "DB_HELPER_LOCALE: " + language);
        String dbName = "autobiographyofayogi_qm_v" + "1" + "_" + language + ".db";
        return dbName;
    }

    /**
     * Throws the unchecked CopyException when no asset variant opens or when writing fails,
     * carrying over the stack trace of the IOException that caused it.
     */
    public final void copyFromAssets() {
        Log.w(AssetUtils.TAG, "copying database from assets...");
        String destination = databaseDir + "/" + databaseName;

        // Look for the plain file first, then a .zip or .gz archive
        boolean isZip;
        InputStream input;
        try {
            input = context.getAssets().open(assetPath);
            isZip = false;
        } catch (IOException e) {
            try {
                input = context.getAssets().open(assetPath + ".zip");
                isZip = true;
            } catch (IOException e1) {
                try {
                    // The gzip stream decompresses as it is read, so this variant then takes the
                    // same plain copy path as an uncompressed asset.
                    input = new GZIPInputStream(context.getAssets().open(assetPath + ".gz"));
                } catch (IOException e2) {
                    CopyException missing = new CopyException("Missing " + assetPath
                            + " file (or .zip, .gz archive) in assets, or target folder not writable");
                    missing.setStackTrace(e2.getStackTrace());
                    throw missing;
                }
                isZip = false;
            }
        }

        try {
            File dir = new File(databaseDir + "/");
            // mkdir creates only the last directory level and its result is ignored; a failure
            // surfaces when FileOutputStream opens the destination and is reported as
            // CopyException.
            if (!dir.exists()) {
                dir.mkdir();
            }

            if (isZip) {
                ZipInputStream zipInput = new ZipInputStream(input);
                // Only the first entry of the archive is extracted; any further entries are
                // ignored.
                ZipEntry entry = zipInput.getNextEntry();
                if (entry == null) {
                    throw new CopyException("Archive is missing a SQLite database file");
                }
                Log.w(AssetUtils.TAG, "extracting file: '" + entry.getName() + "'...");

                // FileOutputStream truncates an existing file, so a forced copy replaces the
                // database file in place.
                OutputStream output = new FileOutputStream(destination);
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream and otherwise blocks until at least one byte
                // arrives, so the loop ends only when the entry is exhausted.
                while ((length = zipInput.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }
                output.flush();
                output.close();
                zipInput.close();
            } else {
                OutputStream output = new FileOutputStream(destination);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = input.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }
                output.flush();
                output.close();
                input.close();
            }

            Log.w(AssetUtils.TAG, "database copy complete");
        } catch (IOException e) {
            CopyException failed = new CopyException("Unable to write " + destination + " to data directory");
            failed.setStackTrace(e.getStackTrace());
            throw failed;
        }
    }

    /**
     * Returns a read-write handle. An existing file is opened first; a missing file, or one that
     * fails to open, is replaced from assets. forceCopy replaces even a file that opened. The
     * result can still be null if the copied file fails to open.
     */
    public final SQLiteDatabase openOrCopy(boolean forceCopy) {
        File localDatabaseFile = new File(databaseDir + "/" + databaseName);

        SQLiteDatabase db = null;

        if (localDatabaseFile.exists()) {
            db = openDatabase();
        }

        if (db != null) {
            if (forceCopy) {
                Log.w(AssetUtils.TAG, "forcing database upgrade!");
                copyFromAssets();
                db = openDatabase();
            }
            return db;
        } else {
            copyFromAssets();
            db = openDatabase();
            return db;
        }
    }

    @Override
    public final synchronized void close() {
        // Closing while a handle is being built would race the open methods, so it is rejected
        // outright.
        if (initializing) {
            throw new IllegalStateException("Closed during initialization");
        }

        // Only the cached handle is closed; handles returned to callers earlier and no longer
        // cached are not tracked here.
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
        }
    }

    /**
     * The old file is copied to the cache first so its favorites can still be read from that copy
     * after the live file is reopened through the helper and then deleted. A FIRST_RUN row is
     * inserted last through a fresh writable handle.
     */
    public final void migrateOldDatabase() throws IOException {
        // Get the old database file
        String oldDatabaseName = defaultDatabaseName();
        // This is the same name the helper uses for itself, so the file meant here is the current
        // database path.
        File oldDatabaseFile = appContext.getDatabasePath(oldDatabaseName);

        // Create a temporary file to store the old database
        File tempDatabaseFile = new File(appContext.getCacheDir(), "temp_old_db");

        // Copy the old database to the temporary file
        try (FileInputStream fis = new FileInputStream(oldDatabaseFile)) {
            try (FileOutputStream fos = new FileOutputStream(tempDatabaseFile)) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = fis.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                }
            }
        }

        // Runs the helper's open path, including openOrCopy and the version stamping, then closes
        // it; the cached field keeps the closed handle, so the next open builds a new one.
        this.getReadableDatabase().close();

        SQLiteDatabase oldDb = null;
        SQLiteDatabase newDb = null;

        // Open the old database from the temporary file
        String oldDbPath = tempDatabaseFile.getAbsolutePath();

        // Collect the ids of the favorites stored in the old database
        boolean hasFavorites = false;
        // Cleared first so the static list holds only ids found in this migration.
        QuoteUtils.items.clear();

        try {
            oldDb = SQLiteDatabase.openDatabase(oldDbPath, null, SQLiteDatabase.OPEN_READONLY);
            newDb = this.getWritableDatabase();

            // Read the favorites from the old schema
            String oldQuery = "SELECT Id, Quote FROM quotes WHERE favorite = 1";
            Cursor cursor = oldDb.rawQuery(oldQuery, null);

            while (cursor.moveToNext()) {
                // The annotation silences lint's warning that getColumnIndex can return -1.
                @SuppressLint("Range") int oldId = cursor.getInt(cursor.getColumnIndex("Id"));

                // Add the old favorite to QuoteUtils.items
                QuoteUtils.items.add(oldId);
                // Becomes true only when at least one favorite row exists.
                hasFavorites = true;
            }

            cursor.close();
        } finally {
            if (oldDb != null) {
                oldDb.close();
            }
            if (newDb != null) {
                newDb.close();
            }
        }

        // Log the number of favorites found
        if (hasFavorites) {
            Log.d(TAG, "Found " + QuoteUtils.items.size() + " favorites from the old database");
            for (Integer favorite : QuoteUtils.items) {
            }
        } else {
            Log.d(TAG, "No favorites found in the old database");
        }

        // Delete the temporary file
        tempDatabaseFile.delete();

        // Delete the old database
        if (oldDatabaseFile.exists()) {
            if (oldDatabaseFile.delete()) {
                Log.d(TAG, "Old database file deleted successfully");
            } else {
                Log.w(TAG, "Failed to delete old database file");
            }
        }

        // Store FIRST_RUN in the settings table
        SQLiteDatabase sharedPrefsDb = null;
        try {
            // insert returns -1 on failure, and that result is not inspected, so a failed write
            // leaves no FIRST_RUN row and raises no error.
            sharedPrefsDb = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("key", "FIRST_RUN");
            values.put("value", "1");
            sharedPrefsDb.insert("settings", null, values);
        } finally {
            if (sharedPrefsDb != null) {
                sharedPrefsDb.close();
            }
        }
    }

    /**
     * Returns null instead of throwing when the file cannot be opened read-write, which openOrCopy
     * treats as the signal to copy from assets.
     */
    public final SQLiteDatabase openDatabase() {
        String dbName = databaseName;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseDir + "/" + dbName, null, SQLiteDatabase.OPEN_READWRITE);
            Log.i(AssetUtils.TAG, "successfully opened database " + dbName);
            return db;
        } catch (SQLiteException e) {
            Log.w(AssetUtils.TAG, "could not open database " + dbName + " - " + e.getMessage());
        }
        return null;
    }

    @Override
    public final synchronized SQLiteDatabase getReadableDatabase() {
        if (database != null && database.isOpen()) {
            // Database is already opened and not closed
            return database;
        }

        if (initializing) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }

        try {
            return getWritableDatabase();
        } catch (SQLiteException e) {
            if (databaseName == null) {
                throw e; // Can't open a temp database read-only!
            }

            Log.e(AssetUtils.TAG, "Couldn't open " + databaseName + " for writing (will try read-only):", e);
        }

        SQLiteDatabase db = null;

        try {
            initializing = true;
            String path = context.getDatabasePath(databaseName).getPath();
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);

            if (db.getVersion() != version) {
                throw new SQLiteException("Can't upgrade read-only database from version " + db.getVersion() + " to " + version + ": " + path);
            }

            onOpen(db);

            Log.w(AssetUtils.TAG, "Opened " + databaseName + " in read-only mode");

            database = db;
            return database;
        } finally {
            initializing = false;

            // Closes the local handle only when it was not stored, which happens when an exception
            // escaped before database = db.
            if (db != null && db != database) {
                db.close();
            }
        }

    }

        @Override
        public final synchronized SQLiteDatabase getWritableDatabase() {

            if (database != null && database.isOpen() && !database.isReadOnly()) {
                return database;  // The database is already open for business
            }

            if (initializing) {
                throw new IllegalStateException("getWritableDatabase called recursively");
            }

            boolean success = false;
            SQLiteDatabase db = null;

            try {
                initializing = true;

                db = openOrCopy(false);

                // This local shadows the field; this.version is the target 37.
                int version = db.getVersion();
                // If version is 0, that means the database is empty and waiting to be populated
                if (version != 0 && version < 0) {
                    db = openOrCopy(true);
                    db.setVersion(this.version);
                    version = db.getVersion();
                }

                // Any stored version other than 37, including 0, is overwritten inside a
                // transaction without schema changes. Example: a stored 36 becomes 37, and a
                // stored 40 is logged and also becomes 37.
                if (version != this.version) {
                    db.beginTransaction();

                    try {
                        if (version != 0 && version > this.version) {
                            Log.w(AssetUtils.TAG, "Can't downgrade read-only database from version "
                                    + version + " to " + this.version + ": "
                                    + db.getPath());
                        }

                        db.setVersion(this.version);
                        db.setTransactionSuccessful();

                    } finally {
                        db.endTransaction();
                    }

                }

                onOpen(db);
                success = true;
                return db;
            } finally {
                // On success the previous cached handle is closed quietly and replaced; on failure
                // only the new local handle is closed and the cache is left untouched.
                initializing = false;
                if (success) {
                    if (database != null) {
                        try {
                            database.close();
                        } catch (Exception e) {
                        }
                    }
                    database = db;
                } else {
                    if (db != null) {
                        db.close();
                    }
                }
            }
        }


    /**
     * Left empty because schema and data come from the asset copy, and the overridden
     * getWritableDatabase sets the version itself rather than calling onCreate, onUpgrade or
     * onDowngrade.
     */
    @Override
    public final void onConfigure(SQLiteDatabase db) {
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){}

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
