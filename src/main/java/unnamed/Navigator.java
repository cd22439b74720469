/*
 * Static hub that owns the Display and moves the user between screens. init reads the application
 * properties and loads settings, the show methods switch screens or reuse cached forms, and the
 * play, stop and update methods put up a WaitScreen and start a task on it. Tasks call back in
 * here, so player, videoScreen and currentTask are shared with PlayerTask and PlayerStopTask. init
 * must run before any other method, since they all use display or midlet.
 */
package unnamed;

import com.alnoria.rokplayer.RPMIDlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;

public class Navigator
{
    private static RPMIDlet midlet;
    private static Display display;
    public static PlaybackCanvas videoScreen;
    private static Alert alert;

    private static CancellableTask currentTask;
    private static WaitScreen waitScreen;

    private static LoginForm loginForm;
    private static InfoForm partnerInfoForm;
    private static ChannelInfoForm channelInfoForm;

    public static Command backCommand = new Command(Strings.backLabel, Command.BACK, 1);
    public static Command exitCommand = new Command(Strings.exitLabel, Command.EXIT, 1);
    public static Command updateCommand = new Command(Strings.updateChannelsLabel, Command.SCREEN, 1);
    public static Command settingsCommand = new Command(Strings.settingsLabel, Command.SCREEN, 2);
    public static Command saveCommand = new Command(Strings.saveLabel, Command.OK, 1);
    public static Command infoCommand = new Command(Strings.infoLabel, Command.SCREEN, 3);
    public static Command nextCommand = new Command(Strings.nextLabel, Command.SCREEN, 0);
    public static Command wapSiteCommand = new Command(Strings.wapSiteLabel, Command.SCREEN, 2);
    public static Command servicesCommand = new Command(Strings.servicesLabel, Command.SCREEN, 2);
    /**
     * The one media Player; PlayerTask sets it, and PlayerStopTask or PlayerTask's error and
     * cancel paths close it and set it back to null.
     */
    public static Player player;
    public static long channelListTimeout;

    private static int testChannelCount;

    /**
     * Set by saveCurrentScreen and cleared by init.
     */
    public static boolean hasSavedScreen = false;
    private static Displayable savedScreen = null;


    public static boolean isTrial = false;

    public static boolean firstRun = false;

    public static boolean demoMode = false;

    private static String partnerName = null;
    private static String partnerVersion = null;
    private static String furtherInfo = null;
    /**
     * Used when the DateFormatPattern property is missing or empty.
     */
    private static String dateFormatPattern = "DD/MM/YYYY HH:mm";

    private static String userAgent = null;

    public static String wapSiteUrl = null;
    public static String servicesUrl = null;
    /**
     * These launch and show flags keep their defaults unless init finds the property, and a
     * present value turns a flag on only when it is exactly "true", so "TRUE" or "yes" reads as
     * false.
     */
    public static boolean launchWapSite = false;
    public static boolean showSettings = true;
    public static boolean showChannelUpdate = true;
    public static boolean launchServices = false;




    private Navigator()
    {
    }


