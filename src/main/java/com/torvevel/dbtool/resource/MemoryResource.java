/*
 * Holds steps in a list kept by reference: the list constructor keeps the caller's list, and
 * getSteps returns that same list, so later addStep or addSteps calls show up in earlier results.
 */
package com.torvevel.dbtool.resource;

import com.torvevel.dbtool.step.DbStep;

import java.util.LinkedList;
import java.util.List;

public class MemoryResource extends DbStepResource {
    private final List<DbStep> steps;

    public MemoryResource() {
        steps = new LinkedList<>();
    }
    public MemoryResource(DbStep script) {
        this();
        steps.add(script);
    }

    public MemoryResource(List<DbStep> steps) {
        this.steps = steps;
    }

    public MemoryResource addStep(DbStep step) {
        steps.add(step);
        return this;
    }

    public MemoryResource addSteps(DbStep ... step) {
        for(int i=0;i<step.length;i++) {
            steps.add(step[i]);
        }
        return this;
    }

    public List<DbStep> getSteps() {
        return steps;
    }

}
