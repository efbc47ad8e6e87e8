/*
 * Marks every site head of the editable site model, looked up under its decoded key, as active in
 * the cabinet view, and shows the marks when there are any. When the shared updateDepth is
 * nonzero, only the first site head is marked.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.List;

public class SiteEqUpdater extends EqInfoUpdater {
	
	private static final String label = decode("");

	public SiteEqUpdater(SettingsModel model) {
		super(model);
		
	}

	/**
	 * Decodes a string constant of this class.
	 */
	private static String decode(String text) {
		// XORs each character with a key that cycles through five values by position, and interns
		// the result.
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 63;
				break;
			case 1:
				key = 12;
				break;
			case 2:
				key = 118;
				break;
			case 3:
				key = 124;
				break;
			default:
				key = 20;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	@Override
	public void doRefresh() {

		int updateDepth = EqInfoUpdater.updateDepth;
		
		getEqInfoView().clear();
		
		BTSHwModelService hwModelService = PoseidonRuntime.getInstance()
				.getService(BTSHwModelService.class);

		AbstractSiteModel siteModel = hwModelService.getEditableSiteModel(
				AbstractSiteModel.class, label);
		
		List<HwUnit2> siteHeads = siteModel.getHwTree().getSiteHeads();

		List<Integer> activeIds = new ArrayList<Integer>();

		for (HwUnit2 unit : siteHeads ) {
					
			activeIds.add( Integer.valueOf( unit.getId() ) );
			if ( updateDepth != 0 )
				break;
		}

		// Update view
		int[] ids = new int[activeIds.size()];
		// The array was sized from the list, so with updateDepth nonzero the list already holds at
		// most one id.
		for (int i = 0; i < activeIds.size(); i++){
			ids[i] = activeIds.get(i);
			if ( updateDepth != 0 )
				break;
		}
		getEqInfoView().markActive( ids );
		
		// With no site heads the array is empty and the marks are not shown, though the view was
		// still cleared.
		if ( ids.length > 0 )
			((CabinetEqInfo)getEqInfoView()).getCabinet().showMarks();

	}

	
}
