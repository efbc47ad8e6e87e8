/*
 * Modal Swing dialog that lets the user pick a font family, a size, bold and italic style, and a
 * text colour, and shows the result live in a preview area. The constructors build the font panel
 * first, then the preview and button panels, because the preview's first update reads the lists,
 * the size field and the check boxes. Showing the dialog starts a background thread that fetches
 * the family names and hands them to the event thread, which fills the list and only then enables
 * OK. Document and selection listeners keep the name field, family list, size field and size list
 * in step, and each change ends in updatePreview. getSelectedFont and getSelectedFontColor return
 * null unless the dialog was closed through confirm.
 */
package com.nokia.widgets;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.layout.ButtonBarLayout;
import com.nokia.widgets.layout.PaddedColumnLayout;
import com.nokia.widgets.text.DoubleRangeValidator;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.NumberFieldFactory;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

public class FontChooserDialog extends JDialog {

   /**
    * Width passed to the colour button's setIconWidth.
    */
   private static final int ICON_WIDTH = 60;

   /**
    * Size used for the initial font when neither the argument nor the parent supplies one. It is
    * also the fallback whenever the size field's text does not parse as an integer.
    */
   private static final int DEFAULT_FONT_SIZE = 12;

   /**
    * Set by the font search listener just before it selects a list row, so the selection listener
    * knows the change came from typing and leaves the name field's text alone. The selection
    * listener clears it again.
    */
   private boolean updatingFromList = false;

   /**
    * Set only by confirm. Both getters return null while it is false, so closing with Cancel or
    * Escape yields no result.
    */
   private boolean confirmed;

   private PTextField fontNameField;

   private JList fontList;

   private PTextField sizeField;

   private JList sizeList;

   /**
    * Integer document installed in the size field. It and sizeLimits both hold the current bounds,
    * and both are updated whenever setMinFontSize or setMaxFontSize accepts a value.
    */
   private IntegerDocument sizeDocument;

   private DoubleRangeValidator sizeLimits;

   private JButton okButton;

   private JButton cancelButton;

   private TextLabel colorLabel;

   ColorButton colorChooser;

   private Color fontColor;

   JTextArea previewArea;

   private String previewText;

   private JCheckBox boldCheckBox = null;

   private JCheckBox italicCheckBox = null;

   /**
    * Bounds for the size field; they are also the first and the last candidate values that
    * populateSizeList considers.
    */
   private int maxFontSize = 100;

   private int minFontSize = 8;

   /**
    * True from construction until applyFontNames has filled the family list. The FontLoader
    * constructor sets it back to true for every new load.
    */
   private boolean loadingFonts = true;

   /**
    * Thread from the latest setVisible call; confirm and cancel check it before disposing.
    */
   private Thread loaderThread;

   /**
    * Font the controls start from. The constructors derive it, setSelectedFont replaces it, and
    * applyFontNames copies its family and size back into the fields once the names arrive.
    */
   private Font selectedFont;

   /**
    * Table of strings used as message keys, layout constraints, property names and a fallback
    * family name, filled once by the static block below.
    */
   private static final String[] STRINGS;

