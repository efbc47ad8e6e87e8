package com.nokia.em.poseidon.frameworks.tree;

/**
 * Most general implementation for simple {@link Node leaf node}.
 * @param <DataType> data type.
 */
public class LeafNode<DataType> extends AbstractNode {

    protected DataType myData;
    protected Object myKey;

    public LeafNode() {
    }

    public LeafNode(Object aKey, DataType aData) {
        super();

        myKey = aKey;
        myData = aData;
    }

    /**
     * {@inheritDoc}
     * @see com.nokia.em.poseidon.frameworks.tree.Node#find(Object)
     */
    public DataType find(Object anId) {
        // A null key matches only a null id; a matching key with null data still returns null.
        return (myKey == null ? (anId == null) : myKey.equals(anId)) ? myData : null;
    }

    /**
     * Gets leaf node data.
     * @return Leaf node data.
     */
    public DataType getData() {
        return myData;
    }

    /**
     * Gets current key.
     * @return Key.
     */
    public Object getKey() {
        return myKey;
    }

    /**
     * Sets current node data.
     * @param aData Leaf node data.
     */
    public void setData(DataType aData) {
        myData = aData;
    }

    /**
     * Sets current key.
     * @param aKey New key value.
     */
    public void setKey(Object aKey) {
        myKey = aKey;
    }
}
