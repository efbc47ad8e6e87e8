/*
 * Tests reading RAML plans with RAMLFile, changing them and writing them back, together with the
 * editor's RAMLTreeModel. Each plan is an XML string read from a byte stream; writeTo writes it to
 * a byte buffer, and it is read again so that the checks run on the re-parsed copy. Two
 * RAMLNodeAdapter subclasses feed the tree model: MONode wraps a managed object with its child
 * objects, and Node builds a tree by hand with nodes that can be hidden. The last test puts the
 * model in a JTree to check that a node following a hidden sibling is selected on the right row.
 */
package com.nokia.em.poseidon.frameworks.raml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNodeAdapter;
import com.nokia.em.poseidon.gui.raml.edit.RAMLTreeModel;

/**
 * A RAML plan read, changed and written back through the framework, and the editor's tree model
 * over its managed objects.
 */
public class RAMLFileTest {

    /**
     * Two managed objects, where LNBTS-1's distName lies under MRBTS-1; that places LNBTS-1 as
     * MRBTS-1's child in the tree.
     */
    private static final String PLAN = "<?xml version=\"1.0\"?>"
            + "<!DOCTYPE raml SYSTEM \"raml21.dtd\">"
            + "<raml version=\"2.1\"><cmData type=\"plan\">"
            + "<managedObject class=\"MRBTS\" distName=\"MRBTS-1\" version=\"1\">"
            + "<p name=\"btsName\">old</p></managedObject>"
            + "<managedObject class=\"LNBTS\" distName=\"MRBTS-1/LNBTS-1\" version=\"1\">"
            + "<p name=\"tac\">7</p></managedObject>"
            + "</cmData></raml>";

    @Test
    public void planReadChangedWrittenBackAndShownInTheEditorModel() throws Exception {
        RAMLFile file = new RAMLFile(new ByteArrayInputStream(PLAN.getBytes("UTF-8")));
        // The plan has one cmData block, so index 0 is the only one.
        RAMLManagedObject mrbts = file.getCMData().get(0).getMO("MRBTS-1", null);
        mrbts.getParameter("btsName").setValue("new");

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        file.writeTo(out);
        // The value is changed before writing, so the reread copy must hold "new" while tac keeps
        // "7".
        RAMLFile reread = new RAMLFile(new ByteArrayInputStream(out.toByteArray()));
        RAMLCMData cmData = reread.getCMData().get(0);
        assertEquals("new", cmData.getMO("MRBTS-1", null).getParameter("btsName").getValue());
        assertEquals("7", cmData.getMO("MRBTS-1/LNBTS-1", null).getParameter("tac").getValue());

        MONode root = new MONode(cmData.getMO("MRBTS-1", null));
        RAMLTreeModel model = new RAMLTreeModel(root);
        // MRBTS-1's only child object in the plan is LNBTS-1, so the root has one child.
        assertEquals(1, model.getChildCount(root));
        RAMLNode lnbts = (RAMLNode) model.getChild(root, 0);
        assertEquals("MRBTS-1/LNBTS-1", lnbts.getName());
        // Path count 2: the root MRBTS-1, then LNBTS-1.
        assertEquals(2, model.getTreePathToRoot(lnbts).getPathCount());
        model.setSelectedNode(lnbts);
        assertSame(lnbts, model.getSelectedRAMLNode());
    }

    @Test
    public void parameterAndItemListsSurviveTheWriteBack() throws Exception {
        // A plain parameter list and an item list whose single item holds named parameters; both
        // must keep their order and values through the write.
        String plan = "<raml version=\"2.1\"><cmData type=\"plan\">"
                + "<managedObject class=\"MRBTS\" distName=\"MRBTS-1\" version=\"1\">"
                + "<list name=\"ntp\"><p>1.1.1.1</p><p>2.2.2.2</p></list>"
                + "<list name=\"ports\"><item><p name=\"id\">1</p><p name=\"speed\">10</p></item></list>"
                + "</managedObject></cmData></raml>";
        RAMLFile file = new RAMLFile(new ByteArrayInputStream(plan.getBytes("UTF-8")));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        file.writeTo(out);

        RAMLManagedObject mo = new RAMLFile(new ByteArrayInputStream(out.toByteArray()))
                .getCMData().get(0).getMO("MRBTS-1", null);
        // getList gives the general list type, and the casts narrow it to the kind the XML holds.
        RAMLParameterList ntp = (RAMLParameterList) mo.getList("ntp");
        assertEquals(2, ntp.size());
        assertEquals("2.2.2.2", ntp.getParameters().get(1).getValue());
        RAMLItemList ports = (RAMLItemList) mo.getList("ports");
        assertEquals(1, ports.size());
        assertEquals("10", ports.getItems().get(0).getParameter("speed").getValue());
    }

