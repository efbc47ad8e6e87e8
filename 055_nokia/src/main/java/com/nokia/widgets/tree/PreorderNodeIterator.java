package com.nokia.widgets.tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javax.swing.tree.TreeModel;

/**
 * PreorderNodeIterator is a preorder iterator for JTree's TreeModel.
 */
public class PreorderNodeIterator implements Iterator<Object> {

    /** Stack containing the iterators of the model. */
    private Stack<Iterator<Object>> myStack;

    /** Reference containing the tree model. */
    public TreeModel myTreeModel;

    /**
     * Default constructor for <code>PreorderNodeIterator</code>.
     * 
     * @param treeModel
     *            tree model to be used
     */
    public PreorderNodeIterator(TreeModel treeModel) {

        List<Object> roots = new ArrayList<Object>(1);
        myTreeModel = treeModel;
        // A null root is still returned once as the first element.
        roots.add(treeModel.getRoot());
        myStack = new Stack<Iterator<Object>>();
        myStack.push(roots.iterator());

    }

    public boolean hasNext() {

        if (myStack.empty()) {
            return false;
        } else {
            // An exhausted iterator is popped in next(), so the top of the stack is non-empty
            // whenever the stack is.
            if (myStack.peek().hasNext()) {
                return true;
            } else {
                return false;
            }
        }

    }

    public Object next() {

        Iterator<Object> iter = myStack.peek();
        // Throws if called after hasNext() is false, either from the empty stack or from the child
        // iterator.
        Object node = iter.next();
        Iterator<Object> children = new ChildIterator(node);
        // The parent iterator is popped before the children are pushed, so the stack holds only
        // iterators with remaining elements and the children are visited next.
        if (!iter.hasNext()) {
            myStack.pop();
        }
        if (children.hasNext()) {
            myStack.push(children);
        }
        return node;

    }

    public void remove() {

        throw new UnsupportedOperationException(
                "PreorderNodeIterator does not support remove()");

    }

    /**
     * Child iterator is an iterator that iterates over the children of a single
     * node. This class is used by the <code>PreorderNodeIterator</code> to
     * iterate over the children of a node.
     * 
     */
    class ChildIterator implements Iterator<Object> {

        private Object myNode;
        private int myCurrentChild = 0;

        /**
         * Constructs a ChildIterator to iterate over the children of
         * <code>node</code>.
         */
        public ChildIterator(Object node) {
            myNode = node;
        }

        public boolean hasNext() {
            // The child count is read on every call, so it reflects the model at that moment.
            if (myCurrentChild < myTreeModel.getChildCount(myNode)) {
                return true;
            }
            return false;
        }

        public Object next() {
            return myTreeModel.getChild(myNode, myCurrentChild++);
        }

        public void remove() {

            throw new UnsupportedOperationException("ChildIterator does not support remove()");

        }
    }

}
