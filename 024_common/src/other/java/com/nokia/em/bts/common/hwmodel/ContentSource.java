/*
 * Describes where hardware-model content comes from: a file, text already in memory (which can
 * still be flagged as file-based), or nothing. Static factories pick a constructor, and the file
 * field plus the two flags then drive getText, toString and equality. confirmFile checks a chosen
 * file before use. It rejects an empty file or one over MAX_SIZE_LIMIT in bytes or decoded
 * characters, and asks the user to confirm anything over CONFIRM_SIZE_LIMIT bytes. Dialog texts
 * are looked up in a message bundle using entries of the texts table.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.FileStreamUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

public final class ContentSource {
  private static final MessageBundle messages =
    MessageBundleFactory.getInstance().getBundle(ContentSource.class);

  /**
   * Above this many bytes, a file needs explicit user confirmation. MAX_SIZE_LIMIT is the hard
   * cap, applied both to the byte size and to the decoded text length.
   */
  public static final int CONFIRM_SIZE_LIMIT = 1000;
  public static final int MAX_SIZE_LIMIT = 4000;

  private static Logger log = Logger.getLogger(ContentSource.class);
  
  private String text;
  private File file;
  private boolean fromFile;
  private boolean fromText;

  /**
   * The table is indexed by position elsewhere in the class (indices 0 to 22), so reordering or
   * removing entries shifts every lookup.
   */
  private static final String[] texts = {
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode("")
  };

  // Decodes the XOR-obfuscated texts above.
  private static String decode(String s) {
    // Each character is XORed with one of five keys, chosen by its position modulo 5. Positions 0,
    // 5, 10 use the first key, positions 1, 6, 11 the second, and so on.
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 6;
          break;
        case 1:
          key = 81;
          break;
        case 2:
          key = 79;
          break;
        case 3:
          key = 43;
          break;
        default:
          key = 97;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    // Interning makes each decoded entry share the JVM's canonical String instance for that value.
    return new String(chars).intern();
  }

  public static ContentSource fromFile(File f) {
    return new ContentSource(f);
  }

  public static ContentSource fromText(String aText, boolean f) {
    return new ContentSource(aText, f);
  }

  /**
   * Takes only text from hardware.
   * @param item hardware where text is retrieved
   */
  public static ContentSource fromHardware(HardwareItem item, boolean isHL) {
    // Only items that report text are accepted; otherwise this throws IllegalArgumentException
    // instead of building a source with missing text.
    if (!item.hasText()) {
      throw new IllegalArgumentException(texts[18]);
    }
    return ContentSource.fromText(item.getText(), isHL);
  }

  public static ContentSource empty() {
    return new ContentSource();
  }

  private ContentSource() {
  }

  private ContentSource(File f) {
    this.file = f;
    fromFile = true;
  }

  /**
   * fromText is always set here, while fromFile follows the caller's flag, so text read earlier
   * from a file can keep its file-based label.
   */
  private ContentSource(String aText, boolean f) {
    this.text = aText;
    this.fromFile = f;
    fromText = true;
  }

  public String getText() {
    // A source built by fromFile returns text only after loadText has filled it. An empty() source
    // always yields null.
    return (fromText || file != null ? text : null);
  }

  /**
   * Requires a source that holds a file. Reading a null file throws before any text is set.
   */
  public void loadText() throws IOException {
    text = com.nokia.em.poseidon.util.security.SecurityUtils.bytesToText(
            readBytes(file), false);
  }

  private byte[] readBytes(File file) throws IOException {
    // The buffer is sized from the file length, cast to int. This is only reached after
    // confirmFile has capped the size at MAX_SIZE_LIMIT bytes.
    byte[] buf = new byte[(int)this.file.length()];
    InputStream is = null;
    try {
      is = new FileInputStream(this.file);
      is.read(buf);
    } finally {
      FileStreamUtils.closeQuietly(is);
    }
    return buf;
  }

  public File getFile() {
    return this.file;
  }

  public boolean isFromFile() {
    return fromFile;
  }

  public boolean isFromText() {
    return fromText;
  }

  @Override
  public String toString() {
    String str = "";
    // A file always takes precedence for the label. Text sources are then split by the fromFile
    // flag, and anything else gets the fallback label.
    if (this.file != null) {
      str = messages.getString(texts[20]) + " " + this.file.getName();
    } else if (fromText) {
      if (fromFile) {
       str = messages.getString(texts[19]);
      } else {
        str = messages.getString(texts[21]);
      }
    } else {
      str = messages.getString(texts[22]);
    }
    return str;
  }
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((text == null) ? 0 : text.hashCode());
    result = prime * result + ((file == null) ? 0 : file.hashCode());
    // 1231 and 1237 are the values Boolean.hashCode uses. The hash covers the same four fields
    // that equals compares, keeping the two consistent.
    result = prime * result + (fromFile ? 1231 : 1237);
    return prime * result + (fromText ? 1231 : 1237);
  }
  @Override
  public boolean equals(Object obj) {
    if (this == obj) { return true; }
    if (obj == null) { return false; }
    if (!(obj instanceof ContentSource)) { return false; }
    ContentSource other = (ContentSource)obj;
    if (text == null) {
      if (other.text != null) {
        return false;
      }
    } else if (!text.equals(other.text)) {
      return false;
    }
    if (file == null) {
      if (other.file != null) {
        return false;
      }
    } else if (!file.equals(other.file)) {
      return false;
    }
    if (fromFile != other.fromFile) { return false; }
    if (fromText != other.fromText) { return false; }
    return true;
  }

  /**
   * Uses the application frame from the UI service as the dialog parent.
   */
  public static boolean confirmFile(File file, String type) {
    UserInterface ui = (UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class);
    Component parent = ui.getFrame();
    return confirmFile(file, type, parent);
  }
  public static boolean confirmFile(File file, String type, Component parent) {
    boolean ok = true;
    String title = texts[9];
    // One particular type value swaps in a different dialog title; every other type uses the
    // default title.
    if (texts[15].equals(type)) {
      title = texts[3];
    }
    try {
      // Example: a 0-byte file shows an error dialog and returns false without reading anything.
      if (0 == file.length()) {
        ok = false;
        Dialog dialog =
          Dialogs.createDialog(
              parent, 
              messages.getString(title), 
              messages.getString(texts[5]), 
              messages.getString(texts[14]), 
              new String[] { texts[13] },
              0,
              null);
        dialog.setVisible(true);
      } else if (ContentSource.MAX_SIZE_LIMIT < file.length()) {
        ok = false;
        Dialog dialog =
          Dialogs.createDialog(
              parent,
              messages.getString(title), 
              messages.getString(texts[16]),
              ComponentTextUtil.formatMessage(
                messages.getString(texts[11]),
                  MAX_SIZE_LIMIT),
              new String[] {
                  texts[1]},
              0,
              null);
        dialog.setVisible(true);
      } else {
        // The file is read here and its decoded text length is checked separately, since the
        // character count can differ from the byte count.
        ContentSource source = ContentSource.fromFile(file);
        source.loadText();
        if (MAX_SIZE_LIMIT < source.getText().length()) {
          ok = false;
          Dialog dialog = 
            Dialogs.createDialog(
              parent,
              messages.getString(title), 
              messages.getString(texts[6]),
              ComponentTextUtil.formatMessage(
                messages.getString(texts[7]), 
                  MAX_SIZE_LIMIT),
              new String[] {
                texts[12]},
              0,
              null);
          dialog.setVisible(true);
        } else if (ContentSource.CONFIRM_SIZE_LIMIT < file.length()) {
          String close = texts[2];
          String confirm = texts[4];
          if (!Dialogs.showChoiceDialog(
              parent, 
              messages.getString(title),
              messages.getString(texts[10]), 
              messages.getString(texts[8]), 
              new String[] { confirm, close },
              0,
              null).equals(confirm)) {
            ok = false;
          }
        }
      }
    } catch (IOException ex) {
      ok = false;
      String msg = texts[0] + file;
      log.error(msg, ex);
    }
    return ok;
  }

  /**
   * Same check as confirmFile, with a fixed type from the table and the application frame as
   * parent.
   */
  public static boolean checkFile(File file) {
    return confirmFile(file, texts[17]);
  }
}
