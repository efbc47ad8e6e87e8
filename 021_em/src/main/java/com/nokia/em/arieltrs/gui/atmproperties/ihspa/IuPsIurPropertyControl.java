package com.nokia.em.arieltrs.gui.atmproperties.ihspa;

import com.nokia.em.arieltrs.gui.atmproperties.AtmParametersControlBase;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.IuPsIurTermination;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;

/**
 * Controller class for "IuPs/Iur properties" view.
 * 
 */
public class IuPsIurPropertyControl extends AtmParametersControlBase
{
	/**
	 * Set by setNewTerminationClass when no existing termination is being edited.
	 */
	private Class<?> myNewTerminationClass;

	private IuPsIurPropertyView myIuPsIurPropView;

	public IuPsIurPropertyControl(IuPsIurTerminationsControl parCtrl, AtmModelGroup atmModel, DcnModelGroup dcnModel,
			PseudowireModelGroup pwModel)
	{
		super(parCtrl, atmModel, dcnModel, pwModel);

		myIuPsIurPropView = new IuPsIurPropertyView(this);
		setView(myIuPsIurPropView);
	}

	@Override
	public void doDestroy()
	{
		// Cleared before super.doDestroy so the view and class are released even if the base tears
		// down further state.
		myNewTerminationClass = null;
		myIuPsIurPropView = null;

		super.doDestroy();
	}

	/**
	 * Sets class of new IuPs or Iur termination.
	 * 
	 * @param newClass
	 *            the class of new IuPs or Iur termination
	 */
	public void setNewTerminationClass(Class<?> newClass)
	{
		myNewTerminationClass = newClass;
	}

	/**
	 * Returns class of current IuPs or Iur termination.
	 * 
	 * @return class of current IuPs or Iur termination
	 */
	public Class<?> getTerminationClass()
	{
		// An existing termination copy wins over the class set for creation, so the class given to
		// setNewTerminationClass only matters while myVcTermCopy is null; both may be null, giving
		// null.
		return myVcTermCopy != null ? myVcTermCopy.getClass() : myNewTerminationClass;
	}

	/**
	 * Returns current interface termination object, or the class of the new
	 * termination if there is none.
	 * 
	 * @return interface termination object
	 */
	public Object getTerminationObject()
	{
		// Returns either a termination instance or a Class object, so callers must test with
		// instanceof Class before casting.
		return myVcTermCopy != null ? myVcTermCopy : myNewTerminationClass;
	}

	/**
	 * Returns <code>true</code> if given model element is an object of the
	 * controller, or <code>false</code> otherwise.
	 * 
	 * @param obj
	 *            the object to be compared
	 * @return <code>true</code> if given model element is an object of the
	 *         controller, or <code>false</code> otherwise
	 */
	public boolean isModelForThisController(Object obj)
	{
		return obj instanceof IuPsIurTermination;
	}
}
