/*
 * Tests the parsing and ordering rules of Version and the extension rules of StepType.
 */
package com.torvevel.dbtool.step;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StepRulesTest {

    @Test
    void versionIsReadFromTheStartOfTheName() {
        assertEquals("12", Version.of("12_init.sql").toString());
        assertEquals("1.2.3", Version.of("1.2.3-users.sql").toString());
        // The leading slash is skipped because the first digit run is found anywhere in the name.
        assertEquals("1.2", Version.of("/1.2_x.sql").toString());
        // Leading zeros vanish because parts are kept as numbers.
        assertEquals("1.2", Version.of("001.2_x.sql").toString());
        assertSame(Version.NULL, Version.of("README.txt"));
    }

    @Test
    void versionsCompareAsNumbersAndNullComesFirst() {
        // Parts compare numerically, 9 < 10, whereas string order would put "1.10" first.
        assertTrue(Version.of("1.9").compareTo(Version.of("1.10")) < 0);
        assertTrue(Version.of("1.10").compareTo(Version.of("2")) < 0);
        // The missing second part of 1 counts as 0.
        assertEquals(0, Version.of("1").compareTo(Version.of("1.0")));
        // NULL has no parts, so it sorts before even version 0.
        assertTrue(Version.NULL.compareTo(Version.of("0")) < 0);
        assertTrue(Version.of("0").compareTo(Version.NULL) > 0);
    }

    @Test
    void stepTypeIsToldByExtension() {
        assertEquals(StepType.SQL, StepType.getTypeOfFile("1_a.sql"));
        assertEquals(StepType.JAVA, StepType.getTypeOfFile("Init.class"));
        assertEquals(StepType.UNSUPPORTED, StepType.getTypeOfFile("README.txt"));
    }

}
