/*
 * Drives a mobile top-up form where three spinners pick the source number, the top-up type and its
 * subtype, and one listener sends each selection to its update method. Picking a type swaps the
 * subtype list and hides the amount field. Picking a subtype shows the amount field only for the
 * sixth entry under the item2 type. Picking a source either locks the number field to the stored
 * mobile number or frees it for typing. On submit, fillRequest copies these inputs into the shared
 * request info as command 61 before the next screen opens, and a static block fills the six-entry
 * strings table first.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import dml.pcms.mpc.droid.prz.CommandRequestTranslator;
import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.common.NumberTextWatcher;
import dml.pcms.mpc.droid.prz.sqlite.KeyBc;
import dml.pcms.mpc.droid.prz.ui.eghtesadNovin.ENFooterActivity;

public class TopUpActivity extends ENFooterActivity implements
        AdapterView.OnItemSelectedListener {
    /**
     * Filled once by the static block; index 0 is the number put in the field for the second
     * source, 1, 3 and 4 are bundle keys in applyFilters, 2 is the filter screen target and 5 is
     * the help resource.
     */
    private static final String[] strings;
    private EditText mobileNumberEdit;
    private Spinner sourceSpinner;
    private Spinner typeSpinner;
    private Spinner subtypeSpinner;
    private EditText amountEdit;
    private TextView amountLabel;
    ScrollView scrollView;
    /**
     * Holds the resource id of the type list chosen in onCreate, set by bank before the type
     * adapter is built.
     */
    int subtypeArrayId =0;
    /**
     * Holds the source list resource id; set in onCreate before the source adapter reads it.
     */
    int sourceArrayId = 0;

    public TopUpActivity() {
        super(R.layout.activity_top_up);
    }

    private View.OnClickListener createSubmitListener() {
        return new SubmitClickListener(this);
    }

    /**
     * Opens a new KeyBc each call and returns its stored mobile number; used both at start-up and
     * whenever the first source is picked.
     */
    private String getMobileNumber2() {
        KeyBc keyBc = new KeyBc(this);
        return keyBc.getMobileNumber();
    }

    /**
     * Sets the efarinesh subtype list as the starting content of the subtype spinner; onCreate
     * calls it after the listeners are attached.
     */
    private void loadDefaultSubtypes() {
        // add list of subtypes to spinner
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.subtypes_efarinesh, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        subtypeSpinner.setAdapter(adapter);
    }

    /**
     * Each branch hides the amount label and field, but only when both are visible, so the amount
     * input starts hidden for every new type. It then loads that type's subtype list into the
     * subtype spinner.
     */
    private void updateSubtypes(String selectedType) {
        if (selectedType.equals(getString(R.string.item2_type))) {
            if (amountLabel.getVisibility() == View.VISIBLE && amountEdit.getVisibility() == View.VISIBLE) {
                amountLabel.setVisibility(View.INVISIBLE);
                amountEdit.setVisibility(View.INVISIBLE);
            }
            // Only the item2 and item3 branches bring back a hidden subtype spinner; the final
            // branch leaves its visibility as it is.
            if (subtypeSpinner.getVisibility() == View.INVISIBLE)
                subtypeSpinner.setVisibility(View.VISIBLE);
            // add list of subtypes to spinner
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                    this, R.array.subtypes2_topup, R.layout.spinner_item);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            subtypeSpinner.setAdapter(adapter);
        } else if (selectedType.equals(getString(R.string.item3_type))) {
            if (amountLabel.getVisibility() == View.VISIBLE && amountEdit.getVisibility() == View.VISIBLE) {
                amountLabel.setVisibility(View.INVISIBLE);
                amountEdit.setVisibility(View.INVISIBLE);
            }
            if (subtypeSpinner.getVisibility() == View.INVISIBLE)
                subtypeSpinner.setVisibility(View.VISIBLE);
            // add list of subtypes to spinner
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                    this, R.array.subtypes3_topup, R.layout.spinner_item);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            subtypeSpinner.setAdapter(adapter);
        } else {
            if (amountLabel.getVisibility() == View.VISIBLE && amountEdit.getVisibility() == View.VISIBLE) {
                amountLabel.setVisibility(View.INVISIBLE);
                amountEdit.setVisibility(View.INVISIBLE);
            }
            // add list of subtypes to spinner
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                    this, R.array.subtypes1_topup, R.layout.spinner_item);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            subtypeSpinner.setAdapter(adapter);
        }
    }

    /**
     * The argument is the subtype position. Only under the item2 type does it matter: position 5
     * shows the amount label and field, and any other position hides them. Under other types the
     * fields keep whatever state updateSubtypes left.
     */
    private void updateAmountVisibility(int i) {
        String commandType = (String) typeSpinner.getSelectedItem();
        if (commandType.equals(getString(R.string.item2_type))) {
            // Both views must be in the same state for a switch, so the label and the field always
            // change together.
            if (i == 5 && amountLabel.getVisibility() == View.INVISIBLE && amountEdit.getVisibility() == View.INVISIBLE) {
                amountLabel.setVisibility(View.VISIBLE);
                amountEdit.setVisibility(View.VISIBLE);
            }
            if (i != 5 && amountLabel.getVisibility() == View.VISIBLE && amountEdit.getVisibility() == View.VISIBLE) {
                amountLabel.setVisibility(View.INVISIBLE);
                amountEdit.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Position 0 locks the field to the stored number, position 1 fills it from strings[0] and
     * unlocks it, and any other position changes nothing.
     */
    private void onSourceSelected(int i) {
        if (i == 0) {
            mobileNumberEdit.setText(getMobileNumber2());
            mobileNumberEdit.setClickable(false);
            mobileNumberEdit.setFocusable(false);
            mobileNumberEdit.setEnabled(false);
        } else if (i == 1) {
            mobileNumberEdit.setText(strings[0]);
            mobileNumberEdit.setClickable(true);
            mobileNumberEdit.setFocusable(true);
            // Needed because setFocusable(false) in the first branch also clears touch-mode
            // focusability, and the field could not be tapped into without it.
            mobileNumberEdit.setFocusableInTouchMode(true);
            mobileNumberEdit.setEnabled(true);
        }
    }

    /**
     * Builds the parameter string in a fixed order: a part chosen by type, then the subtype text
     * or the amount, then the mobile number. It writes parameters, type and command into the
     * shared request info, which SubmitClickListener reads on the next screen.
     */
    private void fillRequest() {
        String parameters = "";
        String informations = (String) typeSpinner.getSelectedItem();
        String commandType = (String) subtypeSpinner.getSelectedItem();


        if (informations.equals(getString(R.string.item2_type))) {
            parameters = "" + "";
        } else if (informations.equals(getString(R.string.item3_type))) {
            parameters += "";
        } else if (informations.equals(getString(R.string.item4_type))) {
            parameters += "";
        }

        parameters += "";

        // The amount fields' visibility picks the middle part: when hidden, the selected subtype
        // text is sent, and when shown, the typed amount after getNumber is sent. For example,
        // item2 with subtype position 5 sends the amount.
        if (amountLabel.getVisibility() == View.INVISIBLE && amountEdit.getVisibility() == View.INVISIBLE) {
            parameters += commandType + "";
        } else {
            String strNumber = amountEdit.getText().toString();
            strNumber = getNumber(strNumber);
            parameters += strNumber + "";
        }


        parameters += mobileNumberEdit.getText().toString() + "";
        getRequestInfo().Parameters = parameters;
        getRequestInfo().Informations = informations;
        // The command number is fixed at 61 for every top-up request.
        getRequestInfo().Command = 61;
    }

    @Override
    protected String getHelpResource() {
        return strings[5];
    }

    /**
     * Passes the current command name, as one service choice, plus the request Type byte and a
     * zero byte, to the strings[2] screen. The name comes from whatever Command the request holds
     * at call time, such as 61 after a submit.
     */
    @Override
    protected void applyFilters() {
        CommandRequestTranslator translator =
                new CommandRequestTranslator(getUserInfo().getLanguage());
        String stringValue = translator.getCommandName(getRequestInfo().Command);
        byte b = getRequestInfo().Type;

        Bundle data = new Bundle();
        data.putSerializable(strings[1], new ChooseHistoryFilters.ServiceSpinner(stringValue, new String[] {stringValue}));
        data.putSerializable(strings[4], b);
        data.putSerializable(strings[3], (byte) 0);

        navigateTo(strings[2], data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitletypeFace();

        mobileNumberEdit = (EditText) findViewById(R.id.activity_topup_mobile_edittext);
        mobileNumberEdit.setText(getMobileNumber2());
        sourceSpinner = (Spinner) findViewById(R.id.activity_topup_source_spinner);
        typeSpinner = (Spinner) findViewById(R.id.activity_topup_type_spinner);
        subtypeSpinner = (Spinner) findViewById(R.id.activity_topup_subtype_spinner);
        amountLabel = (TextView) findViewById(R.id.topup_amount_label);
        amountEdit = (EditText) findViewById(R.id.topup_amount_edittext);
        // Only POSTBANK and EN attach the number formatting watcher to the amount field; other
        // banks get plain input.
        if(MpcInfo.getBankName() == eBankName.POSTBANK || MpcInfo.getBankName() == eBankName.EN)
            amountEdit.addTextChangedListener(new NumberTextWatcher(amountEdit));
	scrollView = (ScrollView) findViewById(R.id.activity_scroll_view);
        scrollView.setOnTouchListener(new ScrollTouchListener(this));

	sourceArrayId = R.array.topup_sources;
        mobileNumberEdit.addTextChangedListener(new MobileNumberTextWatcher(this));

        // add list of sources to spinner
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, sourceArrayId, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        sourceSpinner.setAdapter(adapter);

        // add list of types to spinner
        if (MpcInfo.getBankName() == eBankName.POSTBANK)
            subtypeArrayId = R.array.topup_types_postbank;
        else subtypeArrayId = R.array.topup_types_en;
        adapter = ArrayAdapter.createFromResource(this, subtypeArrayId,
                R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);

        // One listener serves all three spinners, and onItemSelected tells them apart by view id.
        typeSpinner.setOnItemSelectedListener(this);
        subtypeSpinner.setOnItemSelectedListener(this);
        sourceSpinner.setOnItemSelectedListener(this);
        loadDefaultSubtypes();

        Button button = (Button) findViewById(R.id.activity_top_up_submit_button);
        button.setOnClickListener(createSubmitListener());

        // When sharedFlag is nonzero, the static CommandList.skipFallthrough flag is flipped, so
        // each such creation inverts it again.
        if (BaseActivity.sharedFlag != 0)
            CommandList.skipFallthrough = !CommandList.skipFallthrough;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 and 2 must match the cases in onOptionsItemSelected; the commands item has
        // order 0, so it is listed before configuration.
        menu.add(1, 1, 1, R.string.menu_configuration).setIcon(
                R.drawable.menu_settings);
        menu.add(1, 2, 0, R.string.command_menu).setIcon(
                R.drawable.menu_commands);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;

        switch (item.getItemId()) {
            case 1: {
                intent = new Intent(this, ConfigurationsList.class);
                startActivity(intent);
                break;
            }
            case 2: {
                intent = new Intent(this, CommandList.class);
                // CLEAR_TOP clears any activities that sit above an existing CommandList instance
                // rather than stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Type changes reload the subtype list, source changes reset the number field, and subtype
     * changes update amount visibility; selections from other views are ignored.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner) parent;
        if (spinner.getId() == R.id.activity_topup_type_spinner) {
            String selectedType = (String) parent.getItemAtPosition(position);
            updateSubtypes(selectedType);
        } else if (spinner.getId() == R.id.activity_topup_source_spinner) {
            onSourceSelected(position);
        } else if (spinner.getId() == R.id.activity_topup_subtype_spinner) {
            updateAmountVisibility(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    // Decodes the string table: each char is XORed with a key cycling over five values
    static {
        // Six passes fill the table: switcher starts at -1, so the default case fills index 0.
        // Cases 0 to 3 fill indices 1 to 4 and advance switcher. Case 4 fills index 5 and sets
        // decoded, which ends the loop.
        final int size = 6;

        int switcher = -1;
        String stringValue = "";
        String[] tempArray = new String[size];
        String[] decoded = null;

        while (decoded == null) {
            char[] charArray = stringValue.toCharArray();
            int charsCount = charArray.length;

            for (int index = 0; index < charsCount; index = inc(index)) {
                charArray[index] = (char)(charArray[index] ^ (
                        ((index % 5) == 0) ? 123 : (((index % 5) == 1) ? 53 : (((index % 5)
                                == 2) ? 30 : (((index % 5) == 3) ? 92 : 99)))));
            }

            // Interning makes each table entry the shared canonical String instance.
            String currentItem = new String(charArray).intern();

            switch (switcher) {
                case 0: {
                    tempArray[1] = currentItem;
                    switcher   = 1;
                    stringValue = "";
                    break;
                }
                case 1: {
                    tempArray[2] = currentItem;
                    switcher   = 2;
                    stringValue = "";
                    break;
                }
                case 2: {
                    tempArray[3] = currentItem;
                    switcher   = 3;
                    stringValue = "";
                    break;
                }
                case 3: {
                    tempArray[4] = currentItem;
                    switcher   = 4;
                    stringValue = "";
                    break;
                }
                case 4: {
                    tempArray[5] = currentItem;
                    decoded = tempArray;
                    break;
                }
                default: {
                    tempArray[0] = currentItem;
                    switcher   = 0;
                    stringValue = "";
                    break;
                }
            }
        }
        strings = decoded;
    }

    /**
     * Step function for the decoding loop index; it adds one to the value it is given.
     */
    private static int inc(int value) {
        return value + 1;
    }

    /**
     * Gives code outside the instance read access to the private number field.
     */
    static EditText getMobileNumberEdit(TopUpActivity activity) {
        return activity.mobileNumberEdit;
    }

    // Puts the chosen top-up into the request and goes on to the next screen
    static class SubmitClickListener implements View.OnClickListener {
        // key of the next screen; the screen keys are hidden and stay blank
        private static final String resultAction = "".intern();

        /**
         * The activity whose request is filled and which performs the navigation.
         */
        final TopUpActivity activity;

        SubmitClickListener(TopUpActivity activity) {
            this.activity = activity;
        }

        /**
         * fillRequest must run before navigateTo so the request already holds the parameters, type
         * and command 61 when the next screen starts.
         */
        @Override
        public void onClick(View v) {
            activity.fillRequest();
            activity.navigateTo(resultAction);
        }
    }
}