    public static void init(RPMIDlet m) throws Exception
    {
        midlet = m;
        display = Display.getDisplay(midlet);
        hasSavedScreen = false;

        // A missing or non-numeric ChannelListTimeout makes parseLong throw, so init fails before
        // any later setting is read.
        channelListTimeout = Long.parseLong(midlet.getAppProperty("ChannelListTimeout"));

        if (midlet.getAppProperty("DemoMode") != null)
            demoMode = midlet.getAppProperty("DemoMode").equals("true");

        // checkExpired runs before the test channels are set up and before settings are loaded.
        isTrial = ChannelManager.getInstance().checkExpired();

        if (midlet.getAppProperty("NumberOfTestChannels") != null)
        {
            testChannelCount = Integer.parseInt(midlet.getAppProperty("NumberOfTestChannels"));

            // Zero or a negative count leaves the channels uninitialised, and a non-numeric value
            // throws out of init.
            if (testChannelCount > 0)
                ChannelManager.getInstance().initChannels(testChannelCount, midlet);
        }

        // Settings must be loaded before the URL substitution below, which fills in the stored
        // username and password; the three properties are only used when no stored settings exist
        // yet.
        SettingsStore.getInstance().load(
            midlet.getAppProperty("Username"),
            midlet.getAppProperty("Password"),
            midlet.getAppProperty("SecurityID")
        );

        Images.preload();

        partnerName = midlet.getAppProperty("PartnerName");
        partnerVersion = midlet.getAppProperty("PartnerVersion");
        furtherInfo = midlet.getAppProperty("FurtherInfo");
        userAgent = midlet.getAppProperty("UserAgent");

        if (midlet.getAppProperty("LaunchWapSite") != null)
            launchWapSite = midlet.getAppProperty("LaunchWapSite").equals("true");

        if (midlet.getAppProperty("showSettings") != null)
            showSettings = midlet.getAppProperty("showSettings").equals("true");

        if (midlet.getAppProperty("showChannelUpdate") != null)
            showChannelUpdate = midlet.getAppProperty("showChannelUpdate").equals("true");

        if (midlet.getAppProperty("LaunchServices") != null)
            launchServices = midlet.getAppProperty("LaunchServices").equals("true");

        wapSiteUrl = midlet.getAppProperty("LaunchWapSiteURL");
        // Only the first USERNAME and the first PASSWORD placeholder in each URL is replaced.
        wapSiteUrl = TextUtil.replaceFirst(wapSiteUrl, "USERNAME", SettingsStore.getInstance().getUsername());
        wapSiteUrl = TextUtil.replaceFirst(wapSiteUrl, "PASSWORD", SettingsStore.getInstance().getPassword());

        // servicesUrl stays null without this property, and openUrl reports a null URL as missing.
        if (midlet.getAppProperty("LaunchServicesURL") != null)
        {
            servicesUrl = midlet.getAppProperty("LaunchServicesURL");
            servicesUrl = TextUtil.replaceFirst(servicesUrl, "USERNAME", SettingsStore.getInstance().getUsername());
            servicesUrl = TextUtil.replaceFirst(servicesUrl, "PASSWORD", SettingsStore.getInstance().getPassword());
        }

        if (midlet.getAppProperty("DateFormatPattern") != null &&
            !midlet.getAppProperty("DateFormatPattern").equals(""))
            dateFormatPattern = midlet.getAppProperty("DateFormatPattern");

        midlet.paused = true;
    }

    public static void saveCurrentScreen()
    {
        hasSavedScreen = true;
        savedScreen = display.getCurrent();
    }

    public static void exitApp()
    {
        midlet.quit();
    }

    /**
     * The emulator shows a screen from its event queue but an alert at once, so the alert waits
     * for that queue too, and a screen set current just before it can't cover it.
     */
    public static void showAlert(String title, String message, final Displayable target)
    {
        alert = new Alert(title);
        alert.setString(message);
        alert.setTimeout(Alert.FOREVER);
        // The Runnable reads this local copy, so a later showAlert that replaces the static alert
        // cannot change which alert this call shows.
        final Alert shown = alert;
        display.callSerially(new Runnable()
        {
            public void run()
            {
                display.setCurrent(shown, target);
            }
        });
    }

    public static void showScreen(Displayable screen)
    {
        display.setCurrent(screen);
    }

    public static void showHome()
    {
        // The welcome alert is shown once per run because firstRun is cleared after it, and demo
        // mode skips both alerts and goes straight to the root list. Both alerts return to the
        // root list when dismissed.
        if (firstRun && !demoMode)
        {
            showAlert(Strings.welcomeTitle, Strings.welcomeMessage, ChannelManager.getInstance().getRootList());
            firstRun = false;
        }
        else if (isTrial && !demoMode)
        {
            showAlert(Strings.listExpiredTitle, Strings.listExpiredMessage, ChannelManager.getInstance().getRootList());
        }
        else
        {
            display.setCurrent(ChannelManager.getInstance().getRootList());
        }
    }

    public static void showChannelList()
    {
        display.setCurrent(ChannelManager.getInstance().getCurrentList());
    }

    public static void updateChannels()
    {
        // Each call builds a fresh WaitScreen, and the screen is made current before the task
        // starts so its progress shows on a visible screen.
        waitScreen = new WaitScreen(Images.splashImage, false, backCommand, Strings.updateWaitMessage, false);
        waitScreen.addLayer(ItemFactory.createWaitMessage(waitScreen.getWidth(), waitScreen.getHeight()));
        waitScreen.addLayer(ItemFactory.createProgressBar(waitScreen.getWidth(), waitScreen.getHeight(), -4, true));

        // currentTask keeps the running task, and the UsageReporter gets the screen to report
        // progress on.
        currentTask = new UsageReporter(waitScreen, partnerVersion, userAgent);
        display.setCurrent(waitScreen);
        waitScreen.startTask(currentTask);
    }

