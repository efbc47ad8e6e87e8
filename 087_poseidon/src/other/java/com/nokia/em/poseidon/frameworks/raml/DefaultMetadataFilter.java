package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.Reporter;

import org.apache.log4j.Logger;

/**
 * Default filter: it is never null, rejects nothing and accepts everything.
 */
public class DefaultMetadataFilter implements Reporter {
	private static DefaultMetadataFilter instance = null;
	private static final String debugMessage = "";

	private DefaultMetadataFilter() {
		Logger.getLogger(getClass()).debug(debugMessage);
	}

	/**
	 * @return default metadata filter instance always.
	 */
	public static DefaultMetadataFilter getInstance() {
		if (instance == null) {
			instance = new DefaultMetadataFilter();
		}

		return instance;
	}

	@Override
	public boolean rejects(RamlNode ramlNode) {
		return false;
	}

	@Override
	public boolean accepts(RamlNode ramlNode) {
		return true;
	}
}
