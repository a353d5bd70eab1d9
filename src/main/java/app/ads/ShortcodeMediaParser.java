/*
 * Holds the graphql.shortcode_media object of a JSON response and offers a helper that turns &amp;
 * entities back into ampersands.
 */
package app.ads;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortcodeMediaParser {
    public JSONObject shortcodeMedia;

    public ShortcodeMediaParser(JSONObject userProfile) throws JSONException {
        // Throws JSONException if either key is missing.
        shortcodeMedia = userProfile.getJSONObject("graphql").getJSONObject("shortcode_media");
    }

    /**
     * Replaces only "&amp;" with "&". For example, "a&amp;b" gives "a&b", while "&lt;" is copied
     * unchanged.
     */
    public String unescapeHtml(String html) {
        int len = html.length();
        String ret = "";
        for (int i = 0; i < len; i++) {
            if(html.charAt(i) == '&') {
                String newString = "";
                // Collects up to five chars starting at i; near the end fewer are taken, so a
                // cut-off entity never matches.
                for(int j = i; j < len && j <= i + 4; j++) {
                    newString = newString + html.charAt(j);
                }

                if(newString.equals("&amp;")) {
                    ret = ret + "&";
                    // Adding 4 plus the loop's own increment skips all five chars: at i=1 in
                    // "a&amp;b" the next index read is 6, giving "b".
                    i = i + 4;
                } else {
                    ret = ret + html.charAt(i);
                }
            } else {
                ret = ret + html.charAt(i);
            }
        }
        return ret;
    }
}
