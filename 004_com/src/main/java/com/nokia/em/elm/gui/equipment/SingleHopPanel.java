/*
 * Builds a Swing panel for a single, unprotected radio link. A NearEndRadioButton for the near-end
 * unit sits on the left. The far-end panel on the right holds the near-end direction icon, the
 * status icon, the TX/RX text and the far-end radio icon. The constructor requires the near-end
 * unit to be a Radio and chooses the far-end unit from FAR_OU1, then FAR_OU2, and otherwise the
 * near-end unit itself. updateStatus refreshes the panel only for Single-mode links, and
 * getConnectors returns one connector that links the near-end button to the given indoor unit.
 */
package com.nokia.em.elm.gui.equipment;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.SDNParser;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.Radio;
import com.nokia.em.elm.model.hw.RadioLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Display Single RadioLink information.
 * 
 */
public class SingleHopPanel extends AbstractHopPanel {

	private static final long serialVersionUID = -2615870371217587022L;

	private final String linkSdn;

	/**
	 * The near-end unit's SDN, used as the sole connector key and the only entry of getUnitSdns.
	 */
	private final String unitSdn;

	private JLabel nearEndSignalDirection;

	private final NearEndRadioButton nearEndButton;

	/**
	 * Stored as passed and used only as the target of the connector built in getConnectors.
	 */
	private final String indoorUnitSdn;

	/**
	 * Stays null when getRadioLabel gave no label for the chosen far-end unit; updateStatus then
	 * skips the far-end text.
	 */
	private JLabel farEndRxLevel;

	/**
	 * Creates new panel representing related radio link (hop).
	 * 
	 * @param radioLink
	 *            related radio link.
	 * @param indoorUnitSdn
	 *            related indoor unit.
	 */
	public SingleHopPanel(final RadioLink radioLink, final String indoorUnitSdn) {
		super();
		final ElmUnit nearEndUnit = radioLink.getUnitObject(RadioLink.UNIT_OU1);
		// The instanceof test is also false for null, so a missing near-end unit is rejected here
		// as well.
		if (!(nearEndUnit instanceof Radio)) {
			throw new IllegalArgumentException("Near end unit has to be instance of radio! Unit was: " + nearEndUnit);
		}
		ElmUnit farEndUnit = radioLink.getUnitObject(RadioLink.UNIT_FAR_OU1);
		if (farEndUnit == null) {
			farEndUnit = radioLink.getUnitObject(RadioLink.UNIT_FAR_OU2);
			if (farEndUnit == null) {
				// Falling back to the near-end unit means the far-end panel always receives a
				// non-null unit.
				farEndUnit = nearEndUnit;
			}
		}

		linkSdn = radioLink.getLinkSDN();
		unitSdn = nearEndUnit.getSDN();
		this.indoorUnitSdn = indoorUnitSdn;
		CellConstraints cc = new CellConstraints();
		this.setBorder(Borders.EMPTY_BORDER);
		this.setLayout(new FormLayout("pref, pref:grow", "pref"));
		nearEndButton = new NearEndRadioButton(nearEndUnit);
		nearEndButton.setActionCommand(radioLink.getLinkSDN());
		this.add(nearEndButton, cc.xy(1, 1));
		this.add(getSingleFarEndPanel(farEndUnit), cc.xy(2, 1));
	}

	/** {@inheritDoc} **/
	@Override
	public JPanel getContent() {
		return this;
	}

