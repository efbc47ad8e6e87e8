/*
 * Holds a log4j Logger together with a name, both fixed at construction.
 */
package com.nokia.em.bts.rp.master.snapshot.saving;

import org.apache.log4j.Logger;

public class NamedLogger {
	private Logger logger;
	private String name;

	public NamedLogger(Logger logger, String name) {
		this.logger = logger;
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public Logger getLogger() {
		return this.logger;
	}

	/**
	 * True only when neither the logger nor the name is null.
	 */
	public boolean isComplete() {
		return (getLogger() != null) && (getName() != null);
	}
}
