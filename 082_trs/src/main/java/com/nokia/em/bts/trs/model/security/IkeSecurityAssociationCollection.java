/*
 * Declares a model object that holds a list of IKE security associations and one overall
 * operational state, disabled or enabled, which can be read and set.
 */
package com.nokia.em.bts.trs.model.security;

import com.nokia.em.bts.trs.model.ModelObject;

import java.util.List;

public interface IkeSecurityAssociationCollection extends ModelObject {
	public enum IkeSasOperationalState {
		disabled, enabled
	}

	List<IkeSecurityAssociation> getIkeSecurityAssociations();

	IkeSasOperationalState getOverallIkeSasOperationalState();

	void setOverallIkeSasOperationalState(IkeSasOperationalState state);
}
