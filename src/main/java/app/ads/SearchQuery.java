package app.ads;

public class SearchQuery
{
    public String value;
    public String label;
    public boolean exact;
    public boolean recursive;

    /**
     * value comes from c and label from l; f is accepted but not stored.
     */
    public SearchQuery(String l, String c, String f, boolean e, boolean r)
    {
        this.value = c;
        this.label = l;
        this.exact = e;
        this.recursive = r;
    }
}
