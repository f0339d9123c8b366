package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrotro.android.BackgroundTask;
import com.velrotro.android.SavingsFormFragment;

/**
 * The open-account form's SMS code (SavingsFormFragment, broadcast "KCBOpenAccMessage.intent.MAIN"
 * with the code under "KCBSVCAUTHCODE"): a code that arrives is sent on as if it had been typed in
 * the code dialog (BackgroundTask, as DialogClickListener does on PROCEED).
 */
public final class MessageReceiver extends BroadcastReceiver {
    public final int kind;
    public final SavingsFormFragment host;

    public MessageReceiver(int kind, SavingsFormFragment host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String code = intent.getStringExtra("KCBSVCAUTHCODE");
        if (code != null && !code.trim().equals("")) {
            new BackgroundTask(host, code.trim()).execute();
        }
    }
}
