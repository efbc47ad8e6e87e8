/*
 * Builds the XML text of a StartTestRequest. The constructor first maps the test name to the name
 * of the element that wraps the test data. It then writes the name into _testInfo and the data
 * inside that element. The order matters because the message string reads myTestDataNameElement
 * when it is built. Names are matched exactly and case-sensitively. A name with no mapping is only
 * logged; no exception is thrown.
 */
package com.nokia.em.bts.coreasset.message;

import org.apache.log4j.Logger;

/**
 * A StartTestRequest can be sent to the BTS to start some kind of test. BTS returns a StartTestResponse with
 * result of the response.
 */
public class StartTestRequest extends BTSMessage {
   /**
    * This logger is used only to report a test name that has no matching data element.
    */
   private Logger myLogger = Logger.getLogger(getClass());
   /**
    * This field is set once by setDataName during construction. It stays null when the test name
    * is not recognised.
    */
   private String myTestDataNameElement;
   /**
    * These are the test names compared against in setDataName. Other recognised names, such as BER
    * or RFLoop, appear there as literals.
    */
   private static final String TEST_TYPE_TEST_MODEL_5 = "testModel5";
   private static final String TEST_TYPE_TEST_MODEL_6 = "testModel6";
   private static final String TEST_TYPE_TEST_MODEL_1 = "testModel1";
   private static final String TEST_TYPE_TEST_MODEL_2 = "testModel2";
   private static final String TEST_TYPE_TEST_MODEL_3 = "testModel3";
   private static final String TEST_TYPE_TEST_MODEL_4 = "testModel4";
   /**
    * These are the element names that wrap the test data in the coded message. Several test names
    * can share one element.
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

   /**
    * @param seqNbr
    *            SequenceNumber
    * @param testDataName
    *            Test data name, e.g. BER, CDMATest, RFLoop, testModel1, testModelWimax, testModelLTEDownLink
    * @param testData
    *            data for the test to be run
    */
   public StartTestRequest(int seqNbr, String testDataName, String testData) {
      super(seqNbr);
      // This call must come before setCodedMessage, because the message uses the element name it
      // sets. With an unknown name the field stays null, and string concatenation writes the text
      // null as the tag name.
      setDataName(testDataName);
      setCodedMessage(getXMLVersion() + "<BTSMessage>" + createBTSMessageHdr() + "<StartTestRequest>" + "<_testInfo>" + testDataName + "</_testInfo>"
            + "<" + myTestDataNameElement + ">" + testData + "</" + myTestDataNameElement + ">" + "</StartTestRequest>" + "</BTSMessage>");
   }

   /**
    * Returns the element name chosen for the test name. It returns null if the name was not
    * recognised.
    */
   public final String getTestDataNameElement() {
      return myTestDataNameElement;
   }

   /**
    * Selects the data element through an if-else chain, and the first match wins. A null name
    * throws NullPointerException, because equals is called on it.
    */
   private void setDataName(final String myTestDataName) {
      if (myTestDataName.equals("testModelWimax")) {
         myTestDataNameElement = TEST_DATA_ELEMENT_WIMAX;
      } else if (myTestDataName.equals(TEST_TYPE_TEST_MODEL_6)) {
         myTestDataNameElement = TEST_DATA_ELEMENT_TEST_MODEL_6;
      } else if (myTestDataName.equals(TEST_TYPE_TEST_MODEL_5)) {
         myTestDataNameElement = TEST_DATA_ELEMENT_TEST_MODEL_5;
      } else if (myTestDataName.equals(TEST_TYPE_TEST_MODEL_4) || myTestDataName.equals(TEST_TYPE_TEST_MODEL_3) || myTestDataName.equals(TEST_TYPE_TEST_MODEL_2)
            || myTestDataName.equals(TEST_TYPE_TEST_MODEL_1)) {
         myTestDataNameElement = TEST_DATA_ELEMENT_TEST_MODEL;
      } else if (myTestDataName.equals("BER")) {
         myTestDataNameElement = TEST_DATA_ELEMENT_BER_TEST;
      } else if (myTestDataName.equals("CDMATest") || myTestDataName.equals("RFLoop")) {
         myTestDataNameElement = TEST_DATA_ELEMENT_CDMA_TEST;
      } else if (myTestDataName.equals("cabinetTest")) {
         myTestDataNameElement = TEST_DATA_ELEMENT_CABINET_TEST;
      } else if (myTestDataName.equals("testModelLTEDownLink")) {
         myTestDataNameElement = TEST_DATA_ELEMENT_LTE_DOWNLINK;
      } else if (myTestDataName.equals("testModelLTEUpLinkTP")) {
         myTestDataNameElement = TEST_DATA_ELEMENT_LTE_UPLINK_TP;
      } else if (myTestDataName.equals("testModelLTEUpLinkCCM")) {
         myTestDataNameElement = TEST_DATA_ELEMENT_LTE_UPLINK_CCM;
      } else if (myTestDataName.equals("ElementaryLoop")) {
         myTestDataNameElement = TEST_DATA_ELEMENT_ELEMENTARY_LOOP;
      } else {
         myLogger.error("Error: Wrong test type has been specified: " + myTestDataName + ".");
      }
   }
}
