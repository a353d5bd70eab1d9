/*
 * Checks two library pieces under Robolectric. ApplicationVersionSignature.obtain must return an
 * ObjectKey for each package and hand back the same instance on repeat calls. FactoryPools.simple
 * must give a pool that reuses released objects and marks them through their StateVerifier. Item
 * is the smallest Poolable the pool accepts and carries only a verifier.
 */
package d.b.a;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.core.util.Pools;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.pool.StateVerifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesAndroidTest {

    static class Item implements d.b.a.s.j.FactoryPools.Poolable {
        final StateVerifier verifier = StateVerifier.newInstance();
        public StateVerifier getVerifier() { return verifier; }
    }

    @Test
    public void versionSignatureIsCachedPerPackage() {
        Context app = RuntimeEnvironment.getApplication();
        Key key = d.b.a.r.ApplicationVersionSignature.obtain(app);
        assertEquals(new d.b.a.r.ObjectKey("1"), key);
        assertSame(key, d.b.a.r.ApplicationVersionSignature.obtain(app));
        // Overriding only getPackageName gives a context for another package, which must get its
        // own cached key.
        Context other = new ContextWrapper(app) {
            @Override public String getPackageName() { return "no.such.app"; }
        };
        Key otherKey = d.b.a.r.ApplicationVersionSignature.obtain(other);
        assertNotEquals(key, otherKey);
        assertSame(otherKey, d.b.a.r.ApplicationVersionSignature.obtain(other));
    }

    @Test
    public void poolReusesReleasedObjectsAndTracksRecycledFlag() {
        int[] made = new int[1];
        // A pool of capacity 2 whose factory counts every object it creates in made.
        Pools.Pool<Item> pool = d.b.a.s.j.FactoryPools.simple(2, () -> { made[0]++; return new Item(); });
        Item item = pool.acquire();
        assertEquals(1, made[0]);
        item.getVerifier().throwIfRecycled();
        assertTrue(pool.release(item));
        // Release marks the item recycled, so its verifier throws until the item is acquired
        // again.
        assertThrows(IllegalStateException.class, () -> item.getVerifier().throwIfRecycled());
        assertSame(item, pool.acquire());
        item.getVerifier().throwIfRecycled();
        // The pool is empty again, so this acquire must create a second item.
        assertNotSame(item, pool.acquire());
        assertEquals(2, made[0]);
    }
}
