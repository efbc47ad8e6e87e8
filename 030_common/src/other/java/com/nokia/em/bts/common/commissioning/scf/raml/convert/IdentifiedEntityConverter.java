package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlItem;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Converter for identified entities.
 */
public class IdentifiedEntityConverter implements ConversionStep {

	/**
	 * List containing selected entities for conversion
	 */
	private List<ConvertItem> selected = new ArrayList<ConvertItem>();
	
	/**
	 * List containing all read conversion items
	 */
	private List<ConvertItem> items = new ArrayList<ConvertItem>();
	
	/**
	 * Constructor of class.
	 * 
	 * @param conversionTags XML Tags of conversion XML file
	 */
	public IdentifiedEntityConverter(final NodeList conversionTags) {
		items = StringTable.parseSelectors(conversionTags);
	}
	
	
	@Override
	public void selectByKeys(final Map<Integer, RamlEntry> raml) {
		
		selected.clear(); 
		for ( ConvertItem item : items ) {
			SelectorItem sItem = (SelectorItem) item;
			if ((raml.keySet().contains(sItem.getKey()))) {
				SelectorItem selector = new SelectorItem();
				selector.setKey(sItem.getKey());	
				selector.setTargetClass(sItem.getTargetClass());
				selector.setTargetAttribute(sItem.getTargetAttribute());
				selected.add(selector);
			}
			if (RamlEntry.abortFlag) {break;}
		}
	}

	@Override
	public void applyTo(final RamlNode node) {
		
		// Re-order the item list
		EntrySorter.sortEntries(selected, node);
		
		for ( ConvertItem item : selected ) {
			
			SelectorItem selectItem = (SelectorItem) item;
			List<RamlNode> nodes = (List<RamlNode>) (List) node.findNodes(selectItem.getMapping().getClassName());
			
			
			// process all nodes in list
			for (RamlNode n : nodes) {
				
				final RamlNode target = findTarget(node, n.getId(), selectItem);
				
				// Move the node below the target and rename its children
				if (selectItem.getMapping().getElementName().isEmpty() && selectItem.getMapping().getAttributeName().isEmpty()) {
					
					final List<RamlNode> relocated = new ArrayList<RamlNode>();
					for (RamlNode relNode : (List<RamlNode>) (List) n.getChildren()) {
						relocated.add(relNode);
						if (RamlEntry.abortFlag) {break;}
					}
							
					// Detach all children of this node
					n.removeChildren();
					
					String conName = target.getDistName();
					conName += "" + n.getClassName() + "" + n.getId();
					n.setDistName(conName);
					
					for (RamlNode relNode : relocated) {
						
						final StringBuilder targetName = new StringBuilder();
						targetName.append(relNode.getClassName()).append("").append(relNode.getId());
						relNode.setDistName(targetName.toString());
						
						n.addChild(relNode);
						
						if (RamlEntry.abortFlag) { break;}
					}
				}
				
				// Convert some attribute 
				else if (selectItem.getMapping().getElementName().isEmpty()) {
					
					RamlAttribute attr = n.getAttribute(selectItem.getMapping().getAttributeName());
					if (attr != null) {
						n.removeAttribute(attr.getName());
						target.addAttribute(attr);
						attr.setParent(target);
					}
				}
				
				// Convert some element 
				else if (selectItem.getMapping().getAttributeName().isEmpty()) {
					
					final RamlElement elem = n.getElement(selectItem.getMapping().getElementName());
					
					if (elem != null) {
						
						n.removeElement(selectItem.getMapping().getElementName());
						target.addElement(elem);
						
						for (Object entry : elem.getItems()) {
							if (entry instanceof RamlItem) {
								for (RamlAttribute attr : (List<RamlAttribute>) (List) ((RamlItem) entry).getAttributes()) {
									attr.setParent(target);
									if (RamlEntry.abortFlag) { break; }
								}
								if (!RamlEntry.abortFlag) { continue; }
							}
							if (entry instanceof RamlAttribute) {
								((RamlAttribute) entry).setParent(target);
							}
							if (RamlEntry.abortFlag) { break; }
						}
					}
				}
				
				if (RamlEntry.abortFlag) { break; }
			}
			
			selectItem.reset();
			nodes.clear();
			
			if (RamlEntry.abortFlag) { break; }
		}
		
	}
	
	/**
	 * Returns the node of the target class with the given id, or the source
	 * node itself if it has no nodes of the target class.
	 * 
	 * @param sourceNode The source node
	 * @param name Id of target node
	 * @param selectItem The selector item
	 * 
	 * @return Reference node of target parameter
	 */
	private RamlNode findTarget(final RamlNode sourceNode, final String name, final SelectorItem selectItem) {
		
		RamlNode dName = null;
		List<?> destNodes = sourceNode.getNodesOfClass(selectItem.getTargetClass());
		
		if (destNodes.size() < 1) { dName = sourceNode; }
		else { dName = sourceNode.findNode(selectItem.getTargetClass(), name); }	
		
		return dName;
	}
	
	
	// Private classes
	
/**
 * Class defines the String table needed for conversion. 
 */
private static class StringTable {
	
	private static final String keyTagName;
	
	private static final String attrName;
	
	private static final String valueTagName;
	
	private static final String refTagName;
	
	/**
	 * Tag and attribute names used when parsing the conversion file.
	 */
	private static final String[] strings;
	
	/**
	 * Static initializer that decrypt strings.
	 */
	static {
		valueTagName = decode("");
		keyTagName = decode("");
		refTagName = decode("");
		attrName = decode("");
		strings = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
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
			int iU;
			switch(i % 5) {
				case 0: iU = 34; break;
				case 1: iU = 114; break;
				case 2: iU = 74; break;
				case 3: iU = 109; break;
				default: iU = 42;
			}
			cName[i] = (char) (cName[i] ^ iU);
			i++;
		} while (i < cName.length);
		return new String(cName).intern();
	}

	private static List<ConvertItem> parseSelectors(final NodeList tags) {
		
		Element tag = null;
		for (int q = 0; q < tags.getLength(); q++) 
		{
			if (tags.item(q).getNodeName().equals(strings[0])) 
			{
				tag = (Element) tags.item(q);
				break;
			}			
		}
		
		List<ConvertItem> inList = new ArrayList<ConvertItem>();
		
		if (tag != null) 
		{
			NodeList param = tag.getElementsByTagName(strings[6]);
			
			for (int pLen = 0; pLen < param.getLength(); pLen++) 
			{
				NodeList keys = param.item(pLen).getChildNodes();
				SelectorItem item = new SelectorItem();
				
				for (int k = 0; k < keys.getLength(); k++) 
				{
					if (keys.item(k).getNodeName().equals(strings[2])) 
					{
						item.setKey(Integer.parseInt(keys.item(k).getTextContent()));
					}
					
					if (keys.item(k).getNodeName().equals(strings[5]))  
					{
						NamedNodeMap attrs = keys.item(k).getAttributes();
						
						if (attrs.getNamedItem(StringTable.strings[4]) != null) 
						{
							item.setTargetClass(attrs.getNamedItem(StringTable.strings[7]).getNodeValue());
						}
						
						if (attrs.getNamedItem(StringTable.strings[3]) != null) 
						{
							item.setTargetAttribute(attrs.getNamedItem(StringTable.strings[1]).getNodeValue());
						}
					}
					
					if (RamlEntry.abortFlag) { break; }
				}
				
				inList.add(item);
				if (RamlEntry.abortFlag) { break; }
			}
		}
		
		return inList;
	}
}
	
}
