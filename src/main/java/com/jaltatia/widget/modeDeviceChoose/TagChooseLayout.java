/*
 * Horizontal strip of tag labels inside one LinearLayout. setTags rebuilds a TextView per tag,
 * highlights the first and gives each a click handler built from this layout; setChosen and
 * setUnChosen recolor a label with the same colors that init loads. Each label keeps its index as
 * view tag and its raw tag name as hint, while the visible text comes from DeviceAvatarUtil.
 */
package com.jaltatia.widget.modeDeviceChoose;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.DeviceAvatarUtil;
import com.jaltatia.skylight.common.utils.SystemTools;

import java.util.ArrayList;
import java.util.Map;

import app.listeners.NavigationClickListener;
import listeners.TagChooseListener;

public class TagChooseLayout extends HorizontalScrollView{

    public TagChooseListener listener;

    /**
     * Same order as the tags passed to setTags, so a label's list index equals its view tag.
     */
    public final ArrayList<TextView> tagViews = new ArrayList<>();
    public Context context;

    public LinearLayout tagContainer;
    public int selectedIndex = 0;

    /**
     * init fills these four colors before any label is built; setTags, setChosen and setUnChosen
     * read them.
     */
    public int chosenTextColor;
    public int unChosenTextColor;
    public int chosenBgColor;
    public int unChosenBgColor;

    /**
     * Every constructor creates tagContainer and loads the colors through init, so setTags works
     * for views built in code or inflated from a layout.
     */
    public TagChooseLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setHorizontalScrollBarEnabled(false);

        chosenBgColor = getResources().getColor(R.color.colorPrimary);
        unChosenBgColor = getResources().getColor(R.color.mode_item_line_color);
        chosenTextColor = getResources().getColor(R.color.pure_white);
        unChosenTextColor = getResources().getColor(R.color.mode_tag_text_color);

        tagContainer = new LinearLayout(context);
        // Adding first lets addView create the params read back and resized below; before it,
        // getLayoutParams returns null.
        addView(tagContainer);
        LayoutParams params = (LayoutParams) tagContainer.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        tagContainer.setOrientation(LinearLayout.HORIZONTAL);
        tagContainer.setGravity(Gravity.CENTER_VERTICAL);
        tagContainer.setLayoutParams(params);
    }

    public TagChooseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TagChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setChosen(TextView textView){
        textView.setBackgroundColor(chosenBgColor);
        textView.setTextColor(chosenTextColor);
    }

    public void setUnChosen(TextView textView){
        textView.setBackgroundColor(unChosenBgColor);
        textView.setTextColor(unChosenTextColor);
    }

    public void setListener(TagChooseListener listener) {
        this.listener = listener;
    }

    public void setTags(ArrayList<String> tags, Map<String, Boolean> avatarDefaultFlags) {
        // Clearing both the list and the container lets setTags run again without duplicate
        // labels.
        tagViews.clear();
        tagContainer.removeAllViews();
        for (int j = 0; j < tags.size(); j++) {
            TextView textView = new TextView(context);
            tagContainer.addView(textView);
            tagContainer.setOrientation(LinearLayout.HORIZONTAL);
            // These params come from the addView above; the margins set further down go into this
            // same object after setLayoutParams, which the view keeps, so they still apply at
            // layout.
            LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            textView.setMinimumWidth(SystemTools.dpToPx(context, 88));
            textView.setPadding(SystemTools.dpToPx(context, 5), 0, SystemTools.dpToPx(context, 5), 0);
            textParams.width = LayoutParams.WRAP_CONTENT;
            textParams.height = SystemTools.dpToPx(context, 20);
            textParams.gravity = Gravity.CENTER_VERTICAL;
            textView.setLayoutParams(textParams);
            textView.setGravity(Gravity.CENTER);
            // The first label, allTagName when called from DeviceChosenInModeLayout, starts
            // highlighted with an 11 dp left margin; the others get 15 dp and the unchosen colors.
            if (j == 0) {
                textParams.setMargins(SystemTools.dpToPx(context, 11), 0, 0, 0);
                textView.setBackgroundColor(chosenBgColor);
                textView.setTextColor(chosenTextColor);
            } else {
                textParams.setMargins(SystemTools.dpToPx(context, 15), 0, 0, 0);
                textView.setBackgroundColor(unChosenBgColor);
                textView.setTextColor(unChosenTextColor);
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // The shown text depends on the tag and its default-name flag, so the raw name is kept
            // separately in the hint.
            textView.setText(DeviceAvatarUtil.getAvatarDisplayName(getContext(), tags.get(j), avatarDefaultFlags.get(tags.get(j))));
            textView.setTag(j);
            textView.setHint(tags.get(j));
            // Clicks go through NavigationClickListener with this layout and the code 32 as given.
            textView.setOnClickListener(new NavigationClickListener(this, 32));
            tagViews.add(textView);
        }
    }
}
