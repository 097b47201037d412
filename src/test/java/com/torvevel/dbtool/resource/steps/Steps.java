/*
 * Test fixtures: nested classes with a dbmain(Connection, Map) method that differ only in whether
 * they carry @StepVersion.
 */
package com.torvevel.dbtool.resource.steps;

import com.torvevel.dbtool.step.StepVersion;

import java.sql.Connection;
import java.util.Map;

/**
 * Java steps for PackageResourceTest: only Init is a step.
 */
public class Steps {

    /**
     * Version 3 shows up as "Steps$Init 3" in the expected list.
     */
    @StepVersion("3")
    public static class Init {
        public void dbmain(Connection connection, Map<String, Object> variables) {
        }
    }

    public static class NoVersion {
        public void dbmain(Connection connection, Map<String, Object> variables) {
        }
    }

}
