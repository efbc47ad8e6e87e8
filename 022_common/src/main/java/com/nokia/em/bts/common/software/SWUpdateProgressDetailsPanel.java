/*
 * Shows per-file software update progress: a caption, a BTS file name label with its progress bar
 * and, only when StaticInfo.isFSMReleaseBiggerOREqual3 is false and the update is not ADA or EXD,
 * a TRS label and bar beneath. The constructor sets the prefixes first, because each label starts
 * with its prefix as text. It also builds the TRS widgets before initLayout decides whether to add
 * them. The model callbacks write names and percentages into whichever widgets exist, falling back
 * to the BTS row when the TRS row is missing or hidden, and enable them while the model reports
 * loading. markServerActive and disablePanel switch the panel on and off, and
 * hasFullProgressDisplayed tells the owning view whether the bars in use have reached full.
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.widgets.labels.PLabel;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel which contains the update progress information
 *
 */
public class SWUpdateProgressDetailsPanel extends AbstractSWUpdateProgressDetailsPanel {

    /**
     * Holds the text placed before each file name: empty for ADA or EXD updates, otherwise the
     * resource string plus one space. markServerActive compares the label text with it to tell
     * whether a name has arrived yet.
     */
    private String myBTSPrefix;
    private String myTRSPrefix;
    /**
     * Built during field initialisation, before the constructor body runs, because only the
     * resource string is needed.
     */
    private PLabel myDetailsLabel = PLabel.createSystemText(myRB.getString("SWUpdate.Details_Text"));
    private PLabel myFileValueLabel;
    private SWUpdateFileProgressBar myFileProgress;
    /**
     * Null when createTRSFileProgressBar skips creation. Each use first checks this label or
     * myTRSFileProgress for null, which is enough because the pair is created together or not at
     * all.
     */
    private PLabel myTRSFileValueLabel;
    private SWUpdateFileProgressBar myTRSFileProgress;

    public SWUpdateProgressDetailsPanel(boolean isADAorEXDUpdate) {
        // Order matters: the prefixes must exist before the labels take them as initial text, and
        // the TRS widgets must exist before initLayout checks for them.
        loadPrefix(isADAorEXDUpdate);
        createFileProgressBar();
        createTRSFileProgressBar(isADAorEXDUpdate);
        initLayout();
    }

    private void createFileProgressBar() {
        myFileValueLabel = new PLabel(myBTSPrefix);
        // Starts disabled and showing only the prefix. markServerActive enables it once a file
        // name has changed the text.
        myFileValueLabel.setEnabled(false);

        myFileProgress = new SWUpdateFileProgressBar(myRB.getString("SWUpdate.FileComplete"));
        myFileProgress.setValue(0);
    }

    private void createTRSFileProgressBar(boolean isADAorEXDUpdate) {
        // Without this TRS row, both TRS fields stay null and TRS names and percentages are shown
        // in the BTS row instead.
        if (!StaticInfo.isFSMReleaseBiggerOREqual3() && !isADAorEXDUpdate) {
            myTRSFileValueLabel = new PLabel(myTRSPrefix);
            myTRSFileValueLabel.setEnabled(false);

            myTRSFileProgress = new SWUpdateFileProgressBar(myRB.getString("SWUpdate.FileComplete"));
            myTRSFileProgress.setValue(0);
            myTRSFileProgress.setEnabled(false);
        }
    }

    private void initLayout() {
        setLayout(new MigLayout("fill, insets 0"));
        // split 2 puts the caption and the BTS file name on one row. The bars below are indented
        // by gapleft 62, so they start to the right of the 50-wide caption.
        add(myDetailsLabel, "split 2, gaptop 6, width 50");
        add(myFileValueLabel, "wrap");
        add(myFileProgress, "gapleft 62, width 296, wrap");

        if (myTRSFileProgress != null) {
            add(myTRSFileValueLabel, "gapleft 62, wrap");
            add(myTRSFileProgress, "gapleft 62, width 296, wrap");
        }
    }

