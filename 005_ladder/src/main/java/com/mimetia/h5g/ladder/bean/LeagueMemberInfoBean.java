/*
 * Describes one league player: id, channel, avatar, nickname and level, weapon bags keyed by
 * Integer, character codes, armor flags, season rank data, weapon ability counters, battle task
 * values and a few further codes and a title value. Apart from accessors, the only behaviour is
 * identity. equals and hashCode look at id alone, so two instances with the same id are equal
 * however their other fields differ, and a HashSet or HashMap keeps only one of them.
 */
package com.mimetia.h5g.ladder.bean;

import com.mimetia.h5g.smo.team.WeaponBag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeagueMemberInfoBean
{
    /** 玩家id */
    private long id;

    /** 渠道 */
    private String channel;

    /** 头像 */
    private String avatar;

    /** 昵称 */
    private String nickName;

    /** 等级 */
    private int level;

    /**
     * This is the only collection that starts non-null; bioCharacterCodes,
     * weaponSpecialAbilityCount and battleTasks read null until set.
     */
    private Map<Integer, WeaponBag> weaponBags = new HashMap<>();

    /** T选手角色码 */
    private String tCharacterCode;

    /** CT选手角色码 */
    private String ctCharacterCode;

    /** BIO选手角色码 */
    private List<String> bioCharacterCodes;

    /** 头盔是否穿戴 */
    private boolean armorHead;

    /** 防弹衣是否穿戴 */
    private boolean armorBody;

    /** 赛季段位 */
    private int rankSect;

    /** 赛季星星数 */
    private int starsNum;

    /** 赛季积分 */
    private int score;

    private int rankLv;

    /** 武器特技统计次数 **/
    private Map<String, Integer> weaponSpecialAbilityCount;

    /** battle任务值 **/
    private Map<Integer, Integer> battleTasks;
    
    private String wingCode;
    
    private int rpgTitle;
    
    private String currentBIOAvatarCode;

    public int getRpgTitle ()
    {
        return rpgTitle;
    }

    public void setRpgTitle (int rpgTitle)
    {
        this.rpgTitle = rpgTitle;
    }

    public String getWingCode ()
    {
        return wingCode;
    }

    public void setWingCode (String wingCode)
    {
        this.wingCode = wingCode;
    }

    public long getId ()
    {
        return id;
    }

    public void setId (long id)
    {
        this.id = id;
    }

    public String getChannel ()
    {
        return channel;
    }

    public void setChannel (String channel)
    {
        this.channel = channel;
    }

    public String getAvatar ()
    {
        return avatar;
    }

    public void setAvatar (String avatar)
    {
        this.avatar = avatar;
    }

    public String getNickName ()
    {
        return nickName;
    }

    public void setNickName (String nickName)
    {
        this.nickName = nickName;
    }

    public int getLevel ()
    {
        return level;
    }

    public void setLevel (int level)
    {
        this.level = level;
    }

    /**
     * The lowercase t after get keeps the bean property name equal to the field name
     * tCharacterCode under JavaBeans naming.
     */
    public String gettCharacterCode ()
    {
        return tCharacterCode;
    }

    public void settCharacterCode (String tCharacterCode)
    {
        this.tCharacterCode = tCharacterCode;
    }

    public String getCtCharacterCode ()
    {
        return ctCharacterCode;
    }

    public void setCtCharacterCode (String ctCharacterCode)
    {
        this.ctCharacterCode = ctCharacterCode;
    }

    public List<String> getBioCharacterCodes ()
    {
        return bioCharacterCodes;
    }

    public void setBioCharacterCodes (List<String> bioCharacterCodes)
    {
        this.bioCharacterCodes = bioCharacterCodes;
    }

    public boolean isArmorHead ()
    {
        return armorHead;
    }

    public void setArmorHead (boolean armorHead)
    {
        this.armorHead = armorHead;
    }

    public boolean isArmorBody ()
    {
        return armorBody;
    }

    public void setArmorBody (boolean armorBody)
    {
        this.armorBody = armorBody;
    }

    public int getRankSect ()
    {
        return rankSect;
    }

    public void setRankSect (int rankSect)
    {
        this.rankSect = rankSect;
    }

    public int getStarsNum ()
    {
        return starsNum;
    }

    public void setStarsNum (int starsNum)
    {
        this.starsNum = starsNum;
    }

    public int getScore ()
    {
        return score;
    }

    public void setScore (int score)
    {
        this.score = score;
    }

    public int getRankLv ()
    {
        return rankLv;
    }

    public void setRankLv (int rankLv)
    {
        this.rankLv = rankLv;
    }

    public Map<String, Integer> getWeaponSpecialAbilityCount ()
    {
        return weaponSpecialAbilityCount;
    }

    /**
     * Stores the caller's map by reference without copying, so later changes to that map show
     * through this bean.
     */
    public void setWeaponSpecialAbilityCount (Map<String, Integer> weaponSpecialAbilityCount)
    {
        this.weaponSpecialAbilityCount = weaponSpecialAbilityCount;
    }

    public Map<Integer, Integer> getBattleTasks ()
    {
        return battleTasks;
    }

    public void setBattleTasks (Map<Integer, Integer> battleTasks)
    {
        this.battleTasks = battleTasks;
    }

    /**
     * Returns the live map, so callers adding bags change this bean; after setWeaponBags(null)
     * this returns null.
     */
    public Map<Integer, WeaponBag> getWeaponBags ()
    {
        return weaponBags;
    }

    public void setWeaponBags (Map<Integer, WeaponBag> weaponBags)
    {
        this.weaponBags = weaponBags;
    }

    public String getCurrentBIOAvatarCode ()
    {
        return currentBIOAvatarCode;
    }

    public void setCurrentBIOAvatarCode (String currentBIOAvatarCode)
    {
        this.currentBIOAvatarCode = currentBIOAvatarCode;
    }

    /**
     * Mixes only id, folding its 64 bits into an int by XORing the high half into the low half,
     * then computing 31 * 1 plus that. For id 5: 5 ^ 0 = 5, result 36. For id 4294967297 both
     * halves are 1, they cancel to 0, and the result is 31.
     */
    @Override
    public int hashCode ()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }

    @Override
    public boolean equals (Object obj)
    {
        // A same-reference match returns before any field is read.
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Exact class comparison means an instance of a subclass never equals a
        // LeagueMemberInfoBean with the same id, which keeps equals symmetric.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        LeagueMemberInfoBean other = (LeagueMemberInfoBean) obj;
        // Only id is compared, matching hashCode, so equal objects always share a hash code.
        if (id != other.id)
        {
            return false;
        }
        return true;
    }

}
