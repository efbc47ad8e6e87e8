package com.nokia.em.poseidon.frameworks.tree;

import java.util.List;

/**
 * Utility class to manage the creation of a simple tree model.
 *
 */

public final class TreeFactory {
    public static int flag;
    private static final String messageText;

    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        // XOR-decode the text; the first character is decoded before the length is checked
        do {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 0x3e;
                    break;
                case 1:
                    key = 0x70;
                    break;
                case 2:
                    key = 0x18;
                    break;
                case 3:
                    key = 0x55;
                    break;
                default:
                    key = 0x45;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (pos < chars.length);
        messageText = new String(chars).intern();
    }

    /**
     * Create an unnamed branch node as a child of the specified parent with sibling index 0.
     *
     * @param parent Parent that the newly created node child belongs to.
     *
     * @return (Empty) child node belonging to the specified parent.
     *
     * @throws NullPointerException if the parent node is <code>null</code>.
     * @throws ClassCastException if the parent node is not a branch node.
     */
    public static TreeContainer createNode(TreeContainer parent) {
        return createNode(parent,0);
    }


    /**
     * Create an unnamed branch node as a child of the specified parent.
     *
     * @param parent Parent that the newly created node child belongs to.
     * @param siblingIx Sibling index for the new node.
     *
     * @return (Empty) child node belonging to the specified parent.
     *
     * @throws NullPointerException if the parent node is <code>null</code>.
     * @throws ClassCastException if the parent node is not a branch node.
     */
    public static TreeContainer createNode(TreeContainer parent,int siblingIx) {
        return new TreeBranch((TreeBranch)parent,siblingIx);
    }


    /**
     * Create an instance of a handler for the default tree model.
     *
     * @return Instance of {@code TreeOps} handler for the default tree model.
     *
     * @see #createNode(TreeContainer)
     */
    public static TreeOps createHandler() {
        return new DefaultTreeHandler();
    }


    /**
     * Create an instance of a handler for the secondary tree model.
     *
     * @return Instance of {@code TreeOps} handler for the secondary tree model.
     *
     * @see #createNode(TreeContainer)
     */
    public static TreeOps createSecondaryHandler() {
        return new SecondaryTreeHandler();
    }


    /**
     * Dump an entire tree structure as a string.
     *
     * <p>Each node is rendered on its own line, indented by its depth, starting with an opening
     * parenthesis followed by its sibling index and class name.  Children are rendered after
     * their parent, last child first.</p>
     *
     * @param handler Tree handler.
     *
     * @return String representing the tree structure.
     */
    public static String dump(TreeOps handler) {
        return appendNode(new StringBuilder(),handler,0).toString();
    }


    /**
     * Generate a string representation of a tree node and it descendants.
     *
     * <p>The node is rendered on a line preceded by the specified number of spaces.  Each child
     * is rendered by a recursive call to this method with two more spaces of indentation.</p>
     *
     * @param builder Buffer to append the node representation to.
     * @param node Node to be rendered.
     * @param indent Number of spaces to precede the string representation of the node.
     *
     * @return The specified stream appended with the rendered node and descendants.
     */
    private static StringBuilder appendNode(StringBuilder builder,TreeItem node,int indent) {
        int flag2 = flag;
        appendIndent(builder,indent);
        builder.append('(').append(node.getIndex()).append(messageText);
        builder.append(node.getClass().getName()).append('\n');
        if (node instanceof TreeContainer) {
            List<TreeItem> children = ((TreeContainer)node).getChildren();
            int childCnt = children.size();
            while (--childCnt >= 0) {
                appendNode(builder,children.get(childCnt),indent+2);
                if (flag2!=0) break;
            }
        }
        return builder;
    }


    /**
     * Append the specified number of space characters to a stream.
     *
     * @param builder Buffer to append the spaces to.
     * @param size Number of spaces to append.
     *
     * @see #appendNode(StringBuilder,TreeItem,int)
     */
    private static void appendIndent(StringBuilder builder,int size) {
        int flag2 = flag;
        while (--size>=0) {
            builder.append(' ');
            if (flag2!=0) break;
        }
    }

    private TreeFactory() {
    }
}
