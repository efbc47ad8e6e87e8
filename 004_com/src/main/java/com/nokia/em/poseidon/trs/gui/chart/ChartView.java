package com.nokia.em.poseidon.trs.gui.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Panel presenting a chart with its title, axis labels, graph view and legend.
 */
public class ChartView extends JPanel implements ItemListener
{
	/**
	 * Title of the chart.
	 */
	private String myChartTitle;
	
	/**
	 * Model presentation of chart x axis
	 */
	private AxisModel myChartXAxisModel;
	
	/**
	 * Model presentation of chart y left axis
	 */
	private AxisModel myChartYLeftAxisModel;
	
	/**
	 * Model presentation of chart y right axis
	 */
	private AxisModel myChartYRightAxisModel;
	
	/**
	 * Contains graph models to be presented by the chart. This list can
	 * be empty.
	 */
	private List<GraphModel> myGraphModels = new ArrayList<GraphModel>();
	
	/**
	 * Panel containing all the graph legends and checkboxes for controlling
	 * the visibility of the graphs.
	 */
	private JPanel myLegendPanel;
	
	/**
	 * Contains all check boxes
	 */
	private JPanel myLegendCheckBoxPanel;
	
	/**
	 * Border used by the legend panel
	 */
	private Border myLegendPanelBorder = BorderFactory.createLineBorder(Color.BLACK);
	
	/**
	 * View Component that takes care of painting the graph
	 */
	private GraphView myGraphView;
	
	/**
	 * Label which shows the title of the chart
	 */
	private JLabel myTitleLabel;
	
	/**
	 * Label of x axis
	 */
	private JLabel myXAxisLabel;
	
	/**
	 * Label that presents y left axis. Label is rotated to align
	 * text in vertical direction.
	 */
	private AxisLabel myYLeftAxisLabel;
	
	/**
	 * Label that presents y right axis. Label is rotated to align
	 * text in vertical direction.
	 */
	private AxisLabel myYRightAxisLabel;
	
	/**
	 * Table containing this chart specific properties.
	 */
	private Map<Object, Object> myChartProperties = new HashMap<Object, Object>();  
	
	/**
	 * Creates new empty ChartView with required Axis models and optionally chart title
	 * and property map.
	 * 
	 * @param theChartTitle Title of this chart.
	 * @param theChartXAxisModel Model for the chart x axis
	 * @param theChartYLeftAxisModel Model for the chart left y axis
	 * @param theChartYRightAxisModel Model for the chart right y axis
	 * @param theProperties The map containing this chart specific properties. 
	 */
	public ChartView(String theChartTitle,
					 AxisModel theChartXAxisModel,
					 AxisModel theChartYLeftAxisModel,
					 AxisModel theChartYRightAxisModel,
					 Map<Object, Object> theProperties)
	{
		super(new GridBagLayout(), true);
		
		myChartTitle = theChartTitle;
		myChartXAxisModel = theChartXAxisModel;
		myChartYLeftAxisModel = theChartYLeftAxisModel;
		myChartYRightAxisModel = theChartYRightAxisModel;    
		
		// The defaults must be in place before the caller's properties are merged, so that given
		// keys override them and missing keys keep their defaults.
		init();
		
		if (theProperties != null)
		{
			setChartProperties(theProperties);
		}
		
		// The UI is built last, so fonts and colors are read after both the defaults and any
		// overrides are in the map.
		buildUI();
	}
	
	/**
	 * Creates new empty ChartView with required Axis models and optionally chart title.
	 * 
	 * @param theChartTitle Title of this chart.
	 * @param theChartXAxisModel Model for the chart x axis
	 * @param theChartYLeftAxisModel Model for the chart left y axis
	 * @param theChartYRightAxisModel Model for the chart right y axis
	 */
	public ChartView(String theChartTitle,
					 AxisModel theChartXAxisModel,
					 AxisModel theChartYLeftAxisModel,
					 AxisModel theChartYRightAxisModel)
	{
		this(theChartTitle, 
			 theChartXAxisModel, 
			 theChartYLeftAxisModel, 
			 theChartYRightAxisModel,
			 null);
	}
	
