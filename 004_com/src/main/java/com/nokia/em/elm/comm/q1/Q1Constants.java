package com.nokia.em.elm.comm.q1;

/**
 * Contains a couple of constants used in different Q1-parts.
 * @todo move from here to a proper place
 *
 */
public interface Q1Constants {

	/**
	 * These equal the CHAR_US_FRM and CHAR_UL_FRM codes of Q1BeanMapper.
	 */
	int FORMAT_US_FRM = 0x31; 		//Unsigned short format
	int FORMAT_UL_FRM = 0x36;		//Unsigned long format

	byte Q1_DATA_SEPARATOR = 0;
	/**
	 * Carriage return, the same value as NODERESP_OK.
	 */
	byte Q1_DATA_TERMINATOR = 13;

	int CROSS_CONNECTION_LABEL_LENGTH = 32;

	int CROSS_CONNECTION_CLASS_UNSPECIFIED = 0;
	int CROSS_CONNECTION_CLASS_PAYLOAD = 1;

	int CROSS_CONNECTION_TIMEOUT_PERMANENT = 0;

	int CROSS_CONNECTION_GRANULARITY_2M = 9;

	int CROSS_CONNECTION_MASKING_TYPE_UNSPECIFIED = 0;

	int CROSS_CONNECTION_CONDITION_TYPE_UNSPECIFIED = 0;

	int CROSS_CONNECTION_TYPE_UNSPECIFIED = 0;
    int CROSS_CONNECTION_TYPE_BIDIRECTIONAL = 2;

//-------------------------byte values for data types -------------
/*
0 ASCII characters without
regarding any char type

1 1 byte (unsigned number)

2 2 bytes (unsigned number)

3 4 bytes (signed number)

4 floating point

5 compressed BCD (Binary Coded
Decimals)

6 4 bytes (unsigned number)

7 4 bytes (unsigned number)
regarding current Big-Endian
storage rule in the BTS
(Motorola little endian/big
endian thing reversed order byte swap)

*/
}
