package views;

import java.util.WeakHashMap;

/**
 * Views known to the accessibility helpers, held weakly.
 */
public abstract class ViewRegistry {
    public static WeakHashMap views = new WeakHashMap();
}
