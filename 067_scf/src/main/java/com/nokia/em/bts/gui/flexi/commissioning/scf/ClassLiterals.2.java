package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * Holds each class looked up for the schema types above; every field starts as null and is set on
 * first lookup.
 */
class ClassLiterals {

	/**
	 * A missing class becomes NoClassDefFoundError, rethrown unchanged through rethrow, so callers
	 * need no checked catch.
	 */
	static Class classForName(String rcn) {
		try {
			try {
				return Class.forName(rcn);
			} catch (ClassNotFoundException cnfe) {
				throw new NoClassDefFoundError().initCause(cnfe);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Rethrows any throwable without having to declare it as checked.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast is erased, so any Throwable passes through as is; the declared return
		// value is never produced.
		throw (T) thrown;
	}
	
	static Class classDocument;
	static Class classExternalControlOutputSignals;
	static Class classLine;
	static Class classInUse;
	static Class classId;
	static Class classModule;
	
}
