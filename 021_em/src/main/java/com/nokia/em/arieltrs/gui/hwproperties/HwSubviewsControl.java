/*
 * Hosts the hardware properties subview: it registers the HW, fractional, ATM and DCN model groups
 * as required, builds its child controllers step by step through doIteration, and switches the
 * active child when the equipment view reports a selected model object. Each doIteration call
 * creates one controller while myGuiBuildState counts down from 5, and only the step that creates
 * NePropertiesControl subscribes this control to equipment-view events. While data is being read,
 * a selection is parked in mySelectedObject and applied by setSelectedItem once a matching
 * controller is activated.
 */
package com.nokia.em.arieltrs.gui.hwproperties;

import com.nokia.em.arieltrs.gui.eqview.EqViewEvent;
import com.nokia.em.arieltrs.gui.eqview.EqViewListener;
import com.nokia.em.arieltrs.gui.eqview.EquipmentView;
import com.nokia.em.arieltrs.gui.main.ArielSubviewControlBase;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.arieltrs.gui.main.InformationPropertyControl;
import com.nokia.em.arieltrs.gui.main.ReadingDataPropertyControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.poseidon.util.concurrency.IterativeOperation;

import javax.swing.JPanel;

public class HwSubviewsControl extends ArielSubviewControlBase implements EqViewListener, IterativeOperation {
	public static final String COMPONENT_NAME = "HWGUI";

	private int myGuiBuildState = 5; // counts down to zero while the GUI is built step by step
	private HwModelGroup myHwModelGroup;
	/**
	 * Selection parked while data is read; consumed and cleared by the next setSelectedItem call
	 * with a control other than the reading-data control.
	 */
	private ModelObject mySelectedObject;
	private HwSubviewsView myView;

	public HwSubviewsControl(EmMainControlImpl mainControl) {
		super(mainControl);

		// collect background visibility requirements
		ModelRoot root = getMainControl().getModelRoot();
		myHwModelGroup = root.getModelGroup(HwModelGroup.class);
		addRequiredModelGroup(myHwModelGroup);
		addRequiredModelGroup(root.getModelGroup(FractionalModelGroup.class));
		addRequiredModelGroup(root.getModelGroup(AtmModelGroup.class));
		addRequiredModelGroup(root.getModelGroup(DcnModelGroup.class));

		myView = new HwSubviewsView(this, COMPONENT_NAME);
		setView(myView);

		myLogger.debug("Ariel Hw Properties initialized");
	}

	/**
	 * Maps the active child's type to a help topic; both unit controllers share one topic, and any
	 * other controller only logs an error.
	 */
	public void showHelpRequest() {
		String topic = null;
		ControlBase controller = getActiveChildControl();

		if (controller instanceof DefaultPdhUnitControl) {
			topic = "TRS_ Properties_UnitProperties";
		} else if (controller instanceof DefaultSdhUnitControl) {
			topic = "TRS_ Properties_UnitProperties";
		} else if (controller instanceof NePropertiesControl) {
			topic = "TRS_Properties_TransportElementProperties";
		}

		if (topic != null) {
			((EmMainControlImpl)getMainControl()).helpRequested(topic);
		} else {
			myLogger.error("Cannot show HW help: Unknown HW controller type");
		}
	}

	protected void selectValidPropController(ModelObject modelObject) {
		if (null == modelObject) {
			return;
		}
		// find controller
		ControlBase controller = findControllerForModel(modelObject);
		if (controller != null) {
			if (controller instanceof HwPropertiesControlBase) {
				HwPropertiesControlBase hwController = (HwPropertiesControlBase) controller;
				// While reading data the controller is not activated; the object and controller
				// are remembered so that setSelectedItem can apply them later.
				if (isReadingData()) {
					mySelectedObject = modelObject;
					myPreviousActiveControl = hwController;
				} else {
					hwController.setUsedModel(modelObject);
					hwController.setSelectedItem(modelObject);
					setSelectedItem(hwController);
				}
			}
		} else {
			// No controller handles the object, so the information control with the unknown-unit
			// message is shown.
			setActiveChildControl(findChildControl(InformationPropertyControl.class));
			myLogger.debug("Valid Hw Properties Controller wasn't found; Showing the unknown unit selection message");
		}
	}

