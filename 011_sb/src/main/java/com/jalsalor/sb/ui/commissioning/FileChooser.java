/*
 * Extends a commissioning file chooser. Picking a site configuration file shows a summary of that
 * file, and approving the file first runs an external prevalidation. When the selection changes,
 * the listener added by createFileChooser parses the RAML file into a Configuration. It holds one
 * BTS entry (version, location, unit types, site name, configuration, cell ids) and, when present,
 * a TRS entry built from the first FTM and IPNO objects. Parsing stores the file's btsId and
 * cabinet type in fields, which the validity checks and getBtsId read afterwards. approveSelection
 * runs prevalidation on a worker thread behind a progress dialog and calls the parent approval
 * only when the run exits with 0.
 */
package com.jalsalor.sb.ui.commissioning;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLHeader;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLLogEntry;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.gui.raml.ValidationDetailsController;
import com.nokia.em.poseidon.gui.raml.ValidationDetailsUIFactory;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.commission.CheckResult;
import com.nokia.em.sitemgr.services.commission.Configuration;
import com.nokia.em.sitemgr.services.commission.EntryState;
import com.jalsalor.sb.frameworks.BTSManagerStartter;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteType;
import com.jalsalor.sb.frameworks.hw.HWFactory;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.frameworks.operation.commissioning.ProductSpecificProperties;
import com.jalsalor.sb.util.CoreUtils;
import com.jalsalor.sb.util.SBProgressFactory;
import com.nokia.widgets.progress.ProgressDialogController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class FileChooser extends com.nokia.em.sitemgr.gui.commission.pages.FileChooser {
    
    private final Logger myLogger = Logger.getLogger(getClass());
    private final ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());
    /**
     * Cabinet type given by the caller. It selects which MO class names and master unit name are
     * looked up, and it is compared with the type read from the file.
     */
    private final int myCabinetType;
    /**
     * Cabinet type of the last parsed file, or -1 when its root is a BTSSCL object or the value
     * cannot be parsed. It holds 0 until the first parse.
     */
    private int mySCFCabinetType;
    /**
     * Created in approveSelection, then hidden and destroyed by doPrevalidation on the worker
     * thread.
     */
    private ProgressDialogController myProgressDialogController; 
    
    /**
     * Report path shared by the external prevalidation run, which writes it, and
     * loadAndParseReport, which reads and then deletes it.
     */
    private static final String FEED_BACK_FILE = System.getProperty("user.home") + File.separator + "feedback.xml";
    
    private static final String SCF_ELEMENT = "BTS";
    private static final String SCF_ELEMENT_TRS = "TRS";
    private static final String FTM = "FTM";
    private static final String IPNO = "IPNO";
    private static final String UNDERSCORE = "_";
    /**
     * Set from the first BTS root object during parseFileInfo, before the cabinet type is read. A
     * later failure in the same parse therefore still leaves the new value here.
     */
    private String btsId;

    public FileChooser(int cabinetType) {
        super(PoseidonRuntime.getRuntime().getUserHome());
        myCabinetType = cabinetType;
        // The approve button starts disabled.
        setApproveButtonEnabled(false);
    }

    /**
     * Registers a listener that refreshes the SCF information whenever the selected file changes.
     * 
     * @return this chooser
     */
    public com.nokia.em.sitemgr.gui.commission.pages.FileChooser createFileChooser() {
        // The summary only updates after this has been called. Each call adds one more listener,
        // so repeated calls parse the file repeatedly.
        addPropertyChangeListener(new PropertyChangeListener(){
            
                        public void propertyChange(PropertyChangeEvent evt) {
                            // Only selection changes to a non-null file are handled; clearing the
                            // selection leaves the previous summary shown.
                            if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(evt.getPropertyName()) && 
                                    getSelectedFile() != null){
                                Configuration info = createScfInfo();
                                setFileInfo(info);
                            }
                        }
                        
                    });
        return this;
    }
    
    private Configuration createScfInfo() {
        File file =  getSelectedFile();
        Configuration info = new Configuration();
        // With no file selected, an empty Configuration is returned.
        if (file != null) {
            try {
                RAMLFile ramlFile =  new RAMLFile(file);
                Map infoMap = parseFileInfo(ramlFile);
                EntryState validity = EntryState.VALID;
                // Validity rule, for example with chooser type 3: file type 3 is VALID; file type
                // -1 is VALID only when the new LTE objects exist; file type 5 is INVALID.
                if(myCabinetType != mySCFCabinetType){
                    if(mySCFCabinetType != -1 || !ProductSpecificProperties.isNewLTEMOExist())
                        validity = EntryState.INVALID;
                }
                final CheckResult entry = new CheckResult(SCF_ELEMENT, validity, infoMap);
                entry.setFile(file);
                info.addEntry(entry);
                // Runs after the BTS entry is added. If it throws, that entry stays and the
                // invalid entry from the catch block is appended after it.
                CheckResult trsEntry = parseTRSInfo(ramlFile);
                if (trsEntry != null) {
                    trsEntry.setFile(file);
                    info.addEntry(trsEntry);
                }
            } catch (Exception e) {
                //There was validation error - invalid SCF
                final CheckResult errorEntry = new CheckResult(SCF_ELEMENT, EntryState.INVALID, 
                        new HashMap());
                errorEntry.setFile(file);
                info.addEntry(errorEntry);
                myLogger.debug("RAML File validation failed");
            }
        }
        return info;
    }

    private Map parseFileInfo(RAMLFile file)   throws Exception{
        // Runs the version check first. Any exception from it or from the lookups below propagates
        // to createScfInfo.
        ProductSpecificProperties.checkRAMLFileVersion(file); 
        List<RAMLManagedObject> rootObjectList = ProductSpecificProperties.getManagedObjectsByClassName(file, 
                ProductSpecificProperties.getBTSSCMOClassName(myCabinetType));
        if(rootObjectList.isEmpty()){
            throw new Exception("Empty Root Object List");
        }
        // Only the first object of the cabinet's BTS class is used; further ones are ignored.
        RAMLManagedObject btsRootObject = rootObjectList.get(0);
        btsId = btsRootObject.getParameter("btsId").getValue();
        mySCFCabinetType = parseCabinetType(btsRootObject);
        // Keys are localized labels. Insertion order is kept, so the summary lists version,
        // location, unit types, site name, configuration and cell ids in that order.
        LinkedHashMap<String, String> info = new LinkedHashMap<String, String>();
        info.put(getString("SendSCFFileChooser.FileVersion"), getVersion(btsRootObject));
        // With the new LTE objects, location comes from the first SMOD object and unit types from
        // the BTS root's parent. Otherwise both come from lists on the BTS root itself, with
        // location matched against the master unit name.
        if(ProductSpecificProperties.isNewLTEMOExist()){
            RAMLManagedObject smodRootObject = ProductSpecificProperties.getManagedObjectsByClassName(file, "SMOD").get(0);
            info.put(getString("SendSCFFileChooser.SiteLocation"), getMasterSystemModuleLocation(smodRootObject));
            info.put(getString("SendSCFFileChooser.BTSUnitTypes"), parseInfoString(getUnitTypes(btsRootObject.getParentMO())));
        } else {
            info.put(getString("SendSCFFileChooser.SiteLocation"), getMasterSystemModuleLocation(btsRootObject, ProductSpecificProperties.getMasterUnitName(myCabinetType)));
            info.put(getString("SendSCFFileChooser.BTSUnitTypes"), parseInfoString(getUnitTypes(btsRootObject)));
        }
        info.put(getString("SendSCFFileChooser.SiteName"), getSiteName(btsRootObject));
        String conf = getBTSConfigurationIdentifier(btsRootObject);
        // "_" is the placeholder for a missing btsConfiguration and is left out of the summary, as
        // is a real value of "_".
        if(conf != null && !UNDERSCORE.equalsIgnoreCase(conf))
            info.put(getString("SendSCFFileChooser.BTSConfiguration"), conf);
        // Every cell object of the cabinet's cell class contributes one id, joined with ", ".
        info.put(getString("SendSCFFileChooser.LocalCellIds"), parseInfoString(
                getCellIds(ProductSpecificProperties.getManagedObjectsByClassName(file,
                        ProductSpecificProperties.getCellMOClassName(myCabinetType)))));
        return info;
    }        
    
    
    private CheckResult parseTRSInfo(RAMLFile file) throws Exception {
        LinkedHashMap<String, String> info =  new LinkedHashMap<String, String>();
        // Only the first FTM object and first IPNO object are read. If either is absent, its
        // fields below stay null.
        List<RAMLManagedObject> rootObjectList = ProductSpecificProperties.getManagedObjectsByClassName(file, FTM);
        RAMLManagedObject trsRootObject = null;
        if (!rootObjectList.isEmpty()) {
            trsRootObject = rootObjectList.get(0);
        }
        String siteName = getTRSSiteName(trsRootObject);
        String location = getTRSSiteLocation(trsRootObject);
        List<RAMLManagedObject> ipnoObjectList = ProductSpecificProperties.getManagedObjectsByClassName(file, IPNO);
        RAMLManagedObject ipnoObject = null;
        if (!ipnoObjectList.isEmpty()) {
            ipnoObject = ipnoObjectList.get(0);
        }
        String btsId = getBTSIdFromTRS(ipnoObject);
        String btsIp = getBTSIp(ipnoObject);
        String rncIp = getRNCIp(ipnoObject);
        String trsIp = getTRSIp(ipnoObject);
        final RAMLCMData tmp = file.getCMData().get(0);
        final RAMLHeader header = tmp.getHeader() ;
        final RAMLLogEntry log = (RAMLLogEntry) header.getLogs().get(0);
        log.getDateTime();
        String modified = getTRSLastModified(file);
        // The TRS entry is dropped when all six fields are null; the modified date alone does not
        // keep it.
        if ((siteName == null) && (location == null) && (btsId == null) &&
            (btsIp == null) && (rncIp == null) && (trsIp == null)) {
            return null;
        }
        if (siteName != null) {
        info.put(getString("SendSCFFileChooser.SiteName"), siteName);
        }
        if (location != null) {
            info.put(getString("SendSCFFileChooser.SiteLocation"), location);
        }
        if (btsId != null) {
            info.put(getString("SendSCFFileChooser.BTSID"), btsId);
        }
        if (btsIp != null) {
            info.put(getString("SendSCFFileChooser.BTS_Ip"), btsIp);
        }
        if (rncIp != null) {
            info.put(getString("SendSCFFileChooser.RNC_Ip"), rncIp);
        }
        if (trsIp != null) {
            info.put(getString("SendSCFFileChooser.TRS_Ip"), trsIp);
        }
        // getTRSLastModified returns "" rather than null when no log exists, so this label is then
        // added with an empty value.
        if (modified != null) {
            info.put(getString("SendSCFFileChooser.Modified"), modified);
        }
        
        // Same cabinet rule as the BTS entry. It relies on mySCFCabinetType having been set by
        // parseFileInfo, which createScfInfo calls first.
        EntryState validity = EntryState.VALID;
        if(myCabinetType != mySCFCabinetType){
            if(mySCFCabinetType != -1 || !ProductSpecificProperties.isNewLTEMOExist())
            validity = EntryState.INVALID;
        }
        return new CheckResult(SCF_ELEMENT_TRS, validity, info);
    }

    /**
     * Scans moduleList items in order and returns the modLocation of the first item whose mod
     * value starts with the master name (name "A" also matches "A2"). Returns "-" when the list is
     * missing, is not an item list, or has no match.
     */
    public String getMasterSystemModuleLocation(RAMLManagedObject btsRootObject, final String masterModuleName) {
        RAMLList list = btsRootObject.getList("moduleList");
        if (list != null && list instanceof RAMLItemList) {
            final RAMLItemList itemList = (RAMLItemList) list ;
            final List items = itemList.getItems();
            for (int i = 0; i < items.size(); i++) {
                final RAMLItem item = (RAMLItem) items.get(i);
                final RAMLParameter mod = item.getParameter("mod");
                final RAMLParameter modLocation = item.getParameter("modLocation");
                if (mod != null && mod.getValue().startsWith(masterModuleName) && modLocation != null) {
                    return modLocation.getValue();
                }
            }
        }
        return "-";
    }
    
    
    /**
     * Variant for the SMOD object, which carries its location directly in moduleLocation; "-" when
     * that parameter is absent.
     */
    public String getMasterSystemModuleLocation(RAMLManagedObject btsRootObject) {
        RAMLParameter modLocation = btsRootObject.getParameter("moduleLocation");
        if(modLocation != null){
            return modLocation.getValue();
        }
        return "-";
    }
    
    /**
     * unitList optional parameter
     * 
     * @param btsRootObject
     * @return
     */
    private String[] getUnitTypes(RAMLManagedObject btsRootObject) {
        final List<String> types = new ArrayList();
        final RAMLList list = btsRootObject.getList("unitList");
        if (list != null && list instanceof RAMLItemList) {
            final RAMLItemList itemList = (RAMLItemList) list ;
            final List items = itemList.getItems();
            for (int i = 0; i < items.size(); i++) {
                final RAMLItem item = (RAMLItem) items.get(i);
                final RAMLParameter type = item.getParameter("unitName");
                if (type != null) {
                    types.add(type.getValue());
                }
            }
        }
        return types.size() == 0 ? null : types.toArray(new String[0]);
    }
    
    /**
     * One id per managed object, built from its distinguished name and class. An empty input gives
     * an empty array.
     */
    private String[] getCellIds(List<RAMLManagedObject> list){
        List<String> cellIds =  new ArrayList<String>();
        for(RAMLManagedObject managedObject : list){
            cellIds.add(ProductSpecificProperties.createId(managedObject.getDistName(), managedObject.getMOClass()));
        }
        return cellIds.toArray(new String[cellIds.size()]);
    }
    
    /**
     * Returns the "_" placeholder when the object or its btsConfiguration parameter is absent;
     * parseFileInfo filters that placeholder out.
     */
    private String getBTSConfigurationIdentifier(RAMLManagedObject btsRootObject){
        String s = UNDERSCORE;
        if(btsRootObject != null && btsRootObject.getParameter("btsConfiguration") != null)
            s = btsRootObject.getParameter("btsConfiguration").getValue();
        return s;
    }
    
    /**
     * "-" when no object is given; otherwise the object's own version.
     */
    private String getVersion(RAMLManagedObject smodRootObject){
        String s = "-";
        if(smodRootObject != null){
            s = smodRootObject.getVersion();
        }
        return s;
    }
    
    /**
     * "-" when no object is given; otherwise its btsName value.
     */
    private String getSiteName(RAMLManagedObject smodRootObject){
        String s = "-";
        if(smodRootObject != null)
            s = smodRootObject.getParameter("btsName").getValue();
        return s;
    }
    
    /**
     * parse string from siteTypes and Cells
     * @param s
     * @return
     */
    private String parseInfoString(String[] s){
        String parsedString = "";
        if(s != null){
            for(int i=0; i<s.length; i++){
                parsedString += s[i];
                if(i<s.length-1)
                    parsedString += ", ";
            }
        }
        return parsedString;
    }
    
    private void showValidationError(final RAMLValidationContext context) {
        String[] buttons = {"CommFileChooser.Details",
                "CommFileChooser.CloseAction"};
        String selection = CoreUtils.getErrorDialog(getString("CommFileChooser.IncorrectFileErrorDetails.Title"), 
                getString("CommFileChooser.ValidationError.Title_Text"), 
                getString("CommFileChooser.ValidationError.Message_Text"), buttons, 0, null);
        // The returned selection is compared with the localized Details text; only that choice
        // opens the details dialog, over the main frame, showing the context's findings.
        if (selection.equals(getString("CommFileChooser.Details"))) {
            ValidationDetailsController controller = ValidationDetailsUIFactory.
                getInstance().createControllerWithDialog(
                        PoseidonRuntime.getRuntime().getService(
                                UserInterface.class).getFrame(), 
                        getString("SendSCFFileChooser.ValidationError.Details_Text"));
            controller.setValidationContext(context);
            controller.setVisible(true);
        }
    }
    
    private String getString(String key) {
        return myBundle.getString(key);
    }
    
    @Override
    public void approveSelection() {
        NetworkModel nw = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        // Only the first selected site is used, both for the manager type check and for the
        // progress text.
        final SiteNode mySiteNode = nw.getSelectedSites().get(0);
        //If site is BTSManager and it is WCDMAULTRA SCF prevalidation is not needed.
        //Going back to editor in that case.
        if (SiteType.Manager.WCDMAULTRA.equals(HWFactory.createManagerType(mySiteNode))) {
            // Returning here skips both prevalidation and the parent approval.
            return;
        }
        Object[] values = { mySiteNode.getSiteModel().getName(), mySiteNode.getSiteModel().getIPAddress()}; 
        myProgressDialogController = SBProgressFactory.createIndeterminatedProgressBarDialog(
                myBundle.getString("SendSCFFileChooser.Title"), 
                MessageFormat.format(myBundle.getString("SendSCFFileChooser.ValidationProgress_Text"), values));
        // Prevalidation runs off the calling thread, so the progress dialog can be shown right
        // after start. On success the parent approval is invoked from this worker thread.
        Thread runner = new Thread(){
            public void run(){
                if (!doPrevalidation()) {
                    return;
                }
                FileChooser.super.approveSelection();
            }
        };
        runner.start();
        myProgressDialogController.show();
    }
    
    /**
     * @return true if validation is ok, false otherwise
     */
    private boolean doPrevalidation() { 
        RAMLValidationContext context = null;
        File file = getSelectedFile();
        // Starts at 1, so an exception from the start call counts as failure, with no report
        // loaded.
        int exitCode = 1;
        BTSManagerStartter startter = PoseidonRuntime.
            getRuntime().getService(BTSManagerStartter.class);
        //run prevalidation
        try {
            exitCode = startter.startPrevalidation(file.getAbsolutePath(), 
                    FEED_BACK_FILE, false, (JDialog) SwingUtilities.getWindowAncestor(this));
            // The report is read even after a successful run, and reading it deletes the feedback
            // file.
            context = loadAndParseReport();
        } catch (Exception e) {
            Logger.getLogger(getClass()).error("Prevalidation failed. ", e);
        }
        // The progress dialog is hidden and destroyed on every path before any error dialog
        // appears.
        myProgressDialogController.hide();
        myProgressDialogController.destroy();
        // Only exit code 1 with a parsed report shows details. Code 0 approves; code 2, or 1
        // without a report, fails without a dialog.
        if (exitCode == 1 && context != null) {
            showValidationError(context);
        }
        return exitCode == 0;
    }
    
    /**
     * Reads the prevalidation feedback file and deletes it afterwards.
     * 
     * @return the validation context built from the feedback file, or null if it could not be loaded
     */ 
    private RAMLValidationContext loadAndParseReport() {
        String context = "";
        RAMLValidationContext validationContext = null;
        try {
            final File report = new File(FEED_BACK_FILE);
            // Reads as many bytes as available() reports in one read and decodes them with the
            // platform default charset.
            final FileInputStream input = new FileInputStream(report);
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            context = new String(buffer);
            input.close();
            validationContext = new RAMLValidationContext("SiteBrowser", context);
            File feedBack = new File(FEED_BACK_FILE);
            // The file is deleted only after the context has been built. If reading or parsing
            // throws, it stays on disk and null is returned.
            feedBack.delete();
        }
        catch (Exception e) {
            myLogger.error("Cannot load prevalidation feedback file.", e);
        }
        return validationContext;
    }

    public String getBtsId() {
        // Null until a file with a BTS root object has been parsed; afterwards it reflects the
        // most recently parsed file.
        return btsId;
    }
    
    private int parseCabinetType(RAMLManagedObject btsRootObject) {
        int cabinetType = -1;
        // BTSSCL roots carry no cabinetType parameter read here and always yield -1.
        if(btsRootObject.getMOClass().equalsIgnoreCase("BTSSCL"))
            return cabinetType;
        // A missing cabinetType parameter throws here, outside the try, and createScfInfo then
        // marks the file invalid.
        String tmp = btsRootObject.getParameter("cabinetType").getValue();
        try {
            // A non-numeric value is logged and leaves -1.
            cabinetType = Integer.parseInt(tmp);
        } catch (Exception e) {
            myLogger.error("Cannot parse cabinet type.");
        }
        return cabinetType;
    }
    
    private String getTRSSiteName(RAMLManagedObject trsRootObject) {
        String s = null;
        if (trsRootObject != null) {
            RAMLParameter p = trsRootObject.getParameter("systemTitle");
            // Null when the object or its systemTitle parameter is absent, which feeds the
            // all-null check in parseTRSInfo.
            s = p == null ? null : p.getValue();
        }
        return s;
    }

    private String getTRSSiteLocation(RAMLManagedObject trsRootObject) {
        String s = null;
        if (trsRootObject != null) {
            RAMLParameter p = trsRootObject.getParameter("locationName");
            // Null when the object or its locationName parameter is absent.
            s = p == null ? null : p.getValue();
        }
        return s;
    }
    /**
     * btsId parameter of the IPNO object in the TRS part of the file.
     * 
     * @param ipnoRootObject
     * @return
     */
    private String getBTSIdFromTRS(RAMLManagedObject ipnoRootObject) {
        String s = null;
        if (ipnoRootObject != null) {
            RAMLParameter p = ipnoRootObject.getParameter("btsId");
            // Null when the IPNO object or its btsId parameter is absent. This value is separate
            // from the btsId field set from the BTS root.
            s = p == null ? null : p.getValue();
        }
        return s;
    }

    private String getBTSIp(RAMLManagedObject ipnoRootObject) {
        String s = null;
        if (ipnoRootObject != null) {
            RAMLParameter p = ipnoRootObject.getParameter("btsIpAddr");
            // Null when the IPNO object or its btsIpAddr parameter is absent.
            s = p == null ? null : p.getValue();
        }
        return s;
    }

    private String getTRSIp(RAMLManagedObject ipnoRootObject) {
        String s = null;
        if (ipnoRootObject != null) {
            RAMLParameter p = ipnoRootObject.getParameter("ftmIpAddr");
            // The TRS address is taken from the ftmIpAddr parameter; null when it or the object is
            // absent.
            s = p == null ? null : p.getValue();
        }
        return s;
    }

    private String getRNCIp(RAMLManagedObject ipnoRootObject) {
        String s = null;
        if (ipnoRootObject != null) {
            RAMLParameter p = ipnoRootObject.getParameter("rncIpAddr");
            // Null when the IPNO object or its rncIpAddr parameter is absent.
            s = p == null ? null : p.getValue();
        }
        return s;
    }
    
    private String getTRSLastModified (RAMLFile file) {
        // Uses only the first CM data block. Returns "" when there is no block or its header has
        // no log entries.
        if (!file.getCMData().isEmpty()) {
            final RAMLCMData tmp = file.getCMData().get(0);
            final RAMLHeader header = tmp.getHeader();
            if (!header.getLogs().isEmpty()) {
                    // The last log entry in header order supplies the date; with three entries,
                    // index 2 is used.
                    final RAMLLogEntry log = (RAMLLogEntry) header.getLogs().
                        get(header.getLogs().size() - 1);
                    return log.getDateTime();
            }
        }
        return "";
    }
}
