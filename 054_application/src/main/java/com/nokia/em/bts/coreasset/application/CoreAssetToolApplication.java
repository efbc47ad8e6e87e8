/*
 * Command-line front end that picks one base-station operation from the -op argument, reads every
 * other option into instance fields, then loads the matching tool implementation by reflection and
 * calls it. The constructor does all the work in a fixed order: store the arguments with the
 * runtime, scan for -op, run parseArgs, build the target list, then dispatch, ending with
 * System.exit(0) when asked to. Targets come either from an IP file (-ipfile), whose name is
 * handed to the tool as is, or from a single address (-ne) wrapped in a one-entry BTSInformation
 * list. getClassForName builds each tool from the output path and the optional summary directory.
 * The static getToolImpl and getSupportedTools expose a separate, fixed set of tools by name.
 */
package com.nokia.em.bts.coreasset.application;

import com.nokia.em.bts.coreasset.application.tools.BlockCell;
import com.nokia.em.bts.coreasset.application.tools.CalibrateTilt;
import com.nokia.em.bts.coreasset.application.tools.ChangeLoggingLevel;
import com.nokia.em.bts.coreasset.application.tools.Commission;
import com.nokia.em.bts.coreasset.application.tools.Commissioning;
import com.nokia.em.bts.coreasset.application.tools.ConfigureTilt;
import com.nokia.em.bts.coreasset.application.tools.DeleteFilesFromUnits;
import com.nokia.em.bts.coreasset.application.tools.DirectAccess;
import com.nokia.em.bts.coreasset.application.tools.FetchDacWord;
import com.nokia.em.bts.coreasset.application.tools.FetchTechLog;
import com.nokia.em.bts.coreasset.application.tools.FileCollector;
import com.nokia.em.bts.coreasset.application.tools.GetATMMCULogs;
import com.nokia.em.bts.coreasset.application.tools.GetAlarms;
import com.nokia.em.bts.coreasset.application.tools.GetLoggingLevel;
import com.nokia.em.bts.coreasset.application.tools.GetTilts;
import com.nokia.em.bts.coreasset.application.tools.LicenceTool;
import com.nokia.em.bts.coreasset.application.tools.Neimat;
import com.nokia.em.bts.coreasset.application.tools.RADParam;
import com.nokia.em.bts.coreasset.application.tools.RecoverTRS;
import com.nokia.em.bts.coreasset.application.tools.Reset;
import com.nokia.em.bts.coreasset.application.tools.ResetCell;
import com.nokia.em.bts.coreasset.application.tools.ResetUnit;
import com.nokia.em.bts.coreasset.application.tools.ResetVSWR;
import com.nokia.em.bts.coreasset.application.tools.SWUpdate;
import com.nokia.em.bts.coreasset.application.tools.SetMechanicalTilt;
import com.nokia.em.bts.coreasset.application.tools.SetTilt;
import com.nokia.em.bts.coreasset.application.tools.SetTiltRange;
import com.nokia.em.bts.coreasset.application.tools.StartTests;
import com.nokia.em.bts.coreasset.application.tools.StopTests;
import com.nokia.em.bts.coreasset.application.tools.TargetIdCleanup;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Holds one run's parsed options as instance fields. Use a fresh instance per argument array,
 * since parseArgs only sets or appends fields and never resets them.
 */
public class CoreAssetToolApplication {

    //Main human user interface
    public static void main(String[] args) {
        // Passing true makes the constructor end the JVM with System.exit(0) once the operation
        // returns, and lets getClassForName exit with -1 when a tool cannot be built.
        new CoreAssetToolApplication(args, true);
    }

    /**
     * Each constant is chosen by exactly one -op value in the constructor's scan, and the text
     * need not match the constant name: for example "alarms" selects GETALARMS and "fetchdacwords"
     * selects FETCHDAC.
     */
    enum Operations {
        RESET, FETCHDAC, FETCHTECH, COMMISSION, DIRECTACCESS, LICENCEQUERY, GETTILTS, SETTILT, CONFIGURETILT, CALIBRATETILT, SETMECHANICALTILT, SETTILTRANGE, RESETUNIT,
        CHANGELOGGINGLEVEL, RESETCELL, BLOCKCELL, UNBLOCKCELL, TELECOMLOGGINGCONTROL, CHANGERADPARAM, GETRADPARAM, DELETEFILES, NEIMAT, COLLECTFILES, DELETELICENCES, RESETVSWR, GETATMMCULOGS, CLEANUP, SWUPDATE, COMMISSIONING, GETALARMS, STOPTESTS, STARTTESTS, RECOVER
    };

    /**
     * The only constructor argument, or the first of two, for every tool made by getClassForName.
     * It starts empty and -output replaces it with the following argument, so path.getClass()
     * there is String.
     */
    private String path = "";                //Default empty
    /**
     * Set by -outDir; only the collectfiles operation passes it on.
     */
    private String outDir = null;
    /**
     * Set by -summaryDir. When non-null, getClassForName first looks for a two-String constructor
     * and passes this as the second value.
     */
    private String reportDir = null;
    /**
     * Set by -fullcoverage; fetchlogfiles and collectfiles both receive it.
     */
    private boolean fullCoverage = false;    //Needed by FetchTechLog
    /**
     * Set by -fullReset, or by -resetCoverage with the value site; only the reset operation reads
     * it.
     */
    private boolean fullReset = false;

    /**
     * Passed to the tools unread when -ipfile was the later of -ipfile and -ne.
     */
    private String ipFileName;
    /**
     * Filled by -username or by the single-pair form of -pw; empty strings are passed on when
     * neither appears.
     */
    private String userName = "";
    private String password = "";
    /**
     * User-to-password pairs from -pw, kept in insertion order; a repeated user keeps its first
     * position and takes the last password given.
     */
    private Map<String, String> credentials = new LinkedHashMap<String, String>();
    /**
     * True when -ipfile came after any -ne, and false when -ne came last or neither appeared. It
     * decides which overload each tool receives.
     */
    private boolean definedIpFileName;

    /**
     * From -ne. The tilt, unit-reset, cell-reset and cell-block operations read only this field,
     * even when -ipfile is also given.
     */
    private String btsAddress;

    /**
     * Null until -tiltAngle is parsed, then one entry per comma-separated value.
     */
    private float[] tiltAngles;
    /**
     * This and maxAngle stay 0.0 unless -minAngle or -maxAngle is given; only settiltrange reads
     * them.
     */
    private float minAngle = 0.0F;
    private float maxAngle = 0.0F;
    /**
     * From -id. settilt requires it to have as many entries as tiltAngles, and settiltrange reads
     * only element 0.
     */
    private int[] tiltIds;
    /**
     * From -cellid; read by resetcell, blockcell and unblockcell.
     */
    private int[] cells;

