package com.nokia.em.bts.common.test.rxtxmonitoring;

import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitoringModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DiagnosticData;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HardwareModuleInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HistogramDataItem;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterface;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.StaticParameter;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.RxTxMonitoringPrintableDoc;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.RxTxMonitoringReportFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.RxTxMonitoringSavedReport;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.OpticalInterfaceIdentifier;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.util.file.PFileOutputStream;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.widgets.icons.CommonIcons;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * Utility class that provide some common method to be used in model, view
 * and presenter
 */
public class RxTxMonitoringUtility {

    private static final String SCF_PHYSICAL_PORT = "physicalPort";
    private static final String SCF_PARENT_DN = "parentDN";
    private static final String SCF_SFP = "SFP";
    private static final String EMPTY_STRING = "";
    private static final String SFP_IDENTIFIER = "SFP-";

    private static ResourceBundle myResourceBundle = I18n.getI18n().getBundle(RxTxMonitoringUtility.class);
    /**
     * Replaceable through setSupplier so that unit lookups and the snapshot location can be
     * substituted. The field is static and shared by all callers.
     */
    private static RxTxMonitoringUtilitySupplier mySupplier = new RxTxMonitoringUtilitySupplier();

    private static RxTxMonitoringMeasurementFormatter myRxTxMonitoringMeasurementFormatter = new RxTxMonitoringMeasurementFormatter();

    /**
     * Char that separate each part of MO dist name.
     */
    private static char DISTNAME_DELIMITER = '/';

    /**
     * Parameter state values.
     */
    protected static final String READ_ERROR = "ReadError";
    protected static final String NOT_SUPPORTED = "NotSupported";
    protected static final String NA = "NA";

    /**
     * Character that is used to append to temperature unit in GUI.
     */
    private static final String DEGREE_SYMBOL = "\u00B0";
    private static final String CELSIUS = "C";

    protected RxTxMonitoringUtility() {
        // Hide the constructor, only static methods
    }

    public static void setSupplier(RxTxMonitoringUtilitySupplier supplier) {
        mySupplier = supplier;
    }

    /**
     * Get icon for each flag type.
     *
     * @param rangeFlag
     *            The RangeFlag to be mapped to each icon.
     * @return Icon represents value which is out side the normal range.
     */
    public static Icon getRangeFlagIcon(HistogramDataItem.RangeFlag rangeFlag) {
        Icon icon;

        // A null rangeFlag throws NullPointerException at the switch. Any other unlisted constant
        // gets the placeholder icon.
        switch (rangeFlag) {
        case INFO:
            icon = CommonIcons.getInfoIcon();
            break;
        case NORMAL:
            icon = CommonIcons.getOkIcon();
            break;
        case WARNING:
            icon = CommonIcons.getWarningIcon();
            break;
        case ERROR:
            icon = CommonIcons.getErrorIcon();
            break;
        default:
            icon = CommonIcons.getPlaceHolderIcon();
            break;
        }

        return icon;
    }

    /**
     * Get display name of given {@code MeasurementType}.
     *
     * @param type
     *            A measurement type instance.
     * @return Name of given measurement type based on current locale.
     */
    public static String getMeasurementTypeName(MeasurementType type) {
        // The key is built from the enum's toString, so renaming a constant requires matching
        // bundle keys.
        String key = "RxTxMonitoring.RxTxMeasurementType.Text." + type.toString();
        return myResourceBundle.getString(key);
    }

    /**
     * Get display name of given {@code StaticParameter}.
     *
     * @param staticParam
     *            A static parameter instance.
     * @return Name of given static parameter based on current locale.
     */
    public static String getStaticParametersName(StaticParameter staticParam) {
        String key = "RxTxMonitoring.CurrentValue.StaticParameters.Text." + staticParam.toString();
        return myResourceBundle.getString(key);
    }

