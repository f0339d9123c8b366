package app.transfer;

import android.hardware.Camera;
import android.text.InputFilter;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.SpinnerItemAdapter;
import app.checkoff.SpinnerSelectionListener;
import app.model2.RequestSpec;
import barcode.ScanResult;
import com.velrotro.android.AmountTextWatcher;
import com.velrotro.android.IndexedTextWatcher;
import com.velrotro.android.QrScanFragment;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import dispatch.ResumableContinuation;
import dispatch.TaskDispatcher;
import dispatchtarget.DispatchTarget;
import scanner.CameraHolder;
import scanner.CameraLauncher;
import scanner.ScannerViewBase;
import scanresult.ScanResultHandler;
import taskqueue.LimitedTaskQueue;
import ui.ProgressRunnable;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * One Runnable multiplexing several unrelated jobs chosen by kind; target and payload are cast to
 * a different type in each case, so the pairing of kind with argument types must match at every
 * construction site.
 */
public final class FormFieldTask implements Runnable {
    public final int kind;
    public Object payload;
    public final Object target;

    public FormFieldTask(Object target, int kind, Object payload) {
        super();
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Same fields as the other constructor with the argument order swapped; both must keep kind
     * final and payload mutable because kind 4 reassigns payload.
     */
    public FormFieldTask(Object payload, Object target, int kind) {
        super();
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        CameraHolder cameraHolder = null;
        int kind = this.kind;
        Object target = this.target;
        switch(kind) {
            case 0: {
                // Text-type fields get an input row, dropdown fields get a spinner row
                int i;
                // Builds one row per request spec; fields handled by the dedicated phone, bank and
                // account widgets are excluded here so they are not rendered twice.
                for(i = 0; i < WesternUnionFragment.transferData.requestSpecs.size(); ++i) {
                    RequestSpec spec = (RequestSpec) WesternUnionFragment.transferData.requestSpecs.get(i);
                    if((spec.mimeType.equalsIgnoreCase("inputText") || (spec.mimeType.equalsIgnoreCase("DIGIT")) || (spec.mimeType.equalsIgnoreCase("ALPHANUM")) || (spec.mimeType.equalsIgnoreCase("UPRSTRING"))) && (!spec.method.equalsIgnoreCase("receiver.mobileDetails")) && (!spec.method.equalsIgnoreCase("receiver.bank_account.swift_bic")) && (!spec.method.equalsIgnoreCase("receiver.bank_account.account_number")) && (!spec.method.equalsIgnoreCase("receiver.mobile_phone.phone_number.national_number"))) {
                        // Rows are inflated without attaching to the container and added later on
                        // the UI thread, so this loop can run off the main thread.
                        View inputField = LayoutInflater.from(((WesternUnionFormFragment)target).getActivity()).inflate(2131558649, (LinearLayout)payload, false);
                        TextView labelView = (TextView)inputField.findViewById(2131365186);
                        EditText input = (EditText)inputField.findViewById(2131365235);
                        if (spec.mimeType.equalsIgnoreCase("ALPHANUM")) {
                            input.setInputType(1);
                            TextInputFilter filter = new TextInputFilter(0, this);
                            input.setFilters(new InputFilter[]{filter});
                        } else if (spec.mimeType.equalsIgnoreCase("DIGIT")) {
                            TextInputFilter filter = new TextInputFilter(1, this);
                            input.setFilters(new InputFilter[]{filter});
                        } else if (spec.mimeType.equalsIgnoreCase("UPRSTRING")) {
                            TextInputFilter filter = new TextInputFilter(2, this);
                            input.setFilters(new InputFilter[]{filter});
                        }

                        SpannableString spannableString = new SpannableString("*");
                        // Capitalises only the first letter, for example "FIRST NAME" becomes
                        // "First name"; an empty url would throw here.
                        String word2 = spec.url.substring(0, 1).toUpperCase() + spec.url.substring(1).toLowerCase();
                        // Enabled specs are treated as required and marked with an asterisk,
                        // matching the required-field check on submit.
                        if (spec.enabled) {
                            labelView.setText(word2 + " " + spannableString);
                        } else {
                            labelView.setText(word2 + " (Optional)");
                        }

                        AmountTextWatcher watcher = new AmountTextWatcher(this, input, spec, 4);
                        input.addTextChangedListener(watcher);
                        ((WesternUnionFormFragment)target).getActivity().runOnUiThread(new PinChangeClickListener(this, inputField, 0));
                    } else if ((spec.mimeType.equalsIgnoreCase("dropdown")) && (!spec.url.trim().contains("Account Number")) && (!spec.url.trim().contains("Mobile Number")) && (!spec.url.trim().contains("RECEIVER MOBILEDETAILS")) && (!spec.url.trim().contains("Bank Name"))) {
                        View spinnerField = LayoutInflater.from(((WesternUnionFormFragment)target).getActivity()).inflate(2131558647, (LinearLayout)payload, false);
                        RelativeLayout inputLayout = (RelativeLayout)spinnerField.findViewById(2131364486);
                        TextView dropdownLabel = (TextView)spinnerField.findViewById(2131365186);
                        Spinner spinner = (Spinner)spinnerField.findViewById(2131364485);
                        SpannableString spannableString2 = new SpannableString("*");
                        String word2_1 = spec.url.substring(0, 1).toUpperCase() + spec.url.substring(1).toLowerCase();
                        if (spec.enabled) {
                            dropdownLabel.setText(word2_1 + " " + spannableString2);
                        } else {
                            dropdownLabel.setText(word2_1 + " (Optional)");
                        }

                        // An empty header list leaves the spinner with no adapter rather than an
                        // empty one.
                        if (spec.headers.size() > 0) {
                            BaseAdapter adapter = new SpinnerItemAdapter(((WesternUnionFormFragment)target).getActivity(), spec.headers, 1);
                            spinner.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }

                        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 1, spec));
                        ((WesternUnionFormFragment)target).getActivity().runOnUiThread(new PinChangeClickListener(this, spinnerField, 1));
                    }
                }

                break;
            }
            case 1: {
                // Blank or whitespace-only input clears the filter by passing null instead of an
                // empty string.
                if(((String)this.payload).trim().equals("")) {
                    ((StateSearchFragment)((IndexedTextWatcher)target).target).filterItems(null);
                } else {
                    ((StateSearchFragment)((IndexedTextWatcher)target).target).filterItems(((String)this.payload));
                }

                break;
            }
            case 2: {
                ((ResumableContinuation)target).resumeOn(((TaskDispatcher)this.payload));
                break;
            }
            case 3: {
                ((ResumableContinuation)this.payload).resumeOnTarget(((DispatchTarget)target));
                break;
            }
            case 4: {
                // Drains the queue inline, running each task and catching its failure so one
                // throwing task does not stop the rest.
                int runCount = 0;
                while(true) {
                    try {
                        ((Runnable)this.payload).run();
                    }
                    catch(Throwable error) {
                        CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, error);
                    }

                    Runnable next = ((LimitedTaskQueue)target).nextTask();
                    if(next == null) {
                        break;
                    }

                    this.payload = next;
                    ++runCount;
                    // Every task after the sixteenth asks the dispatcher whether to yield; if it
                    // does, this same runnable is re-dispatched with the next task already in
                    // payload, so no task is lost.
                    if(runCount < 16) {
                        continue;
                    }

                    // After 16 tasks in a row, hand the queue back to the dispatcher if it asks for it
                    if(!((LimitedTaskQueue)target).dispatcher.shouldDispatch(((LimitedTaskQueue)target))) {
                        continue;
                    }

                    ((LimitedTaskQueue)target).dispatcher.dispatch(((LimitedTaskQueue)target), this);
                    break;
                }

                break;
            }
            case 5: {
                ScannerViewBase scannerView = ((CameraLauncher)((ProgressRunnable)target).owner).scannerView;
                // A null camera is passed on as a null holder so the scanner view can handle a
                // failed open.
                if(((Camera)this.payload) != null) {
                    cameraHolder = new CameraHolder(((Camera)this.payload), ((ProgressRunnable)target).cameraId);
                }

                scannerView.setupCameraPreview(cameraHolder);
                break;
            }
            default: {
                // The handler is taken and cleared before use so a second decoded frame cannot
                // deliver the result twice.
                ScanResultHandler resultHandler = ((ZXingScannerView)target).K;
                ((ZXingScannerView)target).K = null;
                if(((ZXingScannerView)target).q != null) {
                    ((ZXingScannerView)target).q.stopPreview();
                }

                if(resultHandler != null) {
                    ScanResult result = (ScanResult)this.payload;
                    QrScanFragment scanFragment = (QrScanFragment)resultHandler;
                    String text = result.text;
                    try {
                        // Payloads carrying the "5802KE" tag are parsed as TLV data
                        if (text.contains("5802KE")) {
                            scanFragment.parseTlvData(result.text);
                            break;
                        } else {
                            scanFragment.handleScanResult(result.text);
                            break;
                        }

                    }
                    catch(Exception e) {
                        // Any parsing failure ends in a toast rather than propagating out of the
                        // runnable.
                        e.toString();
                        Toast.makeText(scanFragment.getActivity(), "Could not scan", Toast.LENGTH_LONG).show();
                        break;
                    }
                }

                break;
            }
        }
    }
}
