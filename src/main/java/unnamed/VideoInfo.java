package unnamed;

import java.util.Date;

/**
 * Holds information for a video object
 */
public class VideoInfo
{
  public String title;
  public String locator;
  public String folderPath;
  public boolean local;
  public Date releaseDate;
  public String source;
  public String notes;

  public VideoInfo(String title, String locator, String folderPath, boolean local, String streamingDate, String source, String notes)
  {
    this.title = title;
    this.locator = locator;
    this.folderPath = folderPath;
    this.local = local;
    // ChannelInfoForm treats a null releaseDate as not playable.
    this.releaseDate = ChannelCodec.parseDate(streamingDate);
    this.source = source;
    this.notes = notes;
  }
}
