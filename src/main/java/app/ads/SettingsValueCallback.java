/*
 * WebView value callback whose constructor and onReceiveValue both do nothing; the fragment
 * argument is not kept.
 */
package app.ads;

import android.webkit.ValueCallback;

import com.allanix.instantdo.SettingsFragment;

public class SettingsValueCallback implements ValueCallback {
    public SettingsValueCallback(SettingsFragment fragment){
    }
    @Override
    public void onReceiveValue(Object value) {
    }
}
