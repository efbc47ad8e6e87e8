package com.nokia.widgets.progress.views;

import com.nokia.widgets.labels.Labels;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.util.IconLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Detail view of the progress UI. It lists the tasks of the progress model,
 * one row per task, indents child tasks and can attach balloons to rows.
 */
public class ProgressListView extends ProgressBase {

    public static final String VIEW_ID;

    // number of rows that the panel displays when scrolling is enabled
    public static final int VISIBLE_ROWS = 17;

    // indentation per nesting level of a task row
    protected static final int ROW_INDENT = 22;

    // minimum height of the row container when no preferred height is set
    protected static final int MIN_HEIGHT = 55;

    // Panel showing list of running tasks
    protected JPanel rowsPanel;

    // balloons shown next to rows, keyed by task id
    protected Map balloons;

    // icon labels of the rows, named after their task id
    protected List rowLabels;

    // set once a balloon has been added
    protected boolean balloonsShown;

    // arrow shown below the rows when more rows follow
    protected ImageIcon moreIcon;

    // arrow shown above the rows when more rows precede them
    protected ImageIcon blankIcon;

    protected int pendingCount;

    // map of icon per task status
    protected Map typeIcons;

    protected JPanel rowContainer;
    protected com.nokia.widgets.progress.models.ProgressModel model;
    protected String title;

    // preferred height of the row container; -1 means MIN_HEIGHT is used
    private int preferredHeight = -1;

    private static final String[] strings;

    static {
        VIEW_ID = decode("");
        strings = new String[9];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
    }

    // the class' strings are stored XOR-masked
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor
     * @param controller
     */
    public ProgressListView(ProgressController controller) {
        super(controller);

        rowLabels = new ArrayList();
        balloons = new HashMap();
        typeIcons = new HashMap();
        moreIcon = IconLoader.getIcon(strings[5]);
        blankIcon = IconLoader.getIcon(strings[4]);
        balloonsShown = false;

        createPanels();
        initLayout();

        typeIcons.put(0, com.nokia.widgets.icons.StatusIcons.waitingIcon());
        typeIcons.put(1, com.nokia.widgets.icons.StatusIcons.runningIcon());
        typeIcons.put(3, com.nokia.widgets.icons.StatusIcons.doneIcon());
        typeIcons.put(2, com.nokia.widgets.icons.StatusIcons.pausedIcon());
        typeIcons.put(4, com.nokia.widgets.icons.StatusIcons.failedIcon());
        typeIcons.put(5, com.nokia.widgets.icons.StatusIcons.cancelledIcon());
        typeIcons.put(6, com.nokia.widgets.icons.StatusIcons.pausedIcon());
    }

    /**
     * Create the panels
     */
    @Override
    protected void createPanels() {
        super.createPanels();
        rowsPanel = new JPanel();
        rowsPanel.setOpaque(false);
        rowsPanel.setDoubleBuffered(true);
        rowsPanel.setLayout(new BoxLayout(rowsPanel, BoxLayout.Y_AXIS));
    }

    /**
     * Build the panels layout
     */
    @Override
    protected void buildLayout() {
        final boolean origTreeMode = ProgressBase.treeMode;
        super.buildLayout();

        model = (com.nokia.widgets.progress.models.ProgressModel) controller.getModel();

        setLayout(new BorderLayout());
        add(rowsPanel, strings[8]);
        refreshRows(0);

        // the container of labels, indicators and icon
        rowContainer = new JPanel();
        rowContainer.setOpaque(false);
        rowContainer.setLayout(new BoxLayout(rowContainer, BoxLayout.X_AXIS));

        Box contentBox = Box.createHorizontalBox();
        Box primaryLabelBox = Box.createVerticalBox();
        Box secondaryLabelBox = Box.createVerticalBox();

        // message labels
        if (model.showsLabels()) {
            primaryLabelBox.add(primaryLabel);
            secondaryLabelBox.add(secondaryLabel);
        }

        // optional primary/secondary indicators
        if (model.showsIndicators()) {
            primaryLabelBox.add(Box.createRigidArea(new Dimension(0, 6)));
            secondaryLabelBox.add(Box.createRigidArea(new Dimension(0, 6)));
            rightIndicator.setBorder(leftIndicator.getBorder());
            primaryLabelBox.add(leftIndicator);
            secondaryLabelBox.add(rightIndicator);
        }

        // push them to top
        primaryLabelBox.add(Box.createVerticalGlue());
        secondaryLabelBox.add(Box.createVerticalGlue());

        contentBox.add(primaryLabelBox);
        contentBox.add(Box.createHorizontalStrut(6));
        contentBox.add(secondaryLabelBox);
        contentBox.add(Box.createHorizontalGlue());

        // the icon panel is on the same level as the labels/progress bars
        Box iconBox = Box.createVerticalBox();
        if (model.showsIcon()) {
            iconBox.add(Box.createRigidArea(new Dimension(0, 2)));
            iconBox.add(iconPanel);
            iconBox.add(Box.createVerticalGlue());
            contentBox.add(iconBox);
        }

        // apply minimum size: the wider of the rows panel and both labels, plus a margin
        if (model.showsIcon() || model.showsLabels() || model.showsIndicators()) {
            int minWidth = Math.max(rowsPanel.getPreferredSize().width,
                    primaryLabel.getMinimumSize().width + secondaryLabel.getMinimumSize().width) + 12;

            if (preferredHeight > -1) {
                rowContainer.setMinimumSize(new Dimension(minWidth, preferredHeight));
            } else {
                rowContainer.setMinimumSize(new Dimension(minWidth, MIN_HEIGHT));
                if (origTreeMode) {
                    rowContainer.setMinimumSize(new Dimension(minWidth, preferredHeight));
                }
            }

            rowContainer.setPreferredSize(rowContainer.getMinimumSize());
        }

        // finally, attach to row container
        rowContainer.add(contentBox);
        add(rowContainer, strings[7]);

        refreshView();

        if (com.nokia.widgets.GlobalFlags.enabled) {
            ProgressBase.treeMode = !origTreeMode;
        }
    }

