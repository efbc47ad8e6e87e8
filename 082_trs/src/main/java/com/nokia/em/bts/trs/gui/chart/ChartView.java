/*
 * Builds a Swing chart panel with a title, a central GraphView with vertical Y-axis labels on
 * either side, an X-axis label below it and a legend of GraphLegendCheckBox rows at the bottom.
 * Chart properties live in a key/value map that is filled with defaults, then merged with the
 * caller's values, then read by buildUI, by the legend and, through getChartProperty, by the
 * legend icons. setGraphModels copies the caller's list, rebuilds the legend, sorts the copy by
 * descending average and repaints. Legend clicks come back through handleLegendCheckBoxClick to
 * repaint the graph. clear leaves the view usable, while destroy releases it for good.
 */
package com.nokia.em.bts.trs.gui.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class ChartView extends JPanel
{
	/**
	 * Shared comparator used by setGraphModels to order the chart's copy of the models.
	 */
	protected GraphModelSorter myGraphModelSorter = new GraphModelSorter();

	private String myChartTitle;
	private AxisModel myChartXAxisModel;
	private AxisModel myChartYLeftAxisModel;
	private AxisModel myChartYRightAxisModel;
	private List<GraphModel> myGraphModels = new ArrayList<GraphModel>();
	private JPanel myLegendPanel;
	private JPanel myLegendCheckBoxPanel;
	private Border myLegendPanelBorder = BorderFactory.createLineBorder(Color.BLACK);

	private GraphView myGraphView;
	private JLabel myTitleLabel;
	private JLabel myXAxisLabel;
	private AxisLabel myYLeftAxisLabel;
	private AxisLabel myYRightAxisLabel;

	/**
	 * Property keys are plain strings such as "titlefont"; init stores a default for each one, so
	 * lookups of those keys find a value unless a caller overrides it.
	 */
	private Map<Object, Object> myChartProperties = new HashMap<Object, Object>();

	public ChartView(String aChartTitle, AxisModel aChartXAxisModel,
			AxisModel aChartYLeftAxisModel, AxisModel aChartYRightAxisModel) 
	{
		this(aChartTitle, aChartXAxisModel, aChartYLeftAxisModel, aChartYRightAxisModel, null);
	}

	public ChartView(String aChartTitle, AxisModel aChartXAxisModel,
			AxisModel aChartYLeftAxisModel, AxisModel aChartYRightAxisModel, Map<Object,Object> someProperties) 
	{
		// The second argument makes the panel double-buffered.
		super(new GridBagLayout(), true);

		myChartTitle = aChartTitle;
		myChartXAxisModel = aChartXAxisModel;
		myChartYLeftAxisModel = aChartYLeftAxisModel;
		myChartYRightAxisModel = aChartYRightAxisModel;

		// Defaults go in first so that any caller property with the same key replaces them, and
		// buildUI runs last so it reads the merged values; a null map keeps the defaults.
		init();

		if (someProperties != null)
		{
			setChartProperties(someProperties);
		}

		buildUI();
	}

	/**
	 * Lays out a GridBag grid: the title on row 0 spans every column, row 1 holds the left label,
	 * the graph and the right label in columns 0 to 2, and rows 2 and 3 hold the X label and the
	 * legend under the graph column. Fonts and colours are read once here, so later
	 * setChartProperties calls do not restyle these labels.
	 */
	private void buildUI()
	{
		Color backgroundColor = (Color)getChartProperty("backgroundcolor");

		setBackground(backgroundColor);

		myTitleLabel = new JLabel(myChartTitle);
		myTitleLabel.setFont((Font)getChartProperty("titlefont"));
		add(myTitleLabel, new GridBagConstraints(0, 0, 0, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 0), 0, 0));
		
		myGraphView = new GraphView(this, myChartXAxisModel, myChartYLeftAxisModel, myChartYRightAxisModel);
		// Only the graph cell has non-zero weights, so it takes all extra space when the panel is
		// resized.
		add(myGraphView, new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		Font axisFont = (Font)getChartProperty("axisfont");
		// A missing axis model still gets an empty label, so the grid cell and the setter methods
		// always have a label to work with.
		if (myChartYLeftAxisModel != null)
		{
			myYLeftAxisLabel = new AxisLabel(myChartYLeftAxisModel.getAxisLabel(), false);
		}
		else
		{
			myYLeftAxisLabel = new AxisLabel("", false);
		}
		myYLeftAxisLabel.setFont(axisFont);
		add(myYLeftAxisLabel, new GridBagConstraints(0, 1, 1, 1, 0, 1, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
		if (myChartYRightAxisModel != null)
		{
			myYRightAxisLabel = new AxisLabel(myChartYRightAxisModel.getAxisLabel(), false);
		}
		else
		{
			myYRightAxisLabel = new AxisLabel("", false);
		}
		myYRightAxisLabel.setFont(axisFont);
		add(myYRightAxisLabel, new GridBagConstraints(2, 1, 1, 1, 0, 1, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 12), 0, 0));
		if (myChartXAxisModel != null)
		{
			myXAxisLabel = new JLabel(myChartXAxisModel.getAxisLabel());
		}
		else
		{
			myXAxisLabel = new JLabel("");
		}
		add(myXAxisLabel, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 12, 0), 0, 0));
		myXAxisLabel.setFont(axisFont);
		
		// The outer legend panel carries the border; the inner panel holds the checkboxes, 4
		// pixels inside it.
		myLegendPanel = new JPanel(new GridBagLayout());
		myLegendPanel.setBackground(backgroundColor);
		myLegendCheckBoxPanel = new JPanel(new GridBagLayout());
		myLegendCheckBoxPanel.setBackground(backgroundColor);
		myLegendPanel.add(myLegendCheckBoxPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
		add(myLegendPanel, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 12, 0), 0, 0));
	}

	/**
	 * Runs before caller properties are merged, so it only supplies values for keys the caller
	 * leaves out.
	 */
	private void init()
	{
		// Set default values for all properties "found" in ChartConstants.
		myChartProperties.put("titlefont",
				ChartConstants.DEFAUT_CHART_TITLE_FONT);
		myChartProperties.put("axisfont",
				ChartConstants.DEFAULT_CHART_AXIS_LABEL_FONT);
		myChartProperties.put("axisvaluefont",
				ChartConstants.DEFAULT_CHART_AXIS_VALUE_LABEL_FONT);
		myChartProperties.put("backgroundcolor",
				ChartConstants.DEFAULT_CHART_BACKGROUND_COLOR);
		myChartProperties.put("axiscolor",
				ChartConstants.DEFAULT_CHART_AXIS_COLOR);
		myChartProperties.put("bordercolor",
				ChartConstants.DEFAULT_GRAPH_BORDER_COLOR);
		myChartProperties.put("columnbordercolor",
				ChartConstants.DEFAULT_CHART_COLUMN_BORDER_COLOR);
		myChartProperties.put("columnwidthpct",
				ChartConstants.DEFAULT_CHART_COLUMN_WIDTH_PCT);
		myChartProperties.put("valuemarker",
				ChartConstants.DEFAULT_GRAPH_VALUE_MARKER_SIZE);
		myChartProperties.put("thresholdmarker",
				ChartConstants.DEFAULT_GRAPH_VALUE_OVER_THRESHOLD_MARKER_SIZE);
		myChartProperties.put("gridcolor",
				ChartConstants.DEFAULT_GRAPH_AREA_GRID_COLOR);
		myChartProperties.put("graphtooltip",
				ChartConstants.DEFAULT_GRAPH_SHOW_VALUE_TOOLTIP);
		myChartProperties.put("longlineforlabel",
				ChartConstants.DEFAULT_CHART_LONG_VALUE_LINE_FOR_LABEL);
		myChartProperties.put("showlegend",
				ChartConstants.DEFAULT_CHART_SHOW_LEGEND);
	}

	/**
	 * Orders models by descending value average, e.g. averages 10 and 30 give compare(m10, m30) =
	 * 30 - 10 = 20 > 0, so the model with 30 comes first.
	 */
	protected class GraphModelSorter implements Comparator<GraphModel>
	{
		@Override
		public int compare(GraphModel aGraphModel1, GraphModel aGraphModel2)
		{
			return aGraphModel2.getValueAverage() - aGraphModel1.getValueAverage();
		}
	}

	/**
	 * clear() must run before the fields are set to null, because it uses the model list, the
	 * legend panel and the graph view; once this returns the view cannot be used again.
	 */
	public void destroy() 
	{
		clear();
		myChartProperties.clear();
		myChartProperties = null;
		myChartXAxisModel = null;
		myChartYLeftAxisModel = null;
		myChartYRightAxisModel = null;
		myGraphModels = null;
		myLegendPanel = null;
		myGraphView.destroy();
		myGraphView = null;
	}

	/**
	 * Each checkbox is destroyed before removeAll so that it stops listening to its own checkbox;
	 * the cast expects the legend panel to hold only GraphLegendCheckBox children.
	 */
	public void clear() 
	{
		myGraphModels.clear();
		for (int i = 0; i < myLegendCheckBoxPanel.getComponentCount(); i++)
		{
			GraphLegendCheckBox tmpCheckBox = (GraphLegendCheckBox)myLegendCheckBoxPanel.getComponent(i);
			tmpCheckBox.destroy();
		}
		myLegendCheckBoxPanel.removeAll();
		myGraphView.clear();
	}

	public void setChartTitle(String aChartTitle)
	{
		myChartTitle = aChartTitle;
		myTitleLabel.setText(myChartTitle);
	}

	/**
	 * The caller's list is copied before anything is cleared, so passing in the list returned by
	 * getGraphModels still yields the full set of models.
	 */
	public void setGraphModels(List<GraphModel> someGraphModels)
	{
		List<GraphModel> newGraphModels = new ArrayList<GraphModel>(someGraphModels);
		if (!myGraphModels.isEmpty())
		{
			// When the caller hands back this view's own list, it is swapped out first so that
			// clear() empties a throwaway list and not the one the caller holds.
			if (myGraphModels == someGraphModels)
			{
				myGraphModels = new ArrayList<GraphModel>();
			}
			clear();
		}
		
		// A copy of the caller's list is kept, so clear() never empties the caller's list.
		myGraphModels = newGraphModels;
		updateLegendCheckBoxes();
		// Sorting happens after the checkboxes are built, so the legend keeps the caller's order
		// while the chart's copy is reordered.
		Collections.sort(myGraphModels, myGraphModelSorter);
		myGraphView.repaint();
	}

	/** Lays the chart out again and repaints it, e.g. after its graph models changed. */
	public void rebuildUI()
	{
		revalidate();
		repaint();
	}

	/**
	 * Updates the visible label text and hands the same model to the graph view; a null model
	 * leaves an empty label.
	 */
	public void setXAxisModel(AxisModel anAxisModel)
	{
		myChartXAxisModel = anAxisModel;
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

	public void setYLeftAxisModel(AxisModel anAxisModel)
	{
		myChartYLeftAxisModel = anAxisModel;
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

	public void setYRightAxisModel(AxisModel anAxisModel)
	{
		myChartYRightAxisModel = anAxisModel;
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
	 * Returns the live, sorted internal list, not a copy.
	 */
	public List<GraphModel> getGraphModels()
	{
		return myGraphModels;
	}

	/**
	 * Merges keys into the map, overwriting existing ones; values read only in buildUI do not
	 * change after construction, while legend and icon lookups see the new values next time they
	 * run.
	 */
	public void setChartProperties(Map<Object,Object> someProperties)
	{
		myChartProperties.putAll(someProperties);
	}

	/**
	 * Returns the stored value, or null when the key is not in the map; callers cast the result to
	 * the type they expect.
	 */
	public Object getChartProperty(Object aPropertyKey)
	{
		if (myChartProperties.containsKey(aPropertyKey))
		{
			return myChartProperties.get(aPropertyKey);
		}
		
		return null;
	}
	
	/**
	 * When painting is turned back on, the graph is painted at once so that changes made while it
	 * was off show up.
	 */
	public void setGraphPaintingEnabled(boolean aFlag)
	{
		myGraphView.setGraphPaintingEnabled(aFlag);
		if (aFlag)
		{
			myGraphView.paintGraph();
		}
	}
	
	/**
	 * Only the checkboxes are enabled or disabled; the legend stays visible either way.
	 */
	public void setEditingEnabled(boolean aFlag)
	{
		for (Component tmpComp : myLegendCheckBoxPanel.getComponents())
		{
			if (tmpComp instanceof GraphLegendCheckBox)
			{
				((GraphLegendCheckBox)tmpComp).setEditingEnabled(aFlag);
			}
		}
	}

	/**
	 * Called by a legend checkbox after it has updated its model's shown flag, so the repaint
	 * reflects the new visibility.
	 */
	public void handleLegendCheckBoxClick()
	{
		myGraphView.paintGraph();
	}

	/**
	 * The legend is shown only when there are models and "showlegend" is true; otherwise its
	 * border and both panels are hidden so it takes no space.
	 */
	protected void updateLegendCheckBoxes()
	{
		if (!myGraphModels.isEmpty() && (Boolean)myChartProperties.get("showlegend"))
		{
			myLegendCheckBoxPanel.removeAll();
			createLegendCheckBoxes();

			myLegendPanel.setBorder(myLegendPanelBorder);
			myLegendCheckBoxPanel.setVisible(true);
			myLegendPanel.setVisible(true);
		}
		else
		{
			myLegendPanel.setBorder(null);
			myLegendCheckBoxPanel.setVisible(false);
			myLegendPanel.setVisible(false);
		}
		
		myLegendPanel.revalidate();
	}

	/**
	 * Fills a two-column grid row by row: with gridy RELATIVE each checkbox goes below the last
	 * one in its column, so five models give three rows with the fifth alone on the left.
	 * GridBagLayout copies the constraints on each add, so the two constraint objects can be
	 * reused.
	 */
	private void createLegendCheckBoxes()
	{
		GridBagConstraints leftCellConstraints = new GridBagConstraints(0, GridBagConstraints.RELATIVE,
				1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 4), 0, 0);
		GridBagConstraints rightCellConstraints = new GridBagConstraints(1, GridBagConstraints.RELATIVE,
				1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);

		boolean left = true;
		for (GraphModel tmpGraphModel : myGraphModels)
		{
			GraphLegendCheckBox tmpCheckBox = new GraphLegendCheckBox(this, tmpGraphModel);
			tmpCheckBox.setToolTipText(tmpGraphModel.getToolTipText());
			if (left)
			{
				myLegendCheckBoxPanel.add(tmpCheckBox, leftCellConstraints);
				left = false;
			}
			else
			{
				myLegendCheckBoxPanel.add(tmpCheckBox, rightCellConstraints);
				left = true;
			}
		}
	}

	/**
	 * Label drawn vertically through VerticalLabelUI; both Y-axis labels pass false for the
	 * direction.
	 */
	private class AxisLabel extends JLabel
	{
		private boolean myClockwise;

		public AxisLabel(String aText, boolean aClockwise)
		{
			super(aText);
			myClockwise = aClockwise;
			// JLabel's constructor already calls updateUI before myClockwise is assigned, so the
			// UI is set again here with the real direction.
			setUI(new VerticalLabelUI(myClockwise));
		}

		@Override
		public void updateUI()
		{
			// Without this override a look-and-feel change would install a standard horizontal
			// label UI.
			setUI(new VerticalLabelUI(myClockwise));
		}
	}
}
