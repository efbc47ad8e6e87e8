package com.nokia.em.elm.gui.crossconnections.xc.r22.sector;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.GUIResourceCache;
import com.nokia.em.elm.gui.crossconnections.xc.r22.CrossConnectionController;
import com.nokia.em.elm.gui.crossconnections.xc.r22.drawing.ChannelDrawingInstructions;
import com.nokia.em.elm.gui.crossconnections.xc.r22.drawing.DrawingDefinitions;
import com.nokia.em.elm.gui.crossconnections.xc.r22.drawing.DrawingInstructions;
import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.xc.r22.ConnectionInterfaceXC;
import com.nokia.em.elm.model.crossconnections.xc.r22.CrossConnectionBankXC;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel of one cross-connection bank: a command bar above the sector, on which the channels of
 * the bank's connection interfaces sit around a ring and the cross-connections are drawn as
 * curves between their term points.
 */
public class CrossConnectionMainPanel extends JPanel implements ItemListener {
	private static final long serialVersionUID = 270276L;

	// Icon name constants
	private static final String REMOVE_CROSS_CONNECTION_ICON_NAME = "RemoveCrossConnection_Icon";
	private static final String REMOVE_CROSS_CONNECTION_ROLL_OVER_ICON_NAME = "RemoveCrossConnectionRollOver_Icon";
	private static final String REMOVE_CROSS_CONNECTION_PRESSED_ICON_NAME = "RemoveCrossConnectionPressed_Icon";
	private static final String REMOVE_CROSS_CONNECTION_DISABLED_ICON_NAME = "RemoveCrossConnectionDisabled_Icon";
	private static final String RENAME_CROSS_CONNECTION_ICON_NAME = "RenameCrossConnection_Icon";
	private static final String RENAME_CROSS_CONNECTION_ROLL_OVER_ICON_NAME = "RenameCrossConnectionRollOver_Icon";
	private static final String RENAME_CROSS_CONNECTION_PRESSED_ICON_NAME = "RenameCrossConnectionPressed_Icon";
	private static final String RENAME_CROSS_CONNECTION_DISABLED_ICON_NAME = "RenameCrossConnectionDisabled_Icon";
	private static final String ACTIVATE_CROSS_CONNECTION_BANK_ICON_NAME = "ActivateCrossConnectionBank_Icon";
	private static final String ACTIVATE_CROSS_CONNECTION_BANK_ROLL_OVER_ICON_NAME = "ActivateCrossConnectionBankRollOver_Icon";
	private static final String ACTIVATE_CROSS_CONNECTION_BANK_PRESSED_ICON_NAME = "ActivateCrossConnectionBankPressed_Icon";
	private static final String ACTIVATE_CROSS_CONNECTION_BANK_DISABLED_ICON_NAME = "ActivateCrossConnectionBankDisabled_Icon";
	private static final String COPY_CROSS_CONNECTION_BANK_ICON_NAME = "CopyCrossConnectionBank_Icon";
	private static final String COPY_CROSS_CONNECTION_BANK_ROLL_OVER_ICON_NAME = "CopyCrossConnectionBankRollOver_Icon";
	private static final String COPY_CROSS_CONNECTION_BANK_PRESSED_ICON_NAME = "CopyCrossConnectionBankPressed_Icon";
	private static final String COPY_CROSS_CONNECTION_BANK_DISABLED_ICON_NAME = "CopyCrossConnectionBankDisabled_Icon";

	/**
	 * Size of the sector area; the sector and the positions of DrawingDefinitions are computed
	 * from the size the area actually gets.
	 */
	private static final int SECTOR_AREA_WIDTH = 1000;
	private static final int SECTOR_AREA_HEIGHT = 700;

	private final GUIResourceCache cache = GUIResourceCache.getInstance();

	private CrossConnectionController controller;
	private CrossConnectionBankXC crossConnectionBank;

