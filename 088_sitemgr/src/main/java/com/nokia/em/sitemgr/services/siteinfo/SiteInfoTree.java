/*
 * Builds a tree view out of PTitleNode objects: a hidden root, a properties group holding five
 * fixed containers, and the AppSpecificNode trees passed in by the caller. It keeps a two-way
 * registry between names and nodes. Each build call clears the registry and the old tree, rebuilds
 * the fixed part, then inserts the model nodes. It then applies state-driven data states or
 * selection marks and returns the root's first-level title nodes whose data state is 0. Only the
 * registry maps are guarded by a lock on this; the tree itself is changed without one.
 */
package com.nokia.em.sitemgr.services.siteinfo;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PLeafNode;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.em.sitemgr.services.state.ResourceState;
import com.nokia.em.sitemgr.services.state.SiteState;
import com.nokia.widgets.icons.CommonIcons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Builds the site information tree hierarchy.
 */
public class SiteInfoTree implements SiteInfoHierarchy {
    
	/**
	 * The two maps are inverses of each other. registerNode writes both and resetMaps clears both,
	 * so getNode and getNodeName always answer from the same build.
	 */
	private Map<String, PAbstractNode> nodesByName = new HashMap<String, PAbstractNode>();
    private Map<PAbstractNode, String> namesByNode = new HashMap<PAbstractNode, String>();
      
    //root node
	private PTitleNode rootNode;
    
	//Main group nodes of the hierarchy
	private PTitleNode propertiesNode;
    
	//Containers
	private PTitleNode generalNode;
    private PTitleNode optionsNode;
    private PTitleNode infoNode;
    private PTitleNode extraNode;
    private PTitleNode footerNode;
        
    //state manager
    private PStateManager stateService;
            
    private Logger logger;
        
    private ResourceBundle messages;    
   
