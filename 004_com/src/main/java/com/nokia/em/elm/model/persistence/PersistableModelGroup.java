package com.nokia.em.elm.model.persistence;

import java.beans.Encoder;

/**
 * Model groups which need specific persistence delegates for their
 * objects implement this interface to register those delegates.
 * 
 */
public interface PersistableModelGroup {
	/**
	 * Sets up persistence delegates so that the encoder
	 * knows how to encode any non-trivial (i.e. other
	 * than primitive wrapper types, collections, string types etc)
	 * object types.
	 * 
	 * @param encoder Specified encoder
	 */
	public void setupPersistenceDelegates(Encoder encoder);
}
