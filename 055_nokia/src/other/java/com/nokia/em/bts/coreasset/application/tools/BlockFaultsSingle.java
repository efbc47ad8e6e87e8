/*
 * Configures alarm-toggling suppression for one fault on one site by sending a generated
 * commissioning plan. run first validates the command-line arguments and returns an
 * invalid-parameter result before any connection is made. It then fetches the site's current
 * configuration to copy the BTSSCL object's distinguished name and version, and builds a
 * one-object update plan with getRAML and its helper chain. Next it writes the plan, optionally
 * gzips it, sends it through one scenario manager and activates it. The myTimeouted flag from the
 * superclass chain is checked after sending and again after the reset wait.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.ConnectionInformation;
import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLHeader;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLLogEntry;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.io.File;
import java.util.Date;
import java.util.Map;

/**
 * Connection handling, sending, activation, the reset wait and the timeout, debug and reset-wait
 * flags are not declared here; they come from CommissioningSingle or its superclasses.
 */
public class BlockFaultsSingle extends CommissioningSingle {

    private static final String OPERATION_UPDATE = "update";
    private static final String IN_USE_VALUE_NO = "no";
    private static final String IN_USE_VALUE_YES = "yes";
    private static final String CLASS_BTSSCL = "BTSSCL";
    private static final String ACTION_CREATED = "created";
    private static final String AL_TOGG_SUPP_LIST = "alToggSuppList";
    private static final String IN_USE_FALSE = "false";
    private static final String IN_USE_TRUE = "true";
    
    private static final String ARG_HW_RESOURCE = "resource";
    private static final String ARG_FAULT_ID = "id";
    private static final String ARG_IN_USE = "inuse";
    private static final String ARG_FAULT_NAME = "name";
    private static final String ARG_FAULT_COUNT = "count";
    private static final String ARG_CONDITION_TIME = "condition";
    private static final String ARG_CLEARANCE_TIME = "clearance";
    
