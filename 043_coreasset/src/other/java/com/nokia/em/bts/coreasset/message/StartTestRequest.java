/*
 * Builds the StartTestRequest XML, which names a test type and can carry its parameters inside a
 * wrapper element chosen by that type. The constructors that take parameters pick the element name
 * through setDataName. The ones without parameters leave both the parameters and the element name
 * unset, so getContent emits only the _testInfo element. getContent assembles the text on each
 * call and also prints it to standard output.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

import org.apache.log4j.Logger;

/**
 * Class for StartTestRequest messages.
 * &lt;StartTestRequest&gt;
 * 		&lt;_testInfo&gt;&lt;/_testInfo&gt;
 *		&lt;TestModelData6/ &gt; Test parameters, follows the same structure
 * &lt;/StartTestRequest&gt;
 */
public class StartTestRequest extends BTSMessage {

	/**
	 * Instance.
	 * 
	 * @param intSeqNbr
	 * @param strTestType
	 * @param strTestParameters paramaters for the test request
	 */
	public StartTestRequest(int intSeqNbr, String strTestType, String strTestParameters) {
		super(intSeqNbr);
		myTestType = strTestType;
		myParameters = strTestParameters;
		// Called only when parameters are given, so strTestType must be non-null here; an unknown
		// type leaves the element name unset and logs an error.
		setDataName(strTestType);
		
	}

	public StartTestRequest(int intSeqNbr, String strTestType, String strTestParameters, Type type) {
		this(intSeqNbr, strTestType, strTestParameters);

		// myType is set after the delegated constructor runs, so this value replaces whatever that
		// constructor left in it.
		myType = type;
	}
	
	
	/**
	 * Without parameters no element name is chosen, so getTestDataNameElement returns null for
	 * requests built this way.
	 */
	public StartTestRequest(int intSeqNbr, String strTestType) {
		super(intSeqNbr);
		myTestType = strTestType;
	}

	public StartTestRequest(int intSeqNbr, String strTestType, Type type) {
		this(intSeqNbr, strTestType);

		myType = type;
	}

	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.rp.master.message.BTSMessage#getContent()
	 */
	@Override
	public String getContent() {
		StringBuilder s = new StringBuilder("<StartTestRequest>");
		s.append("<_testInfo>");
		s.append(myTestType);
		s.append("</_testInfo>");
		// For testModel3 with parameters P the result is
		// <StartTestRequest><_testInfo>testModel3</_testInfo><TestModelData>P</TestModelData></StartTestRequest>;
		// with null parameters the wrapper is omitted.
		if(myParameters != null){
			s.append("<");
			s.append(myTestDataNameElement);
			s.append(">");
			s.append(myParameters);
			s.append("</");
			s.append(myTestDataNameElement);
			s.append(">");
		}
		s.append("</StartTestRequest>");
		String string = s.toString();
		// Each call writes the full request to standard output as well as returning it.
		System.out.println(string);
		return string;
	}
	
	/**
	 * Gets the message name element for particular test type.
	 * @return
	 */
	public final String getTestDataNameElement() {
		return myTestDataNameElement;
	}

