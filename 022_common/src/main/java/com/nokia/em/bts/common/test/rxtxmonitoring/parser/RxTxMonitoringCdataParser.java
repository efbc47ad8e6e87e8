/*
 * Reads the text content of a DOM node as an XML document with StAX and applies its managedObject
 * elements of class LINK, HWPORT and DIAG to a list of optical interfaces. doParsing finds each
 * such element, stores its distName and operation attributes in fields, and calls a process
 * method. That method either handles a delete or calls a parse method that consumes the reader up
 * to the closing managedObject and then merges the result by operation. CREATE adds records,
 * UPDATE changes records already found, and other operations are ignored. At the end, the
 * interface list, the new hardware modules and the new diagnostic data are all passed to
 * DataBuilder.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class RxTxMonitoringCdataParser implements SFPRamlFileParser {

    /**
     * Suffix that separates a diagnostic object's dist name from the dist name of its hardware
     * module; see extractDistNameFromDiagData.
     */
    protected static final String DIAG_MO = "/DIAG";
    private static final String DEGREE = "\u00b0";
    private static final String UNIT = "unit";
    private static final String CELSIUS = "C";

    /**
     * One cursor is shared by every parse method. Each method advances it and leaves it just after
     * the element it consumed, so the caller's loop resumes from there.
     */
    private XMLStreamReader myReader;
    /**
     * Set from the current managedObject's attributes before each process method runs; the
     * process, parse and add methods read these fields instead of taking parameters.
     */
    private String myDistName;
    private String myOperation;
    private Logger myLogger;

    {
        // The logger is named after the runtime class, so a subclass logs under its own name.
        myLogger = Logger.getLogger(getClass());
    }

    /**
     * parseAndResolve replaces this with the caller's list, so additions and flag changes land in
     * that list.
     */
    private List<OpticalInterface> myOptInterfaceList = new ArrayList<>();
    /**
     * Keyed by dist name; a second CREATE for the same dist name replaces the first entry.
     */
    private Map<String, HardwareModuleInfo> myHardwareInfoMap = new HashMap<>();
    private List<DiagnosticData> myDiagnosticDataList = new ArrayList<>();
    /**
     * Rebuilt for each LINK element and read afterwards by getOpticalInterfaceByHardwareModules
     * and copyOpticalInterfaceInformation.
     */
    private HardwareModuleInfoImpl myStartLinkHardwareModule;
    private HardwareModuleInfoImpl myEndLinkHardwareModule;

    private List<OpticalInterface> parse(final InputStream is) throws XMLStreamException {
        final XMLInputFactory factory = XMLInputFactory.newInstance();
        // Turns off resolution of external entities, so the document cannot pull in outside
        // resources.
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        myReader = factory.createXMLStreamReader(is);
        return doParsing();
    }

    @Override
    public List<OpticalInterface> parseAndResolve(final Node node, final List<OpticalInterface> oldOpticalInterfaceList) {
        try {
            // Trimming removes whitespace before an XML declaration, which the reader would reject
            // because the declaration must come first.
            final String input = node.getTextContent().trim();
            // From here on, deletes and updates change the objects in oldOpticalInterfaceList, and
            // CREATEs of new links append to it, so the returned list is that same list.
            myOptInterfaceList = oldOpticalInterfaceList;
            return this.parse(new ByteArrayInputStream(input.getBytes()));
        } catch (final Exception e) {
            myLogger.error("Parsing error occured", e);
        }

        return new ArrayList<>();
    }

    private List<OpticalInterface> doParsing() throws XMLStreamException {
        while (myReader.hasNext()) {
            final int event = myReader.next();
            // Only opening managedObject elements are acted on; managedObjects of other classes
            // and all their contents are stepped over one event at a time.
            if (event == XMLStreamReader.START_ELEMENT && "managedObject".equals(myReader.getLocalName())) {
                final String classValue = myReader.getAttributeValue(null, "class");
                if ("LINK".equals(classValue)) {
                    myDistName = myReader.getAttributeValue(null, "distName");
                    myOperation = myReader.getAttributeValue(null, "operation");
                    processLinkMO();
                } else if ("HWPORT".equals(classValue)) {
                    myDistName = myReader.getAttributeValue(null, "distName");
                    myOperation = myReader.getAttributeValue(null, "operation");
                    processHWPortMO();
                } else if ("DIAG".equals(classValue)) {
                    myDistName = myReader.getAttributeValue(null, "distName");
                    myOperation = myReader.getAttributeValue(null, "operation");
                    processDiagMO();
                }
            }
        }

        DataBuilder.buildData(this, myOptInterfaceList, new ArrayList(myHardwareInfoMap.values()), myDiagnosticDataList);
        return myOptInterfaceList;
    }

    private void processLinkMO() throws XMLStreamException {
        // Only DELETE is decided here. CREATE, UPDATE and any other operation all parse the
        // element, and the add method then decides what to keep.
        if (Operation.DELETE.toString().equals(myOperation)) {
            deleteOpticalInterfaceInfo();
        } else {
            parseLinkMO();
        }
    }

    private void processHWPortMO() throws XMLStreamException {
        if (Operation.DELETE.toString().equals(myOperation)) {
            deleteHardwareInfo();
        } else {
            parseHWPortMO();
        }
    }

    private void processDiagMO() throws XMLStreamException {
        if (Operation.DELETE.toString().equals(myOperation)) {
            deleteDiagInfo();
        } else {
            parseDiagMO();
        }
    }

    private void deleteOpticalInterfaceInfo() {
        // The match is by the LINK's own dist name, and a match is only flagged as deleted. It
        // stays in the list, so a later CREATE with the same ports can revive it.
        final OpticalInterfaceImpl optInterface = (OpticalInterfaceImpl) getOpticalInterfaceByDistName();
        if (null != optInterface) {
            optInterface.setIsDeleted(true);
        }
    }

    private void parseLinkMO() throws XMLStreamException {
        final OpticalInterfaceImpl optInterface = new OpticalInterfaceImpl();
        myStartLinkHardwareModule = new HardwareModuleInfoImpl();
        myEndLinkHardwareModule = new HardwareModuleInfoImpl();

        while (myReader.hasNext()) {
            final int event = myReader.next();

            if (event == XMLStreamReader.START_ELEMENT) {
                if ("p".equals(myReader.getLocalName())) {
                    final String fieldName = myReader.getAttributeValue(null, "name");
                    // getElementText reads the text and moves the reader to the closing p, so the
                    // loop continues with the next sibling.
                    final String fieldValue = myReader.getElementText();

                    // port1 and port2 hold the dist names of the two end modules and go to fresh
                    // modules rather than to the interface; FieldSetter sets every other named
                    // parameter on the interface.
                    if ("port1".equals(fieldName)) {
                        myStartLinkHardwareModule.setDistName(fieldValue);
                    } else if ("port2".equals(fieldName)) {
                        myEndLinkHardwareModule.setDistName(fieldValue);
                    } else {
                        FieldSetter.setField(optInterface, fieldName, fieldValue);
                    }
                }
            } else if (event == XMLStreamReader.END_ELEMENT && "managedObject".equals(myReader.getLocalName())) {
                addToOpticalInterfaceList(optInterface);
                return;
            }
        }
    }

    private void deleteHardwareInfo() {
        // A HWPORT delete keeps the modules but clears their diagnostic data. This applies to
        // every module with this dist name, whether on either end of any interface or in the map
        // of new modules.
        final List<HardwareModuleInfo> hwInfoList = getAllHardwareModuleInfoByDistName(myDistName);
        for (final HardwareModuleInfo hwInfo : hwInfoList) {
            final HardwareModuleInfoImpl module = (HardwareModuleInfoImpl) hwInfo;
            module.clearDiagnosticData();
        }
    }

    private void parseHWPortMO() throws XMLStreamException {
        final HardwareModuleInfoImpl moduleInfo = new HardwareModuleInfoImpl();
        // The distName attribute is set first, so a p element named distName would override it.
        FieldSetter.setField(moduleInfo, "distName", myDistName);

        while (myReader.hasNext()) {
            final int event = myReader.next();

            if (event == XMLStreamReader.START_ELEMENT) {
                if ("p".equals(myReader.getLocalName())) {
                    final String fieldName = myReader.getAttributeValue(null, "name");
                    final String fieldValue = myReader.getElementText();

                    FieldSetter.setField(moduleInfo, fieldName, fieldValue);
                }
            } else if (event == XMLStreamReader.END_ELEMENT && "managedObject".equals(myReader.getLocalName())) {
                addToHardwareInfoList(moduleInfo);
                return;
            }
        }
    }

    private void deleteDiagInfo() {
        // Every interface is checked, deleted ones included. For each measurement type, an entry
        // on either end is removed only when its dist name equals the DIAG's.
        for (final OpticalInterface optInterface : myOptInterfaceList) {
            final HardwareModuleInfoImpl startLink = (HardwareModuleInfoImpl) optInterface.getStartLink();
            final HardwareModuleInfoImpl endLink = (HardwareModuleInfoImpl) optInterface.getEndLink();

            for (final MeasurementType type : MeasurementType.values()) {
                DiagnosticData diagData = startLink.getDiagnosticData(type);
                if (diagData != null && diagData.getDistName().equals(myDistName)) {
                    startLink.deleteDiagnosticData(type);
                }
                diagData = endLink.getDiagnosticData(type);
                if (diagData != null && diagData.getDistName().equals(myDistName)) {
                    endLink.deleteDiagnosticData(type);
                }
            }
        }
    }

    private void parseDiagMO() throws XMLStreamException {
        final DiagnosticDataImpl diagData = new DiagnosticDataImpl();

        FieldSetter.setField(diagData, "distName", myDistName);

        while (myReader.hasNext()) {
            final int event = myReader.next();

            if (event == XMLStreamReader.START_ELEMENT) {
                if ("p".equals(myReader.getLocalName())) {
                    final String fieldName = myReader.getAttributeValue(null, "name");
                    String fieldValue = myReader.getElementText();

                    // A plain "C" unit gets the degree symbol prepended.
                    if (UNIT.equals(fieldName) && CELSIUS.equals(fieldValue)) {
                        fieldValue = DEGREE + fieldValue;
                    }

                    FieldSetter.setField(diagData, fieldName, fieldValue);
                } else if ("list".equals(myReader.getLocalName())) {
                    final String nameValue = myReader.getAttributeValue(null, "name");

                    if ("HistogramData".equals(nameValue)) {
                        parseHistogramData(diagData);
                    }
                }
            } else if (event == XMLStreamReader.END_ELEMENT && "managedObject".equals(myReader.getLocalName())) {
                addToDiagnosticInfoList(diagData);
                return;
            }
        }
    }

    private OpticalInterface getOpticalInterfaceByDistName() {
        for (final OpticalInterface optInterface : myOptInterfaceList) {
            if (optInterface.getDistName().equals(myDistName)) {
                return optInterface;
            }
        }
        return null;
    }

    /**
     * Returns the first interface, deleted or not, whose start and end dist names equal port1 and
     * port2 respectively, so a link with the ports swapped does not match.
     */
    private OpticalInterface getOpticalInterfaceByHardwareModules() {
        for (final OpticalInterface optInterface : myOptInterfaceList) {
            final String startLinkDistName = optInterface.getStartLink().getDistName();
            final String endLinkDistName = optInterface.getEndLink().getDistName();

            if (startLinkDistName.equals(myStartLinkHardwareModule.getDistName()) && endLinkDistName.equals(myEndLinkHardwareModule.getDistName())) {
                return optInterface;
            }
        }
        return null;
    }

    private void addToHardwareInfoList(final HardwareModuleInfoImpl module) {
        // Example: a CREATE for dist name X stores the module under X, while an UPDATE for X
        // copies its static parameters into every module with dist name X and stores nothing new.
        if (myOperation.equals(Operation.CREATE.toString())) {
            myHardwareInfoMap.put(module.getDistName(), module);
        } else if (myOperation.equals(Operation.UPDATE.toString())) {
            final List<HardwareModuleInfo> hwInfoList = getAllHardwareModuleInfoByDistName(module.getDistName());
            for (final HardwareModuleInfo hwInfoItem : hwInfoList) {
                updateHardwareModuleInfo(module, hwInfoItem);
            }
        }
    }

    private void addToOpticalInterfaceList(final OpticalInterfaceImpl optInterfaceParam) {
        // Links are matched by their pair of ports, not by dist name, so a CREATE for an existing
        // port pair reuses that object and clears its deleted flag.
        OpticalInterfaceImpl optInterface = (OpticalInterfaceImpl) getOpticalInterfaceByHardwareModules();

        if (myOperation.equals(Operation.CREATE.toString())) {
            if (optInterface == null) {
                optInterface = new OpticalInterfaceImpl();
                myOptInterfaceList.add(optInterface);
            } else {
                optInterface.setIsDeleted(false);
            }
            copyOpticalInterfaceInformation(optInterfaceParam, optInterface);
        } else if (null != optInterface && myOperation.equals(Operation.UPDATE.toString())) {
            updateOpticalInterfaceInformation(optInterfaceParam, optInterface);
        }
    }

    private void copyOpticalInterfaceInformation(final OpticalInterfaceImpl optInterfaceSource, final OpticalInterfaceImpl optInterfaceDestination) {
        FieldSetter.setField(optInterfaceDestination, "distName", myDistName);
        // The end modules are replaced by the freshly parsed ones, which at this point carry only
        // their dist names.
        optInterfaceDestination.setStartLink(myStartLinkHardwareModule);
        optInterfaceDestination.setEndLink(myEndLinkHardwareModule);
        updateOpticalInterfaceInformation(optInterfaceSource, optInterfaceDestination);
    }

    private void updateOpticalInterfaceInformation(final OpticalInterfaceImpl optInterfaceSource, final OpticalInterfaceImpl optInterfaceDestination) {
        // Only the cable delay value and unit move from the parsed object; no other parameter
        // FieldSetter set on it is copied.
        final Optional<String> linkCableDelay = optInterfaceSource.getOpticalInterfaceParameter(OpticalInterfaceParameter.LINK_CABLE_DELAY);
        if (linkCableDelay.isPresent()) {
            optInterfaceDestination.setOpticalInterfaceParameter(OpticalInterfaceParameter.LINK_CABLE_DELAY, linkCableDelay.orElse(""));
        }
        final Optional<String> linkCableDelayUnit = optInterfaceSource.getOpticalInterfaceParameterUnit(OpticalInterfaceParameter.LINK_CABLE_DELAY);
        // The value is kept when the update omits it, but the unit is always written. An update
        // with a cable delay of 5 and no unit leaves the value "5" and a null unit, which reads as
        // empty.
        optInterfaceDestination.setOpticalInterfaceParameterUnit(OpticalInterfaceParameter.LINK_CABLE_DELAY, linkCableDelayUnit.orElse(null));
    }

    /**
     * Collects every module with this dist name: the start and then the end of each interface,
     * followed by the map entry if there is one. A module reached from several places appears once
     * for each place.
     */
    private List<HardwareModuleInfo> getAllHardwareModuleInfoByDistName(final String distName) {
        final List<HardwareModuleInfo> hwInfoList = new ArrayList<>();
        for (final OpticalInterface optInterface : myOptInterfaceList) {
            final HardwareModuleInfo startLink = optInterface.getStartLink();
            final HardwareModuleInfo endLink = optInterface.getEndLink();
            if (startLink.getDistName().equals(distName)) {
                hwInfoList.add(startLink);
            }
            if (endLink.getDistName().equals(distName)) {
                hwInfoList.add(endLink);
            }
        }
        if (null != myHardwareInfoMap.get(distName)) {
            hwInfoList.add(myHardwareInfoMap.get(distName));
        }
        return hwInfoList;
    }

    private void parseHistogramData(final DiagnosticDataImpl diagData) throws XMLStreamException {
        // This first item only receives p fields that come before any item element, and it is
        // added only if a closing item follows.
        HistogramDataItemImpl item = new HistogramDataItemImpl();

        while (myReader.hasNext()) {
            final int event = myReader.next();

            if (event == XMLStreamReader.START_ELEMENT) {
                if ("item".equals(myReader.getLocalName())) {
                    item = new HistogramDataItemImpl();
                } else if ("p".equals(myReader.getLocalName())) {
                    final String fieldName = myReader.getAttributeValue(null, "name");
                    final String fieldValue = myReader.getElementText();

                    FieldSetter.setField(item, fieldName, fieldValue);
                }
            } else if (event == XMLStreamReader.END_ELEMENT) {
                // Each closing item adds the current item, and the closing list ends the
                // histogram; the DIAG loop then continues after it.
                if ("item".equals(myReader.getLocalName())) {
                    diagData.addToHistogramDataList(item);
                } else if ("list".equals(myReader.getLocalName())) {
                    return;
                }
            }
        }
    }

    private void addToDiagnosticInfoList(final DiagnosticDataImpl diagDataParam) {
        if (myOperation.equals(Operation.CREATE.toString())) {
            processDiagDataCreate(diagDataParam);
        } else if (myOperation.equals(Operation.UPDATE.toString())) {
            processDiagDataUpdate(diagDataParam);
        }
    }

    /**
     * Process create CDATA information
     *
     * @param diagDataParam - CDATA diagnostic data information
     */
    public void processDiagDataCreate(final DiagnosticDataImpl diagDataParam) {
        // On CREATE, diagnostic data whose measurement type is EMPTY is dropped.
        if (diagDataParam.getMeasurementType() != MeasurementType. EMPTY) {
            myDiagnosticDataList.add(diagDataParam);
        }
    }

    /**
     * Process update CDATA information
     *
     * @param diagDataParam - CDATA diagnostic data information
     */
    public void processDiagDataUpdate(final DiagnosticDataImpl diagDataParam) {
        // The target is looked up among diagnostic data already attached to the ends of
        // non-deleted interfaces; data not attached there is not updated.
        final DiagnosticDataImpl diagData = (DiagnosticDataImpl) getDiagInfoByDistName(diagDataParam.getDistName());

        if (null == diagData) {
            return;
        }

        // Each field is copied only when its set flag is on. An update that carries only a current
        // value changes only that value and leaves timestamps, first, min and max as they were.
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

        // The histogram is replaced as a whole, and only when the update carries at least one
        // item; an update with no items keeps the old list.
        if (diagDataParam.getHistogramDataList().size() > 0) {
            diagData.clearHistogramDataList();
            for (final HistogramDataItem item : diagDataParam.getHistogramDataList()) {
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

        // A null unit means the update has no unit, so the existing unit stays.
        if (null != diagDataParam.getUnit()) {
            diagData.setUnit(diagDataParam.getUnit());
        }
    }

    private DiagnosticData getDiagInfoByDistName(final String distName) {
        for (final OpticalInterface optInterface : myOptInterfaceList) {
            // Deleted interfaces are skipped. Within one interface the start module is searched
            // before the end module, and the first dist name match wins.
            if (optInterface.isDeleted()) {
                continue;
            }

            final HardwareModuleInfoImpl startLink = (HardwareModuleInfoImpl) optInterface.getStartLink();
            final HardwareModuleInfoImpl endLink = (HardwareModuleInfoImpl) optInterface.getEndLink();

            Collection<DiagnosticData> diagDataList = startLink.getDiagnosticData();
            for (final DiagnosticData diagData : diagDataList) {
                if (diagData.getDistName().equals(distName)) {
                    return diagData;
                }
            }

            diagDataList = endLink.getDiagnosticData();
            for (final DiagnosticData diagData : diagDataList) {
                if (diagData.getDistName().equals(distName)) {
                    return diagData;
                }
            }
        }
        return null;
    }

    /**
     * Values flow from the parsed module, passed as destination, into the existing module, passed
     * as source. Eleven static parameters and the units of the four bit-rate parameters are
     * copied, each only when the parsed module has it, so absent ones keep their old values.
     */
    private void updateHardwareModuleInfo(final HardwareModuleInfoImpl destination, final HardwareModuleInfo source) {
        final HardwareModuleInfoImpl hwInfo = (HardwareModuleInfoImpl) source;

        // Setting all Static parameters
        Arrays.asList(
                StaticParameter.COMPLIANCE_CODE,
                StaticParameter.CONNECTOR_TYPE,
                StaticParameter.LINK_BIT_RATE,
                StaticParameter.LOWER_BIT_RATE_LIMIT,
                StaticParameter.NOMINAL_BIT_RATE,
                StaticParameter.PART_NUMBER,
                StaticParameter.REVISION,
                StaticParameter.RX_POWER_MEASUREMENT,
                StaticParameter.SERIAL_NUMBER,
                StaticParameter.UPPER_BIT_RATE_LIMIT,
                StaticParameter.VENDOR)
            .forEach(
                sp -> destination.getStaticParameter(sp).ifPresent(destParam ->
                        hwInfo.setStaticParameter(sp, destParam)
                )
            );

        // Setting the Static parameter units of measure
        Arrays.asList(
                StaticParameter.LINK_BIT_RATE,
                StaticParameter.NOMINAL_BIT_RATE,
                StaticParameter.UPPER_BIT_RATE_LIMIT,
                StaticParameter.LOWER_BIT_RATE_LIMIT)
            .forEach(
                    sp -> destination.getStaticParameterUnit(sp).ifPresent(
                            destUnit -> hwInfo.setStaticParameterUnit(sp,destUnit)
                    )
            );
    }

    /**
     * Extracts the dist name of the Hardware interface from the dist name of the diagnostic data object.
     * @param diagDataDistName The diagnostic data object dist name.
     * @return The dist name of the Hardware Model.
     */
    @Override
    public String extractDistNameFromDiagData(final String diagDataDistName) {
        // Cuts at the last "/DIAG": for "A/B/DIAG-1", lastIndexOf gives 3 and the result is "A/B".
        // The input must contain "/DIAG"; otherwise lastIndexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        return diagDataDistName.substring(0, diagDataDistName.lastIndexOf(DIAG_MO));
    }

}