    public static void playChannel(VideoInfo channel)
    {
        // Playing uses the player frame image. The task reads the channel from ChannelManager's
        // selection, so this argument only supplies the title layer.
        waitScreen = new WaitScreen(Images.playerFrame, false, backCommand, Strings.loadingMessage, false);
        waitScreen.addLayer(ItemFactory.createWhiteWaitMessage(waitScreen.getWidth(), waitScreen.getHeight()));
        waitScreen.addLayer(ItemFactory.createProgressBar(waitScreen.getWidth(), waitScreen.getHeight(), -5, false));
        waitScreen.addLayer(ItemFactory.createTextMessage(channel.title, waitScreen.getWidth()));

        currentTask = new PlayerTask(waitScreen);
        display.setCurrent(waitScreen);
        waitScreen.startTask(currentTask);
    }

    public static void stopPlayer(boolean quit)
    {
        waitScreen = new WaitScreen(Images.playerFrame, false, backCommand, Strings.stoppingMessage, false);
        waitScreen.addLayer(ItemFactory.createWhiteWaitMessage(waitScreen.getWidth(), waitScreen.getHeight()));
        waitScreen.addLayer(ItemFactory.createProgressBar(waitScreen.getWidth(), waitScreen.getHeight(), -5, false));

        // quit is passed on so the stop task exits the application instead of returning to the
        // channel list once the player is closed.
        currentTask = new PlayerStopTask(waitScreen, quit);
        display.setCurrent(waitScreen);
        waitScreen.startTask(currentTask);
    }

    public static void createVideoScreen(VideoInfo channel)
    {
        // Always replaces the screen. PlayerTask calls this while loading, so showVideo later
        // finds it present and only updates its channel.
        videoScreen = new VideoScreen(channel, midlet);
    }

    public static void showVideo(VideoInfo channel)
    {
        if (videoScreen == null)
            createVideoScreen(channel);
        else
            videoScreen.setVideoInfo(channel);

        // The screen is made current before start, so start runs on the screen that is already
        // showing.
        display.setCurrent(videoScreen);
        videoScreen.start();
    }

    public static String getChannelListUrl(boolean first)
    {
        // first picks ChannelListURL1, otherwise ChannelListURL2; either may be null if the
        // property is absent.
        return first ? midlet.getAppProperty("ChannelListURL1") : midlet.getAppProperty("ChannelListURL2");
    }

    public static void showLoginForm()
    {
        // Cached after first use; resetLoginForm builds a new one so the fields are refilled from
        // the settings.
        if (loginForm == null)
            loginForm = new LoginForm();

        display.setCurrent(loginForm);
    }

    public static void showPartnerInfo()
    {
        // Built once from the partner properties read in init.
        if (partnerInfoForm == null)
            partnerInfoForm = new InfoForm(partnerName, furtherInfo, partnerVersion);

        display.setCurrent(partnerInfoForm);
    }

    public static void showDetails(VideoInfo channel)
    {
        // The form is built on first use with the pattern and info text, then reused with only the
        // channel swapped.
        if (channelInfoForm == null)
            channelInfoForm = new ChannelInfoForm(channel, furtherInfo, dateFormatPattern);
        else
            channelInfoForm.setItem(channel);

        display.setCurrent(channelInfoForm);
    }

    public static void openUrl(String url)
    {
        try
        {
            // A null or empty URL shows an error instead of calling platformRequest, and both
            // errors return to the root list.
            if (url == null || url.equals(""))
                showAlert(Strings.errorTitle, Strings.noUrlMessage, ChannelManager.getInstance().getRootList());
            else
                midlet.platformRequest(url);
        }
        catch (ConnectionNotFoundException ex)
        {
            showAlert(Strings.errorTitle, Strings.urlFailedMessage, ChannelManager.getInstance().getRootList());
        }
    }

    public static void resetLoginForm()
    {
        loginForm = new LoginForm();
    }

    public static void initVideoControls()
    {
        // A screen and a Player are both needed; otherwise the call does nothing.
        if (videoScreen != null)
        {
            if (player != null)
                videoScreen.initVideoControls();
        }
    }
}
