/*
 * Loads game template tables through readers registered with one TemplateMonitorService and keeps
 * the latest copy of each in memory for the ladder service. Each reader's callback replaces the
 * matching map. For every table except item approaches, the callback also runs an
 * ItemDisplayService conversion that writes display entries into the one shared iItemDisplayMap.
 * init registers the item-approach reader first. The weapon, character, wing and prop conversions
 * read itemApproachesMap as it stands when their callback runs, so they get null if that map has
 * not been delivered yet.
 */
package com.mimetia.h5g.ladder.service;

import com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean;
import com.mimetia.h5g.template.aggr.bean.CurrencyArchiveBean;
import com.mimetia.h5g.template.aggr.bean.IItemDisplay;
import com.mimetia.h5g.template.aggr.bean.ItemApproaches;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PropArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponSkinArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WingArchiveBean;
import com.mimetia.h5g.template.aggr.framework.TemplateMonitorService;
import com.mimetia.h5g.template.aggr.reader.CharacterArchivesReader;
import com.mimetia.h5g.template.aggr.reader.CurrencyArchiveReader;
import com.mimetia.h5g.template.aggr.reader.ItemApproachesReader;
import com.mimetia.h5g.template.aggr.reader.PackArchivesReader;
import com.mimetia.h5g.template.aggr.reader.PropArchivesReader;
import com.mimetia.h5g.template.aggr.reader.RandomPackArchivesReader;
import com.mimetia.h5g.template.aggr.reader.WeaponArchivesReader;
import com.mimetia.h5g.template.aggr.reader.WeaponSkinArchivesReader;
import com.mimetia.h5g.template.aggr.reader.WingArchivesReader;
import com.mimetia.h5g.template.service.ItemDisplayService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.tuple.Pair;
import org.springframework.stereotype.Component;

@Component
public class TemplateService {

    /**
     * Each table map is replaced whole by its reader callback and is never edited here. volatile
     * makes the new reference visible to request threads without locking. Each map stays null
     * until its reader first delivers.
     */
    private volatile Map<Integer, WeaponArchiveBean> weaponArchiveBeanMap;
    private volatile Map<Integer, WeaponSkinArchiveBean> weaponSkinArchiveBeanMap;
    private volatile Map<Integer, PackArchiveBean> packArchiveBeanMap;
    private volatile Map<Integer, CharacterArchiveBean> characterArchiveBeanMap;
    private volatile Map<Integer, WingArchiveBean> wingArchiveBeanMap;
    private volatile Map<Integer, PropArchiveBean> propArchiveBeanMap;
    private volatile Map<Integer, RandomPackArchiveBean> randomPackArchiveBeanMap;
    private volatile Map<Integer,CurrencyArchiveBean> currencyArchiveMap;
    
    /**
     * Read by four of the conversions but exposed by no getter.
     */
    private volatile Map<String,ItemApproaches> itemApproachesMap;
   
    
    /**
     * Created once and never reassigned. Every conversion writes into this same ConcurrentHashMap,
     * so readers may use it while a reload is still filling it.
     */
    private volatile Map<Pair<Integer, Integer>, IItemDisplay> iItemDisplayMap = new ConcurrentHashMap<>();

    private TemplateMonitorService templateMonitorService = new TemplateMonitorService(false);

    /**
     * Only stores the item-approach map; no display conversion runs for it.
     */
    public void initItemApproache() {
        templateMonitorService.register(new ItemApproachesReader(itemApproachesBeanMap -> {
            itemApproachesMap = itemApproachesBeanMap;
        }));
    }
    
    
    /**
     * The field is set before the conversion runs. A getter call during conversion therefore
     * already sees the new weapon map while display entries are still being written.
     */
    public void initWeapon() {
        templateMonitorService.register(new WeaponArchivesReader(weaponArchiveBeanMap -> {
            this.weaponArchiveBeanMap = weaponArchiveBeanMap;
            ItemDisplayService.convertWeapon(weaponArchiveBeanMap, iItemDisplayMap,itemApproachesMap);
        }));
    }

