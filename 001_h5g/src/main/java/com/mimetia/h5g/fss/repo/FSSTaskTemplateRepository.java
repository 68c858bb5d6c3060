/*
 * Holds task templates in an in-process ConcurrentHashMap under the String id of a wrapping
 * FssTaskTemplate, so nothing here is persisted. putEntity wraps each incoming TaskTemplate,
 * getEntity converts the stored wrapper back with toEntity, and update edits the stored wrapper's
 * fields in place.
 */
package com.mimetia.h5g.fss.repo;

import com.mimetia.dml.tasks.aggr.TaskTemplate;
import com.mimetia.dml.tasks.repo.TaskTemplateRepository;
import com.mimetia.h5g.fss.aggr.FssTaskTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class FSSTaskTemplateRepository implements TaskTemplateRepository {

    /**
     * update builds its key with String.valueOf, so templateId 12 looks up the key "12".
     */
    private Map<String, FssTaskTemplate> data = new ConcurrentHashMap<>();

    @Override
    public void putEntity(TaskTemplate entity) {
        if(entity != null) {
            FssTaskTemplate fssTaskTemplate = new FssTaskTemplate(entity);
            data.put(fssTaskTemplate.getId(), fssTaskTemplate);
        }
    }

    @Override
    public TaskTemplate getEntity(String id) {
        FssTaskTemplate entity = data.get(id);
        if(entity == null) {
            return null;
        }
        return entity.toEntity();
    }

    @Override
    public void removeEntity(String id) {
        data.remove(id);
    }

    /**
     * An unknown template id is ignored silently. For a known id, all seven fields are overwritten
     * on the stored wrapper itself rather than on a copy.
     */
    public void update(int templateId, String taskName, String taskDesc, String icon, String channel, String jumpParams, int mode, int type) {
        FssTaskTemplate dto = data.get(String.valueOf(templateId));
        if(dto == null) {
            return ;
        }
        dto.setTaskDesc(taskDesc);
        dto.setTaskName(taskName);
        dto.setIcon(icon);
        dto.setChannel(channel);
        dto.setJumpParams(jumpParams);
        dto.setMode(mode);
        dto.setType(type);
    }

    /**
     * Returns a snapshot list, so adding to it or removing from it leaves the map unchanged.
     */
    public List<FssTaskTemplate> findAll(){
        return new ArrayList<>(data.values());
    }
}
