/*
 * Presents the state held by an RfmPropertiesEntryReader as an editable model and saves that state
 * to an XML file. The replace, update and remove calls change the reader's entries first and then
 * call refresh, which rebuilds a flat list of PropertyValue rows plus the label and names from the
 * reader's text and values. Writing reads from the reader through an RfmPropertiesStaxWriter, not
 * from the PropertyValue rows, so edits to those rows reach the file only if they are first pushed
 * into the reader. The file must be set before any edit call, because refresh reads its name for
 * every row.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model.entry;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.btsproperties.ParseFlags;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmFileUtils;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RfmPropertiesModel;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.staxwriter.RfmPropertiesStaxWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.log4j.Logger;

public class RfmPropertiesFileWriter implements RfmPropertiesModel {
	private RfmPropertiesEntryReader parser;
	private File file;
	private String name;
	/**
	 * Snapshot built by refresh; it stays null until refresh or setEntries runs.
	 */
	private List<PropertyValue> entries;
	private String label;
	private List<String> names;
	private Logger logger = Logger.getLogger(RfmPropertiesFileWriter.class);
	
	public RfmPropertiesFileWriter(RfmPropertiesEntryReader btsPropertiesEntryParser) {
		parser = btsPropertiesEntryParser;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<PropertyValue> getEntries() {
		return entries;
	}

	public void setEntries(List<PropertyValue> entries) {
		this.entries = entries;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public RfmPropertiesEntryReader getParser() {
		return parser;
	}

	public void setParser(RfmPropertiesEntryReader parser) {
		this.parser = parser;
	}

	public List<String> getNames() {
		return names;
	}

	public void setNames(List<String> names) {
		this.names = names;
	}
	
	/**
	 * Returns entries of specific type
	 * @return list of entries of that type.
	 */
	public List<PropertyValue> getEntriesOfType() {
		List<PropertyValue> out = new ArrayList<PropertyValue>();
		// Throws if called while entries is still null; only rows whose type equals the selected
		// string are copied, in their original order.
		for (PropertyValue p : entries) {
			if (strings[1].equals(p.getType())) {
				out.add(p);
			}
		}
		return out;
	}

	/*
	 * (non-Javadoc)
	 * @see com.nokia.em.bts.common.rfmpropertiesupdate.model.RfmPropertiesModel#replaceEntries
	 * (java.util.List)
	 */
	@Override
	public void replaceEntries(final List<BtsProperty> entries) {
		// The reader is changed first so that the refresh below copies its new state; without the
		// refresh, entries, label and names would still show the old data.
		this.parser.replaceEntries(entries);
		refresh();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.nokia.em.bts.common.rfmpropertiesupdate.model.RfmPropertiesModel#updateEntries(java.util.List)
	 */
	@Override
	public void updateEntries(final List<BtsProperty> entries) {
		this.parser.updateEntries(entries);
		refresh();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.nokia.em.bts.common.rfmpropertiesupdate.model.RfmPropertiesModel#removeEntries(java.util.List)
	 */
	@Override
	public void removeEntries(final List<String> names) {
		this.parser.removeEntries(names);
		refresh();
	}

	public void write(final File fileObj) {
		// The StAX writer serialises the shared reader's current entries, whatever the
		// PropertyValue rows say.
		final RfmPropertiesStaxWriter staxWriter = new RfmPropertiesStaxWriter(this.parser);
		OutputStream os = null;
		try {

			final XMLOutputFactory xof = XMLOutputFactory.newInstance();
			// The factory property must be set before the stream writer is created, because a
			// writer takes the factory's settings when it is made.
			xof.setProperty(strings[2], Boolean.FALSE);
			os = new FileOutputStream(fileObj);
			final XMLStreamWriter xx = xof.createXMLStreamWriter(os, strings[4]);
            // Per the StAX signature, the first argument is the encoding and the second the
            // version; the encoding should match the one passed when the writer was created.
            xx.writeStartDocument(strings[6], strings[3]);
            staxWriter.write(xx);
			os.close();
		} catch (final FileNotFoundException ex) {
			// Every failure is logged with the file path and not rethrown, so the caller cannot
			// tell whether the file was written.
			logger.error(strings[12] + fileObj.getPath(), ex);
		} catch (final XMLStreamException ex) {
			logger.error(strings[10] + fileObj.getPath(), ex);
		} catch (final IOException ex) {
			logger.error(strings[13] + fileObj.getPath(), ex);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (final IOException ioex) {
					logger.error(strings[5] + fileObj.getPath(), ioex);
				}
			}
		}

	}

	public void deleteFile(final File fileObj) {
		// A null or missing file is a silent no-op.
		if (fileObj == null || !fileObj.exists()) {
			return;
		}
		try {
			fileObj.delete();
		} catch (Exception ex) {
			logger.error(strings[0], ex);
		}
	}

	public BtsProperty getProperty(final String key) {
		return this.parser.findEntry(key);
	}

	public List<BtsProperty> getAllProperties() {
		return this.parser.findEntriesByKind(strings[14]);
	}
	
	/**
	 * @return the parser's items that are <code>BtsProperty</code> instances.
	 */
	public List<BtsProperty> getBtsProperties() {
		List<BtsProperty> s = new ArrayList<BtsProperty>();
		List<ParseFlags> e = this.parser.getAllItems();
		for (ParseFlags r : e) {
			// Items of other ParseFlags types are skipped, so the result can be shorter than the
			// reader's item list.
			if (r instanceof BtsProperty) s.add((BtsProperty) r);
		}
		return s;
	}

	/**
	 * Rebuilds the entry list from the parser's data.
	 */
	public void refresh() {
		setName(getName());
		setLabel(this.parser.getText());
		setNames(this.parser.getValues());
		setParser(this.parser);
		// An empty reader gives an empty row list, which replaces the old rows.
		List<BtsProperty> lp = this.parser.getEntries();
		List<PropertyValue> pvs = new ArrayList<PropertyValue>();
		for (BtsProperty p : lp) {
			PropertyValue pv = new PropertyValue();
			pv.setBtsKey(RfmFileUtils.formatBtsKey(p));
			pv.setFileName(getFile().getName());
			pv.setKey(p.getKey());
			pv.setValue(p.getValue());
			// Each row starts unmodified, so any modified flags set before the refresh are lost.
			pv.setModified(false);
			pvs.add(pv);
		}
		setEntries(pvs);
	}

	
	private static final String[] strings = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * Restores a string that is stored in XOR-encoded form.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		// Each character is XORed with one of five fixed values chosen by position modulo 5; for
		// example, index 7 gives 7 % 5 = 2, so it is XORed with 29. The result is interned.
		for (int i = 0; i < chars.length; i++) {
			int m;
			switch (i % 5) {
			case 0:
				m = 114;
				break;
			case 1:
				m = 93;
				break;
			case 2:
				m = 29;
				break;
			case 3:
				m = 37;
				break;
			default:
				m = 49;
			}
			chars[i] = (char) (chars[i] ^ m);
		}
		return new String(chars).intern();
	}

	
}