    /**
     * From -configurationFile; used by configuretilt and commissioning.
     */
    private String conffile = "";
    /**
     * One entry per -commissionFile occurrence, in command-line order.
     */
    private List<String> commissionFiles = new ArrayList<String>();
    /**
     * Set by -reset and read only by the commission operation.
     */
    private boolean commissionReset = false;
    /**
     * Zero also means "not given": the directaccess branch turns 0 into 30, so -duration 0 also
     * yields 30.
     */
    private int keepConnection = 0; //Used only in Direct Access
    private int featureCode = -1; //Used only in Licence query
    private String unitType = ""; //Used only in ResetUnit
    private int unitNumber = 0; //Used only in ResetUnit
    /**
     * Set by -interval. A value that fails to parse leaves the earlier value in place.
     */
    private int interval = 60; //Used only in ATMMCULogs
    /**
     * Set by -resetCell and passed only to resetunit.
     */
    private boolean resetCell = false;
    /**
     * Set by -priority and passed as text to resetunit, resetcell, blockcell and unblockcell.
     */
    private String priority = "";
    private boolean verbose = false;
    /**
     * Every comma-separated token from each -btsSwSc, appended in order. changeradparam uses the
     * whole list; getradparam uses only the first entry.
     */
    private List<String> btsSwSc = new ArrayList<String>();
    /**
     * Shared by -level (one integer each time) and -value (a comma list), and both append: -level
     * 2 -value 3,4 gives [2, 3, 4].
     */
    private List<Integer> value = new ArrayList<Integer>();
    /**
     * Values from -param, appended in order. changeradparam requires its size to equal the size of
     * value.
     */
    private List<Integer> param = new ArrayList<Integer>();
    /**
     * One RADParam per well-formed ';'-separated triple from -params. changeradparam uses this
     * list only when value or param is empty.
     */
    private List<RADParam> params = new ArrayList<RADParam>();
    /**
     * Copy of the constructor flag. It is checked at the end of the constructor and when a tool
     * fails to build.
     */
    private boolean mySystemExits = true;
    /**
     * Raw -filters text passed to getradparam; null when the option is absent.
     */
    private String radParamFilters;
    private boolean permanent = false;    //Used only in logging level and rad param changes.
    /**
     * Set by -delay.
     */
    private int delay = 0; // Default is no delay
    /**
     * Set by -concurrent and passed as the concurrency limit to the tools that take one.
     */
    private int max = 10; // Default is 10 concurrent
    /**
     * This flag and the ones below it, down to directories, are set by single switches such as
     * -comm or -zip and are passed only to the file collector; -all sets most of them at once.
     */
    private boolean commissioningFile = false;
    private boolean currentBDFile = false;
    private boolean siteconfFile = false;
    private boolean licencesFile = false;
    private boolean fileDirectory = false;
    private boolean rawAlarms = false;
    private boolean freqHistory = false;
    private boolean antData = false;
    private boolean alarms = false;
    private boolean swdlReportFile = false;
    private boolean swconfigFile = false;
    private boolean zipFiles = false;
    private boolean directories = false;
    /**
     * From -ssh user:password. Both stay empty unless given, and only the file collector receives
     * them.
     */
    private String sshUsername = "";
    private String sshPassword = "";
    /**
     * Set by -trs or -all; read by both fetchlogfiles and collectfiles.
     */
    private boolean trsLogs = false;
    private boolean radParams = false;
    private boolean pmFiles = false;
    private boolean activeTests = false;
    private boolean techLogs = false;
    private boolean hwInfo = false;
    /**
     * This and major are the VSWR values from -minor and -major, used by resetvswr. A value that
     * fails to parse stops the run.
     */
    private float minor = 0.0F;
    private float major = 0.0F;
    /**
     * Set by -handover and passed only to reset.
     */
    private boolean handover = false;
    /**
     * Set by -activate; swupdate receives this flag together with targetbd.
     */
    private boolean activate = false;
    private String targetbd = "";
    /**
     * Set by -timeout and passed to collectfiles and commissioning.
     */
    private int timeout = 60;
    /**
     * Set by -file; null unless given, and passed to collectfiles.
     */
    private String file;

