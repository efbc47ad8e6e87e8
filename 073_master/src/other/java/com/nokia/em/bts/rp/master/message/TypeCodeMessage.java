package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TypeCodeMessage extends BaseMessage
{
    private int value;
    
    private static final String[] strings;
    
    public TypeCodeMessage(final int id, final int value) {
        super(id);
        this.value = value;
    }
    
    public int getValue() {
        return this.value;
    }
    
    public TypeCodeMessage(final int id, final Node node) throws Exception {
        super(id);
        final int checkFlag = BaseMessage.checkFlag;
        this.value = -1;
        final NodeList elementsByTagName = node.getOwnerDocument().getElementsByTagName(TypeCodeMessage.strings[4]);
        try {
            if (elementsByTagName.getLength() == 0) {
                this.value = 34;
                if (checkFlag == 0) {
                    return;
                }
            }
        }
        catch (Exception ex) {
            throw ex;
        }
        try {
            try {
                if (elementsByTagName.item(0).getFirstChild().getNodeValue().trim().compareTo(TypeCodeMessage.strings[1]) == 0) {
                    this.value = 65;
                    if (checkFlag == 0) {
                        return;
                    }
                }
            }
            catch (Exception ex) {
                throw ex;
            }
            try {
                if (elementsByTagName.item(0).getFirstChild().getNodeValue().trim().compareTo(TypeCodeMessage.strings[0]) == 0) {
                    this.value = 66;
                    if (checkFlag == 0) {
                        return;
                    }
                }
            }
            catch (Exception ex) {
                throw ex;
            }
            try {
                try {
                    if (elementsByTagName.item(0).getFirstChild().getNodeValue().trim().compareTo(TypeCodeMessage.strings[2]) == 0) {
                        this.value = 67;
                        if (checkFlag == 0) {
                            return;
                        }
                    }
                }
                catch (Exception ex) {
                    throw ex;
                }
                try {
                    throw new InstantiationException(TypeCodeMessage.strings[3]);
                }
                catch (Exception ex2) {
                    throw ex2;
                }
            }
            catch (Exception ex3) {
                throw ex3;
            }
        }
        catch (Exception ex4) {
            throw ex4;
        }
    }
    
    static {
        // Decodes the string table: each character is XORed with a key that repeats every five positions.
        final String[] encoded = { "", "", "", "", "" };
        final String[] data = new String[5];
        for (int index = 0; index < data.length; ++index) {
            final char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                final char key;
                switch (pos % 5) {
                    case 0: {
                        key = '\u000e';
                        break;
                    }
                    case 1: {
                        key = '1';
                        break;
                    }
                    case 2: {
                        key = '\u0016';
                        break;
                    }
                    case 3: {
                        key = ';';
                        break;
                    }
                    default: {
                        key = 'M';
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
