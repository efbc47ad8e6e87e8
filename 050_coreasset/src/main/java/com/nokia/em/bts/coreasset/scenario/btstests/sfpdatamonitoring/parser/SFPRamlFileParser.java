package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 *
 * RAML file parser for SFP Data Monitoring
 *
 * NOTE: After every parsing 'myHardwareInfoList' and 'myDiagnosticDataList' are cleared,
 * while the list of optical interfaces is kept between consecutive parsings.
 *
 */
public class SFPRamlFileParser {

    /**
     * An HWPORT distName containing this marker holds diagnostic data rather than port data.
     */
    protected final static String DIAG_MO = "/DIAG";

    /**
     * Kept across parse calls, so each stream applies create, update and delete on top of the
     * previous state.
     */
    private List<OpticalInterface> myOptInterfaceList = new ArrayList<OpticalInterface>();;
    private List<HardwareModuleInfo> myHardwareInfoList = new ArrayList<HardwareModuleInfo>();
    private List<DiagnosticData> myDiagnosticDataList = new ArrayList<DiagnosticData>();

    /**
     * Replaced on each parse call; one parser instance must not run two parses at once.
     */
    private XMLStreamReader myReader;

    private String myDistName;
    private String myOperation;

    // Register further operations here
    private enum Operation {

        /**
         * Operation values are compared against the "operation" attribute via their lower-case
         * toString, so the attribute must be lower case.
         */
        CREATE, UPDATE, DELETE;

        public String toString() {
            return super.toString().toLowerCase();
        }
    }

    /**
     * Parse the SFP RAML stream and return a list of links
     *
     * @param is InputStream with the RAML content.
     * @return List with parsed Optical Interfaces
     * @throws XMLStreamException Thrown in case of errors in the RAML stream
     */
    public List<OpticalInterface> parse(InputStream is) throws XMLStreamException {
        // A new factory per call so the two safety properties always apply to this reader.
        XMLInputFactory factory = XMLInputFactory.newInstance();
        // do not resolve DTDs or external entities from the stream
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        this.myReader = factory.createXMLStreamReader(is);
        return doParsing();
    }

    /**
     * Parse schedule for parsing SFP RAML file
     *
     * @return List with links
     * @throws XMLStreamException Thrown in case of errors in the RAML stream
     */
    private List<OpticalInterface> doParsing() throws XMLStreamException {
        // Scans only for managedObject start elements; the per-class parsers then consume the
        // reader up to the matching end element.
        while (this.myReader.hasNext()) {
            int event = this.myReader.next();
            if (event != XMLStreamConstants.START_ELEMENT
                    || !"managedObject".equals(this.myReader.getLocalName())) {
                continue;
            }

            String classValue = this.myReader.getAttributeValue(null, "class");

            if ("LINK".equals(classValue)) {
                this.myDistName = this.myReader.getAttributeValue(null, "distName");
                this.myOperation = this.myReader.getAttributeValue(null, "operation");
                processLinkMO();
            } else if ("HWPORT".equals(classValue)) {
                this.myDistName = this.myReader.getAttributeValue(null, "distName");
                this.myOperation = this.myReader.getAttributeValue(null, "operation");
                // HWPORT without a distName attribute would throw here, as contains is called on
                // null.
                if (!this.myDistName.contains(DIAG_MO)) {
                    processHWPortMO();
                } else {
                    processDiagMO();
                }
            }
        }
        // Created hardware modules and diagnostic data are only attached to interfaces here, after
        // the whole stream is read.
        DataBuilder.buildData(this.myOptInterfaceList, this.myHardwareInfoList, this.myDiagnosticDataList);

        // These containers are only needed for the building process
        this.myHardwareInfoList.clear();
        // Clearing after the build means creates from one stream never mix with a later one.
        this.myDiagnosticDataList.clear();

        // The same list instance is returned every time, and later parses change it in place.
        return this.myOptInterfaceList;
    }

    /**
     * Process LINK MO
     *
     * @throws XMLStreamException Thrown in case of errors in the RAML stream
     */
    private void processLinkMO() throws XMLStreamException {
        // Constant first, so a missing operation attribute falls to parseLinkMO instead of
        // throwing.
        if (Operation.DELETE.toString().equals(this.myOperation)) {
            deleteOpticalInterfaceInfo(this.myDistName);
        } else {
            parseLinkMO();
        }
    }

