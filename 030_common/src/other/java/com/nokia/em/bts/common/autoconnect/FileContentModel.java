/*
 * Reads a text file into a StringBuilder and keeps it as the model's content. load() stores the
 * result of readFile() and then calls modelUpdated(this), and getContent() returns the last loaded
 * builder, or null before any load. The charset, line terminator and log prefix come from the
 * strings table that the static block builds.
 */
package com.nokia.em.bts.common.autoconnect;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.frameworks.model.AbstractModel;
import com.nokia.em.poseidon.util.file.FileUtil;

/**
 * Model holding the content of a text file
 */
public class FileContentModel extends AbstractModel
{
    private Logger logger = Logger.getLogger(getClass());
    private StringBuilder content;

    /**
     * Returns null only for a null path. Otherwise it returns the builder, which may be empty or
     * hold part of the file, because any exception while opening or reading is logged and
     * swallowed. Each line is followed by the system property named by strings[2], and with
     * singlePass set only the first line is read.
     */
    public StringBuilder readFile(String sitedata_file)
    {
        boolean singlePass = AutoConnectFlags.singlePass;
        StringBuilder sb = new StringBuilder();
        if (sitedata_file == null)
        {
            return null;
        }

        BufferedReader in = null;
        try
        {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(sitedata_file), strings[1]));
            if (in != null)
            {
                String s = null;
                while ((s = in.readLine()) != null)
                {
                    sb.append(s);
                    sb.append(System.getProperty(strings[2]));
                    if (singlePass)
                    {
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            logger.error(strings[0] + e.getMessage());
        }
        finally
        {
            // Runs after success and after a caught exception alike, so the reader is closed even
            // when reading stops partway.
            FileUtil.closeQuietly(in);
        }
        return sb;
    }
    
    public StringBuilder getContent()
    {
        return content;
    }
    
    public void load(String vendor_name)
    {
        content = readFile(vendor_name);
        modelUpdated(this);
    }

    private static final String[] strings;

    /**
     * Fills strings at class load. Each pass XORs the pending text's characters with one of five
     * values picked by index modulo 5, interns the result and stores it at slot i. The switch on j
     * moves through slots 0, 1 and 2 before assigning the array to strings.
     */
    static
    {
        String as[] = new String[3];
        String as1[] = as;
        int i = 0;
        String s = "";
        int j = -1;
        outer:
        do
        {
            String s1 = s;
            int k = j;

            char ac[] = s1.toCharArray();
            int l = ac.length;
            int i1 = 0;
            int j1=1;
            if( l <= 1 )
                j1=0;
                
            do
            {
                if( j1 == 0 )
                {
                    int ia=0;
                    switch (i1 % 5)
                    {
                        case 0: // '\0'
                            ia = 76;
                            break;

                        case 1: // '\001'
                            ia = 58;
                            break;

                        case 2: // '\002'
                            ia = 46;
                            break;

                        case 3: // '\003'
                            ia = 90;
                            break;

                        default:
                            ia = 57;
                            break;
                    }
                    ac[i1] = (char)(ac[i1] ^ ia);
                    i1++;

                    j1 = 1;
                    continue;
                }
                if (l <= i1)
                    break;
                j1 = 0;
            } while (true);

            s1 = (new String(ac)).intern();
            
            int index=k;
            switch( index)
            {
                case 0: // '\0'
                    as[i] = s1;
                    as = as1;
                    i = 2;
                    s = "";
                    j = 1;
                    break;

                case 1: // '\001'
                    as[i] = s1;
                    strings = as1;
                    break outer;

                default:
                    as[i] = s1;
                    as = as1;
                    i = 1;
                    s = "";
                    j = 0;
                    break;
            }
        } while (true);
    }
}

/* vim: set shiftwidth=4:ts=4:expandtab: */
