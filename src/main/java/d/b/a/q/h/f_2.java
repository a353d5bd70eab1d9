package d.b.a.q.h;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

@Deprecated
public abstract class f_2<Z> extends BaseTarget<Z> {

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
   public final void getSize(SizeReadyCallback callback) {
      // Only dimensions accepted by the check reach the callback; otherwise this throws with both
      // values named.
      if(Util.isValidDimensions(this.b, this.c)) {
         callback.onSizeReady(this.b, this.c);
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
   public void removeCallback(SizeReadyCallback callback) {
   }
}
