package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Class PlanChangeNotif is a representation of the PlanChangeNotif message
 * received from the BTS.
 */
public class PlanChangeNotif extends BTSMessage {

    /** file type */
    private int myFiletype = -1;

    /** plan exists */
    private boolean myPlanExists;

    /** plan ID */
    private long myPlanId = -1;

    /** XML node names */
    private static final String FILETYPE_NODENAME = "_fileType";
    private static final String PLANEXISTS_NODENAME = "_unactivatedPlanExists";
    private static final String PLANID_NODENAME = "_planId";

    /**
     * Instantiates a new PlanChangeNotif.
     * 
     * @param seqNumber
     *            the sequence number
     * @param tmpNode
     *            the tmp node
     * 
     * @throws Exception
     *             the exception
     */
    public PlanChangeNotif(int seqNumber, Node tmpNode) throws Exception
    {
        // Fields missing from the message keep their defaults: file type -1, plan id -1 and plan
        // exists false.
        super(seqNumber);

        // parse the data
        NodeList tmpChildren = tmpNode.getChildNodes();

        for(int i=0; i<tmpChildren.getLength(); i++)
        {
            Node tmpNodeChild = tmpChildren.item(i);
            // Only children with a non-null first-child value are parsed, so empty elements leave
            // their default in place.
            if(tmpNodeChild.hasChildNodes())
            {
                if(tmpNodeChild.getFirstChild() != null)
                {
                    if(tmpNodeChild.getFirstChild().getNodeValue() != null)
                    {
                        if(tmpNodeChild.getNodeName().equals(FILETYPE_NODENAME))
                        {
                            String tmpValue = tmpNodeChild.getFirstChild().getNodeValue().trim();
                            // The text is compared with valueOf of each accepted code. Any other
                            // value leaves the file type at -1 without an error.
                            if (tmpValue.equals(valueOf(95)))
                            {
                                this.myFiletype = 95;
                            }
                            else if (tmpValue.equals(valueOf(96)))
                            {
                                this.myFiletype = 96;
                            }
                            else if (tmpValue.equals(valueOf(97)))
                            {
                                this.myFiletype = 97;
                            }
                            else if (tmpValue.equals(valueOf(100)))
                            {
                                this.myFiletype = 100;
                            }
                        }
                        else if(tmpNodeChild.getNodeName().equals(PLANEXISTS_NODENAME))
                        {
                            // Boolean.valueOf is true only for "true" ignoring case. Any other
                            // text gives false.
                            this.myPlanExists = Boolean.valueOf(tmpNodeChild.getFirstChild().getNodeValue().trim());
                        }
                        else if(tmpNodeChild.getNodeName().equals(PLANID_NODENAME))
                        {
                            // Non-numeric text throws NumberFormatException out of the
                            // constructor.
                            this.myPlanId = Long.parseLong(tmpNodeChild.getFirstChild().getNodeValue().trim());
                        }
                    }
                }
            }
        }
    }

    /**
     * Return the file type.
     * 
     * @return file type value
     */
    public int getFiletype()
    {
        return this.myFiletype;
    }
    
    /**
     * Returns whether unactivated plan exists.
     * 
     * @return Whether unactivated plan exists
     */
    public boolean doesUnactivatedPlanExist()
    {
        return this.myPlanExists;
    }
    
    /**
     * Return the ID of notified Plan.
     * 
     * @return planId
     */
    public long getPlanId()
    {
        return this.myPlanId;
    }
}
