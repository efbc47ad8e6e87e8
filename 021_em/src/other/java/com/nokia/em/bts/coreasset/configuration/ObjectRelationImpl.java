/*
 * Describes a typed relation from one configuration object to another: the source id and type, the
 * target id and type, and a relation type, stored under object type 48. Two relations sharing an
 * id are equal whatever their endpoints. getRoot renders the fields as an ObjectRelation element
 * and turns the two endpoint types into words through the superclass's nodeValueOf. update copies
 * every field except the id from another ObjectRelationImpl.
 */
package com.nokia.em.bts.coreasset.configuration;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p><code>ObjectRelationImpl</code> contains the configuration object representing a relation
 * between two BTS configuration objects. It can be set/updated using the protected methods.</p>
 */
public class ObjectRelationImpl extends AbstractBTSConfigObject implements ObjectRelation {
	protected static final String NODENAME = "ObjectRelation";

	protected static final String FROM_NODENAME = "_from";
	protected static final String FROM_TYPE_NODENAME = "_fromType";

	protected static final String RELATION_TYPE_NODENAME = "_relationType";

	protected static final String TO_NODENAME = "_to";
	protected static final String TO_TYPE_NODENAME = "_toType";
	
	private int myToId;
	private int myToType;

	private int myFromId;
	private int myFromType;
	
	private int myType;
	
	private Logger myLogger;
	
	/**
	 * Default constructor.
	 *
	 * @param theConfigurationManager The configuration manager.
	 */
	public ObjectRelationImpl(final BTSConfigurationManager theConfigurationManager) {
	    // Sets every id and type to -1.
	    this(theConfigurationManager, -1,-1,-1,-1,-1,-1);
	}

    /**
     * Public constructor.
     *
     */
    public ObjectRelationImpl(final BTSConfigurationManager theConfigurationManager, 
							  final int theId, 
							  final int theFrom, 
							  final int theFromType, 
							  final int theTo, 
							  final int theToType,
							  final int theRelationType) {
		
		// 48 is the object type given to the shared base for relations.
		super(theConfigurationManager, theId, 48);
		
		myLogger = Logger.getLogger(this.getClass());
		
		myFromId = theFrom;
		myFromType = theFromType;
		myToId = theTo;
		myToType = theToType;
		myType = theRelationType;
	}

    /**
     * {@inheritDoc}
     */
    public boolean equals(final Object theObj) {
    	// Equality compares only the id, and hashCode uses only the id as well.
    	if (null!=theObj &&
    		theObj instanceof ObjectRelationImpl &&
    		((ObjectRelation)theObj).getId()==getId()) {
    		return true;
    	}
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
    	final int fantomnumber = 31;
    	
    	int hcode = 1;
    	// With hcode starting at 1 the result is 31 plus the id; for id 5 it is 36. Equal ids
    	// therefore always give equal hash codes, matching equals.
    	hcode = fantomnumber*hcode+(int)getId();
    	
		return hcode;
	}
    
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final Node getRoot(final Document theDocument) { 
		// Children are written in the order _id, _from, _fromType, _relationType, _to, _toType.
		final Element root = theDocument.createElement(NODENAME); 

		root.appendChild(createElement(theDocument,"_id", getId()));
		
		root.appendChild(createElement(theDocument,FROM_NODENAME,getFromId()));
		// Endpoint types are words from the shared code table, while the ids stay numeric.
		root.appendChild(createElement(theDocument,FROM_TYPE_NODENAME,nodeValueOf(getFromType())));
		
		// The relation type is written as its raw number, without going through nodeValueOf.
		root.appendChild(createElement(theDocument,RELATION_TYPE_NODENAME,getType()));
		
		root.appendChild(createElement(theDocument,TO_NODENAME,getToId()));
		root.appendChild(createElement(theDocument,TO_TYPE_NODENAME,nodeValueOf(getToType())));
		
		return root;
	}

	/**
	 *{@inheritDoc} 
	 */
	@Override
	public final int getFromId() {
		return myFromId;
	}

	/**
	 *{@inheritDoc} 
	 */
	@Override
	public final int getFromType() {
		return myFromType;
	}
	
	/**
	 *{@inheritDoc} 
	 */
	public final int getToId() {
		return myToId;
	}

	/**
	 *{@inheritDoc} 
	 */
	public final int getToType() {
		return myToType;
	}
	
	/**
	 *{@inheritDoc} 
	 */
	public final int getType() {
		return myType;
	}
	
	/**
	 * Delegates to the superclass table, so this class renders codes exactly as
	 * AbstractBTSConfigObject does.
	 */
	protected static final String nodeValueOf(final int theState) {
		return AbstractBTSConfigObject.nodeValueOf(theState);
	}

	protected final void setToId(int theToId) {
		myToId = theToId;
	}
	
	protected final void setFromId(int theFromId) {
		myFromId = theFromId;
	}

	protected final void setFromType(int theFromType) {
		myFromType = theFromType;
	}
	
	protected final void setToType(int theToType) {
		myToType = theToType;
	}
	
	protected final void setType(int theType) {
		myType = theType;
	}

    /**
     * {@inheritDoc}
     *
     * @throws UnsupportedOperationException
     */
    @Override
    public Object getEditableCopy() {
        throw new java.lang.UnsupportedOperationException("Editable object relations are not supported");
    }
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void update(final BTSConfigObject theObject) {
		// Null also fails the instanceof test; null or any other class is logged and ignored.
		if (!(theObject instanceof ObjectRelationImpl) ||
             null==theObject) {
            myLogger.error("Unable to update ObjectRelation using " + theObject);
            return;
        }
		
		try {
			// Copies source, target, both types and the relation type; the id is kept, so equals
			// and hashCode results do not change after an update.
			final ObjectRelationImpl anObjectRelation = (ObjectRelationImpl)theObject;
			
			setFromId(anObjectRelation.getFromId());
			setFromType(anObjectRelation.getFromType());
			setToId(anObjectRelation.getToId());
			setToType(anObjectRelation.getToType());
			setType(anObjectRelation.getType());
            
			doSetCustomAttributes(anObjectRelation.getCustomAttributes());
		}
		catch (final Exception e) {
			// The exception is logged and swallowed, so setters that already ran keep their new
			// values.
			myLogger.error(e);
		}
	}
}
