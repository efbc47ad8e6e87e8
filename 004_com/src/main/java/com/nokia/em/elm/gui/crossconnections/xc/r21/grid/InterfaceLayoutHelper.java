package com.nokia.em.elm.gui.crossconnections.xc.r21.grid;

import com.nokia.em.elm.gui.crossconnections.xc.r21.CrossConnectionController;
import com.nokia.em.elm.gui.crossconnections.xc.r21.InterfacePlacement;
import com.nokia.em.elm.model.crossconnections.ConnectionInterface;
import com.nokia.em.elm.model.crossconnections.CrossConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds one ConnectionInterfacePanel per placed interface, sorted onto four sides, and keeps a
 * map from each interface to its side and index so a cross-connection end can be traced to its
 * channel button.
 */
public class InterfaceLayoutHelper {
	/**
	 * This holds the list last passed to setConnectionInterfaces, even when placing it threw.
	 */
	private List connectionInterfaces;
	/**
	 * Keys are the interface objects, so lookups depend on ConnectionInterface equality and
	 * hashing.
	 */
	private Map<ConnectionInterface, InterfacePosition> connectionInterfaceToPlacementMap = new HashMap<ConnectionInterface, InterfacePosition>();
	private CrossConnectionController controller;
	private List<ConnectionInterfacePanel> leftConnectionPanels;
	private List<ConnectionInterfacePanel> rightConnectionPanels;
	private List<ConnectionInterfacePanel> topConnectionPanels;
	private List<ConnectionInterfacePanel> bottomConnectionPanels;

	private ConnectionInterfacePanelGroupPanel leftConnectionPanelGroupPanel;
	private ConnectionInterfacePanelGroupPanel rightConnectionPanelGroupPanel;
	private ConnectionInterfacePanelGroupPanel bottomConnectionPanelGroupPanel;
	private ConnectionInterfacePanelGroupPanel topConnectionPanelGroupPanel;

	/**
	 * The side lists and group panels stay null until setConnectionInterfaces is first called, so
	 * their getters return null before then.
	 */
	public InterfaceLayoutHelper(CrossConnectionController controller) {
		this.controller = controller;
	}

	/**
	 * The side lists are replaced on each call, but the map is not cleared, so entries from an
	 * earlier list stay unless the same interface is put again.
	 */
	private void initInterfacePlacements(List<ConnectionInterface> interfaces)
			throws GUIInterfacePlacementException {
		rightConnectionPanels = new ArrayList<ConnectionInterfacePanel>();
		leftConnectionPanels = new ArrayList<ConnectionInterfacePanel>();
		topConnectionPanels = new ArrayList<ConnectionInterfacePanel>();
		bottomConnectionPanels = new ArrayList<ConnectionInterfacePanel>();

		// A null list leaves all four sides empty, and the group panels are then built from empty
		// lists.
		if (interfaces != null) {
			for (ConnectionInterface ci : interfaces) {
				InterfacePosition position = null;

				// Types 1 and 2 share one slot on each of left, right and top, in that order, so
				// at most three of them fit; a fourth throws. Type 3 goes to the bottom with no
				// limit.
				switch (ci.getInterfaceType()) {
				// Flexibus interfaces: left, then right, then top
				case 1:
				case 2:
					if (leftConnectionPanels.size() < 1) {
						// The index is the list size before adding, so it equals this panel's
						// position in its list; lookups depend on that.
						position = new InterfacePosition(InterfacePlacement.LEFT, leftConnectionPanels.size());
						leftConnectionPanels.add(new ConnectionInterfacePanel(controller, ci, position, true));
					} else if (rightConnectionPanels.size() < 1) {
						position = new InterfacePosition(InterfacePlacement.RIGHT, rightConnectionPanels.size());
						rightConnectionPanels.add(new ConnectionInterfacePanel(controller, ci, position, true));
					} else if (topConnectionPanels.size() < 1) {
						position = new InterfacePosition(InterfacePlacement.TOP, topConnectionPanels.size());
						topConnectionPanels.add(new ConnectionInterfacePanel(controller, ci, position, true));
					} else {
						// Panels and map entries made for earlier interfaces stay in place when
						// this throws, and the group panels are not rebuilt.
						throw new GUIInterfacePlacementException("No room for another Flexibus interface");
					}
					break;
				case 3:
					position = new InterfacePosition(InterfacePlacement.BOTTOM,
							bottomConnectionPanels.size());
					bottomConnectionPanels.add(new ConnectionInterfacePanel(controller, ci, position, true));
					break;
				// Any other type gets no panel but is still mapped to a null position below.
				default:
					break;
				}
				// A null position here makes later button lookups for this interface return null
				// from getButtonByPlacementAndChannelNumber.
				connectionInterfaceToPlacementMap.put(ci, position);
			}
		}

	}

