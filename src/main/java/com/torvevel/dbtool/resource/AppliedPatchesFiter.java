/*
 * Filters a wrapped step source down to the steps the database has not yet recorded. For each step
 * it renders a caller-given SQL query as a Velocity template with the step's version and name, and
 * runs it on the shared connection with logging. It keeps the step when the returned number is not
 * positive, and the wrapped list's order is kept.
 */
package com.torvevel.dbtool.resource;

import com.torvevel.dbtool.sql.LogInterceptor;
import com.torvevel.dbtool.sql.Sql;
import com.torvevel.dbtool.sql.VelocityInterceptor;
import com.torvevel.dbtool.step.DbStep;

import java.sql.Connection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AppliedPatchesFiter extends DbStepResource {

    private final DbStepResource decoratedResource;
    private final Connection dbConnection;
    private final Map<String, Object> variables;
    private final String preconditionSql;

    public AppliedPatchesFiter(DbStepResource decoratedResource, Connection dbConnection, String preconditionSql) {
        this(decoratedResource, dbConnection, preconditionSql, new HashMap<>());
    }

    public AppliedPatchesFiter(DbStepResource decoratedResource, Connection dbConnection, String preconditionSql, Map<String, Object> variables) {
        this.variables = variables;
        this.decoratedResource = decoratedResource;
        this.dbConnection = dbConnection;
        this.preconditionSql = preconditionSql;
    }

    /**
     * Runs one query per wrapped step on every call, so the result reflects the database at call
     * time.
     */
    public List<DbStep> getSteps() {
        List<DbStep> output = new LinkedList<>();
        for (DbStep step : decoratedResource.getSteps()) {
            if (stepIsNotApplied(step)) {
                output.add(step);
            }
        }

        return output;
    }

    /**
     * Caller variables are added before "version" and "name", so the step's own values win.
     */
    private boolean stepIsNotApplied(DbStep step) {

        Map<String, Object> args = new HashMap<>();
        args.putAll(variables);
        args.put("version", step.getVersion());
        args.put("name", step.getName());

        long existence = Sql.asString(preconditionSql)
            .interceptingWith(
                new VelocityInterceptor(args),
                new LogInterceptor()
            ).run(dbConnection)
            .andReturnLong(-1L);
        // A count of 1 drops the step, while 0, or the -1 fallback handed to andReturnLong, keeps
        // it.
        return existence <= 0;
    }
    
}
