/*
 * Turns the child nodes of cable-link and SFP elements into optical interface and hardware module
 * objects, one node per call. A caller first passes in the interfaces of the previous parse and
 * refreshes the receive date. It then hands each child node to resolveCabLink or resolveSFP,
 * together with the object being filled. Node names are matched against the lookup tables from
 * RxTxMonitoringDataMap, and names ending in _unit set the unit of the parameter named before the
 * suffix. Line code violations are added to the count the previous list holds for the same
 * distName. Measurement nodes become diagnostic data, and their current value and timestamp pass
 * through two fields shared with setDiagDataAttribute.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Resolver which is responsible for resolving Rx Tx Monitoring values from DTO data types
 */
public class RxTxMonitoringPropertiesResolver
{
    private Map<String, OpticalInterfaceParameter> optIfParamNodes = new HashMap<>();
    private Map<String, StaticParameter> staticParamNodes = new HashMap<>();
    private Map<String, MeasurementType> measurementNodes = new HashMap<>();
    private List<OpticalInterface> myOldOptInterfaceList = new ArrayList<>();
    /**
     * Set at construction and again on each updateReceiveDate call. It becomes the current
     * timestamp of every measurement that has no _currentValueTimestamp child.
     */
    Date myReceiveDate;
    private Logger myLogger = Logger.getLogger(getClass());
    /**
     * Working state for the measurement being resolved: resolveSFP seeds both fields,
     * setDiagDataAttribute may overwrite them from child nodes, and resolveSFP then copies them
     * into the diagnostic data, so they only mean something during one resolveSFP call.
     */
    private String myCurrentValue;
    private Date myCurrentTimestamp;

    private static final String CELSIUS = "C";
    private static final String DEGREE = "\u00b0";

    public RxTxMonitoringPropertiesResolver()
    {

        RxTxMonitoringDataMap map = new RxTxMonitoringDataMap();
        optIfParamNodes = map.getOptIfParamNodeMap();
        staticParamNodes = map.getStaticParamNodeMap();
        measurementNodes = map.getMeasurementNodeMap();
        // Gives the receive date a value even before the first parse.
        updateReceiveDate();
    }

    public void updateReceiveDate()
    {
        myReceiveDate = new Date();
    }

    public void setPreviousOpticalInterfaceList(List<OpticalInterface> oldOpticalInterfaceList)
    {
        // The reference is stored as given. getOldLcvValue reads it when a line code violation
        // node arrives, so it must be set before the cable-link nodes of a parse are resolved.
        myOldOptInterfaceList = oldOpticalInterfaceList;

    }

    /**
     * Resolves start and end distname, Optical Interface Parameters and their units
     */
    public void resolveCabLink(OpticalInterfaceImpl currentOptInterface, String nodeName, String nodeValue)
    {
        if (NodeName.NODE_START_LINK.equals(nodeName))
        {
            HardwareModuleInfoImpl startLink = new HardwareModuleInfoImpl();
            startLink.setDistName(nodeValue);
            currentOptInterface.setStartLink(startLink);
            // The distName is rebuilt from both links whenever either is set: with only a start
            // link "A" it reads "A - ", and after an end link "B" it becomes "A - B".
            updateDistName(currentOptInterface);
        }
        else if (NodeName.NODE_END_LINK.equals(nodeName))
        {
            HardwareModuleInfoImpl endLink = new HardwareModuleInfoImpl();
            endLink.setDistName(nodeValue);
            currentOptInterface.setEndLink(endLink);
            updateDistName(currentOptInterface);
        }
        else if (NodeName.NODE_LINE_CODE_VIOLATIONS.equals(nodeName))
        {
            BigInteger newLcvValue;
            try
            {
                newLcvValue = new BigInteger(nodeValue);
            }
            catch(NumberFormatException e)
            {
                // A non-integer value is logged and counted as zero, so the stored total falls
                // back to the previous count alone.
                myLogger.error("[RxTxMonitoring] Failed to parse LCV node, value is not an integer");
                newLcvValue = BigInteger.ZERO;
            }
            // The lookup uses the distName built from the link nodes, so the LCV node has to come
            // after the start and end link nodes. For example, a previous count of 5 and a new
            // value of 3 store "8".
            BigInteger oldLcvValue = getOldLcvValue(currentOptInterface);
            BigInteger totalLcvValue = oldLcvValue.add(newLcvValue);
            currentOptInterface.setOpticalInterfaceParameter(OpticalInterfaceParameter.LINE_CODE_VIOLATIONS, String.valueOf(totalLcvValue));
        }
        else if (optIfParamNodes.containsKey(nodeName))
        {
            currentOptInterface.setOpticalInterfaceParameter(optIfParamNodes.get(nodeName), nodeValue);
        }
        else if (nodeName.endsWith("_unit"))
        {
            // The text before the first "_unit" is looked up in the same table as plain parameter
            // names.
            String staticParam = nodeName.substring(0, nodeName.indexOf("_unit"));
            currentOptInterface.setOpticalInterfaceParameterUnit(optIfParamNodes.get(staticParam), nodeValue);
        }
        else if (NodeName.NODE_IS_DELETED.equals(nodeName))
        {
            // Boolean.valueOf gives true only for "true" in any letter case; any other text gives
            // false.
            currentOptInterface.setIsDeleted(Boolean.valueOf(nodeValue));
        }
        else
        {
            myLogger.error("[RxTxMonitoring] Failed to parse node, node not recognized: " + nodeName);
        }
    }

