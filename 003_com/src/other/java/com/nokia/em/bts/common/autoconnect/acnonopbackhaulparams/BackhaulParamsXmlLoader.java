package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.common.component.xml.XmlDomHelper;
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
 * XML file loader for Backhaul Parameters NON-OP core asset
 */
public class BackhaulParamsXmlLoader {

    private static final String EXTRA_TEXT = decode("");
    private static final String[] TEXTS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };
    
    private Logger logger;
    private List<BackhaulParamsLoadListener> listeners;
    
    private final String primaryText = TEXTS[8];
    private final String secondaryText = TEXTS[7];
    
    /**
     * Constructs the instance
     */
    public BackhaulParamsXmlLoader() {
        logger = Logger.getLogger(getClass());
        listeners = new ArrayList<BackhaulParamsLoadListener>();
    }

    /**
     * Unmasks a stored text.
     *
     * @param text masked text.
     * @return the plain text.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Reads BackhaulParams XML file.
     * 
     * @param is from XML input stream.
     */
    public BackhaulParams load(InputStream is) {
        BackhaulParams coreAsset = null;
        // the message logged on a close failure depends on how loading ended
        String closeError = TEXTS[0];
        try {
            Document doc = XmlDomHelper.parse(is);
            if (doc != null) {
                Node core = doc.getElementsByTagName(TEXTS[1]).item(0);
                if (core.getNodeType() == Node.ELEMENT_NODE) {
                    coreAsset = new BackhaulParams((Element) core);
                }

                notifyLoaded(coreAsset);
            } else {
                notifyFailed();
            }
            closeError = TEXTS[4];
        } catch (Exception ex) {
            notifyFailed();
            logger.error(TEXTS[3], ex);
            closeError = TEXTS[2];
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    logger.error(closeError, ex);
                }
            }
        }
        return coreAsset;
    }
    
    /**
     * Writes an object into XML stream.
     * 
     * @param coreAsset which is written to a stream.
     * @param out to write into.
     * @throws Exception in case of an error.
     */
    protected void write(BackhaulParams coreAsset, Writer out) throws Exception {
        Node node = toXmlNode(coreAsset);
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        doc.setXmlStandalone(true);
        doc.appendChild(doc.importNode(node, true));
        XmlDomHelper.writeTo(doc, out, true);
    }
        
    /**
     * Creates the XML node from object. 
     * 
     * @param coreAsset which is contained in XML node.
     * @return XML node created from object. 
     */
    private Node toXmlNode(BackhaulParams coreAsset) throws SAXException, IOException, ParserConfigurationException {
        StringBuilder xml = new StringBuilder();
        xml.append(TEXTS[6])
           .append(coreAsset.toXml())
           .append(TEXTS[5]);
        
        StringReader sr = new StringReader(xml.toString());
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(sr));
        return doc.getDocumentElement();
    }
    
    /**
     * Notify listeners that BackhaulParams core asset is loaded.
     * 
     * @param coreAsset instance loaded from the file or null
     */
    private void notifyLoaded(BackhaulParams coreAsset) {
        for (BackhaulParamsLoadListener list : listeners) {
            list.onLoaded(coreAsset);
        }
    }
    
    /**
     * To inform client that loading has failed
     */
    protected void notifyFailed() {
        for(BackhaulParamsLoadListener listener: listeners) {
            listener.onLoadFailed();
        }
    }
    
    /**
     * Adds new listener.
     * 
     * @param listener to add.
     */
    protected void addListener(BackhaulParamsLoadListener listener) {
        listeners.add(listener);
    }
    
    /**
     * Removes given listener.
     * 
     * @param listener to remove.
     */
    protected void removeListener(BackhaulParamsLoadListener listener) {
        listeners.remove(listener);
    }
}
