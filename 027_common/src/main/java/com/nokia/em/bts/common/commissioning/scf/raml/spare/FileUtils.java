/*
 * Lists the resource files under a classpath folder, whether that folder lies on disk or inside a
 * jar. getFilesInFolder resolves the folder through the class loader and URL-decodes its path. If
 * the path is a directory, it lists the direct children. Otherwise it cuts the jar file path out
 * of the URL form and scans the jar's entries. Returned names are resource paths, not file system
 * paths. An unresolved resource or a missing jar yields an empty list.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.log4j.Logger;

public class FileUtils {
    
    private static Logger myLogger = Logger.getLogger(FileUtils.class);
    
    public static List<String> getFilesInFolder(ClassLoader classLoader, String resourcePath) {

        String absoluteResourcePath = getAbsoluteResourcePath(classLoader, resourcePath);
        if (absoluteResourcePath == null) {
            return Collections.emptyList();
        }

        // Directory case: resource "maps" at /app/classes/maps gives entries like "maps/a.xml".
        if (isDirectory(absoluteResourcePath)) {
            return getFileListFromDirectory(absoluteResourcePath, resourcePath);
        } else {
            // Jar case: a URL file part such as "file:/app/lib/x.jar!/maps" becomes
            // "/app/lib/x.jar".
            String jarFilePath = extractJarPath(absoluteResourcePath);
            if (isFileExists(jarFilePath)) {
                return getFileListFromJar(jarFilePath, resourcePath);
            } else {
                return Collections.emptyList();
            }
        }
    }

    private static String getAbsoluteResourcePath(ClassLoader classLoader, String resourcePath) {
        URL url = classLoader.getResource(resourcePath);
        if (url == null) {
            myLogger.error("Resource not found:" + resourcePath);
            return null;
        }

        String absolutePath = url.getFile();
        try {
            // If decoding fails, the undecoded path is kept.
            absolutePath = URLDecoder.decode(absolutePath, "utf-8");
        } catch (UnsupportedEncodingException e) {
            myLogger.error("Errors happen decode path UnsupportedEncodingException", e);
        }
        return absolutePath;
    }

    private static List<String> getFileListFromDirectory(String directoryPath, String resourcePath) {
        List<String> result = new ArrayList<String>();
        String theResourcePath = resourcePath;

        if (!theResourcePath.endsWith("/")) {
            theResourcePath += "/";
        }

        File dir = new File(directoryPath);
        // Only direct children, subfolder names included. The result is null when the path is not
        // a readable directory.
        String[] fileNames = dir.list();
        if (fileNames != null) {
            for (String fileName : fileNames) {
                result.add(theResourcePath + fileName);
            }
        }
        return result;
    }

    private static List<String> getFileListFromJar(String jarFilePath, String resourcePath) {
        List<String> result = new ArrayList<String>();
        String tempResourcePath = resourcePath;
        if (tempResourcePath == null) {
            return result;
        }

        // Jar entry names have no leading slash, so one is stripped before matching.
        if (tempResourcePath.startsWith("/")) {
            tempResourcePath = tempResourcePath.substring(1);
        }

        try {
            JarFile jarFile = new JarFile(jarFilePath);

            for (Enumeration<JarEntry> jarEntries = jarFile.entries(); jarEntries.hasMoreElements();) {
                JarEntry entry = jarEntries.nextElement();
                // Matching is by plain string prefix, so entries nested at any depth are included,
                // while directory entries are not.
                if (entry.getName().startsWith(tempResourcePath) && !entry.isDirectory()) {
                    result.add(entry.getName());
                }
            }
            jarFile.close();
        } catch (IOException e) {
            myLogger.error("Unexpected error happen when get resource list from jar", e); 
        }
        return result;
    }

    private static boolean isFileExists(String filePath) {
        if (filePath == null) {
            return false;
        } else {
            File file = new File(filePath);
            return file.exists();
        }
    }

    private static boolean isDirectory(String filePath) {
        if (filePath == null) {
            return false;
        } else {
            File dir = new File(filePath);
            return dir.isDirectory();
        }
    }

    private static String extractJarPath(String resourcePath) {
        String tempResourcePath = resourcePath.trim();

        // Starts after the first colon and ends at the first "!". For "file:/a/x.jar!/m" that is
        // indices 5 to 13, giving "/a/x.jar". With no "!" the end is -1, and null is returned.
        int jarFilePathStartPoint = tempResourcePath.indexOf(":") + 1;
        int jarFilePathEndPoint = tempResourcePath.indexOf("!");

        if (jarFilePathStartPoint < jarFilePathEndPoint) {
            return tempResourcePath.substring(jarFilePathStartPoint, jarFilePathEndPoint);
        } else {
            myLogger.error("Errors happen when extract jar path from resourcePath, resourcePath = " + resourcePath);
            return null;
        }
    }
}
