/*
 * Flat, field-per-value form of a task template that converts to and from the domain TaskTemplate
 * entity. The entity constructor records the generator's class name and, through an instanceof
 * chain, copies that generator's reward, target and pre-task settings into shared fields. toEntity
 * instantiates the class by that name and writes the same fields back through the generator's
 * setters. Several generator types reuse one field, so targetValue, packId and params mean
 * different things per generatorType. Display fields such as name, desc, icon and order are not
 * touched by either conversion.
 */
package com.mimetia.h5g.tasks.aggr;

import com.mimetia.dml.tasks.aggr.TaskGenerator;

/**
 * 任务模板
 *
 */
public class TaskTemplate {
    
    /**
     * Kept as int although the entity's id is text. The entity constructor parses it with
     * Integer.valueOf, which fails with NumberFormatException on non-numeric ids, and toEntity
     * writes it back with String.valueOf.
     */
    private int id;
    private int disCat;
    private String name;
    private String desc;
    private String icon;
    private int exp;
    private int act;
    private int packId;
    private int order;
    /**
     * Fully qualified class name taken from getClass().getName(). toGenerator loads it by
     * reflection, so the class needs an accessible no-argument constructor.
     */
    private String generatorType;

    /**
     * Neither entity conversion reads or writes totalSteps, winTimes or hitArea; they are carried
     * only through the accessors.
     */
    private int totalSteps;
    
    private int preTaskTemplateId;
    private int winTimes;
    private HitArea hitArea;
    /**
     * Used only by the DailyOnlineTimesTaskGenerator branch, just as militaryRankToAchieved below
     * is used only by the MilitaryRankAchievedTaskGenerator branch.
     */
    private int targetOnlineMinutes;
    private int militaryRankToAchieved;
    
    /**
     * Shared slot whose meaning depends on generatorType: the battle or kill target for the four
     * PVP generators, and the workshop level to reach for WorkshopUpgradeTaskGenerator.
     */
    private int targetValue;
    /**
     * Two values packed as "mode,flag", for example "3,true". A null part is written as the text
     * "null", as in "null,false", and toGenerator relies on that spelling. PVPBattleTaskGenerator
     * keeps only its win flag here, for example "true".
     */
    private String params;
    
    // for h5g
    private String channel = "0";
    
    /**
     * Not part of either conversion; channel above, with its default "0", is likewise carried only
     * by the accessors.
     */
    private String jumpParams;
    
    /**
     * Read from PVPBattleKillTaskGenerator and PVPBattleTaskGenerator. toEntity also copies them
     * onto the entity as modeId and weaponCode.
     */
    private Integer mode;
    private String weaponCode;
    
    public TaskTemplate() {
    }
    
    /**
     * Only id and the generator-derived fields are filled; the display fields keep their defaults.
     * A null generator fails with NullPointerException inside updateByTaskGenerator.
     */
    public TaskTemplate(com.mimetia.dml.tasks.aggr.TaskTemplate entity) {
        id = Integer.valueOf(entity.getId());
        updateByTaskGenerator(entity.getTaskGenerator());
    }

