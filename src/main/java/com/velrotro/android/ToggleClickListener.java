/*
 * On a click, flips the static action bar of AboutImagesActivity between shown and hidden. It sets
 * the page fragment's tv to match: gone when the bar hides and visible when it shows. Nothing
 * happens while that action bar is null.
 */
package com.velrotro.android;

import android.view.View;

import androidx.appcompat.app.ActionBar;

public final class ToggleClickListener implements View.OnClickListener {

  public final AboutImagesActivity.ImagePageFragment pageFragment;

  public ToggleClickListener(AboutImagesActivity.ImagePageFragment pageFragment) {

    this.pageFragment = pageFragment;

  }

  @Override
  public final void onClick(View view) {

    ActionBar actionBar = AboutImagesActivity.actionBar;
    if (actionBar != null) {
      boolean isShown = actionBar.isShowing();
      AboutImagesActivity.ImagePageFragment fragment = this.pageFragment;

      if (isShown) {
        AboutImagesActivity.actionBar.hide();
        fragment.tv.setVisibility(View.GONE);
      }
      else {
        AboutImagesActivity.actionBar.show();
        fragment.tv.setVisibility(View.VISIBLE);
      }
    }
  }
}
