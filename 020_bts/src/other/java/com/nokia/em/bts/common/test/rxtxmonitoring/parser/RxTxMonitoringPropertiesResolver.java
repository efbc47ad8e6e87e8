/*
 * Turns RxTxMonitoring XML nodes into model objects. resolveCabLink fills an optical interface
 * from CABLINK name/value pairs, and resolveSFP fills a hardware module from SFP nodes. For a
 * measurement node, resolveSFP builds a DiagnosticDataImpl by passing each child through
 * resolveMeasurementData, setDiagDataAttribute and the histogram helpers. LCV counts are added to
 * those of the matching interface in the list given to setPreviousOpticalInterfaceList, so that
 * list must be set before CABLINK data is resolved. myCurrentValue and myCurrentTimestamp carry
 * state between resolveSFP and setDiagDataAttribute for the measurement being built.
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
* This class parses SFP, CABLINK and calculate LCV data and also gets Timestamp.
*/
public class RxTxMonitoringPropertiesResolver {
	/**
	 * Keys are tag names; the constructor replaces these empty maps with the ones built by
	 * RxTxMonitoringDataMap.
	 */
	private Map<String, OpticalInterfaceParameter> optIfParamNodes = new HashMap<>();
	private Map<String, StaticParameter> staticParamNodes = new HashMap<>();
	private Map<String, MeasurementType> measurementNodes = new HashMap<>();
	/**
	 * Interfaces from the previous parse, read only by getOldLcvValue; stays empty until
	 * setPreviousOpticalInterfaceList stores the given list.
	 */
	private List<OpticalInterface> myOldOptInterfaceList = new ArrayList<>();
	/**
	 * Default timestamp for each measurement's current value, set at construction and by
	 * updateReceiveDate.
	 */
	Date myReceiveDate;
	private Logger myLogger = Logger.getLogger(getClass());
	/**
	 * Reset by resolveSFP for each measurement, then possibly overwritten by its _currentValue and
	 * _currentValueTimestamp children before being copied into the diagnostic data.
	 */
	private String myCurrentValue;
	private Date myCurrentTimestamp;
	private static final String CELSIUS = "C";
	private static final String DEGREE = String.valueOf((char) 176);

	public RxTxMonitoringPropertiesResolver() {
		RxTxMonitoringDataMap map = new RxTxMonitoringDataMap();
		optIfParamNodes = map.getOptIfParamNodeMap();
		staticParamNodes = map.getStaticParamNodeMap();
		measurementNodes = map.getMeasurementNodeMap();
		updateReceiveDate();
	}

	/**
	 * Measurements resolved after this call that have no _currentValueTimestamp child are stamped
	 * with this time.
	 */
	public void updateReceiveDate() {
		myReceiveDate = new Date();
	}

	public void setPreviousOpticalInterfaceList(final List<OpticalInterface> oldOpticalInterfaceList) {
		myOldOptInterfaceList = oldOpticalInterfaceList;
	}

	/**
	 * Resolves CABLINK tag
	 *
	 * @param currentOptInterface
	 * @param nodeName
	 * @param nodeValue
	 */
	public void resolveCabLink(final OpticalInterfaceImpl currentOptInterface, final String nodeName, final String nodeValue) {

		// Each endpoint tag rebuilds distName from both links, giving "A - B" once both are set.
		// After only _endPoint1 with "A", the missing side is empty and it reads "A - ".
		if ("_endPoint1".equals(nodeName)) {
			final HardwareModuleInfoImpl startLink = new HardwareModuleInfoImpl();
			startLink.setDistName(nodeValue);
			currentOptInterface.setStartLink(startLink);
			updateDistName(currentOptInterface);
		} else if ("_endPoint2".equals(nodeName)) {
			final HardwareModuleInfoImpl endLink = new HardwareModuleInfoImpl();
			endLink.setDistName(nodeValue);
			currentOptInterface.setEndLink(endLink);
			updateDistName(currentOptInterface);
		} else if ("_lcv".equals(nodeName)) {
			// The new count is added to the count stored on the previous interface with the same
			// distName: old 40 plus new 2 gives 42. A non-integer value counts as 0, so the old
			// total is kept. The endpoint tags must come first, because the lookup uses the
			// distName they build.
			BigInteger newLcvValue;
			try {
				newLcvValue = new BigInteger(nodeValue);
			} catch (NumberFormatException e) {
				myLogger.error("[RxTxMonitoring] Failed to parse LCV node, value is not an integer");
				newLcvValue = BigInteger.ZERO;
			}
			final BigInteger oldLcvValue = getOldLcvValue(currentOptInterface);
			final BigInteger totalLcvValue = oldLcvValue.add(newLcvValue);
			currentOptInterface.setOpticalInterfaceParameter(OpticalInterfaceParameter.LINE_CODE_VIOLATIONS,
					String.valueOf(totalLcvValue));
		} else if (optIfParamNodes.containsKey(nodeName)) {
			currentOptInterface.setOpticalInterfaceParameter(optIfParamNodes.get(nodeName), nodeValue);
		} else if (nodeName.endsWith("_unit")) {
			// A tag named "xyz_unit" sets the unit of the parameter mapped to "xyz". A prefix that
			// is absent from the map passes null as the parameter.
			final String staticParam = nodeName.substring(0, nodeName.indexOf("_unit"));
			currentOptInterface.setOpticalInterfaceParameterUnit(optIfParamNodes.get(staticParam), nodeValue);
		} else if ("_isDeleted".equals(nodeName)) {
			currentOptInterface.setIsDeleted(Boolean.valueOf(nodeValue));
		} else {
			myLogger.error("[RxTxMonitoring] Failed to parse node, node not recognized: " + nodeName);
		}

	}

