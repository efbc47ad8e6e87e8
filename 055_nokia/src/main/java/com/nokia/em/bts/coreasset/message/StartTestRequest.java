/*
 * Builds the XML body of a request to start a test. The test type goes in _testInfo, and optional
 * parameter text is wrapped in an element whose name setDataName picks from the test type. Only
 * the three-argument constructor, and its Type variant, call setDataName. The two-argument
 * constructors leave both the parameters and the element name null, so their getContent emits only
 * the test type. A test type that setDataName does not recognise is logged as an error and leaves
 * the element name null.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

import org.apache.log4j.Logger;

public class StartTestRequest extends BTSMessage 
{
	
	private String myTestType;
	/**
	 * Inserted as-is between the data element tags, so it must already be valid XML content.
	 */
	private String myParameters;
	/**
	 * Element name chosen by setDataName. It stays null when no parameters are given or the type
	 * is not recognised.
	 */
	private String myTestDataNameElement;
	
	private static final String TEST_TYPE_TEST_MODEL_5 = "testModel5";
	private static final String TEST_TYPE_TEST_MODEL_6 = "testModel6";
	private static final String TEST_TYPE_TEST_MODEL_1 = "testModel1";
	private static final String TEST_TYPE_TEST_MODEL_2 = "testModel2";
	private static final String TEST_TYPE_TEST_MODEL_3 = "testModel3";
	private static final String TEST_TYPE_TEST_MODEL_4 = "testModel4";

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
	private static final String TEST_DATA_ELEMENT_RF_TEST  = "RFTestData";
	private Logger myLogger = Logger.getLogger(getClass());
	
	public StartTestRequest(int intSeqNbr, String strTestType, 
		                    String strTestParameters) 
	{
		super(intSeqNbr);
		
		myTestType = strTestType;
		myParameters = strTestParameters;
		
		// Runs after the fields are set. Because setDataName calls equals on the type, a null type
		// throws NullPointerException.
		setDataName(strTestType);
	}

	public StartTestRequest(int intSeqNbr, String strTestType, 
		                    String strTestParameters, Type type) 
	{
		this(intSeqNbr, strTestType, strTestParameters);
		setType(type);
	}

    /**
     * Skips setDataName and leaves the parameters null, so the data element branch in getContent
     * never runs.
     */
    public StartTestRequest(int intSeqNbr, String strTestType) 
    {
        super(intSeqNbr);
        myTestType = strTestType;
    }

    public StartTestRequest(int intSeqNbr, String strTestType, Type type) 
    {
        this(intSeqNbr, strTestType);
        setType(type);
    }

	public final String getTestDataNameElement() 
	{
		return myTestDataNameElement;
	}

	public String getContent()
	{
	    StringBuilder s = new StringBuilder("<StartTestRequest>");
        s.append("<_testInfo>");
        s.append(myTestType);
        s.append("</_testInfo>");

        // For example, type "BER" with parameters "abc" gives
        // <StartTestRequest><_testInfo>BER</_testInfo><BERTestData>abc</BERTestData></StartTestRequest>.
        if (myParameters != null)
        {
            s.append("<");
            s.append(myTestDataNameElement);
            s.append(">");
            s.append(myParameters);
            s.append("</");
            s.append(myTestDataNameElement);
            s.append(">");
        }
        return s.append("</StartTestRequest>").toString();
	}
	
	private void setDataName(String strTestType)
	{
		
        // Matching is exact and case-sensitive. Several types share one element: testModel1
        // through testModel4 all map to TestModelData, while testModel5 and testModel6 each get
        // their own.
        if (strTestType.equals("testModelWimax"))
		{
			this.myTestDataNameElement = TEST_DATA_ELEMENT_WIMAX;
		}
		else if (strTestType.equals(TEST_TYPE_TEST_MODEL_6))
		{
			this.myTestDataNameElement = TEST_DATA_ELEMENT_TEST_MODEL_6;
		}
		else if (strTestType.equals(TEST_TYPE_TEST_MODEL_5))
		{
			this.myTestDataNameElement = TEST_DATA_ELEMENT_TEST_MODEL_5;
		}
		else if (strTestType.equals(TEST_TYPE_TEST_MODEL_4) ||
		         strTestType.equals(TEST_TYPE_TEST_MODEL_3) ||
		         strTestType.equals(TEST_TYPE_TEST_MODEL_2) ||
		         strTestType.equals(TEST_TYPE_TEST_MODEL_1))
		{
			this.myTestDataNameElement = TEST_DATA_ELEMENT_TEST_MODEL;
		}
		else if (strTestType.equals("BER"))
		{
			this.myTestDataNameElement = TEST_DATA_ELEMENT_BER_TEST;
		}
		else if (strTestType.equals("CDMATest") ||
				strTestType.equals("RFLoop"))
		{
			// "CDMATest" and "RFLoop" both use the CDMA test data element.
			this.myTestDataNameElement = TEST_DATA_ELEMENT_CDMA_TEST;
		}
		else if (strTestType.equals("cabinetTest"))
		{
			this.myTestDataNameElement = TEST_DATA_ELEMENT_CABINET_TEST;
		}
        else if (strTestType.equals("testModelLTEDownLink"))
        {
            this.myTestDataNameElement = TEST_DATA_ELEMENT_LTE_DOWNLINK;
        }
        else if (strTestType.equals("testModelLTEUpLinkTP"))
        {
            this.myTestDataNameElement = TEST_DATA_ELEMENT_LTE_UPLINK_TP;
        }
        else if (strTestType.equals("testModelLTEUpLinkCCM"))
        {
            this.myTestDataNameElement = TEST_DATA_ELEMENT_LTE_UPLINK_CCM;
        }
        else if (strTestType.equals("ElementaryLoop"))
        {
            this.myTestDataNameElement = TEST_DATA_ELEMENT_ELEMENTARY_LOOP;
        }
        else if (strTestType.equals("PIMSweep") ||
                strTestType.equals("PIMDTP") ||
                strTestType.equals("PIMDesensitization") ||
                strTestType.equals("RFScanning"))
        {
            // The PIM sweep, PIM DTP, PIM desensitization and RF scanning types all share the RF
            // test data element.
            this.myTestDataNameElement = TEST_DATA_ELEMENT_RF_TEST;
        }
		else
		{
			// Only logs and does not throw, so construction still completes with no element name.
			this.myLogger.error("Error: Wrong test type has been specified: " + strTestType + ".");
		}
	}
}
