package com.nokia.em.poseidon.demos.components;

import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;
import com.nokia.em.poseidon.util.timer.TimerService;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.spinner.PSpinner;
import com.nokia.widgets.text.PFixedLengthDocument;
import com.nokia.widgets.text.PTextField;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * 
 * The GUI for the PoseidonTimer demo.
 * 
 */
public final class TimerServiceDemo extends JPanel {

    /**
     * Starts at "9"; RefreshTimer overwrites it with "N seconds" from its first tick on.
     */
    private final PLabel myCountdownLabel = new PLabel("9");

    private final FakeGraphPane myGraphPane = new FakeGraphPane();

    /**
     * Interval in ms: starts at 2000, range 100 to 5000, step 100.
     */
    private PSpinner myIntervalSpinner = new PSpinner(new SpinnerNumberModel(2000, 100, 5000, 100));

    private final RefreshTimer myRefreshTimer = new RefreshTimer();

    /**
     * Repeats: starts at 10, range 1 to 50, so a task always runs at least once.
     */
    private PSpinner myRepeatsSpinner = new PSpinner(new SpinnerNumberModel(10, 1, 50, 1));

    private JButton myStartButton = new JButton("Schedule");

    private final TaskTableModel myTableModel = new TaskTableModel();

    /**
     * The task name is limited to 8 characters by the document and the field.
     */
    private PTextField myTaskNameField = new PTextField(new PFixedLengthDocument(8), "Task", 8);

    /**
     * Appended to each name so that repeated clicks with the same text give distinct task names.
     */
    private int taskCounter = 0;

    /**
     * Creates the demo UI.
     */
    public TimerServiceDemo() {
        super(new GridBagLayout(), true);
        // Daemon mode keeps the shared timer thread from holding the JVM open after the UI closes.
        TimerService.getInstance().setDaemon(true);

        // Create title
        add(PLabel.createTitle("Timer Service"), new GridBagConstraints(0, 0, 10, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(12, 12, 6, 12), 0, 0));

        // Create the explanation
        PLabel pText = PLabel
                .createSystemText("<html>"
                        + "The Timer Service is useful for periodic tasks, animation and "
                        + "for scheduling single run tasks without cluttering the system "
                        + "with new threads by using <code>Thread.sleep()</code> or "
                        + "<code>Object.wait()</code> methods. "
                        + "The Timer Service uses a <i>single</i> thread for all "
                        + "timers.</html>");
        pText.setHorizontalAlignment(SwingConstants.CENTER);
        // Width 5 is kept small so the HTML label wraps to the width its grid cell gives it, not
        // to the length of its text.
        pText.setPreferredSize(new Dimension(5, 70));
        add(pText, new GridBagConstraints(0, 1, 10, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(6, 24, 0, 12), 0, 0));

        // Create animation demo
        add(PLabel.createTitle("Example I: Refreshing and Animation"), new GridBagConstraints(0, 5, 10, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 24, 6, 12), 0, 0));

        add(new PLabel("Next refresh in"), new GridBagConstraints(0, 10, 9, 1, 1, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(6, 24, 0, 0), 0, 0));
        add(myCountdownLabel, new GridBagConstraints(9, 10, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(6, 6, 0, 12), 0, 0));

        add(myGraphPane, new GridBagConstraints(0, 20, 10, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(6, 24, 0, 12), 0, 0));

