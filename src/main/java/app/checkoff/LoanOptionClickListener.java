/*
 * Routes the six option taps of CheckOffLoanOptionsFragment to their screens. Every branch except
 * the download one first calls selectLoanOption, either with a fixed id ("54" for borrow, "97" for
 * top up, "3" for refinance) or, for uploads, with the matched application's option. It then
 * checks the fragment's fields or documents and either shows a toast or starts the next activity
 * with the fragment's product data as extras. Index 5 repeats the refinance branch, so a change to
 * one has to be copied to the other.
 */
package app.checkoff;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velrotro.android.Loans.Checkoff.CheckOffLoanDownloadFormActivity;
import com.velrotro.android.Loans.Checkoff.CheckOffLoanInputDetailsActivity;
import com.velrotro.android.Loans.Checkoff.CheckOffLoanUploadSupportingDocsActivity;

public final class LoanOptionClickListener implements View.OnClickListener {
    /**
     * The index follows the order wired in onActivityCreated: 0 borrow card, 1 upload documents, 2
     * download form, 3 top up, 4 refinance, 5 default option.
     */
    public LoanOptionClickListener(CheckOffLoanOptionsFragment checkOffLoanOptionsFragment, int index) {
        this.index = index;
        this.fragment = checkOffLoanOptionsFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        CheckOffLoanOptionsFragment checkOffLoanOptionsFragment = this.fragment;
        switch (i) {
            case 0: {
                CheckOffLoanOptionsFragment.selectLoanOption(checkOffLoanOptionsFragment, "54");
                // selectLoanOption clears fields before searching, so an empty value here means
                // option 54 is not in loanOptionsJson or that JSON failed to parse.
                if (checkOffLoanOptionsFragment.fields.isEmpty()) {
                    Toast.makeText(checkOffLoanOptionsFragment.getActivity(), "You are not allowed to Borrow a new loan at the moment. Please try again later", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(checkOffLoanOptionsFragment.getActivity(), CheckOffLoanInputDetailsActivity.class);
                intent.putExtra("productName", checkOffLoanOptionsFragment.productName);
                intent.putExtra("productDescription", checkOffLoanOptionsFragment.productDescription);
                intent.putExtra("productId", checkOffLoanOptionsFragment.productId);
                intent.putExtra("limit", checkOffLoanOptionsFragment.limit);
                intent.putExtra("maximumLimit", checkOffLoanOptionsFragment.maximumLimit);
                intent.putExtra("minimumLimit", checkOffLoanOptionsFragment.minimumLimit);
                intent.putExtra("documents", checkOffLoanOptionsFragment.documents);
                intent.putExtra("fields", checkOffLoanOptionsFragment.fields);
                // Putting optionID twice leaves the single value "54".
                intent.putExtra("optionID", "54");
                intent.putExtra("optionID", "54");
                // Borrow and refinance send the balance under the key "0", while top up uses
                // "balance", so the two paths use different keys.
                intent.putExtra("0", checkOffLoanOptionsFragment.balance);
                checkOffLoanOptionsFragment.startActivity(intent);
                return;
            }
            case 1: {
                // Looks up the matched application's option. With no matched application,
                // loanOption is "" and no option matches.
                CheckOffLoanOptionsFragment.selectLoanOption(checkOffLoanOptionsFragment, checkOffLoanOptionsFragment.loanOption);
                // selectLoanOption does not reset documents. After an earlier borrow, top-up or
                // refinance tap has found an option, this check passes even without a match, and
                // those earlier documents are sent.
                if (checkOffLoanOptionsFragment.documents.isEmpty()) {
                    Toast.makeText(checkOffLoanOptionsFragment.getActivity(), "This option is not available under this product", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(checkOffLoanOptionsFragment.getActivity(), CheckOffLoanUploadSupportingDocsActivity.class);
                // referenceNumber comes from the last matching application, or stays "" when none
                // matched.
                intent.putExtra("referenceNumber", checkOffLoanOptionsFragment.referenceNumber);
                intent.putExtra("documents", checkOffLoanOptionsFragment.documents);
                checkOffLoanOptionsFragment.startActivity(intent);
                return;
            }
            case 2:
                // The download screen needs no option lookup and no extras.
                checkOffLoanOptionsFragment.startActivity(new Intent(checkOffLoanOptionsFragment.getActivity(), CheckOffLoanDownloadFormActivity.class));
                return;
            case 3: {
                CheckOffLoanOptionsFragment.selectLoanOption(checkOffLoanOptionsFragment, "97");
                if (checkOffLoanOptionsFragment.fields.isEmpty()) {
                    Toast.makeText(checkOffLoanOptionsFragment.getActivity(), "You are not allowed to Top up at the moment. Please try again later", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(checkOffLoanOptionsFragment.getActivity(), CheckOffLoanInputDetailsActivity.class);
                intent.putExtra("productName", checkOffLoanOptionsFragment.productName);
                intent.putExtra("productDescription", checkOffLoanOptionsFragment.productDescription);
                intent.putExtra("productId", checkOffLoanOptionsFragment.productId);
                intent.putExtra("limit", checkOffLoanOptionsFragment.limit);
                intent.putExtra("maximumLimit", checkOffLoanOptionsFragment.maximumLimit);
                intent.putExtra("minimumLimit", checkOffLoanOptionsFragment.minimumLimit);
                intent.putExtra("documents", checkOffLoanOptionsFragment.documents);
                // Top up sends the balance under "balance" and adds no "0" key.
                intent.putExtra("balance", checkOffLoanOptionsFragment.balance);
                intent.putExtra("fields", checkOffLoanOptionsFragment.fields);
                intent.putExtra("optionID", "97");
                checkOffLoanOptionsFragment.startActivity(intent);
                return;
            }
            case 4: {
                CheckOffLoanOptionsFragment.selectLoanOption(checkOffLoanOptionsFragment, "3");
                if (checkOffLoanOptionsFragment.fields.isEmpty()) {
                    Toast.makeText(checkOffLoanOptionsFragment.getActivity(), "You are not allowed to Refinance at the moment. Please try again later", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(checkOffLoanOptionsFragment.getActivity(), CheckOffLoanInputDetailsActivity.class);
                intent.putExtra("productName", checkOffLoanOptionsFragment.productName);
                intent.putExtra("productDescription", checkOffLoanOptionsFragment.productDescription);
                intent.putExtra("productId", checkOffLoanOptionsFragment.productId);
                intent.putExtra("limit", checkOffLoanOptionsFragment.limit);
                intent.putExtra("maximumLimit", checkOffLoanOptionsFragment.maximumLimit);
                intent.putExtra("minimumLimit", checkOffLoanOptionsFragment.minimumLimit);
                intent.putExtra("documents", checkOffLoanOptionsFragment.documents);
                intent.putExtra("fields", checkOffLoanOptionsFragment.fields);
                intent.putExtra("optionID", "3");
                intent.putExtra("0", checkOffLoanOptionsFragment.balance);
                checkOffLoanOptionsFragment.startActivity(intent);
                return;
            }
            // Reached only by index 5, the default option layout; it repeats the refinance branch
            // exactly.
            default: {
                CheckOffLoanOptionsFragment.selectLoanOption(checkOffLoanOptionsFragment, "3");
                if (checkOffLoanOptionsFragment.fields.isEmpty()) {
                    Toast.makeText(checkOffLoanOptionsFragment.getActivity(), "You are not allowed to Refinance at the moment. Please try again later", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(checkOffLoanOptionsFragment.getActivity(), CheckOffLoanInputDetailsActivity.class);
                intent.putExtra("productName", checkOffLoanOptionsFragment.productName);
                intent.putExtra("productDescription", checkOffLoanOptionsFragment.productDescription);
                intent.putExtra("productId", checkOffLoanOptionsFragment.productId);
                intent.putExtra("limit", checkOffLoanOptionsFragment.limit);
                intent.putExtra("maximumLimit", checkOffLoanOptionsFragment.maximumLimit);
                intent.putExtra("minimumLimit", checkOffLoanOptionsFragment.minimumLimit);
                intent.putExtra("documents", checkOffLoanOptionsFragment.documents);
                intent.putExtra("fields", checkOffLoanOptionsFragment.fields);
                intent.putExtra("optionID", "3");
                intent.putExtra("0", checkOffLoanOptionsFragment.balance);
                checkOffLoanOptionsFragment.startActivity(intent);
                return;
            }
        }
    }

    public final int index;
    public final CheckOffLoanOptionsFragment fragment;
}
