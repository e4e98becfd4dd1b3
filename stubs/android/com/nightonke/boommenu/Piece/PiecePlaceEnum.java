// Stand-in for BoomMenu 2.x com.nightonke.boommenu.Piece.PiecePlaceEnum.
package com.nightonke.boommenu.Piece;

/**
 * How the pieces sit on a BoomMenuButton; DOT_n_k and HAM_n have n pieces. The attribute value of
 * bmb_piecePlaceEnum is the constant's index here; any other value is Unknown.
 */
public enum PiecePlaceEnum {

    DOT_1, DOT_2_1, DOT_2_2, DOT_3_1, DOT_3_2, DOT_3_3, DOT_3_4, DOT_4_1, DOT_4_2,
    DOT_5_1, DOT_5_2, DOT_5_3, DOT_5_4, DOT_6_1, DOT_6_2, DOT_6_3, DOT_6_4, DOT_6_5, DOT_6_6,
    DOT_7_1, DOT_7_2, DOT_7_3, DOT_7_4, DOT_7_5, DOT_7_6,
    DOT_8_1, DOT_8_2, DOT_8_3, DOT_8_4, DOT_8_5, DOT_8_6, DOT_8_7, DOT_9_1, DOT_9_2, DOT_9_3,
    HAM_1, HAM_2, HAM_3, HAM_4, HAM_5, HAM_6,
    Unknown;

    public static PiecePlaceEnum getEnum(int value) {
        return value < 0 || value >= Unknown.ordinal() ? Unknown : values()[value];
    }

    /** The number of pieces, read off the name (DOT_6_1 and HAM_6 have six); -1 for Unknown. */
    public int pieceNumber() {
        if (this == Unknown) {
            return -1;
        }
        return Integer.parseInt(name().substring(4, 5));
    }
}
