/*
 * Keeps the channel catalogue. It parses a downloaded text stream of key lines and '|'-separated
 * channel lines into records of the "Channels" record store, then builds a MenuModel folder tree
 * from those records on demand. As command listener of the folder lists, it opens folders, plays
 * or describes channels, and hands every other command to Navigator. The tree is built lazily by
 * getRootList or getCurrentList and dropped by reset; currentFolder tracks the list in use and
 * selectedChannel the last chosen channel. Separate stores hold the last valid download time,
 * which checkExpired compares with Navigator.channelListTimeout, and the list URL, which toggleUrl
 * and getListUrl flip between two Navigator variants.
 */
package unnamed;

import com.alnoria.rokplayer.RPMIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Singleton holding the channel folder tree built from the "Channels" record store. Folder keys
 * are backslash-joined category paths, and the root sits under "". A folder's parentKey is its
 * parent's key, and the root's is null.
 */
public class ChannelManager implements CommandListener {
	/**
	 * Shared by loadChannels, saveChannel and initChannels; each opens it, closes it and sets it
	 * back to null after use.
	 */
	private RecordStore store;
	/**
	 * Maps each folder key to its MenuModel. Null means the tree has not been built since
	 * construction or the last reset, so the next list request rebuilds it.
	 */
	private Hashtable folders;
	/**
	 * Null until showFolder runs; commandAction reads it to resolve a selection and to find the
	 * parent on back.
	 */
	private MenuModel currentFolder;
	private VideoInfo selectedChannel;
	private static ChannelManager instance;
	/**
	 * urlBuffer caches the list URL once read, and urlToggle asks the next getListUrl call to swap
	 * it.
	 */
	private StringBuffer urlBuffer;
	private boolean urlToggle = false;
	
