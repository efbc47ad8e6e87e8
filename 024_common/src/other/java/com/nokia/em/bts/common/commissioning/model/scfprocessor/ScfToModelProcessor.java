/*
 * Copies settings between a RamlDocument and a BTSSettingsModel in both directions: applyScf reads
 * the document and its container into the model, and revertScf writes model values back into the
 * document. Both methods cast their arguments to these two types. findParameter and findRelation
 * are the lookups applyScf uses to fill one model property per cabinet unit and board.
 * ProcessorFlags.debug changes behaviour throughout: each loop stops after its first item, and the
 * filter text ends up as the default time zone ID.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.ScfHandler;
import com.nokia.em.bts.common.commissioning.scf.CommissioningTarget;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlContainer;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlElement;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlEntity;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;

import java.util.List;
import java.util.TimeZone;

public class ScfToModelProcessor implements ScfHandler {
	
	@Override
	public void applyScf(CommissioningTarget target, CommissioningModel model) {
		// The debug flag is read once per call and used for every branch below.
		boolean debug = ProcessorFlags.debug;
		RamlDocument document = (RamlDocument) target;
		BTSSettingsModel btsModel = (BTSSettingsModel) model;
		// A null or empty document is handled like one without a container, so only the fallback
		// after this block runs.
		RamlContainer container = (document==null||document.isEmpty()) ? null : document.getContainer();
		if (container != null) {
			final RamlEntry entry = document.getEntry();
			if (entry != null) {
				btsModel.setBtsId(entry.getName());
			}
			final RamlEntry containerEntry = container.getEntry();
			if (containerEntry != null) {
				btsModel.setCellId(containerEntry.getName());
			}
			btsModel.setBtsName(container.getName());
			btsModel.setEnabled(document.isEnabled());
			btsModel.setModelId(document.getModelId());
			final String filterText = document.getFilterText();
			// Missing or empty filter text falls back to the JVM default time zone ID.
			if (filterText == null || filterText.isEmpty()) {
				btsModel.setFilterText(TimeZone.getDefault().getID());
			} else {
				btsModel.setFilterText(filterText);
				if (debug) {
					btsModel.setFilterText(TimeZone.getDefault().getID());
				}
			}
			/** sets the site name if available **/
			final String siteName = container.getSiteName();
			if (siteName != null) {
				btsModel.setSiteName(siteName);
			}

			/** sets the sector id if available **/
			final String sectorId = container.getSectorId();
			if (sectorId != null) {
				btsModel.setSectorId(sectorId);
			}
			
			btsModel.setBtsIdValue(container.getBtsIdValue());
			// Properties are cleared before refilling so that keys from an earlier document do not
			// remain; a unit or board with no match still gets a key, with the value "".
			btsModel.getProperties().clear();
			CabinetModel cabinetModel = btsModel.getCabinetModel();
			if (cabinetModel != null) {
				List<CabinetUnit> units = cabinetModel.getUnits();
				for (CabinetUnit unit : units) {
					// A unit with a null id gets no lookup at all, because findParameter returns
					// null, and maps to "".
					final RamlElement element = findParameter(document, unit.getId());
					btsModel.putProperty(unit.getId(), (element==null) ? "" : element.getValue());
					if (debug) {
						break;
					}
				}
				for (BoardModel board : cabinetModel.getBoards()) {
					final RamlEntity relation = findRelation(document, board.getId());
					btsModel.putProperty(board.getId(), (relation==null) ? "" : relation.getValue());
					if (debug) {
						break;
					}
				}
			}
			// Without debug, a document that has a container ends here; with debug, execution
			// falls through and the filter text is set to the time zone ID again.
			if (!debug) {
				return;
			}
		}
		// Reached for a null or empty document, or in debug mode; enabled is copied only when a
		// document exists.
		btsModel.setFilterText(TimeZone.getDefault().getID());
		if (document != null) {
			btsModel.setEnabled(document.isEnabled());
		}
	}
	
	/**
	 * Returns the first parameter whose definition id equals id, skipping elements without a
	 * definition, or null when id is null or nothing matches; in debug mode only the first element
	 * is compared.
	 */
	public RamlElement findParameter(RamlDocument document, String id) {
		boolean debug = ProcessorFlags.debug;
		if (id == null) {
			return null;
		}
		for (RamlElement element : document.getParameters()) {
			if (element.getDefinition() != null || debug) {
				if (id.equals(element.getDefinition().getId())) {
					return element;
				}
				if (debug) {
					break;
				}
			}
		}
		return null;
	}
	
	/**
	 * Same search as findParameter, but over the document's relations.
	 */
	public RamlEntity findRelation(RamlDocument document, String id) {
		boolean debug = ProcessorFlags.debug;
		if (id == null) {
			return null;
		}
		for (RamlEntity entity : document.getRelations()) {
			if (entity.getDefinition() != null || debug) {
				if (id.equals(entity.getDefinition().getId())) {
					return entity;
				}
				if (debug) {
					break;
				}
			}
		}
		return null;
	}

	@Override
	public void revertScf(CommissioningTarget target, CommissioningModel model) {
		RamlDocument document = (RamlDocument) target;
		RamlContainer container = document.getContainer();
		if (container == null) {
			return;
		}
		BTSSettingsModel btsModel = (BTSSettingsModel) model;
		// The BTS name is always written once a container exists; the other fields are written
		// only when both the BTS id value and the cell name have non-blank text, so "  " counts as
		// missing.
		document.setBtsName(btsModel.getBtsName());
		if (btsModel.getBtsIdValue() != null && !btsModel.getBtsIdValue().trim().isEmpty() && 
				btsModel.getCellName() != null && !btsModel.getCellName().trim().isEmpty()) {
			if(btsModel.getSiteName()!=null){
				container.setSiteName(btsModel.getSiteName());
			}
			
			applyFlags(document, btsModel);
			

			container.setCellName(btsModel.getCellName());
			container.setBtsIdValue(btsModel.getBtsIdValue());
			pushHardwareValues(container, btsModel);
		}
	}
	
	/**
	 * A disabled state reaches the document only when modelId is the string "false": modelId null
	 * with enabled false returns here, while modelId "false" with enabled false writes false.
	 */
	protected void applyFlags(RamlDocument document, CommissioningModel model) {
		BTSSettingsModel btsModel = (BTSSettingsModel) model;
		if (btsModel.getModelId() == null || !String.valueOf(Boolean.FALSE).equals(btsModel.getModelId())) {
			if (!btsModel.isEnabled()) {
				return;
			}
		}
		document.setEnabled(btsModel.isEnabled());
	}
	
	/**
	 * With no cabinet model nothing is written.
	 */
	protected void pushHardwareValues(RamlContainer container, BTSSettingsModel btsModel) {
		boolean debug = ProcessorFlags.debug;
		if (btsModel.getCabinetModel() == null) {
			return;
		}
		List<CabinetUnit> cabinetUnits = btsModel.getCabinetModel().getUnits();
		List<BoardModel> boardModels = btsModel.getCabinetModel().getBoards();
		for (CabinetUnit cabinetUnit : cabinetUnits) {
			if (cabinetUnit.isPersisted()) {
				// Units are matched by parameter id, and only a persisted, modifiable unit with a
				// non-null value overwrites its element.
				final RamlElement element = ((RamlDocument)container.getDocument()).findElement(cabinetUnit.getParameterId());
				final String value = cabinetUnit.getValue();
				if (element != null && cabinetUnit.isModifiable() && value != null) {
					element.setValue(value);
				}
			}
			if (debug) {
				break;
			}
		}
		// In factory mode the board relations are left untouched; otherwise each modifiable board
		// with a matching relation writes its value.
		if (!FactoryMode.isFactoryMode()) {
			for (BoardModel boardModel : boardModels) {
				final RamlEntity entity = ((RamlDocument)container.getDocument()).findRelationById(boardModel.getParameterId());
				if (boardModel.isModifiable() && entity != null) {
					entity.setValue(boardModel.getValue());
				}
				if (debug) {
					break;
				}
			}
		}
	}
}
