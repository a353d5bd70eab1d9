package d.b.a.s.j;

import android.util.Log;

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
    public static <T extends d_2> c.i.l.c_2<T> a(final int n, final b_2<T> factory) {
        return new c_2<T>(new c.i.l.d_2<T>(n), factory, (e_2<T>) a_4);
    }
    
    public static final class c_2<T> implements c.i.l.c_2<T>
    {
        public final c.i.l.c_2<T> c;
        public final b_2<T> a_4;
        public final e_2<T> b;
        
        public c_2(final c.i.l.c_2<T> delegate, final b_2<T> factory, final e_2<T> resetter) {
            this.c = delegate;
            this.a_4 = factory;
            this.b = resetter;
        }
        
        @Override
        public boolean a(final T t) {
            // Objects exposing i() get their flag set before reset and release, and cleared again
            // when b() hands them out.
            if (t instanceof d_2) {
                ((d.b.a.s.j.d_2.b_2)((d_2)t).i()).a = true;
            }
            this.b.a(t);
            return this.c.a(t);
        }
        
        @Override
        public T b() {
            T t;
            // An empty pool falls back to the factory, so b() returns an object even when none
            // were released.
            if ((t = this.c.b()) == null) {
                t = this.a_4.a();
                if (Log.isLoggable("FactoryPools", 2)) {
                    final StringBuilder p = new StringBuilder("Created new ");
                    p.append(t.getClass());
                    Log.v("FactoryPools", p.toString());
                }
            }
            if (t instanceof d_2) {
                ((d.b.a.s.j.d_2.b_2)((d_2)t).i()).a = false;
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
        d.b.a.s.j.d_2 i();
    }
    
    public interface e_2<T>
    {
        void a(final T p0);
    }
}
