/*
 * Menu backed by a table keyed by display text. Items are registered first, getList builds the
 * screen List once through ChannelManager, and getItem maps a selected index back to its object
 * through the text shown at that index.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.List;

public class MenuModel
{
    public String title;
    public String key;
    public String parentKey;

    private Hashtable items;
    private List list;

    public MenuModel(String title, String key, String parentKey)
    {
    	this.title = title;
    	this.key = key;
    	this.parentKey = parentKey;

    	items = new Hashtable();
    }


    /**
     * A repeated display text is ignored, so the first item under a label wins.
     */
    public void addItem(String displayText)
    {
    	if (items.get(displayText) == null)
    		items.put(displayText, displayText);
    }

    public void addItem(String displayText, Object item)
    {
    	if (items.get(displayText) == null)
    		items.put(displayText, item);
    }

    public Object getItem(int index)
    {
        if (list == null)
        	getList();

        return items.get(list.getString(index));
    }


    /**
     * Built once and cached, so items added afterwards are not in the list.
     */
    public List getList()
    {
    	if (list == null)
    		list = ChannelManager.getInstance().buildList(title, items);

    	return list;
    }
}