	/**
	 * Builds the panel UI.
	 */
	private void buildUI()
	{
      	Color backgroundColor = (Color)getChartProperty(ChartConstants.CHART_BACKGROUND_COLOR_KEY);
		setBackground(backgroundColor);
		
		// Create title label and add it to this panel
		
		myTitleLabel = new JLabel(myChartTitle);
		myTitleLabel.setFont((Font)getChartProperty(ChartConstants.CHART_TITLE_FONT_KEY));
		
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the title spans every column of the
		// first row.
		add(myTitleLabel, new GridBagConstraints(0, 
												 0, 
												 0, 
												 1, 
												 0, 
												 0, 
												 GridBagConstraints.NORTHWEST, 
												 GridBagConstraints.HORIZONTAL,
												 new Insets(12, 12, 0, 0), 
												 0, 
												 0));
		
		// Create graph view which takes care of painting the graph
		myGraphView = new GraphView(this,
									myChartXAxisModel, 
									myChartYLeftAxisModel, 
									myChartYRightAxisModel);
		
		add(myGraphView, new GridBagConstraints(1, 
												1, 
												1, 
												1, 
												1, 
												1, 
												GridBagConstraints.NORTHWEST, 
												GridBagConstraints.BOTH, 
												new Insets(0, 0, 0, 0), 
												0, 
												0));
		
		// Create axis labels
		
		Font axisLabelFont = (Font)getChartProperty(ChartConstants.CHART_AXIS_LABEL_FONT_KEY); 
		
		// Create left y axis label
		
		if (myChartYLeftAxisModel != null)
		{
			myYLeftAxisLabel = new AxisLabel(myChartYLeftAxisModel.getAxisLabel(), false);
		}
		else
		{
			// A missing axis model still gets an empty label, so later setters can call setText
			// without a null check.
			myYLeftAxisLabel	= new AxisLabel("", false);
		}
		
		myYLeftAxisLabel.setFont(axisLabelFont);
			
		add(myYLeftAxisLabel, new GridBagConstraints(0, 
													 1, 
													 1, 
													 1, 
													 0, 
													 1, 
													 GridBagConstraints.CENTER, 
													 GridBagConstraints.NONE, 
													 new Insets(0, 12, 0, 0), 
													 0, 
													 0));
		
		// Create right y axis label
		
		if (myChartYRightAxisModel != null)
		{		
			myYRightAxisLabel = new AxisLabel(myChartYRightAxisModel.getAxisLabel(), false);
		}
		else
		{
			myYRightAxisLabel = new AxisLabel("", false);
		}
		
		myYRightAxisLabel.setFont(axisLabelFont);
			
		add(myYRightAxisLabel, new GridBagConstraints(2, 
													  1, 
													  1, 
													  1, 
													  0, 
													  1, 
													  GridBagConstraints.CENTER, 
													  GridBagConstraints.NONE, 
													  new Insets(0, 0, 0, 12), 
													  0, 
													  0));
		
		// Create x axis label
				
		if (myChartXAxisModel != null)
		{
			myXAxisLabel = new JLabel(myChartXAxisModel.getAxisLabel());
		}
		else
		{
			myXAxisLabel = new JLabel("");
		}
			
		add(myXAxisLabel, new GridBagConstraints(1, 
												 2, 
												 1, 
												 1, 
												 0, 
												 0, 
												 GridBagConstraints.CENTER, 
												 GridBagConstraints.NONE, 
												 new Insets(0, 0, 0, 0), 
												 0, 
												 0));
		
		myXAxisLabel.setFont(axisLabelFont);
		
		myLegendPanel = new JPanel(new GridBagLayout());
		myLegendPanel.setBackground(backgroundColor);
		
		myLegendCheckBoxPanel = new JPanel(new GridBagLayout());
		myLegendCheckBoxPanel.setBackground(backgroundColor);
		myLegendPanel.add(myLegendCheckBoxPanel, new GridBagConstraints(0, 
																		0, 
																		1, 
																		1, 
																		0, 
																		0, 
																		GridBagConstraints.NORTHWEST, 
																		GridBagConstraints.NONE, 
																		new Insets(4, 4, 4, 4), 
																		0, 
																		0));
		
		add(myLegendPanel, new GridBagConstraints(1, 
												  3, 
												  1, 
												  1, 
												  0, 
												  0, 
												  GridBagConstraints.CENTER, 
												  GridBagConstraints.NONE, 
												  new Insets(12, 0, 12, 0), 
												  0, 
												  0));
   }
	
