/*
 * Reloads settings for one of eight payment or account fragments off the UI thread and shows a
 * progress dialog while it runs. Each constructor stores the fragment as owner and sets a kind
 * code from 0 to 7, which loadData and dismissAndApply switch on to cast owner back to its own
 * class. onPreExecute shows the dialog. doInBackground calls loadData, which sets loaded and
 * stores the fetched config in one of the owner's fields. onPostExecute calls dismissAndApply,
 * which closes the dialog and rebuilds the owner's views only when both results can be used.
 */
package com.velrotro.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.measurement.ServiceUtils;

public final class LoadTask extends AsyncTask {
    /**
     * Written by loadData on the worker thread and read by dismissAndApply on the UI thread;
     * AsyncTask runs doInBackground before onPostExecute, so the read sees the write. Starts
     * false, and for kind 4 it stays at its previous value if reloadSettings throws.
     */
    public boolean loaded;
    /**
     * Picks the owner class: 0 AirtimePurchaseFragment, 1 BillerPaymentFragment, 2
     * LipaKaroPaymentFragment, 3 BuyGoodsFragment, 4 SendMoneyFragment, 5 RedeemPointsFragment, 6
     * BillPaymentFragment, and 7 or any other value WithdrawFragment. It must match the runtime
     * class of owner, or the casts in loadData and dismissAndApply throw ClassCastException.
     */
    public int kind;
    public final Fragment owner;
    /**
     * Built in the constructor from the fragment's getActivity(), so the fragment must be attached
     * to an activity when the task is created.
     */
    public final ProgressDialog dialog;


    /**
     * Each one-argument constructor sets the kind for its fragment class; for example, an
     * AirtimePurchaseFragment gives kind 0.
     */
    public LoadTask(AirtimePurchaseFragment fragment) {
        this.kind = 0;
        this.owner = fragment;
        this.dialog = new ProgressDialog(fragment.getActivity());
    }

    /**
     * The int argument is not read; this overload and its siblings only delegate, so both forms
     * build identical tasks.
     */
    public LoadTask(AirtimePurchaseFragment fragment, int ignored) {
        this(fragment);
    }

    public LoadTask(BillerPaymentFragment fragment) {
        this.kind = 1;
        this.owner = fragment;
        this.dialog = new ProgressDialog(fragment.getActivity());
    }

    public LoadTask(BillerPaymentFragment fragment, int ignored) {
        this(fragment);
    }

    public LoadTask(LipaKaroPaymentFragment fragment) {
        this.kind = 2;
        this.owner = fragment;
        this.dialog = new ProgressDialog(fragment.getActivity());
    }

    public LoadTask(LipaKaroPaymentFragment fragment, int ignored) {
        this(fragment);
    }

    public LoadTask(BuyGoodsFragment fragment) {
        this.kind = 3;
        this.owner = fragment;
        this.dialog = new ProgressDialog(fragment.getActivity());
    }

    public LoadTask(BuyGoodsFragment fragment, int ignored) {
        this(fragment);
    }

    public LoadTask(SendMoneyFragment fragment) {
        this.kind = 4;
        this.owner = fragment;
        this.dialog = new ProgressDialog(fragment.getActivity());
    }

    public LoadTask(SendMoneyFragment fragment, int ignored) {
        this(fragment);
    }

    public LoadTask(RedeemPointsFragment fragment) {
        this.kind = 5;
        this.owner = fragment;
        this.dialog = new ProgressDialog(fragment.getActivity());
    }

    public LoadTask(RedeemPointsFragment fragment, int ignored) {
        this(fragment);
    }

    public LoadTask(BillPaymentFragment fragment) {
        this.kind = 6;
        this.owner = fragment;
        this.dialog = new ProgressDialog(fragment.getActivity());
    }

    public LoadTask(BillPaymentFragment fragment, int ignored) {
        this(fragment);
    }

    /**
     * A WithdrawFragment gives kind 7, which only the default branches of the later switches
     * handle.
     */
    public LoadTask(WithdrawFragment fragment) {
        this.kind = 7;
        this.owner = fragment;
        this.dialog = new ProgressDialog(fragment.getActivity());
    }

    public LoadTask(WithdrawFragment fragment, int ignored) {
        this(fragment);
    }

