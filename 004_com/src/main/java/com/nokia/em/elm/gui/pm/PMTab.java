package com.nokia.em.elm.gui.pm;

import com.nokia.em.elm.gui.widgets.ProgressBarView;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.elm.model.pm.PerformanceValue;
import com.nokia.em.elm.model.pm.PerformanceValue.Type;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.gui.progress.PProgressController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * Implements the GUI component for a specific PM view type. This class is a JPanel containing a table for PM data
 * of some intervals.
 */
public class PMTab extends JPanel {
    
	private final PmControl pmControl;
	private final PmView pmView;
    private final Type type;
    private MyTable table;
    private MyTable headerTable;
    private MyTableModel tableModel;
    private JScrollPane scrollPane;
    private Action refreshAction;
    /**
     * The refresh and reset flags are both cleared when a refresh completes or fails, and either
     * flag being set disables both actions.
     */
    private boolean isRefreshOngoing = false;
    private RefreshProgressPanel progressPanel = null;
    private JButton resetButton = null;
    private boolean isResetAllowed = false;
    private boolean isResetOngoing = false;
    	
    /**
     * Creates a new tab for the given PM view type. The type controls how the PM
     * data is filtered and displayed on this tab.
     */
    public PMTab(PmControl pmControl, PmView pmView, Type type, boolean refreshButtonEnabled) {
    	this.pmControl = pmControl;
    	this.pmView = pmView;
        this.type = type;
        
        try
        {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

            tableModel = new MyTableModel();
            table = new MyTable(tableModel, false);
            
            // Implement a table and table header that scroll exactly in synchrony
            headerTable = new MyTable(tableModel, true) {
				@Override
				public void scrollRectToVisible(Rectangle aRect) {
					super.scrollRectToVisible(aRect);
					
					// The main table's visible rectangle is moved vertically by the minimum amount
					// needed to bring the requested row area into view, so both tables show the
					// same rows.
					Rectangle viewRect = table.getVisibleRect();
					if (aRect.y < viewRect.y) {
						viewRect.translate(0, -(viewRect.y - aRect.y));
					}
					else if (aRect.y + aRect.height > viewRect.y + viewRect.height) {
						viewRect.translate(0, (aRect.y + aRect.height) - (viewRect.y + viewRect.height));
					}
					table.scrollRectToVisible(viewRect);
				}
            };
            
            scrollPane = createScrollPane(table);
            
            // Extra panel level around the scrollpane to get the layout aligned
            final JPanel alignPanel = new JPanel();
            // Revalidating when either table is resized lets the scroll pane recompute its size,
            // because that size is derived from the tables' current widths and heights.
            headerTable.addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e)
                {
                    alignPanel.revalidate();
                }
            });
            table.addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e)
                {
                    alignPanel.revalidate();
                }
            });
            // The main table gets no left border, so only the header table's right line separates
            // the two tables.
            headerTable.setBorder(new MyBorder(true, true, true, true));
            table.setBorder(new MyBorder(false, true, true, true));
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setRowHeaderView(headerTable);
            // The header table's column header is placed in the upper left corner so that it lines
            // up with the main table's header.
            scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, headerTable.getTableHeader());

            alignPanel.setLayout(new BoxLayout(alignPanel, BoxLayout.X_AXIS));
            alignPanel.add(scrollPane);
            // The glue takes up the spare width, so the scroll pane stays at the left at its
            // content width.
            alignPanel.add(Box.createHorizontalGlue());
            
            if (refreshButtonEnabled) {
	            progressPanel = new RefreshProgressPanel();
	            // When a refresh completes, the control is notified before the default completion
	            // handling runs.
	            PProgressController progressController = new PProgressController(pmControl, "") {
	            @Override
	            public void operationCompleted(PProgressEvent event) {
	            	// Notify the control about the completed refresh
	            	PMTab.this.pmControl.refreshOperationCompleted(PMTab.this.type, event);
	            	super.operationCompleted(event);
	            }
	            };
	            progressPanel.setProgressController(progressController);
	            progressPanel.showLabel("");
	            ProgressBarView progress = progressPanel.getProgressBarView();
	            progress.setController(progressController);
	            progressController.setProgressView(progress);
	            
	            refreshAction = pmControl.getRefreshAction(type, progressController);
	            JPanel refreshPanel = pmView.createRefreshPanel(refreshAction, progressPanel);
	            
	            setBorder(BorderFactory.createEmptyBorder(0, 12, 12, 12));
	            add(refreshPanel);
            } else {
            	// Refresh not enabled for the view, so no need for the progress
            	// panel, minimum symmetric border is enough
            	setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
            }
            add(alignPanel);
            add(Box.createVerticalGlue());
            
            if (type == PerformanceValue.Type.CURRENT) {
	            JPanel panel = new JPanel();
	            panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
	            panel.setBorder(BorderFactory.createEmptyBorder(12, 0, 0, 0));
	            
	            // Without an own progress panel, the view's progress controller is used
	            Action resetCounterAction = pmControl.getResetCountersAction(progressPanel != null ?
	            		progressPanel.getProgressController() : pmView.getProgressPanel().getProgressController());
	            resetButton = new JButton(resetCounterAction);
	            resetButton.setName("PmView.ResetCountersButton");
	            // The button starts disabled, and updateGuiState sets its real state.
	            resetButton.setEnabled(isResetAllowed);
	            panel.add(Box.createHorizontalGlue());
	            panel.add(resetButton, BorderLayout.CENTER);
	            panel.add(Box.createHorizontalGlue());
	            add(panel);
            }
            
        } catch (RuntimeException ex) {
        	// A runtime failure during construction is logged, and the tab may then be only partly
        	// built.
        	Logger.getLogger(getClass()).error("RuntimeException", ex);
        }
    }
    
    /**
     * Need to create the scrollpanes "maximum size" for e.g. BoxLayout
     * to honor them within e.g. other BoxLayout JPanels.. mainly for the
     * scrollbars to appear when the text is wide enough.
     */
	private static JScrollPane createScrollPane(MyTable tab) {
		
		JScrollPane scrollPane = new JScrollPane(tab) {

			@Override
			public Dimension getPreferredSize() {
				// The preferred size is the content size, so the layout sizes the pane to fit its
				// tables until space runs short and scrollbars appear.
				return getMaximumSize();
			}

			@Override
			public Dimension getMaximumSize() {
				
				// NB: We add 1 to width and height to avoid rounding issues that might cause
				// scrollbars to appear when not necessary.
				int viewWidth = getViewport().getView().getWidth();
				int rowHeaderWidth = getRowHeader().getView().getWidth();
				int barWidth = getVerticalScrollBar().getPreferredSize().width;
				int viewHeight = getViewport().getView().getHeight();
				
				JViewport vp = getColumnHeader();
				Component ch = vp != null ? vp.getView() : null;
				int columnHeaderHeight = ch != null ? ch.getHeight() : 0;
				int barHeight = getHorizontalScrollBar().getPreferredSize().height;
				
				return new Dimension(rowHeaderWidth + viewWidth + barWidth + 1,
						columnHeaderHeight + viewHeight + barHeight + 1);
			}
		};
		scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
		return scrollPane;
	}
    
    /**
     * Updates the Reset and Refresh button disable states based on current data model
     * and ongoing operations.
     */
	void updateGuiState() {
		
        // Refresh and reset are disabled while a refresh or reset is ongoing.
		Logger.getLogger(getClass()).debug("@@@ PM TAB gets updateGuiState!");
        boolean ongoingOperation = isRefreshOngoing || isResetOngoing;
		if (refreshAction != null) {
	        refreshAction.setEnabled(!ongoingOperation);
		}
		
		if (type == PerformanceValue.Type.CURRENT) {
			// Resetting is allowed for every user level except User. It is recomputed on each
			// update, and resetButton exists only for the CURRENT tab.
			this.isResetAllowed = ((ElmModelRoot) pmControl.getMainControl().getModelRoot()).getUserLevel() != ElmModelRoot.UserLevel.User;
			resetButton.setEnabled(isResetAllowed && !ongoingOperation);
		}
	}
    
    /**
     * The displayed data will be reloaded from the model when the refresh completes.
     * The data is not loaded here yet as the original state needs to be shown while the operation is ongoing.
     */
    void onRefreshStarting() {
        isRefreshOngoing = true;
        if (progressPanel != null) {
        	progressPanel.showProgress();
        }
        updateGuiState();
    }
    
    /**
     * Reloads the displayed data from the model. Also restores the button states
     * and the refresh progress label.
     */
    void onRefreshCompleted() {
        isRefreshOngoing = false;
        // A counter reset finishes through the refresh callbacks, so both flags are cleared here.
        isResetOngoing = false;
        if (progressPanel != null) {
        	progressPanel.showLastRefreshedLabel();
        }
        updateGuiState();
        updateDataFromModel();
    }

    /** PM is refreshed only if the operation is completed, nothing to reload here */
    void onRefreshFailed() {
        isRefreshOngoing = false;
        isResetOngoing = false;
        if (progressPanel != null) {
        	progressPanel.showLastRefreshedLabel();
        }
        updateGuiState();
    }
    
    /**
     * Marks a counter reset as ongoing and shows the progress.
     */
    void onResetCountersStarting() {
    	isResetOngoing = true;
    	if (progressPanel != null) {
    		progressPanel.showProgress();
    	}
    	updateGuiState();
    }

	void updateDataFromModel() {
        // Column widths are refitted only after the model has been given the new rows and headers.
        tableModel.setData(pmControl.getPmModelGroup().getAllMeasurements(), type);
        
        headerTable.resetColumnWidthsToFitData();
        table.resetColumnWidthsToFitData();
    }
    
    /**
     * Simple single-pixel border with individual states for each side.
     */
    private class MyBorder implements Border {
        /**
         * Each side's inset is 1 when that side is shown and 0 otherwise.
         */
        private final Color color = new Color(207, 207, 207);
        private final int left, right, top, bottom;
        public MyBorder(boolean showLeft, boolean showRight, boolean showTop, boolean showBottom) {
            left = showLeft ? 1 : 0;
            right = showRight ? 1 : 0;
            top = showTop ? 1 : 0;
            bottom = showBottom ? 1 : 0;
        }
        public Insets getBorderInsets(Component c) {
            return new Insets(top, left, bottom, right);
        }
        public boolean isBorderOpaque() {
            return true;
        }
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            Color old = g.getColor();
            g.setColor(color);
            if (left != 0) {
                g.drawLine(x, y, x, y + height);
            }
            if (right != 0) {
                g.drawLine(x + width - 1, y, x + width - 1, y + height);
            }
            if (top != 0) {
                // The top and bottom lines start at x + 1 so that they do not redraw the left
                // line's pixel.
                g.drawLine(x + 1, y, x + width, y);
            }
            if (bottom != 0) {
                g.drawLine(x + 1, y + height - 1, x + width, y + height - 1);
            }
            g.setColor(old);
        }
    }
}
