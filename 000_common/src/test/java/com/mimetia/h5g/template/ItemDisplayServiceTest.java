/*
 * Builds display entries for props, weapons, random packs and packs into one shared map keyed by
 * type and id. It then resolves locators against that map into reward views. Resolving a pack
 * multiplies each item by the pack count and draws from a nested random pack once per copy, using
 * the given seed. The drawn items are also returned as locators. The last test checks that merging
 * rewards keeps a character with amount 0 apart from timed copies.
 */
package com.mimetia.h5g.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean;
import com.mimetia.h5g.template.aggr.bean.IItemDisplay;
import com.mimetia.h5g.template.aggr.bean.ItemArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackItemArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PropArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackItemArchiveBean;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Test;

class ItemDisplayServiceTest {

    private static PackItemArchiveBean packItem(int type, int tid, int number) {
        PackItemArchiveBean item = new PackItemArchiveBean();
        item.setType(type);
        item.setTid(tid);
        item.setNumber(number);
        return item;
    }

    private static RandomPackItemArchiveBean entry(int type, String tid, int num, int rate) {
        RandomPackItemArchiveBean item = new RandomPackItemArchiveBean();
        item.setType(type);
        item.setTid(tid);
        item.setNum(num);
        item.setRate(rate);
        // Every entry is marked mergeable, so equal drawn items can be merged later.
        item.setMerge(true);
        return item;
    }

    private static <B extends ItemArchiveBean> B withId(B bean, int id) {
        bean.setId(id);
        return bean;
    }

    @Test
    void packWithRandomPackShowsItemsAndListsTheDrawnOnes() {
        PropArchiveBean prop = withId(new PropArchiveBean(), 1);
        WeaponArchiveBean weapon = withId(new WeaponArchiveBean(), 3);
        RandomPackArchiveBean random = withId(new RandomPackArchiveBean(), 200);
        // Rate 0 means this entry is never drawn, which the assertion below relies on.
        random.getItems().add(entry(3, "1", 9, 0));
        // Only the part before the bar becomes the drawn type id 3.
        random.getItems().add(entry(1, "3|x", 1, 5));
        PackArchiveBean pack = withId(new PackArchiveBean(), 100);
        pack.getItems().add(packItem(3, 1, 2));
        // Type 5 points the pack at random pack 200.
        pack.getItems().add(packItem(5, 200, 1));
        Map<Pair<Integer, Integer>, IItemDisplay> displays = new ConcurrentHashMap<>();
        ItemDisplayService.convertProp(Map.of(1, prop), displays, null);
        ItemDisplayService.convertWeapon(Map.of(3, weapon), displays, Map.of());
        ItemDisplayService.convertRandomPack(Map.of(200, random), displays);
        ItemDisplayService.convertPack(Map.of(100, pack), displays);

        // Three copies of pack 100: prop 1 becomes 2 × 3 = 6, and the random pack is drawn three
        // times with seed 42.
        ItemDisplayResult result = ItemDisplayService.resolveItemDisplay(new UniformItemLocator(4, 100, 3, true), displays, 42L);

        List<String> rewards = result.getRewards().stream()
                .map(vo -> vo.getType() + ":" + vo.getData().getArchiveId() + "x" + vo.getData().getAmount()).collect(Collectors.toList());
        assertEquals(List.of("prop:1x6", "weapon:3x1", "weapon:3x1", "weapon:3x1"), rewards, "rate 0 entry never drawn");
        assertEquals(3, result.getRandomItems().size());
        for (UniformItemLocator drawn : result.getRandomItems()) {
            // Each draw comes back as its own locator with amount 1 until the items are merged.
            assertEquals(List.of(1, 3, 1L), List.of(drawn.getType(), drawn.getTypeId(), drawn.getAmount()));
        }
        // Merging folds the three equal draws into one entry of amount 3.
        UniformItemLocator.mergeItems(result.getRandomItems());
        assertEquals(3L, result.getRandomItems().get(0).getAmount());

        // An unknown id resolves to no rewards at all.
        assertTrue(ItemDisplayService.resolveItemDisplay(new UniformItemLocator(3, 404, 1, true), displays).getRewards().isEmpty());
        // The "anyway" variant shows the pack itself as a gift instead of opening it.
        RewardVo packItself = ItemDisplayService.resolveItemDisplayAnyway(new UniformItemLocator(4, 100, 2, true), displays);
        assertEquals("gift:100x2", packItself.getType() + ":" + packItself.getData().getArchiveId() + "x" + packItself.getData().getAmount());
        RewardVo unknown = ItemDisplayService.resolveItemDisplayAnyway(new UniformItemLocator(3, 404, 1, true), displays);
        // An unknown id still gets a reward view, built from the locator type and id.
        assertEquals("prop:404", unknown.getType() + ":" + unknown.getData().getArchiveId());
    }

    @Test
    void mergingKeepsAPermanentCharacterApartFromTimedCopies() {
        CharacterArchiveBean hero = withId(new CharacterArchiveBean(), 7);
        List<RewardVo> vos = new ArrayList<>(List.of(RewardVo.ofCharacter(hero, 0), RewardVo.ofCharacter(hero, 7), RewardVo.ofCharacter(hero, 3)));
        RewardVo.mergeVos(vos);
        // Timed copies of 7 and 3 merge into 10, while the permanent copy with amount 0 stays
        // separate.
        assertEquals(List.of(0L, 10L), vos.stream().map(vo -> vo.getData().getAmount()).collect(Collectors.toList()));
    }
}
