package model;

/**
 * One list row: a quote, or an author header when authorFlag is "1" (then text holds the author's
 * summary). flagged is the favorite flag ("1" or "0") and is flipped by callers after a toggle.
 */
public class AuthorEntry {
    public int id;
    public String author;
    public String text;
    public String flagged;
    public String authorFlag;

    public AuthorEntry(int id, String author, String text, String flagged, String authorFlag) {
        this.id = id;
        this.author = author;
        this.text = text;
        this.flagged = flagged;
        this.authorFlag = authorFlag;
    }
}