   // Decodes the class's string table
   static {
      String[] strings = new String[39];
      String[] target = strings;
      int index = 0;
      String encoded = "";
      int nextCase = -1;
      // Each pass of this loop turns one encoded literal into a string and stores it. The pass
      // number in nextCase selects, in the switch below, which slot gets the result and which pass
      // runs next, so the slots fill in order 0, 1, 2 up to 38.
      decode: while (true) {
         int currentCase = nextCase;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int position = 0;
         int limit = length;
         char[] buffer = chars;
         int state;
         // Chooses whether the pass starts with the character transform (state 0) or goes straight
         // to the completion check (state 1).
         if (length <= 1) {
            state = 0;
         } else {
            state = 1;
         }
         while (true) {
            if (state == 0) {
               char[] work = buffer;
               int workPosition = position;
               while (true) {
                  char ch = work[workPosition];
                  int key;
                  // Each character is XORed with a key picked by its position modulo 5, so the
                  // same five keys repeat along the string.
                  switch (position % 5) {
                     case 0:
                        key = 56;
                        break;
                     case 1:
                        key = 17;
                        break;
                     case 2:
                        key = 12;
                        break;
                     case 3:
                        key = 26;
                        break;
                     default:
                        key = 111;
                        break;
                  }
                  work[workPosition] = (char) (ch ^ key);
                  position++;
                  if ((limit = limit) != 0) {
                     break;
                  }
                  work = buffer;
                  workPosition = limit;
               }
               state = 1;
               continue;
            }
            // Once the position reaches the end of the buffer, the characters become an interned
            // string, and the switch stores it in the current slot.
            if ((limit = limit) <= position) {
               String decoded = new String(buffer).intern();
               switch (currentCase) {
                  case 0:
                     target[index] = decoded;
                     target = strings;
                     index = 2;
                     encoded = "";
                     nextCase = 1;
                     continue decode;
                  case 1:
                     target[index] = decoded;
                     target = strings;
                     index = 3;
                     encoded = "";
                     nextCase = 2;
                     continue decode;
                  case 2:
                     target[index] = decoded;
                     target = strings;
                     index = 4;
                     encoded = "";
                     nextCase = 3;
                     continue decode;
                  case 3:
                     target[index] = decoded;
                     target = strings;
                     index = 5;
                     encoded = "";
                     nextCase = 4;
                     continue decode;
                  case 4:
                     target[index] = decoded;
                     target = strings;
                     index = 6;
                     encoded = "";
                     nextCase = 5;
                     continue decode;
                  case 5:
                     target[index] = decoded;
                     target = strings;
                     index = 7;
                     encoded = "";
                     nextCase = 6;
                     continue decode;
                  case 6:
                     target[index] = decoded;
                     target = strings;
                     index = 8;
                     encoded = "";
                     nextCase = 7;
                     continue decode;
                  case 7:
                     target[index] = decoded;
                     target = strings;
                     index = 9;
                     encoded = "";
                     nextCase = 8;
                     continue decode;
                  case 8:
                     target[index] = decoded;
                     target = strings;
                     index = 10;
                     encoded = "";
                     nextCase = 9;
                     continue decode;
                  case 9:
                     target[index] = decoded;
                     target = strings;
                     index = 11;
                     encoded = "";
                     nextCase = 10;
                     continue decode;
                  case 10:
                     target[index] = decoded;
                     target = strings;
                     index = 12;
                     encoded = "";
                     nextCase = 11;
                     continue decode;
                  case 11:
                     target[index] = decoded;
                     target = strings;
                     index = 13;
                     encoded = "";
                     nextCase = 12;
                     continue decode;
                  case 12:
                     target[index] = decoded;
                     target = strings;
                     index = 14;
                     encoded = "";
                     nextCase = 13;
                     continue decode;
                  case 13:
                     target[index] = decoded;
                     target = strings;
                     index = 15;
                     encoded = "";
                     nextCase = 14;
                     continue decode;
                  case 14:
                     target[index] = decoded;
                     target = strings;
                     index = 16;
                     encoded = "";
                     nextCase = 15;
                     continue decode;
                  case 15:
                     target[index] = decoded;
                     target = strings;
                     index = 17;
                     encoded = "";
                     nextCase = 16;
                     continue decode;
                  case 16:
                     target[index] = decoded;
                     target = strings;
                     index = 18;
                     encoded = "";
                     nextCase = 17;
                     continue decode;
                  case 17:
                     target[index] = decoded;
                     target = strings;
                     index = 19;
                     encoded = "";
                     nextCase = 18;
                     continue decode;
                  case 18:
                     target[index] = decoded;
                     target = strings;
                     index = 20;
                     encoded = "";
                     nextCase = 19;
                     continue decode;
                  case 19:
                     target[index] = decoded;
                     target = strings;
                     index = 21;
                     encoded = "";
                     nextCase = 20;
                     continue decode;
                  case 20:
                     target[index] = decoded;
                     target = strings;
                     index = 22;
                     encoded = "";
                     nextCase = 21;
                     continue decode;
                  case 21:
                     target[index] = decoded;
                     target = strings;
                     index = 23;
                     encoded = "";
                     nextCase = 22;
                     continue decode;
                  case 22:
                     target[index] = decoded;
                     target = strings;
                     index = 24;
                     encoded = "";
                     nextCase = 23;
                     continue decode;
                  case 23:
                     target[index] = decoded;
                     target = strings;
                     index = 25;
                     encoded = "";
                     nextCase = 24;
                     continue decode;
                  case 24:
                     target[index] = decoded;
                     target = strings;
                     index = 26;
                     encoded = "";
                     nextCase = 25;
                     continue decode;
                  case 25:
                     target[index] = decoded;
                     target = strings;
                     index = 27;
                     encoded = "";
                     nextCase = 26;
                     continue decode;
                  case 26:
                     target[index] = decoded;
                     target = strings;
                     index = 28;
                     encoded = "";
                     nextCase = 27;
                     continue decode;
                  case 27:
                     target[index] = decoded;
                     target = strings;
                     index = 29;
                     encoded = "";
                     nextCase = 28;
                     continue decode;
                  case 28:
                     target[index] = decoded;
                     target = strings;
                     index = 30;
                     encoded = "";
                     nextCase = 29;
                     continue decode;
                  case 29:
                     target[index] = decoded;
                     target = strings;
                     index = 31;
                     encoded = "";
                     nextCase = 30;
                     continue decode;
                  case 30:
                     target[index] = decoded;
                     target = strings;
                     index = 32;
                     encoded = "";
                     nextCase = 31;
                     continue decode;
                  case 31:
                     target[index] = decoded;
                     target = strings;
                     index = 33;
                     encoded = "";
                     nextCase = 32;
                     continue decode;
                  case 32:
                     target[index] = decoded;
                     target = strings;
                     index = 34;
                     encoded = "";
                     nextCase = 33;
                     continue decode;
                  case 33:
                     target[index] = decoded;
                     target = strings;
                     index = 35;
                     encoded = "";
                     nextCase = 34;
                     continue decode;
                  case 34:
                     target[index] = decoded;
                     target = strings;
                     index = 36;
                     encoded = "";
                     nextCase = 35;
                     continue decode;
                  case 35:
                     target[index] = decoded;
                     target = strings;
                     index = 37;
                     encoded = "";
                     nextCase = 36;
                     continue decode;
                  case 36:
                     target[index] = decoded;
                     target = strings;
                     index = 38;
                     encoded = "";
                     nextCase = 37;
                     continue decode;
                  case 37:
                     target[index] = decoded;
                     // STRINGS is assigned only on this last pass, after all 39 slots have been
                     // written.
                     STRINGS = strings;
                     break decode;
                  // The first pass lands here, because nextCase starts at -1, and writes slot 0.
                  default:
                     target[index] = decoded;
                     target = strings;
                     index = 1;
                     encoded = "";
                     nextCase = 0;
                     continue decode;
               }
            }
            state = 0;
         }
      }
   }

