/*
 * Represents a notice that one phase of a software download has finished, built either from given
 * values or from a notification node. Parsing walks the node's direct children. It reads _fileId
 * as text and maps the text of _phase and _phaseResult to int codes. Element names it does not
 * know are ignored, and values it does not recognise leave the defaults in place.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SWDLPhaseCompletedNotif extends BTSMessage
{
    /**
     * File identifier taken from _fileId. It stays "Unknown" when the element is missing or empty.
     */
    private String myFileName;
    /**
     * Phase code: 72, 73 or 74 for the three known phases, and -1 otherwise.
     */
    private int myPhase;
    /**
     * Result code: 36 for successful, 37 for failed, and -1 otherwise.
     */
    private int myResult;
    
    private final static String FILE_ID_NODENAME = "_fileId";
    private final static String PHASE_NODENAME = "_phase";
    private final static String PHASE_FTP_TRANSFERRED_NODEVALUE = "ftpTransferred";
    private final static String PHASE_DISTRIBUTED_NODEVALUE = "distributed";
    private final static String PHASE_BURNED_TO_FLASH_NODEVALUE = "burnedToFlash";
    private final static String PHASE_RESULT_NODENAME = "_phaseResult";
    private final static String PHASE_RESULT_SUCCESSFUL_NODEVALUE = "successful";
    private final static String PHASE_RESULT_FAILED_NODEVALUE = "failed";
    
    /**
     * Stores the codes as given, without checking them against the values that the parser
     * produces.
     */
    public SWDLPhaseCompletedNotif(int p_llibSap, String p_fileID, int p_phase, int p_phaseResult)
    {
        super(p_llibSap);
        myFileName = p_fileID;
        myPhase = p_phase;
        myResult = p_phaseResult;
    }
    
    public SWDLPhaseCompletedNotif(int p_llibSap, Node p_Notif) throws Exception
    {
        super(p_llibSap);
        // The defaults mark fields the notification did not supply. For example, a notification
        // with only _phase "distributed" gives file "Unknown", phase 73 and result -1.
        myFileName = "Unknown";
        myPhase = -1;
        myResult = -1;
        
        NodeList nl = p_Notif.getChildNodes();
        // Repeated elements are each read in turn, so the last recognised value wins.
        for (int i = 0; i < nl.getLength(); ++i)
        {
            if (nl.item(i).getNodeName().compareTo
                    (FILE_ID_NODENAME) == 0)
            {
                // An empty element such as <_fileId/> has no first child, so the default is kept
                // instead of failing.
                if (nl.item(i).getFirstChild() != null)
                {
                    myFileName = nl.item(i).getFirstChild().
                            getNodeValue().trim();
                }
            }
            else if (nl.item(i).getNodeName().compareTo
                    (PHASE_NODENAME) == 0)
            {
                if (nl.item(i).getFirstChild() != null)
                {
                    // Values are matched exactly and case-sensitively after trimming, so
                    // "Distributed" leaves the phase at -1.
                    String phase = nl.item(i).getFirstChild().
                            getNodeValue().trim();
                    
                    // phase codes: 72 ftp transferred, 73 distributed, 74 burned to flash
                    if (phase.compareTo
                            (PHASE_FTP_TRANSFERRED_NODEVALUE) == 0)
                    {
                        myPhase = 72;
                    }
                    else if (phase.compareTo
                            (PHASE_DISTRIBUTED_NODEVALUE) == 0)
                    {
                        myPhase = 73;
                    }
                    else if (phase.compareTo
                            (PHASE_BURNED_TO_FLASH_NODEVALUE) == 0)
                    {
                        myPhase = 74;
                    }
                }
            }
            else if (nl.item(i).getNodeName().compareTo
                    (PHASE_RESULT_NODENAME) == 0)
            {
                if (nl.item(i).getFirstChild() != null)
                {
                    String result = nl.item(i).getFirstChild().
                    getNodeValue().trim();
                    
                    // result codes: 36 successful, 37 failed
                    if (result.compareTo
                            (PHASE_RESULT_SUCCESSFUL_NODEVALUE) == 0)
                    {
                        myResult = 36;
                    }
                    else if (result.compareTo
                            (PHASE_RESULT_FAILED_NODEVALUE) == 0)
                    {
                        myResult = 37;
                    }
                }
            }
        }
    }
    
    public final int getResult()
    {
        return myResult;
    }
    
    public final int getPhase()
    {
        return myPhase;
    }
    
    public final String getFileName()
    {
        return myFileName;
    }

}
