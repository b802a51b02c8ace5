package data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.quotes2.DatabaseHelper;
import app.quotes2.QuoteUtils;

import model.AuthorEntry;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * The app's one access point to the quotes database, shared process-wide. Modes pick the rows: 1
 * all by Id, 2 favorites by Id, 3 recently opened newest first, 4 all by Author then Id; any other
 * mode reads as 1. Every data method opens the database when it is closed. All values reach SQL as
 * bound parameters.
 */
public class QuoteDatabase {
    private static final String SELECT = "SELECT Id, Quote, LastOpened, Favorite, Author FROM quotes";
    private static final DateTimeFormatter STAMP =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT);
    private static final Random RANDOM = new Random();

    private static QuoteDatabase instance;
    private static LocalDateTime lastStamp;

    private final DatabaseHelper helper;

    /** The open database, or null while closed. */
    public SQLiteDatabase database;

    private QuoteDatabase(Context context) {
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    public static synchronized QuoteDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new QuoteDatabase(context);
        }
        return instance;
    }

    /**
     * Opens the database when closed, then marks the favorites left in QuoteUtils.items by
     * DatabaseHelper.migrateOldDatabase and clears that list.
     */
    public synchronized void open() {
        if (database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        if (!QuoteUtils.items.isEmpty()) {
            for (Integer id : QuoteUtils.items) {
                database.execSQL("UPDATE quotes SET Favorite = '1' WHERE Id = ?", new Object[]{id});
            }
            QuoteUtils.items.clear();
        }
    }

    public synchronized void close() {
        helper.close();
        database = null;
    }

    /**
     * Returns {Integer Id, String Quote, String LastOpened, String Favorite, String Author}.
     * direction 1 is the row before id in the mode's order and 2 the row after, both wrapping (an
     * id not among the rows gives the last for 1 and the first for 2); 3 is a random row of the
     * mode, or its first row when first is true; any other value is the row with that id. With no
     * row the result is {0, "", "", "0", ""}. Unless enabled is true, the row's LastOpened is
     * stamped with the current time and the result holds that stamp.
     */
    public synchronized Object[] getQuote(Integer id, int direction, Boolean enabled, int mode,
                                          String query, Boolean first) {
        open();
        Object[] row = null;
        if (direction >= 1 && direction <= 3) {
            ArrayList<Object[]> rows = rows(mode, query);
            int n = rows.size();
            if (n > 0 && direction == 3) {
                row = rows.get(Boolean.TRUE.equals(first) ? 0 : RANDOM.nextInt(n));
            } else if (n > 0) {
                int index = -1;
                for (int i = 0; i < n && index < 0; i++) {
                    if (rows.get(i)[0].equals(id)) {
                        index = i;
                    }
                }
                if (index < 0) {
                    row = rows.get(direction == 2 ? 0 : n - 1);
                } else {
                    row = rows.get(direction == 2 ? (index + 1) % n : (index + n - 1) % n);
                }
            }
        } else if (id != null) {
            try (Cursor cursor = database.rawQuery(SELECT + " WHERE Id = ?",
                    new String[]{String.valueOf(id)})) {
                if (cursor.moveToFirst()) {
                    row = read(cursor);
                }
            }
        }
        if (row == null) {
            return new Object[]{0, "", "", "0", ""};
        }
        if (!Boolean.TRUE.equals(enabled)) {
            String stamp = nextStamp();
            database.execSQL("UPDATE quotes SET LastOpened = ? WHERE Id = ?", new Object[]{stamp, row[0]});
            row[2] = stamp;
        }
        return row;
    }

    /** Flips the favorite flag of row[0]: '0' when row[3] contains "1", else '1'. */
    public synchronized void updateQuote(Object[] row) {
        setFavorite(row[0], String.valueOf(row[3]));
    }

    /** Flips the favorite flag of entry.id by the same rule, reading entry.flagged. */
    public synchronized void toggleFlag(AuthorEntry entry) {
        setFavorite(entry.id, String.valueOf(entry.flagged));
    }

    /** Favorites by Id, as AuthorEntry(Id, Author, Quote, Favorite, "0"). */
    public synchronized ArrayList<AuthorEntry> getFavorites() {
        return search("", 2);
    }

    /**
     * The rows of mode narrowed by key (all rows for "" or null), in the mode's order, with
     * authorFlag "0". In mode 4 each author's quotes follow a header row
     * AuthorEntry(0, name, summary, "0", "1"), summary being "" when the author has none.
     */
    public synchronized ArrayList<AuthorEntry> search(String key, int mode) {
        open();
        ArrayList<AuthorEntry> result = new ArrayList<>();
        String lastAuthor = null;
        for (Object[] row : rows(mode, key)) {
            String author = (String) row[4];
            if (mode == 4 && !author.equals(lastAuthor)) {
                result.add(new AuthorEntry(0, author, summary(author), "0", "1"));
                lastAuthor = author;
            }
            result.add(new AuthorEntry((Integer) row[0], author, (String) row[1], (String) row[3], "0"));
        }
        return result;
    }

    /** The ordered rows of mode, keeping only those whose Quote or Author contains query. */
    private ArrayList<Object[]> rows(int mode, String query) {
        String where;
        String order;
        switch (mode) {
            case 2:
                where = "Favorite = '1'";
                order = "Id";
                break;
            case 3:
                where = "LastOpened <> ''";
                order = "LastOpened DESC, Id";
                break;
            case 4:
                where = null;
                order = "Author, Id";
                break;
            default:
                where = null;
                order = "Id";
                break;
        }
        String[] args = null;
        if (query != null && !query.isEmpty()) {
            String like = "%" + query + "%";
            args = new String[]{like, like};
            where = (where == null ? "" : where + " AND ") + "(Quote LIKE ? OR Author LIKE ?)";
        }
        String sql = SELECT + (where == null ? "" : " WHERE " + where) + " ORDER BY " + order;
        ArrayList<Object[]> rows = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                rows.add(read(cursor));
            }
        }
        return rows;
    }

    /** Reads the current row of a SELECT cursor; NULL reads as "" (Favorite as "0"). */
    private static Object[] read(Cursor cursor) {
        return new Object[]{cursor.getInt(0), text(cursor, 1, ""), text(cursor, 2, ""),
                text(cursor, 3, "0"), text(cursor, 4, "")};
    }

    private static String text(Cursor cursor, int column, String fallback) {
        return cursor.isNull(column) ? fallback : cursor.getString(column);
    }

    /** The author's summary from the authors table, "" when the author has none. */
    public synchronized String summary(String author) {
        open();
        try (Cursor cursor = database.rawQuery("SELECT summary FROM authors WHERE name = ?",
                new String[]{author})) {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
        }
    }

    private void setFavorite(Object id, String current) {
        open();
        String flag = current.contains("1") ? "0" : "1";
        database.execSQL("UPDATE quotes SET Favorite = ? WHERE Id = ?", new Object[]{flag, id});
    }

    /** The current local time, moved 1 ms past the previous stamp when not already later. */
    private static synchronized String nextStamp() {
        LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.MILLIS);
        if (lastStamp != null && !now.isAfter(lastStamp)) {
            now = lastStamp.plus(1, ChronoUnit.MILLIS);
        }
        lastStamp = now;
        return STAMP.format(now);
    }
}
