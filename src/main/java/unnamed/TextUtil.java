/*
 * Replaces the first occurrence of a pattern in a String or a StringBuffer, and does nothing when
 * any argument is null or the pattern is absent.
 */
package unnamed;

public class TextUtil {
	private TextUtil() {
	}
	
	
	public static String replaceFirst(String source, String oldPattern, String newPattern) {
		StringBuffer buffer = new StringBuffer(source);
		replaceFirstIn(buffer, oldPattern, newPattern);
		
		return buffer.toString();
	}
	
	
	public static void replaceFirstIn(StringBuffer source, String oldPattern, String newPattern) {
		int index = 0;
		
		if (source != null && oldPattern != null && (index = source.toString().indexOf(oldPattern)) != -1 && newPattern != null) {
			// Deleting and then inserting at the same index keeps the text after the match in
			// place.
			source.delete(index, index + oldPattern.length());
			source.insert(index, newPattern);
		}
		
		index = 0;
	}
}
