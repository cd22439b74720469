/*
 * Holds the user-facing texts as constants fetched from LocaleStrings by numeric key. The values
 * are read once, when this class is first used, so LocaleStrings must already hold the loaded
 * texts by then. RPMIDlet.startApp calls load() before it starts the threads that build screens.
 */
package unnamed;

public class Strings {
	/**
	 * Declaration order does not follow key order. Each value comes from its own key in its own
	 * call.
	 */
	public static final String downloadingMessage = LocaleStrings.get(1309);
	public static final String connectingMessage = LocaleStrings.get(1308);
	public static final String loginRefusedTitle = LocaleStrings.get(1215);
	public static final String videoErrorMessage = LocaleStrings.get(1214);
	/**
	 * Title of the root MenuModel that ChannelManager.loadChannels creates.
	 */
	public static final String rootFolderName = LocaleStrings.get(1000);
	public static final String backLabel = LocaleStrings.get(1100);
	public static final String exitLabel = LocaleStrings.get(1101);
	public static final String nextLabel = LocaleStrings.get(1102);
	public static final String saveLabel = LocaleStrings.get(1104);
	public static final String pauseLabel = LocaleStrings.get(1105);
	public static final String welcomeTitle = LocaleStrings.get(1200);
	public static final String welcomeMessage = LocaleStrings.get(1201);
	public static final String listExpiredTitle = LocaleStrings.get(1202);
	public static final String listExpiredMessage = LocaleStrings.get(1203);
	public static final String errorTitle = LocaleStrings.get(1204);
	public static final String noUrlMessage = LocaleStrings.get(1205);
	public static final String urlFailedMessage = LocaleStrings.get(1206);
	public static final String notSupportedTitle = LocaleStrings.get(1207);
	public static final String notSupportedMessage = LocaleStrings.get(1208);
	public static final String channelExpiredTitle = LocaleStrings.get(1209);
	public static final String channelExpiredMessage = LocaleStrings.get(1210);
	public static final String playFailedMessage = LocaleStrings.get(1211);
	public static final String playDeniedMessage = LocaleStrings.get(1212);
	public static final String videoErrorTitle = LocaleStrings.get(1213);
	public static final String loginRefusedMessage = LocaleStrings.get(1216);
	public static final String noConnectionTitle = LocaleStrings.get(1217);
	public static final String noConnectionMessage = LocaleStrings.get(1218);
	public static final String updateAvailableTitle = LocaleStrings.get(1219);
	public static final String updateAvailableMessage = LocaleStrings.get(1220);
	public static final String settingsLabel = LocaleStrings.get(1300);
	public static final String infoLabel = LocaleStrings.get(1301);
	public static final String wapSiteLabel = LocaleStrings.get(1302);
	public static final String servicesLabel = LocaleStrings.get(1303);
	/**
	 * ChannelManager appends this as the entry of an empty root list. commandAction then compares
	 * the selected root entry with it by equals to start an update.
	 */
	public static final String updateChannelsLabel = LocaleStrings.get(1304);
	public static final String updateWaitMessage = LocaleStrings.get(1305);
	public static final String loadingMessage = LocaleStrings.get(1306);
	public static final String stoppingMessage = LocaleStrings.get(1307);
	public static final String usernameLabel = LocaleStrings.get(1400);
	public static final String passwordLabel = LocaleStrings.get(1401);
	/**
	 * InfoForm uses formTitle as its title and puts nameLabel and dateLabel before ": " on their
	 * lines.
	 */
	public static final String formTitle = LocaleStrings.get(1500);
	public static final String nameLabel = LocaleStrings.get(1501);
	public static final String titleLabel = LocaleStrings.get(1502);
	public static final String dateLabel = LocaleStrings.get(1504);
	public static final String statusLabel = LocaleStrings.get(1503);
	public static final String infoTitle = LocaleStrings.get(1600);
	public static final String availableStatus = LocaleStrings.get(1601);
	public static final String unavailableStatus = LocaleStrings.get(1602);
	public static final String expiredStatus = LocaleStrings.get(1603);
	public static final String expiredMessage = LocaleStrings.get(1604);
	public static final String notesLabel = LocaleStrings.get(1605);
	public static final String savingMessage = LocaleStrings.get(1606);
	public static final String text1607 = LocaleStrings.get(1607);
	public static final String text1608 = LocaleStrings.get(1608);
	
	/**
	 * Only static constants; no instances are made.
	 */
	private Strings() {
	}
}
