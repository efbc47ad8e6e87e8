/*
 * Error holding a summary and detail lines, passed to the base exception with the fixed argument 2
 * and a null string.
 */
package com.nokia.em.bts.trs.model.hw.xoh;

import com.nokia.em.bts.trs.gui.error.PException;

import java.util.List;

public class SystemVersionException extends PException {
	
	public SystemVersionException(String summary, List<String> details) {
		super(summary, 2, details, (String)null);
	}
}
