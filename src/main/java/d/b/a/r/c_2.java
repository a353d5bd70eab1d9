package d.b.a.r;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class c_2 implements Key
{
    public final Object b;
    
    /**
     * equals and hashCode delegate to the wrapped object, which is checked against null here.
     */
    public c_2(final Object o) {
        Preconditions.checkNotNull(o, "Argument must not be null");
        this.b = o;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o instanceof c_2) {
            return this.b.equals(((c_2)o).b);
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        return this.b.hashCode();
    }
    
    @Override
    public void updateDiskCacheKey(final MessageDigest messageDigest) {
        // The digest covers only toString(), so unequal objects that print alike give the same
        // digest.
        messageDigest.update(this.b.toString().getBytes(Key.CHARSET));
    }
    
    @Override
    public String toString() {
        final StringBuilder p = new StringBuilder("ObjectKey{object=");
        p.append(this.b);
        p.append('}');
        return p.toString();
    }
}
