/*
 * Builds a message that carries a numeric transfer type and, optionally, a FileTransferRequest
 * holding host, user name, file path and password. One constructor takes the type directly. The
 * other reads the type and the request details from the DOM document that owns the given node.
 * Both lookups compare element text and element names with entries of lookupStrings, which the
 * static initializer fills before any instance exists. ConstantsHolder.flag, read in the node
 * constructor, decides whether a successful match ends each matching block.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TransferTypeMessage       extends BaseMessage
{

    /**
     * Holds 34, 42 or 41 after a recognised value in the node constructor, or -1 when that
     * constructor recognises none. When the int constructor is used, it holds whatever the caller
     * passed.
     */
    private int type;
    /**
     * Stays null when the message is built from an int type, or when the document has no details
     * element with children. Callers of getTransferInfo must handle null.
     */
    private FileTransferRequest transferInfo;
    private static String constantString2;
    private static String constantString5;
    private static String constantString8;
    private static String constantString3;
    private static String constantString4;
    private static String constantString6;
    private static String constantString1;
    private static String constantString7;
    private static String constantString9;
    /**
     * Nine entries, indexes 0 to 8, filled by the static initializer. Indexes 1, 2 and 5 are
     * compared with the type text. Indexes 0, 3, 4 and 6 are child element names. Indexes 7 and 8
     * are the tag names of the type element and the details element.
     */
    private static final String lookupStrings[];


    public final FileTransferRequest getTransferInfo()
    {
        return transferInfo;
    }

    public final int getType()
    {
        return type;
    }

    /**
     * Takes the type as given, with no range check, and leaves transferInfo null.
     */
    public TransferTypeMessage(int id, int type)
    {
        super(id);
        this.type = type;
    }

    /**
     * Searches the whole owner document, not just the subtree under node, and reads only the first
     * element with each tag name. Example: if the first type element's trimmed text equals
     * lookupStrings[5] ignoring case and the flag is false, type ends as 34.
     */
    public TransferTypeMessage(int id, Node node)
        throws Exception
    {
        super(id);
        boolean flag = ConstantsHolder.flag;
        // This default remains when the type element is missing or has no children, because the
        // block is left before any comparison.
        type = -1;
        NodeList nodelist = node.getOwnerDocument().getElementsByTagName(lookupStrings[7]);
        label0:
        {
            if(nodelist.getLength() <= 0 || !nodelist.item(0).hasChildNodes())
            {
                break label0;
            }
            String s = nodelist.item(0).getFirstChild().getNodeValue().trim();
            if(s.equalsIgnoreCase(lookupStrings[5]))
            {
                type = 34;
                if(!flag)
                {
                    break label0;
                }
            }
            if(s.equalsIgnoreCase(lookupStrings[2]))
            {
                type = 42;
                if(!flag)
                {
                    break label0;
                }
            }
            if(s.equalsIgnoreCase(lookupStrings[1]))
            {
                type = 41;
                if(!flag)
                {
                    break label0;
                }
            }
            // no known value matched
            type = -1;
        }
        // Without a details element, or with one that has no children, the constructor returns
        // here and transferInfo stays null.
        NodeList nodelist1 = node.getOwnerDocument().getElementsByTagName(lookupStrings[8]);
        if(nodelist1.getLength() <= 0 || !nodelist1.item(0).hasChildNodes())
        {
            return;
        }
        NodeList nodelist2 = nodelist1.item(0).getChildNodes();
        transferInfo = new FileTransferRequest();
        int j1 = 0;
        // Each child is matched by node name, ignoring case. Children without child nodes are
        // skipped, and unknown names are ignored. A repeated name calls the same setter again with
        // the later value.
        while(j1 < nodelist2.getLength())
        {
            Node node1 = nodelist2.item(j1);
            label1:
            {
                if(node1.hasChildNodes())
                {
                    String s1 = node1.getNodeName();
                    if(s1.equalsIgnoreCase(lookupStrings[6]))
                    {
                        transferInfo.setHost(node1.getFirstChild().getNodeValue().trim());
                        if(!flag)
                        {
                            break label1;
                        }
                    }
                    if(s1.equalsIgnoreCase(lookupStrings[0]))
                    {
                        transferInfo.setUserName(node1.getFirstChild().getNodeValue().trim());
                        if(!flag)
                        {
                            break label1;
                        }
                    }
                    if(s1.equalsIgnoreCase(lookupStrings[4]))
                    {
                        transferInfo.setFilePath(node1.getFirstChild().getNodeValue().trim());
                        if(!flag)
                        {
                            break label1;
                        }
                    }
                    // The password is handed to the request as a char array rather than a String.
                    if(s1.equalsIgnoreCase(lookupStrings[3]))
                        transferInfo.setPassword(node1.getFirstChild().getNodeValue().trim().toCharArray());
                }
            }
            j1++;
            if(flag)
                break;
        }
    }

    /**
     * Works as a state machine on j1. It starts at 8, and states 8 to 16 store constantString1 to
     * constantString9. The default branch then stores index 0 of the array and moves to state 0.
     * States 0 to 7 fill indexes 1 to 8 in turn, and the loop exits after state 7.
     */
    static 
    {
        String as[] = new String[9];
        int i1 = 0;
        String s = "";
        int j1 = 8;
        label0:
        while(true)
        {
            char ac[] = s.toCharArray();
            int k1 = 0;
            // the first character is decoded before the length is checked
            do
            {
                int key;
                // Each character is XORed with a key chosen by its position modulo 5, so the same
                // five keys repeat along the string.
                switch(k1 % 5)
                {
                case 0:
                    key = 91;
                    break;

                case 1:
                    key = 94;
                    break;

                case 2:
                    key = 1;
                    break;

                case 3:
                    key = 84;
                    break;

                default:
                    key = 6;
                    break;
                }
                ac[k1] = (char)(ac[k1] ^ key);
                k1++;
            } while(k1 < ac.length);
            // The result is interned, so equal entries share one String instance.
            String s5 = new String(ac).intern();
            switch(j1)
            {

            case 0: // '\0'
                as[i1] = s5;
                i1 = 2;
                s = "";
                j1 = 1;
                break;

            case 1: // '\001'
                as[i1] = s5;
                i1 = 3;
                s = "";
                j1 = 2;
                break;

            case 2: // '\002'
                as[i1] = s5;
                i1 = 4;
                s = "";
                j1 = 3;
                break;

            case 3: // '\003'
                as[i1] = s5;
                i1 = 5;
                s = "";
                j1 = 4;
                break;

            case 4: // '\004'
                as[i1] = s5;
                i1 = 6;
                s = "";
                j1 = 5;
                break;

            case 5: // '\005'
                as[i1] = s5;
                i1 = 7;
                s = "";
                j1 = 6;
                break;

            case 6: // '\006'
                as[i1] = s5;
                i1 = 8;
                s = "";
                j1 = 7;
                break;

            case 7: // '\007'
                as[i1] = s5;
                // The array is assigned to lookupStrings only after its last slot is filled.
                lookupStrings = as;
                break label0;

            case 8: // '\b'
                constantString1 = s5;
                s = "";
                j1 = 9;
                break;

            case 9: // '\t'
				constantString2 = s5;
				s = "";
				j1 = 10;
				break;

            case 10: // '\n'
				constantString3 = s5;
				s = "";
				j1 = 11;
				break;

            case 11: // '\013'
				constantString4 = s5;
				s = "";
				j1 = 12;
				break;

            case 12: // '\f'
				constantString5 = s5;
				s = "";
				j1 = 13;
				break;

            case 13: // '\r'
				constantString6 = s5;
				s = "";
				j1 = 14;
				break;

            case 14: // '\016'
				constantString7 = s5;
				s = "";
				j1 = 15;
				break;

            case 15: // '\017'
				constantString8 = s5;
				s = "";
				j1 = 16;
				break;

            case 16: // '\020'
				constantString9 = s5;
				s = "";
				j1 = -1;
				break;

            default:
				as[i1] = s5;
				i1 = 1;
				s = "";
				j1 = 0;
				break;

            }
        }
    }
}
