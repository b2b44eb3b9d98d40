/*
 * Backs a grid of selectable avatars: the items are the bundled avatar drawables, optionally
 * preceded by the account's own avatar loaded from its URL. The adapter keeps one selected flag
 * per item. Each view holder tags its image with its position, and a click on that image calls
 * select, which moves the single selection and asks the view to rebind the two changed items.
 */
package avatar;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.editProfile.ProfileAvatarSelector;
import com.jaltatia.widget.circleImageView.GlideCircleTransform;

import app.device2.DeviceHelper;

public final class AvatarAdapter extends RecyclerView.Adapter {
   public final Activity activity;
   public final int[] avatarResIds;
   public final boolean[] selected;
   public final boolean showAccountAvatar;

   public AvatarAdapter(Activity activity, boolean showAccountAvatar) {
      super();
      // Cloned so the adapter works on its own copy of the selector's array.
      this.avatarResIds = (int[])ProfileAvatarSelector.avatarResIds.clone();
      this.activity = activity;
      this.showAccountAvatar = showAccountAvatar;
      // Sized from getItemCount, which reads showAccountAvatar and avatarResIds, so both must be
      // set before this line.
      this.selected = new boolean[this.getItemCount()];
      int i = 0;
      while(true) {
         boolean[] selected = this.selected;
         if(i >= selected.length) {
            break;
         }
         selected[i] = false;
         ++i;
      }
      // the account avatar, when shown, is the first item and starts selected
      if(this.showAccountAvatar == true) {
         this.selected[0] = true;
      }
   }

   @Override
   public final int getItemCount() {
      boolean b = this.showAccountAvatar;
      int itemCount = avatarResIds.length;
      // With the account avatar the drawables shift by one, so 8 drawables give 9 items.
      return b?itemCount + 1:itemCount;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      AvatarViewHolder avatarViewHolder = (AvatarViewHolder)viewHolder;
      // The click listener reads this tag to learn which item was tapped, so it is refreshed on
      // every bind.
      avatarViewHolder.avatarImage.setTag(R.id.avatar_item_id, (Object)Integer.valueOf(position));
      if(this.showAccountAvatar) {
         if(position == 0) {
            String accountAvatarUrl = AppContext.getAccountAvatarUrl();
            if(!TextUtils.isEmpty(accountAvatarUrl)) {
               Activity holderActivity = avatarViewHolder.adapter.activity;
               Glide.with(holderActivity).load(accountAvatarUrl).skipMemoryCache(false)
                     .transform(new GlideCircleTransform()).into(avatarViewHolder.avatarImage);
            }
         } else {
            // Position 3 maps to drawable index 2 because position 0 holds the account avatar.
            avatarViewHolder.avatarImage.setImageResource(this.avatarResIds[position - 1]);
         }
      } else {
         avatarViewHolder.avatarImage.setImageResource(this.avatarResIds[position]);
      }
      avatarViewHolder.avatarImage.setSelected(this.selected[position]);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      return new AvatarViewHolder(this, DeviceHelper.inflateView(viewGroup, R.layout.item_profile_avatar, viewGroup, false));
   }

   public final void select(int position) {
      // Finds the first selected item, falling back to 0 when none is selected.
      int previous = 0;
      boolean[] selected;

      while(true) {
         selected = this.selected;
         if(previous >= selected.length) {
            previous = 0;
            break;
         }

         if(selected[previous]) {
            break;
         }

         ++previous;
      }

      // Clearing before setting keeps the flag on when position equals previous.
      selected[previous] = false;
      selected[position] = true;
      this.notifyItemChanged(previous);
      this.notifyItemChanged(position);
   }
}
