package com.mimetia.h5g.template.service;

import com.mimetia.h5g.template.aggr.MemberRandomPackCounter;
import com.mimetia.h5g.template.repo.MemberRandomPackCounterRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Follow packs: a member's first num openings of a random pack give that pack, the later ones its
 * next pack, whose own rule applies in turn. A chain leading back to an earlier pack repeats, e.g.
 * A(num 3, next B) and B(num 1, next A) give A, A, A, B, A, A, A, B, ... The openings are counted
 * per member and first pack.
 */
public class RandomPackFollowService {

    private final MemberRandomPackCounterRepository repository;

    /** packId -> {num, next} */
    private final Map<Integer, int[]> rules = new ConcurrentHashMap<>();

    public RandomPackFollowService(MemberRandomPackCounterRepository repository) {
        this.repository = repository;
    }

    public void addRule(int packId, int num, int next) {
        rules.put(packId, new int[] {num, next});
    }

    public boolean isFollowPack(int packId) {
        return rules.containsKey(packId);
    }

    /** Counts one opening of packId by the member and returns the pack it gives. */
    public int updateAndGetNextPid(long memberId, int packId) {
        return updateAndGetNextPids(memberId, packId, 1).get(0);
    }

    /** Counts count openings of packId by the member and returns the pack each gives, in order. */
    public List<Integer> updateAndGetNextPids(long memberId, int packId, int count) {
        MemberRandomPackCounter counter = repository.getEntity(MemberRandomPackCounter.generateId(memberId, packId));
        if (counter == null) {
            counter = new MemberRandomPackCounter(memberId, packId);
        }
        List<Integer> pids = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            pids.add(packAt(packId, counter.getCount()));
            counter.setCount(counter.getCount() + 1);
        }
        repository.putEntity(counter);
        return pids;
    }

    private int packAt(int packId, int opened) {
        int[] rule;
        while ((rule = rules.get(packId)) != null && rule[0] > 0 && opened >= rule[0]) {
            opened -= rule[0];
            packId = rule[1];
        }
        return packId;
    }
}
