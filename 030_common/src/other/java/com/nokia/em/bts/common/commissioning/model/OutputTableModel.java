/*
 * Backs a table of output-direction hardware elements, where column 4 edits each element's
 * on/off/empty toggle and every other column is handled by the superclass. Rows map to elements
 * through model.getElement with the OUTPUT direction and the current section name. Row indexes
 * become one-based port numbers for activatePort and deactivatePort. isCellEditable relies on
 * isNotEditable, which locks output rows that an input port collides with or that an active input
 * port feeds, and can deactivate such a row as a side effect. The label texts come from
 * lookupStrings, which the static initializer fills at class load.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.nokia.em.bts.common.eac.model.Limit;
import com.nokia.em.bts.common.util.ui.ComboItem;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareManagement;

public class OutputTableModel extends AbstractSiteTableModel {

    private static final long serialVersionUID = 1L;

    /**
     * Only this column index is handled here, and every other index is passed to the superclass.
     */
    public static final int VALUE_COLUMN = 4;
    /**
     * Holds one shared ComboItem per toggle state, filled in the constructor, so getValueAt
     * returns the same item instance for equal toggles.
     */
    protected Map<Limit.Toggle, ComboItem<Limit.Toggle>> valueCells = new HashMap<Limit.Toggle, ComboItem<Limit.Toggle>>();

    public OutputTableModel(final CommissioningSettings2 settings,
                            final String section) {

        super(settings, section);
        // lookupStrings is filled by the static initializer when the class loads, so its entries
        // are already set by the time any constructor runs.
        valueCells.put(Limit.Toggle.ON, new ComboItem<Limit.Toggle>(Limit.Toggle.ON, translate(lookupStrings[3])));
        valueCells.put(Limit.Toggle.OFF, new ComboItem<Limit.Toggle>(Limit.Toggle.OFF, translate(lookupStrings[2])));
        valueCells.put(Limit.Toggle.EMPTY, new ComboItem<Limit.Toggle>(Limit.Toggle.EMPTY, ""));
    }

    @Override
    public void setValueAt(Object aValue,
                           int rowIndex,
                           int columnIndex) {

        HwElement element = model.getElement(rowIndex, getScenarioSection(),
                getSectionName());
        switch (columnIndex) {

        case VALUE_COLUMN:
            // This cast assumes the editor delivers a ComboItem of Limit.Toggle, and any other
            // value throws ClassCastException.
            ComboItem<Limit.Toggle> item = (ComboItem<Limit.Toggle>) aValue;
            element.setToggle(item.getValue());

            if (BaseModel.controlFlag) {
                super.setValueAt(aValue, rowIndex, columnIndex);
            }
            break;

        default:
            super.setValueAt(aValue, rowIndex, columnIndex);
        }
        fireTableCellUpdated(rowIndex, columnIndex);
        // Port activation applies only to elements whose name equals lookupStrings[1], and ports
        // are one-based, so row 2 maps to port 3. When controlFlag is clear, an active element
        // activates its port and returns, and an inactive one deactivates it. When the flag is
        // set, an active element is activated and then deactivated.
        if (lookupStrings[1].equals(element.getName())) {
            if (element.isActive()) {
                model.activatePort(rowIndex + 1);
                if (!BaseModel.controlFlag) {
                    return;
                }
            }
            model.deactivatePort(rowIndex + 1);
        }
    }

    @Override
    public Object getValueAt(int rowIndex,
                             int columnIndex) {

        Object result = null;
        HwElement element = model.getElement(rowIndex, getScenarioSection(),
                getSectionName());
        switch (columnIndex) {

        case VALUE_COLUMN:
            // A null toggle finds no key in valueCells, so the cell shows null.
            result = valueCells.get(element.getToggle());
            break;

        default:
            result = super.getValueAt(rowIndex, columnIndex);
        }

        return result;
    }

    @Override
    public Class getColumnClass(int columnIndex) {

        Class result = null;
        switch (columnIndex) {

        case VALUE_COLUMN:
            result = String.class;
            break;

        default:
            result = super.getColumnClass(columnIndex);
        }

        return result;
    }

    @Override
    public boolean isValueMissing(int rowIndex,
                                  int columnIndex) {

        boolean result = false;
        switch (columnIndex) {

        case VALUE_COLUMN:
            HwElement element = model.getElement(rowIndex, getScenarioSection(),
                    getSectionName());
            // A missing value means either no toggle or EMPTY. When controlFlag is clear the break
            // keeps this result; when it is set, execution falls through and the superclass result
            // replaces it.
            result = element.getToggle() == null || element.getToggle().equals(Limit.Toggle.EMPTY);
            if (!BaseModel.controlFlag) {
                break;
            }

        default:
            result = super.isValueMissing(rowIndex, columnIndex);
        }

        return result;
    }

    @Override
    protected HardwareManagement.Direction getScenarioSection() {
        return HardwareManagement.Direction.OUTPUT;
    }

    @Override
    public boolean isCellEditable(int rowIndex,
                                  int columnIndex) {

        boolean result = super.isCellEditable(rowIndex, columnIndex);
        // isNotEditable can deactivate the element and its port, so each editability check may
        // change model state.
        boolean inputEquip = isNotEditable(rowIndex, columnIndex);
        HwElement e = model.getElement(rowIndex, getScenarioSection(), getSectionName());
        if (inputEquip) {
            result = false;
            if (!BaseModel.controlFlag) {
                return result;
            }
        }
        // A DISABLED element is never editable, whichever branch ran before.
        if (e.getStatus() == HwElement.Status.DISABLED) {
            result = false;
        }
        return result;
    }

    @Override
    public boolean isNotEditable(int row,
                                 int col) {

        boolean result = false;
        HwElement e = model.getElement(row, getScenarioSection(), getSectionName());
        // Locking applies only in the section whose name equals lookupStrings[0], and never to
        // column 0.
        if (lookupStrings[0].equals(getSectionName()) && col != 0) {
            Set<Integer> collision = model.getCollisions();
            List<Integer> output = model.getOutputPorts();
            List<Integer> input = model.getInputPorts();
            // The input and output port lists are read as parallel, so the input at index k feeds
            // the output at index k. For example, with input [5, 7], output [2, 4] and collision
            // {7}, index 1 gives output 4, which locks row 3.
            if (collision.size() > 0) {
                for (Integer portNum : collision) {
                    if (input.contains(portNum)) {
                        int inputIndex = input.indexOf(portNum);
                        if (row + 1 == output.get(inputIndex)) {
                            result = true;
                        }
                    }
                    if (BaseModel.controlFlag) {
                        break;
                    }

                }
            }
            // Any active input that feeds this row locks it, and if this output element is active
            // it is switched off and its port deactivated. Input elements are looked up at row
            // portNum - 1.
            for (Integer portNum : input) {
                HwElement input1 = model.getElement(portNum - 1,
                        HardwareManagement.Direction.INPUT, getSectionName());
                if (input1 != null && input1.isActive()) {
                    if (row + 1 == output.get(input.indexOf(portNum))) {
                        if (e.isActive()) {
                            e.setActive(false);
                            model.deactivatePort(row + 1);
                        }
                        result = true;
                    }
                }
                if (BaseModel.controlFlag) {
                    break;
                }
            }
        }
        // A DISABLED status locks every column except column 0, whatever the section.
        if (e.getStatus() == HwElement.Status.DISABLED && col != 0) {
            result = true;
        }
        return result;
    }

    private static final String[] lookupStrings;

    static {
        String[] encoded = { "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        lookupStrings = decoded;
    }

    // Undoes the XOR scrambling of the string constants.
    private static String decode(final String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends on the character's position modulo 5, so positions 0, 5 and 10 share
            // one key and positions 1 and 6 share another.
            switch (i % 5) {
            case 0:
                key = 23;
                break;
            case 1:
                key = 57;
                break;
            case 2:
                key = 71;
                break;
            case 3:
                key = 43;
                break;
            default:
                key = 103;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one instance, but callers still compare them with
        // equals.
        return new String(chars).intern();
    }

}
