package app.loan;

import android.view.View;

public final class SelectionClickListener implements View.OnClickListener {

  public final DocumentUploadFragment host;
  public final int actionId;
  public final int selectedIndex;

  public SelectionClickListener(final DocumentUploadFragment host, final int selectedIndex, final int actionId) {
    this.actionId = actionId;
    this.host = host;
    this.selectedIndex = selectedIndex;
  }

  @Override
  public final void onClick(final View ignored) {
    switch (actionId) {
      case 0:
        // The index is stored after the dialog is shown, so anything run by showPickerDialog still
        // sees the previous selectedIndex.
        final int rowIndex = selectedIndex;
        host.showPickerDialog();
        host.selectedIndex = rowIndex;
        break;
      default:
        final int otherRowIndex = selectedIndex;
        host.showPickerDialog();
        host.selectedIndex = otherRowIndex;
        break;
    }
  }
}
