package com.nokia.em.arieltrs.gui.atmproperties.ihspa;

import com.nokia.em.arieltrs.gui.atmproperties.AtmParametersViewBase;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.widgets.ComboBoxValue;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.IuPsControlPlane;
import com.nokia.em.bts.trs.model.atm.IuPsUserPlane;
import com.nokia.em.bts.trs.model.atm.IurControlPlane;
import com.nokia.em.bts.trs.model.atm.IurUserPlane;
import com.nokia.em.bts.trs.model.atm.VcTermination;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;

import java.awt.GridBagConstraints;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * The view to create new IuPs/Iur termination or modify existing one.
 * 
 */
public class IuPsIurPropertyView extends AtmParametersViewBase
{
	/** New IuPs/Iur termination window title. */
	private String myNewIuPsIurTerminationText;

	/** Controller object reference. */
	private IuPsIurPropertyControl myIuPsIurControl;

	/**
	 * Constructor.
	 * 
	 * @param parCtrl
	 *            the main control
	 */
	public IuPsIurPropertyView(IuPsIurPropertyControl parCtrl)
	{
		// The resource bundle comes from the base constructor, so it must run before the title
		// text is read.
		super(parCtrl);
		myIuPsIurControl = parCtrl;
		myNewIuPsIurTerminationText = myResourceBundle.getString("IuPsIurTerminationsView.NewIuPsIurTermination_Text");
	}

	public void dispose()
	{
		myIuPsIurControl = null;
		myNewIuPsIurTerminationText = null;
		super.dispose();
	}

	/**
	 * Creates a new IuPs/Iur termination(s).
	 * 
	 * @param vc
	 *            cross-referenced virtual channel
	 * @return collection of interface terminations
	 */
	public Collection<VcTermination> createVcTermination(VirtualChannel vc)
	{
		Collection<VcTermination> iuPsIurTerms = new ArrayList<VcTermination>(1);
		// Always exactly one termination, built from whatever the controller reports as the
		// current class; a null class is passed through unchanged.
		iuPsIurTerms.add(vc.createIuPsIurTermination(myIuPsIurControl.getTerminationClass()));
		return iuPsIurTerms;
	}

	/**
	 * Returns title for new IuPs/Iur window.
	 * 
	 * @return title to be set to window
	 */
	public String getCreateNewTerminationTitle()
	{
		// The termination text fills placeholder {0} of the new-termination pattern, e.g. a
		// pattern "New {0}" with a user plane text gives that text prefixed by "New".
		Object[] args = new Object[1];
		args[0] = getIuPsIurTerminationText();
		return MessageFormat.format(myNewIuPsIurTerminationText, args);
	}

	/**
	 * Returns title for modify IuPs/Iur window.
	 * 
	 * @return title to be set to window
	 */
	public String getModifyTerminationTitle()
	{
		// Unlike the create title, the modify title is the bare termination text with no pattern
		// applied.
		return getIuPsIurTerminationText();
	}

	/**
	 * Returns current IuPs/Iur termination text.
	 * 
	 * @return current IuPs/Iur termination text
	 */
	private String getIuPsIurTerminationText()
	{
		String iuPsIurTermText;

		Object terminationObj = myIuPsIurControl.getTerminationObject();

		// A Class here means a new termination is being created; classes are compared by identity,
		// so a subclass of a known plane type falls through to the unknown text.
		if (terminationObj instanceof Class<?>)
		{
			Class<?> terminationClass = (Class<?>) terminationObj;

			if (terminationClass == IuPsControlPlane.class)
			{
				iuPsIurTermText = myResourceBundle.getString("IuPsIurTerminationsView.IuPsControlPlane_Text");
			}
			else if (terminationClass == IuPsUserPlane.class)
			{
				iuPsIurTermText = myResourceBundle.getString("IuPsIurTerminationsView.IuPsUserPlane_Text");
			}
			else if (terminationClass == IurControlPlane.class)
			{
				iuPsIurTermText = myResourceBundle.getString("IuPsIurTerminationsView.IurControlPlane_Text");
			}
			else if (terminationClass == IurUserPlane.class)
			{
				iuPsIurTermText = myResourceBundle.getString("IuPsIurTerminationsView.IurUserPlane_Text");
			}
			else 
			{
				// Both unknown branches reuse the same summary view key, so the title still
				// resolves for any unexpected type.
				iuPsIurTermText = myResourceBundle.getString("IuPsIurSummaryView.UnknowIubTerminationType_Text");
			}
		}
		else if (terminationObj instanceof IuPsControlPlane)
		{
			iuPsIurTermText = myResourceBundle.getString("IuPsIurTerminationsView.IuPsControlPlane_Text");
		}
		else if (terminationObj instanceof IuPsUserPlane)
		{
			iuPsIurTermText = myResourceBundle.getString("IuPsIurTerminationsView.IuPsUserPlane_Text");
		}
		else if (terminationObj instanceof IurControlPlane)
		{
			iuPsIurTermText = myResourceBundle.getString("IuPsIurTerminationsView.IurControlPlane_Text");
		}
		else if (terminationObj instanceof IurUserPlane)
		{
			iuPsIurTermText = myResourceBundle.getString("IuPsIurTerminationsView.IurUserPlane_Text");
		}
		else 
		{
			iuPsIurTermText = myResourceBundle.getString("IuPsIurSummaryView.UnknowIubTerminationType_Text");
		}

		return iuPsIurTermText;
	}

	/**
	 * Sets valid ATM interfaces to ATM interface combo box.
	 * 
	 * @param atmModel
	 *            ATM model containing ATM interface(s)
	 */
	protected void setAtmInterfaces(AtmModelGroup atmModel)
	{
		// Emptied first so repeated calls do not append duplicate interfaces.
		myAtmInterfaceComboBox.removeAllItems();

		Iterator<AtmInterface> validAtmInterfaces = getValidAtmInterfaces(atmModel).iterator();
		while (validAtmInterfaces.hasNext())
		{
			ComboBoxValue comboBoxValue = null;
			AtmInterface aif = validAtmInterfaces.next();
			// Pseudowire tunnel interfaces are left out of the combo box even when reported as
			// valid.
			if (!aif.isPwTunnel())
			{
				// Unit info is shown in the text only on multi-slot systems.
				comboBoxValue = new ComboBoxValue(GuiModelHelper.atmInterfaceToGuiText(myResourceBundle,
						!myControl.isSingleSlotSystem(), false, aif), aif);
				myAtmInterfaceComboBox.addItem(comboBoxValue);
			}
		}
	}
	
	/**
	 * Overridden build content area from the base class.
	 * Adds an empty panel to fill the area which is left empty by other controls
	 * 
	 * Creates the controls to dialog content area.
	 * 
	 * @return content area panel
	 */
	protected JPanel buildContentArea()
	{
		JPanel ca = super.buildContentArea();

		// Set after super.buildContentArea, so these header keys replace whatever the base
		// assigned while building.
		myInsufficientCacCapacityNewHeader = "IuPsIurPropertyView.IncorrectCacCapaNewHeader_Text";
		myInsufficientCacCapacityModifyHeader = "IuPsIurPropertyView.IncorrectCacCapaModifyHeader_Text";

		//include the finalizing empty panel
		myGridBagY += 1;
		// The weighty 1.0 filler row in the last grid row takes the spare vertical space, keeping
		// the real controls packed at the top.
		ca.add(new JPanel(), new GridBagConstraints(0, myGridBagY, 1, 1, 0.0d, 1.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, myIconInsets, 0, 0));

		// Localize the panel
		myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(ca));

		return ca;
	}
}
