/*
 * Builds a Swing panel in which a list of measurements chooses which counter tree is shown, and a
 * selected tree node chooses which performance chart appears in the detail area, optionally for
 * one date picked from a combo box. The constructor takes the list and tree from a model holder
 * around the given PmModel, and buildLayout then nests them in panels and selects the first list
 * entry. updateListSelection swaps the tree's root for the selected item's root and reselects a
 * node. updateTreeSelection clears the detail area and builds a chart through showCounterDetails
 * or showDatedDetails, and onDateSelected rebuilds it for the chosen date. These methods share the
 * selected index, name, config and date fields, and many of their branches depend on the inherited
 * displayFlag.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.core.DateUtils;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.pm.ChartConfig;
import com.nokia.em.bts.common.pm.PerformanceChartBuilder;
import com.nokia.em.bts.common.pm.PmCounterItem;
import com.nokia.em.bts.common.pm.PmTreeCellRenderer;
import com.nokia.em.bts.common.pm.model.PmModel;
import com.nokia.em.bts.common.pm.modelholder.PmModelHolder;
import com.nokia.em.bts.common.pm.modelholder.PmModelHolderImpl;
import com.nokia.em.bts.common.pm.modelholder.VectorListModel;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.Panel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.text.DateFormats;
import com.nokia.widgets.tree.TreeSearchBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Panel for browsing PM counter data.
 */
public class PmCounterPanel2 extends PmBasePanel {

    /**
     * Both are the model holder's own components, assigned in the constructor before buildLayout,
     * which dereferences them and so needs them non-null.
     */
    protected JList measurementList = null;
    protected JTree counterTree = null;
    // UI components
    private FormLabel headerLabel = new FormLabel();
    /**
     * Holds the left column and the body side by side with a 12-pixel gap; updateTreeSelection
     * adds bodyPanel to it again on every call.
     */
    private Panel contentPanel = new Panel(new BorderLayout(12, 0));
    private Panel treeSectionPanel = new Panel(new BorderLayout(0, 9));
    private Panel detailPanel = new Panel(new BorderLayout(0, 0));
    private Panel dateSelectionPanel = new Panel(new BorderLayout());
    private Panel detailsPanel = new Panel(new BorderLayout(0, 12));
    private Panel bodyPanel = new Panel(new BorderLayout(0, 9));
    private JComboBox dateComboBox = new JComboBox();
    private DateCellRenderer dateRenderer = new DateCellRenderer();
    private FormLabel dateTitleLabel = new FormLabel();
    private Panel dateSelectorPanel = new Panel(new FlowLayout());
    /**
     * Starts with the current offset text from DateUtils; setInfoText can replace it later.
     */
    private FormLabel dateInfoLabel = new FormLabel(DateUtils.formatCurrentOffset());
    /**
     * Last list index stored by updateListSelection, so setCurrentSelections can restore it; it is
     * 0 until a selection is seen.
     */
    private int selectedIndex;
    
    protected FormLabel counterLabel = new FormLabel();
    protected JScrollPane listScrollPane = new JScrollPane();
    protected JScrollPane treeScrollPane = new JScrollPane();
    protected Panel listSectionPanel = new Panel(new BorderLayout(0, 9));
    protected Panel treeContainerPanel = new Panel(new BorderLayout(0, 0));
    protected FormLabel detailLabel = new FormLabel();
    protected JScrollPane mainScrollPane = new JScrollPane();
    protected Panel leftPanel = new Panel(new BorderLayout(0, 12));
    /**
     * Text of the selected list entry, passed to the chart builder as the title argument;
     * showCounterDetails and showDatedDetails reset it to "", so showDateDetail uses whatever the
     * last of them stored.
     */
    private String selectedName = "";
    /**
     * Last ChartConfig taken from the tree; it stays set when a later node is not a ChartConfig,
     * and hasSelection decides whether it is used.
     */
    private ChartConfig selectedItem;

    // Chart and model data
    private ChartConfig selectedDateItem;
    private Date selectedDate;
private boolean hasSelection;
    /**
     * Keys looked up in this bundle come from the strings table at the end of the class.
     */
    protected static final MessageBundle messages =
            TranslatorFactory.getInstance().getMessageBundle(PmCounterPanel2.class);
    private PmModelHolder modelHolder;
    protected TreeSearchBar treeSearchPanel;

    /**
     * Order matters: the holder must exist before the list and tree are read from it, and both
     * must be set before buildLayout runs.
     */
    public PmCounterPanel2(PmModel model) {
        modelHolder = new PmModelHolderImpl(model);
        setName(strings[21]);
        measurementList = modelHolder.getMeasurementList();
        counterTree = modelHolder.getCounterTree();
        buildLayout();
    }

