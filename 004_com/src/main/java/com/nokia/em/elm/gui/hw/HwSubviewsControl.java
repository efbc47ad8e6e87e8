package com.nokia.em.elm.gui.hw;

import com.nokia.em.elm.SDNParser;
import com.nokia.em.elm.comm.q1.hw.RefreshLinksAndFarEndGroupOperation;
import com.nokia.em.elm.gui.cm.AbstractCmSubviewControl;
import com.nokia.em.elm.gui.elmmain.ElmCenterPanel;
import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.gui.equipment.EquipmentSelectionListener;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.GroupOperationCompleteModelChangeEvent;
import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.CMModelObjectImpl;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelChangeListener;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * the subviewController for the HW Subview
 * 
 */
public class HwSubviewsControl extends AbstractCmSubviewControl implements EquipmentSelectionListener, ModelChangeListener {

	/** The currently selected object SDN */
	private String currentSelectedSDN = null;

	/** The link state of the currently selected object, or null if object isn't a link */
	private RadioLink.LinkState selectedLinkState = null;

	/**
	 * A map linking SDNs and selected tab indices.
	 *
	 * In the map, keys are SDN strings, and values are
	 * tab indices.
	 */
	private Map<String, Integer> selectedTabIndices = new HashMap<String, Integer>();
	
	/** Model group */
	private final ElmHwModelGroup hwModel;
	
	/** Has the logon banner been shown? */
	private boolean logonBannerShown = false;

	/**
	 * The listeners registered here are removed in destroy(); both methods must stay in step.
	 */
	public HwSubviewsControl(final ElmMainControlImpl mainControl) {
		super(mainControl);
		mainControl.getSharedEquipmentController().addSelectionChangedListener(this);
		hwModel = (ElmHwModelGroup) mainControl.getModelRoot().getModelGroup(HwModelGroup.class);
		hwModel.addChangeListener(this);
		fireControllerCreated();
	}

	@Override
	public void destroy() {
		mainControl.getSharedEquipmentController().removeSelectionChangedListener(this);
		// Listeners are removed before super.destroy(), mirroring the order in which the
		// constructor added them.
		hwModel.removeChangeListener(this);
		super.destroy();
	}

