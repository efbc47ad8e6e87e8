/*
 * Carries out the tree view's save and print commands, and each falls back to the factory's writer
 * or printer at index 0 when none is given. Saving first configures the static file selector from
 * the writer, then asks the user for a file. It opens an output stream on that file and hands it
 * to the writer. A cancelled selection writes nothing, and a failure to open the file is logged
 * without being rethrown.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.treeview.PAbstractNode;
import com.nokia.em.poseidon.frameworks.treeview.PTreeViewCommandHandler;
import com.nokia.em.poseidon.frameworks.treeview.PTreeViewFileWriter;
import com.nokia.em.poseidon.frameworks.treeview.PTreeViewPrinter;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.log4j.Logger;

/** 
 * Implementation of the interface PTreeViewCommandHandler
 */
public class PTreeViewCommandHandlerImpl implements PTreeViewCommandHandler {

	private static final String errorMessage = decode("");

	/**
	 * The logger is created for each instance and named after its runtime class.
	 */
	Logger logger = Logger.getLogger(getClass());

	/** XOR-decodes an obfuscated string constant. */
	private static String decode(String encoded) {
		// Uses the same positional XOR scheme with its own five masks.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 61;
					break;
				case 1:
					mask = 93;
					break;
				case 2:
					mask = 68;
					break;
				case 3:
					mask = 18;
					break;
				default:
					mask = 15;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Method called if save action is performed.
	 */
	public void handleSaveAction(PTreeViewFileWriter aFileWriter, Poseidon aPoseidon, Component aParenComponent, PAbstractNode aParentNode, String aTitle, String aFilePath) {
		PTreeViewFileWriter fileWriter;
		if (aFileWriter == null)
			fileWriter = PTreeViewFileWriterFactory.getCurrentWriter(0);
		else
			fileWriter = aFileWriter;
		
		// These static selector settings are shared state and are set before the dialog opens, so
		// it shows this writer's filter, default name, extension and title.
		PTreeViewFileSelector.setFileFilter(fileWriter.getFileFilter());
		PTreeViewFileSelector.setDefaultFileName(fileWriter.getDefaultFileName());
		PTreeViewFileSelector.setDefaultFileExt(fileWriter.getDefaultFileExt());
		PTreeViewFileSelector.setFileChooserTitle(fileWriter.getFileChooserTitle());

		FileOutputStream fos;
		File selectedFile = PTreeViewFileSelector.getSelectedFile(aPoseidon, aParenComponent, aTitle, aFilePath);		
		// A null selection ends the save without creating any file.
		if (selectedFile == null)
			return;
		try {
			fos = new FileOutputStream(selectedFile);
		} catch (Exception e) {					
			logger.error(errorMessage, e);
			return;
		}
		// The open stream is passed to the writer; this method itself does not close it.
		fileWriter.writeTreeInfo(fos, aParentNode, aTitle);
	}

	/**
	 * Method called if print action is performed.
	 */
	public void handlePrintAction(Controller aController, Poseidon aPoseidon, PTreeViewPrinter aPrinter, PAbstractNode aParentNode, String aTitle) {
		PTreeViewPrinter treeViewPrinter;
		if (aPrinter == null)
			treeViewPrinter = PTreeViewPrinterFactory.getCurrentPrinter(0);
		else
			treeViewPrinter = aPrinter;
		// Printing needs no file selection; the chosen printer receives the node, title,
		// controller and application directly.
		treeViewPrinter.printTreeInfo(aParentNode, aTitle, aController, aPoseidon);
	}
}
