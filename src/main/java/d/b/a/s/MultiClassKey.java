/*
 * Combines two or three classes into one key for hash maps; equals and hashCode use first, second
 * and an optional third. The fields are public and non-final, so one instance can be refilled and
 * reused. A key changed while it is stored in a hash map is no longer found under its new hash.
 */
package d.b.a.s;

import com.bumptech.glide.util.Util;

public class MultiClassKey
{
    public Class<?> first;
    public Class<?> second;
    public Class<?> third;
    
    /**
     * Leaves all three null; first and second must be set before equals or hashCode is called.
     */
    public MultiClassKey() {
    }
    
    /**
     * Leaves third null, which equals and hashCode treat as having no third class.
     */
    public MultiClassKey(final Class<?> first, final Class<?> second) {
        this.first = first;
        this.second = second;
        this.third = null;
    }
    
    public MultiClassKey(final Class<?> first, final Class<?> second, final Class<?> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact class, so subclass instances never equal a MultiClassKey.
        if (o != null && MultiClassKey.class == o.getClass()) {
            final MultiClassKey multiClassKey = (MultiClassKey)o;
            // first and second are compared directly and must be non-null; third may be null.
            if (!this.first.equals(multiClassKey.first)) {
                return false;
            }
            if (!this.second.equals(multiClassKey.second)) {
                return false;
            }
            // Two null thirds count as equal; null against a class does not.
            if (!Util.bothNullOrEqual(this.third, multiClassKey.third)) {
                return false;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        final int hashCode = this.second.hashCode();
        int hashCode2;
        if (this.third != null) {
            hashCode2 = this.third.hashCode();
        }
        else {
            hashCode2 = 0;
        }
        // A missing third counts as 0; e.g. first hash 1, second 2, no third gives (2 + 1 * 31) *
        // 31 = 1023.
        return (hashCode + this.first.hashCode() * 31) * 31 + hashCode2;
    }
    
    @Override
    public String toString() {
        // Only first and second are printed, so keys that differ only in third print the same.
        final StringBuilder text = new StringBuilder("MultiClassKey{first=");
        text.append(this.first);
        text.append(", second=");
        text.append(this.second);
        text.append('}');
        return text.toString();
    }
}
