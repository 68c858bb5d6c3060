/*
 * Keeps MapTemplate entities in an in-memory MemRepository, using each entity's map id as its key.
 */
package com.mimetia.h5g.ladder.repo;

import com.mimetia.framework.next.repository.MemRepository;
import com.mimetia.h5g.ladder.aggr.MapTemplate;

import org.springframework.stereotype.Component;

@Component
public class MapTemplateRepository extends MemRepository<MapTemplate, Integer> {

    @Override
    protected Integer getId(MapTemplate entity) {
        return entity.getMapId();
    }

}
