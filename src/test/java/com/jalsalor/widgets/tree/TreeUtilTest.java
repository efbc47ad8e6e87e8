package com.jalsalor.widgets.tree;

import static org.junit.Assert.assertEquals;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class TreeUtilTest {

    @Test
    public void commonPrefixIsTheIndexOfTheLastSharedComponent() {
        // The result is the index of the last shared component, not a count, so one shared root
        // gives 0.
        assertEquals(0, TreeUtil.commonPrefixLength(new TreePath(new Object[] {"Root", "Parent"}),
                new TreePath(new Object[] {"Root", "Peer"})));
        assertEquals(1, TreeUtil.commonPrefixLength(new TreePath(new Object[] {"Root", "Parent"}),
                new TreePath(new Object[] {"Root", "Parent", "Child"})));
        // Paths that do not even share a root give -1.
        assertEquals(-1, TreeUtil.commonPrefixLength(new TreePath(new Object[] {"Root"}),
                new TreePath(new Object[] {"Other"})));
    }

    @Test
    public void truncatedPathKeepsTheLeadingComponents() {
        // The argument is the number of components kept, not an index: 2 keeps "a" and "b".
        TreePath path = TreeUtil.truncatePath(new TreePath(new Object[] {"a", "b", "c"}), 2);
        assertEquals(new TreePath(new Object[] {"a", "b"}), path);
    }

    @Test
    public void countsCollapsedNodesToo() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        DefaultMutableTreeNode child = new DefaultMutableTreeNode("child");
        root.add(child);
        child.add(new DefaultMutableTreeNode("grandchild"));
        root.add(new DefaultMutableTreeNode("leaf"));
        JTree tree = new JTree(root);
        // Collapsing the root hides its rows, yet all 4 nodes (root, child, grandchild, leaf) are
        // counted. The count follows the model, not the visible rows.
        tree.collapseRow(0);
        assertEquals(4, TreeUtil.countNodes(tree));
    }
}
