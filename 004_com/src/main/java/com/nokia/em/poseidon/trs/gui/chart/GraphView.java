package com.nokia.em.poseidon.trs.gui.chart;

import com.nokia.em.poseidon.trs.gui.chart.renderers.ClusteredColumnGraphRenderer;
import com.nokia.em.poseidon.trs.gui.chart.renderers.ColumnGraphRenderer;
import com.nokia.em.poseidon.trs.gui.chart.renderers.LineGraphRenderer;
import com.nokia.em.poseidon.trs.gui.chart.renderers.StackedAreaGraphRenderer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Class drawing the graphs on the Chart.
 * 
 */
public class GraphView extends JComponent {


	//	======================================================= CONSTANTS	


	public static final double START_X_POINT_GRAPH_AREA = 0.0;
	public static final double START_Y_POINT_GRAPH_AREA = 0.0;

	public static final double AXIS_VALUE_LINE_LENGTH = 5.0;
	public static final double AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP = 5.0;


	//	======================================================= VARIABLES	

	//for painting graphs starts here:
	private static final int GRAPH_MARGINAL = 12;

	// Renderers for drawing different types of graphs
	private LineGraphRenderer myLineGraphRenderer = new LineGraphRenderer(this);
	private StackedAreaGraphRenderer myStackedAreaGraphRenderer = new StackedAreaGraphRenderer(this);
	private ColumnGraphRenderer myColumnGraphRenderer = new ColumnGraphRenderer(this);
	private ClusteredColumnGraphRenderer myClusteredColumnGraphRenderer = new ClusteredColumnGraphRenderer(this);
	//for painting graphs ends here.

	private ChartView myChartView;

	// Horizontal axis model
	private AxisModel myXAxisModel;
	// Left vertical axis model
	private AxisModel myYLeftAxisModel;
	// Right vertical axis model
	private AxisModel myYRightAxisModel;

	// Start X point for the Left Y axis
	private double myYLeftStartX;
	// Start Y point for the Left Y axis
	private double myYLeftStartY;

	// End X point for the Right Y axis
	private double myYRightEndX;
	// End Y point for the Right Y axis
	private double myYRightEndY;

	// Area used for drawing the background of the graphs
	private Rectangle2D.Double myGraphAreaBackground = new Rectangle2D.Double();
	// Line capable of drawing the axes
	private Line2D.Double myAxisLine = new Line2D.Double();

	// boolean keeping track whether the graphs are being painted / painting enabled / disabled
	private boolean myIsPainting;

	// Temporary Image for the graphs
	private Image myGraphImage;

	// Tooltips for the graphs (if enabled)
	private Map<Shape, Object> myGraphValueTooltips = new HashMap<Shape, Object>();
	// Does the graph pane have tooltips enabled
	private boolean myHasGraphTooltip;


	//	===================================================== CONSTRUCTORS



	/**
	 * Constructor for creating a graph view which uses the given
	 * models to draw the axes and graphs of the chart.
	 * 
	 * @param aChartView the ChartView that uses this GraphView
	 * @param anXAxisModel the axis model to be used for the X axis
	 * @param aYLeftAxisModel the axis model to be used for the left side Y axis
	 * @param aYRightAxisModel the axis model to be used for the right side Y axis
	 */
	public GraphView(ChartView aChartView, AxisModel anXAxisModel, AxisModel aYLeftAxisModel, AxisModel aYRightAxisModel) {
		myChartView = aChartView;
		myXAxisModel = anXAxisModel;
		myYLeftAxisModel = aYLeftAxisModel;
		myYRightAxisModel = aYRightAxisModel;

		myIsPainting = true;
		myGraphImage = null;
		// The graphtooltip property must be a non-null Boolean, or this constructor throws.
		myHasGraphTooltip = ((Boolean) myChartView.getChartProperty("graphtooltip")).booleanValue();
		if (myHasGraphTooltip) {
			// Setting any tooltip text registers the component with the ToolTipManager. Without
			// it, getToolTipText(MouseEvent) is never asked.
			setToolTipText("");
		}
	}



	//	======================================================== METHODS


	//	===================================================== PUBLIC METHODS	


	/**
	 * Method which removes references to any objects this class handles. 
	 * For garbage collection purposes only.
	 */
	public void destroy() {
		// After this call, painting or any position query fails, because the models and renderers
		// are gone.
		myChartView = null;
		myXAxisModel = null;
		myYLeftAxisModel = null;
		myYRightAxisModel = null;
		myGraphAreaBackground = null;
		myLineGraphRenderer.destroy();
		myLineGraphRenderer = null;
		myStackedAreaGraphRenderer.destroy();
		myStackedAreaGraphRenderer = null;
		myColumnGraphRenderer.destroy();
		myColumnGraphRenderer = null;
		myClusteredColumnGraphRenderer.destroy();
		myClusteredColumnGraphRenderer = null;
		myGraphValueTooltips.clear();
		myGraphValueTooltips = null;
	}