    /**
     * Get display name of given optical link port. Either the site config
     * hardware unit and port name, or the last two dist name parts with the
     * physical port will be returned.
     *
     * @param thePort
     *            Wanted port.
     * @param shouldGetPortNameInSiteConf true when site configuration data unit name is wanted.
     *            false when cell unit name is wanted.
     * @return Port name to be shown in GUI.
     */
    public static String getPortName(HardwareModuleInfo thePort, boolean shouldGetPortNameInSiteConf) {
        if (shouldGetPortNameInSiteConf == true) {
            return getPortNameInSiteConf(thePort.getDistName());
        }
        // A missing physical-port parameter is treated as empty, which falls back to the last two
        // dist-name parts.
        return getPortNameWithPhysicalPort(thePort.getDistName(),
                thePort.getStaticParameter(StaticParameter.SFP_PHYSICAL_PORT).orElse(""));
    }

    /**
     * Get Port name from site conf data which has {@code distName} as
     * its distName. The found hardware instance's port name will eventually be
     * concat with name of its parent unit.
     *
     * @param distName
     *            The wanted hardware object distName.
     * @return The name of hardware object as its parent unit's name and its port user label.
     */
    private static String getPortNameInSiteConf(String distName) {
        // For example, "/MRBTS-1/EQM-1/APEQM-1/RMOD-1/SFP-2" splits into the unit
        // "/MRBTS-1/EQM-1/APEQM-1/RMOD-1" and the hardware name "SFP-2", shown as "SFP 2". If
        // there is no slash or no known unit, the last two names are used.
        int indexOfLastSlash = distName.lastIndexOf(DISTNAME_DELIMITER);
        if (indexOfLastSlash >= 0) {
            String unitDistName = distName.substring(0, indexOfLastSlash);
            String hwName = distName.substring(indexOfLastSlash + 1);
            Unit unit = mySupplier.getUnitByDistName(removeDelimiterAtStart(unitDistName));
            if (unit != null) {
                return createPortDisplayName(replaceDashesWithSpaces(hwName), unit);
            }
        }
        return getLastTwoNames(distName);
    }

    private static String getPortNameWithPhysicalPort(String distName, String physicalPort) {
        String lastTwoNames = getLastTwoNames(distName);
        // For example, "RMOD-1/SFP-2" with port "3" gives "RMOD-1/3/SFP-2". The SFP number may
        // then be replaced with the one from the site configuration.
        if (!physicalPort.isEmpty() && lastTwoNames.contains("/")) {
            String portName = lastTwoNames.replace("/", "/" + physicalPort + "/");
            portName = updateSFPIdFromSCF(distName, physicalPort, portName);
            return portName;
        }
        return lastTwoNames;
    }

    private static String updateSFPIdFromSCF(String distName, String physicalPort, String portName) {
        List<RAMLManagedObject> sfpMos = getManagedObjectsFromSCF(SCF_SFP);
        // The first SCF object that matches wins; later matches are ignored.
        if(null != sfpMos) {
            for (RAMLManagedObject mo : sfpMos) {
                if (isSFPMatchesInSCF(distName, physicalPort, mo)) {
                    return getPortnameWithNewSFPID(portName,extractSFPId(mo.getDistName()));
                }
            }
        }
        return portName;
    }

    private static boolean isSFPMatchesInSCF(String distName, String physicalPort, RAMLManagedObject mo) {
        String parentDN = getParameterValue(mo, SCF_PARENT_DN);
        String physicalPortSCF = getParameterValue(mo, SCF_PHYSICAL_PORT);

        if (hasValidSFPID(distName) && hasValidSFPID(mo.getDistName())) {
            // parentDN is matched as a substring of distName. An empty parentDN therefore matches
            // every distName, leaving only the physical-port check to decide.
            return physicalPortSCF.equals(physicalPort) && distName.contains(parentDN);
        }
        return false;
    }

    private static String extractSFPId(String distName) {
        // Takes everything after the last "SFP-", for example "…/SFP-4" gives "4".
        return distName.substring(
                distName.lastIndexOf(SFP_IDENTIFIER) + SFP_IDENTIFIER.length(),
                distName.length());
    }

