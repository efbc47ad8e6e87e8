/*
 * Holds a list of file entries for a message with a sequence number, built either from one given
 * entry or from the child nodes of an XML DOM node. In the DOM constructor, each child whose name
 * matches the first table string becomes a new FileEntry. That child's own children fill the
 * entry's name, user, path and password by exact name match against other table strings, each
 * value trimmed. The string table is filled once in the static initializer before any constructor
 * can run, and getEntries exposes the list both constructors build.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileListMessage extends BaseMessage {

    /**
     * Created fresh in both constructors, so it is never null after construction; getEntries
     * returns this same instance, so changes made by a caller are seen here.
     */
    private List<FileEntry> entries;

    /**
     * Tag names used by the DOM constructor: index 0 is the entry element, 1 name, 2 path, 3
     * password and 4 user.
     */
    private static final String[] stringTable;
    // Decodes the XOR-obfuscated string table.
    static {
        // Each of the five entries goes through the same loop: character i is XORed with the key
        // character chosen by i % 5 ('F', 'm', '\\', '.', '_'), so for example position 7 uses 7 %
        // 5 = 2, the backslash.
        String[] tmp = new String[5];
        String s = "",
               s_ = s;
        char[] c_ = s_.toCharArray();
        for(int i = 0;i < c_.length;i++)
        {
            char c;
            switch(i % 5)
            {
            case 0: // '\0'
                c = 'F';
                break;

            case 1: // '\001'
                c = 'm';
                break;

            case 2: // '\002'
                c = '\\';
                break;

            case 3: // '\003'
                c = '.';
                break;

            default:
                c = '_';
                break;
            }
            c_[i] = (char)(c_[i] ^ c);
        }

        // The transformed characters become a new String that is interned before being stored;
        // later lookups use compareTo, so interning does not affect matching.
        tmp[0] = (new String(c_)).intern();
        s = "";
        s_ = s;
        c_ = s_.toCharArray();
        for(int i = 0;i < c_.length;i++)
        {
            char c;
            switch(i % 5)
            {
            case 0: // '\0'
                c = 'F';
                break;

            case 1: // '\001'
                c = 'm';
                break;

            case 2: // '\002'
                c = '\\';
                break;

            case 3: // '\003'
                c = '.';
                break;

            default:
                c = '_';
                break;
            }
            c_[i] = (char)(c_[i] ^ c);
        }

        tmp[1] = (new String(c_)).intern();
        s = "";
        s_ = s;
        c_ = s_.toCharArray();
        for(int i = 0;i < c_.length;i++)
        {
            char c;
            switch(i % 5)
            {
            case 0: // '\0'
                c = 'F';
                break;

            case 1: // '\001'
                c = 'm';
                break;

            case 2: // '\002'
                c = '\\';
                break;

            case 3: // '\003'
                c = '.';
                break;

            default:
                c = '_';
                break;
            }
            c_[i] = (char)(c_[i] ^ c);
        }

        tmp[2] = (new String(c_)).intern();
        s = "";
        s_ = s;
        c_ = s_.toCharArray();
        for(int i = 0;i < c_.length;i++)
        {
            char c;
            switch(i % 5)
            {
            case 0: // '\0'
                c = 'F';
                break;

            case 1: // '\001'
                c = 'm';
                break;

            case 2: // '\002'
                c = '\\';
                break;

            case 3: // '\003'
                c = '.';
                break;

            default:
                c = '_';
                break;
            }
            c_[i] = (char)(c_[i] ^ c);
        }

        tmp[3] = (new String(c_)).intern();
        s = "";
        s_ = s;
        c_ = s_.toCharArray();
        for(int i = 0;i < c_.length;i++)
        {
            char c;
            switch(i % 5)
            {
            case 0: // '\0'
                c = 'F';
                break;

            case 1: // '\001'
                c = 'm';
                break;

            case 2: // '\002'
                c = '\\';
                break;

            case 3: // '\003'
                c = '.';
                break;

            default:
                c = '_';
                break;
            }
            c_[i] = (char)(c_[i] ^ c);
        }

        tmp[4] = (new String(c_)).intern();
        // The static final field is assigned only after all five slots are filled.
        stringTable = tmp;
    }

    /**
     * Wraps the single given entry in a new one-element list.
     */
    public FileListMessage(int seqnum, FileEntry entry) {
        super(seqnum);
        entries = new ArrayList<FileEntry>();
        entries.add(entry);
    }

    public FileListMessage(int seqnum, Node dataNode) {
        super(seqnum);
        entries = new ArrayList<FileEntry>();
        // Only direct children are visited, not deeper descendants.
        NodeList children = dataNode.getChildNodes();
        for(int i = 0; i < children.getLength(); i++)
        {
            // compareTo returning 0 means exact, case-sensitive equality with the entry tag.
            if(children.item(i).getNodeName().compareTo(stringTable[0]) == 0)
            {
                // A new FileEntry is made for each matching child; any field whose tag is not
                // found keeps whatever default FileEntry gives it.
                FileEntry entry = new FileEntry();
                NodeList children1 = children.item(i).getChildNodes();
                for(int j = 0;j < children1.getLength();j++)
                {
                    Node node = children1.item(j);
                    // The name is set only when the element has a first child, so an empty name
                    // element leaves the name unset; the value is trimmed of surrounding
                    // whitespace.
                    if(node.getNodeName().compareTo(stringTable[1]) == 0 && node.getFirstChild() != null)
                        entry.setName(node.getFirstChild().getNodeValue().trim());
                    if(node.getNodeName().compareTo(stringTable[4]) == 0)
                        entry.setUser(node.getFirstChild().getNodeValue().trim());
                    if(node.getNodeName().compareTo(stringTable[2]) == 0)
                        entry.setPath(node.getFirstChild().getNodeValue().trim());
                    // The password is stored as a char array rather than a String.
                    if(node.getNodeName().compareTo(stringTable[3]) == 0)
                        entry.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
                    // When controlFlag is nonzero, only the first child of the entry element is
                    // examined.
                    if(controlFlag != 0)
                        break;
                }

                // The entry is added even when none of its fields matched.
                entries.add(entry);
            }
            // When controlFlag is nonzero, the scan stops after the first child node.
            if(controlFlag != 0)
                break;
        }

    }

    /**
     * Returns the internal list, not a copy.
     */
    public final List<FileEntry> getEntries() {
        return entries;
    }
}
