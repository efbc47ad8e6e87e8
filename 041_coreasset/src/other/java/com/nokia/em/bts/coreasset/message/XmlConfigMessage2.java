package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * Message that contains configuration values read from an xml node.
 */
public class XmlConfigMessage2  extends BaseMessage {

    private int band;
    private int mode;

    private static final String tagNames[];
	static {
		tagNames = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode("") };
	}

	/**
	 * Decodes a stored tag name.
	 */
	private static String decode(String encoded) {
		char ac[] = encoded.toCharArray();
		for (int j = 0; j < ac.length; j++) {
			char c2;
			switch (j % 5)
			{
			case 0: // '\0'
				c2 = '/';
			break;
		
			case 1: // '\001'
				c2 = '8';
			break;
		
			case 2: // '\002'
				c2 = 'L';
			break;
		
			case 3: // '\003'
				c2 = 'A';
			break;
		
			default:
				c2 = '\016';
			break;
			}
			ac[j] = (char) (ac[j] ^ c2);
		}
		return new String(ac).intern();
	}
	 
    /**
     * Constructor.
     * @param id Message id.
     * @param node DOM node to be analysed.
     * @throws Exception Exception thrown if the node analysis fails.
     */
	public XmlConfigMessage2(int id, Node node)throws Exception
    {
        super(id);
        band = -1;
        mode = -1;
        
        try
        {
            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++)
            {   
                if (nodes.item(i).getNodeName().compareTo(tagNames[8]) == 0 
                        &&  nodes.item(i).getFirstChild() != null)
                {
                    Node nd = nodes.item(i).getFirstChild();
                    String support = nd.getNodeValue().trim();
                    if (support.compareTo(tagNames[2]) == 0) { band = 36; } 
                    if (support.compareTo(tagNames[4]) == 0) { band = 37; }
                }
                if (nodes.item(i).getNodeName().equalsIgnoreCase(tagNames[3]) 
                        && nodes.item(i).getFirstChild() != null)
                {
                    Node nd = nodes.item(i).getFirstChild();
                    
                    String support = nd.getNodeValue().trim();
                    
                    if (support.equalsIgnoreCase(tagNames[1])) { mode = 2; }
                    if (support.equalsIgnoreCase(tagNames[6])) { mode = 1; }
                    if (support.equalsIgnoreCase(tagNames[7])) { mode = 3; }
                    if (support.equalsIgnoreCase(tagNames[0])) { mode = 4; }
                }
                
                if (nodes.item(i).getNodeName().equalsIgnoreCase(tagNames[5]))
                {
                    if (nodes.item(i).getFirstChild() != null)
                    {
                        Node nd = nodes.item(i).getFirstChild();
                        this.label = nd.getNodeValue().trim();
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
     * Constructor.
     * @param id Message id.
     * @param band Band value.
     */
    public XmlConfigMessage2(int id, int band) {
        super(id);
        this.band = band;
    }
    
    
    /**
     * Gets the band represented by this XmlConfigMessage instance.
     *
     * @return Band represented by this XmlConfigMessage instance.
     */
    public final int getBand()
    {
        return band;
    }
    
    /**
     * Gets the mode represented by this XmlConfigMessage instance.
     *
     * @return Mode represented by this XmlConfigMessage instance.
     */
    public final int getMode()
    {
        return mode;
    }
    
    private String label = null;
    
    /**
     * Gets the label read for this message.
     * @return String type label.
     */
    public final String getLabel() {
		return label;
	}
}
