package com.nokia.em.bts.coreasset.configuration;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Read-only relation object: getEditableCopy always throws, and the fields change only through
 * update or the protected setters.
 */
public class ObjectRelationImpl extends AbstractBTSConfigObject implements ObjectRelation {
    
    private int myToId;
    private int myToType;
    private int myFromId;
    private int myFromType;
    private int myType;
    private Logger myLogger = Logger.getLogger(getClass());
    
    protected static final String NODENAME = "ObjectRelation";
    protected static final String FROM_NODENAME = "_from";
    protected static final String FROM_TYPE_NODENAME = "_fromType";
    protected static final String RELATION_TYPE_NODENAME = "_relationType";
    protected static final String TO_NODENAME = "_to";
    protected static final String TO_TYPE_NODENAME = "_toType";
    
    public ObjectRelationImpl(final BTSConfigurationManager aBtsConfMgr) {
        // Every field is -1, so the relation refers to no object until update fills it in.
        this(aBtsConfMgr, -1, -1, -1, -1, -1, -1);
    } // End of method ObjectRelationImpl
    
    /**
     * Creates a new BTS configuration object.
     *
     * @param aBtsConfMgr The BTS configuration manager
     * @param aIntId The BTS object ID
     * @param aIntFromId The originator object ID
     * @param aIntFromType The originator object type
     * @param aIntToId The target object ID
     * @param aIntToType The target object Type
     * @param aIntRelationType The type of relation
     */
    public ObjectRelationImpl(final BTSConfigurationManager aBtsConfMgr, final int aIntId, final int aIntFromId, 
            final int aIntFromType, final int aIntToId, final int aIntToType, final int aIntRelationType) {
        // 48 is passed on as this object's type code to AbstractBTSConfigObject.
        super(aBtsConfMgr, aIntId, 48);
        myFromId = aIntFromId;
        myFromType = aIntFromType;
        myToId = aIntToId;
        myToType = aIntToType;
        myType = aIntRelationType;        
    } // End of constructor ObjectRelationImpl
    
    /**
     * Check if the objects are the same.
     *
     * @param aObject The object to compare
     *
     * @return True if the object is the same, else false
     */
    public boolean equals(final Object aObject) {
        boolean boolReturn = false;
        // Only the id is compared, so two relations with the same id are equal even when their
        // endpoints or relation type differ.
        if (aObject != null && aObject instanceof ObjectRelationImpl) {
            final ObjectRelation objRel = (ObjectRelation) aObject;
            if (objRel.getId() == getId()) {
                boolReturn = true;
            } // End of if block
        } // End of if block
        return boolReturn;
    }
    
    /**
     * Get hash code for the object.
     *
     * @return The hash code for the object
     */

    public int hashCode() {
        // Built from the id only, as equals compares only the id.
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + getId();
        return result;
    } // End of method hashCode

    
    /**
     * Returns object root XML element.
     *
     * @param aDocument The document, where the root element belongs
     *
     * @return The root element
     */
    protected final Node getRoot(final Document aDocument) {
        // The root element is named "ObjectRelation" and its children go in a fixed order: _id,
        // _from, _fromType, _relationType, _to, _toType.
        final Element elReturn = aDocument.createElement(ObjectRelationImpl.NODENAME);
        elReturn.appendChild(createElement(aDocument, "_id", getId()));
        elReturn.appendChild(createElement(aDocument, ObjectRelationImpl.FROM_NODENAME, getFromId()));
        // Only the type fields go through nodeValueOf; the ids and the relation type use the int
        // overload of createElement.
        elReturn.appendChild(createElement(aDocument, ObjectRelationImpl.FROM_TYPE_NODENAME, nodeValueOf(getFromType())));
        elReturn.appendChild(createElement(aDocument, ObjectRelationImpl.RELATION_TYPE_NODENAME, getType()));
        elReturn.appendChild(createElement(aDocument, ObjectRelationImpl.TO_NODENAME, getToId()));
        elReturn.appendChild(createElement(aDocument, ObjectRelationImpl.TO_TYPE_NODENAME, nodeValueOf(getToType())));
        return elReturn;
    } // End of method getRoot
    
    /**
     * Get the originator id. 
     *
     * @return The originator id
     */
    public final int getFromId() {
        return myFromId;
    } // End of method getFromId
    
    /**
     * Get the originator type.
     *
     * @return The originator type 
     */
    public final int getFromType() {
        return myFromType;
    } // End of method getFromType
    
    /**
     * Get the target id.
     *
     * @return The target id
     */
    public final int getToId() {
        return myToId;
    } // End of method getToId
    
    /**
     * Get the target type.
     *
     * @return The target type
     */
    public final int getToType() {
        return myToType;
    } // End of method getToType
    
    /**
     * Get the type of the relation.
     *
     * @return The relation type
     */
    public final int getType() {
        return myType;
    } // End of method getType
    
    /**
     * Utility method to return the XML node value.
     *
     * @param aIntValue The integer value to be transformed to node value
     *
     * @return The XML node value as a string
     */
    protected static final String nodeValueOf(final int aIntValue) {
        // Delegates to the base class so that subclasses share the same int-to-text conversion.
        return AbstractBTSConfigObject.nodeValueOf(aIntValue);
    } // End of method nodeValueOf
    
    /**
     * Set target id.
     *
     * @param aIntToId The target id
     */
    protected final void setToId(final int aIntToId) {
        myToId = aIntToId;
    } // End of method setToId
    
    /**
     * Set originator id.
     *
     * @param aIntFromId The originator id
     */
    protected final void setFromId(final int aIntFromId) {
        myFromId = aIntFromId;
    } // End of method setFromId
    
    /**
     * Set originator type.
     *
     * @param aIntFromType The originator type
     */
    protected final void setFromType(final int aIntFromType) {
        myFromType = aIntFromType;
    } // End of method setFromType
    
    /**
     * Set target type.
     *
     * @param aIntToType The target type
     */
    protected final void setToType(final int aIntToType) {
        myToType = aIntToType;
    } // End of method setToType
    
    /**
     * Set the relation type.
     *
     * @param aIntRelationType The relation type
     */    
    protected final void setType(final int aIntRelationType) {
        myType = aIntRelationType;
    } // End of method setType

    /**
     * returns an editable copy of this object.
     */
    public Object getEditableCopy() {
        // Callers must not expect an editable copy; this always throws.
        throw new UnsupportedOperationException("Editable object relations are not supported");
    }

    /**
     * Update this object with new values from another object.
     *
     * @param aNewBtsObject The object to be used to update the values of this object
     */
    protected final void update(final BTSConfigObject aNewBtsObject) {
        // instanceof is already false for null, so a null argument goes to the error branch below.
        if (aNewBtsObject instanceof ObjectRelationImpl && aNewBtsObject != null) {
            try {
                final ObjectRelationImpl newRelation = (ObjectRelationImpl) aNewBtsObject;
                setFromId(newRelation.getFromId());
                setFromType(newRelation.getFromType());
                setToId(newRelation.getToId());
                setToType(newRelation.getToType());
                setType(newRelation.getType());
                // Custom attributes are copied last. An exception here has already overwritten the
                // endpoint and type fields, and it is only logged.
                doSetCustomAttributes(newRelation.getCustomAttributes());
            } catch (Exception ex) {
                // Errors are logged, not rethrown, so the caller cannot tell that the update was
                // partial or failed.
                myLogger.error(ex);
            }
        } else {
            myLogger.error("Unable to update ObjectRelation using " + aNewBtsObject);
        }
    } // End of method update   
    
} // End of class ObjectRelationImpl
