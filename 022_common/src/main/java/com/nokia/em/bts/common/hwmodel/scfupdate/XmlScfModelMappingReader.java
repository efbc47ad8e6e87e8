/*
 * Reads an XML mapping resource from the classpath and registers the mapping and
 * customized-relation definitions it declares into the shared context given at construction.
 * loadModelScfMapping parses the resource into a DOM document, then walks the root's child
 * elements recursively. Container elements are descended into, while each leaf element is turned
 * into a definition by a delegate and handed to the context in document order.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.poseidon.util.file.IOUtils;

import java.io.InputStream;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlScfModelMappingReader {
    private HwModelScfMappingContext myContext;

    protected Logger myLogger = Logger.getLogger(getClass());
    
    public XmlScfModelMappingReader(HwModelScfMappingContext context) {
        super();
        myContext = context;
    }
    

    public void loadModelScfMapping(String fileMappingName) {
        InputStream inputStream = getClass().getClassLoader().getResourceAsStream(fileMappingName);
        if (inputStream!= null) {
            try {
                doLoadScfModelMapping(inputStream);
            } finally {
                IOUtils.closeQuietly(inputStream);
            }
        } else {
            // A missing resource is only logged, not thrown, so the context is left unchanged.
            myLogger.error("Cannot loading configuration file:"+fileMappingName);
        }
    }
    
    protected void doLoadScfModelMapping(InputStream inputStream) {
        Document doc = XmlTools.parseDoc(inputStream);
        parseScfModelMapping(doc);        
    }    

    public void parseScfModelMapping(Document doc) {
        Element root = doc.getDocumentElement();
        // One delegate is created per document and shared by the whole recursive walk.
        ScfModelMappingParserDelegate delegate = createHelper();
        doPareseScfModelMapping(root, delegate);        
    }

    private ScfModelMappingParserDelegate createHelper() {
        ScfModelMappingParserDelegate delegate = new ScfModelMappingParserDelegate();
        return delegate;
    }

    private void doPareseScfModelMapping(Element root, ScfModelMappingParserDelegate delegate) {
        NodeList nl = root.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node node = nl.item(i);
            // Only element children are visited; text, whitespace and comment nodes are skipped.
            if (node instanceof Element) {
                Element ele = (Element) node;
                parseElement(ele, delegate);
            }
        }
    }

    /**
     * Elements with any other name are ignored together with their whole subtree. Nesting is not
     * enforced, so a mapping placed inside customized-relations is still registered.
     */
    private void parseElement(Element ele, ScfModelMappingParserDelegate delegate) { 
        if (delegate.nodeNameEquals(ele, "mapping-definition")) {
            doPareseScfModelMapping(ele, delegate);            
        } else if (delegate.nodeNameEquals(ele, "customized-relations")) {
            doPareseScfModelMapping(ele, delegate);
        } else if (delegate.nodeNameEquals(ele, "customized-relation")) {
            processCustomizedRelation(ele, delegate);            
        } else if (delegate.nodeNameEquals(ele, "mappings")) {
            doPareseScfModelMapping(ele, delegate);
        } else if (delegate.nodeNameEquals(ele, "mapping")) {
            processScfModelMapping(ele, delegate);            
        }
    }

    private void processCustomizedRelation(Element ele, ScfModelMappingParserDelegate delegate) {
        try {
            CustomizedRelationDef crd = delegate.parseCustomizedRelation(ele);
            myContext.registerCustomizedRelation(crd);
        } catch(ClassNotFoundException e) {
            myLogger.fatal(e.getMessage());
        }
    }

    private void processScfModelMapping(Element ele, ScfModelMappingParserDelegate delegate) {
        ScfModelMappingDef smm = delegate.parseMappingElement(ele);  
        myContext.registerScfModelMapping(smm);
    }
}
