/*
 * Highlights equipment for the concurrent-mode settings page, clearing the view first on both
 * paths. Outside concurrent mode it selects only the cabinet of the settings model's hardware. In
 * concurrent mode it selects every module flagged as marked in the editable site model, which it
 * fetches from the hardware model service by a fixed key. The cabinet is redrawn only when
 * something was selected.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.SiteModule;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.List;

public class ConcurrentModeRefresh extends EqInfoUpdater {

	/**
	 * Key passed to getEditableSiteModel; it is built once when the class loads.
	 */
	private static final String siteModelKey;

	static {
		// the key is stored XOR-masked with a repeating five-value pattern
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// For example, the character at index 7 uses the mask for 7 % 5 = 2, so five
			// consecutive characters each get a different mask and the sixth reuses the first.
			switch (index % 5) {
			case 0:
				mask = 68;
				break;
			case 1:
				mask = 97;
				break;
			case 2:
				mask = 119;
				break;
			case 3:
				mask = 52;
				break;
			default:
				mask = 83;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		siteModelKey = new String(chars).intern();
	}

	public ConcurrentModeRefresh(SettingsModel model) {
		super(model);
	}

	@Override
	public void doRefresh() {
		// clean the hardware
        getEqInfoView().clear();
        ConcurrentModeSettingsModel  settingsModel  = (ConcurrentModeSettingsModel)getModel();
        List<Integer> assmblies = new ArrayList<Integer>();
        // In simple mode the method returns right after marking the cabinet, so the site model and
        // its module list are never fetched.
        if (!settingsModel.isConcurrentMode()) {
        	//handle the simple situation 
        	 // 1. set selected cabinet
        	applyModelCell(settingsModel);
        	return;
        } else {
        	//then try to get the SiteModel and its module list
        	BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
	    	AbstractSiteModel model =service.getEditableSiteModel(AbstractSiteModel.class, siteModelKey);
	    	List<SiteModule> list = model.getEquipment().getModules();
	    	//get the ids of the marked modules
	    	for (SiteModule unit: list) {
	    		if (unit.isMarked()) {
	    			assmblies.add(unit.getModuleId());
	    		}
	    	}
        }

        if (assmblies.isEmpty()) return;
        if (assmblies.size() > 0) {
        	int[] ids = new int[assmblies.size()];
        	for (int i=0; i< assmblies.size(); i++) {
        		ids[i] = assmblies.get(i);
        	}
        	 // 3. update eqinfo
        	getEqInfoView().markSelected(ids);
        	((CabinetEqInfo)getEqInfoView()).getCabinet().refresh();
        }
	}
	private void applyModelCell(ConcurrentModeSettingsModel settingsModel) {
			 HwUnit selectedCabinet  = settingsModel.getHardware();
			 if (selectedCabinet != null) {
				 int cabinetId =  selectedCabinet.getHwId();
				 List<Integer> ids = new ArrayList<Integer>();
				 ids.add(cabinetId);
				 int[] cabinets = new int[ids.size()];
				 for (int i=0; i< ids.size(); i++) {
		        	cabinets[i] = ids.get(i);
		         }
		    	 // 3. update eqinfo
				 getEqInfoView().markSelected(cabinets);
			     ((CabinetEqInfo)getEqInfoView()).getCabinet().refresh();
			 } else {
				 return;
			 }
		 }
	
}
