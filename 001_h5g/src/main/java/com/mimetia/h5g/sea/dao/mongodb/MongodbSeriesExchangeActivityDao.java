/*
 * Adapts SeriesExchangeActivity entities to SeriesExchangeActivityDTO documents stored through a
 * Spring Data repository. save converts the entity and stamps the update time before writing,
 * loadOne converts the stored DTO back to an entity, and remove always throws
 * UnsupportedOperationException.
 */
package com.mimetia.h5g.sea.dao.mongodb;

import com.mimetia.h5g.sea.aggr.SeriesExchangeActivity;
import com.mimetia.h5g.sea.dao.SeriesExchangeActivityDao;
import com.mimetia.h5g.sea.dao.mongodb.repository.SeriesExchangeActivityDTORepository;
import com.mimetia.h5g.sea.dto.SeriesExchangeActivityDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbSeriesExchangeActivityDao implements SeriesExchangeActivityDao {

    @Autowired
    private SeriesExchangeActivityDTORepository repository;

    @Override
    public void save(SeriesExchangeActivity entity) {
        SeriesExchangeActivityDTO seriesExchangeActivity = new SeriesExchangeActivityDTO(entity);
        // The update time is set on every save from the server clock in epoch milliseconds,
        // replacing whatever value the conversion produced.
        seriesExchangeActivity.setUpdateTime(System.currentTimeMillis());
        repository.save( seriesExchangeActivity );
    }

    @Override
    public SeriesExchangeActivity loadOne(String id) {
        // A missing id makes loadOne return null instead of throwing, so callers must check the
        // result.
        SeriesExchangeActivityDTO seriesExchangeActivity = repository.findById( id ).orElse(null);
        if (seriesExchangeActivity == null) {
            return null;
        }
        return seriesExchangeActivity.toEntity();
    }

    @Override
    public void remove(String id) {
        throw new UnsupportedOperationException("remove not support");
    }
}
