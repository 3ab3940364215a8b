/*
 * Declares three menu identifiers as public compile-time int constants in a final class.
 */
package com.galvolix.videotrimmer;

public final class MenuIds{
    public static final int vid_trimmer_menu=2131558407;
    public static final int fmc_multi_convert_menu=2131558401;
    public static final int fmc_multi_results_menu=2131558402;
}