	/**
	 * Must run after initInterfacePlacements, since each group panel is given the freshly built
	 * side list.
	 */
	private void initGroupPanels() {

		// Each group panel gets the list object built in the same setConnectionInterfaces call.
		leftConnectionPanelGroupPanel = new ConnectionInterfacePanelGroupPanel(leftConnectionPanels,
				InterfacePlacement.LEFT);
		topConnectionPanelGroupPanel = new ConnectionInterfacePanelGroupPanel(topConnectionPanels,
				InterfacePlacement.TOP);
		rightConnectionPanelGroupPanel = new ConnectionInterfacePanelGroupPanel(rightConnectionPanels,
				InterfacePlacement.RIGHT);
		bottomConnectionPanelGroupPanel = new ConnectionInterfacePanelGroupPanel(bottomConnectionPanels,
				InterfacePlacement.BOTTOM);

	}

	/**
	 * Resolves the first termination point's interface through the map; an interface never placed
	 * gives a null button.
	 */
	public ChannelToggleButton getFirstEndButtonForConnection(CrossConnection connection) {

		// The connection and its first term point must not be null, or this throws.
		return getButtonByPlacementAndChannelNumber(
				connectionInterfaceToPlacementMap.get(connection.getFirstTermPoint().getConnectionInterface()),
				connection.getFirstTermPoint().getChannelNumber());
	}

	/**
	 * Resolves the second termination point the same way; the connection and its second term point
	 * must not be null.
	 */
	public ChannelToggleButton getSecondEndButtonForConnection(CrossConnection connection) {

		return getButtonByPlacementAndChannelNumber(
				connectionInterfaceToPlacementMap.get(connection.getSecondTermPoint().getConnectionInterface()),
				connection.getSecondTermPoint().getChannelNumber());
	}

	/**
	 * The position's index is used directly as a list index, so it must come from the lists built
	 * in the same initInterfacePlacements call.
	 */
	private ChannelToggleButton getButtonByPlacementAndChannelNumber(InterfacePosition position, int channelNumber) {
		ConnectionInterfacePanel panel = null;
		ChannelToggleButton button = null;

		// A null position comes from an interface that was never mapped or that got no panel.
		if (position == null) {
			return button;
		}

		switch (position.getPlacement()) {
		case LEFT:
			panel = leftConnectionPanels.get(position.getIndex());
			break;
		case RIGHT:
			panel = rightConnectionPanels.get(position.getIndex());
			break;
		case TOP:
			panel = topConnectionPanels.get(position.getIndex());
			break;
		case BOTTOM:
			panel = bottomConnectionPanels.get(position.getIndex());
			break;
		default:
			break;
		}

		// An unmatched placement leaves panel null and this call throws.
		return panel.getChannelButtonForChannelNumber(channelNumber);
	}

	/**
	 * This returns the list as given, not a copy.
	 */
	public List getConnectionInterfaces() {
		return connectionInterfaces;
	}

	/**
	 * Placement runs before group panels are built; if placement throws, the group panels keep
	 * their previous values.
	 */
	public void setConnectionInterfaces(List<ConnectionInterface> connectionInterfaces)
			throws GUIInterfacePlacementException {
		// The field is set before placement, so it holds the new list even if placement throws.
		this.connectionInterfaces = connectionInterfaces;
		initInterfacePlacements(connectionInterfaces);
		initGroupPanels();
	}

	/**
	 * The live map is returned; callers' changes affect button lookups.
	 */
	public Map<ConnectionInterface, InterfacePosition> getConnectionInterfaceToPlacementMap() {
		return connectionInterfaceToPlacementMap;
	}

	public ConnectionInterfacePanelGroupPanel getTopConnectionPanelGroupPanel() {
		return topConnectionPanelGroupPanel;
	}

	/**
	 * The live list is returned. Each setConnectionInterfaces call replaces it rather than
	 * clearing it, so a reference kept across calls goes stale.
	 */
	public List<ConnectionInterfacePanel> getTopConnectionPanels() {
		return topConnectionPanels;
	}

	public ConnectionInterfacePanelGroupPanel getBottomConnectionPanelGroupPanel() {
		return bottomConnectionPanelGroupPanel;
	}

	public List<ConnectionInterfacePanel> getBottomConnectionPanels() {
		return bottomConnectionPanels;
	}

	public ConnectionInterfacePanelGroupPanel getLeftConnectionPanelGroupPanel() {
		return leftConnectionPanelGroupPanel;
	}

	public List<ConnectionInterfacePanel> getLeftConnectionPanels() {
		return leftConnectionPanels;
	}

	public ConnectionInterfacePanelGroupPanel getRightConnectionPanelGroupPanel() {
		return rightConnectionPanelGroupPanel;
	}

	public List<ConnectionInterfacePanel> getRightConnectionPanels() {
		return rightConnectionPanels;
	}

}
