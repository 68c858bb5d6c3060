CREATE TABLE IF NOT EXISTS member_task (id varchar(64) PRIMARY KEY, template_id int, member_id bigint, total_steps int, completed_steps int, state varchar(32), to_be_state_time bigint, exp int, act int, pack_id int, create_time bigint, KEY member_id (member_id), KEY state (state));
CREATE TABLE IF NOT EXISTS member_task_updater (task_id varchar(64) PRIMARY KEY, strategy_type varchar(128), start_day_count_time bigint, day_count bigint, params varchar(1024), KEY start_day (start_day_count_time));
ALTER TABLE member_task_updater MODIFY strategy_type varchar(128);
CREATE TABLE IF NOT EXISTS member_task_update_user_action_types (task_id varchar(64) PRIMARY KEY, user_action_types varchar(1024));
CREATE TABLE IF NOT EXISTS member_user_action_task_register (user_id_action_type_identity varchar(128) PRIMARY KEY, task_to_update_ids text, member_id bigint);
CREATE TABLE IF NOT EXISTS member_user_task_template_group_check_point (id varchar(128) PRIMARY KEY, group_id varchar(64), last_task_template_check_no int, member_id bigint);
CREATE TABLE IF NOT EXISTS member_day_act (member_id bigint PRIMARY KEY, day_act int, max_reward_day_act int, level_day_acts varchar(1024), level_states varchar(1024), level_pack_rewards varchar(1024));
CREATE TABLE IF NOT EXISTS member_week_act (member_id bigint PRIMARY KEY, week_act int, max_reward_week_act int, level_week_acts varchar(1024), level_states varchar(1024), level_pack_rewards varchar(1024));
CREATE TABLE IF NOT EXISTS member_soldier_task (id varchar(64) PRIMARY KEY, member_id bigint, type int, task_id int, status int, task_count int, time bigint, cold_end_time bigint, create_time bigint, modify_time bigint, start_time bigint, received int, login_time bigint, left_ad_count int, KEY member_id (member_id));
