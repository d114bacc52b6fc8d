/*
 * Names every drawable resource and gives each its integer ID. The values run without a gap from
 * 2130837504 (0x7F020000) to 2130837688, one per field in name order, so the 185 entries are
 * indices 0 to 184 under the drawable type prefix. Code selects an image by passing one of these
 * constants to a drawable lookup. Because they are compile-time constants, callers hold copies of
 * the numbers rather than reading the field at run time.
 */
package dml.pcms.mpc.droid.prz.ui.maskan;

public final class R$drawable {
    /**
     * about is entry 0 of this type. The attribute named about has a different ID, so a name match
     * across the two classes does not mean a shared resource.
     */
    public static final int about = 2130837504;
    public static final int accountcredit = 2130837505;
    public static final int accountpayment = 2130837506;
    public static final int accounts = 2130837507;
    public static final int accountyouth = 2130837508;
    public static final int activationkey = 2130837509;
    public static final int add = 2130837510;
    /**
     * arm, like about and list, shares its name with an attribute but not its number: 2130837511
     * here is entry 7.
     */
    public static final int arm = 2130837511;
    public static final int background = 2130837512;
    public static final int balance = 2130837513;
    public static final int banknumber = 2130837514;
    public static final int bargh = 2130837515;
    public static final int bg = 2130837516;
    public static final int bill = 2130837517;
    public static final int bluelight_gradient_background = 2130837518;
    /**
     * bmpbg has four suffixed siblings, _ag, _en, _ma and _po, each with its own ID one apart.
     * Choosing a variant means choosing a different constant.
     */
    public static final int bmpbg = 2130837519;
    /**
     * Because IDs follow name order, bmpbg_ag equals bmpbg plus 1 only while no drawable sorts
     * between them. Adding one would renumber every later entry, so arithmetic on these IDs does
     * not hold up.
     */
    public static final int bmpbg_ag = 2130837520;
    public static final int bmpbg_en = 2130837521;
    public static final int bmpbg_ma = 2130837522;
    public static final int bmpbg_po = 2130837523;
    public static final int border = 2130837524;
    public static final int button_bl = 2130837525;
    public static final int button_bl_normal = 2130837526;
    /**
     * button_wh comes with normal, pressed and selected state images and with the four suffixed
     * sets. Each state image is a separate entry; for example, button_wh_pressed_ma is 2130837536.
     */
    public static final int button_wh = 2130837527;
    public static final int button_wh_ag = 2130837528;
    public static final int button_wh_en = 2130837529;
    public static final int button_wh_ma = 2130837530;
    public static final int button_wh_normal = 2130837531;
    public static final int button_wh_po = 2130837532;
    /**
     * button_wh_pressed itself is entry 29, and its _ag, _en, _ma and _po variants follow directly
     * at 30 to 33.
     */
    public static final int button_wh_pressed = 2130837533;
    public static final int button_wh_pressed_ag = 2130837534;
    public static final int button_wh_pressed_en = 2130837535;
    public static final int button_wh_pressed_ma = 2130837536;
    public static final int button_wh_pressed_po = 2130837537;
    public static final int button_wh_selected = 2130837538;
    public static final int buttonbg = 2130837539;
    public static final int cardcredit = 2130837540;
    public static final int carddelete = 2130837541;
    public static final int carddisable = 2130837542;
    public static final int cardetc = 2130837543;
    public static final int cardevoucher = 2130837544;
    public static final int cardlock = 2130837545;
    public static final int cardpayment = 2130837546;
    public static final int cards = 2130837547;
    public static final int cardtoaccounttransfer = 2130837548;
    public static final int cardtopup = 2130837549;
    public static final int cardyouth = 2130837550;
    public static final int changedef = 2130837551;
    /**
     * changedefacc and changedefacc2 are two separate images, 2130837552 and 2130837553.
     */
    public static final int changedefacc = 2130837552;
    public static final int changedefacc2 = 2130837553;
    public static final int check_grid_or_list = 2130837554;
    public static final int cheque = 2130837555;
    public static final int chequeblock = 2130837556;
    public static final int chequeconfirm = 2130837557;
    public static final int chequereport = 2130837558;
    public static final int chequerequest = 2130837559;
    public static final int chequestatus = 2130837560;
    public static final int combobg = 2130837561;
    public static final int confirm = 2130837562;
    public static final int donation = 2130837563;
    /**
     * edittext_white_container_wh has only _en and _ma variants, unlike the four-variant sets, so
     * there is no field for an _ag or _po form of it.
     */
    public static final int edittext_white_container_wh = 2130837564;
    public static final int edittext_white_container_wh_en = 2130837565;
    public static final int edittext_white_container_wh_ma = 2130837566;
    public static final int email = 2130837567;
    public static final int error = 2130837568;
    public static final int etc = 2130837569;
    public static final int exit = 2130837570;
    public static final int fax = 2130837571;
    public static final int font = 2130837572;
    public static final int gaaz_20110817_1889483339 = 2130837573;
    /**
     * gray_gradient_background has four suffixed variants, and gray_gradient_background_message
     * adds a base plus four more. Because _message sorts before _po, the plain _po variant lands
     * at 2130837583, after all the message entries.
     */
    public static final int gray_gradient_background = 2130837574;
    public static final int gray_gradient_background_ag = 2130837575;
    public static final int gray_gradient_background_en = 2130837576;
    public static final int gray_gradient_background_ma = 2130837577;
    public static final int gray_gradient_background_message = 2130837578;
    public static final int gray_gradient_background_message_ag = 2130837579;
    public static final int gray_gradient_background_message_en = 2130837580;
    public static final int gray_gradient_background_message_ma = 2130837581;
    public static final int gray_gradient_background_message_po = 2130837582;
    public static final int gray_gradient_background_po = 2130837583;
    public static final int green_gradient_background = 2130837584;
    /**
     * grid and gridd, like list and listt, are distinct entries that differ by one letter, and the
     * exact name decides which image is loaded.
     */
    public static final int grid = 2130837585;
    public static final int grid_banner_bg_en = 2130837586;
    public static final int gridd = 2130837587;
    public static final int hamrahaval = 2130837588;
    public static final int help = 2130837589;
    public static final int history = 2130837590;
    public static final int ic_action_list = 2130837591;
    public static final int ic_action_view_module = 2130837592;
    public static final int ic_launcher = 2130837593;
    public static final int ic_launcher_kesh = 2130837594;
    public static final int item_last_statement = 2130837595;
    public static final int langbtn1 = 2130837596;
    public static final int language = 2130837597;
    /**
     * lasrtransfers (2130837598) and lastransfers (2130837602) are likewise two different entries.
     * They are four apart because lastbills, lastemails and lastevouchers sort between them.
     */
    public static final int lasrtransfers = 2130837598;
    public static final int lastbills = 2130837599;
    public static final int lastemails = 2130837600;
    public static final int lastevouchers = 2130837601;
    public static final int lastransfers = 2130837602;
    public static final int lasttransactions = 2130837603;
    public static final int launcher_icon = 2130837604;
    public static final int linearlayout_bg = 2130837605;
    /**
     * list here is entry 102 of the drawable type and is unrelated to the attribute also called
     * list.
     */
    public static final int list = 2130837606;
    public static final int list_divider_bl = 2130837607;
    public static final int list_divider_wh = 2130837608;
    /**
     * The list_item_wh family holds base, new, pressed and selected images, each with its own ID.
     */
    public static final int list_item_bl = 2130837609;
    public static final int list_item_gr = 2130837610;
    public static final int list_item_wh = 2130837611;
    public static final int list_item_wh_new = 2130837612;
    public static final int list_item_wh_pressed = 2130837613;
    public static final int list_item_wh_selected = 2130837614;
    public static final int listt = 2130837615;
    public static final int loan = 2130837616;
    public static final int merchant = 2130837617;
    public static final int mobile = 2130837618;
    public static final int mokhaberat = 2130837619;
    public static final int mtn = 2130837620;
    /**
     * new_cell1 to new_cell5 are consecutive, 2130837621 to 2130837625, only because their names
     * sort together.
     */
    public static final int new_cell1 = 2130837621;
    public static final int new_cell2 = 2130837622;
    public static final int new_cell3 = 2130837623;
    public static final int new_cell4 = 2130837624;
    public static final int new_cell5 = 2130837625;
    public static final int ok = 2130837626;
    public static final int password = 2130837627;
    public static final int paya = 2130837628;
    public static final int pending = 2130837629;
    public static final int pin = 2130837630;
    public static final int register = 2130837631;
    public static final int regularlist = 2130837632;
    public static final int regulartransfer = 2130837633;
    /**
     * res_list_divider_wh, like edittext_white_container_wh, has only _en and _ma variants.
     */
    public static final int res_list_divider_wh = 2130837634;
    public static final int res_list_divider_wh_en = 2130837635;
    public static final int res_list_divider_wh_ma = 2130837636;
    public static final int retrieve = 2130837637;
    public static final int rfid = 2130837638;
    public static final int rfidbala = 2130837639;
    public static final int rfidblock = 2130837640;
    public static final int rfidlock = 2130837641;
    public static final int rfidrecharge = 2130837642;
    public static final int rightel = 2130837643;
    public static final int rtlist = 2130837644;
    public static final int satna = 2130837645;
    public static final int search = 2130837646;
    /**
     * securitypoints and securityponits are separate consecutive entries, 2130837647 and
     * 2130837648.
     */
    public static final int securitypoints = 2130837647;
    public static final int securityponits = 2130837648;
    public static final int sendtoemail = 2130837649;
    public static final int sendtype = 2130837650;
    public static final int services = 2130837651;
    public static final int set = 2130837652;
    public static final int setting = 2130837653;
    public static final int settings = 2130837654;
    public static final int shahrdari = 2130837655;
    public static final int share_via_barcode = 2130837656;
    public static final int sheba = 2130837657;
    public static final int shopper_icon = 2130837658;
    public static final int statement = 2130837659;
    public static final int statement_table = 2130837660;
    public static final int status = 2130837661;
    public static final int subcide = 2130837662;
    public static final int talia = 2130837663;
    public static final int terafic = 2130837664;
    public static final int title_bar_wh = 2130837665;
    public static final int transfer = 2130837666;
    public static final int txtaccount = 2130837667;
    public static final int txtcard = 2130837668;
    public static final int txtcheque = 2130837669;
    public static final int txtemail = 2130837670;
    public static final int txtetc = 2130837671;
    public static final int txtfax = 2130837672;
    public static final int txtgeneral = 2130837673;
    public static final int txtmobile = 2130837674;
    public static final int txtpass = 2130837675;
    public static final int txtseller = 2130837676;
    public static final int update = 2130837677;
    public static final int version = 2130837678;
    public static final int view = 2130837679;
    public static final int water = 2130837680;
    public static final int white_container_bl = 2130837681;
    public static final int white_container_gr = 2130837682;
    /**
     * white_container_message has the full set of four suffixed variants, 2130837684 to
     * 2130837687. white_container_wh at the end is entry 184, the highest drawable ID.
     */
    public static final int white_container_message = 2130837683;
    public static final int white_container_message_ag = 2130837684;
    public static final int white_container_message_en = 2130837685;
    public static final int white_container_message_ma = 2130837686;
    public static final int white_container_message_po = 2130837687;
    public static final int white_container_wh = 2130837688;
}
