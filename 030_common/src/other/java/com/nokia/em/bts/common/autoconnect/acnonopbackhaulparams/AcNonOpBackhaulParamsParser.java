/*
 * Reads a scenario from an XML stream, writes one back out, and reports read outcomes to
 * registered listeners. parse2 parses the stream, builds an ACNonOpBackhaulParamsScenario from the
 * first element with tag tags[6], then calls notifyParsed or notifyFailed, and closes the stream
 * on every path. write turns the scenario name into a one-element fragment through buildNode and
 * imports it into a fresh standalone document for XmlHelper.writeDocument. The static
 * ParamsState.flag is shared: write may increment it, and while it is nonzero each notification
 * reaches only the first listener.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.common.component.xml.XmlHelper;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsScenario;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AcNonOpBackhaulParamsParser {
	private static final String defaultKey = decode("");
	private static final String[] tags = { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };
	private Logger logger;
	/**
	 * Listeners are notified in the order they were added.
	 */
	private List<AcNonOpBackhaulParamsListener> listeners;
    private final String rootTagName = tags[1];
    private final String nameTag = tags[0];
    
    public AcNonOpBackhaulParamsParser() {
        logger = Logger.getLogger(getClass());
        listeners = new ArrayList<AcNonOpBackhaulParamsListener>();
    }

	// String constants are stored XOR-encoded with a five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 103;
					break;
				case 1:
					key = 26;
					break;
				case 2:
					key = 80;
					break;
				case 3:
					key = 121;
					break;
				default:
					key = 34;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
    
    public ACNonOpBackhaulParamsScenario parse2(InputStream in) {
    	ACNonOpBackhaulParamsScenario modelItem = null;
    	boolean failed = false;
    	try {
    		try
    		{
    			Document document = XmlHelper.parse(in);
    			if (document != null) {
    				// If no element has this tag, item(0) returns null and the next line throws;
    				// the catch below turns that into onFailed.
    				Node item = document.getElementsByTagName(tags[6]).item(0);
    				if (item.getNodeType() == Node.ELEMENT_NODE) {
    					Element element = (Element) item;
    					modelItem = new ACNonOpBackhaulParamsScenario(element);
    				}
    				// This still runs when the node is not an element, so listeners then get
    				// onParsed(null).
    				notifyParsed(modelItem);
    			}
    			else {
    				notifyFailed();
    			}
    		} catch (Exception e) {
    			notifyFailed();
    			logger.error(tags[7], e);
    			failed = true;
    		}
    	} catch (Throwable t) {
    		closeStream(in, tags[4]);
    		throw t;
    	}
    	// The log message chosen for a close error depends on whether parsing failed.
    	closeStream(in, failed ? tags[8] : tags[5]);
		return modelItem;
    }

    /**
     * Does nothing for null, and logs a close failure instead of throwing it.
     */
    private void closeStream(InputStream in, String errorMessage) {
    	if (in != null) {
    		try {
    			in.close();
    		} catch (IOException ex) {
    			logger.error(errorMessage, ex);
    		}
    	}
    }
    
    protected void write(ACNonOpBackhaulParamsScenario item, Writer writer) throws Exception 
    {
        // The counter is read before writing; it is incremented only after a successful write, and
        // only when ScfUpdateState.flag is nonzero.
        int j = ParamsState.flag;
        Node node = buildNode(item);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document doc = builder.newDocument();
        
        doc.setXmlStandalone(true);
        // The node belongs to the document built in buildNode, so it must be deep-imported before
        // appendChild accepts it here.
        Node importedNode = doc.importNode(node, true);
        try {
        	doc.appendChild(importedNode);

            XmlHelper.writeDocument(doc, writer,true);
    		if (ScfUpdateState.flag != 0) {
    			j++;
    			ParamsState.flag = j;
    		}
		} 
        catch (Exception e) {
			
			throw e;
		} 
    }
    
    private Node buildNode(ACNonOpBackhaulParamsScenario item) throws SAXException, IOException, ParserConfigurationException {
        StringBuilder stringBuilder = new StringBuilder();
        // The name is inserted without escaping, so characters that are not well-formed XML make
        // parse throw SAXException to the caller.
        stringBuilder.append(tags[3]).append(item.getName()).append(tags[2]);

        String commandString = stringBuilder.toString();
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        InputSource inputSource = new InputSource(new StringReader(commandString));

        org.w3c.dom.Document doc = builder.parse(inputSource);
        Element element = doc.getDocumentElement();
        return element;
    }
    
	private void notifyParsed(ACNonOpBackhaulParamsScenario item) {
		// The counter is read once: if it is zero, every listener is called; otherwise only the
		// first one is.
		int j = ParamsState.flag;
		for (AcNonOpBackhaulParamsListener listener : listeners) {
            listener.onParsed(item);
            if (j != 0) {
            	break;
			}
		}
	}
	
	protected void notifyFailed() {
		int j = ParamsState.flag;
		for (AcNonOpBackhaulParamsListener listener : listeners) {
			listener.onFailed();
			if (j != 0) {
				break;
		    }
		}

	}
	    
	/**
	 * Duplicates are kept, so a listener added twice is notified twice.
	 */
	protected void addListener(AcNonOpBackhaulParamsListener _listener) {
		listeners.add(_listener);
	}
	
	protected void removeListener(AcNonOpBackhaulParamsListener listener) {
		// Removes only the first matching entry.
		listeners.remove(listener);	
	}
}
