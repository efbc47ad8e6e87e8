/*
 * PmCounterPanel shows a CounterTablePanel with the details of the counter node chosen in the
 * tree, for the counter selection chosen in the list. It uses the layout of PmListTreePanel and
 * follows the same update path as its sibling. updateDetail clears the detail area and chooses
 * either the tree's current counter node or, with no tree selection, the remembered one.
 * showNodeDetail configures the single shared detailView and fills the title and status labels.
 * The table panel is then added to detailHolder. The static block fills firstText, secondText and
 * thirdText and then the four-slot counterTexts; slots 1 to 3 hold the counter types that allow
 * selection in the table.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.CounterDefinition;
import com.nokia.em.bts.common.pm.CounterGroup;
import com.nokia.em.bts.common.pm.CounterSelection;
import com.nokia.em.bts.common.pm.CounterTablePanel;
import com.nokia.em.bts.common.pm.GroupTreeNode;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.modelholder.TreeListModelHolder;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A panel for displaying detailed counter information.
 */
@SuppressWarnings("serial")
public class PmCounterPanel extends PmListTreePanel {
    private static final String emptyText = "";
    private static final String blankText = "";
    private static final String spaceText = " ";
    /**
     * A single table panel created in the constructor and reused for every counter; each
     * showNodeDetail reconfigures it rather than replacing it.
     */
    private CounterTablePanel detailView;
    private String selectedKey = null;
    /**
     * The last counter node shown; updateDetail shows it again when the tree has no current
     * selection and nodeSelected is still true.
     */
    private DefaultMutableTreeNode selectedNode;
    private boolean nodeSelected;
    private static String firstText;
    private static String thirdText;
    private static String secondText;
    private static final String[] counterTexts;
    // Decodes the string table.
    static {
        // The chain starts at state 3 and assigns firstText, secondText and thirdText in that
        // order. It then passes through the default branch and states 0, 1 and 2, which fill
        // counterTexts indexes 0 to 3. Each value is the chunk's chars XORed with a key chosen by
        // position modulo 5, then interned.
        String[] decoded = new String[4];
        String[] target = decoded;

        int index = 0;
        String chunk = "";
        int nextState = 3;

        decode: while (true) {
            int state = nextState;

            char[] chars = chunk.toCharArray();
            int length = chars.length;
            int charIndex = 0;
            char[] chunkChars = chars;
            boolean skipXor;

            if (length <= 1) {
                skipXor = false;
            } else {
                skipXor = true;
            }

            while (true) {
                if (!skipXor) {
                    char[] buf = chunkChars;
                    int pos = charIndex;

                    while (true) {
                        char ch = buf[pos];
                        int key;

                        switch (charIndex % 5) {
                        case 0:
                            key = 9;
                            break;
                        case 1:
                            key = 38;
                            break;
                        case 2:
                            key = 24;
                            break;
                        case 3:
                            key = 92;
                            break;
                        default:
                            key = 97;
                            break;
                        }

                        buf[pos] = (char) (ch ^ key);
                        charIndex++;

                        if (length != 0) {
                            break;
                        }

                        buf = chunkChars;
                        pos = length;
                    }

                    skipXor = true;

                    continue;
                }

                if (length <= charIndex) {
                    break;
                }

                skipXor = false;
            }

            String value = new String(chunkChars).intern();

            // State 5 sets nextState to -1, which lands in the default branch, so the three single
            // fields are always assigned before the array; state 2 is the only exit.
            switch (state) {
            default:
                target[index] = value;
                target = decoded;
                index = 1;
                chunk = "";
                nextState = 0;
                continue decode;
            case 0:
                target[index] = value;
                target = decoded;
                index = 2;
                chunk = "";
                nextState = 1;
                continue decode;
            case 1:
                target[index] = value;
                target = decoded;
                index = 3;
                chunk = "";
                nextState = 2;
                continue decode;
            case 2:
                target[index] = value;
                counterTexts = decoded;

                break decode;
            case 3:
                firstText = value;
                chunk = "";
                nextState = 4;
                continue decode;
            case 4:
                secondText = value;
                chunk = "";
                nextState = 5;
                continue decode;
            case 5:
                thirdText = value;
                chunk = "";
                nextState = -1;
                continue decode;
            }
        }
    }

    /**
     * Constructor.
     * 
     * @param main
     *            - The main controller.
     * @param aModelHolder
     *            - A Counter tree.
     * @param parent
     *            - The panel where this panel will be added.
     */
    public PmCounterPanel(PMMainController main,TreeListModelHolder aModelHolder, JPanel parent) {
        // The controller is passed both to the base panel and to the table panel, and the layout
        // is built after detailView exists.
        super(main,aModelHolder, parent);
        detailView = new CounterTablePanel(main);
        initLayout();
    }