    /**
     * Returns the count stored for the previous interface with the same distName, using only the
     * first match. It returns zero when the distName is null or empty, when no previous interface
     * matches, or when the match has no count.
     */
    public BigInteger getOldLcvValue(OpticalInterfaceImpl currentOptInterface)
    {
        BigInteger oldLcvValue = BigInteger.ZERO;
        if (currentOptInterface.getDistName() == null || currentOptInterface.getDistName().isEmpty())
        {
            myLogger.error("[RxTxMonitoring] Failed to parse LCV node, distName not present");
        }
        else
        {
            for (OpticalInterface oldOptIf : myOldOptInterfaceList)
            {
                if (currentOptInterface.getDistName().equals(oldOptIf.getDistName()))
                {
                    oldLcvValue = new BigInteger(oldOptIf.getOpticalInterfaceParameter(OpticalInterfaceParameter.LINE_CODE_VIOLATIONS).orElse("0"));
                    break;
                }
            }
        }
        return oldLcvValue;
    }

    private void updateDistName(OpticalInterfaceImpl optInterface)
    {
        String startLinkDistNameString = "";
        String endLinkDistNameString = "";
        if (optInterface.getStartLink() != null)
        {
            startLinkDistNameString = optInterface.getStartLink().getDistName();
        }
        if (optInterface.getEndLink() != null)
        {
            endLinkDistNameString = optInterface.getEndLink().getDistName();
        }

        optInterface.setDistName(startLinkDistNameString + " - " + endLinkDistNameString);
    }

    /**
     * Resolves SFP static parameter values into Hardware Module Info data type
     */
    public void resolveSFP(HardwareModuleInfoImpl hwModule, Node item)
    {
        // Each SFP child is routed by name in a fixed order: distName, static parameter, parameter
        // unit, measurement, and otherwise a logged error. A name found in both the static and the
        // measurement tables is therefore stored as a static parameter.
        String nodeName = item.getNodeName();
        String nodeValue = item.getTextContent();
        if (NodeName.NODE_DISTNAME.equals(nodeName))
        {
            // Measurement nodes copy this distName only if it is already set, so the distName
            // child has to come before them.
            hwModule.setDistName(nodeValue);
        }
        else if (staticParamNodes.containsKey(nodeName))
        {
            hwModule.setStaticParameter(staticParamNodes.get(nodeName), nodeValue);
        }
        else if (nodeName.endsWith("_unit"))
        {
            String parameter = nodeName.substring(0, nodeName.indexOf("_unit"));
            // A unit of "C" is stored as the degree sign followed by C.
            hwModule.setStaticParameterUnit(staticParamNodes.get(parameter), resolveIfHasDegreeSymbol(nodeName, nodeValue));
        }
        else if (measurementNodes.containsKey(nodeName))
        {
            // The node's own text content, which includes all descendant text, is the default
            // current value until a _currentValue child replaces it.
            myCurrentValue = nodeValue;
            myCurrentTimestamp = myReceiveDate;
            DiagnosticDataImpl diagData = new DiagnosticDataImpl();
            if (hwModule.getDistName() != null && !hwModule.getDistName().isEmpty())
            {
                diagData.setDistName(hwModule.getDistName());
            }

            NodeList sfpNodeList = item.getChildNodes();
            for (int i = 0; i < sfpNodeList.getLength(); i++)
            {
                resolveMeasurementData(sfpNodeList.item(i), diagData);
            }
            diagData.setMeasurementType(measurementNodes.get(nodeName));
            diagData.setCurrentValue(myCurrentValue);
            // This is either the per-parse receive date or a _currentValueTimestamp child of this
            // measurement.
            diagData.setCurrentTimestamp(myCurrentTimestamp);
            hwModule.addDiagnosticData(diagData);
        }
        else
        {
            myLogger.error("[RxTxMonitoring] Failed to parse node, node not recognized: " + nodeName);
        }
    }

