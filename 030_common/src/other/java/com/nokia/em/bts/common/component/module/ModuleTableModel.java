package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWModelListener;
import com.nokia.em.bts.common.hwmodel.HWModule;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * ModuleTableModel is a simple table model listing the modules of the cabinet model.
 */
public class ModuleTableModel extends AbstractTableModel implements
        HWModelListener {

    private BTSHwModelService hwModelService;
    private TableRefreshListener refreshListener;
    private List<String> columnNames;
    private MessageBundle translator = MessageBundleFactory.getInstance().getBundle(
            getClass());
    private CabinetModel cabinetModel;

    private static final int COLUMN_FIRST = 0;
    private static final int COLUMN_SECOND = 1;
    private static final int COLUMN_THIRD = 2;

    /**
     * Creates a new ModuleTableModel.
     */
    public ModuleTableModel() {
        columnNames = new ArrayList<>();
        columnNames.add(translator.getString(MSG_1));
        columnNames.add(translator.getString(MSG_2));
        columnNames.add(translator.getString(MSG_3));
        refreshListener = new TableRefreshListener();

        hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        hwModelService.addHWModelListener(this);
        registerListeners();
    }

    @Override
    public Class getColumnClass(int column) {
        if (COLUMN_THIRD == column) {
            return Integer.class;
        } else {
            return String.class;
        }
    }

    @Override
    public String getColumnName(int column) {
        if (column < columnNames.size()) {
            return (columnNames.get(column));
        }
        return ("");
    }

    @Override
    public int getColumnCount() {
        return (columnNames.size());
    }

    @Override
    public int getRowCount() {
        int rowCount = 0;
        if (cabinetModel != null) {
            rowCount = cabinetModel.getModules().size();
        }
        return (rowCount);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;
        if (cabinetModel != null) {
            List modules = cabinetModel.getModules();
            if (modules.size() > 0 && modules.size() > rowIndex) {
                HWModule module = (HWModule) modules.get(rowIndex);
                value = valueFor(columnIndex, module);
            }
        }
        return (value);
    }

    public void hwModelCreated() {
        registerListeners();
    }

    public void hwModelDestroyed() {
        // The hw model no longer exists,
        // so the table should be in "empty" state

        cabinetModel = null;
    }

    private void registerListeners() {
        int t = ModuleView.fastPath;

        // Listen on changes on the cabinet model and
        // refresh the table if the model has changed.

        cabinetModel = hwModelService.getCabinetModel(CabinetModel.class);
        cabinetModel.addPropertyChangeListener(TEXT_0, CoreUtils
                .wrapListener(new ModuleChangeListener()));

		// Register property listeners for all HWModules, so
		// that value changes cause immediate
		// update to the table.
        List<HWModule> modules = cabinetModel.getModules();
        for(HWModule module : modules) {
			module.addPropertyChangeListener(refreshListener);

            if (t != 0) {
                break;
            }
        }
    }

    private Object valueFor(int columnIndex, HWModule module) {
        int t = ModuleView.fastPath;
        Object value = null;
        switch (columnIndex) {
        case COLUMN_FIRST:
            value = module.getName();
            if (t == 0) {
                return value;
            }
        case COLUMN_SECOND:
            value = module.isActive() ? translator.getString(MSG_5 ) : translator.getString(MSG_6 );
            if (t == 0) {
                return value;
            }
        case COLUMN_THIRD:
            value = module.getIndex();
            if (t == 0) {
                return value;
            }
        default:
            value = null;
        }
        return (value);
    }

    public void dispose() {
        hwModelService.removeHWModelListener(this);
    }

    /**
     * Listens property change events from cabinetModel and causes table data
     * changed indication if the new property value is a HWModule.
     * 
     */
    protected class ModuleChangeListener implements PropertyChangeListener {

		public void propertyChange(PropertyChangeEvent evt) {
            Object newValue = evt.getNewValue();
            if (newValue != null && newValue instanceof HWModule) {
                fireTableDataChanged();
                // Register property listeners to the newly added HWModules.
                // Without this the table would not be updated if HWModule property
				// values change after a new module is added.
				((HWModule)newValue).addPropertyChangeListener(CoreUtils.wrapListener(refreshListener));
            }
        }
    }

	/**
	 * Causes immediate table data changed event whenever any property value of any module changes. This
	 * listener is registered with each HWModule within the cabinetModel.
	 * 
	 */
	protected class TableRefreshListener implements PropertyChangeListener
	{
		public void propertyChange(PropertyChangeEvent evt)
		{
            fireTableDataChanged();
        }
    }

    private static final String MSG_1 = "";
    private static final String MSG_2 = "";
    private static final String MSG_3 = "";
    private static final String MSG_5 = "";
    private static final String MSG_6 = "";
    private static final String TEXT_0 = "";
	
}
