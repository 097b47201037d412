/*
 * Builds file steps from the regular files directly inside one directory, taking each step's
 * version and type from its file name.
 */
package com.torvevel.dbtool.resource;

import com.torvevel.dbtool.step.DbStep;
import com.torvevel.dbtool.step.FileStep;
import com.torvevel.dbtool.step.StepType;
import com.torvevel.dbtool.step.Version;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class DirResource extends DbStepResource {
    private final File dir;

    public DirResource(File dir) {
        this.dir = dir;
    }

    public List<DbStep> getSteps() {
        if (dir == null) throw new IllegalStateException("Configuration error. Please define a steps-directory for that goal in your pom.xml");
        // listFiles returns null when the path is not a readable directory, and it gives no
        // guaranteed order, so the result follows the file system's listing order.
        File [] files = dir.listFiles();
        if (files == null) throw new IllegalStateException("non-existing or empty folder "+dir.toString());
        List<DbStep> out = new LinkedList<>();
        for (int i = 0; i < files.length; i++) {
            // Subdirectories are not searched, and UNSUPPORTED and JAVA files below are skipped
            // rather than rejected.
            if (files[i].isFile()) {
                Version v = Version.of(files[i].getName());
                StepType type = StepType.getTypeOfFile(files[i].getName());
                switch(type) {
                    case UNSUPPORTED:
                    case JAVA:
                        break;
                    default:
                        out.add(new FileStep(files[i], v, type));
                        break;
                }
            }

        }
        return out;
    }
}
