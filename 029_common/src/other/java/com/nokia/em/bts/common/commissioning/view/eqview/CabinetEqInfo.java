/*
 * Wraps the ModuleCabinet of a ModuleSite as the commissioning cabinet view, usually shared as one
 * instance through getInstance. Each marking method forwards to the cabinet's mark or markParts
 * with a kind code, active as 1, other as 2 and highlighted as 4, plus a flag that sets or clears
 * the mark. setSite swaps in a new site and disposes of the previous one. The enabled flag is kept
 * apart from the Swing component's own enabled state.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.component.SiteView;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleSite;

import java.awt.Component;

import javax.swing.JComponent;

public class CabinetEqInfo
	implements LoopGuard
{		
	/**
	 * Set only by getInstance; constructing an object directly does not replace it.
	 */
	private static CabinetEqInfo instance = null;

	protected ModuleCabinet 	cabinet = null;
	protected ModuleSite 	site = null;

	private static final String name = decode("");

	private static final String secondaryName = decode("");
	
	/**
	 * Constructs a new CabinetEqInfo for the site.
	 * 
	 * @param siteView The site to display.
	 */
	public CabinetEqInfo( ModuleSite siteView )
	{ 
		super();
		setSite( siteView );
	}

	/**
	 * Decodes a string constant of this class.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 60;
				break;
			case 1:
				key = 119;
				break;
			case 2:
				key = 95;
				break;
			case 3:
				key = 32;
				break;
			default:
				key = 122;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void setSite( SiteView siteView )
	{		
		// Same site means nothing to do, which keeps the first getInstance call from tearing down
		// the site it was just given.
		if( site == siteView ) return;
		
		// The previous cabinet is detached and its site destroyed before replacement, so the old
		// site must not be reused after this.
		if (site != null && cabinet != null) {
			cabinet.detach();
			site.destroy();
		}
		
		site = (ModuleSite) siteView;
		cabinet = site.getCabinet();
		cabinet.setFocusable( false );
		cabinet.setFocusTraversalPolicyProvider( false );
		cabinet.setEnabled( false ); // initially not editable
		// Only the flag is set; the cabinet component stays disabled, and setEnabled later changes
		// only this flag.
		enabled = true;
	}

	/**
	 * Returns the shared instance, creating it for the given site on first use.
	 */
	public static LoopGuard getInstance(ModuleSite site) {
		// The site argument is used only on first creation; later calls return the existing
		// instance unchanged.
		if (instance == null)
			instance = new CabinetEqInfo(site);
		return instance;
	}
	
	public ModuleCabinet getCabinet() {
		return cabinet;
	}

	public String getLabel()
	{
		return name;
	}

	public JComponent getCabinetComponent() {
		return cabinet;
	}

	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void unmarkOther(int[] state) {
		cabinet.mark(state, 2,
				false, true);
		
	}

	@Override
	public void markOther(int[] state) {
		cabinet.mark(state, 2,
				true, true);

	}

	@Override
	public void unmarkHighlighted(int[] state) {
		cabinet.mark(state, 4,
				false, true);

	}

	@Override
	public void markHighlighted(int[] state) {
		cabinet.mark(state, 4,
				true, true);

	}

	@Override
	public void unmarkActive(int[] state) {
		cabinet.mark(state, 1,
				false, true);

	}

	@Override
	public void markActive(int... state) {
		cabinet.mark(state, 1,
				true, true);

	}

	@Override
	public void markActiveParts(int x, int[] state) {
		cabinet.markParts(x, state,
				1, true);

	}

	@Override
	public void unmarkActiveParts(int x, int[] state) {
		cabinet.markParts(x, state,
				1, false);

	}

	@Override
	public void markOtherParts(int x, int[] state) {
		cabinet.markParts(x, state,
				2, true);

	}

	@Override
	public void unmarkOtherParts(int x, int[] state) {
		cabinet.markParts(x, state,
				2, false);

	}
	
	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		
	}
	
	@Override
	public void setEditable(boolean bl) {
	}	

	@Override
	public void clear() {
		cabinet.clearMarks();

	}
	
	@Override
	public void selectEqObject(int state) {
		cabinet.setSelectedEqObject(state);

	}

	@Override
	public void activate() {
		cabinet.setMode(
			1
		,   true
		,   true
		);
	}
	
	private boolean enabled = false;
	
	@Override
	public Component getView() {
		return getCabinetComponent();
	}

}
