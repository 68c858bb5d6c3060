/*
 * Integer codes naming the kinds of per-user game data that actions record and read through the
 * recorder manager. The actions here pass POINT, GLOBAL_POINT, TIMESTAMP, DRAW_LUCK_VALUE,
 * MATERIAL_WEAPON and MATERIAL_PROP as the type argument of saveUserGameData or getUserGameData,
 * beside a sub id and a value. Codes up to 57 form one numbered range and 101 to 104 a second, and
 * isGlobal marks which codes count as global.
 */
package com.mimetia.h5g.act.framework;

public class UserGameDataType {

    public static final int SIGNIN = 1;//用户签到数据
    public static final int CURRENCY = 2;//用户货币：金币（g），礼券（p），点券（c），绑定点券（b）
    /**
     * ChangeGamePointAction writes under this code with its configured point id as the sub key.
     */
    public static final int ONLINE_TIME = 3;//用户在线时长
    public static final int LEVEL = 4;//用户当前等级，天梯积分等
    public static final int FRIEND_NUM = 5;//用户好友数等
    public static final int PLAY_ACTIVITY = 6;//参与活动消耗次数等
    public static final int PLAY_ACTIVITY_SUCCESS = 7;//参与活动成功次数等
    public static final int POINT = 8;//自定义积分，活动积分，专属不刷新的个人积分
    public static final int COMPLETE_BATTLE_BY_MODE = 9;//完成指定玩法模式的战斗次数
    public static final int COMPLETE_BATTLE_NUM_BY_RACE_TYPE = 9;//依据种族类型完成战斗次数
    public static final int WIN_BATTLE_NUM_BY_RACE_TYPE = 10;//依据种族类型战斗胜利次数
    public static final int BATTLE_TIME_BY_RACE_TYPE = 11;//依据种族类型战斗时长，分钟
    public static final int KILL_NUM_BY_RACE_TYPE = 12;//依据种族类型抽杀玩家次数
    public static final int WITH_FRIEND_COMPLETE_BATTLE_NUM_BY_RACE_TYPE = 13;//依据种族类型携带好友完成战斗次数
    public static final int WITH_FRIEND_WIN_BATTLE_NUM_BY_RACE_TYPE = 14;//依据种族类型战携带好友斗胜利次数
    public static final int WITH_FRIEND_BATTLE_TIME_BY_RACE_TYPE = 15;//依据种族类型携带好友战斗时长，分钟
    public static final int COMPLETE_BATTLE_NUM_BY_SCENE_ID = 16;//依据场景完成战斗次数
    public static final int WIN_BATTLE_NUM_BY_SCENE_ID = 17;//依据场景战斗胜利次数
    public static final int BATTLE_TIME_BY_SCENE_ID = 18;//依据场景战斗时长，分钟
    public static final int KILL_NUM_BY_SCENE_ID = 19;//依据场景抽杀玩家次数
    public static final int WITH_FRIEND_COMPLETE_BATTLE_NUM_BY_SCENE_ID = 20;//依据场景携带好友完成战斗次数
    public static final int WITH_FRIEND_WIN_BATTLE_NUM_BY_SCENE_ID = 21;//依据场景战携带好友斗胜利次数
    public static final int WITH_FRIEND_BATTLE_TIME_BY_SCENE_ID = 22;//依据场景携带好友战斗时长，分钟
    public static final int WITH_FRIEND_KILL_NUM_BY_SCENE_ID = 23;//依据场景携带好友抽杀玩家次数
    public static final int WITH_FRIEND_KILL_NUM_BY_RACE_TYPE = 24;//依据种族携带好友抽杀玩家次数
    public static final int BIG_DATA_PERCENT = 25;//依据大数据多维度计算出的一项类型，例如大数据计算出的用户活跃度排名 多少%
    public static final int BATTLE_TIME_BY_RPG = 29;//依据角色扮演场景的战斗时长，分钟
    public static final int TOTAL_RECHARGE = 30;//总充值
    /**
     * RecordTimestampAction stores the current time here both as the value and as the record time,
     * keyed by its timestamp id.
     */
    public static final int TIMESTAMP = 31;//时间戳
    public static final int GLOBAL_POINT = 32;//额外的全局积分
    public static final int CHANGE_ACTIVITY = 33;//切换活动
    public static final int VIP_LEVEL = 34;//VIP等级
    public static final int BATTLE_NUM_BY_RPG_MODE = 35; // 依据角色扮演模式的战斗次数
    public static final int UNITY_BATTLE_TIME_BY_RACE_TYPE = 36;//依据种族类型完成战斗时长，分钟
    public static final int AVATAR_COUNT = 37;//滞留 avatar 件数
    public static final int MICRO_CLIENT_ONLINE_TIME = 38; // 微端在线时长
    public static final int ADULT = 39; // 成年小于0未成年
    public static final int MANUAL_PACK = 40; // 购买特权优惠包
    public static final int ALL_AREA_POINT = 41;//跨服积分
    public static final int GOLD_CONSUME = 42;//元宝消耗
    public static final int BATTLE_NUM_BY_RACE_TYPE = 43;//依据种族类型完成战斗次数
    public static final int BATTLE_END_WITH_BAG_WEAPON = 44;//带背包武器结束一场(单局)战斗
    public static final int MARKET_COIN_SSJJ = 45;//生死竞技充值的币
    public static final int RPG_AVATAR_LEVEL = 46;//角色扮演拥有指定等级的角色数量
    public static final int WITH_TEAM_BATTLE_TIME_BY_RACE_TYPE = 47;//依据种族类型携带好友战斗时长,分钟
    public static final int WITH_TEAM_BATTLE_TIME_BY_SCENE_ID = 48; // 依据场景ID携带好友战斗时长,分钟
    public static final int WEAPON_SLV_MAX = 49;//拥有的武器强化等级，最高的那把
    public static final int ACTIVITY_RANK_POINT = 50; //活动内的rank积分
    public static final int ACTIVITY_TASK_POINT = 51; //活动内的任务积分
    public static final int GOLD = 52;//总赚的个数

