/*
 * Builds a vertical stack of three titled demo panels, each with a 300 by 100 preferred size. They
 * show a file-selection combo, a folder-selection combo, and a two-row table whose first column is
 * edited through a file combo box. MigLayout constraints centre each panel horizontally, and
 * "wrap" starts a new row after the first two.
 */
package com.nokia.em.poseidon.demos.components;

import com.nokia.em.poseidon.gui.common.file.FileComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import net.miginfocom.swing.MigLayout;

public class DemoWidgetView extends PPanel{

    public DemoWidgetView() {
        super();

        setLayout(new MigLayout());

        FileComboBox box = new FileComboBox("FileDemo");
        // The prototype value sizes the combo from eight wide characters instead of from its
        // current contents.
        box.setPrototypeDisplayValue("WWWWWWWW");
        JPanel fileComboPanel = DemoUtils.createDemoPanel("File Selection Widget", box);
        fileComboPanel.setPreferredSize(new Dimension(300, 100));

        add(fileComboPanel, "alignx center, wrap, pushx");

        FileComboBox folderBox = new FileComboBox("FolderDemo");
        folderBox.setSelectionType(FileComboBox.SELECTION_TYPE.FOLDER_SELECTION);
        folderBox.setPrototypeDisplayValue("WWWWWWWW");

        JPanel folderSelectionPanel = DemoUtils.createDemoPanel("Folder Selection Widget", folderBox);
        folderSelectionPanel.setPreferredSize(new Dimension(300, 100));
        add(folderSelectionPanel, "alignx center, wrap, pushx");



        FileComboBox fileComboBox = new FileComboBox("FileDemo2");

        JPanel tablePanel = new JPanel(new BorderLayout());

        JTable table = new JTable(new Object[][]{
            {"<Select>", "Dolor"},
            {"<Select>", "Sit amet"}
        }, new String[]{"First Column", "Second Column"});

        table.getColumnModel().getColumn(0).setCellRenderer(new PComboBoxRenderer());
        // Column 0 is drawn by PComboBoxRenderer but edited through a standard DefaultCellEditor
        // wrapping the combo box. Its cells start with the "<Select>" placeholder text.
        table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(fileComboBox));
        table.getColumnModel().getColumn(0).setPreferredWidth(100);
        table.getColumnModel().getColumn(1).setPreferredWidth(100);

        // The table is not inside a scroll pane, so its header is added to the panel by hand; a
        // bare JTable does not show it otherwise.
        JTableHeader tHeader = table.getTableHeader();
        tablePanel.add(tHeader, BorderLayout.NORTH);
        tablePanel.add(table, BorderLayout.CENTER);

        JPanel tableFileComboPanel = DemoUtils.createDemoPanel("File Selection Widget in a table", tablePanel);
        tableFileComboPanel.setPreferredSize(new Dimension(300, 100));
        add(tableFileComboPanel, "alignx center, pushx");
    }
}
