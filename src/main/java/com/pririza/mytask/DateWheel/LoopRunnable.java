/*
 * On run, reads the LoopView's current selected index and passes it to that view's loopListener.
 */
package com.pririza.mytask.DateWheel;

final class LoopRunnable implements Runnable {
    LoopRunnable(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final void run() {
        LoopListener loopListener = this.loopView.loopListener;
        int selectedItem = LoopView.getSelectedItem(this.loopView);
        loopView.arrayList.get(selectedItem);
        loopListener.onItemSelect(selectedItem);
    }

    final LoopView loopView;
}
