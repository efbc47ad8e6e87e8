/*
 * Copies intelligent-shutdown settings between a parsed commissioning file and the local cell
 * settings page model. `read` fills the model's usage flag, mains power alarm id, dist name, line
 * count and per-cell shutdown timeouts, records the initial values, and then notifies listeners.
 * `write` pushes the model back into the file bean. It takes per-cell timeouts from the cells of
 * the editable commissioning hardware model's cabinet, not from the page model's local cells.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.IntelligentShutdownParameters;
import com.nokia.em.bts.common.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCFBean;
import com.nokia.em.bts.common.commissioning.scf.raml.CellBean;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.List;

public class LocalCellSettingsSCFProcessor implements PageModelSCFProcessor {

	@Override
	public void read(SCF scf, PageModel pageModel) {
		LocalCellSettingsModel theModel = (LocalCellSettingsModel) pageModel;
		// An SCF that is not a BTSSCFBean, or is empty, leaves the model unchanged, but
		// `fireDataChanged` at the end still runs.
		if (scf instanceof BTSSCFBean) {
			BTSSCFBean theSCFParsed = (BTSSCFBean) scf;
			if (theSCFParsed != null && !theSCFParsed.isEmpty()) {
				theModel.setIntelligentShutdownUsage(theSCFParsed.isIntelligentShutdownInUse());
				// The initial-value snapshots are taken right after each setter, so they record
				// the values just read from the file.
				theModel.updateInitialIntelligentShutdownUsage();
				theModel.setMainsPowerAlarmId(theSCFParsed.getMainsPowerAlarmId());
				theModel.setDistName(theSCFParsed.getManagedObject().getDistName());
				theModel.updateInitialMainsPowerAlarmId();
				// A missing line count defaults to 1. A file without it gives 1, and one holding 3
				// gives 3.
				int number = 1;
				if (theSCFParsed.getNumberOfLines() != null) {
					number = theSCFParsed.getNumberOfLines();
				}
				theModel.setNumberOfLines(number);				
				theModel.initBatterySupplyTypes();
				List<CellBean> cells = theSCFParsed.getCells();
				
				// Cells match when the bean id equals the decimal cell id, ignoring case: bean id
				// "2" matches cell 2. Each matching bean sets the timeout, so with duplicate ids
				// the last bean wins.
				for (CellModel cellModel : theModel.getLocalCells()) {
					for (CellBean cellBean : cells) {
						if (cellBean.getId().equalsIgnoreCase(String.valueOf(cellModel.getCellId()))) {
							cellModel.getIntelligenShutdownParameters().setShutdownTimeout(cellBean.getIntelligentShutdownTimeout());
						}
					}
				}
			}
		}
		theModel.fireDataChanged();
	}

	@Override
	public void write(SCF scf, PageModel pageModel) {
		BTSSCFBean btsBean = (BTSSCFBean) scf;
		// A null SCF writes nothing.
		if (btsBean != null) {
			LocalCellSettingsModel theModel = (LocalCellSettingsModel) pageModel;
			List<CellBean> cells = btsBean.getCells();
			Integer numberOfLines = null;
                        String mainsPowerAlarmId = null;
			BTSHwModelService btsHwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
			CabinetModel cabinet = btsHwService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING").getCabinet();

			for (int i = 0; i < cells.size(); i++) {
				CellBean cellBean = cells.get(i);
				// Each bean id must parse as an integer; `Integer.valueOf` throws
				// NumberFormatException otherwise.
				CellModel cellModel = cabinet.getCellModel(Integer.valueOf(cellBean.getId()));
				IntelligentShutdownParameters intelligenShutdownParameters = cellModel.getIntelligenShutdownParameters();
				// Timeouts are written only while shutdown is in use; otherwise each bean keeps
				// the timeout it already had.
				if (theModel.isIntelligentShutdownInUse()) {
          cellBean.setIntelligentShutdownTimeout(intelligenShutdownParameters.getShutdownTimeoutNumericValue());
				}
			}
			if (theModel.isIntelligentShutdownInUse()) {
				btsBean.setMainsPowerAlarmId(theModel.getMainsPowerAlarmId());
				btsBean.setNumberOfLines(theModel.getNumberOfLines());
			} else {
				// When shutdown is off, the alarm id is reset to the default and the line count to
				// 0, unlike `read`, which turns a missing count into 1.
				mainsPowerAlarmId = IntelligentShutdownParameters.getDefaultMainsBreakAlarmLineId();
				btsBean.setMainsPowerAlarmId(mainsPowerAlarmId);
				numberOfLines = 0;
				btsBean.setNumberOfLines(numberOfLines);
			}
			
			// The boolean is stored as 1 or 0.
			btsBean.setIntelligentShutdownInUse(theModel.isIntelligentShutdownInUse() ? 1 : 0);
		}
	}

}
