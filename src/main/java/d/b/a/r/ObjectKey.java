/*
 * Wraps any non-null object as a Glide Key. Equality and hashing follow the wrapped object for
 * memory cache lookups, and its toString text feeds the disk cache digest.
 */
package d.b.a.r;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class ObjectKey implements Key
{
    public final Object object;
    
    /**
     * equals and hashCode delegate to the wrapped object, which is checked against null here.
     */
    public ObjectKey(final Object o) {
        Preconditions.checkNotNull(o, "Argument must not be null");
        this.object = o;
    }
    
    @Override
    public boolean equals(final Object o) {
        // ObjectKey is final, so this check only matches other ObjectKeys; anything else, null
        // included, is unequal.
        if (o instanceof ObjectKey) {
            return this.object.equals(((ObjectKey)o).object);
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        return this.object.hashCode();
    }
    
    @Override
    public void updateDiskCacheKey(final MessageDigest messageDigest) {
        // The digest covers only toString(), so unequal objects that print alike give the same
        // digest.
        messageDigest.update(this.object.toString().getBytes(Key.CHARSET));
    }
    
    @Override
    public String toString() {
        // For example, a key wrapping the string "42" prints ObjectKey{object=42}.
        final StringBuilder text = new StringBuilder("ObjectKey{object=");
        text.append(this.object);
        text.append('}');
        return text.toString();
    }
}
