package com.nokia.em.elm.model.cm.cfgitem;

/*
 * Access levels of a CfgItem.
 */

public enum CfgItemAccess {
	/**
	 * These values are listed from the most restricted to the least restricted access.
	 */
	NO_ACCESS,
	READONLY,
	READ_AND_WRITE,
	READ_AND_WRITE_NO_MODIFY
}