    private void loadPrefix(boolean isADAorEXDUpdate) {
        if (isADAorEXDUpdate) {
            myBTSPrefix = "";
            myTRSPrefix = "";
        } else {
            // The appended space separates prefix and name. For example, prefix "X" and file
            // "a.bin" give "X a.bin".
            myBTSPrefix = myRB.getString("SWUpdate.BTS_Prefix") + ' ';
            myTRSPrefix = myRB.getString("SWUpdate.TRS_Prefix") + ' ';
        }
    }

    @Override
    public boolean hasFullProgressDisplayed() {
        // With a visible, enabled TRS bar, the result needs both bars full if the BTS bar is
        // enabled, or only the TRS bar if not. Otherwise it is true only when the BTS bar is
        // enabled and full.
        if (myTRSFileProgress != null && myTRSFileProgress.isVisible() && myTRSFileProgress.isEnabled()) {
            if (myFileProgress.isEnabled()) {
                return myFileProgress.isFullProgressDisplayed() && myTRSFileProgress.isFullProgressDisplayed();
            } else {
                return myTRSFileProgress.isFullProgressDisplayed();
            }
        } else {
            return myFileProgress.isEnabled() && myFileProgress.isFullProgressDisplayed();
        }
    }

    @Override
    public void markServerActive() {
        myDetailsLabel.setEnabled(true);

        // A label still equal to the bare prefix has no file name yet, so its row stays disabled.
        // For ADA or EXD updates the prefix is empty, so any non-empty name enables the row.
        if (!myFileValueLabel.getText().equals(myBTSPrefix)) {
            myFileValueLabel.setEnabled(true);
            myFileProgress.setEnabled(true);
        }

        if ((myTRSFileProgress != null && myTRSFileProgress.isVisible()) && !myTRSFileValueLabel.getText().equals(myTRSPrefix)) {
            myTRSFileValueLabel.setEnabled(true);
            myTRSFileProgress.setEnabled(true);
        }
    }

    @Override
    public void modelTRSFileNameUpdated(SWUpdateProgressModel progressModel) {
        // With the TRS row missing or hidden, the TRS name goes into the BTS label, still with the
        // TRS prefix. A later modelFileNameUpdated overwrites it.
        JLabel trsFileValueLabel = (myTRSFileValueLabel != null && myTRSFileValueLabel.isVisible()) ? myTRSFileValueLabel : myFileValueLabel;
        trsFileValueLabel.setText(myTRSPrefix + progressModel.getTRSFileName(true));
        // This method only enables the label while loading. Disabling is left to disablePanel.
        if (progressModel.isLoading(false)) {
            trsFileValueLabel.setEnabled(true);
        }
    }

    @Override
    public void modelFileNameUpdated(SWUpdateProgressModel progressModel) {
        myFileValueLabel.setText(myBTSPrefix + progressModel.getFileName(true));
        if (progressModel.isLoading(false)) {
            myFileValueLabel.setEnabled(true);
        }
    }

    @Override
    public void modelTRSFilePercentUpdated(SWUpdateProgressModel progressModel) {

        // Same fallback as for names: with no visible TRS bar, the TRS percentage drives the BTS
        // bar.
        SWUpdateFileProgressBar trsFileProgress = (myTRSFileProgress != null && myTRSFileProgress.isVisible()) ? myTRSFileProgress : myFileProgress;
        trsFileProgress.setValue(progressModel.getTRSPercentage());

        if (progressModel.isLoading(false)) {
            trsFileProgress.setEnabled(true);
        }
    }

    @Override
    public void modelFilePercentUpdated(SWUpdateProgressModel progressModel) {
        myFileProgress.setValue(progressModel.getPercentage());
        if (progressModel.isLoading(false)) {
            myFileProgress.setEnabled(true);
        }
    }

    @Override
    public void disablePanel() {
        myDetailsLabel.setEnabled(false);
        myFileValueLabel.setEnabled(false);
        myFileProgress.setEnabled(false);

        // Checking the label alone also covers the bar, since both are created together or not at
        // all.
        if (myTRSFileValueLabel != null) {
            myTRSFileValueLabel.setEnabled(false);
            myTRSFileProgress.setEnabled(false);
        }
    }
}
