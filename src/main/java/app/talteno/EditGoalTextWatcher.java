/*
 * Reformats an amount field with grouping separators as the user types: mode 0 works on the
 * fragment's secretInput, any other mode on goalAmountInput. For each edit, onTextChanged first
 * sets decimalInput and skipFormat from the typed text. afterTextChanged then reads those flags to
 * choose a whole-number format, a two-decimal format or no reformat, and moves the cursor by
 * however much the text grew or shrank. The flags are state shared between the two callbacks, and
 * mode ties each instance to one field.
 */
package app.talteno;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.gms.internal.clearcut.FieldUtils;

import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * Keeps the grouping separators of an amount field; mode 0 watches the first amount field, any other mode the goal amount field.
 */
public final class EditGoalTextWatcher implements TextWatcher
{
    /**
     * wholeFormat groups thousands with no fraction; decimalFormat groups thousands and keeps up
     * to two fraction digits, e.g. 1234.567 formats as "1,234.57". decimalFormat also does the
     * parsing and supplies the grouping separator to strip.
     */
    public final int mode; public final EditTalteNoFragment fragment; public final DecimalFormat wholeFormat = new DecimalFormat("#,###"); public final DecimalFormat decimalFormat = new DecimalFormat("#,###.##"); public boolean decimalInput = false; public boolean skipFormat = false;

    public EditGoalTextWatcher(EditTalteNoFragment fragment, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        switch(mode)
        {
            case 0:
            {
                // The listener is removed while setText runs, since setText would otherwise call
                // afterTextChanged again and loop; it is added back after the try, whether or not
                // parsing failed.
                fragment.secretInput.removeTextChangedListener(this);
                try
                {
                    int inilen, endlen;
                    inilen = fragment.secretInput.getText().length();
                    // Separators are stripped before parsing so each reformat starts from plain
                    // digits, e.g. "1,2345" becomes "12345" and then "12,345". Text that cannot be
                    // parsed, such as an empty field, throws ParseException and is left untouched.
                    String plainAmount = editable.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    Number parsedAmount = decimalFormat.parse(plainAmount);
                    int cursorPosition = fragment.secretInput.getSelectionStart();
                    // When skipFormat is set the text stays as typed, so endlen equals inilen and
                    // the cursor stays where it was.
                    if(!skipFormat)
                    {
                        if (decimalInput)
                        {
                            fragment.secretInput.setText(decimalFormat.format(parsedAmount));
                        } else {
                            fragment.secretInput.setText(wholeFormat.format(parsedAmount));
                        }
                    }
                    endlen = fragment.secretInput.getText().length();
                    // Shifts the cursor by the change in length. For example, typing a fourth
                    // digit after "123" gives cursorPosition 4 and lengths 4 then 5 ("1,234"), so the cursor
                    // lands at 5, after the new separator.
                    int sel = (cursorPosition + (endlen - inilen));
                    if (sel >= 0 && sel <= fragment.secretInput.getText().length())
                    {
                        fragment.secretInput.setSelection(sel);
                    } else {
                        // A shift that falls outside the text puts the cursor one place before the
                        // end.
                        fragment.secretInput.setSelection(fragment.secretInput.getText().length() - 1);
                    }
                } catch (NumberFormatException | ParseException e) {

                }
                fragment.secretInput.addTextChangedListener(this);
                break;
            }
            default:
            {
                // This branch repeats mode 0 for goalAmountInput, with the same listener removal,
                // parsing and cursor shift.
                fragment.goalAmountInput.removeTextChangedListener(this);
                try
                {
                    int inilen, endlen;
                    inilen = fragment.goalAmountInput.getText().length();
                    String plainAmount = editable.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    Number parsedAmount = decimalFormat.parse(plainAmount);
                    int cursorPosition = fragment.goalAmountInput.getSelectionStart();
                    if(!skipFormat)
                    {
                        if (decimalInput)
                        {
                            fragment.goalAmountInput.setText(decimalFormat.format(parsedAmount));
                        } else {
                            fragment.goalAmountInput.setText(wholeFormat.format(parsedAmount));
                        }
                    }
                    endlen = fragment.goalAmountInput.getText().length();
                    int sel = (cursorPosition + (endlen - inilen));
                    if (sel >= 0 && sel <= fragment.goalAmountInput.getText().length())
                    {
                        fragment.goalAmountInput.setSelection(sel);
                    } else {
                        fragment.goalAmountInput.setSelection(fragment.goalAmountInput.getText().length() - 1);
                    }
                } catch (NumberFormatException | ParseException e) {

                }
                fragment.goalAmountInput.addTextChangedListener(this);
                break;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        switch (mode)
        {
            case 0:
            {
                String typedText = s.toString();
                // A true isTypingDecimals sets skipFormat, so afterTextChanged leaves the text as
                // typed while decimals are entered; otherwise a hasDecimalPart result picks
                // decimalFormat and anything else picks wholeFormat.
                if (FieldUtils.isTypingDecimals(decimalFormat, typedText))
                {
                    skipFormat = true;
                    decimalInput = true;
                }else{
                    typedText = s.toString();
                    if (FieldUtils.hasDecimalPart(decimalFormat, typedText))
                    {
                        decimalInput = true;
                        skipFormat = false;
                    } else {
                        decimalInput = false;
                        skipFormat = false;
                    }
                }
                break;
            }
            default:
            {
                // Same flag rules as mode 0; TextWatcher calls onTextChanged before
                // afterTextChanged, so the flags describe the edit about to be formatted.
                String typedText = s.toString();
                if (FieldUtils.isTypingDecimals(decimalFormat, typedText))
                {
                    skipFormat = true;
                    decimalInput = true;
                }else{
                    typedText = s.toString();
                    if (FieldUtils.hasDecimalPart(decimalFormat, typedText))
                    {
                        decimalInput = true;
                        skipFormat = false;
                    } else {
                        decimalInput = false;
                        skipFormat = false;
                    }
                }
                break;
            }
        }
    }
}