   /**
    * Delegates with a null parent, font and colour. The initial font therefore falls back to the
    * built-in family at size 12, and the colour to the look-and-feel's control colour.
    */
   public FontChooserDialog() {
      this((Window) null, null, null);
   }

   public FontChooserDialog(Window parent) {
      this(parent, null, null);
   }

   public FontChooserDialog(Window parent, Font font) {
      this(parent, font, null);
   }

   /**
    * Builds the dialog for any window owner. The font comes from the argument, else from the
    * parent's font, else it is a plain 12-point font of a fixed family. The colour comes from the
    * argument, else from NokiaLookAndFeel's control colour.
    */
   public FontChooserDialog(Window parent, Font font, Color color) {
      super(parent);

      // The sample text interleaves localized messages with the values of two system properties.
      previewText = Messages.getString(STRINGS[5]) + System.getProperty(STRINGS[4]) + Messages.getString(STRINGS[6])
            + System.getProperty(STRINGS[2]) + Messages.getString(STRINGS[0]);

      setModal(true);
      setTitle(Messages.getString(STRINGS[9]));
      getContentPane().setLayout(new BorderLayout());

      Font initialFont = font;

      // The parent's font is consulted only when no font was passed; a null parent skips this
      // step.
      if (initialFont == null && parent != null) {
         initialFont = parent.getFont();
      }

      if (initialFont == null) {
         initialFont = new Font(STRINGS[10], Font.PLAIN, DEFAULT_FONT_SIZE);
      }
      selectedFont = initialFont;

      if (color != null) {
         fontColor = color;
      } else {
         fontColor = NokiaLookAndFeel.getControlInfo();
      }

      JPanel panel = new JPanel(new BorderLayout());
      panel.setBorder(new EmptyBorder(22, 22, 20, 22));
      JPanel fontPanel = buildFontPanel();

      panel.add(fontPanel, STRINGS[1]);
      // buildFontPanel must already have run, since buildPreviewPanel calls updatePreview, which
      // reads fontList, sizeField and both check boxes created there.
      JPanel previewPanel = buildPreviewPanel();
      panel.add(previewPanel, STRINGS[7]);
      getContentPane().add(panel, STRINGS[8]);
      JPanel buttonPanel = buildButtonPanel();

      getContentPane().add(STRINGS[3], buttonPanel);

      // Registered for the whole focused window, so Escape cancels no matter which control has
      // focus.
      previewPanel.registerKeyboardAction(new FontChooserDialog.CancelActionListener(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

      pack();
      // pack sizes the dialog to its contents, and the block below then caps each dimension at 600
      // pixels on its own. For example, a packed 720 by 450 becomes 600 by 450.
      Dimension dimension = getSize();

      if ((dimension.width > 600) || (dimension.height > 600)) {
         if (dimension.width > 600)
            dimension.width = 600;

         if (dimension.height > 600)
            dimension.height = 600;

         setSize(dimension);
      }

      // Centres the dialog on the frame that owns the parent; with a null parent,
      // getFrameForComponent returns the shared root frame.
      setLocationRelativeTo(JOptionPane.getFrameForComponent(parent));
   }

   /**
    * Variant for a Frame owner, made modal through the superclass constructor. It differs from the
    * Window version only in the string slots it reads, the outer padding, and a default colour of
    * black instead of the look-and-feel colour.
    */
   public FontChooserDialog(Frame parent, Font font, Color color) {
      super(parent, true);

      previewText = Messages.getString(STRINGS[32]) + System.getProperty(STRINGS[38]) + Messages.getString(STRINGS[30])
            + System.getProperty(STRINGS[34]) + Messages.getString(STRINGS[28]);

      setTitle(Messages.getString(STRINGS[37]));
      getContentPane().setLayout(new BorderLayout());

      Font initialFont = font;

      if (initialFont == null && parent != null) {
         initialFont = parent.getFont();
      }

      if (initialFont == null) {
         initialFont = new Font(STRINGS[29], Font.PLAIN, DEFAULT_FONT_SIZE);
      }
      selectedFont = initialFont;

      if (color != null) {
         fontColor = color;
      } else {
         fontColor = Color.black;
      }

      JPanel panel = new JPanel(new BorderLayout());
      panel.setBorder(new EmptyBorder(20, 26, 20, 26));
      JPanel fontPanel = buildFontPanel();

      panel.add(fontPanel, STRINGS[36]);
      JPanel previewPanel = buildPreviewPanel();
      panel.add(previewPanel, STRINGS[33]);
      getContentPane().add(panel, STRINGS[35]);
      JPanel buttonPanel = buildButtonPanel();

      getContentPane().add(STRINGS[31], buttonPanel);

      previewPanel.registerKeyboardAction(new FontChooserDialog.CancelActionListener(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

      pack();
      Dimension dimension = getSize();

      if ((dimension.width > 600) || (dimension.height > 600)) {
         if (dimension.width > 600)
            dimension.width = 600;

         if (dimension.height > 600)
            dimension.height = 600;

         setSize(dimension);
      }

      setLocationRelativeTo(JOptionPane.getFrameForComponent(parent));
   }

   /**
    * Lays out a three-column grid. Column 0 holds the name heading, field and list, and column 1
    * the size heading, field and list. Column 2 holds the style heading above a stack of bold,
    * italic and colour controls. The method also wires the listeners that keep fields and lists in
    * step.
    */
   private JPanel buildFontPanel() {
      JPanel panel = new JPanel(new GridBagLayout());

      fontNameField = new PTextField();
      fontNameField.addFocusListener(new FontNameFocusHandler());
      fontNameField.setValidateOnFocusLost(true);
      // The search listener selects the first family matching what is typed, and the focus handler
      // later replaces the partial text with the full name.
      fontNameField.addDocumentListener(new FontChooserDialog.FontSearchListener());

      // Until the loader delivers real names, the list holds a single localized placeholder row.
      fontList = new JList(new Object[] { Messages.getString(STRINGS[26]) });
      fontList.setVisibleRowCount(8);

      // Font Name Label
      GridBagConstraints c1 = new GridBagConstraints();
      c1.gridx = 0;
      c1.gridy = 0;
      c1.weightx = 0.0;
      c1.fill = GridBagConstraints.NONE;
      c1.anchor = GridBagConstraints.NORTHWEST;
      c1.insets = new Insets(0, 0, 6, 12);
      JComponent label = TextLabel.createHeading(Messages.getString(STRINGS[18]));
      panel.add(label, c1);

      // Font name field
      GridBagConstraints c2 = new GridBagConstraints();
      c2.gridx = 0;
      c2.gridy = 1;
      c2.weightx = 1.0;
      c2.fill = GridBagConstraints.HORIZONTAL;
      c2.anchor = GridBagConstraints.NORTHWEST;
      c2.insets = new Insets(0, 0, 6, 12);
      panel.add(fontNameField, c2);

      // Font Name List
      GridBagConstraints c3 = new GridBagConstraints();
      c3.gridx = 0;
      c3.gridy = 2;
      c3.fill = GridBagConstraints.BOTH;
      c3.anchor = GridBagConstraints.NORTHWEST;
      // Only the family list takes extra space in both directions when the dialog grows; the size
      // column keeps zero weight.
      c3.weightx = 1.0;
      c3.weighty = 1.0;
      c3.insets = new Insets(0, 0, 12, 12);
      JScrollPane scroller = new JScrollPane(fontList,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      panel.add(scroller, c3);
      // While names are still loading the list holds only the placeholder, so in that case the
      // initial family is selected later, when applyFontNames sets the name field.
      if (!loadingFonts) {
         fontList.setSelectedValue(selectedFont.getFamily(), true);
         fontNameField.setText(selectedFont.getFamily());
      }

      //
      // Text field that represents the font size.
      //
      sizeField = NumberFieldFactory.createIntegerField(minFontSize, maxFontSize);
      // The factory field gets a fresh IntegerDocument and a range validator with the same bounds,
      // so typed input and focus-loss validation both follow minFontSize and maxFontSize.
      sizeDocument = new IntegerDocument(minFontSize, maxFontSize);
      sizeField.setDocument(sizeDocument);

      sizeLimits = new DoubleRangeValidator(minFontSize, maxFontSize);
      sizeField.setValidator(sizeLimits);
      sizeField.setValidateOnFocusLost(true);
      sizeField.addDocumentListener(new FontChooserDialog.SizeFieldListener());
      sizeList = new JList();
      // The prototype value sets the size of every cell from this one string.
      sizeList.setPrototypeCellValue(STRINGS[25]);
      sizeList.setVisibleRowCount(8);
      populateSizeList();

      // Size Field Label
      GridBagConstraints c4 = new GridBagConstraints();
      c4.gridx = 1;
      c4.gridy = 0;
      c4.weightx = 0.0;
      c4.weighty = 0.0;
      c4.fill = GridBagConstraints.HORIZONTAL;
      c4.anchor = GridBagConstraints.NORTHWEST;
      c4.insets = new Insets(0, 0, 6, 12);
      label = TextLabel.createHeading(Messages.getString(STRINGS[22]));
      panel.add(label, c4);

      // Size field
      GridBagConstraints c5 = new GridBagConstraints();
      c5.gridx = 1;
      c5.gridy = 1;
      c5.weightx = 0.0;
      c5.weighty = 0.0;
      c5.fill = GridBagConstraints.HORIZONTAL;
      c5.anchor = GridBagConstraints.NORTH;
      c5.insets = new Insets(0, 0, 6, 12);
      panel.add(sizeField, c5);

      // Size List
      GridBagConstraints c6 = new GridBagConstraints();
      c6.gridx = 1;
      c6.gridy = 2;
      c6.fill = GridBagConstraints.BOTH;
      c6.anchor = GridBagConstraints.NORTH;
      c6.weightx = 0.0;
      c6.weighty = 0.0;
      c6.insets = new Insets(0, 0, 12, 12);
      scroller = new JScrollPane(sizeList);
      scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      scroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      panel.add(scroller, c6);
      // Both calls run before the selection listener is added below, so they do not feed into each
      // other here. The field's own listener still posts a preview update.
      sizeList.setSelectedValue(String.valueOf(selectedFont.getSize()), true);
      sizeField.setText(String.valueOf(selectedFont.getSize()));

      // One listener serves both lists and tells them apart by event source.
      SelectionListener selectionListener = new SelectionListener();
      fontList.addListSelectionListener(selectionListener);
      sizeList.addListSelectionListener(selectionListener);

      // Style label
      GridBagConstraints c9 = new GridBagConstraints();
      c9.gridx = 2;
      c9.gridy = 0;
      c9.weightx = 0.0;
      c9.fill = GridBagConstraints.NONE;
      c9.anchor = GridBagConstraints.NORTHWEST;
      c9.insets = new Insets(0, 0, 6, 0);
      label = TextLabel.createHeading(Messages.getString(STRINGS[21]));
      panel.add(label, c9);

      JPanel stylePanel = new JPanel(new PaddedColumnLayout(0, 0, 0, 0));

      // Build the bold/italic controls
      boldCheckBox = new JCheckBox(Messages.getString(STRINGS[23]));
      boldCheckBox.setMnemonic(com.nokia.widgets.util.Messages.getMnemonic(STRINGS[24]));
      boldCheckBox.addActionListener(new StyleCheckBoxListener());
      if (selectedFont.isBold()) {
         boldCheckBox.setSelected(true);
      }
      stylePanel.add(boldCheckBox);

      italicCheckBox = new JCheckBox(Messages.getString(STRINGS[19]));
      italicCheckBox.setMnemonic(com.nokia.widgets.util.Messages.getMnemonic(STRINGS[27]));
      italicCheckBox.addActionListener(new StyleCheckBoxListener());
      if (selectedFont.isItalic()) {
         italicCheckBox.setSelected(true);
      }
      stylePanel.add(italicCheckBox);

      colorLabel = TextLabel.createLabel(Messages.getString(STRINGS[20]));

      // The button starts with the dialog's colour, and its clicks go to
      // FontChooserDialog$ColorListener.
      colorChooser = new ColorButton(fontColor);
      colorChooser.setIconWidth(ICON_WIDTH);
      colorChooser.addActionListener(new FontChooserDialog$ColorListener(this));
      stylePanel.add(Box.createVerticalStrut(6));
      stylePanel.add(colorLabel);
      stylePanel.add(colorChooser);
      GridBagConstraints c10 = new GridBagConstraints();
      c10.gridx = 2;
      c10.gridy = 1;
      c10.weightx = 0.0;
      c10.weighty = 0.0;
      // Spans row 1 and every row below it in column 2, so the style controls sit beside both the
      // fields and the lists.
      c10.gridheight = GridBagConstraints.REMAINDER;
      c10.anchor = GridBagConstraints.NORTHWEST;
      c10.fill = GridBagConstraints.NONE;
      c10.gridx = 2;
      c10.insets = new Insets(0, 0, 12, 0);
      panel.add(stylePanel, c10);

      return panel;
   }

   /**
    * Builds the OK and Cancel buttons in a button-bar layout. OK starts disabled and is the root
    * pane's default button, so it becomes usable only after applyFontNames enables it.
    */
   private JPanel buildButtonPanel() {
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new ButtonBarLayout());
      // Tags the panel with PropertyKeys.BUTTON_PANEL under a key from the table.
      buttonPanel.putClientProperty(STRINGS[12], PropertyKeys.BUTTON_PANEL);
      buttonPanel.setBorder(WidgetBorders.createButtonPanelBorder());

      okButton = new JButton(Messages.getString(STRINGS[11]));
      okButton.addActionListener(new FontChooserDialog.ButtonActionListener());
      okButton.setEnabled(false);
      getRootPane().setDefaultButton(okButton);
      buttonPanel.add(okButton);

      cancelButton = new JButton(Messages.getString(STRINGS[13]));
      cancelButton.setMnemonic(com.nokia.widgets.util.Messages.getMnemonic(STRINGS[14]));
      cancelButton.addActionListener(new FontChooserDialog.ButtonActionListener());

      buttonPanel.add(cancelButton);

      return buttonPanel;
   }

   /**
    * The preview is a white text area in a vertically scrolling pane under a heading. previewText
    * must already be set, because the area is created with it.
    */
   private JPanel buildPreviewPanel() {
      JPanel panel = new JPanel();
      panel.setLayout(new BorderLayout(6, 6));
      previewArea = new JTextArea(previewText);
      previewArea.setForeground(fontColor);
      previewArea.setOpaque(true);

      // Below 30 points the area asks for four rows. At 30 points or more no row count is set, so
      // its preferred height comes from the text itself.
      if (selectedFont.getSize() < 30) {
         previewArea.setRows(4);
      }
      previewArea.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
      previewArea.setBackground(Color.white);

      JScrollPane previewScroller = new JScrollPane(previewArea);
      previewScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      previewScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

      JPanel wrapper = new JPanel(new BorderLayout());
      wrapper.add(previewScroller);
      JLabel label = TextLabel.createHeading(Messages.getString(STRINGS[16]));
      panel.add(label, STRINGS[17]);

      // Applies the font from the current controls before the dialog is shown, so the preview
      // starts in the selected style.
      updatePreview();

      panel.add(STRINGS[15], wrapper);

      return panel;
   }

   public void setVisible(boolean flag) {
      // A new loader is created and started on each call, before the superclass call, because
      // showing this modal dialog blocks until it is disposed.
      loaderThread = new FontChooserDialog.FontLoader();
      loaderThread.start();

      super.setVisible(flag);
   }

   public void setPreviewText(String text) {
      // Replaces the displayed sample only; the previewText field keeps its original value.
      previewArea.setText(text);
   }

   public void setFontColorSelectionVisible(boolean visible) {
      // The label and the button are hidden or shown together.
      colorLabel.setVisible(visible);
      colorChooser.setVisible(visible);
   }

   /**
    * Builds the size choices from minFontSize to maxFontSize with a step that widens at fixed
    * points: 1 up to 10, 2 up to 20, 4 up to 48, 6 up to 72, 8 up to 96, then 12. With the default
    * bounds of 8 and 100, the list is 8, 9, 10, 12 … 20, 24 … 48, 54, 60, 66, 72, 80, 88, 96, and
    * the next value, 108, ends the loop.
    */
   protected void populateSizeList() {
      Vector vector = new Vector();

      int interval = 1;
      for (int i = minFontSize; i <= maxFontSize; i += interval) {
         vector.add(Integer.toString(i));

         // A step change happens only when i lands exactly on 10, 20, 48, 72 or 96. For example,
         // starting at 21 keeps step 1 all the way through 48.
         if (i == 10)
            interval = 2;

         if (i == 20)
            interval = 4;

         if (i == 48)
            interval = 6;

         if (i == 72)
            interval = 8;

         if (i == 96)
            interval = 12;
      }

      // The strings are wrapped in FontChooserDialog$SizeListModel and replace the list's model,
      // which clears any previous selection.
      FontChooserDialog$SizeListModel model = new FontChooserDialog$SizeListModel(this, vector);
      sizeList.setModel(model);
   }

   public void setMaxFontSize(int size) {
      // Accepted only when larger than the current minimum and positive; otherwise the call does
      // nothing. An accepted value updates the validator, the document bound and the size list
      // together.
      if (size > minFontSize && size > 0) {
         maxFontSize = size;

         sizeLimits.setMax(maxFontSize);
         sizeDocument.setMaximum(maxFontSize);
         populateSizeList();
      }
   }

   public void setMinFontSize(int size) {
      // Accepted only when below the current maximum and positive. The same three places are then
      // updated as for the maximum.
      if (size < maxFontSize && size > 0) {
         minFontSize = size;

         sizeLimits.setMin(minFontSize);
         sizeDocument.setMinimum(minFontSize);
         populateSizeList();
      }
   }

   /**
    * Marks the result as chosen, ends a loader that is still running, and disposes the dialog,
    * which releases the caller blocked in setVisible.
    */
   public void confirm() {
      confirmed = true;

      if (loaderThread != null && loaderThread.isAlive()) {
         loaderThread.stop();
      }
      dispose();
   }

   /**
    * Behaves like confirm but without setting confirmed, so both getters keep returning null.
    */
   public void cancel() {
      if (loaderThread != null && loaderThread.isAlive()) {
         loaderThread.stop();
      }
      dispose();
   }

   public void setSelectedFont(Font font) {
      // Changes only the stored font; the controls already built pick up its family and size when
      // applyFontNames runs.
      selectedFont = font;
   }

   /**
    * Rebuilds the font from the controls rather than returning selectedFont. The family comes from
    * the list's selected row, the size is parsed from the field (12 if it does not parse), and the
    * style comes from the check boxes.
    */
   public Font getSelectedFont() {
      try {
      if (!confirmed) {
         return null;
      }

      int size;

      try {
         size = Integer.parseInt(sizeField.getText());
      } catch (Exception ex) {
         size = DEFAULT_FONT_SIZE;
      }

      int style = Font.PLAIN;

      if (boldCheckBox.isSelected()) {
         // Adding 1 for bold and 2 for italic gives the Font.BOLD and Font.ITALIC values, so
         // checking both yields 3, the combined bold-italic style.
         style++;
      }
      if (italicCheckBox.isSelected()) {
         style += 2;
      }

      return new Font((String) fontList.getSelectedValue(), style, size);

      } catch (Exception ex) {
         throw ex;
      }
   }

   /**
    * The colour is read from the button, and only after confirmation.
    */
   public Color getSelectedFontColor() {
      if (!confirmed) {
         return null;
      }
      return colorChooser.getColor();
   }

   public void setSelectedFontColor(Color color) {
      // Keeps the button and the preview in agreement; the fontColor field is left unchanged.
      colorChooser.setColor(color);
      previewArea.setForeground(color);
   }

   /**
    * Builds a font by the same rules as getSelectedFont and applies it to the preview area.
    */
   protected void updatePreview() {
      String fontName = (String) fontList.getSelectedValue();

      int fontSize;

      try {
         fontSize = Integer.parseInt(sizeField.getText());
      } catch (Exception ex) {
         // For example, an empty or partly deleted size field previews at 12 points.
         fontSize = DEFAULT_FONT_SIZE;
      }

      int style = Font.PLAIN;

      if (boldCheckBox.isSelected()) {
         style++;
      }
      if (italicCheckBox.isSelected()) {
         style += 2;
      }
      Font font = new Font(fontName, style, fontSize);

      previewArea.setFont(font);
   }

   /**
    * Bound to Escape, with the same outcome as the Cancel button.
    */
   private class CancelActionListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         cancel();
      }
   }

   private class SelectionListener implements ListSelectionListener {
      public void valueChanged(ListSelectionEvent e) {
         Object source = e.getSource();

         if (source == fontList) {
            String s = (String) fontList.getSelectedValue();
            // When the selection came from typing (flag set), or was cleared, the name field keeps
            // the user's text and the flag is reset. Otherwise the chosen family is copied into
            // the field, which in turn runs the search listener.
            if (s == null || updatingFromList) {
               updatingFromList = false;
            }
            else {
               fontNameField.setText(s);
            }
            updatePreview();
            return;
         }

         if (source == sizeList) {
            String s = (String) sizeList.getSelectedValue();
            if (s != null) {
               // Copying the size into the field triggers SizeFieldListener, which selects the
               // matching row and refreshes the preview again.
               sizeField.setText(s);
            }
         }
         updatePreview();
      }
   }

   private class StyleCheckBoxListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         updatePreview();
      }
   }

