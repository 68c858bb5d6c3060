/*
 * Turns item locators into RewardVo lists for display through a shared map from (kind, id) to
 * display beans. The convert methods fill that map one kind at a time from loaded archive beans,
 * each call replacing its kind's earlier entries; resolveItemDisplay then walks it recursively,
 * expanding fixed packs and drawing from random packs into one ItemDisplayResult. The caller owns
 * the map and it is mutated in place, so it should be filled before resolving. Every member is
 * static and the private constructor keeps the class from being instantiated.
 */
package com.mimetia.h5g.template.service;

import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean;
import com.mimetia.h5g.template.aggr.bean.CurrencyArchiveBean;
import com.mimetia.h5g.template.aggr.bean.IItemDisplay;
import com.mimetia.h5g.template.aggr.bean.ItemApproaches;
import com.mimetia.h5g.template.aggr.bean.ItemArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackItemArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PropArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackItemArchiveBean;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponChipArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponSkinArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WingArchiveBean;
import com.mimetia.h5g.vo.RewardVo;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Resolves items to the rewards they show. The display map is keyed by (kind, id): kinds 1 weapon,
 * 2 character, 3 prop, 4 pack, 5 random pack, 6 weapon skin, 7 weapon chip, 8 wing, and
 * CURRENCY_KIND for currencies.
 */
public final class ItemDisplayService {

    /**
     * Kind number for currencies; also the ARCHIVES key for CurrencyArchiveBean and the kind
     * convertCurrency writes.
     */
    public static final int CURRENCY_KIND = 9;

    /**
     * Factories for empty beans per kind, used only by resolveItemDisplayAnyway to build a
     * placeholder for an id absent from the map. Map.of makes this map immutable, and a kind not
     * in it makes that method return null.
     */
    private static final Map<Integer, Supplier<ItemArchiveBean>> ARCHIVES = Map.of(1, WeaponArchiveBean::new,
            2, CharacterArchiveBean::new, 3, PropArchiveBean::new, 4, PackArchiveBean::new, 5, RandomPackArchiveBean::new,
            6, WeaponSkinArchiveBean::new, 7, WeaponChipArchiveBean::new, 8, WingArchiveBean::new,
            CURRENCY_KIND, CurrencyArchiveBean::new);

    private ItemDisplayService() {
    }

    /**
     * A pack shows its items (each amount times the pack's), a random pack draws amount times from
     * its entries: the drawn items are shown and also listed in getRandomItems() so they can be
     * granted (a drawn random pack draws again). Any other item shows one reward; an item missing
     * from the map shows nothing.
     */
    public static ItemDisplayResult resolveItemDisplay(UniformItemLocator uil, Map<Pair<Integer, Integer>, IItemDisplay> displayMap) {
        // ThreadLocalRandom.current() gives each thread its own generator, so concurrent callers
        // do not contend on one Random.
        return resolve(uil, displayMap, ThreadLocalRandom.current());
    }

    /** As above, with draws that repeat for the same seed. */
    public static ItemDisplayResult resolveItemDisplay(UniformItemLocator uil, Map<Pair<Integer, Integer>, IItemDisplay> displayMap,
            long randomSeed) {
        // A fresh Random per call, so the same seed, map and locator give the same sequence of
        // draws every time.
        return resolve(uil, displayMap, new Random(randomSeed));
    }

    /**
     * The item itself as one reward, packs not opened; an item missing from the map shows with its
     * id only. Null for an unknown kind.
     */
    public static RewardVo resolveItemDisplayAnyway(UniformItemLocator uil, Map<Pair<Integer, Integer>, IItemDisplay> displayMap) {
        IItemDisplay display = displayMap.get(Pair.of(uil.getType(), uil.getTypeId()));
        // The placeholder is made only when the kind has a factory, and only its id is set here,
        // so name, pic and res are whatever a new bean holds.
        if (display == null && ARCHIVES.containsKey(uil.getType())) {
            ItemArchiveBean archive = ARCHIVES.get(uil.getType()).get();
            archive.setId(uil.getTypeId());
            display = archive;
        }
        // The bean's toRewardVo picks the reward shape; the locator's amount is passed through
        // unchanged.
        return display == null ? null : display.toRewardVo(uil.getAmount());
    }

    private static ItemDisplayResult resolve(UniformItemLocator uil, Map<Pair<Integer, Integer>, IItemDisplay> displayMap, Random random) {
        ItemDisplayResult result = new ItemDisplayResult();
        // Starts the recursion with the locator's own kind, id and amount, all of it writing into
        // the one result.
        resolve(uil.getType(), uil.getTypeId(), uil.getAmount(), displayMap, random, result);
        return result;
    }

