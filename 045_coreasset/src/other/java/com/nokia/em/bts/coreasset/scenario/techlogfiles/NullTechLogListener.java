/*
 * A TechLogListener whose methods all do nothing, for when a scenario needs a listener but nobody
 * uses the records, status, samples or codes it reports.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

public class NullTechLogListener implements TechLogListener {

	// -------------------------------------------------------------------------- //
	// Interface functions
	// -------------------------------------------------------------------------- //

	@Override
	public void setRecords(final List<TechLogFile> records) {

	}

	@Override
	public void setStatus(final int status) {

	}

	@Override
	public void setSamples(final List<Sample> samples) {

	}

	@Override
	public void setCode(final int code) {

	}

	@Override
	public void clear() {

	}

	@Override
	public void reset() {

	}

}
