/*
 * Shows the counter values for one chosen source and one chosen date as a sortable, read-only
 * table inside the panels inherited from PmBasePanel. The inherited list supplies a source key,
 * refreshView swaps that key's date list into m_oModelList, and refreshSelection reads the key and
 * date index and calls loadRows. loadRows fills m_oRowData from every counter node's CounterSource
 * and rebuilds the table's popup menu. Selecting a table row copies that row's hidden description
 * column into descriptionLabel, and the last key and index are kept so a refresh with no date
 * selected can reload the previous result.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.CoreDefaults;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.pm.CounterNodeInfo;
import com.nokia.em.bts.common.pm.MenuItemAction;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.PerformanceNodeSelector;
import com.nokia.em.bts.common.pm.PopupMenuMouseListener;
import com.nokia.em.bts.common.pm.modelholder.ModelHolder;
import com.nokia.em.bts.common.pm.modelholder.PmListModel;
import com.nokia.em.bts.common.pm.modelholder.PmListModel2;
import com.nokia.em.bts.common.pm.modelholder.PmModelRegistry;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterSample;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterSource;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.table.Comparators;
import com.nokia.widgets.table.SortedTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.text.DefaultCaret;

public class PmResultView extends PmBasePanel implements ListSelectionListener
{
    private LabelWidget titleLabel2 = new LabelWidget();
    private LayoutPanel contentPanel2 = new LayoutPanel(new BorderLayout(0, 9));
    /**
     * Holds seven columns per row: node, source, counter label, counter id, value, description and
     * details; only the first five stay visible in the table.
     */
    ReadOnlyTableModel m_oTableModel = new ReadOnlyTableModel();
    private JTable m_oTable;
    private LabelWidget spacerLabel = new LabelWidget(" ");
    private JScrollPane m_oTableScrollPane = new JScrollPane();
    private JScrollPane m_oListScrollPane2 = new JScrollPane();
    /**
     * Row vectors built by loadRows and handed to m_oTableModel; cleared at the start of each load
     * and by disableView.
     */
    private Vector m_oRowData = new Vector();
    private Vector<String> m_oColumnNames = new Vector<String>();
    private JList m_oModelList = new JList();
    /**
     * Source key of the rows on show, or null when nothing is loaded; reset by refreshSelection
     * before each load.
     */
    private String sKey = null;
    /**
     * Index into the date list for sKey; loadRows only reads a date when this is below that list's
     * size.
     */
    private int iSelectedIndex;
    private Date selectedDate = null;
    /**
     * Copies of the last key and index taken from a real selection, used by refreshSelection when
     * m_oModelList has no selection.
     */
    private int m_iSavedIndex2;
    private String sSavedKey = null;
    private static final int HIDDEN_COLUMN_FIRST = 5;
    private static final int HIDDEN_COLUMN_SECOND = 6;
    private static final int FIRST_INDEX = 0;
    private static final int SECOND_INDEX = 1;
    private static final int THIRD_INDEX = 2;
    private static final String[] STRINGS;
    public PmResultView(final ModelHolder oModelHolder, final JPanel oPanelHolder)
    {
        this(null, oModelHolder, oPanelHolder);
    }
    public PmResultView(final PMMainController oController, final ModelHolder oModelHolder, final JPanel oPanelHolder)
    {
        super(oController , oModelHolder, oPanelHolder);
        buildLayout();
    }
    @Override
    public void buildLayout() {
        // Read once so the whole layout build uses one value of the shared test switch.
        final boolean flag = PmRootPanel.testMode;
        setLayout(new BorderLayout(12, 0));
        ((DefaultCaret)descriptionLabel.getCaret()).setUpdatePolicy(1);
        scrollPane.putClientProperty(STRINGS[8], false);
        m_oColumnNames.clear();
        m_oColumnNames.add(resources.getString(STRINGS[15]));
        m_oColumnNames.add(resources.getString(STRINGS[4]));
        m_oColumnNames.add(resources.getString(STRINGS[20]));
        m_oColumnNames.add(resources.getString(STRINGS[17]));
        m_oColumnNames.add(resources.getString(STRINGS[14]));
        // The last two headers are not resource strings; those columns are removed from the view
        // in loadRows, so users never see them.
        m_oColumnNames.add(STRINGS[13]);
        m_oColumnNames.add(STRINGS[16]);
        m_oModelList.setModel(new PmListModel2());
        m_oModelList.setSelectionModel(new NoDeselectSelectionModel());
        // Mode 0 is single selection, so at most one date is active at a time.
        m_oModelList.setSelectionMode(0);
        m_oModelList.addListSelectionListener(new SourceSelectionListener(this));
        listScrollPane.getViewport().setView(list);
        listScrollPane.setPreferredSize(new Dimension(250, 110));
        // 0x1e and 20 are the as-needed horizontal and vertical scroll bar policies; 0x1f below
        // turns the horizontal bar off.
        listScrollPane.setHorizontalScrollBarPolicy(0x1e);
        listScrollPane.setVerticalScrollBarPolicy(20);
        valueLabel.setText(resources.getString(STRINGS[9]));
        valueLabel.setLabelType(LabelType.TITLE);
        m_oListScrollPane2.setPreferredSize(new Dimension(250, 120));
        m_oListScrollPane2.setHorizontalScrollBarPolicy(0x1f);
        m_oListScrollPane2.getViewport().add(m_oModelList);
        valueLabel.setText(resources.getString(STRINGS[22]));
        valueLabel.setLabelType(LabelType.TITLE);
        listPanel.add(valueLabel, STRINGS[26]);
        listPanel.add(listScrollPane, STRINGS[19]);
        titleLabel2.setText(ComponentText.formatMessage(STRINGS[6], CoreDefaults.getDefaultTitle()));
        titleLabel2.setLabelType(LabelType.TITLE);
        contentPanel2.add(titleLabel2, STRINGS[24]);
        contentPanel2.add(m_oListScrollPane2, STRINGS[21]);
        contentPanel.add(listPanel, STRINGS[12]);
        contentPanel.add(contentPanel2, STRINGS[7]);
        m_oTableModel.setColumnIdentifiers(m_oColumnNames);
        SortedTableModel sortedtablemodel = new SortedTableModel(m_oTableModel);
        sortedtablemodel.setPrimarySort(1, 0);
        sortedtablemodel.setSecondarySort(1, 1);
        sortedtablemodel.setTertiarySort(1, 2);
        // The table shows the sorted wrapper, so view row numbers differ from m_oTableModel rows
        // and must be mapped with getModelRow.
        m_oTable = new PmDataTable(this, sortedtablemodel, sortedtablemodel);
        m_oTable.setName(STRINGS[25]);
        m_oTable.getTableHeader().setReorderingAllowed(false);
        m_oTable.setSelectionMode(0);
        // This view listens to its own table's row selection; valueChanged updates the description
        // from it.
        m_oTable.getSelectionModel().addListSelectionListener(this);
        m_oTableScrollPane.setHorizontalScrollBarPolicy(0x1f);
        m_oTableScrollPane.getViewport().add(m_oTable);
        m_oTableScrollPane.setPreferredSize(new Dimension(500, 50));
        descriptionLabel.setBorder(BorderFactory.createEmptyBorder(6, 0, 12, 0));
        labelPanel.add(spacerLabel, STRINGS[1]);
        labelPanel.add(commandBar, STRINGS[10]);
        commandBar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 12));
        headerPanel.add(labelPanel, STRINGS[2]);
        headerPanel.add(m_oTableScrollPane, STRINGS[23]);
        headerPanel.add(descriptionLabel, STRINGS[5]);
        headerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 18));
        layoutPanel.add(headerPanel, STRINGS[18]);
        layoutPanel.add(contentPanel, STRINGS[3]);
        scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        scrollPane.getViewport().add(layoutPanel);
        add(scrollPane, STRINGS[11]);
        if(flag)
        {
            ScfUpdateState.updateCount++;
        }
    }
    @Override
    public void valueChanged(final ListSelectionEvent oEvent)
    {
        // Ignores intermediate events while a selection is still being dragged, so the label is
        // set once per final selection.
        if(!oEvent.getValueIsAdjusting())
        {
            final int i = m_oTable.getSelectedRow();
            if(i != -1)
            {
                final SortedTableModel oTable = (SortedTableModel)m_oTable.getModel();
                // Column 5 is the description, which stays in the model though hidden; for example
                // view row 0 may map to model row 3 after sorting.
                descriptionLabel.setText((String)m_oTableModel.getValueAt(oTable.getModelRow(i), 5));
                if(!PmRootPanel.testMode)
                    return;
            }
            // Reached when no row is selected, so a stale description is not left on screen.
            descriptionLabel.setText("");
        }
    }
    /**
     * Marks data unavailable first, so the container shows none until loadRows reports a
     * successful load.
     */
    final void refreshSelection()
    {
        sKey = null;
        selectedDate = null;
        ((PmContainer)parentPanel).setDataAvailable(false);
        if(m_oModelList.getSelectedValue() != null)
        {
            iSelectedIndex = m_oModelList.getSelectedIndex();
            // The key comes from the inherited source list, while the index comes from the date
            // list; both must refer to the same source for the date lookup in loadRows to match.
            sKey = ((PerformanceNodeSelector)list.getSelectedValue()).getKey();
            sSavedKey = sKey;
            m_iSavedIndex2 = iSelectedIndex;
            loadRows();
            if(!PmRootPanel.testMode)
                return;
        }
        // Fall back to the last selection when the list has none
        if(sSavedKey != null)
        {
            sKey = sSavedKey;
            // Clamps a stale index: with a saved index of 4 and a list that now holds 3 dates,
            // index 0 is used instead.
            iSelectedIndex = m_iSavedIndex2 < m_oModelList.getModel().getSize() ? m_iSavedIndex2 : 0;
            loadRows();
        }
    }
    private void loadRows()
    {
        final boolean flag = PmRootPanel.testMode;
        m_oRowData.clear();
        if(sKey != null)
        {
            // Looks up the date list for the key again, so the index is checked against the
            // current list size rather than the one the user saw.
            final PmListModel2 list1 = ((PmModelRegistry)modelHolder).getListModel(sKey);
            if(list1.getSize() > 0 && iSelectedIndex < list1.getSize())
            {
                final Date date = list1.getDate(iSelectedIndex);
                selectedDate = date;
                // Each counter node adds its own block of rows, so rows of one node stay together
                // in the order the node map returns them.
                for (CounterNodeInfo info : modelHolder.getModel().getNodes().values())
                {
                    final CounterSource oCounterSource = info.getCounterSource();
                    if (oCounterSource == null && !flag)
                    {
                        continue;
                    }
                    final CounterSample[] samples = oCounterSource.getSamples(sKey, date);
                    final String sSourceName = info.getSourceName();
                    // Keyed by counter label, so samples that share a label keep only the last row
                    // put; the TreeMap also keeps labels in natural order.
                    final Map m = new TreeMap();
                    for (CounterSample oSample : samples)
                    {
                        // A sample only yields a row when it holds a value for the chosen date;
                        // the found index picks that value.
                        int index = oSample.indexOf(selectedDate);
                        if (index != -1) 
                        {
                            final Vector vector2 = new Vector();
                            vector2.add(info.getNodeName());
                            vector2.add(sSourceName);
                            vector2.add(info.getCounterLabel(oSample.getCounterId()));
                            vector2.add(oSample.getCounterId());
                            vector2.add(oSample.getValue(index));
                            vector2.add(info.getCounterDescription(oSample.getCounterId()));
                            vector2.add(info.getCounterDetails(oSample.getCounterId()));
                            m.put(info.getCounterLabel(oSample.getCounterId()), vector2);
                        }
                        if (flag) {
                            break;
                        }
                    }
                    if (!m.isEmpty()) 
                    {
                        final List keys = new ArrayList(m.keySet());
                        // Sorts the labels again with the table library's String comparator, so
                        // the block order follows the same rule the sorted table uses.
                        Collections.sort(keys, Comparators.forClass(String.class));
                        final Iterator iterator = keys.iterator();
                        while (iterator.hasNext())
                        {
                            final String s = (String)iterator.next();
                            m_oRowData.add(m.get(s));
                            if (flag) {
                                break;
                            }
                        }
                    }
                    if (flag)
                        break;
                }
                // Replacing the data makes the table rebuild its columns from the model, which is
                // why the hidden columns must be removed again on every load.
                m_oTableModel.setDataVector(m_oRowData, m_oColumnNames);
                // The last two columns stay in the model but are not shown
                final TableColumnModel columnModel = m_oTable.getColumnModel();
                // Column 6 is removed before column 5 so that index 5 still refers to the
                // description column when it is removed.
                columnModel.removeColumn(columnModel.getColumn(6));
                columnModel.removeColumn(columnModel.getColumn(5));
                ((PmContainer)parentPanel).setDataAvailable(true);
                final JPopupMenu oMenu = new JPopupMenu();
                final JMenuItem oMenuItem = new JMenuItem(resources.getString(STRINGS[29]));
                oMenuItem.setMnemonic(resources.getMnemonic(STRINGS[28]));
                oMenuItem.setToolTipText(resources.getString(STRINGS[27]));
                // The action is built with the item and date current at this load, so each load
                // needs a fresh menu to keep them in step.
                oMenuItem.addActionListener(new MenuItemAction(controller, getSelectedItem(), selectedDate));
                oMenu.add(oMenuItem);
                final MouseListener[] listeners = m_oTable.getMouseListeners();
               for (MouseListener oMouseHandler : listeners) 
               {
                   // Removes the menu listener left by an earlier load; without this each reload
                   // would add another menu to the same right click.
                   if (oMouseHandler instanceof PopupMenuMouseListener) {
                       m_oTable.removeMouseListener(oMouseHandler);
                   }
                   if (flag) {
                       break;
                   }
               }
               m_oTable.addMouseListener(new PopupMenuMouseListener(oMenu));
                ((SortedTableModel)m_oTable.getModel()).setAdjusting(false);
            }
        }
    }
    @Override
    public void refreshView()
    {
        // Does nothing until a source is chosen; m_iSavedIndex is the inherited record of that
        // source position.
        if(list.getSelectedValue() != null)
        {
            m_iSavedIndex = list.getSelectedIndex();
            final String sSource = ((PerformanceNodeSelector)list.getSelectedValue()).getKey();
            final Object oObject = m_oModelList.getSelectedValue();
            m_oModelList.setModel(((PmModelRegistry)modelHolder).getListModel(sSource));
            // Tries to keep the same date after the model swap; if the new source lacks it, the
            // first date is chosen so refreshSelection has something to load.
            m_oModelList.setSelectedValue(oObject, true);
            if(m_oModelList.getSelectedValue() == null)
                m_oModelList.setSelectedIndex(0);
            refreshSelection();
        }
    }
    @Override
    public void setCurrentSelections()
    {
        super.setCurrentSelections();
        // Ensures a date is selected after the inherited selections are restored, so a later
        // refresh does not fall back to the saved key.
        if(m_oModelList.getSelectedValue() == null)
            m_oModelList.setSelectedIndex(0);
    }
    public Date getSelectedDate()
    {
        // Date of the rows on show, or null when the last refresh loaded nothing.
        return selectedDate;
    }
    @Override
    public void disableView()
    {
        ((PmListModel)list.getModel()).clearNodes();
        ((PmListModel2)m_oModelList.getModel()).clearDates();
        m_oRowData.clear();
        m_oTableModel.fireTableDataChanged();
    }
    public void setTitle(final String sTitle)
    {
        // Fills the message pattern in STRINGS[0] with the given title and shows it above the date
        // list.
        titleLabel2.setText(ComponentText.formatMessage(STRINGS[0], sTitle));
    }
    static class ReadOnlyTableModel extends DefaultTableModel
    {
       private static final int COLUMN_COUNT = 2;
        private ReadOnlyTableModel()
        {
        }
        @Override
        public boolean isCellEditable(final int row, final int column)
        {
            return false;
        }
        @Override
        public Class<?> getColumnClass(final int nColumn)
        {
            // Column 4 holds the counter value; reporting Integer lets the table sort and render
            // it as a number rather than text.
            return nColumn == 4 ? Integer.class : Object.class;
        }
    }
    // Ignores deselection so the list always keeps a selected entry
    private static class NoDeselectSelectionModel extends DefaultListSelectionModel
    {
        /**
         * Empty override, so calls that would clear the selection leave it unchanged.
         */
        @Override
        public void removeSelectionInterval(final int index0, final int index1) {
        }
    }

    /**
     * Fills STRINGS at class load, before any constructor runs, by passing each stored entry
     * through decode; the index of each entry is the index used throughout the view.
     */
    static 
    {
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    // Reverses the XOR mask applied to the stored strings
    private static String decode(final String sEncoded)
    {
        // Works on a copy of the characters so the input string is not touched.
        final char[] chars = sEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            final int mask;
            // Chooses one of five masks by position, so characters 0, 5, 10 and so on all use the
            // first mask and the cycle repeats every five characters.
            switch (i % 5)
            {
                case 0:
                    mask = 32;
                    break;
                case 1:
                    mask = 106;
                    break;
                case 2:
                    mask = 19;
                    break;
                case 3:
                    mask = 58;
                    break;
                default:
                    mask = 111;
                    break;
            }
            // XOR with the same mask is its own inverse, so applying this step to a masked
            // character restores the plain one.
            chars[i] = (char)(chars[i] ^ mask);
        }
        // Interning returns the shared pooled instance for equal text.
        return new String(chars).intern();
    }

}
