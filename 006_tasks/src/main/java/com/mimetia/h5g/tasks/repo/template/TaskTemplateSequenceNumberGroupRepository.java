/*
 * Keeps task template sequence number groups in memory by string id. Incoming dml entities are
 * wrapped in the h5g TaskTemplateSequenceNumberGroup of the same simple name, which is why that
 * type is written fully qualified, and getEntity converts back with toEntity.
 */
package com.mimetia.h5g.tasks.repo.template;

import com.mimetia.dml.repo.AggregateRootEntityRepository;
import com.mimetia.dml.tasks.aggr.TaskTemplateSequenceNumberGroup;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class TaskTemplateSequenceNumberGroupRepository implements AggregateRootEntityRepository<TaskTemplateSequenceNumberGroup, String> {

    private Map<String, com.mimetia.h5g.tasks.aggr.TaskTemplateSequenceNumberGroup> data = new ConcurrentHashMap<>();

    /**
     * This is a live view of the stored keys.
     */
    public Set<String> ids() {
        return this.data.keySet();
    }

    @Override
    public void putEntity(TaskTemplateSequenceNumberGroup entity) {
        if (entity == null) {
            return;
        }

        com.mimetia.h5g.tasks.aggr.TaskTemplateSequenceNumberGroup taskTemplateSequenceNumberGroup
                = new com.mimetia.h5g.tasks.aggr.TaskTemplateSequenceNumberGroup(entity);

        // The key comes from the incoming entity's id, not from the wrapper.
        this.data.put(entity.getId(), taskTemplateSequenceNumberGroup);
    }

    @Override
    public TaskTemplateSequenceNumberGroup getEntity(String id) {
        com.mimetia.h5g.tasks.aggr.TaskTemplateSequenceNumberGroup taskTemplateSequenceNumberGroup = this.data.get(id);
        if (taskTemplateSequenceNumberGroup != null) {
            return taskTemplateSequenceNumberGroup.toEntity();
        }

        return null;
    }

    @Override
    public void removeEntity(String id) {
        // Null and empty ids are skipped; ConcurrentHashMap.remove would throw on a null key.
        if (StringUtils.isNotEmpty(id)) {
            this.data.remove(id);
        }
    }
}
