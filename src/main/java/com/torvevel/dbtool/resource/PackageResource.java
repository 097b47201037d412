/*
 * Collects steps from one package on the classpath. getSteps asks the loader for every URL of the
 * package path, so copies of the package in several folders or jars are merged into one list. File
 * URLs are read as a folder and jar URLs by scanning the jar's entries. Plain step files become
 * classpath steps named by their resource path, and class files become Java steps when they carry
 * a StepVersion annotation.
 */
package com.torvevel.dbtool.resource;

import com.torvevel.dbtool.DbException;
import com.torvevel.dbtool.step.ClasspathStep;
import com.torvevel.dbtool.step.DbStep;
import com.torvevel.dbtool.step.JavaStep;
import com.torvevel.dbtool.step.StepType;
import com.torvevel.dbtool.step.StepVersion;
import com.torvevel.dbtool.step.Version;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class PackageResource extends DbStepResource {

    /**
     * Marker that ends the jar file part of a jar URL, such as the ".jar!" in
     * jar:file:/libs/app.jar!/com/x.
     */
    private static final String JAR_EXTENSION = ".jar!";

    private final String pckgName;
    private final ClassLoader loader;

    public PackageResource(Package pckg) {
        this(pckg.getName());
    }

    public PackageResource(String pckgName) {
        // Without a loader, lookups go through the system class loader.
        this(pckgName, ClassLoader.getSystemClassLoader());
    }

    public PackageResource(String pckgName, ClassLoader loader) {
        this.pckgName = pckgName;
        this.loader = loader;
    }

    public List<DbStep> getSteps() {
        try {
            String relPath = pckgName.replace('.', '/');

            List<DbStep> steps = new LinkedList<>();

            Enumeration<URL> resources = loader.getResources(relPath);
            while (resources.hasMoreElements()) {
                URL resource = resources.nextElement();
                // Protocols other than file and jar, compared case-insensitively, are ignored.
                if (resource.getProtocol().compareToIgnoreCase("file")==0) {
                    steps = loadFromDir(resource, steps);
                } else if (resource.getProtocol().compareToIgnoreCase("jar")==0) {
                    steps = loadFromJar(resource, steps);
                }
            }

            return steps;
        } catch (Exception e) {
            throw new DbException("error loading steps from package "+pckgName, e);
        }
    }

    private List<DbStep> loadFromDir(URL pckgResource, List<DbStep> toList) throws URISyntaxException {
        File pckgDir = new File(pckgResource.toURI());
        File[] files = pckgDir.listFiles();
        for(File f : files) {
            if (f.isFile()) {
                StepType type = StepType.getTypeOfFile(f.getName());
                switch(type) {
                    case UNSUPPORTED:
                        break;
                    case JAVA:
                        // Drops the last six characters, the length of ".class", so MyStep.class
                        // becomes MyStep.
                        String className = f.getName().substring(0, f.getName().length()-".class".length());
                        loadClass(pckgName+"."+className, toList);
                        break;
                    default:
                        // The step's name and its resource path are both the slash form of the
                        // package plus the file name, for example com/x/V1.sql.
                        String name = pckgName.replace('.','/')+"/"+f.getName();
                        Version v = Version.of(f.getName());
                        toList.add(new ClasspathStep(name, v, type, name, loader));
                        break;
                }
            }
        }
        return toList;
    }

    private List<DbStep> loadFromJar(URL pckgResource, List<DbStep> toList) throws URISyntaxException, IOException {
        String name = pckgName.replace('.','/');
        String resourceName = pckgResource.toString();
        // For jar:file:/libs/app.jar!/com/x, pos points at ".jar!" and the substring runs from
        // index 4 to just before the "!", giving file:/libs/app.jar.
        int pos = resourceName.indexOf(JAR_EXTENSION);
        // strip the leading "jar:" and everything after the ".jar" file name
        String jarPath = resourceName.substring(4, pos+JAR_EXTENSION.length()-1);

        try (JarFile jarFile = new JarFile(new File(new URI(jarPath)))) {
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();

                if (!entry.isDirectory()) {
                    // With name com/x, the entry com/x/V1.sql passes, while com/x/sub/V2.sql fails
                    // because another slash follows the package prefix.
                    String entryName = entry.getName();
                    // Only entries directly in the package, as from a folder.
                    if (entryName.startsWith(name + "/") && entryName.indexOf('/', name.length() + 1) < 0) {
                        StepType type = StepType.getTypeOfFile(entryName);
                        switch(type) {
                            case UNSUPPORTED:
                                break;
                            case JAVA:
                                // com/x/MyStep.class becomes com.x.MyStep.class, then com.x.MyStep
                                // once the suffix is cut.
                                entryName = entryName.replace('/', '.');
                                entryName = entryName.substring(0, entryName.length()-".class".length());
                                loadClass(entryName, toList);
                                break;
                            default:
                                // The version is read from the entry name after the package path,
                                // which still starts with the slash, as in /V1.sql.
                                Version v = Version.of(entryName.substring(name.length()));
                                toList.add(new ClasspathStep(entryName, v, type, entryName, loader));
                                break;
                        }
                    }
                }
            }
        }
        return toList;
    }

    private List<DbStep> loadClass(String className, List<DbStep> toList) {

        try {
            // Loads through the same loader the resources came from; classes without a StepVersion
            // annotation are skipped without error.
            Class<?> cls = loader.loadClass(className);
            Version v = getStepVersionFromClass(cls);
            if (v!=null) {
                // getMethod finds only a public dbmain(Connection, Map), declared or inherited; if
                // it is absent, the whole scan fails.
                Method m = cls.getMethod("dbmain", Connection.class, Map.class );
                toList.add(new JavaStep(m, className, v));
            }

        } catch (ClassNotFoundException e) {
            throw new DbException("class not found:"+className);
        } catch (NoSuchMethodException e) {
            throw new DbException("no dbmain(Connection, Map) in step class "+className, e);
        }
        return toList;
    }

    /**
     * Reads the version from a method's StepVersion annotation, returning Version.NULL rather than
     * null when there is none.
     */
    @Deprecated
    private Version getStepVersionFromMethod(Method m) {
        Annotation[] annotations = m.getDeclaredAnnotations();
        for(Annotation a : annotations) {
            if (a instanceof StepVersion) {
                StepVersion se = (StepVersion)a;
                return Version.of(se.value());
            }
        }
        return Version.NULL;
    }

    /**
     * Checks only annotations declared on the class itself, returning the first StepVersion's
     * value as a Version, or null when there is none, which loadClass treats as the signal to
     * skip.
     */
    private Version getStepVersionFromClass(Class<?> cls) {
        Annotation[] annotations = cls.getDeclaredAnnotations();
        for(Annotation a : annotations) {
            if (a instanceof StepVersion) {
                StepVersion se = (StepVersion)a;
                return Version.of(se.value());
            }
        }
        return null;
    }

}
