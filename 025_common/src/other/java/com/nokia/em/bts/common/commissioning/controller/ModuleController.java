/*
 * Thin page controller for a module view and its ModuleEQPanel: it supplies the page key and, on
 * each activation, disables Back before delegating to the superclass.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.ModuleView;
import com.nokia.em.bts.common.commissioning.view.eqview.ModuleEQPanel;

public class ModuleController extends ConnectionAwareController {

	private static final String caption;
	private static final String pageKey;

	static {
		char[] cs = "".toCharArray();
		int i = 0;
		// each character is XOR-ed with a key repeating every five positions
		do {
			cs[i] ^= i % 5 == 0 ? 'i' : i % 5 == 1 ? '!' : i % 5 == 2 ? '!' : i % 5 == 3 ? 'z' : '\030';
			i++;
		} while (i < cs.length);
		pageKey = new String(cs).intern();
	}

	static {
		char[] cs = "".toCharArray();
		int i = 0;
		do {
			cs[i] ^= i % 5 == 0 ? 'i' : i % 5 == 1 ? '!' : i % 5 == 2 ? '!' : i % 5 == 3 ? 'z' : '\030';
			i++;
		} while (i < cs.length);
		caption = new String(cs).intern();
	}

	public ModuleController(String key, ModuleView model, ModuleEQPanel v) {
		super(key, model, v);

	}

	@Override
	protected String getPageKey() {
		return pageKey;
	}

	@Override
	public boolean activate() {
		// Set before super.activate, so the superclass activation runs with Back already off.
		setBackEnabled(false);
		return super.activate();
	}

}
