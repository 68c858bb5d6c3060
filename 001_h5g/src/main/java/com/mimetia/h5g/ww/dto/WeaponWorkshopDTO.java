/*
 * Stores a WeaponWorkshop under one id, nesting the DTOs of its composite panel, transaction
 * manager, crystal transaction manager and interest manager. toEntity converts each nested DTO and
 * passes all four results to the WeaponWorkshop constructor.
 */
package com.mimetia.h5g.ww.dto;

import com.mimetia.h5g.ww.aggr.WeaponWorkshop;

public class WeaponWorkshopDTO {
	private Long id;
	private LevelCompositePanelDTO compositePanel;
	private WeaponWorkshopTransactionManagerDTO transactionManager;
	private WeaponWorkshopCrystalTransactionManagerDTO crystalTransactionManager;
	private WeaponWorkshopInterestManagerDTO interestManager;

	public WeaponWorkshop toEntity() {
		// The result is null when no crystal transaction manager is stored, so a document without
		// that part loads as no workshop and callers must check for null.
		WeaponWorkshop workshop = null;
		if (null != crystalTransactionManager) {
			// Once the crystal part is present, the other three nested DTOs must be non-null, or
			// these toEntity calls throw NullPointerException.
			workshop = new WeaponWorkshop(id, compositePanel.toEntity(), transactionManager.toEntity(),
					crystalTransactionManager.toEntity(), interestManager.toEntity());
		} 
		return workshop;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public LevelCompositePanelDTO getCompositePanel() {
		return compositePanel;
	}

	public void setCompositePanel(LevelCompositePanelDTO compositePanel) {
		this.compositePanel = compositePanel;
	}

	public WeaponWorkshopTransactionManagerDTO getTransactionManager() {
		return transactionManager;
	}

	public void setTransactionManager(WeaponWorkshopTransactionManagerDTO transactionManager) {
		this.transactionManager = transactionManager;
	}

	public WeaponWorkshopCrystalTransactionManagerDTO getCrystalTransactionManager() {
		return crystalTransactionManager;
	}

	public void setCrystalTransactionManager(WeaponWorkshopCrystalTransactionManagerDTO crystalTransactionManager) {
		this.crystalTransactionManager = crystalTransactionManager;
	}

	public WeaponWorkshopInterestManagerDTO getInterestManager() {
		return interestManager;
	}

	public void setInterestManager(WeaponWorkshopInterestManagerDTO interestManager) {
		this.interestManager = interestManager;
	}
}
