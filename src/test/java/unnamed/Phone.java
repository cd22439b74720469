/*
 * Gives tests a user's view of the MIDlet running in MicroEmulator's headless runner. launch and
 * start run it. await polls the current screen until a check holds, and command, select, menu and
 * key act on that screen. Commands go through fire, which finds the screen's listener by
 * reflection and runs it on the display's event thread, after screen changes already queued.
 * Fields of the MIDlet are read through its own class loader, because every start loads the
 * classes anew.
 */
package unnamed;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.util.MIDletThread;
import org.microemu.device.impl.ui.CommandManager;

/**
 * Drives the MIDlet in MicroEmulator as a user would: each start loads the MIDlet's classes anew,
 * as a phone does, and the record stores stay in a folder of their own between starts.
 */
final class Phone
{
    /**
     * The JAD path can be overridden with the jad system property.
     */
    static final String JAD = System.getProperty("jad", "src/main/jad/RPMIDlet.jad");
    /**
     * Milliseconds every wait, and every fired command, allows before failing.
     */
    private static final long WAIT = 10000;

    /** A phone with no record stores. */
    static void wipe() throws Exception
    {
        // listFiles gives null when the folder is missing, which the loop's null check covers.
        File[] suites = new File(System.getProperty("user.home"), ".microemulator").listFiles();

        for (int i = 0; suites != null && i < suites.length; i++)
            Files.walk(suites[i].toPath()).sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
    }

    /** The project's JAD with some properties changed, as "Name: value" lines. */
    static String jad(String... lines) throws Exception
    {
        String text = new String(Files.readAllBytes(Paths.get(JAD)), "UTF-8");

        for (String line : lines)
            text = text.replaceAll("(?m)^" + line.substring(0, line.indexOf(':') + 1) + ".*$", line.replace("\\", "\\\\"));

        // A new temporary file on each call, so one test's changed JAD never affects another test.
        File file = File.createTempFile("RPMIDlet", ".jad");
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file.getPath();
    }

    /** Starts the MIDlet and waits for its splash. */
    static void launch(String jad) throws Exception
    {
        // "--rms file" keeps the record stores as files in the folder that wipe clears.
        Headless.main(new String[] { "--rms", "file", "--quiet", "com.alnoria.rokplayer.RPMIDlet", "--propertiesjad", jad });
        // Launch counts as finished only once the splash shows Exit, which is the first command
        // ExitTest uses.
        await("splash with Exit", d -> d.getClass().getName().endsWith("SplashCanvas") && labels(d).contains("Exit"));
    }

    /** Starts the MIDlet and waits for the screen that follows the splash. */
    static void start(String jad) throws Exception
    {
        launch(jad);
        // Any screen other than the splash, which may be the welcome alert.
        await("home screen", d -> !d.getClass().getName().endsWith("SplashCanvas"));
    }

    /** Ends the MIDlet through its Exit command and starts it again, as a user does. */
    static void restart(String jad) throws Exception
    {
        command("Exit");
        assertEnded();
        start(jad);
    }

    static void assertEnded() throws Exception
    {
        long end = System.currentTimeMillis() + WAIT;

        // MicroEmulator lets an ended MIDlet's threads run on for a while; a phone ends them with it.
        while ((running() || threads()) && System.currentTimeMillis() < end)
            Thread.sleep(50);

        if (running() || threads())
            throw new AssertionError("the MIDlet still runs");
    }

