package d.b.a.r;

import android.support.v4.media.session.MediaSessionCompat;

import d.b.a.m.g;

import java.security.MessageDigest;

public final class c_2 implements g
{
    public final Object b;
    
    /**
     * equals and hashCode delegate to the wrapped object, which is checked against null here.
     */
    public c_2(final Object o) {
        MediaSessionCompat.A(o, "Argument must not be null");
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
    public void b(final MessageDigest messageDigest) {
        // The digest covers only toString(), so unequal objects that print alike give the same
        // digest.
        messageDigest.update(this.b.toString().getBytes(g.a_4));
    }
    
    @Override
    public String toString() {
        final StringBuilder p = new StringBuilder("ObjectKey{object=");
        p.append(this.b);
        p.append('}');
        return p.toString();
    }
}
