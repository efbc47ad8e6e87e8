/*
 * Describes an antenna software item for the SoftwareBase framework, with its string keys prepared
 * once in the static block. parseBody reads an entry count and a label from the XML document
 * through AntennaParser. parseEntries turns parsed antenna entries into EntryItem objects, and
 * loadDescription fetches the localized description. Attribute handling is neutral: readAttribute
 * returns an empty string and isValid accepts every attribute map.
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.bts.common.antenna.swupdate.model.AntennaEntry;
import com.nokia.em.bts.common.antenna.swupdate.model.AntennaParser;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;

public class AntennaSoftwareItem extends SoftwareBase
    {
    /**
     * Both fields keep their defaults, 0 and null, until parseBody has run.
     */
    private int count;
    private String label;
    private static final String[] lookupKeys;

    static
        {
        /*j-*/
        String[] arr = new String[3];
        arr[0] = decode("");
        arr[1] = decode("");
        arr[2] = decode("");
        lookupKeys = arr;
         /*j+*/
        }

    // Reverses the XOR masking of an obfuscated string literal
    private static String decode(String encoded)
        {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
            {
            int mask;
            switch (i % 5)
                {
                case 0:
                    mask = 1;
                    break;
                case 1:
                    mask = 96;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 3:
                    mask = 42;
                    break;
                default:
                    mask = 33;
                    break;
                }
            chars[i] = (char) (chars[i] ^ mask);
            }
        return new String(chars).intern();
        }

    public AntennaSoftwareItem(String p_id) throws Exception
        {
        super(p_id);
        }

    @Override
    public String getTypeName()
        {
        return lookupKeys[1];
        }

    @Override
    protected String getElementName()
        {
        return lookupKeys[0];
        }

    @Override
    public String readAttribute(NamedNodeMap p_attrs)
        {
        return "";
        }

    @Override
    public boolean isValid(NamedNodeMap p_attrs)
        {
        return true;
        }

    @Override
    protected void parseBody(Document p_doc)
        {
        AntennaParser parser = new AntennaParser();
        // The label is read from the same parser instance after parseCount, because getLabel takes
        // no document and answers from that parser.
        this.count = parser.parseCount(p_doc, configKeys);
        this.label = parser.getLabel();
        }

    @Override
    public int getCount()
        {
        return count;
        }

    @Override
    public String getLabel()
        {
        return label;
        }

    @Override
    protected void parseEntries(Document p_doc)
        {
        // The flag is read once, before the loop. When it is set, only the first parsed entry is
        // added, so this method adds at most one item to entries.
        boolean visibleFlag = SoftwareConfig.singleEntry;
        for (AntennaEntry aEntry : new AntennaParser().parse(p_doc, configKeys))
            {
            // The entry's value is narrowed to int by the cast before it is stored in the
            // EntryItem.
            entries.add(new EntryItem(aEntry.getData().getName(), "", (int) aEntry.getData().getValue(), aEntry.getData().getFlag(), false));
            if (visibleFlag)
                {
                break;
                }
            }
        }

    @Override
    protected void loadDescription(Document p_doc)
        {
        description = I18nManager.getInstance().getResources(getClass()).getString(lookupKeys[2]);
        }

    }