    /**
     * Branches are tried in order, and only the first matching instanceof copies fields, so a
     * generator subclassing one listed earlier is handled by that earlier branch. An unlisted
     * generator type records only generatorType. Fields belonging to other branches are left as
     * they were, which for a freshly constructed template means 0 or null.
     */
    private void updateByTaskGenerator(TaskGenerator taskGenerator) {
        generatorType = taskGenerator.getClass().getName();
        if (taskGenerator instanceof DailyLoginTaskGenerator) {
            DailyLoginTaskGenerator dailyLoginTaskGenerator = (DailyLoginTaskGenerator)taskGenerator;
            ExpAndActTaskReward taskReward = dailyLoginTaskGenerator.getTaskReward();
            this.exp = taskReward.getExp();
            this.act = taskReward.getAct();
        } else if (taskGenerator instanceof DailySharingTaskGenerator) {
            DailySharingTaskGenerator dailySharingTaskGenerator = (DailySharingTaskGenerator)taskGenerator;
            ExpAndActTaskReward taskReward = dailySharingTaskGenerator.getTaskReward();
            this.exp = taskReward.getExp();
            this.act = taskReward.getAct();
        } else if (taskGenerator instanceof DailyPVPBattleTaskGenerator) {
            DailyPVPBattleTaskGenerator dailyPVPBattleTaskGenerator = (DailyPVPBattleTaskGenerator)taskGenerator;
            ExpAndActTaskReward taskReward = dailyPVPBattleTaskGenerator.getTaskReward();
            this.exp = taskReward.getExp();
            this.act = taskReward.getAct();
            this.targetValue = dailyPVPBattleTaskGenerator.getTarget();
            this.params = dailyPVPBattleTaskGenerator.getMode()+","+dailyPVPBattleTaskGenerator.getWin();
        } else if (taskGenerator instanceof DailyPVPBattleKillTaskGenerator) {
            DailyPVPBattleKillTaskGenerator dailyPVPBattleKillTaskGenerator = (DailyPVPBattleKillTaskGenerator)taskGenerator;
            ExpAndActTaskReward taskReward = dailyPVPBattleKillTaskGenerator.getTaskReward();
            this.exp = taskReward.getExp();
            this.act = taskReward.getAct();
            this.targetValue = dailyPVPBattleKillTaskGenerator.getTarget();
            // Same layout as the daily battle branch, but the second part holds the headshot flag,
            // which toGenerator hands back to setHeadshot.
            this.params = dailyPVPBattleKillTaskGenerator.getMode()+","+dailyPVPBattleKillTaskGenerator.getHeadshot();
        } else if (taskGenerator instanceof DailyWeaponComposeTaskGenerator) {
            DailyWeaponComposeTaskGenerator dailyWeaponComposeTaskGenerator = (DailyWeaponComposeTaskGenerator)taskGenerator;
            ExpAndActTaskReward taskReward = dailyWeaponComposeTaskGenerator.getTaskReward();
            this.exp = taskReward.getExp();
            this.act = taskReward.getAct();
        } else if (taskGenerator instanceof DailyOnlineTimesTaskGenerator) {
            DailyOnlineTimesTaskGenerator dailyOnlineTimesTaskGenerator = (DailyOnlineTimesTaskGenerator)taskGenerator;
            ExpAndActTaskReward taskReward = dailyOnlineTimesTaskGenerator.getTaskReward();
            this.exp = taskReward.getExp();
            this.act = taskReward.getAct();
            this.targetOnlineMinutes = dailyOnlineTimesTaskGenerator.getTargetOnlineMinutes();
        } else if (taskGenerator instanceof MilitaryRankAchievedTaskGenerator) {
            MilitaryRankAchievedTaskGenerator militaryRankAchievedTaskGenerator = (MilitaryRankAchievedTaskGenerator)taskGenerator;
            this.preTaskTemplateId = militaryRankAchievedTaskGenerator.getPreTaskTplId();
            this.militaryRankToAchieved = militaryRankAchievedTaskGenerator.getMilitaryRankToAchieved();
            GiftPackTaskReward taskReward = militaryRankAchievedTaskGenerator.getTaskReward();
            this.packId = taskReward.getPackId();
        } else if (taskGenerator instanceof WorkshopUpgradeTaskGenerator) {
            WorkshopUpgradeTaskGenerator workshopUpgradeTaskGenerator = (WorkshopUpgradeTaskGenerator)taskGenerator;
            this.preTaskTemplateId = workshopUpgradeTaskGenerator.getPreTaskTplId();
            // The workshop level goes into targetValue rather than a field of its own, and
            // toGenerator reads it back from there.
            this.targetValue = workshopUpgradeTaskGenerator.getWorkshopLevelToAchieved();
            GiftPackTaskReward taskReward = workshopUpgradeTaskGenerator.getTaskReward();
            this.packId = taskReward.getPackId();
        } else if (taskGenerator instanceof PVPBattleTaskGenerator) {
            PVPBattleTaskGenerator pvpBattleTaskGenerator = (PVPBattleTaskGenerator)taskGenerator;
            this.preTaskTemplateId = pvpBattleTaskGenerator.getPreTaskId();
            this.targetValue = pvpBattleTaskGenerator.getTarget();
            GiftPackTaskReward taskReward = pvpBattleTaskGenerator.getTaskReward();
            this.packId = taskReward.getPackId();
            // mode and weaponCode keep their own typed fields, leaving params for the win flag
            // alone.
            this.mode = pvpBattleTaskGenerator.getMode();
            this.weaponCode = pvpBattleTaskGenerator.getWeaponCode();
            this.params = String.valueOf(pvpBattleTaskGenerator.getWin());
        } else if (taskGenerator instanceof PVPBattleKillTaskGenerator) {
            // The kill branch never sets params, so in a template built from an entity it stays
            // null; toGenerator's kill branch does not read it.
            PVPBattleKillTaskGenerator pvpBattleKillTaskGenerator = (PVPBattleKillTaskGenerator)taskGenerator;
            this.preTaskTemplateId = pvpBattleKillTaskGenerator.getPreTaskId();
            this.targetValue = pvpBattleKillTaskGenerator.getTarget();
            GiftPackTaskReward taskReward = pvpBattleKillTaskGenerator.getTaskReward();
            this.packId = taskReward.getPackId();
            this.mode = pvpBattleKillTaskGenerator.getMode();
            this.weaponCode = pvpBattleKillTaskGenerator.getWeaponCode();
        }
    }

