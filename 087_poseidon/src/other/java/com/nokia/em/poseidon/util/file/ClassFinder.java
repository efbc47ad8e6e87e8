/*
 * Finds classes under a package by walking each entry of a path list read from a system property
 * and split on the platform path separator. Entries whose path ends with one fixed suffix are
 * opened as jar files. Other entries are treated as directories, and only the package's own
 * subdirectory is listed. Candidate names are filtered before loading, and each class is loaded
 * through a new URLClassLoader on that path entry, which is closed right afterwards. Results are
 * collected in path order.
 */
package com.nokia.em.poseidon.util.file;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarException;
import java.util.jar.JarFile;

public final class ClassFinder
{
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode("") };

    // Strings are stored XOR-scrambled and decoded on class load
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 25;
                break;
            case 1:
                key = 10;
                break;
            case 2:
                key = 93;
                break;
            case 3:
                key = 123;
                break;
            default:
                key = 101;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private ClassFinder()
    {
    }

    /**
     * Returns an empty list for a null filter; the package "a.b" becomes the path prefix "a/b".
     * Jar matching uses startsWith, so entries in subpackages, and in any package whose path
     * begins with that prefix, also qualify.
     */
    public static List<Class> findClasses(String packageFilter) throws Exception
    {
        final List<Class> founds = new ArrayList<Class>();
        if(packageFilter != null)
        {
            final String packagePath = packageFilter.replace('.', '/');
            final String classPath = System.getProperty(strings[2], "");
            final StringTokenizer tokenizer = new StringTokenizer(
                    classPath, File.pathSeparator);

            while(tokenizer.hasMoreTokens())
            {
                File f = new File(tokenizer.nextToken());
                // Load classes from a jar file
                if(f.getPath().endsWith(strings[3]))
                {
                    JarFile jar = null;
                    try
                    {
                        // Any failure to open the jar is rethrown as a JarException naming the
                        // absolute path, with the original exception as cause, and this ends the
                        // whole scan.
                        jar = new JarFile(f);
                    }
                    catch(Exception ioe)
                    {
                        JarException je = new JarException(strings[1] + f
                                .getAbsolutePath());
                        je.initCause(ioe);
                        throw je;
                    }
                    for(Enumeration<?> j2 = jar.entries(); j2.hasMoreElements();)
                    {
                        String e = ((JarEntry) j2.nextElement()).getName();
                        if(e.startsWith(packagePath) && e
                                .endsWith(strings[4]))
                        {
                            // One loader per matching entry. Slashes become dots and everything
                            // from the last dot on is dropped, so "a/b/C.ext" yields "a.b.C".
                            URLClassLoader cl = new URLClassLoader(
                                    new URL[] {f.toURL()});
                            e = e.replace('/', '.');
                            String clazz = e.substring(0, e
                                    .lastIndexOf('.'));
                            if(!clazz.contains(""))
                                founds.add(cl.loadClass(clazz));
                            cl.close();
                        }
                    }

                    if(jar != null)
                        jar.close();
                    // Skips the directory handling for entries that were treated as jars.
                    continue;
                }

                // Load classes from a directory
                File dir = new File(f.getPath() + '/' + packagePath);
                if(!dir.exists())
                    continue;
                // listFiles returns null for a non-directory or on an I/O error, and both cases
                // are skipped.
                File[] files = dir.listFiles();
                if(files != null)
                {
                    String c = strings[0];
                    for(File file : files)
                    {
                        if(file.getPath().endsWith(c))
                        {
                            String className = packageFilter + ""
                                    + file.getName().substring(0,
                                            file.getName().lastIndexOf('.'));
                            if(!className.contains(""))
                            {
                                // The loader is rooted at the path entry rather than the package
                                // directory, so the fully qualified name resolves against it.
                                URLClassLoader cl = new URLClassLoader(
                                        new URL[] {f.toURL()});
                                founds.add(cl.loadClass(className));
                                cl.close();
                            }
                        }
                    }
                }
            }
        }

        return founds;
    }
}
