/*
 * Receives the outcome of an app-invite lookup for an Activity, and caseIndex, fixed at
 * construction, selects the behaviour. onResult always forwards to handleInviteEvent. There only
 * caseIndex 5 acts: it casts target to LoadingActivity and hands it a deep link. The link comes
 * from the invitation's referral bundle when the status code is 0 or less, and otherwise from the
 * data URI of the activity's launching intent.
 */
package com.velrotro.android;

import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;

import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.common.api.ResultCallback;
import android.app.Activity;

// Result callback shared by several screens; only caseIndex 5 (LoadingActivity) handles the invite deep link.
public final class InviteEventHandler implements ResultCallback<AppInviteInvitationResult> {
    /**
     * Any int is accepted; values outside 0..12 reach the default branch in onResult, match no
     * case in handleInviteEvent, and so do nothing.
     */
    public final int caseIndex;
    /**
     * For caseIndex 5 this must be a LoadingActivity, otherwise the casts in handleInviteEvent
     * throw ClassCastException.
     */
    public final Activity target;

    public InviteEventHandler(Activity target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    /**
     * Every caseIndex routes to handleInviteEvent.
     */
    @Override
    public void onResult(AppInviteInvitationResult result) {
        // All branches are identical, so any per-index difference lives only in handleInviteEvent.
        switch (caseIndex) {
            case 0:
                handleInviteEvent(result);
                break;
            case 1:
                handleInviteEvent(result);
                break;
            case 2:
                handleInviteEvent(result);
                break;
            case 3:
                handleInviteEvent(result);
                break;
            case 4:
                handleInviteEvent(result);
                break;
            case 5:
                handleInviteEvent(result);
                break;
            case 6:
                handleInviteEvent(result);
                break;
            case 7:
                handleInviteEvent(result);
                break;
            case 8:
                handleInviteEvent(result);
                break;
            case 9:
                handleInviteEvent(result);
                break;
            case 10:
                handleInviteEvent(result);
                break;
            case 11:
                handleInviteEvent(result);
                break;
            case 12:
                handleInviteEvent(result);
                break;
            default:
                handleInviteEvent(result);
                break;
        }
    }

    /**
     * Only caseIndex 5 does anything; every other value returns without reading invitationResult.
     */
    public void handleInviteEvent(AppInviteInvitationResult invitationResult) {
        switch (caseIndex) {
            case 5: {
                // In Play services status codes SUCCESS is 0 and SUCCESS_CACHE is -1, so both read
                // the invitation; any positive (failure) code falls back to the launching intent.
                if (invitationResult.getStatus().getStatusCode() <= 0) {
                    Intent invitationIntent = invitationResult.getInvitationIntent();
                    BaseBundle bundleExtra;
                    String deepLink;
                    // The bundle is assigned inside the condition only when invitationIntent is
                    // non-null; a missing intent or a missing referral bundle both leave deepLink
                    // null.
                    if (invitationIntent != null && (bundleExtra = invitationIntent
                                    .getBundleExtra("com.google.android.gms.appinvite.REFERRAL_BUNDLE"))
                            != null)
                        deepLink = bundleExtra.getString("com.google.android.gms.appinvite.DEEP_LINK");
                    else
                        deepLink = null;
                    {
                        {
                            // On this branch handleDeepLink is called even when deepLink is null,
                            // so a successful lookup with no link still reaches it.
                            LoadingActivity host = (LoadingActivity) this.target;
                            host.handleDeepLink(deepLink);
                        }
                    }
                } else {
                    {
                        LoadingActivity host = (LoadingActivity) this.target;
                        Intent intent = host.getIntent();
                        intent.getAction();
                        Uri data = intent.getData();
                        // Unlike the success branch, nothing is called when the launching intent
                        // has no data URI, e.g. a plain launcher start.
                        if (data != null) {
                            host.handleDeepLink(data.toString());
                        }
                    }
                }
                break;
            }
            // Values not listed here, such as 13 or -1, match no case and likewise have no effect.
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                break;
            case 9:
                break;
            case 10:
                break;
            case 11:
                break;
            case 12:
                break;
        }
    }

}
