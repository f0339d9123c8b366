package com.velrotro.android;

/**
 * Moves the saved-bills pager of the paybill screen to a page. ApiTask (task 5) posts it to the
 * screen's updateHandler after a saved bill was deleted and the pager's adapter was set again (which
 * puts the pager back on its first page), so the move happens once that change is laid out.
 */
public final class PagerChangeListener implements Runnable {
    public final BeneficiaryDialogFragment fragment;
    public final int page;

    public PagerChangeListener(BeneficiaryDialogFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public final void run() {
        // A page past the last one is clamped by the pager itself.
        fragment.tabPager.setCurrentItem(page);
    }
}
