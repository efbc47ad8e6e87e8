/*
 * Shows a non-modal dialog that lists parameter rows from a FrequencyEntry model, lets the user
 * edit each value within its lower and upper bound, and sends the values to the model one row at a
 * time. buildFields lays each row out across a six-column grid; onOk validates the fields, copies
 * their text back into the row table and sends row 0. completeRow or failRow then records the
 * current row's result, advances currentIndex and sends the next row, and re-enables OK after the
 * last one. A one-second Swing timer moves the current row's progress bar, and while it runs the
 * rows cannot be rebuilt and closing asks for confirmation. Many loops and branches follow their
 * full path only when AntennaConnectController.controlFlag is zero.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ContainerLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.Panel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.FormGridLayout;
import com.nokia.widgets.layout.PaddedLayout;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.PTextField;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.Timer;

import org.apache.log4j.Logger;

public class AntennaParameterDialog extends BaseDialog {
   private static final long serialVersionUID = 1L;
   private final JButton okButton = new JButton();
   private PTextField[] textFields;
   private FormLabel[] valueLabels;
   /**
    * Row table from the model, one entry per parameter: index 0 is the group name, 1 the upper
    * bound, 2 the lower bound, 3 the current value as text and 4 the status text. The text fields,
    * value labels, progress models and status labels arrays are all sized to it and share its
    * indexes.
    */
   private String[][] antennaRows;
   private ProgressModel[] progressModels;
   private final MessageBundle bundle;
   private final FrequencyEntry model;
   private FormLabel[] statusLabels;
   private Timer timer;
   /**
    * Index of the row whose value is being sent. onOk resets it to 0, and completeRow and failRow
    * move it forward by one.
    */
   private int currentIndex = 0;
   private final FieldGroups groups = new FieldGroups();
   /**
    * When a field loses focus, its text is copied into every other field registered under the same
    * group name. The disabled fields that follow a group's first row therefore show that first
    * row's value.
    */
   private final FocusListener focusListener = new FocusAdapter() {
      @Override
      public void focusLost(FocusEvent e) {
         Object comp = e.getSource();
         if (comp instanceof PTextField) {
            PTextField txt = (PTextField)comp;
            String group = AntennaParameterDialog.this.groups.findGroupName(txt);
            List sameGroupFields = AntennaParameterDialog.this.groups.getGroup(group);
            // findGroupName returns an empty string for a field in no group, and getGroup then
            // gives null unless a group with that name exists, so the copy is skipped.
            if (sameGroupFields != null) {
               int i = 0;

               while(true) {
                  if (i < sameGroupFields.size()) {
                     PTextField dupField = (PTextField)sameGroupFields.get(i);
                     if (!dupField.equals(txt)) {
                        dupField.setText(txt.getText());
                     }

                     ++i;
                     if (0 == AntennaConnectController.controlFlag) {
                        continue;
                     }
                  }

                  return;
               }
            }
         }

      }
   };
   private Panel contentPanel;
   private int labelWidth;
   private FormLabel nameHeader;
   private FormLabel valueHeader;
   private FormLabel mnemonicLabel;
   private FormLabel unitHeader;
   private FormLabel limitHeader;
   private final FormLabel spacer = new FormLabel();
   private Balloon balloon;
   private static final int ZERO_INDEX = 0;
   private static final int ONE_INDEX = 1;
   private static final int TWO_INDEX = 2;
   private static final int THREE_INDEX = 3;
   private static final int FOUR_INDEX = 4;
   private static final int TWENTY_SIX = 26;
   private static final int TWELVE = 12;
   private static Logger logger = Logger.getLogger(AntennaParameterDialog.class);
   private static final String[] strings;

   // XOR-encoded string table, decoded once when the class is loaded
   static {
      String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; ++index) {
         decoded[index] = decode(encoded[index]);
      }
      strings = decoded;
   }

   /**
    * Each character is XORed with a key picked by its position modulo 5. For example, position 7
    * gives 7 % 5 = 2 and uses the case 2 key. XOR with the same key undoes itself, and intern
    * makes equal results share one String instance.
    */
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int pos = 0; pos < chars.length; ++pos) {
         int key;
         switch (pos % 5) {
            case 0:
               key = 81;
               break;
            case 1:
               key = 37;
               break;
            case 2:
               key = 102;
               break;
            case 3:
               key = 58;
               break;
            default:
               key = 46;
               break;
         }
         chars[pos] = (char)(chars[pos] ^ key);
      }
      return new String(chars).intern();
   }

   /**
    * The cast to FrequencyEntry happens outside the try, so a context of another type fails the
    * constructor. Exceptions from initUi are only logged, and the dialog is still returned.
    */
   public AntennaParameterDialog(MvcContext model) {
      super(model, strings[19]);
      this.bundle = TranslatorFactory.getInstance().getBundle(this.getClass());
      this.model = (FrequencyEntry)model;

      try {
         this.initUi();
      } catch (Exception ex) {
         logger.error(strings[20], ex);
      }

   }

   public boolean isTimerRunning() {
      return this.timer != null && this.timer.isRunning();
   }

   /**
    * Clears and refills contentPanel from the model's current rows, so initUi must have created
    * contentPanel first. While the timer runs it returns at once, so rows are not rebuilt during a
    * send.
    */
   protected final void buildFields() {
      int flag = AntennaConnectController.controlFlag;

      try {
         if (this.isTimerRunning()) {
            return;
         }
      } catch (Exception ex) {
         throw ex;
      }

      this.antennaRows = this.model.getParameterRows();
      this.textFields = new PTextField[this.antennaRows.length];
      this.valueLabels = new FormLabel[this.antennaRows.length];
      this.progressModels = new ProgressModel[this.antennaRows.length];
      this.statusLabels = new FormLabel[this.antennaRows.length];
      // Removing everything first lets the method be called again without duplicating headers or
      // rows. The six header cells then fill the first grid line.
      this.contentPanel.removeAll();
      this.nameHeader = new FormLabel(this.bundle.getString(strings[12]));
      this.valueHeader = new FormLabel(this.bundle.getString(strings[10]));
      this.mnemonicLabel = new FormLabel(this.bundle.getString(strings[7]));
      this.unitHeader = new FormLabel(this.bundle.getString(strings[5]));
      this.limitHeader = new FormLabel(this.bundle.getString(strings[11]));
      this.mnemonicLabel.setDisplayedMnemonic(this.bundle.getMnemonic(strings[8]));
      this.nameHeader.setLabelType(LabelType.HEADER);
      this.valueHeader.setLabelType(LabelType.HEADER);
      this.mnemonicLabel.setLabelType(LabelType.HEADER);
      this.unitHeader.setLabelType(LabelType.HEADER);
      this.limitHeader.setLabelType(LabelType.HEADER);
      this.contentPanel.add(this.nameHeader);
      this.contentPanel.add(this.valueHeader);
      this.contentPanel.add(this.mnemonicLabel);
      this.contentPanel.add(this.spacer);
      this.contentPanel.add(this.unitHeader);
      this.contentPanel.add(this.limitHeader);
      String prevgroup = "";
      int i = 0;

      try {
         do {
            if (i >= this.antennaRows.length) {
               break;
            }

            FormLabel infoLabel;
            groupCell: {
               try {
                  // Group detection only compares a row with the row before it, so rows of one
                  // group must be adjacent. A repeated group gets an empty cell in place of its
                  // name.
                  if (prevgroup.equals(this.antennaRows[i][0])) {
                     FormLabel emptyLabel = new FormLabel();
                     this.contentPanel.add(emptyLabel);
                     if (0 == flag) {
                        break groupCell;
                     }
                  }
               } catch (Exception ex) {
                  throw ex;
               }

               // The group name sits in the second half of a two-cell panel sized like the name
               // header, so it appears indented under that header.
               Panel groupPanel = new Panel(new GridLayout(1, 2));
               groupPanel.setPreferredSize(this.nameHeader.getPreferredSize());
               infoLabel = FormLabel.createLabel(this.antennaRows[i][0]);
               FormLabel indent = new FormLabel();
               groupPanel.add(indent);
               groupPanel.add(infoLabel);
               this.contentPanel.add(groupPanel);
            }

            this.valueLabels[i] = FormLabel.createLabel(this.antennaRows[i][3]);
            this.contentPanel.add(this.valueLabels[i]);
            // The bounds are parsed as numbers. A malformed bound throws, and the outer catch logs
            // it, leaving the rows built so far on screen.
            double lowerBound = Double.parseDouble(this.antennaRows[i][2]);
            double upperBound = Double.parseDouble(this.antennaRows[i][1]);

            fieldSetup: {
               try {
                  this.textFields[i] = new PTextField();
                  this.textFields[i].setDocument(new DecimalDocument(1, lowerBound, upperBound));
                  this.textFields[i].setText(this.antennaRows[i][3]);
                  this.textFields[i].setMandatoryEntry(true);
                  // A row that repeats the previous group is disabled and gets no focus listener,
                  // because its value comes from the group's first field.
                  if (prevgroup.equals(this.antennaRows[i][0])) {
                     this.textFields[i].setEnabled(false);
                     if (0 == flag) {
                        break fieldSetup;
                     }
                  }
               } catch (Exception ex) {
                  try {
                     throw ex;
                  } catch (Exception rethrown) {
                     throw rethrown;
                  }
               }

               try {
                  this.textFields[i].addFocusListener(this.focusListener);
               } catch (Exception ex) {
                  throw ex;
               }
            }

            // Every field, disabled or not, is registered under its group name, which is what lets
            // the focus listener update the disabled ones.
            this.groups.addToGroup(this.antennaRows[i][0], this.textFields[i]);
            prevgroup = this.antennaRows[i][0];
            this.contentPanel.add(this.textFields[i]);
            // Shows the row's allowed range as lower bound, a separator string, then upper bound.
            infoLabel = FormLabel.createLabel("" + this.antennaRows[i][2] + strings[6] + this.antennaRows[i][1] + "");
            this.contentPanel.add(infoLabel);
            this.statusLabels[i] = FormLabel.createLabel(this.antennaRows[i][4]);
            // Fixing the status label width to labelWidth keeps the grid from resizing when the
            // status text changes during a send.
            this.statusLabels[i].setPreferredSize(new Dimension(this.labelWidth, this.statusLabels[i].getPreferredSize().height));
            this.contentPanel.add(this.statusLabels[i]);
            this.progressModels[i] = new ProgressModel();
            this.progressModels[i].initRange();
            this.progressModels[i].initValue();
            this.progressModels[i].setTextVisible(false);
            this.progressModels[i].setBorderVisible(false);
            this.progressModels[i].setIndeterminate(false);
            // Each progress bar starts in state 2 and disabled; startTimer moves the current row
            // to state 0 and stopProgress moves all rows to state 1.
            this.progressModels[i].setState(2);
            JComponent progressBar = ProgressFactory.create(this.progressModels[i]).getComponent();
            progressBar.setEnabled(false);
            this.contentPanel.add(progressBar);
            this.mnemonicLabel.setLabelFor(this.textFields[0]);
            ProgressModel model = this.progressModels[i];
            this.textFields[i].addEntryListener(new ProgressFieldListener(this, model));
            ++i;
         } while (0 == flag);
      } catch (Exception ex) {
         logger.error(strings[9], ex);
      }

      this.pack();
      Dimension size = new Dimension();
      // Width is kept and height enlarged by a fifth after packing. For example, a packed height
      // of 400 gives 480.
      size.setSize(this.getSize().width * 1.0D, (double)this.getSize().height * 1.2D);
      this.setSize(size);
      this.setLocation(NumberUtil.centerLocation(this));
   }

   /**
    * Records a finished row: the converted parameter value goes into its value label and its bar
    * returns to the minimum. The method advances currentIndex rather than using row + 1, so
    * callers are expected to pass the current row. With three rows, completeRow(2) finds 2 < 2
    * false and only re-enables OK.
    */
   protected void completeRow(int row) {
      this.valueLabels[row].setText(String.valueOf(this.model.getConverter().toDisplayValue(this.model.getParameter(row).getValue())));
      this.progressModels[row].setValue(this.progressModels[row].getMinimum());
      this.statusLabels[row].setText(this.antennaRows[row][4]);
      if (row < this.antennaRows.length - 1) {
         ++this.currentIndex;
         // Marks the next row, stops the current row's timer and sends the next parameter, so rows
         // go out strictly one after another.
         this.statusLabels[this.currentIndex].setText(this.bundle.getString(strings[0]));
         this.timer.stop();
         this.model.sendParameter(this.currentIndex);
         if (AntennaConnectController.controlFlag == 0) {
            return;
         }
      }

      this.okButton.setEnabled(true);
   }

   /**
    * Works like completeRow, but fills the failed row's bar to its maximum and marks the next row
    * with a different status string.
    */
   protected final void failRow(int row) {
      this.progressModels[row].setValue(this.progressModels[row].getMaximum());
      this.valueLabels[row].setText(String.valueOf(this.model.getConverter().toDisplayValue(this.model.getParameter(row).getValue())));
      this.statusLabels[row].setText(this.antennaRows[row][4]);
      if (row < this.antennaRows.length - 1) {
         ++this.currentIndex;
         this.statusLabels[this.currentIndex].setText(this.bundle.getString(strings[26]));
         this.timer.stop();
         this.model.sendParameter(this.currentIndex);
         if (AntennaConnectController.controlFlag == 0) {
            return;
         }
      }

      this.okButton.setEnabled(true);
   }

   /**
    * Starts a 1000 ms timer whose listener advances this row's bar. The timer field is replaced,
    * so isTimerRunning, stopProgress and disableOk act on the most recently started timer.
    */
   protected final void startTimer(int row) {
      this.progressModels[row].setState(0);
      this.timer = new Timer(1000, new ProgressTimerListener(this, row));
      this.timer.start();
   }

   protected final String[][] getRows() {
      return this.antennaRows;
   }

   /**
    * Puts every progress bar into state 1 and stops the timer if it is still running.
    */
   protected final void stopProgress() {
      int flag = AntennaConnectController.controlFlag;
      int i = 0;

      while(i < this.progressModels.length) {
         this.progressModels[i].setState(1);
         if (null != this.timer && this.timer.isRunning()) {
            this.timer.stop();
         }

         ++i;
         if (0 != flag) {
            return;
         }
      }

   }

   /**
    * Also stops a running timer, so no further ticks arrive after OK is disabled.
    */
   protected final void disableOk() {
      this.okButton.setEnabled(false);
      if (null != this.timer && this.timer.isRunning()) {
         this.timer.stop();
      }

   }

   protected final void enableOk() {
      this.okButton.setEnabled(true);
   }

   @Override
   protected void onClose() {
      if (this.isTimerRunning()) {
         String answer = Dialogs.showOptionDialog(this, this.bundle.getString(strings[15]), this.bundle.getString(strings[17]), this.bundle.getString(strings[16]), new String[]{strings[13], strings[14]}, 0, null);
         if (!strings[18].equals(answer)) {
            return;
         }

         this.setVisible(false);
         if (0 == AntennaConnectController.controlFlag) {
            return;
         }
      }

      this.setVisible(false);
   }

   /**
    * Builds the dialog frame without rows. buildFields adds the rows later. labelWidth is computed
    * here so buildFields can size the status labels.
    */
   private void initUi() throws Exception {
      Panel root = this.buildLayout();
      root.putClientProperty(strings[1], LabelType.FORM_PANEL);
      root.setLayout(new PaddedLayout(0, 12, 12, 12));
      // Six columns match the six cells added per header line and per row. The fourth column
      // (index 3), which holds the spacer and each row's range label, is the one that fills extra
      // width.
      FormGridLayout layout = new FormGridLayout(6, 12, 12, 12, 12);
      layout.setFillColumn(3);
      layout.setAlignColumn(3);
      this.contentPanel = new Panel(layout);
      this.contentPanel.setBackground(root.getBackground());
      this.labelWidth = this.computeLabelWidth();
      this.okButton.setName(strings[2]);
      this.getRootPane().setDefaultButton(this.okButton);
      this.setButtons(new JButton[]{this.okButton});
      root.add(this.contentPanel);
      this.okButton.addActionListener(new OkButtonListener(this));
      // The model is initialized before the localizer is attached and the title is set. Non-modal
      // display lets the user keep working while rows are sent.
      this.model.initialize();
      Localizer loc = LocalizerFactory.getLocalizer(strings[4]);
      loc.setResourceBundle(this.bundle);
      loc.addTarget(new ContainerLocalizer(this));
      this.setTitle(this.bundle.getString(strings[3]));
      this.pack();
      this.setModal(false);
   }

   /**
    * Checks access, then whether the session is busy, then validates every field before sending
    * anything. An out-of-range row gets a balloon instead of a send.
    */
   final void onOk() {
      int flag = AntennaConnectController.controlFlag;
      if (!AppSession.confirmAccess(this, this.bundle.getString(strings[22]))) {
         return;
      } else if (AppSession.isBusy()) {
         Dialogs.showInfo(this, this.bundle.getString(strings[24]));
         return;
      } else {
         int invalidRow = this.findInvalidRow();
         if (invalidRow == -1) {
            this.okButton.setEnabled(false);
            int i = 0;

            // Every bar is reset to its minimum so the results of an earlier send are cleared.
            while(i < this.progressModels.length) {
               this.progressModels[i].setValue(this.progressModels[i].getMinimum());
               ++i;
               if (0 != flag) {
                  break;
               }
            }

            String prevgroup = "";
            String value = "";
            int j = 0;

            // Copies field text into column 3 of the row table. A row that repeats the previous
            // group's name takes the value read from that group's first row rather than its own
            // field.
            while(j < this.antennaRows.length) {
               if (prevgroup.equals(this.antennaRows[j][0])) {
                  this.antennaRows[j][3] = value;
                  if (0 != flag) {
                     value = this.textFields[j].getText();
                     this.antennaRows[j][3] = value;
                  }
               } else {
                  value = this.textFields[j].getText();
                  this.antennaRows[j][3] = value;
               }

               prevgroup = this.antennaRows[j][0];
               ++j;
               if (0 != flag) {
                  break;
               }
            }

            // Sending starts at row 0; completeRow and failRow carry the sequence on from there.
            this.currentIndex = 0;
            this.statusLabels[this.currentIndex].setText(this.bundle.getString(strings[21]));
            this.model.sendParameter(this.currentIndex);
            if (0 == flag) {
               return;
            }
         }

         // The message is filled from the invalid row's group name, lower bound and upper bound,
         // in that order.
         Object[] args = new Object[]{this.antennaRows[invalidRow][0], this.antennaRows[invalidRow][2], this.antennaRows[invalidRow][1]};
         String validationMsg = MessageFormat.format(this.bundle.getString(strings[23]), args);
         this.showBalloon(invalidRow, validationMsg);
      }
   }

   /**
    * Any balloon still open is closed first, so at most one is shown, anchored to the offending
    * row's text field.
    */
   private void showBalloon(int location, String msg) {
      if (this.balloon != null) {
         this.balloon.close();
      }

      String title = this.translate(strings[25]);
      this.balloon = new Balloon(this.textFields[location], this, msg, title, 0);
      this.balloon.display();
   }

   /**
    * Returns the index of the first row whose field value is below its lower bound, above its
    * upper bound or not a number (an empty field counts as invalid), or -1 when all rows pass. For
    * example, with three rows and row 1 out of range, the loop stops with i at 2 and the decrement
    * returns 1. If all pass, i ends at 3 and -1 is returned.
    */
   private int findInvalidRow() {
      int flag = AntennaConnectController.controlFlag;
      boolean noerrors = true;
      int i = 0;

      while(noerrors) {
         if (i >= this.antennaRows.length) {
            break;
         }

         try {
            try {
               // The lower bound is compared as a double and the upper bound as a float, both
               // parsed from the same field text.
               if (Double.parseDouble(this.antennaRows[i][2]) > Double.parseDouble(this.textFields[i].getText())
                     || Float.parseFloat(this.textFields[i].getText()) > Float.parseFloat(this.antennaRows[i][1])) {
                  noerrors = false;
               }
            } catch (Exception ex) {
               throw ex;
            }
         } catch (Exception ex) {
            noerrors = false;
         }

         ++i;
         if (0 != flag) {
            break;
         }
      }

      --i;
      if (noerrors) {
         i = -1;
      }

      return i;
   }

   /**
    * Called on each timer tick. It adds one to the row's bar until the maximum is reached and then
    * stops the timer. For example, a bar from 0 to 30 would fill in about 30 seconds at the 1000
    * ms delay.
    */
   final void tickProgress(int row) {
      if (this.progressModels[row].getValue() >= this.progressModels[row].getMaximum()) {
         this.timer.stop();
         if (AntennaConnectController.controlFlag == 0) {
            return;
         }
      }

      this.progressModels[row].setValue(this.progressModels[row].getValue() + 1);
   }

   /**
    * Looks up 26 bundle strings whose keys are built from strings[27], the index 0 to 25 and
    * strings[28]. It returns the widest of them in the dialog's font, and buildFields uses that
    * width for every status label.
    */
   private int computeLabelWidth() {
      int flag = AntennaConnectController.controlFlag;
      String[] labels = new String[26];

      int i;
      for(i = 0; i < 26; ++i) {
         labels[i] = this.bundle.getString(strings[27] + i + strings[28]);
         if (0 != flag) {
            break;
         }
      }

      i = NumberUtil.maxTextWidth(this.getFont(), labels);
      return i;
   }

   /**
    * Maps each group name to the list of text fields registered under it. The focus listener uses
    * it to find all fields that must show the same value.
    */
   private static class FieldGroups {
      private final Map groups;

      public FieldGroups() {
         this.groups = new HashMap();
      }

      /**
       * Scans the groups one by one and returns the first name whose list contains the field, or
       * an empty string when none does.
       */
      public String findGroupName(PTextField field) {
         int flag = AntennaConnectController.controlFlag;
         Iterator keys = this.groups.keySet().iterator();

         while(keys.hasNext()) {
            Object theKey = keys.next();
            String key = theKey.toString();
            if (this.getGroup(key).contains(field)) {
               return key;
            }

            if (0 != flag) {
               break;
            }
         }

         return "";
      }

      /**
       * Adds the field to an existing group unless it is already there, so a field is never listed
       * twice. An unknown name starts a new one-element list.
       */
      public void addToGroup(String key, PTextField field) {
         if (this.groups.containsKey(key)) {
            List groupList = (List)this.groups.get(key);
            if (!groupList.contains(field)) {
               groupList.add(field);
            }

            if (0 == AntennaConnectController.controlFlag) {
               return;
            }
         }

         List newGroupList = new ArrayList();
         newGroupList.add(field);
         this.groups.put(key, newGroupList);
      }

      /**
       * Returns null both for a null key and for a name with no group, so callers must check for
       * null.
       */
      public List getGroup(String key) {
         if (key == null) {
            return null;
         } else {
            Object group = this.groups.get(key);
            if (group != null) {
               return (List)group;
            } else {
               return null;
            }
         }
      }
   }
}
