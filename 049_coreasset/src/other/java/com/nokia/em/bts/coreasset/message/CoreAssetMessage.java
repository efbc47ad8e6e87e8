/*
 * Reads a message from the direct children of a DOM node: the text of one child element picks an
 * integer code, the text of another picks a mode, and the text of a third is kept as the value,
 * all exposed through the getters. The element names and accepted texts come from the keys table.
 * The static initializer builds that table once, before any constructor runs, by XOR-ing each
 * character with a key chosen by its position.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage
    extends BaseMessage
{
    /**
     * Stays -1 only when no child carries the keys[5] name with text content; once such a child is
     * seen, one of the seven branches always assigns it.
     */
    private int code = -1;
    /**
     * Stays -1 if no keys[1] child exists or its text matches none of the five accepted values,
     * since that chain has no final else.
     */
    private int mode = -1;
    /**
     * Empty unless a child named keys[2] is found.
     */
    private String value = "";

    public CoreAssetMessage (int anOpcode, Node root)
        throws Exception
    {
        super(anOpcode);

        NodeList myList = root.getChildNodes();
        // Children are scanned in document order, so a repeated element overwrites what an earlier
        // one of the same name set.
        for (int i = 0; i < myList.getLength(); i++) {
            Node myChild = myList.item (i);
            // Empty elements are skipped for code and mode; getNodeValue returns null when the
            // first child is an element rather than text, which the inner check filters out.
            if (myChild.hasChildNodes())
            {
                if (myChild.getFirstChild() != null)
                {
                    if ((myChild.getFirstChild().getNodeValue() != null))
                    {
                        if (myChild.getNodeName().equals(keys[5]))
                        {
                            // Trimmed so that surrounding whitespace in the element text does not
                            // defeat the exact matches below.
                            String myOperation = myChild.getFirstChild().getNodeValue().trim();
                            if (myOperation.equals(keys[4]))
                            {
                                this.code = 36;
                            }
                            else if (myOperation.equals(keys[6]))
                            {
                                this.code = 37;
                            }
                            else if (myOperation.equals(keys[11]))
                            {
                                this.code = 66;
                            }
                            else if (myOperation.equals(keys[7]))
                            {
                                this.code = 88;
                            }
                            else if (myOperation.equals(keys[3]))
                            {
                                this.code = 89;
                            }
                            else if (myOperation.equals(keys[9]))
                            {
                                this.code = 27;
                            }
                            else
                            {
                                // Any unrecognised operation text falls through to code 28 rather
                                // than leaving the code at -1.
                                this.code = 28;
                            }
                        }
                        else if (myChild.getNodeName().equals(keys[1]))
                        {
                            String myBranch = myChild.getFirstChild().getNodeValue().trim();
                            if (myBranch.equals(keys[0]))
                            {
                                this.mode = 90;
                            }
                            else if (myBranch.equals(keys[12]))
                            {
                                this.mode = 91;
                            }
                            else if (myBranch.equals(keys[8]))
                            {
                                this.mode = 92;
                            }
                            else if (myBranch.equals(keys[13]))
                            {
                                this.mode = 93;
                            }
                            else if (myBranch.equals(keys[10]))
                            {
                                this.mode = 94;
                            }
                        }
                    }
                }
            }
            // This test sits outside the text checks above, so a value element that is empty or
            // has non-text content is still read through CoreAsset.getNodeText.
            if (myChild.getNodeName().equals(keys[2]))
            {
                this.value = CoreAsset.getNodeText(myChild);
            }
        }
    }

    public int getCode ()
    {
        return code;
    }

    public int getMode()
    {
        return mode;
    }

    public String getValue()
    {
        return value;
    }

    private static final String[] keys;

    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] result = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] b = encoded[n].toCharArray();
            int i = 0;
            // XOR-decode; the first character is always processed
            do
            {
                // The XOR key cycles with period five over character positions; for example, index
                // 7 gives 7 % 5 = 2 and is XOR-ed with 83.
                switch(i%5)
                {
                    case 0:
                        b[i]=(char)(b[i]^21);
                        break;
                    case 1:
                        b[i]=(char)(b[i]^102);
                        break;
                    case 2:
                        b[i]=(char)(b[i]^83);
                        break;
                    case 3:
                        b[i]=(char)(b[i]^4);
                        break;
                    default:
                        b[i]=(char)(b[i]^12);
                }
                i++;
            }
            while (i < b.length);
            // Interned so each entry is the canonical String instance, although the constructor
            // still compares with equals.
            result[n] = (new String(b)).intern();
        }
        keys = result;
    }
}
