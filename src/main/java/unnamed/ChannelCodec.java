/*
 * Converts a VideoInfo to and from a byte record, and formats or parses the dash-separated
 * date-time text stored in that record. serialize writes seven fields in a fixed order with
 * DataOutputStream: title, locator, folderPath, local flag, release date as text, source and
 * notes. deserialize reads them back in the same order straight into the VideoInfo constructor, so
 * the two methods and that constructor's argument order must change together. The date helpers
 * work through Calendar, which uses the device's default time zone. Any exception inside a date
 * helper is swallowed, and a partial or null result is returned instead.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Date;

public class ChannelCodec {
	/**
	 * Only static helpers; no instances are made.
	 */
	private ChannelCodec() {
	}
	
	
	/**
	 * writeUTF throws on a null string, so a null title, locator, folderPath, source or notes
	 * makes serialization fail with an exception.
	 */
	public static byte[] serialize(VideoInfo channel) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream output = new DataOutputStream(buffer);
		
		output.writeUTF(channel.title);
		output.writeUTF(channel.locator);
		output.writeUTF(channel.folderPath);
		output.writeBoolean(channel.local);
		output.writeUTF(formatDateTime(channel.releaseDate));
		output.writeUTF(channel.source);
		output.writeUTF(channel.notes);
		
		return buffer.toByteArray();
	}

	
	/**
	 * The date comes back as the text that formatDateTime wrote, not as a Date, and it goes into
	 * the constructor's fifth argument.
	 */
	public static VideoInfo deserialize(byte[] channel) throws Exception {		
		ByteArrayInputStream buffer = new ByteArrayInputStream(channel);
		DataInputStream input = new DataInputStream(buffer);
		
		return new VideoInfo(
		input.readUTF(),
		input.readUTF(),
		input.readUTF(),
		input.readBoolean(),
		input.readUTF(),
		input.readUTF(),
		input.readUTF());
	}
	
	
	/**
	 * Splits on '-' into year, month, day, hour, minute and second, in that order. For example,
	 * "2024-3-5-14-7-9" gives 5 March 2024 14:07:09; month 3 becomes Calendar month 2 because
	 * Calendar months count from zero. A missing or non-numeric part throws inside the try, and
	 * the method then returns null.
	 */
	public static Date parseDate(String dateTime) {
		StringSplitter datePieces = null;
		Calendar calendar = null;
		Date date = null;
		
		try {
			datePieces = new StringSplitter(dateTime, '-');
			calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, Integer.parseInt(datePieces.partAt(0)));
			calendar.set(Calendar.MONTH, Integer.parseInt(datePieces.partAt(1)) - 1);
			calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(datePieces.partAt(2)));
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(datePieces.partAt(3)));
			calendar.set(Calendar.MINUTE, Integer.parseInt(datePieces.partAt(4)));
			calendar.set(Calendar.SECOND, Integer.parseInt(datePieces.partAt(5)));
			date = calendar.getTime();
		} catch (Exception e) { }
		
		datePieces = null;
		calendar = null;
		
		return date;
	}
	
	
	/**
	 * Fields are written without zero padding. For example, 5 March 2024 14:07:09 becomes
	 * "2024-3-5-14-7-9", which parseDate reads back. If a Calendar call throws, the text appended
	 * so far is returned, possibly the empty string.
	 */
	private static String formatDateTime(Date date) {
		StringBuffer buffer = new StringBuffer();
		Calendar calendar = null;
		
		try {
			calendar = Calendar.getInstance();
			calendar.setTime(date);
			buffer.append(calendar.get(Calendar.YEAR));
			buffer.append('-');
			buffer.append(calendar.get(Calendar.MONTH) + 1);
			buffer.append('-');
			buffer.append(calendar.get(Calendar.DAY_OF_MONTH));
			buffer.append('-');
			buffer.append(calendar.get(Calendar.HOUR_OF_DAY));
			buffer.append('-');
			buffer.append(calendar.get(Calendar.MINUTE));
			buffer.append('-');
			buffer.append(calendar.get(Calendar.SECOND));
		} catch (Exception e) { }
		
		calendar = null;
		
		return buffer.toString();
	}

	
	/**
	 * Replaces date tokens in the pattern. For example, "DD.MM.YYYY HH:mm" on 5 March 2024 14:07
	 * gives "05.03.2024 14:07", and "D/M/YY" gives "5/3/24".
	 */
	public static String formatPattern(Date date, String pattern) {		
		StringBuffer buffer = new StringBuffer();
		Calendar calendar = null;
		
		try {
			calendar = Calendar.getInstance();
			calendar.setTime(date);
			buffer.append(pattern);
			
			// Each token's presence is tested on the original pattern, and only its first
			// occurrence in the buffer is replaced.
			if (pattern.indexOf("DD") != -1) {
				TextUtil.replaceFirstIn(buffer, "DD", padTwo(calendar.get(Calendar.DAY_OF_MONTH)));
			} else {
				TextUtil.replaceFirstIn(buffer, "D", Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)));
			}
			
			if (pattern.indexOf("MM") != -1) {
				TextUtil.replaceFirstIn(buffer, "MM", padTwo(calendar.get(Calendar.MONTH) + 1));
			} else {
				TextUtil.replaceFirstIn(buffer, "M", Integer.toString(calendar.get(Calendar.MONTH) + 1));
			}
			
			if (pattern.indexOf("YYYY") != -1) {
				TextUtil.replaceFirstIn(buffer, "YYYY", Integer.toString(calendar.get(Calendar.YEAR)));
			} else {
				// Without YYYY, the last two digits of the year fill YY; a pattern with neither
				// year token is left as it is.
				TextUtil.replaceFirstIn(buffer, "YY", Integer.toString(calendar.get(Calendar.YEAR)).substring(2));
			}
			
			// Matching is case-sensitive, so lowercase mm means minutes while MM means months.
			TextUtil.replaceFirstIn(buffer, "HH", padTwo(calendar.get(Calendar.HOUR_OF_DAY)));
			TextUtil.replaceFirstIn(buffer, "mm", padTwo(calendar.get(Calendar.MINUTE)));
		} catch (Exception e) { }
		
		calendar = null;
		
		return buffer.toString();
	}
	
	
	/**
	 * A channel with no release date never counts as expired; otherwise it expires once the clock
	 * passes that instant.
	 */
	public static boolean isExpired(VideoInfo channel) {
		if (channel.releaseDate != null && System.currentTimeMillis() > channel.releaseDate.getTime()) {
			return true;
		} else {
		    return false;
		}
	}
	
	
	/**
	 * 7 gives "07" and 12 gives "12".
	 */
	private static String padTwo(int value) {
		if (value > 9) {
			return "" + value;
		} else {
			return "0" + value;
		}
	}
}
