-- Stand-in schema for this machine's MariaDB: the services' login and databases, and the tables of the
-- game servers outside the project (members, mall, hall, activities, race, statistics, and the task DB's
-- queue and procedures) that 002_discard reads, calls and cleans, in their plainest form.
CREATE USER IF NOT EXISTS 'game'@'localhost' IDENTIFIED BY 'game';
CREATE USER IF NOT EXISTS 'game'@'%' IDENTIFIED BY 'game';
CREATE DATABASE IF NOT EXISTS ladder;
CREATE DATABASE IF NOT EXISTS tasks;
CREATE DATABASE IF NOT EXISTS members;
CREATE DATABASE IF NOT EXISTS mall;
CREATE DATABASE IF NOT EXISTS hall;
CREATE DATABASE IF NOT EXISTS activities;
CREATE DATABASE IF NOT EXISTS race;
CREATE DATABASE IF NOT EXISTS statistics;
GRANT ALL PRIVILEGES ON *.* TO 'game'@'localhost';
GRANT ALL PRIVILEGES ON *.* TO 'game'@'%';
FLUSH PRIVILEGES;

CREATE TABLE IF NOT EXISTS members.member_info (member_id bigint PRIMARY KEY, create_time bigint, last_login_time bigint);
CREATE TABLE IF NOT EXISTS members.member_military_rank_info (member_id bigint PRIMARY KEY, level int);
CREATE TABLE IF NOT EXISTS members.member (member_id bigint PRIMARY KEY, nick_name varchar(64));
CREATE TABLE IF NOT EXISTS members.member_device (member_id bigint, device varchar(64), KEY (member_id));
CREATE TABLE IF NOT EXISTS mall.mall_rmb_trade (id bigint AUTO_INCREMENT PRIMARY KEY, member_id bigint, goods_price int, KEY (member_id));
CREATE TABLE IF NOT EXISTS mall.mall_rmb_order (id bigint AUTO_INCREMENT PRIMARY KEY, member_id bigint, complete int, create_time bigint, KEY (member_id));
CREATE TABLE IF NOT EXISTS mall.mall_gold_account (member_id bigint PRIMARY KEY, amount int);
CREATE TABLE IF NOT EXISTS activities.member_guide (member_id bigint PRIMARY KEY, step int);
CREATE TABLE IF NOT EXISTS race.member_enhanced_weapon (member_id bigint, weapon_id int, KEY (member_id));
CREATE TABLE IF NOT EXISTS statistics.member_login_info (member_id bigint, login_time bigint, KEY (member_id));

-- task DB (006_tasks' tables); asyntaskdelete has exactly one column: 002 reads it with select * into a String
CREATE TABLE IF NOT EXISTS tasks.member_task (id varchar(64) PRIMARY KEY, template_id int, member_id bigint, total_steps int,
    completed_steps int, state varchar(32), to_be_state_time bigint, exp int, act int, pack_id int, create_time bigint,
    KEY member_id (member_id), KEY state (state));
CREATE TABLE IF NOT EXISTS tasks.member_task_updater (task_id varchar(64) PRIMARY KEY, strategy_type varchar(64),
    start_day_count_time bigint, day_count bigint, params varchar(1024), KEY start_day (start_day_count_time));
CREATE TABLE IF NOT EXISTS tasks.member_task_update_user_action_types (task_id varchar(64) PRIMARY KEY, user_action_types varchar(1024));
CREATE TABLE IF NOT EXISTS tasks.member_day_act (member_id bigint PRIMARY KEY, day_act int, max_reward_day_act int,
    level_day_acts varchar(1024), level_states varchar(1024), level_pack_rewards varchar(1024));
CREATE TABLE IF NOT EXISTS tasks.asyntaskdelete (task_id varchar(64) NOT NULL);

-- hall: stacked props (slot per prop id), time-limited weapons in packs, and the id lists the procedures leave for Mongo
CREATE TABLE IF NOT EXISTS hall.member_amount_stacking_prop_storage_slots (member_id bigint, slot_id int, prop_id int, amount int, KEY (member_id));
CREATE TABLE IF NOT EXISTS hall.member_time_limit_weapon_storage_slots (member_id bigint, slot_id int, num int, pack_equip_type int,
    expire_time bigint, KEY (member_id));
CREATE TABLE IF NOT EXISTS hall.tmp_expired_prop_ids_4_mongo (member_id bigint, slot_id int);
CREATE TABLE IF NOT EXISTS hall.tmp_expired_items_4_mongo (member_id bigint, slot_id int, num int, pack_equip_type int);

DELIMITER //
-- deletes the children of up to 1000 queued task ids, then those ids
CREATE OR REPLACE PROCEDURE tasks.func_delete_member_task_extra()
BEGIN
    CREATE TEMPORARY TABLE IF NOT EXISTS batch_task_ids (task_id varchar(64) PRIMARY KEY);
    DELETE FROM batch_task_ids;
    INSERT IGNORE INTO batch_task_ids SELECT task_id FROM asyntaskdelete LIMIT 1000;
    DELETE FROM member_task_updater WHERE task_id IN (SELECT task_id FROM batch_task_ids);
    DELETE FROM member_task_update_user_action_types WHERE task_id IN (SELECT task_id FROM batch_task_ids);
    DELETE FROM asyntaskdelete WHERE task_id IN (SELECT task_id FROM batch_task_ids);
END//
-- deletes the tasks created before the cut-off (epoch ms) and their children
CREATE OR REPLACE PROCEDURE tasks.func_delete_expired_task(expired_time bigint)
BEGIN
    DELETE u FROM member_task_updater u JOIN member_task t ON t.id = u.task_id WHERE t.create_time < expired_time;
    DELETE a FROM member_task_update_user_action_types a JOIN member_task t ON t.id = a.task_id WHERE t.create_time < expired_time;
    DELETE FROM member_task WHERE create_time < expired_time;
END//
-- deletes the stacked props of the given ids, listing their (member_id, slot_id) for the Mongo storage slots
CREATE OR REPLACE PROCEDURE hall.func_delete_prop_by_ids(ids text, retry int)
BEGIN
    IF retry = 0 THEN DELETE FROM tmp_expired_prop_ids_4_mongo; END IF;
    INSERT INTO tmp_expired_prop_ids_4_mongo SELECT member_id, slot_id FROM member_amount_stacking_prop_storage_slots WHERE FIND_IN_SET(prop_id, ids);
    DELETE FROM member_amount_stacking_prop_storage_slots WHERE FIND_IN_SET(prop_id, ids);
END//
-- deletes the time-limited weapons expired before the cut-off (epoch ms), listing their slots and pack positions
CREATE OR REPLACE PROCEDURE hall.func_delete_expired_items(expired_time bigint, retry int)
BEGIN
    IF retry = 0 THEN DELETE FROM tmp_expired_items_4_mongo; END IF;
    INSERT INTO tmp_expired_items_4_mongo SELECT member_id, slot_id, num, pack_equip_type FROM member_time_limit_weapon_storage_slots
        WHERE expire_time < expired_time;
    DELETE FROM member_time_limit_weapon_storage_slots WHERE expire_time < expired_time;
END//
DELIMITER ;
