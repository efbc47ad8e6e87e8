/*
 * Carries the BTS result of a licence update as one numeric code. It can be built directly from a
 * known code or parsed from XML, where the text of the _licenceOperResult child is mapped to a
 * code and any other non-text child makes construction fail. getUpdateResult returns the code.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
  * Licence update result, sent by the BTS.
  */
public class LicenceUpToDate extends BTSInboundMessage
{
    private int myUpdateResult;

    private static final String LICENCE_OPERATION_RESULT_NODENAME = "_licenceOperResult";
    private static final String LICENCE_OPERATION_RESULT_SUCCESSFUL_NODEVALUE = "successful";
    private static final String LICENCE_OPERATION_RESULT_MISSING_LICENCE_NODEVALUE = "missingLicence";
    private static final String LICENCE_OPERATION_RESULT_LICENCE_ALREADY_EXISTS_NODEVALUE = "licenceAlreadyExists";
    private static final String LICENCE_OPERATION_RESULT_INVALID_LICENCE_NODEVALUE = "invalidLicence";
    private static final String LICENCE_OPERATION_RESULT_OPERATION_FAILED_NODEVALUE = "operationFailed";
    private static final String LICENCE_OPERATION_RESULT_UNKNOWN_FEATURE_CODE_NODEVALUE = "unknownFeatureCode";

    /**
     * Takes the result as given, with no range check and no XML involved.
     */
    public LicenceUpToDate(final int intSeqNbr, final int intUpdateResult)
    {
        super(intSeqNbr);
        myUpdateResult = intUpdateResult;
    }
    
    public LicenceUpToDate(final int seqNbr, final Node node) throws Exception
    {
        super(seqNbr);
        
        // Stays -1 if no result element is present or if its text matches none of the known
        // strings.
        myUpdateResult = -1;

        NodeList nList = node.getChildNodes();
        for (int i = 0; i < nList.getLength(); i++)
        {
            // A result element without a child fails this test and, being an element, is rejected
            // by the branch below.
            if (nList.item(i).getNodeName().compareTo(LICENCE_OPERATION_RESULT_NODENAME) == 0
                    && nList.item(i).getFirstChild() != null)
            {
                String tempString = nList.item(i).getFirstChild().getNodeValue().trim();
                // The trimmed text maps to codes: successful gives 36, missingLicence 77,
                // licenceAlreadyExists 79, invalidLicence 80, operationFailed 82 and
                // unknownFeatureCode 83. Matching is exact and case-sensitive, and a later result
                // element overrides an earlier one.
                if (tempString.compareTo(LICENCE_OPERATION_RESULT_SUCCESSFUL_NODEVALUE) == 0)
                {
                    myUpdateResult = 36;
                }
                else if (tempString.compareTo(LICENCE_OPERATION_RESULT_MISSING_LICENCE_NODEVALUE) == 0)
                {
                    myUpdateResult = 77;
                }
                else if (tempString.compareTo(LICENCE_OPERATION_RESULT_LICENCE_ALREADY_EXISTS_NODEVALUE) == 0)
                {
                    myUpdateResult = 79;
                }
                else if (tempString.compareTo(LICENCE_OPERATION_RESULT_INVALID_LICENCE_NODEVALUE) == 0)
                {
                    myUpdateResult = 80;
                }
                else if (tempString.compareTo(LICENCE_OPERATION_RESULT_OPERATION_FAILED_NODEVALUE) == 0)
                {
                    myUpdateResult = 82;
                }
                else if (tempString.compareTo(LICENCE_OPERATION_RESULT_UNKNOWN_FEATURE_CODE_NODEVALUE) == 0)
                {
                    myUpdateResult = 83;
                }
            }
            else if (nList.item(i).getNodeType() != Node.TEXT_NODE)
            {
                // Only whitespace text nodes may sit beside the result element; for example, an
                // extra element or a comment node throws InstantiationException.
                throw new InstantiationException(
                        " instantiation failed: LicenceUpToDate");
            }
        }

    }

    public final int getUpdateResult()
    {
        return myUpdateResult;
    }

}
