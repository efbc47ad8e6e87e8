package com.nokia.em.elm.gui.commissioning.fxfa.pages.metrohopper;

import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.CommissioningPageController;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.wizard.PWizardGroup;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;

/**
 * Wizard page that lets the user choose whether an alignment page is inserted and whether manual
 * or autosearch settings follow.
 */
public class ModeSelectionControl extends CommissioningPageController {

	/*
	 * Mode selection enum
	 */
	static enum CommissionMode {
		AUTOSEARCH,
		MANUAL
	}
	
	private final ModeSelectionView selectionView;
	/*
	 * The main control of the commissioning wizard.
	 */
	private final CommissioningMainControl commissioningMainControl;
	/*
	 * SDN of the MH NE
	 */
	private final String metrohopperSdn;


	/**
	 * Constructor.
	 *
	 * @param _wizard
	 * @param sdn
	 */
	public ModeSelectionControl( CommissioningMainControl _wizard, final String sdn  ) {
		// The page id passed here is the literal "MH.ModeSelectionPage"; the title comes from the
		// base i18n bundle.
		super(_wizard, I18n.getI18n().getBaseBundle().getString(
				"CommissioningWizardGui.MetroHopper.ModeSelectionPage_TitleText"), "MH.ModeSelectionPage");

		metrohopperSdn = sdn;
		commissioningMainControl = _wizard;
		// The view is built after the fields are set because it keeps a reference to this control
		// and calls back into it.
		selectionView = new ModeSelectionView(this);
		setView(selectionView);
		setFinishVisible(false);
		fireControllerCreated();
	}

	/**
	 * Keeps at most one settings page in the group: the page for the other mode is removed and
	 * destroyed before the chosen one is added. Calling it twice with the same mode adds nothing
	 * the second time.
	 */
	public void commissioningModeChanged(CommissionMode mode) {
		PWizardGroup group = getGroup();

		PWizardPage msPage = group.getPage(ManualCommissioningSettingsPageControl.class);

		PWizardPage asPage = group.getPage(AutomaticCommissioningSettingsPageControl.class);

		// Any mode other than MANUAL, including AUTOSEARCH, takes the automatic branch.
		if (mode.equals(CommissionMode.MANUAL)) {
			if (asPage != null) {
				group.removePage(asPage.getId());
				((AutomaticCommissioningSettingsPageControl) asPage).destroy();
			}
			if (msPage == null) {
				group.addPage(new ManualCommissioningSettingsPageControl(
						commissioningMainControl, metrohopperSdn));
			}
		} else {
			if (msPage != null) {
				group.removePage(msPage.getId());
				((ManualCommissioningSettingsPageControl) msPage).destroy();
			}
			if (asPage == null) {
				group.addPage(new AutomaticCommissioningSettingsPageControl(
						commissioningMainControl, metrohopperSdn));
			}
		}
	}
	
	/**
	 * Inserts the alignment page directly after this page, using the id of the current next page
	 * as the insertion point, so a next page must already exist in the group.
	 */
	public void addAlignmentPage() {
		PWizardGroup group = getGroup();
		// The guard keeps repeated selection of the same radio button from inserting a second
		// alignment page.
		if (group.getPage(MetroHopperAlignmentControl.class) == null) {
			group.insertPage(
					new MetroHopperAlignmentControl(commissioningMainControl, metrohopperSdn),
					  group.getNextPage(this).getId());
		}
	}
	
	/**
	 * Does nothing when no alignment page is present.
	 */
	public void removeAlignmentPage() {
		PWizardGroup group = getGroup();
		PWizardPage alignPage = group.getPage(MetroHopperAlignmentControl.class);
		if( alignPage != null ) {
			group.removePage(alignPage.getId());
			((MetroHopperAlignmentControl) alignPage).destroy();
		}
	}
	
	/**
	 * Returning is never allowed from this page.
	 */
	@Override
	public final boolean allowReturn() {
		return false;
	}

	/**
	 * Returns HelpID
	 *
	 * @return
	 *			The Help ID.
	 */
	@Override
	public String getHelpID() {
		return "Help.CommWizard.FxFA.MetroHopper.ModeSelection";
	}
}
