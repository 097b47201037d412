package com.torvevel.dbtool.step;

/**
 * A database step, known by its name and ordered by its version.
 */
public abstract class DbStep {

    private final String name;
    private final Version version;

    protected DbStep(String name, Version version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public Version getVersion() {
        return version;
    }

}
