/*
 * Combines the top-level managed objects of the given RAML files into one plan RAML file and
 * returns it. collectSCF gathers each parentless managed object as an entry, makes a new
 * directory, and writes every managed object of each entry's root CM data into a single file
 * there. The directory and the list of written files are kept in fields, so clearTempFiles should
 * be called only after collectSCF. getSaveDir returns null until collectSCF has run.
 */
package com.nokia.em.bts.gui.common.commissioning.scf;

import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.SCFCollector;

import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class CommonSCFCollector implements SCFCollector {

    /**
     * {0} is filled with the BTS id from getBTSId and {1} with the plan id.
     */
    public static final String FILE_NAME_TEMPLATE_COMBINED="CDNL_BTSC_{0}_{1}.xml";
    public static final String FILE_NAME_PREFIX_COMBINED="CDNL_BTSC";

    protected Logger myLogger = Logger.getLogger(getClass());
    private File mySaveDir;
    private List<File> myTempFiles;

    /**
     * Combines the managed objects of all given entries into one RAML file.
     *
     * @see com.nokia.em.sitemgr.services.commission.SCFCollector#collectSCF(java.util.List)
     */
    public List<File> collectSCF(List<RAMLFile> controlFlags) {
        // Each top level object of the given files is one entry to combine.
        List<RAMLEntry> entries = new ArrayList<RAMLEntry>();
        for (RAMLFile file : controlFlags) {
            for (RAMLCMData cmData : file.getCMData()) {
                for (RAMLManagedObject mo : cmData.getMOs()) {
                    if (mo.getParentMO() == null) {
                        entries.add(new RAMLEntry(mo));
                    }
                }
            }
        }
        // Each call replaces the list, so files written by an earlier call are no longer tracked
        // for deletion.
        myTempFiles= new ArrayList<File>();

        createTempDir();
        myTempFiles.add(0, parseCommonFile(entries));

        // A copy is returned, so changes a caller makes to the list do not affect the files
        // clearTempFiles deletes.
        return new ArrayList<File>(myTempFiles);
    }

    private File parseCommonFile(List<RAMLEntry> entries)
    {
        File commonFile=null;
        RAMLFile commonRamlFile = new RAMLFile();
        RAMLCMData mainData = new RAMLCMData();
        commonRamlFile.addCMData(mainData);

        // The plan id is fixed, so the file name depends only on the BTS id.
        String id=String.valueOf(3221225472L);
        mainData.setAttribute("type", "plan");
        mainData.setAttribute("id", id);
        mainData.setAttribute("scope", "all");

        // For example, BTS id "12" gives "CDNL_BTSC_12_" followed by the plan id and ".xml".
        String name=MessageFormat.format(FILE_NAME_TEMPLATE_COMBINED, new Object[] {getBTSId(), id});
        commonFile= new File(getSaveDir(), name);

        for(RAMLEntry e : entries) {
                RAMLCMData cmData=e.getRootObject().getCMData();
                // The header comes from an entry whose root class is BTSSCU. If there are several
                // such entries, the last one wins; if there are none, no header is set here.
                if (e.getRootElementClassName().equals("BTSSCU")) {
                    mainData.setHeader(cmData.getHeader());
                }
                List<RAMLManagedObject> mos=cmData.getMOs();
                // Any scope other than "all" replaces the default. If several entries have one,
                // the last entry's scope is kept.
                if (cmData.getAttribute("scope")!=null &&
                        !"all".equals(cmData.getAttribute("scope")))
                {
                    mainData.setAttribute("scope", cmData.getAttribute("scope"));
                }
                for(RAMLManagedObject mo : mos) {
                    mainData.addMO(mo);
                }
        }
        // A write failure is logged and reported to the caller as an unchecked exception.
        try {

            FileOutputStream stream = new FileOutputStream(commonFile);
            commonRamlFile.writeTo(stream);
            stream.close();
        } catch (Exception e) {
            myLogger.error("Error writing RAML to File.", e);
            throw new IllegalStateException("Error writing RAML to File.", e);
        }
        return commonFile;
    }

    /**
     * Files are deleted before the directory, because File.delete removes only an empty directory.
     */
    public void clearTempFiles() {
        if (myTempFiles!=null)
        {
            for(File f : myTempFiles) {
                if (f.exists()) {
                    f.delete();
                }
            }
            myTempFiles.clear();
        }
        if (mySaveDir!=null && mySaveDir.exists()) {
            mySaveDir.delete();

        }
    }

    protected Object getBTSId() {
        CommissionSession session=PoseidonRuntime.getRuntime().getService(CommissionSessionFactory.class).getCurrentSession();
        // The session value is used when present; otherwise the site id from the hardware model
        // service is used.
        if (session==null || session.findValue(1013)==null) {
            return PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).getSite().getId();
        }

        return session.findValue(1013);
    }

    private void createTempDir()
    {
        // The directory is named by the current time in milliseconds under the working directory.
        mySaveDir= new File(System.getProperty("user.dir") + System.getProperty("file.separator") + System.currentTimeMillis());
        mySaveDir.mkdir();
    }

    public File getSaveDir() {
        return mySaveDir;
    }

    /**
     * Neither start nor stop has any lifecycle work to do.
     */
    public void start() {
    }

    public void stop() {
    }

}
