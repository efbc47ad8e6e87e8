/*
 * Presents the hardware units of the cabinet model from BTSHwModelService as a three-column Swing
 * table: unit name, a translated active/inactive text, and unit number. The constructor registers
 * with the service and binds the cabinet. Binding attaches one shared refresh listener to every
 * existing unit, plus a cabinet listener that refreshes the table and attaches that refresh
 * listener when a new HwUnit arrives. Any unit property change redraws the whole table. When the
 * service destroys the model the cabinet reference is dropped, and hwModelCreated binds again.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class CabinetTableModel extends AbstractTableModel implements HwModelListener {
    private BTSHwModelService hwModelService;
    protected List<String> columnNames;
    protected Translator translator;
    protected CabinetType cabinetModel;
    /**
     * One shared instance is attached to every unit, so a change on any unit fires a full table
     * refresh.
     */
    private TableRefreshListener refreshListener;
    
    /**
     * Column indices used by getColumnClass and getCellValue: 0 is the name, 1 the active-state
     * text, 2 the number.
     */
    private static final int COLUMN_0 = 0;
    private static final int COLUMN_1 = 1;
    private static final int COLUMN_2 = 2;
    private static final String[] strings;

    // Decodes the XOR-obfuscated string table.
    private static String[] decodeStrings(String[] encoded) {
     String[] decoded = new String[encoded.length];
     for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int k = 0; k < chars.length; k++) {
       int key;
       switch(k % 5) {
        case 0: key = 11; break;
        case 1: key = 26; break;
        case 2: key = 118; break;
        case 3: key = 127; break;
        default: key = 28; break;
       }
       chars[k] = (char)(chars[k] ^ key);
      }
      decoded[index] = new String(chars).intern();
     }
     return decoded;
    }
        static {strings = decodeStrings(new String[] {"", "", "", "", "", ""});}
    
    public CabinetTableModel() {
        // The translator must exist before the column names below are built from it.
        translator = TranslatorFactory.getInstance().getTranslator(getClass());        
        columnNames = new ArrayList<String>();
        // Names are added in the order of entries 5, 3 and 4, so list positions 0 to 2 line up
        // with COLUMN_0 to COLUMN_2.
        columnNames.add(translator.getString(strings[5]));
        columnNames.add(translator.getString(strings[3]));
        columnNames.add(translator.getString(strings[4]));
        refreshListener = new TableRefreshListener();        
        hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        // The service must be fetched before bindCabinet, which asks it for the cabinet model.
        hwModelService.addHWModelListener(this);
        bindCabinet();
    }
    
    @Override
    public Class getColumnClass(int columnIndex) {
        // Declaring Integer lets JTable pick a numeric renderer and sort the number column
        // numerically instead of as text.
        if (COLUMN_2 == columnIndex) {
            return Integer.class;
        } else {
            return String.class;
        }
    }
    
    @Override
    public String getColumnName(int columnIndex) {
        // An index past the column list yields an empty name instead of an
        // IndexOutOfBoundsException.
        if (columnIndex < columnNames.size()) {
            return (String) columnNames.get(columnIndex);
        } else {
            return "";
        }        
    }

    @Override
    public int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public int getRowCount() {
        int rowCount = 0;  
        // A null cabinet, after hwModelDestroyed, means an empty table.
        if (cabinetModel != null) {
            rowCount = getUnits().size();
        }
        return rowCount;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;
        if (cabinetModel != null) {
            List units = getUnits();
            // A row index past the unit list returns null instead of throwing.
            if (units.size() > 0 && units.size() > rowIndex) {
                HwUnit unit = (HwUnit) units.get(rowIndex);
                value = getCellValue(columnIndex, unit);
            }
        }
        return value;
    }        

    /**
     * getRowCount and getValueAt both read through this method, so a subclass that filters units
     * keeps row count and cell values consistent.
     */
    protected List<HwUnit> getUnits() {
        return cabinetModel.getUnits();
    }
    
    @Override
    public void hwModelCreated() {
        bindCabinet();        
    }

    @Override
    public void hwModelDestroyed() {
        // From here on getRowCount returns 0 and getValueAt returns null until hwModelCreated
        // binds again.
        cabinetModel = null;
    }
    
    private void bindCabinet() {
        cabinetModel = (CabinetType) hwModelService.getCabinetModel(CabinetType.class);
        // The cabinet listener reacts to one named property only and is wrapped through
        // CoreUtils.wrap.
        cabinetModel.addPropertyChangeListener(strings[2], 
                CoreUtils.wrap(new CabinetChangeListener()));
        List <HwUnit> units = cabinetModel.getUnits();
        for (HwUnit unit : units) {
            unit.addPropertyChangeListener(refreshListener);
        }        
    }
    
    /**
     * Example: for an active unit, column 1 gives the translation of entry 1 and an inactive one
     * gives entry 0. Column 2 gives getNumber(), and any other index gives null.
     */
    protected Object getCellValue(int columnIndex, HwUnit unit) {
        Object value = null;
        switch (columnIndex) {
        case COLUMN_0:
            value = unit.getName();
            break;
        case COLUMN_1:
            if (unit.isActive()) {
                value = translator.getString(strings[1]);
            } else {
                value = translator.getString(strings[0]);
            }
            break;
        case COLUMN_2:
            value = unit.getNumber();
            break;
        default:
            break;
        }
        return value;
    }

    public void dispose() {
        // Unregisters from create/destroy notifications of the service; listeners added to the
        // cabinet and units by bindCabinet stay attached.
        hwModelService.removeHWModelListener(this);
    }
    
    protected class CabinetChangeListener implements PropertyChangeListener {       
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            Object newValue = evt.getNewValue();
            // Only events whose new value is a HwUnit matter, such as a unit being added. The
            // table is refreshed so the new row appears, then the refresh listener is attached so
            // later changes of that unit redraw it too.
            if (newValue != null) {
                if (newValue instanceof HwUnit) {
                    fireTableDataChanged();
                    HwUnit unit = (HwUnit) newValue;
                    unit.addPropertyChangeListener((PropertyChangeListener) 
                            CoreUtils.wrap(refreshListener));
                }
            }
        }        
    }
    
    protected class TableRefreshListener implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // fireTableDataChanged rather than a row update, since the change may alter the row
            // count as well as cell values.
            fireTableDataChanged();            
        }   
    }   
}
