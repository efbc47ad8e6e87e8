/*
 * Builds a transfer message from a DOM node: the text of one child element sets a numeric message
 * type, and each file element becomes a FileEntry with address, user name, file name and password.
 * Any other child that is not a text node makes the constructor throw, so no message object
 * results from such input. The static initializer fills lookupKeys at class load, and every name
 * and value comparison indexes into that array. Callers read the results through getMessageType
 * and getEntries after construction.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class MasterTransferMessage extends DefaultMessage
{
    /**
     * Child order is free. Each direct child is tested first as the type element (name
     * lookupKeys[3] with a first child), then as a file element (name lookupKeys[0]), and
     * otherwise must be a text node. A type element with no first child falls through to the
     * node-type test and therefore throws. The loops advance while strictMode is false and end at
     * the list length.
     */
    public MasterTransferMessage(int iGroupId, Node node) throws Exception
    {
        super(iGroupId);
        NodeList nodelist = node.getChildNodes();
        int i = 0;
        do
        {
            if(i >= nodelist.getLength())
                break;
label1:
            {
label2:
                {
                    // The getFirstChild null test guards the getNodeValue call below; the value is
                    // trimmed before it is compared.
                    if(nodelist.item(i).getNodeName().compareTo(lookupKeys[3]) != 0 || nodelist.item(i).getFirstChild() == null)
                        break label2;
                    String s = nodelist.item(i).getFirstChild().getNodeValue().trim();
                    // Value lookupKeys[2] gives type 36, lookupKeys[9] gives 37 and lookupKeys[1]
                    // gives 1. Any other value leaves messageType as it was: -1 if no earlier type
                    // element matched. With several type elements, the last recognised one wins.
                    if(s.compareTo(lookupKeys[2]) == 0)
                    {
                        messageType = 36;
                        if(!DefaultMessage.strictMode)
                            break label1;
                    }
                    if(s.compareTo(lookupKeys[9]) == 0)
                    {
                        messageType = 37;
                        if(!DefaultMessage.strictMode)
                            break label1;
                    }
                    if(s.compareTo(lookupKeys[1]) == 0)
                        messageType = 1;
                    // Leaving label1 skips the file-element and node-type tests, so a type element
                    // with text never reaches the throw below.
                    if(!DefaultMessage.strictMode)
                        break label1;
                }
label3:
                {
                    if(nodelist.item(i).getNodeName().compareTo(lookupKeys[0]) != 0)
                        break label3;
                    FileEntry fileentry = new FileEntry();
                    // Children named lookupKeys[8] set the address, [7] the user name, [5] the
                    // file name and [4] the password. Children without child nodes are skipped
                    // unless strictMode is set.
                    NodeList nodelist1 = nodelist.item(i).getChildNodes();
                    int j = 0;
                    do
                    {
                        if(j >= nodelist1.getLength())
                            break;
                        Node node1 = nodelist1.item(j);
// After one setter matches, breaking label4 skips the other name tests for that child.
label4:
                        if(node1.hasChildNodes() || DefaultMessage.strictMode)
                        {
                            if(node1.getNodeName().compareTo(lookupKeys[8]) == 0)
                            {
                                fileentry.setAddress(node1.getFirstChild().getNodeValue().trim());
                                if(!DefaultMessage.strictMode)
                                    break label4;
                            }
                            if(node1.getNodeName().compareTo(lookupKeys[7]) == 0)
                            {
                                fileentry.setUserName(node1.getFirstChild().getNodeValue().trim());
                                if(!DefaultMessage.strictMode)
                                    break label4;
                            }
                            if(node1.getNodeName().compareTo(lookupKeys[5]) == 0)
                            {
                                fileentry.setFileName(node1.getFirstChild().getNodeValue().trim());
                                if(!DefaultMessage.strictMode)
                                    break label4;
                            }
                            if(node1.getNodeName().compareTo(lookupKeys[4]) == 0)
                                fileentry.setPassword(node1.getFirstChild().getNodeValue().trim().toCharArray());
                        }
                        j++;
                    } while(!DefaultMessage.strictMode);
                    // One entry is added per file element, even when none of its children matched
                    // a name.
                    entries.add(fileentry);
                    if(!DefaultMessage.strictMode)
                        break label1;
                }
                // Node type 3 is Node.TEXT_NODE, so whitespace between elements is accepted.
                // Elements that matched neither branch, comments and other node types raise
                // InstantiationException with message lookupKeys[6].
                if(nodelist.item(i).getNodeType() != 3)
                    throw new InstantiationException(lookupKeys[6]);
            }
            i++;
        } while(!DefaultMessage.strictMode);
    }

    /**
     * Returns 36, 37 or 1 for a recognised type value, and -1 if none was read.
     */
    public final int getMessageType()
    {
        return messageType;
    }

    /**
     * Returns the field itself, not a copy, so changes made by the caller show up in this message.
     */
    public final List<FileEntry> getEntries()
    {
        return entries;
    }

    private List<FileEntry> entries = new ArrayList<>();
    /**
     * -1 stays until a recognised type value is parsed.
     */
    private int messageType = -1;
    /**
     * lookupKey1 to lookupKey9 come from the second array the static block fills; the constructor
     * uses only lookupKeys.
     */
    private static final String lookupKey1;
    private static final String lookupKey2;
    private static final String lookupKey3;
    private static final String lookupKey4;
    private static final String lookupKey5;
    private static final String lookupKey6;
    private static final String lookupKey7;
    private static final String lookupKey8;
    private static final String lookupKey9;
    /**
     * The constructor uses index 0 for file elements and 3 for the type element. Indexes 1, 2 and
     * 9 are type values, 4, 5, 7 and 8 are entry field names, and 6 is the exception message.
     */
    private static final String lookupKeys[];

    // decodes the XOR-encoded lookup keys
    static 
    {
        // as gets the ten lookupKeys and as2 the nine lookupKeyN values; i is the next index into
        // as, and j is the current state.
        String as[] = new String[10];
        String as1[] = as;
        String as2[] = new String[9];
        int i = 0;
        String s = "";
        // States 9 to 17 fill as2 at 5, 1, 4, 0, 6, 3, 7, 8, 2. State -1 then takes the default
        // branch, which writes as[0]. States 0 to 7 write as[1] to as[8], and state 8 writes as[9]
        // and ends the loop.
        int j = 9;
label0:
        do
        {
            int k = j;
            char ac[] = s.toCharArray();
            int l = ac.length;
            int i1 = 0;
            int k1 = l;
            char ac2[] = ac;
            int j2;
            // Strings of several chars begin with the end-of-string check (j2 = 1); one-char
            // strings go straight to the XOR step.
            if(l <= 1)
                j2 = 0;
            else
                j2 = 1;
            do
            {
                if(j2 == 0)
                {
                    int l2 = i1;
                    do
                    {
                        char c = ac2[l2];
                        char c1;
                        // The mask is '_', '\033', '\033', 'V', '>', repeating every five
                        // positions. Position 12 uses 12 % 5 = 2, the second '\033'.
                        switch(i1 % 5)
                        {
                        case 0: // '\0'
                            c1 = '_';
                            break;

                        case 1: // '\001'
                            c1 = '\033';
                            break;

                        case 2: // '\002'
                            c1 = '\033';
                            break;

                        case 3: // '\003'
                            c1 = 'V';
                            break;

                        default:
                            c1 = '>';
                            break;
                        }
                        ac2[l2] = (char)(c ^ c1);
                        i1++;
                        // k1 is the string length, so one char is XORed per pass and control goes
                        // back to the k1 <= i1 test.
                        if(k1 != 0)
                            break;
                        l2 = k1;
                    } while(true);
                    j2 = 1;
                    continue;
                }
                if(k1 <= i1)
                {
                    // Once i1 reaches the length, the XORed chars are interned and stored in the
                    // slot chosen by state k.
                    String s1 = (new String(ac2)).intern();
                    switch(k)
                    {
                    case 0: // '\0'
                        as1[i] = s1;
                        as1 = as;
                        i = 2;
                        s = "";
                        j = 1;
                        continue label0;

                    case 1: // '\001'
                        as1[i] = s1;
                        as1 = as;
                        i = 3;
                        s = "";
                        j = 2;
                        continue label0;

                    case 2: // '\002'
                        as1[i] = s1;
                        as1 = as;
                        i = 4;
                        s = "";
                        j = 3;
                        continue label0;

                    case 3: // '\003'
                        as1[i] = s1;
                        as1 = as;
                        i = 5;
                        s = "";
                        j = 4;
                        continue label0;

                    case 4: // '\004'
                        as1[i] = s1;
                        as1 = as;
                        i = 6;
                        s = "";
                        j = 5;
                        continue label0;

                    case 5: // '\005'
                        as1[i] = s1;
                        as1 = as;
                        i = 7;
                        s = "";
                        j = 6;
                        continue label0;

                    case 6: // '\006'
                        as1[i] = s1;
                        as1 = as;
                        i = 8;
                        s = "";
                        j = 7;
                        continue label0;

                    case 7: // '\007'
                        as1[i] = s1;
                        as1 = as;
                        i = 9;
                        s = "";
                        j = 8;
                        continue label0;

                    case 8: // '\b'
                        as1[i] = s1;
                        break label0;

                    case 9:
                        as2[5] = s1;
                        s = "";
                        j = 10;
                        continue label0;

                    case 10:
                        as2[1] = s1;
                        s = "";
                        j = 11;
                        continue label0;

                    case 11:
                        as2[4] = s1;
                        s = "";
                        j = 12;
                        continue label0;

                    case 12:
                        as2[0] = s1;
                        s = "";
                        j = 13;
                        continue label0;

                    case 13:
                        as2[6] = s1;
                        s = "";
                        j = 14;
                        continue label0;

                    case 14:
                        as2[3] = s1;
                        s = "";
                        j = 15;
                        continue label0;

                    case 15:
                        as2[7] = s1;
                        s = "";
                        j = 16;
                        continue label0;

                    case 16:
                        as2[8] = s1;
                        s = "";
                        j = 17;
                        continue label0;

                    case 17:
                        as2[2] = s1;
                        s = "";
                        j = -1;
                        continue label0;

                    default:
                        as1[i] = s1;
                        as1 = as;
                        i = 1;
                        s = "";
                        j = 0;
                        continue label0;
                    }
                }
                j2 = 0;
            } while(true);
        } while(true);
        // lookupKeys is assigned only after state 8 has written its last slot.
        lookupKeys = as;
        lookupKey1 = as2[0];
        lookupKey2 = as2[1];
        lookupKey3 = as2[2];
        lookupKey4 = as2[3];
        lookupKey5 = as2[4];
        lookupKey6 = as2[5];
        lookupKey7 = as2[6];
        lookupKey8 = as2[7];
        lookupKey9 = as2[8];
    }
}