	/**
	 * Setups default properties used in the chart. 
	 */
	private void init()
	{
		// Populate the chart with standard values for the properties that 
		// are understood in this class
		
		myChartProperties.put(ChartConstants.CHART_TITLE_FONT_KEY, 
							  ChartConstants.DEFAUT_CHART_TITLE_FONT);
		
		myChartProperties.put(ChartConstants.CHART_AXIS_LABEL_FONT_KEY, 
							  ChartConstants.DEFAULT_CHART_AXIS_LABEL_FONT);
		
		myChartProperties.put(ChartConstants.CHART_AXIS_VALUE_LABEL_FONT_KEY, 
							  ChartConstants.DEFAULT_CHART_AXIS_VALUE_LABEL_FONT);
		
		myChartProperties.put(ChartConstants.CHART_BACKGROUND_COLOR_KEY, 
							  ChartConstants.DEFAULT_CHART_BACKGROUND_COLOR);
		
		myChartProperties.put(ChartConstants.CHART_AXIS_COLOR_KEY, 
							  ChartConstants.DEFAULT_CHART_AXIS_COLOR);
		
		myChartProperties.put(ChartConstants.GRAPH_BORDER_COLOR_KEY, 
							  ChartConstants.DEFAULT_GRAPH_BORDER_COLOR);

		myChartProperties.put(ChartConstants.CHART_COLUMN_BORDER_COLOR_KEY, 
							  ChartConstants.DEFAULT_CHART_COLUMN_BORDER_COLOR);
		
		myChartProperties.put(ChartConstants.CHART_COLUMN_WIDTH_PERCENTAGE_KEY, 
							  ChartConstants.DEFAULT_CHART_COLUMN_WIDTH_PCT);

		myChartProperties.put(ChartConstants.GRAPH_VALUE_MARKER_SIZE_KEY, 
							  ChartConstants.DEFAULT_GRAPH_VALUE_MARKER_SIZE);
		
		myChartProperties.put(ChartConstants.GRAPH_VALUE_OVER_THRESHOLD_MARKER_SIZE_KEY, 
							  ChartConstants.DEFAULT_GRAPH_VALUE_OVER_THRESHOLD_MARKER_SIZE);
		
		myChartProperties.put(ChartConstants.GRAPH_AREA_GRID_COLOR_KEY, 
							  ChartConstants.DEFAULT_GRAPH_AREA_GRID_COLOR);
		
		myChartProperties.put(ChartConstants.GRAPH_VALUE_TOOLTIP_KEY, 
							  ChartConstants.DEFAULT_GRAPH_SHOW_VALUE_TOOLTIP);
	}
	
	/**
	 * Releases the resources held by this chart.
	 */
	public void destroy()
	{
		// clear() runs first because it still uses myGraphModels and myGraphView. Both are nulled
		// below.
		clear();
		
		myChartProperties.clear();
		myChartProperties = null;
		
		myChartXAxisModel = null;
		myChartYLeftAxisModel = null;
		myChartYRightAxisModel = null;
		
		myGraphModels = null;

		myLegendPanel = null;
		
		// After destroy(), every setter that touches myGraphView or myGraphModels throws a
		// NullPointerException.
		myGraphView.destroy();
		myGraphView = null;
	}

	/**
	 * Clears chart removing all graph models from chart and along with
	 * legend and check box for it.
	 */
	public void clear()
	{
		myGraphModels.clear();
		
		for (int i = 0; i < myLegendCheckBoxPanel.getComponentCount(); i++)
		{
			((GraphLegendCheckBox)myLegendCheckBoxPanel.getComponent(i)).destroy();
		}
		
		myLegendCheckBoxPanel.removeAll();
		
		myGraphView.clear();
	}
	
	/**
	 * Change the title of the chart.
	 * 
	 * @param theChartTitle Title of this chart.
	 */
	public void setChartTitle(String theChartTitle)
	{
		myChartTitle = theChartTitle;
		myTitleLabel.setText(myChartTitle);
	}

	/**
	 * Changes the graph models list of the chart. By default checks and updates 
	 * the legend check boxes.
	 * 
	 * @param theGraphModels contains list of models to be presented by the chart
	 */
	public void setGraphModels(List<GraphModel> theGraphModels)
	{
		// A null list makes this throw a NullPointerException.
		List<GraphModel> newGraphModels = new ArrayList<GraphModel>(theGraphModels);
		
		if (myGraphModels.isEmpty() == false)
		{
			if (myGraphModels == theGraphModels)
			{
				myGraphModels = new ArrayList<GraphModel>();
			}
			// There is current set of graphs in use. Remove these and also 
			// check boxes for them.
			clear();
		}
		
		// A copy of the caller's list is kept. A later clear() empties the copy, not the caller's
		// list.
		myGraphModels = newGraphModels;
		
		updateLegendCheckBoxes();
		
		myGraphView.repaint();
	}
	
