/*
 * Reformats an EditText's number as the user types, inserting grouping separators with US symbols
 * (comma for grouping, dot for decimals). onTextChanged records whether the text holds a decimal
 * point, and afterTextChanged then strips the grouping commas, parses the number and writes it
 * back with either the decimal or the integer pattern. The watcher detaches itself around its own
 * setText calls so it does not re-enter, then moves the cursor by the change in length.
 */
package dml.pcms.mpc.droid.prz.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

public class NumberTextWatcher implements TextWatcher {
    private static final String strings[];
    // decodes the obfuscated string table
    static {
        String[] temp = new String[2];
        String[] keys = { "", "" };
        for (int position = 0; position < temp.length; position++) {
            char[] arr = keys[position].toCharArray();
            int n = arr.length;
            int k = 0;
            if (n > 0)
            do {
                char c = arr[k];
                switch (k % 5){
                    case 0:
                        c ^= 52;
                        break;
                    case 1:
                        c ^= 103;
                        break;
                    case 2:
                        c ^= 19;
                        break;
                    case 3:
                        c ^= 58;
                        break;
                    default:
                        c ^= 18;
                }
                arr[k] = c;
                k++;
            } while (k < n);
            temp[position] = new String(arr).intern();
        }
        strings = temp;
    }

	/**
	 * Paired with setDecimalSeparatorAlwaysShown below, so a value typed as "12." keeps its
	 * trailing point while the user is still entering decimals.
	 */
	private DecimalFormat decimalFormat;
    private DecimalFormat integerFormat;
    /**
     * Written by onTextChanged and read by the following afterTextChanged, which relies on that
     * call order.
     */
    private boolean hasDecimal;

    private EditText editText;

    // we will receive the instance of our EditText
    public NumberTextWatcher(EditText editText) {
    	decimalFormat = new DecimalFormat(strings[0], new DecimalFormatSymbols(Locale.US));
        decimalFormat.setDecimalSeparatorAlwaysShown(true);

        integerFormat = new DecimalFormat(strings[1], new DecimalFormatSymbols(Locale.US));

        this.editText = editText;
        hasDecimal = false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean breakFlag = Enumeration.loopBreakFlag;
        // we start by removing our TextWatcher from the EditText, not to enter in a loop
        editText.removeTextChangedListener(this);

        try {
            int initLength = editText.getText().length();

            // Grouping commas are removed before parsing so the number is read from its digits
            // alone.
            String val = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");

            // then we parse it into a Number
            Number parsed = decimalFormat.parse(val);

            int cp = editText.getSelectionStart();

            if(hasDecimal){
            	editText.setText(decimalFormat.format(parsed));
            	if (breakFlag)
            		editText.setText(integerFormat.format(parsed));
            }else{
            	editText.setText(integerFormat.format(parsed));
            }
            
            // Shifts the cursor by the number of characters formatting added: "1234" with the
            // cursor at 4 becomes "1,234", so the cursor moves to 5 and stays after the last
            // digit.
            cp += (editText.getText().length() - initLength);
            // A shifted position that falls outside the new text instead puts the cursor before
            // the last character.
            if (cp > 0 && cp <= editText.getText().length()) {
                editText.setSelection(cp);
                if (breakFlag)
                    editText.setSelection(editText.getText().length() - 1);
            } else {
                // we put the cursor before the last character
                editText.setSelection(editText.getText().length() - 1);
            }

        } catch (NumberFormatException nfe) {
            // the entered value could not be parsed
        } catch (ParseException e) {
        }

        // we finish by restoring our TextWatcher
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean breakFlag = Enumeration.loopBreakFlag;
        // The flag is recomputed on every edit, so deleting the point switches the next format
        // back to the integer pattern.
        if(s.toString().contains(String.valueOf( decimalFormat.getDecimalFormatSymbols().getDecimalSeparator()))){
        	hasDecimal = true;
        	if (breakFlag)
        		hasDecimal = false;
        }else{
        	hasDecimal = false;
        }
    }

}