   /**
    * Shared by OK and Cancel, and dispatches by event source.
    */
   private class ButtonActionListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         if (e.getSource() == okButton) {
            confirm();
            return;
         }

         if (e.getSource() == cancelButton) {
            cancel();
            return;
         }
      }
   }

   /**
    * Background thread that fetches the available family names and delivers them to the Swing
    * event thread.
    */
   private class FontLoader extends Thread {

      /**
       * Filled on the loader thread, then read on the event thread in applyFontNames after the
       * invokeLater hand-off.
       */
      private Vector<String> fontNames;

      /**
       * Three names for the reflective lookup, filled in slot order 0, 1, 2 by the static block
       * below.
       */
      private static final String[] LOOKUP_NAMES;

      // Decodes the names used for the reflective font lookup
      static {
         String[] strings = new String[3];
         String[] target = strings;
         int index = 0;
         String encoded = "";
         int nextCase = -1;
         // Same mechanism as the outer class's table, with its own five keys and only three slots.
         decode: while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
               state = 0;
            } else {
               state = 1;
            }
            while (true) {
               if (state == 0) {
                  char[] work = buffer;
                  int workPosition = position;
                  while (true) {
                     char ch = work[workPosition];
                     int key;
                     switch (position % 5) {
                        case 0:
                           key = 49;
                           break;
                        case 1:
                           key = 111;
                           break;
                        case 2:
                           key = 109;
                           break;
                        case 3:
                           key = 40;
                           break;
                        default:
                           key = 93;
                           break;
                     }
                     work[workPosition] = (char) (ch ^ key);
                     position++;
                     if ((limit = limit) != 0) {
                        break;
                     }
                     work = buffer;
                     workPosition = limit;
                  }
                  state = 1;
                  continue;
               }
               if ((limit = limit) <= position) {
                  String decoded = new String(buffer).intern();
                  switch (currentCase) {
                     case 0:
                        target[index] = decoded;
                        target = strings;
                        index = 2;
                        encoded = "";
                        nextCase = 1;
                        continue decode;
                     case 1:
                        target[index] = decoded;
                        LOOKUP_NAMES = strings;
                        break decode;
                     default:
                        target[index] = decoded;
                        target = strings;
                        index = 1;
                        encoded = "";
                        nextCase = 0;
                        continue decode;
                  }
               }
               state = 0;
            }
         }
      }

      private FontLoader() {
         loadingFonts = true;
      }

      public void run() {
         try {

            // Loads the class named by slot 1 and calls its static no-argument method named by
            // slot 2 to get an instance. It then calls the no-argument method named by slot 0 on
            // that instance and casts the result to a String array.
            Class clz = Class.forName(LOOKUP_NAMES[1]);
            Object env = clz.getMethod(LOOKUP_NAMES[2], (Class[]) null ).invoke(null, (Object[]) null );
            String[] names = (String[]) clz.getMethod(LOOKUP_NAMES[0], (Class[]) null ).invoke(env, (Object[]) null );

            fontNames = new Vector<>(names.length);

            for (int i = 0; i < names.length; i++) {
               fontNames.addElement(names[i]);
               // Yields after each name so that other threads get to run during the copy.
               Thread.yield();
            }
         } catch (Exception ex) {
            // On any failure the stack trace is printed, and the hand-off below still runs, so the
            // OK button is enabled either way.
            ex.printStackTrace();
         }

         // Swing components are touched only from the event thread, so the list update is posted
         // there.
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               applyFontNames();
            }
         });
      }

      /**
       * Replaces the placeholder list with the loaded names and enables OK. Setting the name
       * field's text fires FontSearchListener, which selects the matching family. Setting the size
       * text fires SizeFieldListener, which selects the size row and refreshes the preview.
       */
      protected void applyFontNames() {
         fontList.setListData(fontNames);
         okButton.setEnabled(true);
         fontNameField.setText(selectedFont.getFamily());
         sizeField.setText(String.valueOf(selectedFont.getSize()));
         loadingFonts = false;
      }
   }

   /**
    * Keeps the size list and the preview in step with the size field on inserts, removals and
    * attribute changes alike.
    */
   private class SizeFieldListener implements DocumentListener {
      public void changedUpdate(DocumentEvent event) {
         // The work is posted for later because selecting a row can lead back through
         // SelectionListener to sizeField.setText, and Swing does not allow a document to be
         // changed while it is notifying its listeners.
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               try {
                  String string = event.getDocument().getText(0, event.getDocument().getLength());
                  // The whole field text is matched against the list entries; for example, typing
                  // 14 with the default bounds selects the 14 row and scrolls to it.
                  sizeList.setSelectedValue(string, true);
                  updatePreview();
               } catch (BadLocationException ex) {
                  ex.printStackTrace();
               }
            }
         });
      }

      public void removeUpdate(DocumentEvent event) {
         changedUpdate(event);
      }

      public void insertUpdate(DocumentEvent event) {
         changedUpdate(event);
      }
   }

   private class FontNameFocusHandler implements FocusListener {
      public void focusGained(FocusEvent event) {
      }

      /**
       * On a permanent focus loss, the partial name in the field is replaced by the full family
       * selected in the list, so field and list agree. Temporary losses, such as switching
       * windows, are ignored.
       */
      public void focusLost(FocusEvent event) {
         if (event.isTemporary())
            return;

         if (fontList != null && fontNameField != null && fontList.getSelectedValue() != null) {
            fontNameField.setText(fontList.getSelectedValue().toString());
         }
      }
   }

   private class FontSearchListener implements DocumentListener {
      public void changedUpdate(final DocumentEvent event) {
         // Deferred like the size listener, since the selection change it causes runs
         // SelectionListener, which may set this field's text.
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               try {
                  // Matching is case-insensitive and by prefix, and the first match wins. Typing
                  // "ti" selects the first family whose lower-cased name starts with "ti", and an
                  // empty field matches the first row. Text that matches nothing leaves the
                  // selection as it is.
                  String string = event.getDocument().getText(0, event.getDocument().getLength()).toLowerCase();
                  ListModel lm = fontList.getModel();
                  int count = lm.getSize();

                  for (int i = 0; count > i; i++) {
                     String text = ((String) lm.getElementAt(i)).toLowerCase();
                     if (text.startsWith(string)) {
                        // Set before selecting, so SelectionListener does not overwrite the text
                        // being typed with the full family name.
                        updatingFromList = true;
                        fontList.setSelectedIndex(i);
                        fontList.ensureIndexIsVisible(i);
                        updatePreview();
                        return;
                     }
                  }
               } catch (BadLocationException ex) {
                  ex.printStackTrace();
               }
            }
         });
      }

      public void removeUpdate(DocumentEvent event) {
         changedUpdate(event);
      }

      public void insertUpdate(DocumentEvent event) {
         changedUpdate(event);
      }
   }
}
