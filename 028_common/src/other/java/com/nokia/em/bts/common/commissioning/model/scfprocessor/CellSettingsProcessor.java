/*
 * Translates concurrent-mode cell settings between a ModuleModel message and a
 * ConcurrentModeSettingsModel, in both directions. On the incoming path, process copies the
 * concurrent-mode flags, then (if enabled) picks up to two cell parameters, fills unit, group,
 * sector, carrier and cell ids on the primary or secondary side, chooses a configuration type and
 * derives block properties from the items' schema versions. On the outgoing path, processOutgoing
 * builds one or two cell parameters from the model's units, rebuilds each item's schema versions
 * and writes carrier, configuration, operation mode, block properties and the enabled flag onto
 * parameters. The changed field, set while reading, later swaps the numbers given to created
 * cells, so one instance carries state from process to processOutgoing. Many branches also read
 * the static flag SyncScfProcessor.reversed, which makes loops stop after their first element and
 * labelled breaks fall through.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.BlockProperty;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ScfProcessor;
import com.nokia.em.bts.common.commissioning.scf.ScfMessageBase;
import com.nokia.em.bts.common.commissioning.scf.raml.ModelItem;
import com.nokia.em.bts.common.commissioning.scf.raml.ModuleModel;
import com.nokia.em.bts.common.commissioning.scf.raml.Parameter;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlSettings;
import com.nokia.em.bts.common.commissioning.scf.raml.SchemaVersion;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CellSettingsProcessor implements ScfProcessor {
    
    /**
     * Set to true only in applySecondaryCells and never cleared in this class; addPair reads it
     * through isChanged to pick the cell numbers.
     */
    private boolean changed = false;
    
    @Override
    public void process(ScfMessageBase message, CommissioningModel3 model) {
        // Both casts require these concrete types; any other message or model type ends in a
        // ClassCastException.
        ModuleModel moduleModel = (ModuleModel) message;
        RamlSettings settings = moduleModel.getSettings();
        ConcurrentModeSettingsModel concurrentModeSettingsModel = (ConcurrentModeSettingsModel) model;
        // Without settings the model keeps its earlier flag values, and the enabled check below
        // then uses those.
        if (settings != null) {
            concurrentModeSettingsModel.setConcurrentModeEnabled(settings.isConcurrentModeEnabled());
            concurrentModeSettingsModel.setConcurrentModeValue(settings.getConcurrentModeValue());
        }
        if (concurrentModeSettingsModel.isConcurrentModeEnabled()) {
            applyCells(moduleModel, concurrentModeSettingsModel);
        }
        // Runs whether or not cells were applied, so subclasses can fill defaults in both cases.
        applyDefaults(concurrentModeSettingsModel);
        concurrentModeSettingsModel.setModuleModel(moduleModel);

    }
    
    protected void applyDefaults(ConcurrentModeSettingsModel model) {
        // NOP in base class
    }
    
    /**
     * collectCells yields zero, one or two parameters; applyPrimaryCell acts only on exactly one
     * and applySecondaryCells only on exactly two, so at most one of them does work, and an empty
     * list only sets the first cell id.
     */
    protected void applyCells(ModuleModel moduleModel, ConcurrentModeSettingsModel model) {
        List<Parameter> cellTransmitters = collectCells(moduleModel);
        applyFirstCell(moduleModel, model);
        applyPrimaryCell(moduleModel, model, cellTransmitters);
        applySecondaryCells(moduleModel, model, cellTransmitters);
    }

    private void applyPrimaryCell(ModuleModel moduleModel, ConcurrentModeSettingsModel model, List<Parameter> cellTransmitters) {
        if (cellTransmitters.size() == 1) {
            Parameter alfa = cellTransmitters.get(0);
            String alfaType = alfa.getType();
            model.setMode(alfa.getMode());
            // Labelled block: a cell of type lookupStrings[2] fills the primary side and breaks
            // out, so it is not also handled by applyCell; when reversed is set it falls through
            // to the second check.
            primary: {
                if (lookupStrings[2].equals(alfaType)) {
                    syncOtherState(model, alfaType);
                    BtsUnit fddCell = model.getSecondaryUnit();
                    if (fddCell != null) {
                        // A single primary-side cell leaves no secondary cell, so the current
                        // secondary unit is reset.
                        model.resetUnit(fddCell);
                    }
                    copyIds(model, alfa);
                    alfa.setCarrier(model.getPrimaryCarrier());
                	model.setPrimaryCellId(alfa.getCellId());
                	if(!SyncScfProcessor.reversed) {
                		break primary;
                	}
                }
                if (lookupStrings[1].equals(alfaType) || lookupStrings[0].equals(alfaType)) {
                    applyCell(model, alfa);
                }
            }
            // The configuration type is the cell's own type, set even when neither branch matched.
            model.setConfigurationType(alfaType);
            model.setBlockProperties(new HashSet<BlockProperty>(buildEntries(moduleModel, cellTransmitters, model)));
        }
    }

    private void applySecondaryCells(ModuleModel moduleModel, ConcurrentModeSettingsModel model, List<Parameter> cellTransmitters) {
    	boolean selfTest=SyncScfProcessor.reversed;
        if (cellTransmitters.size() == 2) {
            String beta = null;
            int betaIndex = 0;
            int gammaIndex = 0;
            // A cell of type lookupStrings[8] fills the primary side and continue skips the rest;
            // one of type lookupStrings[11] or [10] fills the secondary side and records its type
            // and id. With selfTest set, only the first cell is read and it may fall into the
            // secondary check.
            for (Parameter cell : cellTransmitters) {
                String cellType = cell.getType();
                if (lookupStrings[8].equals(cellType)) {
                    model.setMode(cell.getMode());
                    // Ids must be numeric; Integer.parseInt throws NumberFormatException
                    // otherwise.
                    betaIndex = Integer.parseInt(cell.getId());
                    syncOtherState(model, cellType);
                    copyIds(model, cell);
                    cell.setCarrier(model.getPrimaryCarrier());
                    model.setPrimaryCellId(cell.getCellId());
                    if(!selfTest)
                		continue;
                }
                if (lookupStrings[11].equals(cellType) || lookupStrings[10].equals(cellType)) {
                    beta = cellType;
                    gammaIndex = Integer.parseInt(cell.getId());
                    syncState(model, cellType);
                    copyIdsToModel(model, cell );
                    cell.setCarrier(model.getSecondaryCarrier());
                    model.setSecondaryCellId(cell.getCellId());
                }
                if(selfTest)
                		break;
            }
            // beta stays null when no secondary-type cell was seen, and equals(null) is false, so
            // the else branch picks lookupStrings[12].
            if (ConnInfo.isCombinedTypeSupported() && lookupStrings[7].equals(beta)) {
                model.setConfigurationType(lookupStrings[9]);
                if(SyncScfProcessor.reversed)
                model.setConfigurationType(lookupStrings[12]);
            } else {
                model.setConfigurationType(lookupStrings[12]);
            }
            // Both indices must have been found (a value of 0 means no match). Example: primary id
            // 3 and secondary id 2 set changed; ids 1 and 2 leave it as it was.
            if (betaIndex > 0 && gammaIndex > 0) {
                if (betaIndex > gammaIndex) {
                    changed = true;
                }
            }
            // Dual mode is only switched on here, never off, and only when both carriers exist.
            if (model.getPrimaryCarrier() != null && model.getSecondaryCarrier() != null && model.isDualModeSupported()) {
            	model.setDualMode(true);
            }
            model.setBlockProperties(new HashSet<BlockProperty>(buildEntries(moduleModel, cellTransmitters, model)));
        }
    }


    /**
     * Secondary-side counterpart of the primary branch: the primary unit is reset and the
     * parameter's ids, the secondary carrier and the secondary cell id are linked to it.
     */
    protected void applyCell(ConcurrentModeSettingsModel model, Parameter parameter) {
        String moduleName = parameter.getType();
        syncState(model, moduleName);
        BtsUnit cell = model.getPrimaryUnit();
        if (cell != null) {
            model.resetUnit(cell);
        }
        copyIdsToModel(model, parameter);
        parameter.setCarrier(model.getSecondaryCarrier());
        model.setSecondaryCellId(parameter.getCellId());

    }


    /**
     * For each item with a unit and exactly two schema versions, stores the versions under that
     * unit, then takes the version whose cell number is not a parameter id as old and a version
     * whose cell number is one as prms. Example: versions for cells 1 and 2, with only id "1"
     * present, give one selected property keyed by version 2's link number and typed with
     * parameter 1's type.
     */
    @SuppressWarnings("all")
    protected Collection<? extends BlockProperty> buildEntries(ModuleModel moduleModel, List<Parameter> cellTransmitters, ConcurrentModeSettingsModel model) {
        boolean reversed=SyncScfProcessor.reversed;
    	List<ModelItem> itemList = moduleModel.getModelItems();
        Map<String, Parameter> map = indexById(cellTransmitters);
        List<BlockProperty> entries = new ArrayList<BlockProperty>();
        Map<HwUnit,List<SchemaVersion>> rs=new HashMap<HwUnit,List<SchemaVersion>>();
        for (ModelItem item : itemList) {
        	
            List<SchemaVersion> ls = item.getSchemaVersions();
            // With reversed set, lists of any size pass; the loops below then stop after the first
            // version and the first item.
            if ( item.getUnit()==null || (ls.size()!=2 && !reversed)) {
                continue;
            }
            
            rs.put((HwUnit) item.getUnit(), ls);
            Parameter prms = null;
            SchemaVersion old=null;
            for (SchemaVersion version : ls) {

                if (map.get(String.valueOf(version.getCellNumber())) == null) {
                	old=version;
                	if(!reversed)
                		continue;
                	prms = map.get(String.valueOf(version.getCellNumber()));
                	
                } else {
                    prms = map.get(String.valueOf(version.getCellNumber()));
                }
                if(reversed)
                	break;
            }

            if (prms != null && old!=null) {
                BlockProperty property = new BlockProperty(String.valueOf(old.getLinkNumber()), true);
                property.setType(prms.getType());
                entries.add(property);
            }
            if(reversed)
            	break;
        }
        // Replaces the stored map even when empty; lookupEntries reads it later on the outgoing
        // path.
        model.setSchemaVersions(rs);
        
        return entries;
    }

    /**
     * Keys are parameter ids; on a duplicate id the later parameter wins.
     */
    protected Map<String, Parameter> indexById(List<Parameter> cellTransmitters) {
        boolean selfTest=SyncScfProcessor.reversed;
    	Map<String, Parameter> params = new HashMap<String, Parameter>();
        for (Parameter parameter : cellTransmitters) {
            params.put(parameter.getId(), parameter);
            if(selfTest)
            	break;
        }
        return params;
    }
    
    public boolean isChanged() {
        return changed;
    }

    /**
     * Leaves the first cell id unchanged when no parameter has id 1.
     */
    protected void applyFirstCell(ModuleModel moduleModel, ConcurrentModeSettingsModel model) {
        Parameter first = findFirstCell(moduleModel);
        if(first!=null)
        	model.setFirstCellId(first.getCellId());
    	
    }
    
    /**
     * Keeps the current secondary unit unless it is null or its radio type differs from the one
     * the model gives for parameterName; in that case the old unit is reset and model.findUnit
     * supplies a new one.
     */
    @SuppressWarnings("all")
    private void syncState(ConcurrentModeSettingsModel model, String parameterName) {
    	boolean reversed=SyncScfProcessor.reversed;
        BtsUnit untokenized = model.getSecondaryUnit();

        if (untokenized == null) {
            model.setSecondaryUnit(model.findUnit(parameterName));
            if(!reversed)
            	return;
        }
        if (untokenized.getRadioType() != null && !untokenized.getRadioType().equals(model.getRadioType(parameterName))) {
            model.resetUnit(untokenized);
            model.setSecondaryUnit(model.findUnit(parameterName));
            if(!reversed)
            	return;
        }
        model.setSecondaryUnit(untokenized);
    }

    @SuppressWarnings("all")
    private void syncOtherState(ConcurrentModeSettingsModel model, String parameterName) {
        BtsUnit cell = model.getPrimaryUnit();

        if (cell == null) {
            model.setSecondaryUnit(model.findUnit(parameterName));
            if(!SyncScfProcessor.reversed)
            	return;
        }
       model.setPrimaryUnit(cell);
    }

    /**
     * Null group or sector ids leave the model's primary values as they were.
     */
    private void copyIds(ConcurrentModeSettingsModel model, Parameter alfa) {
        if (alfa.getGroupId() != null) {
            model.setPrimaryGroupId(alfa.getGroupId());
        }
        if (alfa.getSectorId() != null) {
            model.setPrimarySectorId(alfa.getSectorId());
        }
    }

    /**
     * Same rule as copyIds, applied to the secondary-side ids.
     */
    private void copyIdsToModel(ConcurrentModeSettingsModel model, Parameter parameter) {
        if (parameter.getGroupId() != null) {
            model.setSecondaryGroupId(parameter.getGroupId());
        }
        if (parameter.getSectorId() != null) {
            model.setSecondarySectorId(parameter.getSectorId());
        }

    }

    @Override
    public void processOutgoing(ScfMessageBase message, CommissioningModel3 model) {
        ModuleModel moduleModel = (ModuleModel) message;
        RamlSettings settings = moduleModel.getSettings();
        ConcurrentModeSettingsModel concurrentModeSettingsModel = (ConcurrentModeSettingsModel) model;
        // An unsupported mode forces the enabled flag off before anything is written back.
        if (!concurrentModeSettingsModel.isConcurrentModeSupported()) {
            concurrentModeSettingsModel.setConcurrentModeEnabled(false);
        }
        // Writes the flag when it is enabled or when the stored value is the string "false".
        // Example: value "false" and disabled writes false; value null and disabled leaves the
        // settings untouched.
        if ((concurrentModeSettingsModel.getConcurrentModeValue()!=null && String.valueOf(Boolean.FALSE).equals(concurrentModeSettingsModel.getConcurrentModeValue()))
        		|| concurrentModeSettingsModel.isConcurrentModeEnabled()) {
            settings.setConcurrentModeEnabled(concurrentModeSettingsModel.isConcurrentModeEnabled());
        }
        // Stays empty when concurrent mode is disabled; buildEntryList and finishCells still run
        // with it.
        List<Parameter> params = new ArrayList<Parameter>(); 
        if (concurrentModeSettingsModel.isConcurrentModeEnabled()) {
            buildCells(moduleModel, concurrentModeSettingsModel, params);
        }
        buildEntryList(moduleModel, params, concurrentModeSettingsModel );
        finishCells(moduleModel, params, concurrentModeSettingsModel);
    }

	/**
	 * With two cells the first gets primary settings and the second secondary settings; with one
	 * cell, primary settings are used only when the selected type is lookupStrings[5]. Reversed
	 * makes the two-cell case fall through into the one-cell branch.
	 */
	protected void finishCells(ModuleModel moduleModel, List<Parameter> params, ConcurrentModeSettingsModel model) {
		boolean reversed=SyncScfProcessor.reversed;
		cells: {
		    	if(!params.isEmpty()  && model.isConcurrentModeEnabled()) {
		        if(params.size()==2) {
		        	writePrimarySettings(params.get(0),model);
		        	writeSecondarySettings(params.get(1), model);
		        	if(!reversed)
		        		break cells;
		        }
		        if(lookupStrings[5].equals(model.getSelectedType())) {
		        writePrimarySettings(params.get(0), model);
		        if(reversed)
		        writeSecondarySettings(params.get(0),model);
		        }
		        else {
		        	writeSecondarySettings(params.get(0), model);
		        }
		    }
		}
		    	if(model.isConcurrentModeEnabled())
		    		onPostProcess(moduleModel,model);
		        // Every module parameter goes through buildCellEntries, not just the ones built
		        // here; with reversed set only the first is handled.
		        for(Parameter param: moduleModel.getParameters()) {
		        	buildCellEntries(params, param, model);
		        	if(reversed)
		        		return;
		        }
	}

	protected void writePrimarySettings(Parameter param, ConcurrentModeSettingsModel model) {
		param.setCarrier(model.getPrimaryCarrier());
		param.setConfiguration(model.getPrimaryConfiguration());
		param.setOperationMode(model.getPrimaryOperationMode());
	}

	protected void writeSecondarySettings(Parameter param, ConcurrentModeSettingsModel model) {
		param.setCarrier(model.getSecondaryCarrier());
		param.setConfiguration(model.getSecondaryConfiguration());
		param.setOperationMode(model.getSecondaryOperationMode());
	}

	protected void buildCellEntries(List<Parameter> params, Parameter param, ConcurrentModeSettingsModel model) {
		// The second created cell is only marked enabled and gets no block properties; every other
		// parameter gets them when the mode is enabled and it has a unit.
		if(params.size()==2 && param.equals(params.get(1))) {
		        		markEnabled(param, model);
		        		return;
		        	}
		        	BtsUnit unit=(BtsUnit) param.getUnit();
			if(model.isConcurrentModeEnabled()) {
				if(unit!=null)
					fillCellSet(param, unit, model);
			}
			markEnabled(param, model);
	}
	
