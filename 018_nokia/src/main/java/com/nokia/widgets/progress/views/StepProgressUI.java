package com.nokia.widgets.progress.views;

import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.StepProgressModel;
import com.nokia.widgets.progress.models.StepProgressTask;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A view of a {@link StepProgressModel}: one line per visible step with its status icon, then the
 * elapsed time and the action button. With scrolling on, 17 steps are shown at a time between an
 * up and a down arrow. Balloons can be attached to a step's icon.
 */
public class StepProgressUI extends AbstractProgressUI {

    /** The number of steps shown at a time when the model uses scrolling. */
    protected static final int PAGE_SIZE = 17;

    /** The indentation of a step per parent above it. */
    protected static final int INDENT_STEP = 22;

    protected JPanel myStepsPanel;

    /** The panel the step lines are drawn in (the steps panel). */
    protected JPanel myTaskPanel;

    /** The icon labels of the steps drawn, named by their step's id. */
    protected List<JLabel> myIconLabels = new ArrayList<JLabel>();

    /** The balloons attached to steps, by step id. */
    protected Map<String, Balloon> myAttachedBalloons = new HashMap<String, Balloon>();

    /** The status icons, by corrected status (ordinal of {@link StepProgressTask.Status}). */
    protected Map<Integer, ImageIcon> myTaskIcons = new HashMap<Integer, ImageIcon>();

    protected ImageIcon myUpArrow;

    protected ImageIcon myDownArrow;

    protected StepProgressModel myStepProgressModel;

    /** The height the content below the steps keeps (-1: its own). */
    private int myPreferredHeight = -1;

    public StepProgressUI(ProgressController controller) {
        super(controller);
        myStepsPanel = new JPanel();
        myStepsPanel.setOpaque(false);
        myStepsPanel.setDoubleBuffered(true);
        myStepsPanel.setLayout(new BoxLayout(myStepsPanel, BoxLayout.Y_AXIS));
        // Both fields name one panel. Steps are drawn through myTaskPanel and laid out through
        // myStepsPanel.
        myTaskPanel = myStepsPanel;
        myUpArrow = IconFactory.getUpArrowIcon();
        myDownArrow = IconFactory.getDownArrowIcon();
        // The icons are keyed by the enum ordinal because getCorrectedStatus returns an int. A
        // status with no entry gets a label without an icon.
        myTaskIcons.put(StepProgressTask.Status.NOT_STARTED.ordinal(), IconFactory.getQueuedIcon());
        myTaskIcons.put(StepProgressTask.Status.STARTED.ordinal(), IconFactory.getInProgressIcon());
        myTaskIcons.put(StepProgressTask.Status.STOPPED.ordinal(), IconFactory.getPendingIcon());
        myTaskIcons.put(StepProgressTask.Status.COMPLETED.ordinal(), IconFactory.getCompletedIcon());
        myTaskIcons.put(StepProgressTask.Status.FAILED.ordinal(), IconFactory.getFailedIcon());
        myTaskIcons.put(StepProgressTask.Status.CANCELLED.ordinal(), IconFactory.getStoppedIcon());
        // A skipped step shows the same icon as a step that has not started.
        myTaskIcons.put(StepProgressTask.Status.SKIPPED.ordinal(), IconFactory.getQueuedIcon());
    }

