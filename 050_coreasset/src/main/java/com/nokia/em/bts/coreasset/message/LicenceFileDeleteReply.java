/*
 * Parses the BTS reply to a licence file delete into one numeric result code, read from the
 * _licenceOperResult child. The code stays -1 if no recognised value arrives, and parsing is
 * strict: any other non-text child aborts construction.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
  * Reply to a licence file delete request, sent by the BTS.
  */
public class LicenceFileDeleteReply extends BTSInboundMessage
{
    /**
     * Holds -1 until a recognised result string is seen; when there are several result elements,
     * the last recognised one wins.
     */
    private int myOperationSuccess = -1;
    private static final String LICENCE_OPERATION_RESULT_NODENAME = "_licenceOperResult";
    private static final String LICENCE_OPERATION_RESULT_SUCCESSFUL_NODEVALUE = "successful";
    private static final String LICENCE_OPERATION_RESULT_MISSING_LICENCE_NODEVALUE = "missingLicence";
    private static final String LICENCE_OPERATION_RESULT_OPERATION_FAILED_NODEVALUE = "operationFailed";

    /**
      * constructor
      * @param seqNbr Sequence number.
      * @param node Message content.
      * @throws Exception
      */
    public LicenceFileDeleteReply(int seqNbr, Node node) throws Exception
    {
        super(seqNbr);

        NodeList nList = node.getChildNodes();
        for (int i = 0; i < nList.getLength(); i++)
        {
            // The name match is exact and case-sensitive. A result element with no child fails
            // this test and reaches the non-text check below, so it throws.
            if (nList.item(i).getNodeName().compareTo(LICENCE_OPERATION_RESULT_NODENAME) == 0
                    && nList.item(i).getFirstChild() != null)
            {
                String tempString = nList.item(i).getFirstChild().getNodeValue().trim();
                if (tempString.compareTo(LICENCE_OPERATION_RESULT_SUCCESSFUL_NODEVALUE) == 0)
                {
                    // The result strings map to fixed codes: successful gives 36, missingLicence
                    // gives 77 and operationFailed gives 37. Any other string leaves the code
                    // unchanged.
                    myOperationSuccess = 36;
                }
                else if (tempString.compareTo(LICENCE_OPERATION_RESULT_MISSING_LICENCE_NODEVALUE) == 0)
                {
                    myOperationSuccess = 77;
                }
                else if (tempString.compareTo(LICENCE_OPERATION_RESULT_OPERATION_FAILED_NODEVALUE) == 0)
                {
                    myOperationSuccess = 37;
                }
            }
            else if (nList.item(i).getNodeType() != Node.TEXT_NODE)
            {
                // Whitespace text between elements is tolerated, but any other element, comment or
                // similar node makes the whole reply invalid.
                throw new InstantiationException(
                        " instantiation failed: LicenceFileDeleteReply");
            }
        }
    }

    /**
      * getter
      * @return result of the operation, or -1 if none was received.
      */
    public final int getOperationResult()
    {
        return myOperationSuccess;
    }

}