	/** {@inheritDoc} **/
	@Override
	public void updateStatus(final RadioLink radioLink) {
		if (RadioLink.LinkMode.Single.equals(radioLink.getOperationMode())) {
			updateHopStatus(radioLink.getLinkStatus());
			boolean linkUp = !radioLink.getLinkStatus().equals(RadioLink.LinkState.LINK_DOWN)
					&& !radioLink.getLinkStatus().equals(RadioLink.LinkState.LINK_STATE_UNKNOWN);
			final ElmUnit nearEndUnit = radioLink.getUnitObject(RadioLink.UNIT_OU1);
			// Unlike the constructor, there is no fallback to the near-end unit here; a null
			// far-end unit fails the instanceof test below, and the text block is skipped.
			ElmUnit farEndUnit = radioLink.getUnitObject(RadioLink.UNIT_FAR_OU1);
			if (farEndUnit == null) {
				farEndUnit = radioLink.getUnitObject(RadioLink.UNIT_FAR_OU2);
			}
			if (farEndRxLevel != null) {
				farEndRxLevel.setVisible(linkUp);
			}

			nearEndButton.setInstalled(nearEndUnit.isInstalled());
			nearEndButton.setPresent(nearEndUnit.isPresent());

			nearEndButton.setStatus(nearEndUnit.getStatus());

			// In single mode the near-end direction icon is always the blank icon, whatever the
			// link state.
			final Icon nearEndIcon = CommonIconCache.getIcon(CommonIconCache.IconKey.NEAREND_BLANK);
			nearEndSignalDirection.setIcon(nearEndIcon);

			if (linkUp) {
				// updateStatus expects the link's OU1 to be a Radio: a null unit throws at the
				// first isInstalled call, and a non-Radio throws here.
				nearEndButton.setRxLevel(((Radio) nearEndUnit).getRxLevel());
			} else {
				nearEndButton.setRxLevel(Integer.MIN_VALUE);
			}

			// As in the protected panel, the TX level follows getTxPower only and is shown even
			// while the link is down.
			if (((Radio) nearEndUnit).getTxPower()) {
				nearEndButton.setTxLevel(((Radio) nearEndUnit).getTxLevel());
			} else {
				nearEndButton.setTxLevel(Integer.MIN_VALUE);
			}

			if (farEndUnit instanceof Radio && farEndRxLevel != null) {
				String text = "TX/RX";
				String rxLevel = null;
				String txLevel = null;
				// Example: link up, RX -60 and TX 20 give "TX/-60" and then "20/-60". A down link,
				// or a reading of Integer.MIN_VALUE, gives "-".
				if (linkUp && ((Radio) farEndUnit).getRxLevel() > Integer.MIN_VALUE) {
					rxLevel = text.replace("RX", String.valueOf(((Radio) farEndUnit).getRxLevel()));
				} else {
					rxLevel = text.replace("RX", "-");
				}
				if (linkUp && ((Radio) farEndUnit).getTxLevel() > Integer.MIN_VALUE) {
					txLevel = rxLevel.replace("TX", String.valueOf(((Radio) farEndUnit).getTxLevel()));
				} else {
					txLevel = rxLevel.replace("TX", "-");
				}

				// farEndRxLevel is non-null here only if getRadioLabel returned a label when the
				// panel was built; otherwise this block is skipped.
				farEndRxLevel.setText(txLevel);
			}

		}
	}

	/**
	 * @param farEndUnit
	 *            related Radio at far end.
	 * @return swing panel instance.
	 */
	private JPanel getSingleFarEndPanel(final ElmUnit farEndUnit) {
		JPanel content = new JPanel();
		CellConstraints cc = new CellConstraints();
		// Column 1 holds the near-end direction, column 3 the growing status icon, column 4 the
		// TX/RX text and column 5 the far-end radio icon, all on one row.
		content.setLayout(
				new FormLayout("left:pref, 5px, left:pref:grow, right:pref, right:pref", "center:pref:grow"));

		nearEndSignalDirection = new JLabel();
		final JLabel icon1Label = getRadioLabel(farEndUnit);
		if (icon1Label != null) {
			new EnabledPropertyListener(icon1Label, this);
			farEndRxLevel = new JLabel();
			farEndRxLevel.setText("N/A");
			new EnabledPropertyListener(farEndRxLevel, this);
			content.add(farEndRxLevel, cc.xy(4, 1));
			content.add(icon1Label, cc.xy(5, 1));
		}
		final JLabel statusLabel = super.getStatusIconLabel();
		new EnabledPropertyListener(statusLabel, this);
		content.add(statusLabel, cc.xy(3, 1));
		content.add(nearEndSignalDirection, cc.xy(1, 1));
		return content;
	}

	/** {@inheritDoc} **/
	@Override
	public JToggleButton getButton() {
		return nearEndButton;
	}

	/** {@inheritDoc} **/
	@Override
	public String getHopSdn() {
		return this.linkSdn;
	}

	/** {@inheritDoc} **/
	@Override
	public String[] getUnitSdns() {
		return new String[] { unitSdn };
	}

	/** {@inheritDoc} **/
	@Override
	public void createMouseListeners(final EquipmentControl control) {
		NearEndMouseAdapter nearEndMouseAdapter = new NearEndMouseAdapter(control);

		nearEndButton.addMouseListener(nearEndMouseAdapter);
	}

	/** {@inheritDoc} **/
	@Override
	public Map<String, List<Connector>> getConnectors() {
		// Example: if SDNParser.getMoNumber gives 2 for unitSdn, the bank index is 1.
		int connectorBankIndex = SDNParser.getMoNumber(unitSdn) - 1;
		Connector connector = new ConnectorImpl(nearEndButton.getConnectorPoint(), nearEndButton, indoorUnitSdn,
				connectorBankIndex);
		// A new connector is built on each call, and its active flag copies the button's enabled
		// state at that moment.
		connector.setActive(nearEndButton.isEnabled());
		List<Connector> list = new ArrayList<Connector>();
		list.add(connector);
		Map<String, List<Connector>> result = new HashMap<String, List<Connector>>();
		result.put(unitSdn, list);
		return result;
	}

	/** {@inheritDoc} **/
	@Override
	public boolean isLinkModeSupported(final RadioLink.LinkMode linkMode) {
		// True only for Single; null and every other mode return false.
		return RadioLink.LinkMode.Single.equals(linkMode);
	}

}
