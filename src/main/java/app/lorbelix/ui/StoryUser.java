/*
 * Holds one user or story entry as raw strings plus a hasVideo flag; instances sort by raw
 * username and can be serialized. getIconUrl and getUsername return cleaned copies: first every
 * backslash is deleted, then &amp; is decoded to &, while the fields keep the escaped form.
 */
package app.lorbelix.ui;

import java.io.Serializable;

public class StoryUser implements Comparable, Serializable {
    public String iconUrl, username, fullName;
    public boolean hasVideo;
    public String userId;

    public StoryUser(String username, String iconUrl, String userId) {
        this.iconUrl = iconUrl;
        this.username = username;
        this.userId = userId;
        this.hasVideo = false;
        fullName = "";
    }

    public static String stripBackslashes(String str) {
        String response = "";

        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i)!= '\\') {
                response += str.charAt(i);
            }
        }
        return response;
    }

    public String getIconUrl() {
        return unescapeHtml(stripBackslashes(iconUrl));
    }
    public String getUsername() {
        return unescapeHtml(stripBackslashes(username));
    }

    // Replaces "&amp;" entities with "&"
    public String unescapeHtml(String str) {
        int len = str.length();
        String toreturn = "";

        // Decodes only "&amp;". For example, "x&amp;y" becomes "x&y", while "&lt;" and a trailing
        // "&amp" stay unchanged.
        for (int i = 0; i < len; i++) {
            if (str.charAt(i) == '&') {
                String underView = "";

                // Collects at most five characters starting at the ampersand, and fewer near the
                // end of the string, so a short tail such as "&am" never matches.
                for (int j = i; j < len && j <= i + 4; j++)
                    underView += str.charAt(j);

                if (underView.equals("&amp;")) {
                    toreturn += "&";
                    // Moves to the semicolon, and the loop increment then steps past it.
                    i += 4;
                } else
                    toreturn += str.charAt(i);
            }
            else
                toreturn += str.charAt(i);
        }
        return toreturn;
    }

    @Override
    public int compareTo(Object other) {
        // Compares raw usernames case-sensitively; an argument that is not a StoryUser throws
        // ClassCastException.
        return username.compareTo(((StoryUser) other).username);
    }
}
