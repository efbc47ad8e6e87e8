/*
 * Common contract of mapping model nodes: a parent returned as whatever subtype the caller
 * expects.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model.base;

public interface SpareMappingElement {

	<T extends SpareMappingElement> T getParent();
	
}