	/**
	 * Clears the graphs, but keeps the axis models.
	 */
	public void clear() {
		// Only the clustered column renderer is cleared here. The tooltips and the cached image
		// are dropped so the next paint builds them again.
		myClusteredColumnGraphRenderer.clear();
		myGraphValueTooltips.clear();
		myGraphImage = null;
	}


	/**
	 * Method which can be used to set a new X axis model for this graph view.
	 * 
	 * @param anXAxisModel the new X axis model for this graph view
	 */
	public void setXAxisModel(AxisModel anXAxisModel) {
		myXAxisModel = anXAxisModel;
	}


	/**
	 * Method which can be used to set a new left side Y axis model for this graph view.
	 * 
	 * @param aYLeftAxisModel the new left side Y axis model for this graph view
	 */
	public void setYLeftAxisModel(AxisModel aYLeftAxisModel) {
		myYLeftAxisModel = aYLeftAxisModel;
	}


	/**
	 * Method which can be used to set a new right side Y axis model for this graph view.
	 * 
	 * @param aYRightAxisModel the new right side Y axis model for this graph view
	 */
	public void setYRightAxisModel(AxisModel aYRightAxisModel) {
		myYRightAxisModel = aYRightAxisModel;
	}


	/**
	 * @return the number of pixels per single X axis unit of the graph
	 */
	public double getPixelsPerXAxisUnit() {
		// The X axis pixel length is the distance between the left and right Y axes. These fields
		// are only valid after paintAxis has run at least once.
		return myXAxisModel.getPixelsPerValueUnit(myYRightEndX - myYLeftStartX);
	}


	/**
	 * @param theLeftAxis true if the left side Y axis is wanted, false if the right side Y axis is wanted
	 * @return the number of pixels per single Y axis unit of the graph
	 */
	public double getPixelsPerYAxisUnit(boolean theLeftAxis) {
		if (theLeftAxis) {
			// Both Y axes are scaled with the plot height, exactly as passed here.
			return myYLeftAxisModel.getPixelsPerValueUnit(myYRightEndY - myYLeftStartY);
		} else {
			return myYRightAxisModel.getPixelsPerValueUnit(myYRightEndY - myYLeftStartY);
		}
	}


	/**
	 * @param theXValue the X value for which the pixel position is wanted
	 * @return x position in pixels from the beginning of the X axis of the value which was given as the parameter
	 */
	public double getXAxisPositionForValue(Object theXValue) {
		double aValuePositionAtAxis = 0.0;
		if (myXAxisModel != null) {
			aValuePositionAtAxis = myXAxisModel.getValuePositionAtAxis(theXValue, myYRightEndX - myYLeftStartX);
		} else {
			throw new IllegalStateException("X axis model is not set");
		}
		// The model gives an offset along the axis, so the left edge of the plot area is added to
		// turn it into a component X coordinate.
		return myYLeftStartX + aValuePositionAtAxis;
	}


	/**
	 * @param theYValue the Y value for which the pixel position is wanted
	 * @param theLeftAxis true if the left side Y axis value is wanted, false if the right side Y axis value is wanted
	 * @return y position in pixels from the beginning of the Y axis of the value which was given as the parameter
	 */
	public double getYAxisPositionForValue(Object theYValue, boolean theLeftAxis) {
		double aValuePositionAtAxis = 0.0;
		if (theLeftAxis) {
			if (myYLeftAxisModel != null) {
				aValuePositionAtAxis = myYLeftAxisModel.getValuePositionAtAxis(theYValue, myYRightEndY - myYLeftStartY);
			} else {
				throw new IllegalStateException("Left Y axis model not in use");
			}
		} else {
			if (myYRightAxisModel != null) {
				aValuePositionAtAxis = myYRightAxisModel.getValuePositionAtAxis(theYValue, myYRightEndY - myYLeftStartY);
			} else {
				throw new IllegalStateException("Right Y axis model not in use");
			}
		}
		// Screen Y grows downward, so the position along the axis is subtracted from the bottom
		// edge. For example, with a bottom of 300 and a position of 100, y is 200.
		return myYRightEndY - aValuePositionAtAxis;
	}


