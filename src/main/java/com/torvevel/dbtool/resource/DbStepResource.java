/*
 * Common base for every source of database steps; subclasses supply getSteps.
 */
package com.torvevel.dbtool.resource;

import com.torvevel.dbtool.step.DbStep;

import java.util.List;

public abstract class DbStepResource {

    public abstract List<DbStep> getSteps();

}
