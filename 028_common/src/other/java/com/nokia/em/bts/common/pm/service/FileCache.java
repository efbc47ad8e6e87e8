package com.nokia.em.bts.common.pm.service;

import java.io.File;
import java.util.List;

/**
 * Interface for classes that cache <code>File</code> objects. Files can be stored, listed
 * and cleared.
 */
public interface FileCache {

    /**
     * Stores a file in the cache.
     *
     * @param dateTime date and time text, used as key in cache
     * @param file file to store
     */
    void put(String dateTime, File file);

    /**
     * Lists all the files currently stored in the cache.
     *
     * @return list of files
     */
    List<File> listFiles();

    /**
     * Clears all files from cache.
     */
    void clear();
}
