/*
 * Tests PackageResource listing a package's steps through a class loader. One test reads the
 * package folder on the test classpath; the other packs that folder into a temporary jar with
 * decoy entries and expects a loader that sees only the jar to give the same steps.
 */
package com.torvevel.dbtool.resource;

import com.torvevel.dbtool.step.ClasspathStep;
import com.torvevel.dbtool.step.DbStep;
import com.torvevel.dbtool.step.JavaStep;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PackageResourceTest {

    private static final String PACKAGE = "com.torvevel.dbtool.resource.steps";
    private static final String PATH = PACKAGE.replace('.', '/');

    @Test
    void readsStepsFromClasspathFolder() {
        List<DbStep> steps = new PackageResource(PACKAGE, getClass().getClassLoader()).getSteps();
        // Init is expected under its binary class name and SQL steps under their resource paths;
        // NoVersion, without @StepVersion, is absent.
        assertEquals(List.of(PACKAGE + ".Steps$Init 3", PATH + "/1_create.sql 1", PATH + "/2.1_insert.sql 2.1"),
            ResourceTest.describe(steps));
        for (DbStep step : steps) {
            // Names ending in .sql must be ClasspathStep and the rest JavaStep.
            assertEquals(step.getName().endsWith(".sql") ? ClasspathStep.class : JavaStep.class, step.getClass());
        }
    }

    @Test
    void readsTheSameStepsFromJarOnly(@TempDir Path dir) throws Exception {
        File jar = dir.resolve("steps.jar").toFile();
        Set<String> dirs = new HashSet<>();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            // Requires the package to be a directory on the test classpath, so that its URL maps
            // to a File.
            File[] files = new File(getClass().getClassLoader().getResource(PATH).toURI()).listFiles();
            for (File f : files) {
                put(out, dirs, PATH + "/" + f.getName(), Files.readAllBytes(f.toPath()));
            }
            // Decoys: one in a sibling package that shares the path prefix, one in a subpackage;
            // equal results mean neither is read.
            put(out, dirs, PATH + "2/9_other_package.sql", new byte[0]);
            put(out, dirs, PATH + "/sub/8_sub_package.sql", new byte[0]);
        }
        // Finds the package in the jar alone; classes still load through the parent.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader()) {
            @Override
            public Enumeration<URL> getResources(String name) throws IOException {
                // Skips the parent lookup, so resources come only from the jar.
                return findResources(name);
            }
        }) {
            assertEquals(ResourceTest.describe(new PackageResource(PACKAGE, getClass().getClassLoader()).getSteps()),
                ResourceTest.describe(new PackageResource(PACKAGE, loader).getSteps()));
        }
    }

    /** Writes an entry after its directory entries, as jar tools do. */
    private static void put(JarOutputStream out, Set<String> dirs, String path, byte[] bytes) throws IOException {
        // For "a/b/c.sql", i stops at each slash and writes "a/" then "a/b/", each only once
        // thanks to the set.
        for (int i = path.indexOf('/'); i >= 0; i = path.indexOf('/', i + 1)) {
            if (dirs.add(path.substring(0, i + 1))) {
                out.putNextEntry(new JarEntry(path.substring(0, i + 1)));
            }
        }
        out.putNextEntry(new JarEntry(path));
        out.write(bytes);
    }

}
