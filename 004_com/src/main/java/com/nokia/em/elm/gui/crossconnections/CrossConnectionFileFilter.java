package com.nokia.em.elm.gui.crossconnections;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for the text files the cross-connection and performance views save:
 * directories and files ending with ".txt".
 */
public class CrossConnectionFileFilter extends FileFilter {

	public static final String EXTENSION = ".txt";

	public boolean accept(File file) {
		// Directories pass so the user can browse; the name is lower-cased first, so ".TXT"
		// matches too.
		return file.isDirectory() || file.getName().toLowerCase().endsWith(EXTENSION);
	}

	public String getDescription() {
		return "Text files (*" + EXTENSION + ")";
	}
}