    protected void initUI() {
        removeAll();
        if (myModel instanceof StepProgressModel) {
            myStepProgressModel = (StepProgressModel) myModel;
        }
        setLayout(new BorderLayout(6, 6));
        add(myStepsPanel, BorderLayout.CENTER);
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 0));
        south.setOpaque(false);
        south.add(myElapsedTimeLabel);
        south.add(myElapsedTimeValueLabel);
        south.add(myActionButton);
        // At -1 the row keeps its own height. Otherwise only the height is forced and the width
        // stays preferred.
        if (myPreferredHeight > -1) {
            south.setPreferredSize(new Dimension(south.getPreferredSize().width, myPreferredHeight));
        }
        add(south, BorderLayout.SOUTH);
        revalidate();
    }

    /** Sets the height the time and button row keeps. */
    public void setPreferredHeight(int height) {
        // This takes effect the next time initUI runs, that is, when a new model is set.
        myPreferredHeight = height;
    }

    protected void updateView() {
        if (!(myModel instanceof StepProgressModel)) {
            return;
        }
        myStepProgressModel = (StepProgressModel) myModel;
        drawProgressTasks(-1);
        myStepsPanel.repaint();
    }

    /**
     * Draws the steps into the task panel, from the given step on (-1: from the first). With
     * scrolling, 17 steps are drawn and arrows mark steps above and below the window.
     */
    protected void drawProgressTasks(int startIndex) {
        // -1 and 0 both start at the first step.
        int start = startIndex == -1 ? 0 : startIndex;
        myTaskPanel.removeAll();
        myIconLabels.clear();

        JLabel emptyLabel = new JLabel("");
        // Same size as the arrow, so the rows do not shift sideways when an arrow is left out at
        // either end.
        emptyLabel.setPreferredSize(new Dimension(myUpArrow.getIconWidth(), myUpArrow.getIconHeight()));

        List<StepProgressTask> steps = myStepProgressModel.getAllSteps();
        int end = steps.size();
        // With no steps the panel is left empty.
        if (end == 0) {
            return;
        }
        // Arrows appear only when the model uses scrolling and there are more than 17 steps.
        boolean scrolling = myStepProgressModel.isScrollingUsed() && steps.size() > PAGE_SIZE;
        if (myStepProgressModel.isScrollingUsed()) {
            // The window is moved back so that it holds 17 steps where it can. With 20 steps and a
            // start of 10, the start becomes 3 and the end 20. With 10 steps, the start is 0 and
            // the end 10.
            if (start + PAGE_SIZE > steps.size()) {
                start = Math.max(0, steps.size() - PAGE_SIZE);
            }
            end = Math.min(start + PAGE_SIZE, steps.size());
        }
        boolean onBeginning = start == 0;
        // With 20 steps and a start of 3, this is true, so the down arrow is left out.
        boolean onEnd = start >= steps.size() - PAGE_SIZE;

        myTaskPanel.add(Box.createVerticalGlue());
        if (scrolling) {
            Box upArrowBox = Box.createHorizontalBox();
            upArrowBox.add(onBeginning ? emptyLabel : new JLabel(myUpArrow));
            upArrowBox.add(Box.createHorizontalGlue());
            myTaskPanel.add(upArrowBox);
        }

        for (int i = start; i < end; i++) {
            StepProgressTask task = steps.get(i);
            // Hidden steps still count toward the 17, so a scrolled window can show fewer lines.
            if (!task.isVisible()) {
                continue;
            }
            Box itemBox = Box.createHorizontalBox();
            int status = myStepProgressModel.getCorrectedStatus(task);
            itemBox.add(Box.createHorizontalStrut(getStepIndentationInPixels(task)));
            JLabel iconLabel = new JLabel(myTaskIcons.get(status));
            // The step id as the name is how balloons find their label.
            iconLabel.setName(task.getID());
            iconLabel.setToolTipText(task.getDescription());
            myIconLabels.add(iconLabel);
            itemBox.add(iconLabel);
            itemBox.add(Box.createHorizontalStrut(6));

            if (task.isCollapsed() && myStepProgressModel.hasChildrenTasks(task.getID())) {
                List<StepProgressTask> children = myStepProgressModel.getChildrenTasks(task.getID());
                // After the loop, the last child that started, stopped or completed is the current
                // one, and its index counts from 1. With 5 children of which the 3rd is the last
                // one started, the line reads "Name - 3 / 5 ChildName". With none, it reads "Name
                // - 0 / 5 Name".
                int currentTaskIndex = 0;
                StepProgressTask currentChild = task;
                for (int j = 0; j < children.size(); j++) {
                    int childStatus = myStepProgressModel.getCorrectedStatus(children.get(j));
                    if (childStatus == StepProgressTask.Status.STARTED.ordinal()
                            || childStatus == StepProgressTask.Status.STOPPED.ordinal()
                            || childStatus == StepProgressTask.Status.COMPLETED.ordinal()) {
                        currentChild = children.get(j);
                        currentTaskIndex = j + 1;
                    }
                }
                // This relies on the declaration order of Status: from STOPPED on, the current
                // child's name is left out.
                if (status >= StepProgressTask.Status.STOPPED.ordinal()) {
                    itemBox.add(PLabel.createValueText(task.getName() + " - " + currentTaskIndex + " / "
                            + children.size()));
                } else {
                    itemBox.add(PLabel.createValueText(task.getName() + " - " + currentTaskIndex + " / "
                            + children.size() + " " + currentChild.getName()));
                }
            } else {
                itemBox.add(PLabel.createValueText(task.getName()));
            }
            itemBox.add(Box.createHorizontalGlue());
            myTaskPanel.add(itemBox);
            // Runs after the step's line and before the gap, so added rows sit directly under the
            // step.
            additionalTaskInfo(task);
            myTaskPanel.add(Box.createVerticalStrut(12));
        }

        // Validated first so the icon labels have their positions before balloons are moved to
        // them. Labels that are not showing keep their balloons where they are.
        myTaskPanel.validate();
        for (JLabel iconLabel : myIconLabels) {
            Balloon balloon = myAttachedBalloons.get(iconLabel.getName());
            if (balloon != null && iconLabel.isShowing()) {
                balloon.relocateBalloon(iconLabel);
            }
        }

        if (scrolling) {
            Box downArrowBox = Box.createHorizontalBox();
            downArrowBox.add(onEnd ? emptyLabel : new JLabel(myDownArrow));
            downArrowBox.add(Box.createHorizontalGlue());
            myTaskPanel.add(downArrowBox);
        }
        myTaskPanel.revalidate();
    }

    /** Called after a step's line is drawn; subclasses add rows of their own below it. */
    protected void additionalTaskInfo(StepProgressTask task) {
    }

    /** The indentation of a step: {@link #INDENT_STEP} per parent above it. */
    protected int getStepIndentationInPixels(StepProgressTask task) {
        int indentation = 0;
        // One INDENT_STEP per ancestor: a grandchild gets 44 pixels and a top-level step gets 0.
        for (StepProgressTask parent = task.getParent(); parent != null; parent = parent.getParent()) {
            indentation += INDENT_STEP;
        }
        return indentation;
    }

    /**
     * Shows a balloon at the icon of the given step.
     *
     * @param taskID the step's id
     * @param header the balloon's heading
     * @param text the balloon's message
     * @param type the balloon's type
     */
    public void attachBalloon(String taskID, String header, String text, int type) {
        // One balloon per step. An earlier balloon of the step is closed before the new one opens.
        Balloon old = myAttachedBalloons.remove(taskID);
        if (old != null) {
            old.closeBalloon();
        }
        Balloon balloon = new Balloon(myTaskPanel, SwingUtilities.getWindowAncestor(this), text, header, type);
        myAttachedBalloons.put(taskID, balloon);
        balloon.activate();
        // If the step's label is not drawn or not showing, the balloon is placed the next time the
        // steps are drawn.
        for (JLabel iconLabel : myIconLabels) {
            if (taskID.equals(iconLabel.getName()) && iconLabel.isShowing()) {
                balloon.relocateBalloon(iconLabel);
            }
        }
    }

    /** Closes every balloon attached to a step. */
    public void closeBalloons() {
        for (Iterator<Balloon> it = myAttachedBalloons.values().iterator(); it.hasNext();) {
            it.next().closeBalloon();
        }
        // The map is emptied only after every balloon was closed.
        myAttachedBalloons.clear();
    }

    @Override
    public void destroy() {
        super.destroy();
        closeBalloons();
    }
}