    /**
     * Set from the BTS information at the start of each run and returned by getAddress. It is null
     * before the first run.
     */
    private String myAddress;

    
    @Override
    public OperationResult run(ConnectionInformation c, BTSInformation btsInformation, PCmdLineParams args) {

        ConnectionInformation connectionInfo = c;
        
        parseCommonParamsFrom(args);
        myAddress = btsInformation.getBTSAddress();
        String username = btsInformation.getUserName();
        String password = btsInformation.getPassword();
        Map<String,String> credentials = getCredentialsFrom(args);

        // Created before validation so that every early return carries the site address.
        FeedbackResult result = new FeedbackResult(myAddress);
        
        // check pcmdlineparams
        String hwresource = args.getFirstValue(ARG_HW_RESOURCE);
        if (hwresource == null) {
            return getInvalidParameterFeedbackResult(result, "Missing HW resource");
        }

        String name = args.getFirstValue(ARG_FAULT_NAME);
        if (name == null) {
            return getInvalidParameterFeedbackResult(result, "Missing fault name");
        }

        int id = 0;
        try {
            // A missing argument also makes Integer.valueOf throw, so an absent id and a
            // non-numeric id share one message. The same holds for the three numeric arguments
            // below.
            id = Integer.valueOf(args.getFirstValue(ARG_FAULT_ID));
        } catch (Exception e) {
            return getInvalidParameterFeedbackResult(result, "Invalid or missing fault id");
        }

        // For example, resource FR1, id 5 and name TxFail give the fault name FR1_5_TxFail.
        String faultName = new StringBuilder(hwresource).append("_")
                .append(id).append("_").append(name).toString();

        int alToggAmount = 0;
        int alToggConditonTime = 0;
        int alToggClearenceTime = 0;
        try {
            alToggAmount = Integer.valueOf(args.getFirstValue(ARG_FAULT_COUNT));
        } catch (Exception e) {
            return getInvalidParameterFeedbackResult(result, "Invalid or missing fault count");
        }

        try {
            alToggConditonTime = Integer.valueOf(args.getFirstValue(ARG_CONDITION_TIME));
        } catch (Exception e) {
            return getInvalidParameterFeedbackResult(result, "Invalid or missing condition time");
        }

        try {
            alToggClearenceTime = Integer.valueOf(args.getFirstValue(ARG_CLEARANCE_TIME));
        } catch (Exception e) {
            return getInvalidParameterFeedbackResult(result, "Invalid or missing clearance time");
        }

        // Only yes or no, in any letter case, are accepted. getInUse maps them to true or false
        // and maps anything else, including a missing value, to null.
        String inUse = getInUse(args.getFirstValue(ARG_IN_USE));
        if (inUse == null) {
            return getInvalidParameterFeedbackResult(result, "Invalid or missing usage");
        }
        
        // True only when this run opened the connection itself. Every disconnect call below passes
        // it along.
        boolean disconnect = false;
        if (connectionInfo == null) {
            connectionInfo = connect(myAddress, username, password, credentials);
            disconnect = true;
        }
        if (connectionInfo.isConnected()) {
            
            // get site information
            Site site = connectionInfo.getSite();
            // A connection without a cached site model gets one built, so that the operational
            // state, network type and site id are available below.
            if (site == null) {
                site = buildHWModel(connectionInfo.getConnection());
            }
            result.setOperationalState(getOperationalStateText(site));
            
            // This one scenario manager is used for fetching the configuration, sending the plan
            // and activating it, so all three use the same connection.
            ScenarioManagerImpl scenarioManager = new ScenarioManagerImpl(connectionInfo.getConnection());
            
            String distname;
            String version;
            
            // get scf from site
            RAMLFile scf = null;
            // If fetching or parsing the current configuration fails, the run ends with exit code
            // 108 and Missing configuration, after disconnecting.
            try {
                scf = new RAMLFile(getBTSSCF(connectionInfo, scenarioManager));
                distname = null;
                version = "";
            } catch (Exception e) {
                Console.error("Failed to get configuration from " + myAddress, e);
                result.setOK(false);
                result.setFeedback("Missing configuration");
                result.setExitCode(108);
                disconnect(connectionInfo, disconnect);
                return result;
            }
            
            // get BTSSCL from scf
            try {
                // Takes the first BTSSCL object from the first CM data block. An empty list or an
                // unexpected element type throws, which leads to exit code 110. The object's
                // distinguished name and version are reused so that the update addresses that same
                // object.
                RAMLManagedObject btsScl = (RAMLManagedObject) ((RAMLCMData) scf.getCMData().get(0))
                        .getMOsByClass(CLASS_BTSSCL).get(0);
                distname = btsScl.getDistName();
                version = btsScl.getVersion();
            } catch (Exception e) {
                Console.error("Failed to find BTSSCL from " + myAddress, e);
                result.setOK(false);
                result.setFeedback("Missing BTSSCL");
                result.setExitCode(110);
                disconnect(connectionInfo, disconnect);
                return result;
            }
            
            // is lte
            boolean isLTE = !site.getNetworkType().toUpperCase().contains("WCDMA");
            // commissioning data type
            int fileType = (isLTE ? 97 : 96);
            
            // generate the raml
            RAMLFile raml = getRAML(distname, version, faultName, 
                    alToggAmount, alToggConditonTime, alToggClearenceTime, inUse);
                    
            // create the file
            File file = new File(createSCFFileName(isLTE, site.getId()));
            // isLTE is true whenever the upper-cased network type lacks WCDMA. So wcdma gives file
            // type 96 and any other value gives 97. The same flag and the site id feed the file
            // name. The plan is written under the file's bare name.
            String filename = file.getName();
            String path = file.getAbsolutePath();
            // Writing and gzipping share one handler: any exception here ends the run with exit
            // code 109 after disconnecting.
            try {
                raml.writeTo(filename);
                if (connectionInfo.isGzippedCommissioningFileNeeded()) {
                    // When gzip returns a file, path switches to it and the plain file is removed,
                    // or scheduled for removal at exit if deletion fails. A null return keeps the
                    // plain file's path.
                    File f2 = Tools.gZip(file);
                    if (f2 != null) {
                        path = f2.getAbsolutePath();
                        if (!file.delete()) {
                            file.deleteOnExit();
                        }
                    } else {
                        path = file.getAbsolutePath();
                    }
                } else {
                    path = file.getAbsolutePath();
                }

            } catch (Exception e) {
                Console.error("Failed to create configuration for " + myAddress, e);
                result.setOK(false);
                result.setFeedback("Failed to create configuration");
                result.setExitCode(109);
                disconnect(connectionInfo, disconnect);
                return result;
            }
    
            // Collects the outcome of sending and activation. Its commissioning flag, exit code
            // and feedback decide what is copied into the result below.
            CommissioningResults commResult = new CommissioningResults(myAddress);
            
            // everything ok, send to site
            sendSCF(path, scenarioManager, fileType, commResult);

            // delete file
            if (!myDebug) {
                // The file that was sent, gzipped or not, is kept only in debug mode.
                Tools.deleteFile(new File(path));
            }
            
            // check for timeout
            if (myTimeouted) {
                // A timeout during sending takes precedence over any commissioning outcome and
                // gives exit code 8. Activation and the reset wait are then skipped.
                result.setOK(false);
                result.setFeedback("Timeout");
                result.setExitCode(8);
            } else if (commResult.isCommissioningOK()) {
                
                // activate the commissioning file
                activate(commResult, scenarioManager, fileType);
                // A non-zero activation exit code marks failure and copies its feedback, but it
                // does not prevent the reset wait that follows.
                if (commResult.getExitCode() != 0) {
                    result.setFeedback(commResult.getFeedback());
                    result.setExitCode(commResult.getExitCode());
                    result.setOK(false);
                }
                
                // wait for reset and reconnect to site
                if (!myTimeouted && myWaitForReset) {
                    // The reset wait runs only when it was requested and no timeout has occurred
                    // yet. A timeout during the wait also gives exit code 8 and Reset timeout.
                    waitForReset(connectionInfo);
                    
                    if (!myTimeouted) {
                        // The new connection is stored only in a ConnectionInformation that the
                        // caller supplied. When this run connected by itself, the reconnected
                        // connection is not stored by this code.
                        BTSConnection connection = reconnect(username, password, credentials);
                        if (c != null) {
                            c.setConnection(connection);
                        }
                    } else {
                        // reset timeout, return error
                        Console.error("Reset timeout in " + myAddress);
                        result.setFeedback("Reset timeout");
                        result.setExitCode(8);
                        result.setOK(false);
                    }
                }
            }
            disconnect(connectionInfo, disconnect);
        } else {
            // not connected
            createUnconnectedResult(result, connectionInfo);
        }
        return result;
    }
    
    
    private String getInUse(String value) {
        // equalsIgnoreCase returns false for null, so a missing value falls through to null.
        if (IN_USE_VALUE_YES.equalsIgnoreCase(value)) {
            return IN_USE_TRUE;
        } else if (IN_USE_VALUE_NO.equalsIgnoreCase(value)) {
            return IN_USE_FALSE;
        } else {
            return null;
        }
    }


