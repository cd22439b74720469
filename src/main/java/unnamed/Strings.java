package unnamed;

/**
 * Each value is fetched from LocaleStrings by numeric id once, during class initialization.
 * LocaleStrings must therefore be loaded before anything first touches this class, and later
 * reloads are not reflected here. Declaration order does not matter because each field is fetched
 * independently.
 */
public class Strings {
	public static final String text1309 = LocaleStrings.get(1309);
	public static final String text1308 = LocaleStrings.get(1308);
	public static final String text1215 = LocaleStrings.get(1215);
	public static final String text1214 = LocaleStrings.get(1214);
	public static final String rootFolderName = LocaleStrings.get(1000);
	public static final String text1100 = LocaleStrings.get(1100);
	public static final String text1101 = LocaleStrings.get(1101);
	public static final String text1102 = LocaleStrings.get(1102);
	public static final String text1104 = LocaleStrings.get(1104);
	public static final String text1105 = LocaleStrings.get(1105);
	public static final String text1200 = LocaleStrings.get(1200);
	public static final String text1201 = LocaleStrings.get(1201);
	public static final String text1202 = LocaleStrings.get(1202);
	public static final String text1203 = LocaleStrings.get(1203);
	public static final String text1204 = LocaleStrings.get(1204);
	public static final String text1205 = LocaleStrings.get(1205);
	public static final String text1206 = LocaleStrings.get(1206);
	public static final String text1207 = LocaleStrings.get(1207);
	public static final String text1208 = LocaleStrings.get(1208);
	public static final String text1209 = LocaleStrings.get(1209);
	public static final String text1210 = LocaleStrings.get(1210);
	public static final String text1211 = LocaleStrings.get(1211);
	public static final String text1212 = LocaleStrings.get(1212);
	public static final String text1213 = LocaleStrings.get(1213);
	public static final String text1216 = LocaleStrings.get(1216);
	public static final String text1217 = LocaleStrings.get(1217);
	public static final String text1218 = LocaleStrings.get(1218);
	public static final String text1219 = LocaleStrings.get(1219);
	public static final String text1220 = LocaleStrings.get(1220);
	public static final String text1300 = LocaleStrings.get(1300);
	public static final String text1301 = LocaleStrings.get(1301);
	public static final String text1302 = LocaleStrings.get(1302);
	public static final String text1303 = LocaleStrings.get(1303);
	/**
	 * ChannelManager both appends this text as the empty-folder placeholder and compares list
	 * entries against it, so the two always agree on the same value.
	 */
	public static final String emptyEntryText = LocaleStrings.get(1304);
	public static final String text1305 = LocaleStrings.get(1305);
	public static final String text1306 = LocaleStrings.get(1306);
	public static final String text1307 = LocaleStrings.get(1307);
	public static final String text1400 = LocaleStrings.get(1400);
	public static final String text1401 = LocaleStrings.get(1401);
	public static final String formTitle = LocaleStrings.get(1500);
	public static final String nameLabel = LocaleStrings.get(1501);
	public static final String text1502 = LocaleStrings.get(1502);
	public static final String dateLabel = LocaleStrings.get(1504);
	public static final String text1503 = LocaleStrings.get(1503);
	public static final String text1600 = LocaleStrings.get(1600);
	public static final String text1601 = LocaleStrings.get(1601);
	public static final String text1602 = LocaleStrings.get(1602);
	public static final String text1603 = LocaleStrings.get(1603);
	public static final String text1604 = LocaleStrings.get(1604);
	public static final String text1605 = LocaleStrings.get(1605);
	public static final String text1606 = LocaleStrings.get(1606);
	public static final String text1607 = LocaleStrings.get(1607);
	public static final String text1608 = LocaleStrings.get(1608);
	
	/**
	 * Holder for constants only; never instantiated.
	 */
	private Strings() {
	}
}