    @Test
    public void managedObjectTextKeepsItsExtension() throws Exception {
        String start = "<raml version=\"2.1\"><cmData type=\"plan\">";
        // The extension holds a named parameter and a list of its own.
        String plan = start + "<managedObject class=\"MRBTS\" distName=\"MRBTS-1\" version=\"1\">"
                + "<extension name=\"site\"><p name=\"owner\">ops</p>"
                + "<list name=\"ntp\"><p>1.1.1.1</p></list></extension>"
                + "</managedObject></cmData></raml>";
        RAMLManagedObject read = new RAMLFile(new ByteArrayInputStream(plan.getBytes("UTF-8")))
                .getCMData().get(0).getMO("MRBTS-1", null);

        // toXmlString gives the managedObject element alone, so it is wrapped in the same raml and
        // cmData start and end before being parsed again.
        String again = start + read.toXmlString() + "</cmData></raml>";
        RAMLManagedObject mo = new RAMLFile(new ByteArrayInputStream(again.getBytes("UTF-8")))
                .getCMData().get(0).getMO("MRBTS-1", null);
        RAMLExtension extension = mo.getExtension("site");
        assertEquals("ops", extension.getParameter("owner").getValue());
        assertEquals(1, ((RAMLParameterList) extension.getList("ntp")).size());
        // owner lives in the extension, so the object itself reads back with no parameters.
        assertEquals(0, mo.getParameters().size());
    }

    @Test
    public void newListIsEmpty() {
        RAMLList<RAMLParameter> list = new RAMLList<RAMLParameter>();
        assertEquals(0, list.size());
        assertEquals(0, list.getListObjects().size());
    }

    @Test
    public void removingAnObjectThatIsNotStoredRemovesItsChildren() throws Exception {
        // Only the child LNBTS-1 is in the plan; MRBTS-1 itself is not stored.
        String plan = "<raml version=\"2.1\"><cmData type=\"plan\">"
                + "<managedObject class=\"LNBTS\" distName=\"MRBTS-1/LNBTS-1\" version=\"1\"/>"
                + "</cmData></raml>";
        RAMLCMData cmData = new RAMLFile(new ByteArrayInputStream(plan.getBytes("UTF-8"))).getCMData().get(0);

        // Removing MRBTS-1 by distName still removes LNBTS-1, which lies under it.
        cmData.removeMOs("MRBTS-1");
        assertEquals(0, cmData.getMOs().size());
    }

    @Test
    public void treeSelectsTheShownChildThatFollowsAHiddenOne() {
        // Under LNBTS-1 the hidden node comes first, then LNCEL-1 and LNCEL-2, so LNCEL-1's
        // position among all children differs from its position among the shown ones.
        Node root = new Node("MRBTS-1", null, true);
        Node lnbts = new Node("MRBTS-1/LNBTS-1", root, true);
        new Node("MRBTS-1/LNBTS-1/HIDDEN-1", lnbts, false);
        Node cell = new Node("MRBTS-1/LNBTS-1/LNCEL-1", lnbts, true);
        new Node("MRBTS-1/LNBTS-1/LNCEL-2", lnbts, true);
        RAMLTreeModel model = new RAMLTreeModel(root);
        JTree tree = new JTree(model);
        // A fixed row height with a large model makes JTree use its fixed-height layout cache.
        tree.setRowHeight(16);
        tree.setLargeModel(true);

        TreePath path = model.getTreePathToRoot(cell);
        tree.setSelectionPath(path);
        // The selected row must show the same path that was requested.
        assertEquals(path, tree.getPathForRow(tree.getSelectionRows()[0]));
    }

    /** A named node with given children that the tree shows or hides. */
    private static class Node extends RAMLNodeAdapter {
        private final String name;
        private final Node parent;
        private final boolean showable;
        /**
         * Filled by the children's constructors in creation order, which is the order the tree
         * model sees.
         */
        private final List<RAMLNode> children = new ArrayList<RAMLNode>();

        Node(String name, Node parent, boolean showable) {
            this.name = name;
            this.parent = parent;
            this.showable = showable;
            // Each node adds itself to its parent, so constructing the nodes alone builds the
            // tree.
            if (parent != null) {
                parent.children.add(this);
            }
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public List<RAMLNode> getChilds() {
            return children;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getParent() {
            // The unchecked cast hands the parent back as whatever type the caller asks for; it is
            // null at the root.
            return (T) parent;
        }

        @Override
        public boolean isShowable() {
            // false marks this node as hidden from the tree.
            return showable;
        }
    }

    /** Shows a managed object and its direct children in the tree. */
    private static class MONode extends RAMLNodeAdapter {
        private final RAMLManagedObject mo;
        private final MONode parent;
        private final List<RAMLNode> children = new ArrayList<RAMLNode>();

        MONode(RAMLManagedObject mo) {
            this(mo, null);
        }

        /**
         * Builds the whole subtree when constructed, recursing through getChildMOs(1) of each
         * object.
         */
        private MONode(RAMLManagedObject mo, MONode parent) {
            this.mo = mo;
            this.parent = parent;
            for (RAMLManagedObject child : mo.getChildMOs(1)) {
                children.add(new MONode(child, this));
            }
        }

        @Override
        public String getName() {
            // The distName is used as the node's name, for example MRBTS-1/LNBTS-1.
            return mo.getDistName();
        }

        @Override
        public List<RAMLNode> getChilds() {
            return children;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getParent() {
            return (T) parent;
        }
    }
}
