/*
 * Serializes a list of entries into an XML document and writes it to a file. write first gathers
 * the distinct FileDetails of the rows in first-seen order. appendItems then adds one element per
 * row under the root, and appendPackages adds one element per gathered FileDetails after them, so
 * row elements always come before package elements. Any exception during building or writing is
 * logged at debug level and not rethrown, and the output is closed in finally.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.nokia.em.bts.common.component.xml.XmlHelper;
import com.nokia.em.poseidon.util.file.FileOutput;
import com.nokia.em.poseidon.util.file.FileUtil;

/**
 * Writes Antenna SW information to an xml file.
 */
public class SwUpdateXmlWriter implements SwUpdateWriter {
	private final Logger log = Logger.getLogger(getClass());

	/**
	 * Element and attribute names, decoded once when the class loads.
	 */
	private static final String[] strings = decode(new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "" });

	// Decodes the XOR-masked string table.
	private static String[] decode(final String[] encoded) {
		// Same position-keyed XOR as the decoder in the table model, but with its own five keys.
		final String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			final char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				final int key;
				switch (j % 5) {
				case 0:
					key = 109;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 81;
					break;
				case 3:
					key = 126;
					break;
				default:
					key = 92;
					break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	@Override
	public void write(final File file, final List<AntennaEntry> rows) {
		FileOutput out = null;
		try {
			List<FileDetails> fileDetailsList = new ArrayList<FileDetails>();

			final Document doc = XmlHelper.newDocument2();
			final Element rootElement = doc.createElement(strings[0]);
			doc.appendChild(rootElement);

			// Collect FileDetails elements to be wrote later
			for (final AntennaEntry row : rows) {
				final FileDetails fileDetails = row.getFileDetails();
				// contains uses equals, so rows that share equal FileDetails produce a single
				// package element, and null details are skipped.
				if (fileDetails != null && !fileDetailsList.contains(fileDetails)) {
					fileDetailsList.add(fileDetails);
				}
				if (SwFileInfo.stopAfterOne)
					break;
			}

			// Append Antenna elements
			appendItems(doc, rows);
			// Append FileDetails elements
			appendPackages(doc, fileDetailsList);

			out = new FileOutput(file);
			XmlHelper.writeFile(doc, out);
		} catch (final Exception e) {
			// The exception is logged and swallowed, so write returns normally whether or not the
			// file was written.
			log.debug(e);
		} finally {
			// Runs on failure too; out is still null if the failure came before the FileOutput was
			// created.
			FileUtil.close(out);
		}
	}

	private void appendItems(final Document doc, final List<AntennaEntry> rows) {
		final Element parent = doc.getDocumentElement();

		for (final AntennaEntry row : rows) {
			final Element antennaElement = doc.createElement(strings[8]);

			antennaElement.setAttribute(strings[2], row.getName());
			antennaElement.setAttribute(strings[3], row.getVersion());
			antennaElement.setAttribute(strings[6], row.getPath());

			// Flags are written as upper-case text, so true becomes TRUE.
			antennaElement.setAttribute(strings[1],
					Boolean.toString(row.getStatus().isForced()).toUpperCase());
			antennaElement.setAttribute(strings[7],
					Boolean.toString(row.getStatus().isRestricted()).toUpperCase());

			antennaElement.setAttribute(strings[4], row.getSize());

			// The file info text goes into a child element as a text node rather than into an
			// attribute.
			final Element commentElement = doc.createElement(strings[5]);
			commentElement.appendChild(doc.createTextNode(row.getFileInfo().getText()));
			antennaElement.appendChild(commentElement);

			parent.appendChild(antennaElement);
			if (SwFileInfo.stopAfterOne)
				break;
		}
	}

	private void appendPackages(final Document doc, final List<FileDetails> fileDetailsList) {
		final Element parent = doc.getDocumentElement();

		for (final FileDetails fileDetails : fileDetailsList) {
			final Element packageElement = doc.createElement(strings[13]);
			packageElement.setAttribute(strings[14], fileDetails.getName());
			packageElement.setAttribute(strings[12], fileDetails.getPath());
			// Offset and length are written as decimal strings.
			packageElement.setAttribute(strings[10],
					String.valueOf(fileDetails.getOffset()));
			packageElement.setAttribute(strings[11],
					String.valueOf(fileDetails.getLength()));
			packageElement.setAttribute(strings[9], fileDetails.getChecksum());

			parent.appendChild(packageElement);
			if (SwFileInfo.stopAfterOne)
				break;
		}
	}
}
