/*
 * Shows one logged e-voucher response. onCreate reads a LogInfo record and a command type from the
 * launching Intent's extras, fills the header, date-time and card or account number views, then
 * fills the list through createResponseTrans. That method runs the logged response through
 * CommandResponseTranslator into a NameValueList, cuts it into groups of five values, and turns
 * each group into one MatrixCursor row, which a SimpleCursorAdapter binds to the row layout.
 * Column names, extra keys, command types and label prefixes all come from stringTable2, which is
 * built once when the class loads. The options menu leads to the configuration screen or back to
 * the command list.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import dml.pcms.mpc.droid.prz.CommandRequestTranslator;
import dml.pcms.mpc.droid.prz.CommandResponseTranslator;
import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.DateHelper;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.common.NameValueList;
import dml.pcms.mpc.droid.prz.sqlite.LogInfo;

import java.util.ArrayList;
import java.util.List;

public class LogResponseEvoucher extends BaseActivity {

    /**
     * Twenty-three strings built by the static initializer. Code reads them by index as Intent
     * extra keys, command types, cursor column names and label prefixes, so moving a slot changes
     * every one of these uses.
     */
    private static final String[] stringTable2;
	private Button actionButton;

	private TextView headerView;
	private TextView numberView;
	private TextView dateTimeView;
	private TextView titleView10;
	private TextView commandNameView;

	/**
	 * The logged request and response to show. It is read from the Intent in onCreate and used by
	 * createResponseTrans, so that method must run after it is set.
	 */
	private LogInfo logInfo;
	/**
	 * Chooses which of the two column layouts createResponseTrans fills; it is also passed to both
	 * translators.
	 */
	private String commandType;
	private ListView responseList;
	private SimpleCursorAdapter cursorAdapter;

	/**
	 * Rebuilt on each createResponseTrans call, with one row per group of five values.
	 */
	private MatrixCursor responseCursor;
	private List values = new ArrayList();

	/**
	 * These stay empty until onCreate sets them from the response time or, on failure, from the
	 * current clock.
	 */
	private String dateText = "";
	private String timeText = "";

	// Decodes the obfuscated string table
	static {
		// Runs as a small state machine. tableIndex names the slot just finished, and each case
		// stores the result in strings[index], moves index on by one and restarts the outer loop
		// with new text. The default case handles the first pass (tableIndex -1) and stores slot
		// 0. Case 21 stores slot 22 and then publishes the array, so stringTable2 is assigned only
		// after all 23 slots are set.
		String[] strings = new String[23];
		int index = 0;
		String text = "";
		int tableIndex = -1;
		l1: while (true) {
			char[] chars = text.toCharArray();
			int length = chars.length;
			int pos = 0;
			int needsDecode;
			// needsDecode 0 sends control to the transform loop and 1 sends it to the length check
			// that stores a finished string; the two flip after each pass.
			if (length == 1) {
				needsDecode = 0;
			} else {
				needsDecode = 1;
			}
			while (true) {
				if (needsDecode == 0) {
					int k = pos;
					char[] chars1 = chars;
					while (true) {
						char c = chars1[pos];
						int key;
						// Each character is XORed with one of five keys chosen by its position
						// modulo 5, so the key sequence repeats every five characters.
						switch (k % 5) {
							case 0:
								key = 21;
								break;
							case 1:
								key = 83;
								break;
							case 2:
								key = 94;
								break;
							case 3:
								key = 34;
								break;
							default:
								key = 93;
								break;
						}
						chars1[pos] = (char) (key ^ c);
						pos = k + 1;
						// Only one character is transformed per pass. Control then returns to the
						// length check, which sends it back here until pos reaches the length.
						if (length != 0) {
							break;
						}
						chars1 = chars;
						k = pos;
						pos = length;
					}
					needsDecode = 1;
					continue;
				}
				if (length <= pos) {
					// Interned, so each table entry is the canonical pooled instance.
					String result = new String(chars).intern();
					switch (tableIndex) {
						case 0:
							strings[index] = result;
							index = 2;
							text = "";
							tableIndex = 1;
							continue l1;
						case 1:
							strings[index] = result;
							index = 3;
							text = "";
							tableIndex = 2;
							continue l1;
						case 2:
							strings[index] = result;
							index = 4;
							text = "";
							tableIndex = 3;
							continue l1;
						case 3:
							strings[index] = result;
							index = 5;
							text = "";
							tableIndex = 4;
							continue l1;
						case 4:
							strings[index] = result;
							index = 6;
							text = "";
							tableIndex = 5;
							continue l1;
						case 5:
							strings[index] = result;
							index = 7;
							text = "";
							tableIndex = 6;
							continue l1;
						case 6:
							strings[index] = result;
							index = 8;
							text = "";
							tableIndex = 7;
							continue l1;
						case 7:
							strings[index] = result;
							index = 9;
							text = "";
							tableIndex = 8;
							continue l1;
						case 8:
							strings[index] = result;
							index = 10;
							text = "";
							tableIndex = 9;
							continue l1;
						case 9:
							strings[index] = result;
							index = 11;
							text = "";
							tableIndex = 10;
							continue l1;
						case 10:
							strings[index] = result;
							index = 12;
							text = "";
							tableIndex = 11;
							continue l1;
						case 11:
							strings[index] = result;
							index = 13;
							text = "";
							tableIndex = 12;
							continue l1;
						case 12:
							strings[index] = result;
							index = 14;
							text = "";
							tableIndex = 13;
							continue l1;
						case 13:
							strings[index] = result;
							index = 15;
							text = "";
							tableIndex = 14;
							continue l1;
						case 14:
							strings[index] = result;
							index = 16;
							text = "";
							tableIndex = 15;
							continue l1;
						case 15:
							strings[index] = result;
							index = 17;
							text = "";
							tableIndex = 16;
							continue l1;
						case 16:
							strings[index] = result;
							index = 18;
							text = "";
							tableIndex = 17;
							continue l1;
						case 17:
							strings[index] = result;
							index = 19;
							text = "";
							tableIndex = 18;
							continue l1;
						case 18:
							strings[index] = result;
							index = 20;
							text = "";
							tableIndex = 19;
							continue l1;
						case 19:
							strings[index] = result;
							index = 21;
							text = "";
							tableIndex = 20;
							continue l1;
						case 20:
							strings[index] = result;
							index = 22;
							text = "";
							tableIndex = 21;
							continue l1;
						case 21:
							strings[index] = result;
							stringTable2 = strings;
							break l1;
						default:
							strings[index] = result;
							index = 1;
							text = "";
							tableIndex = 0;
							continue l1;
					}
				}
				needsDecode = 0;
			}
		}
	}

	/**
	 * Hands the list-screen layout resource to the base activity constructor.
	 */
	public LogResponseEvoucher() {
		super( R.layout.listviewlogresponse);
	}
	
	
    /**
     * Builds the list adapter from logInfo and commandType, so onCreate must set both first. Any
     * exception inside the try is printed and swallowed, so the returned adapter can be null, or
     * can be one left from an earlier call.
     */
    public SimpleCursorAdapter createResponseTrans() {
        // When this flag is set, every loop below stops after its first pass.
        boolean skipFallthrough = CommandList.skipFallthrough;
        CommandResponseTranslator responseTrans = new CommandResponseTranslator(this.logInfo.getCommandResponseInfo(), commandType);
        NameValueList nameValues = new NameValueList();
        // The translator fills nameValues from the logged response and is also passed the logged
        // request.
        responseTrans.fetchMessage(nameValues, this.logInfo.getCommandRequestInfo());
        // Six columns: a 0-based row position followed by the five display fields, in the order
        // the row-building loop below adds them.
        responseCursor = new MatrixCursor(new String[]{stringTable2[16], stringTable2[4], stringTable2[7], stringTable2[12], stringTable2[5], stringTable2[14]});
        try {
            for (int valueIndex = 0; valueIndex < nameValues.size(); valueIndex++) {
                values.add(nameValues.getNameValue(valueIndex).getValue().toString());
                if (skipFallthrough) {
                    break;
                }
            }

            // Each row of the response consists of five consecutive values
            int rowCount = nameValues.size() / 5;
            // A count that is not a multiple of five drops the remainder. For example, 12 values
            // give 2 rows, and values 10 and 11 are never shown. Zero values give an empty cursor.
            String[] fourthColumn = new String[rowCount];
            String[] secondColumn = new String[rowCount];
            String[] thirdColumn = new String[rowCount];
            String[] firstColumn = new String[rowCount];
            String[] rowNumbers = new String[rowCount];
            String[] allValues = new String[values.size()];
            values.toArray(allValues);

            // Within each group of five, offsets 1 to 4 feed the four columns, offset 0 is never
            // read, and the row number comes from this counter. For 10 values, row 0 reads indices
            // 1, 2, 3 and 4, and row 1 reads 6, 7, 8 and 9.
            int rowNumber = 1;
            int firstIndex = 1;
            int secondIndex = 2;
            int thirdIndex = 3;
            int fourthIndex = 4;
            // Set once the first command type has filled the arrays, so the second branch cannot
            // overwrite them.
            boolean filled = false;

            // The two command types share the same five-value layout. They differ only in the
            // prefix strings put before the first three columns; the fourth column has no prefix.
            if (commandType.equals(stringTable2[17])) {
                for (int row = 0; row < rowCount; row++) {
                    rowNumbers[row] = String.valueOf(rowNumber);
                    rowNumber++;
                    if (skipFallthrough) {
                        break;
                    }
                }
                for (int row = 0; row < rowCount; row++) {
                    firstColumn[row] = stringTable2[10] + nameValues.getNameValue(firstIndex).getValue().toString();
                    firstIndex += 5;
                    if (skipFallthrough) {
                        break;
                    }
                }
                for (int row = 0; row < rowCount; row++) {
                    secondColumn[row] = stringTable2[11] + nameValues.getNameValue(secondIndex).getValue().toString();
                    secondIndex += 5;
                    if (skipFallthrough) {
                        break;
                    }
                }
                for (int row = 0; row < rowCount; row++) {
                    thirdColumn[row] = stringTable2[19] + nameValues.getNameValue(thirdIndex).getValue().toString();
                    thirdIndex += 5;
                    if (skipFallthrough) {
                        break;
                    }
                }
                for (int row = 0; row < rowCount; row++) {
                    fourthColumn[row] = nameValues.getNameValue(fourthIndex).getValue().toString();
                    fourthIndex += 5;
                    if (skipFallthrough) {
                        break;
                    }
                }
                filled = !skipFallthrough;
            }

            // If commandType matches neither entry, the column arrays keep null elements, and the
            // rows below are still added with those nulls.
            if (!filled && commandType.equals(stringTable2[8])) {
                for (int row = 0; row < rowCount; row++) {
                    rowNumbers[row] = String.valueOf(rowNumber);
                    rowNumber++;
                    if (skipFallthrough) {
                        break;
                    }
                }
                for (int row = 0; row < rowCount; row++) {
                    firstColumn[row] = stringTable2[15] + nameValues.getNameValue(firstIndex).getValue().toString();
                    firstIndex += 5;
                    if (skipFallthrough) {
                        break;
                    }
                }
                for (int row = 0; row < rowCount; row++) {
                    secondColumn[row] = stringTable2[21] + nameValues.getNameValue(secondIndex).getValue().toString();
                    secondIndex += 5;
                    if (skipFallthrough) {
                        break;
                    }
                }
                for (int row = 0; row < rowCount; row++) {
                    thirdColumn[row] = stringTable2[20] + nameValues.getNameValue(thirdIndex).getValue().toString();
                    thirdIndex += 5;
                    if (skipFallthrough) {
                        break;
                    }
                }
                for (int row = 0; row < rowCount; row++) {
                    fourthColumn[row] = nameValues.getNameValue(fourthIndex).getValue().toString();
                    fourthIndex += 5;
                    if (skipFallthrough) {
                        break;
                    }
                }
            }

            // Cursor order is position, fourth, third, row number, first, second. The adapter
            // below maps five named columns to the five row views, so renaming a cursor column
            // must be matched in its from list.
            for (int row = 0; row < rowCount; row++) {
                responseCursor.newRow().add(Integer.valueOf(row)).add(fourthColumn[row]).add(thirdColumn[row]).add(rowNumbers[row]).add(firstColumn[row]).add(secondColumn[row]);
                if (skipFallthrough) {
                    break;
                }
            }
            // Flag 0 registers no content observer on the cursor.
            cursorAdapter = new SimpleCursorAdapter(getBaseContext(), R.layout.responsethreelastevoucher, responseCursor, new String[]{stringTable2[13], stringTable2[22], stringTable2[6], stringTable2[18], stringTable2[9]},
                    new int[]{R.id.textViewDateEvoucher, R.id.textViewAmountEvoucher, R.id.textViewCountEvoucher, R.id.textViewSerialEvoucher, R.id.textViewChargeEvoucher}, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursorAdapter;
    }

    /**
     * Reads logInfo and commandType from the extras before anything else, because the date line,
     * number line, list adapter and command name all depend on them; missing extras make this
     * method fail here.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        boolean skipFallthrough = CommandList.skipFallthrough;
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		logInfo = (LogInfo) intent.getExtras().get(stringTable2[1]);
		commandType = intent.getExtras().getString(stringTable2[2]);

		actionButton = (Button) findViewById(R.id.pagebutton_response_activity);
		// The page button is hidden on this screen.
		actionButton.setVisibility(Button.INVISIBLE);

		numberView = (TextView) findViewById(R.id.textview_account_number_response_activity);
		dateTimeView = (TextView) findViewById(R.id.textview_date_time_response_activity);
		headerView = (TextView) findViewById(R.id.textview_header_response_activity);
		titleView10 = (TextView) findViewById(R.id.textview_title_response_activity);

		try {
			// For the three listed banks on major version 5 or later, the response time is
			// formatted with the WithoutConvert helpers; every other case uses getDate and
			// getTime.
			if ((MpcInfo.getBankName() == Enumeration.eBankName.MASKAN || MpcInfo.getBankName() == Enumeration.eBankName.EN
					|| MpcInfo.getBankName() == Enumeration.eBankName.POSTBANK) && MpcInfo.getVersionMajor() >= 5) {

				dateText = DateHelper.getDateWithoutConvert(
						logInfo.getCommandResponseInfo().ResponseDateTime);
				timeText = DateHelper.getTimeWithoutConvert(
						logInfo.getCommandResponseInfo().ResponseDateTime);

				if (skipFallthrough) {
					dateText = DateHelper.getDate(logInfo.getCommandResponseInfo().ResponseDateTime);
					timeText = DateHelper.getTime(logInfo.getCommandResponseInfo().ResponseDateTime);
				}

			} else {

				dateText = DateHelper.getDate(logInfo.getCommandResponseInfo().ResponseDateTime);
				timeText = DateHelper.getTime(logInfo.getCommandResponseInfo().ResponseDateTime);

			}
		} catch (Exception e) {
			// Any failure while reading or formatting the response time, such as a missing
			// response, falls back to the current date and time.
			dateText = DateHelper.getCurrentShamsiDate();
			timeText = DateHelper.getCurrentTime();
		}


		titleView10.setText(getString(R.string.evoucher_info));
		dateTimeView.setText(dateText + " " + timeText);

		headerView.setText(getString(R.string.log_response_header));
		// Card-mode requests show the card number and all others show the account number, each
		// after its label and a separator string from the table.
		if (logInfo.getCommandRequestInfo().isCardMode()) {
			numberView.setText(getString(R.string.log_response_card_number) + stringTable2[3] + logInfo.getCardNumber());
			if (skipFallthrough) {
				numberView.setText(getString(R.string.log_response_account_number) + stringTable2[0] + logInfo.getAccountNumber());
			}
		} else {
			numberView.setText(getString(R.string.log_response_account_number) + stringTable2[0] + logInfo.getAccountNumber());
		}
		responseList = (ListView) findViewById(R.id.listview_message_response_activity);
		responseList.setVerticalScrollBarEnabled(false);
		// setAdapter receives whatever createResponseTrans returns, including null if building
		// failed on this first call.
		responseList.setAdapter(createResponseTrans());
		commandNameView = (TextView) findViewById(R.id.textview_command_name_log_response_activity);
		// The command name comes from the logged request, not the response.
		CommandRequestTranslator commandTrans = new CommandRequestTranslator(logInfo.getCommandRequestInfo(), commandType);
		commandNameView.setText(commandTrans.getCommandName());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both items sit in group 1. Their ids, Menu.FIRST and Menu.FIRST + 1, are the values
		// onOptionsItemSelected switches on, so the two methods must change together.
		menu.add( 1, Menu.FIRST, 1, R.string.menu_configuration)
				.setIcon(R.drawable.config_button_selector);
		menu.add( 1, (Menu.FIRST + 1), Menu.NONE, R.string.menu_home)
				.setIcon(R.drawable.home_button_selector);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		switch (item.getItemId()) {
			case Menu.FIRST:
				startActivity(new Intent(this, ConfigurationsList.class));
				break;
			case Menu.FIRST + 1:

				Intent intent = new Intent(this, CommandList.class);
				// If CommandList is already in the task, the activities above it, this one
				// included, are closed instead of a new copy being stacked on top.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			default:
				// Unknown item ids go to the superclass, and its result is returned.
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
}
