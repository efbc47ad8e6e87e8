/*
 * A filter that decides whether edit nodes are accepted, rejected or hidden, where hidden defaults
 * to false.
 */
package com.nokia.em.poseidon.gui.raml.edit;

public interface NodeFilter
{
	void reset();
	boolean accept(EditNode argEditNode);
	default boolean isHidden(EditNode argEditNode) {return false;}
	boolean reject(EditNode argEditNode);

}
