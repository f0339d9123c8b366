/*
 * Turns a tap on a card option into navigation: option 0 opens the screen for linking an existing
 * card, while option 1 and any other value open new-card registration, set CardProvidersFragment's
 * shared cardCount (which PinSubmitTask later sends with a create-card request) and reload the
 * fragment's providers.
 */
package app.cardcontrol;

import android.content.Intent;
import android.view.View;

import app.cards.ui.AppSession;

import com.velrotro.android.CardServices.LinkExistingCardActivity;
import com.velrotro.android.CardServices.RegisterNewCardActivity;

public final class CardOptionClickListener
  implements View.OnClickListener
{
  public final int optionId;
  public final CardProvidersFragment fragment;

  public CardOptionClickListener(CardProvidersFragment fragment, int option)
  {
    optionId = option;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    switch (optionId) {
      case 0:
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), LinkExistingCardActivity.class));
        return;
      case 1:
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), RegisterNewCardActivity.class));
        // Option 1 sends a count of 2 and also clears the session's selected key and value; the
        // default path sends 1 and leaves them as they are.
        CardProvidersFragment.cardCount = 2;
        AppSession.selectedValue = "";
        AppSession.selectedKey = "";
        CardProvidersFragment.loadCardProviders(this.fragment);
        return;
      default:
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), RegisterNewCardActivity.class));
        CardProvidersFragment.cardCount = 1;
        CardProvidersFragment.loadCardProviders(this.fragment);
        return;
    }
  }
}
