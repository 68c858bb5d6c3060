/*
 * Stores and reads a member's weapon pack as a single PackWeaponInfo document in MongoDB through
 * PackWeaponInfoRepository. savePackWeaponInfo flattens one WeaponBag of a TeamMemberInfoSMO into
 * that document, keyed by member id. findById turns the repository's Optional into a result that
 * may be null.
 */
package com.mimetia.h5g.wrn.dao.mongodb;

import com.google.gson.Gson;
import com.mimetia.h5g.smo.team.TeamMemberInfoSMO;
import com.mimetia.h5g.smo.team.WeaponBag;
import com.mimetia.h5g.wrn.dao.PackWeaponInfoDao;
import com.mimetia.h5g.wrn.dao.mongodb.repo.PackWeaponInfoRepository;
import com.mimetia.h5g.wrn.dto.PackWeaponInfo;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongoPackWeaponInfoDao implements PackWeaponInfoDao {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private PackWeaponInfoRepository packWeaponInfoRepository;

    @Override
    public void savePackWeaponInfo(TeamMemberInfoSMO smo) {
        PackWeaponInfo packWeaponInfo = new PackWeaponInfo();
        // The member id becomes the document id, so each member has at most one document, and a
        // later save for the same member replaces the earlier one.
        packWeaponInfo.setId(smo.getMemberId());
        // Only the bag returned by get(1) is copied; when it is null the method returns without
        // logging or saving anything.
        WeaponBag weaponBag = smo.getWeaponBags().get(1);
        if(weaponBag == null){
            return;
        }
        packWeaponInfo.setMainWeaponCode(weaponBag.getMainWeaponCode());
        packWeaponInfo.setMainWeaponName(weaponBag.getMainWeaponName());
        packWeaponInfo.setMainWeaponExpiryTime(weaponBag.getMainWeaponExpiryTime());
        packWeaponInfo.setSecondaryWeaponCode(weaponBag.getSecondaryWeaponCode());
        packWeaponInfo.setSecondaryWeaponName(weaponBag.getSecondaryWeaponName());
        packWeaponInfo.setSecondaryWeaponExpiryTime(weaponBag.getSecondaryWeaponExpiryTime());
        packWeaponInfo.setMeleeWeaponCode(weaponBag.getMeleeWeaponCode());
        packWeaponInfo.setMeleeWeaponName(weaponBag.getMeleeWeaponName());
        packWeaponInfo.setMeleeWeaponExpiryTime(weaponBag.getMeleeWeaponExpiryTime());
        packWeaponInfo.setThrowingWeaponCode(weaponBag.getThrowingWeaponCode());
        packWeaponInfo.setThrowingWeaponName(weaponBag.getThrowingWeaponName());
        packWeaponInfo.setThrowingWeaponExpiryTime(weaponBag.getThrowingWeaponExpiryTime());
        // Both the built document and the whole input are serialized to JSON for the log before
        // the write.
        logger.info("PackWeapon info change:{}  smo:{}", new Gson().toJson(packWeaponInfo),
                new Gson().toJson(smo));
        packWeaponInfoRepository.save(packWeaponInfo);
    }

    @Override
    public PackWeaponInfo findById(Long id) {
        Optional<PackWeaponInfo> optional = packWeaponInfoRepository.findById(id);
        // Returns null rather than an empty Optional when no document has this id.
        return optional.isPresent() ? optional.get() : null;
    }

}
