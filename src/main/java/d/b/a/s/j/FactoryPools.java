/*
 * Builds object pools for Glide that never come back empty. FactoryPool sits on top of another
 * Pools.Pool and creates an object with its Factory when that pool has none. It also runs a
 * Resetter on each object returned to it. For objects that implement Poolable, it sets their
 * StateVerifier's recycled flag by reflection on release and clears it on acquire.
 */
package d.b.a.s.j;

import android.util.Log;

import androidx.core.util.Pools;

import com.bumptech.glide.util.pool.StateVerifier;

import java.lang.reflect.Method;

public final class FactoryPools
{
    // Does nothing when an object goes back to the pool
    public static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(final Object o) {
        }
    };
    
    /**
     * Wraps a pool built from size with the given factory and a resetter that does nothing.
     */
    public static <T extends Poolable> Pools.Pool<T> simple(final int size, final Factory<T> factory) {
        // The raw cast of the shared resetter is harmless because its reset ignores its argument.
        // SimplePool rejects a size of zero or less with IllegalArgumentException.
        return new FactoryPool<T>(new Pools.SimplePool<T>(size), factory, (Resetter) EMPTY_RESETTER);
    }

    // StateVerifier.setRecycled is package-private in Glide, so it is looked up once here.
    private static final Method SET_RECYCLED;

    static {
        // If the method is not found, class initialization fails, so FactoryPools cannot be used
        // at all instead of failing later on each call.
        try {
            SET_RECYCLED = StateVerifier.class.getDeclaredMethod("setRecycled", boolean.class);
            SET_RECYCLED.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    static void setRecycled(final StateVerifier verifier, final boolean isRecycled) {
        try {
            // InvocationTargetException is a ReflectiveOperationException too, so an error thrown
            // inside setRecycled is also rethrown wrapped in IllegalStateException.
            SET_RECYCLED.invoke(verifier, isRecycled);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
    
    public static final class FactoryPool<T> implements Pools.Pool<T>
    {
        public final Pools.Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;
        
        public FactoryPool(final Pools.Pool<T> delegate, final Factory<T> factory, final Resetter<T> resetter) {
            this.pool = delegate;
            this.factory = factory;
            this.resetter = resetter;
        }
        
        @Override
        public boolean release(final T t) {
            // Objects exposing getVerifier() get their flag set before reset and release, and
            // cleared again when acquire() hands them out.
            if (t instanceof Poolable) {
                setRecycled(((Poolable)t).getVerifier(), true);
            }
            this.resetter.reset(t);
            // SimplePool returns false when it is full; the object, already marked and reset, is
            // then simply not kept. Releasing an object that is already in the pool makes
            // SimplePool throw IllegalStateException.
            return this.pool.release(t);
        }
        
        @Override
        public T acquire() {
            T t;
            // An empty pool falls back to the factory, so acquire() returns an object even when
            // none were released.
            if ((t = this.pool.acquire()) == null) {
                t = this.factory.create();
                // The message is built only when verbose logging is on for this tag.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    final StringBuilder message = new StringBuilder("Created new ");
                    message.append(t.getClass());
                    Log.v("FactoryPools", message.toString());
                }
            }
            if (t instanceof Poolable) {
                setRecycled(((Poolable)t).getVerifier(), false);
            }
            return t;
        }
    }
    
    /**
     * Called by acquire() whenever the underlying pool is empty.
     */
    public interface Factory<T>
    {
        T create();
    }
    
    public interface Poolable
    {
        StateVerifier getVerifier();
    }
    
    /**
     * Called on every released object before it goes back to the pool.
     */
    public interface Resetter<T>
    {
        void reset(final T object);
    }
}
