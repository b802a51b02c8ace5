/*
 * Abstract QuoteCache subclass that adds no members of its own.
 */
package app.access;

import cache.QuoteCache;

public abstract class ListenerBaseA extends QuoteCache {
}
