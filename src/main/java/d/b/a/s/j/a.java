package d.b.a.s.j;

import android.util.Log;

import androidx.core.util.Pools;

import com.bumptech.glide.util.pool.StateVerifier;

import java.lang.reflect.Method;

public final class a
{
    // Does nothing when an object goes back to the pool
    public static final e_2<Object> a_4 = new e_2<Object>() {
        @Override
        public void a(final Object o) {
        }
    };
    
    /**
     * Wraps a pool built from n with the given factory and a resetter that does nothing.
     */
    public static <T extends d_2> Pools.Pool<T> a(final int n, final b_2<T> factory) {
        return new c_2<T>(new Pools.SimplePool<T>(n), factory, (e_2) a_4);
    }

    // StateVerifier.setRecycled is package-private in Glide, so it is looked up once here.
    private static final Method SET_RECYCLED;

    static {
        try {
            SET_RECYCLED = StateVerifier.class.getDeclaredMethod("setRecycled", boolean.class);
            SET_RECYCLED.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    static void setRecycled(final StateVerifier verifier, final boolean isRecycled) {
        try {
            SET_RECYCLED.invoke(verifier, isRecycled);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
    
    public static final class c_2<T> implements Pools.Pool<T>
    {
        public final Pools.Pool<T> c;
        public final b_2<T> a_4;
        public final e_2<T> b;
        
        public c_2(final Pools.Pool<T> delegate, final b_2<T> factory, final e_2<T> resetter) {
            this.c = delegate;
            this.a_4 = factory;
            this.b = resetter;
        }
        
        @Override
        public boolean release(final T t) {
            // Objects exposing i() get their flag set before reset and release, and cleared again
            // when acquire() hands them out.
            if (t instanceof d_2) {
                setRecycled(((d_2)t).i(), true);
            }
            this.b.a(t);
            return this.c.release(t);
        }
        
        @Override
        public T acquire() {
            T t;
            // An empty pool falls back to the factory, so acquire() returns an object even when
            // none were released.
            if ((t = this.c.acquire()) == null) {
                t = this.a_4.a();
                if (Log.isLoggable("FactoryPools", 2)) {
                    final StringBuilder p = new StringBuilder("Created new ");
                    p.append(t.getClass());
                    Log.v("FactoryPools", p.toString());
                }
            }
            if (t instanceof d_2) {
                setRecycled(((d_2)t).i(), false);
            }
            return t;
        }
    }
    
    public interface b_2<T>
    {
        T a();
    }
    
    public interface d_2
    {
        StateVerifier i();
    }
    
    public interface e_2<T>
    {
        void a(final T p0);
    }
}