	/**
	 * @param theLineDensity the attached models line density on Column graphs
	 * @param theColumnCount the amount of columns the graph to be drawn has
	 * @return preferred pixel width of the columns as a double
	 */
	public double getPreferredColumnWidthOnXAxis(double theLineDensity, int theColumnCount) {
		double aColumnWidthPercentage = ((Double) getChartProperty("columnwidthpct")).doubleValue();
		// Variable line density scales the column with the X unit size, while constant density or
		// a density of -100.0 splits the plot width evenly. For example, a width of 400 px with 8
		// columns and columnwidthpct 0.5 gives floor(50 * 0.5) = 25 px.
		if ( (!myXAxisModel.isConstantLineDensity()) && (theLineDensity != -100.0) ) {
			return Math.floor(theLineDensity * getPixelsPerXAxisUnit() * aColumnWidthPercentage);
		} else {
			return Math.floor( ((myYRightEndX - myYLeftStartX) / theColumnCount) * aColumnWidthPercentage );
		}
	}


	/**
	 * @return X start point for the drawing area of graphs
	 */
	public double getGraphXStart() {
		return myYLeftStartX;
	}


	/**
	 * @return Y start point for the drawing area of graphs
	 */
	public double getGraphYStart() {
		return myYLeftStartY;
	}


	/**
	 * @return X end point for the drawing area of graphs
	 */
	public double getGraphXEnd() {
		return myYRightEndX;
	}


	/**
	 * @return Y end point for the drawing area of graphs
	 */
	public double getGraphYEnd() {
		return myYRightEndY;
	}


	/**
	 * @param anIsPaintingEnabled boolean variable which should tell whether the graph area should repaint the graphs or not
	 */	
	public void setGraphPaintingEnabled(boolean anIsPaintingEnabled) {
		myIsPainting = anIsPaintingEnabled;
	}