    /**
     * Mark deletion of Optical interface in the list
     *
     * @param distName Distinguished name of the optical interface
     */
    private void deleteOpticalInterfaceInfo(String distName) {
        // Deleting an unknown link is silently ignored.
        OpticalInterfaceImpl optInterface = (OpticalInterfaceImpl) getOpticalInterfaceByDistName(distName);
        if (optInterface != null) {
            optInterface.setIsDeleted(true);
        }
    }

    /**
     * Parser for LINK MO
     *
     * @throws XMLStreamException Thrown in case of errors in the RAML stream
     */
    private void parseLinkMO() throws XMLStreamException {

        HardwareModuleInfoImpl firstModule = new HardwareModuleInfoImpl();
        HardwareModuleInfoImpl secondModule = new HardwareModuleInfoImpl();

        // Reads child elements until the managedObject end; a nested managedObject would end this
        // early.
        while (this.myReader.hasNext()) {
            int event = this.myReader.next();

            if (event == XMLStreamConstants.START_ELEMENT) {
                if ("p".equals(this.myReader.getLocalName())) {
                    String portName = this.myReader.getAttributeValue(null, "name");
                    // Only port1 and port2 are used; other p elements are skipped.
                    if ("port1".equals(portName)) {
                        firstModule.setDistName(this.myReader.getElementText());
                    } else if ("port2".equals(portName)) {
                        secondModule.setDistName(this.myReader.getElementText());
                    }
                }
            } else if (event == XMLStreamConstants.END_ELEMENT) {
                if ("managedObject".equals(this.myReader.getLocalName())) {
                    addToOpticalInterfaceList(firstModule, secondModule);
                    return;
                }
            }
        }

    }

    /**
     * Add new Optical interface to the list or update the existing one
     *
     * @param firstModule First part of the Optical link
     * @param secondModule Second part of the Optical link
     */
    private void addToOpticalInterfaceList(HardwareModuleInfoImpl firstModule, HardwareModuleInfoImpl secondModule) {

        // Must run before the operation check, as a repeated create reuses an existing interface.
        OpticalInterfaceImpl optInterface = (OpticalInterfaceImpl) getOpticalInterfaceByDistName(this.myDistName);

        // A missing operation attribute reaches here as null and throws NullPointerException.
        if (this.myOperation.equals(Operation.CREATE.toString())) {
            if (optInterface == null) {
                optInterface = new OpticalInterfaceImpl();
                // distName goes through FieldSetter while the links use the protected setters
                // directly.
                FieldSetter.setField(optInterface, "distName", this.myDistName);
                optInterface.setStartLink(firstModule);
                optInterface.setEndLink(secondModule);
                this.myOptInterfaceList.add(optInterface);
            } else {              
                // A repeated create only revives the interface; the newly parsed port names are
                // dropped.
                optInterface.setIsDeleted(false);
            }
        }
        // Data for update operation of optical interfaces is ignored.
    }

    /**
     * Process HW Port MO
     *
     * @throws XMLStreamException Thrown in case of errors in the RAML stream
     */
    private void processHWPortMO() throws XMLStreamException {
        if (Operation.DELETE.toString().equals(this.myOperation)) {
            deleteHardwareInfo();
        } else {
            parseHWPortMO();
        }
    }

    /**
     * Mark deletion of all additional info for hardware module info
     */
    private void deleteHardwareInfo() {

        // One port can be an end of several links, so every matching module object is cleared.
        List<HardwareModuleInfo> hwInfoList = getAllHardwareModuleInfoByDistName(this.myDistName);

        for (HardwareModuleInfo hwInfo : hwInfoList) {

            HardwareModuleInfoImpl module = (HardwareModuleInfoImpl) hwInfo;
            module.setComplianceCode(null);
            module.setConnectorType(null);
            module.setLinkBitRate(null);
            module.setLinkCableDelay(null);
            module.setLowerBitRateLimit(null);
            module.setNominalBitRate(null);
            module.setPartNumber(null);
            module.setRevision(null);
            // The measurement type is reset to EMPTY rather than null, matching its default.
            module.setRxPowerMeasurement(HardwareModuleInfo.RXPowerMeasurementType.EMPTY);
            module.setSerialNumber(null);
            module.setUpperBitRateLimit(null);
            module.setVendor(null);

            // Deleting a port also drops all its diagnostic data.
            module.clearDiagnosticData(); // delete whole diagnostic info group for the HW Module
        }
    }

