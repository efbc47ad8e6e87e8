/*
 * Supplies a fixed tree of five titled top-level nodes to the tree view and animates the first one
 * with a Swing timer. The constructor builds the nodes through buildNode and gives three of them
 * identical table leaves from buildNodeContent. It then starts a five-second timer that calls
 * actionPerformed on the event dispatch thread. Each tick moves the first node through data states
 * 1, 2 and 0, swapping its table child along the way. getMainLevelNodes hands out the live array,
 * and clearModel stops the timer and empties every node.
 */
package com.nokia.em.poseidon.demos.components.treeview;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.Timer;

/**
 * Example implementation of PTreeViewModel.
 */
public class DemoTreeViewModel implements PTreeViewModel, ActionListener {

    /**
     * Exactly five slots, all filled in the constructor; clearModel and actionPerformed index into
     * it without null checks, so every slot must hold a node.
     */
    private PTitleNode[] nodes = new PTitleNode[5];
    /**
     * Set to null by clearModel once stopped, so a second clearModel call skips the stop.
     */
    private Timer timer;

    /**
     * Constructor.
     */
    public DemoTreeViewModel() {
        nodes[0] = buildNode("First node", null);
        nodes[1] = buildNode("Second node", buildNodeContent());
        nodes[2] = buildNode("Third node", buildNodeContent());
        nodes[3] = buildNode("Fourth node", buildNodeContent());
        nodes[4] = buildNode("Fifth node", null);
        // Node 4 is put in state 3, which the timer never touches; node 0 starts in state 1, so
        // the first tick sends it to state 2.
        nodes[4].setDataState(3, "", null);
        nodes[0].setDataState(1, "Data is read, please wait",
                I18n.getI18n().getBaseBundle().getImageIcon("ProgressTask.ongoing"));
        // Fires every 5000 ms with this model as listener; a Swing Timer repeats by default, so
        // the cycle runs until clearModel stops it.
        timer = new Timer(5000, this);
        timer.start();
    }


    /**
     * Uses the warning icon and passes true and 0 to the PTitleNode constructor. Content is
     * attached only when non-null, so the first and fifth nodes start without children. Every node
     * is marked printable and saveable.
     */
    private PTitleNode buildNode(String title, PAbstractNode content) {
        ImageIcon icon = I18n.getI18n().getBaseBundle().getImageIcon("WarningAlarm_Icon");
        PTitleNode node = new PTitleNode(title, true, 0, icon);
        if (content != null) {
            node.addChild(content);
        }
        node.setPrintable(true);
        node.setSaveAvailability(true);
        return node;
    }


    /**
     * Builds a fresh leaf on each call, so no two nodes share a child instance.
     */
    private PTableLeafNode buildNodeContent() {
        PTableLeafNode node = new PTableLeafNode(true);
        node.setHeaders(new String[] { "First Name", "Last Name", "Sport", "# of Years", "Vegetarian" });

        Object[][] data = new Object[][] { { "Mary", "Campione", "Snowboarding", new Integer(5), new Boolean(false) },
                { "Alison", "Huml", "Rowing", new Integer(3), new Boolean(true) },
                { "Kathy", "Walrath", "Knitting", new Integer(2), new Boolean(false) },
                { "Sharon", "Zakhour", "Speed reading", new Integer(20), new Boolean(true) },
                { "Philip", "Milne", "Pool", new Integer(10), new Boolean(false) } };

        // Each outer pass takes row i of data and turns its cells into strings with toString,
        // giving five rows of five text cells; for example, Integer 5 becomes "5" and Boolean
        // false becomes "false".
        for (int i = 0; i < data[0].length; i++) {
            Vector vec = new Vector();
            for (int j = 0; j < data.length; j++) {
                vec.add(data[i][j].toString());
            }
            node.addRow(vec);
        }
        return node;
    }


    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.gui.treeview.PTreeViewModel#initialise(java.lang.Object[])
     */
    public void initialise(Object[] modelParams) {
        // NOP
    }


    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.gui.treeview.PTreeViewModel#getMainLevelNodes()
     */
    public PAbstractNode[] getMainLevelNodes() {
        // Returns the internal array itself, so callers see the same node objects the timer
        // changes.
        return nodes;
    }


    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.gui.treeview.PTreeViewModel#clearModel()
     */
    public void clearModel() {
        if (timer != null) timer.stop();
        timer = null;
        // The timer is stopped first, so no tick can refill node 0 after it is cleared here.
        for (int i = 0; i < nodes.length; i++) {
            nodes[i].clear();
        }
    }


    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // cycles the first node through its data states on each timer tick
        if (nodes[0].getDataState() == 1) {
            // State 1 to 2: only the message changes, and the children stay as they are.
            nodes[0].setDataState(2, "Data ok, parsing", I18n.getI18n().getBaseBundle().getImageIcon(
                    "ProgressTask.ongoing"));
        } else if (nodes[0].getDataState() == 2) {
            // State 2 to 0: restores the warning icon with an empty message and puts in a freshly
            // built table, so node 0 shows content for one tick.
            nodes[0].setDataState(0, "", I18n.getI18n().getBaseBundle().getImageIcon("WarningAlarm_Icon"));
            nodes[0].removeChildren();
            nodes[0].addChild(buildNodeContent());
        } else if (nodes[0].getDataState() == 0) {
            // State 0 to 1: drops the table before showing "Reading", so node 0 has no children in
            // states 1 and 2. Any other state is left alone.
            nodes[0].removeChildren();
            nodes[0].setDataState(1, "Reading", I18n.getI18n().getBaseBundle().getImageIcon(
                    "ProgressTask.ongoing"));
        }
    }
}
