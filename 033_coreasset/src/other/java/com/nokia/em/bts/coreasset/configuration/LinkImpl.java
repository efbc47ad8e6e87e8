package com.nokia.em.bts.coreasset.configuration;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * BTS link class. Contains informtion about inter-unit links.
 */
@SuppressWarnings("restriction")
public class LinkImpl extends AbstractBTSConfigObject implements Link
{
    /**
     * Element names written by getRoot; renaming any of them changes the XML produced for every
     * link.
     */
    protected static final String NODENAME = "Link";
    protected static final String UNIT_ID_NODENAME = "_unitId";
    protected static final String LINK_TYPE_NODENAME = "_linkType";
    protected static final String LINK_STATE_NODENAME = "_linkState";
    protected static final String LINK_RM_NODENAME = "_registeredManagers";
    protected static final String LINK_NAME_NODENAME =  "LinkName";
    /**
     * Link state is written as the literal text "true" or "false".
     */
    protected static final String LINK_STATE_TRUE_NODEVALUE  = "true";
    protected static final String LINK_STATE_FALSE_NODEVALUE = "false";

    private String          myLinkType;              /* Link Type        */
    private int             myUnitId;                /* UnitId of the Link */
    private boolean         myLinkState;             /* Link State of the Link */
    private String          myLinkName;              /* Link Name of the Link */
    /**
     * Registered managers are kept and copied by update but never written by getRoot.
     */
    private String          myRegisteredManagers;

    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * Constructs an empty LinkImpl.
     * @param btsConfMgr BTSConfigurationManager
     *
     */
    public LinkImpl(BTSConfigurationManager btsConfMgr)
    {
        // Id and unit id of -1 mark an empty link; the three strings and the false state are
        // placeholders until update fills them in.
        this (btsConfMgr,
                -1,
                -1, // Invalid unitid
                "Coreasset_Unknown",
                false,
                "Coreasset_Unknown",
                "Coreasset_Unknown");
    }

    /**
     * Constructs a LinkImpl object initialized with specified values.
     *
     * @param btsConfMgr BTSConfigurationManager
     * @param intId identifier of Link
     * @param intUnitId unit id of the link
     * @param strLinkType type of the link
     * @param blnLinkState state of the link
     * @param strLinkName name of the link
     * @param registeredManagers registered managers of the link
     */
    public LinkImpl(BTSConfigurationManager btsConfMgr,
            int intId, 
            int intUnitId,
            String strLinkType,
            boolean blnLinkState,
            String strLinkName,
            String registeredManagers )
    {
        // The 13 is passed unchanged to the base class.
        super(btsConfMgr, intId, 13);
        this.myLinkState = blnLinkState;
        this.myUnitId = intUnitId;
        this.myLinkType = strLinkType;
        this.myLinkName = strLinkName;
        this.myRegisteredManagers = registeredManagers;
    }

    /**
     * Writes id, unit id, type, state and name in that order; registered managers and custom
     * attributes are left out.
     */
    protected final Node getRoot(Document doc)
    {
        Element root = doc.createElement(NODENAME);

        root.appendChild(createElement(doc, "_id", getId()));
        root.appendChild(createElement(doc, UNIT_ID_NODENAME, getUnitId()));
        root.appendChild(createElement(doc, LINK_TYPE_NODENAME, getLinkType()));
        // Only the stored flag decides the state text, so the element is always present.
        if ( isLinkConnected() )
            root.appendChild(createElement(doc, LINK_STATE_NODENAME, LINK_STATE_TRUE_NODEVALUE));
        else
            root.appendChild(createElement(doc, LINK_STATE_NODENAME, LINK_STATE_FALSE_NODEVALUE));
        root.appendChild(createElement(doc, LINK_NAME_NODENAME, getLinkName()));

        return root;
    }

    /**
     * Returns type of the link.
     * @return type of the link
     */
    public final String getLinkType()
    {
        return myLinkType;
    }

    /**
     * Returns state of the link.
     * @return true if link is connected otherwise false
     */
    public final boolean isLinkConnected()
    {
        return myLinkState;
    }

    /**
     * Returns Unit Id.
     * @return Unit Id
     */
    public final int getUnitId()
    {
        return myUnitId;
    }

    /**
     * Returns LinkName.
     * @return LinkName
     */
    public final String getLinkName()
    {
        return myLinkName;
    }

    /**
     * Returns Registered Link Managers.
     * @return Registered Link Managers
     */
    public String getLinkRegisteredManagers()
    {
        return myRegisteredManagers;
    }

    /**
     * Sets type of the link.
     * @param strLinkType type of the link
     */
    protected final void setLinkType(String strLinkType)
    {
        myLinkType = strLinkType;
    }

    /**
     * Sets state of the link.
     * @param blnLinkState link state
     */
    protected final void setLinkState(boolean blnLinkState)
    {
        myLinkState = blnLinkState;
    }

    /**
     * Sets registered managers of the link; no check is made on the value.
     */
    protected final void setRegisteredManagers(String registeredManagers)
    {
        myRegisteredManagers = registeredManagers;
    }

    /**
     * Sets Link Name.
     * @param strLinkName link name
     */
    protected final void setLinkName(String strLinkName)
    {
        myLinkName = strLinkName;
    }

    /**
     * Updates this object from the provided object
     * @param btsConfigObject object whose data is used
     */
    protected final void update(BTSConfigObject btsConfigObject)
    {
        // Copies every field from another LinkImpl; any other type is only logged and leaves this
        // object unchanged.
        LinkImpl newLink;

        // A null argument fails the instanceof test and so takes the else branch; the null check
        // after it never changes the result.
        if((btsConfigObject instanceof LinkImpl) &&
                (btsConfigObject != null))
        {
            // A failure part way through is logged, not rethrown, so the fields copied before it
            // keep their new values.
            try
            {
                newLink = (LinkImpl)btsConfigObject;

                // The id is copied too, so after the call this object takes on the identity of the
                // source link.
                doSetId(newLink.getId());
                setLinkState(newLink.isLinkConnected());
                setLinkType(newLink.getLinkType());
                setRegisteredManagers(newLink.getLinkRegisteredManagers());
                setUnitId( newLink.getUnitId() );
                setLinkName( newLink.getLinkName() );
                doSetCustomAttributes(newLink.getCustomAttributes());
            }
            catch(Exception e)
            {
                myLogger.error("Exception in link update", e);
            }
        }
        else
        {
            myLogger.error("Unable to update Link using " + btsConfigObject);
        }
    }

    /**
     * Sets the unit id of the link; -1 is used by the empty constructor.
     */
    protected final void setUnitId(int intUnitId)
    {
        myUnitId = intUnitId;
    }

    /**
     * Links cannot be edited, so any caller asking for an editable copy gets an exception.
     */
    public Object getEditableCopy()
    {
        throw new UnsupportedOperationException("Editable links are not supported");
    }
}
