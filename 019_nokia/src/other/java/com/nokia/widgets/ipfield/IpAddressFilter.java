package com.nokia.widgets.ipfield;

import com.nokia.widgets.text.ValidatedEntry;

import java.util.StringTokenizer;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * DocumentFilter for IP address fields. Filters out invalid characters,
 * rejects octet values greater than 255, handles periods and colons
 * and controls the overall length and number of groups.
 */
public class IpAddressFilter extends IpFieldFilter {

    private static final int MAX_LAST_GROUP_LENGTH = 4;
    private static final int MAX_LENGTH_WITH_DOTS = MAX_LAST_GROUP_LENGTH + 3;
    private static final int MIN_LENGTH_WITH_DOTS = MAX_LENGTH_WITH_DOTS - 1;
    private static final int MAX_TEXT_LENGTH = 45;
    private static final int MAX_OCTET_VALUE = 255;
    private static final int MAX_OCTET_DIGITS = 3;
    private static final int MAX_DIGITS_PER_GROUP = 3;
    
    private int mode = 2;

    public IpAddressFilter(ValidatedEntry textField) {
        super(textField);
    }

    public IpAddressFilter(ValidatedEntry textField, int mode) {
        super(textField);
        this.mode = mode;
    }

    @Override
    public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String newChars, AttributeSet attributes) throws BadLocationException {
        int strictness = IpFieldFilter.filterStrictness;
        // Test for null string being passed as a replacement
        if(newChars == null){
          validate();
          return;
        }
        
        StringBuffer sb = new StringBuffer(fb.getDocument().getText(0, fb.getDocument().getLength()));
        sb.replace(offset, offset + length, newChars);
        if(sb.length() > MAX_TEXT_LENGTH){
          validate();
          return;
        }

        // Flags for the filter's logic
        boolean foundSubnetSeparator = false;
        boolean correctlyFormattedSubnetSeparator = false;
        boolean correctlyFormattedSeparator = false;

        // Chars and groups counter
        char lastChar = 0;
        int currentGroupDigitCount = 0;
        int octetCount = 0;

        // Start processing the given text
        int characterIndex = 0;
        // When the strictness flag is set, the first character is taken without a bounds check
        boolean skipBoundsCheck = strictness != 0;
        while(skipBoundsCheck || characterIndex < sb.length()){
            skipBoundsCheck = false;
            // Take the next character
            char ch = sb.charAt(characterIndex);
            boolean accepted = false;

            if(ch == ':'){
                // No subnet separator after a period
                if(currentGroupDigitCount != 0){
                    validate();
                    return;
                }
                octetCount++;
                if(foundSubnetSeparator){
                    correctlyFormattedSeparator = false;
                }

                if(lastChar != ch){
                    accepted = true;
                }
                else{
                    // Only one double subnet separator is allowed
                    if(foundSubnetSeparator){
                        validate();
                        return;
                    }
                    foundSubnetSeparator = true;
                    // Double subnet separator at the start of the text
                    correctlyFormattedSubnetSeparator = characterIndex == 1;
                    correctlyFormattedSeparator = !correctlyFormattedSubnetSeparator;
                    accepted = strictness == 0;
                }
            }

            if(!accepted){
              if(ch == '.'){
                  if(octetCount != 0 && mode == 3){
                      validate();
                      return;
                  }
                  // Look for invalid separator in the middle of the string
                  if (characterIndex != 0 && lastChar != '.' && lastChar != ':' 
                        && ++currentGroupDigitCount <= MAX_DIGITS_PER_GROUP && mode != 1) {
                      // Valid char
                  }
                  else{
                      validate();
                      return;
                  }
              }
              else if(matchesSeparator(ch)){
                  // Not allowed after a period
                  if(currentGroupDigitCount != 0){
                      validate();
                      return;
                  }
              }
              else if(!matchesValidChar(ch)){
                  validate();
                  return;
              }
            }

          // Process the next character
          lastChar = ch;
          characterIndex++;
        }

        // Check at the end
        int maximumOctetCount;
        if(currentGroupDigitCount == 0 && !correctlyFormattedSubnetSeparator && !correctlyFormattedSeparator){
            maximumOctetCount = MAX_LENGTH_WITH_DOTS;
        }
        else if(currentGroupDigitCount == 0 && strictness == 0){
            maximumOctetCount = MAX_LENGTH_WITH_DOTS + 1;
        }
        else{
            maximumOctetCount = MIN_LENGTH_WITH_DOTS;
            if(correctlyFormattedSubnetSeparator){
                maximumOctetCount++;
            }
        }

        // Test for the maximum octet count
        if(octetCount > maximumOctetCount){
          validate();
          return;
        }

        // Look for the correct length of every group and do not allow octet values greater than 255
        StringTokenizer octetTokenizer = new StringTokenizer(sb.toString(), ":");
        boolean skipTokenCheck = strictness != 0;
        while(skipTokenCheck || octetTokenizer.hasMoreTokens()){
            skipTokenCheck = false;
            String octetToken = octetTokenizer.nextToken();

            // The last group holds the dotted octets if periods were found
            if(currentGroupDigitCount != 0 && !octetTokenizer.hasMoreTokens()){
                StringTokenizer portOrDigitTokenizer = new StringTokenizer(octetToken, ".");
                boolean skipDotCheck = strictness != 0;
                while(skipDotCheck || portOrDigitTokenizer.hasMoreTokens()){
                    skipDotCheck = false;
                    octetToken = portOrDigitTokenizer.nextToken();
                    // Octet can only be a max of 3 digits, otherwise it is invalid
                    if(octetToken.length() > MAX_OCTET_DIGITS){
                        validate();
                        return;
                    }

                    int octetValue;
                    try{
                        octetValue = Integer.parseInt(octetToken, 10);
                    }
                    catch(NumberFormatException nfe){
                        validate();
                        return;
                    }

                    if(octetValue > MAX_OCTET_VALUE){
                        // The octet must be within the valid range
                        validate();
                        return;
                    }
                }

                if(strictness == 0){
                    break;
                }
            }

            // The length of a group shall be maximum 4 characters
            if(octetToken.length() > MAX_LAST_GROUP_LENGTH){
                validate();
                return;
            }
        }

        super.replace(fb, offset, length, newChars, attributes);
    }
}
