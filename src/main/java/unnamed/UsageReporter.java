/*
 * Downloads the channel list as a progress task: each advance updates the wait screen before a
 * step. Placeholder words in the list URL are replaced with the stored login, security id and
 * partner version, and ChannelManager parses the response. Any failure switches the list URL and
 * shows a no-connection alert. A success resets the list and ends in a refusal alert, an update
 * alert or the channel list. cancel and run share the inherited cancelled flag, so a cancelled run
 * shows nothing more.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Downloads the channel list from the channel-list server on the wait screen. A valid user gets
 * the new list and the account's settings; a refused one an emptied list; an unreachable server
 * switches to the other list URL for the next try.
 */
public class UsageReporter extends ProgressTask
{
    private String partnerVersion;
    private String userAgent;

    /**
     * partnerVersion is put into the URL and userAgent into the User-Agent header of the request.
     */
    public UsageReporter(WaitScreen screen, String partnerVersion, String userAgent)
    {
        super(screen, 3);

        this.partnerVersion = partnerVersion;
        this.userAgent = userAgent;
    }

    public void run()
    {
        ChannelManager channels = ChannelManager.getInstance();
        SettingsStore settings = SettingsStore.getInstance();
        HttpConnection connection = null;
        InputStream stream = null;
        boolean userValid = false;

        try
        {
            advance(Strings.connectingMessage);

            // Each replaceFirst changes only the first occurrence of its word, applied in this
            // order to the already changed URL.
            String url = channels.getListUrl();
            url = TextUtil.replaceFirst(url, "USERNAME", settings.getUsername());
            url = TextUtil.replaceFirst(url, "PASSWORD", settings.getPassword());
            url = TextUtil.replaceFirst(url, "SECURITYID", settings.getSecurityId());
            url = TextUtil.replaceFirst(url, "VERSION", partnerVersion);

            connection = (HttpConnection) Connector.open(url);
            connection.setRequestProperty("User-Agent", userAgent);

            // A status other than 200 is thrown as an IOException, so it takes the same path as a
            // failed connection.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode());

            advance(Strings.downloadingMessage);
            stream = connection.openInputStream();
            // The returned flag decides below whether the login is stored; getLength is passed as
            // is, which HttpConnection gives as -1 when no length is sent.
            userValid = channels.parseStream(stream, connection.getLength());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Runs for every failure, whether a bad status, a network error or a parse error, so
            // the next try uses the other URL.
            channels.toggleUrl();

            // A cancelled user already sees the channel list from cancel, so no alert is put over
            // it.
            if (!cancelled)
                Navigator.showAlert(Strings.noConnectionTitle, Strings.noConnectionMessage, channels.getCurrentList());

            return;
        }
        finally
        {
            // In finally, so both are closed even when the catch returns; each close has its own
            // try so one failing doesn't skip the other.
            try { if (stream != null) stream.close(); } catch (Exception ex) { }
            try { if (connection != null) connection.close(); } catch (Exception ex) { }
        }

        // cancel already showed the list, so reset and storing the login are skipped.
        if (cancelled)
            return;

        advance(Strings.savingMessage);
        // Runs before the login check, so a refused login also reaches reset.
        channels.reset();

        if (!userValid)
        {
            Navigator.showAlert(Strings.loginRefusedTitle, Strings.loginRefusedMessage, channels.getCurrentList());
            return;
        }

        // The login stored is the one ChannelManager returns after parsing, not the one sent in
        // the URL.
        settings.setUsername(channels.getUsername());
        settings.setPassword(channels.getPassword());
        settings.save();
        Navigator.resetLoginForm();

        if (channels.isUpdateAvailable())
            Navigator.showAlert(Strings.updateAvailableTitle, Strings.updateAvailableMessage, channels.getCurrentList());
        else
            Navigator.showChannelList();
    }

    /**
     * Shows the list at once; run may still be blocked on the network and checks the flag only
     * when that returns.
     */
    public void cancel()
    {
        cancelled = true;
        Navigator.showChannelList();
    }
}
