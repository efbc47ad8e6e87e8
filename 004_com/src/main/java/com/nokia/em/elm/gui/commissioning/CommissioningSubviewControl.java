/*
 * Hosts the commissioning wizard inside a subview. The constructor registers this object as a
 * status listener of the main control. startWizard builds the wizard model from the start page
 * groups and creates a controller drawn into centerPanel. Page groups can then be added, inserted
 * or removed while the current page stays shown. On finish, every selected target is marked OK in
 * the commissioning data store; both finish and cancel then request a full refresh and leave
 * commissioning. The model-based methods need startWizard to have run first, because model and
 * wizardController start as null.
 */
package com.nokia.em.elm.gui.commissioning;

import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.frameworks.help.PHelpRequest;
import com.nokia.em.poseidon.frameworks.wizard.PWizardEvent;
import com.nokia.em.poseidon.frameworks.wizard.PWizardListener;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;
import com.nokia.em.poseidon.gui.wizard.PWizardController;
import com.nokia.em.poseidon.gui.wizard.PWizardView;
import com.nokia.em.poseidon.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.trs.gui.properties.SubviewControlBase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class CommissioningSubviewControl extends SubviewControlBase implements CommissioningMainControl, PropertyChangeListener, PWizardListener {
	public static final String COMPONENT_NAME = "COMMISSIONINGGUI";
	private PWizardController wizardController = null;
	private WizardModelEx model = null;
    private ElmMainControlImpl mainControl;
    private JPanel centerPanel = new JPanel();

	/**
	 * The cast throws a ClassCastException for any other main control implementation. The status
	 * listener added here is removed again in destroy.
	 */
	public CommissioningSubviewControl(EmMainControl mainControl) {
		super(mainControl);
        this.mainControl = (ElmMainControlImpl) mainControl;
        this.mainControl.addStatusListener(this);

		fireControllerCreated();
	}

	@Override
	public void destroy() {
		if (getMainControl() != null) {
			getMainControl().removeStatusListener(this);
		}

		super.destroy();
	}

	@Override
	public PWizardController getWizardController() {
		return wizardController;
	}

	/**
	 * Each call replaces the model and the controller. Groups are added in the order the builder
	 * returns them, which fixes the initial page order.
	 */
	public void startWizard() {
		List<WizardGroupEx> groups = CommissioningPageBuilder.createStartPages(this);

		model = new WizardModelEx();

		for (WizardGroupEx group : groups) {
			model.addGroup(group);
		}

		wizardController = new PWizardController("CommissioningWizard", "Commissioning", model) {

            // Raises the commissioning wizard's own help topic first, then runs the default help
            // handling.
            @Override
            public void generalHelpRequest() {
                ((ElmMainControlImpl)CommissioningSubviewControl.this.getMainControl()).helpRequested(new PHelpRequest("Help.CommWizard"));
                super.generalHelpRequest();
            }

		};

		wizardController.addWizardListener(this);
		wizardController.setParentContainer(centerPanel);
	}

	/**
	 * True once startWizard has run; nothing in this class sets the controller back to null.
	 */
	public boolean isWizardRunning() {
		if (wizardController == null) {
            return false;
        } else {
            return true;
        }
    }

	/**
	 * Looks up the start page by "CMZ.StartPage", the page id the start page controller passes to
	 * its superclass. If that page is absent, it returns an empty list.
	 */
	public List<CommissioningTarget> getSelectedCommissioningTargets(){
	    List<CommissioningTarget> list = new ArrayList<CommissioningTarget>();
	    PWizardPage page = getWizardModel().getPage("CMZ.StartPage");
	    if (page != null){
	        list = (((CommissioningStartPageControl)page).getSelectedCommissioningTargets());
	    }
	    return list;
	}

	/**
	 * The new group goes directly after the current page's group; for example, if the current
	 * group is at index 2, the new group is placed at 3. The current page must be a
	 * CommissioningPageController. Showing the current page again refreshes the view without
	 * moving the user.
	 */
	@Override
	public void insertPageGroupAfterCurrent(WizardGroupEx group) {
		PWizardPage currentPage = model.getCurrentPage();
		WizardGroupEx currentGroup = (WizardGroupEx)((CommissioningPageController)currentPage).getGroup();
		model.addGroup(group, model.indexOfPageGroup(currentGroup.getGroupId()) + 1);

		((PWizardView)wizardController.getView()).showPage(currentPage, currentPage);
	}

	/**
	 * Appends the group at the end, then shows the current page again so that the view reflects
	 * the new group.
	 */
	@Override
	public void addPageGroup(WizardGroupEx group) {
		PWizardPage currentPage = model.getCurrentPage();
		model.addGroup(group);

		((PWizardView)wizardController.getView()).showPage(currentPage, currentPage);
	}

	/**
	 * Like the version above, but places the group at the given index.
	 */
	@Override
	public void addPageGroup(WizardGroupEx group, int index) {
		PWizardPage currentPage = model.getCurrentPage();
		model.addGroup(group, index);

		((PWizardView)wizardController.getView()).showPage(currentPage, currentPage);
	}

	/**
	 * Returns the model's result, which the start page treats as null when no group has that id.
	 */
	@Override
	public WizardGroupEx removePageGroup(Object groupId) {
		return model.removeGroup(groupId);
	}

    @Override
    public WizardModelEx getWizardModel() {
        return model;
    }

    @Override
    public ElmModelRootImpl getModelRoot() {
        return (ElmModelRootImpl)mainControl.getModelRoot();
    }

    @Override
    public Poseidon getPoseidon() {
        return mainControl.getPoseidon();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt == null) {
            return;
        }

        if (evt.getPropertyName() == "state") {
            int newState = (Integer)evt.getNewValue();
            int oldState = (Integer)evt.getOldValue();
            switch (newState) {
            default:
                break;
            }
        }
    }

    @Override
    public JPanel getCenterPanel() {
        return centerPanel;
    }

    @Override
    public boolean isModelForThisController(Object object) {
        // Returns false for every object.
        return false;
    }

    @Override
    public void previousNotify(PWizardEvent event) {
    }

    @Override
    public void nextNotify(PWizardEvent event) {
    }

    @Override
    public void activateNotify(PWizardEvent event) {
    }

    @Override
    public void cancelNotify() {
        // The refresh is requested before commissioning is left, as in finishNotify.
        mainControl.refreshAllRequest();
        mainControl.exitCommissioning();
    }

    /**
     * Each target's toString, its SDN, is the key for the stored OK status. All statuses are
     * written before the refresh and the exit.
     */
    @Override
    public void finishNotify() {
        List<CommissioningTarget> targets = this.getSelectedCommissioningTargets();
        CommissioningDataStore cds = CommissioningDataStore.getInstance(getModelRoot());
        for (CommissioningTarget target : targets) {
            Logger.getLogger(getClass()).debug("Storing status for: " + target.toString());
            cds.setCommissioningStatus(target.toString(), CommissioningStatus.OK);
        }
        mainControl.refreshAllRequest();
        mainControl.exitCommissioning();
    }
}