    private static String getPortnameWithNewSFPID(String portname, String id) {
        // Keeps portname up to and including the last "SFP-" and appends id. This assumes portname
        // contains "SFP-"; without it, lastIndexOf returns -1 and the substring ends at index 3.
        return portname.substring(
                0, portname.lastIndexOf(SFP_IDENTIFIER) + SFP_IDENTIFIER.length()) + id;
    }

    private static boolean hasValidSFPID(String name) {
        return name.contains(SFP_IDENTIFIER);
    }

    private static String getParameterValue(RAMLManagedObject mo, String parameterName) {
        RAMLParameter parameter = mo.getParameter(parameterName);
        if(null != parameter && null != parameter.getValue()){
            return parameter.getValue();
        }
        return EMPTY_STRING;
    }

    private static List<RAMLManagedObject> getManagedObjectsFromSCF(String className) {
        SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        // Where no SCF receiver runs (the command-line SFP monitor), no SCF has been received.
        if (scfReceiver == null) {
            return Collections.emptyList();
        }
        RAMLEntry copyRAMLEntry = scfReceiver.getCopyRAMLEntry();
        // SCF data is used only when it has been received and no transfer is in progress;
        // otherwise an empty list is returned.
        if(scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging() && null != copyRAMLEntry){
            return copyRAMLEntry.getRootObject().getChildMOsByClass(className);
        }
        return Collections.emptyList();
    }

    /**
     * Remove the distname character separator in the begin of {@code text}.
     */
    public static String removeDelimiterAtStart(String text) {
        // Throws StringIndexOutOfBoundsException for an empty text.
        if (text.charAt(0) == DISTNAME_DELIMITER) {
            return text.substring(1);
        }
        return text;
    }

    /**
     * Replace all dash (-) in {@code text} with space.
     */
    private static String replaceDashesWithSpaces(String text) {
        return text.replaceAll("-", " ");
    }

    /**
     * Get the last two name tokens of the distName
     */
    private static String getLastTwoNames(String distName) {
        int indexOfLastSlash = distName.lastIndexOf(DISTNAME_DELIMITER);
        // With no slash at all, the second search starts at -2 and returns -1, so the whole
        // distName is returned.
        int indexOfSecondToLastSlash = distName.lastIndexOf(DISTNAME_DELIMITER, indexOfLastSlash - 1);
        if (indexOfSecondToLastSlash >= 0) {
            return distName.substring(indexOfSecondToLastSlash + 1);
        }
        return distName;
    }

    /**
     * Create <i>user friendly</i> name of site unit and its hardware object.
     * Both name are separated by one space-character.
     *
     * @param hwDisplayName
     *            Name of hardware object
     * @param unit
     *            The unit
     * @return Display name.
     */
    private static String createPortDisplayName(String hwDisplayName, Unit unit) {
        String unitInstanceName = mySupplier.getUnitInstanceName(unit);
        if (unitInstanceName != null) {
            return unitInstanceName + " " + hwDisplayName;
        } else {
            // Falls back to the unit name and number when the supplier gives no instance name.
            return unit.getUnitName() + " " + unit.getNumber() + " " + hwDisplayName;
        }
    }

    /**
     * Get string from resource bundle.
     *
     * @param key
     *            the key to resource bundle map.
     * @return string resource.
     */
    public static String getString(String key) {
        return myResourceBundle.getString(key);
    }

