package com.nokia.em.arieltrs.gui.snapshot;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.arieltrs.model.ArielModelRootImpl;
import com.nokia.em.arieltrs.model.ArielSnapshotFileHandler;
import com.nokia.em.arieltrs.model.ModelFactory;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * This class is for the internal test that compares a snapshot to the current model at run time.  Its purpose is
 *  to quickly check if there is anything different between the two states.  The most common use of this
 *  class would be to compare a small set of nodes, such as just one.  It does this by comparing the nodes'
 *  compare method output, and then the toString method output.
 */
public final class SnapshotTest
{
    /** Holds displayable data about one model object in the full model vs the snapshot */
    private final class Result
    {
        /** True if the model object was different between two models; false, otherwise. */
        private final boolean myCompareFailed;

        /** The model object as it appeared in the full model */
        private final String myCurrent;

        /** The id of the model object being difference, same in both models */
        private String myObjectId;

        /** The model object as it appeared in the snapshot */
        private final String mySnapshot;

        /** True if the toString print did not match between two models; false otherwise */
        private final boolean myToStringFailed;

        /**
         * At least one argument must be non-null; if both are null, a NullPointerException is
         * thrown when the id is read.
         */
        public Result(ModelObjectImpl current, ModelObjectImpl snapshot)
        {
            Object objectId;

            if (current == null)
            {
                // The id is read from whichever object is present; both models use the same key
                // for the object.
                objectId = snapshot.getObjectId();
            }
            else
            {
                objectId = current.getObjectId();
            }

            myObjectId = objectId.toString();

            // A null object gives a null string. That null is what isExtraObject and
            // isMissingObject rely on.
            myCurrent = getToString(current);
            mySnapshot = getToString(snapshot);

            // When one side is missing, both flags stay false; failed() reports the case through
            // isMissingObject or isExtraObject instead.
            if ( (current == null) || (snapshot == null) )
            {
                // at least one object was missing, so it's assumed they are not the same
                myCompareFailed = false;
                myToStringFailed = false;
            }
            else
            {
                // check if the objects differ
                myCompareFailed = !current.compare(snapshot);
                // The toString outputs are compared as well, because compare() may ignore fields
                // that toString prints.
                myToStringFailed = !myCurrent.equals(mySnapshot);
            }
        }

        public boolean didCompareFail()
        {
            return myCompareFailed;
        }

        public boolean didToStringFail()
        {
            return myToStringFailed;
        }

        public boolean failed()
        {
            // A Result counts as failed if either object is missing or if either check found a
            // difference.
            return isMissingObject() || isExtraObject() || didCompareFail() || didToStringFail();
        }

        public String getCurrent()
        {
            return myCurrent;
        }

        public String getSnapshot()
        {
            return mySnapshot;
        }

        public boolean isExtraObject()
        {
            // An object that is only in the snapshot has no current string.
            return myCurrent == null;
        }

        public boolean isMissingObject()
        {
            return mySnapshot == null;
        }

        public String toString()
        {
            return myObjectId;
        }

        private String getToString(ModelObjectImpl object)
        {
            String toString = null;

            if (object == null)
            {
                toString = null;
            }
            else
            {
                try
                {
                    toString = object.toString();
                }
                catch (Throwable e)
                {
                    // If toString throws, the stack trace is shown in its place, so one bad object
                    // cannot abort the test. Two equal traces would compare as equal.
                    toString = parseException(e);
                }
            }

            return toString;
        }

        private String parseException(Throwable t)
        {
            // 100 is only the starting capacity; the builder grows as needed.
            StringBuilder builder = new StringBuilder(100);

            builder.append(t);

            final StackTraceElement [] traceElements = t.getStackTrace();

            for (StackTraceElement element : traceElements)
            {
                // Each stack frame goes on its own line, indented like a standard Java trace.
                builder.append("\n\tat ").append(element);
            }

            return builder.toString();
        }
    }


