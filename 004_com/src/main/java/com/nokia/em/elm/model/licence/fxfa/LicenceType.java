/*
 * Licence states a feature can be in, each printed by toString as its display text.
 */
package com.nokia.em.elm.model.licence.fxfa;

public enum LicenceType {
	
	NO_LICENCE("No Licence"),
	ETERNAL_LICENCE("Non-time-limited Licence"),
	TIME_LIMITED_LICENCE("Time limited Licence");
	
	private String name;

	private LicenceType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

}
