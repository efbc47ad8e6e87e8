/*
 * Converts the SCF managed-object tree in place by running the rules read from an SCFD folder,
 * then logs each change in the RAML header. startConvert and backConvert both set the shared
 * myRootMO and myReader, run convert() and then addLogs(), and finally clear myRootMO. Both
 * methods are synchronized because of that shared state. start() must run first, because it loads
 * the two rule folder paths from the resource bundle. Subclasses can supply their own rule
 * handlers through the two protected factory methods.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.cl.conf.Adaptation;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.conninfo.AdaptationUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * SCFD Convert Service. <br>
 * 
 * 
 */
public class SCFDConvertService implements Service {

    /**
     * Root of the tree being converted. It is set at the start of a conversion and set back to
     * null at its end.
     */
    private RAMLManagedObject myRootMO;

    private String mySCFDPath;

    private String mySCFDBackConversionPath;

    private SCFDReader myReader;

    private ResourceBundle myRB;

    protected final Logger myLogger = Logger.getLogger(SCFDConvertService.class);

    /**
     * Start convert SCF to CCN file
     * 
     * @param entry
     *            - SCF
     */
    public synchronized void startConvert(RAMLEntry entry) {
        // Start time for the cost that is logged at the end.
        long t1 = System.currentTimeMillis();
        myRootMO = entry.getRootObject();
        // Maps each adaptation name to the version of its SCF object. An empty map always selects
        // the plain reader.
        Map<String, String> adaptionVersionMap = getAdaptionVersions(myRootMO);
        if(isAfterLTE1455(adaptionVersionMap)){
        	// When isAfterLTE1455 holds, the reader also gets the version map; otherwise it gets
        	// only the folder path.
        	myReader = new SCFDReader(mySCFDPath,adaptionVersionMap);
        }else{
        	myReader = new SCFDReader(mySCFDPath);
        }
        convert();
        // addLogs reads myRootMO, so it must run before myRootMO is cleared below.
        addLogs();
        try {
			SCFCollector collector = PoseidonRuntime
					.getRuntime().getService(SCFCollector.class);
			List<RAMLEntry> entries = new ArrayList<RAMLEntry>();
			entries.add(entry);
			// Only the first collected file for this single entry is used.
			List<File> files = collector.collectSCF(RAMLUtils.getRAMLFiles(entries));
			// Location of the jar or class folder this class was loaded from. It is URL-decoded so
			// that escapes such as %20 become real characters. The output goes next to it, e.g.
			// /opt/app/lib/x.jar gives /opt/app/lib/convertedfile.xml.
			String path = SCFDConvertService.class.getProtectionDomain()
					.getCodeSource().getLocation().getFile();
			path = URLDecoder.decode(path, "UTF-8");
			File jarFile = new File(path);
			File parent = jarFile.getParentFile();
			String jarPath = "";
			if (null != parent) {
				jarPath = parent.getAbsolutePath();
			}
			jarPath += File.separator + "convertedfile.xml";

			// After the copy, the entry's root object is reloaded from convertedfile.xml.
			PFileUtils.copyFile(new File(jarPath), files.get(0));
			rereadSCF(entry, jarPath);

		} catch (UnsupportedEncodingException e) {
			myLogger.error("get output file path convertedfile.xml error:", e);
		} catch (Exception e) {
			myLogger.error("Write output file convertedfile.xml error:", e);
		}
        
        myRootMO = null;
        long t2 = System.currentTimeMillis();
        // Integer division truncates, so 2500 ms is logged as 2 seconds.
        myLogger.info("SCF conversion time cost:" + (t2 - t1) / 1000 + " seconds");
    }

    /**
     * True only if the map is non-empty and its first value is longer than six characters. HashMap
     * order decides which value comes first. A 7-character version gives true; a 6-character one
     * gives false.
     */
    private boolean isAfterLTE1455(Map<String, String> adaptionVersionMap) {
        return !adaptionVersionMap.isEmpty() && adaptionVersionMap.values().iterator().next().length() > 6;
	}

	/**
     * calculate the version of application in SCF
     * 
     * @param rootMO
     *            root managed object of the SCF
     * @return map of adaptation name to version
     */
    private Map<String, String> getAdaptionVersions(RAMLManagedObject rootMO) {
        // Adaptations with no SCF object in this tree are left out. A null adaptation list yields
        // an empty map.
        Map<String, String> resultMap = new HashMap<String, String>();
        if (ProductInfo.getAdaptationList() != null) {
            for (Adaptation adaptation : ProductInfo.getAdaptationList()) {
                RAMLManagedObject scfMo = AdaptationUtils.getScfMoByAdptName(adaptation.getName(),
                    new RAMLEntry(rootMO));
                if (scfMo != null) {
                    resultMap.put(adaptation.getName(), scfMo.getVersion());
                }
            }
        }
        return resultMap;
    }

