/*
 * Reports a size fixed at construction to Glide as soon as it is asked. What to do with the loaded
 * resource is left abstract for subclasses.
 */
package d.b.a.q.h;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

@Deprecated
public abstract class SimpleTarget<Z> extends BaseTarget<Z> {

   public final int width;
   public final int height;

   /**
    * Both dimensions start as Integer.MIN_VALUE and, being final, never change after construction.
    */
   public SimpleTarget() {
      this.width = Integer.MIN_VALUE;
      this.height = Integer.MIN_VALUE;
   }

   /**
    * The error message names Target#SIZE_ORIGINAL as accepted, and Glide defines that constant as
    * Integer.MIN_VALUE. So the constructor's values pass the check, and the callback receives both
    * at once.
    */
   @Override
   public final void getSize(SizeReadyCallback callback) {
      // Only dimensions accepted by the check reach the callback; otherwise this throws with both
      // values named.
      if(Util.isValidDimensions(this.width, this.height)) {
         callback.onSizeReady(this.width, this.height);
      } else {
         StringBuilder message = new StringBuilder("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: ");
         message.append(this.width);
         message.append(" and height: ");
         message.append(this.height);
         message.append(", either provide dimensions in the constructor or call override()");
         throw new IllegalArgumentException(message.toString());
      }
   }

   /**
    * Nothing to remove: getSize answers at once and never keeps the callback.
    */
   @Override
   public void removeCallback(SizeReadyCallback callback) {
   }
}
