package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Converter for reference tags.
 */
public class ReferenceConverter implements ConversionStep {

	/**
	 * List containing all read conversion items
	 */
	private  List<ConvertItem> items = new ArrayList<ConvertItem>();
	
	/**
	 * List containing selected entities for conversion
	 */
	private  List<ConvertItem> selected = new ArrayList<ConvertItem>();
	
	/**
	 * Constructor of class.
	 * 
	 * @param conversionTags XML Tags of conversion XML file
	 */
	public ReferenceConverter(final NodeList conversionTags) {
		items = StringTable.parseReferences(conversionTags);
	}
	
	
	@Override
	public void selectByKeys(final Map<Integer, RamlEntry> raml) {
		
		selected.clear();
		for (ConvertItem item : items) {
			
			// Create copy of mapping
			ReferenceItem rItem = (ReferenceItem) item;
			
			if ((raml.keySet().contains(rItem.getKey()))) {
				ReferenceItem reference = new ReferenceItem();
				reference.setKey(rItem.getKey());	
				selected.add(reference);
			}
			
			if (RamlEntry.abortFlag) {break;}
		}		
	}

	@Override
	public void applyTo(final RamlNode node) {
		
		// Re-order the item list
		EntrySorter.sortEntries(selected, node);
		
		for (ConvertItem item : selected) {
			
			ReferenceItem refItem = (ReferenceItem) item;
			List<RamlNode> nodes = (List<RamlNode>) (List) node.findNodes(refItem.getMapping().getClassName());
				
			// process all nodes in list
			for (RamlNode n : nodes) {
				
				// Convert some attribute 
				if ((!refItem.getMapping().getElementName().isEmpty() || !refItem.getMapping().getAttributeName().isEmpty())
						&& refItem.getMapping().getElementName().isEmpty()) {
					n.removeAttribute(refItem.getMapping().getAttributeName());
				}	
					
				if (RamlEntry.abortFlag) { break; }
			}
			
			if (RamlEntry.abortFlag) { break; }
		}
		
	}
	
	// Private classes
	
	/**
 * Class defines the String table needed for conversion. 
 */
private static class StringTable {
	
	private static final String refTagName;
	
	/**
	 * Tag names used when parsing the conversion file.
	 */
	private static final String[] strings;
	
	/**
	 * Static initializer that decrypts strings.
	 */
	static {
		refTagName = decode("");
		strings = new String[] {
			decode(""),
			decode(""),
			decode("")
		};
	}	
	
	/**
	 * XOR decodes a string with a five character key.
	 */
	private static String decode(final String encoded) {
		final char[] cName = encoded.toCharArray();
		int i = 0;
		do {
			int iL;
			switch (i % 5) {
			case 0:
				iL = 109;
				break;
			case 1:
				iL = 49;
				break;
			case 2:
				iL = 92;
				break;
			case 3:
				iL = 117;
				break;
			default:
				iL = 119;
			}
			cName[i] = (char) (cName[i] ^ iL);
			i++;
		} while (i < cName.length);
		return new String(cName).intern();
	}
	
	private static List<ConvertItem> parseReferences(final NodeList tags) {
		
		Element tag = null;
		for (int q = 0; q < tags.getLength(); q++) 
		{
			if (tags.item(q).getNodeName().equals(strings[2])) 
			{
				tag = (Element) tags.item(q);
				break;
			}
		}
		
		List<ConvertItem> inList = new ArrayList<ConvertItem>();
		
		if (tag != null) 
		{
			NodeList param = tag.getElementsByTagName(strings[0]);
			
			for (int pLen = 0; pLen < param.getLength(); pLen++) 
			{
				Node node = param.item(pLen);
				ReferenceItem r = new ReferenceItem();
				
				NodeList keys = node.getChildNodes();
				
				for (int k = 0; k < keys.getLength(); k++ ) 
				{
					if (keys.item(k).getNodeName().equals(strings[1])) 
					{
						r.setKey(Integer.parseInt(keys.item(k).getTextContent()));
					}
					
					if (RamlEntry.abortFlag) { break; }
				}
				
				inList.add(r);
				if (RamlEntry.abortFlag) { break; }
			}
		}
		
		return inList;
	}
}
	
	
}
