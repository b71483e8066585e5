/*
 * A non-instantiable holder for a backward character search within an inclusive index range.
 */
package unnamed;

public class StringUtil {
	private StringUtil(){
		
	}
	
	/**
	 * Scans from index length down to offset: ("a,b,c", ',', 0, 4) returns 3.
	 */
	public static int lastIndexOfChar(String text, char data, int offset, int length){
		int res = -1;
		for(int i = length; i >= offset; i--){
			if(text.charAt(i) == data){
				res = i;
				break;
			}
		}
		return res;
	}
	
	
}
