package app.convert;

/**tập hợp id của các menu trong resc*/
public final class MenuIds {

    public static final int fmc_multi_results_menu;
    public static final int fmc_multi_convert_menu;

    static {
        fmc_multi_convert_menu= 2131558401;
        fmc_multi_results_menu = 2131558402;
    }

}
