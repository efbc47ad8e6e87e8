/*
 * Turns the elements of the wrapped ramlNode into NodeChild items, adds missing mandatory items,
 * offers edit choices, validates, and writes the node back out as a RamlDocument. loadItems and
 * ensureMandatory both build items through createItem, which also adds item.a() to ramlNode when
 * ramlNode has nothing under its key, so the items list and ramlNode stay in step. addValidator
 * and isValid test the same metadata; the first reports RamlErrors with localized text looked up
 * by messageKeys, the second returns only a boolean. collectRamlNodes copies qualifying
 * properties, item elements and string attributes into a new RamlDocument and hands it to
 * collectChildNodes.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlArray;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlElement2;
import com.nokia.em.poseidon.frameworks.raml.RamlError;
import com.nokia.em.poseidon.frameworks.raml.RamlStructure;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.RamlValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.Metadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataEntry;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataRule;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.NumberValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.TypedValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueMap;
import com.nokia.em.poseidon.gui.raml.edit.EditChoice;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;

public class ConfigurationItems extends RamlNode {
  private Logger logger = Logger.getLogger(ConfigurationItems.class);

  /**
   * Supplies the localized message patterns that addValidator formats into error text, looked up
   * by entries of messageKeys.
   */
  private Translator i18n = TranslatorFactory.a().a(getClass());

  // Strings are stored XOR-encoded and decoded at class load.
  private static final String[] messageKeys = {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("") };

  /**
   * Each char is XORed with a key chosen by its index mod 5, so the keys repeat every five chars;
   * index 7 gives 7 % 5 = 2 and uses 40. Interning makes equal results share one String instance.
   */
  private static String decode(final String encoded) {
    final char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
        case 0:
          key = 76;
          break;
        case 1:
          key = 40;
          break;
        case 2:
          key = 40;
          break;
        case 3:
          key = 64;
          break;
        default:
          key = 118;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public ConfigurationItems() {

  }

  public ConfigurationItems(final RamlDocument parent, final String rootName) {
    super(parent, rootName);
  }

  public ConfigurationItems(final RamlDocument parent, final RamlNode p_configuration,
      final String rootName) {
    super(parent, p_configuration, rootName);
  }

  public ConfigurationItems(final RamlNode p_ramlNode, final RamlNode p_Metadata) {
    super(p_ramlNode, p_Metadata);
  }

  /**
   * An element becomes an item only if it has metadata, g() is true, D() is false and isIgnored
   * rejects it; elements without metadata are passed over.
   */
  @Override
  protected void loadItems() {
    RamlItem item;

    for (final RamlElement2 element : ramlNode.n()) {


      final Metadata metadata = element.e();
      if (metadata != null) {


        if (metadata.D()) {



        } else if (metadata.g()) {

          if (isIgnored(element, metadata)) {
            continue;
          }

          item = createItem(element, element.e());
          if (item != null) {
            item.b();
            items.add(item);
            item = null;
          }
        }
      }
    }
  }

  /**
   * With a null element a NodeChild is built from metadata alone; with an element,
   * element.a(ramlNode) runs first and a NodeChild is built only when element.e() is non-null,
   * otherwise null is returned.
   */
  @Override
  protected RamlItem createItem(final RamlElement2 element, final Metadata metadata) {

    RamlItem item = null;

    if (!(element == null)) {
      element.a(ramlNode);
    }

    if (element == null) {

      item = new NodeChild(metadata, this);
      item.a().a(ramlNode);
    } else if (element.e() != null) {

      item = new NodeChild(element, this);


    }

    // The lookup by item.a().a() guards against adding a second element under the same key when an
    // item is created again.
    if (item != null && ramlNode.e(item.a().a()) == null) {
      ramlNode.a(item.a());
    }

    return item;
  }

  /**
   * Only metadata with j() above 1 or l() false is considered; of those, entries with g() true,
   * D() false and v() true that have no item named e() get a new one.
   */
  @Override
  public void ensureMandatory() {
    for (final Metadata metadata : getMetadata().d()) {

      if (!(metadata.j() > 1 || !metadata.l())) {
        continue;
      }

      if (metadata.D()) {

      } else if (metadata.g()) {
        if (findItemByName(metadata.e()) != null) {
          continue;
        }
        if (metadata.v()) {
          // A null element always makes createItem return a NodeChild, so item is non-null here.
          final RamlItem item = createItem(null, metadata);

          item.a(metadata.e());
          items.add(item);
        }
      }
    }

  }

  /**
   * Two passes: the first offers rules not matched by isSkippedKey while there is still room for
   * more children, the second offers g() metadata whose value is a ValueMap or whose j() exceeds 1
   * and that has no item yet.
   */
  @Override
  public List<EditChoice> getEditChoices() {
    final List<EditChoice> choices = new ArrayList<EditChoice>();

    for (final MetadataRule rule : getMetadata().g()) {
      if (isSkippedKey(rule)) {
        continue;
      }

      final MetadataEntry entry = getMetadataByName(rule.a());

      final List<?> nodes = (List<?>) getChildrenNamed(rule.a());


      // A b() of -1 means no limit; with b() of 2 and one child present, 1 < 2 adds a choice,
      // while two children add none.
      if (rule.b() == -1 || nodes.size() < rule.b()) {

        String documentation = null;

        if (entry.h() != null) {
          documentation = entry.h().b();
        }


        // Exactly one of the two checks below can add a choice: it is offered when entry.b() is
        // null or its C() is false.
        final Metadata metadata = entry.b();
        if (metadata != null && !metadata.C()) {
          choices.add(new EditChoice(rule.a(), documentation, rule.a(), entry.a()));
        }
        if (metadata == null) {
          choices.add(new EditChoice(rule.a(), documentation, rule.a(), entry.a()));
        }
      }

    }

    for (final Metadata metadata : getMetadata().d()) {


      if (!metadata.g()) {
        continue;
      }
      // Metadata with both C() and E() true is never offered.
      if (metadata.C() && metadata.E()) {
        continue;
      }

      if (metadata.D()) {

      } else {
        if (metadata.R() instanceof ValueMap || metadata.j() > 1) {
          if (findItemByName(metadata.e()) == null) {
            String documentation = null;
            if (metadata.H() != null) {
              documentation = metadata.H().b();
            }

            choices.add(new EditChoice(metadata.i(), documentation, metadata.e()));
          }
        }
      }
    }
    return choices;
  }

  /**
   * Each sorted metadata with v() and g() true and D() and S() false is checked by the kind of
   * element under e(): an array gets a size check and a per-entry check, a structure goes to its
   * ValueMap, and anything else to the metadata itself against the property.
   */
  @Override
  public void addValidator(final RamlValidator p_validation) {
    RamlElement2 p_RamlElement;

    for (final Metadata metadata : getSortedMetadata()) {


      if (metadata.v() && !metadata.D() && !metadata.S() && metadata.g()) {

        p_RamlElement = getEntry(metadata.e());
        if (p_RamlElement instanceof RamlArray) {


          final RamlArray p_Array = (RamlArray) p_RamlElement;
          final List<Property> s_ChildsVec = p_Array.h();
          // An array longer than j() yields one error carrying its name, size and limit, e.g. 5
          // entries against 3, but its entries are still checked below.
          if (s_ChildsVec.size() > metadata.j()) {
            final RamlError errorkey =
                new RamlError(com.nokia.em.poseidon.frameworks.raml.RamlError.RamlErrorKind.ERROR);

            errorkey.c(p_Array.a());
            errorkey.b(getRamlNode().u());
            errorkey.a(getRootName());
            errorkey.e(i18n.f(messageKeys[10]));

            final Object[] args = {p_Array.a(), s_ChildsVec.size(), metadata.j()};
            final MessageFormat mf = new MessageFormat(i18n.f(messageKeys[9]));
            errorkey.d(mf.format(args));

            p_validation.a(errorkey);

            logger
                .error(messageKeys[15] + errorkey.k());
          }

          TypedValue s_TypedValue = null;

          s_TypedValue = (TypedValue) metadata.R();
          for (int j = 0; j < s_ChildsVec.size(); ++j) {
            // Positions are one-based, so index 0 is reported as 1.
            final String f_fullArrayNameWithOrder =
                MessageFormat.format(i18n.f(messageKeys[12]), p_Array.a(), Integer.toString(j + 1));

            s_TypedValue.a(messageKeys[14], f_fullArrayNameWithOrder);
            try {
              final Property p_property = s_ChildsVec.get(j);

              s_TypedValue.a(p_validation, metadata, p_property);

            } catch (final Exception e) {

              // A failing entry check becomes a RamlError; the array and index are passed to the
              // validator first and the loop continues with the next entry.
              p_validation.a(p_Array);
              p_validation.a(j);
              final RamlError errorkey =
                  new RamlError(
                      com.nokia.em.poseidon.frameworks.raml.RamlError.RamlErrorKind.ERROR);

              errorkey.c(metadata.e());
              errorkey.b(getRamlNode().u());
              errorkey.a(getRootName());
              errorkey.e(i18n.f(messageKeys[11]));

              final Object[] args = {metadata.e(), metadata.i()};
              final MessageFormat mf = new MessageFormat(i18n.f(messageKeys[13]));
              errorkey.d(mf.format(args));

              p_validation.a(errorkey);
              logger
                  .error(messageKeys[16] + errorkey.k() + " " + e.toString());
            }
          }

        } else if (p_RamlElement instanceof RamlStructure) {
          final ValueMap p_MapValue = (ValueMap) metadata.R();
          p_MapValue.a(p_validation, metadata, p_RamlElement);
        } else {


          metadata.a(p_validation, getProperty(metadata.e()));
        }
      }
    }
  }


  @Override
  public List<RamlDocument> collectRamlNodes(final RamlDocument parent, final boolean submit) {
    final List<RamlDocument> list = new ArrayList<RamlDocument>();

    // Both calls run before any property or metadata is read for copying.
    applyInherited();
    applyTemplateMetadata();

    final RamlDocument configurationItems =
        new RamlDocument(getFullPath(), getRamlName(), parent.j());

    final Metadata p_RootMetadata = getMetadata().b();

    final List<Property> p_Properties = ramlNode.q();
    final int size = p_Properties.size();
    for (int i = 0; i < size; ++i) {
      final Property p_property = p_Properties.get(i);
      final Metadata p_PropertyMetadata = getMetadataItem(p_property.a());

      // A property is copied only if shouldSkip and needsEmit are false, D() is false, and j() is
      // 1 with g() and r() true; the debug logs record two of the skipped cases.
      if (shouldSkip(submit, p_RootMetadata, p_property, p_PropertyMetadata)) {
        continue;
      }

      if (needsEmit(p_property, p_PropertyMetadata)) {
        logger.debug(messageKeys[5]
            + p_PropertyMetadata.i() + messageKeys[6]
            + p_PropertyMetadata.e() + messageKeys[8]);
        continue;
      }

      if (p_PropertyMetadata.D()) {
        logger.debug(messageKeys[3]
            + p_PropertyMetadata.i()
            + messageKeys[7]
            + p_PropertyMetadata.e()
            + messageKeys[2]);
        continue;
      }

      if (p_PropertyMetadata.j() == 1 && p_PropertyMetadata.g() && p_PropertyMetadata.r()) {


      } else {

        continue;
      }

      if (p_PropertyMetadata.D()) {
        continue;
      }


      // For a non-empty b() whose metadata value is a NumberValue, the property is reset from its
      // own c() before it is copied.
      if (!(p_property.b() == null) && p_property.b().length() != 0) {
        if (p_PropertyMetadata.R() instanceof NumberValue) {
          p_property.a(p_property.c());
        }
      }

      configurationItems.a(p_property);
    }

    // Item elements are appended after the plain properties, followed by the label.
    applyItems(submit, configurationItems);
    configurationItems.n(getLabel());


    final List<String> propLoc = ramlNode.c();

    final int size2 = propLoc.size();
    for (int i = 0; i < size2; ++i) {
      final String key = propLoc.get(i);

      // Every string attribute of ramlNode is copied except the one under messageKeys[4].
      if (key.equals(messageKeys[4])) {
        continue;
      }

      final String fib = ramlNode.a(key);
      configurationItems.a(key, fib);
    }
    configurationItems.p(getRootName());
    // list starts empty and only collectChildNodes can fill it here, so what is returned depends
    // on that call.
    collectChildNodes(list, configurationItems, submit);

    return list;
  }

  /**
   * Only items whose B().g() is true contribute, and a null from b(submit) adds nothing.
   */
  private void applyItems(final boolean submit, final RamlDocument p_document) {
    for (final RamlItem item : items) {
      if (item.B().g()) {
        final RamlElement2 e2 = item.b(submit);
        if (e2 != null) {
          p_document.a(e2);
        }
      }
    }

  }


  /**
   * Fails at the first edit child whose m() is false; then, per sorted metadata, S() with an empty
   * or null sequence fails, and for v() and g() true with D() and S() false, l() true requires the
   * property check to pass or an item with m() true, while l() false only requires such an item to
   * exist.
   */
  @Override
  public boolean isValid() {
    for (final EditNode c : getEditChildren()) {
      if (!c.m()) {
        return false;
      }
    }

    for (final Metadata data : getSortedMetadata()) {

      // A new validator is made for each metadata and only the boolean result is used, so nothing
      // it collects is kept.
      final RamlValidator validator = new RamlValidator("");


      if (data.S() && (getSequence() == null || getSequence().isEmpty())) {
        return false;
      }

      if (data.v() && data.l() && !data.D() && !data.S() && data.g()) {
        if (!data.a(validator, getProperty(data.e()))) {
          if (findItemByName(data.e()) == null) {
            return false;
          }

          if (!findItemByName(data.e()).m()) {
            return false;
          }
        }
      } else if (data.v() && !data.l() && !data.D() && !data.S() && data.g()) {
        if (findItemByName(data.e()) == null) {
          return false;
        }

      }
    }

    return true;

  }

  /**
   * Matching is by substring, so any rule name containing either key is skipped.
   */
  private boolean isSkippedKey(final MetadataRule rule) {
    return rule.a().contains(messageKeys[1])
        || rule.a().contains(messageKeys[0]);
  }
}
