package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.core.Messages;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.pm.CounterGroup;
import com.nokia.em.bts.common.pm.CounterSelection;
import com.nokia.em.bts.common.pm.PmComponentFactory;
import com.nokia.em.bts.common.pm.PmTreeCellRenderer;
import com.nokia.em.bts.common.pm.model.PmModel;
import com.nokia.em.bts.common.pm.modelholder.ListModelHolder;
import com.nokia.em.bts.common.pm.modelholder.TreeListModelHolder;
import com.nokia.em.bts.common.pm.modelholder.VectorListModel;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.text.DateFormats;
import com.nokia.widgets.tree.TreeFilterPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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

public class PmDetailPanel extends PmBasePanel {

	private FormLabel headerLabel = new FormLabel();
    private FormPanel contentPanel = new FormPanel(new BorderLayout(12, 0));
    private FormPanel detailsPanel = new FormPanel(new BorderLayout(0, 9));
    private FormPanel resultPanel = new FormPanel(new BorderLayout(0, 0));
    private FormPanel counterPanel = new FormPanel(new BorderLayout());
    private FormPanel valuePanel = new FormPanel(new BorderLayout(0,12));
    private FormPanel rightPanel = new FormPanel(new BorderLayout(0, 9));
    private JComboBox dateCombo = new JComboBox();
    private DateCellRenderer dateRenderer = new DateCellRenderer();
    private FormLabel dateLabel = new FormLabel();
    private FormPanel dateRow = new FormPanel(new FlowLayout());
    private FormLabel infoLabel = new FormLabel(Messages.getDefaultText());
    private int selectedIndex;

    protected FormLabel captionLabel = new FormLabel();
    protected javax.swing.JScrollPane entryScroll = new JScrollPane();
    protected javax.swing.JScrollPane treeScroll = new JScrollPane();
    protected FormPanel captionPanel = new FormPanel(new BorderLayout(0, 9));
    protected FormPanel treePanel = new FormPanel(new BorderLayout(0, 0));
    protected FormLabel valueLabel = new FormLabel();
    protected JScrollPane mainScroll = new javax.swing.JScrollPane();
    protected FormPanel outerPanel = new FormPanel(new BorderLayout(0, 12));

    protected JList entryList = null;
    protected JTree tree = null;
    private String selectedName = "";
    private CounterGroup selectedMeasurement, dateMeasurement;
    private Date selectedDate;
    private boolean measurementSelected;
    protected static final Translator translator = TranslatorFactory.getInstance().getTranslator(PmDetailPanel.class);
    private TreeListModelHolder holder;
    protected TreeFilterPanel treeSearch;
    
    static private final String[] keys = decode(new String[] { "|c-}_TWRL", "?\u0013R\r", "Z|\u007f|u{r", "oLW\f", "`{y}kgi",
            "oDW\\L{\u001c{\u0014", "be3\u000f", "p~||,H", "uHQTqm", "HM|GCjm",
            "pVV\u000f", "li|\u0007M", "LM{[Wqh\u001c",
            "R~~BWf1L\u001eM\u000f\"NL\u001a", "HP{OL!`y&]", "HMacF#",
            "dq{M,'NLW\f", "HMpE*uGPHhQ\u007f1H", "*DJe", "HL\u0007Y_|6\u001a\u001e\u001e",
            "HP|\u0014Qt<LN\u0016\u000f-YYUnbH\u001a\u0012\f\"", "OpgL<\"NJ\\", "R~}v,H)ecnil|\u007f}gs",
            "HP|Y\u007fIbJ\u000f", "HP|Y#:Qiq`g`[a", "pZ{\u0010kO\u001e", "mBBB40N\\\f" });

    /**
     * Restores the masked keys, each character XORed with a five-step mask
     */
    private static String[] decode(final String[] encoded) {
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 90;
                        break;
                    case 1:
                        mask = 98;
                        break;
                    case 2:
                        mask = 86;
                        break;
                    case 3:
                        mask = 15;
                        break;
                    default:
                        mask = 18;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }
    
    /**
     * Constructor
     * @param model PMModel
     */
    public PmDetailPanel(final PmModel model) {
        super();
        holder = new ListModelHolder(model); 
        setName(keys[1]);
        entryList = holder.getList();
        tree = holder.getTree();
        buildUi();
    }
    
