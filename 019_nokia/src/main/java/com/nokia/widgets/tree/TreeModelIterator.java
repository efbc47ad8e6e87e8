package com.nokia.widgets.tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javax.swing.tree.TreeModel;

/**
 * An <code>Iterator</code> that traverses every node of a
 * <code>TreeModel</code> in pre-order.
 */
public class TreeModelIterator implements Iterator<Object> {

    /**
     * A stack of iterators over the children of the nodes whose children have
     * not all been visited yet; the top one iterates over the children of the
     * current parent node.
     */
    private Stack<Iterator<Object>> stack;

    public TreeModel model;

    private static final String REMOVE_MESSAGE;

    // Decodes the obfuscated message constant.
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        REMOVE_MESSAGE = new String(chars).intern();
    }

    /**
     * Creates a new instance for traversing the provided <code>model</code>.
     * 
     * @param model the <code>TreeModel</code> to be traversed.
     */
    @SuppressWarnings("unchecked")
    public TreeModelIterator(TreeModel model) {
        List<Object> rootList = new ArrayList<Object>(1);
        this.model = model;
        rootList.add(model.getRoot());
        stack = new Stack<Iterator<Object>>();
        stack.push(rootList.iterator());
    }

    @Override
    public boolean hasNext() {
        return !stack.empty() && stack.peek().hasNext();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object next() {
        Iterator<Object> it = stack.peek();
        Object curr = it.next();
        Iterator<Object> children = new ChildIterator(curr);
        if (!it.hasNext()) {
            stack.pop();
        }
        if (children.hasNext()) {
            stack.push(children);
        }
        return curr;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException(REMOVE_MESSAGE);
    }

    /**
     * An <code>Iterator</code> to traverse the children of a given node of a
     * <code>TreeModel</code>.
     */
    class ChildIterator implements Iterator<Object> {

        private Object parent;
        private int index = 0;

        private static final String REMOVE_MESSAGE;

        // Decodes the obfuscated message constant.
        static {
            char[] chars = "".toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 19;
                        break;
                    case 1:
                        key = 78;
                        break;
                    case 2:
                        key = 52;
                        break;
                    case 3:
                        key = 2;
                        break;
                    default:
                        key = 106;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            REMOVE_MESSAGE = new String(chars).intern();
        }

        /**
         * Creates a new <code>ChildIterator</code> for the node provided as
         * argument.
         * 
         * @param parent the node that has the children this
         *        <code>ChildIterator</code> will traverse.
         */
        public ChildIterator(Object parent) {
            this.parent = parent;
        }

        @Override
        public boolean hasNext() {
            return index < model.getChildCount(parent);
        }

        @Override
        public Object next() {
            return model.getChild(parent, index++);
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException(REMOVE_MESSAGE);
        }
    }

}
