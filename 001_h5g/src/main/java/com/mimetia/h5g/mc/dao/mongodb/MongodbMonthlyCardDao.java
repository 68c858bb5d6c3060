/*
 * Implements MonthlyCardDao over a Spring Data MongoDB repository, converting the MonthlyCard
 * entity to and from MonthlyCardDTO on each save and load, while removal is always rejected.
 */
package com.mimetia.h5g.mc.dao.mongodb;

import com.mimetia.h5g.mc.aggr.MonthlyCard;
import com.mimetia.h5g.mc.dao.MonthlyCardDao;
import com.mimetia.h5g.mc.dao.mongodb.repository.MonthlyCardDTORepository;
import com.mimetia.h5g.mc.dto.MonthlyCardDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMonthlyCardDao implements MonthlyCardDao {

    @Autowired
    private MonthlyCardDTORepository repository;


    @Override
    public void save(MonthlyCard entity) {
        MonthlyCardDTO monthlyCard = new MonthlyCardDTO(entity);
        // Stamped with the current epoch milliseconds on every save.
        monthlyCard.setUpdateTime(System.currentTimeMillis());
        repository.save(monthlyCard);
    }

    @Override
    public MonthlyCard loadOne(Long id) {
        // A missing document is returned to the caller as null, not as an Optional or an
        // exception.
        MonthlyCardDTO monthlyCard = repository.findById(id).orElse(null);
        if (monthlyCard == null) {
            return null;
        }
        return monthlyCard.toEntity();
    }

    @Override
    public void remove(Long id) {
        throw new UnsupportedOperationException("remove not support");
    }
}
