package com.nokia.em.bts.common.srvc.view.handler;

/**
 * Represents a form or component that has a title.
 *
 */
public interface Titled {
	String getTitle();
}