    /**
     * Cleanup resources
     */
    @Override
    public void dispose() {
        super.dispose();
        clearBalloons();
    }

    /**
     * Add a balloon
     * @param taskId
     * @param balloon
     */
    public void addBalloon(String taskId, com.nokia.widgets.balloon.Balloon balloon) {
        balloons.put(taskId, balloon);
        balloonsShown = true;
        scheduleRevalidate();
        balloon.open();
    }

    /**
     * Show a balloon
     * @param taskId
     * @param message
     * @param title
     * @param type
     */
    public void showBalloon(String taskId, String message, String title, int type) {
        addBalloon(taskId, new com.nokia.widgets.balloon.Balloon(rowsPanel,
                        SwingUtilities.getWindowAncestor(this), title, message, type));
    }

    /**
     * Show a balloon with an associated action
     * @param taskId
     * @param message
     * @param title
     * @param type
     * @param action
     */
    public void showBalloonWithAction(String taskId, String message, String title,
                                      int type, Action action) {
        com.nokia.widgets.balloon.Balloon balloon = new com.nokia.widgets.balloon.Balloon(rowsPanel,
                        SwingUtilities.getWindowAncestor(this), title, message, type);
        balloon.setAction(action);
        addBalloon(taskId, balloon);
    }

    /**
     * Hide/reset all balloons
     */
    public void clearBalloons() {
        final boolean origTreeMode = ProgressBase.treeMode;
        for (com.nokia.widgets.balloon.Balloon balloon
                : (Collection<com.nokia.widgets.balloon.Balloon>) balloons.values()) {
            balloon.close();
            if (origTreeMode) {
                break;
            }
        }
        balloons.clear();
    }

    /**
     * Set the preferred height of the row container. A negative value
     * makes it use MIN_HEIGHT.
     */
    public void setPreferredHeight(int prefHeight) {
        preferredHeight = prefHeight;
    }

