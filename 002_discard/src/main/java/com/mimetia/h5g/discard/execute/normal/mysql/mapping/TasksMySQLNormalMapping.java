/*
 * Supplies task-related tables through IMappings: five tables keyed by member_id and three
 * member_task names held as specials, plus a new empty delete list per call.
 */
package com.mimetia.h5g.discard.execute.normal.mysql.mapping;

import com.mimetia.h5g.discard.execute.IMappings;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class TasksMySQLNormalMapping implements IMappings {

    private final List<Pair<String, String>> mappings = new ArrayList<>();
    private final List<String> specials = new ArrayList<>();

    public TasksMySQLNormalMapping() {
        mappings.add(Pair.of("member_day_act", "member_id"));
        mappings.add(Pair.of("member_soldier_task", "member_id"));
        mappings.add(Pair.of("member_week_act", "member_id"));
        mappings.add(Pair.of("member_user_task_template_group_check_point", "member_id"));
        mappings.add(Pair.of("member_user_action_task_register", "member_id"));
        // These three names go to specials rather than mappings, so no column is paired with them.
        specials.add("member_task");
        specials.add("member_task_update_user_action_types");
        specials.add("member_task_updater");
    }

    @Override
    public List<Pair<String, String>> getMappings() {
        return this.mappings;
    }

    @Override
    public List<String> getSpecials() {
        // Returns the same list instance on every call.
        return this.specials;
    }

    @Override
    public List<String> getDelete() {
        // A fresh empty list; additions to it are not kept.
        return new ArrayList<>();
    }

}
