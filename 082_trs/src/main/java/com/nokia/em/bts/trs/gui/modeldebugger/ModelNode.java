/*
 * Base Swing tree node for the model debugger: it wraps a model object as the user object and
 * labels itself with the object's simple class name, plus a separator from strings and the child
 * count once children exist. Each child-changing override calls the superclass first and then
 * updateLabel, so the label is recomputed after add, remove and removeAllChildren. Subclasses
 * decide isEnabled. The public static suppressed flag is also read by the XML writer and the group
 * node; here it replaces the class name with strings[0] and adds the count suffix even to a
 * childless node.
 */
package com.nokia.em.bts.trs.gui.modeldebugger;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

 public abstract class ModelNode extends DefaultMutableTreeNode {

        private String className;
        private String label;
        /**
         * Shared by every node and by the XML writer; it is a plain static field with no
         * synchronization.
         */
        static public boolean suppressed = false;


        public ModelNode(Object userObject) {
            super(userObject);
            // A null user object gets strings[0] as both class name and label, and the later name
            // handling is skipped.
            if (userObject == null) {
                className = ModelNode.strings[0];
                label = className;
                return;
            } else {
                className = userObject.getClass().getName();
            }
            int index = className.lastIndexOf('.');
            // Keeps only the part after the last dot, e.g. a.b.Port gives Port.
            className = className.substring(index + 1, className.length());
            if (suppressed) {
                className = ModelNode.strings[0];
            }
            label = className;
        }

        /**
         * {@inheritDoc}
         */
        public void add(MutableTreeNode node) {

            super.add(node);
            updateLabel();
        }

        /**
         * {@inheritDoc}
         */
        public void remove(MutableTreeNode node) {

            super.remove(node);
            updateLabel();
        }

        /**
         * {@inheritDoc}
         */
        public void remove(int index) {

            super.remove(index);
            updateLabel();
        }

        /**
         * {@inheritDoc}
         */
        public void removeAllChildren() {

            super.removeAllChildren();
            updateLabel();
        }

        /**
         * Whether this node represents an available model object.
         * 
         * @return <code>true</code> if this model object is available;
         * <code>false</code> otherwise.
         */
        public abstract boolean isEnabled();

        private void updateLabel() {
            boolean err = suppressed;
            int childCount = getChildCount();
            // A childless node shows just the class name, e.g. Port; with 3 children the label
            // becomes Port, then strings[1], then 3.
            if (!err && childCount == 0) {
                label = className;
                return;
            }

            label = className + ModelNode.strings[1] + childCount + ""; //NOI18N
        }

        public String toString() {
            return label;
        }
        static private final String[] strings = {
        decodeString(decodeChars("")), decodeString(decodeChars(""))
        };

        static private char[] decodeChars(String s) {
            return s.toCharArray();
        }

        /**
         * Same in-place XOR scheme as the writer's decoder, using its own five keys selected by
         * index modulo 5.
         */
        static private String decodeString(char[] cs) {
            int i = 0;
            do {
                switch (i % 5) {
                    case 0: {
                            cs[i] = (char) (cs[i] ^ (char) 67);
                            break;
                        }
                    case 1: {
                            cs[i] = (char) (cs[i] ^ (char) 55);
                            break;
                        }
                    case 2: {
                            cs[i] = (char) (cs[i] ^ (char) 66);
                            break;
                        }
                    case 3: {
                            cs[i] = (char) (cs[i] ^ (char) 13);
                            break;
                        }
                    default: {
                            cs[i] = (char) (cs[i] ^ (char) 67);
                            break;
                        }
                }
                i++;
            } while (i < cs.length);
            return new String(cs).intern();
        }
    }
