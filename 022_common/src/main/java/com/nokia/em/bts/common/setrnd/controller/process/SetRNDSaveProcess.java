/*
 * Writes entries to a file on a separate thread, in the format SetRNDImportProcess reads back: an
 * optional "#validity" line, then hexkey=value, then a blank line for each entry. It reports
 * endSaveSuccess or endSaveFail to its listener from that thread.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValueValidity;
import com.nokia.em.bts.common.setrnd.utils.SetRNDUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

/**
 * Process of save
 */
public class SetRNDSaveProcess extends Thread {

	private File myFile;
	private List<SetRNDDomainParamValueValidity> myDompainParamValues;
	private SetRNDSaveResultListener myListener;

	public SetRNDSaveProcess(File file, SetRNDSaveResultListener listener) {
		myFile = file;
		myListener = listener;
	}

	/**
	 * Starts the thread, so each instance can save only once; a second call throws
	 * IllegalThreadStateException.
	 */
	public void writeToFile(List<SetRNDDomainParamValueValidity> dpvList) {
		myDompainParamValues = dpvList;
		start();
	}

	@Override
	public void run() {

		FileWriter fileWriter;
		try {
			fileWriter = new FileWriter(myFile);
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
			PrintWriter writer = new PrintWriter(bufferedWriter);
			for (SetRNDDomainParamValueValidity current : myDompainParamValues) {
				String validity = SetRNDUtils.convertValidityToString(current.getValidity());
				// An empty validity string writes no comment line, and the entry is later imported
				// as BLANK.
				if (!validity.isEmpty()) {
					writer.println("#" + validity);
				}
				// Keys are written in hex form, so on import they take the 0x branch that restores
				// the domain.
				String domainParam = SetRNDUtils.createHexKeyForFile(current);
				String currentString = domainParam + "=" + current.getValueAsString();
				writer.println(currentString);
				writer.println();
			}

			writer.close();

			myListener.endSaveSuccess();
		} catch (IOException e) {
			// An IOException, for example when the file cannot be opened, is reported as a failure
			// instead of being thrown.
			myListener.endSaveFail();
		}

	}
}
