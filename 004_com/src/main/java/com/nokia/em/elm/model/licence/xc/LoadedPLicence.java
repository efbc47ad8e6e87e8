package com.nokia.em.elm.model.licence.xc;

import com.nokia.em.poseidon.services.licence.PLicence;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A licence together with its file contents, read fully when constructed.
 */
public class LoadedPLicence
{
    private PLicence pLicence;
    private byte[] data;

    public LoadedPLicence(PLicence pLicence) throws IOException
    {
        this.pLicence = pLicence;

        load();
    }

    private void load() throws IOException
    {
        data = getBytesFromFile(pLicence.getLicenceFile());
    }

    public PLicence getPLicence()
    {
        return pLicence;
    }

    public byte[] getLicenceFileData()
    {
        return data;
    }

    // Returns the contents of the file in a byte array.
    public static byte[] getBytesFromFile(File file) throws IOException
    {
        InputStream is = new FileInputStream(file);

        try
        {
            // The long length is cast to int, so files of 2 GB or more would give a wrong or
            // negative array size.
            long length = file.length();

            // You cannot create an array using a long type.
            // It needs to be an int type.
            byte[] bytes = new byte[(int) length];

            int offset = 0;
            int numRead = 0;
            // Reads repeatedly because one read may return fewer bytes than asked; a -1 from read
            // ends the loop early.
            while(offset < bytes.length
                    && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0)
            {
                offset += numRead;
            }

            // Ensure all the bytes have been read in
            if(offset < bytes.length)
            {
                throw new IOException("Could not completely read file " + file.getName());
            }

            return bytes;
        }
        finally
        {
            // Close the input stream
            is.close();
        }
    }
}
