package com.nokia.em.bts.rp.master.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextMessage extends BaseMessage
{
    private String text;
    
    private static final String[] strings;
    
    public TextMessage(final int id, final Node node) {
        super(id);
        final NodeList elementsByTagName = node.getOwnerDocument().getElementsByTagName(TextMessage.strings[0]);
        if (elementsByTagName.getLength() == 0) {
            Logger.getLogger(this.getClass()).error(TextMessage.strings[1]);
            if (BaseMessage.checkFlag == 0) {
                return;
            }
        }
        this.text = elementsByTagName.item(0).getFirstChild().getNodeValue();
    }
    
    public String getText() {
        return this.text;
    }
    
    static {
        // Decodes the string table: each character is XORed with a key that repeats every five positions.
        final String[] encoded = { "", "" };
        final String[] data = new String[2];
        for (int index = 0; index < data.length; ++index) {
            final char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                final char key;
                switch (pos % 5) {
                    case 0: {
                        key = 'm';
                        break;
                    }
                    case 1: {
                        key = 'l';
                        break;
                    }
                    case 2: {
                        key = '\u000b';
                        break;
                    }
                    case 3: {
                        key = 'f';
                        break;
                    }
                    default: {
                        key = '\u0006';
                        break;
                    }
                }
                chars[pos] = (char)(chars[pos] ^ key);
                ++pos;
            } while (pos < chars.length);
            data[index] = new String(chars).intern();
        }
        strings = data;
    }
}
