/*
 * Holds an avatar cell's image and adapter and attaches one click listener per holder. The
 * listener reads the position from the image tag, so a recycled holder selects the item it
 * currently shows.
 */
package avatar;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.skylight.R;

public final class AvatarViewHolder extends RecyclerView.ViewHolder {
   public final ImageView avatarImage;
   public final AvatarAdapter adapter;

   public AvatarViewHolder(AvatarAdapter avatarAdapter, View itemView) {
      super(itemView);
      this.adapter = avatarAdapter;
      this.avatarImage = (ImageView)itemView.findViewById(R.id.edit_profile_avatar_iv);
      this.avatarImage.setOnClickListener(new AvatarItemClickListener(this));
   }
}