    /**
     * Constructor.
     * 
     * @param aModelHolder
     *            - A Counter tree.
     * @param parent
     *            - The panel where this panel will be added.
     */
    public PmCounterPanel(TreeListModelHolder aModelHolder, JPanel parent) {
        // Delegates with a null controller, so both the base panel and the CounterTablePanel
        // receive null.
        this(null,aModelHolder, parent);
       
    }

    /**
     * Updates the detail panel for the selected counter.
     */
    @Override
    public void updateDetail() {
    	// Unlike the component panel, this does not reset selectedKey; the value from the last
    	// shown counter is kept when nothing new is shown.
    	boolean panelsNeedData = false;
        if (null!= treeView){
        	 ((PmPanelHost) parentPanel).setDetailAvailable(false);
             detailHolder.removeAll();
             statusLabel.setText(emptyText);
             titleLabel.setText(emptyText);
             DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) treeView.getLastSelectedPathComponent();
             select: {
                 if (aNode != null) {
         			rootNode = aNode;
                     // A non-counter selection clears nodeSelected. Without debugFlag the detail
                     // stays empty, and later null selections then do not fall back to
                     // selectedNode.
                     if (!(aNode.getParent() instanceof GroupTreeNode)) {
                    	 nodeSelected = false;
                         if (!debugFlag)
                             break select;
                     }
					nodeSelected = true;
					selectedNode = aNode;
					panelsNeedData = showNodeDetail(aNode);
                     if (!debugFlag)
                         break select;
                 }
                 // Reached when the tree has no selection, for example after a root swap in
                 // refresh. The remembered node is reused only while the last real choice was a
                 // counter.
                 if(selectedNode != null && nodeSelected){
    				 rootNode = selectedNode;
                	 panelsNeedData = showNodeDetail(selectedNode);
                 }
             }
             if (panelsNeedData) {
                 ((PmPanelHost) parentPanel).setDetailAvailable(true);
                 // The right inset of 40 matches the empty border PmListTreePanel gives the
                 // command bar.
                 detailHolder.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 40));
                 detailHolder.add(detailView.getPanel(), counterTexts[0]);
             }
       
             repaint();
             revalidate();
        }
    }

    /**
     * Expects aNode's parent to be a GroupTreeNode with a CounterGroup and aNode to carry a
     * CounterDefinition. It returns true only when the group name matches the node text ignoring
     * case, the list has a selection, and both the counter key and its type are non-null.
     */
    private boolean showNodeDetail(DefaultMutableTreeNode aNode) {
        boolean panelsNeedData = false;
        GroupTreeNode treeNode = (GroupTreeNode) aNode.getParent();
        CounterGroup aGroup = (CounterGroup) treeNode.getUserObject();
        if (aGroup.getGroupName().equalsIgnoreCase(treeNode.toString())) {
            CounterSelection selectedCounters = getSelectedValue();
            if (selectedCounters != null) {
                selectedKey = selectedCounters.getSelectionKey();
                // The selection key is pushed into the table even when the counter turns out to
                // have no key or type and nothing is shown.
                detailView.setCounterKey(selectedKey);

                String counterKey = ((CounterDefinition) aNode.getUserObject()).getCounterKey();
                String counterType = aGroup.getCounterType(counterKey);

                if (counterKey != null && counterType != null) {
                    // Row selection in the table is enabled only for the three counter types in
                    // counterTexts slots 1 to 3 and only when debugFlag is off; every other type
                    // disables it.
                    if (counterType.equals(counterTexts[2])|| counterType.equals(counterTexts[3])
                            || counterType.equals(counterTexts[1])) {
                        detailView.setSelectionEnabled(true);
                        if (debugFlag)
                            detailView.setSelectionEnabled(false);
                    } else {
                        detailView.setSelectionEnabled(false);
                    }
                    detailView.useCustomLabels(new String[] {counterKey});
                    // rootNode was set by updateDetail to the node being shown, so the table
                    // receives the counter node itself together with the list's current selection.
                    detailView.showNode(getSelectedValue(), rootNode);
                    panelsNeedData = true;

                    statusLabel.setText(aGroup.getDescription(counterKey));
                    // The title is the counter name, spaceText, then the key wrapped between
                    // emptyText and blankText.
                    titleLabel.setText(aGroup.getCounterName(counterKey)
                            + spaceText + emptyText + counterKey + blankText);
                }
            }
        }

        return panelsNeedData;

    }

}
