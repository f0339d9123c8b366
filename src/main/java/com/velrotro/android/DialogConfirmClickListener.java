package com.velrotro.android;

import android.view.View;

import java.util.HashMap;

/**
 * Both modes save template as the default account and then dismiss the picker. host.host must be a
 * MasterPassTransferFragment, or the cast throws ClassCastException.
 */
public final class DialogConfirmClickListener implements View.OnClickListener {
   public final int mode;
   public final ViewModeAdapter host;
   public final HashMap template;

   public DialogConfirmClickListener(ViewModeAdapter viewModeAdapter, HashMap map, int id) {
      this.mode = id;
      this.host = viewModeAdapter;
      this.template = map;
   }

   @Override
   public final void onClick(View view) {
      switch(this.mode){
         case 0:
            // The save runs before the dismiss, so the picker is still showing while saving
            // happens.
            MasterPassTransferFragment.saveDefaultAccount((MasterPassTransferFragment)this.host.host, this.template);
            ((MasterPassTransferFragment)this.host.host).accountPickerDialog.dismiss();
            break;
         default:
            MasterPassTransferFragment.saveDefaultAccount((MasterPassTransferFragment)this.host.host, this.template);
            ((MasterPassTransferFragment)this.host.host).accountPickerDialog.dismiss();
            break;
      }
   }
}
