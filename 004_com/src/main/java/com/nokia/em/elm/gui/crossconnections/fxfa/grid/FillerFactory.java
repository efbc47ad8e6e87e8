package com.nokia.em.elm.gui.crossconnections.fxfa.grid;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.nokia.em.elm.gui.GUIResourceCache;
import com.nokia.em.elm.gui.crossconnections.fxfa.InterfacePlacement;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Filler factory.
 * Use {@link #getInstance()} to access the factory.
 */
public class FillerFactory
{
  /** XC specific filler background color name */
  public static final String FILLER_BACKGROUND_COLOR_NAME = "InterfacePanelFiller.background";
  
  /** Filler thickness.
   * See {@link #FILLER_THICKNESS_PX}. 
   */
  public static final int FILLER_THICKNESS = 27;
  
  /** Filler thickness in pixels representation.
   * See {@link #FILLER_THICKNESS}.
   */
  public static final String FILLER_THICKNESS_PX = FILLER_THICKNESS + "px";

  /** The filler factory singleton - fillers are mainly for aesthetic purpuoses */
  private static final FillerFactory instance = new FillerFactory();
  
  /** Hidden default constructor for singleton purpose. */
  private FillerFactory()
  {
    // Empty default constructor.
  }
  
  /** Access to filler factory
   * 
   * @return access to filler factory
   */
  public static FillerFactory getInstance() {
    return instance;
  }
  
  /** Get upper left corner filler.
   * 
   * @return upper left corner filler component
   */
  public JPanel getUpperLeftCornerFiller()
  {
    // A new panel on every call: a Swing component has only one parent, so one filler could not
    // sit in two places.
    return new UpperLeftCornerFiller();
  }
  
  /** Get upper right corner filler.
   * 
   * @return upper right corner filler component
   */
  public JPanel getUpperRightCornerFiller()
  {
    return new UpperRightCornerFiller();
  }
  
  /** Get lower left corner filler.
   * 
   * @return lower left corner filler component
   */
  public JPanel getLowerLeftCornerFiller()
  {
    return new LowerLeftCornerFiller();
  }
  
  /** Get lower right corner filler.
   * 
   * @return lower right corner filler component
   */
  public JPanel getLowerRightCornerFiller()
  {
    return new LowerRightCornerFiller();
  }
  
  /** Get an interface panel filler.
   * 
   * @param iPanelPlacement the interface panel placement for which this filler is created
   * @return an interface panel filler
   */
  public JComponent getInterfacePanelFiller(InterfacePlacement iPanelPlacement)
  {
    return new InterfacePanelFiller(iPanelPlacement);
  }
  
  /** Get an interface panel filler.
   * 
   * @param iPanelPlacement the interface panel placement for which this filler is created
   * @param size the size of the panel
   * @return an interface panel filler
   */
  public JPanel getInterfacePanelFiller(InterfacePlacement iPanelPlacement, int size)
  {
    return new InterfacePanelFiller(iPanelPlacement, size);
  }
  
  /** The base class for all corner fill panels.
   * Provides the basic settings for the corner panel.
   */
  private abstract class CornerFiller extends JPanel
  {
    /** The resource cache used with the class */
    private final GUIResourceCache cache = GUIResourceCache.getInstance();
    
    /** Constructor */
    public CornerFiller()
    {
      // One column and one row of FILLER_THICKNESS_PX each, so every corner is 27 by 27 pixels.
      this.setLayout(new FormLayout(FILLER_THICKNESS_PX, FILLER_THICKNESS_PX));
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void paintComponent(Graphics g)
    {
      Graphics2D gg2d = (Graphics2D)g;
      
      // The Graphics goes on to paint the border and the children afterwards, so its hints and
      // colour are put back after drawing.
      RenderingHints old = gg2d.getRenderingHints();
      Color oldColor = gg2d.getColor();
      
      // Antialiasing smooths the curved edge of the quarter disc.
      gg2d.addRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON));
      gg2d.setColor(cache.getColor(FILLER_BACKGROUND_COLOR_NAME));
      
      drawFiller(gg2d);
      
      gg2d.setColor(oldColor);
      gg2d.setRenderingHints(old);
    }
    
    /**
     * Implementation of filler
     * @param g the graphics to draw the filler on
     */
    protected abstract void drawFiller(Graphics g);
  }
  
  /** Upper left corner filler. */
  private class UpperLeftCornerFiller extends CornerFiller
  {
    private static final long serialVersionUID = 270276L;

    /**
     * Constructor
     */
    public UpperLeftCornerFiller()
    {
      super();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void drawFiller(Graphics g)
    {
      // A 54-pixel circle centred at (27, 27); the 90 to 180 degree quarter covers the whole
      // panel, rounded toward the upper left.
      g.fillArc(0, 0, FILLER_THICKNESS * 2, FILLER_THICKNESS * 2, 90, 90);
    }
  }
  
  /** Upper right corner filler. */
  private class UpperRightCornerFiller extends CornerFiller
  {
    private static final long serialVersionUID = 270276L;

    /**
     * Constructor
     */
    public UpperRightCornerFiller()
    {
      super();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void drawFiller(Graphics g)
    {
      // Centre moved to (0, 27); from 90 degrees clockwise to 0 gives the upper-right quarter
      // inside the panel.
      g.fillArc(- FILLER_THICKNESS, 0, FILLER_THICKNESS * 2, FILLER_THICKNESS * 2, 90, - 90);
    }
  }
  
  /** Lower left corner filler. */
  private class LowerLeftCornerFiller extends CornerFiller
  {
    private static final long serialVersionUID = 270276L;

    /**
     * Constructor
     */
    public LowerLeftCornerFiller()
    {
      super();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void drawFiller(Graphics g)
    {
      // Centre moved to (27, 0); 180 to 270 degrees gives the lower-left quarter inside the panel.
      g.fillArc(0, - FILLER_THICKNESS, FILLER_THICKNESS * 2, FILLER_THICKNESS * 2, 180, 90);
    }
  }
  
  /** Lower right corner filler. */
  private class LowerRightCornerFiller extends CornerFiller
  {
    private static final long serialVersionUID = 270276L;

    /**
     * Constructor
     */
    public LowerRightCornerFiller()
    {
      super();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void drawFiller(Graphics g)
    {
      // Centre at (0, 0); from 0 degrees clockwise to 270 gives the lower-right quarter inside the
      // panel.
      g.fillArc(- FILLER_THICKNESS, - FILLER_THICKNESS, FILLER_THICKNESS * 2, FILLER_THICKNESS * 2, 0, - 90);
    }
  }
  
  /** The class fills spaces between the interface panels and the base panel. */
  private class InterfacePanelFiller extends JPanel
  {
    private static final long serialVersionUID = 270276L;
    
    /* 
     * The resource cache used with the class 
     */
    private final GUIResourceCache cache = GUIResourceCache.getInstance();
    
    /**
     * Creates a filler panel and sets it size according to the placement.
     * 
     * @param interfacePlacement the placement of the interface panel
     */
    public InterfacePanelFiller(InterfacePlacement interfacePlacement)
    {
      // -1 selects the growing width; see getFillerWidthSpec.
      this(interfacePlacement, -1);
    }
    
    /**
     * Creates a filler panel and sets it size according to the placement.
     * 
     * @param interfacePlacement the placement of the interface panel
     * @param size width or height in pixels of the filled area (depending on the placement)
     */
    public InterfacePanelFiller(InterfacePlacement interfacePlacement, int size)
    {
      super();
      
      // Starts with no columns or rows; the placement decides which dimension is fixed and which
      // is given by size.
      FormLayout layout = new FormLayout("");
      
      // interfacePlacement must not be null; a switch on a null enum throws NullPointerException.
      switch(interfacePlacement)
      {
      // Above or below a panel the filler's height is the thickness and size sets its width; at
      // the sides the two swap.
      case TOP: case BOTTOM:
        layout.appendColumn(new ColumnSpec(getFillerWidthSpec(size)));
        layout.appendRow(new RowSpec("fill:" + FILLER_THICKNESS_PX));
        break;
      case LEFT: case RIGHT:
        layout.appendColumn(new ColumnSpec("fill:" + FILLER_THICKNESS_PX));
        layout.appendRow(new RowSpec(getFillerWidthSpec(size)));
        break;
      default:            
      }
      
      this.setLayout(layout);
      
      CellConstraints cc = new CellConstraints();
      
      JPanel filler = new JPanel();
      // The inner panel grows to fill the single cell, so the whole area shows the filler colour.
      filler.setLayout(new FormLayout("fill:pref:grow", "fill:pref:grow"));
      filler.setBackground(cache.getColor(FILLER_BACKGROUND_COLOR_NAME));
      
      this.add(filler, cc.xy(1, 1));
    }
    
    /** A help method for getting the filler width specification.
     * 
     * @param size the size of the width
     * @return the translated specification
     */
    private String getFillerWidthSpec(int size)
    {
      String fillerWidth;
      
      // Any size from 0 up is fixed, e.g. 40 gives "fill:40px"; only negative sizes grow.
      if (size >= 0)
      { //Non-growing filler.
        fillerWidth = "fill:" + size + "px";
      }
      else
      { //Growing filler.
        fillerWidth = "fill:pref:grow";
      }
      
      return fillerWidth;
    }
  }
}
