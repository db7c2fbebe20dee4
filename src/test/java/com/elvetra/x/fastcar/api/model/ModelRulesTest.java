/*
 * Checks two model rules in plain JUnit, without Android. TNavUser keeps the average score rounded
 * to one decimal, and TStation equality and hashing depend on the station id alone.
 */
package com.elvetra.x.fastcar.api.model;

import org.junit.Test;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

public class ModelRulesTest {

    @Test
    public void averageScoreIsShownToOneDecimalAndZeroStays() {
        TNavUser guide = new TNavUser();
        // 4.26 rounds to 4.3, and 0 stays exactly 0.
        guide.setAvgScore(4.26f);
        assertEquals(4.3f, guide.getAvgScore(), 0f);
        guide.setAvgScore(0f);
        assertEquals(0f, guide.getAvgScore(), 0f);
        // GERMANY uses a comma as its decimal separator, so the rounding must not depend on the
        // default locale; finally restores the old locale for later tests.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            guide.setAvgScore(4.26f);
            assertEquals(4.3f, guide.getAvgScore(), 0f);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void stationsAreEqualAndHashedByTheirIdAlone() {
        TStation a = new TStation();
        a.settStaId(7);
        a.settStationName("甲");
        TStation b = new TStation();
        b.settStaId(7);
        b.settStationName("乙");
        TStation c = new TStation();
        c.settStaId(8);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, c);
        // equals(null) must return false rather than throw.
        assertFalse(a.equals(null));
        Set<TStation> set = new HashSet<>();
        set.add(a);
        set.add(b);
        set.add(c);
        // a and b share id 7 and collapse into one set entry despite their different names, and c
        // adds a second.
        assertEquals(2, set.size());
    }
}