    /**
     * Create an output stream that can wrap around {@code BufferedOutputStream}.
     */
    public static OutputStream createOutputStream(String url) throws FileNotFoundException {
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new PFileOutputStream(url, false));
        return bufferedOutputStream;
    }

    /**
     * Create a file for the given path.
     */
    public static File createFile(String url) {
        return new File(url);
    }

    /**
     * Creates an input stream that can wrap around {@code BufferedInputStreams}.
     */
    public static InputStream createInputStream(String url) throws IOException {
        InputStream bufferedInputStream = new BufferedInputStream((new URL(url)).openStream());
        return bufferedInputStream;
    }

    /**
     * Create a {@code RxTxMonitoringSavedReport} instance.
     */
    public static RxTxMonitoringSavedReport createSavedReport() {
        return new RxTxMonitoringSavedReport();
    }

    /**
     * Create a {@code RxTxMonitoringPrintableDoc} instance.
     */
    public static RxTxMonitoringPrintableDoc createPrintableDoc(RxTxMonitoringModel toPrint, Date date, RxTxMonitoringReportFormatter formatter) {
        return new RxTxMonitoringPrintableDoc(toPrint, date, formatter);
    }

    /**
     * Get fully qualified file path.
     */
    public static String getSnapshotDataFileLocation() {
        String snapshotFile = mySupplier.getSnapshotOpenLocation();

        String fileDirectory = getString("Common.Tests.SnapshotSaveDirectory") + File.separator
                + getString("RxTxMonitoring.SnapshotSaveDirectory") + File.separator;

        String fileName = getString("RxTxMonitoring.SnapshotSaveFileName");

        // snapshotFile is prepended as is, so it must already end with a separator.
        return snapshotFile + fileDirectory + fileName;
    }

    /**
     * Setter for the resource bundle.
     */
    protected static void setResourceBundle(ResourceBundle resourceBundle) {
        myResourceBundle = resourceBundle;
    }

    /**
     * Singleton for formatting string value.
     *
     * @return share instance.
     */
    public static RxTxMonitoringMeasurementFormatter createMeasurementFormatter() {
        return myRxTxMonitoringMeasurementFormatter;
    }

    /**
     * Return mnemonic key from the Resource Boundle.
     *
     * @param key Lookup for mnemonic based on the key
     *
     * @return the mnemonic
     */
    public static int getMnemonic(String key) {
        return myResourceBundle.getMnemonic(key);
    }

    /**
     * Fetch {@link OpticalInterface} from map of <code>opticalInterfaceMap</code>
     * using {@code linkDistName} as the key.
     */
    public static OpticalInterface getOpticalInterfaceByLinkDistName(Map<String, OpticalInterface> opticalInterfaceMap, String linkDistName) {
        return opticalInterfaceMap.get(linkDistName);
    }

    /**
     * Create list of {@link OpticalInterfaceIdentifier} from given map of
     * {@code opticalInterfaceMap}. If {@code shouldGetPortNameInSiteConf} is true, the
     * start and end port names will be retrieved from site configuration data.
     * Otherwise, they will be retrieved from within cell.
     *
     * @param opticalInterfaceMap
     *            Source data.
     * @param shouldGetPortNameInSiteConf
     *            Should use site configuration data or not.
     * @return List of {@code OpticalInterfaceIdentifier}.
     */
    public static List<OpticalInterfaceIdentifier> createOpticalInterfaceIdentifiers(
                                                    Map<String, OpticalInterface> opticalInterfaceMap, boolean shouldGetPortNameInSiteConf) {
        List<OpticalInterfaceIdentifier> identifiers = new ArrayList<>();
        // The order of the map does not matter because the list is sorted, and then returned
        // read-only.
        for (OpticalInterface opticalInterface : opticalInterfaceMap.values()) {
            String startPortName = getPortName(opticalInterface.getStartLink(), shouldGetPortNameInSiteConf);
            String endPortName = null;
            HardwareModuleInfo hw = opticalInterface.getEndLink();
            // The end link can be missing; the identifier then carries a null end port name.
            if (hw != null) {
                endPortName = RxTxMonitoringUtility.getPortName(hw, shouldGetPortNameInSiteConf);
            }
            identifiers.add(
                new OpticalInterfaceIdentifier(
                    opticalInterface.getDistName(),
                    startPortName,
                    endPortName,
                    opticalInterface.isDeleted()
                )
            );
        }
        Collections.sort(identifiers);
        return Collections.unmodifiableList(identifiers);
    }

    /**
     * Provide two {@link DiagnosticData} from map of <code>opticalInterfaceMap</code>
     * using {@code linkDistName} as the key to look up and based on the given {@code type}.
     * The list always contains {@link DiagnosticData} from start link as the first element
     * and the one from the end link as the second element. If no optical interface is
     * found, an empty list is returned.
     *
     * @param linkDistName
     *            distName of link whose information is being queried.
     * @param type
     *            Type of information.
     * @return A pair of {@code DiagnosticData}.
     */
    public static List<DiagnosticData> getDiagnosticDataListByType(Map<String, OpticalInterface> opticalInterfaceMap, String linkDistName, MeasurementType type) {
        OpticalInterface opticalInterface = opticalInterfaceMap.get(linkDistName);
        if (opticalInterface != null) {
            return createDiagnosticDataList(opticalInterface, type);
        }
        return Collections.emptyList();
    }

    /**
     * Provide two {@link HardwareModuleInfo} from map of <code>opticalInterfaceMap</code>
     * using {@code linkDistName} as the key to look up.
     *
     * @param linkDistName
     *            distName of link whose information is being queried.
     * @return A pair of {@code HardwareModuleInfo}.
     */
    public static List<HardwareModuleInfo> getHardwareModuleListByDistName(Map<String, OpticalInterface> opticalInterfaceMap,
            String linkDistName) {
        OpticalInterface opticalInterface = opticalInterfaceMap.get(linkDistName);
        if (opticalInterface != null) {
            return createHardwareInfoDataList(opticalInterface);
        }
        return Collections.emptyList();
    }

    private static List<HardwareModuleInfo> createHardwareInfoDataList(OpticalInterface opticalInterface) {
        HardwareModuleInfo startData = opticalInterface.getStartLink();
        HardwareModuleInfo endData = opticalInterface.getEndLink();
        List<HardwareModuleInfo> dataList =  new ArrayList<>();
        // The end link can be null, and the returned pair then holds null in position 1.
        dataList.add(startData);
        dataList.add(endData);
        return Collections.unmodifiableList(dataList);
    }

    private static List<DiagnosticData> createDiagnosticDataList(OpticalInterface opticalInterface, MeasurementType type) {
        DiagnosticData startLinkDiagnosticData = opticalInterface.getStartLink().getDiagnosticData(type);
        // As in the hardware list, a missing end link gives null in position 1.
        HardwareModuleInfo endLink = opticalInterface.getEndLink();
        DiagnosticData endLinkDiagnosticData = endLink != null ? endLink.getDiagnosticData(type) : null;
        List<DiagnosticData> dataList =  new ArrayList<>();
        dataList.add(startLinkDiagnosticData);
        dataList.add(endLinkDiagnosticData);
        return Collections.unmodifiableList(dataList);
    }

    /**
     * Get value for display.
     *
     * @param isTemperature
     *            Is the given value in degree Celsius.
     * @param value
     *            Raw value.
     * @return If value has error, a error state message will be returned.
     *         If value is normal, it will be appended with degree symbol if
     *         {@code isTemperature = true}
     */
    public static String getDisplayValue(boolean isTemperature, String value) {
        // value must not be null. The state strings are compared exactly and mapped to localized
        // texts.
        if (value.equals(READ_ERROR)) {
            return getString("RxTxMonitoring.CurrentValue.ReadError");
        } else if (value.equals(NOT_SUPPORTED)) {
            return getString("RxTxMonitoring.CurrentValue.NotSupported");
        } else if (value.equals(NA)) {
            return getString("RxTxMonitoring.CurrentValue.NA");
        }

        if (isTemperature && value.endsWith(CELSIUS)) {
            // For example, "45C" gives "45°C". Only the final "C" is replaced.
            String valueSubstring = value.substring(0, value.lastIndexOf(CELSIUS));
            return valueSubstring + DEGREE_SYMBOL + CELSIUS;
        }

        return value;
    }

    /**
     * NA counts as invalid here as well as ReadError and NotSupported.
     */
    public static boolean isValidValue(String content) {
        if (isReadErrorOrNotSupported(content)) {
            return false;
        }
        return true;
    }

    private static boolean isReadErrorOrNotSupported(String content) {
        return content.equals(READ_ERROR) || content.equals(NOT_SUPPORTED) || content.equals(NA);
    }
}
