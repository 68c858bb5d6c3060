package com.mimetia.h5g.wrn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.team.TeamMemberInfoSMO;
import com.mimetia.h5g.wrn.dto.PackWeaponInfo;
import com.mimetia.h5g.wrn.dto.PackWeaponReceiveInfo;
import com.mimetia.h5g.wrn.msg.WRNProcesser;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class WrnJobsTest extends GameletTestBase {

    @Autowired
    private WRNProcesser processor;

    private void bag(long m, String bags) {
        processor.synTeamMemberInfo(smo(TeamMemberInfoSMO.class, "{\"memberId\":" + m + ",\"globalId\":" + globalId(m) + ",\"weaponBags\":{" + bags + "}}"));
    }

    @Test
    void storesTheFirstWeaponBag() {
        long m = newMember();
        bag(m, "\"2\":{\"mainWeaponCode\":\"goldak\"}");
        assertNull(mongo.findById(m, PackWeaponInfo.class));
        bag(m, "\"1\":{\"mainWeaponCode\":\"goldak\",\"mainWeaponExpiryTime\":1000,\"throwingWeaponCode\":\"awm\"}");
        PackWeaponInfo info = mongo.findById(m, PackWeaponInfo.class);
        assertEquals("goldak", info.getMainWeaponCode());
        assertEquals(1000, info.getMainWeaponExpiryTime());
        assertEquals("awm", info.getThrowingWeaponCode());
    }

    @Test
    void renewsAnExpiredTrialWeaponByAdOnce() throws Exception {
        long m = newMember();
        String token = token(m);
        assertTrue(call("/wrn/findExpiryWeapon", token).get("data").get("weapon").isNull());
        long later = System.currentTimeMillis() + 86_400_000L;
        bag(m, "\"1\":{\"mainWeaponCode\":\"goldak\",\"mainWeaponExpiryTime\":1000,\"secondaryWeaponCode\":\"awm\",\"secondaryWeaponExpiryTime\":2000,"
                + "\"meleeWeaponCode\":\"ak47\",\"meleeWeaponExpiryTime\":" + later + "}");
        JsonNode found = call("/wrn/findExpiryWeapon", token).get("data");
        assertEquals(12290, found.get("weapon").get("data").get("archiveId").asInt());
        assertEquals("3", found.get("param").asText());
        JsonNode incentive = call("/wrn/renew", token, "weaponId", "12290").get("data").get("incentive");
        assertEquals("ad", incentive.get("type").asText());
        awaitSent("weaponRenew", incentive.get("orderId").asText(), "\"weaponCode\":\"goldak\"", "\"time\":86400000");
        processor.receive(smo(IncentiveOrderSMO.class, "{\"globalId\":" + globalId(m) + ",\"rewardType\":\"weaponRenew\",\"rewardParameters\":[\"12290\",\"goldak\"]}"));
        processor.receive(smo(IncentiveOrderSMO.class, "{\"globalId\":" + globalId(m) + ",\"rewardType\":\"weaponRenew\",\"rewardParameters\":[\"awm\"]}"));
        await(() -> mongo.findById(m, PackWeaponReceiveInfo.class) != null);
        assertEquals(1, mongo.findById(m, PackWeaponReceiveInfo.class).getReceives().size());
        assertEquals("2", call("/wrn/findExpiryWeapon", token).get("data").get("param").asText());
    }
}
