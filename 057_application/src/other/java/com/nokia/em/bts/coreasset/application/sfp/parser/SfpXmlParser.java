/*
 * Reads an XML payload carried as text inside a DOM node, using a StAX pull reader, and folds its
 * create, update and delete instructions into a caller-supplied list of parsed items.
 * parseDocument walks the start elements and, for each one whose name and type attribute match one
 * of three configured values, stores its id and action attributes in currentId and currentAction.
 * It then hands the shared reader to a matching process method, which either applies a delete at
 * once or reads child elements up to the closing tag and stores what it built. New standalone
 * entries collect in itemsByKey and new records in groups, and both go to SfpEntryMerger.merge
 * with the list once the stream ends.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.SfpFieldSetters;

public class SfpXmlParser implements SfpDocumentMerger {

  protected static final String protectedValue;
  private static final String emptyValue = "";
  private static final String privateValue;
  private static final String emptyName = "";
  /**
   * Table of element names, attribute names and the log message, filled once by the static block;
   * every slot is read elsewhere by a fixed index.
   */
  private static final String[] decodedStrings;

  static {
    protectedValue = decode("");
    privateValue = decode("");
    // Sized 32 to hold slots 0 to 31, the highest index read below being 31.
    String[] strings = new String[32];
    strings[0] = decode("");
    strings[1] = decode("");
    strings[2] = decode("");
    strings[3] = decode("");
    strings[4] = decode("");
    strings[5] = decode("");
    strings[6] = decode("");
    strings[7] = decode("");
    strings[8] = decode("");
    strings[9] = decode("");
    strings[10] = decode("");
    strings[11] = decode("");
    strings[12] = decode("");
    strings[13] = decode("");
    strings[14] = decode("");
    strings[15] = decode("");
    strings[16] = decode("");
    strings[17] = decode("");
    strings[18] = decode("");
    strings[19] = decode("");
    strings[20] = decode("");
    strings[21] = decode("");
    strings[22] = decode("");
    strings[23] = decode("");
    strings[24] = decode("");
    strings[25] = decode("");
    strings[26] = decode("");
    strings[27] = decode("");
    strings[28] = decode("");
    strings[29] = decode("");
    strings[30] = decode("");
    strings[31] = decode("");
    decodedStrings = strings;
  }

  /**
   * Decodes an encoded string constant by XOR-ing each character with a
   * five-value rolling key.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    int pos = 0;
    do {
      int key;
      // The key repeats every fifth character; for example, position 7 gives 7 % 5 = 2 and so key
      // 94.
      switch (pos % 5) {
        case 0:
          key = 83;
          break;
        case 1:
          key = 124;
          break;
        case 2:
          key = 94;
          break;
        case 3:
          key = 121;
          break;
        default:
          key = 8;
          break;
      }
      // XOR is its own inverse, so running the same key sequence over the output again restores
      // the input.
      chars[pos] = (char) (chars[pos] ^ key);
      pos++;
    } while (pos < length);
    // Interning returns the canonical instance, so equal decoded constants share one String
    // object.
    return new String(chars).intern();
  }

  /**
   * Named after the runtime class, so a subclass logs under its own name.
   */
  private Logger log = Logger.getLogger(getClass());
  private XMLStreamReader reader;
  /**
   * Replaced by the caller's list in parse; every later change is made to that list in place.
   */
  private List<SfpParsedItem> entries = new ArrayList<>();
  /**
   * Entries staged by create actions, keyed by entry key, so a later create with the same key
   * replaces the earlier one. findItemsByKey also searches this map, so updates and deletes later
   * in the same payload reach entries created earlier in it.
   */
  private Map<String, SfpEntryBase> itemsByKey = new HashMap<>();
  private List<SfpDataView> groups = new ArrayList<>();
  /**
   * Set from the current top-level element's attributes before each process call and read by the
   * helpers; getAttributeValue yields null when the attribute is absent.
   */
  private String currentId;
  private String currentAction;
  /**
   * Rebuilt by parseEntry for each link element and read by findEntryByKeyPair and
   * copyEntryFields.
   */
  private SfpEntry firstKey;
  private SfpEntry secondKey;

  /**
   * Parses the XML text content of the node and merges it into the given entries.
   */
  @Override
  public List<SfpParsedItem> parse(Node node, List<SfpParsedItem> absoluteList) {
    // Any failure is logged and a new empty list is returned instead of absoluteList, although
    // items in that list may already have been changed by earlier instructions.
    try {
      String soapContent = node.getTextContent().trim();
      entries = absoluteList;
      // getBytes uses the platform default charset.
      return parseStream(new ByteArrayInputStream(soapContent.getBytes()));
    } catch (Exception e) {
      log.error(decodedStrings[24], e);
      return new ArrayList<>();
    }
  }

  private List<SfpParsedItem> parseStream(InputStream inputStream)
      throws XMLStreamException {
    XMLInputFactory inputFactory = XMLInputFactory.newInstance();
    // DTD and external entity support are turned off, so the payload cannot load external
    // resources or expand entity declarations.
    inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
    inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
    this.reader = inputFactory.createXMLStreamReader(inputStream);
    return parseDocument();
  }

  private List<SfpParsedItem> parseDocument() throws XMLStreamException {
    // The process methods advance this same reader, so when one returns, the loop resumes after
    // the element it consumed.
    while (reader.hasNext()) {
      int event = reader.next();
      if (event != XMLStreamConstants.START_ELEMENT) {
        continue;
      }

      if (decodedStrings[4].equals(reader.getLocalName())) {
        String nodeType = reader.getAttributeValue(null, decodedStrings[10]);

        // Each of the three type values reads its id and action from its own attribute names.
        // Elements with another type are skipped, but their children are still visited by this
        // loop.
        if (decodedStrings[9].equals(nodeType)) {
          currentId = reader.getAttributeValue(null, decodedStrings[8]);
          currentAction = reader.getAttributeValue(null, decodedStrings[13]);
          processLinkEntry();
          continue;
        }

        if (decodedStrings[11].equals(nodeType)) {
          currentId = reader.getAttributeValue(null, decodedStrings[7]);
          currentAction = reader.getAttributeValue(null, decodedStrings[3]);
          processEntryGroup();
          continue;
        }

        if (decodedStrings[6].equals(nodeType)) {
          currentId = reader.getAttributeValue(null, decodedStrings[5]);
          currentAction = reader.getAttributeValue(null, decodedStrings[12]);
          processItemGroup();
          continue;
        }

        continue;
      }
    }

    // Merging runs only after the whole stream has been read, using a copy of the staged map's
    // values.
    List<SfpEntryBase> incomingItems = new ArrayList<>(itemsByKey.values());
    SfpEntryMerger.merge(this, entries, incomingItems, groups);
    return entries;
  }

  private void processLinkEntry() throws XMLStreamException {
    // The action is compared with the enum's toString; a null action fails equals and falls
    // through to parsing.
    if (SfpAction.DELETE.toString().equals(currentAction)) {
      markEntryDeleted();
      return;
    }

    parseEntry();
  }

  private void processEntryGroup() throws XMLStreamException {
    if (SfpAction.DELETE.toString().equals(currentAction)) {
      deleteLinkedEntries();
      return;
    }

    parseEntryGroupElements();
  }

  private void processItemGroup() throws XMLStreamException {
    if (SfpAction.DELETE.toString().equals(currentAction)) {
      removeReferences();
      return;
    }

    parseItemGroupElements();
  }

  /**
   * For every item, removes from both sides each monitor-parameter field whose key equals
   * currentId; both sides are cast to SfpEntry.
   */
  private void removeReferences() {
    entries.forEach(parsedItem -> {
      SfpEntry first = (SfpEntry) parsedItem.getFirst();
      SfpEntry second = (SfpEntry) parsedItem.getSecond();
      for (SfpMonitorParameter parameter : SfpMonitorParameter.values()) {
        removeReference(first, parameter);
        removeReference(second, parameter);
      }
    });
  }

  private void removeReference(SfpEntry entry, SfpMonitorParameter parameter) {
    SfpDataView field = entry.findField(parameter);

    // A missing field and a field with a different key both leave the entry untouched.
    if (field == null || !field.getKey().equals(currentId)) {
      return;
    }

    entry.removeField(parameter);
  }

  /**
   * The new entry's key comes from currentId through the setter. Nothing is stored unless the
   * closing element named by decodedStrings[0] is reached.
   */
  private void parseEntryGroupElements() throws XMLStreamException {
    SfpEntry entry = new SfpEntry();
    SfpFieldSetters.setField(entry, decodedStrings[2], currentId);

    while (reader.hasNext()) {
      int event = reader.next();

      if (event == XMLStreamConstants.START_ELEMENT) {
        if (!"".equals(reader.getLocalName())) {
          continue;
        }

        String sfpField = reader.getAttributeValue(null, decodedStrings[1]);
        // getElementText leaves the reader on the child's end element, which the else-if branch
        // then sees; it stops only when that name matches the closing name.
        String sfpValue = reader.getElementText();

        SfpFieldSetters.setField(entry, sfpField, sfpValue);
      } else if (event == XMLStreamConstants.END_ELEMENT
          && decodedStrings[0].equals(reader.getLocalName())) {
        storeItem(entry);
        return;
      }
    }
  }

  /**
   * Create stages the entry under its key. Update copies selected fields into every existing
   * object with that key and does nothing when none match. Other actions are ignored.
   */
  private void storeItem(SfpEntry entry) {
    if (currentAction.equals(SfpAction.CREATE.toString())) {
      itemsByKey.put(entry.getKey(), entry);
      return;
    }

    if (currentAction.equals(SfpAction.UPDATE.toString())) {
      List<SfpEntryBase> exisitingEntries = findItemsByKey(entry.getKey());

      for (SfpEntryBase existing : exisitingEntries) {
        copyMatchingFields(entry, existing);
      }

      return;
    }
  }

  /**
   * Marks every match deleted, whether it sits in the list or among the staged entries.
   */
  private void deleteLinkedEntries() {
    List<SfpEntryBase> existingEntries = findItemsByKey(currentId);

    for (SfpEntryBase existing : existingEntries) {
      ((SfpEntry) existing).markDeleted();
    }
  }

  /**
   * Two child field names set the keys of firstKey and secondKey instead of fields of the entry;
   * every other field goes to the setter.
   */
  private void parseEntry() throws XMLStreamException {
    SfpLinkEntry entry = new SfpLinkEntry();
    firstKey = new SfpEntry();
    secondKey = new SfpEntry();

    while (reader.hasNext()) {
      int event = reader.next();

      if (event == XMLStreamConstants.START_ELEMENT) {
        if (!"".equals(reader.getLocalName())) {
          continue;
        }

        String sfpField = reader.getAttributeValue(null, decodedStrings[22]);
        String sfpValue = reader.getElementText();

        if (decodedStrings[20].equals(sfpField)) {
          firstKey.setKey(sfpValue);
          continue;
        }

        if (decodedStrings[19].equals(sfpField)) {
          secondKey.setKey(sfpValue);
          continue;
        }

        SfpFieldSetters.setField(entry, sfpField, sfpValue);
      } else if (event == XMLStreamConstants.END_ELEMENT
          && decodedStrings[21].equals(reader.getLocalName())) {
        applyEntry(entry);
        return;
      }
    }
  }

  /**
   * Nested elements are handed to applyGroup only when their name matches decodedStrings[29] and
   * their type attribute equals decodedStrings[26]; others are skipped.
   */
  private void parseItemGroupElements() throws XMLStreamException {
    SfpRecord record = new SfpRecord();
    SfpFieldSetters.setField(record, decodedStrings[28], currentId);

    while (reader.hasNext()) {
      int event = reader.next();

      if (event == XMLStreamConstants.START_ELEMENT) {
        if ("".equals(reader.getLocalName())) {
          String sfpField = reader.getAttributeValue(null, decodedStrings[25]);
          String sfpValue = reader.getElementText();

          if (decodedStrings[27].equals(sfpField) && "".equals(sfpValue)) {
            sfpValue = "" + sfpValue;
          }

          SfpFieldSetters.setField(record, sfpField, sfpValue);
          continue;
        }

        if (!decodedStrings[29].equals(reader.getLocalName())) {
          continue;
        }

        String groupType = reader.getAttributeValue(null, decodedStrings[30]);

        if (!decodedStrings[26].equals(groupType)) {
          continue;
        }

        applyGroup(record);
      } else if (event == XMLStreamConstants.END_ELEMENT
          && decodedStrings[31].equals(reader.getLocalName())) {
        storeRecord(record);
        return;
      }
    }
  }

  /**
   * String values are copied only where the source has them, so absent fields keep the target's
   * value. The four bit-rate fields also carry a numeric form, copied the same way.
   */
  private void copyMatchingFields(SfpEntry source, SfpEntryBase target) {
    SfpEntry targetEntry = (SfpEntry) target;
    List<SfpConstants> copyableFields = Arrays.asList(
        SfpConstants.COMPLIANCE_CODE,
        SfpConstants.CONNECTOR_TYPE,
        SfpConstants.LINK_BIT_RATE,
        SfpConstants.LOWER_BIT_RATE_LIMIT,
        SfpConstants.NOMINAL_BIT_RATE,
        SfpConstants.PART_NUMBER,
        SfpConstants.REVISION,
        SfpConstants.RX_POWER_MEASUREMENT,
        SfpConstants.SERIAL_NUMBER,
        SfpConstants.UPPER_BIT_RATE_LIMIT,
        SfpConstants.VENDOR);

    copyableFields.forEach(field -> source.findValue(field)
        .ifPresent(value -> targetEntry.putField(field, value)));

    List<SfpConstants> numericFields = Arrays.asList(
        SfpConstants.LINK_BIT_RATE,
        SfpConstants.NOMINAL_BIT_RATE,
        SfpConstants.UPPER_BIT_RATE_LIMIT,
        SfpConstants.LOWER_BIT_RATE_LIMIT);

    numericFields.forEach(field -> source.findNumericField(field)
        .ifPresent(value -> targetEntry.putNumericField(field, value)));
  }

  /**
   * Create reuses a matching pair and clears its deleted flag, or appends a new entry, then copies
   * all fields. Update acts only on an existing match and copies just the cable delay.
   */
  private void applyEntry(SfpLinkEntry entry) {
    SfpLinkEntry target = (SfpLinkEntry) findEntryByKeyPair();

    if (currentAction.equals(SfpAction.CREATE.toString())) {
      if (target == null) {
        target = new SfpLinkEntry();
        entries.add(target);
      } else {
        target.setDeleted(false);
      }

      copyEntryFields(entry, target);
      return;
    }

    if (target != null && currentAction.equals(SfpAction.UPDATE.toString())) {
      copyLinkCableDelay(entry, target);
    }
  }

  private void copyEntryFields(SfpLinkEntry source, SfpLinkEntry target) {
    SfpFieldSetters.setField(target, decodedStrings[23], currentId);
    target.setFirstKey(firstKey);
    target.setSecondKey(secondKey);
    copyLinkCableDelay(source, target);
  }

  /**
   * The primary value is written only when present. The secondary value is always written and
   * becomes null when absent, which clears any earlier value.
   */
  private void copyLinkCableDelay(SfpLinkEntry source, SfpLinkEntry target) {
    Optional<String> same = source.findLinkField(SfpLinkField.LINK_CABLE_DELAY);

    if (same.isPresent()) {
      target.setLinkField(SfpLinkField.LINK_CABLE_DELAY, same.orElse(""));
    }

    Optional<String> other = source.findOtherLinkField(SfpLinkField.LINK_CABLE_DELAY);
    target.setOptionalLinkField(SfpLinkField.LINK_CABLE_DELAY, other.orElse(null));
  }

  /**
   * Matches on the item key against currentId; if nothing matches, the delete is ignored.
   */
  private void markEntryDeleted() {
    SfpLinkEntry target = (SfpLinkEntry) findEntryByKey();

    if (target != null) {
      target.setDeleted(true);
    }
  }

  /**
   * Returns the first item whose key equals currentId, or null if none does.
   */
  private SfpParsedItem findEntryByKey() {
    for (SfpParsedItem parsedItem : entries) {
      if (parsedItem.getKey().equals(currentId)) {
        return parsedItem;
      }
    }

    return null;
  }

  /**
   * Both keys must match in order, so a payload naming the pair as (B, A) does not find an item
   * stored as (A, B).
   */
  private SfpParsedItem findEntryByKeyPair() {
    for (SfpParsedItem parsedItem : entries) {
      String firstKeyValue = parsedItem.getFirst().getKey();
      String secondKeyValue = parsedItem.getSecond().getKey();

      if (firstKeyValue.equals(firstKey.getKey()) &&
          secondKeyValue.equals(secondKey.getKey())) {
        return parsedItem;
      }
    }

    return null;
  }

  /**
   * Collects every side whose key matches, plus the staged entry. An item whose two sides share
   * the key contributes twice.
   */
  private List<SfpEntryBase> findItemsByKey(String targetKey) {
    List<SfpEntryBase> results = new ArrayList<>();

    for (SfpParsedItem parsedItem : entries) {
      SfpEntryBase first = parsedItem.getFirst();
      SfpEntryBase second = parsedItem.getSecond();

      if (first.getKey().equals(targetKey)) {
        results.add(first);
      }

      if (second.getKey().equals(targetKey)) {
        results.add(second);
        continue;
      }
    }

    if (itemsByKey.get(targetKey) != null) {
      results.add(itemsByKey.get(targetKey));
    }

    return results;
  }

  /**
   * Starts a fresh item at each decodedStrings[16] element and applies fields to it. The item is
   * added to the record at each decodedStrings[17] end tag, and the method returns at the
   * decodedStrings[15] end tag.
   */
  private void applyGroup(SfpRecord record) throws XMLStreamException {
    SfpItemData item = new SfpItemData();

    while (reader.hasNext()) {
      int event = reader.next();

      if (event == XMLStreamConstants.START_ELEMENT) {
        if (decodedStrings[16].equals(reader.getLocalName())) {
          item = new SfpItemData();
          continue;
        }

        if (!"".equals(reader.getLocalName())) {
          continue;
        }

        String sfpField = reader.getAttributeValue(null, decodedStrings[14]);
        String sfpValue = reader.getElementText();

        SfpFieldSetters.setField(item, sfpField, sfpValue);
      } else if (event == XMLStreamConstants.END_ELEMENT
          && decodedStrings[17].equals(reader.getLocalName())) {
        record.addItem(item);
        continue;
      } else if (event == XMLStreamConstants.END_ELEMENT
          && decodedStrings[15].equals(reader.getLocalName())) {
        return;
      }
    }
  }

  /**
   * Create adds the record, update merges it into a match, and other actions are ignored.
   */
  private void storeRecord(SfpRecord record) {
    if (currentAction.equals(SfpAction.CREATE.toString())) {
      addGroup(record);
      return;
    }

    if (currentAction.equals(SfpAction.UPDATE.toString())) {
      updateGroup(record);
    }
  }

  /**
   * Skips deleted items and searches the first side's fields before the second's; the first match
   * wins.
   */
  private SfpDataView findGroupByKey(String keyValue) {
    for (SfpParsedItem parsedItem : entries) {
      if (parsedItem.isDeleted()) {
        continue;
      }

      SfpEntry first = (SfpEntry) parsedItem.getFirst();
      SfpEntry second = (SfpEntry) parsedItem.getSecond();

      for (SfpDataView group : first.getFields()) {
        if (group.getKey().equals(keyValue)) {
          return group;
        }
      }

      for (SfpDataView group : second.getFields()) {
        if (group.getKey().equals(keyValue)) {
          return group;
        }
      }
    }

    return null;
  }

  public void addGroup(SfpRecord record) {
    // Records of type EMPTY are dropped.
    if (record.getType() != SfpMonitorParameter.EMPTY) {
      groups.add(record);
    }
  }

  /**
   * Each part is copied only when its flag shows it was set. Items are replaced as a whole when
   * the incoming record has any, so an empty incoming list keeps the existing items.
   */
  public void updateGroup(SfpRecord incomingRecord) {
    SfpRecord existingRecord = (SfpRecord) findGroupByKey(incomingRecord.getKey());
    // An update for a record that is absent or belongs only to deleted items is discarded.
    if (existingRecord == null) {
      return;
    }

    if (incomingRecord.isMinDateSet()) {
      existingRecord.setMinDate(incomingRecord.getMin().getDate());
    }

    if (incomingRecord.isMinSet()) {
      existingRecord.setMinValue(incomingRecord.getMin().getValue());
    }

    if (incomingRecord.isValueDateSet()) {
      existingRecord.setValueDate(incomingRecord.getValue().getDate());
    }

    if (incomingRecord.isValueSet()) {
      existingRecord.setValue(incomingRecord.getValue().getValue());
    }

    if (incomingRecord.getItems().size() > 0) {
      existingRecord.clearItems();
      for (SfpItem item : incomingRecord.getItems()) {
        existingRecord.addItem(item);
      }
    }

    if (incomingRecord.isLastDateSet()) {
      existingRecord.setLastDate(incomingRecord.getLast().getDate());
    }

    if (incomingRecord.isLastSet()) {
      existingRecord.setLastValue(incomingRecord.getLast().getValue());
    }

    if (incomingRecord.isMaxDateSet()) {
      existingRecord.setMaxDate(incomingRecord.getMax().getDate());
    }

    if (incomingRecord.isMaxSet()) {
      existingRecord.setMaxValue(incomingRecord.getMax().getValue());
    }

    if (incomingRecord.getLabel() != null) {
      existingRecord.setLabel(incomingRecord.getLabel());
    }
  }

  @Override
  public String stripSuffix(String key) {
    // Keeps the text before the last separator; if the separator is absent, lastIndexOf gives -1
    // and substring throws StringIndexOutOfBoundsException.
    return key.substring(0, key.lastIndexOf(decodedStrings[18]));
  }
}
