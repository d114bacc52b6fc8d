/*
 * Maps each array resource name to its integer resource ID. All 26 values share the prefix 0x7F06
 * and differ only in the low entry index, so code passes these constants to array lookups rather
 * than holding the arrays themselves.
 */
package dml.pcms.mpc.droid.prz.ui.maskan;

public final class R$array {
    /**
     * Fields are sorted by name, not by ID. account_type is 2131099673, which is 0x7F060000 plus
     * 25, the highest entry here, while country_codes at 2131099648 is entry 0. Together the 26
     * entries fill 0 to 25 with no gap or repeat.
     */
    public static final int account_type = 2131099673;
    public static final int accounttype_list = 2131099668;
    public static final int cheque_book_count = 2131099659;
    public static final int country_codes = 2131099648;
    public static final int operators_list_agri = 2131099660;
    public static final int operators_list_en = 2131099666;
    public static final int operators_list_maskan = 2131099661;
    public static final int operators_list_maskan_topup = 2131099662;
    public static final int operators_list_postbank = 2131099664;
    public static final int operators_list_topup_postbank = 2131099665;
    public static final int paytoll_service_list = 2131099667;
    public static final int per_transaction_count = 2131099672;
    public static final int preferences_front_light_options = 2131099650;
    public static final int preferences_front_light_values = 2131099649;
    public static final int service_result = 2131099671;
    public static final int service_type = 2131099670;
    public static final int topup_options = 2131099663;
    public static final int transaction_count = 2131099669;
    public static final int voucher_amounts_Irancell = 2131099652;
    public static final int voucher_amounts_Irancell_topup = 2131099653;
    public static final int voucher_amounts_mci = 2131099654;
    public static final int voucher_amounts_rfid = 2131099651;
    public static final int voucher_amounts_ritel = 2131099655;
    public static final int voucher_amounts_ritel_maskan = 2131099656;
    public static final int voucher_amounts_talia_maskan = 2131099657;
    public static final int voucher_amounts_traffic = 2131099658;
}
