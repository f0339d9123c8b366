package timers;

import com.velrotro.android.HomeFragment;

/**
 * A runnable posted by several screens; kind picks the screen that owner is. The first argument
 * is kept as value: a camera id for the scanner, a progress value for the progress screens, the
 * page interval in milliseconds for the home banner carousel.
 * Kind 7: HomeFragment's banner carousel moves on one page (after the last it starts again at the
 * first) and posts itself again on the fragment's handler after the interval.
 * Kinds 4 and 5: the card limit screens (CardLimitFragment, CardVelocityFragment) show the share of
 * the limit used, in percent, on their usage bar.
 * Kind 6: the goal screen (TalteNoFragment) shows the share of the goal saved, in percent.
 */
public final class ProgressRunnable implements Runnable {
    public final int value;
    public final int kind;
    public final Object owner;

    public ProgressRunnable(int value, int kind, Object owner) {
        this.value = value;
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                ((app.cardcontrol.CardLimitFragment) owner).progressBar.setProgress(value);
                return;
            case 5:
                ((app.cardcontrol.CardVelocityFragment) owner).progressbar.setProgress(value);
                return;
            case 6:
                ((app.talteno.TalteNoFragment) owner).goalProgressBar.setProgress(value);
                return;
            case 7:
            default: {
                HomeFragment fragment = (HomeFragment) owner;
                // The carousel stops once the fragment has left its activity.
                if (fragment.getActivity() == null || fragment.bannerAdapter == null) {
                    return;
                }
                int count = fragment.bannerAdapter.getCount();
                if (count > 0) {
                    fragment.bannerPager.setCurrentItem((fragment.bannerPager.getCurrentItem() + 1) % count, true);
                }
                fragment.uiHandler.postDelayed(this, value);
            }
        }
    }
}
