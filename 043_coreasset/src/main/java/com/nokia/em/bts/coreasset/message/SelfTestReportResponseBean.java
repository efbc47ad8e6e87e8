/*
 * Plain data holder for one module's entry in a self-test report. The response parser creates one
 * instance per module element, fills it through the setters and adds it to its report list, and
 * callers read it back through the getters. Values are kept exactly as the text taken from the
 * XML, with no parsing or checking.
 */
package com.nokia.em.bts.coreasset.message;

/**
 * Helper class for the Response bean for SelftTestReport.
 * It contains multiple information related to one module.
 *
 */
public class SelfTestReportResponseBean {
	/**
	 * Every field starts as an empty string, so a getter whose setter was never called returns ""
	 * rather than null; a setter given null does store null.
	 */
	private String myModuleName = "";
	private String myModuleSerialNumber = "";
	private String myTestState = "";
	/**
	 * The test time is held as seven separate text parts, year down to millisecond, each taken in
	 * order from its own child element; they are never combined into a date here, so no range is
	 * checked.
	 */
	private String myTestTimeStampYear = "";
	private String myTestTimeStampMonth = "";
	private String myTestTimeStampDay  = "";
	private String myTestTimeStampHour  = "";
	private String myTestTimeStampMinute  = "";
	private String myTestTimeStampSecond  = "";
	private String myTestTimeStampMilliSecond  = "";

	public String getModuleName() {
		return myModuleName;
	}

	public void setModuleName(String moduleName) {
		myModuleName = moduleName;
	}

	public String getModuleSerialNumber() {
		return myModuleSerialNumber;
	}

	public void setModuleSerialNumber(String moduleSerialNumber) {
		myModuleSerialNumber = moduleSerialNumber;
	}

	public String getTestState() {
		return myTestState;
	}

	public void setTestState(String testState) {
		myTestState = testState;
	}

	public String getTestTimeStampYear() {
		return myTestTimeStampYear;
	}

	public void setTestTimeStampYear(String testTimeStampYear) {
		myTestTimeStampYear = testTimeStampYear;
	}

	public String getTestTimeStampMonth() {
		return myTestTimeStampMonth;
	}
	public void setTestTimeStampMonth(String testTimeStampMonth) {
		myTestTimeStampMonth = testTimeStampMonth;
	}

	public String getTestTimeStampDay() {
		return myTestTimeStampDay;
	}
	public void setTestTimeStampDay(String testTimeStampDay) {
		myTestTimeStampDay = testTimeStampDay;
	}

	public String getTestTimeStampHour() {
		return myTestTimeStampHour;
	}
	public void setTestTimeStampHour(String testTimeStampHour) {
		myTestTimeStampHour = testTimeStampHour;
	}

	public String getTestTimeStampMinute() {
		return myTestTimeStampMinute;
	}
	public void setTestTimeStampMinute(String testTimeStampMinute) {
		myTestTimeStampMinute = testTimeStampMinute;
	}

	public String getTestTimeStampSecond() {
		return myTestTimeStampSecond;
	}
	public void setTestTimeStampSecond(String testTimeStampSecond) {
		myTestTimeStampSecond = testTimeStampSecond;
	}

	public String getTestTimeStampMilliSecond() {
		return myTestTimeStampMilliSecond;
	}
	public void setTestTimeStampMilliSecond(String testTimeStampMilliSecond) {
		myTestTimeStampMilliSecond = testTimeStampMilliSecond;
	}
}
