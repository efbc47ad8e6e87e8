package com.nokia.em.launcher.ui;

import java.io.File;

/**
 * This interface provides "open" functionality. If the interface is implemented
 * by any class, the implementor can open a file. 
 */
public interface FileChooserListener {
	/**
	 * Called with the file the user chose to open.
	 */
	abstract public void fileOpened(File address);
}
