/*
 * Stores chips in MongoDB, one HuntingGroundChipDTO document per chip, plus separate equip-mark
 * documents mapped by ChipEquipMarkDTO. Each state change is a single conditional update whose
 * query carries the precondition (not equipped, not deleted, below max exp, expected setup state),
 * so a failed precondition leaves the document untouched. Decomposition flags a chip deleted
 * instead of removing it, so id and member lookups still see it while paging hides it.
 * findAndModify is called without options and so returns the document as it was before the update,
 * which the upgrade and cap logic relies on.
 */
package com.mimetia.h5g.hgc.dao.mongodb;

import com.mimetia.h5g.hgc.aggr.HuntingGroundChip;
import com.mimetia.h5g.hgc.dao.HuntingGroundChipDao;
import com.mimetia.h5g.hgc.dto.ChipEquipMarkDTO;
import com.mimetia.h5g.hgc.dto.HuntingGroundChipDTO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MongodbHuntingGroundChipDao implements HuntingGroundChipDao {

    @Autowired
    private MongoTemplate mongoTemplate;
    /**
     * Every chip query and update maps to the HuntingGroundChipDTO collection.
     */
    private final Class<HuntingGroundChipDTO> entityClass = HuntingGroundChipDTO.class;

    @Override
    public void insert(HuntingGroundChip huntingGroundChip) {
        // Any failure, including a duplicate id, is passed on to the caller, so callers can tell
        // whether the chip was stored. Create and update time share one timestamp.
        HuntingGroundChipDTO dto = new HuntingGroundChipDTO(huntingGroundChip);
        long time = System.currentTimeMillis();
        dto.setCreateTime(time);
        dto.setUpdateTime(time);
        mongoTemplate.insert(dto);
    }

    @Override
    public boolean updateForDecompose(String id) {
        Query query = new Query();
        // Matches only an unequipped, undeleted chip; a missing, equipped or already deleted chip
        // leaves dto null, so the method returns false and a second decompose of the same chip
        // also returns false.
        query.addCriteria(Criteria.where("_id").is(id).and("setup").is(false).and("delete").is(false));
        Update update = new Update();
        update.set("delete", true);
        update.set("updateTime", System.currentTimeMillis());
        HuntingGroundChipDTO dto = mongoTemplate.findAndModify(query, update, entityClass);
        return dto != null;
    }

    @Override
    public int updateForUpgrade(String id, int incExp, int maxExp) {
        Query query = new Query();
        // Only an undeleted chip whose exp is still below maxExp gets incExp added; otherwise
        // nothing changes and the method returns 0.
        query.addCriteria(Criteria.where("_id").is(id).and("delete").is(false).and("exp").lt(maxExp));
        Update update = new Update();
        update.inc("exp", incExp);
        update.set("updateTime", System.currentTimeMillis());
        // dto holds the pre-update document, so it is used only as a hit or miss signal here, not
        // for the new exp.
        HuntingGroundChipDTO dto = mongoTemplate.findAndModify(query, update, entityClass);

        if (dto != null) {
            // 判断刚更新后的经验是否大于最大经验
            query = new Query();
            // A second query checks whether the add overshot maxExp; landing exactly on maxExp
            // does not count as overshooting.
            query.addCriteria(Criteria.where("_id").is(id).and("delete").is(false).and("exp").gt(maxExp));
            if (mongoTemplate.exists(query, entityClass)) { // 如果超出，则直接设置成最大经验
                update = new Update();
                update.set("exp", maxExp);
                update.set("updateTime", System.currentTimeMillis());
                dto = mongoTemplate.findAndModify(query, update, entityClass);

                if (dto != null) {
                    // dto is again the pre-update document, so its exp is the overshot value: exp
                    // 90, incExp 30, maxExp 100 stores 120, the cap resets it to 100, and 120 -
                    // 100 = 20 is returned.
                    return dto.getExp() - maxExp;
                } else { // 如果出现异常，则直接返回增加的经验
                    return incExp;
                }
            } else {
                // The add stayed at or under the cap, for example exp 50 plus 30 with maxExp 100,
                // so the whole incExp is returned.
                return incExp;
            }
        } else { // null
            return 0;
        }
    }

    @Override
    public void updateForRollbackUpgrade(String id, int decExp) {
        Query query = new Query();
        // The gte(decExp) condition keeps exp from going negative; when exp is below decExp or the
        // id is missing, nothing changes and no error is raised. Deleted chips are not excluded.
        query.addCriteria(Criteria.where("_id").is(id).and("exp").gte(decExp));
        Update update = new Update();
        update.inc("exp", -decExp);
        update.set("updateTime", System.currentTimeMillis());
        mongoTemplate.findAndModify(query, update, entityClass);
    }

    @Override
    public void updateForUpgradeProp(String id, int exp, String baseProperties, String randomProperties) {
        Query query = new Query();
        // Properties are written only while the stored exp equals exp, so values computed for one
        // exp level are dropped if exp has since changed or the chip was deleted.
        query.addCriteria(Criteria.where("_id").is(id)
                .and("delete").is(false)
                .and("exp").is(exp));
        Update update = new Update();
        update.set("baseProperties", baseProperties);
        update.set("randomProperties", randomProperties);
        update.set("updateTime", System.currentTimeMillis());
        mongoTemplate.findAndModify(query, update, entityClass);
    }

    @Override
    public HuntingGroundChip findById(String id) {
        // Returns null for an unknown id; deleted chips are still returned.
        HuntingGroundChipDTO entity = mongoTemplate.findById(id, entityClass);
        if (entity != null) {
            return entity.toEntity();
        }
        return null;
    }

    @Override
    public List<HuntingGroundChipDTO> findByMemberId(Long memberId) {
        // No delete filter is applied, so decomposed chips are included.
        Query query = new Query(Criteria.where("memberId").is(memberId));
        return mongoTemplate.find(query, entityClass);
    }

    @Override
    public List<HuntingGroundChipDTO> findByIds(List<String> ids) {
        // Ids with no document are skipped, so the list can be shorter than ids; deleted chips are
        // included.
        Query query = new Query(Criteria.where("_id").in(ids));
        return mongoTemplate.find(query, entityClass);
    }

    @Override
    public void deleteById(String id) {
        // Removes the document outright, unlike updateForDecompose, which only sets the delete
        // flag.
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(id));
        mongoTemplate.remove(query, entityClass);
    }

    @Override
    public void updateSetupStatus(String id, String weaponName, long weaponStorageId, Boolean setup) {
        Query query = new Query();
        // Matches only when the stored setup is the opposite of the requested one, so equipping an
        // equipped chip or unequipping an unequipped one changes nothing; a null setup throws
        // NullPointerException when it is unboxed here.
        Criteria criteria = Criteria.where("_id").is(id).and("setup").is(!setup);
        query.addCriteria(criteria);
        Update update = new Update();
        update.set("setup", setup);
        update.set("weaponName", weaponName);
        update.set("weaponStorageId", weaponStorageId);
        update.set("updateTime", System.currentTimeMillis());
        mongoTemplate.findAndModify(query, update, entityClass);
    }

    @Override
    public Page<HuntingGroundChip> findByPage(Long memberId, int chipType, Pageable pageable) {
        Query query = new Query();
        Criteria criteria = Criteria.where("memberId").is(memberId)
                .and("delete").is(false);
        query.addCriteria(criteria);
        // chipType 0 means all types; the type condition is chained onto the criteria object
        // already added to the query, so it filters both the count and the page.
        if (chipType != 0) {
            criteria.and("chipType").is(chipType);
        }
        // Counted before query.with(pageable) applies skip and limit, so total covers all matching
        // chips, not just this page.
        long total = mongoTemplate.count(query, entityClass);
        List<HuntingGroundChipDTO> items = mongoTemplate.find(query.with(pageable), entityClass);

        // 转换
        List<HuntingGroundChip> huntingGroundChips = new ArrayList<HuntingGroundChip>();
        if (items != null && !items.isEmpty()) {
            for (HuntingGroundChipDTO item : items) {
                huntingGroundChips.add(item.toEntity());
            }
        }

        return new PageImpl<HuntingGroundChip>(huntingGroundChips, pageable, total);
    }

    /**
     * Returns null when no mark exists for the id.
     */
    public ChipEquipMarkDTO findMark(String id) {
        return mongoTemplate.findById(id,ChipEquipMarkDTO.class);
    }

    /**
     * save inserts the mark or replaces the whole document with the same id.
     */
    public void saveMark(ChipEquipMarkDTO dto) {
        mongoTemplate.save(dto);
    }

    public void updateMark(String id, boolean mark, long time) {
        Query query = new Query();
        // Only a stored mark with an older time is changed, so a call carrying an equal or earlier
        // time is ignored; a missing mark is not created, so saveMark must run first.
        Criteria criteria = Criteria.where("_id").is(id).and("time").lt(time);
        query.addCriteria(criteria);

        Update update = new Update();
        update.set("equip", mark);
        update.set("time",time);

        mongoTemplate.findAndModify(query, update, ChipEquipMarkDTO.class);
    }

    /**
     * An absent mark reads as not equipped.
     */
    public boolean getEuqipMark(String id) {
        boolean mark = false;
        ChipEquipMarkDTO dto = mongoTemplate.findById(id,ChipEquipMarkDTO.class);

        if(null != dto) {
            mark = dto.isEquip();
        }

        return mark;
    }

    @Override
    public void updateNames(List<String> ids, String weaponName) {
        Query query = new Query();
        Criteria criteria = Criteria.where("_id").in(ids);
        query.addCriteria(criteria);

        Update update = new Update();
        update.set("weaponName", weaponName);
        update.set("updateTime", System.currentTimeMillis());

        // Changes every matching chip, deleted ones included; ids with no document are ignored.
        mongoTemplate.updateMulti(query, update, entityClass);
    }
}