    /**
     * Constructs UI
     */
    protected void buildUi() {
        boolean p = flag;
        this.setLayout(new java.awt.BorderLayout(18, 0));

        this.setBorder(BorderFactory.createEmptyBorder(12, 12, 36, 18));

        headerLabel.setText(translator.getString(keys[4]));

        headerLabel.setLabelType(LabelTypes.TITLE);

        captionLabel.setText(translator.getString(keys[17]));

        captionLabel.setLabelType(LabelTypes.TITLE);

        detailsPanel.setBorder(BorderFactory.createEmptyBorder(18, 0, 0, 0));
        tree.setCellRenderer(new PmTreeCellRenderer());
        treeScroll.getViewport().add(tree);
        treeScroll.setPreferredSize(new Dimension(230, 100));
        treeScroll.setMinimumSize(new Dimension(230, 100));
        treeScroll.setHorizontalScrollBarPolicy(30);
        treeScroll.setVerticalScrollBarPolicy(20);
        treeSearch = new TreeFilterPanel(tree);
        treeSearch.setMatchCountVisible(false);
        treeSearch.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
        entryScroll.getViewport().setView(entryList);
        entryScroll.setPreferredSize(new Dimension(250, 110));
        entryScroll.setHorizontalScrollBarPolicy(30);
        entryScroll.setVerticalScrollBarPolicy(20);
        dateLabel.setText(translator.getString(keys[19]));
        dateCombo.setRenderer(dateRenderer);
        dateCombo.addItemListener(new DateItemListener(this));
        treePanel.add(treeScroll, keys[7]);
        treePanel.add(treeSearch, keys[2]);
        detailsPanel.add(treePanel, keys[12]);
        detailsPanel.add(headerLabel, keys[10]);
        captionPanel.add(captionLabel, keys[14]);
        captionPanel.add(entryScroll, keys[11]);
        outerPanel.add(captionPanel, keys[3]);
        outerPanel.add(detailsPanel, keys[13]);
        dateRow.setVisible(false);
        dateRow.setOpaque(false);
        dateLabel.setOpaque(false);
        dateLabel.setLabelType(LabelTypes.PLAIN);
        dateLabel.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 0));
        valueLabel.setLabelType(LabelTypes.TITLE);
        valueLabel.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 0));
        counterPanel.setOpaque(false);
        counterPanel.add(valueLabel, keys[6]);
        dateRow.add(dateLabel);
        dateRow.add(dateCombo);
        infoLabel.setLabelType(LabelTypes.INFO);
        dateRow.add(infoLabel);
        counterPanel.add(dateRow, keys[8]);
        resultPanel.setOpaque(false);
        valuePanel.setOpaque(false);
        valuePanel.add(counterPanel, keys[18]);
        valuePanel.add(resultPanel, keys[9]);
        rightPanel.add(valuePanel, keys[22]);
        rightPanel.add(new FormLabel(" "), keys[16]);
        contentPanel.add(outerPanel, keys[20]);
        contentPanel.add(rightPanel, keys[15]);
        mainScroll.setViewportBorder(BorderFactory.createEmptyBorder());
        mainScroll.getViewport().add(contentPanel);
        mainScroll.putClientProperty(keys[21], false);
        add(mainScroll, keys[5]);
        entryList.setSelectedIndex(0);
        
        if(ScfUpdateState.ready){
        	PmBasePanel.flag =  !p;
        }
    }

    /**
     * Resets the panel
     */
    @Override
    public void reset() {
        ((VectorListModel) entryList.getModel()).removeAllEntries();
        ((DefaultMutableTreeNode) tree.getModel().getRoot()).removeAllChildren();
        ((DefaultTreeModel) tree.getModel()).reload();
        resultPanel.removeAll();
        valueLabel.setText("");
        dateRow.setVisible(false);
        
    }

    /**
     * Sets Current Selections
     */
    @Override
    public void setCurrentSelections() {
        if (entryList.getModel().getSize() > 0) {
            entryList.setSelectedIndex(selectedIndex);
        }
    }

    /**
     * Refreshes the details
     */
    @Override
    public void refreshDetails() {
    	boolean p = flag;
        valueLabel.setText("");
        resultPanel.removeAll();
        dateRow.setVisible(false);
        selection:
        if (tree != null) {
            if ((DefaultMutableTreeNode) tree.getLastSelectedPathComponent() != null) {
                final DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
                if (node.getUserObject() instanceof CounterGroup) {
                    measurementSelected = true;
                    selectedMeasurement = (CounterGroup) node.getUserObject();
                    showValues(selectedMeasurement);
                    if(p){
                    	measurementSelected = false;
                    }
                } else {
                    measurementSelected = false;
                }
                if(!p){
                	break selection; 
                }
            }
            if (selectedMeasurement != null && measurementSelected) {
                showDateValues(selectedMeasurement);
            }        
        }
        contentPanel.add(rightPanel, keys[23]);
        valuePanel.revalidate();
        repaint();
        revalidate();
    }

    /**
     * Selects an entry
     */
    @Override
    public void selectEntry() {
        if (entryList.getSelectedValue() != null) {
            selectedIndex = entryList.getSelectedIndex();
            valueLabel.setText("");
            resultPanel.removeAll();
            DefaultMutableTreeNode selection = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
            CounterSelection entry = (CounterSelection) entryList.getSelectedValue();
            ((DefaultTreeModel) tree.getModel()).setRoot((DefaultMutableTreeNode) entry.getRootNode());
            DefaultMutableTreeNode  match =  findNode(selection, tree);
            selecting: {
                if (match != null) {
                    TreePath path = new javax.swing.tree.TreePath(match.getPath());
                    tree.setSelectionPath(path);
                    if(!PmBasePanel.flag){
                    	break selecting;
                    }
                }
                if (tree.getSelectionCount() == 0 || tree.getSelectionRows() == null) {
                    tree.expandRow(0);
                    tree.setSelectionRow(1);
                }
            }
            if (treeSearch.getTextField().getText() != null && !treeSearch.getTextField().getText().isEmpty()) {
                treeSearch.getTextField().setText(treeSearch.getTextField().getText());
            }
        }
    }

    public void setInfoText(final String text) {
        infoLabel.setText(text);
    }

    
    /**
     * Displays Values
     */
    private void showValues(CounterGroup measurement) {
        JComponent res;
        selectedName = "";	//NOPMD
        res = null;
        if (entryList.getSelectedValue() != null) {
            selectedName = entryList.getSelectedValue().toString();
            if (measurement.hasDates()) {
                dateCombo.removeAllItems();
                valueLabel.setText(measurement.getTitle((Object) selectedName));
                populateDates(measurement);
                if(flag){
                	res = PmComponentFactory.getInstance().createComponent(selectedName, ((CounterSelection) entryList.getSelectedValue()).getKey(),
                			null, null, measurement);
                }
            } else {
                res = PmComponentFactory.getInstance().createComponent(selectedName, ((CounterSelection) entryList.getSelectedValue()).getKey(),
                		null, null, measurement);
            }
            if (res != null) {
                resultPanel.add(res, keys[25]);
            }
        }       
    }
    
    /**
     * Displays date based values
     */
    private void showDateValues(CounterGroup measurement) {
        JComponent res;
        selectedName = "";
        res = null;
        if (entryList.getSelectedValue() != null) {
            selectedName = entryList.getSelectedValue().toString();
            if (measurement.hasDates() && selectedDate != null && dateMeasurement != null) {
            	dateRow.setVisible(true);
                valueLabel.setText(measurement.getTitle((Object) selectedName));
                res = PmComponentFactory.getInstance().createComponent(selectedName, ((CounterSelection) entryList.getSelectedValue()).getKey(),
                		selectedDate, null, dateMeasurement);
            } else {
                res = PmComponentFactory.getInstance().createComponent(selectedName, ((CounterSelection) entryList.getSelectedValue()).getKey(),
                		null, null, measurement);
            }
            if (res != null) {
                resultPanel.add(res, keys[0]);
            }
        }                
    }
    
    /**
     * Returns the panel
     * @return JPanel
     */
    protected JPanel getPanel() {
        return this;
    }
    
    /**
     * Populates dates
     */
    private void populateDates(CounterGroup measurement) {
    	boolean p = flag;
        Date[] dates = measurement.getDates(((CounterSelection) entryList.getSelectedValue()).getKey());
        for (final Date date : dates) {
            dateCombo.addItem(date);
            if(p){
            	break;
            }
        }
        dateRow.setVisible(true);
    }
    
    final void onDateChanged() {
        if (dateCombo.getModel().getSize() != 0) {
            resultPanel.removeAll();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
            if (node!=null && node.getUserObject() instanceof CounterGroup) {
                CounterGroup triplet = (CounterGroup) node.getUserObject();
                selectedDate = (Date) dateCombo.getSelectedItem();
                dateMeasurement = triplet;
                showValueForDate(triplet);
                if(!flag){
                	return;
                }
            }
            selectedDate = (Date) dateCombo.getSelectedItem();
            showValueForDate(selectedMeasurement);
        }
    }

    private void showValueForDate(CounterGroup measurement) {
        JComponent comp = PmComponentFactory.getInstance().createComponent(selectedName, ((CounterSelection) entryList.getSelectedValue()).getKey(),
        		(Date) dateCombo.getSelectedItem(), null, measurement);
        if (comp != null) {
            resultPanel.add(comp, keys[24]);
        }
        this.repaint();
        this.revalidate();
    }

    /**
     * Renders the dates of the date combo box
     *
     */
    private static class DateCellRenderer extends DefaultListCellRenderer {

        /** dateformat */
        private DateFormat dateFormat = DateFormats.getDateTimeFormat();

        
        @Override
        public Component getListCellRendererComponent(final JList list, final Object value,
                final int index, final boolean isSelected, final boolean cellHasFocus) {
            JLabel element = (JLabel) super.getListCellRendererComponent(list, value, 
            		index, isSelected, cellHasFocus);
            element.setIcon(null);
            if (value instanceof Date) {
                element.setText(dateFormat.format((Date) value));
            }
            return element;
        }
    }
}

class DateItemListener implements ItemListener {

    protected PmDetailPanel detailPanel;

    public DateItemListener(final PmDetailPanel panel) {
        super();
        detailPanel = panel;
    }

    public void itemStateChanged(final ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            detailPanel.onDateChanged();
        }

    }
}
