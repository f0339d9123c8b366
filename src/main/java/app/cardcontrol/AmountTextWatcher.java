/*
 * Reformats a numeric amount typed into one of two CardListFragment inputs, picked by mode: 0
 * watches firstInput, any other value watches secondInput. Android calls onTextChanged first,
 * which sets useGrouped and suppressChange from two FieldUtils checks on the new text.
 * afterTextChanged then reads those flags, strips grouping separators, parses the text and writes
 * it back through one of two DecimalFormat patterns, then shifts the caret by the change in
 * length. The watcher detaches itself while it rewrites the field.
 */
package app.cardcontrol;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.gms.internal.clearcut.FieldUtils;

import java.text.DecimalFormat;
import java.text.ParseException;

public final class AmountTextWatcher implements TextWatcher {

    public final int mode;
    public final CardListFragment host;
    /**
     * Pattern "#,###.##" keeps up to two fraction digits; it is also the parser in both modes, and
     * its grouping separator is the one stripped before parsing.
     */
    public final DecimalFormat groupedFormat;
    /**
     * Pattern "#,###" shows no fraction digits, so a parsed 12.5 is written back as "12" under
     * DecimalFormat's default half-even rounding.
     */
    public final DecimalFormat plainFormat;
    /**
     * Set by onTextChanged; true selects groupedFormat for the rewrite, false selects plainFormat.
     */
    public boolean useGrouped;
    /**
     * When true, afterTextChanged leaves the text as typed, so the caret shift it computes is
     * zero.
     */
    public boolean suppressChange;


    /**
     * Both mode branches build the same formats from the default locale's symbols and start with
     * both flags false.
     */
    public AmountTextWatcher(CardListFragment host, int mode) {
        this.mode=mode;

        if (mode!=1) {
        this.host=host;

        this.plainFormat = new DecimalFormat("#,###");
        this.groupedFormat = new DecimalFormat("#,###.##");
        this.useGrouped = false;
        this.suppressChange = false;
            return;
        }

        this.host=host;

        this.plainFormat = new DecimalFormat("#,###");
        this.groupedFormat = new DecimalFormat("#,###.##");
        this.useGrouped = false;
        this.suppressChange = false;
        return;
    }


    @Override
    public final void afterTextChanged(Editable editable) {
        int inputMode = mode;
         CardListFragment fragment= host;
        switch (inputMode) {
            case 0:

                // Detached before setText, because setText would otherwise fire this same watcher
                // again and recurse.
                fragment.firstInput.removeTextChangedListener(this);
                try {
                    int lengthBefore = fragment.firstInput.getText().length();

                    // Only grouping separators are removed; the decimal separator stays so
                    // groupedFormat can still parse a fraction.
                    String ungroupedText = editable.toString().replace( String.valueOf(groupedFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    // Empty or non-numeric text makes parse throw ParseException, which skips the
                    // rewrite and caret steps and leaves the field as typed.
                    Number parsedAmount = groupedFormat.parse(ungroupedText);

                    // Read before setText replaces the content, so it still marks where the user
                    // was typing.
                    int selectionStart = fragment.firstInput.getSelectionStart();
                    if (!suppressChange) {
                        if(useGrouped) {
                            fragment.firstInput.setText(groupedFormat.format(parsedAmount));
                        } else {
                            fragment.firstInput.setText(plainFormat.format(parsedAmount));
                        }

                    }

                    // Example: typing "1234567" gives a length of 7 before and "1,234,567" (comma
                    // separator) of 9 after, so a caret at 7 moves 2 places to 9, past the
                    // inserted separators.
                    int added_pos = fragment.firstInput.getText().length() - lengthBefore;
                    int new_pos = selectionStart + added_pos;
                    if (new_pos >= 0 && new_pos <= fragment.firstInput.getText().length()) {
                        fragment.firstInput.setSelection(new_pos);
                    } else {
                        fragment.firstInput.setSelection(fragment.firstInput.getText().length() - 1);
                    }

                } catch (NumberFormatException nfe) {
                    // just ignore invalid input
                } catch (ParseException ex) {
                    // just ignore invalid input
                }

                // Re-attached after the try, so the watcher is restored whether parsing succeeded
                // or failed.
                fragment.firstInput.addTextChangedListener(this);


                break;
            default:

                fragment.secondInput.removeTextChangedListener(this);



                try {
                    int lengthBefore = fragment.secondInput.getText().length();

                    String ungroupedText = editable.toString().replace( String.valueOf(groupedFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    Number parsedAmount = groupedFormat.parse(ungroupedText);

                    int selectionStart = fragment.secondInput.getSelectionStart();
                    if (!suppressChange) {
                        if(useGrouped) {
                            fragment.secondInput.setText(groupedFormat.format(parsedAmount));
                        } else {
                            fragment.secondInput.setText(plainFormat.format(parsedAmount));
                        }

                    }

                    int added_pos = fragment.secondInput.getText().length() - lengthBefore;
                    int new_pos = selectionStart + added_pos;
                    if (new_pos >= 0 && new_pos <= fragment.secondInput.getText().length()) {
                        fragment.secondInput.setSelection(new_pos);
                    } else {
                        fragment.secondInput.setSelection(fragment.secondInput.getText().length() - 1);
                    }

                } catch (NumberFormatException nfe) {
                    // just ignore invalid input
                } catch (ParseException ex) {
                    // just ignore invalid input
                }

                fragment.secondInput.addTextChangedListener(this);
                break;



        }

    }

    @Override
    public final void beforeTextChanged(CharSequence previousInput, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

        int i = mode;
        switch (i) {
            case 0: {
                String input = s.toString();
                // If the first check in FieldUtils holds, both flags are set so the next
                // afterTextChanged keeps the text unchanged.
                if (FieldUtils.isTypingDecimals(groupedFormat, input)) {
                    suppressChange = true;
                    useGrouped = true;
                } else if (FieldUtils.hasDecimalPart(groupedFormat, s.toString())) {
                    useGrouped = true;
                    suppressChange = false;
                } else {
                    useGrouped = false;
                    suppressChange = false;
                }
            }
            break;
            default: {
                String input = s.toString();
                if (FieldUtils.isTypingDecimals(groupedFormat, input)) {
                    suppressChange = true;
                    useGrouped = true;
                } else if (FieldUtils.hasDecimalPart(groupedFormat, s.toString())) {
                    useGrouped = true;
                    suppressChange = false;
                } else {
                    useGrouped = false;
                    suppressChange = false;
                }
            }
            break;
        }
    }



}
