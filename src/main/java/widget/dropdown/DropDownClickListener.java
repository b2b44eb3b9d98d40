/*
 * Click handler for a CustomDropDownList whose action depends on its kind. Kind 0 hides
 * listLayout, plays showAnimation on cardView while making it visible, and marks the list
 * expanded. Any other kind calls collapse.
 */
package widget.dropdown;

import android.view.View;

import com.jaltatia.widget.customDropDownList.CustomDropDownList;

public final class DropDownClickListener implements View.OnClickListener {
  public final CustomDropDownList list;
  // 0:expend, other:packup
  public final int kind;

  public DropDownClickListener(CustomDropDownList dropDownList,int kind) {
    this.kind = kind;
    list = dropDownList;
  }

  @Override
  public final void onClick(View view) {
    switch (kind){
      case 0:
        list.listLayout.setVisibility(View.GONE);
        list.cardView.startAnimation(list.showAnimation);
        list.cardView.setVisibility(View.VISIBLE);
        list.expanded = true;
        break;
      default:
        list.collapse();
        break;
    }

  }
}
