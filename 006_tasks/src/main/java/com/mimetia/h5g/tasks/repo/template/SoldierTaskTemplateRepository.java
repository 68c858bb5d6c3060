/*
 * Holds soldier task templates in memory, keyed by integer id, with a second index that groups
 * them by their integer type. putEntity and removeEntity keep both maps in step, findAllByType
 * reads the type index, and findAll walks the id map.
 */
package com.mimetia.h5g.tasks.repo.template;

import com.mimetia.dml.repo.AggregateRootEntityRepository;
import com.mimetia.h5g.tasks.aggr.SoldierTaskTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class SoldierTaskTemplateRepository implements AggregateRootEntityRepository<SoldierTaskTemplate, Integer> {

    private Map<Integer, SoldierTaskTemplate> data = new ConcurrentHashMap<>();

    private Map<Integer, List<SoldierTaskTemplate>> types = new ConcurrentHashMap<>();


    public Set<Integer> ids() {
        return this.data.keySet();
    }

    @Override
    public void putEntity(SoldierTaskTemplate entity) {
        if (entity == null) {
            return;
        }

        List<SoldierTaskTemplate> list = types.computeIfAbsent(entity.getType(), (key) -> new ArrayList<>());
        // The contains check uses the entity's equals, so putting the same template again does not
        // add it twice to its type list.
        if (!list.contains(entity)) {
            list.add(entity);
        }

        this.data.put(entity.getId(), entity);
    }

    @Override
    public SoldierTaskTemplate getEntity(Integer id) {
        return this.data.get(id);
    }

    @Override
    public void removeEntity(Integer id) {
        SoldierTaskTemplate removed = this.data.remove(id);
        if (removed != null) {
            List<SoldierTaskTemplate> list = this.types.get(removed.getType());
            if (list != null) {
                list.remove(removed);
            }
        }
    }

    /**
     * Returns null rather than an empty list for a type that was never put; otherwise it returns
     * the list the index itself holds.
     */
    public List<SoldierTaskTemplate> findAllByType(int type) {
        return this.types.get(type);
    }

    public List<SoldierTaskTemplate> findAll(){
        List<SoldierTaskTemplate> result=new ArrayList<>();
        for (Integer id: this.ids()) {
            SoldierTaskTemplate soldierTaskTemplate = this.data.get(id);
            // An id read from the live key view can be removed before this get, so a missing value
            // is skipped.
            if (soldierTaskTemplate != null) {
                result.add(soldierTaskTemplate);
            }
        }
        return result;
    }
}
