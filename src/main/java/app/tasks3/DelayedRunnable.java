/*
 * Runs one deferred UI action, chosen by the integer id given at construction, against a target
 * object whose expected type depends on that id. The actions finish an activity, open the camera
 * to capture into a new image file, step an image pager in a loop and reschedule the step, flip a
 * card between its front and back views, clear a back-press flag, or reset a search screen. Each
 * case casts the target to the type that case needs, so pairing an id with the wrong target throws
 * ClassCastException. Ids other than 1 and 3 through 13 match no case and do nothing.
 */
package app.tasks3;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.adapters.ClickAnimationListener;
import app.adapters.QuoteAnimationListener;
import app.holders.FragmentHolder;
import app.view.ActionReceiver;

import com.bribero.visa.thales.sdk.VisaHomeScreenActivity;
import com.velrotro.android.BillPaymentClickListener;
import com.velrotro.android.DestinationDetailsActivity;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.TillClickListener;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Objects;
import com.google.android.gms.tasks.Task;

public final class DelayedRunnable implements Runnable {
    /**
     * Selects the switch case in run; 2, 0, negatives and values above 13 fall through with no
     * effect.
     */
    public final int taskId;
    /**
     * Expected type per id: ActionReceiver for 1; FragmentHolder for 3, 9 and 10; the details
     * activity for 4; ClickAnimationListener for 5 and 6; QuoteAnimationListener for 7 and 8;
     * PasscodeActivity for 11; TillClickListener for 12; BillPaymentClickListener for 13.
     */
    public final Object target;

