/*
 * Builds a message from a DOM node by collecting one FileEntry per direct child element whose name
 * matches lookupKeys[2], filling address, user name, file name and password from that element's
 * own child elements. The static initializer fills lookupKeys at class load, and every name
 * comparison in the constructor indexes into it. The int argument goes to DefaultMessage's
 * constructor, and parsed entries stay in a private list that getEntries copies out as an array.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class FileListMessage2 extends DefaultMessage
{
    /**
     * Walks the node's direct children in document order and skips every child with another name,
     * text nodes included. Inside a matching element, a child is read only if it has child nodes,
     * unless strictMode is set, and its first child's value is trimmed before storage. Both loops
     * repeat while strictMode is false and stop at the end of their node list; with strictMode
     * set, each loop body runs once.
     */
    public FileListMessage2(int i, Node node) throws Exception
    {
        super(i);
        // Initial capacity 1; the list grows as entries are added and stays empty if no child
        // matches.
        entries = new ArrayList(1);
        NodeList nodelist = node.getChildNodes();
        int j = 0;
        do
        {
            if(j >= nodelist.getLength())
                break;
            // compareTo returning 0 means an exact, case-sensitive match of the node name.
            if(nodelist.item(j).getNodeName().compareTo(lookupKeys[2]) == 0)
            {
                FileEntry fileentry = new FileEntry();
                NodeList nodelist1 = nodelist.item(j).getChildNodes();
                int k = 0;
                do
                {
                    if(k >= nodelist1.getLength())
                        break;
                    Node node1 = nodelist1.item(k);
// Outside strictMode, a child whose name matches one key leaves this block right after its setter,
// so the remaining comparisons are skipped. A child whose name matches no key leaves the entry
// unchanged.
label0:
                    if(node1.hasChildNodes() || DefaultMessage.strictMode)
                    {
                        if(node1.getNodeName().compareTo(lookupKeys[3]) == 0)
                        {
                            fileentry.setAddress(node1.getFirstChild().getNodeValue().trim());
                            if(!DefaultMessage.strictMode)
                                break label0;
                        }
                        if(node1.getNodeName().compareTo(lookupKeys[4]) == 0)
                        {
                            fileentry.setUserName(node1.getFirstChild().getNodeValue().trim());
                            if(!DefaultMessage.strictMode)
                                break label0;
                        }
                        if(node1.getNodeName().compareTo(lookupKeys[1]) == 0)
                        {
                            fileentry.setFileName(node1.getFirstChild().getNodeValue().trim());
                            if(!DefaultMessage.strictMode)
                                break label0;
                        }
                        // The password is kept as a char array rather than a String.
                        if(node1.getNodeName().compareTo(lookupKeys[0]) == 0)
                            fileentry.setPassword(node1.getFirstChild().getNodeValue().trim().toCharArray());
                    }
                    k++;
                } while(!DefaultMessage.strictMode);
                // The entry is added even when no setter ran, so an element with no recognised
                // children still yields an entry.
                entries.add(fileentry);
            }
            j++;
        } while(!DefaultMessage.strictMode);
    }

    /**
     * toArray with a zero-length argument allocates a new array sized to the list, so each call
     * returns a fresh array, and an empty list gives a zero-length array.
     */
    public final FileEntry[] getEntries()
    {
        return (FileEntry[])entries.toArray(new FileEntry[0]);
    }

    private List entries;
    /**
     * lookupKey1 to lookupKey5 are assigned from the second array the static block fills; the
     * constructor reads only lookupKeys.
     */
    private static final String lookupKey1;
    private static final String lookupKey2;
    private static final String lookupKey3;
    private static final String lookupKey4;
    private static final String lookupKey5;
    /**
     * The constructor uses index 2 as the entry element name, 3 for address, 4 for user name, 1
     * for file name and 0 for password.
     */
    private static final String lookupKeys[];

    // decodes the XOR-encoded lookup keys
    static 
    {
        // as receives the five lookupKeys and as2 the five lookupKeyN values; i is the next index
        // into as, and j is the state that decides where the next string goes.
        String as[] = new String[5];
        String as1[] = as;
        String as2[] = new String[5];
        int i = 0;
        String s = "";
        // Start state 4 fills as2 at 0, 4, 3, 2, 1 over states 4 to 8. State -1 then reaches the
        // default branch, which writes as[0]. States 0 to 3 write as[1] to as[4], and state 3 ends
        // the loop.
        int j = 4;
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
            // j2 selects the step: 0 XORs the char at i1, and 1 checks whether all chars are done.
            // Strings longer than one char start with the check.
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
                        // The mask repeats every five positions: position 0 uses ',', 1 'n', 2
                        // '\037', 3 'P', 4 'D'. Position 7 uses 7 % 5 = 2 and gets '\037'.
                        switch(i1 % 5)
                        {
                        case 0: // '\0'
                            c1 = ',';
                            break;

                        case 1: // '\001'
                            c1 = 'n';
                            break;

                        case 2: // '\002'
                            c1 = '\037';
                            break;

                        case 3: // '\003'
                            c1 = 'P';
                            break;

                        default:
                            c1 = 'D';
                            break;
                        }
                        ac2[l2] = (char)(c ^ c1);
                        i1++;
                        // k1 holds the length, so for a non-empty string one char is XORed per
                        // pass and control returns to the completeness check.
                        if(k1 != 0)
                            break;
                        l2 = k1;
                    } while(true);
                    j2 = 1;
                    continue;
                }
                if(k1 <= i1)
                {
                    // Interning makes equal results share one String instance.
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
                        break label0;

                    case 4: // '\004'
                        as2[0] = s1;
                        s = "";
                        j = 5;
                        continue label0;

                    case 5: // '\005'
                        as2[4] = s1;
                        s = "";
                        j = 6;
                        continue label0;

                    case 6: // '\006'
                        as2[3] = s1;
                        s = "";
                        j = 7;
                        continue label0;

                    case 7: // '\007'
                        as2[2] = s1;
                        s = "";
                        j = 8;
                        continue label0;

                    case 8: // '\b'
                        as2[1] = s1;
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
        // Both arrays are complete only after state 3 breaks out of label0.
        lookupKeys = as;
        lookupKey1 = as2[0];
        lookupKey2 = as2[1];
        lookupKey3 = as2[2];
        lookupKey4 = as2[3];
        lookupKey5 = as2[4];
    }
}
