package com.nokia.em.elm.gui.equipment;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.ElmUtils;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.util.NokiaPalette;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

/**
 * Main container for network element unit face buttons. This button may be
 * disabled and enabled programmatically.
 * 
 */
public abstract class NetworkElementButton extends JToggleButton implements
        EquipmentSelectionListener
{
	private static final long serialVersionUID = 1;

	/**
	 * List of possible connection y lanes.
	 */
	protected static int[] CONNECTION_Y_LANES = new int[] { 0, 0 };
	/**
	 * List of possible connection x lanes.
	 */
	protected static int[] CONNECTION_X_LANES = new int[] { 0, 0 };

	private static final int HEADER_MARGIN = 12;
	private static final int IU_AREA_WIDTH = 200;

	private final Map<RenderingHints.Key, Object> renderingHints = ElmUtils
			.getAntiAliasing();
	private Highlightable highlightedUnit;
	private final ButtonGroup buttonGroup;
	private final Map<String, JToggleButton> elementToButtonMap;
	private final Map<String, ActionListener> elementToActionListenerMap;
	private final Map<String, List<Connector>> unitConnectorMap;
	private String networkElementType = "";
	private final EquipmentControl control;
	private final JToggleButton unselectedButton;
	private boolean uiInitialized = false;
	private IndoorUnitPane indoorPane;
	private OutdoorUnitPane outdoorPane;
	private String selectedUnitSdn;

	public NetworkElementButton(EquipmentControl control)
	{
		super();

		setupRolloverDetection();

		this.control = control;
		elementToButtonMap = new HashMap<String, JToggleButton>();
		elementToActionListenerMap = new HashMap<String, ActionListener>();
		unitConnectorMap = new HashMap<String, List<Connector>>();
		setOpaque(false);
		setBorder(Borders.createEmptyBorder("1px, 1px, 1px, 1px"));
		setLayout(new FormLayout("center:" + IU_AREA_WIDTH
				+ "px, 30dlu:grow", NetworkElementButtonUI.HEADER_HEIGHT + "px, " + HEADER_MARGIN
				+ "px, top:30dlu:grow"));
		// The button itself is the first member of the group, so selecting a unit button deselects
		// the element header and vice versa.
		buttonGroup = new ButtonGroup();
		addButton(this, null);
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				getControl().unitButtonSelected(e);
			}
		});
		// Hidden extra group member, so the group always holds a button other than the header and
		// the unit buttons.
		unselectedButton = new JToggleButton();
		addButton(unselectedButton, null);
	}

	/**
	 * Adds rollover detection mechanism, which supports non-rectangular
	 * buttons.
	 */
	private void setupRolloverDetection()
	{
		// Swing's own rollover uses the full rectangle; it is turned off so that only points
		// inside the L-shaped header area count.
		setRolloverEnabled(false);
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseEntered(MouseEvent e)
			{
				// The listener only sets rollover; the model decides whether a repaint follows.
				getModel().setRollover(
						NetworkElementButtonUI.shouldShowRolloverEffect(
								NetworkElementButton.this, e.getPoint()));
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
				getModel().setRollover(false);
			}
		});
		addMouseMotionListener(new MouseAdapter()
		{
			@Override
			public void mouseMoved(MouseEvent e)
			{
				getModel().setRollover(
						NetworkElementButtonUI.shouldShowRolloverEffect(
								NetworkElementButton.this, e.getPoint()));
			}
		});
	}

	/**
	 * Creates and returns an indoor unit UI.
	 * 
	 * @param control
	 *            The main controller of the main panel containing this
	 *            button.
	 * @return IndoorUnitPane to manage indoor unit UI, or null if there is
	 *         none.
	 */
	public IndoorUnitPane getIndoorUnitPane(EquipmentControl control)
	{
		return null;
	}

	/**
	 * Creates and returns an outdoor unit UI.
	 * 
	 * @param control
	 *            The main controller of the main panel containing this
	 *            button.
	 * @return OutdoorUnitPane to manage outdoor unit table UI.
	 */
	public OutdoorUnitPane getOutdoorUnitPane(EquipmentControl control)
	{
		return new OutdoorUnitPaneImpl(control);
	}

	@Override
	public Dimension getPreferredSize()
	{
		// A missing pane counts as zero size, so the layout still works before buildUI has run.
		Dimension indoorDim = indoorPane == null ? new Dimension(0, 0) : indoorPane
				.getContainerPanel().getPreferredSize();
		Dimension outdoorDim = outdoorPane == null ? new Dimension(0, 0)
				: outdoorPane.getContainerPanel().getPreferredSize();
		// Width is the fixed indoor column plus the outdoor pane; height is header, margin, the
		// taller pane and a bottom margin. Example: outdoor 300x120, indoor 100 high gives 500 by
		// 60+12+120+12 = 204.
		return new Dimension(IU_AREA_WIDTH + outdoorDim.width, NetworkElementButtonUI.HEADER_HEIGHT
				+ HEADER_MARGIN + Math.max(indoorDim.height, outdoorDim.height) + HEADER_MARGIN);
	}

	private void buildUI(ElmHwModelGroup model)
	{
		networkElementType = control.getNEText();
		indoorPane = getIndoorUnitPane(control);
		outdoorPane = getOutdoorUnitPane(control);

		Map<String, JToggleButton> buttonMap = new HashMap<String, JToggleButton>();
		CellConstraints cc = new CellConstraints();
		if (indoorPane != null)
		{
			// Row 3 is the content row below the header and margin rows; column 1 is the
			// fixed-width indoor column.
			add(indoorPane.getContainerPanel(), cc.xy(1, 3));
			buttonMap.putAll(indoorPane.getUnitButtonMap());
		}
		if (outdoorPane != null)
		{
			add(outdoorPane.getContainerPanel(), cc.xy(2, 3));
			buttonMap.putAll(outdoorPane.getUnitButtonMap());
		}

		// Each unit button joins this component's button group, which keeps a single selection
		// across indoor and outdoor panes.
		for (String unitSdn : buttonMap.keySet())
		{
			addButton(buttonMap.get(unitSdn), unitSdn);
		}

		this.validate();
	}

	@Override
	public String getUIClassID()
	{
		return "NetworkElementButtonUI";
	}

	@Override
	public void updateUI()
	{
		setUI(NetworkElementButtonUI.createUI(this));
	}

	void addButton(final JToggleButton button, String unitSdn)
	{
		if (button == null)
		{
			return;
		}

		// Every button gets the listener, including the header itself and the hidden unselected
		// button.
		new EnabledPropertyListener(button, this);
		if (!StringUtils.isBlank(unitSdn))
		{
			// A unit SDN maps to one button; when the pane hands back a new button for the same
			// SDN, the old one loses its listener and group membership so it no longer reports
			// selections.
			if (elementToButtonMap.containsKey(unitSdn))
			{
				JToggleButton oldButton = elementToButtonMap.remove(unitSdn);
				oldButton.removeActionListener(elementToActionListenerMap
						.remove(unitSdn));
				buttonGroup.remove(oldButton);
			}
			ActionListener actionListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					getControl().unitButtonSelected(e);
				}
			};
			button.addActionListener(actionListener);
			elementToActionListenerMap.put(unitSdn, actionListener);
			elementToButtonMap.put(unitSdn, button);
		}
		// Removing before adding keeps a re-added button from appearing twice in the group.
		buttonGroup.remove(button);
		buttonGroup.add(button);
	}

	@Override
	public void paint(Graphics g)
	{
		super.paint(g);

		// Connection lines are drawn over the children after super.paint, and only while a unit is
		// selected.
		if (selectedUnitSdn != null)
		{
			drawFBConnections(g);
		}
	}

	/**
	 * Draws the FB connections for the selected unit.
	 * 
	 * @param g
	 *            Graphics object.
	 */
	public void drawFBConnections(Graphics g)
	{
		// The connector map is rebuilt on every paint so the lines follow the panes' current
		// connector positions.
		unitConnectorMap.clear();
		if (indoorPane != null)
		{
			unitConnectorMap.putAll(indoorPane.getIndoorUnitConnectors());
		}
		if (outdoorPane != null)
		{
			unitConnectorMap.putAll(outdoorPane.getOutdoorUnitConnectors());
		}

		List<ConnectorConnection> connections = getConnections();

		if (connections != null && connections.size() > 0)
		{
			((Graphics2D) g).setRenderingHints(renderingHints);
			int laneIndex = 0;
			for (ConnectorConnection connection : connections)
			{
				// Each connection gets its own lane index into CONNECTION_X_LANES and
				// CONNECTION_Y_LANES, so more connections than lane entries would index past the
				// arrays.
				drawConnection(g, connection, laneIndex++);
			}
		}
	}

	/**
	 * Gets the list of connections for the selected unit.
	 * 
	 * @return List of connections.
	 */
	private List<ConnectorConnection> getConnections()
	{
		List<ConnectorConnection> list = new ArrayList<ConnectorConnection>();
		// Shared across both passes and all selected units, so each connector is used in at most
		// one connection.
		Set<Connector> connected = new HashSet<Connector>();
		for (String unitSdn : getSelectionUnitSdns(selectedUnitSdn))
		{
			List<Connector> connectors = unitConnectorMap.get(unitSdn);
			if (connectors != null)
			{
				// Connectors with matching order numbers are paired first; the second pass pairs
				// whatever is left with the first free target.
				list.addAll(createConnectors(connected, connectors, true));
				list.addAll(createConnectors(connected, connectors, false));
			}
		}
		return list;
	}

	/**
	 * Gets unit SDNs for the selected unit. If a link was selected, the
	 * returned list contains both main SDNs for the link.
	 * 
	 * @param selectedSdn
	 *            The selected unit.
	 * @return List of selected unit sdns.
	 */
	private List<String> getSelectionUnitSdns(String selectedSdn)
	{
		List<String> unitSdns = new ArrayList<String>();

		RadioLink link = control.getHwModel().getLinkBySDN(selectedSdn);
		if (link != null)
		{
			// For a link both end units are collected; unit 11 is optional and is left out when
			// null.
			unitSdns.add(link.getUnit(RadioLink.UNIT_OU1));
			if (link.getUnit(RadioLink.UNIT_OU2) != null)
			{
				unitSdns.add(link.getUnit(RadioLink.UNIT_OU2));
			}
		}
		else
		{
			unitSdns.add(selectedSdn);
		}

		return unitSdns;
	}

	private List<ConnectorConnection> createConnectors(Set<Connector> connected,
			List<Connector> connectors, boolean equalOrderNumbers)
	{
		List<ConnectorConnection> list = new ArrayList<ConnectorConnection>();
		for (Connector connector : connectors)
		{
			if (connected.contains(connector))
			{
				continue;
			}
			List<Connector> targetConnectors = unitConnectorMap
					.get(connector.getTargetUnitSdn());
			// When no connectors are registered under the indoor unit SDN, the connectors under
			// "FHXC-1/XCIU-1" are used instead.
			if (targetConnectors == null
					&& connector.getTargetUnitSdn().equals(
							CommonSdns.SDN_INDOOR_UNIT[0]))
			{
				targetConnectors = unitConnectorMap
						.get("FHXC-1/XCIU-1");
			}
			if (targetConnectors == null)
			{
				continue;
			}
			for (Connector targetConnector : targetConnectors)
			{
				if (connected.contains(targetConnector))
				{
					continue;
				}
				if (equalOrderNumbers)
				{
					if (connector.getOrderNumber() == targetConnector
							.getOrderNumber())
					{
						list.add(new ConnectorConnectionImpl(connector,
								targetConnector));
						connected.add(connector);
						connected.add(targetConnector);
						// Only the first free target is taken, so each source connector produces
						// at most one connection per pass.
						break;
					}
				}
				else
				{
					list
							.add(new ConnectorConnectionImpl(connector,
									targetConnector));
					connected.add(connector);
					connected.add(targetConnector);
					break;
				}
			}
		}
		return list;
	}

	/**
	 * Draws one connection.
	 * 
	 * @param g
	 *            Graphics object to use when drawing.
	 * @param connection
	 *            The connection to draw.
	 * @param connectionIndex
	 *            The connection index.
	 */
	private void drawConnection(Graphics g, ConnectorConnection connection,
			int connectionIndex)
	{
		if (connection == null || connection.getStartPoint() == null
				|| connection.getEndPoint() == null)
		{
			return;
		}

		Connector start = connection.getStartPoint();
		Connector end = connection.getEndPoint();
		if (!start.isActive() || !end.isActive())
		{
			return;
		}
		Point startPoint = SwingUtilities.convertPoint(start
				.getConnectorPointOwner(), start.getConnectorPoint(), this);
		Point endPoint = SwingUtilities.convertPoint(end
				.getConnectorPointOwner(), end.getConnectorPoint(), this);

		// Points are ordered left to right so the route always starts from the leftmost end.
		if (startPoint.x > endPoint.x)
		{
			Point tmp = startPoint;
			startPoint = endPoint;
			endPoint = tmp;
		}

		if (control.getMainControl().isBlocked())
		{
			g.setColor(NokiaPalette.GRAY10);
		}
		else
		{
			g.setColor(NokiaPalette.BLACK);
		}
		int x = CONNECTION_X_LANES[connectionIndex];
		int y = CONNECTION_Y_LANES[connectionIndex];
		// The horizontal lane is pushed down to at least the end point's height, so the route
		// never runs above the lower end.
		if (y < endPoint.y)
		{
			y = endPoint.y;
		}
		// The route is four segments: down from the start, across to the lane x, down to the end
		// height, then across to the end.
		g.drawLine(startPoint.x, startPoint.y, startPoint.x, y);
		g.drawLine(startPoint.x, y, x, y);
		g.drawLine(x, y, x, endPoint.y);
		g.drawLine(x, endPoint.y, endPoint.x, endPoint.y);
	}

	/**
	 * Highlights the button of the given unit and clears the previously
	 * highlighted one.
	 * 
	 * @param unitSdn
	 *            The unit SDN.
	 * @param statusItemId
	 *            The status item id.
	 * @param googleAnalyticsEventLabel
	 *            The event label.
	 */
	void highlightUnit(String unitSdn, int statusItemId,
			String googleAnalyticsEventLabel)
	{
		// The cast needs every registered unit button to implement Highlightable; an unknown SDN
		// gives null and just clears the old highlight.
		Highlightable h = (Highlightable) elementToButtonMap.get(unitSdn);
		if (h != highlightedUnit)
		{
			if (highlightedUnit != null)
			{
				highlightedUnit.clearHighlight();
			}
			if (h != null)
			{
				h.highlight(statusItemId, googleAnalyticsEventLabel);
			}

			highlightedUnit = h;
		}
		repaint();
	}

	/**
	 * Updates the model of this pane
	 * 
	 * @param model
	 *            The current HW model.
	 */
	void hwModelUpdated(ElmHwModelGroup model)
	{
		if (!uiInitialized)
		{
			// UI components are not yet added, so rebuild the UI
			buildUI(model);
			// Set once buildUI has run, so a missing pane does not cause the UI to be built again
			// on later updates.
			uiInitialized = true;
		}

		// Update button map
		Map<String, JToggleButton> buttonMap = new HashMap<String, JToggleButton>();
		// Buttons and connectors are collected after update(model), because a pane may replace its
		// buttons while updating.
		unitConnectorMap.clear();
		if (indoorPane != null)
		{
			indoorPane.update(model);
			buttonMap.putAll(indoorPane.getUnitButtonMap());
			unitConnectorMap.putAll(indoorPane.getIndoorUnitConnectors());
		}
		if (outdoorPane != null)
		{
			outdoorPane.update(model);
			buttonMap.putAll(outdoorPane.getUnitButtonMap());
			unitConnectorMap.putAll(outdoorPane.getOutdoorUnitConnectors());
		}

		// Add changed buttons to button group
		for (String unitSdn : buttonMap.keySet())
		{
			addButton(buttonMap.get(unitSdn), unitSdn);
		}

		// The repaint is queued so it runs after layout changes from this update have been
		// processed.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				repaint();
			}
		});
	}

	/**
	 * Gets the type of Network element
	 * 
	 * @return The type of the Network element.
	 */
	String getNetworkElementType()
	{
		return networkElementType;
	}

	public void selectionChanged(ActionEvent e)
	{
		// The action command carries the SDN of the selected unit or link.
		selectedUnitSdn = e.getActionCommand();
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				repaint();
			}
		});
	}

	EquipmentControl getControl()
	{
		return control;
	}
}
