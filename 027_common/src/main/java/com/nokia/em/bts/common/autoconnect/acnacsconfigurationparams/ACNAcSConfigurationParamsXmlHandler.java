package com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsBean;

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
 * This class reads the ACN NAcS configuration params from XML and writes them to XML.
 */

public class ACNAcSConfigurationParamsXmlHandler{
		
	//ACNAcSConfigurationParamsXmlHandler class attributes
	private Logger myLogger;
	/**
	 * Listeners are notified in the order they were added; the list is not synchronized, so adding
	 * or removing during a notification is not guarded.
	 */
	private List<ACNAcSConfigurationParamsXmlHandlerListener> myListeners;	
	private static final String AC_NACS_CONF_PARAMS = "ACNAcSConfParams";
	/**
	 * The wrapper tags give the fragment from toXMLString a single root element, which the parser
	 * needs before it will accept it as a document.
	 */
	private final String ACNAcSCONF_OPEN_TAG = "<ACNAcSConfParams>";
	private final String ACNAcSCONF_CLOSE_TAG = "</ACNAcSConfParams>";
	
	/**
	 * ACNAcSConfigurationParamsXmlHandler constructor
	 */
	public ACNAcSConfigurationParamsXmlHandler() {
		this.myLogger = Logger.getLogger(this.getClass());
		this.myListeners = new ArrayList<ACNAcSConfigurationParamsXmlHandlerListener>();
	}
	
	/**
	 * ACNAcSConfigurationParamsXmlHandler method reads the ACN NAcS configuration params from XML.
	 * @param anInputStream the stream to read from; it is closed afterwards.
	 * @param aFile of the file which data is to be read.
	 */
	public ACNAcSParamsBean readFromXml(InputStream anInputStream, String aFile) {
		ACNAcSParamsBean aParams = null;
		try {
			// Parse document
			Document doc = XmlTools.parseDoc(anInputStream);
			if (doc != null) {
				// If no ACNAcSConfParams element exists, item(0) returns null and the next line
				// throws; the catch then reports failure instead of success.
				Node anACNConfParamsNode = doc.getElementsByTagName(AC_NACS_CONF_PARAMS).item(0);
				if (anACNConfParamsNode.getNodeType() == Node.ELEMENT_NODE) {
					Element anACNConfParamsElement = (Element) anACNConfParamsNode;
					aParams = new ACNAcSParamsBean(anACNConfParamsElement);	                   
				}									
				// Listeners are told of success even when the node was not an element, in which
				// case aParams is still null.
				notifyListenersSuccess(aParams, aFile);
			} else {
				notifyListenersFailed();
			}
		} catch (Exception e) {
			// Any parse or bean-construction error ends here, so listeners always get exactly one
			// of success or failed per call.
			notifyListenersFailed();
			myLogger.error("Error in reading ACNAcSConfParams from XML", e);
		}
		finally{
			// The stream is closed on every path, including failure, so callers must not reuse it
			// after this call.
			try {
				if(anInputStream != null){
					anInputStream.close();

				}
			} catch (IOException e) {
				myLogger.error("Failed to close the file input stream", e);
			}
		}
		// Returns null whenever reading failed, so callers must check the result as well as
		// listen.
		return aParams;
	}
	
	/**
	 * ACNAcSConfigurationParamsXmlHandler method write the ACNAcSParamsBean data to XML. 
	 * @param aNAcSParams
	 * @param aWriter
	 * @throws Exception
	 */
	protected void writeToXml(ACNAcSParamsBean aNAcSParams, Writer aWriter) throws Exception{
		// The bean's XML is parsed in a separate document first, so it must be imported before it
		// can be appended here.
		Node configParams = convertXMLStringToNode(aNAcSParams);		
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        // Standalone output drops the standalone attribute from the declaration written by the
        // save step.
        doc.setXmlStandalone(true);
        
        // The deep import copies the whole subtree; a shallow import would write only the empty
        // root element.
        Node importedNode = doc.importNode(configParams, true);
        doc.appendChild(importedNode);
        
        XmlTools.saveXmlDocInTargetWriter(doc, aWriter, true);
	}

	/**
	 * ACNAcSConfigurationParamsXmlHandler method converts the ACNAcSParamsBean XML string to a node.
	 * @param aNAcSParams
	 * @return the root node of the parsed XML.
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 */
	private Node convertXMLStringToNode(ACNAcSParamsBean aNAcSParams)
			throws SAXException, IOException, ParserConfigurationException {
		
		StringBuilder tempOutput = new StringBuilder();
		String AcnAcsConfParam = aNAcSParams.toXMLString();
		// Escape ampersands so the string parses as XML
		AcnAcsConfParam = AcnAcsConfParam.replace("&", "&amp;");
		tempOutput.append(ACNAcSCONF_OPEN_TAG).append(AcnAcsConfParam).append(ACNAcSCONF_CLOSE_TAG);
						        
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(tempOutput.toString())));
		return doc.getDocumentElement();
	}
	
	/**
	 * ACNAcSConfigurationParamsXmlHandler method notify the listeners of a ACNAcSParamsBean data successfully read.
	 * @param aParams
	 * @param aFile
	 */
	private void notifyListenersSuccess(ACNAcSParamsBean aParams, String aFile){
		for(ACNAcSConfigurationParamsXmlHandlerListener listener : myListeners) {
			listener.readFromXmlSuccessful(aParams, aFile);
		}		
	}
	
	/**
	 * ACNAcSConfigurationParamsXmlHandler method notify the listeners of a ACNAcSParamsBean data unsuccessfully read.
	 */
	protected void notifyListenersFailed(){
		for(ACNAcSConfigurationParamsXmlHandlerListener listener : myListeners) {
			listener.readFromXmlFailed();
		}		
	}

	/**
	 * ACNAcSConfigurationParamsXmlHandler method adds a listener. 
	 * @param aListener
	 */
	protected void addACNAcSConfigurationParamsXmlHandlerListener(ACNAcSConfigurationParamsXmlHandlerListener aListener) {
		this.myListeners.add(aListener);
	}
	
	/**
	 * ACNAcSConfigurationParamsXmlHandler method remove a listener. 
	 * @param aListener
	 */
	protected void removeACNAcSConfigurationParamsXmlHandlerListener(ACNAcSConfigurationParamsXmlHandlerListener aListener) {
		this.myListeners.remove(aListener);
	}	

}
