/*
 * Parses XML from a path, file or stream, or takes a ready Document, and hands the result to the
 * subclass's processDocument. Each load method calls prepare first, so subclasses can reset their
 * state before any parsing. Parse failures propagate, and processDocument is then not reached.
 * Builders come from createBuilder, which turns off external entity expansion and installs the
 * resolver from createEntityResolver, a LocalEntityResolver unless that method is overridden.
 */
package com.nokia.em.poseidon.frameworks.raml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;

import com.nokia.em.poseidon.util.file.FileUtils;

public abstract class XmlDocumentLoader extends RamlElement {
	private static final long serialVersionUID = -6184684963223646800L;
	public static final String LOADER_KEY;
	public static final String LOADER_LABEL;
	public static final String LOADER_TEXT;

	public abstract void processDocument(Document doc);
	
	@Override
	protected abstract void prepare();
	
	public void loadFromPath(final String path) throws Exception, SAXException, IOException {
		prepare();
		DocumentBuilder db = createBuilder();
		Document doc = null;
		try {
			// The string is first treated as a URI. A plain path with no scheme raises
			// MalformedURLException and is retried as a file URI, so data/a.xml becomes an
			// absolute file: URI resolved against the current directory.
			doc = db.parse(path);
		} catch (MalformedURLException mue) { //fallback in case the path is a file
			doc = db.parse(new File(path).toURI().toString());
		} catch (FileNotFoundException fnfe) { //fallback reading the path through a stream
			FileInputStream fis = null;
			// Exceptions from this second attempt propagate to the caller.
			fis = new FileInputStream(path);
			doc = db.parse(fis);
			FileUtils.closeQuietly(fis);
		}
		processDocument(doc);
	}
	
	public void loadDocument(final Document doc) throws Exception {
		// No parsing happens on this path, so the builder's entity settings and resolver play no
		// part.
		prepare();
		processDocument(doc);
	}
	
	public void loadFromStream(final InputStream is) throws Exception, SAXException, IOException {
		prepare();
		DocumentBuilder db = createBuilder();
		Document doc = db.parse(is);
		processDocument(doc);
	}
	
	public void loadFromFile(final File file) throws Exception, SAXException, IOException {
		prepare();
		DocumentBuilder db = createBuilder();
		Document doc = null;
		try {
			// Only a FileNotFoundException triggers the stream retry; other parse errors propagate
			// directly.
			doc = db.parse(file);
		} catch (FileNotFoundException fnfe) { //fallback reading the file through a stream
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			doc = db.parse(fis);
			FileUtils.closeQuietly(fis);
		}
		
		processDocument(doc);
	}
	
	protected DocumentBuilder createBuilder() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// external entities are never expanded
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder db = factory.newDocumentBuilder();
		db.setEntityResolver(createEntityResolver());
		return db;
	}
	
	/**
	 * Subclasses can override this to supply another resolver; the default one receives this
	 * loader.
	 */
	protected EntityResolver createEntityResolver() {
		return new LocalEntityResolver(this);
	}

	// decodes the string constants
	static {
		String stringArray[] = new String[3];
		int index = 0;
		String __s = "";
		char[] c;
		int len;
		int n;
		int state, mode;
		state = -1;

		decoding: while (true) {
			mode = state;
			c = __s.toCharArray();
			len = c.length;
			n = 0;
			do {
				c[n] ^= (n % 5 == 0) ? 16
						: (n % 5 == 1) ? 104
						: (n % 5 == 2) ? 14
						: (n % 5 == 3) ? 54
						: 12;
				n = n + 1;
			} while (n < len);

			__s = new String(c).intern();

			switch (mode) {

			case 0:
				stringArray[index] = __s;
				index = 2;
				state = 1;
				__s = "";
				break;

			case 1:
				stringArray[index] = __s;
				break decoding;

			default:
				stringArray[index] = __s;
				index = 1;
				state = 0;
				__s = "";
			}
		}
		// Slots are assigned out of declaration order: slot 0 is the label, slot 1 the key and
		// slot 2 the text.
		LOADER_LABEL = stringArray[0];
		LOADER_KEY = stringArray[1];
		LOADER_TEXT = stringArray[2];
	}
}
