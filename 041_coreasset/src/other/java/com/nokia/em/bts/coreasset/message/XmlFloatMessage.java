/*
 * Reads one float from a DOM config node. The constructor scans the node's direct children and
 * takes those whose name matches a stored tag, ignoring case. It parses each match's trimmed
 * first-child text into the value, and a bad parse is logged rather than thrown.
 */
package com.nokia.em.bts.coreasset.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * This class encapsulates a float value read from an xml config node.
 *
 */
public class XmlFloatMessage extends BaseMessage {

    /**
     * Stays 0.0 when no child matches. If several children match, the last one that parses wins.
     */
    private float xvalue = 0.0f;

	private static final String tagNames[];
	static {
		tagNames = new String[] { decode(""), decode("") };
	}

	/**
	 * Decodes a stored tag name.
	 */
	private static String decode(String encoded) {
		char ac[] = encoded.toCharArray();
		// Each character is XORed with a key chosen by its index modulo 5, so index 7 uses the
		// case 2 key.
		for (int j = 0; j < ac.length; j++) {
			int k2;
			switch (j % 5) {

			case 0:
				k2 = 85;
				break;

			case 1:
				k2 = 94;
				break;

			case 2:
				k2 = 13;
				break;

			case 3:
				k2 = 102;
				break;

			default:
				k2 = 108;
				break;
			}
			ac[j] = (char) (ac[j] ^ k2);
		}
		return new String(ac).intern();
	}

    /**
     *
     * @param code
     */
    public XmlFloatMessage(int code, Node node) throws Exception {
        super(code);

        try
        {
            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++)
            {
                // Skips empty elements so that getFirstChild below cannot return null.
                if (nodes.item(i).hasChildNodes())
                {
                    if (nodes.item(i).getNodeName().equalsIgnoreCase(XmlFloatMessage.tagNames[1]))
                    {
                        String support = nodes.item(i).getFirstChild().getNodeValue().trim();
                        this.parseValue(support);
                    }
                }            
            }
        }
        catch (Exception e)
        {
            throw e;
        }
    }
           
    /**
     * Gets the value
     * 
     * @return value
     */
    public final float getValue()
    {
        return xvalue;
    }
    
    private void parseValue(String support)
    {
        try
        {
            xvalue = Float.parseFloat(support);
        }
        catch (Exception e)
        {
            // A malformed number leaves xvalue at its earlier value.
            Logger logger = Logger.getLogger(this.getClass());
            logger.error(XmlFloatMessage.tagNames[0] + support, e);
        }
    }
    
}
