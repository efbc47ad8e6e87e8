/*
 * Describes a software item whose identifying value comes straight from a named attribute of its
 * XML element. readAttribute returns that attribute's value, isValid accepts every element, and
 * the element body is never parsed. The description comes from this class's localized resources.
 * The item reports no count (0) and no label (null).
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;

public class SimpleSoftwareItem extends SoftwareBase
{
    private static final String reservedKey;
    private static final String[] lookupKeys;

    static
        {
        /*j-*/
        reservedKey = decode("");
        String[] arr = new String[4];
        arr[0] = decode("");
        arr[1] = decode("");
        arr[2] = decode("");
        arr[3] = decode("");
        lookupKeys = arr;
        /*j+*/
        }

    // Reverses the XOR masking of an obfuscated string literal
    private static String decode(String encoded)
        {
        // Masks cycle by character index modulo 5, so index 5 wraps back to the first mask, 95.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
            {
            int mask;
            switch (i % 5)
                {
                case 0:
                    mask = 95;
                    break;
                case 1:
                    mask = 10;
                    break;
                case 2:
                    mask = 25;
                    break;
                case 3:
                    mask = 111;
                    break;
                default:
                    mask = 5;
                    break;
                }
            chars[i] = (char) (chars[i] ^ mask);
            }
        return new String(chars).intern();
        }

    public SimpleSoftwareItem(String p_id) throws Exception
        {
        super(p_id);
        }

    @Override
    public String getTypeName()
        {
        return lookupKeys[3];
        }

    @Override
    protected String getElementName()
        {
        return lookupKeys[1];
        }

    @Override
    protected String readAttribute(NamedNodeMap p_attrs)
        {
        // getNamedItem returns null when the element lacks this attribute. A missing attribute
        // therefore makes this call throw a NullPointerException instead of returning a value.
        return p_attrs.getNamedItem(lookupKeys[0]).getNodeValue();
        }

    @Override
    protected boolean isValid(NamedNodeMap p_attrs)
        {
        return true;
        }

    /**
     * Does nothing, so no state is taken from the document body; getCount and getLabel return
     * constants to match.
     */
    @Override
    protected void parseBody(Document p_doc)
        {
        
        }

    @Override
    protected void loadDescription(Document p_doc)
        {
        description = I18nManager.getInstance().getResources(getClass()).getString(lookupKeys[2]);
        }

    @Override
    public int getCount()
        {
        return 0;
        }

    @Override
    public String getLabel()
        {
        return null;
        }

   }
