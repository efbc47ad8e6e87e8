package com.nokia.em.poseidon.comm.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Reading a line of a server's file listing.
 */
public class FileInfoTest {

    @Test
    public void stickyFolderIsRead() throws Throwable {
        // The final t marks the sticky bit; the leading d still makes it a directory, and the name
        // is the last field.
        FileInfo info = FileInfo.getFileInfo("drwxrwxrwt 10 root root 4096 Mar 1 2001 tmp");

        assertEquals("tmp", info.getName());
        assertEquals("drwxrwxrwt", info.getRights());
        assertTrue(info.isDirectory());
    }
}
