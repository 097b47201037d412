package com.torvevel.dbtool.step;

import java.lang.reflect.Method;

/**
 * Step run by a class's public dbmain(Connection, Map) method; its name is the class name.
 */
public class JavaStep extends DbStep {

    private final Method dbmain;

    public JavaStep(Method dbmain, String className, Version version) {
        super(className, version);
        this.dbmain = dbmain;
    }

}
