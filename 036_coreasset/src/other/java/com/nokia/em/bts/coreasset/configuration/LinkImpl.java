package com.nokia.em.bts.coreasset.configuration;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p>
 * Class implementing {@linkplain Link}.
 * 
 * @see com.nokia.em.bts.coreasset.configuration.Link
 */
public class LinkImpl
        extends AbstractBTSConfigObject
        implements Link
{

    /** Flag for Link tag. */
    protected final static String NODENAME = "Link";

    /** Flag for unit id. */
    protected final static String UNIT_ID_NODENAME = "_unitId";

    /** Flag for link type. */
    protected final static String LINK_TYPE_NODENAME = "_linkType";

    /** Flag for link state. */
    protected final static String LINK_STATE_NODENAME = "_linkState";

    /** Flag for connected. */
    protected final static String LINK_STATE_TRUE_NODEVALUE = "true";

    /** Flag for disconnected. */
    protected final static String LINK_STATE_FALSE_NODEVALUE = "false";

    /** Link type. */
    private String myLinkType;

    /** ID of unit this link is connected to. */
    private int myUnitId;

    /** Link state. */
    private boolean myLinkState;

    /** Class logger. */
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * <p>
     * Construct empty link.
     * 
     * @param theManager
     *            the parent configuration manager
     */
    public LinkImpl(BTSConfigurationManager theManager)
    {
        // Empty link: id and unit id -1, type "Unknown", disconnected.
        this(theManager, -1, -1, "Unknown", false);
    }

    /**
     * <p>
     * Construct link.
     * 
     * @param theManager
     *            manager
     * @param theId
     *            ID
     * @param theUnitId
     *            ID of unit link is connected to
     * @param theLinkType
     *            link type
     * @param theState
     *            State
     */
    public LinkImpl(BTSConfigurationManager theManager, int theId,
            int theUnitId, String theLinkType, boolean theState)
    {

        // 13 is the object type passed to AbstractBTSConfigObject for links.
        super(theManager, theId, 13);

        myLinkState = theState;
        myUnitId = theUnitId;
        myLinkType = theLinkType;
    }

    /*
     * (non-Javadoc)
     * 
     * com.nokia.em.bts.coreasset.configuration.AbstractBTSConfigObject
     * #getRoot
     * (org.w3c.dom.Document)
     */
    protected final Node getRoot(Document theDoc)
    {
        // Create root node
        Element root = theDoc.createElement(NODENAME);

        // Set ID
        root.appendChild(createElement(theDoc, "_id",
                new Integer(getId())));

        // Set unit ID
        root.appendChild(createElement(theDoc, UNIT_ID_NODENAME, new Integer(
                getUnitId())));

        // Set link type
        root.appendChild(createElement(theDoc, LINK_TYPE_NODENAME,
                getLinkType()));

        // Set link state
        if (isLinkConnected())
        {
            // Link state is written as the literal "true" or "false".
            root.appendChild(createElement(theDoc, LINK_STATE_NODENAME,
                    LINK_STATE_TRUE_NODEVALUE));
        }
        else
        {
            root.appendChild(createElement(theDoc, LINK_STATE_NODENAME,
                    LINK_STATE_FALSE_NODEVALUE));
        }

        // Return root
        return root;
    }

    /*
     * (non-Javadoc)
     * 
     * com.nokia.em.bts.coreasset.configuration.Link
     * #getLinkType()
     */
    public final String getLinkType()
    {
        return myLinkType;
    }

    /*
     * (non-Javadoc)
     * 
     * com.nokia.em.bts.coreasset.configuration.Link
     * #isLinkConnected()
     */
    public final boolean isLinkConnected()
    {
        return myLinkState;
    }

    /*
     * (non-Javadoc)
     * 
     * com.nokia.em.bts.coreasset.configuration.Link
     * #getUnitId()
     */
    public final int getUnitId()
    {
        return myUnitId;
    }

    /**
     * <p>
     * Set link type.
     * 
     * @param theLinkType
     *            the link type
     */
    protected final void setLinkType(String theLinkType)
    {
        myLinkType = theLinkType;
    }

    /**
     * <p>
     * Set link state.
     * 
     * @param theState
     *            the state
     */
    protected final void setLinkState(boolean theState)
    {
        myLinkState = theState;
    }

    /*
     * (non-Javadoc)
     * 
     * com.nokia.em.bts.coreasset.configuration.AbstractBTSConfigObject
     * #update
     * (com.nokia.em.bts.coreasset.configuration.BTSConfigObject)
     */
    protected final void update(BTSConfigObject newObject)
    {
        
        // Null fails the instanceof test and is logged and ignored.
        if (!(newObject instanceof LinkImpl) || newObject == null)
        {
            myLogger.error
                ("Unable to update Link using " + newObject);
            return;
        }

        try
        {
            LinkImpl newLink = (LinkImpl) newObject;

            // Unlike the other update() methods, this one also copies the id from the new object.
            doSetId(newLink.getId());
            setLinkState(newLink.isLinkConnected());
            setLinkType(newLink.getLinkType());
            setUnitId(newLink.getUnitId());
            doSetCustomAttributes(newLink.getCustomAttributes());
        }
        catch (Exception e)
        {
            // Exceptions are logged and the copy stops part way, leaving earlier fields changed.
            myLogger.error("Exception in link update", e);
        }
    }

    /**
     * <p>
     * Set ID of unit this link is connected to.
     * 
     * @param theId
     *            ID
     */
    protected final void setUnitId(int theId)
    {
        myUnitId = theId;
    }

    /*
     * (non-Javadoc)
     * 
     * com.nokia.em.bts.coreasset.configuration.Link
     * #getEditableCopy()
     */
    public Object getEditableCopy()
    {

        throw new UnsupportedOperationException
            ("Editable links are not supported");
    }

}
