package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  The <code> NodeValueMessage </code> class is a message built from
 *  the child node values of an XML node.
 */
public class NodeValueMessage
    extends BaseMessage
{

    private int code = 28;
    private String text;

    /**
     *  <b> Definition </b> This message constructor creates a new 
     *  message on the basis of an existing XML message.
     *  
     *  @param type An integer that defines the type of the message.
     *  
     *  @param xmlnode Specifies an existing XML message on the basis of which a 
     *  new message is constructed by using a DOM parser.
     *  
     */
    public NodeValueMessage(int type, Node xmlnode)
        throws Exception
    {
        super(type);
       
        NodeList list = xmlnode.getChildNodes();
        for (int i = 0; i < list.getLength(); i++)
        {
            Node cur = list.item(i);
            if (cur.hasChildNodes())
            {
                if (cur.getFirstChild() != null && cur.getFirstChild().getNodeValue() != null)
                {
                    if (cur.getNodeName().equals(tagNames[0]))
                    {
                        if (cur.getFirstChild().getNodeValue().trim().equals(tagNames[3]))
                        {
                            this.code = 36; 
                        }
                        else if (cur.getFirstChild().getNodeValue().trim().equals(tagNames[1]))
                        {
                            this.code = 37; 
                        }
                    }
                    else if (cur.getNodeName().equals(tagNames[2]))
                    {
                        text = cur.getFirstChild().getNodeValue().trim();
                    }
                }
            }
        }
    }

   
    /**
     *  Returns the code of the message.
     */
    public int getCode()
    {
        return code;
    }
    
   
    /**
     *  Returns the text of the message.
     */
    public String getText()
    {
        return text;
    }
    private static final String[] tagNames ;
    // XOR-decodes the obfuscated tag names
    static {
        String[] res = { "", "", "", "" };
        for (int n = 0; n < res.length; n++) {
            char[] val = res[n].toCharArray();
            for (int proc = 0; proc < val.length; proc++) {
                switch (proc % 5) {
                case 0: val[proc] = (char) (val[proc] ^ 60);
                break;
                case 1: val[proc] = (char) (val[proc] ^ 71);
                break;
                case 2: val[proc] = (char) (val[proc] ^ 125);
                break;
                case 3: val[proc] = (char) (val[proc] ^ 9);
                break;
                default: val[proc] = (char) (val[proc] ^ 6);
                break;
                }
            }
            res[n] = new String(val).intern();
        }
        tagNames = res;
    }
    
}
