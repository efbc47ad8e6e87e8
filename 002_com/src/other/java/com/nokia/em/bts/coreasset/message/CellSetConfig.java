/*
 * Parses an XML element into a map from an integer index to a set of AntennaEntry2 objects, and
 * also fills the caption and value inherited from BuildFlags. The constructor accepts only a node
 * whose name equals names[9]; otherwise the map stays null. Parsing descends level by level:
 * parseEntries scans the direct children and passes each names[0] child to parseSets, which passes
 * each names[6] child to parseSet, which builds one set and fills one entry per names[7] child
 * through parseEntry. The tag strings are decoded once, when the class is initialised.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaEntry2;
import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * Class which is responsible to parse the CellSet List.
 * 
 */

public class CellSetConfig extends BuildFlags {

	private static final String tagName1;
	private static final String tagName2;
	private static final String tagName3;
	private static final String tagName4;
	private static final String tagName5;
	private static final String tagName6;
	private static final String tagName7;
	private static final String tagName8;
	private static final String tagName9;
	private static final String tagName10;

	/**
	 * Replaced by a new set for each parsed set, so after parsing it holds the last set built, the
	 * same instance stored in cellSets.
	 */
	private Set<AntennaEntry2> entries = null;

	/**
	 * Stays null when the constructor's node name does not match, and getCellSets then returns
	 * null.
	 */
	private Map<Integer, Set<AntennaEntry2>> cellSets = null;

	/**
	 * Constructor with parameters.
	 * 
	 * @param domainSpecificMessageType
	 *            Message type Id.
	 * @param currentNode
	 *            XML parser Node.
	 */
	public CellSetConfig(final int domainSpecificMessageType, final Node currentNode) 
	{
        super(domainSpecificMessageType);        
        if (!names[9].equals(currentNode.getNodeName())) return;
        
		cellSets = new HashMap<Integer, Set<AntennaEntry2>>();
		parseEntries(currentNode);
	}

	private void parseEntries(final Node currentNode) 
	{
        NodeList labels = currentNode.getChildNodes();

		int i = 0;
		while (i < labels.getLength()) 
		{
			final Node entry = labels.item(i);
			final String tag = entry.getNodeName();

			if (tag.equals(names[0]))
			{
				parseSets(entry);
			}
			else if (tag.equals(names[1]))
			{
				caption = FileTools.readLabel(entry);
			}
			else if (tag.equals(names[2]))
			{
				value = parseValue(entry.getTextContent());
			}
			i++;
		}
	}

	private void parseSets(final Node currentNode)
	{
        NodeList labels = currentNode.getChildNodes();
		
		int i = 0;
		while (i < labels.getLength())
		{
			final Node entry = labels.item(i);
			final String tag = entry.getNodeName();

			if (names[6].equals(tag))
			 {
				parseSet(entry);
			}
			i++;
		}
	}

	private void parseSet(final Node currentNode) 
	{
        NodeList labels = currentNode.getChildNodes();
		
		// A set with no names[8] child keeps key 0, so two such sets both go under key 0 and the
		// second replaces the first.
		int defIndex = 0;
		entries = new HashSet<AntennaEntry2>();
		int i = 0;
		while (i < labels.getLength()) 
		{
			
			final Node entry = labels.item(i);
			final String tag = entry.getNodeName();

			// An entry is created for every child node but is only kept when the tag is names[7].
			AntennaEntry2 cAE = new AntennaEntry2();
			if (names[8].equals(tag))
			{
				// The text is not trimmed, so padded or non-numeric text makes Integer.valueOf
				// throw NumberFormatException, which leaves the constructor.
				defIndex = Integer.valueOf(entry.getTextContent());
			}
			else if (names[7].equals(tag))
			{
				parseEntry(entry, cAE);
				entries.add(cAE);
			}
			i++;
		}
		// The put overwrites any earlier set stored under the same index.
		cellSets.put(defIndex, entries);
	}
    
	private void parseEntry(final Node currentNode, AntennaEntry2 cAE) 
    {
        NodeList labels = currentNode.getChildNodes();
        
        int i = 0;
        while (i < labels.getLength())
        {
            
            final Node entry = labels.item(i);
            final String tag = entry.getNodeName();
            // getTextContent joins the text of all descendants without trimming, and a repeated
            // tag calls the same setter again with the later text.
            final String value = entry.getTextContent();

            if (names[3].equals(tag))
            {
                cAE.setName(value);
            }
            else if (names[5].equals(tag))
            {
               cAE.setValue(value);
            }
            else if (names[4].equals(tag))
            {
               cAE.setType(value);
            }
            
            i++;
        }
    }	

	/**
	 * Returns the parsed cell sets keyed by their index.
	 * 
	 * @return map of cell sets.
	 */
	public Map<Integer, Set<AntennaEntry2>> getCellSets() {
		// Returns the map itself rather than a copy, so changes made by callers are seen by this
		// object.
		return cellSets;
	}

    private static final String names[];

    // The string constants are stored XOR-encoded and decoded once here.
    static {
        tagName4 = decode("");
        tagName1 = decode("");
        tagName3 = decode("");
        tagName2 = decode("");
        tagName7 = decode("");
        tagName5 = decode("");
        tagName6 = decode("");
        tagName8 = decode("");
        tagName10 = decode("");
        tagName9 = decode("");
        names = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo 5, then interns the
     * result so that equal constants share one String instance.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
            case 0:
                key = 17;
                break;
            case 1:
                key = 29;
                break;
            case 2:
                key = 125;
                break;
            case 3:
                key = 86;
                break;
            default:
                key = 85;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        } while (++i < chars.length);
        return new String(chars).intern();
    }
}
