/*
 * Shows a chosen string with a title above a RecyclerView that lists every other string to pick
 * from. setLstItems stores the items and marks the first one as chosen. It fills filteredItems
 * with every item except the chosen one, and the adapter reads that same list instance. A tap on a
 * row goes through DropDownViewHolderClickListener and DropDownItemClickForwarder, which map the
 * row back to an index in items, update the texts, collapse the card and notify
 * itemChosenListener. Every constructor calls init, which looks up all the view fields the other
 * methods use.
 */
package com.jaltatia.widget.customDropDownList;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.skylight.R;

import java.util.ArrayList;
import java.util.List;

import widget.dropdown.DropDownClickListener;

/**
 * CustomDropDownList: DataSource is list of Strings
 */

public class CustomDropDownList extends FrameLayout {

    public TextView chosenText;
    public TextView titleText;
    public TextView currentText;
    public DropDownListAdapter adapter;
    public OnItemChosenListener itemChosenListener;

    /**
     * The caller's list, stored by reference in setLstItems; chosenIndex indexes into it.
     */
    public List<String> items = new ArrayList<>();
    public boolean expanded = false;

    /**
     * Always equal to items minus the entry at chosenIndex, in the same order. It is final because
     * the adapter holds this exact instance as its data source, so it is refilled in place rather
     * than replaced.
     */
    public final ArrayList<String> filteredItems = new ArrayList<>();
    /**
     * An index into items, not into filteredItems; setLstItems resets it to 0.
     */
    public int chosenIndex = 0;

    public CardView cardView;
    public RelativeLayout listLayout;
    public RelativeLayout dropUpLayout;
    public Animation showAnimation;
    public Animation hideAnimation;
    public RecyclerView recyclerView;

    public CustomDropDownList(Context context) {
        super(context);
        init(context, null);
    }

    public CustomDropDownList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomDropDownList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Shared by the constructors. The layout is inflated into this view first, because every
     * child lookup below depends on it.
     */
    public final void init(Context context, AttributeSet attrs) {
        View contentView = inflate(context, R.layout.widget_drop_down, this);

        Resources.Theme theme = context.getTheme();
        // The string at index 0 of the CustomDropDownList styleable becomes the title. It is read
        // before recycle because the array must not be used after it is returned.
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.CustomDropDownList, 0, 0);
        String defaultText = a.getString(0);
        a.recycle();

        ImageView dropDownImageButton = contentView.findViewById(R.id.drop_down_image_btn);
        ImageView dropUpImageButton = contentView.findViewById(R.id.drop_down_list_drop_up_image_btn);

        cardView = contentView.findViewById(R.id.drop_down_card_view);
        listLayout = contentView.findViewById(R.id.drop_down_list_rl);
        dropUpLayout = contentView.findViewById(R.id.drop_down_list_drop_up_rl);
        chosenText = contentView.findViewById(R.id.drop_down_list_chosen);
        titleText = contentView.findViewById(R.id.drop_down_list_title);
        currentText = contentView.findViewById(R.id.drop_down_list_current_drop_down_tv);

        showAnimation = AnimationUtils.loadAnimation(context, R.anim.drop_down_list_show);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.drop_down_list_hide);

        recyclerView = contentView.findViewById(R.id.drop_down_list_rv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        titleText.setText(defaultText);
        listLayout.setOnClickListener(new DropDownClickListener(this, 0));
        dropUpLayout.setOnClickListener(new DropDownClickListener(this, 1));
    }

    public final void collapse() {
        this.expanded = false;
        // Shows the closed-state row again, then plays the hide animation on the card and takes
        // the card out of layout with GONE.
        listLayout.setVisibility(VISIBLE);
        cardView.startAnimation(hideAnimation);
        cardView.setVisibility(GONE);
    }

    //listen to changes
    public void setItemChosenListener(OnItemChosenListener itemChosenListener) {
        this.itemChosenListener = itemChosenListener;
    }

    public interface OnItemChosenListener {
        void onItemChosen(int position);
    }

    /**
     * Requires at least one item, because index 0 is removed from the filtered copy and shown as
     * chosen; an empty list makes that removal throw. Example: [A, B, C] shows A as chosen and
     * lists [B, C].
     */
    public void setLstItems(List<String> lstItems) {
        this.items = lstItems;
        this.chosenIndex = 0;
        filteredItems.clear();
        filteredItems.addAll(items);
        filteredItems.remove(chosenIndex);
        chosenText.setText(items.get(chosenIndex));
        DropDownItemClickForwarder listener = new DropDownItemClickForwarder(this);
        // The adapter is built once and keeps a reference to filteredItems, so later calls only
        // refill that list and need just a notify. The click forwarder is wired in only on this
        // first call.
        if (adapter == null) {
            DropDownListAdapter newAdapter = new DropDownListAdapter();
            newAdapter.dataSource = this.filteredItems;
            newAdapter.setDropDownListViewItemClickListener(listener);
            this.adapter = newAdapter;
            recyclerView.setAdapter(newAdapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