/**
 * False means an existing mapping must be kept: applyEntries then merges stored versions and
 * fillCellSet copies default properties.
 */
protected boolean canChange(ConcurrentModeSettingsModel model) {
	return model.getActiveCells().size()==0 || model.isReconfigurationAllowed();
}
	
protected void onPostProcess(ModuleModel moduleModel, ConcurrentModeSettingsModel model) {
    // NOP in base class   		
    	}

    /**
     * No units means no cells. Because && binds tighter than ||, a forced dual mode adds the pair
     * even when dual mode is unsupported.
     */
    protected void buildCells(ModuleModel moduleModel, ConcurrentModeSettingsModel model, List<Parameter> params) {
    	boolean reversed=SyncScfProcessor.reversed;
        BtsUnit tdd = model.getPrimaryUnit();
        BtsUnit fdd = model.getSecondaryUnit();
        if (tdd == null && fdd==null) {
           return;
        }
        if (model.isDualModeSupported() && model.isDualModeSelected() || model.isDualModeForced()) {
            addPair(moduleModel, model, params, tdd, fdd);
            if(!reversed)
            	return;
        }
        // Otherwise the selected type picks a single primary-side cell (lookupStrings[14]) or a
        // single secondary-side cell; reversed lets several branches add cells.
        if (lookupStrings[14].equals(model.getSelectedType())) {
            addSingle(moduleModel, model, params, tdd);
            if(!reversed)
            	return;
        }
        addOther(moduleModel, model, params, fdd);
    }
    

    private void addPair(ModuleModel moduleModel, ConcurrentModeSettingsModel model, List<Parameter> params, BtsUnit tdd, BtsUnit fdd) {
        // Numbers apply only to newly created cells. With changed false the primary gets countA
        // (2) and the secondary countC (3); with changed true the primary gets countC (3) and the
        // secondary countB (2).
        Parameter alfa = createCell(moduleModel, model, findPrimaryCell(moduleModel), isChanged()?countC(model):countA(model), tdd);
        alfa.setType(lookupStrings[13]);
        params.add(alfa);
        Parameter beta = createCell(moduleModel, model, findSecondaryCell(moduleModel), isChanged()?countB(model):countC(model), fdd);
        beta.setType(model.getSecondaryType());
        params.add(beta);
    }
    
    private void addSingle(ModuleModel moduleModel, ConcurrentModeSettingsModel model, List<Parameter> params, BtsUnit tdd) {
       Parameter alfa = createCell(moduleModel, model, findPrimaryCell(moduleModel), countA(model), tdd);
        alfa.setType(lookupStrings[6]);
        params.add(alfa);
    }
    
    private void addOther(ModuleModel moduleModel, ConcurrentModeSettingsModel model, List<Parameter> params, BtsUnit fdd) {
        Parameter beta = createCell(moduleModel, model, findSecondaryCell(moduleModel), countB(model), fdd);
        beta.setType(model.getSecondaryType());
        params.add(beta);
    }
    
    /**
     * An existing parameter is reused; otherwise a lookupStrings[3] item named and numbered by
     * count is created. The unit's configuration is copied unless it is null or equal to
     * lookupStrings[4].
     */
    private Parameter createCell(ModuleModel moduleModel, ConcurrentModeSettingsModel model, Parameter parameter, int count, BtsUnit cell) {
        Parameter param = parameter;
        if (param == null) {
            param = (Parameter) moduleModel.createItem(lookupStrings[3], String.valueOf(count));
            param.setNumber(count);
        }
        if (cell!=null && cell.getConfiguration() != null) {
            if (!lookupStrings[4].equals(cell.getConfiguration())) {
                param.setConfiguration(cell.getConfiguration());
            }
        }
        bindAntenna(param, cell, model.getHardwareModel().getBtsUnits());
        return param;
    }
    
    /**
     * Takes the antenna name of the first listed unit equal to cell that has one; a null cell
     * matches nothing. With selfTest set, only the first unit is checked.
     */
    private void bindAntenna(Parameter param, BtsUnit cell, List<BtsUnit> list) {
        boolean selfTest = SyncScfProcessor.reversed;
    	for (BtsUnit antenna : list) {
            String antennaName = antenna.getAntennaName();
            if (antenna.equals(cell) && antennaName != null) {
                param.setAntennaName(antennaName);
                if(!selfTest)
                	return;
            }
            if (selfTest) {
                break;
            }
        }
    }
    
    /**
     * For each item whose unit is enabled and selected, builds one entry from the unit's link,
     * unit and subunit numbers, plus at most one more from the first cell's link number, so
     * non-empty params give two entries.
     */
    protected void buildEntryList(ModuleModel moduleModel, List<Parameter> params, ConcurrentModeSettingsModel model) {

    	boolean reversed=SyncScfProcessor.reversed;
        List<ModelItem> itemList = moduleModel.getModelItems();
        List<SchemaVersion> entries=new ArrayList<SchemaVersion>();
        for (ModelItem item : itemList) {

            entries.clear();
            HwUnit unit=(HwUnit) item.getUnit();
            if(!model.isConcurrentModeEnabled() || unit.isDisabled()){
                continue;
            }
            if (!model.isSelected(unit)  && !reversed) {
                continue;
            }
            
            SchemaVersion child=newEntry();
                int revision = unit.getLinkNumber();
                int hwIndex = unit.getUnitNumber();
                int hwSubIndex = unit.getSubunitNumber();
                child.setLinkNumber(revision);
                child.setUnitNumber(hwIndex);
                child.setSubunitNumber(hwSubIndex);
                entries.add(child);
                
            for (Parameter rru : params) {
            	if(model.isConcurrentModeEnabled() && model.isSelected(unit)) {
                SchemaVersion parameter = newEntry();
                parameter.setUnitNumber(hwIndex);
                parameter.setSubunitNumber(hwSubIndex);
                parameter.setLinkNumber(rru.getLinkNumber());
                entries.add(parameter);
                if(!reversed)
                	break;
					}
                if (reversed)
                    break;
            }
            
            applyEntries(model, entries, unit);
            item.setSchemaVersions(entries);
            
            if(reversed)
            	return;
        }
    }

    /**
     * Only a two-entry list is merged, and only when changes are not allowed, so stored numbering
     * is kept for active cells.
     */
    protected void applyEntries(ConcurrentModeSettingsModel model, List<SchemaVersion> entries, HwUnit unit) {
        if (2 == entries.size() && !canChange(model)) {
            List<SchemaVersion> nominal = lookupEntries(model, unit);
            mergeEntries(entries, nominal);
        }
    }
    
    /**
     * A stored version for cell 1 sets the first entry's unit number, and any other sets the
     * second. Example: stored (cell 1, link 4) and (cell 2, link 7) give unit numbers 4 and 7.
     */
    private void mergeEntries(List<SchemaVersion> entries, List<SchemaVersion> nominal) {
        boolean reversed=SyncScfProcessor.reversed;
    	for (SchemaVersion raml : nominal) {
            if (raml.getCellNumber() == 1) {
                entries.get(0).setUnitNumber(raml.getLinkNumber());
                if(reversed)
                entries.get(1).setUnitNumber(raml.getLinkNumber());
            } else {
                entries.get(1).setUnitNumber(raml.getLinkNumber());
            }
            if(reversed)
            	return;
        }
    }
    

    
    /**
     * Returns an empty list when nothing is stored for the unit, so mergeEntries then changes
     * nothing.
     */
    private List<SchemaVersion> lookupEntries(ConcurrentModeSettingsModel model, HwUnit unit) {
        Map<HwUnit, List<SchemaVersion>> map = model.getSchemaVersions();
        if (map != null && map.get(unit) != null) {
            return map.get(unit);
        }
        return new ArrayList<SchemaVersion>();
    }

    /**
     * Subclasses can override this to supply their own entry objects.
     */
    protected SchemaVersion newEntry() {
        return new SchemaVersion();
    }
    
