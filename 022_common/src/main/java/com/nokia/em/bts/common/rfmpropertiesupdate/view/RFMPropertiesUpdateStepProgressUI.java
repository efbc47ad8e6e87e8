/*
 * Renders a step progress model into a task panel, one row per visible step, and for collapsed
 * steps adds a count of their children and the current child. drawProgressTasks clears the panel,
 * works out which slice of steps to show, then adds an optional up arrow, each step row with an
 * elapsed-time row under it, and an optional down arrow. Balloons are moved only after the panel
 * is validated, because attachBalloonsToSteps skips labels that are not showing. The 17-step
 * window and both arrows apply only when the model uses scrolling.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.view;

import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.StepProgressTask;
import com.nokia.widgets.progress.views.StepProgressUI;

import java.awt.Dimension;
import java.util.List;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * This is a UI component for the StepProgressDialogView in RFM. Added logic
 * to display the number count of elements being processed
 */
public class RFMPropertiesUpdateStepProgressUI extends StepProgressUI {

    /**
     * Constructor, creates the StepProgressUI.
     * 
     * @param controller The controller. Can't be null.
     */
    public RFMPropertiesUpdateStepProgressUI(ProgressController controller) {
        super(controller);
    }

    
    /**
     * Rebuilds the whole panel on each call, with a start index of -1 treated as 0. With no steps
     * it returns right after clearing, leaving the panel empty.
     */
    protected void drawProgressTasks(int startIndex){
        List steps;
        int start = startIndex;
        int end;
        
        myTaskPanel.removeAll();
        
        if (start == -1) {
            start = 0;
        }
        
        // Cleared so that attachBalloonsToSteps only sees the labels created by this drawing.
        myIconLabels.clear();
        
        // helper
        JLabel emptyLabel = new JLabel("");
        // A blank label of the same size as the up arrow icon stands in for an arrow at either
        // end, so it takes up the arrow's space.
        emptyLabel.setPreferredSize(new Dimension(myUpArrow.getIconWidth(), myUpArrow.getIconHeight()));
        
        
        steps = myStepProgressModel.getAllSteps();
        end = steps.size();
        
        if (end == 0) {
            return;
        }
        
        boolean onBeginning = false;
        boolean onEnd = false;
        
        if (myStepProgressModel.isScrollingUsed()) {
            // With scrolling, 17 steps are shown at a time. If fewer than 17 remain, the window is
            // pulled back, e.g. 20 steps and start 10 give start 3, end 20. Fewer than 17 steps in
            // total give start 0 and end at the last step.
            if (start + 17 > steps.size()) {
                start = Math.max(0, steps.size() - 17);
            }
            end = Math.min(start + 17, steps.size());
        }
        
        onBeginning = start == 0 ? true : false;
        // True once start reaches the last full window; for example, 20 steps and start 3 give
        // true, while start 2 gives false.
        onEnd = start >= (steps.size() - 17) ? true : false;
        
        myTaskPanel.add(Box.createVerticalGlue());
        
        drawUpArrow(emptyLabel, steps, onBeginning);
        
        drawSteps(start, steps, end);
        
        myTaskPanel.validate();
        
        attachBalloonsToSteps();
        
        drawDownArrow(emptyLabel, steps, onEnd);
        
        myTaskPanel.revalidate();
    }
    
    private void drawUpArrow(JLabel emptyLabel, List steps, boolean onBeginning) {
        // The arrow row is added only with scrolling and more than 17 steps; on the first window
        // the blank label is shown instead of the arrow.
        if (myStepProgressModel.isScrollingUsed() && steps.size() > 17) {
            //add arrow "up" to detect scrolling down
            Box upArrowBox = Box.createHorizontalBox();
            upArrowBox.add(onBeginning ? emptyLabel : new JLabel(myUpArrow));
            upArrowBox.add(Box.createHorizontalGlue());
            myTaskPanel.add(upArrowBox);
        }
        
    }
    
