/*
 * Singleton that picks a collector by base name: names containing "ADA" get AdaTargetBdCollector,
 * since that test comes first; otherwise names containing "EXD" get
 * AntennaLineDeviceTargetBdCollector, and all others get BtsTargetBdCollector.
 */
package com.nokia.em.bts.common.software;

import java.io.File;

public class TargetBdCollectorFactory {
	private static TargetBdCollectorFactory theFactory = new TargetBdCollectorFactory();

	private TargetBdCollectorFactory() {
	}

	public static TargetBdCollectorFactory getInstance() {
		return theFactory;
	}

	public TargetBdCollector createTargetBdCollector(String aFetchedfile) {
		// With no separator, lastIndexOf gives -1, so the whole string is the base name.
		int index = aFetchedfile.lastIndexOf(File.separator);
		String baseName = aFetchedfile.substring(index+1);
		if (baseName.indexOf("ADA")!=-1) {
			return new AdaTargetBdCollector(aFetchedfile);
		}
		else if (baseName.indexOf("EXD")!=-1) {
			return new AntennaLineDeviceTargetBdCollector(aFetchedfile);
		}
		else {
			return new BtsTargetBdCollector(aFetchedfile);
		}
	}
}
