/*
 * Records the results reported when a test completes. The CDMA success text is kept as received,
 * while cabinet success and the overall verdict are each reduced to 36, 37 or -1. The XML
 * constructor reads the first _cdmaTestSuccess, _cabinetTestSuccess and _testVerdict elements of
 * the owner document independently. Each is optional: a missing element, an empty element or an
 * unrecognised word leaves that field at its initializer value. getOverallTestResultString turns
 * the verdict code back into its word.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *    Notification from Coreasset module to RP that the test is completed
 */
public class TestCompletedNotif extends BTSInboundMessage
{
	/**
	 * Constructor. Used locally.
	 */
	public TestCompletedNotif(	int		intSeqNbr,
	                            String	cdmaTestSuccess)
	{
		super(intSeqNbr);
		// Only the CDMA text is set here; cabinet success and overall result stay at -1.
		myCdmaTestSuccess = cdmaTestSuccess;
	}
	
	/**
	 * Constructor.
	 */
	public TestCompletedNotif(	int		intSeqNbr,
								Node	xmlNode) throws Exception
	{
		super(intSeqNbr);
		
		NodeList nodeList;
		Node node;
        String nodeValue;

        nodeList = xmlNode.getOwnerDocument().getElementsByTagName(CDMA_TEST_SUCCESS_NODENAME);
        if (nodeList.getLength() > 0)
        {
            node = nodeList.item(0).getFirstChild();
            // These null checks let an empty element, or a first child without a value, leave the
            // field at "" instead of failing.
            if ( (node != null) &&
                 (node.getNodeValue() != null) )
            {
                // The text is trimmed but not compared against anything, so any string is
                // accepted.
                myCdmaTestSuccess = node.getNodeValue().trim();
            }
        }
        
        nodeList = xmlNode.getOwnerDocument().getElementsByTagName(CABINET_TEST_SUCCESS_NODENAME);
        if (nodeList.getLength() > 0)
        {
            node = nodeList.item(0).getFirstChild();
            if ( (node != null) &&
                 (node.getNodeValue() != null) )
            {
                nodeValue = node.getNodeValue().trim();
                
				// The comparison is case-insensitive: "FAILED" gives 37, while an unlisted word
				// such as "partial" leaves -1.
				if (nodeValue.equalsIgnoreCase(CABINET_TEST_SUCCESS_SUCCESSFUL_NODEVALUE))
				{
					myCabinetTestSuccess = 36;
				}
				else if (nodeValue.equalsIgnoreCase(CABINET_TEST_SUCCESS_FAILED_NODEVALUE))
				{
					myCabinetTestSuccess = 37;
				}
            }
        }

        nodeList = xmlNode.getOwnerDocument().getElementsByTagName(OVERALL_TEST_VERDICT_NODENAME);
        if (nodeList.getLength() > 0)
        {
            node = nodeList.item(0).getFirstChild();
            if ( (node != null) &&
                 (node.getNodeValue() != null) )
            {
                nodeValue = node.getNodeValue().trim();
                
				// "Pass" and "PASS" both give 36; only these two words change the -1 default.
				if (nodeValue.equalsIgnoreCase(OVERALL_TEST_VERDICT_PASS_NODEVALUE))
				{
					myOverallTestResult = 36;
				}
				else if (nodeValue.equalsIgnoreCase(OVERALL_TEST_VERDICT_FAIL_NODEVALUE))
				{
					myOverallTestResult = 37;
				}
            }
        }
	}

	/**
	 * Returns the CDMA test result.
	 * @return The CDMA test result.
	 */
	public final String getCdmaTestSuccess() {return myCdmaTestSuccess;}

	public int getCabinetTestSuccess() {return myCabinetTestSuccess;}
	
    /**
     * Get the overall test result.
     */
    public int getOverallTestResult()
    {
    	return myOverallTestResult;
    }
    
    /**
     * Get the overall test result in string format.
     */
    public String getOverallTestResultString()
    {
    	String overallTestResult;
    	// Maps the code back to the lowercase constant, so a received "PASS" comes back as "pass".
    	// The value -1, or any code set some other way, yields "Coreasset_Unknown".
    	switch (myOverallTestResult)
    	{
    		case 36:
    			overallTestResult = OVERALL_TEST_VERDICT_PASS_NODEVALUE;
    			break;
    		
    		case 37:
    			overallTestResult = OVERALL_TEST_VERDICT_FAIL_NODEVALUE;
    			break;
    			
    		default:
    			overallTestResult = "Coreasset_Unknown";
    			break;
    	}
    	
    	return overallTestResult;
    }

	/**
	 * These initializers run before either constructor body and serve as the "not reported"
	 * values.
	 */
	private String myCdmaTestSuccess = "";
	private int myCabinetTestSuccess = -1;
	private int myOverallTestResult = -1;

	// CDMA test success node name
	private static final String CDMA_TEST_SUCCESS_NODENAME = "_cdmaTestSuccess";

	private static final String CABINET_TEST_SUCCESS_NODENAME					= "_cabinetTestSuccess";
	private static final String CABINET_TEST_SUCCESS_SUCCESSFUL_NODEVALUE		= "successful";
	private static final String CABINET_TEST_SUCCESS_FAILED_NODEVALUE			= "failed";
	
	private static final String OVERALL_TEST_VERDICT_NODENAME = "_testVerdict";
	private static final String OVERALL_TEST_VERDICT_PASS_NODEVALUE = "pass";
	private static final String OVERALL_TEST_VERDICT_FAIL_NODEVALUE = "fail";
	
}
