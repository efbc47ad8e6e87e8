/*
 * Builds a five-row, seven-column demo table and shows it scrolled in the centre of a
 * BorderLayout. The data goes into a DemoTableModel, which a PEditTable wraps.
 */
package com.nokia.em.poseidon.demos.components.edittable;

import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class EditTablePanel extends JPanel {

  /**
   * Constructor
   */
  public EditTablePanel() {
    super();

    setLayout(new BorderLayout());
    add(new JScrollPane(createDataTable()), BorderLayout.CENTER);

  }

  private JTable createDataTable() {
    String[] columnNames = {"Modified", "First Name", "Last Name", "Sport", "# of Years",
        "Vegetarian", "Boss"};
    String[] comboItems = {"Mary", "Alison", "Kathy", "Sharon", "Philip"};
    // Each row must start with a PTextIconValue because DemoTableModel casts column 0. Each combo
    // shares the same item list but preselects a different name, so row i starts on comboItems[i].
    Object[][] data = {
        {new PTextIconValue(""), new PComboValue(comboItems[0], comboItems), "Campione",
            "Snowboarding", new Integer(5), new Boolean(false), new Boolean(false)},
        {new PTextIconValue(""), new PComboValue(comboItems[1], comboItems), "Huml", "Rowing",
            new Integer(3), new Boolean(true), new Boolean(false)},
        {new PTextIconValue(""), new PComboValue(comboItems[2], comboItems), "Walrath", "Knitting",
            new Integer(2), new Boolean(false), new Boolean(false)},
        {new PTextIconValue(""), new PComboValue(comboItems[3], comboItems), "Zakhour",
            "Speed reading", new Integer(20), new Boolean(true), new Boolean(false)},
        {new PTextIconValue(""), new PComboValue(comboItems[4], comboItems), "Milne", "Pool",
            new Integer(10), new Boolean(false), new Boolean(true)},};

    DemoTableModel tableModel = new DemoTableModel(data, columnNames);
    PEditTable table = new PEditTable(tableModel);
    // Allows single cells to be selected, rather than whole rows only.
    table.setCellSelectionEnabled(true);

    return table;
  }

}
