package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Holds a map of string resource id's and the Strings they represent (Singleton)
 */
public class LocaleStrings
{
  private static Hashtable strings;
  private static LocaleStrings instance = null;
  public static LocaleStrings getInstance()
  {
    if (instance == null)
    {
      instance = new LocaleStrings();
    }
    return instance;
  }

  private LocaleStrings(){}

  // Convert a UTF-8 stored String into a Java UTF-16 String
    private static String decodeUtf8(byte[] utfData)
    {
        int len = utfData.length;
        char[] cdata = new char[len];
 
        int outlen = 0;
        for (int i = 0; i < len; i++)
        {
            int c = utfData[i] & 0xff;
            if (c >= 0x80)
            {
                if (c < 0xE0)
                {
                    // 110x xxxx   10xx xxxx
                    c = ((c & 0x1F) << 6) | (utfData[++i] & 0x3F);
                }
                else
                {
                    // 1110 xxxx  10xx xxxx  10xx xxxx
                    c = ((c & 0x0F) << 12) | ((utfData[++i] & 0x3F) << 6)
                            | ((utfData[++i] & 0x3F));
                    // U+FEFF, the byte order mark EF BB BF, is dropped from the output.
                    if( c==0xFEFF ) continue; // skip the BOM code
                }
            }
            cdata[outlen++] = (char) c;
        }
   
        return new String(cdata, 0, outlen);

    }// decodeUtf8

  /**
   * Loads the strings from the DAT file into the HashMap
   */
  public void load()
  {
    // lang.dat holds records of an unsigned short tag, an unsigned short byte length, then that
    // many UTF-8 bytes. EOF at a tag boundary ends the loop normally, while EOF inside a record
    // reaches the outer catch and keeps the strings read so far.
    int tag = 0;
    DataInputStream dis = null;
    strings = new Hashtable();
    try
    {
      InputStream is = getClass().getResourceAsStream("/lang.dat");
      dis = new DataInputStream(is);
      String str = null;
      int length = 0;
      
      while (true)
      {
        try
        {
          tag = dis.readUnsignedShort();
        }
        catch (EOFException e)
        {
          break; // break out of the loop once we've reached the end of the file
        }

        length = dis.readUnsignedShort();
        byte strBuff[] = new byte[length];
        dis.readFully(strBuff);
        str = decodeUtf8(strBuff);
        strings.put(new Integer(tag), str);
        str = null;
        strBuff = null;
      }
      
      dis.close();

      System.gc();
    }
    catch (Exception ex)
    {
      System.out.println("Unable to load locale Strings");
      System.out.println(ex.getMessage());
      ex.printStackTrace();
    }
  }

  /**
   * Returns the representative String for a given ID
   */
  public synchronized static String get(int id)
  {
    // Throws NullPointerException if load() has not run or the id is absent.
    return new String((String)strings.get(new Integer(id)));
  }


}
