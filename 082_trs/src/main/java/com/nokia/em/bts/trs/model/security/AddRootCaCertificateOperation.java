/*
 * Adds no members to ModelOperation; addRootCaCertificateToNode returns this type.
 */
package com.nokia.em.bts.trs.model.security;

import com.nokia.em.bts.trs.model.ModelOperation;

public interface AddRootCaCertificateOperation
	extends ModelOperation
{
}
