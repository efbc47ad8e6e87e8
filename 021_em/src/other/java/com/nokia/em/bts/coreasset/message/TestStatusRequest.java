/*
 * Builds a test status request whose XML body wraps the given test type in a _testInfo element,
 * inside the shared BTSMessage envelope and header.
 */
package com.nokia.em.bts.coreasset.message;

public class TestStatusRequest
    extends BTSMessage
{

    public TestStatusRequest(int intSeqNbr, String strTestType)
    {
        super(intSeqNbr);
        // The test type string goes into the element text exactly as passed.
        setCodedMessage(getXMLVersion() + "<BTSMessage>" + 
                                            createBTSMessageHdr() + 
                              "<TestStatusRequest>" +
                              "<_testInfo>" +
                              strTestType +
                              "</_testInfo>" +
                              "</TestStatusRequest>" +
                              "</BTSMessage>");
    }


}
