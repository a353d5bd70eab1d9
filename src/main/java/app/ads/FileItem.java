/*
 * Serializable file record; type 1 is treated as video, and lists of records travel in Intent
 * bundles.
 */
package app.ads;

import java.io.Serializable;

public class FileItem implements Serializable
{
    public FileItem(String path, int type, String name)
    {
        this.path = path;
        this.type = type;
        this.name = name;
    }
    public String path;
    public String name;
    public int type;
}
