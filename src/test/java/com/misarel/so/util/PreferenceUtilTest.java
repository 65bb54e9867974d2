/*
 * Checks that search history is kept as a comma-joined string under common/search_history, newest
 * first, capped at ten and without duplicates.
 */
package com.misarel.so.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search history that a voice search on Home or a match's keyword adds (PreferenceUtil.addSearchHistory). */
@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

    @Test
    public void searchHistoryKeepsTheTenNewestOnce() {
        // An empty keyword adds nothing, so the history stays empty.
        PreferenceUtil.addSearchHistory("");
        assertEquals("", PreferenceUtil.getPreference("common", "search_history"));
        for (int i = 1; i <= 11; i++) {
            PreferenceUtil.addSearchHistory("w" + i);
        }
        // w5 is already present and is not added a second time; the eleven keywords leave ten, so
        // w1 has dropped off and w5 keeps its place.
        PreferenceUtil.addSearchHistory("w5");
        assertEquals("w11,w10,w9,w8,w7,w6,w5,w4,w3,w2", PreferenceUtil.getPreference("common", "search_history"));
    }
}