    /**
     * Parser for HW Port MO
     *
     * @throws XMLStreamException Thrown in case of errors in the RAML stream
     */
    private void parseHWPortMO() throws XMLStreamException {

        HardwareModuleInfoImpl moduleInfo = new HardwareModuleInfoImpl();
        // Set before the p fields so a "distName" p element in the body can still override it.
        FieldSetter.setField(moduleInfo, "distName", this.myDistName);

        while (this.myReader.hasNext()) {
            int event = this.myReader.next();

            if (event == XMLStreamConstants.START_ELEMENT) {
                if ("p".equals(this.myReader.getLocalName())) {
                    String fieldName = this.myReader.getAttributeValue(null, "name");
                    // getElementText leaves the reader on the p end element, which the loop then
                    // sees and ignores.
                    String fieldValue = this.myReader.getElementText();
                    FieldSetter.setField(moduleInfo, fieldName, fieldValue);
                }
            } else if (event == XMLStreamConstants.END_ELEMENT) {
                if ("managedObject".equals(this.myReader.getLocalName())) {
                    addToHardwareInfoList(moduleInfo);
                    return;
                }
            }
        }

    }

    /**
     * Add new status info for hardware module to the list or update the existing one
     *
     * @param module Datamodel containing information for Hardware Module
     */
    private void addToHardwareInfoList(HardwareModuleInfoImpl module) {
        // Created modules wait in the list until buildData; updates only reach modules already
        // attached to interfaces.
        if (this.myOperation.equals(Operation.CREATE.toString())) {
            this.myHardwareInfoList.add(module);
        } else if (this.myOperation.equals(Operation.UPDATE.toString())) {
            // An update for a port not yet attached to an interface changes nothing.
            List<HardwareModuleInfo> hwInfoList = getAllHardwareModuleInfoByDistName(module.getDistName());
            for (HardwareModuleInfo hwInfoItem : hwInfoList) {
                updateHardwareModuleInfo(module, hwInfoItem);
            }
        }
    }

    /**
     * Update the specified hwInfo instance with new data passed as the first parameter
     *
     * @param destination New data for HW info instance will be passed via this parameter. If its valued fields
     * are set then they can be used in update process.
     * @param source Hardware Module Info object which will be updated
     */
    private void updateHardwareModuleInfo(HardwareModuleInfoImpl destination, HardwareModuleInfo source) {

        HardwareModuleInfoImpl hwInfo = (HardwareModuleInfoImpl) source;

        // only set the elements that have a value, keep the union
        if (destination.getComplianceCode() != null) {
            hwInfo.setComplianceCode(destination.getComplianceCode());
        }
        if (destination.getConnectorType() != null) {
            hwInfo.setConnectorType(destination.getConnectorType());
        }
        if (destination.getLinkBitRate() != null) {
            hwInfo.setLinkBitRate(destination.getLinkBitRate());
        }
        if (destination.getLinkCableDelay() != null) {
            hwInfo.setLinkCableDelay(destination.getLinkCableDelay());
        }
        if (destination.getLowerBitRateLimit() != null) {
            hwInfo.setLowerBitRateLimit(destination.getLowerBitRateLimit());
        }
        if (destination.getNominalBitRate() != null) {
            hwInfo.setNominalBitRate(destination.getNominalBitRate());
        }
        if (destination.getPartNumber() != null) {
            hwInfo.setPartNumber(destination.getPartNumber());
        }
        if (destination.getRevision() != null) {
            hwInfo.setRevision(destination.getRevision());
        }
        // Uses a flag instead of null, since the measurement type defaults to EMPTY rather than
        // null.
        if (destination.isRxPowerMeasurementSet()) {
            hwInfo.setRxPowerMeasurement(destination.getRxPowerMeasurement());
        }
        if (destination.getSerialNumber() != null) {
            hwInfo.setSerialNumber(destination.getSerialNumber());
        }
        if (destination.getUpperBitRateLimit() != null) {
            hwInfo.setUpperBitRateLimit(destination.getUpperBitRateLimit());
        }
        if (destination.getVendor() != null) {
            hwInfo.setVendor(destination.getVendor());
        }

        // diagnostic data msg is handled separately
    }

    /**
     * Process Diagnostic data MO
     *
     * @throws XMLStreamException Thrown in case of errors in the RAML stream
     */
    private void processDiagMO() throws XMLStreamException {
        if (Operation.DELETE.toString().equals(this.myOperation)) {
            deleteDiagInfo();
        } else {
            parseDiagMO();
        }
    }

