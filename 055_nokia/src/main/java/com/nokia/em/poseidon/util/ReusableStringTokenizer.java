package com.nokia.em.poseidon.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * the string tokenizer
 * 
 *
 */
public class ReusableStringTokenizer implements Enumeration<Object> {
	/**
	 * Tokens are the runs between single separator characters. The same object can be reused by
	 * calling init.
	 */
	private String myData;
	private char mySeparatorChar;
	private int myCurrentPos;
	private int myLength;
	
	
	/**
	 * instantiates an empty string tokenizer
	 */
	public ReusableStringTokenizer() {
		init("", ' ');
	}// end of ReusableStringTokenizer method
	
	/**
	 * instantiates a string tokenizer with the specified data and separator character
	 * @param data data to tokenized
	 * @param separatorChar separator character
	 */
	public ReusableStringTokenizer(String data, char separatorChar) {
		init(data, separatorChar);
	}// end of ReusableStringTokenizer method
	
	/**
	 * reinitializes string tokenizer object
	 * 
	 * @param data data to tokenized
	 * @param separatorChar separator character
	 */
	public void init(String data, char separatorChar) {
		myData = data;
		mySeparatorChar = separatorChar;
		// data must not be null. The length is cached, so the string must be replaced through
		// init, not changed in place.
		myLength = myData.length();
		myCurrentPos = 0;
	}// end of init method
	
	/**
	 * checks if the string tokenizer has more data to return
	 * @return true if there are more token to return
	 */
	public boolean hasMoreTokens() {
		boolean retVal = false;
		// A separator in the last position is not counted. "a," has only one token left.
		for(int i = myCurrentPos ; i < myLength - 1 ; i++){
			if(myData.charAt(i) == mySeparatorChar){
				retVal = true;
				break;
			}
		}// end of for i
		
		// Any remaining characters also count as a token, even when no separator follows.
		if(retVal == false && myCurrentPos < myLength){
			retVal = true;
		}// end of if 
		return retVal;
	}// end of hasMoreTokens method
	
	/**
	 * returns next token
	 * @return next token
	 * @throws NoSuchElementException if there are no more elements
	 */
	public String nextToken() throws NoSuchElementException {
		int startPos = myCurrentPos;
		int counter = myCurrentPos;
		for( ; counter < myLength ; counter++){
			if(myData.charAt(counter) == mySeparatorChar){
				break;
			}// end of if separatorChar is found
		}// end of counter
		
		myCurrentPos = counter;
		// An empty token, from two adjacent separators or a leading separator, is returned as "".
		// Only running past the end of the data throws.
		if(startPos >= myLength){
			throw new NoSuchElementException("String " + myData + " does not have more tokens");
		}// end of if there is no token left
		// The post-increment steps past the separator. For example, with "a,b" the first call
		// returns "a" and moves the position to 2.
		return myData.substring(startPos, myCurrentPos++); 
	}// end of nextToken method 
	
	/**
	 * returns number of tokens in the whole data
	 * @return token count
	 */
	public int countTokens() {
		// This counts the whole string, not the remaining tokens, and includes empty ones. "a,,b"
		// gives 3, and "a," gives 1.
		int count = 0;
		if(myData.length() > 0){
			for(int i=0; i<myLength - 1 ; i++){
				if(myData.charAt(i) == mySeparatorChar){
					count++;
				}// end of if separatorChar is found
			}// end of for i
			count++;
			return count;
		}
		return count;
	}// end of countTokens method
	
	/** Returns the same value as the hasMoreTokens method. It exists so
    that this class can implement the Enumeration interface.
     */
	public boolean hasMoreElements () throws NoSuchElementException {
		return hasMoreTokens();
	}// end of hasMorElements
	
	/** Returns the same value as the nextToken method
	     * except that its declared return value is Object rather than
	     * String. It exists so that this class can implement the
	     * Enumeration interface.
	 */
	public Object nextElement() {
		return nextToken();				
	}// end of nextElement method
	
}// end of ReusableStringTokenizer class
