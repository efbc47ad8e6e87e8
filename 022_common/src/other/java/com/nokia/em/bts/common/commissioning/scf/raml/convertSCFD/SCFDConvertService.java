/*
 * Applies rule files to the in-memory configuration tree of a RAML entry and then reloads the
 * entry from a written file. start() reads the rule folder path from the resource bundle, and it
 * must run before startConvert. startConvert takes the entry's root managed object and builds an
 * SCFDReader that parses every rule file. It passes each command either to a file-level check
 * handler or to an operation handler, then appends the reader's log texts to the header logs. Next
 * it asks the SCFCollector for files for the entry and stores the result as convertedfile.xml
 * beside this class's code location, then parses that file back into the entry.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLLogEntry;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.commission.SCFCollector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class SCFDConvertService implements Service {

    /**
     * Root of the tree being converted; it is set only while startConvert runs and is read by
     * convert and addLogs.
     */
    private RAMLManagedObject myRootMO;
    /**
     * Classpath folder of the rule files, read from bundle key SCFDFolder in start(); it stays
     * null until start() has run.
     */
    private String mySCFDPath;
    private SCFDReader myReader;

    private ResourceBundle myRB;

    /**
     * Get logger
     */
    protected final Logger myLogger = Logger.getLogger(SCFDConvertService.class);

    /**
     * Start conversion logic
     * @param entry RAMLEntry
     */
    public void startConvert(RAMLEntry entry) {
        this.myRootMO = entry.getRootObject();
        // Building the reader loads and parses all rule files at once, so each call picks up the
        // folder's contents as they are at that moment.
        this.myReader = new SCFDReader(this.mySCFDPath);
        convert();
        // Logs are appended after conversion, so they follow the header log entries that were
        // already present.
        addLogs();
        try {
            SCFCollector collector = (SCFCollector)PoseidonRuntime.getRuntime().getService(
                    SCFCollector.class);
            List<RAMLEntry> entries = new ArrayList<RAMLEntry>();
            entries.add(entry);
            List<File> files = collector.collectSCF(entries);

            // The output location is derived from where this class was loaded. For
            // /opt/app/lib/x.jar the decoded path has the parent /opt/app/lib, giving
            // /opt/app/lib/convertedfile.xml. URL decoding turns escapes such as %20 back into
            // spaces. With no parent, jarPath is just the separator plus the file name.
            String path = SCFDConvertService.class.getProtectionDomain().getCodeSource().getLocation().getFile();
            path = URLDecoder.decode(path, "UTF-8");
            File jarFile = new File(path);
            File parent = jarFile.getParentFile();
            String jarPath = "";
            if(parent != null) {
                jarPath = parent.getAbsolutePath();
            }
            jarPath = jarPath + File.separator + "convertedfile.xml";

            // Only the first file returned by the collector is used; convertedfile.xml is then
            // parsed back into the entry.
            PFileUtils.copyFile(new File(jarPath), files.get(0));
            rereadSCF(entry, jarPath);
        } catch (UnsupportedEncodingException ex) {
            myLogger.error("get output file path convertedfile.xml error");
        } catch (Exception e) {
            myLogger.error("Write output file convertedfile.xml error:", e);
        }

        // Cleared so that the service holds no tree between calls.
        this.myRootMO = null;
    }

    /**
     * Reload data into RAMLEntry
     * @param entry RAMLEntry
     * @param convertedFilePath the converted file path
     */
    public void rereadSCF(RAMLEntry entry, String convertedFilePath) {
        File file = new File(convertedFilePath);

        Document doc = null;
        FileInputStream fins = null;

        try {
            if (file != null) {
                fins = new FileInputStream(file);
                doc = XmlTools.parseDoc(fins, true);
            }

            // The root is replaced only when the file parses and RAMLUtils recognises it as RAML;
            // otherwise the entry is left unchanged. RAMLUtils reads the file again by its path
            // instead of reusing doc.
            if (doc != null && RAMLUtils.isRAML(doc)) {
                RAMLEntry ramlEntry = RAMLUtils.getRAMLEntryForTarget(file, StaticInfo.getSCFRootMOClassName());
                entry.setRootObject(ramlEntry.getRootObject());
            }
        } catch (FileNotFoundException e) {
            myLogger.error("FileNotFoundException because", e);
        } catch (Exception e) {
            myLogger.error("Exception" + " because: ", e);
        } finally {
            if (fins != null) {
                try {
                    fins.close();
                } catch (IOException e) {
                    myLogger.error("Failed to close file input stream ", e);
                }
            }
        }
    }

    /**
     * Convert SCFD to RAMLManagedObject
     */
    private void convert() {
        // Both handlers are bound to the same root, so check rules and operations see the changes
        // made by earlier commands.
        FileLevelCheckingRulesHandler myCheckHandler = getFileLevelCheckingRulesHandler(myRootMO);
        OperationRulesHandler myOperationHandler = getOperationRulesHandler(myRootMO);
        List<List<SCFDCommand>> rules = myReader.getConvertRules();

        // The outer list holds one entry per rule file, in sorted name order. A file-level check
        // reporting that the file is not needed breaks only the inner loop. That skips the rest of
        // that file's commands, while later files still run.
        for (List<SCFDCommand> commands : rules) {
            for (SCFDCommand command : commands) {
                if (myCheckHandler.isFileLevelCheckingRule(command)) {
                    if (!myCheckHandler.isSCFDNeeded(command)) {
                        break;
                    }
                } else {
                    myOperationHandler.convertRule(command);
                }
            }
        }
    }

    /**
     * Append collected logs in SCFD to SCF
     */
    private void addLogs() {
        List<String> logs = myReader.getLogs();
        // Action and app info are copied from the newest header log entry (index size - 1),
        // together with the root's version. Each added log line therefore carries the same action
        // details as that entry.
        int logSize = myRootMO.getCMData().getHeader().getLogs().size();
        RAMLLogEntry latestLogEntry = (RAMLLogEntry) myRootMO.getCMData().getHeader()
                .getLogs().get(logSize - 1);
        String action = latestLogEntry.getAction();
        String  appInfo = latestLogEntry.getAppInfo();
        String version = myRootMO.getVersion();
        for (String log : logs) {
            RAMLUtils.addRAMLHeaderLog(myRootMO.getCMData().getHeader(), appInfo, version, action, log);
        }
    }

    /**
     *
     * @param rootMO RAMLManagedObject
     * @return FileLevelCheckingRulesHandler
     */
    protected FileLevelCheckingRulesHandler getFileLevelCheckingRulesHandler(RAMLManagedObject rootMO) {
        // Overridable factory so a subclass can supply its own handler; convert asks for a new one
        // on every run.
        return new FileLevelCheckingRulesHandler(rootMO);
    }

    /**
     *
     * @param rootMO RAMLManagedObject
     * @return OperationRulesHandler
     */
    protected OperationRulesHandler getOperationRulesHandler(RAMLManagedObject rootMO) {
        return new OperationRulesHandler(rootMO);
    }

    /**
     * Plugin start
     */
    public void start() {
        // Loads the bundle for this class and reads the rule folder path from key SCFDFolder;
        // startConvert depends on this value.
        myRB = I18n.getI18n().getBundle(this.getClass());
        mySCFDPath = myRB.getString("SCFDFolder");
    }

    /**
     * Plugin stop
     */
    public void stop() {
    }
}
