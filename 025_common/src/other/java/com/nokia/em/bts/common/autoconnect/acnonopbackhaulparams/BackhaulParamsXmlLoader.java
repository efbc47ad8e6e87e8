/*
 * Reads backhaul parameters from an XML stream and writes them back as a formatted standalone XML
 * document. load() parses the stream, builds BackhaulParams from the first element with the root
 * tag, tells this loader's listeners whether it loaded or found nothing, and always closes the
 * stream. write() wraps the parameters' XML content in fixed start and end text, parses that into
 * a DOM element, and imports it into a new document before writing.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.common.component.xml.XmlUtils2;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Loader utility for the backhaul params xml files
 * 
 *
 */
public class BackhaulParamsXmlLoader {

	/**
	 * Set by the static block from its first pass, before any TEXTS entry.
	 */
	private static final String SPARE_TEXT;
	/**
	 * Copies of TEXTS entries made per instance; the static block has already run by then.
	 */
	private final String firstText = TEXTS[2];
	private final String secondText = TEXTS[3];
	
	private static final String[] TEXTS;

	// Builds the text table used by this class
	static {
		// Starts at step 8 to fill SPARE_TEXT first, then fills TEXTS indexes 0 to 8 in order and
		// stops after index 8.
		String[] decoded = new String[9];
		String[] target = decoded;
		int index = 0;
		String source = "";
		int step = 8;
		String spare = null;
		loop: while (true) {
			int currentStep = step;
			char[] chars = source.toCharArray();
			int length = chars.length;
			int position = 0;
			int remaining = length;
			char[] buffer = chars;
			int mode;
			if (length <= 1) {
				mode = 0;
			} else {
				mode = 1;
			}
			while (true) {
				if (mode == 0) {
					char[] work = buffer;
					int offset = position;
					while (true) {
						char ch = work[offset];
						int key;
						switch (position % 5) {
							case 0:
								key = 82;
								break;
							case 1:
								key = 97;
								break;
							case 2:
								key = 57;
								break;
							case 3:
								key = 24;
								break;
							default:
								key = 106;
								break;
						}
						work[offset] = (char) (ch ^ key);
						position++;
						if ((remaining = remaining) != 0) {
							break;
						}
						work = buffer;
						offset = remaining;
					}
					mode = 1;
					continue;
				}
				if ((remaining = remaining) <= position) {
					String text = new String(buffer).intern();
					int offset = remaining;
					switch (currentStep) {
						case 0:
							target[index] = text;
							target = decoded;
							index = 2;
							source = "";
							step = 1;
							continue loop;
						case 1:
							target[index] = text;
							target = decoded;
							index = 3;
							source = "";
							step = 2;
							continue loop;
						case 2:
							target[index] = text;
							target = decoded;
							index = 4;
							source = "";
							step = 3;
							continue loop;
						case 3:
							target[index] = text;
							target = decoded;
							index = 5;
							source = "";
							step = 4;
							continue loop;
						case 4:
							target[index] = text;
							target = decoded;
							index = 6;
							source = "";
							step = 5;
							continue loop;
						case 5:
							target[index] = text;
							target = decoded;
							index = 7;
							source = "";
							step = 6;
							continue loop;
						case 6:
							target[index] = text;
							target = decoded;
							index = 8;
							source = "";
							step = 7;
							continue loop;
						case 7:
							target[index] = text;
							break loop;
						case 8:
							spare = text;
							source = "";
							step = -1;
							continue loop;
						default:
							target[index] = text;
							target = decoded;
							index = 1;
							source = "";
							step = 0;
							continue loop;
					}
				}
				mode = 0;
			}
		}
		TEXTS = decoded;
		SPARE_TEXT = spare;
	}
	
	private Logger logger = Logger.getLogger(this.getClass());
	
	/**
	 * Per-instance listeners; a loader created without listeners only reports through its return
	 * value.
	 */
	private List<LoadListener> listeners = new ArrayList<LoadListener>();

	/**
	 * Loads the bachkaul parameters
	 * @param is the InputStream for the backhaul parameters xml file
	 * @return the loaded backhaul parameters, or null if the load fails
	 */
	public BackhaulParams load(InputStream is) {
		BackhaulParams params = null;
		// Message logged when closing the stream fails; depends on how loading ended
		String closeErrorText = TEXTS[4];
		
		try {
			Document document = XmlUtils2.parseDocument(is);
			
			if (document != null) {
				
				// item(0) is null when no element has tag TEXTS[5]. The following getNodeType()
				// then throws, and the catch turns that into an empty result and returns null.
				Node root = document.getElementsByTagName(TEXTS[5]).item(0);
					
				if (root.getNodeType() == Node.ELEMENT_NODE) {
					Element el = (Element)root;
					
					params = new BackhaulParams(el);
				}

				// Called after a parsed document even if params stayed null.
				notifyLoaded(params);

			} else {
				
				notifyEmpty();
				
			}
			// Set only after a normal finish, so a failure to close is logged with the message for
			// that outcome.
			closeErrorText = TEXTS[6];
			
		} catch (Exception e) {
			
			// Any parse or build failure is reported to listeners as empty, logged with TEXTS[8],
			// and returns null.
			notifyEmpty();
			logger.error(TEXTS[8], e);
			closeErrorText = TEXTS[7];
			
		} finally {
			// The stream is closed on every path, so callers must not reuse it.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e1) {
					logger.error(closeErrorText, e1);
				}
			}
		}
		
		return params;
	}

	/**
	 * Write the backhaul parameters to given Writer.
	 * @param params the parameters to write
	 * @param writer Writer to write to
	 * @throws Exception
	 */
	protected void write(BackhaulParams params, Writer writer) throws Exception {
		// Built in a separate document, so it must be imported below before it can be appended.
		Node root = toXmlNode(params);
	    
	    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();;
	    // Marks the document standalone.
	    doc.setXmlStandalone(true);
	    
	    // Deep import copies the whole subtree into doc; appending the foreign node directly would
	    // fail with a wrong-document error.
	    root = doc.importNode(root, true);
	    doc.appendChild(root);
	    
	    XmlUtils2.writeToWriterFormatted(doc, writer, true);
	}
	
	/*
	 * Turn params into Xml node
	 * @param params BackhaulParams to turn to xml.
	 * @return the node
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 */
	private Node toXmlNode(BackhaulParams params) throws SAXException, IOException, ParserConfigurationException {
		
	    StringBuilder builder = new StringBuilder();
	    // The content is wrapped between TEXTS[0] and TEXTS[1] so that it parses as one
	    // well-formed document; malformed content makes parse throw SAXException to the caller.
	    builder.append(TEXTS[0])
	    	   .append(params.toXmlContent())
	    	   .append(TEXTS[1]);
	    
	    Element root = DocumentBuilderFactory
	    				.newInstance()
	    				.newDocumentBuilder()
	    				.parse(new InputSource(new StringReader(builder.toString())))
	    				.getDocumentElement();

	    return root;
	}
	
	private void notifyLoaded(
			com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams params) {
		// Each listener receives the same params instance, which may be null.
		for (LoadListener l : listeners) {
			l.onLoaded(params);
		}
	}
	
	/**
	 * Called both for a null document and for any exception during load.
	 */
	protected void notifyEmpty() {
		for (LoadListener l : listeners) {
			l.onEmpty();
		}
	}
	
	protected void addListener(LoadListener l) {
		// Duplicates are allowed and each copy is notified.
		listeners.add(l);
	}
	
	protected void removeListener(LoadListener l) {
		// Removes one occurrence, matched by equals.
		listeners.remove(l);
	}
}
