// Stand-in for Play Games' activity result codes (com.google.android.gms.games). It does no
// network.
package com.google.android.gms.games;

/**
 * Result codes the Play Games screens return to onActivityResult.
 */
public final class GamesActivityResultCodes {

    /**
     * The player signed out from a Play Games screen.
     */
    public static final int RESULT_SIGN_OUT = 10001;

    private GamesActivityResultCodes() {
    }
}