	/**
	 * Changes the x axis model.
	 * 
	 * @param theNewXAxisModel Model for the new x axis
	 */
	public void setXAxisModel(AxisModel theNewXAxisModel)
	{
		myChartXAxisModel = theNewXAxisModel;
		
		if (myChartXAxisModel != null)
		{
			myXAxisLabel.setText(myChartXAxisModel.getAxisLabel());
		}
		else
		{
			myXAxisLabel.setText("");
		}
		
		myGraphView.setXAxisModel(myChartXAxisModel);
	}
	
	/**
	 * Changes the left y axis model.
	 * 
	 * @param theNewYLeftAxisModel Model for the new left y axis
	 */
	public void setYLeftAxisModel(AxisModel theNewYLeftAxisModel)
	{
		myChartYLeftAxisModel = theNewYLeftAxisModel;
		
		if (myChartYLeftAxisModel != null)
		{
			myYLeftAxisLabel.setText(myChartYLeftAxisModel.getAxisLabel());
		}
		else
		{
			myYLeftAxisLabel.setText("");
		}
		
		myGraphView.setYLeftAxisModel(myChartYLeftAxisModel);
	}
	
	/**
	 * Changes the right y axis model.
	 * 
	 * @param theNewYRightAxisModel Model for the new right y axis
	 */
	public void setYRightAxisModel(AxisModel theNewYRightAxisModel)
	{
		myChartYRightAxisModel = theNewYRightAxisModel;

		if (myChartYRightAxisModel != null)
		{
			myYRightAxisLabel.setText(myChartYRightAxisModel.getAxisLabel());
		}
		else
		{
			myYRightAxisLabel.setText("");
		}
		
		myGraphView.setYRightAxisModel(myChartYRightAxisModel);
	}
	
	/**
	 * Return the list of graph models currently presented by the chart.
	 * 
	 * @return List of graph models
	 */
	public List<GraphModel> getGraphModels()
	{
		return myGraphModels;
	}
	
	/**
	 * 
	 * Sets/overwrites all the properties defined in the given map to this
	 * chart model.
	 * 
	 * @param theChartProperties Properties defining this chart.
	 */
	public void setChartProperties(Map<Object, Object> theChartProperties)
	{
		// This only adds and overwrites keys. Nothing is removed, so defaults that are not
		// overridden stay in the map.
		myChartProperties.putAll(theChartProperties); // New properties overwrite the older ones.
	}
	
