package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ExtPIMCancellationModel;
import com.nokia.em.bts.common.hwmodel.FHSModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FHSPropertiesTableModel extends AbstractTableModel implements BTSHwModelListener{

	private BTSHwModelService myBTSHwModelService;
	private ExtPIMCancellationModelListener myEpimcModelListener;

	/** Property column names. */
	protected List<String> myColumnNames;

    /** Resource bundle. */
    protected ResourceBundle myRB;

    /** The current cabinet model in use*/
    protected AbstractCabinetModel myCabinet;

    private FHSModel myFHSModel;

    /** list of epimc models for the current FHSModel (fhslb) to populate the table*/
    private List<ExtPIMCancellationModel> epimcModelList = Collections.emptyList();

	private static final int COL_TARGETED_RADIO = 0;
	private static final int COL_TARGETED_CELL = 1;
	private static final int COL_SUPPORT_FOR_RADIO_MODEL = 2;
	private static final int COL_TARGETED_RX_EARFCN = 3;
	private static final int COL_CONTRIBUTED_TX_EARFCN = 4;

	/**
	 * Constructor
	 */
	public FHSPropertiesTableModel() {
		myRB = I18n.getI18n().getBundle(getClass());

		myColumnNames = new ArrayList<String>();
		// Header order must match the COL_ constants, which getEPimCProperty uses as indices.
		myColumnNames.add(myRB.getString("ModuleFHS_TableHeaderTargetedRadio_Text"));
		myColumnNames.add(myRB.getString("ModuleFHS_TableHeaderTargetedCell_Text"));
		myColumnNames.add(myRB.getString("ModuleFHS_TableHeaderSupportForRadioModel_Text"));
		myColumnNames.add(myRB.getString("ModuleFHS_TableHeaderTargetedRxEarfcn_Text"));
		myColumnNames.add(myRB.getString("ModuleFHS_TableHeaderContributedTxEarfcn_Text"));

		myEpimcModelListener = new ExtPIMCancellationModelListener();

	    myBTSHwModelService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
	    // The table stays registered with the service until destroy is called.
	    myBTSHwModelService.addHWModelListener(this);
	}

	/**
	 * Set the FHSModel for this table Model
	 * @param fhsModel
	 */
	public void setHwModel(FHSModel fhsModel) {
		myFHSModel = fhsModel;
	}

	/**
	 * {@inheritDoc}
	 */
	public Class getColumnClass(int col) {
		return String.class;
	}

	@Override
	public String getColumnName(int column) {
		if (column < myColumnNames.size()) {
			return myColumnNames.get(column);
		}

		return "";
	}

	@Override
	public int getColumnCount() {
		return myColumnNames.size();
	}

	@Override
	public int getRowCount() {
		return epimcModelList.size();
	}

	@Override
	public Object getValueAt(int row, int col) {
		Object value = null;
		List<ExtPIMCancellationModel> epimcModels = epimcModelList;
		// Out-of-range rows give null rather than an exception, since the list may be swapped by a
		// refresh between row count and cell reads.
		if (row > -1 && row < epimcModels.size()) {
			value = getEPimCProperty(col, epimcModels.get(row));
        }
		return value;
	}

	/**
	 * retrieve the corresponding property of a given EPimC model for a required column number
	 * @param col column number
	 * @param ePimCModel EPimC Model for which the property is required
	 * @return property associated with the column for this particular model
	 */
	private Object getEPimCProperty(int col, ExtPIMCancellationModel ePimCModel) {
		Object value;
		switch(col) {
		case COL_TARGETED_RADIO:
			value = ePimCModel.getTargetRadioInstanceName();
			break;
		case COL_TARGETED_CELL:
			value = ePimCModel.getTargetCellInstanceName();
			break;
		case COL_SUPPORT_FOR_RADIO_MODEL:
			value = ePimCModel.getSupportForRadioModel();
			break;
		case COL_TARGETED_RX_EARFCN:
			value = ePimCModel.getTargetedRxEarfcn();
			break;
		case COL_CONTRIBUTED_TX_EARFCN:
			value = ePimCModel.getContributedTxEarfcn();
			break;
		// Unknown columns give null.
		default:
			value = null;
		}
		return value;
	}

	@Override
	public void hwModelCreated() {
		myCabinet = myBTSHwModelService.getCabinetModel(AbstractCabinetModel.class);
	}

	@Override
	public void hwModelDestroyed() {
		myCabinet = null;
		myFHSModel = null;
		// The empty list makes the row count drop to zero once the hardware model is gone.
		epimcModelList = Collections.emptyList();
	}

	/**
	 * Get epimc models for the current fhs model (fhslb) by calling the cabinet service for the respective unitId
	 */
	public void refreshEpimcModelList() {

		if(myCabinet == null) {
			// The cabinet is fetched lazily in case this table was created after the hardware
			// model event had already fired.
			myCabinet = myBTSHwModelService.getCabinetModel(AbstractCabinetModel.class);
		}

		if(myCabinet != null && myFHSModel != null) {
			List<ExtPIMCancellationModel> previousList = epimcModelList;
			epimcModelList = myCabinet.getExtPIMCancellationModels(myFHSModel.getUnitId());

			for(ExtPIMCancellationModel ePimCModel : epimcModelList) {
				// The listener is added only to models that were not already listed, since each
				// change event triggers another refresh.
				if(!previousList.contains(ePimCModel)) {
					ePimCModel.addPropertyChangeListener(myEpimcModelListener);
				}
			}
		}
		else {
			epimcModelList = Collections.emptyList();
		}
	}

	/**
	 * Deregister from listening to events on the cabinet model and its child models
	 */
	public void destroy() {
		myBTSHwModelService.removeHWModelListener(this);
	}

	protected class ExtPIMCancellationModelListener implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Any change to one cancellation model reloads the whole list and redraws every row.
			refreshEpimcModelList();
			fireTableDataChanged();
		}
	}
}
