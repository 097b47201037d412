package com.torvevel.dbtool.step;

/**
 * Step read from a classpath resource through the given class loader.
 */
public class ClasspathStep extends DbStep {

    private final StepType type;
    private final String resourcePath;
    private final ClassLoader loader;

    public ClasspathStep(String name, Version version, StepType type, String resourcePath, ClassLoader loader) {
        super(name, version);
        this.type = type;
        this.resourcePath = resourcePath;
        this.loader = loader;
    }

}
