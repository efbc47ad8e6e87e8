package com.nokia.widgets.checkboxtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** The checking rules of the check box tree that the RAML "copy data to" dialog reads. */
public class CheckBoxTreeSelectionModelTest {

    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
    private final DefaultMutableTreeNode a = new DefaultMutableTreeNode("CELL-1");
    private final DefaultMutableTreeNode b = new DefaultMutableTreeNode("CELL-2");

    /**
     * Adds the two leaves to the root, so it is called once per test; JUnit makes a new instance,
     * and so new nodes, for each test method.
     */
    private CheckBoxTreeSelectionModel model() {
        root.add(a);
        root.add(b);
        return new CheckBoxTree(root).getCheckBoxTreeSelectionModel();
    }

    @Test
    public void checkingAParentChecksItsLeavesAndUncheckingALeafUnchecksTheParent() {
        CheckBoxTreeSelectionModel model = model();
        TreePath rootPath = new TreePath(root);
        model.setPathChecked(rootPath, true);
        // The root and both leaves count as selected paths: 3.
        assertEquals(3, model.getSelectionPaths().length);

        // Unchecking one leaf unchecks its parent and leaves the sibling checked.
        model.setPathChecked(rootPath.pathByAddingChild(a), false);
        assertFalse(model.isPathChecked(rootPath));
        assertTrue(model.isPathChecked(rootPath.pathByAddingChild(b)));
    }

    @Test
    public void checkingAllChildrenChecksTheParent() {
        CheckBoxTreeSelectionModel model = model();
        TreePath rootPath = new TreePath(root);
        model.setPathChecked(rootPath.pathByAddingChild(a), true);
        // The parent stays unchecked until its last child is checked.
        assertFalse(model.isPathChecked(rootPath));
        model.setPathChecked(rootPath.pathByAddingChild(b), true);
        assertTrue(model.isPathChecked(rootPath));
    }
}
