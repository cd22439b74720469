package unnamed;

import java.util.Date;

/**
 * Holds information for a video object
 */
public class VideoInfo
{
  public String title;
  public String category;
  public String description;
  public boolean streaming;
  public Date releaseDate;
  public String source;
  public String notes;

  public VideoInfo(String title, String category, String description, boolean streaming, String streamingDate, String source, String notes)
  {
    this.title = title;
    this.category = category;
    this.description = description;
    this.streaming = streaming;
    // InfoForm2 treats a null releaseDate as not playable.
    this.releaseDate = ChannelCodec.parseDate(streamingDate);
    this.source = source;
    this.notes = notes;
  }
}