        // Create scheduling demo
        add(PLabel.createTitle("Example II: Scheduling Tasks"), new GridBagConstraints(0, 30, 10, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 12, 6, 12), 0, 0));

        add(PLabel.createSystemText("Task Name"), new GridBagConstraints(0, 39, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(6, 24, 0, 0), 0, 0));
        add(myTaskNameField, new GridBagConstraints(0, 40, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(6, 24, 0, 0), 0, 0));

        add(PLabel.createSystemText("Repeats"), new GridBagConstraints(1, 39, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));
        add(myRepeatsSpinner, new GridBagConstraints(1, 40, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

        add(PLabel.createSystemText("Interval (ms)"), new GridBagConstraints(2, 39, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 12), 0, 0));
        add(myIntervalSpinner, new GridBagConstraints(2, 40, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

        myStartButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
                String taskName = myTaskNameField.getText();
                taskCounter++;
                // Example: name "Task" on the third click gives "Task 3"; newTask trims the
                // result.
                taskName = taskName + " " + String.valueOf(taskCounter);
                myTableModel.newTask(taskName, ((Number) myIntervalSpinner.getValue()).longValue(),
                        ((Number) myRepeatsSpinner.getValue()).intValue());

            }
        });
        add(myStartButton, new GridBagConstraints(3, 40, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(6, 6, 0, 12), 0, 0));

        // Setup table
        PPanel tablePanel = new PPanel(new BorderLayout(), true);
        PEditTable table = new PEditTable(myTableModel);
        tablePanel.add(table.getTableHeader(), BorderLayout.NORTH);
        tablePanel.add(table, BorderLayout.CENTER);
        add(tablePanel, new GridBagConstraints(0, 60, 10, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(12, 24, 12, 12), 0, 0));

        // The refresh timer starts as soon as the panel is built; notifyHide must be called to
        // stop it.
        notifyShow();
    }

    /**
     * Called when the demo component is hidden. Stops the demo timer.
     * 
     */
    public void notifyHide() {
        TimerService.getInstance().stopTimer(myRefreshTimer);
    }

    /**
     * Called when the demo component is displayed. Starts the demo timer.
     * 
     */
    public void notifyShow() {
        // Fires every 1000 ms and repeats; each tick lowers the countdown by one second.
        TimerService.getInstance().startTimer(myRefreshTimer, 1000, true);
    }

    /**
     * Table of scheduled tasks; each row is a ScheduledTask that the shared TimerService calls
     * back.
     */
    private final class TaskTableModel extends AbstractTableModel implements PEditTableModel {

        /**
         * The table columns.
         */
        private final TableColumn[] myColumns = new TableColumn[4];

        /**
         * The tasks.
         */
        private final List<ScheduledTask> myTasks = new ArrayList<ScheduledTask>(10);

        /**
         * Creates a new model.
         */
        TaskTableModel() {
            myColumns[0] = new TableColumn(0);
            myColumns[0].setHeaderValue("Task Name");

            myColumns[1] = new TableColumn(1);
            myColumns[1].setHeaderValue("Repeats");

            myColumns[2] = new TableColumn(2);
            myColumns[2].setHeaderValue("Interval (ms)");

            myColumns[3] = new TableColumn(3);
            myColumns[3].setHeaderValue("Status");
        }

        /**
         * @see PEditTableModel#getCellClass(int, int)
         */
        public Class getCellClass(int row, int column) {
            return null;
        }

        /**
         * @see PEditTableModel#getCellToolTipText(int, int)
         */
        public String getCellToolTipText(int arg0, int arg1) {
            return null;
        }

        /**
         * @see AbstractTableModel#getColumnClass(int)
         */
        public Class<?> getColumnClass(int columnIndex) {
            // Columns 1 and 2 are declared Integer, but getValueAt returns a Long for the
            // interval.
            switch (columnIndex) {
                case 0:
                    return String.class;
                case 1:
                case 2:
                    return Integer.class;
                case 3:
                    return String.class;
            }
            return String.class;
        }

        /**
         * @see AbstractTableModel#getColumnCount()
         */
        public int getColumnCount() {
            return myColumns.length;
        }

        /**
         * @see AbstractTableModel#getColumnName(int)
         */
        @Override
        public String getColumnName(int arg0) {
            // Throws ArrayIndexOutOfBoundsException for any column outside 0 to 3.
            return (String) myColumns[arg0].getHeaderValue();
        }

        /**
         * @see PEditTableModel#getColumns()
         */
        public TableColumn[] getColumns() {
            return myColumns;
        }

        /**
         * @see AbstractTableModel#getRowCount()
         */
        public int getRowCount() {
            return myTasks.size();
        }

        /**
         * @see AbstractTableModel#getValueAt(int, int)
         */
        public Object getValueAt(int row, int column) {
            // A row past the end of the list throws, so the table must be told of every change to
            // the list.
            ScheduledTask task = myTasks.get(row);
            switch (column) {
                case 0:
                    return task.getName();

                case 1:
                    return task.getRepeats();

                case 2:
                    return task.getInterval();

                case 3:
                    return task.getStatus();
            }
            return null;
        }

        /**
         * @see PEditTableModel#isCellDeleted(int, int)
         */
        public boolean isCellDeleted(int row, int column) {
            return false;
        }

        /**
         * @see PEditTableModel#isCellDisabled(int, int)
         */
        public boolean isCellDisabled(int row, int column) {
            return false;
        }

        /**
         * @see PEditTableModel#isCellModified(int, int)
         */
        public boolean isCellModified(int row, int column) {
            return false;
        }

        /**
         * Creates a new task.
         * 
         * @param name The name of the task
         * @param interval The interval between the repeats
         * @param repeats The number of repeats
         */
        public synchronized void newTask(String name, long interval, int repeats) {
            // Trimmed so that names differing only in surrounding spaces count as the same task.
            name = name.trim();

            ScheduledTask task = new ScheduledTask(name, interval, repeats);

            // If a task already exists with the same name, the task
            // shall be replaced, otherwise a new task is added.
            int ndx = myTasks.size();
            // Searches from the end for a task with the same name; ndx ends at -1 when none
            // matches.
            while (--ndx >= 0 && !name.equals(myTasks.get(ndx).getName()))
                ;
            if (ndx >= 0) {
                // The replaced task is dropped from the list; its timer stops itself on its next
                // tick when it finds it is no longer listed.
                myTasks.set(ndx, task);
            } else {
                myTasks.add(task);
            }

            // Update and schedule
            fireTableDataChanged();
            // Each task is its own listener on the timer, firing every interval ms up to repeats
            // times.
            TimerService.getInstance().startTimer(task, interval, true, repeats);
        }

        /**
         * This class represents one task.
         */
        private final class ScheduledTask implements ActionListener {

            /**
             * The name.
             */
            private final String myName;

            /**
             * The timer interval.
             */
            private final long myInterval;

            /**
             * The remaining repeats.
             */
            private int myRepeats;

            /**
             * Creates a new task.
             * 
             * @param name The name of the task
             * @param interval The interval between repeats
             * @param repeats The number of repeats
             */
            ScheduledTask(String name, long interval, int repeats) {
                myName = name;
                myInterval = interval;
                myRepeats = repeats;
            }

            /**
             * This method is called when the timer has expired.
             * 
             * @see ActionListener#actionPerformed(ActionEvent)
             */
            public synchronized void actionPerformed(ActionEvent e) {
                // Locks the model, in the same way newTask does, while checking the list, so a
                // replacement cannot happen halfway through the check.
                synchronized (TaskTableModel.this) {

                    // Check that the task is still valid
                    if (myTasks.indexOf(this) == -1) {
                        // The task was replaced by one with the same name, so its timer is
                        // cancelled without changing the row.
                        TimerService.getInstance().stopTimer(this);
                        return;
                    }
                }

                // Stop the timer if there are no more repeats
                if (--myRepeats == 0) {
                    TimerService.getInstance().stopTimer(this);
                }

                // Update GUI
                fireTableDataChanged();
            }

            /**
             * @return The timer interval.
             */
            long getInterval() {
                return myInterval;
            }

            /**
             * @return The name of the task.
             */
            String getName() {
                return myName;
            }

            /**
             * @return The number of remaining repeats.
             */
            synchronized int getRepeats() {
                return myRepeats;
            }

            /**
             * @return The status of the task.
             */
            synchronized String getStatus() {
                // Reads myRepeats under the task's lock, the same lock actionPerformed takes when
                // changing it.
                return myRepeats == 0 ? "Task Dead" : "Running";
            }
        }

    }

    // ////////////////////////////////////////////////////////////////
    // Animation of a graph
    // ////////////////////////////////////////////////////////////////

    /**
     * A fake graphical user interface that is used to animate the pixels as
     * background and foreground colors
     * 
     */
    private final class FakeGraphPane extends PPanel implements ActionListener {

        /**
         * The transparent white to white animation bar image.
         */
        private final BufferedImage myAnimBar;

        /**
         * The position of the animation bar within the image.
         */
        private int myAnimY;

        /**
         * The buffer image.
         */
        private final BufferedImage myBuffer;

        /**
         * The image containing the data.
         */
        private Image myData;

        /**
         * The image containing the old data that is visible when entering the
         * animation.
         */
        private Image myOldData;

        /**
         * Random generator for the fake data.
         */
        private final Random myRandom = new Random();

        /**
         * The size in pixels.
         */
        private final Dimension mySize = new Dimension(400, 180);

        /**
         * Creates the fake graphical user interface
         */
        FakeGraphPane() {
            // Null layout: the panel paints everything itself and has no children.
            super(null, true);

            myData = createFakeData();

            // Create animation image containing an animation bar
            myAnimBar = new BufferedImage(mySize.width, 20, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = myAnimBar.createGraphics();
            g.setPaint(new GradientPaint(0, 0, new Color(255, 255, 255, 0), 0, 20, new Color(255, 255, 255)));
            g.fillRect(1, 0, mySize.width - 2, 20);
            g.dispose();

            // Create animation image
            myBuffer = new BufferedImage(mySize.width, mySize.height + 20, BufferedImage.TYPE_INT_RGB);
            g = myBuffer.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, mySize.height, mySize.width, 20);
            g.dispose();

            setToolTipText("Timers are used to update the countdown, "
                           + "trigger the refresh and time the animation");
        }

        /**
         * Animates the data one step down. When the animation has finished, the
         * timer is stopped.
         * 
         * @see ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {
            // 8 px per 40 ms tick; starting at -40, the animation ends after 28 ticks, when
            // myAnimY first goes past 180.
            myAnimY += 8;
            if (myAnimY > mySize.height) {
                // Clearing old data switches paint back to the static path and marks the animation
                // as finished.
                myOldData = null;
                TimerService.getInstance().stopTimer(this);
            }
            repaint();
        }

        /**
         * @return The maximum size in pixels.
         */
        @Override
        public Dimension getMaximumSize() {
            return mySize;
        }

        /**
         * @return The minimum size in pixels.
         */
        @Override
        public Dimension getMinimumSize() {
            return mySize;
        }

        /**
         * @return The preferred size in pixels.
         */
        @Override
        public Dimension getPreferredSize() {
            return mySize;
        }

        /**
         * Paints the animation if running, otherwise paints the data.
         * 
         * @see JPanel#paint(Graphics)
         */
        @Override
        public void paint(Graphics g) {

            // If no animation is running, paints the current data
            if (myOldData == null) {
                g.drawImage(myData, 0, 0, null);

                // Otherwise, paints the animation frame. The animation image
                // consists of the new chart image and the transparent white
                // to white image that is used to reveal the new image bit by bit.
            } else {
                // Paints the current data
                g.drawImage(myData, 0, 0, null);

                // Paints the new frame Y pixels down. Prev frame is painted
                // negative Y + 20 pixels up
                Graphics2D g2D = myBuffer.createGraphics();
                // Copies the old chart into the buffer shifted up by myAnimY+20, so that once it
                // is drawn at myAnimY+20 the rows line up with their original screen positions.
                g2D.drawImage(myOldData, 0, -myAnimY - 20, null);
                g2D.dispose();
                // Everything below the gradient bar shows the old chart; above it the new data
                // drawn earlier shows through.
                g.drawImage(myBuffer, 0, myAnimY + 20, null);

                // Paints the animation gradient
                g.drawImage(myAnimBar, 0, myAnimY, null);
            }
        }

        /**
         * Creates fake data.
         * 
         * @return An image containing the data.
         */
        private Image createFakeData() {

            BufferedImage bi = new BufferedImage(mySize.width, mySize.height, BufferedImage.TYPE_INT_RGB);

            Graphics2D g2D = bi.createGraphics();
            g2D.setColor(Color.WHITE);
            g2D.fillRect(0, 0, mySize.width, mySize.height);

            // Paint the lines
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2D.setStroke(new BasicStroke(2));
            g2D.setColor(Color.BLUE);
            paintChartLine(g2D, 0);
            g2D.setColor(Color.RED);
            paintChartLine(g2D, mySize.height / 2);
            g2D.setColor(Color.GRAY);
            paintChartLine(g2D, mySize.height);

            // Paint the border
            g2D.setColor(Color.BLACK);
            g2D.setStroke(new BasicStroke(1));
            g2D.drawRect(0, 0, mySize.width - 1, mySize.height - 1);

            g2D.dispose();
            return bi;
        }

        /**
         * Adds one line to the graph.
         * 
         * @param g2D The graphics to add the lines to
         * @param initialY The initial Y value
         */
        private void paintChartLine(Graphics2D g2D, int initialY) {

            // With width 400 each segment is 10 px wide.
            int pieceX = (mySize.width / 40);
            // Example: 40 * (10+1) = 440, so the line starts beyond the 400 px right edge and is
            // clipped there.
            int prevX = 40 * (pieceX + 1);
            int x = prevX;
            int y = initialY;

            while (x > 0) {
                int prevY = y;
                prevX = x;
                x -= pieceX;

                // Generate new height
                do {
                    // Keeps y between 10 and 169 and within 20 px of the previous point; a start
                    // of 0 or 180 forces the first step to land near the edge.
                    y = 10 + myRandom.nextInt(mySize.height - 20);
                } while (y > prevY + 20 || y < prevY - 20);

                g2D.drawLine(prevX, prevY, x, y);
            }
        }

        /**
         * Starts the transition animation.
         */
        private void startRefresh() {

            // Init status and clears the buffer
            myAnimY = -40;
            int nRow = mySize.height;
            while (--nRow >= 0) {
                int nCol = mySize.width;
                while (--nCol >= 0) {
                    // Zeroes only the top 180 rows; the white strip below them is left in place.
                    myBuffer.setRGB(nCol, nRow, 0);
                }
            }

            // From here on paint takes the animation path until actionPerformed clears myOldData.
            myOldData = myData;
            myData = createFakeData();

            // Start animation timer
            TimerService.getInstance().startTimer(this, 40, true);
        }
    }

    // ////////////////////////////////////////////////////////////////
    // Refresh timer
    // ////////////////////////////////////////////////////////////////

    /**
     * This timer triggers the refresh of the fake data after a ten seconds.
     * Also, it paints the countdown every second.
     * 
     */
    public class RefreshTimer implements ActionListener {

        /**
         * Counts down the remaining graph refresh time.
         */
        private int myCountdown = 6;

        /**
         * Counts down the seconds until the next refresh and starts the graph
         * transition animation when the refresh time gets to zero.
         * 
         * @see ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed(ActionEvent arg0) {

            // Count down
            if (--myCountdown < 8) {
                myCountdownLabel.setText(Integer.toString(myCountdown) + " seconds");
            }

            if (myCountdown == 0) {
                // Refresh number of seconds to refresh time
                myCountdownLabel.setText("-- seconds");
                // Reset to 10 seconds before the animation starts.
                myCountdown = 10;

                myGraphPane.startRefresh();
            }
        }
    }

}
