package com.torvevel.dbtool.sql;

import java.util.logging.Logger;

/**
 * Logs the SQL it is given and passes it on unchanged.
 */
public class LogInterceptor implements SqlInterceptor {

    private static final Logger LOG = Logger.getLogger(LogInterceptor.class.getName());

    @Override
    public String intercept(String sql) {
        LOG.info(sql);
        return sql;
    }

}
