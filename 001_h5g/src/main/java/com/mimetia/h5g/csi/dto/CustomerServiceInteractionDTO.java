/*
 * Wraps a CustomerServiceInteraction for storage under the member id alone.
 */
package com.mimetia.h5g.csi.dto;

import com.mimetia.h5g.csi.aggr.CustomerServiceInteraction;

public class CustomerServiceInteractionDTO {

    private Long id;
    private CustomerServiceInteraction entity;

    public CustomerServiceInteractionDTO() {
    }

    public CustomerServiceInteractionDTO(CustomerServiceInteraction entity) {
        // The member id itself becomes the id, so two interactions of the same member produce the
        // same id. A null member id gives a null id.
        this.id = entity.getMemberId();
        this.entity = entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public CustomerServiceInteraction getEntity() {
        return entity;
    }

    public void setEntity(CustomerServiceInteraction entity) {
        this.entity = entity;
    }
}
