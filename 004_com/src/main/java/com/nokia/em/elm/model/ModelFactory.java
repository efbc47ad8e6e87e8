/*
 * Creates the ELM model root from the given settings, returning an ElmModelRootImpl behind the
 * ElmModelRoot type.
 */
package com.nokia.em.elm.model;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.util.PSettings;

public class ModelFactory {
	
	public static ElmModelRoot createRoot(PSettings p) throws PException
	{
		return new ElmModelRootImpl(p);
	}
}
