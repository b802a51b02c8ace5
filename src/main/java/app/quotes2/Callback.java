/*
 * Declares one method, onComplete, taking no arguments and returning nothing, for implementers to
 * supply.
 */
package app.quotes2;

public interface Callback {
    void onComplete();
}