    /**
     * Covers indices start up to end, excluding end. Invisible steps get no row but still use a
     * place in the window, so fewer than 17 rows can appear.
     */
    private void drawSteps(int start, List steps, int end) {
        for (int i = start; i < end; i++) {
            StepProgressTask task = (StepProgressTask)steps.get(i);
        
            if (task.isVisible()) {
                Box itemBox = Box.createHorizontalBox();
                
                int status = myStepProgressModel.getCorrectedStatus(task);
                Icon icon = myTaskIcons.get(status);
                
                itemBox.add(Box.createHorizontalStrut(getStepIndentationInPixels(task)));
                
                JLabel iconLabel = new JLabel(icon);
                // The task ID set as the label name is the key that attachBalloonsToSteps uses to
                // look up the step's balloon.
                iconLabel.setName(task.getID());
                myIconLabels.add(iconLabel);
                
                itemBox.add(iconLabel);
                itemBox.add(Box.createHorizontalStrut(6));
                
                if (task.isCollapsed()) {
                    List children = myStepProgressModel.getChildrenTasks(task.getID());
                    // The last child whose status ordinal is 1, 3 or 4 becomes the current child,
                    // and its index is counted from 1. For example, with 5 children and matches at
                    // indices 0 and 2, the text is "desc - 3 / 5" followed by that child's
                    // description. With no match the index stays 0 and the current child is the
                    // task itself.
                    int currentTaskIndex = 0;
                    StepProgressTask currentChild = task;
                    for (int j = 0; j < children.size(); j++) {
                        StepProgressTask child = (StepProgressTask)children.get(j);
                        if (child.getStatus().ordinal() == 1 ||
                            child.getStatus().ordinal() == 3 ||
                            child.getStatus().ordinal() == 4) {
                            currentChild = child;
                            currentTaskIndex = j+1;
                        }
                    }
                    
                    // The current child's description is appended only when the parent's status
                    // ordinal is not 3, 4, 5 or 6; in those cases only the count is shown.
                    if (task.getStatus().ordinal() != 3 &&
                        task.getStatus().ordinal() != 4 &&
                        task.getStatus().ordinal() != 5 &&
                        task.getStatus().ordinal() != 6) {
                        itemBox.add(PLabel.createValueText(task.getDescription() + " - " + currentTaskIndex + " / " + children.size() + " " + currentChild.getDescription()));
                    } else {
                        itemBox.add(PLabel.createValueText(task.getDescription() + " - " + currentTaskIndex + " / " + children.size()));
                    }
                } else {
                    itemBox.add(PLabel.createValueText(task.getDescription()));
                }
                
                itemBox.add(Box.createHorizontalGlue());
                
                myTaskPanel.add(itemBox);
                
                additionalTaskInfo(task);
            }
        }
    }

    
    private void drawDownArrow(JLabel emptyLabel, List steps, boolean onEnd) {
        if (myStepProgressModel.isScrollingUsed() && steps.size() > 17) {
            //add arrow "down" to detect scrolling up
            Box downArrowBox = Box.createHorizontalBox();
            downArrowBox.add(onEnd ? emptyLabel : new JLabel(myDownArrow));
            downArrowBox.add(Box.createHorizontalGlue());
            myTaskPanel.add(downArrowBox);
    
        }
    }

    
    /**
     * Balloons are found by label name and moved only for labels already on screen; the other
     * labels are skipped.
     */
    private void attachBalloonsToSteps() {
        for (int idx = 0; idx < myIconLabels.size(); idx++) {
            JLabel iconLabel = myIconLabels.get(idx);

            if (myAttachedBalloons.containsKey(iconLabel.getName()))
            {
                if (iconLabel.isShowing()) {
                    // balloon shown for task in activated status
                    Balloon balloon = myAttachedBalloons.get(iconLabel.getName());
                    balloon.relocateBalloon(iconLabel);
                }
            }
        }
    }

    
    /**
     * The same two elapsed-time labels are added again for every visible step. Swing moves a
     * component when it is added to a new parent, so after drawing they sit only in the last
     * visible step's box.
     */
    protected void additionalTaskInfo(StepProgressTask task) {
        Box contentBox = Box.createHorizontalBox();
        Box labelBox = Box.createVerticalBox();
        Box valueBox = Box.createVerticalBox();
        
        labelBox.add(Box.createRigidArea(new Dimension(0, 6)));
        valueBox.add(Box.createRigidArea(new Dimension(0, 6)));
        
        myElapsedTimeValueLabel.setBorder(myElapsedTimeLabel.getBorder());
        
        labelBox.add(myElapsedTimeLabel);
        
         valueBox.add(myElapsedTimeValueLabel);
        
        contentBox.add(labelBox);
        contentBox.add(Box.createHorizontalStrut(6));
        contentBox.add(valueBox);
        
        contentBox.add(Box.createHorizontalGlue());
        
        myTaskPanel.add(contentBox);
    }
    

}
