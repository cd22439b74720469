/*
 * Keeps the login settings as string key/value pairs in memory and in a record store named
 * Settings, one record per pair written as key, a bar, then the value. load replaces the table
 * from the store and falls back to the given defaults when nothing is stored, and save rewrites
 * the store from the table. The table is static, so every caller sees the same values.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class SettingsStore
{
    private static SettingsStore instance;

    /**
     * The keys used are USERNAME, PASSWORD and SECURITY_ID.
     */
    private static Hashtable values = new Hashtable();

    private RecordStore store = null;


    private SettingsStore()
    {

    }

    public static SettingsStore getInstance()
    {
        if (instance == null)
            createInstance();

        return instance;
    }

    /**
     * Synchronized and checking again, so two threads racing through getInstance still create only
     * one instance.
     */
    private static synchronized void createInstance()
    {
        if (instance == null)
            instance = new SettingsStore();
    }


    public String getUsername()
    {
        return (String)values.get("USERNAME");
    }

    public String getPassword()
    {
        return (String)values.get("PASSWORD");
    }

    public String getSecurityId()
    {
        return (String)values.get("SECURITY_ID");
    }

    public void setUsername(String username)
    {
        if (values.contains("USERNAME"))
            values.remove("USERNAME");

        values.put("USERNAME", username);
    }

    public void setPassword(String password)
    {
        if (values.contains("PASSWORD"))
            values.remove("PASSWORD");

        values.put("PASSWORD", password);
    }


    public void load(String defaultUser, String defaultPass, String securityID)
    {
        RecordEnumeration e = null;

        int pos;
        String row;
        String key = "";
        String value = "";
        // A fresh table is made each time, so entries from an earlier load do not carry over.
        values = new Hashtable();

        try
        {
            store = RecordStore.openRecordStore("Settings", false);

            // An existing but empty store is handled like a missing one, so the defaults are used.
            if (store.getNumRecords() == 0)
                throw new RecordStoreNotFoundException("No records");

            e = store.enumerateRecords(null, null, false);

            while (e.hasNextElement())
            {
                row = new String(e.nextRecord());
                // The split is at the first bar, so a value that itself contains a bar is read
                // back whole; a row without a bar is skipped.
                pos = row.indexOf("|");

                if (pos != -1)
                {
                    key = row.substring(0, pos);
                    value = row.substring(pos + 1);
                    values.put(key, value);
                }

                row = null;
            }
        }
        catch (RecordStoreNotFoundException ex) // nothing stored yet, so use the defaults
        {
            values.put("USERNAME", defaultUser);
            values.put("PASSWORD", defaultPass);
            values.put("SECURITY_ID", securityID);
        }
        catch (Exception ex)
        {
            // Any other failure keeps whatever rows were read so far, with no defaults filled in.
            ex.printStackTrace();
        }
        finally
        {
            // e or store may still be null if opening failed, and the empty catches absorb that.
            try { e.destroy(); } catch (Exception ex) { }
            try { store.closeRecordStore(); } catch (Exception ex) { }
        }

        store = null;
        e = null;
        row = null;
    }

    public void save()
    {
        StringBuffer row = new StringBuffer();
        StringBuffer nextKey = new StringBuffer();

        try
        {
            // Deleting first keeps old records from piling up next to the new ones; the delete
            // fails harmlessly when no store exists yet.
            RecordStore.deleteRecordStore("Settings");
        }
        catch (Exception ex)
        {
        }

        try
        {
            store = RecordStore.openRecordStore("Settings", true);
            Enumeration keys = values.keys();

            while (keys.hasMoreElements())
            {
                nextKey.append((String)keys.nextElement());
                row.append(nextKey.toString()).append("|").append((String)values.get(nextKey.toString()));
                store.addRecord(row.toString().getBytes(), 0, row.toString().getBytes().length);
                // Both buffers are cleared after each record so the next key starts empty.
                nextKey.delete(0, nextKey.length());
                row.delete(0, row.length());
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            try { store.closeRecordStore(); } catch (Exception ex) { }
        }

        nextKey = null;
        row = null;
        store = null;
    }
}
