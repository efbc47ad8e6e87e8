/*
 * A transparent label that acts as a module node. It fills and frames its bounds, and it clips its
 * painting to the outline that ShapeBuilder builds for it. After its children paint, it draws the
 * second-layer painting of each selected ModuleCellPainter child on top of them. The constructor
 * stores the cabinet, the OBTS flag, the compact flag and the parent, and then calls scale. scale
 * rescales every SettingsHolder child and refreshes the EntryKey overlay. accept hands the label
 * to a ModuleVisitor, and getUnitType maps the OBTS flag to a SiteSettings unit type.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.geom.Area;

import javax.swing.JLabel;

public class ModuleLabel extends JLabel implements ModuleVisitable, UnitTypeProvider, SettingsHolder, OutlineProvider {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Overlay helper of this label.
	 */
	private EntryKey overlay = new EntryKey(this);
	
	/**
	 * The parent object of this label.
	 */
	private Container parentObject;
	
	/**
	 * Denotes whether this label shows an OBTS unit.
	 */
	private boolean obts;
	
	/**
	 * Set only by the constructor; there is no setter.
	 */
	private boolean compact = false;
	
	public ModuleLabel(ModuleCabinet com, Container parent, boolean isOBTS, boolean compact) {
		super();
		setCabinet(com);
		setObts(isOBTS);
		this.compact = compact;
		setParentObject(parent);
		setOpaque(false);
		// Runs last so that scaling and the overlay update see the fully set cabinet, flags and
		// parent.
		scale();
	}

	/** the cabinet this label appears in */
	private ModuleCabinet cabinet;
	public ModuleCabinet getCabinet() { return cabinet; }
	protected void setCabinet(ModuleCabinet cabinet) { this.cabinet = cabinet; }
	
	public boolean isCompact() { return compact; }
	
	/** denotes an OBTS unit */
	public boolean isObts() { return obts; }
	protected void setObts(boolean isObts) { this.obts = isObts; }
	
	public void updateOverlay() {
		overlay.update();
	}
	
	@Override
	public void scale() {
		scaleChildren();
		updateOverlay();
	}

	public void scaleChildren() {
		for (Component c : getComponents()) {
			if (c instanceof SettingsHolder) {
				((SettingsHolder) c).scale();
			}
		}
	}
	
	@Override
	public void paint(Graphics g) {
		// Intersecting the outline with the current clip keeps painting inside both; a null
		// outline leaves the clip unchanged.
		Area shape = getOutline();
		if (shape != null) {
			Area clip = new Area(g.getClipBounds());
			shape.intersect(clip);
			g.setClip(shape);
		}
		super.paint(g);
	}

    private Graphics childGraphics;
    
    @Override
    protected void paintChildren(Graphics g) {
        if (hasOverlays()) {
            // A copy is taken before the children paint only when some child is selected. The
            // overlays then start from the Graphics state as it was before the children painted.
            childGraphics = g.create();
        }
       
        super.paintChildren(g);
        
        // The copy is disposed and the field cleared, so the next paint decides afresh whether
        // overlays are needed.
        if (childGraphics != null) {
            paintOverlays(childGraphics);
            childGraphics.dispose();
            childGraphics = null;
        }
        
    }
    
    /**
     * Paints the object overlays.
     */
    protected void paintOverlays(Graphics g) {
        for (Component c : getComponents()) {
            if (c instanceof ModuleCellPainter) {
            	ModuleCellPainter painter = (ModuleCellPainter) c;
            	if (painter.isSelected2()) {
            		// Moves into the child's coordinate space for paint2 and moves back
            		// afterwards, so each child's offset starts from the label origin.
            		g.translate(c.getX(), c.getY());
            		painter.paint2(g);
            		g.translate(-c.getX(), -c.getY());
            	}		
            }
        }
    }
    
    /**
     * True as soon as any ModuleCellPainter child reports isSelected2; paintChildren uses this to
     * decide whether to create the overlay Graphics.
     */
    protected boolean hasOverlays() {
        for (Component c:getComponents()) {
            if (c instanceof ModuleCellPainter) {
            	ModuleCellPainter painter = (ModuleCellPainter)c;
            	if (painter.isSelected2()) {
            		return true;
            	}
            }
        }
        return false;
    }
	
	/**
	 * Paints a frame.
	 */
	@Override
	public void paintComponent(Graphics g) {
		g.setColor(ModuleColors.LIGHTEST);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		g.setColor(ModuleColors.FRAME);
		// The width - 1 and height - 1 keep the one-pixel frame inside the component bounds.
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
	}
	
	@Override
	public Object accept(ModuleVisitor visitor, int x, Object data) {
		return visitor.visit(this, x, data);
	}

	/**
	 * Returns the geometric outline of this component as an area within coordinates relative to this label
	 */
	@Override
	public Area getOutline() {
		return ShapeBuilder.createOutline(this);
	}

	public void clearChildren() {
		removeAll();
	}

	public Container getParentObject() {
		return parentObject;
	}

	public void setParentObject(Container parentObject) {
		this.parentObject = parentObject;
	}
	
	@Override
	public SiteSettings.UnitType getUnitType() {
		// An OBTS label reports OBTS_UNIT, and any other label reports UNIT.
		return isObts() ? SiteSettings.UnitType.OBTS_UNIT : SiteSettings.UnitType.UNIT;
	}
}