    /**
     * Resolves Measurement data values into Diagnostic Data type which can be accessed via MeasurementType enum
     */
    public void resolveMeasurementData(Node node, DiagnosticDataImpl diagData)
    {
        String name = node.getNodeName();
        String value = node.getTextContent();
        // Children whose text is empty or only whitespace are skipped, including the whitespace
        // text nodes between elements. A value or timestamp element with no text therefore leaves
        // its field unset.
        if (value.trim().isEmpty())
        {
            return;
        }
        setDiagDataAttribute(node, diagData, name, resolveIfHasDegreeSymbol(name, value));
    }

    private String resolveIfHasDegreeSymbol(String name, String value)
    {
        // Only names ending in _unit qualify, and the value is compared after trimming, so " C "
        // becomes the degree sign plus C while other units pass through unchanged.
        return name.endsWith("_unit") && CELSIUS.equals(value.trim()) ? DEGREE + CELSIUS : value;
    }

    private void setDiagDataAttribute(Node node, DiagnosticDataImpl diagData, String name, String value)
    {
        // Matches exact child element names and ignores unknown ones. _currentValue and
        // _currentValueTimestamp go to the shared fields instead of diagData because resolveSFP
        // applies them after its loop.
        switch (name)
        {
        case "_minValue":
            diagData.setMinValue(value);
            break;
        case "_minValueTimestamp":
            diagData.setMinTimestamp(getTimeStamp(value));
            break;
        case "_firstValue":
            diagData.setFirstValue(value);
            break;
        case "_firstValueTimestamp":
            diagData.setFirstTimestamp(getTimeStamp(value));
            break;
        case "_maxValue":
            diagData.setMaxValue(value);
            break;
        case "_maxValueTimestamp":
            diagData.setMaxTimestamp(getTimeStamp(value));
            break;
        case "_currentValue":
            myCurrentValue = value;
            break;
        case "_currentValueTimestamp":
            myCurrentTimestamp = getTimeStamp(value);
            break;
        case "_unit":
            diagData.setUnit(value);
            break;
        case "_errorTimestamp":
            diagData.setErrorTimestamp(getTimeStamp(value));
            break;
        case "_sessionMinValue":
            diagData.setMinValueOfEntireSession(value);
            break;
        case "_sessionMaxValue":
            diagData.setMaxValueOfEntireSession(value);
            break;
        case "_histogram":
            // The children of a histogram element are walked again, and each item element among
            // them adds one histogram item.
            NodeList sfpNodeList = node.getChildNodes();
            for (int i = 0; i < sfpNodeList.getLength(); i++)
            {
                resolveHistogram(sfpNodeList.item(i), diagData);
            }
            break;
        default:
            break;
        }
    }

    private Date getTimeStamp(String value)
    {
        // Expects two-digit day, month, hour, minute and second and a four-digit year, read in the
        // default time zone. A new formatter is made on each call, so no SimpleDateFormat, which
        // is not thread-safe, is shared between callers. Unparsable text is logged and yields
        // null, and that null is stored as it is.
        DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        try
        {
            return format.parse(value);
        }
        catch (ParseException e)
        {
            myLogger.error("[RxTxMonitoring] Failed to parse date");
            return null;
        }
    }

    private void resolveHistogram(Node node, DiagnosticDataImpl diagnosticData)
    {
        // Children with other names, including whitespace text nodes, add no item.
        if (NodeName.NODE_ITEM.equals(node.getNodeName()))
        {
            HistogramDataItemImpl item = new HistogramDataItemImpl();
            NodeList histogramChildNodes = node.getChildNodes();
            for (int i = 0; i < histogramChildNodes.getLength(); i++)
            {
                resolveHistogramData(histogramChildNodes.item(i), item);
            }

            diagnosticData.addToHistogramDataList(item);
        }
    }

    private void resolveHistogramData(Node childNode, HistogramDataItemImpl histogramDataItem)
    {
        String name = childNode.getNodeName();
        String value = childNode.getTextContent();
        // Range start, end and counter are stored as text without parsing.
        if (NodeName.NODE_RANGE_START.equals(name))
        {
            histogramDataItem.setRangeStart(value);
        }
        else if (NodeName.NODE_RANGE_END.equals(name))
        {
            histogramDataItem.setRangeEnd(value);
        }
        else if (NodeName.NODE_RANGE_COUNTER.equals(name))
        {
            histogramDataItem.setRangeCounter(value);
        }
        else if (NodeName.NODE_RANGE_FLAG.equals(name))
        {
            // The flag text is upper-cased and compared with each constant name, so letter case
            // does not matter, but surrounding whitespace is not trimmed. Text that matches no
            // constant sets EMPTY.
            for (HistogramDataItem.RangeFlag flag : HistogramDataItem.RangeFlag.values())
            {
                if (flag.name().equals(value.toUpperCase()))
                {
                    histogramDataItem.setRangeFlag(flag);
                    return;
                }
            }
            histogramDataItem.setRangeFlag(HistogramDataItem.RangeFlag.EMPTY);
        }

    }
}
