package app.ads;

import java.io.Serializable;

/**
 * Serializable so lists of items can be put into a Bundle and sent with an Intent.
 */
public class FileItem implements Serializable
{
    public FileItem(String p, int t, String n)
    {
        this.path = p;
        this.type = t;
        this.name = n;
    }
    public String path;
    public String name;
    public int type;
}