	/**
	 * Repopulates the subviews when the link state of the selected radio link changes, and shows the logon banner
	 * once the hardware model is complete.
	 * 
	 * @param e
	 *            the model change
	 */
	@Override
	public void modelChanged(ModelChangeEvent e) {
		super.modelChanged(e);
		if (e instanceof GroupOperationCompleteModelChangeEvent) {
			ModelOperation operation = ((GroupOperationCompleteModelChangeEvent) e).getOperation();
			Object selectedUnit = getUnit(currentSelectedSDN);
			// Subviews are rebuilt only when a link-and-far-end refresh finishes and the selected
			// link's state differs from the one last seen.
			if (selectedUnit instanceof RadioLink && operation instanceof RefreshLinksAndFarEndGroupOperation) {
				RadioLink parent = (RadioLink) selectedUnit;
				RadioLink.LinkState parentLastLinkState = parent.getLinkStatus();
				if (parentLastLinkState != selectedLinkState) {
					// Parent radio link status has changed
					selectedLinkState = parentLastLinkState;
					// The current tab index is passed so that the user stays on the same tab after
					// the rebuild.
					populateCMPane(getMoList(selectedUnit), tabbedPane.getSelectedIndex());
				}
			}
		}
		// The flag is set right after the invocation is queued, not when the message appears, so
		// later model events cannot queue a second banner.
		if (hwModel.isAvailable() && hwModel.isComplete() && !logonBannerShown) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					String banner = hwModel.getLogonBanner();
					// Nothing is shown only when the banner is blank and the admin password is not
					// the default one.
					if (StringUtils.isBlank(banner) && !hwModel.isDefaultAdminPassword()) {
						return;
					}
					PAppMessage msg = new PAppMessage();
					msg.setMessageLevel(PAppMessage.MessageLevel.INFO);
					msg.setTitle(I18n.getI18n().getBaseBundle().getString("LogonBanner_Title"));
					msg.setHeadline(I18n.getI18n().getBaseBundle().getString("LogonBanner_Header_Text"));
					if (hwModel.isDefaultAdminPassword()) {
						// A blank banner gives the default-password text alone; otherwise that
						// text follows the banner after a blank line.
						banner = (StringUtils.isBlank(banner) ? "" : banner + "\n\n")
								+ I18n.getI18n().getBaseBundle().getString("LogonDefaultAdmin_Text");
					}
					msg.setMessage(banner);
					Action[] actions = new Action[1];
					actions[0] = new AbstractAction("OK") {

						@Override
						public void actionPerformed(final ActionEvent aEvent) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
								}
							});
						}
					};
					msg.setActions(actions);
					msg.setWaitUntilShown(false);
					getMainControl().getPoseidon().getService(NotificationService.class).sendMessage(msg);
				}
			});
			logonBannerShown = true;
		}
	}

	@Override
	protected ElmCenterPanel createView(final ElmMainControlImpl mainControl) {
		return new HwCenterPanel(this);
	}

	private Object getUnit(String sdn) {
		return ((ElmModelRootImpl) this.getMainControl().getModelRoot()).getObject(sdn);
	}
	
	/**
	 * Lookup CMModelObjects (subviews) for the unit through the CM model group
	 * 
	 * @param selectedUnit
	 *            the selected object
	 * @return a List of the unit's subviews, sorted by priority
	 */
	private List<CMModelObject> getMoList(Object selectedUnit) {
		List<CMModelObject> moList = this.getCmModel().getMOsForUnit(selectedUnit);
		// Titles are only changed for links that are not in Single mode, where several link panels
		// can be visible at the same time.
		if ((selectedUnit instanceof RadioLink) && (((RadioLink) selectedUnit).getOperationMode() != RadioLink.LinkMode.Single)) {
			for (CMModelObject mo : moList) {
				updateMOTitle((CMModelObjectImpl) mo, (RadioLink) selectedUnit);
			}
		}
		// The list from getMOsForUnit is sorted in place, lowest priority value first; objects
		// that are not CMModelObject compare as equal.
		Collections.sort(moList, new Comparator<Object>() {

			public int compare(Object obj1, Object obj2) {
				int result = 0;
				if (obj1 instanceof CMModelObject && obj2 instanceof CMModelObject) {
					Integer order1 = new Integer(((CMModelObject) obj1).getPriority());
					Integer order2 = new Integer(((CMModelObject) obj2).getPriority());
					result = order1.compareTo(order2);
				}
				return result;
			}
		});
		return moList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.elm.gui.equipment.EquipmentSelectionListener#selectionChanged(java.awt.event.ActionEvent)
	 */
	public void selectionChanged(ActionEvent e) {
		String newSDN = e.getActionCommand();
		// On the first selection currentSelectedSDN is null, so the tab index is stored under a
		// null key, which HashMap allows.
		if (currentSelectedSDN == null || !currentSelectedSDN.equals(newSDN)) {
			// Remember currently selected tab
			selectedTabIndices.put(currentSelectedSDN, Integer.valueOf(tabbedPane.getSelectedIndex()));
			// Restore tab selection (if known earlier)
			Integer tabIndex = selectedTabIndices.get(newSDN);
			if (tabIndex == null) {
				// An SDN not seen before opens its first tab.
				tabIndex = 0;
			}
			// The SDN is updated before the lookup, so an unknown SDN still counts as selected and
			// selecting it again is ignored.
			currentSelectedSDN = newSDN;
			Object selectedUnit = getUnit(currentSelectedSDN);
			if (selectedUnit == null) {
				Logger.getLogger(getClass())
						.error("Could not find selected object: " + newSDN);
				return;
			}
			selectedLinkState = (selectedUnit instanceof RadioLink) ? ((RadioLink) selectedUnit).getLinkStatus() : null;
			populateCMPane(getMoList(selectedUnit), tabIndex);
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if ("state".equals(evt.getPropertyName())) {
			switch (((Integer) evt.getNewValue()).intValue()) {
			// STATE_DISCONNECTED means there is no selection, so the next selectionChanged rebuilds the panes
			// even if the SDN is the same.
			case EmMainControl.STATE_DISCONNECTED:
				// The change state indicates that there just is no
				// selection at all, so reset our local variable too:
				currentSelectedSDN = null;
				break;
			default:
				break;
			}
		}
		super.propertyChange(evt);
	}

	/**
	 * Update subview title with the name of the related unit or end point. This should make it clearer what title
	 * means when multiple link panels are visible.
	 * 
	 * @param mo
	 * @param radioLink
	 */
	@SuppressWarnings("deprecation")
	private void updateMOTitle(CMModelObjectImpl mo, RadioLink radioLink) {
		String moRelation = "";
		// The search starts at the object's own SDN and walks up one parent at a time until it
		// reaches end unit 10 or 11, or until no parent is left.
		String currentSdn = AbstractCMModelGroup.removeSdnCMPrefix(mo.getObjectId().toString());
		boolean found = false;
		// Walk up the SDN hierarchy until one of the link's end units is reached
		do {
			if (currentSdn.equals(radioLink.getUnit(RadioLink.UNIT_OU1)) || currentSdn.equals(radioLink.getUnit(RadioLink.UNIT_OU2))) {
				ElmUnit unit = hwModel.getUnitBySDN(currentSdn);
				if (unit != null) {
					moRelation = " (" + unit.getEqViewLabel() + ")";
				}
				found = true;
			}
			currentSdn = SDNParser.getParent(currentSdn);
			// An empty parent ends the loop even when no end unit matched, and moRelation then
			// stays "".
			if (StringUtils.isEmpty(currentSdn)) {
				found = true;
			}
		} while (!found);
		// Because of the contains check, calling this again does not add the label twice; an empty
		// moRelation always matches, so nothing is added.
		if (!mo.getTitle().contains(moRelation)) {
			mo.setTitle(mo.getTitle() + moRelation);
		}
	}

}