	/**
	 * The channels of the bank in drawing order, each with the toggle button that holds its
	 * selection as the end of a line.
	 */
	private List<Channel> channels = new ArrayList<Channel>();
	private Map<Channel, ChannelToggleButton> channelButtons = new HashMap<Channel, ChannelToggleButton>();

	private List<CrossConnectionLine> crossConnectionLines = new ArrayList<CrossConnectionLine>();
	private SectorPanel crossConnectionPanel;
	private JComponent commandBar;

	/**
	 * Constructs the panel for a bank; the bank may be null, which shows an empty sector.
	 * 
	 * @param controller
	 *            controller of the bank view.
	 * @param crossConnectionBank
	 *            the bank to show.
	 */
	public CrossConnectionMainPanel(CrossConnectionController controller, CrossConnectionBankXC crossConnectionBank) {
		this.controller = controller;

		setLayout(new BorderLayout());

		crossConnectionPanel = new SectorPanel();
		// This is only the preferred size. The layout uses the panel's actual width and height at
		// paint time.
		crossConnectionPanel.setPreferredSize(new Dimension(SECTOR_AREA_WIDTH, SECTOR_AREA_HEIGHT));
		// The controller repaints on item events; this panel, added last, is notified first and
		// updates the selection before that repaint.
		crossConnectionPanel.addItemListener(controller);
		crossConnectionPanel.addItemListener(this);
		add(crossConnectionPanel, BorderLayout.CENTER);

		updateCrossConnectionBank(crossConnectionBank);
	}

	/**
	 * Shows the given bank. The selected cross-connection stays selected if the bank still holds
	 * it.
	 * 
	 * @param crossConnectionBank
	 *            the bank to show, or null.
	 */
	public void updateCrossConnectionBank(CrossConnectionBankXC crossConnectionBank) {
		// The selection is read before the lines are rebuilt, because the old line objects are
		// dropped.
		CrossConnection selected = getSelectedCrossConnection();
		// This is cleared so that no line from the old list stays selected while the lines are
		// rebuilt.
		crossConnectionPanel.setSelectedCrossConnectionLine(null);

		this.crossConnectionBank = crossConnectionBank;
		// The controller makes new actions for each working copy, so the command bar is built
		// again with them.
		if (commandBar != null) {
			// Without this remove, the old bar would stay a child of the panel; adding a new
			// component to NORTH only makes BorderLayout forget the old one for that slot.
			remove(commandBar);
		}
		commandBar = buildCommandBar();
		add(commandBar, BorderLayout.NORTH);

		// New collections are made rather than clearing the old ones, so the list the sector panel
		// holds is unchanged until setCrossConnectionLines replaces it below.
		channels = new ArrayList<Channel>();
		channelButtons = new HashMap<Channel, ChannelToggleButton>();
		crossConnectionLines = new ArrayList<CrossConnectionLine>();

		if (crossConnectionBank != null) {
			if (crossConnectionBank.getConnectionInterfacesXC() != null) {
				for (ConnectionInterfaceXC connectionInterface : crossConnectionBank.getConnectionInterfacesXC()) {
					// A channel listed twice appears twice in the ring order but keeps only the
					// last button made for it.
					for (Channel channel : connectionInterface.getChannels()) {
						channels.add(channel);
						channelButtons.put(channel, new ChannelToggleButton(ChannelToggleButton.TYPE_HORIZONTAL_BUTTON, channel));
					}
				}
			}
			if (crossConnectionBank.getCrossConnections() != null) {
				for (CrossConnection crossConnection : crossConnectionBank.getCrossConnections()) {
					// Deleted cross-connections and those whose term points are not channels of
					// this bank get no line.
					if (!crossConnection.isDeleted()) {
						// Term points are used as map keys, so they must be equal to the Channel
						// objects held by the bank's interfaces.
						ChannelToggleButton firstButton = channelButtons.get(crossConnection.getFirstTermPoint());
						ChannelToggleButton secondButton = channelButtons.get(crossConnection.getSecondTermPoint());
						if (firstButton != null && secondButton != null) {
							CrossConnectionLine line = new CrossConnectionLine(firstButton, secondButton,
									crossConnection, crossConnectionPanel);
							firstButton.setCrossConnectionLine(line);
							secondButton.setCrossConnectionLine(line);
							crossConnectionLines.add(line);
						}
					}
				}
			}
		}
		crossConnectionPanel.setCrossConnectionLines(crossConnectionLines);

		if (selected != null) {
			setSelectedCrossConnection(selected);
		}
		// Revalidation is needed because the command bar was replaced.
		revalidate();
		repaint();
	}