    /** The view that shows the result of a test */
    public class ResultView extends JFrame implements ListSelectionListener
    {
        private static final String DEFAULT_INFO_TEXT = "Select a model object from the left to display differences here.";

        /** The New ToString contents */
        private JTextArea myCurrentToString = new JTextArea();

        /** The list that shows all results that did not pass the comparison test */
        private JList myDifferenceList;

        /** The model for the list that shows all results that did not pass the comparison test */
        private DefaultListModel myDifferenceListModel;

        private List<Result> myDisplayedDifferences;

        private List<Result> myDisplayedSimilarities;

        private JLabel myInfoLabel = new PLabel(DEFAULT_INFO_TEXT);

        /** The list that shows all results that passed the comparison test - they were the same */
        private JList mySimilarList;

        /** The model for the list that shows all results that passed the comparison test - they were the same */
        private DefaultListModel mySimilarListModel;

        /** The Old ToString contents */
        private JTextArea mySnapshotToString = new JTextArea();

        public ResultView()
        {
            super("Snapshot Test Results");

            myDifferenceListModel = new DefaultListModel();
            myDifferenceList = new JList(myDifferenceListModel);
            // Single selection is used because the panes show one object at a time.
            myDifferenceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            myDifferenceList.addListSelectionListener(this);

            mySimilarListModel = new DefaultListModel();
            mySimilarList = new JList(mySimilarListModel);
            mySimilarList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // One listener serves both lists and tells them apart by the event source.
            mySimilarList.addListSelectionListener(this);

            // define the layout of the window
            JPanel newToPanel = new PPanel(new GridBagLayout());
            newToPanel.add(new PLabel("Current Model Object"),
                           new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));
            newToPanel.add(new JScrollPane(myCurrentToString),
                           new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(6, 6, 6, 6), 0, 0));

