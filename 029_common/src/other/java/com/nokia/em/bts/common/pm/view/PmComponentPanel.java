/*
 * PmComponentPanel shows, in the detail area of the list-and-tree layout inherited from
 * PmListTreePanel, a component built by PmComponentFactory for the counter node chosen in the tree
 * together with the counter selection chosen in the list. updateDetail first marks the host's
 * detail as unavailable and clears the detail holder, the labels and the stored keys. It then
 * picks a node: a tree selection whose parent is a GroupTreeNode is shown and remembered, and with
 * no tree selection it falls back to the remembered node. showNodeDetail builds the component and
 * sets the status text. updateDetail then wraps the component in a borderless scroll pane and adds
 * it to detailHolder. componentTexts is filled once at class load and supplies the layout
 * constraint, two scroll-pane client property keys and the component name.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.CounterDefinition;
import com.nokia.em.bts.common.pm.CounterGroup;
import com.nokia.em.bts.common.pm.CounterSelection;
import com.nokia.em.bts.common.pm.GroupTreeNode;
import com.nokia.em.bts.common.pm.PmComponentFactory;
import com.nokia.em.bts.common.pm.modelholder.TreeListModelHolder;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

@SuppressWarnings("serial")
public class PmComponentPanel extends PmListTreePanel {
    /**
     * The factory-built component currently on display; it is replaced on each successful
     * showNodeDetail, and its children are removed first.
     */
    private JComponent detailComponent = null;
    /**
     * Both keys are reset to null at the start of every updateDetail and are set again only by
     * showNodeDetail when the list has a selection.
     */
    private String selectedKey = null;
    private String selectedLabel = null;
    /**
     * The last tree node shown whose parent was a GroupTreeNode; updateDetail uses it when the
     * tree has no current selection.
     */
    private DefaultMutableTreeNode lastTreeNode;
    /**
     * Becomes true when a counter node is shown and false when the tree selection is a non-counter
     * node, so the fallback is used only while the last real choice was a counter.
     */
    private boolean nodeSelected;
    private static final String[] componentTexts;

    // Decodes the string table.
    static {
        // Runs a fixed chain of states that starts at -1, which takes the default branch. Each
        // pass XORs the chars of chunk with a key picked by position modulo 5, interns the result
        // and stores it at the next index. State 2 stores index 3, publishes the array as
        // componentTexts and exits, so all four slots exist before any instance code runs.
        String[] decoded = new String[4];
        String[] target = decoded;

        int index = 0;
        String chunk = "";
        int nextState = -1;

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
                            key = 55;
                            break;
                        case 1:
                            key = 107;
                            break;
                        case 2:
                            key = 29;
                            break;
                        case 3:
                            key = 64;
                            break;
                        default:
                            key = 37;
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

            // The state order is default, 0, 1, 2, writing indexes 0, 1, 2 and 3 in turn; each
            // branch sets nextState to the following case.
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
                componentTexts = decoded;

                break decode;
            }
        }
    }

    /**
     * Constructor
     * 
     * @param aModelHolder
     * @param parent
     */
    public PmComponentPanel(TreeListModelHolder aModelHolder, JPanel parent) {
        super(aModelHolder, parent);
        initLayout();
    }

    /**
     * Update detailed info and choose correct component to display
     */
    @Override
    public void updateDetail() {
        // This stays false unless showNodeDetail reports a counter to show, so the host's detail
        // flag is raised only in that case.
        boolean panelsNeedData = false;

        // When no tree exists, nothing is cleared or rebuilt, but the panel is still repainted.
        if (null != treeView) {
		((PmPanelHost) parentPanel).setDetailAvailable(false);

			detailHolder.removeAll();

			statusLabel.setText(" ");
			titleLabel.setText(" ");

			// Cleared here so keys from a previous counter do not survive an update that shows
			// nothing.
			selectedKey = null;
			selectedLabel = null;
			DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) treeView.getLastSelectedPathComponent();
			select: {
				if (aNode != null) {
					rootNode = aNode;
					// A selection that is not a counter node, such as a group or the root, clears
					// nodeSelected and, without debugFlag, shows nothing, which leaves the detail
					// area empty.
					if (!(aNode.getParent() instanceof GroupTreeNode)) {
						nodeSelected = false;
						if (!debugFlag)
							break select;
					}
					nodeSelected = true;
					lastTreeNode = aNode;
					panelsNeedData = showNodeDetail(aNode);
					if (!debugFlag)
						break select;
				}
				// Reached when the tree selection is null, for example after refresh swaps the
				// tree root. The remembered counter node is shown again, but only if the last real
				// choice was a counter.
				if (lastTreeNode != null && nodeSelected) {// fall back to the last selected counter node
					rootNode = lastTreeNode;
					panelsNeedData = showNodeDetail(lastTreeNode);
				}
			}
		}

        // The scroll pane is added only when showNodeDetail returned true and the factory produced
        // a component; otherwise the detail area stays empty and marked unavailable.
        if (panelsNeedData && detailComponent != null) {
            ((PmPanelHost) parentPanel).setDetailAvailable(true);
            detailHolder.setBorder(BorderFactory.createEmptyBorder(18, 0, 0, 0));
            detailHolder.add(wrapInScroll(detailComponent), componentTexts[0]);
        }

        repaint();
        revalidate();
    }

    /**
     * Wraps a component to a scroll pane.
     * 
     * @param component
     *            component to be wrapped
     * @return scroll pane
     */
    private JScrollPane wrapInScroll(JComponent component) {
        // Builds a fresh scroll pane on each call, with no border and two client properties set to
        // false under keys from componentTexts.
        JScrollPane forScroll = new JScrollPane(component);
        forScroll.setBorder(BorderFactory.createEmptyBorder());
        forScroll.putClientProperty(componentTexts[2], false);
        forScroll.putClientProperty(componentTexts[1], false);

        return forScroll;
    }

    /**
     * Expects aNode's parent to be a GroupTreeNode holding a CounterGroup and aNode to hold a
     * CounterDefinition; other user objects throw ClassCastException. It returns true only when
     * the list has a selection and the group name matches the tree node text.
     */
    private boolean showNodeDetail(DefaultMutableTreeNode aNode) {
        boolean panelsNeedData = false;
        GroupTreeNode treeNode = (GroupTreeNode) aNode.getParent();
        CounterGroup aGroup = (CounterGroup) treeNode.getUserObject();

        CounterSelection selectedCounters = (CounterSelection) itemList.getSelectedValue();

        if (selectedCounters != null) {
                selectedLabel  = selectedCounters.toString();
            	selectedKey = selectedCounters.getSelectionKey();

            String counterkey = ((CounterDefinition) aNode.getUserObject()).getCounterKey();           
            // The comparison ignores case, so a group named "Cells" matches a tree node rendered
            // as "CELLS"; on a mismatch nothing is built and false is returned.
            if (aGroup.getGroupName().equalsIgnoreCase(treeNode.toString())) {
                // With a null counter key, the previous detailComponent is kept and true is still
                // returned, so updateDetail shows the old component again.
                if (counterkey != null ) {
                    if (detailComponent != null) {
                        detailComponent.removeAll();
                    }
                    // The selection's text and key, the counter key and the group are passed on;
                    // the third argument is always null here.
                    detailComponent = PmComponentFactory.getInstance().createComponent(selectedLabel, selectedKey, null, counterkey, aGroup);
					if (detailComponent != null) {
						detailComponent.setName(componentTexts[3]);
					}
                }

                // The description is looked up even when counterkey is null, and the result is
                // passed straight to the label.
                statusLabel.setText(aGroup.getDescription(counterkey));
                panelsNeedData = true;
            }
        }

        return panelsNeedData;
    }
}
