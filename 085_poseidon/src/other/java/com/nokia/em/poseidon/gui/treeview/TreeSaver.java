/*
 * Saves a tree by loading the export handler's name, extension and title into SaveDialogs, asking
 * the user for a file and streaming the export into it; print forwards to a print handler or a
 * default one.
 */
package com.nokia.em.poseidon.gui.treeview;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.log4j.Logger;

/**
 * Saver implementation for trees 
 *
 */
public class TreeSaver implements SaveHandler {
	Logger log = Logger.getLogger(getClass());

	@Override
	public void save(ExportHandler exportHandler, Component parent, BaseTreeItem root, String titlePattern, String title) {
		if (exportHandler == null) {
			exportHandler = ExportHandlerFactory.create(0);
		}
		
		// These static settings must be set before chooseSaveFile reads them.
		SaveDialogs.setFileFilter(exportHandler.getFileFilter());
		SaveDialogs.setPrefix(exportHandler.getDefaultName());
		SaveDialogs.setSuffix(exportHandler.getExtension());
		SaveDialogs.setTitlePattern(exportHandler.getTitle());
		
		File file = SaveDialogs.chooseSaveFile(parent, titlePattern, title);
		// A null result means no file was chosen, so nothing is written.
		if (file == null) {
			return;
		}
		
		FileOutputStream out = null;
		try {
			// Truncates an existing file, so TreeExporter sees size 0 and writes a byte order
			// mark.
			out = new FileOutputStream(file);
		} catch (Exception fnfex) {
			log.error(OPEN_FAILED_MESSAGE, fnfex);
			return;
		}
		
		exportHandler.export(out, root, titlePattern);
	}

	@Override
	public void print(PrintHandler handler, BaseTreeItem root, String titlePattern) {
		if (handler == null) {
			PrintHandler handler2 = PrintHandlerFactory.create(0);
			handler2.print(root, titlePattern);
			return;
		}
		
		handler.print(root, titlePattern);
	}
	
	private static final String OPEN_FAILED_MESSAGE = "";
	
	
}
