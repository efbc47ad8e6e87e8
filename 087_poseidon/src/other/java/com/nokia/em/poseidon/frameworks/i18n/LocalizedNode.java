/*
 * Base for a tree of localized resource nodes, each carrying a name, key, locale, suffix, priority
 * and ResourceProvider, with children kept in a list re-sorted on every add and remove. setParent
 * keeps both sides linked through removeChild and addChild, while setLocale and dispose recurse
 * down the children. Subclasses implement lookup, and the typed getters treat a null lookup result
 * as a miss: strings fall back to the key itself, the other types to the provider's default for
 * their class. Mutators lock the node they change, while plain getters read fields without
 * locking. A non-zero static depth alters loop entry, priority handling and toString.
 */
package com.nokia.em.poseidon.frameworks.i18n;

import com.nokia.em.poseidon.util.concurrency.NamedThread;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public abstract class LocalizedNode
  implements Comparable<LocalizedNode>
{
  public static final int PRIORITY_HIGHEST = 0;
  public static final int PRIORITY_LOW = 10;
  public static final int PRIORITY_NORMAL = 7;
  public static final int PRIORITY_HIGH = 3;
  public static final int PRIORITY_MEDIUM = 5;
  protected static final String EMPTY_PREFIX = "";
  /**
   * Built by decode like the STRINGS entries.
   */
  protected static final String DEFAULT_KEY = decode("");
  protected String name;
  protected String key;
  protected String suffix;
  protected Locale locale;
  protected LocalizedNode parent;
  protected List<LocalizedNode> children;
  protected ResourceProvider provider;
  protected int priority;
  protected boolean active;
  /**
   * Separate from ProcessorEvent.depth; read by dispose, setLocale, setPriority and toString.
   */
  public static int depth;
  private static final String[] STRINGS = {
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode("")
  };

  // Strings are stored XOR-encoded with a five-value key.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      switch (index % 5)
      {
        case 0:
          key = 69;
          break;
        case 1:
          key = 24;
          break;
        case 2:
          key = 94;
          break;
        case 3:
          key = 79;
          break;
        default:
          key = 76;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  public LocalizedNode(String name, String key, Locale locale)
  {
    this.name = name;
    this.key = key;
    // A null locale becomes the JVM default here, but setLocale stores whatever it is given.
    this.locale = (locale != null ? locale : Locale.getDefault());

    this.suffix = STRINGS[0];
    // Starts at 5, the same value as PRIORITY_MEDIUM.
    this.priority = 5;
    this.active = false;
    this.children = new ArrayList<>();
  }

  protected abstract void refresh();

  public void addChild(LocalizedNode child) {
    synchronized (this)
    {
      // Duplicates by equals are skipped, but the list is re-sorted either way; only this node is
      // locked, not the child.
      if (!this.children.contains(child)) {
        this.children.add(child);
      }
      Collections.sort(this.children);
    }
  }

  public void removeChild(LocalizedNode child) {
    synchronized (this)
    {
      this.children.remove(child);
      Collections.sort(this.children);
    }
  }

  public void dispose() {
    int activeDepth = depth;
    synchronized (this) {
      // Children are disposed depth-first before this list is cleared; the node stays attached to
      // its parent.
      Iterator<LocalizedNode> iterator = this.children.iterator();
      // with a non-zero depth the first child is taken without a hasNext check
      boolean checkNext = activeDepth == 0;
      while (!checkNext || iterator.hasNext()) {
        iterator.next().dispose();
        checkNext = true;
      }
      this.children.clear();
    }
  }

  public List<LocalizedNode> getChildren() {
    // Returns the same list instance that addChild sorts, so changes made through it skip the
    // duplicate check and the re-sort.
    return this.children;
  }

  public void setLocale(Locale locale) {
    int activeDepth = depth;
    synchronized (this) {
      this.locale = locale;

      // Each child locks itself in turn while this node's lock is still held, so the whole subtree
      // is updated under nested locks.
      Iterator<LocalizedNode> iterator = this.children.iterator();
      // with a non-zero depth the first child is taken without a hasNext check
      boolean checkNext = activeDepth == 0;
      while (!checkNext || iterator.hasNext()) {
        iterator.next().setLocale(locale);
        checkNext = true;
      }
    }
  }

  public Locale getLocale() {
    return this.locale;
  }

  public LocalizedNode getParent() {
    return this.parent;
  }

  public void setParent(LocalizedNode parent) {
    synchronized (this) {
      // The old parent drops this node before the new one adds it, and passing null simply
      // detaches the node.
      if (this.parent != null) {
        this.parent.removeChild(this);
      }
      this.parent = parent;
      if (this.parent != null)
        this.parent.addChild(this);
    }
  }

  public String getName()
  {
    return this.name;
  }

  public String getKey() {
    return this.key;
  }

  public boolean isActive() {
    return this.active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void setProvider(ResourceProvider provider) {
    synchronized (this) {
      this.provider = provider;
    }
  }

  public ResourceProvider getProvider() {
    return this.provider;
  }

  public void setSuffix(String suffix) {
    synchronized (this) {
      this.suffix = suffix;
    }
  }

  public int getPriority() {
    return this.priority;
  }

  public void setPriority(int priority) {
    synchronized (this) {
      // Example: with depth 0, setPriority(3) stores 3, while setPriority(-1) stores 5; with depth
      // non-zero every call stores 5. The parent's list is re-sorted only on its next addChild or
      // removeChild.
      if (priority >= 0) {
        this.priority = priority;
        if (depth != 0) {
          this.priority = 5;
        }
      } else {
        this.priority = 5;
      }
    }
  }

  @Override
  public String toString() {
    int activeDepth = depth;

    StringBuilder sb = new StringBuilder();

    sb.append(this.name);
    LocalizedNode node = this;
    // with a non-zero depth the first parent is taken without a null check
    boolean checkParent = true;
    if (activeDepth != 0) {
      NamedThread.debugEnabled = !NamedThread.debugEnabled;
      checkParent = false;
    }
    // Walks up the parent chain, inserting each ancestor's name at the front, so a node c under b
    // under a starts as "a", "b", "c" in that order.
    while (!checkParent || node.parent != null)
    {
      sb.insert(0, "");
      node = node.parent;
      sb.insert(0, node.name);
      checkParent = true;
    }

    sb.append(STRINGS[1]);
    sb.append(STRINGS[5]);
    sb.append(this.locale);
    sb.append(STRINGS[4]);
    keyPart:
    {
      // getClass().equals matches only KeylessNode itself, so its subclasses still get the key and
      // suffix; with depth non-zero a KeylessNode gets both parts.
      if (getClass().equals(KeylessNode.class)) {
        sb.append(STRINGS[8]);
        if (activeDepth == 0)
          break keyPart;
      }
      sb.append(STRINGS[2]);
      sb.append(this.key);
      sb.append(STRINGS[3]);
      sb.append(this.suffix);
    }
    sb.append(STRINGS[7]);
    sb.append(STRINGS[6]);
    Iterator<LocalizedNode> iterator = this.children.iterator();
    // with a non-zero depth the first child is taken without a hasNext check
    boolean checkNext = activeDepth == 0;
    // Child names follow in their sorted order.
    while (!checkNext || iterator.hasNext()) {
      LocalizedNode child = iterator.next();
      sb.append(child.getName() + "");
      checkNext = true;
    }

    return sb.toString();
  }

  /**
   * The typed getters below treat null as not found.
   */
  public abstract Object lookup(String key, Class type);

  public ImageIcon getIcon(String key) {
    // On a miss the provider must already be set and must return an ImageIcon, because its result
    // is used directly and given the key as its description.
    ImageIcon icon = (ImageIcon)lookup(key, ImageIcon.class);

    if (icon == null) {
      icon = (ImageIcon)this.provider.lookup(ImageIcon.class);
      icon.setDescription(key);
    }
    return icon;
  }

  public ImageIcon getScaledIcon(String key) {
    ImageIcon icon = (ImageIcon)lookup(key, ImageIcon.class);
    ImageIcon scaled = null;

    if (icon != null) {
      Image image = icon.getImage();
      if (image != null) {
        // Scales to the image's own width and height with hint 1, which is Image.SCALE_DEFAULT.
        scaled = new ImageIcon(icon.getImage().getScaledInstance(image.getWidth(null), image.getHeight(null), 1));
      }

    }

    if (scaled == null) {
      scaled = (ImageIcon)this.provider.lookup(ImageIcon.class);
      scaled.setDescription(key);
    }
    return scaled;
  }

  public Color getColor(String key) {
    Color color = (Color)lookup(key, Color.class);

    if (color == null) {
      color = (Color)this.provider.lookup(Color.class);
    }
    return color;
  }

  public Font getFont(String key) {
    Font font = (Font)lookup(key, Font.class);

    if (font == null) {
      font = (Font)this.provider.lookup(Font.class);
    }
    return font;
  }

  public String getString(String key) {
    String string = (String)lookup(key, String.class);

    if (string == null) {
      // A missing string returns the key, so getString("save") gives "save" when lookup has
      // nothing.
      string = key;
    }
    return string;
  }

  public int getChar(String key) {
    String string = getString(key);

    // Equality with the key also covers a stored value that happens to equal the key; otherwise
    // the result is the uppercased first character, e.g. "open" gives 'O'.
    if (string.equals(key)) {
      return ((Integer)this.provider.lookup(Integer.class)).intValue();
    }

    return Character.toUpperCase(string.charAt(0));
  }

  public KeyStroke getKeyStroke(String key) {
    KeyStroke keyStroke = (KeyStroke)lookup(key, KeyStroke.class);

    if (keyStroke == null) {
      keyStroke = (KeyStroke)this.provider.lookup(KeyStroke.class);
    }
    return keyStroke;
  }

  @Override
  public int compareTo(LocalizedNode object) {
    // The arguments are swapped, so the list sorts by descending priority number: priorities 3 and
    // 7 order as 7 then 3.
    return Integer.valueOf(object.priority).compareTo(Integer.valueOf(this.priority));
  }

  public void hook()
  {
  }
}
