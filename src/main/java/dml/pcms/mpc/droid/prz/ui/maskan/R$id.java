/*
 * Holds the int IDs that Android assigns to views and menu items, one static constant per name.
 * Android calls such as findViewById take these values, and MenuItem.getItemId returns them. Each
 * value is laid out as 0xPPTTEEEE: package byte 0x7f, then type byte 0x09, which every field here
 * shares, then a 16-bit entry index. The class holds nothing else and has no behavior. Every field
 * is a compile-time constant, so javac copies its number into each class that reads it. A changed
 * value only reaches those classes once they are recompiled.
 */
package dml.pcms.mpc.droid.prz.ui.maskan;

/** АВТОМАТИЧЕСКИ ГЕНЕРИРАНЫЙ ФАЙЛ. НЕ РЕДАКТУВАТЬ */
public final class R$id {
    /**
     * Fields are sorted by name in case-sensitive ASCII order, so the capitalized names all come
     * before every lowercase one. Numeric values do not follow that order. DesType is 0x7f0900e8
     * (entry 232), while the next field, EditText01, is 0x7f09006f (entry 111).
     */
    public static final int DesType=0x7f0900e8;
    /**
     * Worked split of 0x7f09006f: top byte 0x7f is the package, next byte 0x09 the id type, and
     * the low 16 bits 0x006f give entry 111. Views are matched on the whole 32-bit int, so the
     * entry number alone identifies nothing.
     */
    public static final int EditText01=0x7f09006f;
    public static final int ImageView01=0x7f090119;
    public static final int LastEvoucherVendorsList=0x7f0900c2;
    public static final int LinearLayout01=0x7f090026;
    public static final int SpinnerPerTransaction=0x7f0900f1;
    /**
     * Differs from textView01 only in the case of its first letter, yet the two are separate IDs:
     * 0x7f0900d1 (entry 209) versus 0x7f090090 (entry 144). Using one in place of the other still
     * compiles but addresses a different view.
     */
    public static final int TextView01=0x7f0900d1;
    /**
     * account1 to account4 happen to be consecutive, 0x7f09009a to 0x7f09009d. accountText1 to
     * accountText4 sit two apart (0x14, 0x16, 0x18, 0x1a) because hyphen1 to hyphen3 hold the odd
     * entries between them. Deriving one ID from another by adding 1 therefore holds for the first
     * group only.
     */
    public static final int account1=0x7f09009a;
    public static final int account2=0x7f09009b;
    public static final int account3=0x7f09009c;
    public static final int account4=0x7f09009d;
    public static final int accountText=0x7f09009f;
    public static final int accountText1=0x7f090014;
    public static final int accountText2=0x7f090016;
    public static final int accountText3=0x7f090018;
    public static final int accountText4=0x7f09001a;
    public static final int accountTypeList=0x7f09001f;
    public static final int amountsList=0x7f090087;
    public static final int app_picker_list_item_icon=0x7f090024;
    public static final int app_picker_list_item_label=0x7f090025;
    public static final int back_button=0x7f0900ba;
    public static final int bankNumberList=0x7f090027;
    public static final int bannertxt=0x7f090009;
    public static final int barcode_image_view=0x7f090034;
    public static final int blankRow=0x7f090076;
    public static final int bookmark_title=0x7f09002f;
    public static final int bookmark_url=0x7f090030;
    public static final int bottom_control_bar=0x7f090045;
    public static final int btnAccountOK=0x7f09000f;
    public static final int btnAccountOK1=0x7f090126;
    public static final int btnAccountTypeOK=0x7f090020;
    public static final int btnActivate=0x7f090136;
    public static final int btnAdd=0x7f090095;
    public static final int btnCardOK=0x7f090042;
    public static final int btnChangePasswordOK=0x7f090051;
    public static final int btnChequeOk=0x7f09005e;
    public static final int btnChequeRequestOk=0x7f090057;
    public static final int btnChoosePaymentTypeAccount=0x7f090060;
    public static final int btnChoosePaymentTypeCard=0x7f09005f;
    public static final int btnLastEvoucherOK=0x7f0900c4;
    public static final int btnListOrGrid=0x7f0900cf;
    public static final int btnLogin=0x7f0900ae;
    /**
     * Case-sensitive sorting puts btnOK, btnOKTest and btnOKbankPhoneNumbers ahead of btnOk, since
     * 'K' is ASCII 75 and 'k' is 107. btnOK (0x7f09002d) and btnOk (0x7f090100) are distinct IDs
     * that differ only by one letter's case.
     */
    public static final int btnOK=0x7f09002d;
    public static final int btnOKTest=0x7f0900d9;
    public static final int btnOKbankPhoneNumbers=0x7f090029;
    public static final int btnOk=0x7f090100;
    public static final int btnOkChangeDefaultAcc=0x7f090047;
    public static final int btnPaiaInquiry=0x7f0900f6;
    public static final int btnPassOK=0x7f09008e;
    public static final int btnRETURN=0x7f090079;
    public static final int btnSaveMobileNumber=0x7f0900b5;
    public static final int btnSaveNationalCode=0x7f0900b6;
    public static final int btnSaveSMSSendType=0x7f090070;
    public static final int btnSelectAcount=0x7f0900bf;
    public static final int btnSwitchExit=0x7f09011e;
    public static final int btnUpdate=0x7f09002a;
    public static final int btnView=0x7f090096;
    public static final int btnWaitDialog=0x7f09002e;
    public static final int btnacc=0x7f090022;
    public static final int btncancel=0x7f090023;
    public static final int btndeactivate=0x7f090146;
    public static final int btnhelplist=0x7f090093;
    public static final int btnsendtype=0x7f090073;
    public static final int btnservices=0x7f090098;
    /**
     * Distinct from btnUpdate above: this is 0x7f090118 (entry 280), that one 0x7f09002a (entry
     * 42). The two names sort far apart only because of the capital U.
     */
    public static final int btnupdate=0x7f090118;
    public static final int btnviewdetail=0x7f090142;
    public static final int btnviewreport=0x7f090144;
    public static final int buttomArea=0x7f090128;
    public static final int button1=0x7f09007f;
    public static final int cardOwnerName=0x7f090078;
    public static final int cardPassword=0x7f0900c0;
    public static final int chargeServiceList=0x7f090103;
    public static final int checkBox=0x7f090120;
    /**
     * Not the same view as checkBox just above. checkbox is 0x7f0900d2 (entry 210) and checkBox is
     * 0x7f090120 (entry 288), so a lookup with the wrong case finds a different view or none.
     */
    public static final int checkbox=0x7f0900d2;
    public static final int chkAccount=0x7f09010d;
    public static final int chkAuthenticateAtLogin=0x7f0900a9;
    public static final int chkCard=0x7f09010f;
    public static final int chkCharity=0x7f090111;
    public static final int chkDAILY=0x7f09010c;
    public static final int chkGPRS=0x7f09006c;
    public static final int chkSMS=0x7f090069;
    public static final int chkTRAN=0x7f09010b;
    public static final int cif=0x7f09008b;
    public static final int cmbChequeBookCount=0x7f090056;
    public static final int contents_supplement_text_view=0x7f09003b;
    public static final int contents_text_view=0x7f09003a;
    /**
     * Takes entry 0, so its value equals the type base 0x7f090000. decode_failed and
     * decode_succeeded follow at entries 1 and 2.
     */
    public static final int decode=0x7f090000;
    public static final int decode_failed=0x7f090001;
    public static final int decode_succeeded=0x7f090002;
    public static final int defaultaccount=0x7f09004b;
    public static final int dividerPanel=0x7f090046;
    public static final int dividerPanel1=0x7f090141;
    public static final int dividerPanel2=0x7f090143;
    public static final int dividerPanel3=0x7f090145;
    public static final int dividerPanelBottom=0x7f09000e;
    public static final int dividerPanelBottom1=0x7f090028;
    public static final int dividerPanelBottom2=0x7f090097;
    public static final int done_button=0x7f0900bb;
    public static final int editTextAmount=0x7f090101;
    public static final int enHistory=0x7f090052;
    public static final int enHistory1=0x7f0900bc;
    public static final int firstRow=0x7f0900e0;
    public static final int fontSizeList=0x7f09004c;
    public static final int format_text_view=0x7f090035;
    public static final int gridOfData=0x7f0900ce;
    public static final int header=0x7f090092;
    /**
     * header1 is 0x7f090091, one below header at 0x7f090092. A numeric suffix on a name says
     * nothing about which value is larger, as txtAccountNumber (0x7f09000d) and txtAccountNumber1
     * (0x7f090125) also show.
     */
    public static final int header1=0x7f090091;
    public static final int help_contents=0x7f0900b9;
    public static final int history_detail=0x7f0900be;
    public static final int history_title=0x7f0900bd;
    public static final int hyphen1=0x7f090015;
    public static final int hyphen2=0x7f090017;
    public static final int hyphen3=0x7f090019;
    public static final int icon=0x7f0900d0;
    public static final int imageOfItem=0x7f0900b7;
    public static final int imageView=0x7f09000a;
    /**
     * image_view (0x7f090094), imageView (0x7f09000a) and ImageView01 (0x7f090119) are three
     * separate IDs despite their near-identical names.
     */
    public static final int image_view=0x7f090094;
    public static final int jarm=0x7f0900da;
    public static final int label=0x7f090044;
    public static final int languageList=0x7f09004d;
    public static final int launch_product_query=0x7f090003;
    public static final int layerSMSTypeRG1=0x7f090068;
    public static final int layerSMSTypeRG2=0x7f09006b;
    public static final int layout3=0x7f0900f0;
    public static final int layouttransfermoney=0x7f0900ea;
    public static final int lblAccNo=0x7f09001c;
    public static final int lblAccount=0x7f09010e;
    public static final int lblAccountType=0x7f09001e;
    public static final int lblActivationKey=0x7f0900b1;
    public static final int lblActivationKeySent=0x7f09011b;
    public static final int lblActivationKeySentExitSwitch=0x7f09011a;
    public static final int lblActivationKeySentImage=0x7f09011c;
    public static final int lblAmount=0x7f0900e9;
    public static final int lblAuthenticateAtLogin=0x7f0900a8;
    public static final int lblBankName=0x7f090133;
    public static final int lblCIF=0x7f09008a;
    public static final int lblCard=0x7f090110;
    public static final int lblCharity=0x7f090112;
    public static final int lblChequeSeries=0x7f090058;
    public static final int lblCount=0x7f0900ee;
    public static final int lblCvv2=0x7f0900f7;
    public static final int lblDecAcc=0x7f0900e5;
    public static final int lblDes=0x7f09012a;
    public static final int lblDesType=0x7f0900e7;
    public static final int lblDescription=0x7f0900f3;
    public static final int lblDest=0x7f09009e;
    public static final int lblFirstName=0x7f09012d;
    public static final int lblIR=0x7f09012c;
    public static final int lblLastName=0x7f09012f;
    public static final int lblMobileNumber=0x7f0900af;
    public static final int lblMobileNumberlbl=0x7f0900b0;
    public static final int lblNationlCode=0x7f0900b3;
    public static final int lblOwnerName=0x7f090131;
    public static final int lblPASSWORD4FIRSTTIME=0x7f0900aa;
    public static final int lblPass=0x7f09008c;
    public static final int lblREPASSWORD4FIRSTTIME=0x7f0900ac;
    public static final int lblRFIDOtherAmount=0x7f0900a0;
    public static final int lblRFIDOtherSerial=0x7f0900a4;
    public static final int lblSrc=0x7f090099;
    public static final int lblchequeamount=0x7f09005c;
    public static final int lblchequeserial=0x7f09005a;
    public static final int lbldestination=0x7f09013f;
    public static final int lblpaytoolservice=0x7f090102;
    public static final int lblregularcode=0x7f09013d;
    public static final int lblresult=0x7f090065;
    public static final int lblservicename=0x7f090063;
    public static final int lblservicetype=0x7f090061;
    public static final int lbltimeout=0x7f090080;
    public static final int lbltxtviewempty=0x7f09011d;
    public static final int left_pic=0x7f09007a;
    public static final int linearLayout=0x7f0900fb;
    public static final int linearLayout1=0x7f0900c1;
    public static final int linearlay=0x7f090021;
    public static final int list=0x7f090043;
    public static final int listview_log_response=0x7f0900d8;
    public static final int loginInput=0x7f09007d;
    public static final int m_content=0x7f0900fe;
    public static final int m_layout=0x7f090008;
    public static final int m_scroll=0x7f09000b;
    /**
     * The menu_ fields are item IDs under type 0x09, the same type as view IDs. The menu resources
     * themselves live in R$menu under type 0x0c, so a value from this group never names a menu
     * resource. These ten items take entries 0x147 to 0x150, but in a different order from their
     * names.
     */
    public static final int menu_blue=0x7f090150;
    public static final int menu_encode=0x7f09014b;
    public static final int menu_green=0x7f09014f;
    public static final int menu_help=0x7f09014a;
    public static final int menu_history=0x7f090148;
    public static final int menu_history_clear_text=0x7f09014d;
    public static final int menu_history_send=0x7f09014c;
    public static final int menu_red=0x7f09014e;
    public static final int menu_settings=0x7f090149;
    public static final int menu_share=0x7f090147;
    public static final int messageList=0x7f090077;
    public static final int meta_text_view=0x7f090039;
    public static final int meta_text_view_label=0x7f090038;
    public static final int mobiletypeList=0x7f090082;
    public static final int msgBtnCancel=0x7f0900df;
    public static final int msgBtnOk=0x7f0900de;
    public static final int msgText=0x7f0900dd;
    public static final int newCard=0x7f09003f;
    public static final int oldlbl=0x7f090048;
    public static final int page_number_view=0x7f090108;
    public static final int paiaCode=0x7f0900f5;
    public static final int password=0x7f09008d;
    public static final int paymentCardTitle=0x7f0900fd;
    public static final int paymentList=0x7f0900fc;
    public static final int preview_view=0x7f090031;
    public static final int progressBar=0x7f090121;
    public static final int query_button=0x7f090106;
    public static final int query_text_view=0x7f090105;
    public static final int quit=0x7f090004;
    public static final int radioActivate=0x7f090135;
    public static final int relative01=0x7f09008f;
    public static final int relativecomponents=0x7f09001b;
    public static final int resLayout=0x7f0900d3;
    public static final int restart_preview=0x7f090005;
    public static final int result=0x7f090066;
    public static final int result_button_view=0x7f09003c;
    public static final int result_list_view=0x7f090107;
    public static final int result_view=0x7f090033;
    public static final int return_scan_result=0x7f090006;
    public static final int rgSendType=0x7f090067;
    public static final int secondRow=0x7f0900e3;
    public static final int serialList=0x7f0900a3;
    public static final int servicename=0x7f090064;
    public static final int servicetype=0x7f090062;
    public static final int share_app_button=0x7f090113;
    public static final int share_bookmark_button=0x7f090114;
    public static final int share_clipboard_button=0x7f090116;
    public static final int share_contact_button=0x7f090115;
    public static final int share_text_view=0x7f090117;
    public static final int shopper_button=0x7f09003d;
    public static final int singlediableitem=0x7f090049;
    public static final int singlediableitemn=0x7f09004a;
    public static final int snippet_view=0x7f090109;
    public static final int spinner_show=0x7f0900db;
    public static final int status_view=0x7f09003e;
    public static final int sub_text_seen=0x7f09007c;
    public static final int text1=0x7f09006a;
    public static final int text2=0x7f09006d;
    public static final int text3=0x7f09010a;
    public static final int textOfItem=0x7f0900b8;
    public static final int textView=0x7f09011f;
    /**
     * textView01 (0x7f090090), textView (0x7f09011f), textView1 (0x7f090055) and TextView01
     * (0x7f0900d1) are four unrelated IDs, so the exact spelling and case decide which view is
     * meant.
     */
    public static final int textView01=0x7f090090;
    public static final int textView1=0x7f090055;
    public static final int textView2=0x7f090053;
    public static final int textViewAccNum=0x7f0900d5;
    public static final int textViewAction=0x7f0900c8;
    public static final int textViewAmount=0x7f0900c6;
    public static final int textViewAmountEvoucher=0x7f0900ca;
    public static final int textViewCategoriesTitle=0x7f090072;
    public static final int textViewChargeEvoucher=0x7f0900cd;
    public static final int textViewCount=0x7f0900c7;
    public static final int textViewCountEvoucher=0x7f0900cb;
    public static final int textViewDate=0x7f0900c5;
    public static final int textViewDateEvoucher=0x7f0900c9;
    public static final int textViewIP=0x7f09006e;
    public static final int textViewResponseDateTime=0x7f0900d4;
    public static final int textViewResponseResult=0x7f0900d7;
    public static final int textViewSerialEvoucher=0x7f0900cc;
    public static final int textViewTitleResult=0x7f0900d6;
    public static final int text_main_seen=0x7f09007b;
    public static final int time_text_view=0x7f090037;
    public static final int topArea=0x7f090127;
    public static final int top_control_bar=0x7f090071;
    public static final int top_control_bar_test=0x7f090074;
    public static final int txtAbout=0x7f090007;
    public static final int txtAccNo=0x7f09001d;
    public static final int txtAccountNumber=0x7f09000d;
    public static final int txtAccountNumber1=0x7f090125;
    public static final int txtAccountSerial=0x7f090013;
    public static final int txtAccountTitle=0x7f09000c;
    public static final int txtAccountTitle1=0x7f090123;
    public static final int txtAccountType=0x7f090011;
    public static final int txtActivationKey=0x7f0900b2;
    public static final int txtAmount=0x7f090086;
    public static final int txtBankName=0x7f090134;
    public static final int txtBillId=0x7f09002b;
    public static final int txtBillPayment=0x7f09002c;
    public static final int txtBranchNumber=0x7f090010;
    public static final int txtCardNumber=0x7f090041;
    public static final int txtCardTitle=0x7f090040;
    public static final int txtChequeAmount=0x7f09005d;
    public static final int txtChequeBranchCode=0x7f090054;
    public static final int txtChequeSerial=0x7f09005b;
    public static final int txtChequeSeries=0x7f090059;
    public static final int txtCommandName=0x7f090075;
    public static final int txtCount=0x7f0900ef;
    public static final int txtCurrentPassword=0x7f09004e;
    public static final int txtCustomerNumber=0x7f090012;
    public static final int txtCvv2=0x7f0900f8;
    public static final int txtDecAcc=0x7f0900e6;
    public static final int txtDescription=0x7f0900f4;
    public static final int txtDstCard=0x7f09012b;
    public static final int txtEmailAddress=0x7f090089;
    public static final int txtEmailTitle=0x7f090088;
    public static final int txtExValue=0x7f0900e4;
    public static final int txtExpireDateMONTH=0x7f0900fa;
    public static final int txtExpireDateYEAR=0x7f0900f9;
    public static final int txtFaxNumber=0x7f0900a7;
    public static final int txtFaxTitle=0x7f0900a6;
    /**
     * Each date group lists DAY, MONTH, YEAR by name but holds values in YEAR, MONTH, DAY order.
     * Here txtFirstDateYEAR is 0x7f0900eb, MONTH 0x7f0900ec and DAY 0x7f0900ed. The txtFromDate
     * group (0x137 to 0x139) and the txtToDate group (0x13a to 0x13c) follow the same pattern.
     */
    public static final int txtFirstDateDAY=0x7f0900ed;
    public static final int txtFirstDateMONTH=0x7f0900ec;
    public static final int txtFirstDateYEAR=0x7f0900eb;
    public static final int txtFirstName=0x7f09012e;
    public static final int txtFromDateDAY=0x7f090139;
    public static final int txtFromDateMONTH=0x7f090138;
    public static final int txtFromDateYEAR=0x7f090137;
    public static final int txtLastEvoucherVendors=0x7f0900c3;
    public static final int txtLastName=0x7f090130;
    public static final int txtLoginPass=0x7f09007e;
    public static final int txtMerchantId=0x7f0900dc;
    public static final int txtMobileNumber=0x7f090083;
    public static final int txtName=0x7f0900e1;
    public static final int txtNationlCode=0x7f0900b4;
    public static final int txtNewPassword=0x7f09004f;
    public static final int txtNewPasswordRep=0x7f090050;
    public static final int txtNumber=0x7f090124;
    public static final int txtOldPassword=0x7f0900ff;
    public static final int txtOwnerName=0x7f090132;
    public static final int txtPassword=0x7f0900ab;
    public static final int txtPeriodically=0x7f0900f2;
    public static final int txtRFIDOtherAmount=0x7f0900a1;
    public static final int txtRFIDOtherSerial=0x7f0900a5;
    public static final int txtRFIDSerial=0x7f090104;
    public static final int txtRepassword=0x7f0900ad;
    public static final int txtSrcCard=0x7f090129;
    public static final int txtTitle=0x7f090122;
    public static final int txtToDateDAY=0x7f09013c;
    public static final int txtToDateMONTH=0x7f09013b;
    public static final int txtToDateYEAR=0x7f09013a;
    public static final int txtValue=0x7f0900e2;
    public static final int txtVendors=0x7f090084;
    public static final int txtdestination=0x7f090140;
    public static final int txtmobile=0x7f090081;
    public static final int txtregularcode=0x7f09013e;
    public static final int txtserial=0x7f0900a2;
    public static final int type_text_view=0x7f090036;
    public static final int vendorsList=0x7f090085;
    /**
     * Last by name, yet it holds 0x7f090032, entry 50, well below many earlier fields. Position in
     * this list carries no information about the value.
     */
    public static final int viewfinder_view=0x7f090032;
}
