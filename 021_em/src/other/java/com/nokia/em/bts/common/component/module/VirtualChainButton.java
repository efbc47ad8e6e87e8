package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * Expandable toggle button that heads a chain of radios in a cabinet view. Subclasses supply the
 * radios, insets and parent module, and decide what expanding the chain shows.
 */
public abstract class VirtualChainButton extends JToggleButton implements
		ActionListener, ItemListener, ModuleTreeObject, Comparable<VirtualChainButton> {

	private static final long serialVersionUID = -7640222301253896635L;

	protected Logger myLogger;
	protected static final Dimension EXPANDED_CHAIN_BUTTON_SIZE = ScaleUtils.scale(new Dimension(16,16));
	protected static final Color OTHER_BTS_LINE_COLOR = new Color(211, 211, 211);

	
	protected ModuleCabinet myCabinet;
	protected ResourceBundle myRB;
	protected Border myOriginalBorder;
	
	protected Map<Integer, LedToolButton> toolbuttonMap = new HashMap<Integer, LedToolButton>();
	
	public VirtualChainButton(ModuleCabinet cabinet) {
		super();
		this.myLogger = Logger.getLogger(this.getClass());
		this.myCabinet = cabinet;
		this.myRB = I18n.getI18n().getBundle(this.getClass());
		// Starts collapsed, so the icon is the tree's collapsed arrow until the selection changes.
		this.setIcon(UIManager.getIcon("Tree.collapsedIcon"));
		// Kept so subclasses can restore the border after changing it.
		this.myOriginalBorder = this.getBorder();
	}

	public void actionPerformed(ActionEvent e) {
		this.toggleChainVisibility();
		// Assumes the parent is a ModuleCabinet; without relayout and repaint the expanded or
		// collapsed chain would not move the other components.
		ModuleCabinet cabinet = (ModuleCabinet) this.getParent();
		cabinet.locateAll();
		cabinet.repaint();
	}

	protected void toggleChainVisibility() {
		toggleSelection();
		// JToggleButton has already flipped the selection before the action fires, so isSelected
		// here is the new state.
		this.setChainExpanded(this.isSelected());
		if (!this.isSelected())
			((ModuleCabinet)this.getParent()).setCabinetHatSelected();
	}

	private void toggleSelection() {
		// Resizes to the preferred size, because the preferred size may change with the expansion
		// state.
		this.setSize(this.getPreferredSize());
		this.setIcon(this.isSelected() ? UIManager.getIcon("Tree.expandedIcon") : UIManager.getIcon("Tree.collapsedIcon"));
	}

	public void itemStateChanged(ItemEvent e) {
		toggleSelection();
	}

	public abstract void setChainExpanded(boolean expanded);
	public JToggleButton getButton() {
		return this;
	}

	//
	// ModuleTreeObject Implementation 
	//
	public abstract List<? extends ModuleTreeObject> getChildModules();
	public Component getComponent() {
		return this;
	}
	public abstract int getLeftInset();
	public abstract ModuleTreeObject getParentModule();
	public abstract int getTopInset();

	public CabinetModel getCabinetModel() {
		return myCabinet.getHwModel();
	}

	/**
	 * A warning is raised on any of: tilt error headers, missing data, a device that does not
	 * exist, working state 54 or 53, or a non-editable cabinet with SW state other than 39.
	 * Editable devices are never warned.
	 */
	protected boolean isWarned(AntennaLineDeviceModel ald)
	{
		if (ald.isEditable())
			return false;
		
		boolean hasError = false;
		//check error headers
		String strError = ald.getCAModel().getCustomAttributeValue("AntennaTiltErrorCode");
		List<String> errors = ModuleTiltProperties.getErrorHeaders(strError);
		// The warning depends only on whether any error header is present, not on which one.
		if (errors.size() > 0){
			hasError = true;
		}
		return hasError ||
				ald.hasMissingData() ||
				!ald.exists() ||
				ald.getWorkingState() == 54 ||
				ald.getWorkingState() == 53 ||
				!myCabinet.isEditable() && ald.getSWState() != 39;
	}

	protected boolean hasTiltErrorCode(TiltModel unit)
	{
		String strError;
		List<String> errors;
		// A null unit counts as having no error.
		if (unit != null)
		{
			strError = unit.getTiltErrorCode();
			errors = ModuleTiltProperties.getErrorHeaders(strError);
			if (errors.size() > 0)
				return true;
		}
		return false;
	}

	abstract protected List<RFModel> getRadiosInChain();

	protected boolean isALDColumnVisible() {
		if(getParent() == null)
			return false;
		// The ALD column is shown only while the parent cabinet has uncommissioned units.
		return ((ModuleCabinet)this.getParent()).getNotCommissionedUnits().size() > 0;
	}
	
	protected Icon getALDSummaryIcon() {
		// When disconnected and viewing a non-editable cabinet, no summary icon is shown.
		if(EqObject.isDisconnected() && this.myCabinet != null && !this.myCabinet.isEditable()){
			return null;
		} else {
			List<RFModel> radiosInChain = this.getRadiosInChain();
			for (RFModel rfModel : radiosInChain) {
				for (AntennaLineDeviceModel ald : this.getCabinetModel().getMHAsAndTilts()) {
					//Check if ald is in not commissioned state, then show appropriate icon.
					if (ald.getDetectedRF() != null && ald.getDetectedRF().equals(rfModel) && !ald.isCommissioned()) {
						PStateManager stateManager = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
						// In file mode, warnings are not shown and the plain not-commissioned icon
						// is returned.
						if(stateManager.getCurrentState() instanceof FileModeState)
							return myRB.getImageIcon("FlexiNotCommissionedState");
						if(isWarned(ald))//check errors and warns
							return myRB.getImageIcon("WarningLabelSmall_Icon");
						return myRB.getImageIcon("FlexiNotCommissionedState");
					}
				}
			}
		}

		return null;
	}

	/**
	 * @return a warning icon if a commissioned unit of another BTS, or a commissioned external unit,
	 *         in the chain has errors or warnings; otherwise null.
	 */
	protected Icon getOtherBTSSummaryIcon() {
		// This uses the same disconnected, non-editable cutoff as getALDSummaryIcon.
		if(EqObject.isDisconnected() && this.myCabinet != null && !this.myCabinet.isEditable()){
			return null;
		} else {
			List<RFModel> radiosInChain = this.getRadiosInChain();
			for (RFModel rfModel : radiosInChain) {
				// The first warned device returns at once. The scan runs in this order: other-BTS
				// devices, then external active ALDs, then external tilts.
				for (AntennaLineDeviceModel ald : this.getCabinetModel().getOtherBTSMHAsAndTilts(rfModel)) {
					if(ald.isCommissioned()) {
						if(isWarned(ald))//check errors and warns
							return myRB.getImageIcon("WarningLabelSmall_Icon");
					}
				}
				
				for (AntennaLineDeviceModel ald : this.getCabinetModel().getActiveAntennaLineDeviceModels()) {
					if (ald.getDetectedRF() != null && ald.getDetectedRF().equals(rfModel) && ald.isCommissioned()) {
						if (ald.isExternal() && isWarned(ald))//check errors and warns
							return myRB.getImageIcon("WarningLabelSmall_Icon");
					}
				}

				for (TiltModel tilt : this.getCabinetModel().getTiltModels()) {
					if (tilt.getDetectedRF() != null && tilt.getDetectedRF().equals(rfModel) && tilt.isCommissioned()) {
						if (tilt.isExternal() && hasTiltErrorCode(tilt))
							return myRB.getImageIcon("WarningLabelSmall_Icon");
					}
				}
			}
		}

		return null;
	}

	/**
	 * Paint the component through the superclass <code>paintComponent</code>, for use by
	 * subclasses that override <code>paintComponent</code>.
	 * 
	 * @param g - the graphics
	 */
	protected void paintComponentForChild(Graphics g) {
		super.paintComponent(g);
	}
	
	/**
	 * Get the vertical location to draw the RF-antennaPort reference line.
	 * @param rfModel  RF the line is for
	 * @return the y-value of the line for the supplied RF
	 */
	protected int getMidLineForRadio(RFModel rfModel) {
		// Sorting a list the subclass returns may change its order for other callers.
		List<RFModel> linkedRadios = this.getRadiosInChain();
		Collections.sort(linkedRadios);
		int order = 0;
		// The order is 1-based. If no radio matches, or rfModel is null, the order ends as the
		// list size, so the last line is used.
		for (RFModel radio : linkedRadios){
			order++;
			if(rfModel != null &&
					radio.getNumber() == rfModel.getNumber() &&
					radio.getPositionInChain() == rfModel.getPositionInChain())
				 break;
		}
		// 12 is the offset of the first line, 17 is the spread between lines
		return ScaleUtils.scale(12 + ((order - 1) * 17));
	}

	/**
	 * @param cabinet The cabinet that contains the button.
	 * @return true if the cabinet has other BTS units for the radios in this chain; false if cabinet is null
	 */
	protected boolean isOtherBTSRackVisible(ModuleCabinet cabinet) {
		if(cabinet==null)return false;
		return cabinet.hasOtherBtsUnits(this.getRadiosInChain());
	}

	/**
	 * The connector is a bracket shape three pixels wide. The graphics colour is restored
	 * afterwards so later painting is not affected.
	 */
	protected static void paintChainConnector(Graphics g, int x, int y, int height) {
		Color oldColor = g.getColor();
		g.setColor(NetTheme.COLOR_BLUE_5);
		g.drawLine(x, y, x + 2, y);  // top cross bar
		g.drawLine(x + 3, y, x + 3, y + height); // vertical line
		g.drawLine(x, y + height, x + 2, y + height); // bottom cross bar
		g.setColor(oldColor);
	}

	/**
	 * @param g the cabinet button's graphics
	 */
	protected void paintOtherBTSStateIcon(Graphics g) {
		// The icon sits at a fixed 28 scaled pixels from the preferred right edge and is centred
		// vertically.
		int x = this.getPreferredSize().width - ScaleUtils.scale(28);
		Icon stateIcon = getOtherBTSSummaryIcon();
		if (stateIcon != null){
			int y = this.getHeight() / 2 - stateIcon.getIconHeight() / 2;
			stateIcon.paintIcon(this, g, x, y);
		}
	}

	/**
	 * @return true if there's a link between the supplied cell and any radio in this chain
	 */
	protected boolean shouldShowInChain(CellModel cell){
		// This matches only the cell's first antenna, by radio and antenna number. A cell without
		// an antenna is never shown.
		for (RFModel rf : this.getRadiosInChain()) 
			for (AntennaModel antenna : rf.getAntennas())
				if(cell.getFirstAntenna() != null && rf.equals(cell.getFirstAntenna().getRFModel()) &&
						antenna.getNumber() == cell.getFirstAntenna().getAntennaNumber())
					return true;
		return false;
	}
	
}
