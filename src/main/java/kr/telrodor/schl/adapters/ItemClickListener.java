package kr.telrodor.schl.adapters;

import android.view.View;

/**
 * Click listener for list items
 */
public interface ItemClickListener {
    /**
     * isLongClick tells a long press apart from a plain tap on the item at position.
     */
    void onClick(View view, int position, boolean isLongClick);
}
