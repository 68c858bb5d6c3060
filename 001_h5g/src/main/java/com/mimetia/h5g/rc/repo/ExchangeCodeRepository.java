/*
 * Keeps exchange codes in a concurrent in-memory map keyed by id, so entries last only for the
 * life of the process. save ignores null, and get returns null for unknown ids.
 */
package com.mimetia.h5g.rc.repo;

import com.mimetia.h5g.rc.aggr.ExchangeCode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class ExchangeCodeRepository {

    private Map<String, ExchangeCode> data = new ConcurrentHashMap<>();
    
    public void save(ExchangeCode entity) {
        if(entity != null){
            data.put(entity.getId(), entity);
        }
    }

    public ExchangeCode get(String id) {
        return data.get(id);
    }

}
