/*
 * Wraps another step source and keeps only the steps whose version passes a comparison. Callers
 * start with filter(resource) and pick largerThan, smallerOrEqualsTo or inBetween on the returned
 * builder. Each choice yields a private nested subclass whose filter method holds the test. Every
 * getSteps call fetches the wrapped steps afresh and keeps their order.
 */
package com.torvevel.dbtool.resource;

import com.torvevel.dbtool.step.DbStep;
import com.torvevel.dbtool.step.Version;

import java.util.LinkedList;
import java.util.List;

public abstract class VersionFilter extends DbStepResource {

    private final DbStepResource decoratedResource;

    /**
     * Private, so only classes nested here can extend it, and callers reach them through the
     * builder.
     */
    private VersionFilter(DbStepResource decoratedResource) {
        this.decoratedResource = decoratedResource;
    }

    public static Builder filter(DbStepResource resource) {
        return new Builder(resource);
    }

    public static class Builder {

        private DbStepResource decoratedResource;

        private Builder(DbStepResource decoratedResource) {
            this.decoratedResource = decoratedResource;
        }

        /**
         * largerThan and smallerOrEqualsTo with the same value split a list with no overlap: a
         * step whose version equals value goes only to the second.
         */
        public VersionFilter largerThan(Version value) {
            return new LargerThan(decoratedResource, value);
        }

        public VersionFilter smallerOrEqualsTo(Version value) {
            return new SmallerOrEqualsTo(decoratedResource, value);
        }

        public VersionFilter inBetween(Version min, Version max) {
            return new InBetween(decoratedResource, min, max);
        }
    }

    private static class LargerThan extends VersionFilter {

        private final Version value;

        private LargerThan(DbStepResource decoratedResource, Version value) {
            super(decoratedResource);
            this.value = value;
        }

        @Override
        protected boolean filter(Version stepVersion) {
            // Strictly greater: a version that compares equal to value is dropped.
            return stepVersion.compareTo(value) > 0;
        }

    }

    private static class SmallerOrEqualsTo extends VersionFilter {

        private final Version value;

        private SmallerOrEqualsTo(DbStepResource decoratedResource, Version value) {
            super(decoratedResource);
            this.value = value;
        }

        @Override
        protected boolean filter(Version stepVersion) {
            // Inclusive: a version equal to value is kept.
            return stepVersion.compareTo(value) <= 0;
        }

    }

    private static class InBetween extends VersionFilter {

        private final Version min;
        private final Version max;

        private InBetween(DbStepResource decoratedResource, Version min, Version max) {
            super(decoratedResource);
            this.min = min;
            this.max = max;
        }

        @Override
        protected boolean filter(Version stepVersion) {
            // Like largerThan(min) and smallerOrEqualsTo(max): versions above min, up to and including max.
            return stepVersion.compareTo(min) > 0 && stepVersion.compareTo(max) <= 0;
        }

    }

    @Override
    public final List<DbStep> getSteps() {
        return filterStepsByVersion(this.decoratedResource.getSteps());
    }

    /**
     * Builds a new list and leaves the input untouched; an empty input gives an empty result.
     */
    final List<DbStep> filterStepsByVersion(List<DbStep> steps) {
        List<DbStep> out = new LinkedList<>();
        for (DbStep step : steps) {
            if (filter(step.getVersion())) {
                out.add(step);
            }
        }
        return out;
    }

    /**
     * Returns true to keep a step with the given version.
     */
    protected abstract boolean filter(Version stepVersion);

}
