package com.nokia.em.bts.coreasset.application.sfp.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringMeasurementFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitoringModelConfiguration;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DiagnosticData;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HardwareModuleInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementValue;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterface;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterfaceParameter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.StaticParameter;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Builds the text of the SFP monitoring report that the command-line tool writes: the header
 * (site name, time and time zone), the title, and the content. The content has, for each optical
 * interface, its ports, link parameters, static parameters and measurements, the same sections as
 * the managers' RxTxMonitoringReportFormatter writes, without its views and printing. Which
 * parameters and measurements appear is given by the model configuration.
 */
public class SfpReportBuilder {

	private static final String TITLE = "SFP Monitoring Report";
	private static final String TAB = "  ";
	private static final String NEW_LINE = System.getProperty("line.separator");
	private static final char DISTNAME_DELIMITER = '/';
	private static final String SFP_IDENTIFIER = "SFP-";
	private static final String SCF_PHYSICAL_PORT = "physicalPort";
	private static final String SCF_PARENT_DN = "parentDN";

	private final RxTxMonitoringMeasurementFormatter myMeasurementFormatter;
	private final List<StaticParameter> myStaticParams;
	private final List<MeasurementType> myMeasurementTypes;
	private final List<OpticalInterfaceParameter> myOptParameters;
	private final Site mySite;
	private final boolean myIsHistoryValuesIncluded;

	/**
	 * @param measurementFormatter Formats values with their units
	 * @param modelConfiguration The static parameters, measurements and link parameters to report
	 * @param site Hardware model of the site; its time zone is the one of the header
	 * @param isHistoryValuesIncluded true to report the first, minimum and maximum values of each
	 *            measurement too, false for the current values only
	 */
	public SfpReportBuilder(RxTxMonitoringMeasurementFormatter measurementFormatter,
			RxTxMonitoringModelConfiguration modelConfiguration, Site site, boolean isHistoryValuesIncluded) {
		myMeasurementFormatter = measurementFormatter;
		myStaticParams = modelConfiguration.getStaticParameters();
		myMeasurementTypes = modelConfiguration.getMeasurementTypes();
		myOptParameters = modelConfiguration.getOptParameters();
		mySite = site;
		myIsHistoryValuesIncluded = isHistoryValuesIncluded;
	}

	/**
	 * Builds the header of the report: the site name, the date and time, and the time zone of the
	 * site (the PC's where the site has none).
	 */
	public String createTableOne(String siteName) {
		TimeZone timeZone = mySite != null && mySite.getTimeZone() != null ? mySite.getTimeZone() : TimeZone.getDefault();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(timeZone);
		return "BTS Site Name: " + siteName + TAB + format.format(new Date()) + TAB + timeZone.getID();
	}

	/**
	 * Builds the content of the report, an optical interface after another in the order of their
	 * names.
	 * @param opticalInterfaces The parsed interfaces, by name
	 * @param sfpObjects SFP objects of the site configuration; where one matches a port, its SFP
	 *            number names the port
	 */
	public String createTableTwo(Map<String, OpticalInterface> opticalInterfaces, List<RAMLManagedObject> sfpObjects) {
		List<String> names = new ArrayList<String>(opticalInterfaces.keySet());
		Collections.sort(names);
		StringBuilder content = new StringBuilder();
		for (String name : names) {
			OpticalInterface optIf = opticalInterfaces.get(name);
			if (optIf == null || optIf.isDeleted()) {
				continue;
			}
			HardwareModuleInfo port1 = optIf.getStartLink();
			HardwareModuleInfo port2 = optIf.getEndLink();
			String port1Name = port1 != null ? getPortName(port1, sfpObjects) : "";
			String port2Name = port2 != null ? getPortName(port2, sfpObjects) : "";
			content.append(buildOpticalInterfaceLine(port1Name, port2Name));
			content.append(buildLinkParameters(optIf));
			content.append(buildPortSection(port1Name, port1));
			content.append(buildPortSection(port2Name, port2));
			content.append(NEW_LINE);
		}
		return content.toString();
	}

	/**
	 * @return The title of the report.
	 */
	public String createTableThree() {
		return TITLE;
	}

	private String buildOpticalInterfaceLine(String port1Name, String port2Name) {
		if (port1Name.isEmpty()) {
			return "Optical interface: " + port2Name + NEW_LINE;
		} else if (port2Name.isEmpty()) {
			return "Optical interface: " + port1Name + NEW_LINE;
		}
		return "Optical interface: " + port1Name + " - " + port2Name + NEW_LINE;
	}

