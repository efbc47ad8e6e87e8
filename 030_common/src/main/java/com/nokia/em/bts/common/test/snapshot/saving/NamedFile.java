package com.nokia.em.bts.common.test.snapshot.saving;

/**
 * file has name in fs
 * 
 */
public interface NamedFile
{
    /**
     * file name.
     * @return
     */
    String getFileName();
    
    /**
     * override file name
     * @param newFileName
     */
    void setFileName(String newFileName);
}
