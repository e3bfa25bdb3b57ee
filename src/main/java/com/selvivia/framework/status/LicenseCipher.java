package com.selvivia.framework.status;

/**
 * <p>Description: cryptography-like class.
 * decode( in: string, in: passwd, out: decodedString)
 * </p>
 *
 */

public class LicenseCipher{
	private String keyString = null;
	private int keyIndex=0;
	private int keyOff=0;
	private int keyInc=0;
	private int copyRightIndex=0;
	public LicenseCipher () {
	}
	protected static final String copyRight ="(c) Example Corp";
	
	/**
	 * decode the string
	 * @param str
	 * @param key
	 * @return the decoded string, or null if it cannot be decoded
	 */
	public final String decode(String str, String key){
		if(str==null) 
			return null; 
		int strLen = str.length();
		if(strLen==0)
			return null;
		if(key==null || key.length()==0) 
			return null;
		copyRightIndex=0;
		int offset = getByte(str, 0) ^ key.charAt(0);
		initKey(key, offset);
		int c;
		StringBuffer unCodedStr = new StringBuffer();

		// the first byte holds the key offset, the payload starts behind it
		int num01 = getNumber(0);

		for(int i = num01; i < strLen; i += getNumber(1)){
			if(i + 1 >= strLen)
				return null;
			c = getByte(str, i);
			unCodedStr.append((char)(c ^ getKey()));
		}
		return unCodedStr.toString();
	}
	//
	// recompose byte out of 2 encoded chars
	//
	private final int getByte(String str, int i){
		int cx = uncodeChar(str.charAt(i++));
		int c = (cx & 1) << getNumber(2) | (cx & 2) << getNumber(3) | (cx & 4) << getNumber(4) |
				(cx & 8) >> getNumber(5);
		cx = uncodeChar(str.charAt(i));
		return c | (cx & 1) << getNumber(6) | (cx & 2) << getNumber(7) |
			(cx & 4) << getNumber(8) | (cx & 8) >> getNumber(9);
	}
	//
	// transTable is used to translate common character to somehow stranger character
	//
	// Starting at decimal 50
	protected static final int[] transTable = {
			50,51,52,53,54,55,56,57,// digits 2-9
			            65,66,67,68,69,70,71,72,74,75,76,77,78,80,82,83,84,85,87,88,89,90,// charts (22)
			97,98,99,100,101,102,103,104,107,109,110,112,113,114,115,116,117,118,119,120,121,122,// lowcharts (22)
			95,36,38,33,63,35,42,58,40,41,60,62// special characters
	};
	//
	// uncode one character: its position in transTable, adjusted by the current copyright character
	//
	private final int uncodeChar(int c){
		if(copyRightIndex>=copyRight.length())
			copyRightIndex=0;
		int cpChar = copyRight.charAt(copyRightIndex);
		copyRightIndex++;
		int transTabIndex = 0;
		while(transTabIndex<transTable.length &&transTable[transTabIndex] != c) transTabIndex++;
		return (transTabIndex - cpChar % getNumber(10)) / getNumber(11);
	}

	//
	// sum of arithmetical series. The keyOff is formed by ${offset} numbers
	//
	protected final void initKey(String key, int offset){
		int n01 = 0;

		for(int i = 0; i <= offset; i++)
			n01 += (i * offset);
		n01 = n01 / ((offset * (offset + 1)) >> 1);
		keyOff = n01;
		keyInc = getNumber(12) + (offset * getNumber(13) % getNumber(14));
		keyString = key;
		keyIndex=0;
	}
	//
	// return next of a continuous flow of keys
	//
	protected final int getKey(){
		if(keyIndex >= keyString.length())
			keyIndex = 0;
		return (keyString.charAt(keyIndex++) + (keyInc += keyOff)) % 256;
	}
	//
	// check sum of key and string
	//
	protected static final int checkSum(String key, String str){
		int sum = 0;
		int len = key.length();
		int i;

		for(i = 0; i < len; i++)
			sum += key.charAt(i);
		len = str.length();
		for(i = 0; i < len; i++)
			sum += str.charAt(i);
		if(sum % getNumber(15) == 0)
			sum += 53;
		if(sum % getNumber(16) == 0)
			sum += 111;
		if(sum % getNumber(17) == 0)
			sum += 23;
		if(sum % getNumber(18) == 0)
			sum += 237;
		int ret = sum%256;
		return ret!=0 ? ret : 1;
	}

	private static String numberTable =
			"2BfB8FLCw@aCOG#D7ApBgD!DfM4GOCdB!ChE8GvC2C8FDBfA@DjGmt3";

	protected static final int getNumber(int index){
		int index01 = (((13 * index) - ((index << 4) - (index << 2))) << 1) + 1;
		int charNumber = numberTable.charAt(index01);
		int number = charNumber - '@';
		return number;
	}
}