	//User data
	private boolean userValid = false;
	/**
	 * Filled by handleChar from key lines of the stream. parseStream clears userValid before each
	 * download, while the other three keep their last seen values.
	 */
	private String password = "";
	private String username = "";
	private boolean updateAvailable = false;
	
	
	private ChannelManager() {
	}
	
	
	/**
	 * The second null check inside the synchronized createInstance keeps two first callers from
	 * each making an instance.
	 */
	public static ChannelManager getInstance() {
		if (instance == null) {
			createInstance();
		}
		
		return instance;
	}
	
	
	private static synchronized void createInstance() {
		if (instance == null) { 
			instance = new ChannelManager();
		}
	}
	
	
	/**
	 * The first call builds the tree, and loadChannels also makes the root the current folder.
	 */
	public List getRootList() {
		if (folders == null) {
			loadChannels();
		}
		
		return getRootFolder().getList();
	}
	
	
	/**
	 * After reset, or before any folder has been shown, this falls back to the root list.
	 */
	public List getCurrentList() {
		if (folders == null) {
			loadChannels();
			return getRootFolder().getList();
		} else {
			if (currentFolder == null) {
				return getRootFolder().getList();
			} else {
				return currentFolder.getList();
			}
		}
	}
	
	
	public VideoInfo getSelectedChannel() {
		return selectedChannel;
	}
	
	
	/**
	 * Drops only the in-memory tree; the stored records stay, and the next list request rereads
	 * them.
	 */
	public void reset() {
		folders = null;
		currentFolder = null;
		selectedChannel = null;
	}
	
	
	public void commandAction(Command command, Displayable displayable) {
		StringBuffer buffer = new StringBuffer();
		Object choice = null;
		
		if (command == List.SELECT_COMMAND) {
			// In the root, the placeholder entry added by showFolder has no folder behind it, so
			// it starts the channel update instead of a lookup.
			if (currentFolder.parentKey == null && currentFolder.getList().getString(currentFolder.getList().getSelectedIndex()).equals(Strings.updateChannelsLabel)) {
				Navigator.updateChannels();
			} else {
				// A folder's items are either VideoInfo channels or subfolder names, and a name is
				// joined onto the current key below.
				choice = currentFolder.getItem(currentFolder.getList().getSelectedIndex());
				
				if (choice instanceof VideoInfo) {
					selectedChannel = (VideoInfo) choice;
					// A channel with neither a release date nor notes plays at once, and any other
					// channel opens the detail screen first.
					if (selectedChannel.releaseDate == null && selectedChannel.notes.length() == 0) {
						Navigator.playChannel(selectedChannel);
					} else {
						Navigator.showDetails(selectedChannel);
					}
				} else {
					// Children of the root are keyed by their bare name, because the root key is
					// "". For example, choosing "B" inside folder "A" looks up "A\B".
					if (currentFolder.parentKey != null) {
						buffer.append(currentFolder.key);
						buffer.append('\\');
					} 
					buffer.append(choice);
					currentFolder = (MenuModel) folders.get(buffer.toString());
					showCurrentFolder();
				}
			}
		} else if (command == Navigator.backCommand) {
			// A top-level folder's parentKey is "", so back returns to the root; the root itself
			// never receives the back command.
			currentFolder = (MenuModel) folders.get(currentFolder.parentKey); 
			showCurrentFolder();
		} else if (command == Navigator.exitCommand) {
			Navigator.exitApp();
		} else if (command == Navigator.updateCommand) {
			Navigator.updateChannels();
		} else if (command == Navigator.settingsCommand) {
			Navigator.showLoginForm();
		} else if (command == Navigator.infoCommand) {
			Navigator.showPartnerInfo();
		} else if (command == Navigator.wapSiteCommand) {
			Navigator.openUrl(Navigator.wapSiteUrl);
		} else if (command == Navigator.servicesCommand) {
			Navigator.openUrl(Navigator.servicesUrl);
		}
		
		buffer = null;
		choice = null;
	}
	
	
	/**
	 * Deletes the stored channels first, so the lines of this stream replace the old list, and
	 * returns whether the stream sent user_valid:1.
	 */
	public boolean parseStream(InputStream stream, long contentLength) {
		StringBuffer buffer = new StringBuffer();
		int c = 0;
		
		userValid = false;
		
		deleteChannels();
		
		try {
			// With a known length, exactly contentLength reads are made, and a -1 between them is
			// skipped. Otherwise reading runs to the end of the stream. Each byte is cast to one
			// char without charset decoding. A last line with no closing '\n' is never handled.
			if (contentLength != -1) {
				for (int i = 0; i < contentLength; i++) {
					if ((c = stream.read()) != -1) {
						handleChar((char) c, buffer); 
					}
				}
			} else {
				while ((c = stream.read()) != -1) {
					handleChar((char) c, buffer); 
				}
			}
			
			// The download time is recorded only for a valid user, so checkExpired measures age
			// from the last valid download.
			if (userValid) {
				saveTimestamp();
			}
		} catch (IOException e) {
			System.out.println("IOException: " + e.toString());
		}
		
		c = 0;
		buffer = null;
		
		return userValid;
	}
	
	
	/**
	 * Opening with create=false and closing at once only tests whether the store exists. When it
	 * is missing, it is seeded from app properties TestChannel0 to TestChannel(channelCount-1),
	 * each parsed like a stream line.
	 */
	public void initChannels(int channelCount, RPMIDlet mainMidlet) {
		try {
			store = RecordStore.openRecordStore("Channels", false);
			store.closeRecordStore();
			store = null;
		} catch (RecordStoreNotFoundException e) {
			for (int i = 0; i < channelCount; i++) {
				saveChannel(parseChannel(mainMidlet.getAppProperty("TestChannel" + i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Record 1 holds the milliseconds written by saveTimestamp as decimal text. A timeout of 0
	 * never expires. Example: 1000000 stored with a timeout of 86400000 expires once the clock
	 * passes 87400000, and the Channels records are then deleted too.
	 */
	public boolean checkExpired() {
		boolean expired = false;
		long lastUpdate = 0;
		RecordStore tsStore;
		
		try {
			tsStore = RecordStore.openRecordStore("ChannelsTimestamp", false);
			lastUpdate = Long.parseLong(new String(tsStore.getRecord(1)));
			
			if (Navigator.channelListTimeout == 0) {
				expired = false;
			} else {
				if (System.currentTimeMillis() > (lastUpdate + Navigator.channelListTimeout)) { //Expired
					expired = true;
					deleteChannels();
				} else {
					expired = false;
				}
			}
			
			tsStore.closeRecordStore();
		} catch (RecordStoreNotFoundException e) {
			// No timestamp store means no valid download has been saved yet, so the first-run flag
			// is set and the result stays false.
			Navigator.firstRun = true;
		}  catch (Exception e) {
			e.printStackTrace();
		} 
		
		tsStore = null;
		
		return expired;
	}
	
	
	/**
	 * Cached after the first call. A pending toggle swaps the stored URL between the
	 * getChannelListUrl(true) and getChannelListUrl(false) values and writes it back to record 1.
	 * An empty store gets the true variant.
	 */
	public String getListUrl() {
		RecordStore urlStore = null;
		
		if (urlBuffer == null || urlToggle == true) {
			urlBuffer = new StringBuffer();
			try {
				urlStore = RecordStore.openRecordStore("ChannelsListURL", true);
				if (urlStore.getNumRecords() != 0) {
					urlBuffer.append(new String(urlStore.getRecord(1)));
					
					if (urlToggle == true) {
						if (urlBuffer.toString().equals(Navigator.getChannelListUrl(true))) {
							urlBuffer.delete(0, urlBuffer.length());
							urlBuffer.append(Navigator.getChannelListUrl(false));
						} else {
							urlBuffer.delete(0, urlBuffer.length());
							urlBuffer.append(Navigator.getChannelListUrl(true));
						}
						
						// The swapped value is written back to record 1, so later launches start
						// from it.
						urlStore.setRecord(1, urlBuffer.toString().getBytes(), 0, urlBuffer.toString().getBytes().length);
						urlToggle = false;
					}
				} else {
					urlBuffer.append(Navigator.getChannelListUrl(true));
					urlStore.addRecord(urlBuffer.toString().getBytes(), 0, urlBuffer.toString().getBytes().length);
				}
				
				urlStore.closeRecordStore();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		urlStore = null;
		
		return urlBuffer.toString();
	}
	
	
	public void toggleUrl() {
		urlToggle = true;
	}
	
	
	/**
	 * Channels sort under a key made from their padded source followed by the name, and folders
	 * sort by name alone. For example, source "7" and key "News" give "|007|News". Because '|'
	 * comes after ASCII letters and digits in compareTo order, channels sort after folders whose
	 * names start with those characters.
	 */
	public List buildList(String listTitle, Hashtable items) {
		Enumeration listKeys = items.keys();
		List targetList = new List(listTitle, List.IMPLICIT);
		String key;
		
		String[] sortedStrings = new String[items.size()];
		int i = 0;
		
		while (listKeys.hasMoreElements()) {
			key = (String) listKeys.nextElement();
			if (items.get(key) instanceof VideoInfo) {
				sortedStrings[i] = padKey(((VideoInfo) items.get(key)).source) + key;
			} else {
				sortedStrings[i] = key;
			}
			i++;
		}
		
		sortStrings(sortedStrings);
		
		for (i = 0; i < sortedStrings.length; i++) {
			// Only the text after the last '|' is shown, so "|007|News" appears as "News".
			if (sortedStrings[i].indexOf('|') != -1) {
				targetList.append(sortedStrings[i].substring(sortedStrings[i].lastIndexOf('|') + 1), null);
			} else {
				targetList.append(sortedStrings[i], null);
			}
		}
		
		listKeys = null;
		key = null;
		sortedStrings = null;
		
		return targetList;
	}
	
	
	/**
	 * Each record's folderPath is a backslash path. Every level gets a folder, and the channel
	 * goes into the last one. Example: "A\B" makes folder "A" (parent "") and folder "A\B" (parent
	 * "A"), which holds the channel. A missing store yields an empty root.
	 */
	private void loadChannels() {
		MenuModel folder = null;
		VideoInfo channel = null;
		MenuModel rootFolder = null;
		StringBuffer folderName = new StringBuffer();
		StringBuffer parentKey = new StringBuffer();
		StringSplitter categoryNames = null;
		int categoryCount = 0;
		StringBuffer folderKey = null;
		int i = 0;
		int j = 0;
		
		try {
			folders = new Hashtable();
			rootFolder = new MenuModel(Strings.rootFolderName, "", null);
			folders.put("", rootFolder);
			store = RecordStore.openRecordStore("Channels", false);

			for (i = 1; i <= store.getNumRecords(); i++) {
				channel = ChannelCodec.deserialize(store.getRecord(i));	
				categoryNames = new StringSplitter(channel.folderPath, '\\');
				categoryCount = categoryNames.count();		
				folderKey = new StringBuffer();
				
				for (j = 0; j < categoryCount; j++) {
					folderName.append(categoryNames.partAt(j));
					// parentKey is copied from folderKey before folderKey grows, so it holds the
					// previous level's key, or "" (the root) at level 0.
					parentKey.append(folderKey.toString());
					if (j != 0) {
						folderKey.append('\\');
					}
					folderKey.append(folderName);
					
					// A one-level path puts the channel in a folder directly under the root, and
					// the root gets the folder's name only when the folder is new.
					if (j == 0 && j == categoryCount - 1) { //First and last?
						if (folders.get(folderKey.toString()) == null) {
							folder = new MenuModel(folderName.toString(), folderKey.toString(), parentKey.toString());
							folder.addItem(channel.title, channel);
							folders.put(folderKey.toString(), folder);
							getRootFolder().addItem(folderName.toString());
						} else {
							((MenuModel) folders.get(folderKey.toString())).addItem(channel.title, channel);
						}
					} else if (j == categoryCount - 1) { //Last?
						// The deepest level of a longer path holds the channel, and its name is
						// added to the parent folder.
						if (folders.get(folderKey.toString()) == null) {
							folder = new MenuModel(folderName.toString(), folderKey.toString(), parentKey.toString());
							folder.addItem(channel.title, channel);
							folders.put(folderKey.toString(), folder);
						} else {
							((MenuModel) folders.get(folderKey.toString())).addItem(channel.title, channel);
						}
						((MenuModel) folders.get(parentKey.toString())).addItem(folderName.toString());
					} else {
						// Intermediate levels get a folder once but hold no channel themselves.
						if (folders.get(folderKey.toString()) == null) {
							folder = new MenuModel(folderName.toString(), folderKey.toString(), parentKey.toString());
							folders.put(folderKey.toString(), folder);
						}
						((MenuModel) folders.get(parentKey.toString())).addItem(folderName.toString());
					}
			
					// Both are rebuilt per level; folderKey keeps growing across levels of
					// one record.
					folderName.delete(0, folderName.length());
					parentKey.delete(0, parentKey.length());
				}
			}
			
			store.closeRecordStore();
			// Makes the root the current folder without displaying it; the caller shows the
			// returned list.
			showFolder(getRootFolder());
		} catch (RecordStoreNotFoundException e) {
			// With no store, the root stays empty, and showFolder gives it the update placeholder
			// outside demo mode.
			showFolder(getRootFolder());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		store = null;
		i = 0;
		j = 0;
		categoryCount = 0;
		categoryNames = null;
		folderName = null;
		parentKey = null;
		rootFolder = null;
		channel = null;
		folder = null;
		folderKey = null;
	}
	
	
	/**
	 * Used for the root. Outside demo mode an empty list gets the update placeholder, and the
	 * Navigator flags decide which commands appear. The wap site and services commands are added
	 * only here. The folder becomes current but is not put on screen.
	 */
	private void showFolder(MenuModel folder) {
		if (!Navigator.demoMode) {
			if (folder.getList().size() == 0) {
				folder.getList().append(Strings.updateChannelsLabel, null);
			}
			
			if (Navigator.showChannelUpdate) {
				folder.getList().addCommand(Navigator.updateCommand);
			}
			
			if (Navigator.launchWapSite) {
				folder.getList().addCommand(Navigator.wapSiteCommand);
			}
			
			if (Navigator.launchServices) {
				folder.getList().addCommand(Navigator.servicesCommand);
			}
			
			if (Navigator.showSettings) {
				folder.getList().addCommand(Navigator.settingsCommand);
			}
		}
		
		folder.getList().addCommand(Navigator.infoCommand);
		folder.getList().addCommand(Navigator.exitCommand);
		folder.getList().setCommandListener(this);
		currentFolder = folder;
	}
	
	
	/**
	 * Displayable.addCommand ignores a command that is already present, so re-showing a list never
	 * duplicates its commands.
	 */
	private void showCurrentFolder() {
		if (currentFolder.parentKey != null) {
			currentFolder.getList().addCommand(Navigator.backCommand);
		}
		
		// The same configuration as showFolder: demo mode and the JAD's flags hide these two.
		if (!Navigator.demoMode && Navigator.showChannelUpdate) {
			currentFolder.getList().addCommand(Navigator.updateCommand);
		}
		
		if (!Navigator.demoMode && Navigator.showSettings) {
			currentFolder.getList().addCommand(Navigator.settingsCommand);
		}
		
		currentFolder.getList().addCommand(Navigator.infoCommand);
		currentFolder.getList().addCommand(Navigator.exitCommand);
		currentFolder.getList().setCommandListener(this);
		Navigator.showScreen(currentFolder.getList());
	}
	
	
	/**
	 * Collects characters until '\n' and then handles the line. "user_valid:", "username:",
	 * "password:" and "version_update_available:" lines set fields, where only a value of exactly
	 * "1" means true. Every other line is stored as a channel.
	 */
	private void handleChar(char c, StringBuffer buffer) {
		if (c != '\n') {
			buffer.append(c);
		} else {
			if (buffer.toString().startsWith("user_valid:")) {
				userValid = buffer.toString().substring("user_valid:".length()).equals("1");
				buffer.delete(0, buffer.length());
			} else if (buffer.toString().startsWith("username:")) {
				username = buffer.toString().substring("username:".length());
				buffer.delete(0, buffer.length());
			} else if (buffer.toString().startsWith("password:")) {
				password = buffer.toString().substring("password:".length());
				buffer.delete(0, buffer.length());
			} else if (buffer.toString().startsWith("version_update_available:")) {
				updateAvailable = buffer.toString().substring("version_update_available:".length()).equals("1");
				System.out.println(updateAvailable);
				buffer.delete(0, buffer.length());
			} else {
				saveChannel(parseChannel(buffer.toString()));
				buffer.delete(0, buffer.length());
			}
		}
	}
	
	
	/**
	 * Fields are '|'-separated in the VideoInfo constructor order that ChannelCodec also uses. A
	 * locator (field 1) starting with "/", a clip inside the MIDlet, sets the local flag.
	 */
	private VideoInfo parseChannel(String record) {
		System.out.println(record);
		StringSplitter split = new StringSplitter(record, '|');
		
		// Example: "Goal|/g.3gp|Sport\Live|2024-3-5-0-0-0|12|text" gives title Goal, local true
		// and folder path Sport\Live.
		return new VideoInfo(
		split.partAt(0),
		split.partAt(1),
		split.partAt(2),
		split.partAt(1).startsWith("/"),
		split.partAt(3),
		split.partAt(4),
		split.partAt(5));
	}
	
	
	/**
	 * Opens the store per channel, creating it if needed, and appends one record. A failure logs
	 * and skips only that channel.
	 */
	private void saveChannel(VideoInfo channel) {
		byte[] data = null;
		
		try {
			store = RecordStore.openRecordStore("Channels", true);
			data = ChannelCodec.serialize(channel);
			store.addRecord(data, 0, data.length);
			store.closeRecordStore();
			store = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		data = null;
	}
	
	
	/**
	 * Null until loadChannels has put the root under "".
	 */
	private MenuModel getRootFolder() {
		return ((MenuModel) folders.get(""));
	}
	
	
	/**
	 * Deleting first keeps the single timestamp as record 1, which is where checkExpired reads it.
	 */
	private void saveTimestamp() {
		try {
			RecordStore.deleteRecordStore("ChannelsTimestamp");
		} catch (Exception e) { }
		
		try {
			RecordStore tsStore = RecordStore.openRecordStore("ChannelsTimestamp", true);
			String date = "" + System.currentTimeMillis();
			tsStore.addRecord(date.getBytes(), 0, date.getBytes().length);
			tsStore.closeRecordStore();
			tsStore = null;
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	
	/**
	 * A missing store throws here, and that is ignored.
	 */
	private void deleteChannels() {
		try {
			RecordStore.deleteRecordStore("Channels");
		} catch (Exception e) { }
	}
									  
	
	/**
	 * In-place bubble sort by String.compareTo, which is case-sensitive. Each outer pass moves the
	 * largest remaining string to index i.
	 */
	private void sortStrings(String[] list) {
		StringBuffer buffer = new StringBuffer();
		
		for (int i = list.length - 1; i >= 0; i--) {
			for (int j = 0; j < i; j++) {
				if (list[j].compareTo(list[j + 1]) > 0) {
					buffer.append(list[j + 1]);  
					list[j + 1] = list[j];
					list[j] = buffer.toString();
					buffer.delete(0, buffer.length());
				}
			}
		}
		
		buffer = null;
	}
	
	
	/**
	 * Left-pads to three characters between bars. For example, "7" gives "|007|" and "12" gives
	 * "|012|", so short numeric sources sort by value.
	 */
	private String padKey(String key) {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append('|');
		
		if (key.length() < 3) {
			for (int i = 0; i < 3 - key.length(); i++) {
				buffer.append("0");
			}
		}
		buffer.append(key);
		buffer.append('|');
		
		return buffer.toString();
	}
	
	
	//Returns the username read from the parsed stream
	public String getUsername() {
		return username;
	}
	
	
	//Returns the password read from the parsed stream
	public String getPassword() {
		return password;
	}
	
	
	//Returns a boolean indicating if a version update is available 
	public boolean isUpdateAvailable() {
		return updateAvailable;
	}
}