    /**
     * For 'DELETE' type of operation mark Diagnostic information group as deleted
     */
    private void deleteDiagInfo() {

        // Removes every measurement type whose diagnostic distName matches, on both ends of every
        // link.
        for (OpticalInterface optInterface : this.myOptInterfaceList) {
            HardwareModuleInfoImpl startLink = (HardwareModuleInfoImpl) optInterface.getStartLink();
            HardwareModuleInfoImpl endLink = (HardwareModuleInfoImpl) optInterface.getEndLink();
            DiagnosticData diagData;

            for (DiagnosticData.MeasurementType type : DiagnosticData.MeasurementType.values()) {
                diagData = startLink.getDiagnosticData(type);
                if (diagData != null) {
                    // diagData without a distName would throw here.
                    if (diagData.getDistName().equals(this.myDistName)) {
                        startLink.deleteDiagnosticData(type);
                    }
                }
                diagData = endLink.getDiagnosticData(type);
                if (diagData != null) {
                    if (diagData.getDistName().equals(this.myDistName)) {
                        endLink.deleteDiagnosticData(type);
                    }
                }
            }
        }

    }

    /**
     * Parser for Diagnostic Data MO
     *
     * @throws XMLStreamException Thrown in case of errors in the RAML stream
     */
    private void parseDiagMO() throws XMLStreamException {
        DiagnosticDataImpl diagData = new DiagnosticDataImpl();
        // The distName links this data to the updates and deletes that follow.
        FieldSetter.setField(diagData, "distName", this.myDistName);

        while (this.myReader.hasNext()) {
            int event = this.myReader.next();

            if (event == XMLStreamConstants.START_ELEMENT) {
                if ("p".equals(this.myReader.getLocalName())) {
                    String fieldName = this.myReader.getAttributeValue(null, "name");
                    String fieldValue = this.myReader.getElementText();
                    FieldSetter.setField(diagData, fieldName, fieldValue);

                } else if ("list".equals(this.myReader.getLocalName())) {
                    String nameValue = this.myReader.getAttributeValue(null, "name");
                    if ("HistogramData".equals(nameValue)) {
                        // Other named lists are not parsed and their contents fall through to the
                        // p handling below.
                        parseHistogramData(diagData);
                    }
                }
            } else if (event == XMLStreamConstants.END_ELEMENT) {
                // 'list' has own end element which will not stop 'parseDiagMO' from execution.
                // It has to reach the end of 'managedObject' in order to stop 'parseDiagMO' execution.
                if ("managedObject".equals(this.myReader.getLocalName())) {
                    addToDiagnosticInfoList(diagData);
                    return;
                }
            }
        }
    }

    /**
     * Add new diagnostic info to the list or update the existing one
     *
     * @param diagDataParam Datamodel containing information for Diagnostic Data
     */
    private void addToDiagnosticInfoList(DiagnosticDataImpl diagDataParam) {

        if (this.myOperation.equals(Operation.CREATE.toString())) {
            this.myDiagnosticDataList.add(diagDataParam);
        } else if (this.myOperation.equals(Operation.UPDATE.toString())) {
            // Updates for diagnostic data not yet attached to an interface are dropped.
            DiagnosticDataImpl diagData = (DiagnosticDataImpl) getDiagInfoByDistName(diagDataParam.getDistName());
            if (diagData == null) {
                return;
            }
            // Timestamp and value are copied by separate flags, so an update may change only one
            // of them.
            if (diagDataParam.isCurrentTimestampSet()) {
                diagData.setCurrentTimestamp(diagDataParam.getCurrentValue().getTimestamp());
            }
            if (diagDataParam.isCurrentValueSet()) {
                diagData.setCurrentValue(diagDataParam.getCurrentValue().getValue());
            }
            if (diagDataParam.isFirstTimestampSet()) {
                diagData.setFirstTimestamp(diagDataParam.getFirstValue().getTimestamp());
            }
            if (diagDataParam.isFirstValueSet()) {
                diagData.setFirstValue(diagDataParam.getFirstValue().getValue());
            }
            // An update with no histogram items keeps the old list; there is no way to clear it by
            // update.
            if (diagDataParam.getHistogramDataList().size() > 0) {
                // if there are new histogram data items, they replace the whole list
                diagData.clearHistogramDataList();
                for (HistogramDataItem item : diagDataParam.getHistogramDataList()) {
                    diagData.addToHistogramDataList(item);
                }
            }
            if (diagDataParam.isMaxTimestampSet()) {
                diagData.setMaxTimestamp(diagDataParam.getMaxValue().getTimestamp());
            }
            if (diagDataParam.isMaxValueSet()) {
                diagData.setMaxValue(diagDataParam.getMaxValue().getValue());
            }
            if (diagDataParam.isMinTimestampSet()) {
                diagData.setMinTimestamp(diagDataParam.getMinValue().getTimestamp());
            }
            if (diagDataParam.isMinValueSet()) {
                diagData.setMinValue(diagDataParam.getMinValue().getValue());
            }
            if (diagDataParam.getUnit() != null) {
                diagData.setUnit(diagDataParam.getUnit());
            }
        }

    }

