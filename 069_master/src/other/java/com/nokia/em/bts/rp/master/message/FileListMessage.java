package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

/**
 * Message containing file information for listing or sending.
 */
public class FileListMessage extends DefaultMessage
{
    //Internal list for FileEntry objects.
    private List<FileEntry> entries = new ArrayList<>();
    //Encoded string constants.
    private static final String STRING_CONSTANT_1;
    private static final String STRING_CONSTANT_2;
    private static final String STRING_CONSTANT_3;
    private static final String STRING_CONSTANT_4;
    private static final String STRING_CONSTANT_5;
    //Tag strings from string pool.
    private static final String[] tagNames;
    //Tag IDs.
    private static final int ID_DATE = 0;
    private static final int ID_CONTENT = 1;
    private static final int ID_SPACE_REQUIRED = 2;
    private static final int ID_FILE_ENTRY = 3;
    private static final int ID_PATH = 4;

    /**
     * Decode strings from string pool.
     */
    static
    {
        STRING_CONSTANT_3 = decode("");
        STRING_CONSTANT_4 = decode("");
        STRING_CONSTANT_5 = decode("");
        STRING_CONSTANT_1 = decode("");
        STRING_CONSTANT_2 = decode("");

        String[] names = new String[5];
        names[0] = decode("");
        names[1] = decode("");
        names[2] = decode("");
        names[3] = decode("");
        names[4] = decode("");
        tagNames = names;
    }

    /**
     * Decode pooled string by xor with a five value key.
     * @param text encoded string.
     * @return decoded and interned string.
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int index = 0;
        do
        {
            int key;
            switch (index % 5)
            {
                case 0:
                {
                    key = 43;
                    break;
                }
                case 1:
                {
                    key = 64;
                    break;
                }
                case 2:
                {
                    key = 33;
                    break;
                }
                case 3:
                {
                    key = 6;
                    break;
                }
                default:
                {
                    key = 92;
                    break;
                }
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Constructor with a single entry.
     * @param messageId code from message id's.
     * @param entry single file entry.
     */
    public FileListMessage(int messageId, FileEntry entry)
    {
        //Pass message id to base class.
        super(messageId);

        //Initialize entry list.
        entries.add(entry);
    }

    /**
     * Constructor parsing file entries from xml node.
     * @param messageId code from message id's.
     * @param node xml DOM node.
     */
    public FileListMessage(int messageId, Node node)
    {
        //Pass message id to base class.
        super(messageId);

        //Get elements.
        NodeList list = node.getChildNodes();

        //Process all file entries; with skipChecks set the first node is processed without bounds check.
        for (int e = 0; (skipChecks && e == 0) || e < list.getLength(); e++)
        {
            //Check for file entry node.
            if (list.item(e).getNodeName().compareTo(tagNames[ID_FILE_ENTRY]) == 0)
            {
                //Create file entry.
                FileEntry entry = new FileEntry();
                //Get file entry children.
                NodeList children = list.item(e).getChildNodes();
                //Process sub-elements.
                for (int s = 0; (skipChecks && s == 0) || s < children.getLength(); s++)
                {
                    //Pick node.
                    Node content = children.item(s);

                    //Check if node is containing path.
                    if (content.getNodeName().compareTo(tagNames[ID_PATH]) == 0 && content.getFirstChild() != null)
                    {
                        //Read path from node and store in entry.
                        entry.setPath(content.getFirstChild().getNodeValue().trim());
                        if (!skipChecks)
                        {
                            continue;
                        }
                    }

                    //Check if node is containing date.
                    if (content.getNodeName().compareTo(tagNames[ID_DATE]) == 0)
                    {
                        //Read date and store in entry.
                        entry.setDate(content.getFirstChild().getNodeValue().trim());
                        if (!skipChecks)
                        {
                            continue;
                        }
                    }

                    //Check if node is containing space requirement.
                    if (content.getNodeName().compareTo(tagNames[ID_SPACE_REQUIRED]) == 0)
                    {
                        //Read space requirement and store in entry.
                        entry.setSpaceRequired(content.getFirstChild().getNodeValue().trim());
                        if (!skipChecks)
                        {
                            continue;
                        }
                    }

                    //Check if node is containing file content.
                    if (content.getNodeName().compareTo(tagNames[ID_CONTENT]) == 0)
                    {
                        //Read content and store in entry.
                        entry.setContent(content.getFirstChild().getNodeValue().trim().toCharArray());
                    }
                }
                //Add completed entry to list.
                entries.add(entry);
            }
        }
    }

    /**
     * Return entries in list.
     * @return entries.
     */
    public final List<FileEntry> getEntries()
    {
        return entries;
    }
}
