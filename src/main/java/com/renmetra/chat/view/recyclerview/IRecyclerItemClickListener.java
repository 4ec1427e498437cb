/*
 * Callback for a tapped list row, giving the clicked object and its position.
 */
package com.renmetra.chat.view.recyclerview;

public interface IRecyclerItemClickListener {
    void onItemClick(Object view, int position);
}
