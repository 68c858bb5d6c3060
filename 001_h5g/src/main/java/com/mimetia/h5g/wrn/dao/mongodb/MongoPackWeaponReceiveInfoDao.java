/*
 * Keeps a count, per id, of how many times each weapon code has been received. The counts are
 * stored in one PackWeaponReceiveInfo document whose receives map goes from weapon code to count.
 */
package com.mimetia.h5g.wrn.dao.mongodb;

import com.mimetia.h5g.wrn.dao.PackWeaponReceiveInfoDao;
import com.mimetia.h5g.wrn.dao.mongodb.repo.PackWeaponReceiveInfoRepository;
import com.mimetia.h5g.wrn.dto.PackWeaponReceiveInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongoPackWeaponReceiveInfoDao implements PackWeaponReceiveInfoDao {

    @Autowired
    private PackWeaponReceiveInfoRepository repository;

    @Override
    public void receive(Long id, String weaponCode) {
        PackWeaponReceiveInfo receiveInfo = null;
        Optional<PackWeaponReceiveInfo> opt = repository.findById(id);
        if(opt.isPresent()){
            receiveInfo = opt.get();
            Map<String, Integer> receives = receiveInfo.getReceives();
            // Adds one to the stored count, starting at 1 for a code not yet in the map; for
            // example receives {A=2} with code A becomes {A=3}.
            receives.put(weaponCode, receives.get(weaponCode) == null ? 1: (receives.get(weaponCode) + 1));
        }else{
            // When there is no document for this id yet, a new one is created whose map holds only
            // this code, with count 1.
            receiveInfo = new PackWeaponReceiveInfo();
            receiveInfo.setId(id);
            Map<String, Integer> receives = new HashMap<String, Integer>();
            receives.put(weaponCode, 1);
            receiveInfo.setReceives(receives);
        }
        repository.save(receiveInfo);
    }

    @Override
    public PackWeaponReceiveInfo findById(Long id) {
        Optional<PackWeaponReceiveInfo> opt = repository.findById(id);
        return  opt.isPresent() ? opt.get() : null;
    }
}
