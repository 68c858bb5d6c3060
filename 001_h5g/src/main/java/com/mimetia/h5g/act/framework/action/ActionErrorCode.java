/*
 * Negative integer codes, -1 through -12, naming the ways an action can fail, such as a missing
 * pack, game point limits, lack of gold, bad parameters, an unavailable barter or a failed coin or
 * medal change.
 */
package com.mimetia.h5g.act.framework.action;

public class ActionErrorCode {

    public static final int SEND_GLOD_ERROR = -1;
    public static final int SEND_GP_ERROR = -2;
    public static final int PACK_NOT_EXIST_ERROR = -3;
    public static final int GET_GAME_POINT_TOTAL_LIMIT_ERROR = -4;
    public static final int GET_GAME_POINT_DAY_LIMIT_ERROR = -5;
    public static final int GET_GAME_POINT_LACK_ERROR = -6;
    public static final int PARAM_ERROR = -7;
    public static final int LACK_GOLD_ERROR = -8;
    public static final int DELETE_STORAGE_ERROR = -9;
    public static final int BARTER_NOT_AVAILABLE = -10;
    public static final int CHANGE_COIN_ERROR = -11;
    public static final int CHANGE_MEDAL_ERROR = -12;
}