    private static boolean threads()
    {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof MIDletThread);
    }

    static MIDlet midlet()
    {
        return MIDletBridge.getCurrentMIDlet();
    }

    static boolean running()
    {
        // Once the MIDlet has ended, MicroEmulator's current MIDlet is another class, so the class
        // name tells running from ended.
        return midlet().getClass().getName().equals("com.alnoria.rokplayer.RPMIDlet");
    }

    static Displayable current()
    {
        // Display.getDisplay would make a second Display while the MIDlet is still making its own.
        org.microemu.MIDletAccess access = MIDletBridge.getMIDletAccess(midlet());
        // Null until the MIDlet's display exists; await treats null as no screen yet.
        return access == null || access.getDisplayAccess() == null ? null : access.getDisplayAccess().getDisplay().getCurrent();
    }

    interface Check
    {
        boolean holds(Displayable d) throws Exception;
    }

    /**
     * Polls every 50 ms for up to WAIT. The check only ever sees a non-null screen, so checks that
     * ignore the screen, such as player state, still need some screen to be current.
     */
    static Displayable await(String what, Check check) throws Exception
    {
        long end = System.currentTimeMillis() + WAIT;

        while (System.currentTimeMillis() < end)
        {
            Displayable d = current();

            if (d != null && check.holds(d))
                return d;

            Thread.sleep(50);
        }

        // The failure message names whatever screen is current at the moment of giving up.
        throw new AssertionError("no " + what + " on the screen; it shows " + describe(current()));
    }

    /** Waits for a screen whose title is the given one. */
    static Displayable await(String title) throws Exception
    {
        return await(title, d -> title.equals(d.getTitle()));
    }

    static Alert alert(String title) throws Exception
    {
        // A screen with this title that is not an Alert does not match.
        return (Alert) await("alert " + title, d -> d instanceof Alert && title.equals(d.getTitle()));
    }

    /** The screen an alert gives way to. */
    static Displayable under(Alert alert) throws Exception
    {
        // The Class argument picks the static-field overload, so this reads Alert's static
        // nextDisplayable rather than a field of the given alert.
        return (Displayable) field(Alert.class, "nextDisplayable");
    }

    static void dismiss() throws Exception
    {
        // The current screen is expected to be an alert; fire falls back to Alert's default
        // listener when it has none.
        fire(current(), Alert.DISMISS_COMMAND);
    }

    static java.util.List<String> labels(Displayable d) throws Exception
    {
        java.util.List<String> labels = new java.util.ArrayList<>();

        for (Object c : commands(d))
            labels.add(((Command) c).getLabel());

        // Sorted, so tests compare labels without depending on the order commands were added; for
        // example ["Back", "Exit", "Next"].
        java.util.Collections.sort(labels);
        return labels;
    }

    /** Chooses the command with this label, once a screen offers it. */
    static void command(String label) throws Exception
    {
        // Waits until some screen offers the label, then fires every command on it that has that
        // label.
        Displayable d = await("command " + label, s -> labels(s).contains(label));

        for (Object c : commands(d))
            if (((Command) c).getLabel().equals(label))
                fire(d, (Command) c);
    }

    /**
     * Chooses the command with this label through MicroEmulator's own soft-key menu: the menu sets
     * the screen under it current again and runs the command at once. The window runs it from its
     * key thread; here it runs on the event thread, as fire runs every command.
     */
    static void menu(String label) throws Exception
    {
        await("command " + label, s -> labels(s).contains(label));
        // Opens the soft-key menu, a list titled Menu, from which select chooses the entry.
        CommandManager.getInstance().commandAction(CommandManager.CMD_MENU);
        await("Menu");
        select(label);
    }

    /** Selects an entry, once a list shows it. */
    static void select(String entry) throws Exception
    {
        List list = (List) await("entry " + entry, d -> d instanceof List && entries(d).contains(entry));
        // Selecting before firing SELECT_COMMAND means the list's listener reads the chosen index.
        list.setSelectedIndex(entries(list).indexOf(entry), true);
        fire(list, List.SELECT_COMMAND);
    }

    static java.util.List<String> entries(Displayable d)
    {
        java.util.List<String> entries = new java.util.ArrayList<>();
        // A screen that is not a List throws ClassCastException here.
        List list = (List) d;

        for (int i = 0; i < list.size(); i++)
            entries.add(list.getString(i));

        return entries;
    }

    /** The text a form shows. */
    static String text(Displayable d)
    {
        StringBuilder text = new StringBuilder();
        Form form = (Form) d;

        // String items are appended with no separator, and text fields as "label=value" plus a
        // newline; an empty login form gives "Username=\nPassword=\n".
        for (int i = 0; i < form.size(); i++)
            if (form.get(i) instanceof StringItem)
                text.append(((StringItem) form.get(i)).getText());
            else if (form.get(i) instanceof TextField)
                text.append(form.get(i).getLabel()).append('=').append(((TextField) form.get(i)).getString()).append('\n');

        return text.toString();
    }

    /** Types a login into the Settings form. */
    static void type(String username, String password) throws Exception
    {
        // The username field must be the form's first item and the password its second.
        Form form = (Form) await("Settings");
        ((TextField) form.get(0)).setString(username);
        ((TextField) form.get(1)).setString(password);
    }

    static void key(int keyCode)
    {
        // The key goes straight to the display, not through fire's event-thread queue.
        MIDletBridge.getMIDletAccess(midlet()).getDisplayAccess().keyPressed(keyCode);
    }

    /** A static field of one of the MIDlet's classes, as the running MIDlet has it. */
    static Object field(String className, String name) throws Exception
    {
        // Loaded through the running MIDlet's class loader, because the test's own copy of the
        // class is a different class holding other values.
        return field(midlet().getClass().getClassLoader().loadClass(className), name);
    }

    /** A field of one of the MIDlet's objects. */
    static Object field(Object object, String name) throws Exception
    {
        // getDeclaredField finds only fields declared on the object's exact class, not inherited
        // ones.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    private static void fire(Displayable d, Command c) throws Exception
    {
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        listener.setAccessible(true);
        Object l = listener.invoke(d);

        // An alert with no listener of its own uses Alert's static defaultListener.
        if (l == null && d instanceof Alert)
            l = field(Alert.class, "defaultListener");

        // The tests run a command on the event thread, after the screen changes queued before it; the
        // window runs a soft-key command from its key thread.
        javax.microedition.lcdui.CommandListener target = (javax.microedition.lcdui.CommandListener) l;
        FutureTask<Void> run = new FutureTask<>(() -> { target.commandAction(c, d); return null; });
        MIDletBridge.getMIDletAccess(midlet()).getDisplayAccess().getDisplay().callSerially(run);
        // Blocks until the listener returns. An exception it throws, or a wait longer than WAIT,
        // fails the call.
        run.get(WAIT, TimeUnit.MILLISECONDS);
    }

    private static Object field(Class<?> type, String name) throws Exception
    {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static Vector<?> commands(Displayable d) throws Exception
    {
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        return (Vector<?>) commands.invoke(d);
    }

    private static String describe(Displayable d)
    {
        return d == null ? "nothing" : d.getClass().getName() + " '" + d.getTitle() + "'";
    }
}
