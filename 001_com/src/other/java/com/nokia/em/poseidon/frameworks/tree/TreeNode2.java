package com.nokia.em.poseidon.frameworks.tree;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;

/**
 * A node in a simple tree model.
 */
abstract class TreeNode2
    implements TreeItem, Comparable<TreeNode2>
{
    private static final String messageText;

    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        // XOR-decode the text; the first character is decoded before the length is checked
        do {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 0x1e;
                    break;
                case 1:
                    key = 0x7a;
                    break;
                case 2:
                    key = 0x58;
                    break;
                case 3:
                    key = 0x4f;
                    break;
                default:
                    key = 0x29;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (pos < chars.length);
        messageText = new String(chars).intern();
    }

    private TreeBranch parent;
    private String name;
    private int index;

    /**
     * Construct an unnamed tree node.
     */
    public TreeNode2() {
    }
    

    /**
     * Construct an unnamed child of the specified parent with the given
     * sibling index.
     *
     * @param parent Parent to add this node to.
     * @param siblingIx Sibling index for this node.
     */
    public TreeNode2(TreeContainer parent, int siblingIx) {
        index = siblingIx;
        setParent(parent);
    }


    /**
     * Compare two nodes
     *
     * <p>The comparison is based on their respective indexes and is intended to
     * allow sorting of siblings by their relative index.</p>
     *
     * @param otherNode Node to compare against.
     *
     * @return A negative integer, zero, or a positive integer as the index of
     *         this node is less than, equal to, or greater than the index of
     *         the specified other node.
     *
     * @see Comparable#compareTo(Object)
     */
    @Override
    public int compareTo(TreeNode2 otherNode) {
        return index-otherNode.index;
    }


    /**
     * Locate a node by name starting at this node.
     *
     * @param nodeName Name of node to search for.
     *
     * @return The node found or <code>null</code> if no match can be found.
     */
    @Override
    public TreeItem findByName(String nodeName) {
        TreeOps treeHandler = getTree();
        return treeHandler == null? nodeName.equals(name)? this: null:
            treeHandler.findNodeByName(this,nodeName);
    }


    /**
     * Retrieve the name associated with this node.
     *
     * @return The name associated with this node.
     */
    @Override
    public String getName() {
        TreeOps treeHandler = getTree();
        return treeHandler == null? name: treeHandler.getNodeName(this);
    }


    /**
     * Retrieve the parent of this tree node.
     *
     * @return The parent tree node.
     */
    @Override
    public TreeContainer getParent() {
        TreeOps treeHandler = getTree();
        return treeHandler == null? parent: treeHandler.getNodeParent(this);
    }


    /**
     * Retrieve an array of children belonging to this tree node.
     *
     * @return An array with all of the tree node's children.
     */
    @Override
    public TreeItem[] getChildArray() {
        TreeOps treeHandler = getTree();
        return treeHandler == null? TreeHelper.getChildArray(this):
            treeHandler.getNodeChildArray(this);
    }


    /**
     * Locate the {@link TreeOps} tree handler that this node belongs to.
     *
     * @return The tree handler for this tree node or <code>null</code> if it
     *         does not belong to a tree.
     */
    @Override
    public TreeOps getTree() {
        return parent == null? null: parent.getTree();
    }


    /**
     * Retrieve the sibling index of this node.
     *
     * @return Sibling index to which this node belongs.
     */
    @Override
    public int getIndex() {
        TreeOps treeHandler = getTree();
        return treeHandler == null? index: treeHandler.getNodeIndex(this);
    }


    /**
     * Update the name associated with this node.
     *
     * @param name New name for this node.
     */
    @Override
    public void setName(String name) {
        TreeOps treeHandler = getTree();
        if (treeHandler == null) {
            this.name = name;
            if (TreeFactory.flag == 0) return;
        }
        treeHandler.setNodeName(this,name);
    }


    /**
     * Change the parent of this node.
     *
     * @param parent New parent container to add the node to.
     *
     * @throws NullPointerException if the parent node is <code>null</code>.
     * @throws ClassCastException if the parent node does not belong to a tree
     *     model and is not a {@link TreeBranch}.
     */
    @Override
    public void setParent(TreeContainer parent) {
        int flag = TreeFactory.flag;
        if (parent == null) throw new NullPointerException(messageText);
        TreeOps treeHandler = parent.getTree();
        if (treeHandler == null) {
            TreeHelper.setLocalParent(this,(TreeBranch)parent);
        }
        if (treeHandler != null || flag != 0) {
            treeHandler.setNodeParent(this,parent);
        }
        if (BaseController.trackingEnabled) TreeFactory.flag = flag + 1;
    }


    /**
     * Set the sibling index for this tree node.
     *
     * @param index New sibling index for this node.
     */
    @Override
    public void setIndex(int index) {
        TreeOps treeHandler = getTree();
        if (treeHandler == null) {
            this.index = index;
            if (TreeFactory.flag == 0) return;
        }
        treeHandler.setNodeIndex(this,index);
    }


    /**
     * Retrieve the contained name without traversing the model.
     *
     * @return Locally contained name.
     */
    String getLocalName() {
        return name;
    }


    /**
     * Retrieve the parent without traversing the model.
     *
     * @return Locally contained parent.
     */
    TreeBranch getBranchParent() {
        return parent;
    }


    /**
     * Retrieve the sibling index without traversing the model.
     *
     * @return Locally contained sibling index.
     */
    int getLocalIndex() {
        return index;
    }


    /**
     * Update the name contained locally (bypasses the model).
     *
     * @param name New name to contain locally.
     */
    void setLocalName(String name) {
        this.name = name;
    }


    /**
     * Update the parent contained locally (bypasses the model).
     *
     * @param parent New parent to contain locally.
     */
    void setLocalParent(TreeBranch parent) {
        this.parent = parent;
    }


    /**
     * Update the sibling index locally (bypasses the model).
     *
     * @param index New sibling index to contain locally.
     *
     * @return <code>true</code> if the index changed due to the update,
     *     <code>false</code> otherwise.
     */
    boolean updateIndex(int index) {
        int oldIndex = this.index;
        this.index = index;
        return (oldIndex != index);
    }
}