    /**
     * Codes 53 to 56 follow the battle codes 9 to 12 by the number in their names, each offset by
     * 44, e.g. TYPE_10_WITH_CHANNEL_DATA is 54 and WIN_BATTLE_NUM_BY_RACE_TYPE is 10.
     */
    public static final int TYPE_9_WITH_CHANNEL_DATA = 53;//带渠道的RACE_TYPE_LIST这个追加一个列表
    public static final int TYPE_10_WITH_CHANNEL_DATA = 54;//带渠道的WIN_BATTLE_NUM_BY_RACE_TYPE这个追加一个列表
    public static final int TYPE_11_WITH_CHANNEL_DATA = 55;//带渠道的BATTLE_TIME_BY_RACE_TYPE这个追加一个列表
    public static final int TYPE_12_WITH_CHANNEL_DATA = 56;//带渠道的KILL_NUM_BY_RACE_TYPE这个追加一个列表

    public static final int DAYS_COUNT = 57;//已注册账号天数

    /**
     * True only for PLAY_ACTIVITY_SUCCESS (7) and GLOBAL_POINT (32); every other code, including
     * POINT (8) and ALL_AREA_POINT (41), gives false.
     */
    public static boolean isGlobal(int type) {
        return type == PLAY_ACTIVITY_SUCCESS || type == GLOBAL_POINT;
    }

    /**
     * From 101 on the codes sit apart from the lower range; the luck-draw actions keep the draw
     * luck value under 102 keyed by rule id, and material stock under 103 and 104 keyed by
     * material id.
     */
    public static final int PLAY_ACTIVITY_PAY_POINT = 101; // 玩法活动spent积分（充值转积分）
    public static final int DRAW_LUCK_VALUE = 102;//祈愿抽卡累绩值及历次祈愿记录数
    public static final int MATERIAL_WEAPON = 103;//新融合武器材料
    public static final int MATERIAL_PROP = 104;//新融合道具材料
}