	/** 
	 * @see javax.swing.JComponent#paintComponent(Graphics)
	 */
	public void paintComponent(Graphics g) {
		// When painting is disabled and a cached image exists, the last frame is reused instead of
		// rerunning the renderers. If nothing is cached yet, a full paint still happens even while
		// painting is disabled.
		if ( (!myIsPainting) && (myGraphImage != null)) {
			g.drawImage(myGraphImage, 0, 0, null);
		} else {

			// Create an image for the graphs	
			int aWidth = getWidth();
			int anHeight = getHeight();
			// Component.createImage returns null while the component is not displayable, so
			// nothing is drawn until it is shown.
			Image anImage = createImage(aWidth, anHeight);

			// no image available, return	
			if (anImage == null) {
				return;
			}

			// Get the graphics2D for the image	
			Graphics2D g2 = (Graphics2D) anImage.getGraphics();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);


			// Paint the background	
			myGraphAreaBackground.setFrame(0.0, 0.0, aWidth, anHeight);
			g2.setColor((Color) myChartView.getChartProperty("backgroundcolor"));
			g2.fill(myGraphAreaBackground);

			// Paint the axis and the axis value lines	
			paintAxis(g2, getGraphArea());

			// Paint the models of the ChartView	
			paintGraphs(g2);

			// Update the image and paint it to the graph pane	
			myGraphImage = anImage;
			g.drawImage(anImage, 0, 0, null);
		}

	}


	/**
	 * @param aKeyString The key for the chart property
	 * @return The property object that was requested
	 */
	public Object getChartProperty(Object aKeyString) {
		return myChartView.getChartProperty(aKeyString);
	}


	/**
	 * @return true if the GraphView has tooltips enabled for the graphs, false otherwise
	 */
	public boolean hasGraphTooltips() {
		return myHasGraphTooltip;
	}


	/**
	 * Method which adds a Shape of a value to a map for tooltips over the graphs if not yet added
	 * 
	 * @param theGraphValueShape the Shape that represents the value in the axis
	 * @param theTooltipValue the object whose String form is displayed as a tooltip for the value
	 */
	public void addValueTooltip(Shape theGraphValueShape, Object theTooltipValue) {
		// The first tooltip added for an equal shape is kept, and later values for the same shape
		// are ignored.
		if (!myGraphValueTooltips.containsKey(theGraphValueShape)) {
			myGraphValueTooltips.put(theGraphValueShape, theTooltipValue);
		}
	}


	/**
	 * @see javax.swing.JComponent#getToolTipText(java.awt.event.MouseEvent)
	 */
	public String getToolTipText(MouseEvent anEvent) {
		if(!myHasGraphTooltip) {
			return null;
		} else {
			Point aPoint = anEvent.getPoint();
			// HashMap iteration order is unspecified, so where shapes overlap, any one of them may
			// supply the text.
			for (Shape aShape : myGraphValueTooltips.keySet()) {
				if (aShape.contains(aPoint.x, aPoint.y)) {
					// The text shown is the String form of whatever object was added for that
					// shape.
					return myGraphValueTooltips.get(aShape).toString();
				}
			}
			return null;
		}
	}


	//	==================================================== PROTECTED METHODS	


	/**
	 * Method for painting the axis of a chart
	 * 
	 * @param g2 Graphics2D to be used in painting
	 * @param aGraphArea Rectangle area for the graph to be painted into
	 */
	protected void paintAxis(Graphics2D g2, Rectangle aGraphArea) {
		Color aBorderColor = (Color) myChartView.getChartProperty("bordercolor");

		// Paint the Left Y axis if specified	
		paintLeftYAxis(g2, aGraphArea, aBorderColor);

		// Paint the Right Y axis if specified	
		paintRightYAxis(g2, aGraphArea, aBorderColor);

		// Paint the X Axis	
		paintAxisAndValueLines(g2, myXAxisModel, aGraphArea, null);

		// Paint the axis frame		
		g2.setColor(aBorderColor);
		// Drawn after the axes because paintLeftYAxis and paintRightYAxis are what set
		// myYLeftStartX, myYLeftStartY and myYRightEndX. This closes the top edge of the plot
		// frame between the two vertical axes.
		myAxisLine.setLine(myYLeftStartX, myYLeftStartY, myYRightEndX, myYLeftStartY);
		g2.draw(myAxisLine);

	}


	/**
	 * Method for painting a single axis and all its value lines
	 * 
	 * @param g2 Graphics2D to be used in painting
	 * @param anAxisModel axis model for the axis to be painted
	 * @param aGraphArea Rectangle area for the graph to be painted into
	 * @param aGridAreaColor Color to be used in painting the grid lines at the axis value lines,
	 * 						 or null if these should not be painted			
	 */
	protected void paintAxisAndValueLines(Graphics2D g2, AxisModel anAxisModel, Rectangle aGraphArea, Color aGridAreaColor) {

		double aPaintStartAxisX = 0.0;
		double aPaintStartAxisY = 0.0;
		double aPaintEndAxisX = 0.0;
		double aPaintEndAxisY = 0.0;
		double aNextAxisValueTextPosition = 0.0;
		double aNextAxisValueTick = 0.0;
		double aTickStartY = 0.0;
		double aTickEndY = 0.0;
		double anAxisValue = 0.0;
		g2.setColor((Color) myChartView.getChartProperty("axiscolor"));

		double aYAxisMarginal = 0.0;
		if (anAxisModel.isHorizontalAxis()) {
			aPaintStartAxisX = myYLeftStartX;
			aPaintStartAxisY = (myYRightEndY);
			aPaintEndAxisX = myYRightEndX;
			aPaintEndAxisY = (myYRightEndY);
			aTickStartY = (myYRightEndY);
			aTickEndY = (myYRightEndY) + AXIS_VALUE_LINE_LENGTH;
			anAxisValue = myYLeftStartX;

			// Update the pixel length between the value lines on the axis	
			aYAxisMarginal = ((myYRightEndX - myYLeftStartX) / (anAxisModel.getAxisValueLineCount() - 1.0));
		} else {
			double aHorizontalAxisValueLabelMarginal = getRequiredAxisSpace(myXAxisModel);
			double anAxisMarginal = getRequiredAxisSpace(anAxisModel);
			// Model identity decides the side: the left axis stores the plot's top-left corner,
			// and any other vertical model stores the bottom-right corner.
			if (anAxisModel.equals(myYLeftAxisModel)) {
				aPaintStartAxisX = aGraphArea.x + anAxisMarginal;
				aPaintStartAxisY = aGraphArea.y;
				aPaintEndAxisX = aGraphArea.x + anAxisMarginal;
				// The bottom leaves room for the X axis labels, so the vertical axes stop above
				// them.
				aPaintEndAxisY = aGraphArea.getHeight() - aHorizontalAxisValueLabelMarginal;

				aNextAxisValueTextPosition = aPaintStartAxisX - AXIS_VALUE_LINE_LENGTH;
				aNextAxisValueTick = aPaintStartAxisX;
				myYLeftStartX = aPaintStartAxisX;
				myYLeftStartY = aPaintStartAxisY;
			} else {
				aPaintStartAxisX = aGraphArea.getWidth() - anAxisMarginal;
				aPaintStartAxisY = aGraphArea.y;
				aPaintEndAxisX = aGraphArea.getWidth() - anAxisMarginal;
				aPaintEndAxisY = aGraphArea.getHeight() - aHorizontalAxisValueLabelMarginal;

				aNextAxisValueTextPosition = aPaintStartAxisX;
				aNextAxisValueTick = aPaintStartAxisX + AXIS_VALUE_LINE_LENGTH;
				myYRightEndX = aPaintEndAxisX;
				myYRightEndY = aPaintEndAxisY;
			}

			// Update the pixel length between the value lines on the axis	
			anAxisValue = aPaintEndAxisY;
			aYAxisMarginal = ((aPaintEndAxisY - aPaintStartAxisY) / (anAxisModel.getAxisValueLineCount() - 1.0));
		}

		// Paint the axis marking line	
		myAxisLine.setLine(aPaintStartAxisX, aPaintStartAxisY, aPaintEndAxisX, aPaintEndAxisY);
		g2.draw(myAxisLine);

		// Paint the axis value lines and value texts	
		paintAxisValueLinesAndLabels(g2, anAxisModel, anAxisValue, aNextAxisValueTextPosition, aNextAxisValueTick, aTickStartY, aTickEndY, aYAxisMarginal, aGridAreaColor);
	}


	/**
	 * Method for paining an axis value label
	 * 
	 * @param g2 Graphics2D used in drawing
	 * @param anAxisModel the axis model which tells how the text should be rotated
	 * @param anAxisValueText the String for the value to be drawn
	 * @param anXCoordinate x coordinate in pixels from the beginning of the axis for drawing the value
	 * @param anYCoordinate y coordinate in pixels from the beginning of the axis for drawing the value
	 */
	protected void paintAxisValueLabel(Graphics2D g2, AxisModel anAxisModel, String anAxisValueText, double anXCoordinate, double anYCoordinate) {

		Font anAxisValueFont = (Font) myChartView.getChartProperty("axisvaluefont");
		GlyphVector aGlyphVector = anAxisValueFont.createGlyphVector(g2.getFontRenderContext(), anAxisValueText);

		//if the user wants to use horizontal axis labels, paint them horizontally.
		if (anAxisModel.isUsingHorizontalLabels()) {
			paintHorizontalAxisValueLabel(g2, anAxisModel, aGlyphVector, anXCoordinate, anYCoordinate);
		} else {
			paintVerticalAxisValueLabel(g2, anAxisModel, aGlyphVector, anXCoordinate, anYCoordinate);
		}
	}


	/**
	 * Method for paining the introduced models of the chart
	 * 
	 * @param g2 Graphics2D used in drawing
	 */
	protected void paintGraphs(Graphics2D g2) {

		// Reset the tooltips before the graphs are painted again	
		if (myHasGraphTooltip) {
			// The tooltip shapes are rebuilt from scratch on every full paint, so stale shapes
			// from the previous layout never answer the mouse.
			myGraphValueTooltips.clear();
		}

		List<GraphModel> aClusteredModels = null;

		for(GraphModel aGraphModel : myChartView.getGraphModels()) {		
			if(aGraphModel.isGraphShown()) {

				switch (aGraphModel.getGraphType()) {
				case LINE:
					myLineGraphRenderer.paintGraph(g2, aGraphModel);
					break;
				case STACKED_AREA:
					myStackedAreaGraphRenderer.paintGraph(g2, aGraphModel);
					break;
				case COLUMN:
					myColumnGraphRenderer.paintGraph(g2, aGraphModel);
					break;
				case CLUSTERED_COLUMN:
					// Clustered column models are collected in list order rather than drawn one by
					// one, because their columns share X slots. They are painted together after
					// the loop, on top of the other graph types.
					if(aClusteredModels == null) {
						aClusteredModels = new ArrayList<GraphModel>();
					}
					aClusteredModels.add(aGraphModel);
					break;
				default:
					// A visible model with a graph type not listed here fails the whole paint.
					throw new IllegalArgumentException("Unsupported graph type: " + aGraphModel.getGraphType());
				}
			}
		}

		if (aClusteredModels != null && aClusteredModels.size() > 0) {
			myClusteredColumnGraphRenderer.paintClusteredColumnGraphs(g2, aClusteredModels);
		}

	}



	//	======================================================= PRIVATE METHODS


	/**
	 * Method for painting the left Y axis and its value lines if the left side Y axis model is not null
	 * 
	 * @param g2 Graphics2D used for drawing
	 * @param aGraphArea space reserved for drawing
	 * @param aBorderColor Color used for drawing lines
	 */
	private void paintLeftYAxis(Graphics2D g2, Rectangle aGraphArea, Color aBorderColor) {
		if(myYLeftAxisModel != null) {
			// The grid is drawn from the left axis only when there is no right axis. With two axes
			// the right axis draws it, so the lines are not painted twice.
			if (paintGraphGrid() && myYRightAxisModel == null) {
				paintAxisAndValueLines(g2, myYLeftAxisModel, aGraphArea, (Color) getChartProperty("gridcolor"));
			} else {
				paintAxisAndValueLines(g2, myYLeftAxisModel, aGraphArea, null);
			}
		} else {
			//we have no yleftaxismodel
			double aStartX = aGraphArea.x + GRAPH_MARGINAL;
			double aStartY = aGraphArea.y;
			double aEndX = aGraphArea.x + GRAPH_MARGINAL;
			double aEndY = (aGraphArea.height) - getRequiredAxisSpace(myXAxisModel);
			myYLeftStartX = aStartX;
			myYLeftStartY = aStartY;

			g2.setColor(aBorderColor);
			myAxisLine.setLine(aStartX, aStartY, aEndX, aEndY);
			g2.draw(myAxisLine);	
		}

	}


	/**
	 * Method for painting the right Y axis and its value lines if the right side Y axis model is not null
	 * 
	 * @param g2 Graphics2D used for drawing
	 * @param aGraphArea space reserved for drawing
	 * @param aBorderColor Color used for drawing lines
	 */
	private void paintRightYAxis(Graphics2D g2, Rectangle aGraphArea, Color aBorderColor) {
		if(myYRightAxisModel != null) {
			if (paintGraphGrid()) {
				paintAxisAndValueLines(g2, myYRightAxisModel, aGraphArea, (Color) getChartProperty("gridcolor"));
			} else {
				paintAxisAndValueLines(g2, myYRightAxisModel, aGraphArea, null);
			}
		} else {
			// Without a right model, the right edge is GRAPH_MARGINAL pixels in from the area
			// width. It is still recorded as the plot's bottom-right corner.
			double aStartX = aGraphArea.width - GRAPH_MARGINAL;
			double aStartY = aGraphArea.y;
			double aEndX = aGraphArea.width - GRAPH_MARGINAL;
			double aEndY = (aGraphArea.height) - getRequiredAxisSpace(myXAxisModel); 
			myYRightEndX = aEndX;
			myYRightEndY = aEndY;

			g2.setColor(aBorderColor);
			myAxisLine.setLine(aStartX, aStartY, aEndX, aEndY);
			g2.draw(myAxisLine);				
		}
	}


	/**
	 * Method which paints the axis value lines and labels when painting an axis model
	 * 
	 * @param g2 Graphics2D used for drawing
	 * @param anAxisModel AxisModel which is used
	 * @param anAxisValue pixel position of the first value line along the axis
	 * @param aNextAxisValueTextPosition x start position in pixels of a value line on a vertical axis
	 * @param aNextAxisValueTick x end position in pixels of a value line on a vertical axis
	 * @param aTickStartY y start position in pixels of a value line on a horizontal axis
	 * @param aTickEndY y end position in pixels of a value line on a horizontal axis
	 * @param aYAxisMarginal space between 2 consequtive value lines in pixels
	 * @param aGridAreaColor Color used for the grid lines, or null if these should not be painted
	 */
	private void paintAxisValueLinesAndLabels(Graphics2D g2, AxisModel anAxisModel, double anAxisValue, double aNextAxisValueTextPosition, double aNextAxisValueTick, 
			double aTickStartY, double aTickEndY, double aYAxisMarginal, Color aGridAreaColor) {
		// Labels come from the model by index. A null label draws a tick without text.
		for(int i = 0; i < anAxisModel.getAxisValueLineCount(); i++) {
			// Draw the value marking lines and (optionally) the value labels		
			String anAxisValueText = anAxisModel.getAxisValueLabel(i);
			if (anAxisModel.isHorizontalAxis()) {

				// Paint the tick	
				myAxisLine.setLine(anAxisValue, aTickStartY, anAxisValue, aTickEndY);
				g2.draw(myAxisLine);

				// Paint the caption	
				if (anAxisValueText != null) {
					paintAxisValueLabel(g2, anAxisModel, anAxisValueText, anAxisValue, (aTickEndY + (AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP)));
				}

				// Increase the X start position of the value line for the next label / tick	
				anAxisValue = anAxisValue + aYAxisMarginal;
			} else {

				// Paint the grid line	
				if (aGridAreaColor != null) {
					paintGraphGridLine(g2, anAxisModel, aGridAreaColor, anAxisValue, aNextAxisValueTick);
				}

				// Paint the tick	
				myAxisLine.setLine(aNextAxisValueTextPosition, anAxisValue, aNextAxisValueTick, anAxisValue);
				g2.draw(myAxisLine);

				// Paint the caption, if such is requested	
				if (anAxisValueText != null) {
					// Labels sit outside the plot: to the left of the tick on the left axis, and
					// to the right of it on the right axis.
					if (anAxisModel.equals(myYLeftAxisModel)) {
						paintAxisValueLabel(g2, anAxisModel, anAxisValueText, (aNextAxisValueTextPosition - (AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP)), anAxisValue);
					} else {
						paintAxisValueLabel(g2, anAxisModel, anAxisValueText, (aNextAxisValueTick + (AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP)), anAxisValue);

					}
				}

				// Decrease the Y start position of the value line for the next label / tick
				anAxisValue = anAxisValue - aYAxisMarginal;
			}
		}
	}


	/**
	 * Method which draws a horizontal grid line at the given value line position
	 * 
	 * @param g2 Graphics2D used for drawing
	 * @param anAxisModel AxisModel which is used
	 * @param aGridAreaColor Color which should be used for drawing the line
	 * @param anAxisValue current value position in pixels from the beginning of the axis for the line
	 * @param aNextAxisValueTick tick position in pixels, used as the line start for the left axis
	 */
	private void paintGraphGridLine(Graphics2D g2, AxisModel anAxisModel, Color aGridAreaColor, double anAxisValue, double aNextAxisValueTick) {
		// The axis colour is saved and restored so the ticks drawn after the grid line keep it.
		Color aBackgroundColor = g2.getColor();
		g2.setColor(aGridAreaColor);

		double aStartX = 0.0;
		double anEndX = 0.0;
		// On the left axis the line starts at the tick and runs to the area's right margin. On the
		// right axis it spans only between the recorded plot edges.
		if (anAxisModel.equals(myYLeftAxisModel)) {
			aStartX = aNextAxisValueTick;
			anEndX = (getGraphArea().width - GRAPH_MARGINAL);
		} else {
			aStartX = myYLeftStartX;
			anEndX = myYRightEndX;
		}
		myAxisLine.setLine(aStartX, anAxisValue, anEndX, anAxisValue);
		g2.draw(myAxisLine);

		// Restore the previous color for the g2	
		g2.setColor(aBackgroundColor);

	}


	/**
	 * Method for creating and drawing a horizontal label for a horizontal axis, or for a vertical axis
	 * 
	 * @param g2 Graphics2D used for drawing the label
	 * @param anAxisModel AxisModel which is used
	 * @param aGlyphVector GlyphVector which can be used to extract the height and width of the text in pixels
	 * @param anXCoordinate x coordinate in pixels from the beginning of the axis for drawing the value
	 * @param anYCoordinate y coordinate in pixels from the beginning of the axis for drawing the value
	 */
	private void paintHorizontalAxisValueLabel(Graphics2D g2, AxisModel anAxisModel, GlyphVector aGlyphVector, double anXCoordinate, double anYCoordinate) {
		float anXTextStartPoint = 0.0F;
		float anYTextStartPoint = 0.0F;

		if (anAxisModel.isHorizontalAxis()) {
			//we need to have a different padding for the text depending on where it is placed.
			anXTextStartPoint = (float) anXCoordinate - (float) (aGlyphVector.getOutline().getBounds().getWidth() / 2.0);
			anYTextStartPoint= (float) anYCoordinate + (float) (aGlyphVector.getOutline().getBounds().getHeight()) ;

		} else {
			//we need to have a different padding for the text depending on where it is placed.
			if (anAxisModel.equals(myYLeftAxisModel)) {
				// Left axis labels are right-aligned against the tick. Both Y axis cases drop the
				// text by half its height to centre it vertically on the tick.
				anXTextStartPoint = (float) anXCoordinate - (float) (aGlyphVector.getOutline().getBounds().getWidth());
				anYTextStartPoint= (float) anYCoordinate + (float) (aGlyphVector.getOutline().getBounds().getHeight() / 2.0);

			} else {
				anXTextStartPoint = (float) anXCoordinate;
				anYTextStartPoint= (float) anYCoordinate + (float) (aGlyphVector.getOutline().getBounds().getHeight() / 2.0);

			}
		}
		g2.drawGlyphVector(aGlyphVector, anXTextStartPoint, anYTextStartPoint);
	}


	/**
	 * Method for creating and drawing a vertical label for a horizontal axis, or for a vertical axis
	 * 
	 * @param g2 Graphics2D used for drawing the label
	 * @param anAxisModel AxisModel which is used
	 * @param aGlyphVector GlyphVector which can be used to extract the height and width of the text in pixels
	 * @param anXCoordinate x coordinate in pixels from the beginning of the axis for drawing the value
	 * @param anYCoordinate y coordinate in pixels from the beginning of the axis for drawing the value
	 */
	private void paintVerticalAxisValueLabel(Graphics2D g2, AxisModel anAxisModel, GlyphVector aGlyphVector, double anXCoordinate, double anYCoordinate) {
		float anXTextStartPoint = 0.0F;
		float anYTextStartPoint = 0.0F;

		// Keep the current transform so it can be restored after rotating the text
		AffineTransform at = g2.getTransform();

		//		we need to have a different padding for the text depending on where it is placed.
		if (anAxisModel.isHorizontalAxis()) {
			anXTextStartPoint = (float) anXCoordinate + (float) (aGlyphVector.getOutline().getBounds().getHeight() / 2.0);
			anYTextStartPoint= (float) anYCoordinate + (float) (aGlyphVector.getOutline().getBounds().getWidth());
		} else {
			if (anAxisModel.equals(myYLeftAxisModel)) {
				anXTextStartPoint = (float) anXCoordinate;
				anYTextStartPoint= (float) anYCoordinate + (float) (aGlyphVector.getOutline().getBounds().getWidth() / 2.0);

			} else {
				anXTextStartPoint = (float) anXCoordinate + (float) (aGlyphVector.getOutline().getBounds().getHeight());
				anYTextStartPoint= (float) anYCoordinate + (float) (aGlyphVector.getOutline().getBounds().getWidth() / 2.0);

			}
		}

		// Rotating by -90 degrees around the text start point makes the glyphs read bottom to top.
		// The offsets above are chosen in unrotated coordinates so the rotated text ends up next
		// to the tick.
		g2.rotate(-Math.PI / 2.0, anXTextStartPoint, anYTextStartPoint);
		g2.drawGlyphVector(aGlyphVector, anXTextStartPoint, anYTextStartPoint);
		// 		Restore the transform for the graphics	
		g2.setTransform(at);
	}

	/**
	 * @return a padded rectangle for painting the graphs, with a little free space from the borders.
	 */
	private Rectangle getGraphArea() {
		Rectangle aResult = new Rectangle();
		aResult.x = 0 + GRAPH_MARGINAL;
		int aYMarg = 0;

		double aMarginLeft = -1.0;
		double aMarginRight = -1.0;
		// Only vertically drawn Y labels can stick out above the top tick. Half of their length is
		// reserved at the top, and the larger of the two sides is used.
		if (myYLeftAxisModel != null && !myYLeftAxisModel.isUsingHorizontalLabels()) {
			aMarginLeft = getRequiredAxisSpace(myYLeftAxisModel) / 2.0;
		}
		if (myYRightAxisModel != null && !myYRightAxisModel.isUsingHorizontalLabels()) {
			aMarginRight = getRequiredAxisSpace(myYRightAxisModel) / 2.0;
		}
		if (aMarginLeft == -1.0 && aMarginRight == -1.0) {
			aYMarg = GRAPH_MARGINAL;
		} else {
			// Example: a left label space of 30 gives 15, and with no right value the top margin
			// is 12 + 15 = 27.
			aYMarg = GRAPH_MARGINAL +  ((aMarginLeft > aMarginRight) ? (int) aMarginLeft : (int) aMarginRight);	
		}
		aResult.y = aYMarg;
		aResult.width = getWidth() - GRAPH_MARGINAL;
		aResult.height = getHeight() - GRAPH_MARGINAL;
		return aResult;
	}


	/**
	 * Method which returns the space needed for the axis value labels of an axis, plus 10 pixels.
	 * 
	 * @param anAxisModel AxisModel which is checked for length
	 * @return the pixel size required by the axis value labels plus 10 pixels
	 */
	private double getRequiredAxisSpace(AxisModel anAxisModel) {

		Font anAxisValueFont = (Font) myChartView.getChartProperty("axisvaluefont");

		// 10 px of padding is added to the label size reported by the model for the axis value
		// font.
		return 10.0 + anAxisModel.getRequiredAxisValueLabelSize(getFontMetrics(anAxisValueFont));
	}



	/**
	 * Checks whether chart grid has been enabled and in case of double axises, 
	 * has same value line count and corresponding values in same height.
	 * 
	 * @return true if chart grid can be painted, otherwise false.
	 */
	private boolean paintGraphGrid() {
		if (getChartProperty("gridcolor") != null) {
			if (myYLeftAxisModel != null && myYRightAxisModel != null) {
				// With two Y axes, the grid is allowed only when both have the same number of
				// value lines, so each grid line meets a tick on both sides.
				if (myYLeftAxisModel.getAxisValueLineCount() == myYRightAxisModel.getAxisValueLineCount()) {
					return true;
				} else {
					return false;
				}
			}
			// With at most one Y axis, a non-null grid colour is enough to enable the grid.
			return true;
		} else {
			return false;
		}
	}


}
