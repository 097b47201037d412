package com.torvevel.dbtool.sql;

/**
 * Rewrites the SQL text before it runs.
 */
public interface SqlInterceptor {

    String intercept(String sql);

}
