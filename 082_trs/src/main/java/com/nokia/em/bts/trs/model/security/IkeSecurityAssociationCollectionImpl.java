/*
 * Implements the IKE security association collection as a model object that owns a list of
 * IkeSecurityAssociation children and one overall operational state. Children are added with the
 * add methods and released by clearAllIkeSecurityAssociations. getCopy copies only the state, and
 * getChildCopy copies each child through the child's own getCopy. getDeepCopy combines the two and
 * points each child copy at the new collection. getNewMaxIkeSecAssocioationId derives the next
 * child id from the numeric suffixes of the existing object ids.
 */
package com.nokia.em.bts.trs.model.security;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IkeSecurityAssociationCollectionImpl extends ModelObjectImpl implements IkeSecurityAssociationCollection {

	/**
	 * Created empty with the object; getIkeSecurityAssociations returns this same list, so a
	 * caller that changes it changes the collection.
	 */
	private List<IkeSecurityAssociation> myIkeSecurityAssociations = new ArrayList<IkeSecurityAssociation>();
	private IkeSasOperationalState myOverallIkeSasOperationalState;

	public IkeSecurityAssociationCollectionImpl() {
		super();
	}

	public IkeSecurityAssociationCollectionImpl(Object objectId, ModelGroupImpl parent) {
		super(objectId, parent);
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.trs.model.security.IkeSecurityAssociationCollection#getIkeSecurityAssociations()
	 */
	@Override
	public List<IkeSecurityAssociation> getIkeSecurityAssociations() {
		return myIkeSecurityAssociations;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.trs.model.security.IkeSecurityAssociationCollection#getOverallIkeSasOperationalState()
	 */
	@Override
	public IkeSasOperationalState getOverallIkeSasOperationalState() {
		return myOverallIkeSasOperationalState;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.trs.model.security.IkeSecurityAssociationCollection#setOverallIkeSasOperationalState(com.nokia.em.bts.trs.model.security.IkeSecurityAssociationCollection.IkeSasOperationalState)
	 */
	@Override
	public void setOverallIkeSasOperationalState(IkeSasOperationalState ikeSasOperationalState) {
		// The public setter runs checkIsModifiable first, while
		// setOverallIkeSasOperationalStateImpl below assigns without that check.
		checkIsModifiable();
		setOverallIkeSasOperationalStateImpl(ikeSasOperationalState);
	}

	public void setOverallIkeSasOperationalStateImpl(IkeSasOperationalState overallIkeSasOperationalState) {
		myOverallIkeSasOperationalState = overallIkeSasOperationalState;
	}
	public void addIkeSecurityAssociation(IkeSecurityAssociation ikeSecurityAssociation) {
		myIkeSecurityAssociations.add(ikeSecurityAssociation);
	}

	public void addAllIkeSecurityAssocations(List<IkeSecurityAssociation> ikeSecurityAssociationList) {
		myIkeSecurityAssociations.addAll(ikeSecurityAssociationList);
	}

	public void clearAllIkeSecurityAssociations() {
		// Every element must be an IkeSecurityAssociationImpl, because each one is cast so that
		// destroyImpl can be called on it before the list is emptied.
		if (null != myIkeSecurityAssociations) {
			for(IkeSecurityAssociation ikeSecurityAssociation : myIkeSecurityAssociations) {
				((IkeSecurityAssociationImpl)ikeSecurityAssociation).destroyImpl();
			}
			myIkeSecurityAssociations.clear();
		}
	}

	@Override
	public ModelObject getDeepCopy() {
		// super.getDeepCopy supplies the new instance and getChildCopy supplies the children.
		// Those child copies still point at this collection, because
		// IkeSecurityAssociationImpl.getCopy keeps the parent reference. Each one is therefore
		// re-pointed at the copy here, so that getParent on it returns the copy.
		IkeSecurityAssociationCollectionImpl copy = (IkeSecurityAssociationCollectionImpl) super.getDeepCopy();
		Collection<? extends ModelObject> childCopies = getChildCopy();
		for(ModelObject child : childCopies) {
			if(child instanceof IkeSecurityAssociation) {
				copy.addIkeSecurityAssociation((IkeSecurityAssociation)child);
				((IkeSecurityAssociationImpl)child).setIkeSecurityAssociationCollection(copy);
			}
		}
		
		return copy;
	}

	@Override
	public boolean compare(ModelObject object) {
		return false;
	}

	@Override
	public void setValuesFrom(ModelObjectImpl sourceModelObjectImpl) {
		if(sourceModelObjectImpl instanceof IkeSecurityAssociationCollectionImpl) {
			setValuesFrom((IkeSecurityAssociationCollectionImpl)sourceModelObjectImpl);
		}
		else {
			throw new IllegalArgumentException("IkeSecurityAssociationCollectionImpl can't set values from a(n) "
					+ sourceModelObjectImpl.getClass().getName() + "!");
		}
	}

	@Override
	public ModelObject getCopy() {
		IkeSecurityAssociationCollectionImpl copy = (IkeSecurityAssociationCollectionImpl) super.getCopy();
		// Only the overall state is set here; the children are copied separately through
		// getChildCopy.
		copy.myOverallIkeSasOperationalState = myOverallIkeSasOperationalState;

		return copy;
	}

	@Override
	public Collection<? extends ModelObject> getChildCopy() {
		Collection<ModelObject> childCopy = new ArrayList<ModelObject>(myIkeSecurityAssociations.size());

		childCopy.addAll(copyIkeSecurityAssociations());

		return childCopy;
	}

	@Override
	public boolean isModified(ModelObject otherModelObject) {
		return false;
	}

	@Override
	public Collection<? extends ModelObject> getChildren() {
		Collection<ModelObject> children = new ArrayList<ModelObject>();
		// Returns a new list, so a caller can change it without touching the collection's own
		// list; the elements are the live associations, not copies.
		if(null != myIkeSecurityAssociations) {
			children.addAll(myIkeSecurityAssociations);
		}

		return children;
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("IkeSecurityAssociationCollection\n");
		result.append("------------------------------\n");
		result.append('\n');
			
		result.append("Number of Ike security associations: ");
		if(null != myIkeSecurityAssociations) {
			result.append(myIkeSecurityAssociations.size());
		}
		else {
			result.append("--");
		}
		result.append('\n');

		result.append("OverallIkeSasOperationalState: ");
		result.append(myOverallIkeSasOperationalState);
		result.append('\n');
		
		result.append(super.toString());

		return result.toString();
	}

	public int getNewMaxIkeSecAssocioationId() {
		// Returns one more than the highest numeric suffix among the children's object ids. Each
		// id is read as a String and parsed from the text after its last hyphen. For ids "ikesa-2"
		// and "ikesa-7" the maximum is 7 and the result is 8, while an empty list gives 1. An id
		// with no hyphen is parsed whole, and a non-numeric suffix makes Integer.parseInt throw
		// NumberFormatException.
		int maxId = 0;
		for(IkeSecurityAssociation ikeSA : myIkeSecurityAssociations) {
			String currentIkeSaIdFullString = (String) ((IkeSecurityAssociationImpl)ikeSA).getObjectId();
			String currentIkeSaIdNumericalString = currentIkeSaIdFullString.substring(currentIkeSaIdFullString.lastIndexOf("-")+1, currentIkeSaIdFullString.length());
			int currentIkeSaId = Integer.parseInt(currentIkeSaIdNumericalString);
			if(currentIkeSaId > maxId) {
				maxId = currentIkeSaId;
			}
		}
		return ++maxId;
	}

	private List<IkeSecurityAssociation> copyIkeSecurityAssociations() {
		List<IkeSecurityAssociation> ikeSANewList = new ArrayList<IkeSecurityAssociation>(myIkeSecurityAssociations.size());
		for (IkeSecurityAssociation ikeSecurityAssociation : myIkeSecurityAssociations) {
			// Each copy comes from the association's own getCopy, which keeps the reference to
			// this collection as its parent.
			IkeSecurityAssociation ikeSACopy = (IkeSecurityAssociation) ikeSecurityAssociation.getCopy();
			ikeSANewList.add(ikeSACopy);
		}
		return ikeSANewList;
	}

	/**
	 * Reached from the public setValuesFrom after its type check; only the overall state is taken
	 * from the source, and the association list is left unchanged.
	 */
	private void setValuesFrom(IkeSecurityAssociationCollectionImpl sourceIkeSA) {
		myOverallIkeSasOperationalState = sourceIkeSA.myOverallIkeSasOperationalState;
	}
}
