/*
 * Builds the QuoteDatabase singleton against real and substitute assets to check how the bundled
 * database is copied, upgraded and chosen by language. setUp saves the default locale, sets
 * English, clears the singleton and empties the shared QuoteUtils.items list; tearDown closes the
 * database, restores the locale and clears the singleton again, so each test's getInstance call
 * does its own first-run work. prepare plants a copy of the English asset at a chosen version
 * before getInstance runs, which triggers the upgrade path. The assertions expect the current
 * version to be 37 and the data to hold twelve quotes.
 */
package data;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.quotes2.QuoteUtils;
import assetdb.CopyException;
import com.quotesmessages.autobiographyofayogi.TestSupport;
import model.AuthorEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** First run, upgrade and language choice of the asset database, reached as the app does. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseSetupTest {
    /**
     * Asset name under databases/; the other languages replace en with their own code.
     */
    static final String EN = "autobiographyofayogi_qm_v1_en.db";
    private Context context;
    private Locale saved;

    @Before
    public void setUp() throws Exception {
        saved = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
        context = RuntimeEnvironment.getApplication();
        TestSupport.resetDatabase();
        QuoteUtils.items.clear();
    }

    @After
    public void tearDown() throws Exception {
        Locale.setDefault(saved);
        // Closes the singleton's database before the reference is cleared, so the next test opens
        // a fresh one.
        QuoteDatabase.getInstance(context).close();
        TestSupport.resetDatabase();
    }

    // ---- jobs ----

    @Test
    public void firstRunCopiesTheLanguagesDatabaseAndOpensIt() {
        // Set before getInstance, so the Spanish file is the one chosen and copied.
        Locale.setDefault(Locale.forLanguageTag("es"));
        QuoteDatabase db = QuoteDatabase.getInstance(context);
        db.open();
        assertEquals(file("es").getPath(), db.database.getPath());
        assertEquals(37, db.database.getVersion());
        // An empty search returns all twelve quotes.
        assertEquals(12, db.search("", 1).size());
    }

    @Test
    public void upgradeReplacesAnOlderFileAndKeepsItsFavorites() throws Exception {
        // Version 36 counts as older, so getInstance replaces the file; favourites 3 and 7 set
        // here must survive the copy.
        prepare(36, "UPDATE quotes SET Favorite = 1 WHERE Id IN (3, 7)",
                "UPDATE quotes SET LastOpened = '2020-01-01 00:00:00.000' WHERE Id = 2");
        QuoteDatabase db = QuoteDatabase.getInstance(context);
        assertEquals(Arrays.asList(3, 7), ids(db.getFavorites()));
        assertEquals(37, db.database.getVersion());
        assertEquals("", db.getQuote(2, 4, true, 1, "", false)[2]); // a fresh copy: no history
        // The upgrade writes one FIRST_RUN row with the value "1" into the settings table.
        assertEquals(Arrays.asList("1"), settings(db, "FIRST_RUN"));
    }

    @Test
    public void aFileAtVersion37IsKeptAsItIs() throws Exception {
        // Version 37 is current: the file, its favourite 5 and the LastOpened value of id 2 stay,
        // and no FIRST_RUN row is written.
        prepare(37, "UPDATE quotes SET Favorite = '1' WHERE Id = 5",
                "UPDATE quotes SET LastOpened = '2020-01-01 00:00:00.000' WHERE Id = 2");
        QuoteDatabase db = QuoteDatabase.getInstance(context);
        assertEquals(Arrays.asList(5), ids(db.getFavorites()));
        assertEquals("2020-01-01 00:00:00.000", db.getQuote(2, 4, true, 1, "", false)[2]);
        assertEquals(new ArrayList<String>(), settings(db, "FIRST_RUN"));
    }

    @Test
    public void aMissingAssetEndsInCopyExceptionNamingTheFile() {
        // The framework's assets only: no database in them.
        try {
            // getInstance runs the copy itself, so the exception surfaces here.
            QuoteDatabase.getInstance(withAssets(Resources.getSystem().getAssets()));
            fail("no CopyException");
        } catch (CopyException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Missing databases/" + EN));
        }
        // A failed copy leaves no English file behind.
        assertFalse(file("en").exists());
    }

    @Test
    public void aGzipAssetIsUnpackedIntoTheDatabase() throws Exception {
        File apk = new File(context.getCacheDir(), "gz.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
             InputStream in = context.getAssets().open("databases/" + EN)) {
            // A zip whose entry sits under assets/ can be added as an asset path, and this entry
            // is the English database gzip-compressed with a .gz suffix.
            zip.putNextEntry(new ZipEntry("assets/databases/" + EN + ".gz"));
            GZIPOutputStream gz = new GZIPOutputStream(zip);
            in.transferTo(gz);
            // finish writes the gzip trailer without closing the zip stream, which
            // try-with-resources closes afterwards.
            gz.finish();
        }
        // AssetManager offers no public constructor or addAssetPath, so both are reached through
        // reflection.
        AssetManager gzAssets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(gzAssets, apk.getPath());
        QuoteDatabase db = QuoteDatabase.getInstance(withAssets(gzAssets));
        assertEquals(12, db.search("", 1).size());
    }

    // ---- rules: language fallback ----

    @Test
    public void eachLanguageOpensItsOwnFileAndOthersUseEnglish() throws Exception {
        // Pairs of locale and expected file language; German has no file of its own and falls back
        // to English.
        String[][] cases = {{"en", "en"}, {"es", "es"}, {"pl", "pl"}, {"hu", "hu"}, {"pt", "pt"}, {"de", "en"}};
        for (String[] c : cases) {
            TestSupport.resetDatabase();
            Locale.setDefault(Locale.forLanguageTag(c[0]));
            QuoteDatabase db = QuoteDatabase.getInstance(context);
            db.open();
            // The locale is passed as the failure message, so a failing case is named.
            assertEquals(c[0], file(c[1]).getPath(), db.database.getPath());
            assertEquals(c[0], 37, db.database.getVersion());
            db.close();
        }
        // No German file was ever created.
        assertFalse(file("de").exists());
    }

    // ---- rules: favorites carried over ----

    @Test
    public void carriedOverFavoritesStayOnTheNextStart() throws Exception {
        prepare(36, "UPDATE quotes SET Favorite = 1 WHERE Id IN (4, 12)");
        QuoteDatabase.getInstance(context).open();
        // Carrying favourites over leaves the shared QuoteUtils.items list empty.
        assertTrue(QuoteUtils.items.isEmpty());
        QuoteDatabase.getInstance(context).close();
        TestSupport.resetDatabase();
        QuoteDatabase db = QuoteDatabase.getInstance(context); // file is at 37 now: kept
        // Favourites 4 and 12 stay, and the FIRST_RUN row is not written a second time.
        assertEquals(Arrays.asList(4, 12), ids(db.getFavorites()));
        assertEquals(1, settings(db, "FIRST_RUN").size());
    }

    // ---- helpers ----

    /** The same application, with these assets in place of its own. */
    private Context withAssets(AssetManager assets) {
        return new ContextWrapper(context) {
            @Override
            public Context getApplicationContext() {
                // Returning itself keeps the substitute assets in use when the database code asks
                // for the application context.
                return this;
            }

            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    private File file(String lang) {
        // The path Android gives for a database of this name in the app's databases folder.
        return context.getDatabasePath("autobiographyofayogi_qm_v1_" + lang + ".db");
    }

    /** Writes the English asset to the database path, runs sql on it and stamps it version. */
    private void prepare(int version, String... sql) throws Exception {
        File f = file("en");
        f.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open("databases/" + EN)) {
            // Files.copy throws if the file already exists, so prepare can run only once per test.
            Files.copy(in, f.toPath());
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        for (String s : sql) {
            db.execSQL(s);
        }
        // Sets SQLite's user_version, the value getInstance is tested against.
        db.setVersion(version);
        db.close();
    }

    static List<Integer> ids(List<AuthorEntry> entries) {
        List<Integer> ids = new ArrayList<>();
        for (AuthorEntry e : entries) {
            ids.add(e.id);
        }
        return ids;
    }

    private static List<String> settings(QuoteDatabase db, String key) {
        List<String> values = new ArrayList<>();
        // Collects every value stored under the key in cursor order; an empty list means there is
        // no row.
        try (Cursor c = db.database.rawQuery("SELECT value FROM settings WHERE key = ?", new String[]{key})) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values;
    }
}
