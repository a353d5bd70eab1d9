/*
 * Gives Glide a cache signature tied to the installed app version. obtain looks up the package's
 * version code, wraps it in an ObjectKey and caches the key by package name in a static concurrent
 * map. Later calls return the stored key without asking the package manager again.
 */
package d.b.a.r;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bumptech.glide.load.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class ApplicationVersionSignature
{
    /**
     * Shared by all threads; entries are never removed, so a key lasts until the process ends.
     */
    public static final ConcurrentMap<String, Key> PACKAGE_NAME_TO_KEY = new ConcurrentHashMap<String, Key>();
    
    public static Key obtain(Context context) {
        final String packageName = context.getPackageName();
        Key recordSignatureKeyForContext;
        // Keys are cached per package name for the life of the process, so the lookup below runs
        // at most once per name unless threads race.
        if ((recordSignatureKeyForContext = PACKAGE_NAME_TO_KEY.get(packageName)) == null) {
            PackageInfo packageInfo;
            try {
                // Flag 0 asks for the basic package info, which already carries versionCode.
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("AppVersionSignature", new StringBuilder("Cannot resolve info for").append(context.getPackageName()).toString(), e);
                packageInfo = null;
            }
            // Without a version code a random key is used instead
            final String appVersion = packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
            // A random key differs on every process start, so cache entries signed with it are not
            // found again after a restart. A version code stays the same until the app is updated.
            recordSignatureKeyForContext = new ObjectKey(appVersion);
            Key putIfAbsent;
            // If another thread stored a key first, its key is returned instead, so every caller
            // gets the same key.
            if ((putIfAbsent = PACKAGE_NAME_TO_KEY.putIfAbsent(packageName, recordSignatureKeyForContext)) != null) {
                return putIfAbsent;
            }
        }
        return recordSignatureKeyForContext;
    }
}