	/**
	 * Returns the panel the sector and the cross-connection lines are drawn on.
	 * 
	 * @return the cross-connection panel.
	 */
	public CrossConnectionLinesPanel getCrossConnectionPanel() {
		return crossConnectionPanel;
	}

	public CrossConnectionLine getSelectedCrossConnectionLine() {
		return crossConnectionPanel.getSelectedCrossConnectionLine();
	}

	/**
	 * Returns the selected cross-connection, or null if no line is selected.
	 */
	public CrossConnection getSelectedCrossConnection() {
		CrossConnectionLine line = crossConnectionPanel.getSelectedCrossConnectionLine();
		return line != null ? line.getCrossConnection() : null;
	}

	/**
	 * Selects the line of the given cross-connection; null, or a cross-connection without a
	 * line, clears the selection.
	 */
	public void setSelectedCrossConnection(CrossConnection crossConnection) {
		crossConnectionPanel.setSelectedCrossConnectionLine(
				crossConnectionPanel.getLineForCrossConnection(crossConnection));
		crossConnectionPanel.repaint();
	}

	/**
	 * Enables or disables selecting lines in the sector.
	 */
	public void setEditingEnabled(boolean enabled) {
		crossConnectionPanel.setEnabled(enabled);
	}

	/**
	 * A clicked line is selected, or deselected if it was selected; remove and rename are enabled
	 * while a line is selected.
	 */
	public void itemStateChanged(ItemEvent e) {
		// Any state other than SELECTED clears the selection.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			crossConnectionPanel.setSelectedCrossConnectionLine((CrossConnectionLine) e.getItem());
		} else {
			crossConnectionPanel.setSelectedCrossConnectionLine(null);
		}
		boolean selected = crossConnectionPanel.getSelectedCrossConnectionLine() != null;
		controller.getRemoveAction().setEnabled(selected);
		controller.getRenameAction().setEnabled(selected);
	}

	/**
	 * Places the channels around the sector ring, evenly from the CCU angle on, and computes the
	 * curve of each line from its term points.
	 */
	private void layoutSector(DrawingInstructions instructions) {
		// DrawingDefinitions is static state. Its sector values follow the size of whichever panel
		// was laid out last.
		DrawingDefinitions.updateDrawingDefinitions(crossConnectionPanel.getWidth(), crossConnectionPanel.getHeight());

		int count = channels.size();
		for (int i = 0; i < count; i++) {
			Channel channel = channels.get(i);
			// Channels are spaced evenly from CCUMidAngle. With 12 channels they are 2π/12 radians
			// (30 degrees) apart. With no channels the loop does not run, so nothing is divided by
			// zero.
			double angle = Math.toRadians(DrawingDefinitions.CCUMidAngle) + 2 * Math.PI * i / count;
			// Instructions are keyed by object id and reset before the new centre is set.
			instructions.resetChannelDrawingInstructions(channel);
			ChannelDrawingInstructions channelInstructions = instructions.getChannelInstructions(channel.getObjectId());
			channelInstructions.setCenterPoint(new Point2D.Double(
					DrawingDefinitions.getSectorCenterX() + Math.cos(angle) * DrawingDefinitions.getSectorRadius(),
					DrawingDefinitions.getSectorCenterY() + Math.sin(angle) * DrawingDefinitions.getSectorRadius()));
			channelInstructions.setChannelNumber(channel.getChannelNumber());
			// Every channel in the list has a button, so this lookup does not return null. The
			// button's selection is shown as an active channel.
			channelInstructions.activate(channelButtons.get(channel).isSelected());
		}

		for (CrossConnectionLine line : crossConnectionLines) {
			Point2D first = instructions.getChannelInstructions(
					line.getFirstConnectorPointToggleButton().getChannel().getObjectId()).getCenterPoint();
			Point2D second = instructions.getChannelInstructions(
					line.getSecondConnectorPointToggleButton().getChannel().getObjectId()).getCenterPoint();
			// The curve bends towards the sector center: its control point lies on the way from the
			// center to the midpoint of the term points, at 1/magic number of that distance.
			double middleX = (first.getX() + second.getX()) / 2;
			double middleY = (first.getY() + second.getY()) / 2;
			double controlX = DrawingDefinitions.getSectorCenterX()
					+ (middleX - DrawingDefinitions.getSectorCenterX()) / DrawingDefinitions.CROSS_CONNECTION_LINE_CURVE_MAGIC_NUMBER;
			double controlY = DrawingDefinitions.getSectorCenterY()
					+ (middleY - DrawingDefinitions.getSectorCenterY()) / DrawingDefinitions.CROSS_CONNECTION_LINE_CURVE_MAGIC_NUMBER;
			QuadCurve2D curve = new QuadCurve2D.Double(first.getX(), first.getY(), controlX, controlY,
					second.getX(), second.getY());

			// The curve is kept as straight segments, which the lines panel tests clicks against.
			List<Shape> segments = new ArrayList<Shape>();
			double[] coords = new double[6];
			double lastX = 0;
			double lastY = 0;
			// A flatness of 1.0 keeps each straight segment within 1 unit of the curve.
			for (FlatteningPathIterator iterator = new FlatteningPathIterator(curve.getPathIterator(null), 1.0);
					!iterator.isDone(); iterator.next()) {
				int type = iterator.currentSegment(coords);
				// The first point comes as SEG_MOVETO and only sets the start; each SEG_LINETO
				// adds a segment from the previous point.
				if (type == FlatteningPathIterator.SEG_LINETO) {
					segments.add(new Line2D.Double(lastX, lastY, coords[0], coords[1]));
				}
				lastX = coords[0];
				lastY = coords[1];
			}
			line.setLineSegments(segments);
		}
	}

	protected JComponent buildCommandBar() {
		JPanel commandBar = new JPanel();
		// Buttons go in columns 1, 3, 5 and 7; columns 2, 4 and 6 are 5px gaps.
		commandBar.setLayout(new FormLayout("pref, 5px, pref, 5px, pref, 5px, pref", "pref"));
		CellConstraints constraints = new CellConstraints();

		JButton removeButton = new JButton();
		removeButton.setAction(controller.getRemoveAction());
		setButtonIcons(removeButton, REMOVE_CROSS_CONNECTION_ICON_NAME, REMOVE_CROSS_CONNECTION_ROLL_OVER_ICON_NAME,
				REMOVE_CROSS_CONNECTION_PRESSED_ICON_NAME, REMOVE_CROSS_CONNECTION_DISABLED_ICON_NAME);
		// setAction takes the text and tool tip from the action, so these are set after it to
		// override them.
		removeButton.setText("Remove CC");
		removeButton.setToolTipText("Remove selected cross-connection");

		JButton renameButton = new JButton();
		renameButton.setAction(controller.getRenameAction());
		setButtonIcons(renameButton, RENAME_CROSS_CONNECTION_ICON_NAME, RENAME_CROSS_CONNECTION_ROLL_OVER_ICON_NAME,
				RENAME_CROSS_CONNECTION_PRESSED_ICON_NAME, RENAME_CROSS_CONNECTION_DISABLED_ICON_NAME);
		renameButton.setText("Rename CC");
		renameButton.setToolTipText("Rename selected cross-connection");

		JButton activateButton = new JButton();
		activateButton.setAction(controller.getActivateBankAction());
		setButtonIcons(activateButton, ACTIVATE_CROSS_CONNECTION_BANK_ICON_NAME, ACTIVATE_CROSS_CONNECTION_BANK_ROLL_OVER_ICON_NAME,
				ACTIVATE_CROSS_CONNECTION_BANK_PRESSED_ICON_NAME, ACTIVATE_CROSS_CONNECTION_BANK_DISABLED_ICON_NAME);
		activateButton.setText("Activate table");
		activateButton.setToolTipText("Make the current table active in the network element");

		JButton copyButton = new JButton();
		copyButton.setAction(controller.getCopyBankAction());
		setButtonIcons(copyButton, COPY_CROSS_CONNECTION_BANK_ICON_NAME, COPY_CROSS_CONNECTION_BANK_ROLL_OVER_ICON_NAME,
				COPY_CROSS_CONNECTION_BANK_PRESSED_ICON_NAME, COPY_CROSS_CONNECTION_BANK_DISABLED_ICON_NAME);
		copyButton.setText("Clone table");
		copyButton.setToolTipText("Clone the current table contents to the other table");

		commandBar.add(removeButton, constraints.xy(1, 1));
		commandBar.add(renameButton, constraints.xy(3, 1));
		commandBar.add(activateButton, constraints.xy(5, 1));
		commandBar.add(copyButton, constraints.xy(7, 1));

		return commandBar;
	}

	/**
	 * Sets the tool button look and the four icons; called after setAction, which would replace
	 * them.
	 */
	private void setButtonIcons(JButton button, String icon, String rollOverIcon, String pressedIcon, String disabledIcon) {
		button.putClientProperty("toolButton", true);
		button.setIcon(cache.getImageIcon(icon));
		button.setRolloverIcon(cache.getImageIcon(rollOverIcon));
		button.setPressedIcon(cache.getImageIcon(pressedIcon));
		button.setDisabledIcon(cache.getImageIcon(disabledIcon));
	}

	/**
	 * The sector: the ring, the channels on it (virtual interfaces with their minigrids), the
	 * cross-connection lines and the channel labels on top.
	 */
	private class SectorPanel extends CrossConnectionLinesPanel {
		private static final long serialVersionUID = 270276L;

		protected void paintComponent(Graphics graphics) {
			super.paintComponent(graphics);
			// Without a bank, only the background is painted.
			if (crossConnectionBank == null) {
				return;
			}
			// Drawing happens on a copy so that the hint and stroke changes do not carry over to
			// the caller's Graphics; the copy is disposed at the end.
			Graphics2D g = (Graphics2D) graphics.create();
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			// The layout is redone on every paint, because the positions depend on the current
			// size and the mouse location.
			DrawingInstructions instructions = CrossConnectionSectorController.getDrawingInstructions(crossConnectionBank);
			layoutSector(instructions);

			double radius = DrawingDefinitions.getSectorRadius();
			g.setColor(Color.lightGray);
			g.setStroke(new BasicStroke((float) DrawingDefinitions.getSectorThickness()));
			g.draw(new Ellipse2D.Double(DrawingDefinitions.getSectorCenterX() - radius,
					DrawingDefinitions.getSectorCenterY() - radius, radius * 2, radius * 2));

			// Interfaces are drawn first, then the lines over them, then the labels, so the labels
			// stay readable on top.
			g.setColor(Color.black);
			for (Channel channel : channels) {
				instructions.getChannelInstructions(channel.getObjectId()).drawInterface(g);
			}
			for (CrossConnectionLine line : crossConnectionLines) {
				line.draw(g);
			}
			for (Channel channel : channels) {
				instructions.getChannelInstructions(channel.getObjectId()).drawInterfaceLabel(g);
			}
			g.dispose();
		}

		/**
		 * The channels near the mouse are drawn larger, so the sector is drawn again as the mouse
		 * moves.
		 */
		public void mouseMoved(MouseEvent event) {
			DrawingDefinitions.setMouseLocation(event.getPoint());
			super.mouseMoved(event);
			repaint();
		}
	}
}