	/**
	 * Return a visual property of the chart based on the given key.
	 * 
	 * @param theKey Identifier for the property
	 * @return Object presenting the property value
	 */
	public Object getChartProperty(Object theKey)
	{
		// A key mapped to null and a missing key both return null. Callers that cast the result
		// get null either way.
		if (myChartProperties.containsKey(theKey))
		{
			return myChartProperties.get(theKey);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Controls painting of the graph. If value is false, graph is not painted.
	 * 
	 * @param theEnablePainting Flag which controls the graph painting
	 */
	public void setGraphPaintingEnabled(boolean theEnablePainting)
	{
		myGraphView.setGraphPaintingEnabled(theEnablePainting);
		
		if (theEnablePainting == true)
		{
			myGraphView.repaint();
		}
	}
	
	/**
	 * Can be used to prevent the user to interact with the GUI.
	 * 
	 * @param theEnableEditing Flag which controls whether the legend check boxes
	 *                         can be edited
	 */
	public void setEditingEnabled(boolean theEnableEditing)
	{
		Component[] legendPanelContent = myLegendCheckBoxPanel.getComponents();
		
		for (Component componentObject : legendPanelContent)
		{
			if (componentObject instanceof GraphLegendCheckBox)
			{
				((GraphLegendCheckBox)componentObject).setEditingEnabled(theEnableEditing);
			}
		}
	}
	
	/**
	 * Handler for legend check box presenting visibility of the graph model.
	 * 
	 * @param event Event object containing data 
	 *              to the source of the event.
	 */
	public void itemStateChanged(ItemEvent event)
	{
		// Update graph view to include hidden or visible graph
		myGraphView.repaint();
	}
	
	/**
	 * Updates the legend checkboxes list according to current graph model list.
	 * If GUI does not yet contain check boxes controlling the visibility of the
	 * graph for the respective graph model, they are created along with 
	 * graph visibility listeners.
	 */
	protected void updateLegendCheckBoxes()
	{
		// An empty list hides the legend panel but leaves existing check boxes in place.
		// setGraphModels has already cleared them through clear().
		if (myGraphModels.isEmpty() == true)
		{
			// No graph model specifications found. Since no graph models in
			// use, hide check boxes and its border.
			myLegendPanel.setBorder(null);
			myLegendCheckBoxPanel.setVisible(false);
		}
		else
		{	
			// The list of graph models contains at least one graph model.
			// Recalculate and recreate the check boxes.
			myLegendCheckBoxPanel.removeAll();
			
			createLegendCheckBoxes();
			
			myLegendPanel.setBorder(myLegendPanelBorder);
			myLegendCheckBoxPanel.setVisible(true);
		}
	}
	
	/**
	 * Creates legends as horizontally separated twin items into two columns.
	 * Column items are added in the left most cell by default. After adding 
	 * one item, it alternates the item alignment between left and right most
	 * cells.
	 */
	private void createLegendCheckBoxes()
	{		
		// GridBagConstraints.RELATIVE for gridy places each component on the row after the last
		// one in that column. With the left and right cells alternating, models fill two columns
		// row by row.
		GridBagConstraints leftDataCellDataConstraint = 
			new GridBagConstraints(0, 
									GridBagConstraints.RELATIVE, 
									1, 
									1, 
									0, 
									0, 
									GridBagConstraints.NORTHWEST, 
									GridBagConstraints.NONE, 
									new Insets(0, 0, 0, 0), 
									0, 
									0);
		
		GridBagConstraints rightDataCellDataConstraint = 
			new GridBagConstraints(1, 
									GridBagConstraints.RELATIVE, 
									1, 
									1, 
									0, 
									0, 
									GridBagConstraints.NORTHWEST, 
									GridBagConstraints.NONE, 
									new Insets(0, 0, 0, 0), 
									0, 
									0);
		
		GraphLegendCheckBox graphLegend;
		
		boolean isPlacedToLeft = true;
		
		Iterator graphModelIterator = myGraphModels.iterator();
		
		GraphModel graphModel;
		
		while (graphModelIterator.hasNext() == true)
		{
			graphModel = (GraphModel)graphModelIterator.next();
			
			// Create checkbox for this graph model.
			
			graphLegend = new GraphLegendCheckBox(this, graphModel);
			graphLegend.setToolTipText(graphModel.getToolTipText());
			// This view is registered as a listener for each box. Boxes are replaced on every
			// update, so the old boxes must be destroyed in clear().
			graphLegend.addItemListener(this); // Repaints the graph view when the check box state is changed.
			
			if (isPlacedToLeft == true)
			{
				// Add the checkbox to left cell of the current row. For the next 
				// checkbox we will use right cell instead of the current left
				// one.
				myLegendCheckBoxPanel.add(graphLegend, leftDataCellDataConstraint);
				isPlacedToLeft = false;
			}
			else
			{
				// Add the checkbox to right cell of the current row. Next checkbox
				// will be placed to the left cell of the next row.
				myLegendCheckBoxPanel.add(graphLegend, rightDataCellDataConstraint);
				isPlacedToLeft = true;
			}	
		}
	}
	
	/**
	 * Label class that can be provided vertical orientation. Rotation orientation
	 * is fixed to be clockwise or counter clockwise depending on the given clockwise
	 * parameter.
	 *
	 */
	private class AxisLabel extends JLabel
	{
		/**
		 * Identifies the orientation which label will be rotated in
		 */
		private boolean myClockwise;
		
		/**
		 * Creates new AxisLabel. Rotation is applied to the label automatically.
		 * 
		 * @param theTitle The text which is show in the label
		 * @param theClockwise The rotation orientation of the label text. True 
		 * means that text is rotated clockwise and false means that text is rotated 
		 * counter clockwise.
		 */
		public AxisLabel(String theTitle, boolean theClockwise)
		{
			super(theTitle);
			
			myClockwise = theClockwise;
			
			this.setUI(new VerticalLabelUI(myClockwise));  // Sets the label UI to be vertically oriented.
		}
		
		/**
		 * Keeps the vertical label UI when the UI is updated.
		 */
		public void updateUI()
		{			
			// JLabel calls updateUI() from its own constructor, before myClockwise is assigned, so
			// this first call always uses false. The constructor then sets the UI again with the
			// real value.
			this.setUI(new VerticalLabelUI(myClockwise));
		}
	}
}