	public void activateNotify() {
		super.activateNotify();

		// restore last selection in EqViewController
		EquipmentView equipmentView = (EquipmentView) myMainControl.getDefaultEquipmentView();
		if (equipmentView != null) {
			equipmentView.restoreLastSelection();
		}
	}

	public void setSelectedItem(ControlBase pc) {
		// the reading data control is activated without being remembered
		if (!(pc instanceof ReadingDataPropertyControl)) {
			myPreviousActiveControl = pc;

			// The parked object is applied only if the newly selected controller accepts it as its
			// model.
			if (mySelectedObject != null && pc instanceof HwPropertiesControlBase
					&& pc.isModelForThisController(mySelectedObject)) {
				((HwPropertiesControlBase)pc).setUsedModel(mySelectedObject);
				((HwPropertiesControlBase)pc).setSelectedItem(mySelectedObject);
			}
			mySelectedObject = null;
		}
		setActiveChildControl(pc);
	}

	protected boolean isModelGroupAvailable(ControlBase child) {
		// Availability of every child depends on the HW group alone; the child argument is not
		// consulted.
		return myHwModelGroup.isAvailable();
	}

	protected ControlBase getDefaultPropertyControl() {
		return findChildControl(NePropertiesControl.class);
	}

	@Override
	public void doDestroy() {
		myLogger.debug("Ariel Hw Properties destroyed");
		// Undoes the listener registration made when the NE properties controller was built.
		myMainControl.getSharedEquipmentController().removeEqViewListener(this);
		myHwModelGroup = null;
		myView = null;

		super.doDestroy();
	}

	public JPanel getCenterPanel() {
		return myView;
	}

	/**
	 * Build order per call: state 5→4 creates the reading-data control, 4→3 the NE properties
	 * control and the equipment-view listener, 3→2 the PDH unit control, 2→1 the SDH unit control,
	 * and 1→0 the information control with COMPLETE; later calls return COMPLETE without building.
	 */
	public Status doIteration() {
		if (myGuiBuildState == 0) {
			return Status.COMPLETE;
		}

		switch (--myGuiBuildState) {
		case 0:
			new InformationPropertyControl(this).setUsedModel("Warning_Icon", // $NON-NLS-0$ icon label
					"UnknownPropertiesView.unknownUnit_Text"); // $NON-NLS-0$ text property
			return Status.COMPLETE;

		case 1:
			new DefaultSdhUnitControl(this, myMainControl, myMainControl.getModelRoot());
			return Status.INCOMPLETE;

		case 2:
			DefaultPdhUnitControl pdhCtrl = new DefaultPdhUnitControl(this, myMainControl, myMainControl.getModelRoot());
			myView.addPropertyView("HwProperties.PhysicalInterfacesTab",
					pdhCtrl.getPropertiesView());
			return Status.INCOMPLETE;

		case 3:
			NePropertiesControl neCtrl = new NePropertiesControl(this, myMainControl, myHwModelGroup, myMainControl.getModelRoot());
			myMainControl.getSharedEquipmentController().addEqViewListener(this);
			myView.addPropertyView("HwProperties.IdentificationsTab",
					neCtrl.getPropertiesView());
			return Status.INCOMPLETE;

		case 4:
			new ReadingDataPropertyControl(myMainControl, this);
			return Status.INCOMPLETE;

		}

		return Status.INCOMPLETE;
	}
	
	public void eqViewActionPerformed(EqViewEvent event) {
	    if (null == event) {
	      return;
	    }
	    selectValidPropController(event.getModelObject());
	  }
}
