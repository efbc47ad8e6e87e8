/*
 * Controller for the fading margins measurement dialog, which opens only when the hardware model
 * has usable radio hops. showRequest narrows the radio links in steps: links that are up, then
 * those whose far-end outdoor units exist, then those whose near-end radio A is not a MetroHopper
 * model. When a step leaves nothing, it shows an error dialog instead of the view. The dialog view
 * reaches the "afmm" model group, its operation factory and the main control through
 * package-private accessors, and canHide keeps the dialog open while its operation runs.
 */
package com.nokia.em.elm.gui.afmm;

import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.model.afmm.AfmmModelGroup;
import com.nokia.em.elm.model.afmm.AfmmModelOperationFactory;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.elm.model.hw.fxfa.MetroHopperModelImpl;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerEvent;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * AFMM controller.
 */
public class AfmmController extends ControllerBase {
	
	private final ElmMainControlImpl mainControl;
	
	public AfmmController(ElmMainControlImpl parentControl) {
		super(parentControl);
		mainControl = parentControl;
		setView(new AfmmDialogView(this, mainControl.getParentFrame()));
		super.fireControllerCreated();
	}
	
	@Override
	public void showRequest() {
            
            /**
             *  If no radio link is working, display the error message and do nothing
             **/
            int totalHops = getTotalRadioLinkCount();
            List<RadioLink> currentWorkingRadioLinks = getCurrentWorkingRadioLinks();
            if (currentWorkingRadioLinks.isEmpty()) {
		String message =
                    "No working radio hops found.\n" +
                    "Fading margins measurement cannot be performed.";
		JOptionPane.showMessageDialog(mainControl.getParentFrame(), message, "Message", JOptionPane.ERROR_MESSAGE);
		return;
            }
            
            /**
             *  If no radio link is having far-end, display the error message and do nothing
             **/
            int numWorking = currentWorkingRadioLinks.size();
            // Hops counted in the hardware model but not up; for example, 5 hops with 3 up gives
            // 2. This is used only to pick the error message wording.
            int numBroken = totalHops - numWorking;    // TODO: i18n...
            List<RadioLink> currentWorkingRadioLinksWithFarEnd = getCurrentWorkingRadioLinksWithFarEnd();
            if (currentWorkingRadioLinksWithFarEnd.isEmpty()) {
		String message =
                    "No far end units found.\n" +
                    "Fading margins measurement cannot be performed.";
		JOptionPane.showMessageDialog(mainControl.getParentFrame(), message, "Message", JOptionPane.ERROR_MESSAGE);
		return;
            }
            // Working hops dropped for lacking far-end units; for example, 3 working and 2 with a
            // far end gives 1.
            int numMissingFar = numWorking - currentWorkingRadioLinksWithFarEnd.size();
            
            /**
             *  If all remaining radio links are MetroHopper hops, display the error message and do nothing
             **/
            removeMetroHopperHops(currentWorkingRadioLinksWithFarEnd);
            if (currentWorkingRadioLinksWithFarEnd.isEmpty()) {
            	String message = 
            		"MetroHopper outdoor units are not supported for\n" +
            		"fading margin measurement.";
            	// The prefix says which earlier filter removed hops, and missing far ends take
            	// priority over hops that are down. If neither filter removed any, every hop is
            	// MetroHopper and the base text stands alone.
            	if (numMissingFar > 0) {
            		message = "The only working hops (with accessible far-end) are MetroHopper hops.\n" + message;
            	}
            	else if (numBroken > 0) {
            		message = "The only working hops are MetroHopper hops.\n" + message;
            	}
            	JOptionPane.showMessageDialog(mainControl.getParentFrame(), message, "Message", JOptionPane.ERROR_MESSAGE);
            	return;
            }            
            
            super.showRequest(); // Otherwise, show the dialog for the user...
	}
	
	/**
	 * Hiding is refused while the dialog view reports an ongoing operation.
	 */
	public boolean canHide() {
		AfmmDialogView view = (AfmmDialogView) getView();
		return !view.isOperationOngoing();
	}
	
	public void controllerCreated(ControllerEvent event) {
	}
	
	public void controllerDestroyed(ControllerEvent event) {
	}
	
	AfmmModelGroup getAfmmModel() {
		return (AfmmModelGroup) mainControl.getModelRoot().getModelGroup("afmm");
	}
	
	AfmmModelOperationFactory getAfmmModelOperationFactory() {
		ModelGroupImpl afmm = (ModelGroupImpl) getAfmmModel();
		return (AfmmModelOperationFactory) afmm.getOperationFactory();
	}
	
	final ElmMainControlImpl getMainControl() {
		return mainControl;
	}
	
	private List<RadioLink> getCurrentWorkingRadioLinks() {
		ElmHwModelGroupImpl hw = (ElmHwModelGroupImpl) mainControl.getModelRoot().getModelGroup(HwModelGroup.class);
		List<RadioLink> list = hw.getRadioLinks();
		List<RadioLink> workingRadioLinks = new ArrayList<RadioLink>();
		// A null list from the hardware model yields an empty result, which showRequest reports as
		// no working hops.
		if (list != null) {
			for (RadioLink hop : list) {
				if (hop.getLinkStatus() == RadioLink.LinkState.LINK_UP) {
					workingRadioLinks.add(hop);
				}
			}
		}
		return workingRadioLinks;
	}
	
	/**
	 * Each call builds a fresh list from getCurrentWorkingRadioLinks, so the caller may change it,
	 * as showRequest does with removeMetroHopperHops.
	 */
	List<RadioLink> getCurrentWorkingRadioLinksWithFarEnd() {
		List<RadioLink> workingRadioLinks = getCurrentWorkingRadioLinks();
		for (Iterator<RadioLink> iterator = workingRadioLinks.iterator(); iterator.hasNext();) {
			RadioLink radioLink = iterator.next();
			if (!farEndOk(radioLink)) {
				iterator.remove();
			}
		}
		return workingRadioLinks;
	}
	
	private boolean farEndOk(RadioLink radioLink) {
		boolean aOk, bOk;
		// Single mode counts a far end as present when either far outdoor unit exists; every other
		// mode needs both.
		if (radioLink.getOperationMode() == RadioLink.LinkMode.Single) {
			aOk = radioLink.getUnit(RadioLink.UNIT_FAR_OU1) != null;
			bOk = radioLink.getUnit(RadioLink.UNIT_FAR_OU2) != null;
			return aOk || bOk;
		}
		else { // other operation modes need both units
			aOk = radioLink.getUnit(RadioLink.UNIT_FAR_OU1) != null;
			bOk = radioLink.getUnit(RadioLink.UNIT_FAR_OU2) != null;
			return aOk && bOk;
		}			
	}
	
	void removeMetroHopperHops(List<RadioLink> list) {
		for (Iterator<RadioLink> iterator = list.iterator(); iterator.hasNext();) {
			RadioLink radioLink = iterator.next();
			// A hop is treated as MetroHopper when its near-end radio A model is a
			// MetroHopperModelImpl; the list is changed in place.
			if (radioLink.getNearEndRadioA() instanceof MetroHopperModelImpl) {
				iterator.remove();
			}
		}
	}
	
    /**
     *  Returns total number of radio link.
     **/
	private int getTotalRadioLinkCount() {
		ElmHwModelGroupImpl hw = (ElmHwModelGroupImpl) mainControl.getModelRoot().getModelGroup(HwModelGroup.class);
		List<RadioLink> list = hw.getRadioLinks();
		// A null link list from the hardware model counts as zero hops.
		return list != null ? list.size() : 0;
	}

}