    @Override
    public final void onPreExecute(){
        // All branches do the same thing: they set "Loading..." and show the dialog on the UI
        // thread before doInBackground starts.
        switch(this.kind) {
            case 0:
                this.dialog.setMessage("Loading...");
                this.dialog.show();
                break;
            case 1:
                this.dialog.setMessage("Loading...");
                this.dialog.show();
                break;
            case 2:
                this.dialog.setMessage("Loading...");
                this.dialog.show();
                break;
            case 3:
                this.dialog.setMessage("Loading...");
                this.dialog.show();
                break;
            case 4:
                this.dialog.setMessage("Loading...");
                this.dialog.show();
                break;
            case 5:
                this.dialog.setMessage("Loading...");
                this.dialog.show();
                break;
            case 6:
                this.dialog.setMessage("Loading...");
                this.dialog.show();
                break;
            default:
                this.dialog.setMessage("Loading...");
                this.dialog.show();
        }

    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Runs on the worker thread. Results come back only through loaded and the owner's config
        // field, so the return value is always null.
        this.loadData();
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        // Runs on the UI thread after doInBackground returns, where the dialog and the owner's
        // views can be touched.
        this.dismissAndApply();
    }

    /**
     * For every kind, ServiceUtils.reloadSettings sets loaded and ServiceUtils.getConfig fills one owner field; both must succeed for
     * dismissAndApply to update the screen.
     */
    public final void loadData() {
        // Runs on the worker thread and calls getActivity() on the owner at that moment; a
        // fragment detached since construction yields a null activity here.
        switch(this.kind) {
            case 0: {
                AirtimePurchaseFragment airtime = (AirtimePurchaseFragment)this.owner;
                this.loaded = ServiceUtils.reloadSettings(airtime.getActivity(), airtime.app);
                airtime.serverConfig = ServiceUtils.getConfig(airtime.getActivity());
                return;
            }
            case 1: {
                BillerPaymentFragment billerPayment = (BillerPaymentFragment)this.owner;
                this.loaded = ServiceUtils.reloadSettings(billerPayment.getActivity(), billerPayment.app);
                billerPayment.pointsConfig = ServiceUtils.getConfig(billerPayment.getActivity());
                return;
            }
            case 2: {
                LipaKaroPaymentFragment lipaKaroPayment = (LipaKaroPaymentFragment)this.owner;
                this.loaded = ServiceUtils.reloadSettings(lipaKaroPayment.getActivity(), lipaKaroPayment.app);
                lipaKaroPayment.appConfig = ServiceUtils.getConfig(lipaKaroPayment.getActivity());
                return;
            }
            case 3: {
                BuyGoodsFragment buyGoods = (BuyGoodsFragment)this.owner;
                this.loaded = ServiceUtils.reloadSettings(buyGoods.getActivity(), buyGoods.app);
                buyGoods.rates = ServiceUtils.getConfig(buyGoods.getActivity());
                return;
            }
            case 4:
                // Only kind 4 catches exceptions in this method: a failure is printed and the
                // method returns, leaving loaded and prefixConfig as they were. In every other
                // branch an exception propagates out of doInBackground.
                try {
                    SendMoneyFragment sendMoney = (SendMoneyFragment)this.owner;
                    this.loaded = ServiceUtils.reloadSettings(sendMoney.getActivity(), sendMoney.app);
                    sendMoney.prefixConfig = ServiceUtils.getConfig(sendMoney.getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            case 5: {
                RedeemPointsFragment redeemPoints = (RedeemPointsFragment)this.owner;
                this.loaded = ServiceUtils.reloadSettings(redeemPoints.getActivity(), redeemPoints.app);
                redeemPoints.redeemRequest = ServiceUtils.getConfig(redeemPoints.getActivity());
                return;
            }
            case 6: {
                BillPaymentFragment billPayment = (BillPaymentFragment)this.owner;
                this.loaded = ServiceUtils.reloadSettings(billPayment.getActivity(), billPayment.app);
                billPayment.config = ServiceUtils.getConfig(billPayment.getActivity());
                return;
            }
            // Handles kind 7 and any kind not listed above by treating owner as a
            // WithdrawFragment.
            default: {
                WithdrawFragment withdraw = (WithdrawFragment)this.owner;
                this.loaded = ServiceUtils.reloadSettings(withdraw.getActivity(), withdraw.app);
                withdraw.config = ServiceUtils.getConfig(withdraw.getActivity());
            }
        }
    }

    public final void dismissAndApply() {
        // Every branch follows the same steps: dismiss the dialog if it is still showing, then,
        // only if loaded is true and the owner's config field is non-null, build the owner's
        // views. Example: kind 3 with loaded true and rates non-null calls setupViews, then
        // applyScannedPayload. If rates is null, the dialog still closes and nothing else happens.
        switch(this.kind) {
            case 0:
                // Any exception, including a failed cast or one thrown by the owner's setup calls,
                // is caught and ends the method silently. If the failure comes after the dismiss
                // step, the dialog is already closed.
                try {
                    if(this.dialog.isShowing()) {
                        this.dialog.dismiss();
                    }

                    if(this.loaded && ((AirtimePurchaseFragment)this.owner).serverConfig != null) {
                        // A static helper that takes the fragment as its argument, where kinds 1,
                        // 2, 3 and 6 call instance methods instead.
                        AirtimePurchaseFragment.loadPackageList((AirtimePurchaseFragment)this.owner);
                    }
                    break;
                } catch (Exception e) {
                    return;
                }
            case 1:
                try {
                    if(this.dialog.isShowing()) {
                        this.dialog.dismiss();
                    }

                    // setupForm runs before applyBillResponse; if setupForm throws, the catch
                    // skips applyBillResponse.
                    if(this.loaded && ((BillerPaymentFragment)this.owner).pointsConfig != null) {
                        ((BillerPaymentFragment)this.owner).setupForm();
                        ((BillerPaymentFragment)this.owner).applyBillResponse();
                    }
                    break;
                } catch (Exception e) {
                    return;
                }
            case 2:
                try {
                    if(this.dialog.isShowing()) {
                        this.dialog.dismiss();
                    }

                    if(this.loaded && ((LipaKaroPaymentFragment)this.owner).appConfig != null) {
                        ((LipaKaroPaymentFragment)this.owner).setupPaybillForm();
                    }
                    break;
                } catch (Exception e) {
                    return;
                }
            case 3:
                try {
                    if(this.dialog.isShowing()) {
                        this.dialog.dismiss();
                    }

                    if(this.loaded && ((BuyGoodsFragment)this.owner).rates != null) {
                        ((BuyGoodsFragment)this.owner).setupViews();
                        ((BuyGoodsFragment)this.owner).applyScannedPayload();
                    }
                    break;
                } catch (Exception e) {
                    return;
                }
            case 4:
                try {
                    if(this.dialog.isShowing()) {
                        this.dialog.dismiss();
                    }

                    if(this.loaded && ((SendMoneyFragment)this.owner).prefixConfig != null) {
                        SendMoneyFragment.setupView((SendMoneyFragment)this.owner);
                    }
                    break;
                } catch (Exception e) {
                    return;
                }
            case 5:
                try {
                    if(this.dialog.isShowing()) {
                        this.dialog.dismiss();
                    }

                    if(this.loaded && ((RedeemPointsFragment)this.owner).redeemRequest != null) {
                        RedeemPointsFragment.setupRedeemUi((RedeemPointsFragment)this.owner);
                    }
                    break;
                } catch (Exception e) {
                    return;
                }
            case 6:
                try {
                    if(this.dialog.isShowing()) {
                        this.dialog.dismiss();
                    }

                    // configureFormFields runs first and fillPaybillFromLookup second; a throw
                    // from the first skips the second.
                    if(this.loaded && ((BillPaymentFragment)this.owner).config != null) {
                        ((BillPaymentFragment)this.owner).configureFormFields();
                        ((BillPaymentFragment)this.owner).fillPaybillFromLookup();
                    }
                    break;
                } catch (Exception e) {
                    return;
                }
            // Also reached for any kind outside 0 to 6, and owner is then cast to
            // WithdrawFragment.
            default:
                try {
                    if(this.dialog.isShowing()) {
                        this.dialog.dismiss();
                    }

                    if(this.loaded && ((WithdrawFragment)this.owner).config != null) {
                        WithdrawFragment.setupViews((WithdrawFragment)this.owner);
                    }
                } catch (Exception e) {
                    return;
                }
        }

    }

}
