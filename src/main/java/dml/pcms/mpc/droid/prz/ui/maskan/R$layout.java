/*
 * Holds the int IDs of the app's layout resources, the values that Activity.setContentView and
 * LayoutInflater.inflate take to build a screen or row from XML. Each value is 0x7f, then type
 * byte 0x03 shared by every field here, then a 16-bit entry index. Unlike R$id, the values climb
 * by one per field in name order. The run goes from aboutactivityui at 0x7f030000 to
 * viewregulartransfercodes at 0x7f03007a.
 */
package dml.pcms.mpc.droid.prz.ui.maskan;

/** АВТОМАТИЧЕСКИ ГЕНЕРИРАНЫЙ ФАЙЛ. НЕ РЕДАКТУВАТЬ */
public final class R$layout {
    /**
     * Entry 0, so its value equals the type base 0x7f030000. Because the run has no gaps, any
     * layout's value is 0x7f030000 plus its zero-based position in this list. For example, main
     * sits at position 72 and holds 0x7f030048.
     */
    public static final int aboutactivityui=0x7f030000;
    public static final int accountactivity=0x7f030001;
    public static final int accountenactivity=0x7f030002;
    public static final int accounttext=0x7f030003;
    public static final int accounttypeactivity=0x7f030004;
    public static final int agreement=0x7f030005;
    public static final int agriagreement=0x7f030006;
    public static final int app_picker_list_item=0x7f030007;
    public static final int banknumberactivity=0x7f030008;
    public static final int billactivity=0x7f030009;
    public static final int blank=0x7f03000a;
    public static final int bookmark_picker_list_item=0x7f03000b;
    /**
     * Holds 0x7f03000c, while R$menu.capture is 0x7f0c0000. The two constants share a name but
     * carry different type bytes, so neither can stand in for the other.
     */
    public static final int capture=0x7f03000c;
    public static final int cardactivity=0x7f03000d;
    public static final int cardlist=0x7f03000e;
    public static final int cardlistupdate=0x7f03000f;
    public static final int changedefaultaccount=0x7f030010;
    public static final int changefontsize=0x7f030011;
    public static final int changelanguageactivity=0x7f030012;
    public static final int changepasswordactivity=0x7f030013;
    public static final int changepasswordcardactivity=0x7f030014;
    public static final int chequeissuerequest=0x7f030015;
    public static final int chequeserial=0x7f030016;
    public static final int chequeserialagri=0x7f030017;
    public static final int choosebillpaymenttype=0x7f030018;
    public static final int choosehistoryfilteractivity=0x7f030019;
    public static final int choosepaymenttype=0x7f03001a;
    public static final int choosesmssendtype=0x7f03001b;
    public static final int commandlist=0x7f03001c;
    public static final int configurationbanner=0x7f03001d;
    public static final int confrimtosend=0x7f03001e;
    public static final int confrimtransfer=0x7f03001f;
    public static final int customespinnerwithoutsubtitle=0x7f030020;
    public static final int customespinnerwithoutsubtitlefa=0x7f030021;
    public static final int customspinner=0x7f030022;
    public static final int dialogactivity=0x7f030023;
    public static final int dialogtimeout=0x7f030024;
    public static final int directtopup=0x7f030025;
    public static final int emailactivity=0x7f030026;
    public static final int encardupdatecifpassword=0x7f030027;
    public static final int encardupdatelistactivity=0x7f030028;
    public static final int enchoosebillpaymenttype=0x7f030029;
    public static final int encode=0x7f03002a;
    public static final int encommandlist=0x7f03002b;
    public static final int enregulartransfer=0x7f03002c;
    public static final int entransfermoneytoaccountactivity=0x7f03002d;
    public static final int evoucheractivity=0x7f03002e;
    public static final int evoucherrfidactivity=0x7f03002f;
    public static final int faxactivity=0x7f030030;
    public static final int firstloginactivity=0x7f030031;
    public static final int getmobilenumber=0x7f030032;
    public static final int getnationalcode=0x7f030033;
    public static final int grid_of_item=0x7f030034;
    public static final int help=0x7f030035;
    public static final int helphistorybar=0x7f030036;
    public static final int helplistitems=0x7f030037;
    public static final int history_list_item=0x7f030038;
    public static final int installmentactivity=0x7f030039;
    public static final int languageselection=0x7f03003a;
    public static final int lastevouchertransactionactivity=0x7f03003b;
    public static final int lastresponsebills=0x7f03003c;
    public static final int lastresponseevoucher=0x7f03003d;
    public static final int lasttransaction=0x7f03003e;
    public static final int list_and_grid_switcher=0x7f03003f;
    public static final int list_of_item=0x7f030040;
    /**
     * Follows list_and_grid_switcher and list_of_item because '_' (ASCII 95) sorts before 'l'
     * (108). Its value 0x7f030041 is still exactly one above list_of_item's 0x7f030040.
     */
    public static final int listlayout=0x7f030041;
    public static final int listlayoutcheckboxfa=0x7f030042;
    public static final int listlayoutfa=0x7f030043;
    public static final int listlayoutwithcheckbox=0x7f030044;
    public static final int listviewlogresponse=0x7f030045;
    public static final int loginactivity=0x7f030046;
    public static final int loglist=0x7f030047;
    public static final int main=0x7f030048;
    public static final int mainspinner=0x7f030049;
    public static final int merchantactivity=0x7f03004a;
    public static final int message=0x7f03004b;
    public static final int messageactivity=0x7f03004c;
    public static final int messagerow=0x7f03004d;
    public static final int messagerowfa=0x7f03004e;
    public static final int newregulartransfer=0x7f03004f;
    public static final int paiainquiryactivity=0x7f030050;
    public static final int passwordactivity=0x7f030051;
    public static final int passwordmanagement=0x7f030052;
    public static final int paymentactivity=0x7f030053;
    public static final int paymentcardactivity=0x7f030054;
    public static final int prochgpassactivity=0x7f030055;
    public static final int publicdonation=0x7f030056;
    public static final int purchaseactivity=0x7f030057;
    public static final int responsethreebillsitem=0x7f030058;
    public static final int responsethreelastevoucher=0x7f030059;
    public static final int rfidrechargeactivity=0x7f03005a;
    public static final int rfidserialactivity=0x7f03005b;
    public static final int rfidtransfer=0x7f03005c;
    public static final int search_book_contents=0x7f03005d;
    public static final int search_book_contents_header=0x7f03005e;
    public static final int search_book_contents_list_item=0x7f03005f;
    public static final int securitypoints=0x7f030060;
    public static final int select_dialog_singlechoisecustom=0x7f030061;
    public static final int sendtransactiontofax=0x7f030062;
    public static final int serviceupdateactivity=0x7f030063;
    public static final int share=0x7f030064;
    /**
     * simple_spinner_item_two_lines precedes simplespinner for the same underscore-before-letter
     * reason. It takes entry 0x65 (101), and simplespinner takes 0x66.
     */
    public static final int simple_spinner_item_two_lines=0x7f030065;
    public static final int simplespinner=0x7f030066;
    public static final int simplespinneritemstyle=0x7f030067;
    public static final int smsgprstypesend=0x7f030068;
    public static final int spinnerdropdownitems=0x7f030069;
    public static final int spinneritems=0x7f03006a;
    public static final int splashactivity=0x7f03006b;
    public static final int switchexit=0x7f03006c;
    public static final int testtemp=0x7f03006d;
    public static final int ticalaccountactivity=0x7f03006e;
    public static final int topupactivity=0x7f03006f;
    public static final int transfermoneyactivity=0x7f030070;
    public static final int transfermoneycardactivity=0x7f030071;
    public static final int transfermoneycardtoaccountactivity=0x7f030072;
    public static final int transfersatnaactivity=0x7f030073;
    public static final int transfersatnaactivityowner=0x7f030074;
    public static final int updatecardandaccactivate=0x7f030075;
    public static final int updatecardandaccountactivity=0x7f030076;
    public static final int validatealertform=0x7f030077;
    public static final int viewdefaultaccountnumber=0x7f030078;
    public static final int viewregulartransfer=0x7f030079;
    /**
     * Last field, entry 0x7a (122). The 123 fields therefore use every entry from 0 to 122, with
     * no gaps or repeats.
     */
    public static final int viewregulartransfercodes=0x7f03007a;
}