	/**
	 * Returns the old LCV value for the given opticalInterfaceImpl. If such an old LCV value does not exist it returns the value 0 (zero).
	 */
	public BigInteger getOldLcvValue(final OpticalInterfaceImpl currentOptInterface) {
		// Stays 0 when distName is missing or empty, or no previous interface matches. The first
		// match wins, and a match without a stored LCV counts as "0".
		BigInteger oldLcvValue = BigInteger.ZERO;
		if (currentOptInterface.getDistName() == null || currentOptInterface.getDistName().isEmpty()) {
			myLogger.error("[RxTxMonitoring] Failed to parse LCV node, distName not present");
		} else {
			for (final OpticalInterface oldOptIf : myOldOptInterfaceList) {
				if (currentOptInterface.getDistName().equals(oldOptIf.getDistName())) {
					oldLcvValue = new BigInteger(oldOptIf.getOpticalInterfaceParameter(OpticalInterfaceParameter.LINE_CODE_VIOLATIONS).orElse("0"));
					break;
				}
			}
		}
		return oldLcvValue;
	}

	/**
	 * Updates the distName for the optical interface.
	 *
	 * @param optInterface
	 */
	private void updateDistName(final OpticalInterfaceImpl optInterface) {
		String startLinkDistNameString = "";
		String endLinkDistNameString = "";
		if (optInterface.getStartLink() != null) {
			startLinkDistNameString = optInterface.getStartLink().getDistName();
		}
		if (optInterface.getEndLink() != null) {
			endLinkDistNameString = optInterface.getEndLink().getDistName();
		}
		optInterface.setDistName(startLinkDistNameString + " - " + endLinkDistNameString);
	}

	/**
	 * Resolves SFP Tag
	 * 
	 * @param hwModule
	 * @param item
	 */
	public void resolveSFP(final HardwareModuleInfoImpl hwModule, final Node item) {
		final String nodeName = item.getNodeName();
		final String nodeValue = item.getTextContent();
		if ("_distname".equals(nodeName)) {
			hwModule.setDistName(nodeValue);
		} else if (staticParamNodes.containsKey(nodeName)) {
			hwModule.setStaticParameter(staticParamNodes.get(nodeName), nodeValue);
		} else if (nodeName.endsWith("_unit")) {
			final String parameter = nodeName.substring(0, nodeName.indexOf("_unit"));
			hwModule.setStaticParameterUnit(staticParamNodes.get(parameter), resolveIfHasDegreeSymbol(nodeName, nodeValue));
		} else if (measurementNodes.containsKey(nodeName)) {
			// Reset before the children are read, so values from an earlier measurement cannot
			// carry over.
			myCurrentValue = nodeValue;
			myCurrentTimestamp = myReceiveDate;
			final DiagnosticDataImpl diagData = new DiagnosticDataImpl();
			// Copied only if already set, so a module's _distname node must precede its
			// measurement nodes for them to carry it.
			if (hwModule.getDistName() != null && !hwModule.getDistName().isEmpty()) {
				diagData.setDistName(hwModule.getDistName());
			}
			final NodeList sfpNodeList = item.getChildNodes();
			for (int i = 0; i < sfpNodeList.getLength(); i++) {
				resolveMeasurementData(sfpNodeList.item(i), diagData);
			}
			diagData.setMeasurementType(measurementNodes.get(nodeName));
			diagData.setCurrentValue(myCurrentValue);
			// Uses the receive date unless a "_currentValueTimestamp" child of this measurement
			// replaced it; that value is null if the timestamp failed to parse.
			diagData.setCurrentTimestamp(myCurrentTimestamp);
			hwModule.addDiagnosticData(diagData);
		} else {
			myLogger.error("[RxTxMonitoring] Failed to parse node, node not recognized: " + nodeName);
		}

	}