    /**
     * The skin, pack, random-pack and currency conversions take no item-approach map, so their
     * display entries do not depend on load order.
     */
    public void initWeaponSkin() {
        templateMonitorService.register(new WeaponSkinArchivesReader(weaponSkinArchiveBeanMap -> {
            this.weaponSkinArchiveBeanMap = weaponSkinArchiveBeanMap;
            ItemDisplayService.convertWeaponSkin(weaponSkinArchiveBeanMap, iItemDisplayMap);
        }));
    }

    public void initPack() {
        templateMonitorService.register(new PackArchivesReader(packArchiveBeanMap -> {
            this.packArchiveBeanMap = packArchiveBeanMap;
            ItemDisplayService.convertPack(packArchiveBeanMap, iItemDisplayMap);
        }));
    }

    public void initCharacter() {
        templateMonitorService.register(new CharacterArchivesReader(characterArchiveBeanMap -> {
            this.characterArchiveBeanMap = characterArchiveBeanMap;
            ItemDisplayService.convertCharacter(characterArchiveBeanMap, iItemDisplayMap,itemApproachesMap);
        }));
    }

    public void initWing() {
        templateMonitorService.register(new WingArchivesReader(wingArchiveBeanMap -> {
            this.wingArchiveBeanMap = wingArchiveBeanMap;
            ItemDisplayService.convertWing(wingArchiveBeanMap, iItemDisplayMap,itemApproachesMap);
        }));
    }

    public void initProp() {
        templateMonitorService.register(new PropArchivesReader(propArchiveBeanMap -> {
            this.propArchiveBeanMap = propArchiveBeanMap;
            ItemDisplayService.convertProp(propArchiveBeanMap, iItemDisplayMap,itemApproachesMap);
        }));
    }

    public void initRandomPack() {
        templateMonitorService.register(new RandomPackArchivesReader(randomPackArchiveBeanMap -> {
            this.randomPackArchiveBeanMap = randomPackArchiveBeanMap;
            ItemDisplayService.convertRandomPack(randomPackArchiveBeanMap, iItemDisplayMap);
        }));
    }
    
    public void initCurrency() {
        templateMonitorService.register(new CurrencyArchiveReader(currencyArchiveBeanMap -> {
           currencyArchiveMap = currencyArchiveBeanMap;
            ItemDisplayService.convertCurrency(currencyArchiveBeanMap, iItemDisplayMap);
        }));
    }
    

    /**
     * Spring runs this once after the bean is built. All nine readers are registered here, in this
     * order.
     */
    @PostConstruct
    public void init() {
        initItemApproache();
        
        initWeapon();
        initWeaponSkin();

        initPack();

        initCharacter();

        initWing();

        initProp();

        initRandomPack();
        
        initCurrency();
    }

    /**
     * Getters return the live reference, or null before the first load. A caller that keeps the
     * returned map holds the old table after a reload replaces the field.
     */
    public Map<Integer, WeaponArchiveBean> getWeaponArchiveBeanMap() {
        return weaponArchiveBeanMap;
    }

    public Map<Integer, WeaponSkinArchiveBean> getWeaponSkinArchiveBeanMap() {
        return weaponSkinArchiveBeanMap;
    }

    public Map<Integer, PackArchiveBean> getPackArchiveBeanMap() {
        return packArchiveBeanMap;
    }

    public Map<Integer, CharacterArchiveBean> getCharacterArchiveBeanMap() {
        return characterArchiveBeanMap;
    }

    public Map<Integer, WingArchiveBean> getWingArchiveBeanMap() {
        return wingArchiveBeanMap;
    }

    public Map<Integer, PropArchiveBean> getPropArchiveBeanMap() {
        return propArchiveBeanMap;
    }

    public Map<Integer, RandomPackArchiveBean> getRandomPackArchiveBeanMap() {
        return randomPackArchiveBeanMap;
    }

    /**
     * Always the same map instance, unlike the other getters, since the field is never reassigned.
     */
    public Map<Pair<Integer, Integer>, IItemDisplay> getiItemDisplayMap() {
        return iItemDisplayMap;
    }

    public Map<Integer, CurrencyArchiveBean> getCurrencyArchiveMap() {
        return currencyArchiveMap;
    }

}
