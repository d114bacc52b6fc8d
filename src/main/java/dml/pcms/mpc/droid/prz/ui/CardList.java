/*
 * Shows the saved cards as a list screen whose rows come from an ORMLite query, and hands the
 * chosen card to later screens through the shared request info. buildCardAdapter puts one fixed
 * update-cards row first and then one row per matching card, recording the fixed-row count in
 * headerCount and the query result in cards. A tap on the fixed row goes to the update screen; a
 * tap on a card row looks the card up again and picks a target screen by whether its services
 * string is empty. A long press opens a dialog instead of a context menu, whose listeners call the
 * static helpers below. onCreate must set cardDao before the first adapter build, and onResume
 * rebuilds the list and clears the request info each time the screen returns.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseListActivity;
import dml.pcms.mpc.droid.prz.sqlite.CardInfo;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardList  extends BaseListActivity {

	/**
	 * Card chosen by the long-press dialog; set in onCreateContextMenu and read by
	 * editSelectedCard, deleteSelectedCard and onContextItemSelected.
	 */
	private CardInfo selectedCard;
	/**
	 * Result of the last card query in buildCardAdapter; onCreateContextMenu indexes into it by
	 * list position.
	 */
	private List<CardInfo> cards;
	/**
	 * Number of fixed rows placed before the card rows, set by buildCardAdapter once the update
	 * row has been added.
	 */
	private int headerCount;

	private DataBaseHelper dataBaseHelper;

	/**
	 * Raw ORMLite DAO for CardInfo, so query results need unchecked casts; it is null until
	 * onCreate gets it from the helper.
	 */
	private Dao cardDao;



	/**
	 * An SQLException is printed and swallowed, and the list is not refreshed here, so callers
	 * rebuild the adapter afterwards.
	 */
	private void deleteCard(CardInfo selectedCard) {
		try {
			cardDao.delete(selectedCard);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each row is a map from table-string keys to a title and a drawable id. Cards come from rows
	 * whose column strings[2] is true. Of those, only cards with isSaveFromCards set and card type
	 * 1, 2 or 3 get a row, each type with its own keys and icon, and other types are skipped. For
	 * example, three flagged cards of types 1, 2 and 4 give the update row plus two card rows. Any
	 * exception during the query leaves only the update row.
	 */
	private ListAdapter buildCardAdapter() {
        List<Map<String, Object>> objects;
        Map<String, Object> map;
        objects = new ArrayList<Map<String, Object>>();
        //---special command rows----//
        map = new HashMap<String, Object>();
        map.put(strings[8], getString(R.string.list_update_cards));
        map.put(strings[6], R.drawable.list_icon_update_all_cards);
        objects.add(map);
        // headerCount is taken before any card rows are added, so it counts only the fixed rows.
        try {
            //---first add headers (update/non-dynamic) commands----//
            headerCount = objects.size();
            QueryBuilder queryBuilder = cardDao.queryBuilder();
            queryBuilder.where().eq(strings[2], true);
            PreparedQuery<CardInfo> preparedQuery = queryBuilder.prepare();
            //---then add dynamic commands----//
            cards = (List<CardInfo>) cardDao.query(preparedQuery);
            for (CardInfo cardInfo : cards) {
                map = new HashMap<String, Object>();
                if (cardInfo.isSaveFromCards()) {
                    if (cardInfo.getCardType() == 1) {
                        map.put(strings[4], cardInfo.getTitle());
                        map.put(strings[0], R.drawable.list_icon_cas_card);
                        objects.add(map);
                    } else if (cardInfo.getCardType() == 2) {
                        map.put(strings[1], cardInfo.getTitle());
                        map.put(strings[3], R.drawable.list_icon_sadad_card);
                        objects.add(map);
                    } else if (cardInfo.getCardType() == 3) {
                        map.put(strings[9], cardInfo.getTitle());
                        map.put(strings[10], R.drawable.list_icon_blu_1);
                        objects.add(map);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter reads the values under keys strings[5] and strings[7] into the list_item and
        // list_image_item views of the layout from getListLayout.
        SimpleAdapter simpleAdapter;
        simpleAdapter=new SimpleAdapter(this, objects, getListLayout(),
                new String[]{strings[5],strings[7]}, new int[]{R.id.list_item, R.id.list_image_item});
        return simpleAdapter;
    }

    /**
     * Copies the card into the shared request info for the next screen; Type is always set to 8,
     * and the card number is read through a getter that needs a Context.
     */
    private void fillRequestInfo(CardInfo selectedCard) {
        getRequestInfo().CardNumber = selectedCard.getCardNumber(getBaseContext());
        getRequestInfo().Cvv2 = selectedCard.getCvv2();
        getRequestInfo().ExpireDate = selectedCard.getExpireDate();
        getRequestInfo().CardTitle =selectedCard.getTitle();
        getRequestInfo().Type = 8;
        getRequestInfo().CardAccountType = selectedCard.getCardType();
        getRequestInfo().services = selectedCard.getServices();
    }

	/**
	 * Resets the shared request info to empty strings with Type 8 and account type 1, so a later
	 * screen does not pick up a previously chosen card.
	 */
	private void clearRequestInfo() {
		getRequestInfo().CardNumber = "";
		getRequestInfo().Cvv2 = "";
		getRequestInfo().ExpireDate = "";
		getRequestInfo().CardTitle = "";
		getRequestInfo().Type = 8;
		getRequestInfo().CardAccountType = 1;
		getRequestInfo().services = "";
	}

	/**
	 * Returns the first card whose column strings[13] equals the given value and whose column
	 * strings[12] is true. The expire date and CVV2 are then overwritten only on the returned
	 * object, because no update call is made. An SQLException is printed and yields null.
	 */
	public CardInfo getSelectedCardIToAvoidDuplicate(String selectedAccountNumber) {
		CardInfo cardInfo = null;
		try {
			QueryBuilder queryBuilder = cardDao.queryBuilder();
			queryBuilder.where().eq(strings[13],selectedAccountNumber) .and().eq(strings[12], true);
			cardInfo = (CardInfo)cardDao.queryForFirst(queryBuilder
					.prepare());
			cardInfo.setExpireDate("");
			cardInfo.setCvv2(strings[11]);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return cardInfo;
	}
	/**
	 * Same lookup as the method above, but matches only on column strings[17].
	 */
	public CardInfo getSelectedCardInfo(String selectedAccountNumber) {
		CardInfo cardInfo = null;
		try {
			QueryBuilder queryBuilder = cardDao.queryBuilder();
			queryBuilder.where().eq(strings[17],selectedAccountNumber);
			cardInfo = (CardInfo)cardDao.queryForFirst(queryBuilder
                    .prepare());
			cardInfo.setExpireDate("");
			cardInfo.setCvv2(strings[16]);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return cardInfo;
	}
	public  String getSelectedString(String listItemData) {
			String[] parts = listItemData.split("");
			return parts[parts.length - 1].substring(0, parts[parts.length - 1].length() - 1);
	}

		/**
		 * The row's map toString is reduced by getSelectedString and checked against the update
		 * label first. The showcontex check comes next, so a long press that opened the dialog
		 * does not also open the card. Cards with an empty services string go to screen
		 * strings[18]; the rest also get CommandName strings[21] and go to strings[22]. Any
		 * exception is logged with its message.
		 */
		@Override
		protected void onListItemClick(ListView l, View v, int position, long id) {
			super.onListItemClick(l, v, position, id);
			try {
				String selectedAccountNumber = getSelectedString(l
						.getItemAtPosition(position).toString());
				// if position is header item
				if (selectedAccountNumber.endsWith(getString(R.string.list_update_cards))) {
					getRequestInfo().CardNumber = "";
					getRequestInfo().CardTitle = "";
					navigateTo(strings[20]);
					return;
				}
				if (showcontex){
					return;
				}
				CardInfo cardInfo = getSelectedCardIToAvoidDuplicate(selectedAccountNumber);
				if (cardInfo.getServices().equals("")) {
					fillRequestInfo(cardInfo);
					navigateTo(strings[18]);
					return;
				}
				fillRequestInfo(cardInfo);
				getRequestInfo().CommandName=strings[21];
				navigateTo(strings[22]);
			} catch (Exception e) {
				Log.e(strings[19], e.getMessage());
			}
		}

		/**
		 * Table of strings shared by the whole class, built once at class load; each use refers to
		 * an entry by its fixed index.
		 */
		private static final String[] strings;

		static {
			String[] encoded = new String[]{
					"", "", "", "", "", "", "", "", "", "", "", "", "",
					"", "", "", "", "", "", "", "", "", "", "", ""};
			strings = new String[encoded.length];
			for (int n = 0; n < encoded.length; n++) {
				strings[n] = decode(encoded[n]);
			}
		}

		// reverses the XOR masking of the string table
		private static String decode(String encoded) {
			// The key is picked by character index mod 5, so the keys repeat every five
			// characters; the character at index 7, for instance, uses the case for 2. XOR is its
			// own inverse, and the result is interned.
			char[] chars = encoded.toCharArray();
			for (int n = 0; n < chars.length; n++) {
				int key;
				switch (n % 5) {
				case 0:
					key = 68;
					break;
				case 1:
					key = 92;
					break;
				case 2:
					key = 30;
					break;
				case 3:
					key = 77;
					break;
				default:
					key = 115;
					break;
				}
				chars[n] = (char) (key ^ chars[n]);
			}
			return new String(chars).intern();
		}

		private static final int MENU_BACK=2;
		/**
		 * MENU_DELETE is handled by both onOptionsItemSelected and onContextItemSelected.
		 */
		private static final int MENU_DELETE=0;
		private static final int MENU_HOME=1;
		
		private static final int	MENU_PREFERENCES	=22;
		
        /**
         * registerForContextMenu is what makes a long press reach onCreateContextMenu. An
         * SQLException from getCardInfoDao skips the remaining steps, so no adapter is set.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
        	try {
        		super.onCreate(savedInstanceState);
        		setTitleTypeFaceWithText(getString(R.string.cards_list));
                dataBaseHelper = new DataBaseHelper(this);
                cardDao = dataBaseHelper.getCardInfoDao();
                setListAdapter(buildCardAdapter());
                registerForContextMenu(getListView());
                clearRequestInfo();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        /**
         * Only the preferences and back items are added; back has order 0, so it is listed first.
         */
        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
        	menu.add(1, MENU_PREFERENCES, 1, R.string.about).setIcon(R.drawable.preferences_icon);
    		menu.add(1, MENU_BACK, 0, R.string.back).setIcon(R.drawable.back_icon);
    		return true;
        }
        
        /**
         * The ContextMenu argument is left empty and an AlertDialog with edit and delete items is
         * shown instead. Positions at or below headerCount get no dialog. With headerCount 1,
         * position 2 selects cards.get(0). showcontex is set true before the dialog opens.
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        	if (info.position>headerCount){
        		selectedCard=cards.get(info.position-headerCount-1);
        		showcontex=true;
        		AlertDialog.Builder builder=new AlertDialog.Builder(this);
        		builder.setTitle(selectedCard.getTitle());
        		builder.setItems(new CharSequence[]{getString(R.string.edit_card),getString(R.string.delete_card)}, new CardMenuClickListener(this));
        		builder.setOnCancelListener(new CardMenuCancelListener(this));
        		builder.create().show();
        	}
        }
        /**
         * The item under the list's current selection is looked up before the switch, and its text
         * identifies the card for the card-related cases. Back finishes this screen and restarts
         * CommandList with FLAG_ACTIVITY_CLEAR_TOP. Only back and preferences return true.
         */
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
        	Intent i;
        	Object selectedItem=getListAdapter().getItem((int) getSelectedItemId());
        	switch (item.getItemId()) {
    		case MENU_DELETE:
                 deleteCard( getSelectedCardInfo(getSelectedString(selectedItem.toString())));
                 setListAdapter(buildCardAdapter());
				break;
			case MENU_BACK:
				finish();
				 i = new Intent(this, CommandList.class);
				 i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
				return true;
			case MENU_HOME:
				getSelectedCardInfo(getSelectedString(selectedItem.toString()));
				getRequestInfo().CardNumber = "";
				getRequestInfo().CardTitle = "";
				navigateTo(strings[24]);
				break;
			case REFRESH_ID:

             fillRequestInfo(getSelectedCardInfo(getSelectedString(selectedItem.toString())));
             navigateTo(strings[23]);
             finish();
             break;

      		case MENU_PREFERENCES:
      		finish();
      		  i = new Intent(this, ConfigurationsList.class);
      		                  startActivity(i);
      		                  return true;
			default:
				break;
			}
        	return false;
        }
        /**
         * Rebuilding here lets the list show the database as it stands after an edit or delete on
         * another screen.
         */
        @Override
        protected void onResume() {

        	try {
        		super.onResume();
                setListAdapter(buildCardAdapter());
                registerForContextMenu(getListView());
                clearRequestInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * Static, so the dialog listeners can call it with the activity passed to them; it opens
         * screen strings[14] with a one-entry Bundle holding false under key strings[15], then
         * finishes this screen.
         */
        static void editSelectedCard(CardList list) {
        	list.fillRequestInfo(list.selectedCard);
        	Bundle b = new Bundle(1);
        	b.putBoolean(strings[15], false);
        	list.navigateTo(strings[14], b);
        	list.finish();
        }

        /**
         * Deletes the dialog's card and rebuilds the rows so the removed card disappears at once.
         */
        static void deleteSelectedCard(CardList list) {
        	list.deleteCard(list.selectedCard);
        	list.setListAdapter(list.buildCardAdapter());
        }

        /**
         * Returns the value it stored, so a listener can set the flag and use the result in one
         * expression.
         */
        static boolean setShowContext(CardList list, boolean value) {
        	list.showcontex = value;
        	return value;
        }

        private static final int	REFRESH_ID	=5;

		/**
		 * REFRESH_ID opens the same edit screen with the same Bundle as editSelectedCard.
		 */
		@Override
		public boolean onContextItemSelected(MenuItem item) {

			switch (item.getItemId()) {

			case MENU_DELETE:
				deleteCard(selectedCard);
				setListAdapter(buildCardAdapter());
				break;
			case REFRESH_ID:
				fillRequestInfo(selectedCard);
				Bundle b =new Bundle(1);
				b.putBoolean(strings[15], false);
				navigateTo(strings[14], b);
				finish();
			default:
		        return true;
			}
			return true;
		}


}
