/*
 * Tests AppliedPatchesFiter on an in-memory H2 database whose applied table records 1_a.sql at
 * version 1. Each test filters a two-step MemoryResource through a templated query and checks
 * either which steps remain or that a failing query gives DbException.
 */
package com.torvevel.dbtool.resource;

import com.torvevel.dbtool.DbException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class AppliedPatchesFiterTest {

    /**
     * Counts the applied rows for a step; the expected results show 1_a.sql, counted 1, dropped
     * and 2_b.sql, counted 0, kept.
     */
    private static final String PRECONDITION = "SELECT count(*) FROM $table WHERE name = '$name' AND version = '$version'";

    private final MemoryResource resource = new MemoryResource(List.of(ResourceTest.step("1_a.sql"), ResourceTest.step("2_b.sql")));
    private Connection connection;

    @BeforeEach
    void createAppliedTable() throws Exception {
        // A named in-memory H2 database lasts only while a connection to it is open, so closing it
        // after each test gives the next test a fresh table.
        connection = DriverManager.getConnection("jdbc:h2:mem:applied");
        connection.createStatement().execute("CREATE TABLE applied (name VARCHAR(100), version VARCHAR(20))");
        try (PreparedStatement insert = connection.prepareStatement("INSERT INTO applied VALUES (?, ?)")) {
            insert.setString(1, "1_a.sql");
            insert.setString(2, "1");
            insert.execute();
        }
    }

    @AfterEach
    void close() throws Exception {
        connection.close();
    }

    @Test
    void keepsStepsNotApplied() {
        AppliedPatchesFiter filter = new AppliedPatchesFiter(resource, connection, PRECONDITION, Map.of("table", "applied"));
        assertEquals(List.of("2_b.sql 2"), ResourceTest.describe(filter.getSteps()));
    }

    @Test
    void stepNameAndVersionWinOverCallerVariables() {
        // These caller values match 1_a.sql; if they replaced each step's own name and version,
        // 2_b.sql would count 1 too and be dropped.
        Map<String, Object> variables = Map.of("table", "applied", "name", "1_a.sql", "version", "1");
        AppliedPatchesFiter filter = new AppliedPatchesFiter(resource, connection, PRECONDITION, variables);
        assertEquals(List.of("2_b.sql 2"), ResourceTest.describe(filter.getSteps()));
    }

    @Test
    void failingQueryEndsInDbException() {
        AppliedPatchesFiter filter = new AppliedPatchesFiter(resource, connection, "SELECT count(*) FROM missing");
        assertThrows(DbException.class, filter::getSteps);
    }

}
