/*
 * A transparent overlay panel that paints the current interaction state held in an
 * ActiveItemsContainer on top of the sector view. Each paint draws, in this order, the hovered
 * point's minigrid, the active VIFs, the hovered target VIF with a capacity colour, the active and
 * hovered cross-connections, the child timeslot grids, the protecting candidate channels, the
 * highlighted crosses and the rubberband, so later items cover earlier ones. Cross-connections are
 * drawn through the sector panel and its view manager. notify swaps in a new container and
 * repaints.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r22.sector;

import com.nokia.em.elm.gui.GUIResourceCache;
import com.nokia.em.elm.gui.crossconnections.xc.r22.drawing.VirtualInterfaceDrawingInstructions;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.xc.r22.CrossConnectionBankImpl;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JPanel;

public class ActiveItemPane extends JPanel {
	private static final long serialVersionUID = 992019597462650522L;

	private ActiveItemsContainer items;

	CrossConnectionSectorPanel sectorPanel;
	
	
	
	/**
	 * Pointer position captured at the first paint after the active cross is changed.
	 */
	Point activeCrossPoint = null;

	/**
	 * False by default, so a rubberband with a shape is drawn until hideRubberband(true).
	 */
	private boolean rubberbandHidden;


	private CrossConnectionBankImpl bank;

	public ActiveItemPane(CrossConnectionSectorPanel panel,
			CrossConnectionBankImpl bank) {
		this.sectorPanel = panel;
		this.items = new ActiveItemsContainer();
		this.setOpaque(false);
		this.bank = bank;
	}


	@Override
	public void paintComponent(Graphics grp) {
		super.paintComponent(grp);
		// Works on a copy so the stroke and colour changes below do not carry over to the Graphics
		// passed in.
		Graphics2D g2d = (Graphics2D) grp.create();
		Stroke stroke = g2d.getStroke();
		Color color = g2d.getColor();
		// A minigrid is drawn only when the hovered point is VirtualInterfaceDrawingInstructions;
		// other hovered points add nothing here.
		if (items.getHoveredConnectionPoint() != null) {
			 if (items.getHoveredConnectionPoint() instanceof VirtualInterfaceDrawingInstructions)
				 ((VirtualInterfaceDrawingInstructions) items.getHoveredConnectionPoint()).drawMinigrid(g2d);
			 BasicStroke basicStroke = new BasicStroke(2);
			 g2d.setStroke(basicStroke);
			 g2d.setColor(color);
			 g2d.setStroke(stroke);
		}
		if (items.getActiveVif1() != null) {
			 items.getActiveVif1().drawMinigrid(g2d);
		}
		if (items.getActiveVif2Hover()!= null) {
			items.getActiveVif2Hover().drawMinigrid(g2d);
			
			// The oval turns red when the target VIF's reserved bits plus the active cross size
			// exceed the bank maximum: with a maximum of 64, 60 + 8 = 68 gives red and 56 + 8 = 64
			// gives green; without an active cross the current colour is kept.
			if (items.getActiveCross() != null){
				if (items.getActiveVif2Hover().getReservedBitCount() + items.getActiveCross().getSizeInBits() > bank.getMaxBitCount()) {
					g2d.setColor(Color.red);
				} else {
					g2d.setColor(Color.green);
				}
			}
			// The VIF is activated only while its oval is drawn with a 3-pixel stroke, then the
			// stroke goes back to 1 and the colour to black.
			items.getActiveVif2Hover().activate(true);
			Float width = new Float(3.0);
			g2d.setStroke(new BasicStroke(width.floatValue()));
			items.getActiveVif2Hover().drawOvalPoint(g2d);
			width = new Float(1.0);
			g2d.setStroke(new BasicStroke(width.floatValue()));
			items.getActiveVif2Hover().activate(false);
			g2d.setColor(Color.black);
		}
		if (items.getActiveCross() != null) {
			items.getActiveCross().activate(true);
            // The protecting channel's instructions are deactivated only when the bank finds a
            // channel for that SDN, before the active cross is drawn.
            if(items.getActiveCross().getProtectingSDN() != null
                  && bank != null
                  && bank.findChannelBySdn( items.getActiveCross().getProtectingSDN() ) != null) {
               sectorPanel.getViewManager().getChannelInstructions(items.getActiveCross().getProtectingSDN()).activate(false);
               
            }
			sectorPanel.drawCrossConnection(g2d, items.getActiveCross());
			items.getActiveCross().activate(false);
			// The flag is cleared after reading, so activeCrossPoint keeps the pointer from the
			// first paint after setActiveCross rather than following later moves.
			if (items.activeCrossChanged()) {
				activeCrossPoint = items.getContactPoint();
				items.activeCrossChanged(false);
			}
		}
		if (items.getHoveredCross() != null) {
			// A hovered cross marked protecting is drawn without activation; any other is
			// activated just for the drawing.
			if (items.isHoveredCrossProtecting()){
				sectorPanel.drawCrossConnection(g2d, items.getHoveredCross());
			} else {
				items.getHoveredCross().activate(true);
				sectorPanel.drawCrossConnection(g2d, items.getHoveredCross());
				items.getHoveredCross().activate(false);
			}
		}
		// Timeslot grids are children but are painted here into the shared Graphics, in child
		// order, which add keeps sorted.
		for (int i = 0; i < this.getComponentCount(); i++) {
			Object oX = getComponent(i);
			if (oX instanceof TimeslotGrid) {
				((TimeslotGrid)oX).draw(g2d);
			}
		}

		// Both protecting candidates get the same resource colour and a 3-pixel oval outline.
		if (items.getProtectingChannelOne() != null) {
			g2d.setColor(GUIResourceCache.getInstance().getColor("CrossConnection.ProtectingCandidateColor") );
			g2d.setStroke(new BasicStroke(3));
			g2d.draw(sectorPanel.getViewManager().getChannelInstructions(items.getProtectingChannelOne()).getOvalShape());
		}
		if (items.getProtectingChannelTwo() != null) {
			g2d.setColor(GUIResourceCache.getInstance().getColor("CrossConnection.ProtectingCandidateColor") );
			g2d.setStroke(new BasicStroke(3));
			g2d.draw(sectorPanel.getViewManager().getChannelInstructions(items.getProtectingChannelTwo()).getOvalShape());
		}
		// Drawn with whatever colour and stroke were set last above.
		for (CrossConnection cc: items.getHighlightedCrosses()) {
			sectorPanel.drawCrossConnection(g2d, cc);
		}
		if (items.getRubberband() != null && !rubberbandHidden) {
			if (items.getRubberband().getShape() != null) {
				items.getRubberband().draw(g2d);
			}
		}
			
	}
	
	/**
	 * Replaces the container and schedules a repaint; setItems replaces it without repainting.
	 */
	public void notify(ActiveItemsContainer items) {
		this.items = items;
		this.repaint();
	}


	public void setItems(ActiveItemsContainer items) {
		this.items = items;
	}


	public void hideRubberband(boolean hide) {
		this.rubberbandHidden = hide;
	}
	
	/**
	 * Adds the component and then re-orders all children so that timeslot
	 * grids are sorted by descending position.
	 */
	@Override
	public Component add(Component comp) {
		// Every add rebuilds the whole child list: the children are collected, removed, sorted and
		// added back.
		Component c=super.add(comp);
		final List<Component> list=new ArrayList<Component>();
		
		for (int i = 0; i < this.getComponentCount(); i++) {
			list.add(getComponent(i));
		}
		// Puts a higher TimeslotGrid position first, e.g. positions 2, 5, 3 become 5, 3, 2; any
		// pair involving another component compares as equal.
		Comparator<Object> comparator=new Comparator<Object>(){
			
			public int compare(Object o1, Object o2) {
				if (o1 instanceof TimeslotGrid && o2 instanceof TimeslotGrid) {
					if (((TimeslotGrid)o1).getPosition() < ((TimeslotGrid)o2).getPosition()) { 
						return 1;
					} else if (((TimeslotGrid)o1).getPosition() > ((TimeslotGrid)o2).getPosition()) {
						return -1;
					}
					return 0;
				} else {
					return 0;
				}
			}
			
		};
		this.removeAll();
		
		Collections.sort(list, comparator);
		
		for (Component x: list) {
			// super.add rather than add, so re-adding does not re-enter this sort.
			super.add(x);
		}
		
		// Returns what the first super.add returned for comp.
		return c;
	}


}
