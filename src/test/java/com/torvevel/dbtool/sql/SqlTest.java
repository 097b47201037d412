/*
 * Checks that Sql.run falls back when there is no value to read.
 */
package com.torvevel.dbtool.sql;

import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.DriverManager;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SqlTest {

    @Test
    void returnsFallbackWithoutRowResultOrValue() throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:sql")) {
            Sql.asString("CREATE TABLE t (id INT)").run(connection);
            // No rows, a single NULL from an aggregate over an empty table, and an update with no
            // result set each take the fallback path.
            assertEquals(-1L, Sql.asString("SELECT id FROM t").run(connection).andReturnLong(-1L));
            assertEquals(-1L, Sql.asString("SELECT max(id) FROM t").run(connection).andReturnLong(-1L));
            assertEquals(-1L, Sql.asString("DELETE FROM t").run(connection).andReturnLong(-1L));
        }
    }

}
