package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Converter for relation tags.
 */
public class RelationConverter implements ConversionStep {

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
	public RelationConverter(final NodeList conversionTags) {
		items = StringTable.parseRelations(conversionTags);
	}
	
	
	@Override
	public void selectByKeys(final Map<Integer, RamlEntry> raml) {
		
		selected.clear();
		for (ConvertItem item : items) {
			
			// Create copy of mapping
			RelationItem rItem = (RelationItem) item;
			
			if ((raml.keySet().contains(rItem.getKey()))) {
				RelationItem relation = new RelationItem();
				relation.setKey(rItem.getKey());	
				relation.setTargetName(rItem.getTargetName());
				selected.add(relation);
			}
			
			if (RamlEntry.abortFlag) {break;}
		}		
	}

	@Override
	public void applyTo(final RamlNode node) {
		
		// Re-order the item list
		EntrySorter.sortEntries(selected, node);
		
		for (ConvertItem item : selected) {
			
			RelationItem relItem = (RelationItem) item;
			List<RamlNode> nodes = (List<RamlNode>) (List) node.findNodes(relItem.getMapping().getClassName());
				
			// process all nodes in list
			for (RamlNode n : nodes) {
				
				// case for relation node
				if (relItem.getMapping().getElementName().isEmpty() && relItem.getMapping().getAttributeName().isEmpty()) {	
						// check if a node of the target class with the same id exists
						RamlNode rNode = node.findNode(relItem.getTargetName(), n.getId());
						
						// no such node: turn the relation node itself into it
						if (rNode == null) {
							
							renameChildren(n, relItem.getTargetName());
							
							// store old parent
							RamlNode oldParent = n.getGrandParent();
						
							// destroy relation
							n.getParent().removeChild(n);
							n.setClassName(relItem.getTargetName());
							
							// change name
							n.setDistName(n.getClassName() + "" + n.getId());
							
							// set to old parent
							if (oldParent != null) {
								oldParent.addChild(n);
							}
							
							if (RamlEntry.abortFlag) {
								mergeInto(n, rNode);
							}
							
						} else {
							
							// merge nodes
							mergeInto(n, rNode);
						}
					}
					
					// Convert some attribute 
					else if (relItem.getMapping().getElementName().isEmpty()) {
						
						final RamlAttribute attr = n.getAttribute(relItem.getMapping().getAttributeName());						
						if (attr != null) {
							attr.setName(relItem.getTargetName());
							n.addAttribute(attr);
							n.removeAttribute(relItem.getMapping().getAttributeName());
						}
					}	
					
				if (RamlEntry.abortFlag) { break; }
			}
			
			relItem.reset();
			nodes.clear();
			
			if (RamlEntry.abortFlag) { break; }
		}
		
	}

	private void mergeInto(final RamlNode currentNode, final RamlNode oldNode) {
		
		// recreate attributes
		for (RamlAttribute attr : (List<RamlAttribute>) (List) currentNode.getAttributes()) {
			if (oldNode.getAttribute(attr.getName()) == null) {
				oldNode.addAttribute(attr);
			}
			
			if (RamlEntry.abortFlag) { break; }
		}
		
		// recreate elements
		for (RamlElement elem : (List<RamlElement>) (List) currentNode.getElements()) {
			
			if (oldNode.getElement(elem.getName()) == null) {
				oldNode.addElement(elem);
			}
			
			if (RamlEntry.abortFlag) { break; }
		}
		
		// recreate children
		for (RamlNode child : (List<RamlNode>) (List) currentNode.getChildren()) {
			
			if (!oldNode.getChildren().contains(child)) {
				oldNode.addChild(child);
			}
			
			if (RamlEntry.abortFlag) { break; }
		}
		
		// destroy relation node
		currentNode.removeChildren();
		currentNode.getParent().removeChild(currentNode);
	}
	
	private void renameChildren(final RamlNode parent, final String newName) {

		String oldName = parent.getClassName();
		for (RamlNode child : (List<RamlNode>) (List) parent.getChildren()) {
			
			String replaced = child.getDistName().replace(oldName, newName);
			child.setDistName(replaced);
			
			if (RamlEntry.abortFlag) { break ; }
		}
	}
	
	
	// Private classes
	/**
 * Class defines the String table needed for conversion. 
 */
	private static class StringTable {
	
	private static final String nameTagName;
	
	private static final String valueTagName;
	
	/**
	 * Tag names used when parsing the conversion file.
	 */
	private static final String[] strings;
	
	/**
	 * Static initializer that decrypt strings.
	 */
	static {
		valueTagName = decode("");
		nameTagName = decode("");
		strings = new String[] {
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
			int iL;
			switch(i % 5) {
				case 0: iL = 33; break;
				case 1: iL = 44; break;
				case 2: iL = 15; break;
				case 3: iL = 65; break;
				default: iL = 50;
			}
			cName[i] = (char) (cName[i] ^ iL);
			i++;
		} while (i < cName.length);
		return new String(cName).intern();
	}

	private static List<ConvertItem> parseRelations(final NodeList tags) {
		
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
			NodeList param = tag.getElementsByTagName(StringTable.strings[1]);
			
			for (int pLen = 0; pLen < param.getLength(); pLen++) 
			{
				Node node = param.item(pLen);
				RelationItem r = new RelationItem();
				
				NodeList keys = node.getChildNodes();
				
				for (int k = 0; k < keys.getLength(); k++ ) 
				{
					if (keys.item(k).getNodeName().equals(strings[3])) 
					{
						r.setKey(Integer.parseInt(keys.item(k).getTextContent()));
					}
					
					else if (keys.item(k).getNodeName().equals(strings[2])) 
					{
						r.setTargetName(keys.item(k).getTextContent());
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
