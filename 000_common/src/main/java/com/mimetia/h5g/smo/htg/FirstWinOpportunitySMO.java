/*
 * Carries a member's first-win opportunity: a member id, level and difficulty ids, a bounty flag,
 * a source string and a list of item locators. It has only getter and setter pairs, so each field
 * reads back what was last set or the Java default.
 */
package com.mimetia.h5g.smo.htg;

import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import java.util.List;

public class FirstWinOpportunitySMO
{
    /**
     * Boxed Long, so it stays null until set, while the int fields default to 0.
     */
    private Long memberId;
    private int levelId;
    private int difficultyId;
    private boolean bounty;
    private String source;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getAllItems.
     */
    private List<UniformItemLocator> allItems;

    public Long getMemberId () { return memberId; }
    public void setMemberId (Long memberId) { this.memberId = memberId; }

    public int getLevelId () { return levelId; }
    public void setLevelId (int levelId) { this.levelId = levelId; }

    public int getDifficultyId () { return difficultyId; }
    public void setDifficultyId (int difficultyId) { this.difficultyId = difficultyId; }

    public boolean isBounty () { return bounty; }
    public void setBounty (boolean bounty) { this.bounty = bounty; }

    public String getSource () { return source; }
    public void setSource (String source) { this.source = source; }

    public List<UniformItemLocator> getAllItems () { return allItems; }
    public void setAllItems (List<UniformItemLocator> allItems) { this.allItems = allItems; }
}
