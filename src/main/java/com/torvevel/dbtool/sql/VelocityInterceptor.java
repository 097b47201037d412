/*
 * Renders SQL text as a Velocity template against a caller-given variable map, so that references
 * such as $table are replaced before the SQL runs.
 */
package com.torvevel.dbtool.sql;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

import java.io.StringWriter;
import java.util.Map;

/**
 * Renders the SQL as a Velocity template with the given variables.
 */
public class VelocityInterceptor implements SqlInterceptor {

    /**
     * Every instance shares this one engine, which is initialised once when the class loads.
     */
    private static final VelocityEngine ENGINE = new VelocityEngine();

    static {
        ENGINE.init();
    }

    private final Map<String, Object> variables;

    public VelocityInterceptor(Map<String, Object> variables) {
        this.variables = variables;
    }

    @Override
    public String intercept(String sql) {
        StringWriter out = new StringWriter();
        ENGINE.evaluate(new VelocityContext(variables), out, "sql", sql);
        return out.toString();
    }

}
