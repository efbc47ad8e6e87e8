package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

import org.apache.log4j.Logger;

/**
 * The StartTestRequest class is used by the Facade to request test execution. The class contains data specific for
 * a certain test type. Those data are received from Facade as a string. The format of the string is documented in TSI
 * for each test type separately. The request is routed to the FieldTest node class. The class extends BTSMessage class.
 * 
 * @see BTSMessage
 */

public class StartTestRequest extends BTSMessage {

    /**
     * Test type string. Specifies required test type.
     */
    private String myTestType;

    /**
     * Additional parameters for certain test, passed as a string by the Facade. Format of the string is specified in TSI
     * for each test separately.
     */
    private String myParameters;

    /**
     * Additional node that contains additional parameters specified in myParameters string. Name of the node is specified
     * for each test separately.
     */
    private String myTestDataNameElement;

    /**
     * String for test: test model 5 simulated: testModel5
     */
    private static final String TEST_TYPE_TEST_MODEL_5 = "testModel5";

    /**
     * String for test: test model 6 simulated: testModel6
     */
    private static final String TEST_TYPE_TEST_MODEL_6 = "testModel6";

    /**
     * String for test: test model simulated: testModel1
     */
    private static final String TEST_TYPE_TEST_MODEL_1 = "testModel1";

    /**
     * String for test: test model simulated: testModel2
     */
    private static final String TEST_TYPE_TEST_MODEL_2 = "testModel2";

    /**
     * String for test: test model simulated: testModel3
     */
    private static final String TEST_TYPE_TEST_MODEL_3 = "testModel3";

    /**
     * String for test: test model simulated: testModel4
     */
    private static final String TEST_TYPE_TEST_MODEL_4 = "testModel4";

    /**
     * String for test test model 6 simulated subelement: TestModelData6
     */
    private static final String TEST_DATA_ELEMENT_TEST_MODEL_6 = "TestModelData6";

    /**
     * String for test test model 5 simulated subelement: TestModelData5
     */
    private static final String TEST_DATA_ELEMENT_TEST_MODEL_5 = "TestModelData5";

    /**
     * String for test test model simulated subelement: TestModelData
     */
    private static final String TEST_DATA_ELEMENT_TEST_MODEL = "TestModelData";

    /**
     * String for test BER test subelement: BERTestData
     */
    private static final String TEST_DATA_ELEMENT_BER_TEST = "BERTestData";

    /**
     * String for test CDMA test subelement: CDMATestData
     */
    private static final String TEST_DATA_ELEMENT_CDMA_TEST = "CDMATestData";

    /**
     * String for test CabinetTest test subelement: CabinetTestData
     */
    private static final String TEST_DATA_ELEMENT_CABINET_TEST = "CabinetTestData";

    /**
     * String for Wimax test model subelement: TestDataWimax
     */
    private static final String TEST_DATA_ELEMENT_WIMAX = "TestDataWimax";

    /**
     * String for LTEDownLink test subelement: TestDataLTEDownLink
     */
    private static final String TEST_DATA_ELEMENT_LTE_DOWNLINK = "TestDataLTEDownLink";

    /**
     * String for LTEUpLink test subelement: TestDataLTEUpLinkTP
     */
    private static final String TEST_DATA_ELEMENT_LTE_UPLINK_TP = "TestDataLTEUpLinkTP";

    /**
     * String for LTEUpLink test subelement: TestDataLTEUpLinkCCM
     */
    private static final String TEST_DATA_ELEMENT_LTE_UPLINK_CCM = "TestDataLTEUpLinkCCM";

    /**
     * String for ElementaryLoop test subelement: TestDataElementaryLoop
     */
    private static final String TEST_DATA_ELEMENT_ELEMENTARY_LOOP = "TestDataElementaryLoop";

    /**
     * Logger class object
     */
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Constructor of the class
     * 
     * @param intSeqNbr
     *            Sequence number of the message.
     * @param strTestType
     *            Test type string. Specifies required test type.
     * @param strTestParameters
     *            Additional parameters for certain test, passed as a string by the Facade. Format of the string is
     *            specified in TSI for each test separately.
     */
    public StartTestRequest(int intSeqNbr, String strTestType, String strTestParameters) {
        super(intSeqNbr);

        myTestType = strTestType;
        myParameters = strTestParameters;
        // Must follow the field assignments; a null test type throws a NullPointerException here.
        // An unknown type only logs, leaving the element name null.
        setDataName(strTestType);
    }

    /**
     * Constructor of the class without test specific parameters
     * 
     * @param intSeqNbr
     *            Sequence number of the message.
     * @param strTestType
     *            Test type string. Specifies required test type.
     */
    public StartTestRequest(int intSeqNbr, String strTestType) {
        // No data element name is chosen here, and the parameters stay null, so getContent writes
        // only _testInfo.
        super(intSeqNbr);
        myTestType = strTestType;
    }

    /**
     * Returns the xml node name of the test data element
     * 
     * @return xml node name of the test data element
     */
    public final String getTestDataNameElement() {
        // Null when the short constructor was used or the test type was not recognised.
        return myTestDataNameElement;
    }

    /**
     * Overrides implementation of the abstract method defined in BTSMessage class. Returns the content of the message
     * in String format.
     * 
     * @return string containing the content of the message.
     */
    public String getContent() {
        StringBuilder s = new StringBuilder("<StartTestRequest>");
        s.append("<_testInfo>");
        s.append(myTestType);
        s.append("</_testInfo>");

        // The data element is written only when parameters were given. With an unknown type its
        // name is null, giving "<null>...</null>".
        if (myParameters != null) {
            s.append("<");
            s.append(myTestDataNameElement);
            s.append(">");
            // The parameters are inserted raw, so they may carry nested XML in the form set for
            // each test.
            s.append(myParameters);
            s.append("</");
            s.append(myTestDataNameElement);
            s.append(">");
        }

        return s.append("</StartTestRequest>").toString();
    }

    /**
     * Selects the xml element name of the test data for the given test type
     * 
     * @param strTestType
     */
    private void setDataName(String strTestType) {
        // Matching is exact and case-sensitive. Some types use literals, not the constants above.
        if (strTestType.equals("testModelWimax")) {
            myTestDataNameElement = TEST_DATA_ELEMENT_WIMAX;
        } else if (strTestType.equals(TEST_TYPE_TEST_MODEL_6)) {
            myTestDataNameElement = TEST_DATA_ELEMENT_TEST_MODEL_6;
        } else if (strTestType.equals(TEST_TYPE_TEST_MODEL_5)) {
            myTestDataNameElement = TEST_DATA_ELEMENT_TEST_MODEL_5;
        } else if (strTestType.equals(TEST_TYPE_TEST_MODEL_4) || strTestType.equals(TEST_TYPE_TEST_MODEL_3) || strTestType.equals(TEST_TYPE_TEST_MODEL_2) || strTestType.equals(TEST_TYPE_TEST_MODEL_1)) {
            // Models 1 to 4 share the one TestModelData element; models 5 and 6 each have their
            // own.
            myTestDataNameElement = TEST_DATA_ELEMENT_TEST_MODEL;
        } else if (strTestType.equals("BER")) {
            myTestDataNameElement = TEST_DATA_ELEMENT_BER_TEST;
        } else if (strTestType.equals("CDMATest") || strTestType.equals("RFLoop")) {
            // CDMATest and RFLoop share the CDMA test data element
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
        } else {
            // No exception is thrown; the request is still built, with no valid data element name.
            myLogger.error("Error: Wrong test type has been specified: " + strTestType + ".");
        }
    }

}
