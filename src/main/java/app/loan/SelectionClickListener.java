package app.loan;

import android.view.View;

public final class SelectionClickListener implements View.OnClickListener {

  public final DocumentUploadFragment host;
  public final int actionId;
  public final int selectedIndex;

  public SelectionClickListener(final DocumentUploadFragment host, final int selectedIndex, final int switchint) {
    this.actionId = switchint;
    this.host = host;
    this.selectedIndex = selectedIndex;
  }

  @Override
  public final void onClick(final View ignored) {
    switch (actionId) {
      case 0:
        // The index is stored after the dialog is shown, so anything run by showPickerDialog still
        // sees the previous selectedIndex.
        final int temp = selectedIndex;
        host.showPickerDialog();
        host.selectedIndex = temp;
        break;
      default:
        final int tempdefault = selectedIndex;
        host.showPickerDialog();
        host.selectedIndex = tempdefault;
        break;
    }
  }
}
