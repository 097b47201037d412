package com.torvevel.dbtool.step;

import java.io.File;

/**
 * Step read from a file; its name is the file's name.
 */
public class FileStep extends DbStep {

    private final File file;
    private final StepType type;

    public FileStep(File file, Version version, StepType type) {
        super(file.getName(), version);
        this.file = file;
        this.type = type;
    }

}
