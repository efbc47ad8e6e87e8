/*
 * Base controller for the XC antenna alignment page. It builds an item handler for editing
 * configuration, an Apply action that delegates to the page view, and a Swing timer that calls the
 * subclass's poll while the page is shown. Poll results reach PollProgressListener, which finds
 * the radio matching this page's SDN in the response and pushes its RX level to the view.
 * Activation starts the timer and leaving the page stops it, and isPageActive also discards
 * completions that arrive after that.
 */
package com.nokia.em.elm.gui.commissioning.xc.pages;

import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.CommissioningPageController;
import com.nokia.em.elm.gui.commissioning.ItemHandler;
import com.nokia.em.elm.gui.commissioning.xc.XCItemHandler;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.hw.AbstractRadio;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Timer;

import org.apache.log4j.Logger;

public abstract class XCAlignmentPageControl extends CommissioningPageController {
	/**
	 * Milliseconds between poll calls.
	 */
	public static final int POLL_INTERVAL_MS = 5000;

	protected Action applyAction;
	
	protected String radioSDN;
	protected Timer timer;

	protected boolean isPageActive = false;

	protected ItemHandler itemHandler;
	
	protected ElmHwModelGroupImpl hwGroup;
	protected ModelGroupImpl cmGroup;

	protected ModelOperationImpl pollOperation = null;
	protected PollProgressListener pollProgressListener = null;

	
	public XCAlignmentPageControl(CommissioningMainControl mainControl, String radioSDN) {
		super(mainControl, "Alignment", "FH.AlignmentPage");
		this.radioSDN = radioSDN;
		
		// The model groups are resolved before resetItemHandler and createActions run, and the
		// timer is created last.
		hwGroup = (ElmHwModelGroupImpl) getMainControl().getModelRoot().getModelGroup(HwModelGroup.class);
		cmGroup = (ModelGroupImpl) getMainControl().getModelRoot().getModelGroup("cm");
		
		resetItemHandler();
		createActions();
		
		timer = new Timer(POLL_INTERVAL_MS, new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				poll();
			}
		});
		// A zero initial delay makes the first poll run as soon as the page activates; later polls
		// follow every five seconds.
		timer.setInitialDelay(0);
	}
	
	protected void resetItemHandler() {
		// Replacing the handler discards every cached copy along with its edits.
		itemHandler = new XCItemHandler(getMainControl().getModelRoot());
	}
	
	public ModelOperationImpl getSendOperation() {
		final List<ModelOperationImpl> operations = itemHandler.getModifyOperations();
		
		// Null tells the caller there is nothing to send because no edited object produced a
		// modification.
		if (operations.isEmpty()) {
			return null;
		}
		
		// All modify operations are wrapped into one group operation on the cm group, so they are
		// sent and tracked together.
		final ModelGroupOperationImpl writeOperation = new ModelGroupOperationImpl(cmGroup, null, operations) {};
		writeOperation.getProgress().setPredictable(true);
		writeOperation.getProgress().setOperation("");
		
		return writeOperation;
	}
	
	private void createActions() {
		applyAction = new AbstractAction("Apply") {
			public void actionPerformed(final ActionEvent e) {
				// Runtime failures in the view are logged instead of propagating out of the Swing
				// action.
				try {
					((XCAlignmentPageView) getPageView()).applyPressed();
				} catch (final RuntimeException ex) {
					Logger.getLogger(getClass()).error("RuntimeException", ex);
				}
			}
		};
	}
	
	public Action getApplyAction() {
		return applyAction;
	}
	
	protected abstract void poll();
	
	@Override
	public boolean onActivate() {
		isPageActive = true;
		timer.start();
		return true;
	}
	
	@Override
	protected void pageExiting() {
		isPageActive = false;
		timer.stop();
	}

	public CfgItem getEditableCfgItem(final String unitId, final String mccId, final String cfgItem) {
		CfgItem item = itemHandler.loadCfgItem(unitId, mccId, cfgItem);
		
		if (item == null) {
			Logger.getLogger(getClass()).error("Failed to load item "+cfgItem);
		} else {
			Logger.getLogger(getClass()).debug("Loaded item "+cfgItem);
		}
		
		return item;
	}
	
	@Override
	public String getHelpID() {
		// Any mode other than Single falls back to the HSB help topic.
		if (hwGroup.getNetworkElement().getOperationMode() == RadioLink.LinkMode.Single) {
			return "Help.CommWizard.XC.OU.Alignment.Single";
		} else {
			return "Help.CommWizard.XC.OU.Alignment.HSB";
		}
	}
	
	public String getRadioSdn() {
		return radioSDN;
	}
	
	public class PollProgressListener implements PProgressListener {

		public void operationUpdated(PProgressEvent event) {
		}

		@SuppressWarnings("unchecked")
		public void operationCompleted(PProgressEvent event) {
			try {
				// Results that arrive after the page was left are dropped, so the view is not
				// updated.
				if (!isPageActive) {
					return;
				}

				// pollOperation must be assigned before a completion arrives, because it is read
				// here without a null check.
				if (!pollOperation.isSuccessful()) {
					Logger.getLogger(getClass()).error("NOT SUCCESSFUL."+ pollOperation.getProgress().getError());
					return;
				}

				if(pollOperation.getResponse() != null) {
					final AbstractRadio unit = getTheUnit((Collection)pollOperation.getResponse());
					// When the response holds no matching radio, the label is updated with 0.
					int rxLevel = 0;
					if (unit != null) {
						rxLevel = unit.getRxLevel();
						unit.getTxLevel();
					}
					((XCAlignmentPageView)getView()).updateRxLevel(rxLevel);
				}
			} catch (final RuntimeException ex) {
				Logger.getLogger(getClass()).error("RuntimeException", ex);
			}
		}

		protected AbstractRadio getTheUnit(Collection alignedElements) {
			for(Object element: alignedElements) {
				if(element instanceof AbstractRadio) {
					// Matching uses a substring test, so the first radio whose SDN contains
					// radioSDN is returned.
					if(((AbstractRadio)element).getSDN().contains(radioSDN)){
						return (AbstractRadio)element;
					}
				}
			}
			return null;
		}
		
	}
}