    /**
     * Search for Dianostic data object in the list of diagnostic data
     *
     * @param distName Distingished name of MO.
     * @return <code>DiagnosticData</code>
     */
    private DiagnosticData getDiagInfoByDistName(String distName) {

        // Returns the first match, checking start before end for each link in list order.
        for (OpticalInterface optInterface : this.myOptInterfaceList) {
            HardwareModuleInfoImpl startLink = (HardwareModuleInfoImpl) optInterface.getStartLink();
            HardwareModuleInfoImpl endLink = (HardwareModuleInfoImpl) optInterface.getEndLink();

            Collection<DiagnosticData> diagDataList = startLink.getDiagnosticData();
            for (DiagnosticData diagData : diagDataList) {
                if (diagData.getDistName().equals(distName)) {
                    return diagData;
                }
            }

            diagDataList = endLink.getDiagnosticData();
            for (DiagnosticData diagData : diagDataList) {
                if (diagData.getDistName().equals(distName)) {
                    return diagData;
                }
            }
        }

        return null;
    }

    /**
     * Parse the histogramData section and populate a list of histogram data items
     *
     * @param parent Diagnostic data receiving the histogram items
     * @throws XMLStreamException Thrown in case of errors in the RAML stream
     */
    private void parseHistogramData(DiagnosticDataImpl parent) throws XMLStreamException {
        // Created up front so a p before any item element still has a target; that item is never
        // added.
        HistogramDataItemImpl item = new HistogramDataItemImpl();

        while (this.myReader.hasNext()) {
            int event = this.myReader.next();

            if (event == XMLStreamConstants.START_ELEMENT) {
                if ("item".equals(this.myReader.getLocalName())) {
                    // A fresh object per item, since the parent keeps a reference to each added
                    // item.
                    item = new HistogramDataItemImpl();
                } else if ("p".equals(this.myReader.getLocalName())) {
                    String fieldName = this.myReader.getAttributeValue(null, "name");
                    String fieldValue = this.myReader.getElementText();
                    FieldSetter.setField(item, fieldName, fieldValue);
                }

            } else if (event == XMLStreamConstants.END_ELEMENT) {
                if ("item".equals(this.myReader.getLocalName())) {
                    // Added on the item end, so items are kept in stream order.
                    parent.addToHistogramDataList(item);
                } else if ("list".equals(this.myReader.getLocalName())) {
                    // Stops at the first list end; a nested list would end histogram parsing
                    // early.
                    return;
                }
            }
        }

    }

    /**
     * Search for Optical Interface by distName within the list of Optical Interfaces
     *
     * @param distName Distingished name of MO.
     * @return <code>OpticalInterface</code>
     */
    private OpticalInterface getOpticalInterfaceByDistName(String distName) {

        for (OpticalInterface optInterface : this.myOptInterfaceList) {
            // An interface without a distName would throw here.
            if (optInterface.getDistName().equals(distName)) {
                return optInterface;
            }
        }

        return null;
    }

    /**
     * Get all HardwareModuleInfo MOs by distName
     *
     * @param distName Distingished name of hardware module info MO
     * @return List of <code>HardwareModuleInfo</code> objects
     */
    private List<HardwareModuleInfo> getAllHardwareModuleInfoByDistName(String distName) {

        // Returns an empty list, never null, when nothing matches.
        List<HardwareModuleInfo> hwInfoList = new ArrayList<HardwareModuleInfo>();

        for (OpticalInterface optInterface : this.myOptInterfaceList) {
            HardwareModuleInfo startLink = optInterface.getStartLink();
            HardwareModuleInfo endLink = optInterface.getEndLink();

            // A module is added once per link end it fills, so the same object can appear twice if
            // it is both ends.
            if (startLink.getDistName().equals(distName)) {
                hwInfoList.add(startLink);
            }

            if (endLink.getDistName().equals(distName)) {
                hwInfoList.add(endLink);
            }
        }

        return hwInfoList;
    }

}
