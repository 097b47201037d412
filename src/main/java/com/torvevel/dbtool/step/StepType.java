/*
 * Classifies a file name as a Java, SQL or unsupported step by its ending.
 */
package com.torvevel.dbtool.step;

/**
 * Kind of a step, told by its file's extension.
 */
public enum StepType {

    JAVA(".class"),
    SQL(".sql"),
    UNSUPPORTED(null);

    private final String extension;

    StepType(String extension) {
        this.extension = extension;
    }

    public static StepType getTypeOfFile(String name) {
        for (StepType type : values()) {
            // UNSUPPORTED has no extension and is skipped here, so it is only the fallback, e.g.
            // for "README.txt".
            if (type.extension != null && name.endsWith(type.extension)) {
                return type;
            }
        }
        return UNSUPPORTED;
    }

}
