/*
 * Acts as a progress view that is itself a styled progress bar, not a window. The show and hide
 * calls only enable or disable the bar, and a disabled bar paints just its background.
 * updateProgress copies the fields that a PProgressEvent defines onto the bar's text, its
 * indeterminate mode, its range and its value. It re-enables the bar whenever it applies any of
 * them. Many interface methods have empty bodies.
 */
package com.nokia.em.elm.gui.widgets;

import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.frameworks.progress.PProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.gui.progress.PProgressController;
import com.nokia.em.poseidon.gui.progress.PProgressView;
import com.nokia.widgets.StyledProgressBar;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ProgressBarView extends StyledProgressBar implements PProgressView {
    
    private PProgressController myController;
    private int myInitialProgressStep;

    /**
     * Returns the bar to a blank determinate state: range 0..5, value 0, and disabled so that
     * paint draws only the background.
     */
    public void hideWindow() {
        this.setIndeterminate(false);
        this.setMinimum(0);
        this.setMaximum(5);
        this.setValue(0);
        this.setEnabled(false);
    }

    /**
     * Clears the text before hiding, so old text does not reappear when the bar is enabled again.
     */
    public void reset() {
        this.setString("");
        hideRequest();
    }
    
    public void showWindow() {
        this.setEnabled(true);
    }

    public void dispose() {
        myController = null;
    }

    public void hideRequest() {
        this.setEnabled(false);
    }

    public void showRequest() {
        this.setEnabled(true);
    }

    public boolean canDispose() {
        return true;
    }

    public boolean isDisposed() {
        return false;
    }

    public boolean isShown() {
        return this.isVisible();
    }

    public void setController(Controller controller) {
        
    }

    public void add(View view, Object constraints) {
        
    }
    
    /**
     * When disabled, only the clip area is filled with the background colour, so the bar and its
     * text vanish instead of being drawn greyed out.
     */
    public void paint(Graphics graphics) {
    	
		if (this.isEnabled()) {
			super.paint(graphics);
		}
		else {
			Graphics2D g = (Graphics2D) graphics.create();
			g.setColor(this.getBackground());
			g.fill(graphics.getClip());
		}
    
    }

	/**
	 * The width is fixed at 150 pixels, while the height still comes from the superclass.
	 */
	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		dim.width = 150; 
		return dim;
	}

	public Dimension getMaximumSize() {
		Dimension dim = super.getMaximumSize();
		dim.width = 150; 
		return dim;
	}
    
	public void setUserTask(String task){

	}

	public void setController(PProgressController controller) {
		this.myController = controller;
	}

	public Controller getController() {
        return myController;
	}

	public void setTimeElapsed(int val0, int val1, int val2) {

	}

	public void setCompleted(PProgressEvent event) {
		updateProgress(event);
	}

	public void updateProgress(PProgressEvent event) {
		    
		    // An error event shows its message only when the message is non-null, and it takes
		    // precedence over the operation name. An error event without a message leaves the text
		    // unchanged.
		    if ((Object) event instanceof PProgressErrorEvent) {
            if (((PProgressErrorEvent) (Object) event).getErrorMessage() != null) {
            	this.setString(((PProgressErrorEvent) (Object) event).getErrorMessage());
                this.setEnabled(true);
            }
        } else if (event.isOperationDefined()) {
        	this.setString(event.getOperation());
            this.setEnabled(true);
        }
		    
        // The predictable flag is applied before the range check below, so an event that switches
        // to determinate mode also has its min, max and current applied.
        if (event.isPredictableDefined()) {
      	  setIndeterminate(!event.isPredictable());
      	  setEnabled(true);
        }
        if (!isIndeterminate()) {
      	  // Min is set before max and max before value. The range model clamps the value into the
      	  // current range, so the new value is applied only after the range is in place.
      	  if (event.isMinDefined()) {
      		  setMinimum(event.getMin());
      	  }
      	  if (event.isMaxDefined()) {
      		  setMaximum(event.getMax());
      	  }
      	  if (event.isCurrentDefined()) {
      		  setValue(event.getCurrent());
      	  }
      	  setEnabled(true);
        }
        this.revalidate();
	}

	public void setCancellable(boolean canCancel) {

	}

	public JButton getAbortButton() {
		return null;
	}

	public void addToContentPane(JPanel mainPanel) {

	}

	public void setProgressEnable(boolean isEnable) {
		this.setEnabled(isEnable);
	}

	public void setCloseEnable(boolean isEnable) {

	}

	public void setCancelEnable(boolean isEnable) {

	}

	public void setElapsedTimerEnable(boolean isEnable) {

	}

	public void setElapsedTimeFormat(String s) {

	}

    /**
     * Returns elapsed time format string.
     * @return elapsed time format string.
     */
    public String getElapsedTimeFormat() {
      // A constant; setElapsedTimeFormat does not change it.
      return "mm:ss";
    }
    
    /**
     * For example, 25 shows the text "25%" with range 0..100 and value 25, and stores 25 for
     * getInitialProgressStep.
     */
    public void setInitialProgressStep(int initialProgressStep) {
		myInitialProgressStep = initialProgressStep;
		String progessModeStr = Integer.toString(initialProgressStep);
		this.setString(progessModeStr + "%");

		this.setMinimum(0);
		this.setMaximum(100);
		this.setValue(myInitialProgressStep);
	}

	public int getInitialProgressStep() {
		return myInitialProgressStep;
	}
}