            JPanel oldToPanel = new PPanel(new GridBagLayout());
            oldToPanel.add(new PLabel("Snapshot Model Object"),
                           new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));
            oldToPanel.add(new JScrollPane(mySnapshotToString),
                           new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(6, 6, 6, 6), 0, 0));

            JSplitPane comparePane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, newToPanel, oldToPanel);

            JPanel rightPanel = new PPanel(new BorderLayout());
            rightPanel.add(comparePane, BorderLayout.CENTER);
            
            JPanel infoPanel = new PPanel(new GridBagLayout());
            infoPanel.add(myInfoLabel,
                          new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));
            rightPanel.add(infoPanel, BorderLayout.NORTH);

            JPanel leftPanel = new PPanel(new GridBagLayout());
            leftPanel.add(new PLabel("Differences"),
                          new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));
            leftPanel.add(new JScrollPane(myDifferenceList),
                          new GridBagConstraints(0, 1, 1, 1, 1.0, 0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(6, 6, 0, 6), 0, 0));
            leftPanel.add(new PLabel("Similarities"),
                          new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));
            leftPanel.add(new JScrollPane(mySimilarList),
                          new GridBagConstraints(0, 3, 1, 1, 1.0, 0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(6, 6, 6, 6), 0, 0));

            JPanel contentPane = new PPanel(new BorderLayout());
            JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, leftPanel, rightPanel);
            contentPane.add(splitPane, BorderLayout.CENTER);

            setContentPane(contentPane);

            setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

            pack();

            // The window is centred on the main application frame.
            setLocationRelativeTo(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame());
        }

        /**
         * Sets the model objects to be displayed
         * 
         * @param differences the differences that were found
         * @param similarities the similarities that were found
         */
        public void setUsedModel(List<Result> differences, List<Result> similarities)
        {
            // The old lists are dropped before the models are cleared, so selection events fired
            // during the clearing see null and show the default text.
            myDisplayedDifferences = null;
            myDisplayedSimilarities = null;

            myDifferenceListModel.clear();
            mySimilarListModel.clear();
           
            myDifferenceList.clearSelection();
            mySimilarList.clearSelection();

            // The lists are copied, so clearing the test's own lists later in finish() does not
            // empty what is displayed.
            myDisplayedDifferences = new ArrayList<Result>(differences);
            myDisplayedSimilarities = new ArrayList<Result>(similarities);

            for (Result result : myDisplayedDifferences)
            {
                myDifferenceListModel.addElement(result);
            }
            
            for (Result result : myDisplayedSimilarities)
            {
                mySimilarListModel.addElement(result);
            }
        }

        /**
         * Called when the user selects a different item in the list
         */
        public void valueChanged(ListSelectionEvent event)
        {
            if (event.getSource() == myDifferenceList)
            {
                // The null guard covers selection events fired while the models are being reset.
                setData(myDisplayedDifferences == null
                        ? null
                        : (Result)myDifferenceList.getSelectedValue());
            }
            else if (event.getSource() == mySimilarList)
            {
                setData(mySimilarResults == null
                        ? null
                        : (Result)mySimilarList.getSelectedValue());
            }
        }

        private void setData(Result result)
        {
            String currentText = "";
            String snapshotText = "";
            // With no selection, the panes are empty and the hint text is shown.
            String infoText = DEFAULT_INFO_TEXT;

            if (result != null)
            {
                if (result.getCurrent() != null)
                {
                    if (result.getSnapshot() == null)
                    {
                        infoText = "Model object is missing from the snapshot model.";
                    }

                    currentText = result.getCurrent();
                }

                if (result.getSnapshot() != null)
                {
                    if (result.getCurrent() == null)
                    {
                        infoText = "This model object is not in the current model.";
                    }
                    
                    snapshotText = result.getSnapshot().toString();
                }

                // The comparison messages come last, so they take priority over the missing-object
                // messages.
                if (result.didCompareFail())
                {
                    infoText = "Comparison of the two objects revealed differences.";
                }
                else if (result.didToStringFail())
                {
                    infoText = "The objects' toString prints were different.";
                }
            }

            myCurrentToString.setText(currentText);
            mySnapshotToString.setText(snapshotText);
            myInfoLabel.setText(infoText);

            // This re-lays out the panes after their text has changed.
            getContentPane().validate();
            getContentPane().invalidate();
        }
    }


    /** The comparison results of model objects that did not pass the test, showing they are different */
    private final List<Result> myDifferenceResults = new ArrayList<Result>();

    /** The main GUI interface to control the application */
    private EmMainControlImpl myMainControl;

    /** The comparison results of model objects that passed the test, reporting them same or similar */
    private final List<Result> mySimilarResults = new ArrayList<Result>();

    /** The model root with the stored model */
    private ArielModelRootImpl mySnapshotModelRoot;

    /** The Snapshot file */
    private File myTempSnapshotFile = new File("~tmpSnapshot.xml");

    /** The temporary TRS file */
    private File myTempTrsFile = new File("~tmpTrs.xml");

    /**
     * Constructor
     */
    public SnapshotTest(EmMainControlImpl mainControl)
    {
        super();

        myMainControl = mainControl;
    }

    /**
     * Runs the snapshot test.  This requires the user to be connected with a BTS.
     */
    public void runTest()
    {
        // Any failure is logged and shown to the user, and finish() always runs to remove the
        // temporary files.
        try
        {
            if (myMainControl.isConnected())
            {
                // Order matters: openSnapshot reads the files that saveSnapshot writes, and
                // compare needs the loaded snapshot root.
                saveSnapshot();
                openSnapshot();
                compare();
                showResults();
            }
            else
            {
                PStaticDialogs.showInformationDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
                                                     "Snapshot Test",
                                                     "Not Connected",
                                                     "Snapshot test can only be performed when connected.",
                                                     null);
            }
        }
        catch (Throwable t)
        {
            Logger.getLogger(getClass()).error("Snapshot Test Failed", t);

            PStaticDialogs.showErrorDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
                                           "Snapshot Test",
                                           "Test Failed",
                                           t.getClass().getSimpleName() + ": " + t.getMessage() + " (stack trace written to log)",
                                           null);
        }
        finally
        {
            // finish() clears the result lists. The view holds its own copies, so what it displays
            // is not affected.
            finish();
        }
    }

    /**
     * Compare the two model files, adding the results to the results display
     */
    private void compare()
    {
        // The union of ids from both models makes sure objects present in only one model are also
        // reported.
        Set mergeKeys = new HashSet(100);

        ArielModelRootImpl modelRoot = (ArielModelRootImpl)myMainControl.getModelRoot();

        for (Object objectId : modelRoot.getObjects().keySet())
        {
            mergeKeys.add(objectId);
        }

        for (Object objectId : mySnapshotModelRoot.getObjects().keySet())
        {
            mergeKeys.add(objectId);
        }

        Result result;

        for (Object objectId : mergeKeys)
        {
            result = new Result(modelRoot.getObject(objectId), mySnapshotModelRoot.getObject(objectId));

            if (result.failed())
            {
                myDifferenceResults.add(result);
            }
            else
            {
                mySimilarResults.add(result);
            }
        }
    }

    /**
     * Deletes the temporary files.
     */
    private void deleteTempFiles()
    {
        if (myTempSnapshotFile.exists())
        {
            myTempSnapshotFile.delete();
        }

        if (myTempTrsFile.exists())
        {
            myTempTrsFile.delete();
        }
    }

    /**
     * Cleans up this class, deleting files and clearing lists
     */
    private void finish()
    {
        try
        {
            if (mySnapshotModelRoot != null)
            {
                // Any error while destroying the root is ignored, so the file cleanup below still
                // runs.
                mySnapshotModelRoot.destroy();
            }
        }
        catch (Throwable t)
        {
            // nothing to do here
        }

        myDifferenceResults.clear();
        mySimilarResults.clear();

        deleteTempFiles();
    }

    /**
     * Opens the snapshot and the saved, partial TRS file and loads it into this application.  This is so that we
     *  can still compare THIS model, which has running references in it (fully initialized), with the TRS file for
     *  the same node in a different state.
     */
    private void openSnapshot() throws Throwable
    {
        // A separate root is built so the live model is never changed by the test.
        mySnapshotModelRoot = (ArielModelRootImpl)ModelFactory.createRoot(myMainControl.getSettings(), null);

        // populate the snapshot model
        mySnapshotModelRoot.readFrom(new FileInputStream(myTempTrsFile), 1, null);

        // and then apply the snapshot to it
        mySnapshotModelRoot.readFrom(new FileInputStream(myTempSnapshotFile), 2, null);
    }

    /**
     * Saves the connected BTS both in TRS format and snapshot format to a temp file.
     * 
     * @throws Throwable 
     */
    private void saveSnapshot() throws Throwable
    {
        // Leftover files from an earlier run are removed before writing new ones.
        deleteTempFiles();

        myMainControl.getModelRoot().writeTo(new FileOutputStream(myTempTrsFile), 1);
        new ArielSnapshotFileHandler((ArielModelRootImpl)myMainControl.getModelRoot()).writeTo(new FileOutputStream(myTempSnapshotFile));
    }

    /**
     * Shows the results of the test, intended to be run before finish is executed
     */
    private void showResults()
    {
        // No results at all means both models were empty.
        if (myDifferenceResults.isEmpty() && mySimilarResults.isEmpty())
        {
            PStaticDialogs.showInformationDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
                                                 "Snapshot Test",
                                                 "Test Succeeded",
                                                 "The test was completed successfully, but no results were found.",
                                                 null);
        }
        else
        {
            ResultView view = new ResultView();
            view.setUsedModel(myDifferenceResults, mySimilarResults);
            // The window is opened maximised so the long toString texts can be read side by side.
            view.setExtendedState(Frame.MAXIMIZED_BOTH);
            view.setVisible(true);
        }
    }
}
