/*
 * Keeps link navigation inside a WebView and hides a progress bar once a page finishes. Each
 * constructor records in variant which host it serves (0 the opt-in fragment, 1 the tutorial
 * activity, 2 the web link activity) and shows the bar at once. onPageFinished hides the bar, and
 * for variant 0 it also makes the fragment's WebView visible.
 */
package app.loan;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.velrotro.android.TutorialDetailsActivity;
import com.velrotro.android.ViewWebLinkActivity;

public final class ProgressWebViewClient extends WebViewClient {

    /**
     * Controls the cast in onPageFinished: only variant 0 casts host, and it casts it to
     * MsmeOptInFragment.
     */
    public final int variant;
    public final Object host;
    public final ProgressBar progressBar;

    public ProgressWebViewClient(MsmeOptInFragment fragment, ProgressBar progressBar) {

        super();
        this.variant = 0;
        this.host = fragment;
        this.progressBar = progressBar;
        this.progressBar.setVisibility(View.VISIBLE);
    }

    public ProgressWebViewClient(TutorialDetailsActivity activity, ProgressBar progressBar) {

        super();
        this.variant = 1;
        this.host = activity;
        this.progressBar = progressBar;
        this.progressBar.setVisibility(View.VISIBLE);
    }

    public ProgressWebViewClient(ViewWebLinkActivity activity, ProgressBar progressBar) {

        super();
        this.variant = 2;
        this.host = activity;
        this.progressBar = progressBar;
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Every variant loads the URL in the same WebView and returns true, so links are not
        // handed to another app.
        switch (variant){

            case 0:

                view.loadUrl(url);
                return true;

            case 1:

                view.loadUrl(url);
                return true;

            default:

                view.loadUrl(url);
                return true;
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {

        switch (variant){

            case 0:{

                // onPageFinished fires for each finished load, so the bar is hidden again after
                // every navigation.
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                MsmeOptInFragment fragment = (MsmeOptInFragment) host;
                fragment.webView.setVisibility(View.VISIBLE);
                break;
            }

            case 1:{

                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                break;
            }

            default:{

                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                break;
            }
        }

    }
}