    /**
     * Refresh the list of rows based on model content.
     * @param first_row first row to display
     */
    protected void refreshRows(int first_row) {
        final boolean origTreeMode = ProgressBase.treeMode;

        int first = first_row;
        rowsPanel.removeAll();

        if (first == -1) {
            first = 0;
        }

        rowLabels.clear();
        JLabel blankLabel = new JLabel("");
        blankLabel.setPreferredSize(new Dimension(blankIcon.getIconWidth(), blankIcon.getIconHeight()));

        List tasks = model.getTasks();
        int last = tasks.size();

        if (last == 0) {
            return;
        }

        if (model.isScrollable()) {
            // compute last based on first and limit
            if (first + VISIBLE_ROWS > tasks.size()) {
                first = tasks.size() - VISIBLE_ROWS;
            }
            if (first < 0) {
                first = 0;
            }
            last = Math.min(first + VISIBLE_ROWS, tasks.size());
        }

        // see if the view is scrolled completely up or down
        boolean topScrolled = (first == 0);
        boolean bottomScrolled = (first >= tasks.size() - VISIBLE_ROWS);

        rowsPanel.add(Box.createVerticalGlue());

        if (model.isScrollable() && tasks.size() > VISIBLE_ROWS) {
            Box box = Box.createHorizontalBox();
            box.add(topScrolled ? blankLabel : new JLabel(blankIcon));
            box.add(Box.createHorizontalGlue());
            rowsPanel.add(box);
        }

        for (int i = first; i < last; ++i) {
            com.nokia.widgets.progress.models.ProgressTask task =
                    (com.nokia.widgets.progress.models.ProgressTask) tasks.get(i);

            if (!(task.isVisible() || origTreeMode)) {
                continue;
            }

            Box box = Box.createHorizontalBox();
            int type = model.getIconType(task);
            ImageIcon icon = (ImageIcon) typeIcons.get(type);

            box.add(Box.createHorizontalStrut(getRowIndent(task)));
            JLabel iconLabel = new JLabel(icon);
            iconLabel.setName(task.getId());
            rowLabels.add(iconLabel);
            box.add(iconLabel);
            box.add(Box.createHorizontalStrut(6));

            if (!task.hasChildren()) { // is leaf node
                box.add(Labels.createLabel(task.getText()));
            } else {
                List children = model.getChildren(task.getId());
                int current = 0;
                com.nokia.widgets.progress.models.ProgressTask activeTask = task;

                // the last child with status 1, 3 or 4 is the active one
                for (int j = 0; j < children.size(); ++j) {
                    com.nokia.widgets.progress.models.ProgressTask temp =
                            (com.nokia.widgets.progress.models.ProgressTask) children.get(j);
                    int taskType = temp.getStatus();

                    if (taskType == 1
                            || taskType == 3
                            || taskType == 4) {
                        activeTask = temp;
                        current = j + 1;
                    }

                    if (origTreeMode) {
                        break;
                    }
                }

                boolean finished = task.getStatus() == 3
                        || task.getStatus() == 4
                        || task.getStatus() == 5
                        || task.getStatus() == 6;

                if (finished) {
                    box.add(Labels.createLabel(task.getText()
                                + strings[2]
                                + current
                                + strings[0]
                                + children.size()));
                }

                if (!finished || origTreeMode) {
                    box.add(Labels.createLabel(task.getText()
                                + strings[3]
                                + current
                                + strings[1]
                                + children.size()
                                + " "
                                + activeTask.getText()));
                }

                if (origTreeMode) {
                    box.add(Labels.createLabel(task.getText()));
                }
            }

            box.add(Box.createHorizontalGlue());
            rowsPanel.add(box);
            onRowRendered(task);
            rowsPanel.add(Box.createVerticalStrut(12));
            if (origTreeMode) {
                break;
            }
        }

        // validate the rows once so that balloons can be positioned.
        rowsPanel.validate();

        for (int i = 0; i < rowLabels.size(); ++i) {
            JLabel label = (JLabel) rowLabels.get(i);

            if (balloons.containsKey(label.getName()) && label.isShowing()) {
                com.nokia.widgets.balloon.Balloon balloon = (com.nokia.widgets.balloon.Balloon) balloons.get(label.getName());
                balloon.anchorTo(label);
            }

            if (origTreeMode) {
                break;
            }
        }

        if (model.isScrollable() && tasks.size() > VISIBLE_ROWS) {
            Box box = Box.createHorizontalBox();
            box.add(bottomScrolled ? blankLabel : new JLabel(moreIcon));
            box.add(Box.createHorizontalGlue());
            rowsPanel.add(box);
        }

        rowsPanel.revalidate();
    }

    /**
     * Callback when a task row was rendered; does nothing by default.
     * @param task
     */
    protected void onRowRendered(com.nokia.widgets.progress.models.ProgressTask task) {
    }

    /**
     * Revalidates and additionally queues a revalidation on the event
     * dispatch thread.
     */
    @Override
    protected void scheduleRevalidate() {
        super.scheduleRevalidate();
        EventQueue.invokeLater(new RevalidateTask());
    }

    /**
     * Runnable invoked on the event dispatch thread that validates the
     * parent of the rows panel.
     */
    protected class RevalidateTask implements Runnable {
        public void run() {
            rowsPanel.getParent().validate();
        }
    }

    /**
     * Returns the indentation (in pixels) for a task.
     * @param task
     */
    protected int getRowIndent(com.nokia.widgets.progress.models.ProgressTask task) {
        final boolean origTreeMode = ProgressBase.treeMode;
        int indent = 0;
        com.nokia.widgets.progress.models.ProgressTask parentTask = task;

        while (parentTask.getParent() != null) {
            indent += ROW_INDENT;
            parentTask = parentTask.getParent();
            if (origTreeMode) {
                break;
            }
        }

        return indent;
    }

    @Override
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        boolean res = super.imageUpdate(img, infoflags, x, y, width, height);
        applyLabelText(new LabelText(strings[6]));
        return res;
    }

    /**
     * Assistive Technologies
     *
     */
    protected class AccessibleProgressListView extends AccessibleProgressBase {

        private static final String[] accessibleStrings;

        static {
            accessibleStrings = new String[2];
            accessibleStrings[0] = decodeAccessible("");
            accessibleStrings[1] = decodeAccessible("");
        }

        // the accessibility strings are stored XOR-masked
        private static String decodeAccessible(String s) {
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 116;
                        break;
                    case 1:
                        key = 17;
                        break;
                    case 2:
                        key = 44;
                        break;
                    case 3:
                        key = 32;
                        break;
                    default:
                        key = 24;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        /**
         * Helper class for ProgressListView accessibility
         */
        protected AccessibleProgressListView() {
            super();
        }

        @Override
        public String getAccessibleName() {
            return accessibleName == null ? IconLoader.getString(accessibleStrings[0]) : accessibleName;
        }

        @Override
        public String getAccessibleDescription() {
            return accessibleDescription == null ? IconLoader.getString(accessibleStrings[1]) : accessibleDescription;
        }
    }

    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new AccessibleProgressListView();
        }
        return accessibleContext;
    }
}
