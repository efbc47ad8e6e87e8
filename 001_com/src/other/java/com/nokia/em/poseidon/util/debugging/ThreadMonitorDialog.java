/*
 * Non-modal dialog listing the slow event records kept by the EventDispatchMonitor singleton in a
 * five-column table, with a text area showing the recorded stack of the selected row. The
 * constructor registers the dialog as an idle listener, so each notification calls stateChanged,
 * which rebuilds the table from getRecords(); setVisible rebuilds it too. The close button
 * unregisters the listener before disposing. Selecting a row finds its record again by matching
 * event hash code and duration, then writes that record's stack frames into the details area.
 */
package com.nokia.em.poseidon.util.debugging;

import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.layout.FlowLayoutCustom;
import com.nokia.widgets.table.TableModelWrapper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Shows details about threads that have caused slow operations in the UI.
 */
public class ThreadMonitorDialog extends JDialog implements ChangeListener
{
    // Size of this dialog
    private final static int dialogHeight = 500;
    private final static int dialogWidth  = 650;
    
    /**
     * Raw model that refresh fills; the JTable sees it through a TableModelWrapper, so the
     * selection handler reads cell values through that wrapper.
     */
    private DefaultTableModel  tableModel;

    private JTable table;

    /**
     * Read-only area that RowSelectionHandler fills with the selected record's stack frames.
     */
    JTextArea detailsArea;

    /** Text table, decoded when the class is loaded. */
    private static final String[] strings = decodeStrings("", "", "", "", "", "", "", "");

    /** Decodes the given texts in place. */
    private static String[] decodeStrings(String... encoded)
    {
        // Same XOR scheme as the other text tables, with masks 93, 7, 42, 89, 106; for example
        // position 7 gives 7 % 5 = 2, so mask 42.
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                int mask;
                switch (pos % 5)
                {
                    case 0:
                        mask = 93;
                        break;
                    case 1:
                        mask = 7;
                        break;
                    case 2:
                        mask = 42;
                        break;
                    case 3:
                        mask = 89;
                        break;
                    default:
                        mask = 106;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            encoded[index] = new String(chars).intern();
        }
        return encoded;
    }

