/*
 * Caches item archive maps for weapons, packs, characters, props, random packs and currencies,
 * plus item approaches. Each map is replaced as a whole from a reader callback registered on a
 * private TemplateMonitorService. Each archive callback also hands its map to an
 * ItemDisplayService converter that writes into iItemDisplayMap, one display map shared by all
 * item kinds and keyed by a Pair. The weapon, character and prop converters also read
 * itemApproachesMap, so init registers item approaches first. Getters return the current
 * references, and each archive map is null until its callback has run.
 */
package com.mimetia.h5g.tasks.service;

import com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean;
import com.mimetia.h5g.template.aggr.bean.CurrencyArchiveBean;
import com.mimetia.h5g.template.aggr.bean.IItemDisplay;
import com.mimetia.h5g.template.aggr.bean.ItemApproaches;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PropArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean;
import com.mimetia.h5g.template.aggr.framework.TemplateMonitorService;
import com.mimetia.h5g.template.aggr.reader.CharacterArchivesReader;
import com.mimetia.h5g.template.aggr.reader.CurrencyArchiveReader;
import com.mimetia.h5g.template.aggr.reader.ItemApproachesReader;
import com.mimetia.h5g.template.aggr.reader.PackArchivesReader;
import com.mimetia.h5g.template.aggr.reader.PropArchivesReader;
import com.mimetia.h5g.template.aggr.reader.RandomPackArchivesReader;
import com.mimetia.h5g.template.aggr.reader.WeaponArchivesReader;
import com.mimetia.h5g.template.service.ItemDisplayService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.tuple.Pair;
import org.springframework.stereotype.Component;

@Component
public class TemplateService {

    /**
     * Volatile so that callers on other threads see the map reference a callback stored. Each load
     * swaps in a new map rather than merging into the old one.
     */
    private volatile Map<Integer, WeaponArchiveBean> weaponArchiveBeanMap;

    private volatile Map<Integer, PackArchiveBean> packArchiveBeanMap;

    private volatile Map<Integer, CharacterArchiveBean> characterArchiveBeanMap;

    private volatile Map<Integer, PropArchiveBean> propArchiveBeanMap;

    private volatile Map<Integer, RandomPackArchiveBean> randomPackArchiveBeanMap;

    private volatile Map<Integer, CurrencyArchiveBean> currencyArchiveMap;

    private volatile Map<String,ItemApproaches> itemApproachesMap;

    /**
     * Unlike the other maps, it is created here and never reassigned, so it is never null.
     * Converters write into it in place from several callbacks, which is why it is a
     * ConcurrentHashMap.
     */
    private volatile Map<Pair<Integer, Integer>, IItemDisplay> iItemDisplayMap = new ConcurrentHashMap<>();

    private TemplateMonitorService templateMonitorService = new TemplateMonitorService(false);

    public void initItemApproache(){
        // Stores the reader's map directly with no conversion. The weapon, character and prop
        // conversions read whatever this field holds when they run.
        templateMonitorService.register(new ItemApproachesReader(t ->itemApproachesMap=t));
    }

    public void initWeapon() {

        templateMonitorService.register(new WeaponArchivesReader(t -> {
            weaponArchiveBeanMap = t;
            // weaponArchiveBeanMap is published before the display entries are written, so a
            // getter can see new weapons while their displays are still being added.
            ItemDisplayService.convertWeapon(t, iItemDisplayMap,itemApproachesMap);
        }));
    }

    public void initPack() {
        templateMonitorService.register(new PackArchivesReader(t -> {
            packArchiveBeanMap = t;
            ItemDisplayService.convertPack(t, iItemDisplayMap);
        }));
    }

    public void initCharacter() {
        templateMonitorService.register(new CharacterArchivesReader(t -> {
            characterArchiveBeanMap = t;
            ItemDisplayService.convertCharacter(t, iItemDisplayMap,itemApproachesMap);
        }));
    }

    public void initProp() {
        templateMonitorService.register(new PropArchivesReader(t -> {
            propArchiveBeanMap = t;
            ItemDisplayService.convertProp(t, iItemDisplayMap,itemApproachesMap);
        }));
    }

    public void initRandomPack() {
        templateMonitorService.register(new RandomPackArchivesReader(t -> {
            randomPackArchiveBeanMap = t;
            ItemDisplayService.convertRandomPack(t, iItemDisplayMap);
        }));
    }

    public void initCurrency() {
        templateMonitorService.register(new CurrencyArchiveReader(t -> {
            currencyArchiveMap = t;
            ItemDisplayService.convertCurrency(t, iItemDisplayMap);
        }));
    }

    @PostConstruct
    public void init() {
        // Item approaches come first because three converters read itemApproachesMap. Any of those
        // callbacks that runs before this one's callback receives null.
        initItemApproache();
        initWeapon();
        initPack();
        initCharacter();
        initProp();
        initRandomPack();
        initCurrency();
    }

    public Map<Integer, WeaponArchiveBean> getWeaponArchiveBeanMap() {
        return weaponArchiveBeanMap;
    }

    public Map<Integer, PackArchiveBean> getPackArchiveBeanMap() {
        return packArchiveBeanMap;
    }

    public Map<Integer, CharacterArchiveBean> getCharacterArchiveBeanMap() {
        return characterArchiveBeanMap;
    }

    public Map<Integer, PropArchiveBean> getPropArchiveBeanMap() {
        return propArchiveBeanMap;
    }

    public Map<Integer, RandomPackArchiveBean> getRandomPackArchiveBeanMap() {
        return randomPackArchiveBeanMap;
    }

    /**
     * Returns the shared map itself, not a copy, so changes made through it are seen by every
     * caller and by later conversions.
     */
    public Map<Pair<Integer, Integer>, IItemDisplay> getiItemDisplayMap() {
        return iItemDisplayMap;
    }

    public Map<Integer, CurrencyArchiveBean> getCurrencyArchiveMap() {
        return currencyArchiveMap;
    }
}
