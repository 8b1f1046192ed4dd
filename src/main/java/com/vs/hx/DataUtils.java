/*
 * Converts card bytes read from the Wiegand device into numbers and strings: bytes to upper-case
 * hex, three big-endian bytes to an int, and an int to a decimal code built from its hex digits.
 */
package com.vs.hx;

public class DataUtils {

	public static String byteToHEXString(byte[] values){
		StringBuffer sb = new StringBuffer(values.length);
		String sTemp;
		for (int i = 0; i < values.length; i++) {
			// Masking with 0xFF keeps negative bytes from sign-extending, so (byte)0xAB gives
			// "ab". A single-digit result gets a leading zero, so 0x05 becomes "05".
			sTemp = Integer.toHexString(0xFF & values[i]);
			if (sTemp.length() < 2){
				sb.append(0);
			}
			sb.append(sTemp.toUpperCase());
		}
		return sb.toString();
	}
	
	 /**
	  * Reads b[0] as the high byte and b[2] as the low one, so {0x12,0xAB,0xCD} gives 0x12ABCD =
	  * 1223629. It needs at least three bytes and ignores any beyond them.
	  */
	 public static int byteArrayToInt(byte[] b) {   
	        return   b[2] & 0xFF |    
	                (b[1] & 0xFF) << 8 |    
	                (b[0] & 0xFF) << 16;   
	    }  
	 
	 /**
	  * Values above 0xFFFFFF give more than six hex digits, and only the first two of those still
	  * form the high part.
	  */
	 public static String intToString(int number){
		 String values = intToHex(number);
		 while (values.length() < 6) values = "0" + values;
		 String high = values.substring(0, 2);
		 String low =values.substring(2, values.length()); 
		 // Splits the hex string, padded to six digits, after its first two digits, e.g. 0x12ABCD
		 // gives "12" and "ABCD", so 18*100000+43981 = 1843981, and 0x05ABCD gives 5*100000+43981.
		 return Integer.parseInt(high,16)*100000+Integer.parseInt(low,16)+"";
		 
	 }

	    /**
	     * Builds the digits least significant first and then reverses them. It expects a
	     * non-negative number, because a negative remainder cannot index the digit table.
	     */
	    private static String intToHex(int number){
	        StringBuilder hexString = new StringBuilder(6);
	        char[] hex = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
	        while (number != 0){
	                hexString.append(hex[number % 16]);// 倒序,先得到16进制的最后一位
	                number /= 16;// 右移
	        }
	        String strHexTemp = hexString.reverse().toString();// 翻转，得到正序值
	                strHexTemp = strHexTemp.replaceFirst("^0*", "");// 去掉高位的0
	        return strHexTemp;
	    }
}
