/*
 * Runs the tool registered in the application under a fixed key against one connected system,
 * giving it a file path for an MO tree. The tree is first copied to a uniquely named local file
 * that is removed when the JVM exits, and that file's path is passed as an argument. The tool's
 * message, result code and, for batch results, its details are copied into the caller's
 * FeedbackResult, and the outcome is logged.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.deltascf;

import com.nokia.em.bts.coreasset.application.CoreAssetToolApplication;
import com.nokia.em.bts.coreasset.application.tools.BatchOperationResult;
import com.nokia.em.bts.coreasset.application.tools.FeedbackResult;
import com.nokia.em.bts.coreasset.application.tools.OperationResult;
import com.nokia.em.bts.coreasset.application.tools.ToolImpl;
import com.nokia.em.bts.coreasset.application.util.BtsConnection;
import com.nokia.em.bts.coreasset.application.util.FileNames;
import com.nokia.em.poseidon.util.Arguments;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * The class which runs the DeltaScf tool inside system.
 *
 */
public class DeltaScfRunner
{
    private static Logger log = Logger.getLogger(DeltaScfRunner.class);
    
    public static void runTool(BtsConnection systemUnderTest,
        FeedbackResult deltaScfResult, File rootMoTree)
    {
        ToolImpl deltaScfTool = CoreAssetToolApplication
                .getTool(strings[3]);

        // A missing tool is reported by throwing NullPointerException, not by setting a result
        // code on the feedback object.
        if (deltaScfTool == null)
        {
            throw new NullPointerException(strings[6]);
        }
        
        /* copy the MO tree to a local file before making the call */
        try
        {
            // Adding the system's name in file-name form and the current time in milliseconds
            // keeps the copies made by separate runs from sharing one name.
            File localRawMoTree = new File(strings[2]
                + FileNames.toFileName(systemUnderTest.getName()) + "" + System.currentTimeMillis()
                + strings[4]);
            localRawMoTree.deleteOnExit();
            FileUtils.copy(localRawMoTree, rootMoTree);
            // The switch to the local copy happens only after the copy succeeds; on IOException
            // the error is logged and the tool is given the original tree's path.
            rootMoTree = localRawMoTree;
        }
        catch (IOException e)
        {
            log.error(strings[7], e);
        }
        
        // Spaces in the absolute path are replaced before the whole argument string is split on
        // spaces, so the path is not cut into pieces at its own spaces.
        OperationResult result = deltaScfTool.execute(systemUnderTest,
                new Arguments((strings[1]
                        + rootMoTree.getAbsolutePath().replaceAll(" ", strings[5])).split(" ")));       
        deltaScfResult.setMessage(result.getMessage());
        deltaScfResult.setResultCode(result.getResultCode());
        // Only batch results carry details; for other results the details already on
        // deltaScfResult are left as they were.
        if (result instanceof BatchOperationResult) {
            deltaScfResult.setDetails(((BatchOperationResult) result).getDetails());
        }

        // Any non-zero result code counts as failure, and the details are logged at debug level
        // only.
        if (deltaScfResult.getResultCode() != 0) {
            log.debug(strings[0]
                + deltaScfResult.getDetails());
        }
        else
        {
            log.debug(strings[8]);
        }
        
    }

    private static final String[] strings;

    /* decode the string table */
    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do
            {
                int key;
                switch (pos % 5)
                {
                    case 0:
                        key = 6;
                        break;
                    case 1:
                        key = 77;
                        break;
                    case 2:
                        key = 77;
                        break;
                    case 3:
                        key = 62;
                        break;
                    default:
                        key = 22;
                        break;
                }
                // Each character is XORed with a key that cycles through five values by position,
                // and the resulting strings are interned.
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            while (pos < chars.length);
            strings[index] = new String(chars).intern();
        }
    }
}
