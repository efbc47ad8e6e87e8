package com.nokia.em.poseidon.gui.treeview;

/**
 * A leaf of the tree: it holds rows of data and no child nodes, so every
 * child operation is unsupported. Leaves are at level 2.
 */
public class TreeRowBase extends TreeNode2
{
    public TreeRowBase(boolean enabled)
    {
        super(null, enabled, 2);
    }

    @Override
    public void addChildren(TreeNode2[] children) throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addChild(TreeNode2 child) throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void insertChild(TreeNode2 child, int index) throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int indexOfChild(TreeNode2 child) throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeChild(TreeNode2 child) throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeChildren(TreeNode2[] children) throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeAllChildren() throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException();
    }

    /**
     * @return the rows of the leaf as saved text, none by default
     */
    public Object[] getRowValues()
    {
        return null;
    }

    /**
     * @return the leaf's content for printing, none by default
     */
    public Object[] getExportData()
    {
        return null;
    }
}