    protected void buildLayout() {
        setLayout(new BorderLayout(18, 0));
        // Empty margins of 12 at the top and left, 36 at the bottom and 18 on the right.
        setBorder(BorderFactory.createEmptyBorder(12, 12, 36, 18));

        headerLabel.setText(messages.getString(strings[11]));
        headerLabel.setLabelType(LabelType.TITLE);
        
        counterLabel.setText(messages.getString(strings[3]));
        counterLabel.setLabelType(LabelType.TITLE);
        
        treeSectionPanel.setBorder(BorderFactory.createEmptyBorder(18, 0, 0, 0));
        counterTree.setCellRenderer(new PmTreeCellRenderer());
        treeScrollPane.getViewport().add(counterTree);
        // Preferred and minimum sizes are the same 230 by 100, so the tree column keeps its width
        // when the panel shrinks.
        treeScrollPane.setPreferredSize(new Dimension(230, 100));
        treeScrollPane.setMinimumSize(new Dimension(230, 100));
        treeScrollPane.setHorizontalScrollBarPolicy(
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        treeScrollPane.setVerticalScrollBarPolicy(
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        
        // The search bar wraps counterTree; updateListSelection reads its search field again after
        // each root swap.
        treeSearchPanel = new TreeSearchBar(counterTree);
        treeSearchPanel.setMatchCountVisible(false);
        treeSearchPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
        
        listScrollPane.getViewport().setView(measurementList);
        listScrollPane.setPreferredSize(new Dimension(250, 110));
        listScrollPane.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        listScrollPane.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        
        dateTitleLabel.setText(messages.getString(strings[19]));
        dateComboBox.setRenderer(dateRenderer);
        // The listener gets this panel, the only link from combo-box item events back to the
        // panel.
        dateComboBox.addItemListener(new DateSelectionListener(this));

        treeContainerPanel.add(treeScrollPane, strings[20]);
        treeContainerPanel.add(treeSearchPanel, strings[0]);
        
        treeSectionPanel.add(treeContainerPanel, strings[7]);
        treeSectionPanel.add(headerLabel, strings[12]);
        
        listSectionPanel.add(counterLabel, strings[5]);
        listSectionPanel.add(listScrollPane, strings[6]);
        
        leftPanel.add(listSectionPanel, strings[8]);
        leftPanel.add(treeSectionPanel, strings[16]);

        // Hidden until loadDates or showDatedDetails shows it; clear and updateTreeSelection hide
        // it again.
        dateSelectorPanel.setVisible(false);
        dateSelectorPanel.setOpaque(false);
        dateTitleLabel.setOpaque(false);
        dateTitleLabel.setLabelType(LabelType.CAPTION);
        dateTitleLabel.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 0));
        detailLabel.setLabelType(LabelType.TITLE);
        detailLabel.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 0));
        dateSelectionPanel.setOpaque(false);
        dateSelectionPanel.add(detailLabel, strings[15]);
        
        dateSelectorPanel.add(dateTitleLabel);
        dateSelectorPanel.add(dateComboBox);
        dateInfoLabel.setLabelType(LabelType.INFO);
        dateSelectorPanel.add(dateInfoLabel);
        
        dateSelectionPanel.add(dateSelectorPanel, strings[14]);
        detailPanel.setOpaque(false);

        detailsPanel.setOpaque(false);
        detailsPanel.add(dateSelectionPanel, strings[18]);
        detailsPanel.add(detailPanel, strings[13]);
        
        bodyPanel.add(detailsPanel, strings[4]);
        // A blank label used as filler in the body panel.
        bodyPanel.add(new FormLabel(" "), strings[2]);
        
        contentPanel.add(leftPanel, strings[10]);
        contentPanel.add(bodyPanel, strings[17]);
        
        mainScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        mainScrollPane.getViewport().add(contentPanel);
        mainScrollPane.putClientProperty(strings[9], false);
        add(mainScrollPane, strings[1]);
        
        // JList ignores an index beyond its model size, so with an empty list this selects
        // nothing.
        measurementList.setSelectedIndex(0);

        // When ScfUpdateState.updateFlag is non-zero, the inherited displayFlag goes up by one,
        // which turns on every branch below that tests displayFlag for non-zero.
        if (ScfUpdateState.updateFlag  != 0) {
			++ displayFlag;
		}
    }

    /**
     * Casts the list model to VectorListModel, so it must be of that type. The tree root object is
     * kept and only its children are removed, so reload is needed for the view to redraw.
     */
    @Override
    public void clear() {
        ((VectorListModel)measurementList.getModel()).clearAll();
       
        DefaultMutableTreeNode rootNode =
                (DefaultMutableTreeNode)counterTree.getModel().getRoot();
        rootNode.removeAllChildren();
        ((DefaultTreeModel)counterTree.getModel()).reload();
        detailPanel.removeAll();
        detailLabel.setText("");
        dateSelectorPanel.setVisible(false);
    }

    @Override
    public void setCurrentSelections() {
        // Restores the remembered index only when the list has entries.
        if(measurementList.getModel().getSize() > 0) {
            measurementList.setSelectedIndex(selectedIndex);
        }
    }

    @Override
    public void updateTreeSelection() {
		// Reads displayFlag once so the whole pass uses one value.
		int localFlag = displayFlag;
		
        // Clears first, so that with no usable tree selection the detail area ends up empty.
        detailLabel.setText("");
        detailPanel.removeAll();
        dateSelectorPanel.setVisible(false);
        
        // Traced by case: a ChartConfig node with localFlag 0 shows counter details and breaks
        // out, skipping the dated step. With localFlag non-zero, hasSelection is reset to false,
        // so the dated step is skipped too. showDatedDetails therefore runs only when no node is
        // selected and an earlier pass left hasSelection true.
        treeSelection:
        if (counterTree != null) {
            if((DefaultMutableTreeNode) counterTree.getLastSelectedPathComponent() != null) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)counterTree.getLastSelectedPathComponent();
                if(node.getUserObject() instanceof ChartConfig) {
                    hasSelection = true;
                    selectedItem = (ChartConfig) node.getUserObject();
                    showCounterDetails(selectedItem);
					if (localFlag != 0) {
						hasSelection = false;
					}
                    } else {
                    hasSelection = false;
                }
				if (localFlag == 0) {
					break treeSelection;
				}
            }
            if (selectedItem != null && hasSelection) {
                showDatedDetails(selectedItem);
            }
        }

        // Container.add first removes the component from its current parent, so bodyPanel is
        // moved, not duplicated.
        contentPanel.add(bodyPanel, strings[25]);
        // detailPanel's children changed, so its parent is laid out again.
        detailsPanel.revalidate();
        repaint();
        revalidate();
    }
    
    @Override
    public void updateListSelection() {
        if(measurementList.getSelectedValue() != null) {
            selectedIndex = measurementList.getSelectedIndex();
            detailLabel.setText("");
            detailPanel.removeAll();
            // Captured before the root swap, while it still belongs to the old tree model.
            DefaultMutableTreeNode node =
                    (DefaultMutableTreeNode) counterTree.getLastSelectedPathComponent();
            PmCounterItem item = (PmCounterItem)measurementList.getSelectedValue();
            DefaultTreeModel model =
                    (DefaultTreeModel)counterTree.getModel();
            DefaultMutableTreeNode root = (DefaultMutableTreeNode)item.getTreeRoot();
            // setRoot rebuilds the tree structure and drops the old selection, which is why the
            // old node is looked up again in the new tree.
            model.setRoot(root);
            node = findNode(node, counterTree);
            // If a node was found and displayFlag is 0, the block ends with that node selected.
            // Otherwise, when nothing is selected, row 0 is expanded and row 1, the first row
            // below it, is selected.
            selection: {
                if (node != null) {
                    TreePath tp = new TreePath(node.getPath());
                    counterTree.setSelectionPath(tp);
                    if (displayFlag == 0) {
                        break selection;
                    }
                }
                if(counterTree.getSelectionCount() == 0 || counterTree.getSelectionRows() == null) {
                    counterTree.expandRow(0);
                    counterTree.setSelectionRow(1);
                }
            }

            // setText replaces the field's document content, which fires document events even when
            // the text is unchanged; this happens only for a non-empty search.
            if (treeSearchPanel.getSearchField().getText() != null && !treeSearchPanel.getSearchField().getText().isEmpty()) {
	            treeSearchPanel.getSearchField().setText(treeSearchPanel.getSearchField().getText());
			}
        }
    }
    
    public void setInfoText(String text){
        dateInfoLabel.setText(text);
    }
    
    /**
     * With no list selection, nothing is drawn and only selectedName is reset. A dated config
     * clears the combo box, sets the title and loads dates, and it builds a chart here only when
     * displayFlag is non-zero. An undated config always gets a chart with no date.
     */
    private void showCounterDetails(ChartConfig config) {
    	selectedName = "";
        JComponent component = null;
        if(measurementList.getSelectedValue() != null) {
            selectedName = measurementList.getSelectedValue().toString();
            if (config.isDated()) {
                // Adding the first item to an empty default combo model makes it the selection and
                // fires an item event to the registered listener.
                dateComboBox.removeAllItems();
                detailLabel.setText(config.formatTitle((Object) selectedName));
                loadDates(config);
				if (displayFlag != 0) {
                    component = PerformanceChartBuilder.getInstance().buildChart(
                        selectedName, ((PmCounterItem)measurementList.getSelectedValue()).getUnit(),
                        null, null, config);
				}
            } else {
                component = PerformanceChartBuilder.getInstance().buildChart(
                        selectedName, ((PmCounterItem)measurementList.getSelectedValue()).getUnit(),
                        null, null, config);
            }
            if (component != null) {
                detailPanel.add(component, strings[23]);
            }
        }
    }

    /**
     * Prefers the date and config stored by onDateSelected; if the config is undated or either
     * stored value is missing, it falls back to a chart for the given config with no date.
     */
    private void showDatedDetails(ChartConfig config) {
    	JComponent component = null;
        selectedName = "";
        if(measurementList.getSelectedValue() != null) {
            selectedName = measurementList.getSelectedValue().toString();
            if (config.isDated() && selectedDate != null && selectedDateItem != null) {
                dateSelectorPanel.setVisible(true);
                detailLabel.setText(config.formatTitle((Object) selectedName));
                component = PerformanceChartBuilder.getInstance().buildChart(
                        selectedName, ((PmCounterItem)measurementList.getSelectedValue()).getUnit(),
                        selectedDate, null, selectedDateItem);
            } else {
                component = PerformanceChartBuilder.getInstance().buildChart(
                        selectedName, ((PmCounterItem)measurementList.getSelectedValue()).getUnit(),
                        null, null, config);
            }
            if (component != null) {
                detailPanel.add(component, strings[24]);
            }
        }
    }

    /**
     * Returns this panel itself, typed as a JPanel.
     */
    protected JPanel asPanel() {
		return this;
	}

    /**
     * Dates come from the config for the selected item's unit. With displayFlag non-zero, only the
     * first date is added; for example, three dates leave one combo entry. An empty array leaves
     * the combo box empty, but the selector is still shown.
     */
    private void loadDates(ChartConfig config) {
		int localFlag = displayFlag;
		
        Date[] dates = config.getDates(((PmCounterItem)measurementList.getSelectedValue()).getUnit());
        for (Date date : dates) {
            dateComboBox.addItem(date);
			if (localFlag != 0) {
				break;
			}
        }
        dateSelectorPanel.setVisible(true);
    }
    
    /**
     * Does nothing while the combo box is empty, for example right after removeAllItems.
     */
    final void onDateSelected() {
        if (dateComboBox.getModel().getSize() != 0) {
            // Cleared only once, so when displayFlag is non-zero both charts built below stay in
            // detailPanel.
            detailPanel.removeAll();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) counterTree.getLastSelectedPathComponent();
            if (node != null) {
                if (node.getUserObject() instanceof ChartConfig) {
                    ChartConfig config = (ChartConfig) node.getUserObject();
                    selectedDate = (Date) dateComboBox.getSelectedItem();
                    selectedDateItem = config;
                    // With displayFlag 0 this is the only chart; otherwise control falls through
                    // and a second chart is built for selectedItem with the same date.
                    showDateDetail(config);
					if (displayFlag == 0) {
						return;
					}
                }
            }
            selectedDate = (Date) dateComboBox.getSelectedItem();
            showDateDetail(selectedItem);
        }
    }

    /**
     * Uses the combo box's current item rather than selectedDate, and the selectedName left by the
     * last detail call; it refreshes the panel itself because it runs outside updateTreeSelection.
     */
    private void showDateDetail(ChartConfig config) {
        JComponent component = PerformanceChartBuilder.getInstance()
                .buildChart(selectedName, ((PmCounterItem) measurementList.getSelectedValue()).getUnit(),
                (Date) dateComboBox.getSelectedItem(), null, config);
        if (component != null) {
            detailPanel.add(component, strings[22]);
        }
        repaint();
        revalidate();
    }
    
    /**
     * Clears the default icon and formats Date values with the widget library's default
     * DateFormat; any other value keeps the text the default renderer gives it.
     */
    private static class DateCellRenderer extends DefaultListCellRenderer {

        private DateFormat format = DateFormats.getDefaultFormat();

        @Override
        public Component getListCellRendererComponent(JList list,
                Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel label = (JLabel) super.getListCellRendererComponent(list,
                    value, index, isSelected, cellHasFocus);
            label.setIcon(null);

            if (value instanceof Date) {
                label.setText(format.format((Date) value));
            }
            return label;
        }
    }
    /**
     * The 26 entries are read above by fixed index, from 0 to 25, so their order must not change.
     */
    private static final String[] strings;
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            // each character is XORed with a key cycling over five values
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key depends on the character's position modulo 5; for example, position 7
                // gives 7 % 5 = 2, so key 49.
                switch (pos % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 25;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Interning returns the pooled instance, so equal decoded entries share one String
            // object.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
