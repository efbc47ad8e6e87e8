/*
 * Builds a dialog with a delay field, a repeat combo box, a result label and a Roll button. Input
 * moves from the field and the combo box through the shared ESwingModel objects into EModel. The
 * button runs the controller's roll action. New results come back through modelUpdated, which
 * refreshes the label. The controller passed in must be an EController, because buildUI casts it
 * to get the roll action.
 */
package com.nokia.em.poseidon.demos.components.mvc;

import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.text.NumberRangeValidator;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * View holds ui components for MVC demo.
 */
public class EView extends JDialogViewBase implements ModelObserver {

    private final ESwingModel mySwingModel;

    private PLabel myResultLabel;

    public EView(final Controller theController, final ESwingModel theSwingModel) {
        super(theController);
        mySwingModel = theSwingModel;
        // buildUI has to run before this view registers as an observer, because modelUpdated
        // writes to myResultLabel, and buildUI creates that label.
        buildUI();
        mySwingModel.addObserver(this);
    }

    private void buildUI() {
        final PLabel repeatLabel = new PLabel("Repeat:");
        final PLabel delayLabel = new PLabel("Delay:");
        final PLabel resultLabel = new PLabel("Result:");

        myResultLabel = new PLabel();

        final PTextField delayField = new PTextField();
        // Sharing the Swing model's document sends each keystroke to DelayUpdater. The validator
        // adds a range check of 0 to 10 on top of that.
        delayField.setDocument(mySwingModel.getDelayDoc());
        delayField.addValidationListener(new NumberRangeValidator(0.0, 10.0));

        final JButton rollButton = new JButton("Roll");
        rollButton.addActionListener(((EController)getController()).getRollAction());

        final PComboBox repeatSelectionBox = new PComboBox(mySwingModel.getRepeatSelectionModel());

        setTitle("MVC Demo");

        final GridBagLayout layout = new GridBagLayout();
        final PPanel mainPanel = new PPanel(layout);

        final ExtendedGridBagConstraints c = new ExtendedGridBagConstraints();
        // The same constraints object is reused for every add, so this padding, and whatever
        // fillHorizontal sets later, carry over to all later components, labels included.
        c.ipadx = 75;

        mainPanel.add(delayLabel, c);
        c.nextColumn();
        c.fillHorizontal();
        mainPanel.add(delayField, c);
        c.nextRow();
        mainPanel.add(repeatLabel, c);
        c.nextColumn();
        mainPanel.add(repeatSelectionBox, c);
        c.nextRow();
        mainPanel.add(resultLabel, c);
        c.nextColumn();
        mainPanel.add(myResultLabel, c);
        c.nextRow();
        // This places the Roll button in the control column of a fourth row, and the weights of
        // 1.0 give it the spare space.
        c.nextColumn();
        c.weightx = 1.0;
        c.weighty = 1.0;
        mainPanel.add(rollButton, c);

        mainPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        pack();
        setResizable(false);
    }

    public void modelUpdated(final Model theModel) {
        final Runnable updateAResultLabel = new Runnable() {
            public void run() {
                myResultLabel.setText(mySwingModel.getTextValue());
            }
        };
        // Updates can arrive on EModel's timer thread, so the label change is passed to the Swing
        // event thread.
        SwingUtilities.invokeLater(updateAResultLabel);
    }
}
