/*
 * Fills the radio module and system module entry lists from a snapshot file instead of live
 * hardware. The constructor reads the file with SnapshotReader, parses it with SnapshotParser and
 * stores both lists in fields inherited from EnergyEfficiencyServiceBase. A read or parse failure
 * is logged and leaves those fields as the base class set them.
 */
package com.nokia.em.bts.common.test.energyefficiency.service;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.function.Supplier;

import javax.xml.parsers.ParserConfigurationException;

import com.nokia.em.bts.common.test.energyefficiency.core.EnergyEfficiencyServiceBase;
import com.nokia.em.bts.common.test.energyefficiency.snapshot.SnapshotParser;
import com.nokia.em.bts.common.test.energyefficiency.snapshot.SnapshotReader;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

public class SnapshotLoader extends EnergyEfficiencyServiceBase {
	private Logger logger = Logger.getLogger(SnapshotLoader.class);

	/**
	 * Log messages by index: 3 for XML parse errors, 2 for I/O errors, 0 for parser configuration
	 * errors and 1 when no snapshot is loaded.
	 */
	private static final String[] stringTable;
	static {
		String[] table = new String[4];
		String[] out = table;
		int outIndex = 0;
		String current = "";
		int nextStep = -1;
		decode: while (true) {
			int step = nextStep;
			char[] chars = current.toCharArray();
			int length = chars.length;
			int position = 0;
			boolean decoded = length > 1;
			while (true) {
				if (!decoded) {
					int index = position;
					while (true) {
						char ch = chars[index];
						int key;
						switch (position % 5) {
						case 0:
							key = 13;
							break;
						case 1:
							key = 125;
							break;
						case 2:
							key = 72;
							break;
						case 3:
							key = 61;
							break;
						default:
							key = 81;
							break;
						}
						chars[index] = (char) (ch ^ key);
						position++;
						if (length != 0) {
							break;
						}
						index = length;
					}
					decoded = true;
					continue;
				}
				if (length <= position) {
					String value = new String(chars).intern();
					switch (step) {
					case 0:
						out[outIndex] = value;
						out = table;
						outIndex = 2;
						current = "";
						nextStep = 1;
						continue decode;
					case 1:
						out[outIndex] = value;
						out = table;
						outIndex = 3;
						current = "";
						nextStep = 2;
						continue decode;
					case 2:
						out[outIndex] = value;
						stringTable = table;
						break decode;
					default:
						out[outIndex] = value;
						out = table;
						outIndex = 1;
						current = "";
						nextStep = 0;
						continue decode;
					}
				}
				decoded = false;
			}
		}
	}

	public SnapshotLoader(Supplier<File> fileSupplier, ExecutorService service) {
		super(service);
		// The supplier is asked once; a null file makes the exists call throw
		// NullPointerException.
		File file = fileSupplier.get();
		// A missing file skips parsing and reaches the final log call.
		if (file.exists()) {
			try {
				SnapshotReader reader = new SnapshotReader(file);
				SnapshotParser parser = new SnapshotParser(reader.read());
				radioModuleEntries = parser.getRadioModuleEntries();
				systemModuleEntries = parser.getSystemModuleEntries();
				// Returns before the final log call, so a successful load is not also reported as
				// a failure.
				return;
			} catch (SAXException e) {
				logger.error(stringTable[3], e);
				return;
			} catch (IOException e) {
				logger.error(stringTable[2], e);
				return;
			} catch (ParserConfigurationException e) {
				logger.error(stringTable[0], e);
				// When MonitoredEntry.flowFlag is set, a configuration error falls through and is
				// also logged with the final message.
				if (!MonitoredEntry.flowFlag) {
					return;
				}
			}
		}
		logger.error(stringTable[1]);
	}

}
