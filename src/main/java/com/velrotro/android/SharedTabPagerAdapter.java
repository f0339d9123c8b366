/*
 * Supplies the fragments, page count, titles, widths and position policy for a ViewPager that many
 * screens share, and pageType decides which screen's behaviour every method follows. Each method
 * switches on pageType. Many branches cast host to the one activity class that type belongs to and
 * read its tab list, while other branches read static lists held by fragment or activity classes,
 * so those lists must be filled before the pager asks for its count. getCount must agree with
 * getItem and getPageTitle, because both are called with positions from zero to the count minus
 * one and index the same lists. Some branches also write static fields of the fragment they build,
 * or cache fragments on the host so that repeat calls return one instance.
 */
package com.velrotro.android;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class SharedTabPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Picks the branch in every switch below. A value with no case falls to each method's default:
     * two pages, the saved and search school fragments, no title, full width, unchanged position,
     * and no class-loader step.
     */
    public final int pageType;
    /**
     * The owning screen. Branches cast it to one specific activity class, so a host of another
     * class for that pageType throws ClassCastException at the first cast. Types that read only
     * static lists never use it.
     */
    public final Object host;

    /**
     * The FragmentManager goes to the base adapter, which adds, removes and saves page fragments
     * through it.
     */
    public SharedTabPagerAdapter(Object host, FragmentManager fragmentManager, int pageType) {
        super(fragmentManager);
        this.pageType = pageType;
        this.host = host;
    }

    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        // For these page types, the fragment returned by the base adapter has the Bundle in its
        // field q given the Fragment class loader, so the app's Parcelable classes inside that
        // Bundle can be unmarshalled when it is read after a restore.
        switch (pageType) {
            case 0:
            case 19:
            case 20:
            case 7:
            case 1:
            case 4:
            case 11:
            case 12:
            case 21: {
                // The base adapter reuses a fragment already attached at this position, or calls
                // getItem and hands the new fragment any state it saved for the position.
                Object fragment = super.instantiateItem(container, position);
                // Give the fragment's saved state bundle the fragment class loader
                try {
                    // The field is looked up by name. If it is missing or is not a Bundle, the
                    // exception is caught and the fragment is returned as it came.
                    Field fieldExtras = Fragment.class.getDeclaredField("q");
                    fieldExtras.setAccessible(true);
                    Bundle extras = (Bundle) fieldExtras.get(fragment);
                    // A fragment with no Bundle in that field is left as is.
                    if (extras != null) {
                        extras.setClassLoader(Fragment.class.getClassLoader());
                    }
                } catch (Exception e) {
                }
                return fragment;
            }
            // This is the same class-loader step for a second set of page types: 3, 17, 16, 15,
            // 18, 10 and 8.
            case 3:
            case 17:

            case 16:

            case 15:

            case 18:

            case 10:

            case 8: {
                Object fragment = super.instantiateItem(container, position);
                try {
                    Field fieldExtras = Fragment.class.getDeclaredField("q");
                    fieldExtras.setAccessible(true);
                    Bundle extras = (Bundle) fieldExtras.get(fragment);
                    if (extras != null) {
                        extras.setClassLoader(Fragment.class.getClassLoader());

                    }
                } catch (Exception e) {
                    e.toString();
                }
                return fragment;
            }

        }

        // Page types 2, 5, 6, 9, 13, 14 and any unlisted value skip the class-loader step.
        return super.instantiateItem(container, position);
    }

    @Override
    public final int getCount() {
        // For list-backed types, the count is the size of the list that getItem and getPageTitle
        // index by position, so a shorter list here than there would throw
        // IndexOutOfBoundsException in those methods.
        int size;
        switch (pageType) {
            case 0:
                size = ((BankingActivity) host).tabs.size();
                break;
            case 1:
                // Static lists read here are shared outside the adapter. After one changes,
                // notifyDataSetChanged must be called before the pager sees the new count.
                size = BiasharaSmartTabbedActivity.cachedItems.size();
                break;
            case 2:
                size = CardsActivity.cachedCards.size();
                break;
            case 16:
                size = ((ProductsTabbedActivity) host).categories.size();
                break;
            case 17:
                size = ((SavingsActivity) host).tabEntries.size();
                break;
            case 18:
                size = 2;
                break;
            case 13:
                size = TillsFragment.beneficiaryBuyGoods.size();
                break;
            case 7:
                size = ((LoansActivity) host).tabs.size();
                break;

            case 15:
                size = ViewPagerFragment.pendingItems.size();
                break;
            case 20:
                size = ((UserRecipientsActivity) host).recipients.size();
                break;
            case 19:
                size = 2;
                // Both outcomes give this type 2 pages.
                if (((UserBillerAccountsActivity) host).app.settings.reference.equals("254")) {
                    size = 2;
                }
                break;
            case 14:
                size = BeneficiaryDialogFragment.beneficiaryBills.size();
                break;
            case 10:
                size = NewsActivity.visibleCategories.size();
                break;
            case 9:
                size = 3;
                break;
            case 11:
                size = 2;
                // Reference "254" adds a third page, which matches the three positions getItem
                // builds in that branch. Any other reference gives 2.
                if (((PayVoomaAccountsActivity) host).app.settings.reference
                        .equals("254")){
                    size = 3;
                }                break;
            case 4:
                // Both outcomes give this type 2 pages.
                size = 2;
                if (((LipaKaroActivity) host).app.settings.reference
                        .equals("254")){
                    size = 2;
                }
                break;
            case 6:
            case 5:
            case 8:
            case 3:
            case 12:

                // These are fixed two-page types, alongside the default.
                size = 2;
                break;
            default:
                size = 2;
        }

        return size;

    }

    @Override
    public final int getItemPosition(Object object) {
        // Type 2 returns POSITION_NONE (-2), so on notifyDataSetChanged the pager drops and
        // rebuilds every card page. All other types return POSITION_UNCHANGED (-1) and keep their
        // existing fragments in place.
        switch (pageType) {
            case 2:
                return -2;
        }

        return -1;
    }

    @Override
    public final Fragment getItem(final int position) {
        // Page stays null when no branch assigns it.
        Fragment page = null;
        switch (pageType) {
            case 0:
                // The nested ternary maps tab id to a branch: id 2 gives 0, id 3 gives 1, and any
                // other id gives 0. So only id 3 yields the fixed savings page. For example, tabs
                // with ids 2, 3 and 5 give mobile, fixed savings and mobile.
                switch (((TabEntry) ((BankingActivity) host).tabs.get(position)).id == 2 ? 0
                        : (((TabEntry) ((BankingActivity) host).tabs
                        .get(position)).id == 3 ? 1
                        : 0)) {
                    case 0:
                    default:
                        page = new MobileServicesFragment();
                        break;
                    case 1:
                        page = new FixedSavingsFragment();
                        break;
                }
                break;
            case 1:
                // The fragment receives only its index as POS and looks up its own data in the
                // shared list by that index.
                page = new PlanDetailFragment();
                Bundle planArgs = new Bundle();
                planArgs.putInt("POS", position);
                page.setArguments(planArgs);
                break;
            case 2:
                page = new AccountCardFragment();
                Bundle cardArgs = new Bundle();
                cardArgs.putInt("FRAGMENTPOSITION", position);
                page.setArguments(cardArgs);
                break;
            case 4:
                // With reference "254", positions 0 and 1 also set the host's title text. Any
                // later position first resets the payment fragment's static fields, so the new
                // page starts with a preset biller, blank numbers, zero surcharge and the remember
                // flag "1", not with values left from an earlier payment.
                if (((LipaKaroActivity) host).app.settings.reference.equals("254")){
                    if (position == 0){
                        page = new LipaKaroBillsFragment();
                        page.setArguments(new Bundle());
                        ((LipaKaroActivity) host).titleText.setText("LIPA KARO");
                    }
                    else if (position == 1){
                        page = new BillerListFragment();
                        page.setArguments(new Bundle());
                        ((LipaKaroActivity) host).titleText.setText("LIPA KARO");
                    }
                    else{
                        BillerPaymentFragment.selectedBiller = com.google.android.gms.internal.measurement.AppUtils.presetMpesaPayBill();
                        BillerPaymentFragment.accountNumber = "";
                        BillerPaymentFragment.paybillNumber = "";
                        BillerPaymentFragment.surchargeAmount = 0;
                        BillerPaymentFragment.rememberCheckState = "1";
                        page = new BillerPaymentFragment();
                    }
                } else {
                    if (position == 0){
                        page = MyBillsFragment.newInstance();
                    }
                    else{
                        page = new BillerListFragment();
                        page.setArguments(new Bundle());
                    }
                }
                break;
            case 17:
                // Id 2 maps to 0, the savings account page. Id 3 maps to 1, and any other id hits
                // the default, and both of those give MkPosFragment.
                switch (((SavingsActivity) host).tabEntries.get(position).id == 2 ? 0
                        : (((SavingsActivity) host).tabEntries
                        .get(position).id == 3 ? 1
                        : 0)) {
                    case 0:
                        page = new SavingsAccountFragment();
                        break;
                    case 1:
                    default:
                        page = new MkPosFragment();
                        break;
                }
                break;
            case 16:
                // Category code and label come from the host's list at this index. The image
                // address passes the same constant to Endpoints.url for every category.
                int categoryId = ((ProductCategory) ((ProductsTabbedActivity) host).categories.get(position)).code;
                String name = ((ProductCategory) ((ProductsTabbedActivity) host).categories.get(position)).label;
                String imageUrl = com.google.android.gms.internal.measurement.Endpoints.url("http://images.example/media/uploads/2014/02/06/Screen%20Shot%202014-02-06%20at%203.34.09%20PM.png");
                page = new ProductDetailFragment();
                Bundle args = new Bundle();
                args.putInt("CATID", categoryId);
                args.putString("CATIMG", imageUrl);
                args.putString("CATNAME", name);
                page.setArguments(args);
                break;
            case 15:
                page = new CategoryFragment();
                Bundle bundle = new Bundle();
                // CATPOS is an index into the shared pending list whose size getCount returns for
                // this type.
                bundle.putInt("CATPOS", position);
                page.setArguments(bundle);
                break;
            case 14:
                page = new BillDetailsFragment();
                Bundle billDetailsArgs = new Bundle();
                billDetailsArgs.putInt("BILLERPOSITION", position);
                page.setArguments(billDetailsArgs);
                break;
            case 13:
                page = new BillerItemFragment();
                Bundle billerItemArgs = new Bundle();
                billerItemArgs.putInt("BILLERPOSITION", position);
                page.setArguments(billerItemArgs);
                break;
            case 18:
                page = new SocialEventsFragment();
                // Create arguments bundle
                Bundle eventsArgs = new Bundle();
                // Add the position to arguments bundle
                eventsArgs.putInt("FRAGMENTPOSITION", position);
                page.setArguments(eventsArgs);
                break;
            case 10:
                // This is an index into the same visible category list that sets the count and the
                // titles.
                int categoryCode = ((RecordItem) NewsActivity.visibleCategories.get(position)).code;
                // Category code 103 gets an empty page.
                page = (categoryCode != 103) ? HeadlinesFragment.newInstance(position, 1) : new Fragment();
                break;
            case 11:
                // Each fragment is created once and kept in a host field, so a later getItem for
                // the same slot returns that same instance. Positions above 2 fall back to the
                // bills fragment.
                if (((PayVoomaAccountsActivity) host).app.settings.reference.equals("254")){
                    if (position == 0) {
                        if (((PayVoomaAccountsActivity) host).accountsController == null)
                            ((PayVoomaAccountsActivity) host).accountsController = new SendMoneyFragment();
                        page = ((PayVoomaAccountsActivity) host).accountsController;
                    }
                    else if (position == 1){
                        if (((PayVoomaAccountsActivity) host).billsController == null)
                            ((PayVoomaAccountsActivity) host).billsController = new BillPaymentFragment();
                        page = ((PayVoomaAccountsActivity) host).billsController;
                    }
                    else if (position == 2){
                        if (((PayVoomaAccountsActivity) host).vooma == null)
                            ((PayVoomaAccountsActivity) host).vooma  = new BuyGoodsFragment();
                        page = ((PayVoomaAccountsActivity) host).vooma;
                    }
                    else{
                        if (((PayVoomaAccountsActivity) host).billsController == null)
                            ((PayVoomaAccountsActivity) host).billsController = new BillPaymentFragment();
                        page = ((PayVoomaAccountsActivity) host).billsController;
                    }
                }
                else{
                    // Without that reference there are only two stored fragments, and every
                    // position other than 0 gets the picker.
                    if (position == 0) {
                        if (((PayVoomaAccountsActivity) host).accountStore == null)
                            ((PayVoomaAccountsActivity) host).accountStore = MyBillsFragment.newInstance();
                        page = ((PayVoomaAccountsActivity) host).accountStore;
                    }
                    else{
                        if (((PayVoomaAccountsActivity) host).billStore == null)
                            ((PayVoomaAccountsActivity) host).billStore = BillerPickerFragment.newInstance();
                        page = ((PayVoomaAccountsActivity) host).billStore;
                    }
                }
                break;
            case 8:
                // Position 0 is the properties list with argument 1. Every other position gets a
                // headlines page built with 0 and 2.
                page = position == 0 ? PropertiesFragment.newInstance(1) : HeadlinesFragment.newInstance(0, 2);
                break;
            case 9:
                page = new OnboardingSlideFragment();
                // Create arguments bundle
                Bundle slideArgs = new Bundle();
                // Add the position to arguments bundle
                slideArgs.putInt("FRAGMENTPOSITION", position);
                page.setArguments(slideArgs);
                break;
            case 7:
                // Id 2 gives the payment page, id 3 gives MkPos, and any other id gives the
                // check-off loan page with an empty Bundle.
                switch (((LoansActivity) host).tabs.get(position).id == 2 ? 0
                        : (((LoansActivity) host).tabs
                        .get(position).id == 3 ? 1
                        : 2)) {
                    case 0:
                        page = new PaymentFragment();
                        break;
                    case 1:
                        page = new MkPosFragment();
                        break;
                    default:
                        page = new CheckOffLoanFragment();
                        page.setArguments(new Bundle());
                        break;
                }
                break;
            // Types 6 and 5 build the same fragment with the same argument key and differ only by
            // page type.
            case 6:
                page = new OnboardingFragment();
                // Create arguments bundle
                Bundle onboardingArgs = new Bundle();
                // Add the position to arguments bundle
                onboardingArgs.putInt("FRAGMENTPOSITION", position);
                page.setArguments(onboardingArgs);
                break;
            case 5:
                page = new OnboardingFragment();
                // Create arguments bundle
                Bundle onboardingTabArgs = new Bundle();
                // Add the position to arguments bundle
                onboardingTabArgs.putInt("FRAGMENTPOSITION", position);
                page.setArguments(onboardingTabArgs);
                break;
            case 3:
                // Position 0 is the contact page. Every other position gets the products page with
                // an empty Bundle.
                if (position == 0) {
                    page = new ContactMeFragment();
                } else {
                    page = new ProductsFragment();
                    page.setArguments(new Bundle());
                }
                break;
            case 20:
                // mode is a static field on the activity, so it must be set before the pager
                // builds pages. Value 9 picks the search and send pair; any other value picks the
                // recipient and transfer pair.
                if (UserRecipientsActivity.mode == 9) {
                    if (position == 0) {
                        // The saved mVisa payees (MvisaDashboardFragment.sharedItems, from the dashboard's userrec).
                        page = new AccountSearchFragment();
                        page.setArguments(new Bundle());
                    } else {
                        // The send page's statics are reset before it is created: amount "1", id 0
                        // and empty texts. The activity's service type is also set, so each new
                        // send page begins from these values.
                        MvisaSendMoneyFragment.amountInput = "1";
                        MvisaSendMoneyFragment.editingId = 0L;
                        MvisaSendMoneyFragment.savedRecipientName = "";
                        MvisaSendMoneyFragment.savedAccountNumber = "";
                        MvisaSendMoneyFragment.transferReference = "";
                        MvisaServiceActivity.serviceType = "MVISASEND";
                        page = new MvisaSendMoneyFragment();
                    }
                } else {
                    if (position == 0) {
                        page = new TransferRecipientFragment();
                        page.setArguments(new Bundle());
                    } else {

                        // The transfer statics are cleared before newInstance so no recipient data
                        // from an earlier transfer carries over. The factory receives "1", 0L and
                        // 3.
                        CashTransferFragment.intermediaryBank = null;
                        CashTransferFragment.recipientName = "";
                        CashTransferFragment.recipientAccount = "";
                        CashTransferFragment.narration = "";
                        CashTransferFragment.recipientBranch = "";
                        page = CashTransferFragment.newInstance("1", 0L, 3);
                    }
                }
                break;
            case 19:
                // With reference "254" this mirrors type 4's layout: saved bills at 0, the picker
                // at 1, and any later position gets the payment page after the same static reset.
                if (((UserBillerAccountsActivity) host).app.settings.reference.equals("254")){
                    if (position == 0){
                        page = MyBillsFragment.newInstance();
                    }
                    else if (position == 1) {
                        page = BillerPickerFragment.newInstance();
                    }
                    else{
                        BillerPaymentFragment.selectedBiller = com.google.android.gms.internal.measurement.AppUtils.presetMpesaPayBill();
                        BillerPaymentFragment.accountNumber = "";
                        BillerPaymentFragment.paybillNumber = "";
                        BillerPaymentFragment.surchargeAmount = 0;
                        BillerPaymentFragment.rememberCheckState = "1";
                        page = new BillerPaymentFragment();
                    }
                } else {
                    // Any other reference gives saved bills at position 0 and the biller picker
                    // for every later position.
                    page = (position == 0) ? MyBillsFragment.newInstance() : BillerPickerFragment.newInstance();
                }
                break;
            case 12:
                // Position 0 reuses or creates the host's tabFragmentTwo, and later positions
                // reuse or create tabFragmentOne. The cache keeps one instance of each per host.
                if (position == 0) {
                    if (((PaymentsVoomaActivity) host).tabFragmentTwo == null)
                        ((PaymentsVoomaActivity) host).tabFragmentTwo = new BeneficiaryDialogFragment();
                    page = ((PaymentsVoomaActivity) host).tabFragmentTwo;
                } else {
                    if (((PaymentsVoomaActivity) host).tabFragmentOne == null)
                        ((PaymentsVoomaActivity) host).tabFragmentOne = new TillsFragment();
                    page = ((PaymentsVoomaActivity) host).tabFragmentOne;
                }
                break;
            default:
                // The default covers type 21 and any unlisted type: saved schools at 0, school
                // search everywhere else, each with an empty Bundle.
                if (position == 0) {
                    page = new SavedSchoolsFragment();
                    page.setArguments(new Bundle());
                } else {
                    page = new SchoolSearchFragment();
                    page.setArguments(new Bundle());
                }
                break;
        }

        return page;
    }


    @Override
    public final float getPageWidth(int position) {
        // Width is a fraction of the pager width. At 0.3, type 13 shows a little over three pages
        // at once (1 / 0.3 ≈ 3.3). Type 14 uses the scale stored statically on the dialog
        // fragment, and every other type fills the pager.
        switch (pageType) {
            case 13:
                ArrayList allTills = TillsFragment.allTills;
                return .3f;
            case 14:
                return BeneficiaryDialogFragment.fontScale;
        }

        return 1f;
    }


    @Override
    public final CharSequence getPageTitle(int position) {
        // Types with no case below return null, so the tab strip shows no label for them.
        CharSequence title = null;
        switch (pageType) {
            case 0:
                // Labels come from the same lists getItem indexes, so each title lines up with its
                // page.
                title = ((TabEntry) ((BankingActivity) host).tabs.get(position)).label;
                break;
            case 1:
                title = ((BiasharaTab) BiasharaSmartTabbedActivity.cachedItems.get(position)).name;
                break;
            case 17:
                title = ((SavingsActivity) host).tabEntries.get(position).label;
                break;
            case 7:
                title = ((LoansActivity) host).tabs.get(position).label;
                break;
            case 16:
                title = ((ProductCategory) ((ProductsTabbedActivity) host).categories.get(position)).label;
                break;
            case 18:
                title = ((position == 0) ? "Facebook"
                        : "Twitter");
                break;

            case 10:
                title = ((RecordItem) NewsActivity.visibleCategories.get(position)).label;
                break;
            case 11:
                // Types 11, 19 and 4 pass the position to a static helper on the activity, so
                // those titles do not depend on the host instance.
                title = PayVoomaAccountsActivity.tabTitle(position);
                break;

            case 20:
                // Types 20 and 21 share the first label. Their second label differs: 20 names the
                // extra options and 21 names a new entry.
                if (position == 0) {
                    title = "SAVED";
                } else {
                    title = "OTHER OPTIONS";
                }
                break;
            case 21:
                if (position == 0) {
                    title = "SAVED";
                } else {
                    title = "NEW";
                }
                break;
            case 8:
                title = (position == 0) ? "Properties"
                        : "Trends";
                break;
            case 19:
                title = UserBillerAccountsActivity.getTabTitle(position);
                break;
            case 4:
                title = LipaKaroActivity.getTabTitle(position);
                break;
            case 3:
                title = (position == 0) ? "Apply Now"
                        : "Browse";
                break;
            case 12:
                // Type 12 shows an empty label rather than null.
                title = "";
                break;

        }

        return title;
    }
}
