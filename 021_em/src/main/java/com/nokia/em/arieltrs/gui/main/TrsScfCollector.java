package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.commission.SCFCollector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * SCF collector implementation for TRS.
 */
public class TrsScfCollector implements SCFCollector
{

    /**
     * Temporary SCF file written by collectSCF
     */
    private File myFile;

    public TrsScfCollector()
    {
    }

    /**
     * Deletes the temporary SCF file, if any
     */
    public void clearTempFiles()
    {
        if (myFile != null)
        {
            // The reference is cleared even if deleting the file fails.
            myFile.delete();
            myFile = null;
        }
    }

    /**
     * Writes the RAML data of the FTM entry to a temporary file
     * @param controlFlags configurations of the elements in commission base
     * @return list containing 1 file object for TRS 
     */
    public List<File> collectSCF(List<RAMLFile> controlFlags)
    {
        // The FTM root of each configuration is the TRS entry
        List<RAMLEntry> scfEntries = new ArrayList<RAMLEntry>();
        for (RAMLFile controlFlag : controlFlags) {
            if (controlFlag != null) {
                for (RAMLCMData cmData : controlFlag.getCMData()) {
                    List<RAMLManagedObject> ftms = cmData.getMOsByClass("FTM");
                    if (!ftms.isEmpty()) {
                        scfEntries.add(new RAMLEntry(ftms.get(0)));
                        break;
                    }
                }
            }
        }

        List<File> scfFiles = new ArrayList<File>(1);

        // Only the first FTM entry is written; the break stops the loop after it.
        for (RAMLEntry entry : scfEntries) {
            if ("FTM".equals(entry.getRootElementClassName()))
            {
                //create filename
                StringBuilder builder = new StringBuilder(50);
                // The name is the current time in milliseconds in the working directory, so two
                // calls in the same millisecond would use the same file.
                builder.append(System.getProperty("user.dir")).append(System.getProperty("file.separator")).append(
                    System.currentTimeMillis());
                // create target for file content
                File localFile = new File(builder.toString());
                //create container
                RAMLFile ramlFile = new RAMLFile();
                //get cmdata from entry (if null create a new one) and write it to file
                RAMLCMData data = new RAMLCMData();
                // Without a root object an empty CMData is used, and addMOsRecursively then
                // receives null.
                if (entry.getRootObject() != null)
                {
                    data = entry.getRootObject().getCMData();
                }
                ramlFile.addCMData(data);
                //add all MOs too (FTM-MOTree)
                data.addMOsRecursively(entry.getRootObject());
                try
                {
                    //write to disk from entry
                    ramlFile.writeTo(new FileOutputStream(localFile));
                    //add to result
                    scfFiles.add(localFile);
                    // Only the last written file is remembered for cleanup, so an earlier one left
                    // by a previous call is not deleted.
                    myFile = localFile;
                }
                catch (IOException ex)
                {
                    System.err.println("TRS FILE WRITE FAILED: " + ex);
                    ex.printStackTrace();
                }
                catch (Exception ex)
                {
                    System.err.println("TRS FILE WRITE FAILED: " + ex);
                    ex.printStackTrace();
                }
                // If writing fails, the error is only printed and the returned list is empty.
                break;
            }

        }

        return scfFiles;
    }

    public void start()
    {
    }

    public void stop()
    {
        // Stopping the collector deletes the temporary SCF file.
        clearTempFiles();
    }
}
