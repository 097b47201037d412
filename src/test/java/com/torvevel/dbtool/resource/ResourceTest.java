/*
 * Tests DirResource, MemoryResource and VersionFilter over small SQL steps, and supplies the step
 * and describe helpers that the other resource tests share.
 */
package com.torvevel.dbtool.resource;

import com.torvevel.dbtool.step.DbStep;
import com.torvevel.dbtool.step.FileStep;
import com.torvevel.dbtool.step.StepType;
import com.torvevel.dbtool.step.Version;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ResourceTest {

    static DbStep step(String name) {
        // Each helper step is an SQL FileStep whose version is read from its own name, e.g.
        // "2_b.sql" gives 2.
        return new FileStep(new File(name), Version.of(name), StepType.SQL);
    }

    /** "name version" of each step, sorted. */
    static List<String> describe(List<DbStep> steps) {
        // Sorting makes the checks independent of the order a resource returns steps in; as string
        // order puts "10_x" before "2_x", the tests keep to single-digit leading versions.
        return steps.stream().map(s -> s.getName() + " " + s.getVersion()).sorted().collect(Collectors.toList());
    }

    @Test
    void dirResourceReadsSqlFilesOfTheDirectory(@TempDir Path dir) throws Exception {
        for (String name : List.of("1_a.sql", "2.5_b.sql", "3_Init.class", "README.txt")) {
            Files.writeString(dir.resolve(name), "SELECT 1;");
        }
        // Only the two .sql regular files are expected: the .class file, the text file and this
        // directory named like an SQL step are all left out.
        Files.createDirectory(dir.resolve("4_sub.sql"));
        List<DbStep> steps = new DirResource(dir.toFile()).getSteps();
        assertEquals(List.of("1_a.sql 1", "2.5_b.sql 2.5"), describe(steps));
        assertEquals(FileStep.class, steps.get(0).getClass());
    }

    @Test
    void dirResourceFailsWithoutDirectory(@TempDir Path dir) {
        assertThrows(IllegalStateException.class, () -> new DirResource(null).getSteps());
        assertThrows(IllegalStateException.class, () -> new DirResource(dir.resolve("missing").toFile()).getSteps());
    }

    @Test
    void memoryResourceReturnsGivenAndLaterSteps() {
        MemoryResource resource = new MemoryResource(step("1_a.sql")).addSteps(step("2_b.sql"), step("3_c.sql"));
        List<DbStep> steps = resource.getSteps();
        resource.addStep(step("4_d.sql"));
        // The step added after getSteps still shows in the earlier list, so the resource is
        // expected to hand out its live list rather than a copy.
        assertEquals(List.of("1_a.sql 1", "2_b.sql 2", "3_c.sql 3", "4_d.sql 4"), describe(steps));
    }

    @Test
    void versionFilterKeepsTheRange() {
        MemoryResource resource = new MemoryResource(List.of(step("1_a.sql"), step("2_b.sql"), step("3_c.sql"),
            step("4_d.sql"), step("5_e.sql")));
        assertEquals(List.of("3_c.sql 3", "4_d.sql 4", "5_e.sql 5"),
            describe(VersionFilter.filter(resource).largerThan(Version.of("2")).getSteps()));
        assertEquals(List.of("1_a.sql 1", "2_b.sql 2"),
            describe(VersionFilter.filter(resource).smallerOrEqualsTo(Version.of("2")).getSteps()));
        // inBetween is expected to exclude the lower bound and include the upper, so (1, 3] keeps
        // 2 and 3.
        assertEquals(List.of("2_b.sql 2", "3_c.sql 3"),
            describe(VersionFilter.filter(resource).inBetween(Version.of("1"), Version.of("3")).getSteps()));
        assertEquals(List.of("4_d.sql 4", "5_e.sql 5"),
            describe(VersionFilter.filter(resource).inBetween(Version.of("3"), Version.of("5")).getSteps()));
    }

}
