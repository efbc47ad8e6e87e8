/*
 * Holds the configuration of one link, namely its id, unit id, link type, connected flag and name,
 * stored under object type 13. getRoot renders these as a Link XML element. update overwrites
 * every field, the id included, from another LinkImpl. getEditableCopy always throws, so the
 * object cannot be edited through it.
 */
package com.nokia.em.bts.coreasset.configuration;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p><code>LinkImpl</code> contains the configuration object to represent the Link.</p>
 */
public class LinkImpl extends AbstractBTSConfigObject implements Link {
	protected static final String NODENAME = "Link";
	protected static final String UNIT_ID_NODENAME = "_unitId";
	protected static final String LINK_TYPE_NODENAME = "_linkType";
	protected static final String LINK_STATE_NODENAME = "_linkState";
	protected static final String LINK_NAME_NODENAME = "LinkName";

	protected static final String LINK_STATE_TRUE_NODEVALUE = "true";
	protected static final String LINK_STATE_FALSE_NODEVALUE = "false";
	
	private String myLinkType;
	private int myUnitId;
	private boolean myLinkState;
	private String myLinkName;
	private Logger myLogger;
	
	/**
	 * Default constructor.
	 *
	 * @param theConfigurationManager The configuration manager.
	 */
	public LinkImpl(final BTSConfigurationManager theConfigurationManager) {
	    // Defaults are id and unit id -1, type and name "Unknown", and not connected.
	    this(theConfigurationManager, -1,-1,"Unknown",false,"Unknown");
	}

    /**
     * Public constructor.
     *
     */
    public LinkImpl(final BTSConfigurationManager theConfigurationManager, final int theId, final int theUnitId, final String theLinkType, final boolean theLinkState, final String theLinkName) {
		super(theConfigurationManager, theId, 13);

		// The logger is keyed to the runtime class, so subclasses log under their own names.
		myLogger = Logger.getLogger(this.getClass());
		myLinkState = theLinkState;
		myUnitId = theUnitId;
		myLinkType = theLinkType;
		myLinkName = theLinkName;
	}

	/**
	 * {@inheritDoc}
	 */
	protected final Node getRoot(final Document theDocument) { 
		final Element root = theDocument.createElement(NODENAME); 
		root.appendChild(createElement(theDocument,"_id", getId()));
		root.appendChild(createElement(theDocument,UNIT_ID_NODENAME, getUnitId()));
		root.appendChild(createElement(theDocument,LINK_TYPE_NODENAME, getLinkType()));
		// The boolean connected flag is written as the text "true" or "false" under _linkState.
		if (isLinkConnected()) {
			root.appendChild(createElement(theDocument,LINK_STATE_NODENAME, LINK_STATE_TRUE_NODEVALUE));
		}
		else {
			root.appendChild(createElement(theDocument,LINK_STATE_NODENAME, LINK_STATE_FALSE_NODEVALUE));
		}
		// The name element comes last, after _id, _unitId, _linkType and _linkState.
		root.appendChild(createElement(theDocument,LINK_NAME_NODENAME, getLinkName()));
		return root;
	}

	/**
	 *{@inheritDoc} 
	 */
	public final String getLinkType() {
		return myLinkType;
	}

	/**
	 *{@inheritDoc} 
	 */
	public final boolean isLinkConnected() {
		return myLinkState;
	}
	
	/**
	 *{@inheritDoc} 
	 */
	public final int getUnitId() {
		return myUnitId;
	}

	/**
	 *{@inheritDoc} 
	 */
	public final String getLinkName() {
		return myLinkName;
	}
	
	protected final void setLinkType(String theLinkType) {
		myLinkType = theLinkType;
	}

	protected final void setLinkState(boolean theLinkState) {
		myLinkState = theLinkState;
	}

	protected final void setLinkName(String theLinkName) {
		myLinkName = theLinkName;
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected final void update(final BTSConfigObject theObject) {
		// Null also fails the instanceof test; null or any other class is logged and ignored
		// without changing this link.
		if (!(theObject instanceof LinkImpl) ||
             null==theObject) {
            myLogger.error("Unable to update Link using " + theObject);
            return;
        }
		
		try {
			final LinkImpl aLink = (LinkImpl)theObject;

            // Unlike the EAC and relation updates, this one also takes over the other object's id.
            doSetId(aLink.getId());

			setLinkState(aLink.isLinkConnected());
			setLinkType(aLink.getLinkType());
			setUnitId(aLink.getUnitId());
            setLinkName(aLink.getLinkName());

            doSetCustomAttributes(aLink.getCustomAttributes());
		}
		catch (final Exception e) {
			// The exception is logged with its stack trace and swallowed, so fields set before it
			// keep their new values.
			myLogger.error("Exception in link update",e);
		}
	}
	
	/**
	 * Sets the unit id of the Link.
	 *
	 * @param theUnitId The unit id of the Link.
	 */
	protected final void setUnitId(final int theUnitId) {
	    myUnitId = theUnitId;
	}

    /**
     * {@inheritDoc}
     *
     * @throws UnsupportedOperationException
     */
    @Override
    public Object getEditableCopy() {
        // Always throws, so callers must not expect an editable copy of a link.
        throw new java.lang.UnsupportedOperationException("Editable links are not supported");
    }
}