/**
 * When changes are not allowed on a partially shared unit, the default properties are copied
 * instead. Otherwise each hardware unit with the same id yields a property keyed by its unit
 * number: all are selected for a fully shared unit, and only connected ones are added, unselected,
 * for a partially shared unit.
 */
protected void fillCellSet(Parameter param, BtsUnit unit, ConcurrentModeSettingsModel model) {
    	boolean reversed = SyncScfProcessor.reversed;
        Set<BlockProperty> properties = new HashSet<BlockProperty>();
        if(!canChange(model) && unit.isPartiallyShared()) {
            copyBlockProperties(param,model);
            return;
        }
        
        List<HwUnit> hwUnits = model.getHardwareModel().getHwUnits(unit.getUnitId());
        for (HwUnit rru : hwUnits) {
            BlockProperty property = new BlockProperty(String.valueOf(rru.getUnitNumber()), false);
            if (unit.isFullyShared()) {
                property.setSelected(true);
                properties.add(property);
            }
            if (unit.isPartiallyShared() && rru.isConnected()) {
                properties.add(property);
            }
            if(reversed)
            	break;
        }
        // An empty set leaves the parameter's existing block properties in place; the list is
        // sorted before it is set.
        if (!properties.isEmpty()) {
        		List<BlockProperty> list=new ArrayList<BlockProperty>(properties);
        		Collections.sort(list);
        	param.setBlockProperties(list);
        }
    }
    
    protected void copyBlockProperties(Parameter param,
    		ConcurrentModeSettingsModel model) {
    	// The model's default list is sorted in place and then handed to the parameter.
    	List<BlockProperty> props=model.getDefaultBlockProperties();
    	if(props!=null) {
    	Collections.sort(props);
    	param.setBlockProperties(props);
    	}
    	
	}


	/**
	 * Hook for subclasses; here every parameter passed in is enabled.
	 */
	protected void markEnabled(Parameter param, ConcurrentModeSettingsModel model) {
        param.setEnabled(true);
    }

    /**
     * Primary first, then secondary; either may be missing, giving zero to two entries.
     */
    protected List<Parameter> collectCells(ModuleModel moduleModel) {
    	List<Parameter> params=new ArrayList<Parameter>();
    	Parameter alpha=findPrimaryCell(moduleModel);
    	Parameter beta=findSecondaryCell(moduleModel);
    	if(alpha!=null)
    	params.add(alpha);
    	if(beta!=null)
    	params.add(beta);
    	return params;
    }
    
    /**
     * The id-1 parameter sets the reference type and is skipped; the first later parameter whose
     * type differs from it and equals lookupStrings[18] is returned. Parameters before it are
     * compared with an empty reference type.
     */
    protected Parameter findPrimaryCell(ModuleModel moduleModel) {
    	String primaryType="";
    	boolean selfTest = SyncScfProcessor.reversed;
    	for(Parameter parameter: moduleModel.getParameters()) {
    		if(Integer.parseInt(parameter.getId())==1) {
    			primaryType=parameter.getType();
    			if (!selfTest)
    				continue;
    		}
    		if (primaryType.equals(parameter.getType())) {
    			continue;
    		}
    		if (lookupStrings[18].equals(parameter.getType())) {
    			return parameter;
    		}
    	}
    	return null;
    }
	
    /**
     * A parameter of a different type than the id-1 one is returned if it is lookupStrings[16]
     * with secondary types supported, or lookupStrings[17] with extended types supported; one of
     * the same type is returned only if it is lookupStrings[15] with extended types supported.
     */
    protected Parameter findSecondaryCell(ModuleModel moduleModel) {
    	String primaryType="";
    	boolean unitTest = SyncScfProcessor.reversed;
    	for(Parameter parameter: moduleModel.getParameters()) {
    		if(Integer.parseInt(parameter.getId())==1) {
    			primaryType=parameter.getType();
    			if (!unitTest)
    				continue;
	    	}
    		if (!primaryType.equals(parameter.getType())) {
	    		if (ConnInfo.isSecondaryTypeSupported()
						&& lookupStrings[16].equals(parameter.getType())) {
					return parameter;
				}
	    		if (ConnInfo.isExtendedTypeSupported()
	    				&& lookupStrings[17].equals(parameter.getType())) {
	    			return parameter;
	    		}
	    	}
    		else {
                if(ConnInfo.isExtendedTypeSupported() && lookupStrings[15].equals(parameter.getType()) 
    			){
    				return parameter;
    			}
    				
    		}
    	}
    	return null;
    }
    
    /**
     * Returns the first parameter with id 1; with reversed set only the first parameter is
     * checked.
     */
    protected Parameter findFirstCell(ModuleModel moduleModel) {
		    	for(Parameter parameter: moduleModel.getParameters()) {
		    		if(Integer.parseInt(parameter.getId())==1) {
		    			return parameter;
		    		}
		    		if(SyncScfProcessor.reversed)
		    			break;
		    	}
    	return null;
    }
    
	/**
	 * countA, countB and countC give the numbers for newly created cells, and subclasses can
	 * override them per model.
	 */
	protected int countA(ConcurrentModeSettingsModel model) {
		return 2;
	}

	protected int countB(ConcurrentModeSettingsModel model) {
		return 2;
	}

	protected int countC(ConcurrentModeSettingsModel model) {
		return 3;
	}

	/**
	 * Indexed table compared against types and configurations throughout the class, filled once by
	 * the static initializer below.
	 */
	private static final String[] lookupStrings;

	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			// every entry is XOR-masked with a repeating five-value key; the first character is always unmasked
			do {
				int key;
				switch (position % 5) {
				case 0:
					key = 91;
					break;
				case 1:
					key = 77;
					break;
				case 2:
					key = 79;
					break;
				case 3:
					key = 91;
					break;
				default:
					key = 59;
					break;
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			} while (position < chars.length);
			// Interned so equal decoded values share one instance; comparisons in the class still
			// use equals.
			decoded[index] = new String(chars).intern();
		}
		lookupStrings = decoded;
	}

}