    /**
     * The whole run happens in the constructor. With systemExits set to false the JVM stays up, so
     * another class can run one operation and continue; getClassForName then returns null on
     * failure instead of exiting.
     */
    public CoreAssetToolApplication(String[] args, boolean systemExits) {

        // Set before any tool is created, so the HTTPS connections the JDK opens afterwards read
        // this protocol list.
        System.setProperty("https.protocols", "TLSv1.2,TLSv1.1,TLSv1");
        // Must be assigned before any getClassForName call, because that method reads it when a
        // tool cannot be built.
        mySystemExits = systemExits;

        try {

            // store command line parameters
            PoseidonStarter.init(new PCmdLineParams(args));

        } catch (Exception e) {
            // A failure while storing the parameters is only printed, and the run continues with
            // whatever the runtime holds.
            e.printStackTrace();
        }

        //Clear the acceptAllCerts parameter.
        PoseidonRuntime.getRuntime().getParameters().storeParamValues("acceptAllCerts", null);

        //Clear the acceptUnsecureConn parameter.
        PoseidonRuntime.getRuntime().getParameters().storeParamValues("acceptUnsecureConn", null);

        String temp = null;
        // Stays null unless an -op value is recognised. The scan does not stop at the first -op,
        // so -op reset -op alarms runs GETALARMS, and an unrecognised later value keeps the
        // earlier choice.
        Operations operation = null;

        try {

            // With null args neither the scan nor parseArgs runs; only the missing-arguments
            // message is printed before the exit.
            if (args != null) {

                for (int i = 0; i < args.length; i++) {

                    String argument = args[i];

                    if (argument.equalsIgnoreCase("-op")) {
                        // If -op is the last argument, args[i + 1] is out of range; the outer
                        // catch prints Unknown error and no operation runs.
                        temp = args[i + 1];
                        if (temp.equalsIgnoreCase("reset")) {
                            operation = Operations.RESET;
                        } else if (temp.equalsIgnoreCase("fetchdacwords")) {
                            operation = Operations.FETCHDAC;
                        } else if (temp.equalsIgnoreCase("fetchlogfiles")) {
                            operation = Operations.FETCHTECH;
                        } else if (temp.equalsIgnoreCase("commission")) {
                            operation = Operations.COMMISSION;
                        } else if (temp.equalsIgnoreCase("directaccess")) {
                            operation = Operations.DIRECTACCESS;
                        } else if (temp.equalsIgnoreCase("licencequery")) {
                            operation = Operations.LICENCEQUERY;
                        } else if (temp.equalsIgnoreCase("gettilts")) {
                            operation = Operations.GETTILTS;
                        } else if (temp.equalsIgnoreCase("settilt")) {
                            operation = Operations.SETTILT;
                        } else if (temp.equalsIgnoreCase("settiltrange")) {
                            operation = Operations.SETTILTRANGE;
                        } else if (temp.equalsIgnoreCase("calibratetilt")) {
                            operation = Operations.CALIBRATETILT;
                        } else if (temp.equalsIgnoreCase("configuretilt")) {
                            operation = Operations.CONFIGURETILT;
                        } else if (temp.equalsIgnoreCase("setmechanicaltilt")) {
                            operation = Operations.SETMECHANICALTILT;
                        } else if (temp.equalsIgnoreCase("resetunit")) {
                            operation = Operations.RESETUNIT;
                        } else if (temp.equalsIgnoreCase("resetcell")) {
                            operation = Operations.RESETCELL;
                        } else if (temp.equalsIgnoreCase("changelogginglevel")) {
                            operation = Operations.CHANGELOGGINGLEVEL;
                        } else if (temp.equalsIgnoreCase("blockcell")) {
                            operation = Operations.BLOCKCELL;
                        } else if (temp.equalsIgnoreCase("unblockcell")) {
                            operation = Operations.UNBLOCKCELL;
                        } else if (temp.equalsIgnoreCase("telecomloggingcontrol")) {
                            operation = Operations.TELECOMLOGGINGCONTROL;
                        } else if (temp.equalsIgnoreCase("changeradparam")) {
                            operation = Operations.CHANGERADPARAM;
                        } else if (temp.equalsIgnoreCase("getradparam")) {
                            operation = Operations.GETRADPARAM;
                        } else if (temp.equalsIgnoreCase("deletefiles")) {
                            operation = Operations.DELETEFILES;
                        } else if (temp.equalsIgnoreCase("neimat")) {
                            operation = Operations.NEIMAT;
                        } else if (temp.equalsIgnoreCase("collectfiles")) {
                            operation = Operations.COLLECTFILES;
                        } else if (temp.equalsIgnoreCase("deletelicences")) {
                            operation = Operations.DELETELICENCES;
                        } else if (temp.equalsIgnoreCase("resetvswr")) {
                            operation = Operations.RESETVSWR;
                        } else if (temp.equalsIgnoreCase("getatmmculogs")) {
                            operation = Operations.GETATMMCULOGS;
                        } else if (temp.equalsIgnoreCase("cleanup")) {
                            operation = Operations.CLEANUP;
                        } else if (temp.equalsIgnoreCase("swupdate")) {
                            operation = Operations.SWUPDATE;
                        } else if (temp.equalsIgnoreCase("commissioning")) {
                            operation = Operations.COMMISSIONING;
                        } else if (temp.equalsIgnoreCase("alarms")) {
                            operation = Operations.GETALARMS;
                        } else if (temp.equalsIgnoreCase("stoptests")) {
                            operation = Operations.STOPTESTS;
                        } else if (temp.equalsIgnoreCase("starttests")) {
                            operation = Operations.STARTTESTS;
                        } else if (temp.equalsIgnoreCase("recover")) {
                            operation = Operations.RECOVER;
                        }
                    }

                }

                // Checked before parseArgs, so option errors are not reported while -op is missing
                // or unknown.
                if (operation == null) {

                    System.out.println("Invalid arguments, need correct -op <operation>");
                    System.out.println("Check readme files for more details.");

                } else if (parseArgs(args)) {

                    // Reached only when parseArgs returned true. A false return has already
                    // printed its reason and falls through to the exit.
                    List<BTSInformation> btsInformations = new ArrayList<BTSInformation>();

                    // With -ne the single address becomes a one-entry list with the
                    // -username/-password pair. With -ipfile the list stays empty and the ipfile
                    // overloads are used instead.
                    if (!definedIpFileName) {
                        btsInformations.add(new BTSInformation(btsAddress, userName, password));
                    }

                    // Only getatmmculogs runs without a target. For it, when neither option was
                    // given, the list above holds one entry with a null address, which that branch
                    // never reads.
                    if (ipFileName == null && btsAddress == null && operation != Operations.GETATMMCULOGS) {

                        System.out.println("No -ne or -ipfile argument defined. Cannot continue.");

                    } else {

                        // Every branch below builds its tool through getClassForName and casts it
                        // to the interface. If building fails without exiting, the null result
                        // makes the next call throw, and the outer catch prints Unknown error.
                        if (operation == Operations.RESET) {

                            Reset reset = (Reset) getClassForName("ResetImpl");
                            if (definedIpFileName) {
                                // The ipfile form takes the file name. Both forms get fullReset,
                                // handover, the concurrency limit, the delay and the -pw map.
                                reset.reset(ipFileName, fullReset, handover, max, delay, credentials);
                            } else {
                                reset.reset(btsInformations, fullReset, handover, max, delay, credentials);
                            }

                        } else if (operation == Operations.FETCHTECH) {

                            FetchTechLog fetchTechLog = (FetchTechLog) getClassForName("FetchTechLogImpl");
                            if (definedIpFileName) {

                                // This tool gets userName and password directly rather than the
                                // -pw credentials map.
                                fetchTechLog.fetchTechLog(verbose, ipFileName, fullCoverage, trsLogs, userName, password, delay);
                            } else {
                                fetchTechLog.fetchTechLog(verbose, btsInformations, fullCoverage, trsLogs, userName, password, delay);
                            }

                        } else if (operation == Operations.FETCHDAC) {

                            FetchDacWord fetchDacWord = (FetchDacWord) getClassForName("FetchDacWordImpl");
                            if (definedIpFileName) {

                                fetchDacWord.fetchDacWord(ipFileName, delay);
                            } else {
                                fetchDacWord.fetchDacWord(btsInformations, delay);
                            }

                        } else if (operation == Operations.COMMISSION) {

                            Commission commission = (Commission) getClassForName("CommissionImpl");
                            if (definedIpFileName) {
                                commission.doCommissioning(ipFileName, commissionFiles, commissionReset, delay);
                            } else {
                                commission.doCommissioning(btsInformations, commissionFiles, commissionReset, delay);
                            }
                        } else if (operation == Operations.DIRECTACCESS) {

                            // Zero stands for no -duration, so a missing -duration and -duration 0
                            // both become 30, while -duration 45 stays 45.
                            if (keepConnection == 0) {
                                keepConnection = 30;
                            }
                            //default value for keepConnection is 30.
                            DirectAccess directAccessTool = (DirectAccess) getClassForName("DirectAccessImpl");
                            // Only the list built from -ne is passed here; the -ipfile name is
                            // not.
                            directAccessTool.enableDirectAccess(btsInformations, keepConnection);

                        } else if (operation == Operations.LICENCEQUERY) {

                            LicenceTool licenceTool = (LicenceTool) getClassForName("LicenceImpl");
                            //default value for featurecode is -1.
                            if (definedIpFileName) {
                                // Only the ipfile form passes the delay; the list form below takes
                                // the feature code alone.
                                licenceTool.getLicences(ipFileName, featureCode, delay);
                            } else {
                                licenceTool.getLicences(btsInformations, featureCode);
                            }

                        } else if (operation == Operations.DELETELICENCES) {

                            // Deleting licences uses the same implementation class as the licence
                            // query, with a separate method.
                            LicenceTool licenceTool = (LicenceTool) getClassForName("LicenceImpl");
                            if (definedIpFileName) {
                                licenceTool.deleteLicences(ipFileName);
                            } else {
                                licenceTool.deleteLicences(btsInformations);
                            }

                        } else if (operation == Operations.GETTILTS) {

                            GetTilts gettilt = (GetTilts) getClassForName("GetTiltsImpl");
                            // From here through unblockcell, the operations take the single -ne
                            // address and the -username/-password pair directly, with no ipfile
                            // form.
                            gettilt.getTilts(btsAddress, userName, password, delay);

                        } else if (operation == Operations.SETTILT) {

                            // The two counts must match. For example, -id 1,2 with -tiltAngle 3.5
                            // gives 2 against 1, so the mismatch is printed and the tool is never
                            // called.
                            if (tiltIds.length == tiltAngles.length) {
                                SetTilt settilt = (SetTilt) getClassForName("SetTiltImpl");
                                settilt.setTilt(btsAddress, userName, password, tiltIds, tiltAngles, delay);
                            } else {
                                System.out.println("Id and angle counts don't match.");
                            }


                        } else if (operation == Operations.SETTILTRANGE) {

                            SetTiltRange settiltrange = (SetTiltRange) getClassForName("SetTiltRangeImpl");
                            // Only the first -id entry is used, so -id 4,5 sets the range for id 4
                            // alone, between -minAngle and -maxAngle (0.0 when not given).
                            settiltrange.setTiltRange(btsAddress, userName, password, tiltIds[0], minAngle, maxAngle, delay);

                        } else if (operation == Operations.SETMECHANICALTILT) {

                            SetMechanicalTilt setmechanicaltilt = (SetMechanicalTilt) getClassForName("SetMechanicalTiltImpl");
                            // Unlike settilt, no count check is made here between ids and angles
                            // before the call.
                            setmechanicaltilt.setMechanicalTilt(btsAddress, userName, password, tiltIds, tiltAngles, delay);

                        } else if (operation == Operations.CALIBRATETILT) {

                            CalibrateTilt calibratetilt = (CalibrateTilt) getClassForName("CalibrateTiltImpl");
                            calibratetilt.calibrateTilt(btsAddress, userName, password, tiltIds, delay);

                        } else if (operation == Operations.CONFIGURETILT) {

                            ConfigureTilt configuretilt = (ConfigureTilt) getClassForName("ConfigureTiltImpl");
                            configuretilt.configureTilt(btsAddress, userName, password, tiltIds, conffile, delay);

                        } else if (operation == Operations.RESETUNIT) {
                            ResetUnit resetunit = (ResetUnit) getClassForName("ResetUnitImpl");
                            // Passes the -type text, the -number value (0 when absent), the
                            // -resetCell flag and the -priority text unchanged.
                            resetunit.resetUnit(btsAddress, userName, password, unitType, unitNumber, resetCell, priority, delay);
                        } else if (operation == Operations.RESETCELL) {
                            ResetCell resetcell = (ResetCell) getClassForName("ResetCellImpl");
                            resetcell.resetCell(btsAddress, userName, password, cells, priority, delay);
                        } else if (operation == Operations.CHANGELOGGINGLEVEL) {
                            // Exactly one value from 0 to 5 is accepted. -level 3 passes, while
                            // -level 3 -level 4 gives two values and -level 7 is out of range;
                            // both print the message.
                            if (value.size() == 1 && value.get(0) >= 0 && value.get(0) <= 5) {
                                ChangeLoggingLevel changeLoggingLevel = (ChangeLoggingLevel) getClassForName("ChangeLoggingLevelImpl");
                                // The code list and the source list are fixed at one entry each,
                                // matching the single-entry value list handed over as the values.
                                List<Integer> codes = new ArrayList<Integer>();
                                codes.add(6);
                                List<String> sources = new ArrayList<String>();
                                sources.add("hwApi");

                                if (definedIpFileName) {
                                    changeLoggingLevel.changeLoggingLevel(ipFileName, credentials, max, sources, codes, value, permanent, ChangeLoggingLevel.ApplicationType.ChangeLoggingLevel, delay);
                                } else {
                                    changeLoggingLevel.changeLoggingLevel(btsInformations, credentials, max, sources, codes, value, permanent, ChangeLoggingLevel.ApplicationType.ChangeLoggingLevel, delay);
                                }

                            } else {
                                System.out.println("Logging level out of range.");
                            }
                        } else if (operation == Operations.TELECOMLOGGINGCONTROL) {

                            // Same call shape as changelogginglevel, but the single value must be
                            // 0 or 1, the fixed code differs and the application type is
                            // TelecomLoggingControl.
                            if (value.size() == 1 && value.get(0) >= 0 && value.get(0) <= 1) {
                                ChangeLoggingLevel changeLoggingLevel = (ChangeLoggingLevel) getClassForName("ChangeLoggingLevelImpl");
                                List<Integer> codes = new ArrayList<Integer>();
                                codes.add(262291);
                                List<String> sources = new ArrayList<String>();
                                sources.add("hwApi");

                                if (definedIpFileName) {
                                    changeLoggingLevel.changeLoggingLevel(ipFileName, credentials, max, sources, codes, value, permanent, ChangeLoggingLevel.ApplicationType.TelecomLoggingControl, delay);
                                } else {
                                    changeLoggingLevel.changeLoggingLevel(btsInformations, credentials, max, sources, codes, value, permanent, ChangeLoggingLevel.ApplicationType.TelecomLoggingControl, delay);
                                }

                            } else {
                                System.out.println("Logging Status out of range.");
                            }

                        } else if (operation == Operations.CHANGERADPARAM) {
                            /* Do note, this is really the same as changelogginglevel */

                            if (value.size() > 0 && param.size() > 0) {

                                // First form: parallel -param and -value lists of equal length.
                                // -param 10,11 -value 1,2 passes, while -param 10,11 -value 1
                                // prints the mismatch.
                                if (value.size() == param.size()) {
                                    // In this form the separate -btsSwSc list is required and is
                                    // passed as the sources.
                                    if (!btsSwSc.isEmpty()) {
                                        ChangeLoggingLevel changeLoggingLevel = (ChangeLoggingLevel) getClassForName("ChangeLoggingLevelImpl");
                                        if (definedIpFileName) {
                                            changeLoggingLevel.changeLoggingLevel(ipFileName, credentials, max, btsSwSc, param, value, permanent, ChangeLoggingLevel.ApplicationType.ChangeRadParam, delay);
                                        } else {
                                            changeLoggingLevel.changeLoggingLevel(btsInformations, credentials, max, btsSwSc, param, value, permanent, ChangeLoggingLevel.ApplicationType.ChangeRadParam, delay);
                                        }

                                    } else {
                                        System.out.println("Cannot change rad params, btsSwSc missing.");
                                    }
                                } else {
                                    System.out.println("Cannot change rad params, number of values and parameters don't match.");
                                }


                            } else if (params.size() > 0) {

                                //BTSSwScs come with params.
                                ChangeLoggingLevel changeLoggingLevel = (ChangeLoggingLevel) getClassForName("ChangeLoggingLevelImpl");

                                // Second form, used only when value or param is empty. The -params
                                // triples each carry their own text part, so the -btsSwSc list is
                                // not passed.
                                if (definedIpFileName) {
                                    changeLoggingLevel.changeLoggingLevel(ipFileName, credentials, max, params, permanent, ChangeLoggingLevel.ApplicationType.ChangeRadParam, delay);
                                } else {
                                    changeLoggingLevel.changeLoggingLevel(btsInformations, credentials, max, params, permanent, ChangeLoggingLevel.ApplicationType.ChangeRadParam, delay);
                                }

                            } else {//Default
                                // Reached when value or param is empty and no -params triple was
                                // parsed.
                                System.out.println("Cannot change rad params, values or parameters missing.");
                            }

                        } else if (operation == Operations.BLOCKCELL) {
                            BlockCell blockcell = (BlockCell) getClassForName("BlockCellImpl");
                            // Blocking and unblocking share one tool, and the boolean picks the
                            // direction: true for blockcell, false for unblockcell.
                            blockcell.blockCell(btsAddress, userName, password, cells, priority, true, delay);
                        } else if (operation == Operations.UNBLOCKCELL) {
                            BlockCell blockcell = (BlockCell) getClassForName("BlockCellImpl");
                            blockcell.blockCell(btsAddress, userName, password, cells, priority, false, delay);

                        } else if (operation == Operations.GETRADPARAM) {
                            // Only the first -btsSwSc entry is sent, so -btsSwSc A,B queries A
                            // alone.
                            if (!btsSwSc.isEmpty()) {
                                GetLoggingLevel getLoggingLevel = (GetLoggingLevel) getClassForName("GetLoggingLevelImpl");
                                if (definedIpFileName) {
                                    getLoggingLevel.getLoggingLevel(ipFileName, userName, password, btsSwSc.get(0), radParamFilters, delay);
                                } else {
                                    getLoggingLevel.getLoggingLevel(btsInformations, userName, password, btsSwSc.get(0), radParamFilters, delay);
                                }
                            } else {
                                System.out.println("Cannot get rad param values -btsSwSc was not defined.");
                            }

                        } else if (operation.equals(Operations.DELETEFILES)) {

                            DeleteFilesFromUnits deleteFilesFromUnits = (DeleteFilesFromUnits) getClassForName("DeleteFilesFromUnitsImpl");
                            if (definedIpFileName) {
                                // The directory is fixed here and cannot be set from the command
                                // line.
                                deleteFilesFromUnits.deleteFilesFromUnits(ipFileName, userName, password, "/rom/em", delay);
                            } else {
                                deleteFilesFromUnits.deleteFilesFromUnits(btsInformations, userName, password, "/rom/em", delay);
                            }

                        } else if (operation.equals(Operations.NEIMAT)) {

                            Neimat neimat = (Neimat) getClassForName("NeimatImpl");
                            // Only the list form exists, so the target comes from -ne.
                            neimat.fetchFiles(btsInformations, delay);

                        } else if (operation.equals(Operations.COLLECTFILES)) {
                            FileCollector collectFiles = (FileCollector) getClassForName("FileCollectorImpl");
                            if (definedIpFileName) {
                                // The two overloads differ only in the target. This form takes the
                                // file name second; the other takes the -ne address near the end.
                                // All the flags are passed by position, so their order must follow
                                // the interface.
                                collectFiles.fetchFiles(outDir, ipFileName, commissioningFile, currentBDFile,
                                        licencesFile, siteconfFile, swconfigFile, swdlReportFile,
                                        fileDirectory, rawAlarms, freqHistory, antData, alarms,
                                        trsLogs, techLogs, fullCoverage, hwInfo,
                                        activeTests, radParams, pmFiles, zipFiles, directories,
                                        sshUsername, sshPassword,
                                        max, delay, credentials, file, verbose, timeout);
                            } else {
                                collectFiles.fetchFiles(outDir, commissioningFile, currentBDFile,
                                        licencesFile, siteconfFile, swconfigFile, swdlReportFile,
                                        fileDirectory, rawAlarms, freqHistory, antData, alarms,
                                        trsLogs, techLogs, fullCoverage, hwInfo,
                                        activeTests, radParams, pmFiles, zipFiles, directories,
                                        sshUsername, sshPassword,
                                        max, delay, credentials, btsAddress, file, verbose, timeout);
                            }

                        } else if (operation == Operations.RESETVSWR) {

                            ResetVSWR resetVswr = (ResetVSWR) getClassForName("ResetVSWRImpl");
                            if (definedIpFileName) {
                                // Both forms pass the -minor and -major values, the concurrency
                                // limit, the delay and the -pw map.
                                resetVswr.resetVSWR(ipFileName, minor, major, max, delay, credentials);
                            } else {
                                resetVswr.resetVSWR(btsInformations, minor, major, max, delay, credentials);
                            }

                        } else if (operation.equals(Operations.GETATMMCULOGS)) {

                            GetATMMCULogs getATMMCULogs = (GetATMMCULogs) getClassForName("GetATMMCULogsImpl");
                            // Needs no target, which is why the target check above exempts it. Its
                            // user and password come from -username/-password or from a single -pw
                            // pair.
                            getATMMCULogs.getATMMCULogs(userName, password, interval);

                        } else if (operation.equals(Operations.CLEANUP)) {

                            TargetIdCleanup cleanup = (TargetIdCleanup) getClassForName("TargetIdCleanupImpl");
                            if (definedIpFileName) {
                                // Cleanup takes the concurrency limit and the -pw map but no
                                // delay.
                                cleanup.cleanup(ipFileName, max, credentials);
                            } else {
                                cleanup.cleanup(btsInformations, max, credentials);
                            }

                        } else if (operation.equals(Operations.SWUPDATE)) {

                            SWUpdate swupdate = (SWUpdate) getClassForName("SWUpdateImpl");
                            if (definedIpFileName) {
                                // Passes the -activate flag and the -targetbd name, which is empty
                                // unless given.
                                swupdate.update(ipFileName, activate, max, targetbd, credentials);
                            } else {
                                swupdate.update(btsInformations, activate, max, targetbd, credentials);
                            }

                        } else if (operation.equals(Operations.COMMISSIONING)) {

                            Commissioning commissioning = (Commissioning) getClassForName("CommissioningImpl");
                            if (definedIpFileName) {
                                // Uses the -configurationFile name and the -timeout value, 60
                                // unless set.
                                commissioning.commission(ipFileName, max, conffile, credentials, timeout);
                            } else {
                                commissioning.commission(btsInformations, max, conffile, credentials, timeout);
                            }

                        } else if (operation.equals(Operations.GETALARMS)) {

                            GetAlarms getalarms = (GetAlarms) getClassForName("GetAlarmsImpl");
                            if (definedIpFileName) {
                                getalarms.get(ipFileName, max, delay, credentials);
                            } else {
                                getalarms.get(btsInformations, max, delay, credentials);
                            }

                        } else if (operation.equals(Operations.STOPTESTS)) {

                            StopTests stoptests = (StopTests) getClassForName("StopTestsImpl");
                            if (definedIpFileName) {
                                stoptests.stop(ipFileName, max, credentials);
                            } else {
                                stoptests.stop(btsInformations, max, credentials);
                            }

                        } else if (operation.equals(Operations.STARTTESTS)) {

                            StartTests starttests = (StartTests) getClassForName("StartTestsImpl");
                            if (definedIpFileName) {
                                starttests.start(ipFileName, max, credentials);
                            } else {
                                starttests.start(btsInformations, max, credentials);
                            }

                        } else if (operation.equals(Operations.RECOVER)) {

                            RecoverTRS recover = (RecoverTRS) getClassForName("RecoverTRSImpl");
                            if (definedIpFileName) {
                                // The argument order differs between the overloads: the address
                                // form puts the -ne address last.
                                recover.recover(ipFileName, credentials, max);
                            } else {
                                recover.recover(credentials, max, btsAddress);
                            }

                        } else {
                            // Every current Operations constant has a branch above, so this line
                            // runs only for a constant added without one.
                            System.out.println("No supported -op <operation> found.");
                        }
                    }
                }
            } else {
                System.out.println("Missing arguments, need -op <operation> and -ipfile <ipfile> or -ne <btsAddress>");
            }
        } catch (Exception e) {
            // Exceptions from the -op scan, from a null tool or from a tool call all end here, and
            // the run still exits with status 0 below.
            System.out.println("Unknown error.");
            e.printStackTrace();
        }

        // The exit status is 0 after every outcome that reaches this point, including printed
        // errors. Only getClassForName exits with -1.
        if (mySystemExits) {
            System.exit(0);
        }
    }

