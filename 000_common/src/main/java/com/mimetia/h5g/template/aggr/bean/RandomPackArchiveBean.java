/*
 * Random pack row with its weighted entries. It offers two ways to pick an entry: getRandomPool
 * builds a RandomPool once and caches it on the bean, and draw recomputes the weights from items
 * on every call, using the caller's Random. Both skip entries whose rate is not positive, so an
 * entry with rate 0 is never picked.
 */
package com.mimetia.h5g.template.aggr.bean;

import com.mimetia.dml.random.RandomPool;
import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.struct.annotation.StructSheet;

/**
 * A random pack; its entries are the rows of Sheet2 with its id as packId. num and next: see RandomPackFollowService.
 */
@StructSheet(fileName = "tpl_randomPack.xlsx", sheetName = "Sheet1", startOrder = 2)
public class RandomPackArchiveBean extends ItemArchiveBean {

    private int quality;

    private int num;

    private int next;

    private int xlv;

    /**
     * Starts as an empty list, so draw and getRandomPool work on a bean whose items were never
     * set; both then find nothing to pick.
     */
    private List<RandomPackItemArchiveBean> items = new ArrayList<>();

    /**
     * Excluded from Java serialization. It is built on the first getRandomPool call, and entries
     * added to items later are not in it.
     */
    private transient RandomPool<RandomPackItemArchiveBean> randomPool;

    @Override
    public RewardVo toRewardVo(long amount) {
        return RewardVo.ofRandomGift(this, amount);
    }

    /** The entries weighted by rate. */
    public RandomPool<RandomPackItemArchiveBean> getRandomPool() {
        // Builds the pool only on the first call; after that, the cached pool is returned as is.
        if (randomPool == null) {
            RandomPool<RandomPackItemArchiveBean> pool = new RandomPool<>();
            // Entries with a rate of 0 or less never enter the pool; every other entry is added
            // with its rate as its weight.
            items.stream().filter(item -> item.getRate() > 0).forEach(item -> pool.setObject(item, item.getRate()));
            randomPool = pool;
        }
        return randomPool;
    }

    /** Draws one entry weighted by rate; null when no entry has a positive rate. */
    public RandomPackItemArchiveBean draw(Random random) {
        // Adds up only the positive rates; for example, rates 3, 0, 5 give a total of 8.
        int total = items.stream().filter(item -> item.getRate() > 0).mapToInt(RandomPackItemArchiveBean::getRate).sum();
        if (total > 0) {
            // The roll is uniform in 0 to total-1. With rates 3, 0, 5, rolls 0 to 2 pick the first
            // entry and rolls 3 to 7 pick the third.
            int roll = random.nextInt(total);
            for (RandomPackItemArchiveBean item : items) {
                // Subtracts each positive rate from the roll in list order and returns the first
                // entry that takes the roll below 0. Zero-rate entries are skipped, so they never
                // use up any of the roll. Trace with roll 4: the first entry leaves 4-3=1, the
                // third leaves 1-5=-4, so the third entry is returned.
                if (item.getRate() > 0 && (roll -= item.getRate()) < 0) {
                    return item;
                }
            }
        }
        // Reached when items is empty or no rate is positive; the Random is then not used.
        return null;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public int getXlv() {
        return xlv;
    }

    public void setXlv(int xlv) {
        this.xlv = xlv;
    }

    public List<RandomPackItemArchiveBean> getItems() {
        return items;
    }

    public void setItems(List<RandomPackItemArchiveBean> items) {
        this.items = items;
    }
}
