package com.nokia.em.poseidon.util.file;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Parses the classes from set package
 * 
 */
public class ClassParser {
    
    /**
     * Returns the list of <code>Class</code> in the specific java package
     * @param packageName The package name of the java package
     * @return List of the classes found in the package, empty if packageName is null
     */
    @SuppressWarnings("unchecked")
    public static List<Class> getClasses(String packageName) throws Exception {
        // Only entries on the java.class.path property are scanned, so classes reachable solely
        // through another class loader are not found.
        List list = new ArrayList<Class>();
        if (null != packageName) {
            String relPath = packageName.replace('.', '/');
            String resource = System.getProperty("java.class.path", "");
            StringTokenizer tokenizer = new StringTokenizer(resource, File.pathSeparator);
            ClassLoader classLoader;
            while (tokenizer.hasMoreTokens()) {
                String path = tokenizer.nextToken();
                File file = new File(path);
                if (file.getPath().endsWith(".jar")) {
                    JarFile jarFile = new JarFile(file);
                    Enumeration<JarEntry> entries = jarFile.entries(); 
                    while ( entries.hasMoreElements()) {
                        String entryName = entries.nextElement().getName(); 
                        // Only entries directly in the package directory match, so subpackages and
                        // packages whose name merely starts with the same text are excluded.
                        if (entryName.startsWith(relPath + "/") && entryName.indexOf('/', relPath.length() + 1) < 0
                                && entryName.endsWith(".class")) {
                            classLoader = new URLClassLoader(new URL[] {
                                file.toURL()
                            });
                            // The dot index comes from entryName, which has the same length as the
                            // replaced string, so "a/b/C.class" becomes "a.b.C".
                            String className = entryName.replace('/', '.').substring(0, entryName.lastIndexOf('.'));
                            // Names containing '$' are nested or anonymous classes and are
                            // skipped.
                            if (!className.contains("$")) {
                                list.add(classLoader.loadClass(className));
                            }
                        }
                    }
                } else {
                    // Directory entries are scanned one level only, as jars are, so subpackage
                    // classes here are not returned.
                    File baseFile = new File(file.getPath() + '/' + relPath);
                    if (baseFile.exists()) {
                        for (File f: baseFile.listFiles()) {
                            if (f.getPath().endsWith(".class")) {
                                String className = packageName + "." + f.getName().substring(0, f.getName().lastIndexOf('.'));
                                if (!className.contains("$")) {
                                    // Each class gets its own loader, so classes from the same
                                    // path entry are not loaded by one shared loader.
                                    classLoader = new URLClassLoader(new URL[] {
                                        file.toURL()
                                    });
                                    list.add(classLoader.loadClass(className));
                                }
                            }
                        } 
                    }
                }
            }
        }
        return list;
    }
}
