package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  The <code> FileTransferMessage </code> class gives the details of a message which holds file
 *  transfer request.
 */
public class FileTransferMessage
    extends BaseMessage
{
    private int code;
    private String text;
    private FileTransferRequest fileInfo;

    /*
     * @param messageType message type number
     * @param level code of the message
     * @param text additional information in the form of free text
     */
    public FileTransferMessage(int messageType, int level, String text)
    {
        super(messageType);

        code = level;

        this.text = text;
    }

    /*
     * @param messageType message type number
     * @param level code of the message
     * @param req file transfer information
     */
    public FileTransferMessage(int messageType, int level, FileTransferRequest req)
    {
        super(messageType);

        code = level;

        fileInfo = req;
    }

    /**
     * <b> Definition </b> This message constructor creates a new message on the basis
     * of an existing XML message.
     * 
     * @param type message type number
     * @param xmlnode specifies an existing XML message on the basis of which a new message is constructed
     *            by using a DOM parser.
     */
    public FileTransferMessage(int type, Node xmlnode)
        throws Exception
    {
        super(type);
        
        code = -1;
        text = tagNames[7];
        fileInfo = null;
        
        NodeList list = xmlnode.getChildNodes();

        int i = 0;        
        while (i < list.getLength())
        {
            if (list.item(i).getNodeName().compareTo(tagNames[4]) == 0)
            {
                
                if (list.item(i).getFirstChild() != null)
                {
                    String value = list.item(i).getFirstChild().getNodeValue().trim();
                    if (value.compareTo(tagNames[3]) == 0)
                    {
                        code = 10;
                    }
                    else if (value.compareTo(tagNames[1]) == 0)
                    {
                        code = 11;
                    }
                    else if (value.compareTo(tagNames[6]) == 0)
                    {
                        code = 43;
                    }
                    else if (value.compareTo(tagNames[2]) == 0)
                    {
                        code = 54;
                    }
                }
            }

            if (list.item(i).getNodeName().compareTo(tagNames[0]) == 0)
            {
                if (list.item(i).getFirstChild() != null)
                {
                    text = list.item(i).getFirstChild().getNodeValue().trim();
                }
            }
                        
            if (list.item(i).getNodeName().compareTo(tagNames[5]) == 0)
            {
                if (list.item(i).getFirstChild() != null )
                {
                  
                    fileInfo = parseFileInfo(list.item(i).getChildNodes());
                }
            }            
            
            i++;
                
        }    
    }

    
    private FileTransferRequest parseFileInfo(NodeList nodeList)
    {
        FileTransferRequest f = new FileTransferRequest();
 
        f.setName(null);

        for (int i = 0; i < nodeList.getLength(); i++)
        {
            Node cur = nodeList.item(i);
            if (cur.getFirstChild() != null && cur.getFirstChild().getNodeValue() != null)
            {
                if (cur.getNodeName().compareTo(tagNames[0]) == 0)
                {
                    f.setName(cur.getFirstChild().getNodeValue().trim());
                    continue;
                } 

                if (cur.getNodeName().compareTo(tagNames[8]) == 0)
                {
                	f.setHost(cur.getFirstChild().getNodeValue().trim());
                	continue;
                }
                if (cur.getNodeName().compareTo(tagNames[10]) == 0)
                {
                    f.setUser(cur.getFirstChild().getNodeValue().trim());
                    continue;
                }
                
                if (cur.getNodeName().compareTo(tagNames[9]) == 0)
                {
                	char[] ca = cur.getFirstChild().getNodeValue().trim().toCharArray();
                    f.setPassword(ca);
                }                
            }
        }
        return f;
    }

    /**
     * Returns the code of the message.
     */
    public final int getCode()
    {
        return code;
    }


    /**
     * Returns the text of the message.
     */
    public final String getText()
    {
        return text;
    }


    public final FileTransferRequest getFileInfo()
    {
        return fileInfo;
    }
    
    private static final String[] tagNames ;
    
    // XOR-decodes the obfuscated tag names
    static {
        String[] res = { "", "", "", "", "", "", "", "", "", "", "" };
        for (int n = 0; n < res.length; n++) {
            char[] val = res[n].toCharArray();
            for (int proc = 0; proc < val.length; proc++) {
                switch (proc % 5) {
                case 0: val[proc] = (char) (val[proc] ^ 127);
                break;
                case 1: val[proc] = (char) (val[proc] ^ 93);
                break;
                case 2: val[proc] = (char) (val[proc] ^ 22);
                break;
                case 3: val[proc] = (char) (val[proc] ^ 87);
                break;
                default: val[proc] = (char) (val[proc] ^ 14);
                break;
                }
            }
            res[n] = new String(val).intern();
        }
        tagNames = res;
    }

}
