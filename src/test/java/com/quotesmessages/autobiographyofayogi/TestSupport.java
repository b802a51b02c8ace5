package com.quotesmessages.autobiographyofayogi;

import java.lang.reflect.Field;

import data.QuoteDatabase;

/** Test helpers: each Robolectric test has its own app folder, so the process-wide database goes. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void resetDatabase() throws Exception {
        Field instance = QuoteDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