	private void setDataName(String strTestType) {
		// Comparisons are exact and case sensitive. testModel1 to testModel4 share the generic
		// TestModelData element while testModel5 and testModel6 each get their own, CDMATest and
		// RFLoop share CDMATestData, and the three PIM types and RFScanning share RFTestData.
		if (strTestType.equals("testModelWimax")) {
			myTestDataNameElement = TEST_DATA_ELEMENT_WIMAX;
		} else if (strTestType.equals(TEST_TYPE_TEST_MODEL_6)) {
			myTestDataNameElement = TEST_DATA_ELEMENT_TEST_MODEL_6;
		} else if (strTestType.equals(TEST_TYPE_TEST_MODEL_5)) {
			myTestDataNameElement = TEST_DATA_ELEMENT_TEST_MODEL_5;
		} else if (strTestType.equals(TEST_TYPE_TEST_MODEL_4) || 
				strTestType.equals(TEST_TYPE_TEST_MODEL_3) ||
				strTestType.equals(TEST_TYPE_TEST_MODEL_2) ||
				strTestType.equals(TEST_TYPE_TEST_MODEL_1)) {
			myTestDataNameElement = TEST_DATA_ELEMENT_TEST_MODEL;
		} else if (strTestType.equals("BER")) {
			myTestDataNameElement = TEST_DATA_ELEMENT_BER_TEST;
		} else if (strTestType.equals("CDMATest") ||
				strTestType.equals("RFLoop")) {
			myTestDataNameElement = TEST_DATA_ELEMENT_CDMA_TEST;
		} else if (strTestType.equals("cabinetTest")) {
			myTestDataNameElement = TEST_DATA_ELEMENT_CABINET_TEST;
		} else if (strTestType.equals("testModelLTEDownLink")) {
			myTestDataNameElement = TEST_DATA_ELEMENT_LTE_DOWNLINK;
		} else if (strTestType.equals("testModelLTEUpLinkTP")) {
			myTestDataNameElement = TEST_DATA_ELEMENT_LTE_UPLINK_TP;
		} else if (strTestType.equals("testModelLTEUpLinkCCM")) {
			myTestDataNameElement = TEST_DATA_ELEMENT_LTE_UPLINK_CCM;
		} else if (strTestType.equals("ElementaryLoop")) {
			myTestDataNameElement = TEST_DATA_ELEMENT_ELEMENTARY_LOOP;
		} else if (strTestType.equals("PIMSweep") || 
				strTestType.equals("PIMDTP") || 
				strTestType.equals("PIMDesensitization") || 
				strTestType.equals("RFScanning")) {
			myTestDataNameElement = TEST_DATA_ELEMENT_RF_TEST;
		} else {
			myLogger.error("Error: Wrong test type has been specified: "+ strTestType + ".");
		}
	}
	
	/**
	 * The parameters are inserted verbatim between the wrapper tags, with no escaping.
	 */
	private String myTestType;
	private String myParameters;
	
	/**
	 * Stays null until setDataName matches a type.
	 */
	private String myTestDataNameElement;
	
	/**
	 * Test type strings matched in setDataName; the other types there are compared against
	 * literals directly.
	 */
	private static final String TEST_TYPE_TEST_MODEL_5 = "testModel5";
	private static final String TEST_TYPE_TEST_MODEL_6 = "testModel6";
	private static final String TEST_TYPE_TEST_MODEL_1 = "testModel1";
	private static final String TEST_TYPE_TEST_MODEL_2 = "testModel2";
	private static final String TEST_TYPE_TEST_MODEL_3 = "testModel3";
	private static final String TEST_TYPE_TEST_MODEL_4 = "testModel4";
	
	/**
	 * Wrapper element names placed around the parameters in getContent.
	 */
	private static final String TEST_DATA_ELEMENT_TEST_MODEL_6 = "TestModelData6";
	private static final String TEST_DATA_ELEMENT_TEST_MODEL_5 = "TestModelData5";
	private static final String TEST_DATA_ELEMENT_TEST_MODEL = "TestModelData";
	private static final String TEST_DATA_ELEMENT_BER_TEST = "BERTestData";
	private static final String TEST_DATA_ELEMENT_CDMA_TEST = "CDMATestData";
	private static final String TEST_DATA_ELEMENT_CABINET_TEST = "CabinetTestData";
	private static final String TEST_DATA_ELEMENT_WIMAX = "TestDataWimax";
	private static final String TEST_DATA_ELEMENT_LTE_DOWNLINK = "TestDataLTEDownLink";
	private static final String TEST_DATA_ELEMENT_LTE_UPLINK_TP = "TestDataLTEUpLinkTP";
	private static final String TEST_DATA_ELEMENT_LTE_UPLINK_CCM = "TestDataLTEUpLinkCCM";
	private static final String TEST_DATA_ELEMENT_ELEMENTARY_LOOP = "TestDataElementaryLoop";
	private static final String TEST_DATA_ELEMENT_RF_TEST = "RFTestData";
	
	private Logger myLogger = Logger.getLogger(getClass());
}
