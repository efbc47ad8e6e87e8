/*
 * A Swing panel that shows software update progress: a file name and percentage bar, an optional
 * second name and bar for TRS files, and an elapsed time row. The constructor asks the hardware
 * model whether the second pair is needed, and initializeView must run before the panel is shown,
 * because it sets the starting texts, disables every widget and lays out the rows. After that the
 * panel observes a SWUpdateProgressModel, and update routes each notification to one widget by the
 * model's last updated key. The inner bar keeps its true percentage while disabled, so enabling it
 * later brings the real value back.
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.PProgressBar;
import com.jalsalor.widgets.labels.PLabel;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class SWUpdateProgressView extends JPanel implements Observer
{
    private final ResourceBundle myRB;
    private final PLabel myFilesLabel;
    private final PLabel myTimeElapsedLabel;
    private final PLabel myTimeElapsedValueLabel;
    private final PLabel myFileValueLabel;
    private final MyProgressBar myFileProgress;
    private MyProgressBar myTRSFileProgress;
    private PLabel myTRSFileValueLabel;
    /**
     * Starts true, is cleared only when the server goes inactive after full progress is shown, and
     * is set again when the server is active; it is read through isProgressEnabled.
     */
    private boolean myEnabledProgress = true;
    private static final String GAPLEFT = "gapleft ";
    /**
     * Left gap shared by the bar rows and the second name label so that they line up.
     */
    private static final int GAP = 72;

    public SWUpdateProgressView()
    {
        myRB = I18n.getI18n().getBundle(getClass());
        myFilesLabel = PLabel.createSystemText(myRB.getString("SWUpdate.Files_Text"));
        myTimeElapsedLabel = PLabel.createSystemText(myRB.getString("SWUpdate.ElapsedTime_Text"));

        myFileValueLabel = new PLabel();
        myFileProgress = new MyProgressBar();

        myTimeElapsedValueLabel = new PLabel();

        // The TRS label and bar are either both created or both null, and every later use checks
        // one of them for null before touching the pair.
        if (isTRSProgressNeeded())
        {
            myTRSFileValueLabel = new PLabel();
            myTRSFileProgress = new MyProgressBar();
        }
        else
        {
            myTRSFileValueLabel = null;
            myTRSFileProgress = null;
        }
    }

    public void initializeView()
    {
        myFilesLabel.setEnabled(false);

        // A single space means that no file name has arrived yet; the isServerActive branch of
        // update checks for it before enabling the row.
        myFileValueLabel.setText(" ");
        myFileValueLabel.setEnabled(false);

        myFileProgress.setStringPainted(true);
        // Done while still enabled: the bar stores 0 as its true value and shows "0%", and
        // disabling afterwards keeps that stored value.
        myFileProgress.setValue(0);
        myFileProgress.setEnabled(false);
        // setMinimum and setMaximum do nothing in MyProgressBar, so the range stays fixed at 0 to
        // 100 from its constructor.
        myFileProgress.setMinimum(0);
        myFileProgress.setMaximum(100);

        if (myTRSFileProgress != null)
        {
            myTRSFileValueLabel.setText(" ");
            myTRSFileValueLabel.setEnabled(false);

            myTRSFileProgress.setStringPainted(true);
            myTRSFileProgress.setValue(0);
            myTRSFileProgress.setEnabled(false);
            myTRSFileProgress.setMinimum(0);
            myTRSFileProgress.setMaximum(100);
        }

        myTimeElapsedLabel.setEnabled(false);

        myTimeElapsedValueLabel.setText("-");
        myTimeElapsedValueLabel.setEnabled(false);

        setLayout(new MigLayout("fill, insets 0"));
        //Row 1
        add(myFilesLabel, "split 2, width 60");
        add(myFileValueLabel, "wrap");
        //Row 2
        add(myFileProgress, GAPLEFT + GAP + ", width 324, wrap");
        //Row 3
        if (myTRSFileProgress != null)
        {
            add(myTRSFileValueLabel, GAPLEFT + GAP + ", wrap");
            //Row 4
            add(myTRSFileProgress, GAPLEFT + GAP + ", width 324, wrap");
        }
        //Row 5
        add(myTimeElapsedLabel, "split 2, width 80, gaptop 12");
        add(myTimeElapsedValueLabel, "gaptop 12, wrap");

        // Shows the second pair if it exists; a later setTRSProgressVisible(false) hides it, and
        // TRS updates then fall back to the main label and bar.
        setTRSProgressVisible(true);
    }

    /**
     * Returns false as soon as any BB model reports isRel3SystemModule; a missing cabinet model or
     * BB list gives true.
     */
    private boolean isTRSProgressNeeded()
    {
        BTSHwModelService hwService = (BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

        CabinetModel cabinetModel = hwService.getCabinetModel(CabinetModel.class);
        if (cabinetModel != null)
        {
            List<BBModel> bbModels = cabinetModel.getBBModels();
            if (bbModels != null)
            {
                for (BBModel bbModel : bbModels)
                {
                    if (bbModel.isRel3SystemModule())
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void update(Observable o, Object arg)
    {
        if (o instanceof SWUpdateProgressModel)
        {
            SWUpdateProgressModel model = (SWUpdateProgressModel)o;
            String key = model.getLastUpdatedKey();
            if ("elapsedtime".equals(key))
            {
                String elapsedTime = null;
                int elapsedSeconds = model.getElapsedTime();
                // Zero seconds shows "-", as initializeView does; otherwise 125 seconds gives 2
                // minutes and 5 seconds, shown as "02:05". Minutes are not capped, so 6000 seconds
                // shows "100:00".
                if (elapsedSeconds == 0)
                {
                    elapsedTime = "-";
                }
                else
                {
                    int minutes = elapsedSeconds / 60;
                    int seconds = elapsedSeconds % 60;
                    String minStr = (minutes < 10) ? "0" + minutes : String.valueOf(minutes);
                    String secStr = (seconds < 10) ? "0" + seconds : String.valueOf(seconds);
                    elapsedTime = minStr + ":" + secStr;
                }
                
                myTimeElapsedValueLabel.setText(elapsedTime);
                
                // The text always updates, but the row is enabled only while the model reports
                // loading.
                if (model.isLoading(false))
                {
                    myTimeElapsedValueLabel.setEnabled(true);
                    myTimeElapsedLabel.setEnabled(true);
                }
            }
            else if ("filePercent".equals(key))
            {
                myFileProgress.setValue(model.getPercentage());
                if (model.isLoading(false)) 
                {
                    myFileProgress.setEnabled(true);
                }
            }
            else if ("trsFilePercent".equals(key))
            {
                // If the TRS bar is absent or hidden, the TRS percentage is written to the main
                // file bar.
                MyProgressBar trsFileProgress = myFileProgress;
                
                // Check if TRS file progres is needed
                if (myTRSFileProgress != null)
                {
                    if (myTRSFileProgress.isVisible())
                    {
                        trsFileProgress = myTRSFileProgress;
                    }
                }

                trsFileProgress.setValue(model.getTRSPercentage());
                if (model.isLoading(false))
                {
                    trsFileProgress.setEnabled(true);
                }
            }
            else if ("fileName".equals(key))
            {
                myFileValueLabel.setText(model.getFileName(true));
                if (model.isLoading(false)) 
                {
                    myFileValueLabel.setEnabled(true);
                    myFilesLabel.setEnabled(true);
                }
            }
            else if ("trsFileName".equals(key))
            {
                // Same fallback as for the bar: with no visible TRS label, the TRS file name
                // replaces the main file name.
                PLabel trsFileValueLabel = myFileValueLabel;

                // Check if TRS file progress is needed
                if (myTRSFileValueLabel != null)
                {
                    if (myTRSFileValueLabel.isVisible())
                    {
                        trsFileValueLabel = myTRSFileValueLabel;
                    }
                }

                trsFileValueLabel.setText(model.getTRSFileName(true));
                if (model.isLoading(false))
                {
                    trsFileValueLabel.setEnabled(true);
                    myFilesLabel.setEnabled(true);
                }
            }
            else if ("isServerActive".equals(key))
            {
                if (model.isServerActive()) 
                {
                    myEnabledProgress = true;

                    // Text that is still the single space means no file has arrived, so the row
                    // stays disabled.
                    if (!myFileValueLabel.getText().equals(" "))
                    {
                        // Dont enable empty field and empty progressbar
                        myFileValueLabel.setEnabled(true);
                        myFileProgress.setEnabled(true);
                    }

                    if (myTRSFileProgress != null)
                    {
                        if (myTRSFileProgress.isVisible() && !myTRSFileValueLabel.getText().equals(" "))
                        {
                            // Dont enable empty field and empty progressbar
                            myTRSFileValueLabel.setEnabled(true);
                            myTRSFileProgress.setEnabled(true);
                        }
                    }
                }
                else if (hasFullProgressDisplayed()) 
                {
                    // Software update progress is complete, we can disable progress bars
                    disableProgress();
                    myEnabledProgress = false;
                }
            }
        }
    }

    /**
     * With a visible and enabled TRS bar, every enabled bar must be at 100; for example, a
     * disabled main bar with the TRS bar at 100 gives true. Without one, the main bar must be both
     * enabled and at 100.
     */
    private boolean hasFullProgressDisplayed()
    {
        // Is there already full progress displayed
        if (myTRSFileProgress != null && myTRSFileProgress.isVisible() && myTRSFileProgress.isEnabled())
        {
            // Is this first progress
            if (myFileProgress.isEnabled())
            {
                return (myFileProgress.hasFullProgressDisplayed() && myTRSFileProgress.hasFullProgressDisplayed());
            }
            else
            {
                return myTRSFileProgress.hasFullProgressDisplayed();
            }
        }
        else
        {
            return (myFileProgress.isEnabled() && myFileProgress.hasFullProgressDisplayed());
        }
    }

    public boolean isProgressEnabled()
    {
        return myEnabledProgress;
    }

    /**
     * Only greys out the elapsed time row and keeps its text.
     */
    public void disableTimer()
    {
        myTimeElapsedValueLabel.setEnabled(false);
        myTimeElapsedLabel.setEnabled(false);
    }

    /**
     * Disabling progress will disable all progressbars and labels.
     */
    public void disableProgress()
    {
        myFilesLabel.setEnabled(false);

        myFileValueLabel.setEnabled(false);
        myFileProgress.setEnabled(false);

        if (myTRSFileValueLabel != null)
        {
            myTRSFileValueLabel.setEnabled(false);
            myTRSFileProgress.setEnabled(false);
        }
    }

    // Show or remove TRS progress bar
    public void setTRSProgressVisible(boolean isTRSProgressDisplayed)
    {
        if (myTRSFileValueLabel != null)
        {
            myTRSFileProgress.setVisible(isTRSProgressDisplayed);
            myTRSFileValueLabel.setVisible(isTRSProgressDisplayed);
        } 
    }

    /**
     * Progress bar fixed to 0 to 100 that stores the last requested percentage apart from the
     * value it paints, so a disabled bar shows an empty fill.
     */
    private class MyProgressBar extends PProgressBar
    {
        private int myTrueValue;
        
        private static final int MIN_VAL = 0;
        private static final int MAX_VAL = 100;

        public MyProgressBar()
        {
            super(MIN_VAL, MAX_VAL);

            myTrueValue = getValue();
        }

        /**
         * Left empty so that callers cannot change the fixed range.
         */
        public void setMinimum(int n)
        {
        }

        public void setMaximum(int n)
        {
        }

        /**
         * Values are clamped first, so 130 becomes 100 and -5 becomes 0. The fill changes only
         * while enabled, but the painted text always reflects the stored value.
         */
        public void setValue(int n)
        {
            myTrueValue = normalizeValue(n);

            if (isEnabled())
            {
                super.setValue(myTrueValue);
            }

            updateValueText();
        }

        private int normalizeValue(int n)
        {
            return (n < MIN_VAL) ? MIN_VAL : (n > MAX_VAL) ? MAX_VAL : n;
        }

        private void updateValueText()
        {
            // At 100 the text comes from the resource bundle; otherwise a stored 42 shows "42%".
            String text = (myTrueValue == MAX_VAL) ?
                    myRB.getString("SWUpdate.FileComplete") : myTrueValue + "%";

            setString(text);
        }

        /**
         * Enabling replays the stored value through setValue. Disabling calls the base setValue
         * directly so that the fill drops to 0 while myTrueValue is kept.
         */
        public void setEnabled(boolean flag)
        {
            super.setEnabled(flag);

            if (flag)
            {
                setValue(myTrueValue);
            }
            else
            {
                super.setValue(0);
            }
        }

        /**
         * Checks the stored value rather than the painted one, so a disabled bar can still count
         * as full.
         */
        public boolean hasFullProgressDisplayed()
        {
            return (myTrueValue >= MAX_VAL);
        }
    }
}
