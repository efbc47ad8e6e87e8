/*
 * A BTS message that requests tech log files between a start and an end date, filtered by a list
 * of file types. The constructor turns the type list into one entries string up front, wrapping
 * each type's name and value in fixed fragments. toMessageString later places the two dates and
 * that string between further fragments. All seven fragments come from CWOPFILE_STR, filled once
 * at class load, and the second constructor also records a node type on the base class.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Iterator;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileType;
import com.nokia.em.bts.rp.master.message.BtsMessage;

public class TechLogFilesMessage extends BtsMessage {

    private String startDate;
    private String endDate;
    /**
     * Preformatted text for all non-null types in list order. It is empty when the list is null or
     * holds no non-null items.
     */
    private String typeEntries;
    
    public TechLogFilesMessage(int id, String startDate, String endDate, 
                               List<TechLogFileType> typeList) {
        super(id);
        int defaultCode = XmlConfigMessage.defaultCode;
        this.startDate = startDate;
        this.endDate = endDate;
        StringBuilder strBuilder = new StringBuilder();
        // A null list is accepted and simply yields no entries.
        if (typeList != null) {
            Iterator typeIterator = typeList.iterator();
            // with the flag set, the first element is taken before hasNext is checked
            boolean skipCheck = defaultCode != 0;
            while (skipCheck || typeIterator.hasNext()) {
                skipCheck = false;
                TechLogFileType type = (TechLogFileType) typeIterator.next();
                // Null items are skipped, and every other item becomes fragment 5, name, fragment
                // 6, value, fragment 4. For example, two types give two such entries back to back.
                if (type != null) {
                    strBuilder.append(new StringBuilder(CWOPFILE_STR[5]).append(
                        type.getName()).append(CWOPFILE_STR[6]).append(type.getValue()).append(
                        CWOPFILE_STR[4]).toString());
                }
            }
        }
        this.typeEntries = strBuilder.toString();
    }
    
    public TechLogFilesMessage(int id, String startDate, String endDate, 
            List<TechLogFileType> typeList, 
            BtsMessage.NodeType nodeType) {
        this(id, startDate, endDate, typeList);
        // This runs after the delegated constructor, so the entries are already built when
        // nodeType is stored.
        super.nodeType = nodeType;
    }
    
    /**
     * The output order is fragment 0, startDate, fragment 2, endDate, fragment 1, entries,
     * fragment 3. A null date is appended by StringBuilder as the text null.
     */
    public String toMessageString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(CWOPFILE_STR[0]);
        strBuilder.append(startDate);
        strBuilder.append(CWOPFILE_STR[2]);
        strBuilder.append(endDate);
        strBuilder.append(CWOPFILE_STR[1]);
        strBuilder.append(typeEntries);
        strBuilder.append(CWOPFILE_STR[3]);
        return strBuilder.toString();
    } 
    
    private static final String[] CWOPFILE_STR;
    
    static {
        // Offset -1 fills slot 0, and offsets 0 to 5 fill slots 1 to 6. Offset 5 assigns the array
        // and exits, so seven passes run.
        String keys = "";
        String[] encodedStrArray = new String[7];
        int nextIndex = 0;
        int nextOffset = -1;
        String decodedStr;
        decode: do {
            int prevOffset = nextOffset;
            char[] toDecode = keys.toCharArray();
            for (int i = 0; i < toDecode.length; i++) {
                // The key is picked by position mod 5. For example, position 3 is XORed with 46
                // and position 9 with 30.
                toDecode[i] ^= (i % 5 == 0) ? 29 : (i % 5 == 1) ? 47 : (i % 5 == 2) ? 119 : (i % 5 == 3) ? 46 : 30;
            }
            decodedStr = new String(toDecode).intern();
            
            switch (prevOffset) {
            case 0:
                encodedStrArray[nextIndex] = decodedStr;
                nextIndex = 2;
                nextOffset = 1;
                keys = "";
                break;
            case 1:
                encodedStrArray[nextIndex] = decodedStr;
                nextIndex = 3;
                nextOffset = 2;
                keys = "";
                break;
            case 2:
                encodedStrArray[nextIndex] = decodedStr;
                nextIndex = 4;
                nextOffset = 3;
                keys = "";
                break;
            case 3:
                encodedStrArray[nextIndex] = decodedStr;
                nextIndex = 5;
                nextOffset = 4;
                keys = "";
                break;
            case 4:
                encodedStrArray[nextIndex] = decodedStr;
                nextIndex = 6;
                nextOffset = 5;
                keys = "";
                break;
            case 5:
                encodedStrArray[nextIndex] = decodedStr;
                // The final field is set only on this last pass, so every earlier case must
                // advance nextOffset for initialization to finish.
                CWOPFILE_STR = encodedStrArray;
                break decode;
            default:
                encodedStrArray[nextIndex] = decodedStr;
                nextIndex = 1;
                nextOffset = 0;
                keys = "";
            }
        } while(true);
    }
}