    /**
     * Loads the named class from the tools package and constructs it reflectively with path, plus
     * reportDir when -summaryDir was given. If the class has no two-String constructor, it prints
     * a notice and falls back to path alone. Any other failure prints the trace and either exits
     * with -1 or returns null when exits are off, so the caller's next call throws into the
     * constructor's catch.
     */
    private Object getClassForName(String className) {

        try {
            if (reportDir == null) {
                // path.getClass() is String.class here, so the lookup asks for a constructor
                // taking one String.
                return Class.forName("com.nokia.em.bts.coreasset.application.tools." + className).getConstructor(path.getClass()).newInstance(path);
            } else {
                try {
                    // Asks for a (String, String) constructor. A tool without one raises
                    // NoSuchMethodException, which is handled just below.
                    return Class.forName("com.nokia.em.bts.coreasset.application.tools." + className).getConstructor(path.getClass(), reportDir.getClass()).newInstance(path, reportDir);
                } catch (NoSuchMethodException nsme) {
                    System.out.println("Summary report directory defined but not supported by this particular tool. Continuing without it.");
                    // Exceptions from this fallback are not caught by the catch block around it;
                    // they go to the outer catch.
                    return Class.forName("com.nokia.em.bts.coreasset.application.tools." + className).getConstructor(path.getClass()).newInstance(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // When exits are off, the trace is the only sign of the failure, and the null return
            // reaches the caller.
            if (mySystemExits) {
                System.exit(-1);
            }
            return null;
        }
    }

    /**
     * Walks every token and matches it, ignoring case, against the option names. Values are read
     * from args[i + 1] without skipping them, so each value is checked as an option on the next
     * pass, and a value spelled like an option sets that option too. Scalar options keep their
     * last occurrence and list options append. Returns false after printing a reason when a
     * locally checked number is bad. The final catch returns false for anything else, such as a
     * value missing at the end or a non-numeric -delay.
     */
    private boolean parseArgs(String[] args) {

        try {
            for (int i = 0; i < args.length; i++) {

                String argument = args[i];

                if (argument.equalsIgnoreCase("-fullcoverage")) {
                    fullCoverage = true;
                } else if (argument.equalsIgnoreCase("-fullReset")) {
                    fullReset = true;
                } else if (argument.equalsIgnoreCase("-resetCoverage")) {
                    // Only the value site, in any case, sets fullReset; any other value leaves it
                    // unchanged.
                    if (args[i + 1].equalsIgnoreCase("site")) {
                        fullReset = true;
                    }
                } else if (argument.equalsIgnoreCase("-output")) {
                    path = args[i + 1];
                } else if (argument.equalsIgnoreCase("-outDir")) {
                    outDir = args[i + 1];
                } else if (argument.equalsIgnoreCase("-summaryDir")) {
                    reportDir = args[i + 1];
                } else if (argument.equalsIgnoreCase("-ne")) {
                    // -ne and -ipfile each keep their own value, and whichever comes later decides
                    // definedIpFileName: -ipfile f -ne a runs against a.
                    btsAddress = args[i + 1];
                    definedIpFileName = false;
                } else if (argument.equalsIgnoreCase("-ipfile")) {
                    ipFileName = args[i + 1];
                    definedIpFileName = true;
                } else if (argument.equalsIgnoreCase("-username")) {
                    userName = args[i + 1];
                } else if (argument.equalsIgnoreCase("-password")) {
                    password = args[i + 1];
                }
                else if (argument.equalsIgnoreCase("-pw")) {
                	// Comma form: every user:password token goes only into credentials, and
                	// userName and password stay untouched. Tokens without a colon are skipped
                	// silently, so a:x,b,c:y stores a and c.
                	if (args[i+1].contains(",")) {
                		StringTokenizer st = new StringTokenizer(args[i+1], ",");
                		while(st.hasMoreTokens()) {
                			String s = st.nextToken();
                			if (s.contains(":")) {
                				// Split at the first colon only, so "a:b:c" stores a -> b:c and
                				// "a:" stores a with an empty password.
                				String u = s.split(":", 2)[0];
                				String p = s.split(":", 2)[1];
                				credentials.put(u,p);
                			}
                		}
                	} else if (args[i+1].contains(":")) {
                        // Single-pair form: sets userName and password for the -ne target list,
                        // and also records the pair in credentials.
                        userName = args[i+1].split(":", 2)[0];
                        password = args[i+1].split(":", 2)[1];
                        credentials.put(userName, password);
                    } else {
                        System.out.println("Invalid parameter format for -pw, username:password expected.");
                    }
                } else if (argument.equalsIgnoreCase("-commissionFile")) {
                    commissionFiles.add(args[i + 1]);
                } else if (argument.equalsIgnoreCase("-reset")) {
                    commissionReset = true;
                } else if (argument.equalsIgnoreCase("-featureCode")) {
                    // Unlike most numbers here, a bad -featureCode is not caught locally; the
                    // final catch returns false.
                    featureCode = Integer.parseInt(args[i + 1]);
                } else if (argument.equalsIgnoreCase("-duration")) {
                    try {
                        keepConnection = Integer.parseInt(args[i + 1]);
                    } catch (Exception e) {
                        System.out.println("Invalid duration. Cannot continue.");
                        return false;
                    }
                } else if (argument.equalsIgnoreCase("-interval")) {
                    try {
                        // A value that fails to parse keeps the previous interval, which is 60
                        // unless an earlier -interval set it, and parsing goes on.
                        interval = Integer.parseInt(args[i + 1]);
                    } catch (Exception e) {
                        System.out.println("Invalid interval, using default 60.");
                    }
                } else if (argument.equalsIgnoreCase("-tiltAngle")) {
                    try {
                        // indexOf > 0 needs a comma after the first character. StringTokenizer
                        // skips empty tokens, so 1.5,,2 gives [1.5, 2.0], and countTokens sizes
                        // the array exactly. A leading comma takes the single-value path and fails
                        // to parse.
                        if (args[i + 1].indexOf(",") > 0) {
                            StringTokenizer st = new StringTokenizer(args[i + 1], ",");
                            tiltAngles = new float[st.countTokens()];
                            int idx = 0;
                            while (st.hasMoreTokens()) {
                                tiltAngles[idx++] = Float.parseFloat(st.nextToken());
                            }

                        } else {
                            tiltAngles = new float[1];
                            tiltAngles[0] = Float.parseFloat(args[i + 1]);
                        }
                    } catch (Exception e) {
                        System.out.println("Invalid tilt angles. Cannot continue.");
                        return false;
                    }
                } else if (argument.equalsIgnoreCase("-minAngle")) {
                    try {
                        minAngle = Float.parseFloat(args[i + 1]);
                    } catch (Exception e) {
                        System.out.println("Invalid minimum tilt angle. Cannot continue.");
                        return false;
                    }
                } else if (argument.equalsIgnoreCase("-maxAngle")) {
                    try {
                        maxAngle = Float.parseFloat(args[i + 1]);
                    } catch (Exception e) {
                        System.out.println("Invalid maximum tilt angle. Cannot continue.");
                        return false;
                    }
                } else if (argument.equalsIgnoreCase("-id")) {
                    try {
                        // Same split rule as -tiltAngle: 3,4 gives [3, 4], and 7 gives [7].
                        if (args[i + 1].indexOf(",") > 0) {
                            StringTokenizer st = new StringTokenizer(args[i + 1], ",");
                            tiltIds = new int[st.countTokens()];
                            int idx = 0;
                            while (st.hasMoreTokens()) {
                                tiltIds[idx++] = Integer.parseInt(st.nextToken());
                            }

                        } else {
                            tiltIds = new int[1];
                            tiltIds[0] = Integer.parseInt(args[i + 1]);
                        }
                    } catch (Exception e) {
                        System.out.println("Invalid tilt id. Cannot continue.");
                        return false;
                    }
                } else if (argument.equalsIgnoreCase("-cellid")) {
                    try {
                        // Same split rule as -id, filling the cell list instead.
                        if (args[i + 1].indexOf(",") > 0) {
                            StringTokenizer st = new StringTokenizer(args[i + 1], ",");
                            cells = new int[st.countTokens()];
                            int idx = 0;
                            while (st.hasMoreTokens()) {
                                cells[idx++] = Integer.parseInt(st.nextToken());
                            }

                        } else {
                            cells = new int[1];
                            cells[0] = Integer.parseInt(args[i + 1]);
                        }
                    } catch (Exception e) {
                        System.out.println("Invalid cell id. Cannot continue.");
                        return false;
                    }
                } else if (argument.equalsIgnoreCase("-configurationFile")) {
                    conffile = args[i + 1];
                } else if (argument.equalsIgnoreCase("-type")) {
                    unitType = args[i + 1];
                } else if (argument.equalsIgnoreCase("-number")) {
                    try {
                        unitNumber = Integer.parseInt(args[i + 1]);
                    } catch (Exception e) {
                        System.out.println("Invalid unit number. Cannot continue.");
                        return false;
                    }
                } else if (argument.equalsIgnoreCase("-resetCell")) {
                    resetCell = true;
                } else if (argument.equalsIgnoreCase("-priority")) {
                    priority = args[i + 1];
                } else if (argument.equalsIgnoreCase("-verbose")) {
                    verbose = true;
                } else if (argument.equalsIgnoreCase("-level")) {
                    // Adds one integer per occurrence, into the same list that -value appends to.
                    value.add(Integer.parseInt(args[i + 1]));
                } else if (argument.equalsIgnoreCase("-value")) {
                    // Each comma token is appended; a non-integer token throws into the final
                    // catch, which returns false.
                    StringTokenizer st = new StringTokenizer(args[i + 1], ",");
                    while (st.hasMoreTokens()) {
                        value.add(Integer.parseInt(st.nextToken()));
                    }
                } else if (argument.equalsIgnoreCase("-param")) {
                    StringTokenizer st = new StringTokenizer(args[i + 1], ",");
                    while (st.hasMoreTokens()) {
                        param.add(Integer.parseInt(st.nextToken()));
                    }
                } else if (argument.equalsIgnoreCase("-params")) {
                    // Entries are separated by ';', and each must split on ',' into exactly three
                    // parts: integer, integer, text. 10,1,X;11,2,Y gives two RADParams. A bad
                    // entry prints a message and is skipped while parsing continues.
                    StringTokenizer st = new StringTokenizer(args[i + 1], ";");
                    while (st.hasMoreTokens()) {
                        String[] s = st.nextToken().split(",");
                        if (s.length == 3) {
                            try {
                                params.add(new RADParam(Integer.valueOf(s[0]), Integer.valueOf(s[1]), s[2]));
                            } catch (NumberFormatException nfe) {
                                System.out.println("Invalid format for -params, [integer]:[integer]:[string] expected.");
                            }
                        } else {
                            System.out.println("Invalid format for -params, [parameter]:[value]:[btsSwSc] expected.");
                        }
                    }
                } else if (argument.equalsIgnoreCase("-permanent")) {
                    permanent = true;
                } else if (argument.equalsIgnoreCase("-btsSwSc")) {

                    StringTokenizer st = new StringTokenizer(args[i + 1], ",");
                    while (st.hasMoreTokens()) {
                        btsSwSc.add(st.nextToken());
                    }

                } else if (argument.equalsIgnoreCase("-filters")) {

                    radParamFilters = args[i + 1];

                } else if (argument.equalsIgnoreCase("-delay")) {

                    // Not caught locally: a non-numeric delay makes the final catch return false.
                    delay = Integer.parseInt(args[i + 1]);

                }  else if (argument.equalsIgnoreCase("-comm")) {
                    
                    commissioningFile = true;
                    
                } else if (argument.equalsIgnoreCase("-siteconf")) {
                    
                    siteconfFile = true;
                    
                } else if (argument.equalsIgnoreCase("-currentbd")) {
                    
                    currentBDFile = true;
                    
                } else if (argument.equalsIgnoreCase("-swconfig")) {
                    
                    swconfigFile = true;
                    
                } else if (argument.equalsIgnoreCase("-swdlrep")) {
                    
                    swdlReportFile = true;
                    
                } else if (argument.equalsIgnoreCase("-licences")) {
                    
                    licencesFile = true;
                    
                } else if (argument.equalsIgnoreCase("-filedir")) {
                    
                    fileDirectory = true;
                    
                } else if (argument.equalsIgnoreCase("-rawalarms")) {
                    
                    rawAlarms = true;
                    
                } else if (argument.equalsIgnoreCase("-freqhistory")) {
                    
                    freqHistory = true;
                    
                } else if (argument.equalsIgnoreCase("-antennadata")) {
                    
                    antData = true;
                    
                } else if (argument.equalsIgnoreCase("-alarms")) {
                    
                    alarms = true;
                    
                } else if (argument.equalsIgnoreCase("-all")) {
                    
                    // Sets 15 flags. zipFiles, directories, pmFiles, techLogs and fullCoverage
                    // still need their own switches.
                    commissioningFile = true;
                    siteconfFile = true;
                    currentBDFile = true;
                    swconfigFile = true;
                    swdlReportFile = true;
                    licencesFile = true;
                    fileDirectory = true;
                    rawAlarms = true;
                    freqHistory = true;
                    antData = true;
                    alarms = true;
                    trsLogs = true;
                    radParams = true;
                    activeTests = true;
                    hwInfo = true;
                    
                } else if (argument.equalsIgnoreCase("-zip")) {
                    
                    zipFiles = true;
                    
                } else if (argument.equalsIgnoreCase("-dir")) {
                    
                    directories = true;
                    
                } else if (argument.equalsIgnoreCase("-concurrent")) {
                    
                    // Not caught locally: a non-numeric value makes parseArgs return false through
                    // the final catch.
                    max = Integer.parseInt(args[i + 1]);
                    
                } else if (argument.equalsIgnoreCase("-ssh")) {
                    
                    // Without a colon the message is printed, but parsing still succeeds and the
                    // SSH fields stay empty.
                    if (args[i+1].contains(":")) {
                        // Same split rule as -pw: split at the first colon only.
                        sshUsername = args[i+1].split(":", 2)[0];
                        sshPassword = args[i+1].split(":", 2)[1];
                    } else {
                        System.out.println("Invalid parameter format for -ssh, [username]:[password] expected.");
                    }
                    
                } else if (argument.equalsIgnoreCase("-trs")) {
                    
                    trsLogs = true;
                    
                }  else if (argument.equalsIgnoreCase("-radparams")) {
                    
                    radParams = true;
                    
                } else if (argument.equalsIgnoreCase("-pm")) {
                    
                    pmFiles = true;
                    
                }  else if (argument.equalsIgnoreCase("-tests")) {
                    
                    activeTests = true;
                    
                } else if (argument.equalsIgnoreCase("-techlogs")) {
                    
                    techLogs = true;
                    
                }  else if (argument.equalsIgnoreCase("-hwinfo")) {
                    
                    hwInfo = true;
                    
                } else if (argument.equalsIgnoreCase("-minor")) {
                    try {
                        minor = Float.parseFloat(args[i + 1]);
                    } catch (Exception e) {
                        System.out.println("Invalid minor VSWR alarm value. Cannot continue.");
                        return false;
                    }
                } else if (argument.equalsIgnoreCase("-major")) {
                    try {
                        major = Float.parseFloat(args[i + 1]);
                    } catch (Exception e) {
                        System.out.println("Invalid major VSWR alarm value. Cannot continue.");
                        return false;
                    }
                    
                } else if (argument.equalsIgnoreCase("-handover")) {
                    
                    handover = true;
                    
                } else if (argument.equalsIgnoreCase("-activate")) {
                    
                    activate = true;
                    
                } else if (argument.equalsIgnoreCase("-targetbd")) {
                    try {
                        // The catch covers -targetbd given as the last argument, where args[i + 1]
                        // is out of range.
                        targetbd = args[i+1];
                    } catch (Exception e) {
                        System.out.println("Missing targetBD file name. Cannot continue.");
                        return false;
                    }
                    
                } else if (argument.equalsIgnoreCase("-timeout")) {
                    
                    // Not caught locally: a non-numeric value makes parseArgs return false through
                    // the final catch.
                    timeout = Integer.parseInt(args[i + 1]);
                    
                } else if (argument.equalsIgnoreCase("-file")) {
                
                	file = args[i+1];
                }
            }
            // Reached only when every token was handled without an exception or a locally rejected
            // number.
            return true;
        } catch (Exception e) {
            // Catches out-of-range value reads and unguarded number parses, such as for
            // -featureCode, -level, -value, -param, -delay, -concurrent and -timeout.
            System.out.println("Invalid arguments while parsing parameters. Cannot continue.");
            return false;
        }
    }

    /**
     * Names of the tools that run through the tools' ToolImpl (the tools a batch file, the remote
     * tool or the console tool can run): each tool's file prefix with no arguments given.
     */
    private static final String[] TOOL_NAMES = {
        "Batch",
        "Block",
        "BlockUnit",
        "ChangeNTPAddress",
        "ChangeRADParams",
        "ActiveAlarms",
        "Console",
        "EthernetSecurity",
        "GetAlarmHistory",
        "GetConfiguration",
        "GetGPSStatus",
        "GetBackhaulParams",
        "Remote",
        "SetBackhaulParams",
        "SetVSWRThreshold",
        "StartVSWRTuning",
        "StopVSWRTuning",
        "TestModel",
        "CheckLinkStatus",
        "UnblockCell",
        "Unblock",
        "UnblockUnit"
    };

    /**
     * Returns a new instance of the tool with the given name (see TOOL_NAMES; case is ignored), or
     * null if there is none. The output directory is left unset; each run reads it from its own
     * arguments.
     */
    public static com.nokia.em.bts.coreasset.application.tools.ToolImpl getToolImpl(String name) {
        // A null name returns null before any comparison is made.
        if (name == null) {
            return null;
        }
        // Names and class names differ in places: ActiveAlarms builds CheckAlarmsImpl,
        // GetConfiguration builds GetCommissioningFile and CheckLinkStatus builds
        // TransmissionStatusImpl. Each call builds a new instance. This chain and TOOL_NAMES list
        // the same 22 names and must be edited together.
        if (name.equalsIgnoreCase("Batch")) {
            return new com.nokia.em.bts.coreasset.application.tools.BatchImpl(null);
        } else if (name.equalsIgnoreCase("Block")) {
            return new com.nokia.em.bts.coreasset.application.tools.BlockImpl(null);
        } else if (name.equalsIgnoreCase("BlockUnit")) {
            return new com.nokia.em.bts.coreasset.application.tools.BlockUnitImpl(null);
        } else if (name.equalsIgnoreCase("ChangeNTPAddress")) {
            return new com.nokia.em.bts.coreasset.application.tools.ChangeNTPAddrImpl(null);
        } else if (name.equalsIgnoreCase("ChangeRADParams")) {
            return new com.nokia.em.bts.coreasset.application.tools.ChangeRADParamsImpl(null);
        } else if (name.equalsIgnoreCase("ActiveAlarms")) {
            return new com.nokia.em.bts.coreasset.application.tools.CheckAlarmsImpl(null);
        } else if (name.equalsIgnoreCase("Console")) {
            return new com.nokia.em.bts.coreasset.application.tools.ConsoleImpl(null);
        } else if (name.equalsIgnoreCase("EthernetSecurity")) {
            return new com.nokia.em.bts.coreasset.application.tools.EthernetSecurityImpl(null);
        } else if (name.equalsIgnoreCase("GetAlarmHistory")) {
            return new com.nokia.em.bts.coreasset.application.tools.GetAlarmHistory(null);
        } else if (name.equalsIgnoreCase("GetConfiguration")) {
            return new com.nokia.em.bts.coreasset.application.tools.GetCommissioningFile(null);
        } else if (name.equalsIgnoreCase("GetGPSStatus")) {
            return new com.nokia.em.bts.coreasset.application.tools.GetGPSStatus(null);
        } else if (name.equalsIgnoreCase("GetBackhaulParams")) {
            return new com.nokia.em.bts.coreasset.application.tools.GetNonOpBackhaulImpl(null);
        } else if (name.equalsIgnoreCase("Remote")) {
            return new com.nokia.em.bts.coreasset.application.tools.RemoteImpl(null);
        } else if (name.equalsIgnoreCase("SetBackhaulParams")) {
            return new com.nokia.em.bts.coreasset.application.tools.SetNonOpBackhaulImpl(null);
        } else if (name.equalsIgnoreCase("SetVSWRThreshold")) {
            return new com.nokia.em.bts.coreasset.application.tools.SetVSWRThresholdImpl(null);
        } else if (name.equalsIgnoreCase("StartVSWRTuning")) {
            return new com.nokia.em.bts.coreasset.application.tools.StartVSWRTuningImpl(null);
        } else if (name.equalsIgnoreCase("StopVSWRTuning")) {
            return new com.nokia.em.bts.coreasset.application.tools.StopVSWRTuningImpl(null);
        } else if (name.equalsIgnoreCase("TestModel")) {
            return new com.nokia.em.bts.coreasset.application.tools.TestModelImpl(null);
        } else if (name.equalsIgnoreCase("CheckLinkStatus")) {
            return new com.nokia.em.bts.coreasset.application.tools.TransmissionStatusImpl(null);
        } else if (name.equalsIgnoreCase("UnblockCell")) {
            return new com.nokia.em.bts.coreasset.application.tools.UnblockCellImpl(null);
        } else if (name.equalsIgnoreCase("Unblock")) {
            return new com.nokia.em.bts.coreasset.application.tools.UnblockImpl(null);
        } else if (name.equalsIgnoreCase("UnblockUnit")) {
            return new com.nokia.em.bts.coreasset.application.tools.UnblockUnitImpl(null);
        }
        // Names not in the chain above, including the empty string, fall through to null.
        return null;
    }

    /**
     * Returns the names getToolImpl accepts.
     */
    public static List<String> getSupportedTools() {
        // A new list is built on each call, so callers can change it without touching TOOL_NAMES.
        List<String> names = new ArrayList<String>();
        for (String name : TOOL_NAMES) {
            names.add(name);
        }
        return names;
    }
}