    private RAMLFile getRAML(String distname, String version, String faultName,
            int alToggAmount, int alToggConditonTime, int alToggClearenceTime, String inUse) {
        
        // Builds the nesting file, CM data with header, one BTSSCL update object, one list. The
        // managed object receives cmData in its constructor and is also added to it with addMO.
        RAMLFile raml = getRAMLFile();
        RAMLCMData cmData = getCMData();
        
        RAMLManagedObject mo = new RAMLManagedObject(CLASS_BTSSCL, distname, OPERATION_UPDATE, version, cmData);
        mo.addList((RAMLList) getList(faultName, alToggAmount, alToggConditonTime, alToggClearenceTime, inUse));
        cmData.addMO(mo);
        raml.addCMData(cmData);
        
        return raml;
    }
    

    private RAMLFile getRAMLFile() {
        RAMLFile raml = new RAMLFile();
        // These root attributes are fixed for every generated plan, whatever the site's own
        // configuration version is.
        raml.setAttribute("xmlns", "raml21.xsd");
        raml.setAttribute("version", "2.1");
        return raml;
    }
    

    private RAMLCMData getCMData() {
        // Produces a plan-type CM data block with scope all, a fixed id written as the decimal
        // text of the long constant, and a header holding one creation log entry.
        RAMLCMData cmData = new RAMLCMData();
        cmData.setAttribute("type", "plan");
        cmData.setAttribute("id", String.valueOf(3221225472L));
        cmData.setAttribute("scope", "all");
        cmData.setHeader(getHeader());
        return cmData;
    }
    
    
    private RAMLHeader getHeader() {
        RAMLHeader header = new RAMLHeader();
        header.addLog(getLogEntry());
        return header;
    }
    

    private RAMLLogEntry getLogEntry() {
        // The entry records the creation time from Date.toString, which uses the JVM's default
        // time zone. It records the tool version from BlockFaultsImpl.VERSION, so changing that
        // constant also changes generated plans.
        RAMLLogEntry log = new RAMLLogEntry();
        log.setAction(ACTION_CREATED);
        log.setAppInfo("Block Toggling Faults Tool");
        log.setAppVersion(BlockFaultsImpl.VERSION);
        log.setDateTime(new Date().toString());
        log.setUser("UICA"); //$NON-NLS-1$
        return log;
    }


    private RAMLItemList getList(String faultName, 
            int alToggAmount, int alToggConditonTime, int alToggClearenceTime, String inUse) {
        // The list always holds exactly one item, so each run configures exactly one fault.
        RAMLItemList list = new RAMLItemList();
        list.setName(AL_TOGG_SUPP_LIST);
        list.add(getItem(faultName, alToggAmount, alToggConditonTime, alToggClearenceTime, inUse));
        return list;
    }


    private RAMLItem getItem(String faultName, 
            int alToggAmount, int alToggConditonTime, int alToggClearenceTime, String inUse) {
        RAMLItem item = new RAMLItem();
        // Parameter names are written into the plan literally, spelled as shown. Count and times
        // go as ints, and inUse goes as the text true or false.
        item.addParameter(new RAMLParameter("alToggAmount", alToggAmount));
        item.addParameter(new RAMLParameter("alToggClearenceTime", alToggClearenceTime));
        item.addParameter(new RAMLParameter("alToggConditonTime", alToggConditonTime));
        item.addParameter(new RAMLParameter("faultName", faultName));
        item.addParameter(new RAMLParameter("inUse", inUse));
        return item;
    }

    
    @Override
    protected String getAddress() {
        return myAddress;
    }
}
