/*
 * A mutable holder for the interaction state that ActiveItemPane paints: rubberband, hovered
 * channel point, active VIFs, active and hovered cross-connections, pointer position, highlighted
 * crosses and protecting channel candidates. Setters overwrite their field without checks, and
 * null clears an item, which the pane then skips. setActiveCross raises a change flag that the
 * pane reads and clears once it has captured the pointer position, so the pointer must be set
 * before the paint that follows.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r22.sector;

import com.nokia.em.elm.gui.crossconnections.xc.r22.drawing.ChannelDrawingInstructions;
import com.nokia.em.elm.gui.crossconnections.xc.r22.drawing.VirtualInterfaceDrawingInstructions;
import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.CrossConnection;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public class ActiveItemsContainer {
	Rubberband rubberband;
	/**
	 * Read by both getConnectionPoint and getHoveredConnectionPoint.
	 */
	ChannelDrawingInstructions hoveredPoint;
	Channel selectedConnectionPoint;
	VirtualInterfaceDrawingInstructions activeVif1;
	VirtualInterfaceDrawingInstructions activeVif2;
	VirtualInterfaceDrawingInstructions activeVif2Hover;
	CrossConnection activeCross;
	boolean hoverUnavailable;
	private CrossConnection hoveredCrossConnection;
	/**
	 * Written by setPointer and read by both getContactPoint and getPointer.
	 */
	private Point contactPoint;
	/**
	 * Raised by every setActiveCross, even with the same cross or null; lowered only through
	 * activeCrossChanged(false).
	 */
	private boolean activeCrossChanged;
	private boolean isHoveredCrossProtecting;
	/**
	 * Created by both constructors, so it is never null; no method here removes entries.
	 */
	private List<CrossConnection> highlightedCrosses;
	private Channel protectingChannelOne;
	private Channel protectingChannelTwo;

	public CrossConnection getActiveCross() {
		return activeCross;
	}

	/**
	 * Raises the change flag before storing the cross.
	 */
	public void setActiveCross(CrossConnection activeCross) {
		activeCrossChanged = true;
		this.activeCross = activeCross;
	}

	public boolean activeCrossChanged() {
		return activeCrossChanged;
	}

	/**
	 * Setter overload of activeCrossChanged(); the no-argument form reads the flag.
	 */
	public void activeCrossChanged(boolean activeCrossChanged) {
		this.activeCrossChanged = activeCrossChanged;
	}

	public ActiveItemsContainer(Rubberband rubberband,
			ChannelDrawingInstructions hoveredPoint) {
		this.rubberband = rubberband;
		this.hoveredPoint = hoveredPoint;
		highlightedCrosses = new ArrayList<CrossConnection>();

	}
	
	public ActiveItemsContainer() {
		highlightedCrosses = new ArrayList<CrossConnection>();
	}

	public ChannelDrawingInstructions getConnectionPoint() {
		return hoveredPoint;
	}
	
	public void setHoveredConnectionPoint(ChannelDrawingInstructions hoveredPoint) {
		this.hoveredPoint = hoveredPoint;
	}

	public ChannelDrawingInstructions getHoveredConnectionPoint() {
		return hoveredPoint;
	}


	public Rubberband getRubberband() {
		return rubberband;
	}

	public void setRubberband(Rubberband rubberband) {
		this.rubberband = rubberband;
	}

	public VirtualInterfaceDrawingInstructions getActiveVif1() {
		return activeVif1;
	}

	public void setActiveVif1(VirtualInterfaceDrawingInstructions activeVif1) {
		this.activeVif1 = activeVif1;
	}

	public VirtualInterfaceDrawingInstructions getActiveVif2() {
		return activeVif2;
	}

	public void setActiveVif2(VirtualInterfaceDrawingInstructions activeVif2) {
		this.activeVif2 = activeVif2;
	}

	public VirtualInterfaceDrawingInstructions getActiveVif2Hover() {
		return activeVif2Hover;
	}

	public void setActiveVif2Hover(VirtualInterfaceDrawingInstructions activeVif2Hover) {
		this.activeVif2Hover = activeVif2Hover;
	}

	public Channel getSelectedConnectionPoint() {
		return selectedConnectionPoint;
	}

	public void setSelectedConnectionPoint(Channel selectedVif2Channel) {
		this.selectedConnectionPoint = selectedVif2Channel;
	}

	public void setUnavailableHover(boolean u) {
		hoverUnavailable = u;
	}

	public boolean isHoverUnavailable() {
		return hoverUnavailable;
	}

	/**
	 * The protecting flag is stored with the cross so the pane knows whether to activate it while
	 * drawing.
	 */
	public void setHoveredCross(CrossConnection hoveredCross, boolean protecting) {
		isHoveredCrossProtecting = protecting;
		this.hoveredCrossConnection = hoveredCross;
	}

	public CrossConnection getHoveredCross() {
		return hoveredCrossConnection;
	}

	public void setPointer(Point p) {
		contactPoint = p;
	}

	public Point getContactPoint() {
		return contactPoint;
	}

	public Point getPointer() {
		return contactPoint;
	}

	public boolean isHoveredCrossProtecting() {
		return isHoveredCrossProtecting;
	}
	/**
	 * Always clears the protecting flag.
	 */
	public void setHoveredCross(CrossConnection hoveredCross) {
		setHoveredCross(hoveredCross, false);
	}

	/**
	 * Appends without checking for duplicates; the getter returns this same list, so changes
	 * through it reach the pane.
	 */
	public void addHighlightedCross(CrossConnection highlightedCross) {
        highlightedCrosses.add(highlightedCross);
    }
	public List<CrossConnection> getHighlightedCrosses() {
		return highlightedCrosses;
	}

	public void setProtectingChannelOne(Channel protectingChannelOne) {
		this.protectingChannelOne = protectingChannelOne;
	}

	public Channel getProtectingChannelOne() {
		return protectingChannelOne;
	}

	public void setProtectingChannelTwo(Channel protectingChannelTwo) {
		this.protectingChannelTwo = protectingChannelTwo;
	}

	public Channel getProtectingChannelTwo() {
		return protectingChannelTwo;
	}



}
