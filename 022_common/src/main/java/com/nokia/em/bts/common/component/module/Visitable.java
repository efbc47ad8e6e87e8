package com.nokia.em.bts.common.component.module;

/**
 * Implemented by the objects of the equipment view that a {@link Visitor} can visit. The object
 * hands itself (and, as it decides, its items) to the visitor's visit method that fits its type.
 */
public interface Visitable
{
	/**
	 * @param visitor the visitor to run
	 * @param type which part of the object (of the cabinet chain) is visited
	 * @param data passed from the caller of accept to the visitor
	 * @return the visitor's result, or the aggregation of it over the visited items
	 */
	Object accept(Visitor visitor, int type, Object data);
}
