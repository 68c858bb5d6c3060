/*
 * Keeps task templates in memory, wrapping each incoming dml TaskTemplate in the local
 * TaskTemplate type and keying it by the string form of its id. Reads through the interface
 * convert back with toEntity, while findById and update work on the stored local object itself.
 */
package com.mimetia.h5g.tasks.repo.template;

import com.mimetia.h5g.tasks.aggr.TaskTemplate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class TaskTemplateRepository implements com.mimetia.dml.tasks.repo.TaskTemplateRepository {

    private Map<String, TaskTemplate> data = new ConcurrentHashMap<>();


    @Override
    public void putEntity(com.mimetia.dml.tasks.aggr.TaskTemplate entity) {
        TaskTemplate taskTemplate = new TaskTemplate(entity);
        // Keys are built with String.valueOf, so lookups must pass the same text; for example, an
        // id of 42 is stored under "42".
        this.data.put(String.valueOf(taskTemplate.getId()), taskTemplate);
    }

    @Override
    public com.mimetia.dml.tasks.aggr.TaskTemplate getEntity(String id) {
        TaskTemplate taskTemplate = this.data.get(id);
        if (taskTemplate != null) {
            return taskTemplate.toEntity();
        }

        return null;
    }

    /**
     * An unknown id is ignored. Otherwise the seven fields are set on the stored object in place,
     * without a new put.
     */
    public void update(String id, int disCat, String name, String desc, String icon, int order, String channel, String jumpParams) {
        TaskTemplate taskTemplate = this.data.get(id);

        if (taskTemplate != null) {
            taskTemplate.setDisCat(disCat);
            taskTemplate.setName(name);
            taskTemplate.setDesc(desc);
            taskTemplate.setIcon(icon);
            taskTemplate.setOrder(order);
            taskTemplate.setChannel(channel);
            taskTemplate.setJumpParams(jumpParams);
        }
    }

    public TaskTemplate findById(String id){
        return this.data.get(id);
    }
    @Override
    public void removeEntity(String id) {
        this.data.remove(id);
    }
}