    private static void resolve(int kind, int id, long amount, Map<Pair<Integer, Integer>, IItemDisplay> displayMap, Random random,
            ItemDisplayResult result) {
        IItemDisplay display = displayMap.get(Pair.of(kind, id));
        // Fixed pack: each entry is resolved with its number times the outer amount, e.g. an entry
        // of number 3 in a pack taken 2 times resolves with amount 6, and nested packs multiply
        // again. Rewards are appended per entry and are not merged here.
        if (display instanceof PackArchiveBean) {
            for (PackItemArchiveBean item : ((PackArchiveBean) display).getItems()) {
                resolve(item.getType(), item.getTid(), item.getNumber() * amount, displayMap, random, result);
            }
        } else if (display instanceof RandomPackArchiveBean) {
            // Random pack: one independent draw per unit of amount, so amount 3 draws three times.
            for (long i = 0; i < amount; i++) {
                RandomPackItemArchiveBean item = ((RandomPackArchiveBean) display).draw(random);
                // A null draw adds nothing but still uses up one of the amount iterations.
                if (item == null) {
                    continue;
                }
                // The entry's tid is text; only the part before the first '|', trimmed, is the
                // item id, e.g. "12 | 5" gives 12. A tid not starting with an integer throws
                // NumberFormatException.
                int itemId = Integer.parseInt(item.getTid().split("\\|")[0].trim());
                // A drawn random pack is not listed for granting; the recursion below draws from
                // it, and only what it yields is listed.
                if (item.getType() != BaseItemType.randomPack.getType()) {
                    result.getRandomItems().add(new UniformItemLocator(item.getType(), itemId, item.getNum(), item.isMerge()));
                }
                // Recurses with the entry's own num, not multiplied by amount, since each draw
                // already stands for one unit.
                resolve(item.getType(), itemId, item.getNum(), displayMap, random, result);
            }
        } else if (display != null) {
            result.getRewards().add(display.toRewardVo(amount));
        }
    }

    public static void convertWeapon(Map<Integer, WeaponArchiveBean> beans, Map<Pair<Integer, Integer>, IItemDisplay> displayMap,
            Map<String, ItemApproaches> approaches) {
        put(BaseItemType.weapon.getType(), beans, displayMap, approaches);
    }

    public static void convertCharacter(Map<Integer, CharacterArchiveBean> beans, Map<Pair<Integer, Integer>, IItemDisplay> displayMap,
            Map<String, ItemApproaches> approaches) {
        put(BaseItemType.gameCharacter.getType(), beans, displayMap, approaches);
    }

    public static void convertProp(Map<Integer, PropArchiveBean> beans, Map<Pair<Integer, Integer>, IItemDisplay> displayMap,
            Map<String, ItemApproaches> approaches) {
        put(BaseItemType.prop.getType(), beans, displayMap, approaches);
    }

    public static void convertWing(Map<Integer, WingArchiveBean> beans, Map<Pair<Integer, Integer>, IItemDisplay> displayMap,
            Map<String, ItemApproaches> approaches) {
        put(BaseItemType.wing.getType(), beans, displayMap, approaches);
    }

    /**
     * Packs and the kinds below take no approaches, so put is given null and skips that lookup.
     */
    public static void convertPack(Map<Integer, PackArchiveBean> beans, Map<Pair<Integer, Integer>, IItemDisplay> displayMap) {
        put(BaseItemType.pack.getType(), beans, displayMap, null);
    }

    public static void convertRandomPack(Map<Integer, RandomPackArchiveBean> beans, Map<Pair<Integer, Integer>, IItemDisplay> displayMap) {
        put(BaseItemType.randomPack.getType(), beans, displayMap, null);
    }

    public static void convertWeaponSkin(Map<Integer, WeaponSkinArchiveBean> beans, Map<Pair<Integer, Integer>, IItemDisplay> displayMap) {
        put(BaseItemType.weaponSkin.getType(), beans, displayMap, null);
    }

    public static void convertWeaponChip(Map<Integer, WeaponChipArchiveBean> beans, Map<Pair<Integer, Integer>, IItemDisplay> displayMap) {
        // Kind 7 is written as a literal here; it matches the weapon chip entry in ARCHIVES.
        put(7, beans, displayMap, null);
    }

    public static void convertCurrency(Map<Integer, CurrencyArchiveBean> beans, Map<Pair<Integer, Integer>, IItemDisplay> displayMap) {
        put(CURRENCY_KIND, beans, displayMap, null);
    }

    /**
     * Makes the beans the displays of their kind, replacing that kind's earlier entries; the
     * approaches of each are looked up by "kind_id".
     */
    private static void put(int kind, Map<Integer, ? extends ItemArchiveBean> beans, Map<Pair<Integer, Integer>, IItemDisplay> displayMap,
            Map<String, ItemApproaches> approaches) {
        // Each bean goes under (kind, id), replacing any earlier bean with the same key.
        beans.forEach((id, bean) -> {
            if (approaches != null) {
                // An absent "kind_id" key sets the approaches to null, clearing any earlier value
                // on the bean.
                bean.setApproaches(approaches.get(kind + "_" + id));
            }
            displayMap.put(Pair.of(kind, id), bean);
        });
        // Then drops keys of this kind whose id is no longer among the beans, so a reload with
        // fewer beans leaves nothing stale; e.g. beans {1, 2} after an earlier {1, 2, 3} remove
        // (kind, 3), and other kinds stay untouched. The map's key set must support removal.
        displayMap.keySet().removeIf(key -> key.getLeft() == kind && !beans.containsKey(key.getRight()));
    }
}