    public ThreadMonitorDialog()
    {
        super();

        setModal(false);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setSize(dialogWidth, dialogHeight);
        setLayout(new GridBagLayout());

        // Must run before the scroll pane below is built, since table is null until initTable
        // assigns it.
        initTable();

        // Table
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(25, 25, 25, 25);
        gbc.anchor = GridBagConstraints.PAGE_START;
        gbc.weightx = 1.0;
        // The table and the details area each get weighty 0.5, so they split extra height evenly.
        gbc.weighty = 0.5;
        gbc.fill = GridBagConstraints.BOTH;

        add(new JScrollPane(table), gbc);

        gbc.insets = new Insets(0, 25, 25, 25);
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridy = 1;
        gbc.weighty = 0.5;

        detailsArea = new JTextArea();
        detailsArea.setEditable(false);
        
        add(new JScrollPane(detailsArea), gbc);

        JPanel panel = new JPanel(new FlowLayoutCustom());
        panel.putClientProperty(strings[1], WidgetConstants.BUTTON_PANEL);
        panel.setBorder(WidgetBorders.getButtonPanelBorder());

        // The close button
        ActionListener al = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Unregistering first stops the monitor from calling refresh on this dialog after
                // it is disposed.
                EventDispatchMonitor.getInstance().removeIdleListener(ThreadMonitorDialog.this);

                ThreadMonitorDialog.this.dispose();
            }
        };

        JButton closeButton = new JButton(strings[0]);
        closeButton.addActionListener(al);
        // Makes Enter trigger the close button.
        getRootPane().setDefaultButton(closeButton);

        panel.add(closeButton);

        gbc.gridy = 2;
        gbc.weightx = 0;
        // Zero weights keep the button row at its preferred height while the two scroll panes
        // absorb resizing.
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 0);

        add(panel, gbc);

        // From here on, every fireIdleChanged on the monitor calls stateChanged on this dialog.
        EventDispatchMonitor.getInstance().addIdleListener(this);
        this.setLocationRelativeTo(null);
        this.setAlwaysOnTop(true);
    }

    private void initTable()
    {
        // Header order is fixed here; refresh fills rows in the same order: thread name, duration,
        // event class name, event hash code, fixed text.
        String[] columns = new String[] { strings[3], strings[6], strings[4], strings[5], strings[7] };

        tableModel = new DefaultTableModel(columns, 0);
        TableModelWrapper wrapper = new TableModelWrapper(tableModel);

        table = new JTable(wrapper);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setRowSelectionAllowed(true);
        table.setColumnSelectionAllowed(false);
        table.setFocusable(false);

        // Column widths
        {
            Object o = null;
            
            // Sets widths by column index: 0 gets 100, 2 and 4 get 150, and 1 and 3 get 50; it
            // relies on exactly the five columns built above.
            for (int i = 0; i < 5; i++)
            {
                TableColumn col = table.getColumnModel().getColumn(i);
                
                if (i == 0)
                {
                    col.setPreferredWidth(100);
                    continue;
                }

                if (i == 2 || i == 4)
                {
                    col.setPreferredWidth(150);
                }
                else
                {
                    col.setPreferredWidth(50);
                }
            }
        }
        
        table.getSelectionModel().addListSelectionListener(new RowSelectionHandler());
    }
    
    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);

        // Runs after super.setVisible, so both showing and hiding rebuild the rows.
        refresh();
    }

    public void refresh()
    {
        // The data vector is cleared directly, so the model sends no event for this; the
        // fireTableDataChanged at the end is what makes the table redraw.
        tableModel.getDataVector().clear();

        for (EventDispatchMonitor.EventRecord row : EventDispatchMonitor.getInstance().getRecords())
        {
            // Duration and hash code are boxed as Long and Integer here; RowSelectionHandler casts
            // columns 1 and 3 back to exactly these types.
            tableModel.addRow(new Object[] { row.threadInfo.getThreadName(), row.duration, row.event.getClass().getName(), row.event.hashCode(), strings[2] });
        }

        tableModel.fireTableDataChanged();
    }

    public void stateChanged(ChangeEvent e)
    {
        refresh();
    }
    
    /**
     * Inner class reading the enclosing dialog's table and detailsArea.
     */
    class RowSelectionHandler implements ListSelectionListener
    {
        /** Text table, decoded when the class is loaded. */
        private static final String[] strings = decodeStrings("", "");

        /** Decodes the given texts in place. */
        private static String[] decodeStrings(String... encoded)
        {
            // XOR masks 28, 13, 66, 26, 118, chosen by character position modulo five.
            for (int index = 0; index < encoded.length; index++)
            {
                char[] chars = encoded[index].toCharArray();
                for (int pos = 0; pos < chars.length; pos++)
                {
                    int mask;
                    switch (pos % 5)
                    {
                        case 0:
                            mask = 28;
                            break;
                        case 1:
                            mask = 13;
                            break;
                        case 2:
                            mask = 66;
                            break;
                        case 3:
                            mask = 26;
                            break;
                        default:
                            mask = 118;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ mask);
                }
                encoded[index] = new String(chars).intern();
            }
            return encoded;
        }

        public void valueChanged(ListSelectionEvent e)
        {
            // getSelectedRow returns -1 when nothing is selected, for example once refresh has
            // emptied the rows.
            int rowIndex = table.getSelectedRow();

            if (rowIndex == -1 || rowIndex > table.getRowCount())
            {
                return;
            }

            Integer ID = (Integer)table.getModel().getValueAt(table.getSelectedRow(), 3);
            Long duration = (Long)table.getModel().getValueAt(table.getSelectedRow(), 1);

            for (EventDispatchMonitor.EventRecord rec : EventDispatchMonitor.getInstance().getRecords())
            {
                // Records have no id, so a row is matched by event hash code plus duration, both
                // unboxed to primitives; if several records match, the last one's frames end up in
                // the area.
                if (rec.event.hashCode() == ID && rec.duration == duration)
                {
                    StackTraceElement[] trcEles = rec.threadInfo.getStackTrace();
                    
                    StringBuffer strBuff = new StringBuffer();
                    
                    for(StackTraceElement iter : trcEles)
                    {
                        // Each frame adds class name, method name, a decoded text, line number and
                        // a second decoded text, from the top frame down.
                        strBuff.append(iter.getClassName() + "" + iter.getMethodName() + strings[0] + iter.getLineNumber() + strings[1]);
                    }
                    
                    // Replaces any text from an earlier selection.
                    detailsArea.setText(strBuff.toString());
                }
                
            }
        }
    }
}
