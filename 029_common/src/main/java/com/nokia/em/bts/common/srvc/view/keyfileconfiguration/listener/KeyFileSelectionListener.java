package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import java.io.File;

/**
 * Listener of the key file chooser: checks the file the user selected and, once the
 * chooser has accepted it, takes it over.
 * 
 * @param <T> the type of the check result
 */
public interface KeyFileSelectionListener<T> {

	/**
	 * Checks the selected key file.
	 * 
	 * @param selectedFile the file selected in the chooser
	 * @return the result of the check
	 */
	T checkSelection(File selectedFile);

	/**
	 * Takes over the selected key file after the chooser has accepted it.
	 * 
	 * @param selectedFile the file selected in the chooser
	 */
	void performOverwrite(File selectedFile);
}