	private String buildLinkParameters(OpticalInterface optIf) {
		StringBuilder sb = new StringBuilder();
		for (OpticalInterfaceParameter param : myOptParameters) {
			String value = optIf.getOpticalInterfaceParameter(param).orElse(null);
			if (value != null) {
				String unit = optIf.getOpticalInterfaceParameterUnit(param).orElse(null);
				sb.append(TAB).append(param).append(": ")
						.append(myMeasurementFormatter.appendUnitToValidValue(value, unit)).append(NEW_LINE);
			}
		}
		return sb.toString();
	}

	/**
	 * Builds the static parameters and the measurements of one port; nothing for a missing port.
	 */
	private String buildPortSection(String portName, HardwareModuleInfo port) {
		if (port == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(TAB).append(portName).append(NEW_LINE);
		for (StaticParameter param : myStaticParams) {
			String value = port.getStaticParameter(param).orElse(null);
			String unit = port.getStaticParameterUnit(param).orElse(null);
			sb.append(TAB).append(TAB).append(param).append(": ")
					.append(myMeasurementFormatter.appendUnitToValidValue(value, unit)).append(NEW_LINE);
		}
		for (MeasurementType type : myMeasurementTypes) {
			DiagnosticData data = port.getDiagnosticData(type);
			if (data == null) {
				continue;
			}
			sb.append(TAB).append(TAB).append(type).append(": ")
					.append(formatValue(data.getCurrentValue(), data.getUnit())).append(NEW_LINE);
			if (myIsHistoryValuesIncluded) {
				sb.append(TAB).append(TAB).append(TAB).append("first: ")
						.append(formatValue(data.getFirstValue(), data.getUnit())).append(NEW_LINE);
				sb.append(TAB).append(TAB).append(TAB).append("min: ")
						.append(formatValue(data.getMinValue(), data.getUnit())).append(NEW_LINE);
				sb.append(TAB).append(TAB).append(TAB).append("max: ")
						.append(formatValue(data.getMaxValue(), data.getUnit())).append(NEW_LINE);
			}
		}
		return sb.toString();
	}

	/**
	 * Formats a measured value with its unit and, where it has one, its time.
	 */
	private String formatValue(MeasurementValue value, String unit) {
		if (value == null) {
			return " ";
		}
		String text = myMeasurementFormatter.appendUnitToValidValue(value.getValue(), unit);
		if (value.getTimestamp() != null) {
			text += TAB + "(" + value.getTimestamp() + ")";
		}
		return text;
	}

	/**
	 * Names a port by the last two names of its distinguished name with its physical port between
	 * them (e.g. "RMOD-1/3/SFP-2"); the SFP number is taken from the site configuration's SFP
	 * object of that physical port and parent, where there is one.
	 */
	private String getPortName(HardwareModuleInfo port, List<RAMLManagedObject> sfpObjects) {
		String distName = port.getDistName();
		String physicalPort = port.getStaticParameter(StaticParameter.SFP_PHYSICAL_PORT).orElse("");
		String lastTwoNames = getLastTwoNames(distName);
		if (physicalPort.isEmpty() || !lastTwoNames.contains("/")) {
			return lastTwoNames;
		}
		String portName = lastTwoNames.replace("/", "/" + physicalPort + "/");
		if (sfpObjects != null && distName.contains(SFP_IDENTIFIER)) {
			for (RAMLManagedObject mo : sfpObjects) {
				String moDistName = mo.getDistName();
				if (moDistName != null && moDistName.contains(SFP_IDENTIFIER)
						&& physicalPort.equals(getParameterValue(mo, SCF_PHYSICAL_PORT))
						&& distName.contains(getParameterValue(mo, SCF_PARENT_DN))
						&& portName.contains(SFP_IDENTIFIER)) {
					String id = moDistName.substring(moDistName.lastIndexOf(SFP_IDENTIFIER) + SFP_IDENTIFIER.length());
					return portName.substring(0, portName.lastIndexOf(SFP_IDENTIFIER) + SFP_IDENTIFIER.length()) + id;
				}
			}
		}
		return portName;
	}

	private static String getParameterValue(RAMLManagedObject mo, String parameterName) {
		RAMLParameter parameter = mo.getParameter(parameterName);
		if (parameter != null && parameter.getValue() != null) {
			return parameter.getValue();
		}
		return "";
	}

	private static String getLastTwoNames(String distName) {
		int indexOfLastSlash = distName.lastIndexOf(DISTNAME_DELIMITER);
		int indexOfSecondToLastSlash = distName.lastIndexOf(DISTNAME_DELIMITER, indexOfLastSlash - 1);
		if (indexOfSecondToLastSlash >= 0) {
			return distName.substring(indexOfSecondToLastSlash + 1);
		}
		return distName;
	}
}