	/**
	 * Resolve data of the measurement
	 *
	 * @param node
	 * @param diagData
	 */
	public void resolveMeasurementData(final Node node, final DiagnosticDataImpl diagData) {
		final String name = node.getNodeName();
		final String value = node.getTextContent();
		// Blank children are skipped, including whitespace-only text between elements, so no
		// setter receives an empty value.
		if (value.trim().isEmpty()) {
			return;
		}
		setDiagDataAttribute(node, diagData, name, resolveIfHasDegreeSymbol(name, value));
	}

	/**
	 * Prefixes a Celsius unit with the degree symbol.
	 */
	private String resolveIfHasDegreeSymbol(final String name, final String value) {
		// Only a node named "_unit" whose trimmed text is exactly "C" is changed. Any other value,
		// such as "dBm", passes through unchanged.
		return ("_unit".equals(name) && CELSIUS.equals(value.trim())) ? DEGREE + CELSIUS : value;
	}

	private void setDiagDataAttribute(final Node node, final DiagnosticDataImpl diagData, final String name, final String value) {
		// Unknown names fall to default and are ignored. The two current-value cases write shared
		// fields rather than diagData, because resolveSFP applies them after every child has been
		// read.
		switch (name) {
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
			// A histogram node has element children, so the node itself is walked rather than its
			// text.
			final NodeList sfpNodeList = node.getChildNodes();
			for (int i = 0; i < sfpNodeList.getLength(); i++) {
				resolveHistogram(sfpNodeList.item(i), diagData);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Gets Timestamp and transform to time format.
	 *
	 * @param value
	 */
	private Date getTimeStamp(final String value) {
		// Expects day.month.year hour:minute:second, read in the default time zone. On failure it
		// logs and returns null, and the caller stores that null as the timestamp.
		final DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
		try {
			return format.parse(value);
		} catch (final ParseException e) {
			myLogger.error("[RxTxMonitoring] Failed to parse date");
			return null;
		}
	}

	private void resolveHistogram(final Node node, final DiagnosticDataImpl diagnosticData) {
		final String nodeName = node.getNodeName();
		// Only _item children become histogram entries; other nodes, such as whitespace text, are
		// skipped.
		if ("_item".equals(nodeName)) {
			final HistogramDataItemImpl item = new HistogramDataItemImpl();
			final NodeList histogramChildNodes = node.getChildNodes();
			for (int i = 0; i < histogramChildNodes.getLength(); i++) {
				resolveHistogramData(histogramChildNodes.item(i), item);
			}
			diagnosticData.addToHistogramDataList(item);
		}
	}

	private void resolveHistogramData(final Node childNode, final HistogramDataItemImpl histogramDataItem) {
		final String name = childNode.getNodeName();
		final String value = childNode.getTextContent();

		// Values are stored as raw text, and unlike measurement children, blank values are not
		// filtered here.
		if ("_rangeStart".equals(name)) {
			histogramDataItem.setRangeStart(value);
		} else if ("_rangeEnd".equals(name)) {
			histogramDataItem.setRangeEnd(value);
		} else if ("_rangeCounter".equals(name)) {
			histogramDataItem.setRangeCounter(value);
		} else if ("_rangeFlag".equals(name)) {
			// iterate RangeFlags to add matching RangeFlag enum value to the item.
			for (final HistogramDataItem.RangeFlag rangeF : HistogramDataItem.RangeFlag.values()) {
				// Upper-casing the text lets lowercase tags match the enum names. The return keeps
				// the fallback below from overwriting a match.
				if (rangeF.name().equals(value.toUpperCase())) {
					histogramDataItem.setRangeFlag(rangeF);
					return;
				}
			}
			// if didn't find match from RangeFlag enum.
			histogramDataItem.setRangeFlag(HistogramDataItem.RangeFlag.EMPTY);
		}
	}

}
