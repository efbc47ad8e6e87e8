/*
 * Builds a tree-view model of RAML nodes under a single root, with labels resolved through a
 * static map filled from the metadata's pages and attribute types. Callers add root-level entries
 * through addTopNode or addStatusNode, and addChildNode recurses through each node's children.
 * Each node gets a property options section first, then one child per included inner element,
 * where a group becomes one options section and a list element becomes one numbered entry per
 * member. Compact mode labels nodes by raw name, otherwise by resolved path label.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlGroup;
import com.nokia.em.poseidon.frameworks.raml.RamlListElement;
import com.nokia.em.poseidon.frameworks.raml.RamlListItem;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlProperty;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttributeType;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalResolver;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.EnumValues;
import com.nokia.em.poseidon.gui.treeview.TreeLabel;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeOptions;
import com.nokia.em.poseidon.gui.treeview.TreeProvider;
import com.nokia.em.sitemgr.gui.SiteActionHandler;
import com.jalsalor.widgets.WidgetConstants;

public class ModelTreeBuilder implements TreeProvider {

	private final MessageBundle messages;
	private final TreeNode rootNode;
	private RamlMetadata metadata;
	private boolean compact;
	
	/**
	 * Static and shared by all builders; getChildren refills its single slot with this builder's
	 * root on each call.
	 */
	private final static TreeNode [] nodeBuffer = new TreeNode[1];
	/**
	 * Maps page names, page plus type names, and page, type and enum value names joined into one
	 * key, to display texts. The map is static, so every constructed builder adds its metadata to
	 * the same map.
	 */
	private final static Map<String,String> labelMap;
	
	private final static String lookupKey;
	
	public ModelTreeBuilder (RamlMetadata metadata,String rootLabel) {
		this.metadata = metadata;
		// Only needs metadata, which is assigned just above; the bundle and root are set up
		// afterwards.
		loadLabelMap ();
		this.messages = MessageBundleFactory.getInstance().getBundle (ModelTreeBuilder.class);
		this.rootNode = new TreeNode2(rootLabel, true, 0, new ImageIcon());
		((TreeNode2)this.rootNode).setActionHandler(new SiteActionHandler());
	}
	
	public void acceptArgs(Object []args) {}
	
	@Override
	public TreeNode[] getChildren() {
		nodeBuffer[0] = rootNode;
		return nodeBuffer;
	}
	
	/**
	 * Removes all children of the root node
	 */
	
	public void clearChildren () {
		TreeNode [] children = rootNode.getChildren ();
		rootNode.removeChildren(children);
	}
	
	/**
	 * Builds the same subtree that addChildNode builds with the root node as parent.
	 */
	public void addTopNode (RamlNode child) {
        StringBuilder nodeBuilder = new StringBuilder ();
    	if (isCompact()) {
    		nodeBuilder.append(child.getName());
    	} else {
    		nodeBuilder.append(resolveLabel (child.getPath()));
    		nodeBuilder.append(" ");
    		nodeBuilder.append(child.getName().substring(child.getName().lastIndexOf("") + 1));
    	}
    	
        TreeNode itemNode = new TreeNode2(nodeBuilder.toString(), true, 1, null);
        rootNode.addChild(itemNode);
		
		TreeNode [] elements = buildChildNodes (child);
		// The property section is added before the element nodes, so it is always the item's first
		// child.
		TreeNode propertyOptions = buildPropertyDetails (child);
			
		itemNode.addChild(propertyOptions);
		if (elements.length > 0) {
			itemNode.addChildren(elements);
		}
		
		// Each child found here becomes a full subtree under itemNode through addChildNode, so the
		// depth follows the RAML tree.
		for (RamlNode childNode : (List<RamlNode>) (List) child.getChildren(1)) {
			addChildNode (childNode, itemNode);
		}
	}
	
	/**
	 * Adds a single root-level entry with no property section and no children; column 2 holds a
	 * translated text from this class's bundle.
	 */
	public void addStatusNode (RamlNode child) {
        StringBuilder nodeBuilder = new StringBuilder ();
    	if (isCompact()) {
    		nodeBuilder.append(child.getName());
    	} else {
    		nodeBuilder.append(resolveLabel (child.getPath()));
    		nodeBuilder.append(" ");
    		nodeBuilder.append(child.getName().substring(child.getName().lastIndexOf("") + 1));
    	}
        TreeNode2 itemNode = new TreeNode2(nodeBuilder.toString(), true, 1, null);
        itemNode.setColumn (2, messages.getText(lookupKey), null);
        rootNode.addChild(itemNode);		
	}
	
	public void addChildNode (RamlNode entity, TreeNode parentNode) {
                
        StringBuilder nodeBuilder = new StringBuilder ();
    	if (isCompact()) {
    		nodeBuilder.append(entity.getName());
    	} else {
    		nodeBuilder.append(resolveLabel (entity.getPath()));
    		nodeBuilder.append(" ");
    		nodeBuilder.append(entity.getName().substring(entity.getName().lastIndexOf("") + 1));
    	}
        TreeNode itemNode = new TreeNode2(nodeBuilder.toString(), true, 1, null);
        
		parentNode.addChild(itemNode);
		
		TreeNode [] sections = buildChildNodes (entity);
		TreeNode propertyOptions = buildPropertyDetails (entity);
			
		itemNode.addChild(propertyOptions);
		if (sections.length > 0) {
			itemNode.addChildren(sections);
		}
		
		for (RamlNode childNode : (List<RamlNode>) (List) entity.getChildren(1)) {
			addChildNode (childNode,itemNode);
		}
	}
	
	/**
	 * Returns one node per included element, in the entity's item order; any element that is not a
	 * RamlGroup is cast to RamlListElement, so another type throws ClassCastException.
	 */
	protected TreeNode[] buildChildNodes (RamlNode entity) {
		List<RamlElement> innerElements = entity.getItems();
		
		List<TreeNode> innerNodes = new ArrayList<TreeNode>();
		
		for (RamlElement element : innerElements) {
			
			if (isIncluded(element) == false) {
				continue;
			}
			
			TreeNode2 elementNode = new TreeNode2(resolveLabel(entity.getPath() + "" + element.getName()),true,1,null);

			if (element instanceof RamlGroup) {
				TreeNode groupNode = buildGroupProperties ((RamlGroup)element);
				// A group with no rows is left out, so the element node never gets an empty
				// options section.
				if (groupNode.getElements() != null && groupNode.getElements().length > 0) {
					elementNode.addChild(groupNode);
				}
			} else {
				List<TreeNode>memberNodes = buildMemberNodes ((RamlListElement)element,resolveLabel(entity.getPath() + ""  + element.getName()));
				for (TreeNode memberNode : memberNodes) {
					if (memberNode.getElements() != null && memberNode.getElements().length >0) {
						elementNode.addChild(memberNode);
					}
				}
			}
			// An element node left without children has column 3 cleared but is still returned.
			if (elementNode.getChildren() == null || elementNode.getChildren().length==0) {
				elementNode.setColumn(3,null,null);
			}
			innerNodes.add(elementNode);
		}
		
		return innerNodes.toArray(new TreeNode[innerNodes.size()]);
	}

	/**
	 * Hook for subclasses; this version keeps every element.
	 */
	protected boolean isIncluded (RamlElement<?> element) {
		return true;
	}
	
	/**
	 * Numbers members from 1 in list order, so three members under prefix P get labels made from P
	 * and 1, 2 and 3, each with its own options section.
	 */
	public List<TreeNode> buildMemberNodes (RamlListElement element,String groupPrefix) {
		List<RamlListItem> members = element.getMethods();
		int memberCount = 0;
		List<TreeNode> memberNodes = new ArrayList<TreeNode>();
		for (RamlListItem member : members) {
			memberCount ++;
			TreeNode2 memberNode = new TreeNode2(groupPrefix + "" + String.valueOf(memberCount),true,1,null);
			TreeOptions memberSection = new TreeOptions (true,false);
			addOwnerPropertyRows (element, member.getAttributes(), memberSection);
			memberNode.addChild(memberSection);
			memberNodes.add(memberNode);
		}
		return memberNodes;
	}
	
	public TreeNode buildGroupProperties (RamlGroup groups) {
		List<RamlProperty> groupProperties = groups.getAttributes();
		TreeOptions section = new TreeOptions (true,false);
		
		addPropertyRows (groupProperties,section);
		
		return section;
	}
	
	public TreeNode buildPropertyDetails (RamlNode entity) {

		// ============================== General part ==============================
		
		TreeOptions section = new TreeOptions (true,false);
		
		List<RamlProperty> entityProperties = entity.getAttributes();
		addPropertyRows (entityProperties,section);
		
		return section;
	}
	
	/**
	 * Like addPropertyRows, but the label key also contains the list element's name, so properties
	 * in different lists can map to different texts.
	 */
	protected void addOwnerPropertyRows (RamlListElement resource,List<RamlProperty> properties, TreeOptions options) {
		RamlProperty summary = null;
		for (RamlProperty ramlProperty : properties) {
			
			Vector<Object> texts = new Vector<Object>();
			
			if (ramlProperty.getDefault() != null && !"".equals(ramlProperty.getDefault())) {
					TreeLabel label = new TreeLabel(resolveLabel(ramlProperty.getParent().getPath() + "" + resource.getName() + "" + ramlProperty.getDefault()) + "",WidgetConstants.LABEL_STYLE);
					texts.add(label);
			}
		
			texts.add(describeProperty (ramlProperty));
			options.addRow(texts);	
		}
	}
	
	protected void addPropertyRows (List<RamlProperty> properties, TreeOptions options) {
		RamlProperty summary = null;
		for (RamlProperty ramlProperty : properties) {
			
			Vector<Object> texts = new Vector<Object>();
			
			// A row starts with a styled label only when the default is non-null and non-empty,
			// and it always ends with the description, so each row has one or two cells.
			if (ramlProperty.getDefault() != null && !"".equals(ramlProperty.getDefault())) {
					TreeLabel label = new TreeLabel(resolveLabel(ramlProperty.getParent().getPath() + "" + ramlProperty.getDefault()) + "",WidgetConstants.LABEL_STYLE);
					texts.add(label);
			}
			
			texts.add(describeProperty (ramlProperty));
			options.addRow(texts);	
		}
	}
	
	/**
	 * Uses the base name unless the property has a logical source; then LogicalResolver's result
	 * is used, and any exception from it falls back to the base name.
	 */
	protected String describeProperty (RamlProperty property) {
		try {
			if (property.getLogicalSource() == null) {
				return property.getBaseName();
			} else {
				try {
					return LogicalResolver.resolve (property);
				} catch (Exception e) {
					return property.getBaseName();
				}
			}
		} catch (Exception semEx) {
			throw semEx;
		}
	}
	
	/**
	 * An unmapped key is returned unchanged, so a missing entry shows the raw path text.
	 */
	protected static String resolveLabel (String label) {
		String resolved = labelMap.get(label);
		if (resolved != null) {
			return resolved;
		}
		return label;
	}
	
    /**
     * For each page, the enum value keys are stored before the type key; a key that is already
     * present is overwritten with the newer text.
     */
    private void loadLabelMap () {
    	for (RamlAttribute page : (List<RamlAttribute>) (List) metadata.getPages()) {
    		labelMap.put(page.getName(), page.getName());
    		for (RamlAttributeType type : (List<RamlAttributeType>) (List) page.getAttributeTypes()) {
    			if (type.getValues() instanceof EnumValues) {
		    		for (RamlAttributeType value : (List<RamlAttributeType>) (List) ((EnumValues)type.getValues()).getItems()) {
		    			labelMap.put(page.getName() + "" + type.getName() + "" + value.getName(), value.getValue());
		    		}
    			}
    			labelMap.put(page.getName() + "" + type.getName(), type.getValue());
    		}
    	}
    }
    
	public boolean isCompact() {
		return compact;
	}

	public void setCompact(boolean compact) {
		this.compact = compact;
	}
	
    static { char[] d = "".toCharArray(); for (int i=0,l=d.length; i<l; i++) { d[i] = (char)(d[i] ^ (i % 5 == 0 ? 44 : i % 5 == 1 ? 65 : i % 5 == 2 ? 19 : i % 5 == 3 ? 5 : 72)); }; lookupKey = new String(d).intern();; }
    
    static {
    	// Runs during class initialization, so the map exists before any constructor calls
    	// loadLabelMap.
    	labelMap = new HashMap<>();
    }
}
