package com.torvevel.dbtool.sql;

import com.torvevel.dbtool.DbException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Runs one SQL text on a caller's connection, e.g.
 * Sql.asString(sql).interceptingWith(interceptors).run(connection).andReturnLong(-1L).
 */
public class Sql {

    private String sql;

    private Sql(String sql) {
        this.sql = sql;
    }

    public static Sql asString(String sql) {
        return new Sql(sql);
    }

    /**
     * The interceptors rewrite the SQL text in the given order.
     */
    public Sql interceptingWith(SqlInterceptor... interceptors) {
        for (SqlInterceptor interceptor : interceptors) {
            sql = interceptor.intercept(sql);
        }
        return this;
    }

    /**
     * Runs the SQL and reads the first column of its first row. The connection stays open.
     */
    public Result run(Connection connection) {
        try (Statement statement = connection.createStatement()) {
            Long value = null;
            if (statement.execute(sql)) {
                try (ResultSet rs = statement.getResultSet()) {
                    if (rs.next()) {
                        long first = rs.getLong(1);
                        value = rs.wasNull() ? null : first;
                    }
                }
            }
            return new Result(value);
        } catch (SQLException e) {
            throw new DbException("error running sql: " + sql, e);
        }
    }

    public static class Result {

        private final Long value;

        private Result(Long value) {
            this.value = value;
        }

        /**
         * The first column of the first row, or the fallback when there is no row, no result or
         * a NULL.
         */
        public long andReturnLong(long fallback) {
            return value == null ? fallback : value;
        }

    }

}
