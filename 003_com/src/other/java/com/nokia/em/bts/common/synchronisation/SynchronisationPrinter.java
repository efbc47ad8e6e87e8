/*
 * Prints the JTable's model after a header block, as a grid table, a blank text line and a footer,
 * then opens the print dialog. print calls prepare, which builds the blocks through the inherited
 * setHeader and addBlock. The printer passes itself to the dialog and to each block it creates,
 * and supplies the title and the centred alignment.
 */
package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.print.AbstractPrinter;
import com.nokia.em.poseidon.frameworks.print.BlockFactory;
import com.nokia.em.poseidon.frameworks.print.PrintBlock;
import com.nokia.em.poseidon.frameworks.print.Printable;
import com.nokia.em.poseidon.frameworks.print.TableBlock;
import com.nokia.em.poseidon.frameworks.print.TextBlock;
import com.nokia.em.poseidon.gui.print.PrintService;

import java.awt.Font;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JTable;

public class SynchronisationPrinter extends AbstractPrinter implements Printable {

  /**
   * Assigned in the static initialiser below.
   */
  static final String text;
  static final int FONT_SIZE = 10;
  static final Font FONT;
  private static final TextBlock.Alignment alignment;
  protected MvcContext owner;
  protected MessageBundle translator;
  protected PrintBlock headerBlock;
  protected PrintBlock footerBlock;
  private BlockFactory factory;
  private String subtitle;
  private JTable table;

  public SynchronisationPrinter(MvcContext owner, JTable table) {
    this.owner = owner;
    this.translator = TranslatorFactory.getInstance().forClass(getClass());
    this.table = table;
    this.factory = new BlockFactory(this);
    // Translated once here; getTitle returns this value.
    subtitle = translator.getString(strings[4]);
  }

  public void print() {
    prepare();
    // The set holds only this printer, wrapped so its access is synchronized.
    Set<Printable> printables = Collections.synchronizedSet(new HashSet<Printable>());
    printables.add(this);
    Map<String, String> attributes = new HashMap<String, String>();
    // One attribute pair is passed to the dialog, with its key and value from the constant table.
    attributes.put(strings[1], strings[3]);
    PrintService.showPrintDialog(this, translator.getString(strings[0]), strings[2],
        attributes);
  }

  public void prepare() {
    layout();
  }

  public PrintBlock createPage() {
    return factory.createBlock(1);
  }

  private void layout() {

    // set header and footer in the preview counter
    setHeader(createPage());
    // Holding the table's lock while its block is built keeps out only other code that also
    // synchronizes on this table.
    synchronized(table){	    
      addTable(table);
      addBlock(new TextBlock(" ",this));
    }
    addBlock(buildFooter());
  }


  private void addTable(JTable attributesModel) {
    // Built from the table model, so columns come in model order and not in any order set by
    // moving headers in the view.
    TableBlock block = new TableBlock(attributesModel.getModel(), this);
    block.setShowHeader(true);
    block.setShowGrid(true);
    // The header is printed once and not again on later pages.
    block.setRepeatHeader(false);
    block.setBorderWidth(2);
    block.setColumnPadding(5);     
    block.setRowHeight(8);
    block.setLineWidth(2);
    block.setMaxWidth(200);
    addBlock(block);
  }

  private PrintBlock buildFooter() {
    return factory.createFooter();
  }

  public String getTitle() {
    return subtitle;
  }

  public TextBlock.Alignment getAlignment() {
    return alignment;
  }
  
  private static final String[] strings;

  static {
    // strings must be assigned before FONT, because the font name is read from strings[5].
    text = decode("");
    strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
    FONT = new Font(strings[5], Font.PLAIN, FONT_SIZE);
    alignment = TextBlock.Alignment.CENTER;
  }

  // Decodes an encoded string constant.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int mask;
      // Same XOR scheme as the other decoders, with this class's five masks.
      switch (index % 5) {
        case 0:
          mask = 120;
          break;
        case 1:
          mask = 106;
          break;
        case 2:
          mask = 21;
          break;
        case 3:
          mask = 20;
          break;
        default:
          mask = 7;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars).intern();
  }
}
