/*
 * Reacts to edits in a text field according to a mode number fixed at construction. Most modes
 * only recolour the field's background while the user types. Mode 3 instead passes each finished
 * edit to the loan calculator's saveState, and it is the only mode that reads the owner object.
 */
package com.velrotro.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public final class CodeTextWatcher implements TextWatcher
{

    
    /**
     * Values 0 to 7 have explicit cases; any other value gets the green background and no
     * after-edit work.
     */
    public final int mode;
	public final Object target;
	public final TextView view;
    

    public CodeTextWatcher(Object owner, TextView textView, int kind)
    {
        mode = kind;
        target = owner;
        view = textView;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        switch(mode){
            case 3:
        EditText editText = (EditText) view;
        // Detaching first means text changes made during saveState can't re-enter this watcher.
        // Re-attaching and refocusing leave the field ready for more typing; the owner must be a
        // LoanCalculatorFragment and the view an EditText.
        editText.removeTextChangedListener(this);
                    LoanCalculatorFragment.saveState((LoanCalculatorFragment)target);
        editText.addTextChangedListener(this);
        editText.requestFocus();
                return;
            default:
                return;
        }
        
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
         // Mode 3 leaves the background as it is; 2 and 6 show the error underline, 7 the red
         // fill, every other value the green fill.
         switch(mode){
            case 0:
            view.setBackgroundResource(R.color.kcb_field_green);
            break;
        case 1:
            view.setBackgroundResource(R.color.kcb_field_green);
            break; 
        case 2:
            view.setBackgroundResource(R.drawable.kcb_underline_error);
            break; 
            case 3:
            break;
            case 4:
        view.setBackgroundResource(R.color.kcb_field_green);
            break;
        case 5:
            view.setBackgroundResource(R.color.kcb_field_green);
            break; 
        case 6:
            view.setBackgroundResource(R.drawable.kcb_underline_error);
            break;    
        case 7:
            view.setBackgroundResource(R.color.kcb_field_red);
            break;
        default:
            view.setBackgroundResource(R.color.kcb_field_green);
    }
         
    }
}
