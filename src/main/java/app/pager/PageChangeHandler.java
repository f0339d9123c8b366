package app.pager;

import androidx.viewpager.widget.ViewPager;

import app.cardcontrol.CardDetailsFragment;
import app.cardcontrol.CardsFragment;
import app.cards.model.CardEntry;

/**
 * Follows the card on show in a card slider: the screen's fields that its actions and requests
 * read are set from that card. Kind 4 serves CardDetailsFragment, kind 5 CardsFragment; each
 * screen keeps the card's values under its own field names (the extras they feed tell which is
 * which).
 */
public final class PageChangeHandler implements ViewPager.OnPageChangeListener {
    public final int kind;
    public final Object target;

    public PageChangeHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPageSelected(int position) {
        if (kind == 4) {
            CardDetailsFragment fragment = (CardDetailsFragment) target;
            if (position < 0 || position >= CardDetailsFragment.cardList.size()) {
                return;
            }
            CardEntry card = (CardEntry) CardDetailsFragment.cardList.get(position);
            fragment.selectedPosition = position;
            fragment.cardPan = card.cardUid;
            fragment.reasonText = card.cardNumber;
            fragment.cardStatus = card.expiryDate;
            fragment.cardUid = card.status;
            fragment.cardEmail = card.name;
            fragment.cardType = card.cardType;
            fragment.cardName = card.residentCountry;
            fragment.cardExpiry = card.mbr;
            fragment.cardPhone = card.typeLabel;
        } else {
            CardsFragment fragment = (CardsFragment) target;
            if (position < 0 || position >= CardsFragment.cards.size()) {
                return;
            }
            CardEntry card = CardsFragment.cards.get(position);
            fragment.selectedCardIndex = position;
            fragment.cardUid = card.cardNumber;
            fragment.cardNumber = card.expiryDate;
            fragment.customerId = card.cardUid;
            fragment.expiryDate = card.name;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
