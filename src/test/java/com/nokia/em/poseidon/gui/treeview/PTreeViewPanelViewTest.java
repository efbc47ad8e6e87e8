package com.nokia.em.poseidon.gui.treeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import org.junit.Test;

import com.nokia.em.poseidon.demos.components.treeview.TreeViewPanel;

/**
 * The components demo's tree view: a controller and panel view over the demo model, as the demo
 * builds them.
 */
public class PTreeViewPanelViewTest {

    /**
     * Searches direct children only, and fails the test when the panel holds no tree view.
     */
    private static PTreeViewPanelView findView(Container container) {
        for (Component c : container.getComponents()) {
            if (c instanceof PTreeViewPanelView) {
                return (PTreeViewPanelView) c;
            }
        }
        throw new AssertionError("no tree view panel");
    }

    /**
     * An empty task on the event thread returns only after every task queued before it has run, so
     * tree updates posted earlier are visible.
     */
    private static void flushSwing() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    @Test
    public void demoPanelShowsTheModelsMainNodesAndExpandsAndCollapsesThem() throws Exception {
        PTreeViewPanelView view = findView(new TreeViewPanel());
        PTreeViewTree tree = view.getTreeViewTree();
        TreeModel model = tree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();

        // The demo model has five main nodes.
        assertEquals(5, root.getChildCount());
        assertEquals("First node", ((PAbstractNode) ((DefaultMutableTreeNode) root.getChildAt(0)).getUserObject()).getTitle());
        assertEquals("Fifth node", ((PAbstractNode) ((DefaultMutableTreeNode) root.getChildAt(4)).getUserObject()).getTitle());
        // the second node holds its table
        assertEquals(1, root.getChildAt(1).getChildCount());

        tree.expandAll();
        int expanded = tree.getRowCount();
        tree.collapseAll();
        assertTrue(expanded > tree.getRowCount());
        // When collapsed, only the five main nodes take rows; the root takes none.
        assertEquals(5, tree.getRowCount());
    }

    @Test
    public void nodesAddedToTheModelAppearInTheTreeAndControllerGivesThemAHandler() throws Exception {
        PTreeViewController controller = PTreeViewFactory.createTreeView(PTreeViewFactory.ViewType.PANEL, null,
                new com.nokia.em.poseidon.demos.components.treeview.DemoTreeViewModel(), "Site");
        PTreeViewTree tree = ((PTreeViewPanelView) controller.getView()).getTreeViewTree();
        PTitleNode first = (PTitleNode) controller.getModel().getMainLevelNodes()[0];
        // The controller gives the model's main nodes its command handler.
        assertTrue(first.getCommandHandler() instanceof PTreeViewCommandHandlerImpl);

        PTitleNode added = new PTitleNode("Added node", true, 0, null);
        controller.addMainLevelNodes(new PAbstractNode[] { added });
        // The tree may update on the event thread, so the queue is flushed before checking.
        flushSwing();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        assertEquals(6, root.getChildCount());
        // The added node is appended after the five, at index 5.
        assertEquals(added, ((DefaultMutableTreeNode) root.getChildAt(5)).getUserObject());

        controller.removeMainLevelNodes(new PAbstractNode[] { added });
        flushSwing();
        // The same root object loses the node again.
        assertEquals(5, root.getChildCount());

        final boolean[] closed = new boolean[1];
        controller.addTreeViewClosingListener(new PTreeViewCloseListener() {
            public void treeViewClosed() {
                closed[0] = true;
            }
        });
        // Destroying the controller tells its closing listeners.
        controller.destroy();
        assertTrue(closed[0]);
        // destroying the view clears the model: its nodes drop their handlers and children
        assertNull(first.getCommandHandler());
        assertNull(first.getChildren());
    }

    @Test
    public void savedTreeHoldsTitlesAndTableRows() throws Exception {
        PTitleNode node = new PTitleNode("Cells", true, 0, null);
        PTableLeafNode table = new PTableLeafNode(true);
        table.setHeaders(new String[] { "Name", "State" });
        Vector<String> row = new Vector<String>();
        row.add("Cell-1");
        row.add("working");
        table.addRow(row);
        node.addChild(table);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new PTreeViewFileWriterImpl().writeTreeInfo(out, node, "Report");
        String text = out.toString("UTF-8");

        assertTrue(text, text.contains("Report"));
        assertTrue(text, text.contains("Cells"));
        assertTrue(text, text.contains("Name"));
        assertTrue(text, text.contains("Cell-1"));
        // Headers are written before the rows.
        assertTrue(text.indexOf("Name") < text.indexOf("Cell-1"));
    }

    @Test
    public void headerGroupIsSavedAboveTheColumnsItSpans() {
        PTableLeafNode table = new PTableLeafNode(true);
        table.setHeaders(new String[] { "Name", "Tx", "Rx", "State" });
        Vector<String> row = new Vector<String>();
        row.add("Cell-1");
        row.add("43");
        row.add("12");
        row.add("working");
        table.addRow(row);
        // The group spans Tx and Rx, columns 1 and 2 counting from 0.
        table.addHeaderGroup(1, new PTableLeafNodeHeaderGroup(1, 2, "Power"));

        // Entry 0 holds the group titles and entry 1 the headers; the first row sits at entry 3.
        Object[] lines = table.getSaveFormat();
        String groups = (String) lines[0];
        String headers = (String) lines[1];
        // A group title starts in the column of the first header it spans.
        assertEquals(headers.indexOf("Tx"), groups.indexOf("Power"));
        assertTrue(((String) lines[3]).startsWith("Cell-1"));
    }
}
