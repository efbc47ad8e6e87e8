/*
 * Builds the Swing cell editors that a SetRndTableController installs in its table. The narrow,
 * wide and range text editors each get a fresh field that attachListeners wires to the
 * controller's focus and edit handling, so commits, cancels and selection go back through the
 * controller and its view. The choice editor is built once from translated bundle text and then
 * reused, while each combo call wraps a new CenteredComboEditor.
 */
package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.setrnd.utils.BundleLoader;
import com.nokia.em.bts.common.setrnd.view.table.action.EditCancelListener;
import com.nokia.em.bts.common.setrnd.view.table.action.FocusCommitListener;
import com.nokia.em.bts.common.setrnd.view.table.action.FocusSelectListener;
import com.nokia.em.bts.common.setrnd.view.table.action.KeyCommitListener;
import com.nokia.em.bts.common.setrnd.view.table.action.ValueChangeListener;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.widgets.table.TextFieldCellEditor;
import com.nokia.widgets.text.LongRangeDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import javax.swing.table.TableCellEditor;

public class CellEditorFactory {
   private SetRndTableController controller;
   /**
    * Built on the first createChoiceEditor call and returned to every later caller, so all choice
    * cells share one editor and its model.
    */
   private TextFieldCellEditor choiceEditor;
   private Translator messages = BundleLoader.load(getClass());
   /**
    * Upper bound shared by the range editor's field and document; 2^32 - 1 = 4294967295 is exact
    * in a double, so the cast loses nothing.
    */
   private final Long maxValue;

   public CellEditorFactory(SetRndTableController controller) {
      // Largest unsigned 32-bit value
      this.maxValue = Long.valueOf((long)(Math.pow(2.0D, 32.0D) - 1.0D));
      this.controller = controller;
   }

   public TableCellEditor createNarrowEditor() {
      PTextField field = TextFieldFactory.create(4);
      this.attachListeners(field);
      // 4 is the value of SwingConstants.RIGHT, so typed values sit right-aligned.
      field.setHorizontalAlignment(4);
      TextFieldCellEditor e = new TextFieldCellEditor(field);
      e.setClickCountToStart(1);
      return e;
   }

   public TableCellEditor createWideEditor() {
      PTextField field = TextFieldFactory.create(6);
      this.attachListeners(field);
      field.setHorizontalAlignment(4);
      TextFieldCellEditor e = new TextFieldCellEditor(field);
      e.setClickCountToStart(1);
      return e;
   }

   public TableCellEditor createRangeEditor() {
      PTextField field = TextFieldFactory.create(0L, this.maxValue.longValue());
      // The document gets the same 0 to maxValue bounds as the field, so the field and its
      // document are bounded alike.
      field.setDocument(new LongRangeDocument(0L, this.maxValue));
      this.attachListeners(field);
      field.setHorizontalAlignment(4);
      TextFieldCellEditor e = new TextFieldCellEditor(field);
      e.setClickCountToStart(1);
      return e;
   }

   private static final String choiceKeys = "".intern();

   public TableCellEditor createChoiceEditor() {
      if(this.choiceEditor == null) {
         String[] choices = this.loadChoices();
         ChoiceEditorModel model = new ChoiceEditorModel(this.controller, choices);
         this.choiceEditor = new TextFieldCellEditor(model);
      }

      return this.choiceEditor;
   }

   private String[] loadChoices() {
      boolean strict = SetRndTableController.strictMode;
      // The translated bundle entry is split into message keys, and each piece is translated again
      // below to get the text that is shown.
      String[] texts = this.messages.translate(choiceKeys).split("");
      String[] choices = new String[texts.length];

      for(int i = 0; i < texts.length; ++i) {
         String choice = texts[i];
         choices[i] = this.messages.translate(choice);
         if(strict) {
            break;
         }
      }

      return choices;
   }

   public TableCellEditor createComboEditor() {
      CenteredComboEditor editor = new CenteredComboEditor(this.controller);
      // 0 is the value of SwingConstants.CENTER.
      editor.setHorizontalAlignment(0);
      TextFieldCellEditor cellEditor = new TextFieldCellEditor(editor);
      return cellEditor;
   }

   /**
    * Registers two focus listeners and three edit listeners; only the value-change listener is
    * bound to the view, and the others report to the controller.
    */
   private void attachListeners(PTextField field) {
      field.addFocusListener(new FocusCommitListener(this.controller));
      field.addFocusListener(new FocusSelectListener(this.controller));
      field.addEditListener(new ValueChangeListener(this.controller.getView()));
      field.addEditListener(new KeyCommitListener(this.controller));
      field.addEditListener(new EditCancelListener(this.controller));
   }
}
