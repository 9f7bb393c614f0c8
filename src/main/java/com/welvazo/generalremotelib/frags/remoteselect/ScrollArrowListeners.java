/*
 * Builds the click listeners for the picker's left and right arrows, each of which moves the
 * DiscreteScrollView one item from its current item. Moves that would leave the range 0 to
 * itemCount-1 of the view's adapter are ignored.
 */
package com.welvazo.generalremotelib.frags.remoteselect;

import android.view.View;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

class ScrollArrowListeners {

    private final DiscreteScrollView scrollView;

    ScrollArrowListeners(DiscreteScrollView scrollView) {
        this.scrollView = scrollView;
    }

    View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToAdjacent(false);
            }
        };
    }

    private void scrollToAdjacent(boolean forward) {
        int currentPosition = scrollView.getCurrentItem();
        int newPosition;
        if(forward){
            newPosition = currentPosition + 1;
        }else{
            newPosition = currentPosition - 1;
        }

        // For example, with 10 items and current item 9, forward gives 10 and nothing happens; the
        // adapter must already be set on the view.
        if (newPosition < 0 || newPosition > scrollView.getAdapter().getItemCount() - 1 ) return ;

        scrollView.smoothScrollToPosition(newPosition);
    }

    View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToAdjacent(true);
            }
        };
    }
}
