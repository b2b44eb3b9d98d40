/*
 * Turns a tap on an avatar image into a selection, using the item position stored in the view tag
 * when the item was bound.
 */
package avatar;

import android.view.View;

import com.jaltatia.skylight.R;

public final class AvatarItemClickListener implements View.OnClickListener {
   public final AvatarViewHolder viewHolder;

   public AvatarItemClickListener(AvatarViewHolder viewHolder) {
      super();
      this.viewHolder = viewHolder;
   }

   @Override
   public final void onClick(View view) {
      this.viewHolder.adapter.select(((Integer)view.getTag(R.id.avatar_item_id)));
   }
}
