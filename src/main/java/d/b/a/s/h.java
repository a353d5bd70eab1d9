package d.b.a.s;

import com.bumptech.glide.util.Util;

public class h
{
    public Class<?> a_4;
    public Class<?> b;
    public Class<?> c;
    
    /**
     * Leaves all three null; first and second must be set before equals or hashCode is called.
     */
    public h() {
    }
    
    public h(final Class<?> a_4, final Class<?> b) {
        this.a_4 = a_4;
        this.b = b;
        this.c = null;
    }
    
    public h(final Class<?> a_4, final Class<?> b, final Class<?> c) {
        this.a_4 = a_4;
        this.b = b;
        this.c = c;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact class, so subclass instances never equal an h.
        if (o != null && h.class == o.getClass()) {
            final h multiClassKey = (h)o;
            // first and second are compared directly and must be non-null; third may be null.
            if (!this.a_4.equals(multiClassKey.a_4)) {
                return false;
            }
            if (!this.b.equals(multiClassKey.b)) {
                return false;
            }
            if (!Util.bothNullOrEqual(this.c, multiClassKey.c)) {
                return false;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        final int hashCode = this.b.hashCode();
        final Class<?> third = this.c;
        int hashCode2;
        if (third != null) {
            hashCode2 = third.hashCode();
        }
        else {
            hashCode2 = 0;
        }
        // A missing third counts as 0; e.g. first hash 1, second 2, no third gives (2 + 1 * 31) *
        // 31 = 1023.
        return (hashCode + this.a_4.hashCode() * 31) * 31 + hashCode2;
    }
    
    @Override
    public String toString() {
        final StringBuilder p = new StringBuilder("MultiClassKey{first=");
        p.append(this.a_4);
        p.append(", second=");
        p.append(this.b);
        p.append('}');
        return p.toString();
    }
}