    /**
     * Start convert back from CCN to SCF file
     * 
     * @param entry
     *            - SCF
     */
    public synchronized File backConvert(RAMLEntry entry) {
        // Uses the back-conversion rule folder and no version map. Unlike startConvert, this
        // method does not time the run or reread the file; it returns the first collected file.
        myRootMO = entry.getRootObject();
        myReader = new SCFDReader(mySCFDBackConversionPath);
        convert();
        addLogs();
        SCFCollector collector = PoseidonRuntime.getRuntime().getService(SCFCollector.class);
        List<RAMLEntry> entries = new ArrayList<RAMLEntry>();
        entries.add(entry);
        List<File> files = collector.collectSCF(RAMLUtils.getRAMLFiles(entries));
        myRootMO = null;
        return files.get(0);
    }

    /**
     * Parses the file only to check that it is RAML. It then loads the file again as an entry and
     * moves that entry's root object into the given entry. Non-RAML or unparsable files leave the
     * entry unchanged.
     */
    private void rereadSCF(RAMLEntry entry, String convertedFilePath) {
        File file = new File(convertedFilePath);
        Document doc = null;
        FileInputStream fins = null;
        try {
            if (file != null) {
                fins = new FileInputStream(file);
                doc = XmlTools.parseDoc(fins, true);
            }
            if (doc != null) {
                if (RAMLUtils.isRAML(doc)) {
                    // Drops the first DOM before the file is loaded a second time.
                    doc = null;
                    RAMLUtils.clear();
                    RAMLEntry ramlEntry = RAMLUtils.getRAMLEntryForTarget(file, StaticInfo.getSCFRootMOClassName());
                    entry.setRootObject(ramlEntry.getRootObject());
                }
            }
        } catch (FileNotFoundException exc) {
            myLogger.error("FileNotFoundException because", exc);
        } catch (Exception exc) {
            myLogger.error("Exception because: ", exc);
        }finally {
            // The stream is closed in the finally block, so it is closed even when parsing throws.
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
     * Core convert
     */
    private void convert() {
        // Clearing the cache before and after the run keeps cached expression results from
        // crossing conversions, and also resets the hit counters.
        ConverterHelper.clear();
        FileLevelCheckingRulesHandler myCheckHandler = getFileLevelCheckingRulesHandler(myRootMO);
        OperationRulesHandler myOperationHandler = getOperationRulesHandler(myRootMO);
        // Rules are a list of command lists. A file-level check that fails breaks out of only the
        // current inner list: its later commands are skipped, but commands already applied stay,
        // and the next list still runs.
        List<List<SCFDCommand>> rules = myReader.getConvertRules();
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
        ConverterHelper.clear();
    }

    /**
     * Add logs based on the rules in SCFD
     */
    private void addLogs() {
        // Each reader log line becomes one header entry, with action "modified", the application
        // name and the root object's version.
        List<String> logs = myReader.getLogs();
        String action = "modified";
        String appInfo = I18n.getI18n().getBaseBundle().getString("AppName");
        String version = myRootMO.getVersion();
        for (String log : logs) {
            RAMLUtils.addRAMLHeaderLog(myRootMO.getCMData().getHeader(), appInfo, version, action, log);
        }
    }

    /**
     * get file level checking rule handler, could be override in sub class
     * 
     * @param rootMO
     *            rootMO
     * @return FileLevelCheckingRulesHandler
     */
    protected FileLevelCheckingRulesHandler getFileLevelCheckingRulesHandler(RAMLManagedObject rootMO) {
        return new FileLevelCheckingRulesHandler(rootMO);
    }

    /**
     * get operation rule handler, could be override in sub class
     * 
     * @param rootMO
     *            rootMO
     * @return OperationRulesHandler
     */
    protected OperationRulesHandler getOperationRulesHandler(RAMLManagedObject rootMO) {
        return new OperationRulesHandler(rootMO);
    }

    @Override
    public void start() {
        // Reads both folder keys once. stop() releases nothing.
        myRB = I18n.getI18n().getBundle(this.getClass());
        mySCFDPath = myRB.getString("SCFDFolder");
        mySCFDBackConversionPath = myRB.getString("SCFDBackConversionFolder");

    }

    @Override
    public void stop() {

    }

}
