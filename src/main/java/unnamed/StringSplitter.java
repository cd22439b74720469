package unnamed;

import java.util.Vector;

/**
 * Takes a string literal and a delimeter character
 * and splits the string into a vector
 */
public class StringSplitter
{
  public Vector parts = new Vector();
  public StringBuffer buffer = new StringBuffer();

  /**
   * Every delimiter closes a part, so "a,,b" gives three parts including an empty one, and ""
   * gives one empty part. count() is always the delimiter count plus one.
   */
  public StringSplitter(String line, char delimiter)
  {
    char c;

    for(int i=0; i < line.length(); i++)
    {
      c = line.charAt(i);

      if(c != delimiter)
      {
        buffer.append(c);
      }
      else
      {
        parts.addElement(buffer.toString());
        buffer.delete(0, buffer.length());
      }
    }

    parts.addElement(buffer.toString());

    buffer = null;
  }

  public String partAt(int index)
  {
    return (String) parts.elementAt(index);
  }

  public int count()
  {
    return parts.size();
  }
}