    /**
     * toGenerator returns null on any failure, so the entity then receives a null generator rather
     * than an exception.
     */
    public com.mimetia.dml.tasks.aggr.TaskTemplate toEntity() {
        com.mimetia.dml.tasks.aggr.TaskTemplate entity = new com.mimetia.dml.tasks.aggr.TaskTemplate();
        entity.setId(String.valueOf(id));
        entity.setTaskGenerator(toGenerator());
        // Copied for every generator type, not only the PVP ones; they are null unless set from a
        // PVP generator or through the setters.
        entity.setModeId(mode);
        entity.setWeaponCode(weaponCode);
        return entity;
    }

    /**
     * Rebuilds a generator from generatorType and the flat fields, mirroring updateByTaskGenerator
     * branch for branch. Every exception inside is caught and turned into a null return, including
     * class loading failures, a missing comma in params and a non-numeric mode.
     */
    private TaskGenerator toGenerator() {
        try {
            // A null generatorType makes Class.forName throw, which the catch below also turns
            // into null.
            TaskGenerator taskGenerator = (TaskGenerator)Class.forName(generatorType).newInstance();
            if (taskGenerator instanceof DailyLoginTaskGenerator) {
                DailyLoginTaskGenerator dailyLoginTaskGenerator = (DailyLoginTaskGenerator)taskGenerator;
                dailyLoginTaskGenerator.setTaskReward(new ExpAndActTaskReward(exp, act));
            } else if (taskGenerator instanceof DailySharingTaskGenerator) {
                DailySharingTaskGenerator dailySharingTaskGenerator = (DailySharingTaskGenerator)taskGenerator;
                dailySharingTaskGenerator.setTaskReward(new ExpAndActTaskReward(exp, act));
            } else if (taskGenerator instanceof DailyPVPBattleTaskGenerator) {
                DailyPVPBattleTaskGenerator dailyPVPBattleTaskGenerator = (DailyPVPBattleTaskGenerator)taskGenerator;
                dailyPVPBattleTaskGenerator.setTaskReward(new ExpAndActTaskReward(exp, act));
                dailyPVPBattleTaskGenerator.setTarget(targetValue);
                // Example: "3,true" sets mode 3 and win true, while "null,false" leaves mode unset
                // and sets win false. A null params, or one without a comma, throws, and the whole
                // method returns null. Boolean.valueOf yields false for any text other than "true"
                // (ignoring case), so "yes" sets win false.
                String[] paramsArray = this.params.split(",");
                String sMode = paramsArray[0];
                String sWin = paramsArray[1];
                if (!"null".equals(sMode)) dailyPVPBattleTaskGenerator.setMode(Integer.valueOf(sMode));
                if (!"null".equals(sWin)) dailyPVPBattleTaskGenerator.setWin(Boolean.valueOf(sWin));
            } else if (taskGenerator instanceof DailyPVPBattleKillTaskGenerator) {
                DailyPVPBattleKillTaskGenerator dailyPVPBattleKillTaskGenerator = (DailyPVPBattleKillTaskGenerator)taskGenerator;
                dailyPVPBattleKillTaskGenerator.setTaskReward(new ExpAndActTaskReward(exp, act));
                dailyPVPBattleKillTaskGenerator.setTarget(targetValue);
                // Parsed like the branch above, with the second part going to setHeadshot.
                String[] paramsArray = this.params.split(",");
                String sMode = paramsArray[0];
                String sHeadshot = paramsArray[1];
                if (!"null".equals(sMode)) dailyPVPBattleKillTaskGenerator.setMode(Integer.valueOf(sMode));
                if (!"null".equals(sHeadshot)) dailyPVPBattleKillTaskGenerator.setHeadshot(Boolean.valueOf(sHeadshot));
            } else if (taskGenerator instanceof DailyWeaponComposeTaskGenerator) {
                DailyWeaponComposeTaskGenerator dailyWeaponComposeTaskGenerator = (DailyWeaponComposeTaskGenerator)taskGenerator;
                dailyWeaponComposeTaskGenerator.setTaskReward(new ExpAndActTaskReward(exp, act));
            } else if (taskGenerator instanceof DailyOnlineTimesTaskGenerator) {
                DailyOnlineTimesTaskGenerator dailyOnlineTimesTaskGenerator = (DailyOnlineTimesTaskGenerator)taskGenerator;
                dailyOnlineTimesTaskGenerator.setTargetOnlineMinutes(targetOnlineMinutes);
                dailyOnlineTimesTaskGenerator.setTaskReward(new ExpAndActTaskReward(exp, act));
            } else if (taskGenerator instanceof MilitaryRankAchievedTaskGenerator) {
                MilitaryRankAchievedTaskGenerator militaryRankAchievedTaskGenerator = (MilitaryRankAchievedTaskGenerator)taskGenerator;
                militaryRankAchievedTaskGenerator.setPreTaskTplId(preTaskTemplateId);
                militaryRankAchievedTaskGenerator.setMilitaryRankToAchieved(militaryRankToAchieved);
                militaryRankAchievedTaskGenerator.setTaskReward(new GiftPackTaskReward(packId));
            } else if (taskGenerator instanceof WorkshopUpgradeTaskGenerator) {
                WorkshopUpgradeTaskGenerator workshopUpgradeTaskGenerator = (WorkshopUpgradeTaskGenerator)taskGenerator;
                workshopUpgradeTaskGenerator.setPreTaskTplId(preTaskTemplateId);
                // targetValue supplies the workshop level, matching how updateByTaskGenerator
                // stored it.
                workshopUpgradeTaskGenerator.setWorkshopLevelToAchieved(targetValue);
                workshopUpgradeTaskGenerator.setTaskReward(new GiftPackTaskReward(packId));
            } else if (taskGenerator instanceof PVPBattleTaskGenerator) {
                PVPBattleTaskGenerator pvpBattleTaskGenerator = (PVPBattleTaskGenerator)taskGenerator;
                pvpBattleTaskGenerator.setPreTaskId(preTaskTemplateId);
                pvpBattleTaskGenerator.setTarget(targetValue);
                pvpBattleTaskGenerator.setTaskReward(new GiftPackTaskReward(packId));
                // mode and weaponCode are passed on as stored, null included.
                pvpBattleTaskGenerator.setMode(mode);
                pvpBattleTaskGenerator.setWeaponCode(weaponCode);
                // Only the exact text "null" skips the flag. A null params is not equal to it, and
                // Boolean.valueOf(null) returns false, so win becomes false. Example: "true" sets
                // true, while "null" leaves win at the generator's default.
                if (!"null".equals(this.params)) {
                    pvpBattleTaskGenerator.setWin(Boolean.valueOf(this.params));
                }
            } else if (taskGenerator instanceof PVPBattleKillTaskGenerator) {
                PVPBattleKillTaskGenerator pvpBattleKillTaskGenerator = (PVPBattleKillTaskGenerator)taskGenerator;
                pvpBattleKillTaskGenerator.setPreTaskId(preTaskTemplateId);
                pvpBattleKillTaskGenerator.setTarget(targetValue);
                pvpBattleKillTaskGenerator.setTaskReward(new GiftPackTaskReward(packId));
                // Unlike the battle branch, no flag is read from params here.
                pvpBattleKillTaskGenerator.setMode(mode);
                pvpBattleKillTaskGenerator.setWeaponCode(weaponCode);
            }
            return taskGenerator;
        } catch (Exception e) {
            // Callers see only a null; the exception is not rethrown.
            return null;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDisCat() {
        return disCat;
    }

    public void setDisCat(int disCat) {
        this.disCat = disCat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getAct() {
        return act;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getGeneratorType() {
        return generatorType;
    }

    /**
     * Must name a class that Class.forName can load and that the TaskGenerator branches recognise,
     * or toEntity cannot rebuild its settings.
     */
    public void setGeneratorType(String generatorType) {
        this.generatorType = generatorType;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public int getPreTaskTemplateId() {
        return preTaskTemplateId;
    }

    public void setPreTaskTemplateId(int preTaskTemplateId) {
        this.preTaskTemplateId = preTaskTemplateId;
    }

    public int getWinTimes() {
        return winTimes;
    }

    public void setWinTimes(int winTimes) {
        this.winTimes = winTimes;
    }

    public HitArea getHitArea() {
        return hitArea;
    }

    public void setHitArea(HitArea hitArea) {
        this.hitArea = hitArea;
    }

    public int getTargetOnlineMinutes() {
        return targetOnlineMinutes;
    }

    public void setTargetOnlineMinutes(int targetOnlineMinutes) {
        this.targetOnlineMinutes = targetOnlineMinutes;
    }

    public int getMilitaryRankToAchieved() {
        return militaryRankToAchieved;
    }

    public void setMilitaryRankToAchieved(int militaryRankToAchieved) {
        this.militaryRankToAchieved = militaryRankToAchieved;
    }

    public int getTargetValue() {
        return targetValue;
    }

    /**
     * Read back as a target or as a workshop level, depending on generatorType.
     */
    public void setTargetValue(int targetValue) {
        this.targetValue = targetValue;
    }

    public String getParams() {
        return params;
    }

    /**
     * Its expected format depends on generatorType, as described on the field; a wrong layout only
     * surfaces later as a null generator from toEntity.
     */
    public void setParams(String params) {
        this.params = params;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getJumpParams() {
        return jumpParams;
    }

    public void setJumpParams(String jumpParams) {
        this.jumpParams = jumpParams;
    }
    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

	public String getWeaponCode() {
		return weaponCode;
	}

	public void setWeaponCode(String weaponCode) {
		this.weaponCode = weaponCode;
	}
    
}