    public DelayedRunnable(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    // The task id selects which deferred action runs against the target.
    @Override
    public final void run() {
        int id = this.taskId;
        // Shared by the three camera cases; it stays null when creating the image file fails, and
        // the later null check then skips launching the camera.
        File file = null;
        switch (id) {
            // Unwraps the receiver's inner target and finishes that activity.
            case 1:
                ((VisaHomeScreenActivity) ((ActionReceiver) this.target).target).finish();
                return;
            case 3:
                com.velrotro.android.DocumentUploadFragment documentFragment = (com.velrotro.android.DocumentUploadFragment) ((FragmentHolder) this.target).fragment;
                int mode = com.velrotro.android.DocumentUploadFragment.uploadMode;
                documentFragment.getClass();
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // resolveActivity returns null when no installed app handles image capture, in
                // which case the method returns without creating a file.
                if (intent.resolveActivity(documentFragment.getActivity().getPackageManager()) != null) {
                    try {
                        // createTempFile adds random characters between the prefix and the suffix,
                        // so repeated captures get distinct files in the app's own pictures
                        // directory; an IOException leaves file null.
                        File photoFile = File.createTempFile("payslip", ".jpg", documentFragment.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                        documentFragment.cameraPath = photoFile.getPath();
                        file = photoFile;
                    } catch (IOException unused) {
                    }
                    Objects.toString(file);
                    if (file != null) {
                        // The "output" extra makes the camera write the full-size image to this
                        // content URI; FileProvider wraps the file because plain file URIs cannot
                        // be handed to another app on current Android.
                        intent.putExtra("output", FileProvider.getUriForFile(documentFragment.app, "com.velrotro.android.provider", file));
                        // All three camera cases use request code 100.
                        documentFragment.startActivityForResult(intent, 100);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                DestinationDetailsActivity destinationDetailsActivity = (DestinationDetailsActivity) this.target;
                // Wraps around to the first image: with 3 images and the pager on index 2, the
                // next index is 3, which is not below 3, so it becomes 0.
                int currentItem = destinationDetailsActivity.image_pager.getCurrentItem() + 1;
                if (currentItem >= DestinationDetailsActivity.imageUrls.size()) {
                    currentItem = 0;
                }
                ViewPager viewPager = destinationDetailsActivity.image_pager;
                viewPager.setCurrentItem(currentItem, true);
                // Posts refreshTask again after 10000 ms, so the pager keeps advancing one page
                // every ten seconds for as long as it is rescheduled this way.
                destinationDetailsActivity.uiHandler.postDelayed(destinationDetailsActivity.refreshTask, 10000L);
                return;
            // Cases 5 and 7 show the back of a card and cases 6 and 8 show the front; each swaps
            // visibility first so the entry animation plays on the view that is now visible.
            case 5:
                ClickAnimationListener clickAnimationListener = (ClickAnimationListener) this.target;
                clickAnimationListener.holder.frontView.setVisibility(View.GONE);
                clickAnimationListener.holder.backView.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(clickAnimationListener.adapter.context, com.velrotro.android.R.anim.card_flip_back_in);
                clickAnimationListener.holder.backView.startAnimation(animation);
                return;
            case 6:
                ClickAnimationListener clickAnimationListener2 = (ClickAnimationListener) this.target;
                clickAnimationListener2.holder.backView.setVisibility(View.GONE);
                clickAnimationListener2.holder.frontView.setVisibility(View.VISIBLE);
                Animation animation2 = AnimationUtils.loadAnimation(clickAnimationListener2.adapter.context, com.velrotro.android.R.anim.card_flip_front_in);
                clickAnimationListener2.holder.frontView.startAnimation(animation2);
                return;
            case 7:
                QuoteAnimationListener quoteAnimationListener = (QuoteAnimationListener) this.target;
                quoteAnimationListener.holder.frontView.setVisibility(View.GONE);
                quoteAnimationListener.holder.backView.setVisibility(View.VISIBLE);
                Animation animation3 = AnimationUtils.loadAnimation(quoteAnimationListener.adapter.context, com.velrotro.android.R.anim.card_flip_back_in);
                quoteAnimationListener.holder.backView.startAnimation(animation3);
                return;
            case 8:
                QuoteAnimationListener quoteAnimationListener2 = (QuoteAnimationListener) this.target;
                quoteAnimationListener2.holder.backView.setVisibility(View.GONE);
                quoteAnimationListener2.holder.frontView.setVisibility(View.VISIBLE);
                Animation animation4 = AnimationUtils.loadAnimation(quoteAnimationListener2.adapter.context, com.velrotro.android.R.anim.card_flip_front_in);
                quoteAnimationListener2.holder.frontView.startAnimation(animation4);
                return;
            // Same camera flow as case 3, except that the fragment's createImageFile supplies the
            // file, no path is stored here, and the URI is built with the activity as its context.
            case 9:
                app.insurance.ui.DocumentUploadFragment insuranceFragment = (app.insurance.ui.DocumentUploadFragment) ((FragmentHolder) this.target).fragment;
                int slot = app.insurance.ui.DocumentUploadFragment.selectedSlot;
                insuranceFragment.getClass();
                Intent insuranceCameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                if (insuranceCameraIntent.resolveActivity(insuranceFragment.getActivity().getPackageManager()) != null) {
                    try {
                        file = insuranceFragment.createImageFile();
                    } catch (IOException unused2) {
                    }
                    Objects.toString(file);
                    if (file != null) {
                        insuranceCameraIntent.putExtra("output", FileProvider.getUriForFile(insuranceFragment.getActivity(), "com.velrotro.android.provider", file));
                        insuranceFragment.startActivityForResult(insuranceCameraIntent, 100);
                        return;
                    }
                    return;
                }
                return;
            // Same camera flow again; the path is saved to lastImagePath only when createImageFile
            // returns, so a thrown IOException leaves the previous path in place.
            case 10:
                app.loan.DocumentUploadFragment loanFragment = (app.loan.DocumentUploadFragment) ((FragmentHolder) this.target).fragment;
                String[] columns = app.loan.DocumentUploadFragment.dataColumns;
                loanFragment.getClass();
                Intent loanCameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                if (loanCameraIntent.resolveActivity(loanFragment.getActivity().getPackageManager()) != null) {
                    try {
                        file = loanFragment.createImageFile();
                        loanFragment.lastImagePath = file.getPath();
                    } catch (IOException unused3) {
                    }
                    Objects.toString(file);
                    if (file != null) {
                        loanCameraIntent.putExtra("output", FileProvider.getUriForFile(loanFragment.app, "com.velrotro.android.provider", file));
                        loanFragment.startActivityForResult(loanCameraIntent, 100);
                        return;
                    }
                    return;
                }
                return;
            case 11:
                ((PasscodeActivity) this.target).backPressedOnce = false;
                return;
            case 12:
                // Returns the tills screen to its default state: clears the search text and total,
                // restores the "Popular Tills" title, resets selectedPosition to 0, shows the
                // tills list and pager, and hides the loading, category, empty-state and popular
                // views.
                TillClickListener tillClickListener = (TillClickListener) this.target;
                tillClickListener.owner.searchField.setText("");
                tillClickListener.owner.totalTitle.setText("");
                tillClickListener.owner.titleLabel.setText("Popular Tills");
                tillClickListener.owner.clearSearchButton.setVisibility(View.GONE);
                tillClickListener.owner.filterIcon.setVisibility(View.GONE);
                tillClickListener.owner.sortIcon.setVisibility(View.VISIBLE);
                tillClickListener.owner.loadingWheel.setVisibility(View.GONE);
                tillClickListener.owner.categoryContainer.setVisibility(View.GONE);
                tillClickListener.owner.selectedPosition = 0;
                tillClickListener.owner.tillsContainer.setVisibility(View.VISIBLE);
                tillClickListener.owner.bottomPager.setVisibility(View.VISIBLE);
                tillClickListener.owner.emptyStateLayout.setVisibility(View.GONE);
                tillClickListener.owner.popularContainer.setVisibility(View.GONE);
                return;
            case 13:
                // Returns the bill screen to its default state, like case 12 but for the bill
                // fragment's own views.
                BillPaymentClickListener billPaymentClickListener = (BillPaymentClickListener) this.target;
                billPaymentClickListener.fragment.searchBox.setText("");
                billPaymentClickListener.fragment.titleText.setText("");
                billPaymentClickListener.fragment.sectionTitle.setText("Popular Bills");
                billPaymentClickListener.fragment.clearIcon.setVisibility(View.GONE);
                billPaymentClickListener.fragment.searchIcon.setVisibility(View.GONE);
                billPaymentClickListener.fragment.backIcon.setVisibility(View.VISIBLE);
                billPaymentClickListener.fragment.progressWheel.setVisibility(View.GONE);
                billPaymentClickListener.fragment.footerLayout.setVisibility(View.GONE);
                billPaymentClickListener.fragment.itemCount = 0;
                billPaymentClickListener.fragment.cardLayout.setVisibility(View.VISIBLE);
                billPaymentClickListener.fragment.categoryPager.setVisibility(View.VISIBLE);
                billPaymentClickListener.fragment.emptyLayout.setVisibility(View.GONE);
                billPaymentClickListener.fragment.listContainer.setVisibility(View.GONE);
                // Clearing the list's child views before filterBills(null) keeps earlier search
                // results from staying on screen alongside the repopulated list.
                billPaymentClickListener.fragment.listContainer.removeAllViews();
                billPaymentClickListener.fragment.filterBills(null);
                return;
        }
    }
}
