package com.nokia.em.bts.coreasset.configuration;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p>
 * Class implementing {@link ObjectRelation} interface.
 */
public class ObjectRelationImpl
    extends AbstractBTSConfigObject
    implements ObjectRelation {

    /** Flag for Relation tag. */
    protected final static String NODENAME = "ObjectRelation";

    /** Flag for "from" -tag. */
    protected final static String FROM_NODENAME = "_from";

    /** Flag for "from" node type. */
    protected final static String FROM_TYPE_NODENAME = "_fromType";

    /** Flag for relation type. */
    protected final static String RELATION_TYPE_NODENAME = "_relationType";

    /** Flag for "to" -tag. */
    protected final static String TO_NODENAME = "_to";

    /** Flag for "to" node type. */
    protected final static String TO_TYPE_NODENAME = "_toType";

    /** Relation's id of the target object (the object object relation is pointing to). */
    private int myToId;

    /** Relation's config object type of the target object. */
    private int myToType;

    /** Relation's id of the source object (the object object relation is pointing from). */
    private int myFromId;

    /** Relation's config object type of the source object. */
    private int myFromType;

    /** Object-object relation type. */
    private int myType;

    /** Class logger. */
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * <p>
     * Construct empty object relation.
     * 
     * @param theParentManager
     *            the parent BTS configuration manager
     */
    public ObjectRelationImpl(BTSConfigurationManager theParentManager) {
        // Empty relation: every id and type is -1.
        this(theParentManager, -1, -1, -1, -1, -1, -1);
    }

    /**
     * <p>
     * Construct an object relation.
     * 
     * @param theParentManager
     *            manager the parent BTS configuration manager
     * @param theId
     *            instance ID
     * @param theFromId
     *            relation's starting point
     * @param theFromType
     *            relation's starting point object type
     * @param theToId
     *            relation's ending point
     * @param theToType
     *            relation's ending point object type
     * @param theType
     *            type of relation
     */
    public ObjectRelationImpl(
        BTSConfigurationManager theParentManager,
        int theId, int theFromId, int theFromType, int theToId, int theToType,
        int theType) {
        // 48 is the object type passed to AbstractBTSConfigObject for relations.
        super(theParentManager, theId, 48);

        // Initialize
        myFromId = theFromId;
        myFromType = theFromType;
        myToId = theToId;
        myToType = theToType;
        myType = theType;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object theObject) {
        // Return if null or not object relation
        if (theObject == null || !(theObject instanceof ObjectRelationImpl)) {
            // Equality rests on the id alone; two relations with the same id but different
            // endpoints or type are equal, and hashCode() uses the id alone too.
            return false;
        }

        // Check ID
        if ((((ObjectRelation) theObject).getId() == getId())) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        return 31 + getId();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.coreasset.configuration.AbstractBTSConfigObject#getRoot
     * (org.w3c.dom.Document)
     */
    protected final Node getRoot(Document theDoc) {
        // Create root node
        Element root = theDoc.createElement(NODENAME);

        // Set ID
        root.appendChild(createElement(theDoc, "_id", new Integer(
            getId())));

        // Set "from"
        root.appendChild(createElement(theDoc, FROM_NODENAME, new Integer(
            getFromId())));

        // Set "from" node type
        root.appendChild(createElement(theDoc, FROM_TYPE_NODENAME,
            nodeValueOf(getFromType())));

        // Set relation type
        root.appendChild(createElement(theDoc, RELATION_TYPE_NODENAME,
            new Integer(getType())));

        // Set "to"
        root.appendChild(createElement(theDoc, TO_NODENAME, new Integer(
            getToId())));

        // Set "to" node type
        root.appendChild(createElement(theDoc, TO_TYPE_NODENAME,
            nodeValueOf(getToType())));

        // Return root
        return root;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.coreasset.configuration.ObjectRelation#getFromId()
     */
    public final int getFromId() {
        return myFromId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.coreasset.configuration.ObjectRelation#getFromType()
     */
    public final int getFromType() {
        return myFromType;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.coreasset.configuration.ObjectRelation#getToId()
     */
    public final int getToId() {
        return myToId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.coreasset.configuration.ObjectRelation#getToType()
     */
    public final int getToType() {
        return myToType;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.coreasset.configuration.ObjectRelation#getType()
     */
    public final int getType() {
        return myType;
    }

    /**
     * <p>
     * Get string node value.
     * 
     * @param theValue
     *            int value
     * @return node string
     */
    protected final static String nodeValueOf(int theValue) {
        // Hides the shared AbstractBTSConfigObject mapping under this class's name without
        // changing it.
        return AbstractBTSConfigObject.nodeValueOf(theValue);
    }

    /**
     * <p>
     * Set new "to" -id.
     * 
     * @param theId
     *            "to" id
     */
    protected final void setToId(int theId) {
        myToId = theId;
    }

    /**
     * <p>
     * Set new "from" -id.
     * 
     * @param theId
     *            ID
     */
    protected final void setFromId(int theId) {
        myFromId = theId;
    }

    /**
     * <p>
     * Set new "from" -type.
     * 
     * @param theType
     *            type
     */
    protected final void setFromType(int theType) {
        myFromType = theType;
    }

    /**
     * <p>
     * Set new "to" -type.
     * 
     * @param theType
     *            type
     */
    protected final void setToType(int theType) {
        myToType = theType;
    }

    /**
     * <p>
     * Set new relation type.
     * 
     * @param theType
     *            type
     */
    protected final void setType(int theType) {
        myType = theType;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.coreasset.configuration.ObjectRelation#getEditableCopy()
     */
    public Object getEditableCopy() {
        throw new UnsupportedOperationException(
            "Editable object relations are not supported");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.coreasset.configuration.AbstractBTSConfigObject#update
     * (com.nokia.em.bts.coreasset.configuration.BTSConfigObject)
     */
    protected final void update(BTSConfigObject theNewObject) {
        // Null fails the instanceof test and is logged and ignored; the id is not copied.
        if (!(theNewObject instanceof ObjectRelationImpl)
            || theNewObject == null) {
            myLogger.error("Unable to update ObjectRelation using "
                + theNewObject);
            return;
        }

        // An exception from a setter is logged and stops the copy, leaving earlier fields updated.
        try {
            ObjectRelationImpl newRelation = (ObjectRelationImpl) theNewObject;
            setFromId(newRelation.getFromId());
            setFromType(newRelation.getFromType());
            setToId(newRelation.getToId());
            setToType(newRelation.getToType());
            setType(newRelation.getType());
            doSetCustomAttributes(newRelation.getCustomAttributes());
        } catch (Exception e) {
            myLogger.error(e);
        }
    }

}
