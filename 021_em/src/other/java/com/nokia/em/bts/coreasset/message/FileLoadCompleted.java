/*
 * Carries the file load completed message in both directions. Two constructors build outgoing XML
 * listing file ids, and a third parses an incoming node into file ids, a cause code, a reset
 * coverage code and the operation feedback. Only the parsing constructor fills the fields read by
 * the getters; after either building constructor, getFileIds returns null and the other getters
 * return their defaults. The parse walks the node's direct children once, sorting text-bearing
 * elements by exact name and capturing _operationFeedback separately.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.CoreAsset;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileLoadCompleted extends BTSMessage {
    
    /**
     * Created only by the parsing constructor and filled in document order of the _fileId
     * elements; null otherwise.
     */
    private List<String>    myFileIds           = null;
    /**
     * Stays -1 until a _cause element with text is parsed.
     */
    private int             myCause             = -1;
    /**
     * Stays -1 until a _resetCoverage element with one of the five known values is parsed.
     */
    private int             myResetCoverage     = -1;
    private String          myOperationFeedback = "";
    
    
    private static final String   CAUSE_NODENAME                            = "_cause";
    private static final String   CAUSE_SUCCESSFUL_NODEVALUE                = "successful";     
    private static final String   CAUSE_FAILED_NODEVALUE                    = "failed";
    private static final String   CAUSE_FILENOTFOUND_NODEVALUE              = "fileNotFound";
    private static final String   CAUSE_VALIDATIONFAILURE_NODEVALUE         = "validationFailure";
    private static final String   CAUSE_FILEACTIVATIONFAILURE_NODEVALUE     = "fileActivationFailure";
    private static final String   CAUSE_BUSY_NODEVALUE                      = "busy";
    
    private static final String   RESETCOVERAGE_NODENAME                    = "_resetCoverage";
    private static final String   RESETCOVERAGE_SITE_NODEVALUE              = "site";
    private static final String   RESETCOVERAGE_BS_NODEVALUE                = "bs";
    private static final String   RESETCOVERAGE_CELL_NODEVALUE              = "cell";
    private static final String   RESETCOVERAGE_UNIT_NODEVALUE              = "unit";
    private static final String   RESETCOVERAGE_NONE_NODEVALUE              = "none";
    
    private static final String   OPERATIONFEEDBACK_NODENAME                = "_operationFeedback";
    
    /**
     * Constructor used by BTS to construct FileLoadCompleted message to send
     * 
     * @param aTransactionId = BTS transaction Id
     * @param aFileId = File IDs of the downloaded files
     */
    public FileLoadCompleted(
            int         aTransactionId,
            String[]    aFileId          ) {
        
        super(aTransactionId);
        
        StringBuffer    lFileIds   = new StringBuffer();
        
        // Each id is wrapped in its own _fileId element in array order. A null entry becomes the
        // text null through string concatenation, and an empty array yields an empty
        // FileLoadCompleted element.
        for (int lIndex = 0; lIndex < aFileId.length; lIndex++) {
            lFileIds.append("<_fileId>" + aFileId[lIndex] + "</_fileId>");
        }
        
        StringBuffer    lMessage    = new StringBuffer();
        lMessage.append(this.getXMLVersion() + "<BTSMessage>" +
                            createBTSMessageHdr() +
                            "<FileLoadCompleted>" + 
                                lFileIds +
                            "</FileLoadCompleted>" + 
                        "</BTSMessage>");
        
        this.setCodedMessage(lMessage.toString());
    }

    /**
     * Constructor used by BTS to construct FileLoadCompleted message to send
     * 
     * @param aTransactionId = BTS transaction Id
     * @param aFileIds = List of File IDs of the downloaded file
     */
    public FileLoadCompleted(int aTransactionId, List<String> aFileIds) {
        super(aTransactionId);
        
        StringBuffer fileIds = new StringBuffer();
        
        // Gives the same output as the array form, built from the list in iteration order; for
        // example ids "a" and "b" give <_fileId>a</_fileId><_fileId>b</_fileId>.
        for (String fileId : aFileIds) {
            fileIds.append("<_fileId>" + fileId + "</_fileId>");
        }
        
        StringBuffer    lMessage    = new StringBuffer();
        lMessage.append(this.getXMLVersion() + "<BTSMessage>" +
                            createBTSMessageHdr() +
                            "<FileLoadCompleted>" + 
                                fileIds +
                            "</FileLoadCompleted>" + 
                        "</BTSMessage>");
        
        this.setCodedMessage(lMessage.toString());
    }

    /**
     * Constructor used by EM to construct FileLoadCompleted object from message coming from BTS
     * 
     * @param aTransactionId = EM transaction Id
     * @param aItemNode = coded message
     * @throws Exception = Exception if problems occurs while parsing coded message 
     */
    
    public FileLoadCompleted(
            int             aTransactionId,
            Node            aItemNode ) throws Exception {
        
        super(aTransactionId);
        
        // Allocated before the loop so that getFileIds returns an empty list, not null, when the
        // message has no _fileId elements.
        myFileIds = new ArrayList<String>();
        Node        lNode       = null;       
        NodeList    lNodeList   = aItemNode.getChildNodes();
        
        for (int lIndex = 0; lIndex < lNodeList.getLength(); lIndex++) {
            lNode = lNodeList.item(lIndex);
            
            if (lNode.hasChildNodes() == false || lNode.getFirstChild() == null || lNode.getFirstChild().getNodeValue() == null) {
                // no text value; only the feedback check below applies
            } else if (lNode.getNodeName().equals("_fileId")) {
                // Each text-bearing _fileId adds its trimmed value, so duplicates are kept and the
                // order follows the message.
                myFileIds.add(lNode.getFirstChild().getNodeValue().trim());
                
            } else if (lNode.getNodeName().equals(CAUSE_NODENAME)) {
                String      lTemp   = lNode.getFirstChild().getNodeValue().trim();
                
                // Matching is exact and case-sensitive after trim. Any other text, such as
                // "Failed", falls through to 28, so a cause that is present is never left at -1.
                if (lTemp.equals(CAUSE_SUCCESSFUL_NODEVALUE)) {
                    myCause = 36;
                    
                } else if (lTemp.equals(CAUSE_FAILED_NODEVALUE)) {
                    myCause = 37;
                    
                } else if (lTemp.equals(CAUSE_FILENOTFOUND_NODEVALUE)) {
                    myCause = 66;
                    
                } else if (lTemp.equals(CAUSE_VALIDATIONFAILURE_NODEVALUE)) {
                    myCause = 88;
                    
                } else if (lTemp.equals(CAUSE_FILEACTIVATIONFAILURE_NODEVALUE)) {
                    myCause = 89;
                    
                } else if (lTemp.equals(CAUSE_BUSY_NODEVALUE)) {
                    myCause = 27;
                    
                } else {
                    myCause = 28;
                }
            } else if (lNode.getNodeName().equals(RESETCOVERAGE_NODENAME)) {
                String      lTemp   = lNode.getFirstChild().getNodeValue().trim();
                
                // An unknown coverage string sets nothing and leaves the previous value.
                if (lTemp.equals(RESETCOVERAGE_SITE_NODEVALUE)) {
                    myResetCoverage = 90;
                    
                } else if (lTemp.equals(RESETCOVERAGE_BS_NODEVALUE)) {
                    myResetCoverage = 91;
                    
                } else if (lTemp.equals(RESETCOVERAGE_CELL_NODEVALUE)) {
                    myResetCoverage = 92;
                    
                } else if (lTemp.equals(RESETCOVERAGE_UNIT_NODEVALUE)) {
                    myResetCoverage = 93;
                    
                } else if (lTemp.equals(RESETCOVERAGE_NONE_NODEVALUE)) {
                    myResetCoverage = 94;
                }
            }
            // Checked outside the chain so that feedback holding nested elements instead of text
            // is still stored; the last such element wins.
            if (lNode.getNodeName().equals(OPERATIONFEEDBACK_NODENAME)) {
                myOperationFeedback = CoreAsset.xmlToString(lNode);
            }
        }
    }
    
    /**
     * Returns the internal list itself, so caller changes are seen here; null after a building
     * constructor.
     */
    public List<String> getFileIds() {
        return myFileIds;
    }
    
    public int getCause() {
        return myCause;
    }

    public int getResetCoverage() {
        return myResetCoverage;
    }

    public String getOperationFeedback() {
        return myOperationFeedback;
    }
}
