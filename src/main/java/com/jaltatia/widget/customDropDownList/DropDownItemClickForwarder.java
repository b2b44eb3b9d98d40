/*
 * Turns a row position in the filtered list into an index in the full item list and applies that
 * choice to its CustomDropDownList.
 */
package com.jaltatia.widget.customDropDownList;

public final class DropDownItemClickForwarder implements DropDownListAdapter.OnDropDownListViewItemClickListener {

    public final CustomDropDownList owner;

    public DropDownItemClickForwarder(CustomDropDownList owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(int position) {
        CustomDropDownList owner = this.owner;
        // Rows at or after the chosen slot shift up by one, because that item is left out.
        // Example: items [A,B,C,D] with chosenIndex 1 are listed as [A,C,D]; row 1 gives index 2,
        // which is C.
        if (position >= owner.chosenIndex)
            owner.chosenIndex = position + 1;
        else
            owner.chosenIndex = position;

        owner.filteredItems.clear();
        owner.filteredItems.addAll(owner.items);
        owner.filteredItems.remove(owner.chosenIndex);

        String chosenItem = owner.items.get(owner.chosenIndex);

        owner.chosenText.setText(chosenItem);
        owner.currentText.setText(chosenItem);

        owner.collapse();
        owner.adapter.notifyDataSetChanged();
        // A listener must be set before the first click reaches this line.
        owner.itemChosenListener.onItemChosen(owner.chosenIndex);
    }
}
