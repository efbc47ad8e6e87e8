package com.nokia.em.poseidon.gui.print;

import javax.print.Doc;
import javax.print.DocPrintJob;
import javax.print.PrintException;

import org.apache.log4j.Logger;

/**
 * Runs a print job on its own thread.
 */
class PrintJobThread extends Thread {

	/**
	 * Controller providing the print request attributes.
	 */
	final PrintController controller;

	/**
	 * The print job.
	 */
	private final DocPrintJob printJob;

	/**
	 * The document we're going to print... Keep in mind that this isn't the
	 * actual document of any type, but more the request of what should be
	 * printed.
	 */
	private final Doc printDoc;

	/**
	 * Strings stored XOR-encoded, decoded once when the class is loaded.
	 */
	private static final String[] strings;

	static {
		String[] encoded = { "", "" };
		char[] key = { 110, 97, 88, 74, 80 };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] ^= key[i % key.length];
			}
			strings[index] = new String(chars).intern();
		}
	}

	/**
	 * Construct a new print job thread with a print job and the document to
	 * print.
	 */
	PrintJobThread(PrintController controller, DocPrintJob printJob, Doc printDoc) {
		this.controller = controller;
		this.printJob = printJob;
		this.printDoc = printDoc;
	}

	/**
	 * Sends the document to the print job with the controller's request
	 * attributes.
	 */
	@Override
	public void run() {
		try {
			Logger.getLogger(getClass()).debug(strings[1]);
			printJob.print(printDoc, controller.buildRequestAttributes());
		} catch (PrintException e) {
			Logger.getLogger(getClass()).error(strings[0], e);
		}
	}
}