    /**
     * Decoded once when the class loads. Entries are used by index as registration names, message
     * keys, icon keys and log texts, so the index each caller uses must stay in step with this
     * order.
     */
    private static final String [] strings = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode("")};
	
    {
    	boolean enabled = AppSpecificNode.enabled;
    	stateService = PoseidonRuntime.getRuntime().getService(PStateManager.class);
    	logger = Logger.getLogger(getClass());
    	messages = I18n.getI18n().getBaseBundle();
    	if (enabled) {
    		ConnectionInfo.counter++;
    	}
    }

    //strings are stored XOR-encoded with a five character key
    private static String decode(String encoded) {
    	// Works on a copy of the chars, so the argument string is left unchanged; an empty input
    	// gives an empty result.
    	char[] chars = encoded.toCharArray();
    	for (int idx = 0; idx < chars.length; ++idx) {
    		int key;
    		// The key is chosen by position modulo 5. Positions 0, 5 and 10 share one key, and
    		// position 7 uses the same key as position 2.
    		switch (idx % 5) {
    			case 0:
    				key = 46;
    				break;
    			case 1:
    				key = 72;
    				break;
    			case 2:
    				key = 75;
    				break;
    			case 3:
    				key = 108;
    				break;
    			default:
    				key = 26;
    				break;
    		}
    		// XOR with the same key undoes itself, so running decode twice on one string gives
    		// back the input.
    		chars[idx] = (char) (chars[idx] ^ key);
    	}
    	// Interning returns the canonical instance, but comparisons elsewhere still use equals.
    	return new String(chars).intern();
    }
       
    /**
     * Call order: the reset comes first because buildTree reattaches fresh nodes under new group
     * objects. The model nodes are then positioned relative to the fixed containers already under
     * propertiesNode.
     */
    @Override
    public PAbstractNode [] buildHierarchy(AppSpecificNode [] modelNodes) {
    	//make sure the maps are clean
    	resetMaps();

    	buildTree();
       
    	//build the model specific parts of hierarchy
    	addModelNodes(modelNodes);

    	//apply the state specific logic on nodes
    	PState state = stateService.getCurrentState();
    	// In any other state the nodes keep the data states they were built with.
    	if ((state instanceof SiteState) || (state instanceof ResourceState)) {
    		if (state.getMode() == Mode.INCOMPATIBLE) {
    			// Only first-level title nodes with data state 0 are passed in; applyNodeStates
    			// and refreshNodes recurse from there.
    			applyNodeStates(collectLeafNodes());
    		} else {
    			refreshNodes(collectLeafNodes());
    		}
    	}

    	// Collected again, so the data-state filter sees the values left by the updates above
    	// rather than those from before them.
    	return collectLeafNodes();
    }

	@Override
	public PAbstractNode [] buildSelectionHierarchy(String[] subtree, AppSpecificNode [] modelNodes) {
    	//make sure the maps are clean
    	resetMaps();

    	buildTree();
       
    	//build the model specific parts of hierarchy
    	addModelNodes(modelNodes);
    	
       	//mark the selected nodes
    	PAbstractNode [] leaves = collectLeafNodes();
    	// Selection marking starts only from the first-level nodes that pass the data-state
    	// filter, and recurses into their children.
    	for (int idx = 0; idx < leaves.length; ++idx) {
    		markSelected(subtree, leaves[idx]);
    	}
    	return collectLeafNodes();
	}
	
	/**
	 * Returns node object by name of the node.
	 * @param name registered name of the node
	 * @return the node, or null if no node has this name
	 */
	@Override
	public PAbstractNode getNode(String name) {
		// If one name was registered twice, the later node is returned.
		return nodesByName.get(name);
	}

	/**
	 * Returns the name by tree item.
	 * @param item that needs to be found
	 * @return the registered name, or null if the item is not registered
	 */
	@Override
	public String getNodeName(PAbstractNode item) {
		return namesByNode.get(item);
	}

	/**
	 * Only PTitleNode items are handled; any other item and its subtree are skipped. Every entry
	 * of subtree must be non-null, since equals is called on it. An item with no registered name
	 * matches nothing.
	 */
	private void markSelected(String[] subtree, PAbstractNode item) {
		if (item instanceof PTitleNode) {
			boolean selected = false;
			boolean rootNode = false;
			PState state = stateService.getCurrentState();
			
			//check is subtree contains the selected node name
    		for (int idx = 0; idx < subtree.length; ++idx) {
    			// The loop does not stop at the first match, so a name listed twice is handled
    			// once. It is flagged as root as long as one of its matches is at index 0.
    			if (subtree[idx].equals(namesByNode.get(item))) {
            		selected = true;
            		if (idx == 0) {
            			rootNode = true;
            		}
    			}
    		}
    		
    		if (selected) {
    			//mark the node visible
    			if (rootNode) {
    				//root node needs to be opened.
    				item.setSelected(true);
    			}
    			//update title
    			((PTitleNode)item).setDataState(1, messages.getString(strings[8]), CommonIcons.getInfoIcon());
        	}
    		
    		// This runs after the selection update. In any mode other than INCOMPATIBLE, these
    		// values are the ones a selected node keeps.
    		if (state.getMode() != Mode.INCOMPATIBLE) {
    			((PTitleNode)item).setDataState(1, messages.getString(strings[7]), CommonIcons.getInfoIcon());
    		}
    		
    		//if the node has subnodes apply the logic
    		try {
    			// A node that does not support children throws, and the exception is logged. Its
    			// subtree is skipped, but siblings still get processed.
    			PAbstractNode [] subNodes = item.getChildren();
    			if (subNodes != null) {
    				for (int idx = 0; idx < subNodes.length; ++idx) {
    					markSelected(subtree, subNodes[idx]);
    				}
    			}
    		} catch (UnsupportedOperationException uoe) {
    			logger.error(strings[6], uoe);
    		}
		}
	}

	/**
	 * Sets data state 1 on every title node at every depth below the given array. A null children
	 * array ends that branch.
	 */
	private void refreshNodes(PAbstractNode [] nodes) {
	   if (nodes == null) {
			return;
		}
	   //update the counter
       for (int idx = 0; idx < nodes.length; ++idx) {
               if (nodes[idx] instanceof PTitleNode) {
               ((PTitleNode)nodes[idx]).setDataState(1, messages.getString(strings[1]), CommonIcons.getInfoIcon());
               //make the node visible

               
            	try {
            		refreshNodes(((PTitleNode)nodes[idx]).getChildren());
            	} catch (UnsupportedOperationException uoe) {
            		logger.error(strings[0], uoe);
            	}
            }
       }
    }
    
    /**
     * Nodes without a registered name are skipped together with their whole subtree. The
     * strings[11] node gets state 1 and is expanded, but its children are not visited. The
     * strings[12] node gets state 0, and every other title node gets state 3. Both of those
     * recurse into their children.
     */
    private void applyNodeStates(PAbstractNode [] nodes) {
        if (nodes == null) {
            return;
        }

        //update the counter
        for (int idx = 0; idx < nodes.length; ++idx) {
            if (nodes[idx] instanceof PTitleNode) {
                String name = namesByNode.get(nodes[idx]);
                if (name == null) {
                	continue;
                }
                      
                if (name.equals(strings[11])) {
               	    //update the subnodes counter
               	    ((PTitleNode)nodes[idx]).setDataState(1, messages.getString(strings[9]), CommonIcons.getInfoIcon());
               	    //expand the node
               	    nodes[idx].setSelected(true);
                    continue;
                } else if (name.equals(strings[12])) {
               	    //update the subnodes counter
               	    ((PTitleNode)nodes[idx]).setDataState(0, null, null);
               	} else {
               		((PTitleNode)nodes[idx]).setDataState(3, null, null);
               	}

               	try {
               		//apply the logic for subnodes
               		applyNodeStates(((PTitleNode)nodes[idx]).getChildren());
               	} catch (UnsupportedOperationException uoe) {
               		logger.error(strings[10], uoe);
               	}
            }
        }
    }
	
	/**
	 * The root is registered like any other node, so getNode can find it by its name.
	 */
	private void buildTree() {
		//generate the root node. Node title will not be rendered on the TreeView	   
		rootNode = new PTitleNode("", false, 0, null);
    	registerNode(strings[5], rootNode);
    	
    	// The order matters: properties must exist before the containers attach to it. The fixed
    	// indices 0 to 4 assume each earlier container is already in place.
    	buildPropertiesNode();
    	buildGeneralNode();
    	buildOptionsNode();
    	buildInfoNode();
    	buildExtraNode();
    	buildFooterNode();
	}
	
    private void buildPropertiesNode() {
       propertiesNode = new PTitleNode(messages.getString(strings[28]), false, 0, messages.getImageIcon(strings[26]));
       // The other containers do not get this flag.
       propertiesNode.setSpecialNode(true);
       registerNode(strings[27] , propertiesNode);
       attachNode(rootNode, propertiesNode, 0);
    }
    
    /**
     * Protected so a subclass can replace this container. It must still assign generalNode and
     * attach something at index 0, because the later containers use fixed positions.
     */
    protected void buildGeneralNode() {
			generalNode = new PTitleNode(messages.getString(strings[16]), false, 1, null);
	            registerNode(strings[17], generalNode);
	            attachNode(propertiesNode, generalNode, 0);
	}

    protected void buildOptionsNode() {
	            optionsNode = new PTitleNode(messages.getString(strings[25]), false, 1, null);
	            registerNode(strings[24], optionsNode);
	            attachNode(propertiesNode, optionsNode, 1);
    }
    
    protected void buildInfoNode() {
    	boolean enabled = AppSpecificNode.enabled;
    	infoNode = new PTitleNode(messages.getString(strings[13]), false, 1, messages.getImageIcon(strings[14]));
    	registerNode(strings[15], infoNode);
    	attachNode(propertiesNode, infoNode, 2);
    	if (ConnectionInfo.counter != 0) {
    		AppSpecificNode.enabled = !enabled;
    	}
    }
    
    /**
     * The extra container is created and registered here, but it is attached only through
     * addExtraItems. An override that never calls insertExtraNode leaves it registered yet outside
     * the tree.
     */
    private void buildExtraNode() {
            extraNode = new PTitleNode(messages.getString(strings[19]), false, 1, messages.getImageIcon(strings[20]));
            registerNode(strings[18], extraNode);

            addExtraItems();
    }
    
    /**
     * Default position 3 puts it after general (0), options (1) and info (2), and before footer
     * (4).
     */
    protected void addExtraItems() {
    	//by default, add extra node into the fourth position
    	insertExtraNode(3);
    }
    
    protected void insertExtraNode(int index) {
    	attachNode(propertiesNode, extraNode, index);
    }    

    /**
     * Index 4 assumes exactly four siblings were attached before it, including extraNode at its
     * default position 3.
     */
    protected void buildFooterNode() {
	            footerNode = new PTitleNode(messages.getString(strings[3]), false, 1, null);
	            registerNode(strings[2], footerNode);

	            //footer goes into the fifth position
	            attachNode(propertiesNode, footerNode, 4);
    }    
    
    /**
     * The position is computed before each node is added, so a later model node sees the children
     * added by earlier ones. For example, two non-main, non-properties nodes after the five
     * containers land at positions 5 and 6. A position of -1 appends the node to the root instead
     * of properties.
     */
    private void addModelNodes(AppSpecificNode [] modelNodes) {
        for (int idx = 0; idx < modelNodes.length; ++idx) {
            int position = insertionIndex(modelNodes[idx]);
            addModelNode(modelNodes[idx]);
            //properties node has child nodes in it.
            if (position != -1) {
                attachNode(propertiesNode, modelNodes[idx].getNode(), position);
            } else {
                attachNode(rootNode, modelNodes[idx].getNode(), position);
            }
        }
    }

    private void addModelNode(AppSpecificNode modelNode) {
        // Duplicate ids overwrite the earlier entry in nodesByName, while the old node stays in
        // namesByNode.
        registerNode(modelNode.getId(), modelNode.getNode());
        AppSpecificNode [] subNodes = modelNode.getChildren();
        if (subNodes != null) {
            for (int idx = 0; idx < subNodes.length; ++idx) {
                //attach the sub node to the node of its parent, if there is one
                try {
                    // If the parent has no view node, its sub nodes are still registered and
                    // recursed into, but are attached nowhere.
                    if (modelNode.getNode() != null ) {
                        modelNode.getNode().addChild(subNodes[idx].getNode());
                    } 
                } catch (UnsupportedOperationException uoe) {
                    logger.error(strings[30], uoe);
                }
                addModelNode(subNodes[idx]);
            }
        }
    }
    
    /**
     * Returns -1 for main-level nodes, which go under the root. Properties-type nodes get one plus
     * the number of PLeafNode children under properties: with two such leaves the index is 3. Any
     * other type gets the current child count, which means the end of the list.
     */
    private int insertionIndex(AppSpecificNode node) {
       int index = -1;

       if (node.getType() == AppSpecificNode.Type.MAIN_LEVEL_NODE) {
          //no insert index needed
       } else {
              //check is the node from properties level.
              if (node.getType() == AppSpecificNode.Type.PROPERTIES_NODE) {
                  index = 0;
                  try {
                      PAbstractNode [] childNodes = propertiesNode.getChildren();
                      for(int idx = 0; idx < childNodes.length; ++idx) {
                                       if ((childNodes[idx] instanceof PLeafNode)) {
                                               ++index;
                                               continue;
                                       }
                           }
                  } catch (UnsupportedOperationException uoe) {
                      logger.error(strings[22], uoe);
                  }
                  // Runs even if reading the children failed, so the index is then one past the
                  // leaves counted so far.
                  ++index;
       } else {
              //specific node must be added to last position.
              try {
                  // If the lookup throws, index stays -1, and the node is appended under the root.
                  index = propertiesNode.getChildren().length;
              } catch (UnsupportedOperationException uoe) {
                  logger.error(strings[21], uoe);
              }
       }
       }
        
        return index;
    }

    private void resetMaps() {
        synchronized(this) {
            nodesByName.clear();
            namesByNode.clear();
        }
        // On the first build rootNode is still null; instanceof then fails, so nothing is cleared.
        clearNodeTree(rootNode);
    }

    private void clearNodeTree(PAbstractNode item) {
    	try{
    		if (item instanceof PTitleNode) {
    			// The children are read before removeChildren so the recursion can still reach and
    			// detach each grandchild.
    			PAbstractNode [] subNodes = item.getChildren();
    			item.removeChildren();

    			if (subNodes != null) {
    				for (int idx = 0; idx < subNodes.length; ++idx) {
    					clearNodeTree(subNodes[idx]);
    				}
    			}
    		}
    	} catch (UnsupportedOperationException uoe) {
    		logger.error(strings[29], uoe);
    	}
    }
    
    /**
     * Despite its name, this returns the root's direct children that are title nodes with data
     * state 0, in tree order; it does not collect leaves. On failure it returns the nodes gathered
     * so far.
     */
    private PAbstractNode [] collectLeafNodes() {
        //collect first level nodes
    	List<PAbstractNode> lst = new ArrayList<PAbstractNode>();
    	try {
    		PAbstractNode [] rootNodes = rootNode.getChildren();
    		for (int idx = 0; idx < rootNodes.length; ++idx) {
    			if (rootNodes[idx] instanceof PTitleNode) {
    				if (((PTitleNode) rootNodes[idx]).getDataState() == 0) {
    					lst.add(rootNodes[idx]);
    				}
    			}
    		}
    	} catch (UnsupportedOperationException uoe) {
    		logger.error(strings[23], uoe);
    	}
    	return lst.toArray(new PAbstractNode[lst.size()]);
    }
    
    /**
     * An index of -1 appends the node at the end, and any other value inserts it at that position.
     */
    private void attachNode(PTitleNode group, PAbstractNode subNode, int index) {
    	try {
            if (index != -1) {
            	group.addChild(subNode, index);
            } else {
            	group.addChild(subNode);
            }
    	} catch (UnsupportedOperationException uoe) {
    		logger.error(strings[4], uoe);
    	}
    }
    
    /**
     * The lock only keeps the two puts together with the clears in resetMaps. A null name or node
     * is stored as a key like any other.
     */
    private void registerNode(String name, PAbstractNode node) {
        synchronized(this) {
            nodesByName.put(name, node);
            namesByNode.put(node, name);
        }
    }
}
