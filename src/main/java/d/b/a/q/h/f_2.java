package d.b.a.q.h;

@Deprecated
public abstract class f_2<Z> extends a<Z> {

   public final int b;
   public final int c;

   /**
    * Both dimensions start as Integer.MIN_VALUE and, being final, never change after construction.
    */
   public f_2() {
      this.b = Integer.MIN_VALUE;
      this.c = Integer.MIN_VALUE;
   }

   @Override
   public final void g(g callback) {
      // Only dimensions accepted by the check reach the callback; otherwise this throws with both
      // values named.
      if(d.b.a.s.i.l(this.b, this.c)) {
         callback.f(this.b, this.c);
      } else {
         StringBuilder message = new StringBuilder("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: ");
         message.append(this.b);
         message.append(" and height: ");
         message.append(this.c);
         message.append(", either provide dimensions in the constructor or call override()");
         throw new IllegalArgumentException(message.toString());
      }
   }

   @Override
   public void a(g callback) {
   }
}
