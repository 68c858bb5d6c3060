/*
 * Stores a weapon recommendation per player and later writes it, once, into that player's second
 * weapon bag when a match team is dealt. save keys the record by the player's global id, so a
 * second save replaces the first and resets its status. deal looks each team member up by the same
 * id. Both methods swallow every exception and return nothing, so callers never learn of a
 * failure.
 */
package com.mimetia.h5g.ladder.adWeapon;

import com.mimetia.h5g.ladder.bean.LeagueMemberInfoBean;
import com.mimetia.h5g.ladder.service.TimesService;
import com.mimetia.h5g.ladder.service.match.MatchBio;
import com.mimetia.h5g.smo.team.TeamWeaponRecommendSMO;
import com.mimetia.h5g.smo.team.WeaponBag;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdWService {
	@Autowired
	private AdWDao dao;
	@Autowired
	private TimesService timesService;

	public void save(long globalId, long memberId, TeamWeaponRecommendSMO teamWeaponRecommendSMO) {
		try {
			dao.save(new AdWDto(globalId, timesService.getTime(), memberId, teamWeaponRecommendSMO));
		} catch (Exception e) {

		}
	}

	public void deal(MatchBio matchBio) {
		try {
			if (matchBio == null) {
				return;
			}
			if (matchBio.getTeam() == null || matchBio.getTeam().getTeamMemberList() == null
					|| matchBio.getTeam().getTeamMemberList().isEmpty()) {
				return;
			}
			for (LeagueMemberInfoBean leagueMemberInfoBean : matchBio.getTeam().getTeamMemberList()) {
				long globalId = leagueMemberInfoBean.getId();
				AdWDto dto = dao.find(globalId);
				if (dto == null) {
					continue;
				}
				if (dto.getTeamWeaponRecommendSMO() == null) {
					continue;
				}
				if (dto.getStatus() == 0) {
					continue;
				}
				// Because the record is marked used before the bag changes, each record is applied
				// at most once, even when the bag update below fails.
				dao.updateStatus(globalId);
				// Index 1 is the second bag. If the list holds fewer than two bags, the exception
				// ends the loop for all remaining members, and this record is already marked used.
				WeaponBag weaponBag = leagueMemberInfoBean.getWeaponBags().get(1);
				TeamWeaponRecommendSMO smo = dto.getTeamWeaponRecommendSMO();
				// Types 1, 2 and 3 overwrite the main, secondary and melee slot and clear that
				// slot's skin. Any other type leaves the bag unchanged, but the record is still
				// used up.
				if (smo.getWeaponType() == 1) {
					weaponBag.setMainWeaponCode(smo.getWeaponCode());
					weaponBag.setMainWeaponName(smo.getWeaponName());
					weaponBag.setMainWeaponLevel(smo.getWeaponLevel());
					weaponBag.setMainWeaponUpgradeLevel(smo.getWeaponUpgradeLevel());
					weaponBag.setMainWeaponSkin("");
					weaponBag.setMainWeaponSkinId("");
				} else if (smo.getWeaponType() == 2) {
					weaponBag.setSecondaryWeaponCode(smo.getWeaponCode());
					weaponBag.setSecondaryWeaponName(smo.getWeaponName());
					weaponBag.setSecondaryWeaponLevel(smo.getWeaponLevel());
					weaponBag.setSecondaryWeaponUpgradeLevel(smo.getWeaponUpgradeLevel());
					weaponBag.setSecondaryWeaponSkin("");
					weaponBag.setSecondaryWeaponSkinId("");
				}else if (smo.getWeaponType() == 3) {
					weaponBag.setMeleeWeaponCode(smo.getWeaponCode());
					weaponBag.setMeleeWeaponName(smo.getWeaponName());
					weaponBag.setMeleeWeaponLevel(smo.getWeaponLevel());
					weaponBag.setMeleeWeaponUpgradeLevel(smo.getWeaponUpgradeLevel());
					weaponBag.setMeleeWeaponSkin("");
					weaponBag.setMeleeWeaponSkinId("");
				}
			}
		} catch (Exception e) {

		}
	}

}
