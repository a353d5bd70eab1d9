/*
 * Plain holder for one user search result: username, picture URL, and the private and verified
 * flags.
 */
package app.ads;

public class SearchQuery
{
    public String username;
    public String profilePicUrl;
    public boolean isPrivate;
    public boolean isVerified;

    /**
     * fullName is accepted but not stored.
     */
    public SearchQuery(String profilePicUrl, String username, String fullName, boolean isPrivate, boolean isVerified)
    {
        this.username = username;
        this.profilePicUrl = profilePicUrl;
        this.isPrivate = isPrivate;
        this.isVerified = isVerified;
    }
}
