/*
 * Static helpers for releasing I/O resources without passing failures on to the caller.
 * closeQuietly closes any Closeable and discards the IOException. The two delete helpers try an
 * immediate delete and, if it fails, queue the file for deletion when the JVM exits. The logged
 * variant also returns whether the immediate delete worked, and it logs a warning through log4j if
 * queuing the exit-time delete throws.
 */
package com.nokia.em.poseidon.util.file;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public final class FileUtils
{
    /**
     * Prefix of the warning message built in deleteFileLogged; the file's name is appended to it.
     * It is computed once, when the class is initialised.
     */
    private static final String strings = decode("");

    // Strings are stored XOR-scrambled and decoded on class load
    private static String decode(String encoded)
    {
        // Each character is combined with one of five fixed keys chosen by its index modulo 5, so
        // index 7 uses the case 2 key; the result is interned.
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 49;
                break;
            case 1:
                key = 77;
                break;
            case 2:
                key = 35;
                break;
            case 3:
                key = 120;
                break;
            default:
                key = 52;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private FileUtils()
    {
        // do not instantiate, static util methods
    }

    /**
     * A null argument does nothing, and a failing close is swallowed, so the caller never learns
     * that close failed.
     */
    public static void closeQuietly(Closeable stream)
    {
        try
        {
            if(stream != null)
                stream.close();
        }
        catch(IOException ioe)
        {
            // ignore
        }
    }

    /**
     * A failed immediate delete is not reported; the file is only queued for deletion at normal
     * JVM exit.
     */
    public static void deleteFile(File f)
    {
        if(f != null)
        {
            boolean deleted = f.delete();
            if(!deleted)
            {
                f.deleteOnExit();
            }
        }
    }

    /**
     * Returns true only when the immediate delete worked; it returns false for null or when the
     * file was only queued for exit-time deletion. Exceptions from deleteOnExit are logged as
     * warnings, not rethrown.
     */
    public static boolean deleteFileLogged(File f)
    {
        boolean result = false;
        if(f != null)
        {
            result = f.delete();
            if(!result)
            {
                try
                {
                    f.deleteOnExit();
                }
                catch(Exception e)
                {
                    // The logger is looked up only on this failure path.
                    Logger log = Logger.getLogger(FileUtils.class);
                    String msg = strings + f.getName();
                    log.warn(msg, e);
                }
            }
        }
        return result;
    }
}
