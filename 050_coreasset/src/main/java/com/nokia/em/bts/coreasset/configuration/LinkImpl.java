package com.nokia.em.bts.coreasset.configuration;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Contains details of Available Link.
 *
 */
public class LinkImpl extends AbstractBTSConfigObject implements Link
{
    /**
     * nodename of Link.
     */
    protected static final String NODENAME = "Link";

    /**
     * Unit id nodename
     */
    protected static final String UNIT_ID_NODENAME = "_unitId";

    /**
     * Nodename for _linkType node
     */
    protected static final String LINK_TYPE_NODENAME = "_linkType";

    /**
     * Nodename for _linkState node
     */
    protected static final String LINK_STATE_NODENAME = "_linkState";

    /**
     * Nodename for LinkName node
     */
    protected static final String LINK_NAME_NODENAME = "LinkName";

    /**
     * LinkState 'True' nodevalue
     */
    protected static final String LINK_STATE_TRUE_NODEVALUE = "true";

    /**
     * LinkState 'False' nodevalue
     */
    protected static final String LINK_STATE_FALSE_NODEVALUE = "false";

    /**
     * Holds Link Type
     */
    private String myLinkType;

    /**
     * Holds Unit Id
     */
    private int myUnitId;

    /**
     * Holds Link State true or false
     */
    private boolean myLinkState;

    /**
     * Holds Link Name
     */
    private String myLinkName;

    /**
     * Log4j logger
     */
    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * Constructor
     *
     * @param btsConfMgr
     *            : Main ConfigutationManager
     *
     */
    public LinkImpl(BTSConfigurationManager btsConfMgr)
    {
        // Placeholder link that is not connected, with -1 ids and "Coreasset_Unknown" type and
        // name.
        this(btsConfMgr,
             -1,
             -1,
             "Coreasset_Unknown",
             false,
             "Coreasset_Unknown");
    }

    /**
     * Constructor
     *
     * @param btsConfMgr
     *            : Main ConfigutationManager
     * @param intId
     *            : unique id
     * @param intUnitId
     *            : Unit Id
     * @param strLinkType
     *            : Link Type
     * @param blnLinkState
     *            : Link State
     * @param strLinkName
     *            : Link Name
     */
    public LinkImpl(BTSConfigurationManager btsConfMgr,
                    int intId,
                    int intUnitId,
                    String strLinkType,
                    boolean blnLinkState,
                    String strLinkName)
    {
        // Object type 13 identifies links. It is outside the two types EACComparator accepts.
        super(btsConfMgr, intId, 13);
        myLinkState = blnLinkState;
        myUnitId = intUnitId;
        myLinkType = strLinkType;
        myLinkName = strLinkName;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.bts.coreasset.configuration.AbstractBTSConfigObject#getRoot
     * (org.w3c.dom.Document)
     */
    protected final Node getRoot(Document doc)
    {
        Element root = doc.createElement(NODENAME);

        root.appendChild(createElement(doc, "_id", this.getId()));
        root.appendChild(createElement(doc, UNIT_ID_NODENAME, this.getUnitId()));
        root.appendChild(createElement(doc,
                                       LINK_TYPE_NODENAME,
                                       this.getLinkType()));

        // The boolean connection state is written as the literal strings "true" and "false".
        if (this.isLinkConnected())
        {
            root.appendChild(createElement(doc,
                                           LINK_STATE_NODENAME,
                                           LINK_STATE_TRUE_NODEVALUE));
        }
        else
        {
            root.appendChild(createElement(doc,
                                           LINK_STATE_NODENAME,
                                           LINK_STATE_FALSE_NODEVALUE));
        }

        root.appendChild(createElement(doc,
                                       LINK_NAME_NODENAME,
                                       this.getLinkName()));

        return root;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.bts.coreasset.configuration.Link#getLinkType
     * ()
     */
    public final String getLinkType()
    {
        return myLinkType;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.bts.coreasset.configuration.Link#isLinkConnected
     * ()
     */
    public final boolean isLinkConnected()
    {
        return myLinkState;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.bts.coreasset.configuration.Link#getUnitId
     * ()
     */
    public final int getUnitId()
    {
        return myUnitId;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.bts.coreasset.configuration.Link#getLinkName
     * ()
     */
    public final String getLinkName()
    {
        return myLinkName;
    }

    /**
     * Sets Link Type.
     *
     * @param strLinkType
     *            Link Type
     */
    protected final void setLinkType(String strLinkType)
    {
        myLinkType = strLinkType;
    }

    /**
     * Sets Link State.
     *
     * @param blnLinkState
     *            Link State
     */
    protected final void setLinkState(boolean blnLinkState)
    {
        myLinkState = blnLinkState;
    }

    /**
     * Sets Link Name
     *
     * @param strLinkName
     *            Link Name
     */
    protected final void setLinkName(String strLinkName)
    {
        myLinkName = strLinkName;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.bts.coreasset.configuration.AbstractBTSConfigObject#update
     * (com.nokia.em.bts.coreasset.configuration.BTSConfigObject)
     */
    protected final void update(BTSConfigObject btsConfigObject)
    {
        // Unlike the EAC updates, this one also replaces the id and unit id with those of the new
        // link. A failure part way through is logged with its stack trace, and the fields copied
        // before it stay changed.
        if ((btsConfigObject instanceof LinkImpl) && btsConfigObject != null)
        {
            try
            {
                LinkImpl newLink = (LinkImpl) btsConfigObject;
                this.doSetId(newLink.getId());
                this.setLinkState(newLink.isLinkConnected());
                this.setLinkType(newLink.getLinkType());
                this.setUnitId(newLink.getUnitId());
                this.setLinkName(newLink.getLinkName());
                this.doSetCustomAttributes(newLink.getCustomAttributes());
            }
            catch (Exception e)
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
     * Sets UnitID.
     *
     * @param intUnitId
     *            Unit Id
     */
    protected final void setUnitId(int intUnitId)
    {
        myUnitId = intUnitId;
    }

    /**
     * Links cannot be edited through a copy, so callers get an exception.
     */
    @Override
    public Object getEditableCopy()
    {
        throw new UnsupportedOperationException("Editable links are not supported");
    }
}
