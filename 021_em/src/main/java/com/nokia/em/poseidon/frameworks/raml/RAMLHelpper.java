package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

/**
 * Utility methods: 
 * - for example sets a specific property 
 * for an MO and the MOs under it.
 */
public class RAMLHelpper {
	
	
	/**
	 * Sets the property on mo and its direct children only; grandchildren are not visited.
	 */
	public static void setPropertyForThisAndChildrenMOs(RAMLManagedObject mo, final String propertyName, final Object propertyValue) {
		mo.setProperty(propertyName, propertyValue);
		
		Vector<RAMLManagedObject> childMOs = mo.getChildMOs();
		for (RAMLManagedObject childMO : childMOs) {
			childMO.setProperty(propertyName, propertyValue);
		}
	}

	public static void setPropertyForThisAndChildrenMetaMOs(RAMLMetaManagedObject mo, final String propertyName, final Object propertyValue) {
		mo.setProperty(propertyName, propertyValue);
		
		for (RAMLChildManagedObject childMO : mo.getChildManagedObjects()) {
			// Children are resolved by class name in the owning metadata file, so a child class
			// missing from that file makes the recursive call receive null.
			RAMLMetaManagedObject childMetaMO = mo.getMetaDataFile().getMetaManagedObject(childMO.getClassName());
			// Recurses through the whole child tree; a class that lists itself as a descendant
			// would recurse without end.
			setPropertyForThisAndChildrenMetaMOs(childMetaMO, propertyName, propertyValue);
		}
	}

	public static void setPropertyForThisAndChildrenMetaMOs(RAMLMetaDataFile metaFile, final String className, final String propertyName, final Object propertyValue) {
		RAMLMetaManagedObject metaMO = metaFile.getMetaManagedObject(className);
		setPropertyForThisAndChildrenMetaMOs(metaMO, propertyName, propertyValue);
	}

	
	public static void skipThisMOAndChildrenValidation(RAMLMetaDataFile metaFile, final String distName) {
		// Only one distName is kept: a second call replaces the first.
		metaFile.setProperty("Do not validate this distName", distName);
	}

	public static boolean skipThisMOValidation(RAMLMetaDataFile metaFile, RAMLManagedObject mo){
		if (metaFile == null || metaFile.getProperty("Do not validate this distName") == null || mo.getDistName() == null) {
			return false;
		}

		String notToBeValidatedDistName = (String) metaFile.getProperty("Do not validate this distName");

		// Substring match, so a stored distName also skips every MO whose distName contains it,
		// e.g. children whose distName extends the parent's.
		return mo.getDistName().contains(notToBeValidatedDistName);
	}


	/**
	 * Opens a plan file for a SAX parser; a gzip-compressed plan file is read uncompressed.
	 *
	 * @param planFile the plan file, plain or gzipped XML
	 * @return a buffered stream of the plan's XML, to be closed by the caller
	 * @throws IOException if the file cannot be opened or read
	 */
	public static InputStream resolveInputStreamForSAXParser(File planFile) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(planFile));
		in.mark(2);
		int first = in.read();
		int second = in.read();
		in.reset();
		boolean gzipped = first == (GZIPInputStream.GZIP_MAGIC & 0xff) && second == (GZIPInputStream.GZIP_MAGIC >> 8);
		return gzipped ? new BufferedInputStream(new GZIPInputStream(in)) : in;
	}

}
