/*
 * Checks four small library classes against exact values: a key that wraps one object, a key of up
 * to three classes, a stream held to a declared length, and a target that reports a fixed size.
 * Each test builds the object directly and compares its equality, hash, digest or read results
 * with values worked out in the test itself. The digest helper feeds a key into a new SHA-256
 * digest, so cache keys can be compared as byte arrays.
 */
package d.b.a;

import static org.junit.Assert.*;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.MessageDigest;

import org.junit.Test;

public class LibraryPiecesTest {

    /**
     * A new MessageDigest on each call means the result depends only on what updateDiskCacheKey
     * writes.
     */
    static byte[] digest(com.bumptech.glide.load.Key key) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(md);
        return md.digest();
    }

    @Test
    public void objectKeyEqualsByObjectAndDigestsItsText() throws Exception {
        d.b.a.r.ObjectKey key = new d.b.a.r.ObjectKey("7");
        assertEquals(key, new d.b.a.r.ObjectKey("7"));
        assertEquals("7".hashCode(), key.hashCode());
        // Equality follows the wrapped object, so Integer 7 and String "7" differ, yet the next
        // two lines require both to digest to the UTF-8 bytes of "7".
        assertNotEquals(key, new d.b.a.r.ObjectKey(7));
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest("7".getBytes("UTF-8")), digest(key));
        assertArrayEquals(digest(key), digest(new d.b.a.r.ObjectKey(7)));
    }

    @Test
    public void multiClassKeyComparesAllThreeClasses() {
        d.b.a.s.MultiClassKey two = new d.b.a.s.MultiClassKey(String.class, Integer.class);
        assertEquals(two, new d.b.a.s.MultiClassKey(String.class, Integer.class, null));
        // A missing third class counts as 0 in the hash: (h(String) * 31 + h(Integer)) * 31 + 0.
        assertEquals((String.class.hashCode() * 31 + Integer.class.hashCode()) * 31, two.hashCode());
        assertNotEquals(two, new d.b.a.s.MultiClassKey(Integer.class, String.class));
        assertNotEquals(two, new d.b.a.s.MultiClassKey(String.class, Integer.class, Long.class));
        assertEquals(new d.b.a.s.MultiClassKey(String.class, Integer.class, Long.class).hashCode(),
                new d.b.a.s.MultiClassKey(String.class, Integer.class, Long.class).hashCode());
    }

    @Test
    public void lengthCheckedStreamCountsReadsAndThrowsWhenShort() throws IOException {
        d.b.a.s.ContentLengthInputStream in = new d.b.a.s.ContentLengthInputStream(new ByteArrayInputStream(new byte[6]), 10);
        // available reports the declared 10, not the 6 bytes really there.
        assertEquals(10, in.available());
        assertEquals(0, in.read());
        assertEquals(4, in.read(new byte[4]));
        assertEquals(1, in.read(new byte[8], 0, 8));
        // Reads so far total 1 + 4 + 1 = 6 bytes, leaving 10 - 6 = 4.
        assertEquals(4, in.available());
        try {
            in.read();
            fail();
        } catch (IOException e) {
            assertEquals("Failed to read all expected data, expected: 10, but read: 6", e.getMessage());
        }
        // When the data matches the declared length, reaching the end gives -1 instead of
        // throwing.
        d.b.a.s.ContentLengthInputStream full = new d.b.a.s.ContentLengthInputStream(new ByteArrayInputStream(new byte[2]), 2);
        assertEquals(2, full.read(new byte[4]));
        assertEquals(-1, full.read());
    }

    @Test
    public void sizedTargetPassesOriginalSizeAndRejectsInvalid() throws Exception {
        d.b.a.q.h.SimpleTarget<Object> target = new d.b.a.q.h.SimpleTarget<Object>() {
            public void onResourceReady(Object resource, Transition<? super Object> transition) { }
        };
        int[] size = new int[2];
        SizeReadyCallback callback = (w, h) -> { size[0] = w; size[1] = h; };
        target.getSize(callback);
        // A target built without a size reports Integer.MIN_VALUE for both width and height.
        assertArrayEquals(new int[] {Integer.MIN_VALUE, Integer.MIN_VALUE}, size);
        java.lang.reflect.Field width = d.b.a.q.h.SimpleTarget.class.getField("width");
        width.setAccessible(true);
        // A width of 0 must make getSize throw.
        width.setInt(target, 0);
        assertThrows(IllegalArgumentException.class, () -> target.getSize(callback));
    }
}
