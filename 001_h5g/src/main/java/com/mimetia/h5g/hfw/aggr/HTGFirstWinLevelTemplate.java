/*
 * A row bean bound by the StructSheet annotation to a worksheet, with one field per column and
 * plain getters and setters. It carries a level's mode, PVE level, display strings, three numbered
 * groups of random pack, type and tid, and two further ints, reward and type. No conversion or
 * validation happens in this class; whatever reads the sheet fills the fields through the setters.
 */
package com.mimetia.h5g.hfw.aggr;

import org.struct.annotation.StructSheet;

/**
 * The workbook file name and sheet name are fixed here, so renaming either the file or the sheet
 * requires changing this annotation to match.
 */
@StructSheet(fileName = "tpl_rpg_firstWin.xlsx", sheetName = "Sheet1", startOrder = 3)
public class HTGFirstWinLevelTemplate {

        private int mode;
        private int pveLevel;
        private String icon;
        private String levelName;
        /**
         * Difficulties is kept as the raw cell text; nothing in this class splits or parses it.
         */
        private String difficulties;
        /**
         * Comment is stored like any other column and is not used by the class itself.
         */
        private String comment;

        /**
         * Each numbered group (randomPackN, typeN, tidN) has the same three int fields as
         * HTGFirstWinLevelReward. Group 1 through group 3 are separate fields rather than a list,
         * so adding a fourth group means new fields, getters and setters.
         */
        private int randomPack1;
        private int type1;
        private int tid1;
        private int randomPack2;
        private int type2;
        private int tid2;
        private int randomPack3;
        private int type3;
        private int tid3;
        /**
         * Reward and type are single values per row, kept apart from the three numbered groups.
         */
        private int reward;
        private int type;

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getPveLevel() {
            return pveLevel;
        }

        public void setPveLevel(int pveLevel) {
            this.pveLevel = pveLevel;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getDifficulties() {
            return difficulties;
        }

        public void setDifficulties(String difficulties) {
            this.difficulties = difficulties;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public int getRandomPack1() {
            return randomPack1;
        }

        public void setRandomPack1(int randomPack1) {
            this.randomPack1 = randomPack1;
        }

        public int getType1() {
            return type1;
        }

        public void setType1(int type1) {
            this.type1 = type1;
        }

        public int getTid1() {
            return tid1;
        }

        public void setTid1(int tid1) {
            this.tid1 = tid1;
        }

        public int getRandomPack2() {
            return randomPack2;
        }

        public void setRandomPack2(int randomPack2) {
            this.randomPack2 = randomPack2;
        }

        public int getType2() {
            return type2;
        }

        public void setType2(int type2) {
            this.type2 = type2;
        }

        public int getTid2() {
            return tid2;
        }

        public void setTid2(int tid2) {
            this.tid2 = tid2;
        }

        public int getRandomPack3() {
            return randomPack3;
        }

        public void setRandomPack3(int randomPack3) {
            this.randomPack3 = randomPack3;
        }

        public int getType3() {
            return type3;
        }

        public void setType3(int type3) {
            this.type3 = type3;
        }

        public int getTid3() {
            return tid3;
        }

        public void setTid3(int tid3) {
            this.tid3 = tid3;
        }

        public int getReward() {
            return reward;
        }

        public void setReward(int reward) {
            this.reward = reward;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
}
