package ui;

/**
 * Told when LaunchCounter's count changes.
 */
public interface QueryTextListener {
    void onCountChanged();
}
